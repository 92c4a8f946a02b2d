/*
 * Checks login credentials against the server and returns the parsed LoginResponse. Before
 * building the request, it loads the shared Subscriber's id from default SharedPreferences when
 * the id is still 0. It then serializes the credentials to JSON and posts them with the login
 * path. onPreExecute and onPostExecute show and dismiss a "Logging in..." dialog around the
 * background work.
 */
package com.renvidor.login.commands;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvidor.contextbeans.Subscriber;
import com.renvidor.login.viewmodels.LoginCredentials;
import com.renvidor.login.viewmodels.LoginResponse;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.GsonConverter;
import com.renvidor.utils.ServerPaths;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginValidationTask extends AsyncTask<String, Void, LoginResponse> {

    private Context context;
    private HttpAsyncService httpAsyncService;
    private ProgressDialog progressDialog;
    private String serverResponse;
    private List<NameValuePair> nameValuePair;
    private LoginCredentials loginCredentials;

    public LoginValidationTask(Context context, LoginCredentials loginData) {
        this.loginCredentials = loginData;
        this.context = context;
        httpAsyncService = new HttpAsyncService();
    }


    @Override
    protected void onPostExecute(LoginResponse locList) {

        progressDialog.dismiss();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, "", "Logging in...");
    }


    @Override
    protected LoginResponse doInBackground(String... params) {
        setRequestParameters();
        serverResponse = httpAsyncService.postData(nameValuePair);
        return getLoginResponseFromString(serverResponse);
    }


    /**
     * Parses a LoginResponse. It logs the error and returns null for
     * malformed JSON, and Gson returns null for a null or empty reply.
     */
    public LoginResponse getLoginResponseFromString(String serverReaponse) {
        Gson gson = new Gson();
        Type responseback = new TypeToken<LoginResponse>() {
        }.getType();
        LoginResponse responseClass = null;
        try {
            responseClass = gson.fromJson(serverReaponse, responseback);
        } catch (Exception e) {
            Log.e("GSON Convert Exception", e.toString());
        }
        return responseClass;
    }


    public void setRequestParameters() {
        // The stored value is read only while the Subscriber singleton's id is 0, so an id that is
        // already set is never replaced.
        if(Subscriber.getSubscriberInstance().getSubscriberId()==0){
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // The id is stored as text; for example, "17" becomes 17. A missing key leaves the id
            // at 0. Text that is not an integer makes Integer.parseInt throw NumberFormatException
            // on the background thread.
            String subscriberIdString = pref.getString("SubscriberId",null);
            if(subscriberIdString != null)
                Subscriber.getSubscriberInstance().setSubscriberId(Integer.parseInt(subscriberIdString));
        }



        nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("PATH", ServerPaths.LOGIN_VALIDATION));
        // Without credentials, the request carries only the PATH pair.
        if (loginCredentials != null) {
            final String jsonString = GsonConverter.getGsonString(loginCredentials, LoginCredentials.class);
            nameValuePair.add(new BasicNameValuePair("jsonString", jsonString));
        }
    }

}
