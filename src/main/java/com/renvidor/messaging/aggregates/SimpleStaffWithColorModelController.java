/*
 * Singleton holding the full staff-with-colour list in a static field. setStaffList adopts the
 * caller's list object and ignores null. addStaffInList appends to it. getStaffById scans it in
 * order.
 */
package com.renvidor.messaging.aggregates;

import com.renvidor.messaging.entities.SimpleStaffWithColor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimpleStaffWithColorModelController {

	private static List<SimpleStaffWithColor> staffList=new ArrayList<SimpleStaffWithColor>();
	private static SimpleStaffWithColorModelController staffModelControllerInstance=null;

	
	private SimpleStaffWithColorModelController() {
		
	}
	
	public static SimpleStaffWithColorModelController getStaffModelControllerInstance(){
		if(staffModelControllerInstance==null)
			staffModelControllerInstance=new SimpleStaffWithColorModelController();
		return staffModelControllerInstance;
		
	}
	
	public void setStaffList(List<SimpleStaffWithColor> staffListTemp){
		if(staffListTemp!=null)
			staffList=staffListTemp;
	}
	
	public void addStaffInList(SimpleStaffWithColor staffModel){
		staffList.add(staffModel);
	}
	
	public SimpleStaffWithColor getStaffById(int staffId){
		// Ids below -1 return null without searching. Otherwise the first staff entry with that id
		// is returned, or null if none matches.
		if(staffId>=-1){
			Iterator<SimpleStaffWithColor> it = staffList.iterator();
			while(it.hasNext())
				{
				SimpleStaffWithColor staffModel = it.next();
				if(staffModel.get_staffId()==staffId)
					return staffModel;
				}
		}
		return null;
		
	}
	public List<SimpleStaffWithColor> getStaffList(){
		if(staffList!=null)
			return staffList;
		else
		  return null;
	}
	
	
}
