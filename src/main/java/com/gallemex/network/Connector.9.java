package com.gallemex.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.gallemex.R;
import com.gallemex.app.SzApplication;
import com.gallemex.classes.FBFriend;
import com.gallemex.classes.Friend;
import com.gallemex.classes.Notification;
import com.gallemex.classes.PicsIndexManager;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.classes.User;
import com.gallemex.enums.DownloadPicDefiner;
import com.gallemex.jsonparser.FBParser;
import com.gallemex.utils.FBUtilities;
import com.gallemex.utils.ImageCache;
import com.gallemex.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds session state, loaded lists and image cache access, and drives the per-list picture
 * download chains through the listeners below.
 */
public class Connector implements FBParser.onFriendParsingIsComplete,
		FBUtilities.onInvitablePasingComplete {

	private String language;
	private String languageLocale;
	private String locale;
	private boolean isRtl;
	private User userInfo;
	private String gallemexToken = "";
	private String gcmRegistrationId;
	private boolean isNotificationPicDownloadComplete;
	ImageCache imageCache;
	private String galleMexId;
	private boolean runningOnProductionServer;
	private boolean isCheckedVersionAlready = false;
	private Activity currentActivity;

	private onactivePicIsReady activePicListener;
	private Resources res;
	private onhistoryPicIsReady historyPicListener;
	private onInvitationsCreatorsPicIsReady invitationPicDownloadListener;
	private onNotificationPicReady ntfPicReadyListener;
	private onPositionPicIsReady positionPicListener;
	private onNotifiactionPicsDownloadComplete ntfPicComplteListener;
	private onFriendsPicDownloadListener friendPicDownloadListener;

	private PicsIndexManager indexManager;

	private Activity activity;

	private ArrayList<Notification> allNotifications;
	private ArrayList<TournamentInfo> unitActiveList;
	private ArrayList<TournamentInfo> historyList;
	private ArrayList<TournamentInfo> allInvitations;
	private ArrayList<FBFriend> friends;
	private boolean friendPicsDownloadCompleted;
	private boolean activePicDownloadCompleted;
	private boolean historyPicDownloadCompleted;
	private boolean invitationPicDownloadCompleted;
	/**
	 * When set, stops each picture chain from requesting its next index. The picture currently
	 * downloading still completes.
	 */
	private boolean stopDownloadingPics;

	public void sendGoogleAnalyticsEventSimple(String category, String action) {
		Tracker t = ((SzApplication) activity.getApplication())
				.getTracker(SzApplication.TrackerName.APP_TRACKER);
		// events are only reported when running against the production server
		if (runningOnProductionServer)
			t.send(new HitBuilders.EventBuilder().setCategory(category)
					.setAction(action).build());
	}

	private void commitLangToPrefs(String langString) {
		// Without an activity, the language is silently not saved.
		if (activity != null) {
			SharedPreferences sharedpreferences = activity.getSharedPreferences(
					"MyPrefs", 0);
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("lang", langString);
			editor.apply();
		}
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String lang) {
		// Null or empty values are ignored, so the previous language is kept.
		if (lang != null && !TextUtils.isEmpty(lang))
			language = lang;
	}

	public String getLanguageLocal() {
		return languageLocale;
	}

	public boolean isRtl() {
		return isRtl;
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap, Resources res) {
		if (key != null && bitmap != null && imageCache != null)
			imageCache.addBitmapToCache(key, new BitmapDrawable(res, bitmap));
	}

	public void addBitmapToDiskCacheEvenIfExist(String key, Bitmap bitmap,
			Resources res) {
		if (key != null && bitmap != null && imageCache != null)
			imageCache.addToDiskCacheEvenIfExist(key, new BitmapDrawable(res,
					bitmap));
	}

	public void addBitmapToMemoryCacheOnly(String key, Bitmap bitmap,
			Resources res) {
		if (key != null && bitmap != null && imageCache != null)
			imageCache.addBitmapOnlyToMemoryCache(key, new BitmapDrawable(res,
					bitmap));
	}

	public Bitmap getBitmapFromMemCache(String key) {
		Bitmap bitmap = null;

		if (key != null) {
			// Unlike the add methods, this assumes imageCache is non-null.
			BitmapDrawable d = imageCache.getBitmapFromMemCache(key);
			if (d != null)
				bitmap = d.getBitmap();
		}

		return bitmap;
	}

	public Bitmap getBitmapFromDiskCache(String key) {
		Bitmap bitmap = null;

		if (key == null) {
			return null;
		}

		bitmap = imageCache.getBitmapFromDiskCache(key);

		return bitmap;
	}

	public String getGallemexID() {
		return galleMexId;
	}

	private static void setResoucesByLocale(Resources res) {
		Connector connector = Connector.getConnectorIfExist();
		if (connector != null) {
			String lang = connector.getLanguage();
			String langLocale = connector.getLanguageLocal();
			if (lang != null && langLocale != null) {
				// If building or applying the requested locale throws, resources fall back to
				// en_US. Nothing changes when there is no connector or either language part is
				// null.
				try {
					DisplayMetrics dm = res.getDisplayMetrics();
					Configuration conf = res.getConfiguration();
					conf.locale = new Locale(lang, langLocale);
					res.updateConfiguration(conf, dm);
				} catch (Exception e) {
					DisplayMetrics dm = res.getDisplayMetrics();
					Configuration conf = res.getConfiguration();
					conf.locale = new Locale("en", "US");
					res.updateConfiguration(conf, dm);
				}
			}
		}
	}

	public boolean isCheckedVersionAlready() {
		return isCheckedVersionAlready;
	}

	public void setCheckedVersionAlready(boolean isCheckedVersionAlready) {
		this.isCheckedVersionAlready = isCheckedVersionAlready;
	}

	private class GcmRegistration extends AsyncTask<Context, Void, String> {

		@Override
		protected String doInBackground(Context... params) {
			GoogleCloudMessaging gcm = GoogleCloudMessaging
					.getInstance(currentActivity.getApplicationContext());
			try {
				// gcm.register is a blocking network call, which is why it runs in doInBackground.
				gcmRegistrationId = gcm.register(currentActivity
						.getString(R.string.sender_id));
				Log.i("APPLICATION ID:", "registration id received");

			} catch (IOException ex) {
				Log.e("GCM_Error :", "IOEXCEPTION DURING ON GcmRegistration in connector",
						ex);
			}
			return gcmRegistrationId;
		}

		/**
		 * Runs on the UI thread even if registration failed, in which case result holds the
		 * previous gcmRegistrationId, possibly null.
		 */
		@Override
		protected void onPostExecute(String result) {
			sendRegistrationIdToBackend();
			storeRegistrationId(currentActivity, result);
		}

	}

	private class FriendsExtracter extends AsyncTask<JSONObject, Friend, Void> {

		private boolean allFriendsMode;

		public FriendsExtracter(boolean allFriendsMode) {
			this.allFriendsMode = allFriendsMode;
		}

		@Override
		protected Void doInBackground(JSONObject... params) {

			JSONObject jsonObject = params[0];
			Log.i("FriendsExtracter", "started");

			try {
				JSONArray array = jsonObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject friend = array.getJSONObject(i);
					// Each friend's picture is downloaded synchronously before being published.
					// One JSON or IO failure stops the loop, but friends already published stay in
					// the list.
					Friend newFriend = new Friend(friend.getString("name"),
							Utils.BitmapFromUrl(friend.getString("pic_square")),
							friend.getString("uid"));
					publishProgress(newFriend);
					Log.d("name", friend.getString("name"));
					Log.d("pic_square", friend.getString("pic_square"));

				}
			} catch (JSONException e) {
				Log.e("connector.getFriends",
						"JSONExcption while download pics from url" + e);

			} catch (IOException e) {
				Log.e("connector.getFriends",
						"IOException while download pics from url" + e);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Friend... values) {
			if (allFriendsMode)
				userInfo.getFriends().add(values[0]);
			else
				userInfo.getAppFriends().add(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {

			Log.i("FriendsExtracter", "ended");
		}

	}

	private class GetResponseTask extends AsyncTask<String, Void, String> {
		InputStream stream;
		private int action;
		private String url;

		private int additionalInfo;

		public GetResponseTask(int Action, int additionalInfo, String url) {
			action = Action;
			this.additionalInfo = additionalInfo;
			this.url = url;
			Log.i("Connector", "performing action number" + action);
		}

		@Override
		protected String doInBackground(String... urls) {
			return getOutputFromUrl(urls[0]);
		}

		private String getOutputFromUrl(String url) {
			StringBuffer output = new StringBuffer("");
			try {
				stream = getHttpConnection(url);
				if (stream != null) {

					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(stream));
					String s = "";
					// readLine drops line breaks, so multi-line responses are joined into one
					// line.
					while ((s = buffer.readLine()) != null)
						output.append(s);
				} else
					return null;
			} catch (IOException e1) {
				Log.e("IOException", "on GetResponseTask.doInBackGround", e1);
				e1.printStackTrace();
			} finally {
				try {
					if (stream != null)
						stream.close();
				} catch (IOException e) {
					Log.e("IOException",
							"exception while trying to close stream in Connector class");
				}
			}
			return output.toString();
		}

		private InputStream getHttpConnection(String urlString)
				throws IOException {
			InputStream stream = null;
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();

			try {
				HttpURLConnection httpConnection = (HttpURLConnection) connection;
				httpConnection.setRequestMethod("GET");
				// Only action 3 sends the token header. All other actions make unauthenticated GET
				// requests.
				if (action == 3)
					httpConnection.setRequestProperty("token", gallemexToken);

				httpConnection.connect();

				// Any status other than 200 gives a null stream, and getOutputFromUrl then returns
				// null rather than an empty string.
				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					stream = httpConnection.getInputStream();
				}
			} catch (MalformedURLException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
			}
			return stream;
		}
	}

	private class GetFreindPic extends AsyncTask<String, Void, Bitmap> {

		private DownloadPicDefiner action;
		private int index;

		public GetFreindPic(int index, DownloadPicDefiner action) {
			this.index = index;
			this.action = action;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = "";
			// The picture URL is requested at 45 times the screen density in both dimensions, for
			// example 90 by 90 at density 2. For ALL_FRIENDS, only app users get the graph URL;
			// other friends use their stored picture URL.
			if (action != DownloadPicDefiner.POSITION_TABLE
					&& action != DownloadPicDefiner.POSITION_TABLE_GLOBAL) {
				if (action == DownloadPicDefiner.ALL_FRIENDS) {
					if (friends.get(index).isIsAppUser())
						url = "http://graph.facebook.com/" + params[0]
								+ "/picture?width="
								+ 45 * Utils.getDensity(currentActivity)
								+ "&height="
								+ 45 * Utils.getDensity(currentActivity);
					else
						url = friends.get(index).getPicUrl();
				} else
					url = "http://graph.facebook.com/" + params[0]
							+ "/picture?width="
							+ 45 * Utils.getDensity(currentActivity)
							+ "&height="
							+ 45 * Utils.getDensity(currentActivity);
			} else
				url = "http://graph.facebook.com/" + params[0]
						+ "/picture?width=" + 45 * Utils.getDensity(currentActivity)
						+ "&height=" + 45 * Utils.getDensity(currentActivity);

			Bitmap pic = null;

			try {

				// ALL_FRIENDS and POSITION_TABLE_GLOBAL always download and never read or fill the
				// cache. The other actions try memory, then disk, then the network, and store only
				// network results in memory.
				if (action != DownloadPicDefiner.ALL_FRIENDS
						&& action != DownloadPicDefiner.POSITION_TABLE_GLOBAL) {

					pic = getBitmapFromMemCache(params[0]);

					if (pic == null) {
						pic = getBitmapFromDiskCache(params[0]);

						if (pic == null) {

							pic = BitmapFactory.decodeStream(fetch(url));

							// A null pic, from a failed decode, is ignored by
							// addBitmapToMemoryCache, so failures are not cached.
							addBitmapToMemoryCache(params[0], pic, res);
						}

					}
				} else
					pic = BitmapFactory.decodeStream(fetch(url));
			} catch (Exception e) {
				Log.e("Connector", "Exception while decoding stream", e);
				pic = null;
			}

			return pic;
		}

		private InputStream fetch(String address) throws MalformedURLException,
				IOException {
			HttpGet httpRequest = new HttpGet(URI.create(address));
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			// The entity is buffered so the returned stream remains readable for BitmapFactory
			// after the response is consumed.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			InputStream instream = bufHttpEntity.getContent();
			return instream;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			switch (action) {
			case ALL_FRIENDS:
				// This runs on the UI thread after the download. An empty or cleared friends list
				// skips the whole step, which also ends the chain.
				if (friends != null && friends.size() > 0) {
					friends.get(index).setPic(result);// set the picture in the correct index

					if (friendPicDownloadListener != null)
						friendPicDownloadListener.friendsPicHasBeenDownloaded(index);

					// A download counts as complete only when the last index of the current list
					// comes back. If the list shrinks or is replaced mid-chain, this equality may
					// never hold and the chain runs until stopped.
					if (index + 1 == friends.size()) {
						friendPicsDownloadCompleted = true;

					}

					// Advancing the index and loading the next picture only here makes the friend
					// picture downloads run one at a time, each one started by the previous one
					// finishing. Setting stopDownloadingPics ends the chain after the picture in
					// flight.
					if (!friendPicsDownloadCompleted && !stopDownloadingPics) {
						indexManager.increaseByOne(2);

						loadFriendsPic();
					}
				}

				break;

			case INVITATIONS:
				if (allInvitations != null && allInvitations.size() > 0) {
					allInvitations.get(index).setOwnerPic(result);
					if (allInvitations != null && invitationPicDownloadListener != null)
						invitationPicDownloadListener
								.invitationCreatorPicIsReady(index);

					if (index + 1 == allInvitations.size()) {
						invitationPicDownloadCompleted = true;

					}

					if (!invitationPicDownloadCompleted && !stopDownloadingPics) {
						indexManager.increaseByOne(4);

						loadInvitationsPics();
					}
				}

				break;

			case ACTIVE:

				if (unitActiveList != null && unitActiveList.size() > 0) {
					unitActiveList.get(index).setOwnerPic(result);

					if (activePicListener != null) {
						activePicListener.onActivePicIsReady(index);

					}

					if (index + 1 == unitActiveList.size()) {
						activePicDownloadCompleted = true;

					}

					if (!activePicDownloadCompleted && !stopDownloadingPics) {
						indexManager.increaseByOne(1);
						loadActivePics();
					}
				}

				break;

			case HISTORY:

				if (historyList != null && historyList.size() > 0) {
					historyList.get(index).setOwnerPic(result);
					if (historyList != null && historyPicListener != null) {
						historyPicListener.historyPicIsReady(index);
					}

					if (index + 1 == historyList.size()) {
						historyPicDownloadCompleted = true;
					}

					if (!historyPicDownloadCompleted && !stopDownloadingPics) {
						indexManager.increaseByOne(3);
						loadHistoryPics();
					}
				}

				break;

			case POSITION_TABLE:
			case POSITION_TABLE_GLOBAL:

				// The next position table picture is requested only while a listener is
				// registered. Without one, the result is dropped and the chain for this table
				// ends.
				if (positionPicListener != null) {
					positionPicListener.positionPicIsReady(index, result);
					loadNextPicPositionTable();
				}
				break;
			case NOTIFICATIONS:

				if (ntfPicReadyListener != null && allNotifications != null) {

					// Unlike the other cases, completion is checked and reported before the
					// picture is stored. The completion listener therefore fires before
					// notificationPicReady for the last index.
					if (index + 1 == allNotifications.size()) {
						isNotificationPicDownloadComplete = true;

						if (ntfPicComplteListener != null)
							ntfPicComplteListener.notificationDownloadCompleted();
					}

					if (allNotifications != null && allNotifications.size() > 0) {
						allNotifications.get(index).setNtfPic(result);// set the picture in the correct index

						if (ntfPicReadyListener != null) {
							ntfPicReadyListener.notificationPicReady(index, result);
						}
					}

					if (!isNotificationPicDownloadComplete && !stopDownloadingPics) {
						indexManager.increaseByOne(5);

						loadNotificationsPics();
					}
				}

				break;

			default:
				break;

			}

		}
	}

}
