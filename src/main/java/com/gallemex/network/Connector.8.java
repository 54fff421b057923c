package com.gallemex.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gallemex.activities.LoginActivity;
import com.gallemex.app.SzApplication;
import com.gallemex.classes.FBFriend;
import com.gallemex.classes.Notification;
import com.gallemex.classes.PicsIndexManager;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.classes.User;
import com.gallemex.classes.UserFollowingData;
import com.gallemex.enums.AnaliticsEvents;
import com.gallemex.enums.NotificationEnum;
import com.gallemex.enums.TournamentFlag;
import com.gallemex.jsonparser.FBParser;
import com.gallemex.utils.FBUtilities;
import java.util.ArrayList;

public class Connector implements FBParser.onFriendParsingIsComplete,FBUtilities.onInvitablePasingComplete
{
	private static int[] $SWITCH_TABLE$com$gallemex$enums$AnaliticsEvents;
	private static int[] $SWITCH_TABLE$com$gallemex$enums$NotificationEnum;
	private boolean comingFromPushNotification;
	// Facebook app events logger, used together with Google Analytics
	AppEventsLogger FbEventLogger = null;
	private String galleMexId;
	private User userInfo;
	private UserFollowingData data;
	private ArrayList<FBFriend> friends;
	private String[] idsToExcludeAddFriendsToTour;
	private String[] namesOfAddedFriends;
	/**
	 * This decides whether analytics events are sent at all.
	 */
	private boolean runningOnProductionServer;// Use this varible to differentiate in what enviroment the services should run, testing or production
	public static Handler handler;//Handler that receives pushed notifications
	private TournamentFlag tournamentFlag;
	private boolean setTournamentFlagViaNoti;
	private boolean newNtfIsAvailable;
	
	
	private ArrayList<TournamentInfo> activeTournaments;
	private ArrayList<TournamentInfo> unitActiveList;
	private ArrayList<Notification> allNotifications;
	private PicsIndexManager indexManager;
	private boolean stopDownloadingPositionPics;
	private int indexOftournamentHistory=0;
	private int indexOfInvitation=0;
	
	
	private onNewNotificationReceived newNotificationListener;
	private long incomingNotiPlayedAt;
	
	
	//Facebook ids of the friends who use the app, separated by "~"
	private String appFriendfbIdsString;
	private boolean downloadingHistorySlipsCompleted;
	private boolean loadLeaguesCompleted;
	private boolean historyPicDownloadCompleted;
	private boolean languageIsChangedReloadLeagues;
	
	
	
	private WebView webView; 
	private static Connector connector=null;
	
	//It means that facebook connection has ceased and must login again to app
	//This function activate logIn activity
	public void logOut(Activity act)
	{
		Session s = Session.getActiveSession();
		if ((s != null) && (!s.getState().isClosed()))
		{
		   s.closeAndClearTokenInformation();
		   // log user out of the app
		   Intent openStartingPoint = new Intent(act, LoginActivity.class);
		   act.startActivity(openStartingPoint);
		   this.suicide();
		}
	}
	/**
	 * Always sends the user to login, tears down this instance and finishes the calling activity,
	 * whatever the session state.
	 */
	public void reconnectApp(Activity act)
	{
	    // access token could not be refreshed.
	    // log user out of the app
	    Intent openStartingPoint = new Intent(act, LoginActivity.class);
		act.startActivity(openStartingPoint);
		this.suicide();
		act.finish();
		
	}
	
	/**
	 * Ids of friends who are app users are joined with "~", for example "11~22". The separator
	 * check uses the position in the whole list, not among app users. When the last friend is not
	 * an app user, the result ends with a trailing "~", for example "11~". An empty friend list
	 * gives "", and a null list returns "" without updating the cached string.
	 */
	public String generateAppFriendsString()
	{
		if(friends!=null) 
		{
			StringBuilder sb = new StringBuilder(); 
			for(int i=0 ; i< friends.size();i++)
			{
				if(friends.get(i).isIsAppUser())
				{
					sb.append(friends.get(i).getId());
					if(i+1!=friends.size())
						sb.append("~");
				}
			}
			appFriendfbIdsString=sb.toString();
			return appFriendfbIdsString;
		}	
		return "";
	}
	
