/*
 * Handles each incoming GCM push by parsing the "message" extra into a Notification and, for
 * regular messages, posting a system notification whose tap opens an activity chosen by the
 * notification's type. Sound is rate-limited through a timestamp kept under "last_ntf_received" in
 * the "MyPrefs" shared preferences, and is written after every posted notification. When an app
 * activity is visible and the screen is on, the same Notification is also handed to
 * Connector.handler as a Message. Any exception is reported through the Connector's crash log if
 * one exists, and the wakeful intent is completed after the try/catch, whether or not handling
 * failed.
 */
package com.gallemex.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.gallemex.R;
import com.gallemex.activities.BetsActivty;
import com.gallemex.activities.LoginActivity;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.app.SzApplication;
import com.gallemex.classes.Notification;
import com.gallemex.enums.NotificationEnum;
import com.gallemex.enums.SoundType;
import com.gallemex.jsonparser.GallemexJsonReader;
import com.gallemex.network.Connector;
import com.gallemex.receivers.GcmBroadcastReceiver;
import com.gallemex.utils.Utils;

import org.apache.http.util.TextUtils;

public class GcmIntentService extends IntentService {

	private static final String TAG = "GcmIntentService";
	/**
	 * Static, so it keeps counting across intents handled by this process; each posted
	 * notification uses the current value as both its PendingIntent request code and notification
	 * id, then increments it.
	 */
	public static int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;

