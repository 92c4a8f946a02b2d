/*
 * Shows the staff list as a grid so the user can pick a staff member for the location carried in
 * the incoming PagingUtility extra. onCreate registers a receiver that shows the disconnect dialog
 * and sets up an action bar where only the home button is visible. It then builds a grid adapter
 * over StaffModelController's shared list and hands that adapter to the controller, so later list
 * changes made elsewhere refresh this grid. The activity records itself as AppContextObj's current
 * activity in onResume and clears that entry in onPause and onDestroy. A tap either rejects a
 * staff member already on one of the location's three pages or stores the staff id and opens
 * PagingPopup, finishing this activity in both cases.
 */
package com.renvidor.staff.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.R;
import com.renvidor.contextbeans.AppContextObj;
import com.renvidor.helpers.ActivityNavigationHelper;
import com.renvidor.paging.popup.PagingPopup;
import com.renvidor.staff.adapter.CustomGridAdapterUpd;
import com.renvidor.staff.aggregates.StaffModelController;
import com.renvidor.utils.PagingUtility;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.viewPackage.entities.SimpleLoctaionWithPaging;

public class StaffActivity extends Activity {
    /**
     * Time of the last accepted grid tap, in elapsedRealtime milliseconds.
     */
    public long mLastClickTime = 0;
    private ImageView imgMenu;
    private ImageView homeButton;
    private ImageView settings;
    private ImageView message;
    private TextView txtActionBar;
    private TextView messageCounter;
protected final IntentFilter filter = new IntentFilter("com.sprc.sample.broadcast.action.TO_ACTIVITY");



