package com.gallemex.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

//TODO: this needs to be completed...
public class CrashReporterService extends IntentService{

	/**
	 * Sends the crash log text and user ids to the clientLog endpoint as the query of a GET
	 * request.
	 */
	private final String TAG = "CrashReporterService";
	
	public CrashReporterService() {
		super("CrashReporterService");
	}

	
	@Override
	protected void onHandleIntent(Intent intent) {
		String szId = intent.getStringExtra("gallemexID");
		String fbId = intent.getStringExtra("facebookID");
		String szToken = intent.getStringExtra("token");
		
		String baseUrl = "http://api.scoreapp.example/rpc/User/clientLog/";
		
		if("http://api.scoreapp.example/rpc/".contains("devapi")){ // dev server
		}
		
		HashMap<String, String> arrayByKeys = new HashMap<String, String>();
		// A HashMap has no fixed iteration order, so this list sets the query order. It must list
		// each map key once.
		ArrayList<String> keysAsString = new ArrayList<String>();
		
		arrayByKeys.put("token", szToken);
		keysAsString.add("token");
		arrayByKeys.put("galleMexId", szId);
		keysAsString.add("galleMexId");
		arrayByKeys.put("facebookId", fbId);
		keysAsString.add("facebookId");
		arrayByKeys.put("errorMessage", intent.getStringExtra("crash_log_text"));
		keysAsString.add("errorMessage");
		
		
		// A missing extra becomes an empty value, for example "galleMexId=&facebookId=1".
		String urlToSend = urlGetencoderBuilder(baseUrl, arrayByKeys, keysAsString);
		String response = getOutputFromUrl(urlToSend);
		
		// the full url carries the token, so only the base url is logged
		Log.i(TAG, "urlSent:" + baseUrl);
		Log.i(TAG, "response:" + response);
		
	}
	
	
	/**
	 * the caller of this methods needs to make sure ALL KEYS EXIST AND THEY DONT BE NULL!
	 * @param baseUrl - the base url before the '?' sign
	 * @param arrayByKeys - the values, each stored under its key
	 * @param keysAsString - the keys, in the order they are added to the query
	 * @return the url with the encoded query appended
	 */
	public String urlGetencoderBuilder(String baseUrl, HashMap<String, String> arrayByKeys, ArrayList<String> keysAsString) {
		StringBuilder sb = new StringBuilder(baseUrl);
		// If any key is null, the base url is returned with no "?" and no query.
		if (noneOfTheKeysIsNull(keysAsString)) {
			sb.append("?");

			// The loop count comes from the map, but keys are read from the list. The list must
			// therefore be at least as long as the map.
			for (int i = 0; i < arrayByKeys.size(); i++) { // go through map
				try {
					sb.append(keysAsString.get(i)).append("=");

					if (arrayByKeys.get(keysAsString.get(i)) != null) {
						// A value like "a b&c" becomes "a+b%26c", so it cannot break the query.
						sb.append(URLEncoder.encode(arrayByKeys.get(keysAsString.get(i)), "UTF-8"));
					} else {
						sb.append("");
					}

					// There is no trailing '&'. Four keys give three separators.
					if (i != (arrayByKeys.size() - 1)) {
						sb.append("&");
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
	
	private boolean noneOfTheKeysIsNull(ArrayList<String> keysAsString) {

		for (int i = 0; i < keysAsString.size(); i++) { // one of the keys is
			// null
			if (keysAsString.get(i) == null) {
				Log.e("NullPointer", "one of the keys you passed to Connector.urlGetencoderBuilder is null!");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Sends a GET request to the url and returns the response body.
	 * @param what - the url.
	 * @return the output as a string, or null if no response stream was received
	 */
	private String getOutputFromUrl(String what) {

		InputStream is = null;
		String line = "";
		StringBuffer answer = new StringBuffer("");

		try {

			is = getHttpConnection(what);

		if (is!=null){
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));

			while ((line = rd.readLine()) != null) {
				answer.append(line);
			}

		} else {
			return null;
		}

		} catch (IOException e1) {
			Log.e("IOException", "on GetResponseTask.doInBackGround", e1);
			e1.printStackTrace();
		} finally {
			// Runs on every exit. On the null return the stream is null, so nothing is closed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e("IOException", "exception while trying to close stream in Connector class");
				}
			}
		}

		return answer.toString();
	}

	/**
	 * Returns a stream only for HTTP 200. Other codes and connect or read failures give null.
	 * Errors from building the URL or opening the connection reach the caller.
	 */
	private InputStream getHttpConnection(String urlString) throws IOException {
		InputStream in = null;
		int response = -1;

		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();

		try {
			// The cast only holds for http or https URLs.
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setRequestMethod("GET");
			
			httpConn.connect();

			response = httpConn.getResponseCode();

			if (response == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();
			}

		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
		}

		return in;
	}

	/**
	 * Posts the values form-encoded with the token in a "key" header. Returns "" on failure, and
	 * ends each response line with the system line separator.
	 */
	private String post_request(String Url, HashMap<String, String> objectsValuesByKeys, ArrayList<String> keysAsString, String szToken) {

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(Url);

		String result = "";
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			for (int i = 0; i < objectsValuesByKeys.size(); i++) {

				nameValuePairs.add(new BasicNameValuePair(keysAsString.get(i), objectsValuesByKeys.get(keysAsString.get(i))));

			}

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			httppost.setHeader("key", szToken);
			HttpResponse response = httpclient.execute(httppost);
			BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();

			result = sb.toString();

		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		}
		
		return result;
	}

	
	
	
}
