/*
 * Asks the server to log out a chosen set of devices. doInBackground serializes the constructor's
 * list to JSON, sends it as the jsonString parameter with the log-out path, and returns that same
 * list rather than anything parsed from the reply. A progress dialog is shown from onPreExecute
 * until onPostExecute.
 */
package com.renvidor.login.commands;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvidor.contextbeans.Device;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.ServerPaths;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoggedOutDevicesTask extends AsyncTask<String, Void, List<Device>> {

    private Context context;
    private HttpAsyncService httpAsyncService;
    private  ProgressDialog progressDialog;
    private String serverResponse;
    private List<NameValuePair> nameValuePair;
    private List<Device> logOutDevicesList = new ArrayList<Device>();


    public LoggedOutDevicesTask(Context context, List<Device> logOutDevicesList) {
        this.context = context;
        // The list is kept by reference, so its contents when setRequestParameters runs are what
        // gets sent.
        this.logOutDevicesList = logOutDevicesList;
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
        

        return logOutDevicesList;
    }



    /**
     * Parses a JSON array of devices, logging the error and returning null for malformed input.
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
        nameValuePair.add(new BasicNameValuePair("PATH", ServerPaths.LOG_OUT_DEVICES));
        // With a null list only the PATH pair is posted, with no jsonString parameter; Gson writes
        // an empty list as "[]".
        if(logOutDevicesList != null){
            Type listOfTestObject = new TypeToken<List<Device>>(){}.getType();
            Gson gson = new Gson();
            final String jsonString = gson.toJson(logOutDevicesList, listOfTestObject);
            nameValuePair.add(new BasicNameValuePair("jsonString",jsonString));
            System.out.println(jsonString);
        }
    }

}
