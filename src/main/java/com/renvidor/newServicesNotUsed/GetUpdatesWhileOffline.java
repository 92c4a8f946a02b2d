package com.renvidor.newServicesNotUsed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.renvidor.contextbeans.Subscriber;
import com.renvidor.requestsender.HttpAsyncService;
import com.renvidor.utils.GsonConverter;

import java.sql.Timestamp;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the stored timestamp and resolves to true only when the server replies exactly "true".
 */
public class GetUpdatesWhileOffline extends AsyncTask<String, Void, Boolean> {
	/**
	 * context of activity
	 */
	private Context context;
	private HttpAsyncService httpAsyncService;
	/**
	 * Holds a list of NameValuePair obj needed to send the request
	 */
	private ArrayList<NameValuePair> nameValuePair;
	/**
	 * Reference for a progressDialog
	 */
	private ProgressDialog progressDialog;
	private String serverResponse;
	private Timestamp timstamp;
	public GetUpdatesWhileOffline(Context context,Timestamp timestamp) {
		super();
		this.context = context;
		this.httpAsyncService =new HttpAsyncService();
		this.timstamp =timestamp;		
	}
	@Override
	protected void onPostExecute(Boolean bool) {
		// The dialog is never shown by this task, so it may be absent
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	}
	@Override
	protected Boolean doInBackground(String... arg0) {
		setRequestParameters();
		serverResponse = httpAsyncService.postData(nameValuePair);
		// matches() needs the whole response to equal "true", so surrounding whitespace, any other
		// text, or a null response from a failed post gives false.
		if(serverResponse!=null && serverResponse.matches("true")) {
			return true;
		}		
		return false;
	}
	/**
	 * Function setting the request parameters for matching with the local time.
	 */
	public void setRequestParameters(){		
		nameValuePair = new ArrayList<NameValuePair>();		
		nameValuePair.add(new BasicNameValuePair("PATH", "MatchWithLocalTime"));				
		String s=  GsonConverter.getGsonString(timstamp,Timestamp.class);		
		nameValuePair.add(new BasicNameValuePair("timestamp", s));
		String subscriberId=Integer.toString(Subscriber.getSubscriberInstance().getSubscriberId());
	    nameValuePair.add(new BasicNameValuePair("subscriberId", subscriberId));
		
	}
	

}
