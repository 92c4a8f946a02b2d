/*
 * Fetches the devices logged in for the current user and returns them without the device this app
 * runs on. doInBackground posts the user id, parses the JSON reply into Device objects and removes
 * the current device by id, reading both ids from the shared ContextBeansCollection instance.
 * onPreExecute and onPostExecute show and dismiss a progress dialog around that work.
 */
package com.renvidor.login.commands;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.contextbeans.Device;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.ServerPaths;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetLoggedInDevicesTask extends AsyncTask<String, Void, List<Device>> {

    private Context context;
    private HttpAsyncService httpAsyncService;
    private  ProgressDialog progressDialog;
    private String serverResponse;
    private List<NameValuePair> nameValuePair;
    private List<Device> activeDevicesList = new ArrayList<Device>();


    public GetLoggedInDevicesTask(Context context, int activeDevices) {
        this.context = context;

        httpAsyncService = new HttpAsyncService();
    }




    @Override
    protected void onPostExecute(List<Device> locList){

        progressDialog.dismiss();
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context,"","");
    }


    @Override
    protected List<Device> doInBackground(String... params) {
        setRequestParameters();
        serverResponse = httpAsyncService.postData(nameValuePair);
        // Parsing yields null for malformed JSON, and Gson also returns null for a null or empty
        // reply, which is why the filter below checks for null.
        activeDevicesList = getactiveDevicesListFromString(serverResponse);




        // Leave the current device out of the list
        if(activeDevicesList!=null && activeDevicesList.size() > 0 ){
            Iterator<Device> it = activeDevicesList.iterator();
            // Stops at the first device whose id equals the current device's id, so a second entry
            // with that id stays in the list.
            while(it.hasNext()) {
                final Device deviceObj = it.next();
                if(deviceObj.getDeviceId() == ContextBeansCollection.getContextBeansCollectionInstance().getDevice().getDeviceObj().getDeviceId()) {
                    it.remove();
                    break;
                }
            }

        }

        return activeDevicesList;
    }



    /**
     * A TypeToken is needed because a generic List's element type is erased at runtime. Malformed
     * input is logged and yields null.
     */
    public List<Device> getactiveDevicesListFromString(String serverReaponse) {
        Gson gson = new Gson();
        Type responseback = new TypeToken<List<Device>>() {
        }.getType();
        List<Device> responseClass = null;
        try {
            responseClass = gson.fromJson(serverReaponse, responseback);
        } catch (Exception e) {
            Log.e("GSON Convert Exception", e.toString());
        }
        return responseClass;
    }


    public void setRequestParameters() {
        nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("PATH", ServerPaths.LOGGED_IN_DEVICES));
        // The jsonString parameter carries only the user id as decimal text; for example, user 42
        // is sent as "42".
        final String jsonString = Integer.toString(ContextBeansCollection.getContextBeansCollectionInstance().getLoginUserData().getUserID());
        nameValuePair.add(new BasicNameValuePair("jsonString",jsonString));
        System.out.println(jsonString);
    }

}
