/*
 * Records which staff members were picked as message recipients and the devices chosen for each.
 * Each entry is a Hashtable with "staff_id" (an Integer) and "devicesList" (a List of
 * DeviceWithZone), held in a static list that the private constructor creates.
 * getStaffWithDevicesList therefore returns null until getInstance has run once. Lookups and
 * removals act on the first entry with the given id. getAllActiveDevicesList flattens all device
 * lists into one new list.
 */
package com.renvidor.messaging.aggregates;

import com.renvidor.messaging.adapter.CustomGridAdapterInMessaging;
import com.renvidor.utils.DeviceWithZone;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SelectedStaffWithDevicesController {
	
	private static List<Hashtable> staffWithDevicesList;
	private static SelectedStaffWithDevicesController selectedStaffWithDevicesControllerInstence = null;
	private static CustomGridAdapterInMessaging activeDeviceAdapter=null;
	
	public static CustomGridAdapterInMessaging getActiveDeviceAdapter() {
		return activeDeviceAdapter;
	}

	public static void setActiveDeviceAdapter(
			CustomGridAdapterInMessaging activeDeviceAdapter) {
		SelectedStaffWithDevicesController.activeDeviceAdapter = activeDeviceAdapter;
	}
	
	public static List<Hashtable> getStaffWithDevicesList() {
		return staffWithDevicesList;
	}

	private SelectedStaffWithDevicesController() {
		// Assigns the static list, so any call to getInstance sets it up.
		staffWithDevicesList = new ArrayList<Hashtable>();
	}
	
	public static SelectedStaffWithDevicesController getInstance(){
		if(selectedStaffWithDevicesControllerInstence==null)
			selectedStaffWithDevicesControllerInstence=new SelectedStaffWithDevicesController();
		return selectedStaffWithDevicesControllerInstence;		
	}

	/**
	 * Always appends, so adding the same staff id twice makes two entries. The device list is
	 * stored as given, so removeDevice later changes the caller's list.
	 */
	public void addNewStaffWithDevices(int staff_id, List<DeviceWithZone> devices) {
		Hashtable tempDict = new Hashtable();
		tempDict.put("staff_id", Integer.valueOf(staff_id));
		tempDict.put("devicesList", devices);
		staffWithDevicesList.add(tempDict);
	}

	/**
	 * Returning right after remove means the for-each iterator is never advanced over the changed
	 * list.
	 */
	public boolean removeStaffWithDevices(int staff_id) {
		for (Hashtable item : staffWithDevicesList) {
			int m_staff_id = ((Integer) item.get("staff_id")).intValue();
			if (staff_id == m_staff_id) {
				staffWithDevicesList.remove(item);
				return true;
			}
		}
		return false;
	}

	/**
	 * The returned list is new, but the device objects are shared. A device listed under two staff
	 * members appears twice.
	 */
	public List<DeviceWithZone> getAllActiveDevicesList () {
		List<DeviceWithZone> devices = new ArrayList<DeviceWithZone>();
		for (Hashtable item : staffWithDevicesList) {
			List<DeviceWithZone> m_devices = (List<DeviceWithZone>) item.get("devicesList");
			for (DeviceWithZone device : m_devices) {
				devices.add(device);
			}
		}

		return devices;
	}

	public boolean searchStaff (int staff_id){
		for (Hashtable item : staffWithDevicesList) {
			int m_staff_id = ((Integer) item.get("staff_id")).intValue();
			if (staff_id == m_staff_id) {
				return true;
			}
		}
		return false;
	}

	public void clearStaffWithDevicesList(){
		staffWithDevicesList.clear();
	}

	/**
	 * Removes the first device with this id from the first staff entry that holds it, and drops
	 * the entry once its list is empty. For example, staff 5 with only device 9: removeDevice(9)
	 * removes both the device and staff 5's entry. The method returns at once after the change.
	 */
	public boolean removeDevice(int device_id) {
		for (Hashtable item : staffWithDevicesList) {
			List<DeviceWithZone> devices = (List<DeviceWithZone>) item.get("devicesList");
			for (DeviceWithZone device : devices) {
				int m_device_id = device.getDeviceId();
				if (m_device_id == device_id) {
					devices.remove(device);
					if (devices.size() == 0) {
						staffWithDevicesList.remove(item);
					}
					return true;
				}
			}
		}
		return false;
	}
}
