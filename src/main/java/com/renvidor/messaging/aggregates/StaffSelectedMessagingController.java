package com.renvidor.messaging.aggregates;

import java.util.ArrayList;

/**
 * Lazily created singleton holding the ids of the staff already chosen for a new message.
 */
public class StaffSelectedMessagingController {

	private static StaffSelectedMessagingController ActiveDeviceControllerInstance = null;
	private ArrayList<Integer> activeDeviceList = new ArrayList<Integer>();

	private StaffSelectedMessagingController() {

	}

	public static StaffSelectedMessagingController getActiveDeviceControllerInstance(){
		if(ActiveDeviceControllerInstance==null)
			ActiveDeviceControllerInstance=new StaffSelectedMessagingController();
		return ActiveDeviceControllerInstance;
	}

	public ArrayList<Integer> getActiveDeviceList(){
		return activeDeviceList;
	}

}