	/**
	 * Returns -1 when no tournament is pending. unitActiveList must be non-null before this is
	 * called.
	 */
	public int getIndexOfFirstPendingTourInUnitList()
	{
		int toReturn=-1;
		for (int i = 0; i < unitActiveList.size(); i++) 
		{	
			if(unitActiveList.get(i).isPending())
			{
				toReturn=i;
				break;
			}
		}
		return toReturn;
	}
	
	/**
	 * Returns the first match, or -1. tournamentId may be null, but each tournament's own id must
	 * be non-null because equals is called on it.
	 */
	public int getIndexOfGivenTourFromUnitList(String tournamentId)
	{

		int toReturn=-1;
		for (int i = 0; i < unitActiveList.size(); i++) 
		{	
			if(unitActiveList.get(i).getM_tournamentId().equals(tournamentId))
			{
				toReturn=i;
				break;
			}
		}
		return toReturn;
	}
	public PicsIndexManager getIndexManager() {
		return indexManager;
	}

	public void setStopDownloadingPositionPics(boolean stopDownloadingPositionPics) {
		this.stopDownloadingPositionPics = stopDownloadingPositionPics;
	}
	public boolean isSetTournamentFlagViaNoti() {
		return setTournamentFlagViaNoti;
	}

	public void setSetTournamentFlagViaNoti(boolean setTournamentFlagViaNoti) {
		this.setTournamentFlagViaNoti = setTournamentFlagViaNoti;
	}

	
	public String getAppFriendfbIdsString() {
		return appFriendfbIdsString;
	}

	public String[] getIdsToExcludeAddFriendsToTour() {
		return idsToExcludeAddFriendsToTour;
	}

	public void setIdsToExcludeAddFriendsToTour(
			String[] idsToExcludeAddFriendsToTour) {
		this.idsToExcludeAddFriendsToTour = idsToExcludeAddFriendsToTour;
	}
	public String[] getNamesOfAddedFriends() {
		return namesOfAddedFriends;
	}
	public void setNamesOfAddedFriends(String[] namesOfAddedFriends) {
		this.namesOfAddedFriends = namesOfAddedFriends;
	}
	//Registers the handler that adds pushed notifications to the notifications list
	private void registerHandler()
	{
		  // This is a static field, so each registration replaces the handler for every Connector
		  // instance. The Handler is bound to the Looper of the thread that calls this method.
		  handler=new Handler(new Handler.Callback() 
		  {
			  @Override
				    public boolean handleMessage(Message msg) 
			  		{
				     // The message object must be a Notification, otherwise this cast throws
				     // inside the handler callback.
				     Notification ntf=(Notification)msg.obj;
				     // Refresh services are started before the notification is stored, and they
				     // run even when the list is recreated below.
				     callServicesIfNeeded(ntf);
				        if((allNotifications!=null)&& (indexManager!=null) )
				        {
				        	newNtfIsAvailable=true;
				        	// The newest notification goes to the front of the list, so the
				        	// picture index is reset to 0 to follow it.
				        	allNotifications.add(0, ntf);
							indexManager.setCurrentIndexNotificationsPics(0);
							if (newNotificationListener!=null) 
								newNotificationListener.newNtfRecived();
						}
				        else
				        {
				        	// When either the list or the index manager is missing, the old list
				        	// is replaced by a new one-item list. If only indexManager was null,
				        	// earlier notifications are dropped. newNtfIsAvailable is not set on
				        	// this path.
				        	allNotifications=new ArrayList<>();
				        	allNotifications.add(ntf);
				        	if (indexManager!=null)
				        		indexManager.setCurrentIndexNotificationsPics(0);
				        	if (newNotificationListener!=null) 
				        		newNotificationListener.newNtfRecived();
				        }
						// Returning false lets the Handler go on to its own handleMessage, which
						// does nothing by default.
						return false;
			  		  }
			  	});
	}
	
	//Activates the services needed to keep the data fresh after a pushed notification
	private void callServicesIfNeeded(Notification receivedNotification)
	{
		// The digits-only check guards the parseInt below. A value with a sign or letters is
		// skipped rather than throwing. TextUtils.isDigitsOnly also returns true for an empty
		// string, which parseInt would reject.
		if(TextUtils.isDigitsOnly(receivedNotification.getNotificationAppType()))
		{
			NotificationEnum NotType=NotificationEnum.getNyrEnum(Integer.parseInt(receivedNotification.getNotificationAppType()));
			//The switch table maps the enum ordinal to the case number
			switch ($SWITCH_TABLE$com$gallemex$enums$NotificationEnum()[NotType.ordinal()]) 
			{
			case 13:
				 GetAvailableWorldWideTournaments();
					break;
			case 14:
				 getAvailibleTemplates();
					break;
			case 17:
				this.getBasicUserInfo(false);
					break;
			default:
				break;
			} 
		}
	}
	
