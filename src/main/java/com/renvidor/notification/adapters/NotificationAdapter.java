/*
 * Backs a notification list in which each row is one location holding up to three pages, each
 * drawn into its own slot with the staff name, staff colour, optional icon and the minutes
 * elapsed. The adapter keeps a reference to the same list it hands to ArrayAdapter, so the update
 * methods that change that list and then call notifyDataSetChanged change what getCount and
 * getView see. On each call getView reads the device id, staff records and icons from shared
 * singleton controllers, and it hides any page sent from this device. Long-pressing a shown page
 * sends an acknowledgement for the paging id stored in that slot's tag. updateDataSetModified lets
 * code on other threads ask for a refresh through the hosting Activity.
 */
package com.renvidor.notification.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.R;
import com.renvidor.color.entities.MyColor;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.staff.aggregates.StaffModelController;
import com.renvidor.staff.entities.StaffModel;
import com.renvidor.utils.PagingActionClass;
import com.renvidor.viewPackage.aggregates.PagingIconViewModelController;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.viewPackage.entities.PagingIconViewModel;
import com.renvidor.viewPackage.entities.SimpleLoctaionWithPaging;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends ArrayAdapter<SimpleLoctaionWithPaging> {


    protected static final String TAG = null;
    /**
     * Bound to the Looper of the thread that constructs the adapter, so construction must happen
     * on a thread that has a Looper, normally the UI thread.
     */
    protected Handler mHandler;

    /**
     * Set to this in the constructor, so the Runnable in updateDataSetModified can reach the
     * adapter.
     */
    private NotificationAdapter pageLocationAdapter = null;

    // activity context used to post updates on the UI thread
    private final Context context2;


    /**
     * The same list object given to ArrayAdapter's constructor, so changes made through this field
     * are the ones super.getCount and super.getItem report.
     */
    private List<SimpleLoctaionWithPaging> objects;
    private Context context;

    /**
     * Both context fields receive the same object; any Context is enough for drawing rows, but
     * updateDataSetModified needs it to be an Activity.
     */
    public NotificationAdapter(Context context, int textViewResourceId, List<SimpleLoctaionWithPaging> objects) {
        super(context, textViewResourceId, objects);
        this.context2 = context;
        this.context = context;
        pageLocationAdapter = this;
        this.objects = objects;
        mHandler = new Handler();
    }

    /**
     * Appends straight to the shared list and refreshes, ending in the same list that
     * ArrayAdapter.add would change.
     */
    @Override
    public void add(SimpleLoctaionWithPaging object) {
        this.objects.add(object);
        this.notifyDataSetChanged();
    }

    /**
     * This method and the two below delegate to ArrayAdapter, which reads the same list as
     * objects.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public SimpleLoctaionWithPaging getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getPosition(SimpleLoctaionWithPaging item) {
        return super.getPosition(item);
    }

    /**
     * All three slots are redrawn on every call, including for recycled rows, so each branch
     * resets the texts, colours, icon, listener and visibility it touches; otherwise a recycled
     * row would keep another location's page.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View row = view;
        SimpleLoctaionWithPaging simpleLocation;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root's layout params from XML are not applied
            // and the ListView supplies default ones.
            row = inflater.inflate(R.layout.notification_list_items, null);
        }
        // The item comes from the adapter's own list by position, while the device id, icons and
        // staff below come from app-wide singletons.
        simpleLocation = objects.get(position);
        // A page whose sender equals this id was sent from this device and is kept hidden in its
        // slot.
        int deviceId = ContextBeansCollection.getContextBeansCollectionInstance().getDevice().getDeviceObj().getDeviceId();
        PagingIconViewModelController pageIconViewModelController = PagingIconViewModelController.getControllerInsatnce();
        List<SimpleLoctaionWithPaging> listSimpleLoctaionWithPaging = SimpleLocationWithPagingController.getControllerInstance().getSimpleLoctaionWithPagingList();
        listSimpleLoctaionWithPaging.get(position);
        if (simpleLocation != null) {

            RelativeLayout pageContainerInnerBg3 = (RelativeLayout) row.findViewById(R.id.pageContainerInnerBg);
            // All three slot containers start hidden on each call, and each is made visible below
            // only for a page from another device. The names cross over: pageContainerInnerBg3
            // holds view pageContainerInnerBg and serves page3, while pageContainerInnerBg holds
            // view pageContainerInnerBg3 and serves page1.
            pageContainerInnerBg3.setVisibility(View.GONE);
            RelativeLayout pageContainerInnerBg2 = (RelativeLayout) row.findViewById(R.id.pageContainerInnerBg2);
            pageContainerInnerBg2.setVisibility(View.GONE);
            RelativeLayout pageContainerInnerBg = (RelativeLayout) row.findViewById(R.id.pageContainerInnerBg3);
            pageContainerInnerBg.setVisibility(View.GONE);

            // Each slot has its own location title: page3 writes notf_loc_TextView1, page2 writes
            // notf_loc_TextView2 and page1 writes notf_loc_TextView3.
            TextView notf_loc_TextView3 = (TextView) row.findViewById(R.id.notf_loc_TextView3);
            TextView notf_loc_TextView2 = (TextView) row.findViewById(R.id.notf_loc_TextView2);
            TextView notf_loc_TextView1 = (TextView) row.findViewById(R.id.notf_loc_TextView1);

            // Fonts are loaded from the app's assets on every call; createFromAsset throws if the
            // file is not present in assets.
            Typeface font1 = Typeface.createFromAsset(context.getAssets(), "typefaces/Oswald-Bold.ttf");
            notf_loc_TextView3.setTypeface(font1);
            notf_loc_TextView3.setTextColor(Color.parseColor("#0b0b0b"));
            notf_loc_TextView2.setTypeface(font1);
            notf_loc_TextView2.setTextColor(Color.parseColor("#0b0b0b"));
            notf_loc_TextView1.setTypeface(font1);
            notf_loc_TextView1.setTextColor(Color.parseColor("#0b0b0b"));


            Typeface font = Typeface.createFromAsset(context.getAssets(), "typefaces/Oswald-Regular.ttf");
            Typeface font2 = Typeface.createFromAsset(context.getAssets(), "typefaces/Oswald-Regular.ttf");

            // Views without a suffix belong to page3, views suffixed 2 belong to page2, and views
            // suffixed 3 belong to page1.
            TextView personNamePage3 = (TextView) row.findViewById(R.id.personTextView);
            personNamePage3.setTypeface(font);
            personNamePage3.setTextColor(Color.parseColor("#333333"));
            TextView timerPage3 = (TextView) row.findViewById(R.id.timerTextView);
            timerPage3.setTypeface(font2);
            timerPage3.setTextColor(Color.parseColor("#0b0b0b"));

            RelativeLayout bgPage3 = (RelativeLayout) row.findViewById(R.id.pageContainerInner);
            RelativeLayout bgTimerPage3 = (RelativeLayout) row.findViewById(R.id.timerTextViewContainer);
            row.findViewById(R.id.pageContainerInnerBg);
            ImageView bitmap_page_imagePage3 = (ImageView) row.findViewById(R.id.pageIconImageView);

            TextView personNamePage2 = (TextView) row.findViewById(R.id.personTextView2);
            personNamePage2.setTypeface(font);
            personNamePage2.setTextColor(Color.parseColor("#333333"));
            TextView timerPage2 = (TextView) row.findViewById(R.id.timerTextView2);
            timerPage2.setTypeface(font2);
            timerPage2.setTextColor(Color.parseColor("#0b0b0b"));

            RelativeLayout bgPage2 = (RelativeLayout) row.findViewById(R.id.pageContainerInner2);
            RelativeLayout bgTimerPage2 = (RelativeLayout) row.findViewById(R.id.timerTextViewContainer2);
            row.findViewById(R.id.pageContainerInnerBg2);
            ImageView bitmap_page_imagePage2 = (ImageView) row.findViewById(R.id.pageIconImageView2);

            TextView personNamePage1 = (TextView) row.findViewById(R.id.personTextView3);
            personNamePage1.setTypeface(font);
            personNamePage1.setTextColor(Color.parseColor("#333333"));
            TextView timerPage1 = (TextView) row.findViewById(R.id.timerTextView3);
            timerPage1.setTypeface(font2);
            timerPage1.setTextColor(Color.parseColor("#0b0b0b"));

            RelativeLayout bgPage1 = (RelativeLayout) row.findViewById(R.id.pageContainerInner3);
            RelativeLayout bgTimerPage1 = (RelativeLayout) row.findViewById(R.id.timerTextViewContainer3);
            row.findViewById(R.id.pageContainerInnerBg3);
            ImageView bitmap_page_imagePage1 = (ImageView) row.findViewById(R.id.pageIconImageView3);

            // Each slot has three outcomes: no page, or a page from this device, both of which
            // blank the slot and drop long-press; or a page from another device, which fills the
            // slot and shows it.
            if (simpleLocation.getPage3() != null) {
                if (simpleLocation.getPage3().getSender_Id() == deviceId) {
                    bgPage3.setOnLongClickListener(null);
                    bgPage3.setLongClickable(false);
                    // The cast requires the slot's background to be a GradientDrawable, such as a
                    // shape drawable; any other background throws ClassCastException.
                    GradientDrawable background_page = (GradientDrawable) (bgPage3.getBackground());
                    background_page.setColor(Color.parseColor("#feede5"));
                    bitmap_page_imagePage3.setImageBitmap(null);
                    GradientDrawable background_timer = (GradientDrawable) (bgTimerPage3.getBackground());
                    background_timer.setColor(Color.parseColor("#feede5"));
                    personNamePage3.setText("");
                    timerPage3.setText("");
                    notf_loc_TextView1.setText("");
                    pageContainerInnerBg3.setVisibility(View.GONE);
                } else {
                    // The location name goes into this slot's title only when the page is shown.
                    pageContainerInnerBg3.setVisibility(View.VISIBLE);
                    notf_loc_TextView1.setText(simpleLocation.getLocation().getLocationName());
                    // A new listener is made on each bind; the paging id travels in the view's
                    // tag, and onLongClick reads it back as an Integer.
                    bgPage3.setOnLongClickListener(new OnLongClickListener());
                    bgPage3.setTag(simpleLocation.getPage3().getPaging_Id());
                    // getStaffById must find a staff member for the page's staff id, because the
                    // result is used without a null check at getStaffName below.
                    StaffModel staffModel = StaffModelController.getStaffModelControllerInstance().getStaffById(simpleLocation.getPage3().getStaff_Id());
                    // An icon id of 0 means the page has no icon, so the image is cleared.
                    if (simpleLocation.getPage3().getPaging_icon_Id() == 0) {
                        bitmap_page_imagePage3.setImageBitmap(null);
                    } else {
                        PagingIconViewModel pageModel = pageIconViewModelController.getPagingIconById(simpleLocation.getPage3().getPaging_icon_Id());
                        if (pageModel != null) {
                            Bitmap bitmap_page = pageModel.getPagingIconImage();
                            bitmap_page_imagePage3.setImageBitmap(bitmap_page);
                        }
                    }
                    String staffName = staffModel.getStaffName();
                    personNamePage3.setText(staffName);
                    GradientDrawable background_page = (GradientDrawable) (bgPage3.getBackground());
                    MyColor colorModel = staffModel.getStaffColor();
                    if (colorModel != null) {
                        String colorName = colorModel.getColor_Name();
                        // Stored colour names use a 0x prefix, which is turned into the # that
                        // Color.parseColor needs; for example 0xff8800 becomes #ff8800. parseColor
                        // throws IllegalArgumentException on text it does not recognise.
                        background_page.setColor(Color.parseColor(colorName.replace("0x", "#")));
                    }
                    // A shown page gets a grey timer background, while a hidden or empty slot gets
                    // the same pale shade as its page background.
                    GradientDrawable background_timer = (GradientDrawable) (bgTimerPage3.getBackground());
                    background_timer.setColor(Color.parseColor("#d7d7d7"));
                    // getEnd_Time must be set for any page shown from another device. It holds the
                    // elapsed span, whose milliseconds are passed as a decimal string to getDate.
                    String updTimeStr = Long.toString(simpleLocation.getPage3().getEnd_Time().getTime());
                    // getDate returns "00" under one whole minute, which is shown as "<1 min ago"
                    // instead of "00 min ago".
                    if (getDate(updTimeStr).equals("00")) {
                        timerPage3.setText("<1 min ago");
                    } else {
                        timerPage3.setText(getDate(updTimeStr) + " min ago");
                    }
                }


            } else {
                // Empty slot: its container was already hidden at the top of the method, so only
                // the contents and long-press are reset here.
                bgPage3.setOnLongClickListener(null);
                bgPage3.setLongClickable(false);
                GradientDrawable background_page = (GradientDrawable) (bgPage3.getBackground());
                background_page.setColor(Color.parseColor("#feede5"));
                bitmap_page_imagePage3.setImageBitmap(null);
                GradientDrawable background_timer = (GradientDrawable) (bgTimerPage3.getBackground());
                background_timer.setColor(Color.parseColor("#feede5"));
                personNamePage3.setText("");
                timerPage3.setText("");
                notf_loc_TextView1.setText("");
            }


            // Same three outcomes as page3, drawn into the views suffixed 2 and the title
            // notf_loc_TextView2.
            if (simpleLocation.getPage2() != null) {
                if (simpleLocation.getPage2().getSender_Id() == deviceId) {
                    bgPage2.setOnLongClickListener(null);
                    bgPage2.setLongClickable(false);
                    GradientDrawable background_page = (GradientDrawable) (bgPage2.getBackground());
                    background_page.setColor(Color.parseColor("#feede5"));
                    bitmap_page_imagePage2.setImageBitmap(null);
                    GradientDrawable background_timer = (GradientDrawable) (bgTimerPage2.getBackground());
                    background_timer.setColor(Color.parseColor("#feede5"));
                    personNamePage2.setText("");
                    timerPage2.setText("");
                    notf_loc_TextView2.setText("");
                    pageContainerInnerBg2.setVisibility(View.GONE);
                } else {
                    pageContainerInnerBg2.setVisibility(View.VISIBLE);
                    notf_loc_TextView2.setText(simpleLocation.getLocation().getLocationName());
                    // Only page2 and page1 also set clickable; setOnLongClickListener on the next
                    // line makes the view long-clickable in every slot.
                    bgPage2.setClickable(true);
                    bgPage2.setOnLongClickListener(new OnLongClickListener());
                    bgPage2.setTag(simpleLocation.getPage2().getPaging_Id());
                    StaffModel staffModel = StaffModelController.getStaffModelControllerInstance().getStaffById(simpleLocation.getPage2().getStaff_Id());
                    if (simpleLocation.getPage2().getPaging_icon_Id() == 0) {
                        bitmap_page_imagePage2.setImageBitmap(null);
                    } else {
                        PagingIconViewModel pageModel = pageIconViewModelController.getPagingIconById(simpleLocation.getPage2().getPaging_icon_Id());
                        if (pageModel != null) {
                            Bitmap bitmap_page = pageModel.getPagingIconImage();
                            bitmap_page_imagePage2.setImageBitmap(bitmap_page);
                        }
                    }
                    String staffName = staffModel.getStaffName();
                    personNamePage2.setText(staffName);
                    GradientDrawable background_page = (GradientDrawable) (bgPage2.getBackground());
                    MyColor colorModel = staffModel.getStaffColor();
                    if (colorModel != null) {
                        String colorName = colorModel.getColor_Name();
                        background_page.setColor(Color.parseColor(colorName.replace("0x", "#")));
                    }
                    GradientDrawable background_timer = (GradientDrawable) (bgTimerPage2.getBackground());
                    background_timer.setColor(Color.parseColor("#d7d7d7"));
                    // Same elapsed-minutes text as page3; for example, a span of 59999 ms divides
                    // to 0, which gives "00" and so "<1 min ago".
                    String updTimeStr = Long.toString(simpleLocation.getPage2().getEnd_Time().getTime());
                    if (getDate(updTimeStr).equals("00")) {
                        timerPage2.setText("<1 min ago");
                    } else {
                        timerPage2.setText(getDate(updTimeStr) + " min ago");
                    }
                }


            }//end if (simpleLocation.getPage2() != null)
            else {
                bgPage2.setOnLongClickListener(null);
                bgPage2.setLongClickable(false);
                GradientDrawable background_page = (GradientDrawable) (bgPage2.getBackground());
                background_page.setColor(Color.parseColor("#feede5"));
                bitmap_page_imagePage2.setImageBitmap(null);
                GradientDrawable background_timer = (GradientDrawable) (bgTimerPage2.getBackground());
                background_timer.setColor(Color.parseColor("#feede5"));
                personNamePage2.setText("");
                timerPage2.setText("");
                notf_loc_TextView2.setText("");
            }

            // page1 draws into the views suffixed 3, the title notf_loc_TextView3 and the
            // container held in pageContainerInnerBg.
            if (simpleLocation.getPage1() != null) {
                if (simpleLocation.getPage1().getSender_Id() == deviceId) {
                    pageContainerInnerBg.setVisibility(View.GONE);
                    bgPage1.setOnLongClickListener(null);
                    bgPage1.setLongClickable(false);
                    GradientDrawable background_page = (GradientDrawable) (bgPage1.getBackground());
                    background_page.setColor(Color.parseColor("#feede5"));
                    bitmap_page_imagePage1.setImageBitmap(null);
                    GradientDrawable background_timer = (GradientDrawable) (bgTimerPage1.getBackground());
                    background_timer.setColor(Color.parseColor("#feede5"));
                    personNamePage1.setText("");
                    timerPage1.setText("");
                    notf_loc_TextView3.setText("");
                } else {

                    pageContainerInnerBg.setVisibility(View.VISIBLE);
                    notf_loc_TextView3.setText(simpleLocation.getLocation().getLocationName());
                    bgPage1.setClickable(true);
                    bgPage1.setOnLongClickListener(new OnLongClickListener());
                    bgPage1.setTag(simpleLocation.getPage1().getPaging_Id());
                    StaffModel staffModel = StaffModelController.getStaffModelControllerInstance().getStaffById(simpleLocation.getPage1().getStaff_Id());
                    if (simpleLocation.getPage1().getPaging_icon_Id() == 0) {
                        bitmap_page_imagePage1.setImageBitmap(null);
                    } else {
                        PagingIconViewModel pageModel = pageIconViewModelController.getPagingIconById(simpleLocation.getPage1().getPaging_icon_Id());
                        if (pageModel != null) {
                            Bitmap bitmap_page = pageModel.getPagingIconImage();
                            bitmap_page_imagePage1.setImageBitmap(bitmap_page);
                        }
                    }

                    String staffName = staffModel.getStaffName();
                    personNamePage1.setText(staffName);
                    GradientDrawable background_page = (GradientDrawable) (bgPage1.getBackground());
                    MyColor colorModel = staffModel.getStaffColor();
                    if (colorModel != null) {
                        String colorName = colorModel.getColor_Name();
                        background_page.setColor(Color.parseColor(colorName.replace("0x", "#")));
                    }

                    GradientDrawable background_timer = (GradientDrawable) (bgTimerPage1.getBackground());
                    background_timer.setColor(Color.parseColor("#d7d7d7"));
                    // A span of 125000 ms gives 2 whole minutes, so "02" and the text "02 min
                    // ago".
                    String updTimeStr = Long.toString(simpleLocation.getPage1().getEnd_Time().getTime());
                    if (getDate(updTimeStr).equals("00")) {
                        timerPage1.setText("<1 min ago");
                    } else {
                        timerPage1.setText(getDate(updTimeStr) + " min ago");
                    }
                }
            } else {
                bgPage1.setOnLongClickListener(null);
                bgPage1.setLongClickable(false);
                GradientDrawable background_page = (GradientDrawable) (bgPage1.getBackground());
                background_page.setColor(Color.parseColor("#feede5"));
                bitmap_page_imagePage1.setImageBitmap(null);
                GradientDrawable background_timer = (GradientDrawable) (bgTimerPage1.getBackground());
                background_timer.setColor(Color.parseColor("#feede5"));
                personNamePage1.setText("");
                timerPage1.setText("");
                notf_loc_TextView3.setText("");
            }

        }


        // When the item is null, the row is returned without any of the drawing steps above.
        return row;
    }

    /**
     * Delegates to ArrayAdapter, which inserts into the shared list and refreshes.
     */
    @Override
    public void insert(SimpleLoctaionWithPaging object, int index) {
        super.insert(object, index);
    }

    /**
     * Replaces the rows with the given list's items, keeping that list's order.
     */
    public void updateLocationList(List<SimpleLoctaionWithPaging> updobjects) {
        if (updobjects != null) {
            // There is no copy here, so passing the adapter's own list leaves it empty: clear runs
            // before addAll reads it.
            this.objects.clear();
            this.objects.addAll(updobjects);
            this.notifyDataSetChanged();
        } else {
            // A null list leaves the rows unchanged and only shows a toast; Toast.makeText must
            // run on a thread that has a Looper.
            Toast.makeText(this.context, "No Updates in location list ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Delegates to ArrayAdapter, which removes the first equal item from the shared list and
     * refreshes.
     */
    @Override
    public void remove(SimpleLoctaionWithPaging object) {
        super.remove(object);

    }

    /**
     * Refills the rows in place, keeping the same list object; the items are copied first, so the
     * list passed in may be the adapter's own list. A null list leaves the rows as they are and
     * shows a toast.
     */
    public void setListItems(List<SimpleLoctaionWithPaging> objects) {

        if (objects != null) {
            List<SimpleLoctaionWithPaging> items = new ArrayList<SimpleLoctaionWithPaging>(objects);
            this.objects.clear();
            this.objects.addAll(items);
            this.notifyDataSetChanged();
        } else {
            Toast.makeText(this.context, "Please ReOpen application! No data recieved from server", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Returns the whole minutes of a span in milliseconds, with at least two digits. For example,
     * "1000000" is 16 min 40 s and gives "16", and "3900000" gives "65". A string that does not
     * parse as a long gives "xx", which the caller shows as "xx min ago".
     */
    private String getDate(String timeStampStr) {
        String minutes = "xx";
        try {

            // %02d only pads, so past 99 minutes every digit stays; for example, 6000000 gives
            // "100". A negative span gives a negative count; for example, -120000 gives "-2".
            minutes = String.format("%02d", Long.parseLong(timeStampStr) / (1000 * 60));
        } catch (Exception ex) {
        }
        return minutes;
    }


    /**
     * Puts the page into the first row's page1 slot, replacing what was there; on an empty list
     * get(0) throws IndexOutOfBoundsException.
     */
    public void updatePageValues(PagingModel page) {

        objects.get(0).setPage1(page);
        this.notifyDataSetChanged();
    }

    public void addPagingModelToLocation(PagingModel pagingModel) {

        for (SimpleLoctaionWithPaging simpleLoctaionWithPaging : objects) {
            if (simpleLoctaionWithPaging.getLocation().getLocationID() == pagingModel.getLocation_id()
                    && (simpleLoctaionWithPaging.getPage1() == null || simpleLoctaionWithPaging.getPage2() == null
                    || simpleLoctaionWithPaging.getPage3() == null)) {
                break;
            }
        }

        // Refreshes every row from the current list.
        this.notifyDataSetChanged();
    }


    /**
     * Clears the slot that holds the given paging id in a row for the model's location, checking
     * page1, then page2, then page3, and stops after the first slot is cleared.
     */
    public void removePagingModelFromLocation(PagingModel pagingModel) {
        for (SimpleLoctaionWithPaging tempLoc : objects) {
            // Rows for other locations are skipped; if a matching row has no slot with this id,
            // the search goes on to later rows for the same location.
            if (tempLoc.getLocation().getLocationID() != pagingModel.getLocation_id()) {
                continue;
            }
            // Each check tests for null first, because an empty slot holds null.
            if (tempLoc.getPage1() != null && tempLoc.getPage1().getPaging_Id() == pagingModel.getPaging_Id()) {
                tempLoc.setPage1(null);
                break;
            }
            if (tempLoc.getPage2() != null && tempLoc.getPage2().getPaging_Id() == pagingModel.getPaging_Id()) {
                tempLoc.setPage2(null);
                break;
            }
            if (tempLoc.getPage3() != null && tempLoc.getPage3().getPaging_Id() == pagingModel.getPaging_Id()) {
                tempLoc.setPage3(null);
                break;
            }
        }


        ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(this.context, "", "paging recieved...");

        progressDialog.dismiss();
        // The refresh redraws the cleared slot as empty, which also drops its long-press listener.
        this.notifyDataSetChanged();
    }


    /**
     * Replaces the row that has the same location id with the given item, or adds the item if no
     * row matches; either way the item goes to the end, so an updated location moves to the bottom
     * of the list.
     */
    public void updateSimpleLocationWithPagingRow(SimpleLoctaionWithPaging simpleLoctaionWithPaging) {
        for (SimpleLoctaionWithPaging tempSimpleLocWithPage : objects) {
            if (tempSimpleLocWithPage.getLocation().getLocationID() == simpleLoctaionWithPaging.getLocation().getLocationID()) {
                // The loop breaks right after the removal, so the for-each iterator is not
                // advanced over the changed list, which would throw
                // ConcurrentModificationException.
                objects.remove(tempSimpleLocWithPage);
                break;
            }
        }
        // With no matching location, the list simply grows by one row.
        objects.add(simpleLoctaionWithPaging);
        this.notifyDataSetChanged();

    }


    /**
     * The argument is only checked for null; its items are not copied in, and the refresh redraws
     * the adapter's own list.
     */
    public void updateSimpleLocationWithPagingList(List<SimpleLoctaionWithPaging> simpleLoctaionWithPagings) {
        Log.e("Inside Adapter", "yahoooo");
        if (simpleLoctaionWithPagings != null) {
            this.notifyDataSetChanged();
        }
    }


    /**
     * Decodes Base64 text into a bitmap. It returns null when Base64.decode throws
     * IllegalArgumentException on invalid text, which is caught below, or when BitmapFactory
     * cannot decode the bytes.
     */
    public Bitmap StringToBitMap(String image) {
        Bitmap bitmap = null;
        try {
            byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return bitmap;
    }


    /**
     * Sends an acknowledgement for the page whose paging id getView stored in the pressed view's
     * tag.
     */
    public class OnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // A view with no tag gives null and sends nothing; a tag that is not an Integer throws
            // ClassCastException here.
            Integer pagingId = (Integer) view.getTag();

            if (pagingId != null) {
                PagingActionClass pagingActionClass = new PagingActionClass();
                // A new PagingActionClass is made for each long press.
                pagingActionClass.sendPagingAcknowledgement(pagingId);
            }
            // Returning true consumes the long press, so no click or context menu follows, even
            // when nothing was sent.
            return true;
        }
    }

    /**
     * Returns the constructor's context, which getView uses to get the layout inflater.
     */
    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Can be called from any thread, because the refresh is posted to the UI thread of the
     * constructor's context; the cast throws ClassCastException if that context is not an
     * Activity.
     */
    public void updateDataSetModified() {
        ((Activity)context2).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // notifyDataSetChanged must run on the UI thread, which is why it is posted here
                // rather than called directly.
                pageLocationAdapter.notifyDataSetChanged();

            }
        });

    }
}
