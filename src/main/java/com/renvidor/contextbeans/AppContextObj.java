/*
 * Process-wide holder of the current foreground Activity, used to tell the user when the server
 * socket drops. showDisconnectDialog acts only when ContextBeansCollection already holds a socket
 * and an Activity has been registered through setCurrentActivity. It then branches on network
 * status. With no internet, list data is cleared and the user is sent back to the login screen.
 * Otherwise, pressing Ok clears paging state and reconnects the socket using the same Activity.
 * The dialogs are built on whatever Activity was last registered, so callers must keep
 * setCurrentActivity current.
 */
package com.renvidor.contextbeans;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.renvidor.application.util.NetworkUtil;
import com.renvidor.login.activities.MainActivity;
import com.renvidor.setting.ClearData;
import com.renvidor.socketcommunication.PagingModelController;
import com.renvidor.viewPackage.activities.viewPagingActivity;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.websocket.ServerCommunicationWebSocket;

public class AppContextObj {

	/**
	 * Created on the first getAppContextObj call; setAppContextObj can replace it or set it to
	 * null, and the next get then builds a fresh instance.
	 */
	private static AppContextObj appContextObj = null;
	private Activity currentActivity = null;
	String messageServerDisconnect = "Error Connecting Server...Try Reconnecting ?";
	/**
	 * Text of the no-network dialog; the same wording is matched literally against NetworkUtil's
	 * status in alertForSocketDisconect.
	 */
	String status = "Not connected to Internet";

	public static AppContextObj getAppContextObj() {
		if (appContextObj == null)
			appContextObj = new AppContextObj();

		return appContextObj;
	}

	public static void setAppContextObj(AppContextObj appContextObj) {
		AppContextObj.appContextObj = appContextObj;
	}

	private AppContextObj() {

	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public void showDisconnectDialog() {
		// Any exception raised while checking state or showing the dialog is printed and
		// swallowed, so callers never see a failure.
		try {
			if(ContextBeansCollection.getContextBeansCollectionInstance().getServerCommunicationWebSocket() !=null)
			{
				Activity currContext = AppContextObj.getAppContextObj()
						.getCurrentActivity();
				if (currContext != null) {
					alertForSocketDisconect(currContext);
				}
			}
		}
		 catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void alertForSocketDisconect(final Context context) {
		// String.matches treats its argument as a regex, but this text has no special characters,
		// so it works as an exact whole-string comparison.
		if (NetworkUtil.getConnectivityStatusString(context).matches(
				"Not connected to Internet")) {
			alertForNetworkChange(context);
		} else {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
			builder1.setMessage(messageServerDisconnect);
			builder1.setCancelable(true);
			builder1.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							ClearPagingsRelevantStuff();
							// setServerCommunicationWebSocket ignores null, so a fresh socket
							// object is stored here when none exists; either way,
							// connectToServerSocket runs on the stored instance with this dialog's
							// Context.
							if (ContextBeansCollection.getContextBeansCollectionInstance()
									.getServerCommunicationWebSocket() == null) {
								ServerCommunicationWebSocket serverCommunicationWebSocket  = new ServerCommunicationWebSocket ();
							ContextBeansCollection.getContextBeansCollectionInstance().setServerCommunicationWebSocket(serverCommunicationWebSocket);
							ContextBeansCollection.getContextBeansCollectionInstance()
									.getServerCommunicationWebSocket()
									.connectToServerSocket(context);} else {
								ContextBeansCollection
										.getContextBeansCollectionInstance()
										.getServerCommunicationWebSocket()
										.connectToServerSocket(context);
							}

						}
					});

			AlertDialog alert11 = builder1.create();
			alert11.show();
		}
	}

	/**
	 * Clears the location pagings only when that list exists and empties the paging model list in
	 * place when it is non-null, then refreshes the adapter in every case.
	 */
	protected void ClearPagingsRelevantStuff() {
		if (SimpleLocationWithPagingController.getControllerInstance()
				.getSimpleLoctaionWithPagingList() != null) {
			
			SimpleLocationWithPagingController
			.getControllerInstance().removePagingsForSocketDisconnect();
		}
		if (PagingModelController.getPagingModelControllerInstance()
				.getPagingModelList() != null) {
			
			PagingModelController.getPagingModelControllerInstance()
					.getPagingModelList().clear();
		}
		SimpleLocationWithPagingController.getControllerInstance()
		.updateAdapter();

	}

	private void alertForNetworkChange(final Context context) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
		builder1.setMessage(status);
		// Not cancelable, so Ok is the only way to close it and the return-to-login path always
		// runs.
		builder1.setCancelable(false);
		builder1.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							ClearData clearData = new ClearData();
							clearData.emptyallLists();

						} catch (Exception e) {
						} finally {
							// The finally block runs even when emptyallLists throws. The user is
							// therefore always taken to MainActivity, with CLEAR_TOP removing
							// activities above it, and both the paging activity and this Activity
							// are finished. The cast requires the context to be an Activity.
							Intent reLogin = new Intent(context,
									MainActivity.class);

							viewPagingActivity
									.getViewPagingActivityInstance().finish();
							reLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(reLogin);

							((Activity) context).finish();
						}

					}

				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

}
