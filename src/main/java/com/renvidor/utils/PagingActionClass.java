/*
 * Acknowledges a paging by id: takes its model from the shared paging controller, marks it
 * acknowledged, wraps it in a generic message and hands that to the socket layer.
 */
package com.renvidor.utils;

import android.util.Log;

import com.renvidor.socketcommunication.GenericMessageType_Modle;
import com.renvidor.socketcommunication.NotificationCode;
import com.renvidor.socketcommunication.PagingModel;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.websocket.SocketCommunicationLayer;

public class PagingActionClass {
	
	public void sendPagingAcknowledgement(int pagingId){
		// The looked-up model is used unchecked, so a null result throws on the next line.
		PagingModel pagingModel = PagingModelController.getPagingModelControllerInstance().getPagingModelById(pagingId);
		pagingModel.setNotificationCode(NotificationCode.ACKNOWLEDGE_PAGING);
		pagingModel.setPaging_Status(true);
		pagingModel.setAcknoledge_Id(6);
		Log.e("Ack paging id is ... " , "" + pagingModel.getPaging_icon_Id());
		GenericMessageType_Modle genericMessageType_Modle = new GenericMessageType_Modle();
		genericMessageType_Modle.setPagingModel(pagingModel);
		// The outer message is tagged PAGING while the model inside carries ACKNOWLEDGE_PAGING.
		genericMessageType_Modle.setNotificationCode(NotificationCode.PAGING);
		SocketCommunicationLayer.setSendServerData(genericMessageType_Modle);
		
		
		
	}

}
