package com.gallemex.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.gallemex.R;
import com.gallemex.app.SzApplication;
import com.gallemex.classes.FBFriend;
import com.gallemex.classes.Game;
import com.gallemex.classes.League;
import com.gallemex.classes.Notification;
import com.gallemex.classes.ParsedGetUserStatJson;
import com.gallemex.classes.ParsedGetWorldWideTour;
import com.gallemex.classes.PicsIndexManager;
import com.gallemex.classes.SlipInfo;
import com.gallemex.classes.StagesComparator;
import com.gallemex.classes.Template;
import com.gallemex.classes.TokenManager;
import com.gallemex.classes.TournamentData;
import com.gallemex.classes.TournamentFromNotification;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.enums.DownloadPicDefiner;
import com.gallemex.enums.PossibleBets;
import com.gallemex.jsonparser.FBParser;
import com.gallemex.utils.FBUtilities;
import com.gallemex.utils.Utils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class Connector implements FBParser.onFriendParsingIsComplete,
		FBUtilities.onInvitablePasingComplete {

	// Single connector instance
	private static Connector connector = null;

	// Connection to server
	private Session session;
	private TokenManager tokenManager;
	private String fbToken;
	private String galleMexId;

	// Connecton GCm
	private SharedPreferences prefs;
	private String gcmRegistrationId;
	private Activity currentActivity;

	private Template[] aviliableTemplates;

	private boolean isNotificationPicDownloadComplete;

	// From starting connector
	private boolean sessionIsOpened;
	private boolean noActiveSession;

	// From Facebook connector
	private String userId;
	private String firstName = "";
	private String lastName = "";

	// From Server connector
	private int timeZone = 0;
	private ArrayList<SlipInfo> allActiveBetsAL;
	private ArrayList<SlipInfo> allBetsHistoryAL;
	private int amountOfActiveBettingSlips = 0;
	private int amountOfTotalBettingSlips = 0;
	private ArrayList<Notification> allNotifications;
	private int choosenIndexOfTournamnetInActiveList = 0;
	private String CreateTourId;
	private String pickedInvitationId;

	private TournamentFromNotification tourFromNotification;
	private TournamentData tournamnetData;

	private Notification pushNotification;

	// general fields
	private ArrayList<FBFriend> friends;
	private ArrayList<League> allLeagues;
	private ArrayList<TournamentInfo> allInvitations;
	private ArrayList<TournamentInfo> pendingTournaments;
	private ArrayList<TournamentInfo> activeTournaments;
	private ArrayList<TournamentInfo> unitActiveList;
	private ArrayList<TournamentInfo> historyList;
	private ArrayList<ParsedGetWorldWideTour> worldTournaments;
	private ParsedGetUserStatJson friendsStatsInfo;

	private boolean downloadingSlipsCompleded;

	// downloading pics of friends
	private PicsIndexManager indexManager;
	private boolean stopDownloadingPics = false;

	private int currentIndexOfPositionTable;
	private boolean stopDownloadingPositionPics = false;
	private String[] fbsForPosition;

	private onNotifiactionPicsDownloadComplete ntfPicComplteListener;
	private onPositionPicIsReady positionPicListener;

	public boolean isNeedToRefreshActive() {
		return needToRefreshActive;
	}

	public void setNeedToRefreshActive(boolean needToRefreshActive) {
		this.needToRefreshActive = needToRefreshActive;
	}

	private FBUtilities fbUtility;

	private League[] leaugesToFillGamesList;
	private boolean needToRefreshActive;

	private boolean RESTART = false;
	private boolean commitSuicied;
	private onBeginRestart beginRestartListener;
	private onConnectorRestartComplete restartCompleteListener;
	private onFatalServerError serverErrorListener;

	public ArrayList<Notification> getAllNotifications() {
		return allNotifications;
	}

	public void setAllNotifications(ArrayList<Notification> allNotifications) {
		this.allNotifications = allNotifications;
	}

	public String getCreateTourId() {
		return CreateTourId;
	}

	public String getPickedInvitationId() {
		return pickedInvitationId;
	}

	public void setPickedInvitationId(String pickedInvitationId) {
		this.pickedInvitationId = pickedInvitationId;
	}

	public boolean isNotificationPicDownloadComplete() {
		return isNotificationPicDownloadComplete;
	}

	public void setNotificationPicDownloadComplete(
			boolean isNotificationPicDownloadComplete) {
		this.isNotificationPicDownloadComplete = isNotificationPicDownloadComplete;
	}

	public TournamentFromNotification getTourFromNotification() {
		return tourFromNotification;
	}

	public void setTourFromNotification(
			TournamentFromNotification tourFromNotification) {
		this.tourFromNotification = tourFromNotification;
	}

	public ParsedGetUserStatJson getFriendsStatsInfo() {
		return friendsStatsInfo;
	}

	public void setFriendsStatsInfo(ParsedGetUserStatJson friendsStatsInfo) {
		this.friendsStatsInfo = friendsStatsInfo;
	}

	public Notification getPushNotification() {
		return pushNotification;
	}

	public void setPushNotification(Notification pushNotification) {
		this.pushNotification = pushNotification;
	}

	@Override
	public void friendsParseCompleted(ArrayList<FBFriend> friends) {

		this.friends = friends;
		fbUtility.getInvitableFriends(session);

	}

	public void loadFriendsPic() {
		if (friends != null && friends.size() > 0) {

			stopDownloadingPics = false;

			int index = indexManager.getCurrentIndexFriendsPics();

			if (index < friends.size()) {
				new GetFreindPic(index, DownloadPicDefiner.ALL_FRIENDS)
						.execute(friends.get(index).getId());
			}

		}
	}

	/**
	 * Walks allNotifications one index per call, using indexManager slot 5 as the cursor. Entries
	 * that need no download are skipped by recursion. One GetFreindPic is started for the first
	 * entry that needs a picture. When the cursor passes the end, the completion flag is set and
	 * the listener is told.
	 */
	public void loadNotificationsPics() {
		if (allNotifications != null && allNotifications.size() > 0) {

			stopDownloadingPics = false;
			downloadingSlipsCompleded = false;
			int index = indexManager.getCurrentIndexNotificationsPics();
			if (index < allNotifications.size()) {

				// The repeated bound check is always true inside the outer if; the real test is
				// whether the notification came from GalleMex, which has no user picture to
				// fetch.
				if (index < allNotifications.size()
						&& allNotifications.get(index)
								.isNotificationFromGalleMex()) {
					// Advances the shared cursor before recursing; without this the same index
					// would be checked forever.
					indexManager.increaseByOne(5);
					loadNotificationsPics();
				} else {
					if (allNotifications.get(index).getNtfPic() == null) {
						new GetFreindPic(index,
								DownloadPicDefiner.NOTIFICATIONS)
								.execute(allNotifications.get(index)
										.getFromUserFacebookId());
					} else {
						indexManager.increaseByOne(5);
						loadNotificationsPics();
					}

				}

			} else {
				isNotificationPicDownloadComplete = true;
				if (ntfPicComplteListener != null) {
					ntfPicComplteListener.notificationDownloadCompleted();
				}
			}

		}
	}

	/**
	 * Starts at most one download per call and only while the tournament screen is in front;
	 * advancing to the next index is left to whoever handles the finished GetFreindPic.
	 */
	public void loadActivePics() {
		if (unitActiveList.size() > 0) {

			stopDownloadingPics = false;

			int index = indexManager.getCurrentIndexActivePics();

			if (index < unitActiveList.size()) {

				if (SzApplication.isTournamnetActivityInFront()) {
					new GetFreindPic(index, DownloadPicDefiner.ACTIVE)
							.execute(unitActiveList.get(index)
									.getM_AdminstratorFacebookId());
				}

			}

		}
	}

	/**
	 * Unlike the other loaders, this does not check for an empty list before reading the cursor.
	 * It recurses past invitations that already have an owner picture, and also past any that
	 * cannot be loaded while the tournament screen is in the background, advancing slot 4 each
	 * time.
	 */
	public void loadInvitationsPics() {

		stopDownloadingPics = false;

		int index = indexManager.getCurrentIndexInvitationsPics();

		if (allInvitations.size() > 0 && index < allInvitations.size()) {
			if (allInvitations.get(index).getOwnerPic() == null
					&& SzApplication.isTournamnetActivityInFront()) {
				new GetFreindPic(index, DownloadPicDefiner.INVITATIONS)
						.execute(allInvitations.get(index)
								.getM_AdminstratorFacebookId());

			} else {
				indexManager.increaseByOne(4);
				loadInvitationsPics();
			}
		}
	}

	public void loadHistoryPics() {
		if (historyList.size() > 0) {

			stopDownloadingPics = false;

			int index = indexManager.getCurrentIndexHistoryPics();

			if (index < historyList.size()) {

				if (SzApplication.isTournamnetActivityInFront()) {
					new GetFreindPic(index, DownloadPicDefiner.HISTORY)
							.execute(historyList.get(index)
									.getM_AdminstratorFacebookId());
				}

			}

		}
	}

	public void stopLoadingPics() {
		stopDownloadingPics = true;
	}

	// position table methods
	public void loadPicsForPositionTable(String[] fbIds, boolean isWorldwide) {

		stopDownloadingPositionPics = false;
		currentIndexOfPositionTable = 0;

		this.fbsForPosition = fbIds;

		if (fbsForPosition != null && fbsForPosition.length > 0) {
			new GetFreindPic(0,
					isWorldwide ? DownloadPicDefiner.POSITION_TABLE_GLOBAL
							: DownloadPicDefiner.POSITION_TABLE).execute(fbsForPosition[0]);
		}

	}

	/**
	 * Increment before the bound check, so it must follow a loadPicsForPositionTable call that set
	 * fbsForPosition; otherwise the array is null.
	 */
	public void loadNextPicPositionTable() {

		currentIndexOfPositionTable++;

		if (currentIndexOfPositionTable < fbsForPosition.length) {

			if (!stopDownloadingPositionPics) {
				new GetFreindPic(currentIndexOfPositionTable,
						DownloadPicDefiner.POSITION_TABLE).execute(fbsForPosition[currentIndexOfPositionTable]);
			}
		}

	}

	public void stopLoadingPositionPics() {
		stopDownloadingPositionPics = true;
	}

	public void clearAllChoicesFromGamesList() {
		if (leaugesToFillGamesList != null) {

			for (int i = 0; i < leaugesToFillGamesList.length; i++) {
				leaugesToFillGamesList[i].setChosen(false);
				for (int j = 0; j < leaugesToFillGamesList[i].getGamesList()
						.size(); j++) {
					Game game = leaugesToFillGamesList[i].getGamesList()
							.get(j);

					game.getChoosenTeam().setBet(PossibleBets.NONE);

					game.setLastGameChosen(null);
					game.setLastGameChoice(PossibleBets.NONE);
					game.setLastChooiceOfUser(null);
					game.setLastChoiceIndex(0);
				}
			}
		}

	}

	public void cleanTemplatesChoices() {
		if (aviliableTemplates != null) {
			for (int i = 0; i < aviliableTemplates.length; i++) {
				aviliableTemplates[i].setChoosen(false);
			}
		}
	}

	/**
	 * Active tournaments come first and pending ones after, so a position in unitActiveList below
	 * activeTournaments.size() refers to an active tournament.
	 */
	public void unitAllActiveWithPending() {

		unitActiveList = new ArrayList<TournamentInfo>();

		for (int i = 0; i < activeTournaments.size(); i++) {
			unitActiveList.add(activeTournaments.get(i));
		}
		for (int i = 0; i < pendingTournaments.size(); i++) {
			unitActiveList.add(pendingTournaments.get(i));
		}
	}

	public void sortStages() {
		if (tournamnetData != null
				&& tournamnetData.getTournamentStages() != null) {
			Collections.sort(tournamnetData.getTournamentStages(),
					new StagesComparator());
		}
	}

	public void unRegisterFromPositionPicLoader() {
		positionPicListener = null;
	}

	public void unregisterFatalErrorListener() {
		serverErrorListener = null;
	}

	/**
	 * Runs after friendsParseCompleted triggered the invitable lookup; it appends to the list set
	 * there and then sorts everything by name, ignoring case.
	 */
	@Override
	public void invitableParsingComplete() {

		ArrayList<FBFriend> invitable = fbUtility.getInvitable();

		for (int i = 0; i < invitable.size(); i++) {
			friends.add(invitable.get(i));
		}

		// A friend with a null name would throw here.
		Collections.sort(friends, new Comparator<FBFriend>() {

			@Override
			public int compare(FBFriend s1, FBFriend s2) {
				return s1.getName().compareToIgnoreCase(s2.getName());
			}
		});

	}

	public void refreshGallemexToken(Activity activity) {

		SharedPreferences settings = activity.getSharedPreferences(
				"MyPrefs", Context.MODE_PRIVATE);

		String userId = settings.getString("fb_id", "");
		String firstName = settings.getString("first_name", "");
		String lastName = settings.getString("last_name", "");
		String locale = settings.getString("locale", "");

		makeAuthenticationRequest(userId, "", firstName, lastName, locale, true);
	}

	public void stopListentToLoginActivityListenrs() {
		serverErrorListener = null;
		restartCompleteListener = null;

	}

	/**
	 * If the activity implements only onFatalServerError, the first cast succeeds and the second
	 * throws, leaving restartCompleteListener unchanged.
	 */
	public void registerForAllLoginListeners(Activity activity) {
		try {
			serverErrorListener = (onFatalServerError) activity;
			restartCompleteListener = (onConnectorRestartComplete) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

	}

	public void restartConnector(Activity activity) {

		if (Session.getActiveSession() == null) {

			SharedPreferences settings = activity.getSharedPreferences(
					"MyPrefs", Context.MODE_PRIVATE);
			galleMexId = settings.getString("gallemex_id", "");

			// token
			String AccessTokenString = settings.getString("access_token", "");
			Date AccessTokenExpired = new Date(settings.getLong(
					"token_Expired", 0));
			// With nothing stored, the token string is empty and the expiry is the epoch (0 ms),
			// so the session opens with an already expired token.
			AccessToken accessToken = AccessToken.createFromExistingAccessToken(
					AccessTokenString, AccessTokenExpired, null, null, null);

			SharedPreferences.Editor editor = settings.edit();
			editor.putString("access_token", accessToken.getToken());
			editor.commit();

			Session.openActiveSessionWithAccessToken(activity, accessToken,
					new Session.StatusCallback() {
						@Override
						public void call(Session session, SessionState state,
								Exception exception) {

							// This callback runs after openActiveSessionWithAccessToken returns,
							// so the code after the if/else in restartConnector has already run by
							// the time the session is known to be open.
							if (state.isOpened()) {
								fbToken = session.getAccessToken();

								Request request = Request.newMeRequest(session,
										new Request.GraphUserCallback() {

											@Override
											public void onCompleted(
													GraphUser user,
													Response response) {
												if (user != null) {
													userId = user.getId();
													firstName = user
															.getFirstName();
													lastName = user
															.getLastName();
												}
											}
										});
								Request.executeBatchAsync(request);

								// save token
								SharedPreferences settings = currentActivity
										.getSharedPreferences("MyPrefs",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = settings
										.edit();
								editor.putString("access_token", fbToken);
								editor.putLong("token_Expired", session
										.getExpirationDate().getTime());
								editor.commit();

								// continue restart
								continueRestartAfterVerefingFacebookConnect(currentActivity);

							} else if (state
									.equals(SessionState.CLOSED_LOGIN_FAILED)) {

								if (serverErrorListener != null) {
									serverErrorListener
											.fatalServerErrorOnConnector();
								}
							}
						}
					});

		} else {
			// active session exist
			sessionIsOpened = true;
		}

		// sessionIsOpened is set only in the else branch below, so when a stored token is opened
		// here the flag is still false and this check reports a fatal error straight away, even
		// though the callback may later succeed and continue the restart itself.
		if (sessionIsOpened) {
			continueRestartAfterVerefingFacebookConnect(activity);
		} else {
			if (serverErrorListener != null) {
				serverErrorListener.fatalServerErrorOnConnector();
			}
		}

	}

	/**
	 * Sets RESTART before authenticating so later handling can tell a restart from a first login;
	 * the token refresh path passes true as the last argument, this one passes false.
	 */
	public void continueRestartAfterVerefingFacebookConnect(Activity activity) {
		RESTART = true;

		SharedPreferences settings = activity.getSharedPreferences(
				"MyPrefs", Context.MODE_PRIVATE);
		String userId = settings.getString("fb_id", "");
		String firstName = settings.getString("first_name", "");
		String lastName = settings.getString("last_name", "");
		String locale = settings.getString("locale", "");

		makeAuthenticationRequest(userId, "", firstName, lastName, locale, false);
		Session session = Session.getActiveSession();
		if (session == null) {
			noActiveSession = true;
		}

		if (beginRestartListener != null) {
			beginRestartListener.ConnectorBeginRestart();
		}
	}

	/**
	 * Clears existing lists in place rather than replacing them, so callers holding a reference
	 * see them empty; lists that were never created are made here.
	 */
	public void resetAllFieldsConnector() {

		amountOfActiveBettingSlips = 0;
		amountOfTotalBettingSlips = 0;
		choosenIndexOfTournamnetInActiveList = 0;
		timeZone = 0;

		if (allActiveBetsAL == null) {
			allActiveBetsAL = new ArrayList<SlipInfo>();
		} else {
			allActiveBetsAL.clear();
		}
		if (allBetsHistoryAL == null) {
			allBetsHistoryAL = new ArrayList<SlipInfo>();
		} else {
			allBetsHistoryAL.clear();
		}
		if (friends == null) {
			friends = new ArrayList<FBFriend>();
		} else {
			friends.clear();
		}
		if (allLeagues == null) {
			allLeagues = new ArrayList<League>();
		} else {
			allLeagues.clear();
		}
		if (allInvitations == null) {
			allInvitations = new ArrayList<TournamentInfo>();
		} else {
			allInvitations.clear();
		}
		if (activeTournaments == null) {
			activeTournaments = new ArrayList<TournamentInfo>();
		} else {
			activeTournaments.clear();
		}
		if (pendingTournaments == null) {
			pendingTournaments = new ArrayList<TournamentInfo>();
		} else {
			pendingTournaments.clear();
		}
		if (unitActiveList == null) {
			unitActiveList = new ArrayList<TournamentInfo>();
		} else {
			unitActiveList.clear();
		}
		if (historyList == null) {
			historyList = new ArrayList<TournamentInfo>();
		} else {
			historyList.clear();
		}
		if (worldTournaments == null) {
			worldTournaments = new ArrayList<ParsedGetWorldWideTour>();
		} else {
			worldTournaments.clear();
		}
	}

	/**
	 * Goes through the static instance, not this, so it fails once suicide() has cleared it.
	 */
	public void checkToken() {
		if (!tokenManager.checkValidationOfToken()) {
			connector.refreshGallemexToken(currentActivity);
		}
	}

	public TournamentInfo getTournamentInfoByTourId(String TourId) {
		TournamentInfo info;
		for (int i = 0; i < unitActiveList.size(); i++) {
			if (unitActiveList.get(i).getM_tournamentId().equals(TourId)) {
				info = unitActiveList.get(i);
				return info;
			}
		}

		info = null;
		return info;
	}

	/**
	 * Drops the static instance and marks this object as dead; this object itself keeps its state.
	 */
	public void suicide() {
		connector = null;
		commitSuicied = true;
	}

	/**
	 * Status "1" counts as unseen and "4" as unread; this moves every unseen notification to
	 * unread.
	 */
	public void turnAllUnSeenNtfToUnRead() {
		if (allNotifications != null) {
			for (int i = 0; i < allNotifications.size(); i++) {
				if (allNotifications.get(i).getNotificationStatus().equals("1")) {
					allNotifications.get(i).setNotificationStatus("4");
				}
			}
		}
	}

	/**
	 * Unlike getAmountOfUnSeenNtf, this assumes allNotifications has been set.
	 */
	public int getAmountOfUnreadNtf() {
		int amountOfUnreadNtf = 0;
		for (int i = 0; i < allNotifications.size(); i++) {
			if (allNotifications.get(i).getNotificationStatus().equals("4")) {
				amountOfUnreadNtf++;
			}
		}
		return amountOfUnreadNtf;
	}

	public int getAmountOfUnSeenNtf() {
		int amountOfUnSeenNtf = 0;
		if (allNotifications != null) {
			for (int i = 0; i < allNotifications.size(); i++) {
				if (allNotifications.get(i).getNotificationStatus().equals("1")) {
					amountOfUnSeenNtf++;
				}
			}
			return amountOfUnSeenNtf;
		} else {
			return amountOfUnSeenNtf;
		}

	}

	public boolean checkIfThisSlipExistInActiveBets(String id) {
		boolean existIsActive = false;

		for (int i = 0; i < allActiveBetsAL.size(); i++) {
			if (allActiveBetsAL.get(i).getSlipId().equals(id)) {
				existIsActive = true;
				break;
			}
		}

		return existIsActive;
	}

	/**
	 * Returns 0 both for a match at the first entry and for no match, so callers cannot tell them
	 * apart.
	 */
	public int getPositionOfThisHistoryTour(String TourId) {
		int position = 0;
		for (int i = 0; i < historyList.size(); i++) {
			if (historyList.get(i).getM_tournamentId().equals(TourId)) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * Same as above: 0 means either the first entry or not found.
	 */
	public int getPositionOfThisUnitListTour(String tourId) {
		int position = 0;
		for (int i = 0; i < unitActiveList.size(); i++) {
			if (unitActiveList.get(i).getM_tournamentId().equals(tourId)) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * A stored registration for the current app version skips registration and goes straight to
	 * the restart; otherwise the restart happens from the registration task once it completes.
	 */
	public void getApplicationId(Activity activity) {
		// Check device for Play Services APK.
		if (checkPlayServices()) {
			gcmRegistrationId = getRegistrationId(currentActivity);

			if (gcmRegistrationId.isEmpty()) {

				new GcmRegistration().execute(currentActivity);
			} else {
				restartConnector(activity);
			}
		} else {
			Log.e("GCM_ERROR", "No valid Google Play Services APK found.");
		}
	}

	private class GcmRegistration extends AsyncTask<Context, Void, String> {
		@Override
		protected String doInBackground(Context... params) {

			GoogleCloudMessaging gcm = GoogleCloudMessaging
					.getInstance(currentActivity.getApplicationContext());

			try {
				gcmRegistrationId = gcm
						.register(currentActivity.getString(R.string.sender_id));

				Log.i("APPLICATION ID:", gcmRegistrationId);

			} catch (IOException ex) {
				Log.e("GCM_Error :",
						"IOEXCEPTION DURING ON GcmRegistration in connector", ex);

			}

			// On IOException this returns whatever was already stored, which may be the empty
			// string, and onPostExecute still saves it.
			return gcmRegistrationId;

		}

		@Override
		protected void onPostExecute(String result) {

			// The restart runs before the ID is stored, so anything read during the restart sees
			// the old stored value.
			sendRegistrationIdToBackend();
			storeRegistrationId(currentActivity, result);
		}
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(currentActivity);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode,
						currentActivity, 9000)
						.show();
			} else {
				Log.e("GooglePlayError", "This device is not supported.");

			}
			return false;
		}
		return true;
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId(Context context) {

		prefs = getGCMPreferences(context);
		String registrationId = prefs.getString("registration_id", "");
		if (registrationId.isEmpty()) {
			Log.e("GCM_ERROR", "Registration not found.");

			return "";
		}
		// A registration ID stored under another app version is not reused.
		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		int currentVersion = Utils.getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.e("GCM_ERROR", "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getGCMPreferences(Context context) {

		// The context argument is ignored; currentActivity is always used.
		return currentActivity.getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	private void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = Utils.getAppVersion(context);
		Log.i("GCM_INFO", "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
	}

	private void sendRegistrationIdToBackend() {
		restartConnector(currentActivity);

	}

	public interface onConnectorRestartComplete {
		void connectorRestartComplete();

	}

	public interface onFatalServerError {
		void fatalServerErrorOnConnector();

	}
}
