/*
 * Sends form-encoded POST requests to the server and returns the response body as a string, or
 * null when the request or the read fails. The request path comes from the first parameter pair,
 * and the current subscriber id is appended to every request.
 */
package com.renvidor.requestsender;

import com.google.gson.Gson;
import com.renvidor.contextbeans.Subscriber;
import com.renvidor.utils.ServerPaths;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpAsyncService {
	public HttpAsyncService() {	
	}

	public  String postData(List<NameValuePair> nameValuePair) {
		HttpClient httpclient = new DefaultHttpClient();
        // Appends to the caller's list, so the list must be mutable and gains one more pair on
        // each call. The id is sent as its Gson JSON form.
        nameValuePair.add(new BasicNameValuePair("subscriberId",new Gson().toJson(Subscriber.getSubscriberInstance().getSubscriberId())));
		// Example: if the first pair is PATH with value ServerPaths.CREATE_DEVICE, the URL is
		// SERVER_URL followed by that path. The PATH pair itself is still sent in the body.
		HttpPost httppost = new HttpPost(ServerPaths.SERVER_URL+ nameValuePair.get(0).getValue());
        String resultText = null;
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpEntity = response.getEntity();
			resultText=CovnertToString(httpEntity);
		} catch (ClientProtocolException e) {			
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		}
		// Reached after both success and a caught exception, so the client's connections are
		// released either way.
		httpclient.getConnectionManager().shutdown();
		return resultText;

	}
	/**
	 * Reads the body as UTF-8 and joins the lines with no separator, since readLine strips line
	 * terminators. This is harmless for JSON. A read error returns null.
	 */
	private String CovnertToString(HttpEntity httpEntity) {
		String json=null;
		try {
			InputStream is = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(        
					is, "UTF-8"));         
			StringBuilder sb = new StringBuilder();         
			String line = null;         
			while ((line = reader.readLine()) != null)           
			{             
				sb.append(line);         
			} 
			json= sb.toString();     
		} catch (UnsupportedEncodingException e) {     
		}catch (IOException e){
		}     
		return json;    
	}

}
