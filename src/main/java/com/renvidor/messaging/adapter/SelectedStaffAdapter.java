/*
 * Binds a list of StaffModel entries to rows of the message_staff_selected layout, showing each
 * staff member's name, image and colour swatch. Rows are read by position from the list passed to
 * the constructor. updateStaffList empties and refills that same list, then tells the view to
 * redraw. StringToBitMap is a separate helper that turns a Base64 string into a Bitmap.
 */
package com.renvidor.messaging.adapter;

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

public class SelectedStaffAdapter extends ArrayAdapter<StaffModel>{

	public SelectedStaffAdapter(Context context, int textViewResourceId, List<StaffModel> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
		
	}

	/**
	 * Kept so getView can read rows by position and updateStaffList can refill the list given to
	 * the constructor.
	 */
	private Context context;
	private List<StaffModel> objects;
	

	
	@Override
	public StaffModel getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}
	

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mView;
		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A row is inflated only when there is no convertView to reuse; either way it is bound to
		// its staff member.
		if(convertView == null){
			mView = new View(context);
			mView = inflater.inflate(R.layout.message_staff_selected, null);
		}else{
			mView = convertView;
		}
			
			 StaffModel staffObj = objects.get(position);
			 if(staffObj != null){
				// set the properties on the controls in your view
				TextView tv = (TextView) mView.findViewById(R.id.staff_name);
				// For font
				Typeface font = Typeface.createFromAsset(context.getAssets(), "typefaces/Oswald-Regular.ttf");
				tv.setTypeface(font);
				tv.setText(staffObj.getStaffName());
				RelativeLayout textBgStff = (RelativeLayout) mView.findViewById(R.id.def_bg_staff);
				
				ImageView staffBitmap = (ImageView) mView.findViewById(R.id.staffImgeBitmap);
				if(staffObj.getStaffImage() != null){
					staffBitmap.setImageBitmap(staffObj.getStaffImage());
				}else{
					// Clearing the image matters because a recycled row may still show the
					// previous staff member's picture.
					staffBitmap.setImageBitmap(null);
				}
				// Set background 
				MyColor clr = staffObj.getStaffColor();
				
				if(clr != null){
					// For example, a colour name of "0xFF8800" becomes "#FF8800", the form
					// Color.parseColor accepts. A string it cannot parse makes parseColor throw
					// IllegalArgumentException.
					String colorSub = clr.getColor_Name().replace("0x", "#");
					// mutate() gives this row its own drawable, so setting its colour does not
					// recolour other rows that share the same background.
					GradientDrawable background=(GradientDrawable)textBgStff.getBackground().mutate();
					background.setColor(Color.parseColor(colorSub));
				}
				// The row's tag is the staff id, so code holding only the View can tell which
				// staff member it shows.
				mView.setTag(staffObj.getStaffId());
			}
		
		return mView;
		
	}
	
	/**
	 * A null argument leaves the current list untouched and only shows a toast. Otherwise the
	 * contents are replaced in place and notifyDataSetChanged redraws the rows.
	 */
	public void updateStaffList(List<StaffModel> updobjects){
		if(updobjects != null){
			objects.clear();
			objects.addAll(updobjects);
			this.notifyDataSetChanged();
		}else
			Toast.makeText(context, "No Updates in staff list ", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Decodes the Base64 text with the DEFAULT flag, then decodes the bytes as an image. Any
	 * exception, such as malformed Base64, yields null. BitmapFactory also returns null when the
	 * bytes are not an image.
	 */
	public Bitmap StringToBitMap(String image){
	    try{
	         byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
	         return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
	      }catch(Exception e){
	         e.getMessage();
	        return null;
	      }
	}

}