	/**
	 * Maps a post action code to its service name. Unknown codes give "", so callers need to
	 * handle an empty name.
	 */
	private String getPostActionString(int action)
	{
		String toReturn="";
		switch (action) 
		{
			case 24:
				toReturn="CREATE_TOURNAMNET";
				break;
			case 16:
				toReturn="SET_USER_INVITATION";
				break;
			case 17:
				toReturn="POST_GAMBLES";
				break;
			case 21:
				toReturn="SUBMIT_TOURNAMENTGAMBLE";
				break;
			case 803:
				toReturn="ADD_FRIENDS_TO_JOIN_TOURNAMENT";
				break;
			case 28:			
				toReturn="JOIN_WORLD_WIDE_TOURNAMENT";
				break;
			case 806:
				toReturn="ADD_MONEY_TO_USER";
				break;
			case 802:
				toReturn="SEND_ADMIN_NOTIFICATION";
				break;
			case 808:
				toReturn="UPDATENOTIFICATIONSTATUS";
				break;
			case 807:
				toReturn="DELETE_ALL_NOTIFICATIONS";
				break;
			case 830:
				toReturn="SET_USER_NEW_LANGUAGE";
				break;
		}
		return toReturn;
	}
	
	/**
	 * Maps a get action code to its service name. Unknown codes give "".
	 */
	private String getActionString(int action)
	{
		String toReturn="";
		switch (action) 
		{
			case 10:
				toReturn="GET_ALL_ACTIVE_BETS";
				break;
			case 2:
				toReturn="GET_USER_INFO";
				break;
			case 31:
				toReturn="GET_TEMPLATE_GAMES_FOR_INVITATIONS";
				break;	
			case 29:
				toReturn="GET_INVITATIONS";
				break;	
			case 26:
				toReturn="GET_TEMPLATS_BY_ID_WORLD_WIDE";
				break;
			case 19:	
				toReturn="GET_TOURNAMENT_BY_TOUR_ID";
				break;
			case 30:
				toReturn="GET_ACTIVE_TOURNAMNETS";
				break;		
			case 32:
				toReturn="GET_HISTORY";
				break;	
			case 1:
				toReturn="GET_TOKEN";
				break;	
			case 15:
				toReturn="AVAILABLE_WORLD_TOURNAMENT";
				break;
			case 4:
				toReturn="GET_NUMBER_OF_BETTING_SLIPS";
				break;
			case 12:
				toReturn="GET_AVAILABLE_TAMPLETS";
				break;		
			case 13:
				toReturn="GET_TEMPLATS_GAMES";
				break;	
			case 14:
				toReturn="GET_APP_USERS_FACEBOOK";
				break;		
			case 3:
				toReturn="GET_LEAUGES";
				break;
			case 27:
				toReturn="GET_ALL_GAME_LISTS";
				break;
			case 11:
				toReturn="GET_ALL_BETS_HISTORY";
				break;
			case 805:
				toReturn="NOTIFICATIONS";
				break;
			case 804:
				toReturn="GET_FRIENDS_GAMBLE";
				break;
			case 809:
				toReturn="GET_FRIENDS_STATS_DATA";
				break;	
			case 810:
				toReturn="GET_TOP_PLAYER_STATS_DATA";
				break;	
			case 22:
				toReturn="GET_USER_STATS";
				break;	
			case 1000:
				toReturn="GET_GAMES_BY_LEAGUE_ID";
				break;	
			case 829:
				toReturn="GET_USER_FOLLOWING_DATA";
				break;
		}
		return toReturn;
	}

	public String getRecentSlipSent() {
		return recentSlipSent;
	}
	private String recentSlipSent;
	
	//Opening history file if the history is not already loaded
  public void openHistoryFile()
  {
		// The history loads only when a history list exists and is still empty. A null history
		// never triggers a load.
		if((userInfo!=null) && (userInfo.getHistory() != null) && (userInfo.getHistory().size()==0))
			new UserHistoryLoader().execute(galleMexId);
  }
	
