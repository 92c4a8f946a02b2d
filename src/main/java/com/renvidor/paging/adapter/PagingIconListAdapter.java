/*
 * Renders paging icons as image buttons in a list and turns a tap on one into a paging request.
 * getView inflates or reuses a row, shows the item's bitmap and attaches a listener bound to that
 * item. The listener writes the icon id into the shared PagingUtility, sets its flag and calls
 * DoPagingMethod. DoPagingMethod sends the request and opens viewPagingActivity, and then the
 * hosting Activity is finished. The PagingUtility is the same object the popup uses, so its flag
 * also gates the popup's no-icon button.
 */
package com.renvidor.paging.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.renvidor.R;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.socketcommunication.GenericMessageType_Modle;
import com.renvidor.socketcommunication.NotificationCode;
import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.utils.PagingUtility;
import com.renvidor.viewPackage.activities.viewPagingActivity;
import com.renvidor.viewPackage.entities.PagingIconViewModel;
import com.renvidor.websocket.SocketCommunicationLayer;

import java.util.List;

public class PagingIconListAdapter extends ArrayAdapter<PagingIconViewModel>
{
	private Context context;
	private List<PagingIconViewModel> pagingIconViewModelList;
	private PagingUtility pagingUtility;
	/**
	 * Time of the last accepted tap, in elapsedRealtime milliseconds. It is one field shared by
	 * every row's listener, so a tap on any icon blocks taps on all icons for 1000 ms; starting at
	 * 0 lets the first tap through once the device has been up for more than a second.
	 */
	private long mLastClickTime=0;

	public PagingIconListAdapter(Context context, int textViewResourceId,List<PagingIconViewModel> objects, PagingUtility pagingUtility) 
	{
		super(context, textViewResourceId, objects);
		this.context = context;
		// Kept by reference: getCount, getItem and getView all read this list directly.
		this.pagingIconViewModelList = objects;
		this.pagingUtility = pagingUtility;
	}

	@Override
	public int getCount() 
	{
		return pagingIconViewModelList.size();
	}

	@Override
	public PagingIconViewModel getItem(int position) 
	{
		return pagingIconViewModelList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The row position doubles as the id, so an id follows the position and not the item if
		// the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// A null convertView means no recycled row is available, so one is inflated from
		// paging_icon_row. Otherwise the recycled row is reused and its button is set up again
		// below.
		if (convertView == null) 
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.paging_icon_row, parent, false);
		}
		
		// get current item to be displayed
		final PagingIconViewModel currentItem = pagingIconViewModelList.get(position);

		if (currentItem != null) 
		{
			ImageButton button = (ImageButton) convertView.findViewById(R.id.paging_icon_image_btn);

			final int ItemPosition = position;
			final PagingIconViewModel selectedPagingIconviewModel = pagingIconViewModelList.get(ItemPosition);
			if(currentItem.getPagingIconImage() != null)
			{
				button.setImageBitmap(currentItem.getPagingIconImage());
			}
			
			// Setting a new listener replaces the one a recycled button carried, binding the
			// button to the item at this position.
			button.setOnClickListener(new onPageIconSelectListener(button,selectedPagingIconviewModel,ItemPosition));
			
		}
		return convertView;
	}

	/**
	 * Builds a DO_PAGING PagingModel from the utility's location, staff, priority and icon id,
	 * plus the current zone and this device's id. It wraps that model in a PAGING message, passes
	 * it to SocketCommunicationLayer.setSendServerData and opens viewPagingActivity.
	 * REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one. A null
	 * utility sends nothing.
	 */
	protected void DoPagingMethod(PagingUtility pagingUtility) {
		if(pagingUtility != null)
		{
			GenericMessageType_Modle generic = new GenericMessageType_Modle();
			PagingModel pagingModel = new PagingModel();
			
			pagingModel.setLocation_id(pagingUtility.getLocationId());
			pagingModel.setStaff_Id(pagingUtility.getStaffId());
			pagingModel.setPriority(pagingUtility.isPriority());
			pagingModel.setPaging_icon_Id(pagingUtility.getPagingIconId());
			pagingModel.setZone_Id(ContextBeansCollection.getContextBeansCollectionInstance().getZoneModel().getZoneId());
			pagingModel.setSender_Id(ContextBeansCollection.getContextBeansCollectionInstance().getDevice().getDeviceObj().getDeviceId());
			pagingModel.setNotificationCode(NotificationCode.DO_PAGING);

			generic.setPagingModel(pagingModel);
			generic.setNotificationCode(NotificationCode.PAGING);
			
			SocketCommunicationLayer.setSendServerData(generic);
			
			Intent intent = new Intent(context,viewPagingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Per-row click handler holding the button, item and position captured when the row was bound.
	 */
	private class onPageIconSelectListener implements View.OnClickListener
	{
		private ImageButton imageButton;
		private PagingIconViewModel pagingIconViewModel;
		private int position;
		
		public onPageIconSelectListener(ImageButton imageButton,PagingIconViewModel pagingIconViewModel,int position)
		{
			this.imageButton = imageButton;
			this.pagingIconViewModel = pagingIconViewModel;
			this.position = position;
		}
		
		@Override
		public void onClick(View v)
		{
			// mis-clicking prevention, using threshold of 1000 ms
			if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
				return;
			}
			// A flag set by an earlier request, from here or from the popup, stops any further
			// request through this utility.
			if(pagingUtility.isFlag()){ return;}
			
			// The time is recorded only after both gates pass, so rejected taps don't extend the
			// one-second window.
			mLastClickTime = SystemClock.elapsedRealtime();
			// Disabling the button stops repeat taps on it while the Activity finishes.
			imageButton.setEnabled(false);
			imageButton.setClickable(false);

			Log.d("", "It works at position = "+position);
			// The icon id must be written before DoPagingMethod copies it into the PagingModel.
			pagingUtility.setPagingIconId(pagingIconViewModel.getPagingIconModelId());
			pagingUtility.setFlag(true);
			PagingIconListAdapter.this.DoPagingMethod(pagingUtility);
			((Activity)context).finish();
		}
		
	}
}
