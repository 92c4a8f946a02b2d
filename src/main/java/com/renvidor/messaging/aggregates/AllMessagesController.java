package com.renvidor.messaging.aggregates;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton holding the message list.
 */
public class AllMessagesController {

	
		private static AllMessagesController threadModelControllerInstance=null;
		private List<AllMessagesModel> messageModelList=new ArrayList<AllMessagesModel>();
		
		
		private boolean flag=false;
	
		
		public List<AllMessagesModel> getAllMessagesList() {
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
			if(threadModelControllerInstance==null){
				threadModelControllerInstance=new AllMessagesController();
			}
			return threadModelControllerInstance;		
		}
		
		
		/**
		 * Copies the contents into the owned list, so later changes to the argument do not show
		 * here. A null argument throws NullPointerException.
		 */
		public void setAllMessagesList(List<AllMessagesModel> messageModelList1){
			messageModelList.clear();
			messageModelList.addAll(messageModelList1);
		}
		
		
	}