	public void startDownloadSlips( )
	{
		 getNumberOfBettingSlips();
		
	}
	
	
	//true-->Tournament with bet is on
	//false->None found tournament with bets need to bet
	private boolean isBetNeededInActiveToursList() 
	{
		boolean toReturn=false;
		if(activeTournaments!=null && activeTournaments.size()>0)
		{
			for(int i=0;i<activeTournaments.size();i++)
			{
				if(activeTournaments.get(i).isM_isBetNedded() == true)
				{
					toReturn=true;
					break;
				}
			}
		}
		return toReturn;
	}
	private boolean isUserHaveActiveTournamentWithBetNeeded() 
	{
		boolean toReturn=false;
		if(activeTournaments!=null && activeTournaments.size()>0)
		{
			ArrayList<TournamentInfo> tournament = activeTournaments;
			// The loop stops as soon as one tournament needs a bet. The result is the same as
			// isBetNeededInActiveToursList.
			for (int i = 0, len = tournament.size(); !toReturn && i < len; i++)
			{
				if (tournament.get(i).isM_isBetNedded()) 
				{
					toReturn = true;
				}
			}
		}
		return toReturn;
	}
	
	/**
	 * An invitation takes precedence over world-wide, and CREATE is the fallback when neither is
	 * available.
	 */
	private void noActiveTourWithBetFoundRaiseNextFlag() 
	{
		if(userInfo.isIsHaveNewInvitation())
			tournamentFlag=TournamentFlag.INVITATIONS;
		else if(userInfo.isIsHaveWorldWide())
			tournamentFlag=TournamentFlag.WORLD_WIDE;
		else
			tournamentFlag=TournamentFlag.CREATE;
	}

	/**
	 * The flag is chosen in order of priority: active tournaments, then invitations, then world
	 * wide, then create. When onook is true, the flag stays ACTIVE and active tournaments are
	 * re-fetched. When it is false and activeTournaments is null, the flag also stays ACTIVE.
	 * userInfo must be non-null.
	 */
	private void raiseTournamentFlag(boolean onook) 
	{
		//Highest priority pending tournament
		if(userInfo.isIsHaveActiveTournaments())
		{
			tournamentFlag=TournamentFlag.ACTIVE;
			// This uses the static connector rather than this. It is only the same object when
			// this instance is the singleton.
			if(onook)
				connector.getActiveTournaments(0);
			else
			{
				if(activeTournaments!=null)
				{
					if(activeTournaments.size()==0)
					{
						noActiveTourWithBetFoundRaiseNextFlag();
					}
					else
					{
						if((!isUserHaveActiveTournamentWithBetNeeded()))
						{
							noActiveTourWithBetFoundRaiseNextFlag();
							
						}
					}
				}	
			}
		}
		else noActiveTourWithBetFoundRaiseNextFlag();
	}
	
	public int getIndexOftournamentHistory() {
		return indexOftournamentHistory;
	}
	public void setIndexOftournamentHistory(int indexOftournamentHistory) {
		this.indexOftournamentHistory = indexOftournamentHistory;
	}
	public int getIndexOfInvitation() {
		return indexOfInvitation;
	}
	public void setIndexOfInvitation(int indexOfInvitation) {
		this.indexOfInvitation = indexOfInvitation;
	}
	public void setHistoryPicDownloadCompleted(boolean historyPicDownloadCompleted) {
		this.historyPicDownloadCompleted = historyPicDownloadCompleted;
	}
	
	public boolean isDownloadingHistorySlipsCompleted() {
		return downloadingHistorySlipsCompleted;
	}
	public void setDownloadingHistorySlipsCompleted(
			boolean downloadingHistorySlipsCompleted) {
		this.downloadingHistorySlipsCompleted = downloadingHistorySlipsCompleted;
	}
	//True when load all leagues is done to phone
	public boolean isLoadLeaguesCompleted() {
		return loadLeaguesCompleted;
	}
	public void setLoadLeaguesCompleted(boolean loadLeaguesCompleted) {
		this.loadLeaguesCompleted = loadLeaguesCompleted;
	}
	
