/*
 * Binds each location row of a list to a view with three paging slots and a plus button. Each slot
 * shows either one paging (staff name and photo, paging icon, priority border and a minutes label)
 * or an empty tinted box. getView reads the row from the adapter's list, and reads staff, icon and
 * slot-capacity data from shared controller singletons. Filled slots send an acknowledgement on
 * long press, using the paging id stored in the view tag; empty slots and the plus button open
 * StaffActivity for the row's location. The remaining methods replace or edit rows in the shared
 * list and call notifyDataSetChanged; updateDataSetModified does this on the UI thread and also
 * refreshes the notification count views.
 */
package com.renvidor.viewPackage.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.R;
import com.renvidor.color.entities.MyColor;
import com.renvidor.helpers.ActivityNavigationHelper;
import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.staff.activities.StaffActivity;
import com.renvidor.staff.aggregates.StaffModelController;
import com.renvidor.staff.entities.StaffModel;
import com.renvidor.utils.PagingActionClass;
import com.renvidor.utils.PagingUtility;
import com.renvidor.viewPackage.aggregates.PagingIconViewModelController;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.viewPackage.entities.PagingIconViewModel;
import com.renvidor.viewPackage.entities.SimpleLoctaionWithPaging;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter keeps the list passed to its constructor rather than a copy, so objects and the
 * base adapter's storage are one list, and changes made through either show in getCount and
 * getItem.
 */
public class PageLocationAdapter extends ArrayAdapter<SimpleLoctaionWithPaging> {

	protected static final String TAG = null;
	private List<SimpleLoctaionWithPaging> objects;
	private Context context;
    /**
     * Holds the same context as context; updateDataSetModified and the click handlers cast it to
     * Activity, so the adapter must be built with an Activity.
     */
    private final Context context2;

	protected Handler mHandler;
	/**
	 * Points at this adapter so the Runnable posted in updateDataSetModified can reach
	 * notifyDataSetChanged without an outer-class qualifier.
	 */
	private PageLocationAdapter pageLocationAdapter = null;

	public PageLocationAdapter(Context context, int resource,
			List<SimpleLoctaionWithPaging> objects2) {
		super(context, resource, objects2);
		context2 = context;
		this.context = context;
		pageLocationAdapter = this;
		this.objects = objects2;
		mHandler = new Handler();
	}

	@Override
	public void add(SimpleLoctaionWithPaging object) {
		// Appends to the shared backing list, duplicates included, and then redraws every row.
		objects.add(object);
		notifyDataSetChanged();
	}

