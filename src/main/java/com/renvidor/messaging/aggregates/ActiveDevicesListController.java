/*
 * Keeps one shared list of active DeviceWithZone entries, plus a grid adapter reference, in static
 * fields behind a lazily created singleton. setActiveDeviceList merges incoming devices by device
 * id. removeDeviceWithZone drops one entry by id. getActiveDeviceList returns the live list
 * itself, so callers share it and any change they make shows up here.
 */
package com.renvidor.messaging.aggregates;

import com.renvidor.messaging.adapter.CustomGridAdapterInMessaging;
import com.renvidor.utils.DeviceWithZone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActiveDevicesListController {

	/**
	 * Static, so every caller shares one list. It starts empty and non-null.
	 */
	private static List<DeviceWithZone> activeDeviceList = new ArrayList<DeviceWithZone>();
	private static ActiveDevicesListController ActiveDeviceControllerInstance = null;
	private static CustomGridAdapterInMessaging activeDeviceAdapter=null;
	
	public CustomGridAdapterInMessaging getActiveDeviceAdapter() {
		return activeDeviceAdapter;
	}

	public void setActiveDeviceAdapter(
			CustomGridAdapterInMessaging activeDeviceAdapter) {
		ActiveDevicesListController.activeDeviceAdapter = activeDeviceAdapter;
	}

	private ActiveDevicesListController() {
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static ActiveDevicesListController getInstance(){
		if(ActiveDeviceControllerInstance==null)
			ActiveDeviceControllerInstance=new ActiveDevicesListController();
		return ActiveDeviceControllerInstance;		
	}
	
	
	public void setActiveDeviceList(List<DeviceWithZone> activeDeviceListTemp){
		if(activeDeviceListTemp!=null){
			// When the list is empty, the caller's list object itself is adopted, so the caller's
			// later changes to it appear here.
			if(activeDeviceList.isEmpty()){
				activeDeviceList=activeDeviceListTemp;
			} else {
				// For each existing device, the first incoming device with the same id is removed
				// from the caller's list, and whatever is left is appended. For example, existing
				// ids 1,2 and incoming 2,3 leave only 3 to append, giving 1,2,3.
				List<DeviceWithZone> tempActiveList = ActiveDevicesListController.getInstance().getActiveDeviceList();
				for (DeviceWithZone deviceWithZoneOld : tempActiveList) {
					try {
						Iterator<DeviceWithZone> it = activeDeviceListTemp.iterator();
						while (it.hasNext()) {
							DeviceWithZone deviceWithZoneNew = it.next();
							if(deviceWithZoneNew.getDeviceId() == deviceWithZoneOld.getDeviceId()){
								it.remove();
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				activeDeviceList.addAll(activeDeviceListTemp);
			}
		}
	}
	
	public void addActiveDeviceInList(DeviceWithZone ActiveDevice){
		activeDeviceList.add(ActiveDevice);
	}
	
	public List<DeviceWithZone> getActiveDeviceList(){
		if(activeDeviceList!=null)
			return activeDeviceList;
		else
		   return null;
	}



	/**
	 * Removes only the first entry whose device id matches. If none matches, nothing changes.
	 */
	public void removeDeviceWithZone(DeviceWithZone deviceWithZone) {
		try{
			Iterator<DeviceWithZone> it = activeDeviceList.iterator();
	        while (it.hasNext()) {
	        	DeviceWithZone deviceWithZoneTemp = it.next();
	            if(deviceWithZoneTemp.getDeviceId() == deviceWithZone.getDeviceId()) {
	                    it.remove();
	                    break;
	            }
	        }
		}catch (Exception e) {
				e.printStackTrace();
		}
	}
	
}