	//Getting the web page for shoot out
	public WebView getWebView() {
		return webView;
	}
	/**
	 * An active Facebook session and userInfo are both required, because the access token and the
	 * id are put into the URL query.
	 */
	private void initWebView(Context accOfCurrentActivity)
	{
		webView = new WebView(accOfCurrentActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(lp);
		StringBuilder sb = new StringBuilder();
		String url = "https://web.example";
		sb.append(url).append("?token=")
		  .append(Session.getActiveSession().getAccessToken()).append("&szID=").append(userInfo.getGallemexId());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SwAWebClient());
		webView.loadUrl(sb.toString());
	}
	/**
	 * Returning false keeps every navigation inside this WebView instead of handing it to another
	 * app.
	 */
	private class SwAWebClient extends WebViewClient 
	{	
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{			
			return false;			
		}				
	}	
	public boolean isComingFromPushNotification() {
		return comingFromPushNotification;
	}
	public void setComingFromPushNotification(boolean comingFromPushNotification) {
		this.comingFromPushNotification = comingFromPushNotification;
	}
	
	public UserFollowingData getData() {
		return data;
	}
	public void setData(UserFollowingData data) {
		this.data = data;
	}
	public boolean isLanguageIsChangedReloadLeagues() {
		return languageIsChangedReloadLeagues;
	}
	public void setLanguageIsChangedReloadLeagues(boolean languageIsChangedReloadLeagues) {
		this.languageIsChangedReloadLeagues = languageIsChangedReloadLeagues;
	}
	public long getIncomingNotiPlayedAt() {
		return incomingNotiPlayedAt;
	}
	public void setIncomingNotiPlayedAt(long incomingNotiPlayedAt) {
		this.incomingNotiPlayedAt = incomingNotiPlayedAt;
	}
	
	public void sendGoogleAnalyticsEvent(Activity activity, AnaliticsEvents googleEvent)  
	{  
		// Get tracker.
		Tracker t = ((SzApplication) activity.getApplication()).getTracker(SzApplication.TrackerName.APP_TRACKER);
	// Events are sent only when running against the production server. In any other environment
	// this method does nothing after fetching the tracker.
	if (runningOnProductionServer) {
		  //The switch table maps the enum ordinal to the case number
		  switch ($SWITCH_TABLE$com$gallemex$enums$AnaliticsEvents()[googleEvent.ordinal()]) 
		  {
			case 1:	
				 t.send(new HitBuilders.EventBuilder()
				    .setCategory("GENERAL")
				    .setAction(googleEvent.toString())
				    .build());
				 // FbEventLogger is never assigned in this class, so it must be set before any
				 // case that calls it is reached. Facebook logging uses the lower-cased event
				 // name, while Google Analytics gets it unchanged.
				 FbEventLogger.logEvent("GENERAL" + " - " + googleEvent.toString().toLowerCase());
				break;
		
			case 2:
				t.send(new HitBuilders.EventBuilder()
			    .setCategory("TRIVIA")
			    .setAction(googleEvent.toString())
			    .build());
				FbEventLogger.logEvent("TRIVIA" + " - " + googleEvent.toString().toLowerCase());
			   break;
			
			case 3:					
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("GENERAL")
				    .setAction(googleEvent.toString())
				    .build());
				FbEventLogger.logEvent("GENERAL" + " - " + googleEvent.toString().toLowerCase());
			    break;
			
			case 4:								
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("TOURNAMENTS")
				    .setAction(googleEvent.toString())
				    .build());
				FbEventLogger.logEvent("TOURNAMENTS" + " - " + googleEvent.toString().toLowerCase());
			    break;
			
			case 5:					
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("TOURNAMENTS")
				    .setAction(googleEvent.toString())
				    .build());
				FbEventLogger.logEvent("TOURNAMENTS" + " - " + googleEvent.toString().toLowerCase());
			    break;
				