	private NotificationManager mNotificationManager;
	private Connector connector;
	
	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Every failure in parsing or dispatch, including a non-numeric type string reaching
		// Integer.parseInt in getIntent, lands in the catch below.
		try{
			Bundle extras = intent.getExtras();
			String json = intent.getStringExtra("message");

			Log.i("PUSH", "RECEIVED");
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			String messageType = gcm.getMessageType(intent);
			Notification ntf = null;

			// With no "message" extra, nothing is shown or forwarded; only the wakeful intent is
			// completed.
			if(json != null){ // checks if notification is empty
				ntf = GallemexJsonReader.parsePushNotifications(json); // return a notification object after parse the json

				/*  checks if the notification type is valid or if null
				if there are stop to parse the message to user */
				if (ntf.getNotificationAppType() != null){
					// The type string must be non-empty here because getIntent later parses it as
					// an integer.
					if(!TextUtils.isEmpty(ntf.getNotificationAppType().toString()))
						if (!extras.isEmpty() && ntf != null) { // got  notification to parse

							/* checks for not identify message  */
							if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
								// Send errors are only logged and deleted-message notices are
								// ignored; neither posts a notification.
								Log.e("GoogleCloudMessaging", "received MESSAGE_TYPE_SEND_ERROR in com.threefishmedia.gallemex.services.GcmIntentService");

							} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

								/* new notification */
							} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

								if(ntf != null && ntf.isIsToPush() && ntf!= null && ntf.getNotificationText() != null) { // app in background	
									sendNotification(ntf.getNotificationText(), ntf);
									// Sound plays only if more than 1500 ms passed since the saved
									// time; e.g. a saved 10000 and a push at 11000 give 1000, so
									// it stays silent. On the first push the saved value is 0, so
									// the gap is the whole epoch time and the sound plays.
									if (System.currentTimeMillis() - lastNotificationReceived() > 1500) {
										Utils.playSound(this, SoundType.INCOMING_NOTIFICATION);
									}
									saveIncomingTimeToPrefs();
								}

								// This check is independent of the push flag, so a message can
								// both post a notification and reach the visible activity.
								if(SzApplication.isActivityVisible() && ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn()){
									Message msg = new Message(); // send notification to activity
									msg.obj = ntf;
									if(Connector.handler != null){
										Connector.handler.sendMessage(msg);
									}
								} 	

							}
						}
				}
			}

		}catch(Exception e){
			Connector connectror = Connector.getConnectorIfExist();
			if (connectror != null){
				connectror.sendCrashLog("Exception on Push Receiver...:" + e.toString());
			}
		}
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(String msg, Notification ntf) {
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent loginIntent = getIntent(ntf); // getting the intent to open

		if(loginIntent != null){

			// The opened activity receives the parsed notification under "notification_info";
			// FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent with the same
			// request code.
			loginIntent.putExtra("notification_info", (com.gallemex.classes.Notification)ntf); // adds the notification info
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, loginIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.gallemex_logo_green)
					.setContentTitle(getString(R.string.app_name)).setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).setContentText(msg);

			mBuilder.setContentIntent(contentIntent);
			// Clearing all of this app's notifications first leaves only the newest one in the
			// tray.
			mNotificationManager.cancelAll();
			mNotificationManager.notify(NOTIFICATION_ID++, mBuilder.build());

		}
	}


	private Intent getIntent(Notification ntf) {

		Intent intent = null;
		// The type string is parsed to an int and mapped to a NotificationEnum; tournament events
		// open TournamentMainActivity, slip and bet results open BetsActivty, and the rest,
		// including any type not listed, open LoginActivity.
		NotificationEnum ntfType = NotificationEnum.getNtfEnum(Integer.parseInt(ntf.getNotificationAppType()));

		switch (ntfType) {

		case NEW_INVITATION:
			intent = new Intent(this, TournamentMainActivity.class);
			break;
		case NEXT_STAGE_OPEN_TO_BET:
			intent = new Intent(this, TournamentMainActivity.class);
			break;
		case STAGE_IS_OVER_YOU_LOST_OR_WON_FIRST:
			intent = new Intent(this, TournamentMainActivity.class);
			break;
		case FRIEND_ACCEPTED_INVITATION:
			intent = new Intent(this, LoginActivity.class);
			break;
		case YOU_ARE_THE_WINNER:
			intent = new Intent(this, TournamentMainActivity.class);
			break;
		case YOU_ARE_IN_SECOND_PLACE:
			intent = new Intent(this, TournamentMainActivity.class);
			break;
		case YOU_ARE_IN_THIRD_PLACE:
			intent = new Intent(this, TournamentMainActivity.class);
			break;
		case YOU_LOST_IN_TOURNAMENT:
			intent = new Intent(this, TournamentMainActivity.class);
			break;
		case YOUR_SLIP_WON:
			intent = new Intent(this, BetsActivty.class);
			break;
		case YOUR_SLIP_LOST:
			intent = new Intent(this, BetsActivty.class);
			break;
		case YOU_WON_SINGLE_BETTING:
			intent = new Intent(this, BetsActivty.class);
			break;
		case YOU_LOST_IN_SINGLE_BETTING:
			intent = new Intent(this, BetsActivty.class);
			break;
		case NEW_RANK:
			intent = new Intent(this, LoginActivity.class);
			break;
		case NEW_WORLD_WIDE_TOUR:
			intent = new Intent(this, TournamentMainActivity.class);
			break;
		case NEW_TOURNAMENT_TEMPLATE:
			intent = new Intent(this, TournamentMainActivity.class);
			break;
		case YOU_WON_IN_MULTI_BET:
			intent = new Intent(this, BetsActivty.class);
			break;
		case YOU_BREAK_TRIVIA_RECORD:
			intent = new Intent(this, BetsActivty.class);
			break;
		case NEW_DEPOSIT:
			intent = new Intent(this, LoginActivity.class);
			break;
		case YOU_HAVE_BEEN_POKED:
			intent = new Intent(this, TournamentMainActivity.class);
			break;
		case FRIEND_INVITE_YOU_TO_WORLD_WIDE:
			intent = new Intent(this, LoginActivity.class);
			break;
		case ALL_FRIENDS_REJECTED_INVITATIONS:
			intent = new Intent(this, LoginActivity.class);
			break;
		case FRIEND_REJECTED_YOUR_INVITATION:
			intent = new Intent(this, LoginActivity.class);
			break;
		case ALL_USERS_REJECTED_YOUR_INVITATION:
			intent = new Intent(this, TournamentMainActivity.class);
			break;
		case NEW_LIVE_RESULT:
			intent = new Intent(this, BetsActivty.class);
			break;
			
		default:
			intent = new Intent(this, LoginActivity.class);
			
			break;
		}

		return intent;
	}

	/**
	 * @return time the last notification was received, or 0 if none was saved
	 */
	private long lastNotificationReceived() {
		// Returns 0 when no time has been saved yet, which makes the next push play its sound.
		SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		if(sharedpreferences.contains("last_ntf_received")){
			return (sharedpreferences.getLong("last_ntf_received", 0));
		}else{
			return 0;
		}
	}

	/**
	 * save to preferences the current time as the time the last notification was received
	 */
	private void saveIncomingTimeToPrefs() {
		SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putLong("last_ntf_received", System.currentTimeMillis());
		// commit writes synchronously, so the saved time is in place before the next push reads it
		// in lastNotificationReceived.
		editor.commit();
	}
	public void sendGoogleAnalyticsEvent(String category, String action) {
		// A new tracker is built on every call.
		Tracker t = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");

		// only if running on production server, we want to send the categories to our Analytics Tracker
		boolean runningOnProductionServer = "http://api.scoreapp.example/rpc/".equals("http://api.scoreapp.example/rpc/");
		if (runningOnProductionServer) {
			t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
		}
	}

}
