/*
 * Singleton holding the full list of ZingMessage objects and one boolean flag. setAllMessagesList
 * replaces the list's contents as a whole.
 */
package com.renvidor.messaging.aggregates;

import com.renvidor.messaging.entities.ZingMessage;

import java.util.ArrayList;
import java.util.List;

public class AllMessagesController {

	
		private static AllMessagesController allMessagesControllerInstance=null;
		private List<ZingMessage> messageModelList=new ArrayList<ZingMessage>();
		
		
		private boolean flag=false;
	
		
		public List<ZingMessage> getAllMessagesList() {
			// Returns the live list, so a caller's reference reflects later calls to
			// setAllMessagesList.
			return messageModelList;
		}

		private AllMessagesController() {
			
		}
		
		public boolean isFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		public static  AllMessagesController getMessageModelControllerInstance(){
			if(allMessagesControllerInstance==null){
				allMessagesControllerInstance=new AllMessagesController();
			}
			return allMessagesControllerInstance;		
		}
		
		
		/**
		 * Clears and refills the same list object, so references already handed out stay current.
		 * A null argument empties the list and then throws from addAll.
		 */
		public void setAllMessagesList(List<ZingMessage> messageModelList1){
			messageModelList.clear();
			messageModelList.addAll(messageModelList1);
		}
		
		
	}
