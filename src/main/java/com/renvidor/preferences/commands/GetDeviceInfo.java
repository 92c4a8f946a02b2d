/*
 * Registers this device with the server on a background task and reports the outcome to the user.
 * onPreExecute runs on the UI thread, loading the default preferences and showing a progress
 * dialog. doInBackground then builds the form parameters, posts them through HttpAsyncService,
 * parses the JSON reply into a DeviceWithAck and either stores the new device and subscriber ids
 * or picks an error text. onPostExecute dismisses the progress dialog and shows a toast. The
 * caller's dialog is closed only on success. The task must be started with execute() so these
 * steps run in this order on their proper threads.
 */
package com.renvidor.preferences.commands;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.contextbeans.Device;
import com.renvidor.contextbeans.Subscriber;
import com.renvidor.device.entities.DeviceWithAck;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.GsonConverter;
import com.renvidor.utils.ServerPaths;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetDeviceInfo extends AsyncTask<String, Void, DeviceWithAck>{
	private ProgressDialog progressDialog;
	private Context context;
	private Device device;
	/**
	 * Written on the background thread and read by onPostExecute; it is shown as the toast text
	 * whenever registration fails.
	 */
	public String errorMessage = "";
	private Dialog dialog;
	private String serverResponse;
	private SharedPreferences mypreferences;
	private String pincode;
	private ArrayList<NameValuePair> nameValuePair;
    private HttpAsyncService httpAsyncService = new HttpAsyncService();

	public GetDeviceInfo(Context context, Device myDevice, Dialog dialog,String pincode) {
		this.context = context;
		this.device = myDevice;
        this.dialog=dialog;
        this.pincode=pincode;
	}


	@Override
	protected void onPreExecute() {
        // Loaded here rather than in the constructor; doInBackground relies on it, so running
        // doInBackground without this step leaves it null.
        mypreferences = PreferenceManager.getDefaultSharedPreferences(context);
		progressDialog = ProgressDialog.show(context, "",
				"Registering Your Device..");
	}

	@Override
	protected void onPostExecute(DeviceWithAck deviceWithAckObj) {
		progressDialog.dismiss();
        // Mirrors the success test in doInBackground, so the success toast appears exactly when
        // the ids were stored.
        if (deviceWithAckObj!=null && deviceWithAckObj.getDeviceObj()!=null && deviceWithAckObj.isDeviceAdded()) {
            Toast.makeText(context, "Device registered successfully !!", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }else{
            // On failure the caller's dialog stays open.
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
	}


	@Override
	protected DeviceWithAck doInBackground(String... params) {
        // Must run before postData, which takes the request path from the first pair and appends
        // subscriberId to this same list.
        setRequestParameters();
        serverResponse=httpAsyncService.postData(nameValuePair);
        // If the request failed, serverResponse is null and Gson returns null for null input,
        // which leads to the "Invalid Subscription Pin" branch.
        DeviceWithAck deviceWithAcknoledgment= getDeviceModelFromString(this.serverResponse);
        if(deviceWithAcknoledgment!=null) {
            boolean isDevAdded=deviceWithAcknoledgment.isDeviceAdded();
            if(isDevAdded && deviceWithAcknoledgment.getDeviceObj()!=null) {
                int prefDeviceId=deviceWithAcknoledgment.getDeviceObj().getDeviceId();
                String prefDeviceIdStr= Integer.toString(prefDeviceId);
                String prefdeviceName=deviceWithAcknoledgment.getDeviceObj().getDeviceName();
                int subsId=deviceWithAcknoledgment.getSubscriberId();
                // Each value is written with its own editor and a synchronous commit; ids are
                // stored as strings, e.g. device id 42 becomes "42".
                try {
                    SharedPreferences.Editor editor = mypreferences.edit();
                    editor.putString("DeviceId", prefDeviceIdStr);
                    editor.commit();
                    SharedPreferences.Editor editor2 = mypreferences.edit();
                    editor2.putString("DeviceName", prefdeviceName);
                    editor2.commit();
                    SharedPreferences.Editor editor3 = mypreferences.edit();
                    editor3.putString("SubscriberId", Integer.toString(subsId));
                    editor3.commit();
                    ContextBeansCollection contextBeansCollection =ContextBeansCollection.getContextBeansCollectionInstance();
                    contextBeansCollection.setDevice(deviceWithAcknoledgment);
                    Subscriber.getSubscriberInstance().setSubscriberId(subsId);
                }catch (Exception e){
                    e.printStackTrace();
                }    finally {
                    // Runs even when a store step throws, so the collection is flagged as
                    // populated once the server has acknowledged the device.
                    ContextBeansCollection.getContextBeansCollectionInstance().setPopulated(true);
                }
            }else{
                Log.d("Device added?", "isDeviceAdded False");
                ContextBeansCollection.getContextBeansCollectionInstance().setPopulated(false);
                errorMessage="";
                boolean checkPinValid= deviceWithAcknoledgment.isValidPin();
                boolean checkLimitExceeds= deviceWithAcknoledgment.isLimitExceeds();
                boolean checkSubscriberactive= deviceWithAcknoledgment.isSubscriberActive();
                boolean checkSubscriberDeleted= deviceWithAcknoledgment.isSubscriberDeleted();
                boolean checkDeviceAdded= deviceWithAcknoledgment.isDeviceAdded();

                // The first matching check wins: a reply with both an invalid pin and an exceeded
                // limit reports only "Invalid Subscription Pin".
                if(!checkPinValid){
                    errorMessage="Invalid Subscription Pin";
                }else if(!checkSubscriberactive){
                    errorMessage="Subscriber Is Currently Not Active";
                }else if(checkSubscriberDeleted){
                    errorMessage="Subscriber Is Deleted";
                }else if(checkLimitExceeds){
                    errorMessage="Device Limit Exceeded";
                }else if(!checkDeviceAdded){
                    errorMessage="Device Name Already Present";
                }
            }
        }else{
            errorMessage="Invalid Subscription Pin";
        }
		return deviceWithAcknoledgment;
	}

	/**
	 * Parse failures are logged and swallowed, so malformed JSON yields null instead of an
	 * exception.
	 */
	public DeviceWithAck getDeviceModelFromString(String serverResponse) {
		Gson gson = new Gson();
		Type type = new TypeToken<DeviceWithAck>() {
		}.getType();
		DeviceWithAck deviceRegisterResponse =null;
		try{
			deviceRegisterResponse=gson.fromJson(serverResponse, type);
		}catch(Exception e){
			Log.e("GSON Convert Exception",e.toString());
		}	
		return deviceRegisterResponse;		
	}

    /**
     * PATH must be the first pair, because postData builds the URL from index 0. With a null
     * device, only PATH is sent, plus the subscriberId that postData adds.
     */
    public void setRequestParameters(){
		nameValuePair= new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("PATH", ServerPaths.CREATE_DEVICE));
		if(device != null){
			String jsonString = GsonConverter.getGsonString(device, Device.class);
            nameValuePair.add(new BasicNameValuePair("jsonString", jsonString ));
            nameValuePair.add(new BasicNameValuePair("pin",pincode ));
		}	
    }
}
