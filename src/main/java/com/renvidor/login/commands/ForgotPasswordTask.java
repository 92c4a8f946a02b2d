/*
 * Sends a forgot-password request for one user name off the main thread while a progress dialog is
 * shown. onPreExecute opens the dialog, doInBackground builds the path and username pairs and
 * posts them, and onPostExecute dismisses the dialog. The server reply is kept in serverResponse
 * and returned as the task result.
 */
package com.renvidor.login.commands;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.ServerPaths;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgotPasswordTask extends AsyncTask<String, Void, String> {

    private Context context;
    private HttpAsyncService httpAsyncService;
    private  ProgressDialog progressDialog;
    private String serverResponse;
    private List<NameValuePair> nameValuePair;
    private String userName = "";


    public ForgotPasswordTask(Context context,String userName) {
        this.context = context;
        this.userName = userName;

        httpAsyncService = new HttpAsyncService();
    }




    @Override
    protected void onPostExecute(String ack){

        progressDialog.dismiss();
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context,"","Please wait while your request is being sent ...");

    }


    @Override
    protected String doInBackground(String... params) {
        setRequestParameters();
        serverResponse = httpAsyncService.postData(nameValuePair);

        return serverResponse;
    }





    /**
     * Builds a fresh list on each call, so the request holds exactly two pairs.
     */
    public void setRequestParameters() {
        nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("PATH", ServerPaths.FORGOT_PASSWORD));
        nameValuePair.add(new BasicNameValuePair("username",userName));
    }

}
