package com.renvidor.login.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.zones.entities.ZoneModel;

import java.util.ArrayList;
import java.util.List;

/**
 * getCount and getItem read zoneList, the list given to the constructor, which setListItems
 * refills.
 */
public class SpinnerAdapter extends ArrayAdapter<ZoneModel> {
    private Context context;
    private List<ZoneModel> zoneList;

    public SpinnerAdapter(Context context, int textViewResourceId,
                          List<ZoneModel> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.zoneList = objects;
    }

    public int getCount() {
        return zoneList.size();
    }

    public ZoneModel getItem(int position) {
        return zoneList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new TextView on every call; convertView is never reused.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        // Text size is in sp; setMinHeight below is in pixels.
        label.setTextSize(18);
        label.setGravity(Gravity.CENTER);
        label.setText(zoneList.get(position).getZoneName());

        return label;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setTextSize(18);
        label.setMinHeight(60);
        label.setGravity(Gravity.CENTER);
        label.setText(zoneList.get(position).getZoneName());

        return label;
    }

    public void setListItems(List<ZoneModel> list) {
        // A null list leaves the current items in place and only shows a toast. Otherwise the
        // items are copied first, so the list passed in may be the adapter's own list.
        if (list != null) {
            List<ZoneModel> items = new ArrayList<ZoneModel>(list);
            this.zoneList.clear();
            this.zoneList.addAll(items);
            this.notifyDataSetChanged();
        } else
            Toast.makeText(context, "Please ReOpen application! No data recieved from server", Toast.LENGTH_SHORT).show();
    }

}