    /**
     * Registered in onCreate and unregistered in onDestroy; any broadcast with the TO_ACTIVITY
     * action shows the app-wide disconnect dialog through AppContextObj.
     */
    private BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            AppContextObj.getAppContextObj().showDisconnectDialog();
        }
    };

    /**
     * Captures this activity at construction; the click handlers cast it back to Activity for
     * ActivityNavigationHelper.
     */
    protected Context context = this;
    /**
     * Clears AppContextObj's current activity only when it is this instance, so a newer activity
     * that already registered itself in its onResume is not wiped when this one pauses or is
     * destroyed afterwards.
     */
    private void clearActivityPrefrence()
    {
        Activity currActivity=AppContextObj.getAppContextObj().getCurrentActivity();
        if(currActivity!=null)
            if(currActivity.equals(this))
                AppContextObj.getAppContextObj().setCurrentActivity(null);

    }

    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; unregisterReceiver throws
        // IllegalArgumentException if the receiver is not registered at this point.
        unregisterReceiver(disconnectReceiver);
        clearActivityPrefrence();

   }
    @Override
    protected void onPause()
    {
        super.onPause();
        clearActivityPrefrence();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Registers this activity as current on every resume; onPause undoes it through
        // clearActivityPrefrence.
        AppContextObj.getAppContextObj().setCurrentActivity(this);
    }

    /**
     * Customize the actionbar
     */
    private void initActionBar() {
        // getActionBar returns null when the theme has no action bar, and this method does not
        // check for that; the custom view must be set before the findViewById lookups below can
        // find its children.
        final ActionBar actionBar = this.getActionBar();
        actionBar.setCustomView(R.layout.custom_actionbar);
        this.imgMenu = (ImageView) actionBar.getCustomView().findViewById(R.id.custom_actionbar_btn);
        this.homeButton = (ImageView) actionBar.getCustomView().findViewById(R.id.home_custom_actionbar_btn);
        this.settings = (ImageView) actionBar.getCustomView().findViewById(R.id.custom_actionbar_btn_settings);
        this.message = (ImageView) actionBar.getCustomView().findViewById(R.id.custom_actionbar_btn_message);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.show();
        this.txtActionBar = (TextView) actionBar.getCustomView().findViewById(R.id.custom_actionBar_txtCity);
        this.messageCounter = (TextView) actionBar.getCustomView().findViewById(R.id.message_counter);
        // Every action bar control except the home button is hidden on this screen, including
        // txtActionBar, which onCreate still registers for location text updates.
        messageCounter.setVisibility(View.INVISIBLE);

        txtActionBar.setVisibility(View.INVISIBLE);
        message.setVisibility(View.INVISIBLE);
        settings.setVisibility(View.INVISIBLE);
        imgMenu.setVisibility(View.INVISIBLE);
        // get the click on the home icon for going back to previous activity
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigationHelper.finishActivity((Activity) context);

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Routes back navigation through the same helper the home button uses, after the default
        // back handling has run.
        ActivityNavigationHelper.finishActivity((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IntentFilter filterDisconnect = new IntentFilter("com.sprc.sample.broadcast.action.TO_ACTIVITY");
        // Registered before any view setup, so disconnect broadcasts are handled from creation
        // until onDestroy.
        registerReceiver(disconnectReceiver, filterDisconnect);
        // The PagingUtility extra carries the chosen location id and is later given the selected
        // staff id and forwarded to PagingPopup; the tap handler uses it without a null check, so
        // callers must supply it.
        final PagingUtility pagingUtility = (PagingUtility)getIntent().getSerializableExtra("pagingUtility");
        // initActionBar runs before setContentView because it only touches the action bar's custom
        // view, not the content layout.
        initActionBar();
        setContentView(R.layout.activity_staff);

        // when the location with paging changes update the actionbar text
        SimpleLocationWithPagingController.getControllerInstance().addTxtNotify(txtActionBar);

        // ArrayAdapter wraps the controller's list object itself, so adds and removals made
        // through StaffModelController show up here once notifyDataSetChanged runs.
        CustomGridAdapterUpd staffAdapter = new CustomGridAdapterUpd(this, R.id.gridview,
                StaffModelController.getStaffModelControllerInstance().getStaffList());

        // Stored in the controller so its add, update and remove methods can post
        // notifyDataSetChanged to this activity's UI thread.
        StaffModelController.getStaffModelControllerInstance().setStaffGridAdapter(staffAdapter);

        GridView gridView = (GridView)findViewById(R.id.gridview);
        gridView.setAdapter(StaffModelController.getStaffModelControllerInstance().getStaffGridAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A field of the listener, so its value carries over from one tap to the next within
            // this activity.
            private boolean PagingExist = false;

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }


                // Only accepted taps update the timestamp, so repeats are measured from the last
                // accepted tap; for example, taps at 5000, 5600 and 6100 ms accept the first and
                // the third (600 ms, then 1100 ms).
                mLastClickTime = SystemClock.elapsedRealtime();
                Log.d("", "It works at position = "+position);

                int locationId= pagingUtility.getLocationId();
                // The staff id comes from the cell tag that CustomGridAdapterUpd.getView sets; a
                // cell without a tag makes this unboxing throw NullPointerException.
                int staffId = (Integer) v.getTag();
                // The location id must have a matching record, because the lines below read it
                // without a null check.
                final SimpleLoctaionWithPaging locationWithPaging = SimpleLocationWithPagingController
                        .getControllerInstance().findSimpleLoctaionWithPaging(locationId);

                // Checks the three page slots in order and stops at the first slot whose staff id
                // matches; empty slots are skipped.
                if(locationWithPaging.getPage1()!=null) PagingExist= locationWithPaging.getPage1().getStaff_Id() == staffId; // used "==" instead of isEquals()

                if(locationWithPaging.getPage2()!=null && !PagingExist) PagingExist= locationWithPaging.getPage2().getStaff_Id() == staffId;// used "==" instead of isEquals()

                if(locationWithPaging.getPage3()!=null && !PagingExist) PagingExist= locationWithPaging.getPage3().getStaff_Id() == staffId;// used "==" instead of isEquals()

                // A staff member already on one of the location's pages is refused: the cell is
                // disabled, a toast is shown and the activity closes without changing
                // pagingUtility.
                if (PagingExist){
                   v.setEnabled(false);
                   v.setClickable(false);
                    Toast.makeText(context, "Already Exists", Toast.LENGTH_SHORT).show();
                    // go back
                    ActivityNavigationHelper.finishActivity((Activity) context);
                    return;
                }
                else{
                    // pagingUtility now holds both the location id and the staff id and is passed
                    // on under the same extra key this activity read it from.
                    pagingUtility.setStaffId(staffId);
                /* got to pagingPopUp*/
                    Intent pagingIconPopUpIntent = new Intent(StaffActivity.this, PagingPopup.class);
                    pagingIconPopUpIntent.putExtra("pagingUtility",pagingUtility);
                    startActivity(pagingIconPopUpIntent);
                    // Finishing after startActivity leaves PagingPopup on top and removes this
                    // screen from the back stack.
                    ActivityNavigationHelper.finishActivity((Activity) context);
                }



            }
        });

    }



}
