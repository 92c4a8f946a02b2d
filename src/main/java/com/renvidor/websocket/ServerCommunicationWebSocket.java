/*
 * Keeps one WebSocket connection to ServerPaths.WEB_SOCKET_PATH and wires its callbacks into the
 * app. On open it sends a LOGIN message for the logged-in user and device, and each incoming text
 * frame goes to SocketCommunicationLayer.setRecievedServerData. A close or an error broadcasts
 * ACTION_DISCONNECT to the current activity. The client sits in a static field, so the static
 * sendDataToSocketServer writes to whichever connection was opened last, and connectToServerSocket
 * has to run first because the field is null until then.
 */
package com.renvidor.websocket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renvidor.contextbeans.AppContextObj;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.socketcommunication.GenericMessageType_Modle;
import com.renvidor.socketcommunication.Login_Communication_Model;
import com.renvidor.socketcommunication.NotificationCode;
import com.renvidor.socketcommunication.ObserverUserAndDevice;
import com.renvidor.user.entities.UserModel;
import com.renvidor.utils.ServerPaths;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

public class ServerCommunicationWebSocket extends RuntimeException {

	public static final String ACTION_DISCONNECT ="com.sprc.sample.broadcast.action.TO_ACTIVITY";
	/**
	 * Shared by all instances and replaced on each connectToServerSocket call; the callbacks,
	 * sendDataToSocketServer and disconnectForcefully all use this one client.
	 */
	private static WebSocketClient serverSocket;
	private static Boolean isLoggedOut = false;
	private static String WEB_SOCKET_PATH = ServerPaths.WEB_SOCKET_PATH;
	private Context context = null;
	
	/**
	 * When true, onClose skips the disconnect broadcast; only disconnectForcefully changes it, so
	 * by default an unexpected close prompts.
	 */
	private boolean flag = false;

	public Context getContext() {
		return context;
	}


	
	public void connectToServerSocket(Context con){
		try {
			
			// Keep the context used by the communication layer
			context = con;
			// WebSocket connection initiated from here ....
			serverSocket= new WebSocketClient(new URI(WEB_SOCKET_PATH), new Draft_17()) {
				 @Override
				  public void onOpen( ServerHandshake handshake ) {

					 // Login frame: the logged-in UserModel and this device id, wrapped in a
					 // Login_Communication_Model inside a generic message coded LOGIN, serialized
					 // with null fields kept.
					 ContextBeansCollection ct=ContextBeansCollection.getContextBeansCollectionInstance();
						UserModel logInUser = ct.getLoginUserData();//userModeldata
						int dId = ct.getDevice().getDeviceObj().getDeviceId();
						ObserverUserAndDevice observerUserAndDevice = new ObserverUserAndDevice(logInUser, dId);
						GenericMessageType_Modle logObserverInfo = new GenericMessageType_Modle();
						Login_Communication_Model login=new Login_Communication_Model();
						login.setUserSessionInfo(observerUserAndDevice);
						logObserverInfo.setLoginCommunicationModel(login);
						logObserverInfo.setNotificationCode(NotificationCode.LOGIN);
						String genericMessageString = SocketCommunicationLayer.getGsonString(logObserverInfo);
					 
						Log.e("/././.", genericMessageString);
						serverSocket.send(genericMessageString);
				  }

				 @Override
				  public void onMessage(String msg) {

					 // Exceptions from parsing or dispatching are printed and swallowed here, so
					 // one bad frame does not escape the callback.
					 try {
						 	// Cast incoming JSON and update the server data 
						 	SocketCommunicationLayer.setRecievedServerData(msg);
						 	Log.e("Socket Response", msg);

						} catch (Exception e) {
						e.printStackTrace();
						}

				
				  }

				 @Override
				  public void onClose( int code, String reason, boolean wasClean ) {

					 // A close started by disconnectForcefully(true) stays silent; any other
					 // close, including one from the server, prompts.
					 if(!flag){
						 showPrompt();
					 }


				  }

				 @Override
				  public void onError( java.lang.Exception exception ) {

					 showPrompt();

				  }
			};


		} catch ( java.net.URISyntaxException ex ) {
			System.out.print("URISyntaxExceptionURISyntaxExceptionURISyntaxException"+ex);
		}


		// In Java-WebSocket, connect returns at once and the handshake runs on the client's own
		// thread, so onOpen and the login frame come later.
		serverSocket.connect();
		
		
	}

	
	
	
	/**
	 * The broadcast carries data=true and reaches only receivers holding
	 * com.renvidor.permission.BROADCAST; with no current activity it is dropped.
	 */
	protected void showPrompt() {
		
		Intent i = new Intent(ACTION_DISCONNECT);
	    i.putExtra("data", true);
	    Activity currContext = AppContextObj.getAppContextObj().getCurrentActivity();
	    if(currContext!=null){
	    	currContext.sendBroadcast(i, "com.renvidor.permission.BROADCAST");
	    }

		
	}




	/**
	 * Returns false when the socket is not connected, so callers can tell that nothing was sent.
	 */
	public static Boolean sendDataToSocketServer(String genericMessage)
    {
        try
        {
        	serverSocket.send(genericMessage);
        }
        catch (WebsocketNotConnectedException websocketNotConnectedException)
        {
        	
        	System.out.print("websocketNotConnectedExceptionwebsocketNotConnectedException"+websocketNotConnectedException);
            return false;
        }
        
        return true;
    }



	
	public boolean disconnectForcefully(boolean b) {
	    // turn the streaming off and close the server socket
		boolean bb = false;
		if (this.serverSocket != null) {
			// Set before close so onClose, which may run afterwards on the client's thread,
			// already sees it; the static client is closed but not cleared.
			flag = b;
			this.serverSocket.close();;
			// set the server socket to null in context
			ContextBeansCollection.getContextBeansCollectionInstance().setServerCommunicationWebSocket(null);
			bb = true;
		}
		else{
			bb=false;
		}
		return bb;
		
	}


}