	/**
	 * This override and the next ones only delegate to ArrayAdapter, which counts and searches the
	 * same list as objects.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final int currentPosition = position;
		View v = convertView;

		// A reused row view keeps whatever the last bind set, so each slot branch below resets the
		// text, images, colours and listeners that the other branch sets.
		if (v == null) {

			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the parent's layout params are not applied to the
			// root of R.layout.test.
			v = inflater.inflate(R.layout.test, null);

		}

		final SimpleLoctaionWithPaging i = objects.get(position);
		boolean buttonEnabled = true;
		PagingIconViewModelController pageIconViewModelController = new PagingIconViewModelController();
		// The plus button's state comes from the controller's shared list at the same position,
		// not from objects, so that list needs at least position + 1 entries or get throws.
		List<SimpleLoctaionWithPaging> listSimpleLoctaionWithPaging = SimpleLocationWithPagingController
				.getControllerInstance().getSimpleLoctaionWithPagingList();
		SimpleLoctaionWithPaging simpleLoctaionWithPagingAtPosition = listSimpleLoctaionWithPaging.get(position);

		// Example: a row whose page1, page2 and page3 are all set disables the plus button; if any
		// slot is null, the button stays enabled.
		if (simpleLoctaionWithPagingAtPosition.getPage1() != null
				&& simpleLoctaionWithPagingAtPosition.getPage2() != null
				&& simpleLoctaionWithPagingAtPosition.getPage3() != null) {
			buttonEnabled = false;
		}

		// A null item leaves the view exactly as it was inflated or reused.
		if (i != null) {

			final TextView locationTextView = (TextView) v.findViewById(R.id.locationTextView);
			final ImageButton myButon = (ImageButton) v.findViewById(R.id.plus_button);
			Typeface face = Typeface.createFromAsset(context.getAssets(), "typefaces/Oswald-Bold.ttf");
			locationTextView.setTypeface(face);
			locationTextView.setTextColor(Color.parseColor("#ff5400"));

			Typeface face2 = Typeface.createFromAsset(context.getAssets(), "typefaces/Oswald-Regular.ttf");
			Typeface face3 = Typeface.createFromAsset(context.getAssets(), "typefaces/Oswald-Regular.ttf");
			// Slot 3 uses the views without a suffix, slot 2 the views ending in 2, and slot 1 the
			// views ending in 3, so a view's suffix does not match its page number.
			final TextView personNamePage3 = (TextView) v.findViewById(R.id.personTextView);
			personNamePage3.setTypeface(face2);
			personNamePage3.setTextColor(Color.parseColor("#333333"));
			final TextView timerPage3 = (TextView) v.findViewById(R.id.timerTextView);
			timerPage3.setTypeface(face3);
			// The timer colour is reset on every bind, which undoes the red left by a priority
			// paging when the view is reused for another row.
			timerPage3.setTextColor(Color.parseColor("#0b0b0b"));
			final RelativeLayout bgPage3 = (RelativeLayout) v.findViewById(R.id.pageContainerInner);
			final RelativeLayout bgTimerPage3 = (RelativeLayout) v.findViewById(R.id.timerTextViewContainer);
            v.findViewById(R.id.pageContainerInnerBg);
			final ImageView bitmap_staff_imagePage3 = (ImageView) v.findViewById(R.id.staffImageView);
			final ImageView bitmap_page_imagePage3 = (ImageView) v.findViewById(R.id.pageIconImageView);

			final TextView personNamePage2 = (TextView) v.findViewById(R.id.personTextView2);
			personNamePage2.setTypeface(face2);
			personNamePage2.setTextColor(Color.parseColor("#333333"));
			final TextView timerPage2 = (TextView) v.findViewById(R.id.timerTextView2);
			timerPage2.setTypeface(face3);
			timerPage2.setTextColor(Color.parseColor("#0b0b0b"));
			final RelativeLayout bgPage2 = (RelativeLayout) v.findViewById(R.id.pageContainerInner2);
			final RelativeLayout bgTimerPage2 = (RelativeLayout) v.findViewById(R.id.timerTextViewContainer2);
            v.findViewById(R.id.pageContainerInnerBg2);
			final ImageView bitmap_staff_imagePage2 = (ImageView) v.findViewById(R.id.staffImageView2);
			final ImageView bitmap_page_imagePage2 = (ImageView) v.findViewById(R.id.pageIconImageView2);

			final TextView personNamePage1 = (TextView) v.findViewById(R.id.personTextView3);
			personNamePage1.setTypeface(face2);
			personNamePage1.setTextColor(Color.parseColor("#333333"));
			final TextView timerPage1 = (TextView) v.findViewById(R.id.timerTextView3);
			timerPage1.setTypeface(face3);
			timerPage1.setTextColor(Color.parseColor("#0b0b0b"));
			final RelativeLayout bgPage1 = (RelativeLayout) v.findViewById(R.id.pageContainerInner3);
			final RelativeLayout bgTimerPage1 = (RelativeLayout) v
					.findViewById(R.id.timerTextViewContainer3);
            v.findViewById(R.id.pageContainerInnerBg3);
			final ImageView bitmap_staff_imagePage1 = (ImageView) v.findViewById(R.id.staffImageView3);
			final ImageView bitmap_page_imagePage1 = (ImageView) v.findViewById(R.id.pageIconImageView3);

			if (locationTextView != null) {

				// getLocation() must not be null here or in the click handlers, which also read
				// its id.
				locationTextView.setText(i.getLocation().getLocationName());

				if (i.getPage3() != null) {

					// setOnLongClickListener also makes the box long-clickable, so the long press
					// that acknowledges this paging still works while the box shows a filled slot.
					bgPage3.setClickable(false);
					bgPage3.setEnabled(true);
					bgPage3.setOnClickListener(null);

					bgPage3.setOnLongClickListener(new OnLongClickListener());

					// set paging id
					bgPage3.setTag(i.getPage3().getPaging_Id());

					// An icon id of 0 means no icon and clears the image; any other id is looked
					// up in the icon controller.
					if (i.getPage3().getPaging_icon_Id() == 0) {
						bitmap_page_imagePage3.setImageBitmap(null);
					} else {
						PagingIconViewModel pageModel = pageIconViewModelController
								.getPagingIconById(i.getPage3()
										.getPaging_icon_Id());

						if (pageModel != null) {
							Bitmap bitmap_page = pageModel.getPagingIconImage();
							bitmap_page_imagePage3.setImageBitmap(bitmap_page);
						}
					}

					StaffModel staffModel = StaffModelController
							.getStaffModelControllerInstance().getStaffById(
									i.getPage3().getStaff_Id());
					// Cleared first, so a recycled row keeps no other staff member's photo or name.
					bitmap_staff_imagePage3.setImageBitmap(null);
					personNamePage3.setText("");
					if (staffModel != null) {
						if (staffModel.getStaffImage() != null) {
							bitmap_staff_imagePage3.setImageBitmap(staffModel
									.getStaffImage());

						}
						// A known staff member gets a white circle behind the photo; an empty slot
						// instead tints that circle #feede5.
						GradientDrawable bg_staff_img_bg_def = (GradientDrawable) bitmap_staff_imagePage3
								.getBackground();
						int bg_staff_img_def = Color.parseColor("#ffffff");
						bg_staff_img_bg_def.setColor(bg_staff_img_def);

						String staffName = staffModel.getStaffName();
						personNamePage3.setText(staffName);
						GradientDrawable background_page = (GradientDrawable) bgPage3
								.getBackground();

						MyColor colorModel = staffModel.getStaffColor();
						if (colorModel != null) {
							String colorName = colorModel.getColor_Name();

							// The stored colour name uses a 0x prefix, which is swapped for # so
							// Color.parseColor accepts it; for example, 0xFF336699 becomes
							// #FF336699. A name that parseColor cannot read throws
							// IllegalArgumentException.
							String colorString = colorName.replace("0x", "#");
							background_page
									.setColor(Color.parseColor(colorString));
						}

					}

					GradientDrawable background_page = (GradientDrawable) bgPage3.getBackground();
					// A priority paging gets a 4 px red border and a red timer; any other paging
					// gets a 2 px white border.
					if (i.getPage3().getPriority()) {

						int backg_red = Color.parseColor("#ff0000");
						background_page.setStroke(4, backg_red);
						timerPage3.setTextColor(backg_red);

					} else {
						int def_backg_block = Color.parseColor("#ffffff");
						background_page.setStroke(2, def_backg_block);
					}

					GradientDrawable background_timer = (GradientDrawable) bgTimerPage3
							.getBackground();
					int backg_grey_timer = Color.parseColor("#d7d7d7");
					// Filled slots draw the timer on grey (#d7d7d7); empty slots draw it on the
					// same tint as the box.
					background_timer.setColor(backg_grey_timer);

					// The end time's millisecond value is passed through getDate, which turns it
					// into whole minutes for the label.
					String updTimeStr = Long.toString(i.getPage3()
							.getEnd_Time().getTime());

					// Example: a value of 59999 gives 0 and shows <1 min ago, while 3900000 gives
					// 65 and shows 65 min ago.
					if (getDate(updTimeStr) == 0) {
						timerPage3.setText("<1 min ago");
					} else {
						timerPage3.setText(getDate(updTimeStr) + " min ago");
					}

				} else {

					// The listener is removed before setLongClickable(false) because
					// setOnLongClickListener turns long-clicking back on, even when given null.
					bgPage3.setOnLongClickListener(null);
					bgPage3.setLongClickable(false);
					bgPage3.setClickable(true);

					// The handler keeps this row item, not the position, and reads page3 from it
					// again at click time.
					bgPage3.setOnClickListener(new OnPageBoxClickListener3(bgPage3, i));

					GradientDrawable background_page = (GradientDrawable) bgPage3.getBackground();

					// An empty slot has a #feede5 box with a 2 px white border, no images and
					// blank texts.
					int backg_def = Color.parseColor("#feede5");
					background_page.setColor(backg_def);

					GradientDrawable bg_staff_img_bg_def = (GradientDrawable) bitmap_staff_imagePage3.getBackground();
					bg_staff_img_bg_def.setColor(backg_def);

					int def_backg_block = Color.parseColor("#ffffff");
					background_page.setStroke(2, def_backg_block);

					bitmap_page_imagePage3.setImageBitmap(null);
					bitmap_staff_imagePage3.setImageBitmap(null);
					
					GradientDrawable background_timer = (GradientDrawable) bgTimerPage3.getBackground();
					int backg_def_timer = Color.parseColor("#feede5");
					background_timer.setColor(backg_def_timer);

					personNamePage3.setText("");
					timerPage3.setText("");

				}

				// Slot 2 is bound exactly like slot 3, but uses the views ending in 2 and opens
				// OnPageBoxClickListener2 when empty.
				if (i.getPage2() != null) {

					bgPage2.setClickable(false);
					bgPage2.setEnabled(true);
					bgPage2.setOnClickListener(null);

					bgPage2.setOnLongClickListener(new OnLongClickListener());

					// set paging id
					bgPage2.setTag(i.getPage2().getPaging_Id());

					if (i.getPage2().getPaging_icon_Id() == 0) {
						bitmap_page_imagePage2.setImageBitmap(null);
					} else {
						PagingIconViewModel pageModel = pageIconViewModelController
								.getPagingIconById(i.getPage2()
										.getPaging_icon_Id());

						if (pageModel != null) {
							Bitmap bitmap_page = pageModel.getPagingIconImage();
							bitmap_page_imagePage2.setImageBitmap(bitmap_page);
						}
					}

					StaffModel staffModel = StaffModelController
							.getStaffModelControllerInstance().getStaffById(
									i.getPage2().getStaff_Id());
					// Cleared first, so a recycled row keeps no other staff member's photo or name.
					bitmap_staff_imagePage2.setImageBitmap(null);
					personNamePage2.setText("");
					if (staffModel != null) {
						if (staffModel.getStaffImage() != null) {
							bitmap_staff_imagePage2.setImageBitmap(staffModel
									.getStaffImage());
						}
						GradientDrawable bg_staff_img_bg_def = (GradientDrawable) bitmap_staff_imagePage2
								.getBackground();
						int bg_staff_img_def = Color.parseColor("#ffffff");
						bg_staff_img_bg_def.setColor(bg_staff_img_def);

						String staffName = staffModel.getStaffName();
						personNamePage2.setText(staffName);
						GradientDrawable background_page = (GradientDrawable) bgPage2
								.getBackground();

						MyColor colorModel = staffModel.getStaffColor();
						if (colorModel != null) {
							String colorName = colorModel.getColor_Name();

							String colorString = colorName.replace("0x", "#");
							background_page
									.setColor(Color.parseColor(colorString));
						}

					}
				
					if (i.getPage2().getPriority()) {

						int backg_red = Color.parseColor("#ff0000");

						GradientDrawable background_page = (GradientDrawable) bgPage2.getBackground();
						background_page.setStroke(4, backg_red);
						timerPage2.setTextColor(backg_red);

					} else {
						int def_backg_block = Color.parseColor("#ffffff");
						GradientDrawable background_page = (GradientDrawable) bgPage2.getBackground();
						background_page.setStroke(2, def_backg_block);
					}

					GradientDrawable background_timer = (GradientDrawable) bgTimerPage2.getBackground();
					int backg_grey_timer = Color.parseColor("#d7d7d7");
					background_timer.setColor(backg_grey_timer);

					String updTimeStr = Long.toString(i.getPage2()
							.getEnd_Time().getTime());

					if (getDate(updTimeStr) == 0) {
						timerPage2.setText("<1 min ago");
					} else {
						timerPage2.setText(getDate(updTimeStr) + " min ago");
					}

				} else {

					bgPage2.setOnLongClickListener(null);
					bgPage2.setLongClickable(false);
					bgPage2.setClickable(true);

					bgPage2.setOnClickListener(new OnPageBoxClickListener2(bgPage2, i));

					GradientDrawable background_page = (GradientDrawable) bgPage2.getBackground();
					int backg_def = Color.parseColor("#feede5");
					background_page.setColor(backg_def);
					
					GradientDrawable bg_staff_img_bg_def = (GradientDrawable) bitmap_staff_imagePage2.getBackground();
					bg_staff_img_bg_def.setColor(backg_def);

					int def_backg_block = Color.parseColor("#ffffff");
					background_page.setStroke(2, def_backg_block);

					bitmap_page_imagePage2.setImageBitmap(null);
					bitmap_staff_imagePage2.setImageBitmap(null);
					
					GradientDrawable background_timer = (GradientDrawable) bgTimerPage2.getBackground();
					int backg_def_timer = Color.parseColor("#feede5");
					background_timer.setColor(backg_def_timer);

					personNamePage2.setText("");
					timerPage2.setText("");
				}

				// Slot 1 is bound the same way, using the views ending in 3 and
				// OnPageBoxClickListener when empty.
				if (i.getPage1() != null) {

					bgPage1.setClickable(false);
					bgPage1.setEnabled(true);
					bgPage1.setOnClickListener(null);

					bgPage1.setOnLongClickListener(new OnLongClickListener());

					// set paging id
					bgPage1.setTag(i.getPage1().getPaging_Id());

					if (i.getPage1().getPaging_icon_Id() == 0) {
						bitmap_page_imagePage1.setImageBitmap(null);
					} else {
						PagingIconViewModel pageModel = pageIconViewModelController
								.getPagingIconById(i.getPage1()
										.getPaging_icon_Id());

						if (pageModel != null) {
							Bitmap bitmap_page = pageModel.getPagingIconImage();
							bitmap_page_imagePage1.setImageBitmap(bitmap_page);
						}
					}

					StaffModel staffModel = StaffModelController
							.getStaffModelControllerInstance().getStaffById(
									i.getPage1().getStaff_Id());
					// Cleared first, so a recycled row keeps no other staff member's photo or name.
					bitmap_staff_imagePage1.setImageBitmap(null);
					personNamePage1.setText("");
					if (staffModel != null) {
						if (staffModel.getStaffImage() != null) {
							bitmap_staff_imagePage1.setImageBitmap(staffModel
									.getStaffImage());
						}
						GradientDrawable bg_staff_img_bg_def = (GradientDrawable) bitmap_staff_imagePage1
								.getBackground();
						int bg_staff_img_def = Color.parseColor("#ffffff");
						bg_staff_img_bg_def.setColor(bg_staff_img_def);

						String staffName = staffModel.getStaffName();
						personNamePage1.setText(staffName);

						MyColor colorModel = staffModel.getStaffColor();

						if (colorModel != null) {
							String colorName = colorModel.getColor_Name();

							String colorString = colorName.replace("0x", "#");
							GradientDrawable background_page = (GradientDrawable) bgPage1
									.getBackground();

							background_page
									.setColor(Color.parseColor(colorString));

						}

					}

					
					if (i.getPage1().getPriority()) {

						int backg_red = Color.parseColor("#ff0000");
						GradientDrawable background_page = (GradientDrawable) bgPage1.getBackground();

						background_page.setStroke(4, backg_red);
						timerPage1.setTextColor(backg_red);

					}
					else {
						int def_backg_block = Color.parseColor("#ffffff");
						GradientDrawable background_page = (GradientDrawable) bgPage1.getBackground();

						background_page.setStroke(2, def_backg_block);
					}

					GradientDrawable background_timer = (GradientDrawable) bgTimerPage1.getBackground();
					int backg_grey_timer = Color.parseColor("#d7d7d7");
					background_timer.setColor(backg_grey_timer);

					String updTimeStr = Long.toString(i.getPage1()
							.getEnd_Time().getTime());

					if (getDate(updTimeStr) == 0) {
						timerPage1.setText("<1 min ago");
					} else {
						timerPage1.setText(getDate(updTimeStr) + " min ago");
					}

				} else {

					bgPage1.setOnLongClickListener(null);
					bgPage1.setLongClickable(false);
					bgPage1.setClickable(true);

					bgPage1.setOnClickListener(new OnPageBoxClickListener(bgPage1, i));

					GradientDrawable background_page = (GradientDrawable) bgPage1.getBackground();
					int backg_def = Color.parseColor("#feede5");
					background_page.setColor(backg_def);
					

					GradientDrawable bg_staff_img_bg_def = (GradientDrawable) bitmap_staff_imagePage1.getBackground();
					bg_staff_img_bg_def.setColor(backg_def);
					
					int def_backg_block = Color.parseColor("#ffffff");
					background_page.setStroke(2, def_backg_block);

					bitmap_page_imagePage1.setImageBitmap(null);
					bitmap_staff_imagePage1.setImageBitmap(null);
					
					GradientDrawable background_timer = (GradientDrawable) bgTimerPage1.getBackground();
					int backg_def_timer = Color.parseColor("#feede5");
					background_timer.setColor(backg_def_timer);

					personNamePage1.setText("");
					timerPage1.setText("");
				}
			}

			// The listener is set only while the button is enabled; a disabled ImageButton
			// delivers no clicks, so a listener left from an earlier bind does not fire.
			if (buttonEnabled) {
				myButon.setEnabled(buttonEnabled);
				myButon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG, "It works at position = " + currentPosition);

						Intent staffIntent = new Intent(context,
								StaffActivity.class);

						// Only the location id is put into the PagingUtility that travels with the
						// Intent under the key pagingUtility.
						PagingUtility pagingUtility = new PagingUtility();
						pagingUtility.setLocationId(i.getLocation()
								.getLocationID());
						staffIntent.putExtra("pagingUtility", pagingUtility);

						// The cast needs the adapter's context to be an Activity.
						ActivityNavigationHelper.startActivity((Activity) context,
								staffIntent);
					}
				});
			} else {
				myButon.setEnabled(buttonEnabled);
			}

		}

		return v;

	}

	/**
	 * One new instance is attached to each filled slot on every bind; the instance holds no state,
	 * and the paging comes from the view it is called with.
	 */
	public class OnLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {

			// The tag is the paging id stored in getView; the cast needs that id to box to an
			// Integer.
			Integer pagingId = (Integer) v.getTag();

			if (pagingId != null) {
				PagingActionClass pagingActionClass = new PagingActionClass();
				pagingActionClass.sendPagingAcknowledgement(pagingId);
			}
			// Returning true consumes the long press, so no click is delivered afterwards.
			return true;
		}

	}

	@Override
	public void insert(SimpleLoctaionWithPaging object, int index) {
		super.insert(object, index);
	}

	/**
	 * A non-null list replaces every row in place, and an empty list clears the rows; a null list
	 * leaves the rows unchanged and only shows a toast.
	 */
	public void updateLocationList(List<SimpleLoctaionWithPaging> updobjects) {

		if (updobjects != null) {
			objects.clear();
			objects.addAll(updobjects);
			notifyDataSetChanged();
		} else {

			Toast.makeText(context, "No Updates in location list ",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void remove(SimpleLoctaionWithPaging object) {
		super.remove(object);
	}

	/**
	 * The rows are refilled in place, as in updateLocationList, so getCount stays in step. The
	 * items are copied first, so the list passed in may be the adapter's own list.
	 */
	public void setListItems(List<SimpleLoctaionWithPaging> objects) {
		if (objects != null) {
			List<SimpleLoctaionWithPaging> items = new ArrayList<SimpleLoctaionWithPaging>(objects);
			this.objects.clear();
			this.objects.addAll(items);
			notifyDataSetChanged();
		} else {

			Toast.makeText(context,
					"Please ReOpen application! No data recieved from server",
					Toast.LENGTH_SHORT).show();
		}
	}

	// Returns the whole minutes of the given span in milliseconds, or 999 if it cannot be parsed.
	private int getDate(String timeStampStr) {
		// Integer division truncates, so any value under 60000 gives 0. The callers pass strings
		// made by Long.toString, which always parse, so they never get 999.
		int difference = 999;

		try {
			// Example: "3900000" is 65 minutes and gives 65.
			difference = (int) (Long.parseLong(timeStampStr) / (1000 * 60));

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return difference;
	}

	public void addPagingModelToLocation(PagingModel pagingModel) {
		for (SimpleLoctaionWithPaging tempLoc : objects) {
			if (tempLoc.getLocation().getLocationID() == pagingModel.getLocation_id()) {
				if (tempLoc.getPage1() == null) {

                    break;
				} else if (tempLoc.getPage2() == null) {

                    break;
				} else if (tempLoc.getPage3()==null) {

                    break;
				} else {
					continue;
				}
			} else {
                continue;
			}

		}

		// Redraws all rows from the current contents of objects.
		notifyDataSetChanged();
	}

	/**
	 * Only rows for the model's location are checked, slot by slot in the order page1, page2,
	 * page3, and the first slot whose paging id matches is cleared. The break then ends the whole
	 * scan. Example: slots with ids 7, 9 and 12 and a model id of 9 set page2 to null, so the next
	 * getView draws that box empty and clickable.
	 */
	public void removePagingModelFromLocation(PagingModel pagingModel) {
		for (SimpleLoctaionWithPaging tempLoc : objects) {
			if (tempLoc.getLocation().getLocationID() == pagingModel.getLocation_id()) {

				if (tempLoc.getPage1() != null && tempLoc.getPage1().getPaging_Id() == pagingModel
						.getPaging_Id()) {
					tempLoc.setPage1(null);

					break;
				} else if (tempLoc.getPage2() != null && tempLoc.getPage2().getPaging_Id() == pagingModel.
						getPaging_Id()) {
					tempLoc.setPage2(null);

					break;
				} else if (tempLoc.getPage3() != null && tempLoc.getPage3().getPaging_Id() == pagingModel.
						getPaging_Id()) {
					tempLoc.setPage3(null);

					break;
				} else {
					continue;
				}
			} else {

				continue;
			}
		}
		final ProgressDialog progressDialog = ProgressDialog.show(context, "", "paging recieved...");

		progressDialog.dismiss();
		// Redrawing after the slot is cleared makes getView rebuild that box with the empty-slot
		// look and click handler.
		notifyDataSetChanged();
	}

	/**
	 * Replaces the row that has the same location id; if no row matches, the new row is added
	 * instead.
	 */
	public void updateSimpleLocationWithPagingRow(SimpleLoctaionWithPaging simpleLoctaionWithPaging) {
		for (SimpleLoctaionWithPaging tempSimpleLocWithPage : objects) {
			if (tempSimpleLocWithPage.getLocation().getLocationID() == simpleLoctaionWithPaging.getLocation().
					getLocationID()) {
				// Removing inside the for-each is followed at once by break, so the iterator is
				// never advanced after the change and no ConcurrentModificationException is
				// thrown.
				objects.remove(tempSimpleLocWithPage);

				break;
			} else {
				continue;
			}
		}

		// The row is always appended at the end, so an updated location moves to the last position
		// in the list.
		objects.add(simpleLoctaionWithPaging);

		notifyDataSetChanged();
	}

	public void updateSimpleLocationWithPagingList(List<SimpleLoctaionWithPaging> simpleLoctaionWithPagings) {
		Log.e("Inside Adapter", "yahoooo");
		if (simpleLoctaionWithPagings != null) {

			notifyDataSetChanged();
		}
	}

	/**
	 * Decodes a Base64 string into a Bitmap. It returns null when decoding throws, for example
	 * IllegalArgumentException for bad Base64, and also when BitmapFactory cannot read the bytes
	 * and returns null itself.
	 */
	public Bitmap StringToBitMap(String image) {
		Bitmap bitmap =null;
		try {
			byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
			
		}
		return bitmap;
	}

	@Override
	public Context getContext() {
		// Returns the context given to the constructor, which getView uses to reach the layout
		// inflater.
		return context;
	}

    /**
     * It may be called from any thread: the work is posted with runOnUiThread, because the
     * adapter's views and the counter TextViews may only be changed on the UI thread.
     */
    public void updateDataSetModified()
    {

        ((Activity) context2).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {

                pageLocationAdapter.notifyDataSetChanged();

                // Every registered counter view gets the same count from PagingModelController,
                // and invalidate asks each one to redraw.
                List<TextView> textViewList = SimpleLocationWithPagingController.getControllerInstance().getTxtNotifyList();

                for (TextView tv : textViewList)
                {

                    tv.setText(Integer.toString(PagingModelController.getPagingModelControllerInstance().
                            getPagingNotificationCountFromList2()));
                    tv.invalidate();

                }

            }
        });



    }


    /**
     * Click handler for an empty slot-3 box. It holds the row item from bind time and checks page3
     * again when clicked, so a box filled after binding does nothing; otherwise it opens
     * StaffActivity with the row's location id.
     */
    public class OnPageBoxClickListener3 implements View.OnClickListener {

        private RelativeLayout bgPage;
        private SimpleLoctaionWithPaging i;
        public OnPageBoxClickListener3(RelativeLayout bgPage, SimpleLoctaionWithPaging i) {
            this.bgPage = bgPage;
            this.i = i;
        }

        @Override
        public void onClick(View view) {
            Log.e("Selected Box Is ","3");
            if (i.getPage3() == null) {
                Intent staffIntent = new Intent(context,
                        StaffActivity.class);

                PagingUtility pagingUtility = new PagingUtility();
                pagingUtility.setLocationId(i.getLocation().getLocationID());
                staffIntent.putExtra("pagingUtility", pagingUtility);

                ActivityNavigationHelper.startActivity((Activity) context,
                        staffIntent);
            }
        }
    }

    /**
     * Does the same as OnPageBoxClickListener3, but checks page2 of the held row item.
     */
    public class OnPageBoxClickListener2 implements View.OnClickListener {

        private RelativeLayout bgPage;
        private SimpleLoctaionWithPaging i;
        public OnPageBoxClickListener2(RelativeLayout bgPage, SimpleLoctaionWithPaging i) {
            this.bgPage = bgPage;
            this.i = i;
        }

        @Override
        public void onClick(View view) {
            Log.e("Selected Box Is ","2");
            if (i.getPage2() == null) {
                Intent staffIntent = new Intent(context,
                        StaffActivity.class);

                PagingUtility pagingUtility = new PagingUtility();
                pagingUtility.setLocationId(i.getLocation().getLocationID());
                staffIntent.putExtra("pagingUtility", pagingUtility);

                ActivityNavigationHelper.startActivity((Activity) context,
                        staffIntent);
            }
        }
    }

    /**
     * Does the same as OnPageBoxClickListener3, but checks page1, which getView binds to the box
     * whose views end in 3.
     */
    public class OnPageBoxClickListener implements View.OnClickListener {

        private RelativeLayout bgPage;
        private SimpleLoctaionWithPaging i;
        public OnPageBoxClickListener(RelativeLayout bgPage, SimpleLoctaionWithPaging i) {
            this.bgPage = bgPage;
            this.i = i;
        }

        @Override
        public void onClick(View view) {
            Log.e("Selected Box Is ","1");
            if (i.getPage1() == null) {
                Intent staffIntent = new Intent(context,
                        StaffActivity.class);

                PagingUtility pagingUtility = new PagingUtility();
                pagingUtility.setLocationId(i.getLocation().getLocationID());
                staffIntent.putExtra("pagingUtility", pagingUtility);

                ActivityNavigationHelper.startActivity((Activity) context,
                        staffIntent);
            }
        }
    }
}