			case 6:	
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("TOURNAMENTS")
				    .setAction(googleEvent.toString())
				    .build());
				FbEventLogger.logEvent("TOURNAMENTS" + " - " + googleEvent.toString().toLowerCase());
			    break;
			    
			case 7:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("TOURNAMENTS")
				    .setAction(googleEvent.toString())
				    .build());
				FbEventLogger.logEvent("TOURNAMENTS" + " - " + googleEvent.toString().toLowerCase());
			    break;
			    
			case 8:	
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("TOURNAMENTS")
				    .setAction(googleEvent.toString())
				    .build());
				FbEventLogger.logEvent("TOURNAMENTS" + " - " + googleEvent.toString().toLowerCase());
			    break;

			case 9:				
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("BETTING_TABLE")
				    .setAction(googleEvent.toString())
				    .build());
				FbEventLogger.logEvent("BETTING_TABLE" + " - " + googleEvent.toString().toLowerCase());
			    break;

			case 10:					
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("SOCIAL")
				    .setAction(googleEvent.toString())
				    .build());
			    break;
			    
			case 11:							
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("LIVE_RESULTS")
				    .setAction(googleEvent.toString())
				    .build());
			    break;

			case 12:					
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("BETTING_TABLE")
				    .setAction(googleEvent.toString())
				    .build());
			    break;

			case 13:				
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("TRIVIA")
				    .setAction(googleEvent.toString())
				    .build());
			    break;
			    
			case 14:							
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("GENERAL")
				    .setAction(googleEvent.toString())
				    .build());
			    break;

			case 15:				
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("GENERAL")
				    .setAction(googleEvent.toString())
				    .build());
			    break;

			case 16:						
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("TOURNAMENTS")
				    .setAction(googleEvent.toString())
				    .build());
			    break;

			case 17:						
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("GENERAL")
				    .setAction(googleEvent.toString())
				    .build());
			    break;
			    
			case 18:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("GENERAL")
				    .setAction(googleEvent.toString())
				    .build());
			    break;
				    
			case 19:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("GENERAL")
				    .setAction(googleEvent.toString())
				    .build());
			    break;
			
			case 20:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("GENERAL")
				    .setAction(googleEvent.toString())
				    .build());
			    break;
				    
			case 21:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("GENERAL")
				    .setAction(googleEvent.toString())
				    .build());
			    break;
			
			case 22:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("BETTING_TABLE")
				    .setAction(googleEvent.toString())
				    .build());
			    break;
			    
			case 23:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("GENERAL")
				    .setAction(googleEvent.toString())
				    .build());
			    break;
			    
			case 24:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("GENERAL")
				    .setAction(googleEvent.toString())
				    .build());
			    break;
			    
			case 25:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("TOURNAMENTS")
				    .setAction(googleEvent.toString())
				    .build());
			    break;
			    
			case 26:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("TOURNAMENTS")
				    .setAction(googleEvent.toString())
				    .build());
			    break;
			    
			case 27:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("TOURNAMENTS")
				    .setAction(googleEvent.toString())
				    .build());
			    break;
			    
			case 28:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("TOURNAMENTS")
				    .setAction(googleEvent.toString())
				    .build());
			    break;
			    
			case 29:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("TOURNAMENTS")
				    .setAction(googleEvent.toString())
				    .build());
			    break;

			case 30:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("TOURNAMENTS")
				    .setAction(googleEvent.toString())
				    .build());
			   break;

			case 31:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("BETTING_TABLE")
				    .setAction(googleEvent.toString())
				    .build());
			   break;

			case 32:
				t.send(new HitBuilders.EventBuilder()
				    .setCategory("BETTING_TABLE")
				    .setAction(googleEvent.toString())
				    .build());
			   break;

			case 33:
				t.send(new HitBuilders.EventBuilder()
			    .setCategory("BETTING_TABLE")
			    .setAction(googleEvent.toString())
			    .build());
			   break;

			case 34:
				t.send(new HitBuilders.EventBuilder()
			    .setCategory("LIVE_RESULTS")
			    .setAction(googleEvent.toString())
			    .build());
			   // Unlike the other Facebook calls, this one keeps the event name's original case.
			   FbEventLogger.logEvent("LIVE_RESULTS" + " - " + googleEvent.toString());
			   break;

			case 35:
				t.send(new HitBuilders.EventBuilder()
			    .setCategory("LIVE_RESULTS")
			    .setAction(googleEvent.toString())
			    .build());
			   break;

			case 36:
				t.send(new HitBuilders.EventBuilder()
			    .setCategory("LIVE_RESULTS")
			    .setAction(googleEvent.toString())
			    .build());
			   break;

			case 37:
				t.send(new HitBuilders.EventBuilder()
			    .setCategory("LIVE_RESULTS")
			    .setAction(googleEvent.toString())
			    .build());
			   break;

			case 39:
				t.send(new HitBuilders.EventBuilder()
			    .setCategory("TRIVIA")
			    .setAction(googleEvent.toString())
			    .build());
			   break;

			case 40:
				t.send(new HitBuilders.EventBuilder()
			    .setCategory("TRIVIA")
			    .setAction(googleEvent.toString())
			    .build());
			   break;

			case 41:
				t.send(new HitBuilders.EventBuilder()
			    .setCategory("TRIVIA")
			    .setAction(googleEvent.toString())
			    .build());
			   break;

			default:
				break;
			}
		}
  }}
