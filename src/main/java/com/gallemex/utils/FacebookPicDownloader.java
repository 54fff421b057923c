package com.gallemex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.gallemex.network.Connector;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * 	This class is used to download profile pictures of facebook friends
 * 	It takes Facebook IDs and download it one by one and post it to registered listener
 * 
 * 	Note that it depends on Internet Connection speed which can be fast or slow 
 */
public class FacebookPicDownloader{
	/**
	 * Ids are downloaded one at a time in array order; currentIndex is the position of the next
	 * one.
	 */
	private String[] m_fbIds;
	private onPicIsReady picListener;
	private int currentIndex = 0;
	private int generation = 0;
	private boolean stopDownloading;
	private InputStream is;
	private Resources res;
	/**
	 * Multiplier for SQUARE pictures: with 3, the square side is 3 * 45 = 135 pixels.
	 */
	private int screenDensity = 3;
	private Connector connector;
	private boolean saveToCache;
	
	private int m_picSize;
	
	public static final int SMALL = 0;
	public static final int  LARGE= 1;
	public static final int  SQUARE = 2;
	
	public interface onPicIsReady {
		public void picIsReady(Bitmap pic, int index);
	}
	
	/**
	 * @param customSize
	 * @param fbIds
	 * @param cntxt
	 */
	public FacebookPicDownloader(int customSize, ArrayList<String> fbIds, Context cntxt) {
		m_picSize = customSize;
		m_fbIds = new String[fbIds.size()];
		fbIds.toArray(m_fbIds);
		res = cntxt.getResources();
	}
	
	/**
	 * 
	 * @param customeSize this is custome sizes for (FacebookPickDownload.LARGE, FacebookPickDownload.SMALL, FacebookPickDownload.SQUARE) 
	 * @param fbIds ids of facebook peoples
	 * @param screenDensity is used to get true size of square images containers
	 * @param theconnector main connector
	 * @param cache to save in memory if needed
	 */
	public FacebookPicDownloader(int customSize, String[] fbIds, int screenDensity, Connector theconnector, boolean cache) {
		m_picSize = customSize;
		m_fbIds = fbIds;
		connector = theconnector;
		this.screenDensity = screenDensity;
		saveToCache = cache;
	}
	
	/**
	 * Fragment that wants to get pics after download should register here
	 * @param obj
	 */
	public void registerForPicDownloadListener(Fragment obj) {
		
		if (obj != null) {
			res = obj.getResources();
		}
		
		try {
			
			picListener = (onPicIsReady)obj;
			
		} catch (ClassCastException cce) {
			Log.e("ClassCastException",obj.toString() + " must implement FacebookPickDownloader.onPicIsReady", cce);
		}
		
		
	}
	
	/**
	 * Activity that wants to get pics after download should register here
	 * @param obj
	 */
	public void registerForPicDownloadListener(Activity obj) {
		try {
			
			picListener = (onPicIsReady)obj;
			
		} catch (ClassCastException cce) {
			Log.e("ClassCastException",obj.toString() + " must implement FacebookPickDownloader.onPicIsReady", cce);
		}
	}
	
	/**
	 * This used to start downloading pics from the first id
	 */
	public void startDownloadPics() {
		// Always restarts at the first id and clears any earlier stop request.
		currentIndex = 0;
		stopDownloading = false;
		generation++;
		if (m_fbIds != null && m_fbIds.length > 0) {
			new GetFriendPic(0).execute(m_fbIds[0]);
		}		
	}
	
	/**
	 * Called after each picture is delivered, which chains the downloads so only one task runs at
	 * a time.
	 */
	public void loadNextPic() {
		currentIndex++;
		if (currentIndex < m_fbIds.length && stopDownloading == false) new GetFriendPic(currentIndex).execute(m_fbIds[currentIndex]);
	}
	
	/**
	 * this method used to Force pips downloading to stop (used before starting another download) 
	 */
	public void stopDownloading() {
		// Closing the shared stream interrupts a decode that is in progress; the flag then stops
		// delivery and chaining.
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				Log.e("IOException", "while trying to close IS in FacebookPicDownloader", e);
			}
		}
		
		stopDownloading = true;
	}
	
	private class GetFriendPic extends AsyncTask<String, Void, Bitmap> {
		
		private int index;
		private final int taskGeneration = generation;
		private InputStream stream;

		public GetFriendPic(int index) {
			this.index = index;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bm = null;
			String endPoint = "";
			if (params[0] != null && !params[0].equals("")) {
				switch (m_picSize) {
				case SMALL :
					endPoint = "http://graph.facebook.com/" + params[0] + "/picture?type=small";
					break;
				case LARGE :
					endPoint = "http://graph.facebook.com/" + params[0] + "/picture?type=large";
					break;
				case SQUARE :
					// The width and height scale with screen density so square pictures fill their
					// containers.
					int squareSize = screenDensity * 45;
					endPoint = "http://graph.facebook.com/" + params[0] + "/picture?width=" + squareSize + "&height=" + squareSize;
					break;
				}
				
				//before downloading url check if its downloaded before using mem cache
				bm = connector != null ? connector.getBitmapFromMemCache(params[0]) : null;
				if (bm == null) {		
					try {
						stream = fetch(endPoint);
						is = stream;
						bm = BitmapFactory.decodeStream(stream);
						//save the result in cache
						if (FacebookPicDownloader.this.saveToCache && res != null) connector.addBitmapToMemoryCache(params[0], bm, res);
					} catch (Exception e) {
						Log.e("Connector" , "Exception while decoding stream", e);
						bm = null;
					}
				}
			}
			return bm;
		}
		
		private InputStream fetch(String address) throws MalformedURLException,IOException {
		    HttpGet httpRequest = new HttpGet(URI.create(address) );
		    HttpClient httpclient = new DefaultHttpClient();
		    HttpResponse response = (HttpResponse)httpclient.execute(httpRequest);
		    HttpEntity entity = response.getEntity();
		    BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		    InputStream instream = bufHttpEntity.getContent();
		    return instream;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Without a listener, or after a stop, the chain ends here and no later ids are
			// fetched.
			if (picListener != null && stopDownloading == false && taskGeneration == generation) {
				picListener.picIsReady(result, index);
				loadNextPic();
			}
			try {
				if (stream != null) stream.close();
			} catch (IOException e) {
				
			}
		}		
	}
}
