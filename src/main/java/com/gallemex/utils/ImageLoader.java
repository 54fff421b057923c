/*
 * Downloads a list of image URLs one after another on a background AsyncTask and hands each
 * decoded bitmap to the registered listeners on the main thread. The constructors choose which of
 * the URLs, page, ids, created flag and index table are set. startDownloading stores the main
 * listener and starts the task. The task's progress callback adds the global position, the tag,
 * the created flag and, when ids are given, the id at that position. Both unregister methods set
 * stopDownloading, which ends the loop before the next URL, and they also cancel the running task.
 */
package com.gallemex.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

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

public class ImageLoader {
	private GetPics picAsync;
	private boolean stopDownloading;
	private ArrayList<String> urls;
	private boolean isCreated;
	private String Tag;
	/**
	 * Offsets published positions by 20 per page.
	 */
	private int page=0;
	private ArrayList<String> ids;
	/**
	 * Maps a position to the index passed to onPicReadyWithIndex.
	 */
	private int[] indexes;
	
	public ImageLoader(ArrayList<String> urls) {
		this.urls = urls;
		}

    
	public ImageLoader(ArrayList<String> urls,int page) {
		this.urls = urls;
		this.page = page;
		}
	public ImageLoader(ArrayList<String> userImageUrls, ArrayList<String> ids) {
		this.urls = userImageUrls;
		this.ids=ids;
		}
	public ImageLoader(ArrayList<String> urls, boolean isCreated) {
		this.urls = urls;
		this.isCreated = isCreated;
		}
	public ImageLoader(boolean isCreated) {
			this.isCreated = isCreated;
	}
	public ImageLoader(int[] indexes) {
		this.indexes = indexes;
	}
	public ImageLoader(ArrayList<String> userImageUrls, int publicPage,ArrayList<String> ids) {
	    this(userImageUrls,ids);
		this.page =publicPage;
	    
	}
	

	
	/**
	 * Blocking call, used only from the background loop. It creates a new DefaultHttpClient each
	 * time and buffers the whole response body in memory before returning its stream.
	 */
	private static InputStream fetch(String address) throws MalformedURLException,
			IOException {
		HttpGet httpRequest = new HttpGet(URI.create(address));
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = (HttpResponse) httpclient.execute(httpRequest);
		HttpEntity entity = response.getEntity();
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		InputStream instream = bufHttpEntity.getContent();
		return instream;
	}
	
	private onPicIsReady picListenr;
	private onPicReadyWithIndex picWithIndexListner;
	public interface onPicIsReady {
		public void picIsReady(Bitmap pic, int index,boolean isCreated,String TAG,String Group_id);
	}
	public interface onPicReadyWithIndex {
		public void picIsReady(Bitmap pic, int index,int position);
	}
	/**
	 * Each call creates a new GetPics over the current urls list; it does not cancel a task
	 * started earlier.
	 */
	public void startDownloading(onPicIsReady picListen) {
		this.picListenr = picListen;
		picAsync = new GetPics(urls);
		picAsync.execute();
	}
	
	public boolean isStopDownloading() {
		return stopDownloading;
	}

	public void setStopDownloading(boolean stopDownloading) {
		this.stopDownloading = stopDownloading;
	}

	/**
	 * Does the same three things as unregisterImageLoaderListener; only the order differs.
	 */
	public void unRegisterForImageLoaderListener()
	{
		this.stopDownloading = true;
		if (picAsync != null) picAsync.cancel(true);
		this.picListenr = null;
	}
	public void registerForImageLoaderListener(Fragment obj)
	{
		// Unlike registerForImageLoaderWithIndex, the cast is not caught, so an object without
		// onPicIsReady throws ClassCastException to the caller.
		picListenr =(onPicIsReady) obj;
		
	}
	
	public void registerForImageLoaderListenerInActivity(Activity obj)
	{
		picListenr =(onPicIsReady) obj;
		
	}
	public void registerForImageLoaderWithIndex(Activity obj)
	{
		 try
		 {
		 picWithIndexListner = (onPicReadyWithIndex)obj;
		 }
		 catch(ClassCastException ccex)
		 {
			 Log.e("error", "cannot cast onPicReadyWithIndex");
		 }
	}
	
	public void unregisterImageLoaderListener() {
		this.stopDownloading = true;
		this.picListenr = null;
		if (picAsync != null) picAsync.cancel(true);
	}

	public void stopDownloading() {
		this.stopDownloading = false;
	}
	

	
	public ArrayList<String> getUrls() {
		return urls;
	}

	public void setUrls(ArrayList<String> urls) {
		this.urls = urls;
	}

	public void setTag(String Tag) {
		this.Tag = Tag;
	}

	public void setPage(int page) {
		this.page = page;
	}
	
	private class GetPics extends AsyncTask<Void, ImageInfo, Void> {

		private ArrayList<String> urlList;
		
		public GetPics(ArrayList<String> urls) {
			this.urlList = urls;
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// The flag is checked before each URL, so a stop takes effect between downloads, not
			// during one.
			for (int i = 0 ; i < urlList.size() && !stopDownloading; i++) {
				if (urlList.get(i) != null && !urls.get(i).equals("")) {
					try {
						// With page 2 and i 3 the published position is 2*20+3=43. A bitmap that
						// fails to decode comes back as null and is still published, while a
						// network exception skips that item.
						Bitmap bm = BitmapFactory.decodeStream(fetch(urlList.get(i)));
						// positions are global across pages of 20 items
						publishProgress(new ImageInfo(page * 20 + i, bm));
					} catch (Exception e) {
						Log.e("Connector" , "Exception while decoding stream", e);
					}
				}
			}
			
			return null;
		}

		@Override
		protected void onProgressUpdate(ImageInfo... values) {
			super.onProgressUpdate(values);
			if(picListenr!=null)
				picListenr.picIsReady(values[0].pic, values[0].position,isCreated,Tag,ids!=null?values[0].position<ids.size()?ids.get(values[0].position):"":"");
			if(picWithIndexListner!=null)
			  picWithIndexListner.picIsReady(values[0].pic, indexes[values[0].position],values[0].position);
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

	/**
	 * Carries one result from the background loop to onProgressUpdate.
	 */
	private class ImageInfo {

		int position;
		Bitmap pic;

		public ImageInfo(int position, Bitmap pic) {
			this.position = position;
			this.pic = pic;
		}
	}
	

}
