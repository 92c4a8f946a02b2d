/*
 * Shows Device rows, each with a name and a checkbox, and records each row's checked state in a
 * boolean array indexed by position. Callers read that array through getmChecked or test it with
 * AllSelected. The array is sized from the list once, at construction, so it lines up with
 * positions only while the list keeps that size. getView writes into it from each checkbox's
 * listener, using the position stored in the checkbox tag.
 */
package com.renvidor.login.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvidor.R;
import com.renvidor.contextbeans.Device;

import java.util.List;

public class LoggedInDevicesListAdapter extends ArrayAdapter<Device> {

    private Context context;
    private List<Device> objects;
    private boolean[] mChecked;


    public boolean[] getmChecked() {
        return mChecked;
    }


    public Device getItem(int position) {
        return super.getItem(position);
    }


    public LoggedInDevicesListAdapter(Context context, int resource, List<Device> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;

        // A new Java boolean array is already all false, so this loop stores the values it already
        // holds.
        mChecked = new boolean[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            mChecked[i] = false;
        }
    }



    public int getCount() {
        return super.getCount();
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.logged_in_device, null);
        }


        TextView textView = (TextView) view.findViewById(R.id.staff_name);
        final CheckBox staffSelected = (CheckBox) view.findViewById(R.id.staff_checkBox);
        view.findViewById(R.id.def_bg_staff);

        Device logInDeviceObj = objects.get(position);
        if (logInDeviceObj != null) {
            if (logInDeviceObj.getDeviceName() != null) {



                textView.setText(logInDeviceObj.getDeviceName());
                view.setTag(logInDeviceObj.getDeviceId());
                // The tag is set before setChecked, so a listener left on a recycled checkbox
                // reads this row's position. It writes this row's own value back into this row's
                // own slot.
                staffSelected.setTag(position);
                staffSelected.setChecked(mChecked[position]);

                staffSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The row index comes from the checkbox tag; for example, tag 2 with
                        // isChecked true sets mChecked[2] to true.
                        mChecked[(Integer) buttonView.getTag()] = isChecked;

                    }
                });


            } else {
                // For a device with no name, the listener is removed before setChecked(false), so
                // unchecking a reused checkbox writes nothing into mChecked.
                textView.setText("");
                view.setTag(null);
                staffSelected.setTag(null);
                staffSelected.setOnCheckedChangeListener(null);
                staffSelected.setChecked(false);

            }
        }


        return view;
    }


    /**
     * Returns false at the first unchecked slot and true otherwise, including for an empty list,
     * whose array has length 0. areAllTrue gives the same answer for whatever array it is given.
     */
    public boolean AllSelected() {
        boolean Allselected = true;
        int i;
        for (i = 0; i < mChecked.length; i++) {
            if (mChecked[i]) {
                Allselected = true;
                continue;
            } else {
                Allselected = false;
                break;
            }
        }


        return Allselected;
    }

    public static boolean areAllTrue(boolean[] array) {
        for (boolean b : array)
            if (!b) return false;
        return true;
    }


}
