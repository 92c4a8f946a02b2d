/*
 * Binds each StaffModel in a caller-supplied list to an inflated staff cell that shows the name in
 * a bundled font, the picture if there is one, and the colour, if set, as the name's background.
 * Each cell is tagged with its staff id, which StaffActivity reads when a cell is tapped. The
 * adapter keeps its own reference to the same list it hands to ArrayAdapter, so updateStaffList
 * and outside changes to that list affect what both read.
 */
package com.renvidor.staff.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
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
import com.renvidor.staff.entities.StaffModel;

import java.util.List;

public class CustomGridAdapterUpd extends ArrayAdapter<StaffModel> {
    private Context context;
   /**
    * The same list object given to the superclass; getView reads from it directly by position.
    */
   private  List<StaffModel>objects;


    public CustomGridAdapterUpd(Context context, int resource, List<StaffModel> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects=objects;
    }
    @Override
    public int getCount() {
        return super.getCount();
    }


    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View gridView = convertView;

        // Only a null convertView is inflated; a recycled cell keeps what it showed until the code
        // below overwrites it.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            gridView = inflater.inflate(R.layout.staff, null);
        }
        StaffModel staffModel= objects.get(position);

        if (staffModel!=null) {
            TextView textView = (TextView) gridView.findViewById(R.id.staff_name);
            // The Oswald font is loaded from the app assets each time a cell is bound.
            Typeface face = Typeface.createFromAsset(context.getAssets(), "typefaces/Oswald-Regular.ttf");
            textView.setTypeface(face);

            textView.setText(staffModel.getStaffName());

            RelativeLayout textBgStff = (RelativeLayout) gridView.findViewById(R.id.def_bg_staff);

            ImageView staffImage = (ImageView) gridView.findViewById(R.id.staffImgeBitmap);
            if (staffModel.getStaffImage() != null) {
                staffImage.setImageBitmap(staffModel.getStaffImage());
            }
            MyColor colorModel = staffModel.getStaffColor();
            if (colorModel != null) {
                // Stored colours use a 0x prefix, which Color.parseColor does not accept; for
                // example, 0xFF3366 becomes #FF3366. parseColor throws IllegalArgumentException on
                // a string it cannot read.
                String colorString = colorModel.getColor_Name().replace("0x", "#");
                // The layout background must be a GradientDrawable or this cast throws; setColor
                // recolours it in place.
                GradientDrawable background = (GradientDrawable) textBgStff.getBackground();
                background.setColor(Color.parseColor(colorString));
            }
            // The id is boxed to an Integer here, and StaffActivity unboxes it on tap.
            gridView.setTag(staffModel.getStaffId());
        }


        return gridView;
    }

    /*This method is use for refresh the adapter list data*/
    public void updateStaffList(List<StaffModel> updobjects) {
        // A null list leaves the data untouched and shows a toast; otherwise the contents are
        // replaced in place so the shared list object stays the same.
        if (updobjects != null) {
            objects.clear();
            objects.addAll(updobjects);
            this.notifyDataSetChanged();
        }else {
            Toast.makeText(context,"No Updates in staff list ",Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Decodes a Base64 string into a Bitmap; a decoding exception yields null, and BitmapFactory
     * also returns null when the bytes are not an image.
     */
    public Bitmap StringToBitMap(String image){
        try{
            byte [] encodeByte=Base64.decode(image,Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        }catch(Exception e){
            e.getMessage();
            return null;
        }
    }

}
