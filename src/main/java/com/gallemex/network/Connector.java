/*
 * Builds GET and POST requests for the game's web services, runs each on an AsyncTask, and turns
 * every reply into stored lists, counters and flags plus a call on the listener registered for
 * that request. Every request carries an action number, and GetResponseTask and PostTask switch on
 * that number in onPostExecute, so a new request needs both a sender method and a matching case.
 * Start-up is a chain: the constructor checks Play Services and GCM, restartConnector opens the
 * Facebook session, and the token, basic user info and leagues replies each start the next step.
 * Picture loading is a separate chain that downloads one picture at a time, stores it in its list
 * and starts the next from the finished task, with list positions kept in a PicsIndexManager.
 * Listener fields are plain references that callers must register and clear themselves; a reply
 * that arrives with no listener set is parsed or dropped without notice.
 */
package com.gallemex.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.AppEventsLogger;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.gallemex.R;
import com.gallemex.activities.BetsActivty;
import com.gallemex.activities.LoginActivity;
import com.gallemex.app.SzApplication;
import com.gallemex.classes.ActiveBetsFlags;
import com.gallemex.classes.ActiveTournament;
import com.gallemex.classes.AllGamesForLiveResults;
import com.gallemex.classes.AudienceOpinion;
import com.gallemex.classes.CreateTournamnetInfo;
import com.gallemex.classes.FBFriend;
import com.gallemex.classes.Friend;
import com.gallemex.classes.GalleMexUser;
import com.gallemex.classes.Game;
import com.gallemex.classes.League;
import com.gallemex.classes.LeagueForSettings;
import com.gallemex.classes.Notification;
import com.gallemex.classes.NtfStringInfo;
import com.gallemex.classes.ParsedGetUserStatJson;
import com.gallemex.classes.ParsedGetWorldWideTour;
import com.gallemex.classes.PicsIndexManager;
import com.gallemex.classes.Player;
import com.gallemex.classes.SlipInfo;
import com.gallemex.classes.Stage;
import com.gallemex.classes.StagesComparator;
import com.gallemex.classes.Team;
import com.gallemex.classes.Template;
import com.gallemex.classes.TermsInfoObject;
import com.gallemex.classes.TokenManager;
import com.gallemex.classes.TournamentBetGame;
import com.gallemex.classes.TournamentData;
import com.gallemex.classes.TournamentFromNotification;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.classes.TriviaOpeningInfo;
import com.gallemex.classes.TriviaQuestion;
import com.gallemex.classes.User;
import com.gallemex.classes.UserFollowingData;
import com.gallemex.enums.AnaliticsEvents;
import com.gallemex.enums.Delete_from_follow;
import com.gallemex.enums.DownloadPicDefiner;
import com.gallemex.enums.GameOverEnum;
import com.gallemex.enums.Languages;
import com.gallemex.enums.NotificationEnum;
import com.gallemex.enums.PossibleBets;
import com.gallemex.enums.TournamentFlag;
import com.gallemex.jsonparser.FBParser;
import com.gallemex.services.GalleMexUserWriterService;
import com.gallemex.jsonparser.GallemexJsonReader;
import com.gallemex.utils.FBUtilities;
import com.gallemex.utils.ImageCache;
import com.gallemex.utils.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Central network facade that owns session state, cached lists and one listener per request type;
 * it also receives Facebook friend and invitable parsing results through the two implemented
 * callbacks.
 *
 * Holds the signed-in user's session state, downloaded lists and listener references, and turns
 * each server response into parsed data plus listener callbacks. One instance is kept in the
 * static connector field, and inner tasks call back through it.
 *
 * Holds session state, loaded lists and image cache access, and drives the per-list picture
 * download chains through the listeners below.
 */
public class Connector implements FBParser.onFriendParsingIsComplete,
		FBUtilities.onInvitablePasingComplete {
	/**
	 * Called from the action 30 reply after activeTournaments, pendingTournaments and
	 * unitActiveList have been rebuilt and the active picture index reset, so implementers can
	 * read the lists through their getters.
	 */
	public interface onActiveListIsReady {
		void activeAndPendingTournamentsAreReady();
	}

	/**
	 * Called for actions 809 and 810. The boolean is additionalInfo == 1, which is true when the
	 * request was sent with order true (sortBy "M"), so it reports the sort mode rather than
	 * whether the server succeeded.
	 */
	public interface onActivePlayersResult {
		void activePlayersresultIsReady(ArrayList<ParsedGetUserStatJson> players, boolean success);
	}

	/**
	 * Receives the parseSubmitTournamentBet result of the action 803 post sent by
	 * AddUsersToTournamentByFacebookId.
	 */
	public interface onAddFriendsTorResponse {
		void addFriendsToTourResponse(boolean success);
	}

	/**
	 * Receives the list parsed from the action 820 reply, requested by GetAllPlayers.
	 */
	public interface onAllPlayersReady {
		void allPlayersReady(ArrayList<Player> players);
	}

	/**
	 * leagueIndex is the position in leaugesToFillGamesList whose games list was just filled and
	 * sorted; it starts at 1 because getTheRestOfTheGamesInTheLeagues does not request the first
	 * league.
	 */
	public interface onAnotherLeagueRecived {
		void recivedAnotherLeagueGameList(int leagueIndex);
	}

	/**
	 * Receives the opinion parsed from the action 815 reply, requested by callHelpAudience.
	 */
	public interface onAudienceHelpResponseReady {
		void audienceHelpIsReady(AudienceOpinion opinion);
	}

	/**
	 * Called after the action 12 reply replaces the templates array and sets
	 * templatesDownloadIsComplete; the templates are read through getAviliableTemplates.
	 */
	public interface onAvailiableTemplatesDownLoadCompleted {
		void templateDownloadIsCompleted();
	}

	/**
	 * Called when the last active slips page has been added and sorted, or at once from
	 * getAllActiveBettingSlips when the active count is zero and nothing is requested.
	 */
	public interface onCompletedDownlaodingSlips {
		void onDownloadCompleted();
	}

	/**
	 * Signals the end of a start or restart: from the action 2 reply for most screens, or from the
	 * action 3 reply when the registered activity is a BetsActivty.
	 */
	public interface onConnectorRestartComplete {
		void connectorRestartComplete();
	}

	/**
	 * Receives true when parseCreateTournament returned an id for the action 24 post; the id is
	 * then readable through getCreateTourId.
	 */
	public interface onCreateTournamentResponseRecived {
		void createTournamnetResponse(boolean success);
	}

	/**
	 * Called from the action 19 reply instead of onTournamentDataIsReady when
	 * positionTableAddFriends is set, and even then only while a tournamentDataListener is also
	 * registered.
	 */
	public interface onDataIsReadyForPositionTable {
		void tourDataIsreadyForPositionTable();
	}

	/**
	 * Receives isResponseOk of the action 823 post sent by deleteFromFollow.
	 */
	public interface onDeleteFromFolowResponse {
		void deleteFromFollowResponse(boolean success);
	}

	/**
	 * Receives isResponseOk of the action 814 post sent by send_feedback.
	 */
	public interface onFeedbackResponse {
		void feedbackResponse(boolean success);
	}

	/**
	 * The int passed with the games is indexInPositionTable as last stored by
	 * GetUserGambelsByStage, not the stage number sent to the server.
	 */
	public interface onFriendGambleGamesAreReay {
		void friendGamblesForRequestedStage(ArrayList<TournamentBetGame> games, int stage);
	}

	/**
	 * index is the friends list position whose picture was just set; it is called for every
	 * ALL_FRIENDS download, including failed ones where the stored picture is null.
	 */
	public interface onFriendsPicDownloadListener {
		void friendsPicHasBeenDownloaded(int index);
	}

	/**
	 * Receives the stages parsed from the action 31 reply, requested by
	 * getTemplatesGamesForInvitations; they are not stored in the connector.
	 */
	public interface onGameListForInvitationsAreReady {
		void gameListIsReady(ArrayList<Stage> stages);
	}

	/**
	 * Called when the slip history is ready: when no new history pages are needed, when the last
	 * history page arrives, or from the action 32 reply when no onHistoryListIsDownloaded is
	 * registered.
	 */
	public interface onHistoryIsReadyInConnector {
		void historyIsReadyInConnector();
	}

	/**
	 * Takes priority over onHistoryIsReadyInConnector in the action 32 reply; while it is
	 * registered, only this one is called there.
	 */
	public interface onHistoryListIsDownloaded {
		void historyListDownloaded();
	}

	public interface onHistorySlipsAreReady {
		void HistorySlipsAreReady();
	}

	/**
	 * Called after the action 29 reply replaces or extends allInvitations and resets the
	 * invitations picture index to 0.
	 */
	public interface onInvitationsAreReady {
		void invitationsAreReady();
	}

	/**
	 * index is the allInvitations position whose owner picture was just set; the picture may be
	 * null when the download failed.
	 */
	public interface onInvitationsCreatorsPicIsReady {
		void invitationCreatorPicIsReady(int index);
	}

	/**
	 * Receives parseUserInvitationReplay of the action 830 post sent by postNewLanguage.
	 */
	public interface onLangChangedResponse {
		void langChangedResponse(boolean success);
	}

	/**
	 * Receives the list parsed from the action 821 reply, requested by GetAllLeaguesSetting.
	 */
	public interface onLeaguesReady {
		void allLeaguesReady(ArrayList<LeagueForSettings> leagues);
	}

	/**
	 * Receives the live results parsed from the action 812 reply; the reply is parsed even while
	 * no listener is set.
	 */
	public interface onLiveResultsReceived {
		void livegamesReady(AllGamesForLiveResults games);
	}

	/**
	 * Receives the parseAddMoneyToUser value of the action 806 post sent by AddMoneyToUserAccount.
	 */
	public interface onMoneyDialogIsReady {
		void moneyDialogIsReady(int amount);
	}

	/**
	 * Called from the static handler after a posted Notification has been put at the front of
	 * allNotifications and the notification picture index reset to 0.
	 */
	public interface onNewNotificationReceived {
		void newNtfRecived();
	}

	/**
	 * Called when the notification picture pass reaches the end of allNotifications, either by
	 * index in loadNotificationsPics or when the last entry's download finishes.
	 */
	public interface onNotifiactionPicsDownloadComplete {
		void notificationDownloadCompleted();
	}

	/**
	 * index is the allNotifications position whose picture was just set; pic may be null when the
	 * download failed.
	 */
	public interface onNotificationPicReady {
		void notificationPicReady(int index, Bitmap pic);
	}

	/**
	 * Called after the action 805 reply replaces allNotifications with the parsed list.
	 */
	public interface onNotificationReady {
		void notificationsAreReady();
	}

	/**
	 * index is the position in the Facebook id array given to loadPicsForPositionTable; the next
	 * download is started only after this call returns.
	 */
	public interface onPositionPicIsReady {
		void positionPicIsReady(int index, Bitmap pic);
	}

	/**
	 * Receives the stages just stored on aviliableTemplates at the index sent with
	 * getTamplateGames.
	 */
	public interface onStageDownLoadCompleted {
		void stageDownloadCompleted(ArrayList<Stage> stages);
	}

	/**
	 * Receives parseSubmitTournamentBet of the action 21 post sent by SubmitTournamentGamble.
	 */
	public interface onSubmitTourGambleResponse {
		void TournamentGambleSubmit(boolean success);
	}

	/**
	 * Receives parseUserInvitationReplay for an accepted invitation (reply "1"); the listener is
	 * cleared right after this call, so each acceptance needs a new registration.
	 */
	public interface onSuccessfulSetUserInvitation {
		void succesfully(boolean success);
	}

	/**
	 * Receives true when isPostGambleSuccessful gave a non-null slip id for the action 17 post;
	 * the listener is cleared after each reply.
	 */
	public interface onSuccessfulSubmition {
		void SuccesfulSubmition(boolean success);
	}

	/**
	 * Receives the list parsed from the action 822 reply, requested by GetAllTeams.
	 */
	public interface onTeamsReady {
		void allTeamsReady(ArrayList<Team> teams);
	}

	/**
	 * Receives the terms parsed from the action 831 reply, requested by getTermsAndConditions.
	 */
	public interface onTermsAreReady {
		void termsAreReady(ArrayList<TermsInfoObject> terms);
	}

	/**
	 * The boolean is iscurrentPickedTournamentExpert, set by GetTournamentByTourId from the chosen
	 * entry's isM_isTournamentWithGameScore; it is not a success flag.
	 */
	public interface onTournamentDataIsReady {
		void tournamentDataIsReadyInConnector(boolean success);
	}

	/**
	 * Receives the opening screen data parsed from the action 811 reply, requested by
	 * getTriviaGeneralData.
	 */
	public interface onTriviaOpenningInfoIsReady {
		void TriviaOpenningInfoIsReady(TriviaOpeningInfo info);
	}

	/**
	 * Receives the questions parsed from the action 813 reply, requested by
	 * callGetQuestionsByLevelService.
	 */
	public interface onTriviaQuestionsAreReady {
		void questionsReady(ArrayList<TriviaQuestion> questions);
	}

	/**
	 * Receives getTriviaWinningAmount for the action 816 post; an empty string means nothing was
	 * won and no user info refresh follows.
	 */
	public interface onTriviaWinnerResponseReady {
		void winnerResult(String result);
	}

	/**
	 * Called after the action 829 reply stores the parsed data, readable through getData.
	 */
	public interface onUserFollowingDataIsReady {
		void userFollowingDataIsReady();
	}

	/**
	 * Called when GetUserPic finishes, after the bitmap, possibly null, has been stored in
	 * user_pic and userInfo.
	 */
	public interface onUserPicIsReady {
		void userPicIsReady();
	}

	/**
	 * Called after the action 22 reply stores the parsed stats, readable through getUserStatsInfo.
	 */
	public interface onUserStatsIsReady {
		void userStatsIsReady();
	}

	/**
	 * Receives true when parseJoinWorldWideTour accepted the join; by then the entry fee has been
	 * taken from the user's bank and needToRefreshActive is set.
	 */
	public interface onWorldWideJoinComplete {
		void worldWideJoining(boolean success);
	}

	/**
	 * Receives the stages parsed from the action 26 reply straight from the response; they are not
	 * stored in the connector.
	 */
	public interface onWorldWideTemplatesGameListIsReady {
		void worldWideTemplatesLIstGameIsReady(ArrayList<Stage> stages);
	}

	/**
	 * Called after the action 15 reply replaces worldTournaments, before the already-downloaded
	 * flag is set.
	 */
	public interface onWorldWideTournamenParsingComplete {
		void worldWideParsingIsCompleted();
	}

	/**
	 * index is the unitActiveList position whose owner picture was just set.
	 */
	public interface onactivePicIsReady {
		void onActivePicIsReady(int index);
	}

	/**
	 * index is the historyList position whose owner picture was just set.
	 */
	public interface onhistoryPicIsReady {
		void historyPicIsReady(int index);
	}

	/**
	 * Created by initWebView in the restart branch of the user info reply; null until then.
	 */
	private WebView webView;


    /**
     * Main referances 2 Activities
     **/
    private Activity activity;
	/**
	 * Static so code holding no connector reference can post messages to it; registerHandler
	 * replaces it on each construction, and each message must carry a Notification in obj.
	 */
	public static Handler handler;
	/**
	 * Holds the same text as the literal key that storeRegistrationId writes and getRegistrationId
	 * reads.
	 */
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String PROPERTY_REG_ID = "registration_id";
	/**
	 * Holds the same text as the literal key under which the action 2 reply and restartConnector
	 * store and read the server user id.
	 */
	private static final String GALLEMEX_ID = "gallemex_id";

	/**
	 * Request code handed to the Play Services error dialog in checkPlayServices.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * The single instance handed out by getConnector; suicide clears it so the next getConnector
	 * call builds a new one.
	 */
	private static Connector connector;
	/** Session information */
	private String userId;
	/**
	 * Server id of the signed-in user, set from the action 2 reply and, on a restart without a
	 * Facebook session, from the saved "gallemex_id" preference; most requests send it.
	 */
	private String galleMexId;
	/**
	 * Country part paired with language, set from the language id in the action 2 reply and used
	 * by setResoucesByLocale.
	 */
	private String languageLocale;
	/**
	 * Locale text given at login, sent as UserLangFromFb with the basic user info request.
	 */
	private String locale;

	/** Number of betting slips in active list */
	private int amountOfActiveBettingSlips = 0;
	/** Number of betting slips in all betting history list */
	private int amountOfTotalBettingSlips = 0;
	/** User's current time zone. */
	private int timeZone = 0;
	/**
	 * Index into unitActiveList, or into historyList for finished tournaments, saved by
	 * GetTournamentByTourId and read back by the action 19 reply; the chosen list must keep its
	 * order while that request runs.
	 */
	private int choosenIndexOfTournamnetInActiveList;
	/**
	 * Held for callers through its getter and setter; no request or reply in this class reads it.
	 */
	private int counterInBettingSLip;

    /**
     * Main referances 2 Resources
     **/
    private Resources res;

	/**
	 * Set by callers before getTournamentHistory; 0 makes the action 32 reply replace historyList,
	 * and any other value makes it append the page.
	 */
	private int indexOftournamentHistory = 0;
	/**
	 * Set by callers before getInvitations; 0 makes the action 29 reply replace allInvitations,
	 * and any other value makes it append.
	 */
	private int indexOfInvitation = 0;
	/**
	 * Position in fbsForPosition of the picture being downloaded; reset to 0 by
	 * loadPicsForPositionTable.
	 */
	private int currentIndexOfPositionTable;
	private boolean comingFromPushNotification;
	private boolean noNewHistory;
	/**
	 * Set by an action 1000 reply once sentLastLeagueGamesListRequest is true.
	 */
	private boolean loadLeaguesCompleted;
	/**
	 * Becomes true when getTheRestOfTheGamesInTheLeagues queues its last league request.
	 */
	private boolean sentLastLeagueGamesListRequest;
	/**
	 * Set by the action 3 reply when the list is empty or its first league has no games.
	 */
	private boolean noGamesInDefaultLeague;
	/**
	 * Set by suicide; getConnector then builds a new instance, and this instance's GET replies go
	 * to the error branch instead of the switch.
	 */
	private boolean commitSuicied = false;
	private boolean getTheRestOfGamesCalled;
	private boolean isGetAllActiveBetsCalled;
	private boolean languageIsChangedReloadLeagues;
	private boolean needToRefreshActive;
	/**
	 * Replaced by the server token in the action 1 reply; until then it holds the locally hashed
	 * value sent to obtain it.
	 */
	private String gallemexToken = "";
	private String facebookID = "";
	private String firstName = "";
	private String lastName = "";

	// Connecton GCm
	private SharedPreferences prefs;
	public static final String EXTRA_MESSAGE = "message";
	/**
	 * True while a start or restart runs; set in the constructor and
	 * continueRestartAfterVerefingFacebookConnect, cleared by the action 3 reply and by the action
	 * 2 restart branch for screens other than BetsActivty.
	 */
	private boolean RESTART = false;
	/**
	 * Checked by the picture chains after each download; true stops them before the next download
	 * is queued, and every load method sets it back to false.
	 */
	private boolean stopDownloadingPics;
	
	private onSuccessfulSetUserInvitation setInvitationListenr;
	private onNewNotificationReceived newNotificationListener;
	/**
	 * Set when the last friend index finishes; the friends chain then stops calling
	 * loadFriendsPic.
	 */
	private boolean friendPicsDownloadCompleted;
	/**
	 * true if all notification pictures are downloaded
	 */
	private boolean isNotificationPicDownloadComplete;
	/**
	 * Cleared by the action 29 reply when a page holds fewer than PAGINATION_AMOUNT invitations.
	 */
	private boolean moreInvitationsAvailable = true;
	private String language;
	private boolean invitationPicDownloadCompleted;

	/**
	 * Lock held while the action 13 reply stores stages into aviliableTemplates; public so code
	 * reading the array can take the same lock.
	 */
	public Object AvailiableTemplatesSynchronizer = new Object();

	/**
	 * Lock held while active slip pages are added to allActiveBetsAL; public so readers can take
	 * it too.
	 */
	public Object ActiveBettingSlipsSynchronizer = new Object();
	/**
	 * Lock held while history slip pages are added to allBetsHistoryAL and the user's history.
	 */
	public Object AllBettingSlipsHistorySynchronizer = new Object();
	private boolean isCheckedVersionAlready = false;

	/**
	 * true when download of all tournaments available is completed
	 */
	private boolean templatesDownloadIsComplete;
	/**
	 * Index in worldTournaments of the tournament being joined; the action 28 reply reads that
	 * entry's fee from this position.
	 */
	private int positionOfJoinedWwTour = 0;
	/**
	 * Set once the world wide list has been parsed by the action 15 reply.
	 */
	private boolean worldWideTournamnetHasAlreadyBennDownloaded;
	private String pickedInvitationId;
	// Facebook app events logger, used together with Google Analytics
	AppEventsLogger FbEventLogger = null;
	ImageCache imageCache;
	private boolean enableLogger;

	// Connection to server
	private Session session;

	// From starting connector
	private boolean sessionIsOpened;
	/**
	 * Set when no Facebook session is active at basic user info or restart time.
	 */
	private boolean noActiveSession;
	
	
	//Facebook ids of the friends who use the app, separated by "~"
	private String appFriendfbIdsString;
	private boolean isRtl;
	/**
	 * Set when the last active picture finishes; the active chain then stops.
	 */
	private boolean activePicDownloadCompleted;
	/**
	 * Set when the last history picture finishes; the history chain then stops.
	 */
	private boolean historyPicDownloadCompleted;
	private Notification pushNotification;
	/**
	 * Checked only before each next position table download; set through stopLoadingPositionPics
	 * or its setter, cleared by loadPicsForPositionTable.
	 */
	private boolean stopDownloadingPositionPics;
	
	/**
	 * Slip id returned by isPostGambleSuccessful for the latest action 17 post, or null when
	 * parsing reported failure.
	 */
	private String recentSlipSent;
	private long incomingNotiPlayedAt;

	private boolean downloadingSlipsCompleded,downloadingHistorySlipsCompleted;
	private boolean newNtfIsAvailable;
	/**
	 * Filled by the action 12 reply; the action 13 and 27 replies index it with the template
	 * position sent with the request.
	 */
	private Template[] aviliableTemplates;
	/**
	 * Kept across user info replies so a later reply puts this picture on the new userInfo instead
	 * of downloading it again.
	 */
	private Bitmap user_pic;
	private String fbToken;

	// members
	private User userInfo;
	private boolean setTournamentFlagViaNoti;

	private FBUtilities fbUtility;

	// general fields
	private ArrayList<FBFriend> friends;
	private JSONObject friendsInfo;
	/**
	 * Id parsed from the latest action 24 reply while a create listener was set, or null.
	 */
	private String CreateTourId;
	private String [] idsToExcludeAddFriendsToTour;
	/**
	 * Display names paired by index with the ids given to AddUsersToTournamentByFacebookId; that
	 * method sends nothing while this is null.
	 */
	private String [] namesOfAddedFriends;

	// downloading pics of friends
	private PicsIndexManager indexManager;
	/**
	 * Facebook ids given to loadPicsForPositionTable, downloaded in array order.
	 */
	private String [] fbsForPosition;
    //below are used by flags to assign to tournaments
	private boolean iscurrentPickedTournamentExpert;
	/**
	 * True when the picked tournament was requested with status "F"; it decides whether the action
	 * 19 reply copies fields from historyList or from unitActiveList.
	 */
	private boolean iscurrentPickedTournamentHistory;

    /**
     * Flags
     **/
    private TournamentFlag tournamentFlag;
	/**
	 * Stored by GetUserGambelsByStage and handed back unchanged to onFriendGambleGamesAreReay.
	 */
	private int indexInPositionTable;
	/**
	 * When true, the action 19 reply calls onDataIsReadyForPositionTable instead of
	 * onTournamentDataIsReady.
	 */
	private boolean positionTableAddFriends;
	/**
	 * Five flags created in the constructor and shared with callers through the getter; nothing
	 * here reads them.
	 */
	private boolean[] SubMenuPressedController;
	
	/**
	 * Cleared and refilled in place by the action 30 reply, then sorted.
	 */
	private ArrayList<TournamentInfo>activeTournaments;
	/**
	 * Cleared and refilled in place by the action 30 reply; unitAllActiveWithPending appends it
	 * after the active list.
	 */
	private ArrayList<TournamentInfo>pendingTournaments;
	// lists - must be
	// called after
	// unitAllActiveWithPending
	// method is executed
	private ArrayList<TournamentInfo> historyList;

	private ArrayList<TournamentInfo> unitActiveList;// unit active and pending
	/**
	 * Parsed by the action 19 reply and completed with fields copied from the picked list entry;
	 * the add-friends and admin notification posts read its id.
	 */
	private TournamentData tournamnetData;

	// Invitations
	private ArrayList<TournamentInfo> allInvitations;
	private onFriendGambleGamesAreReay friendGambleListner;

	private onCompletedDownlaodingSlips slipsdownloadlistener;

	// leagues
	private ArrayList<League> allLeagues;
	/**
	 * Array given to getTheRestOfTheGamesInTheLeagues; each action 1000 reply fills the games of
	 * the entry at the index sent with its request.
	 */
	private League[] leaugesToFillGamesList;

	private TournamentFromNotification tourFromNotification;
	private ActiveBetsFlags activeBetFlag;

	// Token stuff
	private TokenManager tokenManager;
	
	private onHistoryIsReadyInConnector historyListener;
	private onLiveResultsReceived liveResultListener;
	private onUserPicIsReady userPicIsReadyListener;
	private onPositionPicIsReady positionPicListener;
	private onDataIsReadyForPositionTable tourDataForPositionListener;
	private onTournamentDataIsReady tournamentDataListener;
	private onHistorySlipsAreReady  historySlipsDownloadListener;
	private onFriendsPicDownloadListener friendPicDownloadListener;
	private onSuccessfulSubmition bettingSubmitionListener;
	private onActivePlayersResult activePlayersListener;
	private onAddFriendsTorResponse addFriendsListener;
	private onCreateTournamentResponseRecived createTourListener;
	private onInvitationsAreReady invitationsListener;

	// Listeners
	private onHistoryListIsDownloaded historyListDownloaded;
	private onInvitationsCreatorsPicIsReady invitationPicDownloadListener;
	private onNotifiactionPicsDownloadComplete ntfPicComplteListener;
	private onNotificationPicReady ntfPicReadyListener;
	private onSubmitTourGambleResponse gambleSubmitListener;
	private onTriviaWinnerResponseReady triviaWinnerListener;
	private onTriviaQuestionsAreReady questionsAreReadyListener;
	private onTermsAreReady termsListener;
	private onLangChangedResponse langListener;
	private onFeedbackResponse feedbackResponseListsner;
	private onBeginRestart beginRestartListener;
	private onFatalServerError serverErrorListener;
	private onConnectorRestartComplete restartCompleteListener;
	private onAvailiableTemplatesDownLoadCompleted availableTemplatesDownloadListener;
	private onWorldWideTemplatesGameListIsReady worldWideStagesDownloadListener;// parsing of worldwide games completed
	private onWorldWideJoinComplete worldWideJoiningListener;
	private onWorldWideTournamenParsingComplete worldWideDownloadListener;
	private onTriviaOpenningInfoIsReady triviaOpenningListener;
	private onUserFollowingDataIsReady dataListsner;
	private UserFollowingData data;
	private onAnotherLeagueRecived gamesListRecivedListener;
	private onDeleteFromFolowResponse deleteListener;
	private onLeaguesReady leaguesSettingListener;
	private onUserStatsIsReady statsListener;
	private onGameListForInvitationsAreReady invitationsGameListListener;
	private onTeamsReady teamsListener;
	private onStageDownLoadCompleted stageDownloadListener;

	private String gcmRegistrationId;
	private boolean runningOnProductionServer;// Use this varible to differentiate in what enviroment the services should run, testing or production

	/**
	 * Replaced with a new list when the first active page (offset 0) arrives, then extended by
	 * later pages; readers holding an older reference keep the old list.
	 */
	private ArrayList<SlipInfo>allActiveBetsAL;
	/**
	 * Extended by each history page and cleared by resetAllFieldsConnector.
	 */
	private  ArrayList<SlipInfo> allBetsHistoryAL;

    /**
     * Register 2 Listeners to Listeners Interfaces
     **/
    private onMoneyDialogIsReady moneyDialogListener;
	/**
	 * Activity used for resources, preferences, Play Services and the picture size density; set in
	 * the constructor, unlike activity, which releaseLastActivityReference replaces.
	 */
	private Activity currentActivity;
	private onactivePicIsReady activePicListener;
	private onhistoryPicIsReady historyPicListener;
	private onActiveListIsReady activeTournamentListener;

	private ParsedGetUserStatJson userStatsInfo;
	private ParsedGetUserStatJson friendsStatsInfo;

	/**
	 * Parsed by the action 15 reply; joinWorldWideTournament reads the tournament id from it and
	 * the action 28 reply reads the entry fee.
	 */
	private ArrayList<ParsedGetWorldWideTour> worldTournaments;

	private onAllPlayersReady playresListener;

	// notifications
	private ArrayList<Notification> allNotifications;
	private onNotificationReady notificationsListener;
	private onAudienceHelpResponseReady audienceHelpListener;

	/**
	 * Page size for slip and invitation paging; the request loops step their offset by it, and the
	 * replies compare against it to detect the last page.
	 */
	private static final int PAGINATION_AMOUNT = 60;

    /**
     * Called on a null or failed reply, when the user info or leagues parse fails, and when a
     * Facebook login restart fails; set from the constructor only while LoginActivity is active,
     * or through registerForAllLoginListeners.
     */
    public interface onFatalServerError {

        void fatalServerErrorOnConnector();
    }

    /**
     * Called at the end of continueRestartAfterVerefingFacebookConnect, after the token request
     * has been queued but before any reply.
     */
    public interface onBeginRestart {
        void ConnectorBeginRestart();
    }


    /**
     * The activity must be a FragmentActivity that implements onConnectorRestartComplete and
     * onBeginRestart, because those casts are not guarded and throw otherwise; onFatalServerError
     * is cast only while LoginActivity is active. All lists used by replies and picture chains are
     * created here so later code can add to them without null checks.
     */
    private Connector(Activity activity) {
        this.activity = activity;
        // Picture cache in a directory named "images", with memory and disk caches both on and the
        // disk cache opened at creation; the memory share is set to 0.05.
        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(activity, "images");
        params.setMemCacheSizePercent(0.05F);
        params.diskCacheEnabled = true;
        params.memoryCacheEnabled = true;
        params.initDiskCacheOnCreate = true;
        imageCache = ImageCache.getInstance(((FragmentActivity) activity).getSupportFragmentManager(), params);
        enableLogger = false;
        RESTART = true;
        allActiveBetsAL = new ArrayList<>();
        allBetsHistoryAL = new ArrayList<>();
        restartCompleteListener = (onConnectorRestartComplete) activity;
        beginRestartListener = (onBeginRestart) activity;
        if (LoginActivity.active) {
            serverErrorListener = (onFatalServerError) activity;
        }
        tokenManager = new TokenManager();
        currentActivity = activity;
        res = currentActivity.getResources();
        SubMenuPressedController = new boolean[5];
        unitActiveList = new ArrayList<>();
        historyList = new ArrayList<>();
        pendingTournaments = new ArrayList<>();
        activeTournaments = new ArrayList<>();
        allInvitations = new ArrayList<>();
        userInfo = new User();
        tournamentFlag = TournamentFlag.CREATE;
        indexManager = new PicsIndexManager();
        // Offset in whole hours from Utils, sent as userTimeZone with most requests.
        timeZone = Utils.getTimeZoneOffsetInHours();
        gcmRegistrationId = "";
        FbEventLogger = AppEventsLogger.newLogger(activity);
        // The two literals are equal, so this is true and both analytics methods send their
        // events.
        runningOnProductionServer = "http://api.betting-app.example/rpc/".equals("http://api.betting-app.example/rpc/");
        // Placed after every field and listener is set because it can start the restart chain at
        // once, and that chain reads currentActivity, the listeners and the lists.
        getApplicationId(activity);
        // Creates the static handler on the thread running the constructor, so posted
        // notifications are handled on that thread's looper.
        registerHandler();
    }

    // creates a fresh instance when none exists or the previous one has shut itself down
    public static synchronized Connector getConnector(Activity activity) {
        // Synchronized on the class so two callers cannot build two instances; the activity
        // argument matters only when a new instance is built, otherwise the existing one is
        // returned unchanged.
        if (connector == null || connector.commitSuicied) {
            connector = new Connector(activity);
        }
        return connector;
    }

    /**
     * Returns the current instance or null; unlike getConnector it never builds one.
     */
    public static Connector getConnectorIfExist() {
        return connector;
    }

    /**
     * Replaces only the activity field, which analytics, the language preference and the web view
     * use; currentActivity stays the one from construction.
     */
    public void releaseLastActivityReference(Activity activity) {
        this.activity = activity;
    }

    /**
     * Hashes the ASCII bytes of data with SHA-1 and returns the digest as 40 lowercase hex digits.
     */
    static String toSHA1(String data) throws NoSuchAlgorithmException {

        MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
        byte[] result = null;
        try {
            result = mDigest.digest(data.getBytes("US-ASCII"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < result.length; i++) {
            // Adding 0x100 makes every byte three hex digits, and substring(1) drops the leading
            // 1, leaving a zero-padded pair: byte 0x0a gives 10 + 256 = 266, written "10a", kept
            // as "0a".
            sb.append(Integer.toString((result[i] & 0xff) + 0x100, 16)
                    .substring(1));
        }

        String resultingSha1 = sb.toString();

        // Integer.toString already gives lowercase letters; Locale.US keeps the case mapping
        // independent of the device locale.
        return resultingSha1.toLowerCase(Locale.US);
    }

    /**
     * Timestamp.toString gives year-month-day hour:minute:second with fractional seconds;
     * makeAuthenticationRequest hashes and sends this same text, so both must come from one call.
     */
    public String getCurrentTimeStamp() {
        java.util.Date date = new java.util.Date();
        Timestamp myTimeStemp = new Timestamp(date.getTime());
        return myTimeStemp.toString();
    }

    /**
     * Appends "?key=value" pairs in the order of keyAL, URL-encoding each value as UTF-8 and
     * writing an empty value for null. It emits one pair per map entry, taking keys from keyAL
     * positions 0 to size - 1, so extra keys in a longer list are left out. Example: map {token:
     * "a b", galleMexId: null} with keys [token, galleMexId] gives the start URL plus
     * "?token=a+b&galleMexId=".
     */
    public String urlGetencoderBuilder(String startUrl, HashMap<String, String> hashMap, ArrayList<String> keyAL) {

        StringBuilder httpGetPlusData = new StringBuilder(startUrl);
        // One null key makes the method return startUrl alone, with no query part.
        if (noneOfTheKeysIsNull(keyAL)) {
            httpGetPlusData.append("?");
            for (int i = 0; i < hashMap.size(); i++) {
                try {
                    httpGetPlusData.append(keyAL.get(i)).append("=");

                    if (hashMap.get(keyAL.get(i)) != null) {
                        httpGetPlusData.append(
                                URLEncoder.encode(hashMap.get(keyAL.get(i)), "UTF-8"));
                    } else {
                        httpGetPlusData.append("");
                    }
                    // No "&" follows the last pair.
                    if (i != hashMap.size() - 1) {
                        httpGetPlusData.append("&");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return httpGetPlusData.toString();

    }

    /**
     * Logs and returns false at the first null key; an empty list counts as valid.
     */
    private boolean noneOfTheKeysIsNull(ArrayList<String> keyList) {
        for (int i = 0; i < keyList.size(); i++) {
            if (keyList.get(i) == null) {
                Log.e("NullPointer", "one of the keys you passed to Connector.urlGetencoderBuilder is null!");
                return false;
            }
        }
        return true;
    }

    /**
     * When the activity does not implement the interface, the cast fails before the assignment, so
     * the previous listener stays in place and the failure is only logged; the other register
     * methods behave the same way.
     */
    public void registerToNewNotificationListener(Activity activity) {
        try {
            newNotificationListener = (onNewNotificationReceived) activity;
        } catch (ClassCastException e) {
            Log.e("ClassCastException", activity.toString() + " must implement Connector.onNewNotificationReceived", e);
        }
    }

    /**
     * The parameter is already typed, so any value, null included, is stored as given.
     */
    public void setOnUserPicListener(onUserPicIsReady Listsner) {
        try {
            userPicIsReadyListener = Listsner;
        } catch (ClassCastException e) {
            Log.e("ClassCastException", "setOnUserPicListener failed, please pass instance of Connnector.onUserPicIsReady", e);
        }
    }

    public void setOnTermsListsner(onTermsAreReady Listsner) {
        try {
            termsListener = Listsner;
        } catch (ClassCastException e) {
            Log.e("ClassCastException", "must pass Connector.onTermsAreReady", e);
        }
    }

    public void setonDeleteListsner(onDeleteFromFolowResponse listsner) {
        try {
            deleteListener = listsner;
        } catch (ClassCastException e) {
            Log.e("ClassCastException", "you must pass onDeleteFromFolowResponse interaface", e);
        }
    }

    /**
     * Fragment version of the registration; a failed cast keeps the old listener.
     */
    public void registerForonUserFollowingDataIsReady(Fragment fagment) {
        try {
            dataListsner = (onUserFollowingDataIsReady) fagment;
        } catch (ClassCastException e) {
            Log.e("ClassCastException", fagment.toString() + " must implement Connector.onUserFollowingDataIsReady", e);
        }
    }

    public void unRegisteronUserFollowingDataIsReady() {
        dataListsner = null;
    }


    public void setOnAudienceHelpListener(onAudienceHelpResponseReady listener) {
        this.audienceHelpListener = listener;

    }

    public void setOnTriviaWinnerResponseListener(onTriviaWinnerResponseReady listener) {
        this.triviaWinnerListener = listener;

    }

    public void unregisterTriviaWinnerListener() {
        this.triviaWinnerListener = null;
    }

    public void unregisterAudienceHelp() {
        this.audienceHelpListener = null;
    }

    public void setonFeedbackListener(onFeedbackResponse listsner) {

        this.feedbackResponseListsner = listsner;

    }

    public void unRegisterFeedbackListsner() {
        this.feedbackResponseListsner = null;
    }

    public void setOnTriviaListener(onTriviaOpenningInfoIsReady listener) {
        this.triviaOpenningListener = listener;
    }


    public void unregisterTriviaListener() {
        this.triviaOpenningListener = null;
    }

    /**
     * A listener registered here takes priority in the action 32 reply over
     * onHistoryIsReadyInConnector.
     */
    public void registerToonHistoryListIsDownloaded(Activity activity) {
        try {
            historyListDownloaded = (onHistoryListIsDownloaded) activity;

        } catch (ClassCastException e) {
            Log.e("ClassCastException", activity.toString() + " must implement Connector.onHistoryListIsDownloaded", e);
        }

    }

    public void unRegisterHistoryListIsDownloaded() {

        this.historyListDownloaded = null;

    }


    /**
     * Served by the action 22 reply of getUserStatData.
     */
    public void registerForUserStatsListener(Fragment fragment) {
        try {
            this.statsListener = (onUserStatsIsReady)fragment;
        } catch (ClassCastException e) {
            Log.e("ClassCastException", fragment.toString() + " must implement Connector.onUserStatsIsReady");
        }
    }

    public void stopListenToUserStats() {
        this.statsListener = null;
    }


    /**
     * Shares historyListener with registerForHistoryListener, so whichever registers last receives
     * the history calls.
     */
    public void registerForHistorySlipsDownloadCompleteListener(Activity activity) {
        try {
            this.historyListener = (onHistoryIsReadyInConnector) activity;
        } catch (ClassCastException e) {
            Log.e("ClassCastException", activity.toString() + " must implement Connector.onHistoryIsReadyInConnector");
        }
    }

    public void stopListenTOHistoryDownloadComplete() {
        this.historyListener = null;
    }

    public void stopListeningToNewNotificationReceived() {
        this.newNotificationListener = null;
    }

    /**
     * Shares notificationsListener with the fragment version below; the last registration wins.
     */
    public void registerForNotificationListener(Activity activity) {
        try {
            this.notificationsListener = (onNotificationReady) activity;
        } catch (ClassCastException e) {
            Log.e("ClassCastException e ", activity.toString() + " must implement Connector.onNotificationReady", e);
        }
    }

    /**
     * Served when the notification picture pass finishes.
     */
    public void registerToOnNtfPicDownloadComplete(Fragment fragment) {


        try {
            this.ntfPicComplteListener = (onNotifiactionPicsDownloadComplete) fragment;
        } catch (ClassCastException e) {
            Log.e("ClassCastException", fragment.toString() + " must implenent onNotificationPicsDownloadComplete");
        }
    }

    public void stopListeningToNtdPicDownloadComplete() {
        this.ntfPicComplteListener = null;
    }

    /**
     * Served by the action 809 and 810 replies.
     */
    public void registerToOnActivePlayersResult(Fragment fragment) {
        try {
            this.activePlayersListener = (onActivePlayersResult) fragment;
        } catch (ClassCastException e) {
            Log.e("ClassCastException", fragment.toString() + " must implement onActivePlayersResult");
        }

    }

    /**
     * Served once per finished notification picture, but only this listener being set lets the
     * notification chain store pictures and continue.
     */
    public void registerForonNotificationPicReady(Activity activity) {
        try {
            this.ntfPicReadyListener = (onNotificationPicReady) activity;
        } catch (ClassCastException e) {
            Log.e("ClassCastException e ", activity.toString() + " must implement Connector.onNotificationPicReady", e);
        }
    }

    public void stopListeningToOnNotificationPicReady() {
        this.ntfPicReadyListener = null;
    }


    /**
     * Served by the action 806 reply of AddMoneyToUserAccount.
     */
    public void registerForMoneyDialogListener(Activity activity) {
        try {
            this.moneyDialogListener = (onMoneyDialogIsReady) activity;
        } catch (ClassCastException e) {
            Log.e("ClassCastException", activity.toString() + " must implement Connector.onMoneyDialogIsReady", e);
        }
    }

    public void stopListeneingToOnMoneyDialogIsReady() {
        this.moneyDialogListener = null;
    }
	public void registerForNotificationListener(Fragment freg)
	{
		try {
			notificationsListener = (onNotificationReady) freg;
		} catch (ClassCastException e) {
			Log.e("ClassCastException e ",freg.toString() + 
					" must implement Connector.onNotificationReady",e);
		}
	}
	public void stopListenToonNotificationReady()
	{
		notificationsListener = null;
	}
	/**
	 * Served when active slips finish downloading, or at once when there are none.
	 */
	public void registerToOnCompletedDownlaodingSlips(Activity act){
		try {
			slipsdownloadlistener = (onCompletedDownlaodingSlips) act;
		} catch (ClassCastException e) {
			Log.e("ClassCastException ",act.toString() + 
					" must implement Connector.onCompletedDownladingSlips");
		}
	}
	/**
	 * The activity argument is not checked; the listener is cleared whoever calls.
	 */
	public void stopListenToOnCompletedDownlaodingSlips(Activity act){
		slipsdownloadlistener = null;
	}
	public void stopListeningToOnActivePlayersListener()
	{
		activePlayersListener = null;
	}
	public void setonTriviaQusetionAreReadyListener(onTriviaQuestionsAreReady listener){
		questionsAreReadyListener = listener;
	}
	public void unregisterTriviaQuestionsListener(){
		questionsAreReadyListener =null;		
	}
	
	
	/**
	 * Receives one call per ALL_FRIENDS picture, in friends list order.
	 */
	public void registertoFriendsPicDownload(Activity act)
	{
		Log.i("Register For PicDownload", act.toString()); 
		try {
			friendPicDownloadListener = (onFriendsPicDownloadListener) act;
		} catch (ClassCastException e) {
			Log.e("ClassCastException in Connector", act.toString() + " must implement Connector.onFriendsPicDownloadListener");
		}
	}
	
	/**
	 * Both casts sit in one try: if the activity implements only the first interface, that
	 * listener is set and the stages listener keeps its old value.
	 */
	public void registerToDownloadTenplates(Activity act)
	{	
		try
		{
			availableTemplatesDownloadListener = (onAvailiableTemplatesDownLoadCompleted) act;
			stageDownloadListener = (onStageDownLoadCompleted) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException Erorr in Connector.registerToDownloadTenplates", act.toString() + 
					" must implement both onAvailiableTemplatesDownLoadCompleted and onStageDownLoadCompleted");
			e.printStackTrace();
		}
	}
	/**
	 * Stored without checks; action 812 replies are parsed and dropped while it is null.
	 */
	public void setonLiveResultsListener(onLiveResultsReceived test)
	{
		liveResultListener = test;
	}
	
	public void stopListentoLiveResults(){
		liveResultListener =null;
	}
	public void stopListenToonAvailiableTemplatesDownLoadCompleted()
	{
		availableTemplatesDownloadListener = null;
	}
	public void stopListenToonStageDownLoadCompleted()
	{
		stageDownloadListener = null;
	}
	/**
	 * Served by the action 15 reply.
	 */
	public void registerToWorldWide(Activity act)
	{
		try
		{
			worldWideDownloadListener = (onWorldWideTournamenParsingComplete) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException Erorr in Connector.registerToDownloadTenplates", act.toString() + 
					" must implement  onWorldWideTournamenParsingComplete ");
			e.printStackTrace();
		}
	}
	public void stopListentToonWorldWideTournamenParsingComplete()
	{
		worldWideDownloadListener = null;
	}
	/**
	 * Served by the action 26 reply of getTemplateByIdWorldWIde.
	 */
	public void registerToWorldWideStagesListener(Fragment freg)
	{
		try
		{
			worldWideStagesDownloadListener = (onWorldWideTemplatesGameListIsReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException Erorr in Connector.registerToWorldWideStagesListener", freg.toString() + 
					" must implement onWorldWideTemplatesGameListIsReady");
			e.printStackTrace();
		}
	}
	public void stopListeningToWorldWideSTageListener()
	{
		worldWideStagesDownloadListener = null;
	}
	
	
	/**
	 * Served by the action 29 reply.
	 */
	public void registerForInvitationsReadyListener(Fragment freg)
	{
		try {
			invitationsListener = (onInvitationsAreReady) freg;
		} catch (ClassCastException e) {
			Log. e("ClassCastException",freg.toString() + 
					" must implement Connector.onInvitationsAreReady");
		}
	}
	public void stopListentToonInvitationsAreReady()
	{
		invitationsListener = null;
	}
	
	/**
	 * Served once per invitation owner picture.
	 */
	public void registerForInvitationPicDownloading(Fragment freg)
	{
		try
		{
			invitationPicDownloadListener = (onInvitationsCreatorsPicIsReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ 
					" must implement Connector.onInvitationsCreatorsPicIsReady");
		}
	}
	public void stopListentToonInvitationsCreatorsPicIsReady()
	{
		invitationPicDownloadListener = null;
	}
	
	/**
	 * Served by the action 31 reply.
	 */
	public void registerForInvitationsGameList(Activity act)
	{
		try
		{
			invitationsGameListListener = (onGameListForInvitationsAreReady) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", act.toString()+" must implemnet Connector.onGameListForInvitationsAreReady");
		}
	}
	public void stopListenToOnGameListForInvitationsAreReady()
	{
		invitationsGameListListener =null;
	}
	
	/**
	 * Served by the action 28 reply.
	 */
	public void registerForWorldWideJoinResposnse(Fragment freg)
	{
		try
		{
			worldWideJoiningListener = (onWorldWideJoinComplete) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ " must implement Connector.onWorldWideJoinComplete");
		}
	}
	public void stopListeningToonWorldWideJoinComplete()
	{
		worldWideJoiningListener =null;
	}
	
	
	/**
	 * Shares activeTournamentListener with the activity version below; the last registration wins.
	 */
	public void registerForActiveTournamentListener(Fragment freg)
	{
		try
		{
			activeTournamentListener = (onActiveListIsReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ " must implement Conector.onActiveListIsReady");
		}
	}
	public void registerForActiveTournamentListener(Activity act)
	{
		try
		{
			activeTournamentListener = (onActiveListIsReady) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", act.toString()+ " must implement Conector.onActiveListIsReady");
		}
	}
	public void stopListeningToonActiveListIsReady()
	{
		activeTournamentListener = null;
	}
	
	
	/**
	 * Served once per active or pending tournament owner picture.
	 */
	public void registerForActivePicListener(Fragment freg){
		try
		{
			activePicListener = (onactivePicIsReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ " must implement Conector.onactivePicIsReady");
		}	
	}
	public void stopListeningToonactivePicIsReady(){
		activePicListener = null;
	}
	
	/**
	 * Served by the action 24 reply; while this is null the reply does not even parse the new id.
	 */
	public void registerForCreateTourListener(Activity act)
	{
		try
		{
			createTourListener = (onCreateTournamentResponseRecived) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", act.toString()+ " must implement Connector.onCreateTournamentResponseRecived");
		}
	}
	public void stopListeningToonCreateTournamentResponseRecived()
	{
		createTourListener = null;
	}
	
	public void unregisterDownloadPicListener()
	{
		Log.i("unRegister", "picDownload");
		friendPicDownloadListener = null;
	}
	
	/**
	 * Served by the action 19 reply unless positionTableAddFriends is set; it must also be set for
	 * the position table listener to be reached.
	 */
	public void registerForTournamentDataListener(Activity act)
	{
		try
		{
			tournamentDataListener = (onTournamentDataIsReady) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastEXception", act.toString()+ " must implement Connector.onTournamentDataIsReady");
		}
	}
	public void stopListeningToOnTournamentDataIsReady()
	{
		tournamentDataListener = null;
	}
	
	/**
	 * Served by the action 21 reply of SubmitTournamentGamble.
	 */
	public void registerForSubmitTourGambleListener(Activity act)
	{
		try
		{
			gambleSubmitListener = (onSubmitTourGambleResponse) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastEXception", act.toString()+ " must implement Connector.onTournamentDataIsReady");
		}
	}
	public void stopListeningToOnSubmitTourGambleResponse()
	{
		gambleSubmitListener = null;
	}
	
	public void registerForHistoryListener(Fragment freg)
	{
		try
		{
			historyListener = (onHistoryIsReadyInConnector) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastEXception", freg.toString()+ " must implement Connector.onHistoryIsReadyInConnector");
		}
	}
	public void stopListeningToOnHistoryIsReadyInConnector()
	{
		historyListener = null;
	}
	
	/**
	 * Served once per history owner picture.
	 */
	public void registerForHistoryPicListener(Fragment freg)
	{
		try
		{
			historyPicListener = (onhistoryPicIsReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastEXception", freg.toString()+ " must implement Connector.onhistoryPicIsReady");
		}
	}
	public void stopListentingToOnhistoryPicIsReady()
	{
		historyPicListener = null;
	}
	
	/**
	 * Position pictures continue only while this listener is set, because the next download is
	 * started from inside its null check.
	 */
	public void registerForPositionPicDownload(Fragment freg)
	{
		try
		{
			positionPicListener = (onPositionPicIsReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ " must implement Connector.positionPicListener");
		}
	}
	
	/**
	 * Served by the action 804 reply.
	 */
	public void registerForFriendsGambleIsReady(Activity act)
	{
		try
		{
			friendGambleListner = (onFriendGambleGamesAreReay) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", act.toString()+ " must implemet Connector.registerForFriendsGambleIsReady");
		}
	}
	public void stopListeningToOnFriendGambleGamesAreReay()
	{
		friendGambleListner = null;
	}
	
	/**
	 * Served by the action 803 reply.
	 */
	public void RegisterToAddFriendsToResponseListener(Activity act)
	{
		try
		{
			addFriendsListener = (onAddFriendsTorResponse) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException e", act.toString()+ " must implement Connector.onAddFriendsTorResponse", e);
		}
	}
	public void stopListeningToOnAddFriendsTorResponse()
	{
		addFriendsListener = null;
	}
	
	/**
	 * Served by the action 19 reply in add-friends mode.
	 */
	public void registerForTourDataIsreadyForPositionTable(Fragment freg)
	{
		try
		{
			tourDataForPositionListener = (onDataIsReadyForPositionTable) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException e", freg.toString()+ " must implement Connector.onDataIsReadyForPositionTable", e);
		}
	}
	public void stopListeningToOnDataIsReadyForPositionTable()
	{
		tourDataForPositionListener = null;
	}
	
	public void stopListenToGamesListRecivedListener()
	{
		gamesListRecivedListener = null;
	}
	/**
	 * Also called by getTheRestOfTheGamesInTheLeagues with its activity argument.
	 */
	public void registerForGamesListRecivedListener(Activity act)
	{
		try
		{
			gamesListRecivedListener = (onAnotherLeagueRecived) act;
		}catch(ClassCastException ex)
		{
			Log.e("Connector.getTheRestOfTheGamesInTHeLeagues", act.toString()+ "must implement Connector.onAnotherLeagueRecived", ex);
		}
	}
	
	/**
	 * Called by SetUserInvitationReplay; the listener is cleared after the first accepted reply.
	 */
	public void registerTosetInvitationListenr(Activity act)
	{
		try
		{
			setInvitationListenr = (onSuccessfulSetUserInvitation) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastExcetion on Connector", act.toString()+ " must implement onSuccessfulSetUserInvitation");
		}
	}
	public void stopListeningToSetInvitationListenr()
	{
		setInvitationListenr = null;
	}
	
	public void unRegisterForTourDataIsreadyForPositionTable()
	{
		tourDataForPositionListener = null;
	}
	
	/**
	 * The constructor already sets this listener from its activity; this replaces it.
	 */
	public void registerForOnConnectorRestartComplete(Activity act)
	{
		try
		{
			restartCompleteListener = (onConnectorRestartComplete) act;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", act.toString()+ " must implement Connector.onConnectorRestartComplete", e);
		}
	}
	public void stopListeningToOnConnectorRestart()
	{
		restartCompleteListener = null;
	}
	
	/**
	 * Served by the action 820 reply.
	 */
	public void registerForonAllPlayersReady(Fragment freg)
	{
		try
		{
			playresListener = (onAllPlayersReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ " must implement Connector.onAllPlayersReady", e);
		}
	}
	public void unRegisteronAllPlayersReady()
	{
		playresListener = null;
	}
	
	/**
	 * Served by the action 821 reply.
	 */
	public void registerForonLeaguesReady(Fragment freg)
	{
		try
		{
			leaguesSettingListener = (onLeaguesReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ " must implement Connector.onLeaguesReady", e);
		}
	}
	public void unRegisteronLeaguesReady()
	{
		leaguesSettingListener = null;
	}
	
	/**
	 * Served by the action 822 reply.
	 */
	public void registerForonTeamsReady(Fragment freg)
	{
		try
		{
			teamsListener = (onTeamsReady) freg;
		}catch(ClassCastException e)
		{
			Log.e("ClassCastException", freg.toString()+ " must implement Connector.onTeamsReady", e);
		}
	}
	public void unRegisteronTeamsReady()
	{
		teamsListener = null;
	}
	
	/**
	 * Downloads the whole body into a BufferedHttpEntity and returns a stream over that buffer, so
	 * callers decode from memory; the body is returned this way whatever the status code.
	 */
	private static InputStream fetch(String address) throws MalformedURLException,IOException{

		HttpGet httpRequest = new HttpGet(URI.create(address) );
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpRequest);
		HttpEntity entity = response.getEntity();
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		InputStream instream = bufHttpEntity.getContent();
		return instream;
	}


	/**
	 * Action 12 with additionalInfo 0; the reply replaces aviliableTemplates and tells the
	 * templates listener.
	 */
	public void getAvailibleTemplates(){
		
		ArrayList<String> keys = new ArrayList<String>();
			String Target = "http://api.gamehub.example/rpc/Tournament/GetAvailbleTemplates/";
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("token",gallemexToken);
					keys.add("token");
					params.put("galleMexId",galleMexId);
					keys.add("galleMexId");
					
			String encodedUrl = urlGetencoderBuilder(Target, params, keys);
			
			new GetResponseTask(12,0,encodedUrl).execute(encodedUrl);
	}
	
	/**
	 * Action 819 for the players the user follows.
	 */
	public void getUserFollowingPlayers(){
		
		ArrayList<String> keys = new ArrayList<String>();
			String Target = "http://api.gamehub.example/rpc/Settings/GetUserFollowingPlayers/";
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("token",gallemexToken);
					keys.add("token");
					params.put("galleMexId",galleMexId);
					keys.add("galleMexId");
					
			String encodedUrl = urlGetencoderBuilder(Target, params, keys);
			
			new GetResponseTask(819,0,encodedUrl).execute(encodedUrl);
	}
	/**
	 * Action 828 for the leagues the user follows.
	 */
	public void GetUserFollowingLeagues(){
ArrayList<String> keys = new ArrayList<String>();
		
		String Target = "http://api.gamehub.example/rpc/Settings/GetUserFollowingLeagues/";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token",gallemexToken);
		keys.add("token");
		params.put("galleMexId",galleMexId);
		keys.add("galleMexId");
		
		String encodedUrl = urlGetencoderBuilder(Target, params, keys);
		
		new GetResponseTask(828,0,encodedUrl).execute(encodedUrl);
	}

	/**
	 * Asks for the active (status 1) and history (status 2) slip counts as two action 4 requests;
	 * additionalInfo 0 or 1 tells the reply which count it holds, and each count then starts its
	 * own paged download. The history download uses the local history size as its offset, so the
	 * stored history should be loaded first, which is what openHistoryFile and UserHistoryLoader
	 * do before calling here.
	 */
	public void getNumberOfBettingSlips() {
		String BETS_BY_STATUS_URL="http://api.service.example/rpc/BettingSlip/GetBettingSlips/";
		
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order= new ArrayList<String>();
		
		//GET ACTIVE SLIPS
		params.put("token",gallemexToken);order.add("token");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		params.put("slipStatus","1");order.add("slipStatus");
		params.put("pageingStartIndex","0");order.add("pageingStartIndex");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		finalURL=urlGetencoderBuilder(BETS_BY_STATUS_URL, params, order);
		new GetResponseTask(4, 0,finalURL).execute(finalURL);

		//GET HISTORY
		params.remove("slipStatus"); params.put("slipStatus","2");
		// order already holds the five names from the first request; only the slipStatus value
		// changed in the map, so the second URL differs in that value alone.
		finalURL=urlGetencoderBuilder(BETS_BY_STATUS_URL, params, order);
		new GetResponseTask(4, 1,finalURL).execute(finalURL);

	}

	/**
	 * Splits the active count into pages of PAGINATION_AMOUNT and queues one action 10 request per
	 * page, with the page's start offset as additionalInfo. Example: 130 slips give 130 / 60 = 2
	 * with remainder 10, so 3 requests at offsets 0, 60 and 120. The reply for offset 0 starts a
	 * new list, and the reply whose offset leaves at most one page completes the download.
	 */
	public void getAllActiveBettingSlips(){

		String BETS_BY_STATUS_URL="http://api.service.example/rpc/BettingSlip/GetBettingSlips/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order= new ArrayList<String>();

		int from=0;
		int batch=PAGINATION_AMOUNT;//slips per page
		int amountOfDownloads=amountOfActiveBettingSlips/batch;
		if (amountOfActiveBettingSlips%batch!=0){
			amountOfDownloads++;
		}

		//NOW DOWNLOADING
		for (int i = 0; i < amountOfDownloads; i++) {
			// params keeps five entries while order gains five names per pass; the URL builder
			// reads only the first five names, which are the same five, so each URL carries the
			// current offset.
			params.put("token",gallemexToken);order.add("token");	
			params.put("galleMexId",galleMexId);order.add("galleMexId");
			params.put("slipStatus","1");order.add("slipStatus");
			params.put("pageingStartIndex",from+"");order.add("pageingStartIndex");
			params.put("userTimeZone",timeZone+"");order.add("userTimeZone");

			//GET UPCOMING SLIPS
			finalURL=urlGetencoderBuilder(BETS_BY_STATUS_URL, params, order);
			if(enableLogger)
				Log.d("GET_ALL_ACTIVE_BETS URL:", finalURL);
			new GetResponseTask(10, from,finalURL).execute(finalURL);
			from+=batch;
		}
		// With no active slips nothing is requested, so the listener is told here instead of from
		// a reply.
		if (amountOfActiveBettingSlips==0 && slipsdownloadlistener!=null) {
			slipsdownloadlistener.onDownloadCompleted();
		}
		
	}

	/**
	 * Downloads only the history slips not already in userInfo's history, starting at the stored
	 * history size. Example: 100 stored of 250 total gives offset 100 and a delta of 150; 150 / 60
	 * = 2 with remainder 30, so 3 requests at offsets 100, 160 and 220. With no stored history
	 * list, or an empty one, the whole count is paged from offset 0.
	 */
	public void getAllBettingSlipsHistory(){
		String BETS_BY_STATUS_URL="http://api.service.example/rpc/BettingSlip/GetBettingSlips/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order;
		int deltaFilesToDownload=0;
		
		int from=0;
		int batch=PAGINATION_AMOUNT;//slips per page
		int amountOfDownloads=0;
		//-------------------------------HISTORY------------------------------------
		
		//IF IT'S FIRST RUN - DOWNLOAD ALL OF THE HISTORY
			if (userInfo.getHistory()!=null) {
				// A non-empty stored history means only the newer slips are fetched.
				if (userInfo.getHistory().size()>0) {
					from=userInfo.getHistory().size();
					deltaFilesToDownload=amountOfTotalBettingSlips-userInfo.getHistory().size();
					if (deltaFilesToDownload!=0) {
						amountOfDownloads=deltaFilesToDownload/batch;
						if (deltaFilesToDownload%batch!=0) {amountOfDownloads++;}
					}
					else {
						//NO NEW SLIPS SINCE LAST RUN
						if (historyListener!=null) {		
							historyListener.historyIsReadyInConnector();
						}
					}
				}
				else {
					amountOfDownloads=amountOfTotalBettingSlips/batch;
					if (amountOfTotalBettingSlips%batch!=0) {amountOfDownloads++;}
				}
			}
			else {
					if (amountOfTotalBettingSlips!=0) {
						amountOfDownloads=amountOfTotalBettingSlips/batch;
						if (amountOfTotalBettingSlips%batch!=0) {amountOfDownloads++;}
					}
			}

		// Nothing to fetch: noNewHistory is set and the history listener is told at once, with no
		// request queued.
		if (amountOfDownloads==0) {
			noNewHistory=true;
			
			if (historyListener!=null) {		
				historyListener.historyIsReadyInConnector();
			}
		}
		else {
			for (int i = 0; i < amountOfDownloads; i++) {
				// A fresh key list each pass, so every URL is built from exactly five names.
				order= new ArrayList<String>();

				params.put("token",gallemexToken);order.add("token");
				params.put("galleMexId",galleMexId);order.add("galleMexId");
				params.put("slipStatus","2");order.add("slipStatus");
				params.put("pageingStartIndex",from+"");order.add("pageingStartIndex");
				params.put("userTimeZone",timeZone+"");order.add("userTimeZone");

				//GET HISTORY SLIPS
				finalURL=urlGetencoderBuilder(BETS_BY_STATUS_URL, params, order);
				if(enableLogger)
					Log.d("GET_ALL_BETS_HISTORY URL:", finalURL);
				// Action 11; the offset travels as additionalInfo for the last-page check in the
				// reply.
				new GetResponseTask(11, from,finalURL).execute(finalURL);
				from+=batch;
			}
		}
	}


	//-----------------------------------------NETWORK CALLS----------------------------------------------------------------
	public void makeAuthenticationRequest(String facebookID,String facebookToken,String firstName,String lastName,String locale,boolean isPostInRunTime) {
		// Keeps the Facebook id, names and locale for getBasicUserInfo and the restart branch of
		// the user info reply, then sends a locally hashed token with its timestamp and the
		// Facebook id as action 1. isPostInRunTime true sends additionalInfo 1, so the reply only
		// stores the new token; false sends 0, so the reply goes on to request basic user info in
		// restart mode.
		ArrayList<String> order=new ArrayList<String>();
		this.facebookID=facebookID;
		this.firstName=firstName;
		this.lastName=lastName;
		this.locale=locale;
		String timeStamp=getCurrentTimeStamp();
		String finalURL;
		String GET_TOKEN_URL="http://api.service.example/rpcGetToken/User/GetToken/";
		HashMap<String,String> params = new HashMap<String,String>(); 
		// The hashed text is a fixed prefix followed by the timestamp and the Facebook id, so the
		// same timestamp must also be sent for the server to check it.
		String strToHash="TOKEN_SALT_PLACEHOLDER"+timeStamp+facebookID;
		try {
			gallemexToken=toSHA1(strToHash);
		} catch (NoSuchAlgorithmException e1) {
			// If SHA-1 is unavailable, the previous gallemexToken is sent unchanged.
			e1.printStackTrace();
		}
		params.put("token",gallemexToken);order.add("token");
		params.put("timeStamp",timeStamp);order.add("timeStamp");
		params.put("userFacebookID",facebookID);order.add("userFacebookID");
		finalURL=urlGetencoderBuilder(GET_TOKEN_URL, params, order);
		if(enableLogger)
			Log.d("GET_TOKEN URL:", finalURL);
		// The response replaces gallemexToken with the server's token before any other request
		// uses it.
		new GetResponseTask(1,isPostInRunTime==true?1:0,finalURL).execute(finalURL);

	}
	/**
	 * Sends the stored names, time zone, device type "1", the GCM registration id and the Facebook
	 * locale as action 2; the id is empty until GCM registration succeeds. fromOnRestart true
	 * sends additionalInfo 12, which makes the reply run the restart branch: tournament flag with
	 * a refetch, Facebook friends, the web view and the leagues request.
	 */
	public void getBasicUserInfo(boolean fromOnRestart) {
		
		// Only records whether a Facebook session exists; the request is sent either way.
		session=Session.getActiveSession();
		if (session==null) {
			noActiveSession=true;
		}
		String finalURL;
		String USER_BASIC_INFO_URL="http://api.service.example/rpc/User/GetUserBasicInfo/";
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order=new ArrayList<String>();
		
		params.put("token",gallemexToken);order.add("token");
		params.put("facebookID",facebookID);order.add("facebookID");
		params.put("firstName",firstName);order.add("firstName");
		params.put("lastName",lastName);order.add("lastName");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		params.put("userDeviceType","1");order.add("userDeviceType");
		params.put("userDevice1",gcmRegistrationId);order.add("userDevice1");
		params.put("userDevice2","");order.add("userDevice2");
		params.put("UserLangFromFb",locale);order.add("UserLangFromFb");
		finalURL=urlGetencoderBuilder(USER_BASIC_INFO_URL, params, order);
		if(enableLogger)
			Log.d("GET_USER_INFO URL:", finalURL);
		
		// 12 is the marker the action 2 reply tests for the restart branch; 0 only recomputes the
		// tournament flag.
		if (fromOnRestart) {
				new GetResponseTask(2, 12,finalURL).execute(finalURL);
			}
			else {
				new GetResponseTask(2, 0,finalURL).execute(finalURL);
			}
		
	}

	/**
	 * Action 831; only the token is sent.
	 */
	public void getTermsAndConditions() {
		String finalURL;
		String GET_TERMS_AND_CONDITION_URL="http://api.service.example/rpc//User/GetTermsAndCondition/";
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order=new ArrayList<String>();
		params.put("token",gallemexToken);order.add("token");
		finalURL=urlGetencoderBuilder(GET_TERMS_AND_CONDITION_URL, params, order);
		if(enableLogger)
			Log.d("GET_TERMS_URL:", finalURL);
new GetResponseTask(831, 0,finalURL).execute(finalURL);
	}

	/**
	 * Action 3, the only GET whose connection also carries the token in a "token" header. langId
	 * is listed twice, but the map holds four entries, so the builder emits token, userTimeZone,
	 * langId and galleMexId once each.
	 */
	public void getLeagues() {
		String finalURL;
		String GET_AVAILABLE_LEAUGES_TO_GAMBLE_URL="http://api.service.example/rpc/BettingTable/GetAvailbleLeaguesToGambleWithDefaultLeague/";
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order=new ArrayList<String>();
		params.put("token",gallemexToken);order.add("token");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		params.put("langId",userInfo.getM_langId());order.add("langId");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		params.put("langId",userInfo.getM_langId());order.add("langId");
		
		finalURL=urlGetencoderBuilder(GET_AVAILABLE_LEAUGES_TO_GAMBLE_URL, params, order);
		if(enableLogger)
			Log.d("GET_LEAUGES URL:", finalURL);
		
		// The reply ends any running restart and stores allLeagues.
		new GetResponseTask(3, 0,finalURL).execute(finalURL);

	}

	/**
	 * Action 805; nothing is sent while the user's language id is unknown, and no listener is told
	 * in that case.
	 */
	public void getUserNotifications(){
		String finalURL;
		String GET_NOTIFICATIONS_URL="http://api.service.example/rpc/Notification/GetUserNotifications/";
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order=new ArrayList<String>();
		params.put("token",gallemexToken);order.add("token");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		if (userInfo!=null&&userInfo.getM_langId()!=null) {
			params.put("langId",userInfo.getM_langId());order.add("langId");
			finalURL=urlGetencoderBuilder(GET_NOTIFICATIONS_URL, params, order);
			if(enableLogger)
				Log.d("NOTIFICATIONS URL:", finalURL);
			new GetResponseTask(805, 0,finalURL).execute(finalURL);
		}
	}
	
	/**
	 * Action 26 with the caller's template index; the reply passes the stages straight to
	 * onWorldWideTemplatesGameListIsReady without storing them.
	 */
	public void getTemplateByIdWorldWIde(String templateId,int indexINTemplateList) {
		String finalURL;
		String GET_TEMPLATS_GAMES_URL="http://api.service.example/rpc/Tournament/GetTemplateGames/";
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order=new ArrayList<String>();
		params.put("token",gallemexToken);order.add("token");
		params.put("templateId",templateId);order.add("templateId");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		params.put("langId",userInfo.getM_langId());order.add("langId");
		finalURL=urlGetencoderBuilder(GET_TEMPLATS_GAMES_URL, params, order);
		if(enableLogger)
			Log.d("GET_TEMPLATS_BY_ID_WORLD_WIDE URL:", finalURL);
		new GetResponseTask(26,indexINTemplateList, finalURL).execute(finalURL);

	}
	/**
	 * Action 13; indexoftempate must be a valid position in aviliableTemplates, because the reply
	 * stores the stages there.
	 */
	public void getTamplateGames(String TemplateId,int indexoftempate){
		String finalURL;
		String GET_TEMPLATS_GAMES_URL="http://api.service.example/rpc/Tournament/GetTemplateGames/";
		HashMap<String,String> params = new HashMap<String,String>(); 
		ArrayList<String> order= new ArrayList<String>();
		ArrayList<String> strTemplateId=new ArrayList<String>();
		params.put("token",gallemexToken);order.add("token");
		params.put("templateId",TemplateId);order.add("templateId");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		params.put("langId",userInfo.getM_langId());order.add("langId");
		finalURL=urlGetencoderBuilder(GET_TEMPLATS_GAMES_URL, params, order);
		if(enableLogger)
			Log.d("GET_TEMPLATS_GAMES URL:", finalURL);
		new GetResponseTask(13,indexoftempate, finalURL).execute(finalURL);
	}

	
	/**
	 * Action 822 with an empty following list and offset 0.
	 */
	public void GetAllTeams(){
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Settings/GetAllTeams/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("fallowingTeamsIdStr","");order.add("fallowingTeamsIdStr");
		params.put("pageingStartIndex","0");order.add("pageingStartIndex");
		finalURL=urlGetencoderBuilder(URL, params, order);
		new GetResponseTask(822,0, finalURL).execute(finalURL);

	}
	/**
	 * Action 821 with an empty following list and offset 0.
	 */
	public void GetAllLeaguesSetting(){
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Settings/GetAllLeagues/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("fallowingLeaguesIdStr","");order.add("fallowingLeaguesIdStr");
		params.put("pageingStartIndex","0");order.add("pageingStartIndex");
		finalURL=urlGetencoderBuilder(URL, params, order);
		new GetResponseTask(821,0, finalURL).execute(finalURL);

	}

	/**
	 * Action 820 with an empty following list and offset 0.
	 */
	public void GetAllPlayers(){
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Settings/GetAllPlayers/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("fallowingplayersIdStr","");order.add("fallowingplayersIdStr");
		params.put("pageingStartIndex","0");order.add("pageingStartIndex");
		finalURL=urlGetencoderBuilder(URL, params, order);
		new GetResponseTask(820,0, finalURL).execute(finalURL);
		
	}
	
	/**
	 * Requests games for every league except index 0 as action 1000, passing the array index as
	 * additionalInfo so each reply fills the right entry. Example: 4 leagues send requests for 1,
	 * 2 and 3, and sentLastLeagueGamesListRequest is set when counter reaches 4 after the third is
	 * queued. With a single league nothing is sent and the flag keeps its value.
	 */
	public void getTheRestOfTheGamesInTheLeagues(League[] leaugesToFill,Activity activity){
		getTheRestOfGamesCalled=true;
		registerForGamesListRecivedListener(activity);
		leaugesToFillGamesList=leaugesToFill;
		String GET_GAMES_BY_LEAGUE_ID_URL = "http://api.service.example/rpc/BettingTable/GetGamesToGambleByLeagueId/";
		HashMap<String, String> params = new HashMap<String, String>();
		ArrayList<String> order = new ArrayList<String>();
		String finalURL;
		int counter=1;
		//OMIT THE FIRST LEAGUE
		for (int i = 1; i < leaugesToFill.length; i++) 
		{
				// The map keeps four entries while the key list grows by the same four names each
				// pass, so the builder reads the first four and only leagueId changes from URL to
				// URL.
				params.put("token", gallemexToken);
				order.add("token");
				params.put("leagueId", leaugesToFill[i].getLeagueId());
				order.add("leagueId");
				params.put("userTimeZone", timeZone+ "");
				order.add("userTimeZone");
				params.put("galleMexId", galleMexId);
				order.add("galleMexId");
				
				
				finalURL = urlGetencoderBuilder(GET_GAMES_BY_LEAGUE_ID_URL,
						params, order);
				if(enableLogger)
					Log.d("GET_GAMES_BY_LEAGUE_ID URL:", finalURL);
				new GetResponseTask(1000,counter,finalURL).execute(finalURL);
				if (++counter==leaugesToFill.length) {sentLastLeagueGamesListRequest=true;}
		}
	}
	
	/**
	 * Action 827 for the teams the user follows.
	 */
	public void GetUserFollowingTeams() {
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Settings/GetUserFollowingTeams/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		finalURL=urlGetencoderBuilder(URL, params, order);
		new GetResponseTask(827,0, finalURL).execute(finalURL);
	}
	/**
	 * Action 15; the reply replaces worldTournaments.
	 */
	public void GetAvailableWorldWideTournaments() {
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Tournament/GetAvailableWorldWideTournaments/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		finalURL=urlGetencoderBuilder(URL, params, order);
		if(enableLogger)
			Log.d("AVAILABLE_WORLD_TOURNAMENT URL:", finalURL);
		new GetResponseTask(15,0, finalURL).execute(finalURL);
	}

	/**
	 * Action 18 with offset 0; tournamentType is "1" for world wide and "0" otherwise.
	 */
	public void GetTournamentsByStatus(String status,boolean isWorldWide) {
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Tournament/GetTournamentsByStatus/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("status",status);order.add("status");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		params.put("pageingStartIndex",0+"");order.add("pageingStartIndex");
		if (isWorldWide) {
			params.put("tournamentType","1");order.add("tournamentType");
		}
		else {
			params.put("tournamentType","0");order.add("tournamentType");
		}

		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		finalURL=urlGetencoderBuilder(URL, params, order);
		if(enableLogger)
			Log.d("GET_TOURNAMNET_BY_STATUS URL:", finalURL);
		new GetResponseTask(18,0, finalURL).execute(finalURL);
	}
	
	/**
	 * Status "N" page starting at pageingIndex, sent as action 29; whether the page replaces or
	 * extends allInvitations depends on indexOfInvitation, not on this argument.
	 */
	public void getInvitations(int pageingIndex) {
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Tournament/GetTournamentsByStatus/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("status","N");order.add("status");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		params.put("pageingStartIndex",pageingIndex+"");order.add("pageingStartIndex");
		params.put("tournamentType","0");order.add("tournamentType");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		finalURL=urlGetencoderBuilder(URL, params, order);
		if(enableLogger)
			Log.d("GET_INVITATIONS URL:", finalURL);
		new GetResponseTask(29,pageingIndex, finalURL).execute(finalURL);
	}

	/**
	 * Status "A" page, sent as action 30, skipped while the token or userInfo is null. The reply
	 * rebuilds activeTournaments, pendingTournaments and unitActiveList and picks the tournament
	 * flag.
	 */
	public void getActiveTournaments(int pageingIndex) {
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Tournament/GetTournamentsByStatus/";
		String finalURL;
		if (gallemexToken!=null&&userInfo!=null) {
			HashMap<String,String> params = new HashMap<String,String>(); 
			params.put("token",gallemexToken);order.add("token");
			params.put("status","A");order.add("status");
			params.put("galleMexId",galleMexId);order.add("galleMexId");
			params.put("pageingStartIndex",pageingIndex+"");order.add("pageingStartIndex");
			params.put("tournamentType","0");order.add("tournamentType");
			params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
			finalURL=urlGetencoderBuilder(URL, params, order);
			if(enableLogger)
				Log.d("GET_ACTIVE_TOURNAMNETS URL:", finalURL);
			new GetResponseTask(30,pageingIndex, finalURL).execute(finalURL);
		}
		
	}
	/**
	 * Status "F" page, sent as action 32; indexOftournamentHistory decides replace or append in
	 * the reply.
	 */
	public void getTournamentHistory(int pageingIndex) {
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Tournament/GetTournamentsByStatus/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("status","F");order.add("status");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		params.put("pageingStartIndex",pageingIndex+"");order.add("pageingStartIndex");
		params.put("tournamentType","0");order.add("tournamentType");
		params.put("userTimeZone",timeZone+"");order.add("userTimeZone");
		finalURL=urlGetencoderBuilder(URL, params, order);
		if(enableLogger)
			Log.d("GET_HISTORY URL:", finalURL);
		new GetResponseTask(32,pageingIndex, finalURL).execute(finalURL);
	
	}
	
	/**
	 * Action 829; the reply stores the data and tells dataListsner.
	 */
	public void getUserFollowingData() {
		Log.i("GETDATA", "CALLED");
		ArrayList<String> order= new ArrayList<String>();
		String URL="http://api.service.example/rpc/Settings/GetUserFollowingData/";
		String finalURL;
		HashMap<String,String> params = new HashMap<String,String>(); 
		params.put("token",gallemexToken);order.add("token");
		params.put("galleMexId",galleMexId);order.add("galleMexId");
		finalURL=urlGetencoderBuilder(URL, params, order);
		if(enableLogger)
			Log.d("GET_LEAUGES URL:", finalURL);
		new GetResponseTask(829,0, finalURL).execute(finalURL);
	}


	/**
	 * Action 804 for one user's bets in one stage. The stage goes as additionalInfo, but the
	 * listener receives the indexInPositionTable stored here, so a second call before the first
	 * reply changes the index the first reply reports.
	 */
	public void GetUserGambelsByStage(String tournamentId, int selectedStage,
			String GalleMexID, int indexInPositionTable) {
		String beginning = "http://api.scoreboard.example/rpc/Tournament/GetUserGambelsByStage/";
		this.indexInPositionTable = indexInPositionTable;
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", GalleMexID);
		sorters.add("galleMexId");
		parameters.put("tournamentId", tournamentId);
		sorters.add("tournamentId");
		parameters.put("stage", "" + selectedStage);
		sorters.add("stage");
		parameters.put("userTimeZone", "" + timeZone);
		sorters.add("userTimeZone");
		parameters.put("langId", userInfo.getM_langId());
		sorters.add("langId");
		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("GET_FRIENDS_GAMBLE URL:", urlRequest);

		new GetResponseTask(804, selectedStage, urlRequest).execute(urlRequest);

	}

	/**
	 * Action 19 for one tournament. The last argument indexes unitActiveList for statuses other
	 * than "F" and historyList for "F"; that index, the expert flag and the history flag are
	 * stored now and read by the reply, which copies name, jackpot, id, stage, admin id and type
	 * from the same entry. World wide ("1") requests also send the app friends' ids.
	 */
	public void GetTournamentByTourId(String tournamentId, int stage,
			String Type_0_forTemplate_1_forWorldWIde,
			String statusAforActiveFforFinished,
			int indexOfTournamentInUnitListToBeUsedAsAdminId) {
		choosenIndexOfTournamnetInActiveList = indexOfTournamentInUnitListToBeUsedAsAdminId;
		String beginning = "http://api.scoreboard.example/rpc//Tournament/GetTournamentByTourId/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("tournamentId", tournamentId);
		sorters.add("tournamentId");
		parameters.put("currentStage", "" + stage);
		sorters.add("currentStage");

		parameters.put("userTimeZone", "" + timeZone);
		sorters.add("userTimeZone");
		parameters.put("status", statusAforActiveFforFinished);
		sorters.add("status");
		parameters.put("tournamentType", Type_0_forTemplate_1_forWorldWIde);
		sorters.add("tournamentType");
		// friendList is filled only for world wide tournaments; template tournaments send it
		// empty.
		parameters.put(
				"friendList",
				Type_0_forTemplate_1_forWorldWIde.equals("1") ? Utils.generateFBStringForOnlyAppFriends(friends)
						: "");
		sorters.add("friendList");
		// Other statuses send the list entry's admin id; finished tournaments send "1".
		if (!statusAforActiveFforFinished.equals("F")) {
			iscurrentPickedTournamentHistory = false;
			parameters.put("adminGalleMexId",
					unitActiveList
							.get(indexOfTournamentInUnitListToBeUsedAsAdminId)
							.getM_AdminstratorGalleMexId());
			sorters.add("adminGalleMexId");
		} else {
			iscurrentPickedTournamentHistory = true;
			parameters.put("adminGalleMexId", "1");
			sorters.add("adminGalleMexId");
		}

		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("GET_TOURNAMENT_BY_TOUR_ID URL:", urlRequest);

		// Read from the same list the reply will copy from, chosen by the same status test.
		if (!statusAforActiveFforFinished.equals("F")) {
			iscurrentPickedTournamentExpert = unitActiveList
					.get(indexOfTournamentInUnitListToBeUsedAsAdminId)
					.isM_isTournamentWithGameScore();
		} else {
			iscurrentPickedTournamentExpert = historyList
					.get(indexOfTournamentInUnitListToBeUsedAsAdminId)
					.isM_isTournamentWithGameScore();
		}
		new GetResponseTask(19, stage, urlRequest).execute(urlRequest);
	}

	/**
	 * Action 22 for the user's own stats, sortBy "N", keyed by the Facebook id.
	 */
	public void getUserStatData() {
		String urlRequest;
		String beginning = "http://api.scoreboard.example/rpc//User/GetFriendsStatsData/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("facebookIdStr", facebookID);
		sorters.add("facebookIdStr");
		parameters.put("sortBy", "N");
		sorters.add("sortBy");
		urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("GET_USER_STATS URL:", urlRequest);

		new GetResponseTask(22, 0, urlRequest).execute(urlRequest);

	}
	
	/**
	 * Action 812; userInfo must exist for the language id.
	 */
	public void callLiveResultsService() {
		String urlRequest;
		String beginning = "http://api.scoreboard.example/rpc/LiveResults/GetLiveResults/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("langId", userInfo.getM_langId());
		sorters.add("langId");
		urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if(enableLogger)
			Log.d("LIVE_RESULTS_URL:", urlRequest);
		new GetResponseTask(812, 0, urlRequest).execute(urlRequest);
	}


	/**
	 * Action 809; order true sends sortBy "M" and additionalInfo 1, false sends "S" and 0, and
	 * that 1 or 0 reaches onActivePlayersResult as its boolean.
	 */
	public void getFriendsStatData(String facebookStringIDs, boolean order) {
		String urlRequest;
		String beginning = "http://api.scoreboard.example/rpc//User/GetFriendsStatsData/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("facebookIdStr", facebookStringIDs);
		sorters.add("facebookIdStr");
		parameters.put("sortBy", order ? "M" : "S");
		sorters.add("sortBy");

		urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("GET_FRIENDS_STATS_DATA URL:", urlRequest);
		new GetResponseTask(809, order ? 1
				: 0, urlRequest).execute(urlRequest);

	}

	/**
	 * Action 810 with the same sortBy and additionalInfo rule, without an id list.
	 */
	public void getTopPlayerStatsData(boolean order) {
		String urlRequest;
		String beginning = "http://api.scoreboard.example/rpc//User/GetTopPlayerStatsData/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("sortBy", order ? "M" : "S");
		sorters.add("sortBy");
		urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("GET_TOP_PLAYER_STATS_DATA URL:", urlRequest);
		new GetResponseTask(810,
				order ? 1 : 0, urlRequest).execute(urlRequest);

	}


	/**
	 * Posts a betting slip as action 17. The gamble string alternates game id and sign, with sign
	 * 1 for home, 2 for tie and 3 for away: game 11 on home and game 12 on away give "11~1~12~3".
	 * A choice outside the three cases leaves an empty sign. The listener is cast from context and
	 * cleared after the reply.
	 */
	public void postGambels(Game[] choosenGames, int amount, int slipType,
			Activity context) {
		try {
			bettingSubmitionListener = (onSuccessfulSubmition) context;
		} catch (ClassCastException e) {
			Log.e("ClassCastExcetion on Connector",
				 context.toString()+" must implement onSuccessfulSubmition");
		}

		String beginning = "http://api.scoreboard.example/rpc/BettingSlip/SubmitBettingSlip/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		StringBuilder gambelString = new StringBuilder(100);
		String sign = "";
		for (int i = 0; i < choosenGames.length; i++) {
			sign = "";
			switch (choosenGames[i].getChoosenTeam().getChoise()) {
			case HOME_TEAM:
				sign = "1";
				break;
			case AWAY_TEAM:
				sign = "3";
				break;
			case TIE:
				sign = "2";
				break;
			}
			gambelString.append(choosenGames[i].getGameId()).append("~")
					.append(sign);
			// No separator after the last pair.
			if (i + 1 != choosenGames.length)
				gambelString.append("~");

		}

		parameters.put("token", gallemexToken);
		sorters.add("token");

		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("slipAmount", "" + amount);
		sorters.add("slipAmount");
		parameters.put("slipType", "" + slipType);
		sorters.add("slipType");
		parameters.put("numberOfGames", "" + choosenGames.length);
		sorters.add("numberOfGames");
		parameters.put("gambleString", gambelString.toString());
		sorters.add("gambleString");

		// The encoded URL is only logged; PostTask sends the map as a form body in key list order.
		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("POST_GAMBLES URL:", urlRequest);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 17);
		new PostTask().execute(info);
	}

	/**
	 * Posts the language code as action 830; English, Hebrew, Arabic, Spanish and French map to
	 * two-letter codes, and any other value keeps "1".
	 */
	public void postNewLanguage(Languages language,
			onLangChangedResponse listener) {
		langListener = listener;
		String beginning = "http://api.scoreboard.example/rpc/User/setUserNewLang/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");

		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");

		String newLanguage = "1";
		switch (language) {
		case ENGLISH:
			newLanguage = "en";
			break;
		case HEBREW:
			newLanguage = "he";
			break;
		case ARABIC:
			newLanguage = "ar";
			break;
		case SPANISH:
			newLanguage = "es";
			break;
		case FRENCH:
			newLanguage = "fr";
			break;
		}

		parameters.put("newLanguage", newLanguage);
		sorters.add("newLanguage");

		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d(" SET_USER_NEW_LANGUAGE URL:", urlRequest);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 830);
		new PostTask().execute(info);
	}

	
	/**
	 * Posts accept ("1") or reject ("2") as action 16 and keeps the numeric reply in
	 * additionalInfo; only accepted replies reach the listener. The listener is registered before
	 * the argument check, so it stays set when any other value throws IllegalArgumentException.
	 */
	public void SetUserInvitationReplay(String tournametnID,
			String replay1ForAccept2ForReject, Activity context) {
		registerTosetInvitationListenr(context);
		String beginning = "http://api.scoreboard.example/rpc/Tournament/SetUserInvitationReplay/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("tournamentId", tournametnID);
		sorters.add("tournamentId");
		parameters.put("replay", replay1ForAccept2ForReject);
		sorters.add("replay");
		// The result is not used; PostTask builds its own body from the map and key list.
		urlGetencoderBuilder(beginning, parameters, sorters);

		// only 1s and 2s will be replayed.
		PostInfo info = new PostInfo(beginning, parameters, sorters, 16);
		if (replay1ForAccept2ForReject.equals("1")
				|| replay1ForAccept2ForReject.equals("2")) {
			info.setAdditionalInfo(Integer
					.parseInt(replay1ForAccept2ForReject));
		} else {
			throw new IllegalArgumentException();
		}

		new PostTask().execute(info);

	}

	/**
	 * Action 807; an OK reply also clears the local allNotifications.
	 */
	public void deleteAllNotifications() {
		String beginning = "http://api.scoreboard.example/rpc/Notification/DeleteAllNotification/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 807);
		if (enableLogger)
			Log.d("DELETE_ALL_NOTIFICATIONS URL:", urlRequest);
		new PostTask().execute(info);
	}

	/**
	 * Action 823; settingType is "1" for players, "2" for teams and "3" for leagues.
	 */
	public void deleteFromFollow(Delete_from_follow type, String settingID) {
		String beginning = "http://api.scoreboard.example/rpc/Settings/DeleteFromFollow/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");

		switch (type) {

		case PLAYERS:
			parameters.put("settingType", "1");
			break;
		case TEAMS:
			parameters.put("settingType", "2");

			break;
		case LEAGUE:
			parameters.put("settingType", "3");

			break;
		}
		sorters.add("settingType");
		parameters.put("settingId", settingID);
		sorters.add("settingId");
		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 823);
		if (enableLogger)
			Log.d("DELETE_FROM_FOLLOW_URL:", urlRequest);

		new PostTask().execute(info);
	}

	/**
	 * Action 825; idsString is sent as given.
	 */
	public void UpdateUserFavoritePlayers(String idsString) {
		String beginning = "http://api.scoreboard.example/rpc/Settings/UpdateUserFavoritePlayers/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("objectIdList", idsString);
		sorters.add("objectIdList");
		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 825);
		if (enableLogger)
			Log.d("UPDATE_USER_FAVOURITE_PLAYER:", urlRequest);

		new PostTask().execute(info);
	}

	/**
	 * Action 824; idsString is sent as given.
	 */
	public void UpdateUserFavoriteLeagues(String idsString) {
		String beginning = "http://api.scoreboard.example/rpc/Settings/UpdateUserFavoriteLeagues/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("objectIdList", idsString);
		sorters.add("objectIdList");
		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 824);
		if (enableLogger)
			Log.d("UPDATE_USER_FAVOURITE_LEAGUE:", urlRequest);

		new PostTask().execute(info);
	}

	/**
	 * Action 826; idsString is sent as given.
	 */
	public void UpdateUserFavoriteTeams(String idsString) {
		String beginning = "http://api.scoreboard.example/rpc/Settings/UpdateUserFavoriteTeams/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("objectIdList", idsString);
		sorters.add("objectIdList");
		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 826);
		if (enableLogger)
			Log.d(".UPDATE_USER_FAVOURITE_TEAM:", urlRequest);

		new PostTask().execute(info);
	}


	/**
	 * Sends the text with the version name, the user's name and Facebook id when all three are
	 * known, the phone model and the Android version, as a GET with action 818. The names are read
	 * through the static connector, which is this instance while it is live.
	 */
	public void sendCrashLog(String str) {
		String phoneModel = Build.MODEL;
		String android_version = Build.VERSION.RELEASE;

		String userInfo = "";
		// Any null among the three leaves the user part empty.
		if (connector != null && connector.firstName != null
				&& connector.lastName != null && connector.facebookID != null) {
			userInfo = connector.firstName + " " + connector.lastName + " ["
					+ connector.facebookID + "] ";
		}

		String beginning = "http://api.scoreboard.example/rpc/User/clientLog/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("facebookId", facebookID);
		sorters.add("facebookId");
		parameters.put("errorMessage", "version number:"
				+ res.getString(R.string.version_name)+" " + str + "User: "+userInfo+" PhoneModel: "
				+ phoneModel + " AndroidVersion: " + android_version);
		sorters.add("errorMessage");
		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("SEND_CRASH_LOG URL:", urlRequest);

		new GetResponseTask(818, 0, urlRequest)
				.execute(urlRequest);

	}


	/**
	 * Action 814; also sends the user's first name from userInfo, which must exist.
	 */
	public void send_feedback(String email, String feedback) {
		String beginning = "http://api.scoreboard.example/rpc/User/SendUserFeedback/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("galleMexId", galleMexId);
		sorters.add("galleMexId");
		parameters.put("email", email);
		sorters.add("email");
		parameters.put("feedback", feedback);
		sorters.add("feedback");

		parameters.put("firstName", userInfo.getFirstname());
		sorters.add("firstName");

		String urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		PostInfo info = new PostInfo(beginning, parameters, sorters, 814);
		if (enableLogger)
			Log.d("FEEDBACK_INFO_URL:", urlRequest);
		new PostTask().execute(info);
	}


	/**
	 * Action 815 with the trivia level and the correct answer. Example: the third answer, index 2,
	 * is sent as "3".
	 */
	public void callHelpAudience(int level, int indexOfCorrectAnswer) {
		String urlRequest;
		String beginning = "http://api.scoreboard.example/rpc//Trivia/CallhelpAudience/";
		HashMap<String, String> parameters = new HashMap<String, String>();
		ArrayList<String> sorters = new ArrayList<String>();
		parameters.put("token", gallemexToken);
		sorters.add("token");
		parameters.put("level", "" + level);
		sorters.add("level");
		// the service counts answers from 1
		parameters.put("correctAnswerindex", ""
				+ (indexOfCorrectAnswer + 1));
		sorters.add("correctAnswerindex");

		urlRequest = urlGetencoderBuilder(beginning, parameters, sorters);
		if (enableLogger)
			Log.d("GET_TOP_PLAYER_STATS_DATA URL:", urlRequest);
		new GetResponseTask(815, 0, urlRequest).execute(urlRequest);

	}

	/**
	 * Action 808 for one notification; ntfId must be non-null, and an empty id sends nothing.
	 */
	public void UpdateNotificationStatus(String ntfId,
			String notificationNewStatus) {
		if (!ntfId.isEmpty()) {
			String beginning = "http://api.scoreboard.example/rpc/Notification/UpdateNotificationStatus/";
			HashMap<String, String> parameters = new HashMap<String, String>();
			ArrayList<String> sorters = new ArrayList<String>();
			parameters.put("token", gallemexToken);
			sorters.add("token");
			parameters.put("notificationId", ntfId);
			sorters.add("notificationId");
			parameters.put("notificationNewStatus", notificationNewStatus);
			sorters.add("notificationNewStatus");

			String urlRequest = urlGetencoderBuilder(beginning, parameters,
					sorters);
			PostInfo info = new PostInfo(beginning, parameters, sorters, 808);
			if (enableLogger)
				Log.d("UPDATENOTIFICATIONSTATUS URL:", urlRequest);

			new PostTask().execute(info);
		}

	}

	/**
	 * The same action 808 for several notifications in one string with its count; an empty string
	 * sends nothing.
	 */
	public void UpdateMultiNotificationsStatus(NtfStringInfo ntfInfo,
			String notificationNewStatus) {
		if (!ntfInfo.getNtfString().isEmpty()) {
			String beginning = "http://api.scoreboard.example/rpc/Notification/UpdateMultipleNotificationStatus/";
			HashMap<String, String> parameters = new HashMap<String, String>();
			ArrayList<String> sorters = new ArrayList<String>();
			parameters.put("token", gallemexToken);
			sorters.add("token");
			parameters.put("numberOfNotifications", ntfInfo.getNtfAmount() + "");
			sorters.add("numberOfNotifications");
			parameters.put("notificationsString", ntfInfo.getNtfString());
			sorters.add("notificationsString");
			parameters.put("notificationNewStatus", notificationNewStatus);
			sorters.add("notificationNewStatus");
			String urlRequest = urlGetencoderBuilder(beginning, parameters,
					sorters);
			PostInfo info = new PostInfo(beginning, parameters, sorters, 808);
			if (enableLogger)
				Log.d("UPDATENOTIFICATIONSTATUS URL:", urlRequest);

			new PostTask().execute(info);
		}

	}


    /**
     * Posts the creation form as action 24, every field taken as text from the info object. The
     * reply stores CreateTourId and tells onCreateTournamentResponseRecived whether an id came
     * back.
     */
    public void CreateTemplateTournament(final CreateTournamnetInfo mGetCreateTournamentInfoIC) {
        final String url = "http://api.isportzone.net/rpc/Tournament/CreateTemplateTournament/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("templateId", mGetCreateTournamentInfoIC.getTemplateID());
        keysList.add("templateId");
        parmas.put("amount", mGetCreateTournamentInfoIC.getAmount());
        keysList.add("amount");
        parmas.put("tournamentPersonalName", mGetCreateTournamentInfoIC.getTournament_name());
        keysList.add("tournamentPersonalName");
        parmas.put("isGamblWithGameScore", mGetCreateTournamentInfoIC.getIsGambleWithGameScore());
        keysList.add("isGamblWithGameScore");
        parmas.put("numbeAppFriendsToInvite", mGetCreateTournamentInfoIC.getNumberOfAppFriendsToInvite());
        keysList.add("numbeAppFriendsToInvite");
        parmas.put("numberOfFacebookFriendsToInvite", mGetCreateTournamentInfoIC.getNumberOfFBFreindsToInvite());
        keysList.add("numberOfFacebookFriendsToInvite");
        parmas.put("appFriendsToInviteStr", mGetCreateTournamentInfoIC.getAppFriendToInvite());
        keysList.add("appFriendsToInviteStr");
        parmas.put("facebookFriendsToInviteStr", mGetCreateTournamentInfoIC.getFacebookFreindToInvite());
        keysList.add("facebookFriendsToInviteStr");
        String newURL = urlGetencoderBuilder(url, parmas, keysList);

        if (enableLogger)
            Log.d("CREATE_TOURNAMNET URL:", newURL);
        final PostInfo info = new PostInfo(url, parmas, keysList, 24);
        new PostTask().execute(info);
    }

    /**
     * Action 21 for the current stage; GambleString is sent as the caller built it, with
     * numberOfGames beside it.
     */
    public void SubmitTournamentGamble(Activity act, int numberOfGamesInCurrentStage, String tournamentId, String GambleString) {
        final String url = "http://api.isportzone.net/rpc/Tournament/SubmitTournamentGamble/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("tournamentId", tournamentId);
        keysList.add("tournamentId");
        parmas.put("numberOfGames", numberOfGamesInCurrentStage + "");
        keysList.add("numberOfGames");
        parmas.put("gambleString", GambleString);
        keysList.add("gambleString");

        String newURL = urlGetencoderBuilder(url, parmas, keysList);

        if (enableLogger)
            Log.d("SUBMIT_TOURNAMENTGAMBLE URL:", newURL);
        final PostInfo info = new PostInfo(url, parmas, keysList, 21);
        new PostTask().execute(info);
    }

    /**
     * Posts action 803 for the tournament in tournamnetData, which must be set. Ids and names are
     * paired by index into one "~" list: ids [a, b] with names [N1, N2] give "a~N1~b~N2". With no
     * names array the method returns before sending, and the names array must be at least as long
     * as idsToAdd.
     */
    public void AddUsersToTournamentByFacebookId(String[] idsToAdd) {
        final String addFriendsURL = "http://api.isportzone.net/rpc/Tournament/AddUsersToTournamentByFacebookId/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();

        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("tournamentId", tournamnetData.getTourId());
        keysList.add("tournamentId");
        parmas.put("numberOfPlayers", idsToAdd.length + "");
        keysList.add("numberOfPlayers");
        // Checked after the map is built, so a return here sends nothing and tells no listener.
        if (namesOfAddedFriends == null)
            return;
        StringBuilder shortString = new StringBuilder();
        for (int i = 0; i < idsToAdd.length; i++) {
            shortString.append(idsToAdd[i] + "~" + namesOfAddedFriends[i] + (i + 1 == idsToAdd.length ? "" : "~"));
        }

        parmas.put("galleMexIdsStr", shortString.toString());
        keysList.add("galleMexIdsStr");

        String newURL = urlGetencoderBuilder(addFriendsURL, parmas, keysList);

        if (enableLogger)
            Log.d("ADD_FRIENDS_TO_JOIN_TOURNAMENT URL:", newURL);

        final PostInfo info = new PostInfo(addFriendsURL, parmas, keysList, 803);
        new PostTask().execute(info);

    }

    /**
     * Action 802 for the tournament in tournamnetData: ids joined with "~", and numberOfPlayers
     * "1" when the type is "0", otherwise the id count. additionalInfo mirrors the type as 0 or 1;
     * the reply is only logged.
     */
    public void sendAdminNotificationToJoinTournament(String[] szArrayIdsToInvite, String _0forPoke1forWwInvite) {
        final String url = "http://api.isportzone.net/rpc/Tournament/SendAdminNotificationToJoinTournament/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("tournamentId", tournamnetData.getTourId());
        keysList.add("tournamentId");
        parmas.put("firstName", userInfo.getFirstname());
        keysList.add("firstName");
        parmas.put("tournamentName", tournamnetData.getTournamentName());
        keysList.add("tournamentName");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < szArrayIdsToInvite.length; i++)
            sb.append(szArrayIdsToInvite[i] + (i + 1 == szArrayIdsToInvite.length ? "" : "~"));

        parmas.put("galleMexIdsStr", sb.toString());
        keysList.add("galleMexIdsStr");
        parmas.put("facebookId", facebookID);
        keysList.add("facebookId");
        parmas.put("tournamentType", _0forPoke1forWwInvite);
        keysList.add("tournamentType");

        parmas.put("numberOfPlayers", _0forPoke1forWwInvite.equals("0") ? "1" : szArrayIdsToInvite.length + "");
        keysList.add("numberOfPlayers");

        String newURL = urlGetencoderBuilder(url, parmas, keysList);
        if (enableLogger)
            Log.d("SEND_ADMIN_NOTIFICATION URL:", newURL);
        final PostInfo info = new PostInfo(url, parmas, keysList, 802);
        info.setAdditionalInfo(_0forPoke1forWwInvite.equals("0") ? 0 : 1);
        new PostTask().execute(info);
    }

    /**
     * Action 28; the list position is saved so the reply can charge that tournament's entry fee,
     * so worldTournaments must keep its order until the reply arrives.
     */
    public void joinWorldWideTournament(int positionInWwList) {
        positionOfJoinedWwTour = positionInWwList;
        final String url = "http://api.isportzone.net/rpc/Tournament/JoinWorldWideTournament/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");

        parmas.put("tournamentId", worldTournaments.get(positionInWwList).getM_tournamentId());
        keysList.add("tournamentId");
        String newURL = urlGetencoderBuilder(url, parmas, keysList);
        if (enableLogger)
            Log.d("JOIN_WORLD_WIDE_TOURNAMENT URL:", newURL);
        final PostInfo info = new PostInfo(url, parmas, keysList, 28);
        new PostTask().execute(info);
    }

    /**
     * Action 806; isInviteAll is "1" or "0", and the reply's amount goes to onMoneyDialogIsReady.
     */
    public void AddMoneyToUserAccount(int numberOfFriends, boolean inviteAll) {
        final String url = "http://api.isportzone.net/rpc/User/AddMoneyToUserAccount/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("numberOfInvitedUsers", numberOfFriends + "");
        keysList.add("numberOfInvitedUsers");
        parmas.put("isInviteAll", inviteAll ? "1" : "0");
        keysList.add("isInviteAll");

        String newURL = urlGetencoderBuilder(url, parmas, keysList);
        if (enableLogger)
            Log.d("ADD_MONEY_TO_USER URL:", newURL);
        final PostInfo info = new PostInfo(url, parmas, keysList, 806);
        new PostTask().execute(info);
    }

    /**
     * Action 816 with record type "1", "2" or "3" for the three broken-record cases; any other
     * GameOverEnum value leaves the key out. A non-empty winning amount in the reply refreshes
     * user info.
     */
    public void postTriviaRecord(String numberOfRightAnswers, GameOverEnum gameType, String jackPotString) {
        final String url = "http://api.isportzone.net/rpc/Trivia/SetTriviaRecored/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("numberOfHits", numberOfRightAnswers);
        keysList.add("numberOfHits");
        switch (gameType) {
            case BROKE_PESONAL:
                parmas.put("recoredType", "1");
                keysList.add("recoredType");
                break;
            case BROKE_FRIEND:
                parmas.put("recoredType", "2");
                keysList.add("recoredType");
                break;
            case BROKE_APP:
                parmas.put("recoredType", "3");
                keysList.add("recoredType");
                break;
        }
        parmas.put("jackPot", jackPotString);
        keysList.add("jackPot");

        String newURL = urlGetencoderBuilder(url, parmas, keysList);
        if (enableLogger)
            Log.d("SET_TRIVIA_RECORD:", newURL);
        final PostInfo info = new PostInfo(url, parmas, keysList, 816);
        new PostTask().execute(info);
    }

    /**
     * Action 31; the stages go straight to onGameListForInvitationsAreReady.
     */
    public void getTemplatesGamesForInvitations(String TemplateId) {
        String url = "http://api.isportzone.net/rpc/Tournament/GetTemplateGames/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("templateId", TemplateId);
        keysList.add("templateId");
        parmas.put("userTimeZone", timeZone + "");
        keysList.add("userTimeZone");
        parmas.put("langId", userInfo.getM_langId());
        keysList.add("langId");
        String newURL = urlGetencoderBuilder(url, parmas, keysList);
        if (enableLogger)
            Log.d("GET_TEMPLATE_GAMES_FOR_INVITATIONS URL:", newURL);
        new GetResponseTask(31, 0, newURL).execute(newURL);
    }

    /**
     * Action 811; friendsStr is the "~" list of app friends from generateAppFriendsString, which
     * also caches that text.
     */
    public void getTriviaGeneralData() {
        String url = "http://api.isportzone.net/rpc/Trivia/GetTriviaGeneralData/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("friendsStr", generateAppFriendsString());
        keysList.add("friendsStr");
        String newURL = urlGetencoderBuilder(url, parmas, keysList);
        if (enableLogger)
            Log.d("GET_TRIVIA_GENERAL_DATA_URL URL:", newURL);
        new GetResponseTask(811, 0, newURL).execute(newURL);
    }

    /**
     * Action 817; an OK reply refreshes user info through getBasicUserInfo(false).
     */
    public void callStartTriviaGameaService(String entrenceFee) {
        final String url = "http://api.isportzone.net/rpc/Trivia/StartTriviaGame/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("galleMexId", galleMexId);
        keysList.add("galleMexId");
        parmas.put("entrenceFee", entrenceFee);
        keysList.add("entrenceFee");
        String newURL = urlGetencoderBuilder(url, parmas, keysList);
        if (enableLogger)
            Log.d("SET_TRIVIA_RECORD:", newURL);
        final PostInfo info = new PostInfo(url, parmas, keysList, 817);
        new PostTask().execute(info);
    }

    /**
     * Action 813 for the questions of one level.
     */
    public void callGetQuestionsByLevelService(String level) {
        String url = "http://api.isportzone.net/rpc/Trivia/GetQuisAndAnswerByLevel/";
        HashMap<String, String> parmas = new HashMap<String, String>();
        ArrayList<String> keysList = new ArrayList<String>();
        keysList = new ArrayList<String>();
        parmas.put("token", gallemexToken);
        keysList.add("token");
        parmas.put("level", level);
        keysList.add("level");
        String newURL = urlGetencoderBuilder(url, parmas, keysList);
        if (enableLogger)
            Log.d("GET_QUESTION_BY_LEVEL_URL:", newURL);
        new GetResponseTask(813, 0, newURL).execute(newURL);
    }

    public User getUserInfo() {
        return userInfo;
    }

    public int getCounterInBettingSLip() {
        return counterInBettingSLip;
    }

    public void setCounterInBettingSLip(int counterInBettingSLip) {
        this.counterInBettingSLip = counterInBettingSLip;
    }

    /**
     * Returns the live list; the first active page replaces the field, so a reference taken before
     * a new download may go stale.
     */
    public ArrayList<SlipInfo> getAllActiveBetsAL() {
        return allActiveBetsAL;
    }

    public ArrayList<SlipInfo> getAllBetsHistoryAL() {
        return allBetsHistoryAL;
    }

    public int getAmountOfActiveBettingSlips() {
        return amountOfActiveBettingSlips;
    }

    public int getAmountOfTotalBettingSlips() {
        return amountOfTotalBettingSlips;
    }

    /**
     * Downloads the user's Facebook picture; the result goes to user_pic and userInfo.
     */
    public void getUserPic() {
        new GetUserPic().execute(facebookID);
    }

	/**
	 * A failed download or decode is logged and stored as null, and the listener is still told.
	 */
	private class GetUserPic extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			// picture size scales with the screen density
			String url = "http://graph.facebook.com/" + facebookID
					+ "/picture?width="
					+ Utils.getDensity(currentActivity) * 120 + "&height="
					+ Utils.getDensity(currentActivity) * 120;
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(fetch(url));
			} catch (Exception e) {
				Log.e("Connector", "Exception while decoding stream", e);
				bitmap = null;
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Kept in user_pic so later user info replies reuse it.
			user_pic = result;
			userInfo.setUserPic(result);
			if (userPicIsReadyListener != null) {
				userPicIsReadyListener.userPicIsReady();
			}
		}
	}

    public ArrayList<TournamentInfo> getHistoryList() {
        return historyList;
    }

    /**
     * Replaces the list; the history picture chain and the action 19 reply index the new one.
     */
    public void setHistoryList(ArrayList<TournamentInfo> historyList) {
        this.historyList = historyList;
    }

    public boolean isDownloadingSlipsCompleded() {
        return downloadingSlipsCompleded;
    }

    public void setDownloadingSlipsCompleted(boolean newValue) {
        downloadingSlipsCompleded = newValue;
    }

    public League[] getLeaugesToFillGamesList() {
        return leaugesToFillGamesList;
    }

    public Template[] getAviliableTemplates() {
        return aviliableTemplates;
    }

    public void setDownloadingSlipsCompleded(boolean downloadingSlipsCompleded) {
        this.downloadingSlipsCompleded = downloadingSlipsCompleded;
    }

    public void setAmountOfActiveBettingSlips(int amountOfActiveBettingSlips) {
        this.amountOfActiveBettingSlips = amountOfActiveBettingSlips;
    }

    public boolean[] getSubMenuPressedController() {
        return SubMenuPressedController;
    }

    public ParsedGetUserStatJson getUserStatsInfo() {
        return userStatsInfo;
    }

    /**
     * Null until friendsParseCompleted runs or resetAllFieldsConnector creates an empty list.
     */
    public ArrayList<FBFriend> getFriends() {
        return friends;
    }

    public boolean isFriendPicsDownloadCompleted() {
        return friendPicsDownloadCompleted;
    }

    public boolean isTemplatesDownloadIsComplete() {
        return templatesDownloadIsComplete;
    }

    public Session getSession() {
        return session;
    }

    public ArrayList<ParsedGetWorldWideTour> getWorldTournaments() {
        return worldTournaments;
    }

    public boolean isIscurrentPickedTournamentHistory() {
        return iscurrentPickedTournamentHistory;
    }

    public boolean isWorldWideTournamnetHasAlreadyBennDownloaded() {
        return worldWideTournamnetHasAlreadyBennDownloaded;
    }

    public String getGallemexToken() {
        return gallemexToken;
    }

    public ActiveBetsFlags getActiveBetFlag() {
        return activeBetFlag;
    }

    public void setActiveBetFlag(ActiveBetsFlags activeBetFlag) {
        this.activeBetFlag = activeBetFlag;
    }

    public ArrayList<League> getAllLeagues() {
        return allLeagues;
    }

    public void setAllLeagues(ArrayList<League> allLeagues) {
        this.allLeagues = allLeagues;
    }

    public boolean isGetTheRestOfGamesCalled() {
        return getTheRestOfGamesCalled;
    }

    public void setGetTheRestOfGamesCalled(boolean getTheRestOfGamesCalled) {
        this.getTheRestOfGamesCalled = getTheRestOfGamesCalled;
    }

    public ArrayList<TournamentInfo> getAllInvitations() {
        return allInvitations;
    }

    public ArrayList<TournamentInfo> getActiveTournaments() {
        return activeTournaments;
    }

    public ArrayList<TournamentInfo> getPendingTournaments() {
        return pendingTournaments;
    }

    public TournamentData getTournamnetData() {
        return tournamnetData;
    }

    public ArrayList<TournamentInfo> getUnitActiveList() {
        return unitActiveList;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public boolean isGetAllActiveBetsCalled() {
        return isGetAllActiveBetsCalled;
    }

    public void setGetAllActiveBetsCalled(boolean isGetAllActiveBetsCalled) {
        this.isGetAllActiveBetsCalled = isGetAllActiveBetsCalled;
    }

    public boolean isNoActiveSession() {
        return noActiveSession;
    }

    public void setNoActiveSession(boolean noActiveSession) {
        this.noActiveSession = noActiveSession;
    }

    public TournamentFlag getTournamentFlag() {
        return tournamentFlag;
    }

    public void setTournamentFlag(TournamentFlag tournamentFlag) {
        this.tournamentFlag = tournamentFlag;
    }

    public boolean isNoGamesInDefaultLeague() {
        return noGamesInDefaultLeague;
    }

    public boolean isRESTART() {
        return RESTART;
    }

    public void setNoGamesInDefaultLeague(boolean noGamesInDefaultLeague) {
        this.noGamesInDefaultLeague = noGamesInDefaultLeague;
    }

    public boolean isPositionTableAddFriends() {
        return positionTableAddFriends;
    }

    public void setPositionTableAddFriends(boolean positionTableAddFriends) {
        this.positionTableAddFriends = positionTableAddFriends;
    }

    public FBUtilities getFbUtility() {
        return fbUtility;
    }

    public void setFbUtility(FBUtilities fbUtility) {
        this.fbUtility = fbUtility;
    }

    public int getChoosenIndexOfTournamnetInActiveList() {
        return choosenIndexOfTournamnetInActiveList;
    }

    public boolean IsMoreInvitationAvailable() {
        return moreInvitationsAvailable;
    }

	public boolean isNeedToRefreshActive() {
		return needToRefreshActive;
	}

	public void setNeedToRefreshActive(boolean needToRefreshActive) {
		this.needToRefreshActive = needToRefreshActive;
	}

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

	/**
	 * Stores the app friends list from the parser, then asks FBUtilities for invitable friends;
	 * invitableParsingComplete later merges them in. fbUtility must already exist, as set in the
	 * restart branch of the user info reply.
	 */
	@Override
	public void friendsParseCompleted(ArrayList<FBFriend> friends) {

		this.friends = friends;
		fbUtility.getInvitableFriends(session);

	}

	/**
	 * Starts or continues the friends picture chain at the manager's current friends index; each
	 * finished download advances the index and calls this again until the last friend is done or
	 * stopLoadingPics is called. Past the end it does nothing.
	 */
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
	 * Walks notifications from the manager's notifications index, skipping those from GalleMex or
	 * with a picture already, and downloads the sender's picture for the first one needing it.
	 * Reaching the end marks the pass complete and tells ntfPicComplteListener. Each skipped entry
	 * costs one recursive call.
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
	 * Starts one owner picture download for the current active index, only while the tournament
	 * screen is in front; otherwise the chain pauses at that index until this is called again.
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
	 * Downloads the next invitation owner picture that is absent; entries that already have one
	 * take the skip path, which advances the index and recurses. The skip path is also taken while
	 * the tournament screen is not in front.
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

	/**
	 * Same as loadActivePics for historyList, using the history index.
	 */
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

	/**
	 * Stops the friend, invitation, active, history and notification chains after their current
	 * download; the next load call clears the flag again.
	 */
	public void stopLoadingPics() {
		stopDownloadingPics = true;
	}

	// position table methods
	public void loadPicsForPositionTable(String[] fbIds, boolean isWorldwide) {

		// Resets the position index to 0, stores the ids and downloads the first picture; each
		// finished download calls loadNextPicPositionTable while a position listener is
		// registered. World wide tables fetch the first picture without the cache.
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
	 * Advances to the next id and downloads it unless stopped. Requests made here use
	 * POSITION_TABLE, which reads and fills the picture cache keyed by Facebook id.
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

	/**
	 * Clears the chosen mark on every league and resets every game to no bet with empty
	 * last-choice fields, so the betting table starts clean.
	 */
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

	/**
	 * Clears the chosen mark on every available template.
	 */
	public void cleanTemplatesChoices() {
		if (aviliableTemplates != null) {
			for (int i = 0; i < aviliableTemplates.length; i++) {
				aviliableTemplates[i].setChoosen(false);
			}
		}
	}

	/**
	 * Builds a new list with active tournaments first, then pending ones: 2 active and 1 pending
	 * give active at 0 and 1 and pending at 2. References to the old list keep the old entries.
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

	/**
	 * Orders the stages with StagesComparator; does nothing without data or stages.
	 */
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
	 * Appends the invitable friends to the app friends already stored, then sorts the merged list
	 * by name ignoring case, so list positions change and friend pictures index into the sorted
	 * order.
	 */
	@Override
	public void invitableParsingComplete() {

		ArrayList<FBFriend> invitable = fbUtility.getInvitable();

		for (int i = 0; i < invitable.size(); i++) {
			friends.add(invitable.get(i));
		}

		Collections.sort(friends, new Comparator<FBFriend>() {

			@Override
			public int compare(FBFriend s1, FBFriend s2) {
				return s1.getName().compareToIgnoreCase(s2.getName());
			}
		});

	}

	/**
	 * Reads the saved Facebook id, names and locale, using "" for any absent value, and requests a
	 * new token with isPostInRunTime true, so only the token is replaced and no user info reload
	 * follows.
	 */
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
	 * Both casts sit in one try: if the second fails, the first is already set.
	 */
	public void registerForAllLoginListeners(Activity activity) {
		try {
			serverErrorListener = (onFatalServerError) activity;
			restartCompleteListener = (onConnectorRestartComplete) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Without an active Facebook session it rebuilds one from the saved access token and expiry
	 * and returns, leaving the session callback to continue the restart; with an active session it
	 * continues directly.
	 */
	public void restartConnector(Activity activity) {

		if (Session.getActiveSession() == null) {

			SharedPreferences settings = activity.getSharedPreferences(
					"MyPrefs", Context.MODE_PRIVATE);
			galleMexId = settings.getString("gallemex_id", "");

			// token
			String AccessTokenString = settings.getString("access_token", "");
			// An absent expiry reads as 0, which is the epoch.
			Date AccessTokenExpired = new Date(settings.getLong(
					"token_Expired", 0));
			AccessToken accessToken = AccessToken.createFromExistingAccessToken(
					AccessTokenString, AccessTokenExpired, null, null, null);

			SharedPreferences.Editor editor = settings.edit();
			// Writes back the token text of the rebuilt token before the session is opened.
			editor.putString("access_token", accessToken.getToken());
			editor.commit();

			Session.openActiveSessionWithAccessToken(activity, accessToken,
					new Session.StatusCallback() {
						@Override
						public void call(Session session, SessionState state,
								Exception exception) {

							// This callback runs after openActiveSessionWithAccessToken returns,
							// so restartConnector has already returned by the time the session is
							// known to be open.
							if (state.isOpened()) {
								// The newMeRequest callback updates userId and the name fields
								// only; the restart continued below reads names from preferences.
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
								// Saves the new token and its expiry so the next restart without a
								// session can rebuild it.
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

			// The callback above continues the restart or reports the failure itself.
			return;
		} else {
			// active session exist
			sessionIsOpened = true;
		}

		if (sessionIsOpened) {
			continueRestartAfterVerefingFacebookConnect(activity);
		} else {
			if (serverErrorListener != null) {
				serverErrorListener.fatalServerErrorOnConnector();
			}
		}

	}

	/**
	 * Marks a restart in progress, requests a token with the saved Facebook id and names
	 * (isPostInRunTime false, so the token reply goes on to basic user info in restart mode), and
	 * tells onBeginRestart. The token request is asynchronous, so the begin listener runs before
	 * any reply.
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
	 * Zeroes the counters and the time zone and empties each list in place, creating any that are
	 * null, so references held elsewhere see them empty. Notifications, templates, the leagues
	 * array and tournament data keep their values.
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
	 * Requests a new token through refreshGallemexToken when TokenManager reports the current one
	 * invalid; TokenManager is told of each new token in the action 1 reply.
	 */
	public void checkToken() {
		if (!tokenManager.checkValidationOfToken()) {
			connector.refreshGallemexToken(currentActivity);
		}
	}

	/**
	 * Returns null when no unitActiveList entry has this id.
	 */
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
	 * Clears the static instance and marks this one finished; later GET replies skip the switch,
	 * and getConnector builds a new instance.
	 */
	public void suicide() {
		connector = null;
		commitSuicied = true;
	}

	/**
	 * Moves each status "1" notification, the kind getAmountOfUnSeenNtf counts, to "4", the kind
	 * getAmountOfUnreadNtf counts.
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
	 * allNotifications must be non-null here.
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

	/**
	 * Returns 0 when there are no notifications.
	 */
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
	 * Returns 0 both for a match at the first entry and for no match.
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
	 * Returns 0 both for a match at the first entry and for no match.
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
	 * Entry of the start-up chain: with a stored registration id valid for this app version it
	 * restarts the connector now; otherwise it registers with GCM in the background and restarts
	 * when that finishes. Without Play Services nothing further starts from here.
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

	/**
	 * Registers with GCM using the sender id resource; on IOException the id keeps its previous
	 * value, which is empty during start-up.
	 */
	private class GcmRegistration extends AsyncTask<Context, Void, String> {

		@Override
		protected String doInBackground(Context... params) {
			GoogleCloudMessaging gcm = GoogleCloudMessaging
					.getInstance(currentActivity.getApplicationContext());
			try {
				gcmRegistrationId = gcm.register(currentActivity
						.getString(R.string.sender_id));
				Log.i("APPLICATION ID:", "registration id received");

			} catch (IOException ex) {
				Log.e("GCM_Error :", "IOEXCEPTION DURING ON GcmRegistration in connector",
						ex);
			}
			return gcmRegistrationId;
		}

		@Override
		protected void onPostExecute(String result) {
			// Restarts before storing the id; gcmRegistrationId was already set in the background,
			// so the later basic user info request sends it. The stored id, even an empty one, is
			// tagged with the current app version.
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
		// Shows the Play Services error dialog when the user can resolve the problem; either way
		// the connector skips GCM.
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(currentActivity);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode,
						currentActivity, PLAY_SERVICES_RESOLUTION_REQUEST)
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
		// Integer.MIN_VALUE as the default makes an absent stored version differ from any real
		// version code.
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

		// Ignores context and uses currentActivity's "MyPrefs", the same file that holds the login
		// data.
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

	/**
	 * Continues start-up once registration is done; the id itself reaches the server later as
	 * userDevice1 in the basic user info request.
	 */
	private void sendRegistrationIdToBackend() {
		restartConnector(currentActivity);

	}

	private static int[] $SWITCH_TABLE$com$gallemex$enums$AnaliticsEvents;
	private static int[] $SWITCH_TABLE$com$gallemex$enums$NotificationEnum;

	// Switch tables: each constant maps to its declaration position counted from 1, which is the
	// case number the switches on these enums use; built once on first use.
	static int[] $SWITCH_TABLE$com$gallemex$enums$AnaliticsEvents() {
		int[] table = $SWITCH_TABLE$com$gallemex$enums$AnaliticsEvents;
		if (table != null)
			return table;
		table = new int[AnaliticsEvents.values().length];
		for (AnaliticsEvents event : AnaliticsEvents.values())
			table[event.ordinal()] = event.ordinal() + 1;
		return $SWITCH_TABLE$com$gallemex$enums$AnaliticsEvents = table;
	}

	static int[] $SWITCH_TABLE$com$gallemex$enums$NotificationEnum() {
		int[] table = $SWITCH_TABLE$com$gallemex$enums$NotificationEnum;
		if (table != null)
			return table;
		table = new int[NotificationEnum.values().length];
		for (NotificationEnum type : NotificationEnum.values())
			table[type.ordinal()] = type.ordinal() + 1;
		return $SWITCH_TABLE$com$gallemex$enums$NotificationEnum = table;
	}
	
	//It means that facebook connection has ceased and must login again to app
	//This function activate logIn activity
	public void logOut(Activity act)
	{
		// Acts only when a session exists and is not closed: it closes the session with its token,
		// opens LoginActivity and shuts this connector down. Otherwise nothing happens.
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
	 * Always opens LoginActivity, shuts this connector down and finishes the calling activity.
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
	 * Joins the ids of friends who use the app with "~" and caches the text in
	 * appFriendfbIdsString. Example: A (app user), B (not), C (app user) give "A~C". Returns ""
	 * while friends is null.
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
	 * Returns -1 when no entry is pending.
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
	 * Returns -1 when no entry has the id.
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
		  handler=new Handler(new Handler.Callback() 
		  {
			  @Override
				    public boolean handleMessage(Message msg) 
			  		{
				     Notification ntf=(Notification)msg.obj;
				     // Runs the refresh requests for this notification type before the list
				     // changes.
				     callServicesIfNeeded(ntf);
				        if((allNotifications!=null)&& (indexManager!=null) )
				        {
				        	newNtfIsAvailable=true;
				        	allNotifications.add(0, ntf);
							// Back to index 0 so the notification picture pass starts with the new
							// first entry.
							indexManager.setCurrentIndexNotificationsPics(0);
							if (newNotificationListener!=null) 
								newNotificationListener.newNtfRecived();
						}
				        else
				        {
				        	allNotifications=new ArrayList<>();
				        	allNotifications.add(ntf);
				        	if (indexManager!=null)
				        		indexManager.setCurrentIndexNotificationsPics(0);
				        	if (newNotificationListener!=null) 
				        		newNotificationListener.newNtfRecived();
				        }
						// false lets the Handler's own handleMessage run as well; it does nothing
						// here.
						return false;
			  		  }
			  	});
	}
	
	//Activates the services needed to keep the data fresh after a pushed notification
	private void callServicesIfNeeded(Notification receivedNotification)
	{
		// The checks guard the parseInt below. An empty value, or one with a sign or letters, is
		// skipped rather than throwing.
		if(!TextUtils.isEmpty(receivedNotification.getNotificationAppType())
				&& TextUtils.isDigitsOnly(receivedNotification.getNotificationAppType()))
		{
			// getNtfEnum maps the number to a constant; the switch then uses ordinal + 1, so case
			// 13 is the enum's thirteenth constant.
			NotificationEnum NotType=NotificationEnum.getNtfEnum(Integer.parseInt(receivedNotification.getNotificationAppType()));
			//The switch table maps the enum ordinal to the case number
			switch ($SWITCH_TABLE$com$gallemex$enums$NotificationEnum()[NotType.ordinal()]) 
			{
			// Refreshes the world wide list; case 14 refreshes the templates and case 17 the basic
			// user info without the restart branch. Other types start no request.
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
	 * Log name for a post action number; numbers not listed give "".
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
	 * Log name for a GET action number, used by the error branch; numbers not listed give "".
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
	
	//Opening history file if the history is not already loaded
  public void openHistoryFile()
  {
		// Loads the saved history only when userInfo has an empty history list; the loader then
		// starts the slip download. With a null list or one already filled, nothing starts.
		if((userInfo!=null) && (userInfo.getHistory() != null) && (userInfo.getHistory().size()==0))
			new UserHistoryLoader().execute(galleMexId);
  }
	
	/**
	 * Starts the two-step slip download: counts first, then pages.
	 */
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
	/**
	 * True when any active tournament needs a bet; stops at the first one found.
	 */
	private boolean isUserHaveActiveTournamentWithBetNeeded() 
	{
		boolean toReturn=false;
		if(activeTournaments!=null && activeTournaments.size()>0)
		{
			ArrayList<TournamentInfo> tournament = activeTournaments;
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
	 * Fallback order after active tournaments: invitations, then world wide, then create; userInfo
	 * must be non-null.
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
	 * wide, then create. When refetchActive is true, the flag stays ACTIVE and active tournaments are
	 * re-fetched. When it is false and activeTournaments is null, the flag also stays ACTIVE.
	 * userInfo must be non-null.
	 */
	private void raiseTournamentFlag(boolean refetchActive) 
	{
		//Highest priority pending tournament
		if(userInfo.isIsHaveActiveTournaments())
		{
			tournamentFlag=TournamentFlag.ACTIVE;
			// With a refetch, the flag stays ACTIVE until the action 30 reply checks the new list.
			if(refetchActive)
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
	 * Needs an active Facebook session and userInfo; loads the page with the session's access
	 * token and the user's id as query values, with JavaScript on.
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
	 * Returning false keeps every link inside this WebView instead of handing it to another app.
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
	
	/**
	 * Sends the event to the app tracker under a category chosen by the event's position in the
	 * enum, ordinal + 1. Positions 1 to 9 and 34 are also logged to the Facebook events logger as
	 * category, " - " and the constant name, lowercased except for 34. Position 38 and any above
	 * 41 go to default and send nothing.
	 */
	public void sendGoogleAnalyticsEvent(Activity activity, AnaliticsEvents googleEvent)  
	{  
		// Get tracker.
		Tracker t = ((SzApplication) activity.getApplication()).getTracker(SzApplication.TrackerName.APP_TRACKER);
	// Nothing is sent unless runningOnProductionServer is true.
	if (runningOnProductionServer) {
		  //The switch table maps the enum ordinal to the case number
		  switch ($SWITCH_TABLE$com$gallemex$enums$AnaliticsEvents()[googleEvent.ordinal()]) 
		  {
			// Categories by position: 1 and 3 GENERAL, 2 TRIVIA, 4 to 8 TOURNAMENTS, 9
			// BETTING_TABLE, 10 SOCIAL, 11 LIVE_RESULTS, 12 BETTING_TABLE, 13 TRIVIA, 14 and 15
			// GENERAL, 16 TOURNAMENTS.
			case 1:	
				 t.send(new HitBuilders.EventBuilder()
				    .setCategory("GENERAL")
				    .setAction(googleEvent.toString())
				    .build());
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
			    
			// Positions 17 to 21, 23 and 24 are GENERAL, 22 BETTING_TABLE, 25 to 30 TOURNAMENTS,
			// 31 to 33 BETTING_TABLE, 34 to 37 LIVE_RESULTS and 39 to 41 TRIVIA.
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
  }

	/**
	 * Uses the connector's activity field, which releaseLastActivityReference may have replaced,
	 * to reach the application tracker; it sends only on the production server.
	 */
	public void sendGoogleAnalyticsEventSimple(String category, String action) {
		Tracker t = ((SzApplication) activity.getApplication())
				.getTracker(SzApplication.TrackerName.APP_TRACKER);
		// events are only reported when running against the production server
		if (runningOnProductionServer)
			t.send(new HitBuilders.EventBuilder().setCategory(category)
					.setAction(action).build());
	}

	/**
	 * Stores the language pair, such as "en_US", under "lang"; skipped while activity is null, and
	 * apply writes in the background.
	 */
	private void commitLangToPrefs(String langString) {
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

	/**
	 * Ignores null and empty values, keeping the previous language.
	 */
	public void setLanguage(String lang) {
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

	/**
	 * All three adders need a non-null key, bitmap and cache and wrap the bitmap in a
	 * BitmapDrawable for res; the picture tasks use the Facebook id as key.
	 */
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

	/**
	 * Returns null for a null key or a cache miss; imageCache must exist.
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		Bitmap bitmap = null;

		if (key != null) {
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

	/**
	 * Applies the connector's language and country to res; if that throws, en_US is applied
	 * instead. Nothing changes while either part is null or no connector exists.
	 */
	private static void setResoucesByLocale(Resources res) {
		Connector connector = Connector.getConnectorIfExist();
		if (connector != null) {
			String lang = connector.getLanguage();
			String langLocale = connector.getLanguageLocal();
			if (lang != null && langLocale != null) {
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

	/**
	 * Reads friends from a JSON "data" array using name, pic_square and uid, downloads each
	 * picture in the background and hands each Friend to onProgressUpdate, which runs on the main
	 * thread and adds it to all friends or app friends. A JSON or IO error stops the loop; friends
	 * already published stay added.
	 */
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

	/**
	 * Runs one GET for an action number and hands the body to onPostExecute; additionalInfo
	 * carries the page offset, list index or mode for that action, and url is kept for the
	 * parsers.
	 */
	private class GetResponseTask extends AsyncTask<String, Void, String> {
		InputStream stream;
		private int action;
		private int additionalInfo;
		private String url;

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

		/**
		 * Joins the body lines without separators. Null means no stream, when connecting failed or
		 * the status was not 200; an IOException while reading returns whatever was read, possibly
		 * "", not null.
		 */
		private String getOutputFromUrl(String url) {
			StringBuffer output = new StringBuffer("");
			try {
				stream = getHttpConnection(url);
				if (stream != null) {

					BufferedReader buffer = new BufferedReader(
							new InputStreamReader(stream));
					String s = "";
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
				// Only the leagues request also sends the token as a header.
				if (action == 3)
					httpConnection.setRequestProperty("token", gallemexToken);

				httpConnection.connect();

				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					stream = httpConnection.getInputStream();
				}
			} catch (MalformedURLException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
			}
			// Connection errors are caught above, so the caller gets null and the reply goes to
			// the error branch.
			return stream;
		}

		@Override
		protected void onPostExecute(final String output) {
			// Non-null output on a live connector is dispatched by action number; everything else
			// goes to the error branch below.
			if (output != null && !commitSuicied) {
				switch (action) {

				case 1: // token
					if (enableLogger) {
						// the response holds the token itself, keep it out of the log
						Log.d("GET_TOKEN RESPONSE:", "token received");
					}
					// The parsed token replaces the local hash, and TokenManager is told a new
					// token was granted, which checkToken later consults.
					String realToken = GallemexJsonReader.responseToken(output,
							Connector.this);
					gallemexToken = realToken;
					tokenManager.newTokenGranted();
					// 0 continues the login chain with the restart branch of the user info reply;
					// 1 comes from a token refresh and stops here.
					if (additionalInfo == 0) {
						getBasicUserInfo(true);
					}
					break;

				case 2: // user info
					if (enableLogger) {
						Log.d("GET_USER_INFO RESPONSE:", output);
					}

					// A null result means parsing failed and goes to the crash log and fatal error
					// path at the end of this case.
					userInfo = GallemexJsonReader.getUserInfo(output, url,
							Connector.this);
					if (userInfo != null) {
						String userLang = userInfo.getM_langId();
						if (!TextUtils.isEmpty(userLang) && TextUtils.isDigitsOnly(userLang)) {

							int langId = Integer.parseInt(userLang);

							// Only ids 1, 2, 3, 4 and 7 set a language; any other number, or a
							// non-numeric id, leaves language, languageLocale and isRtl unchanged.
							switch (langId) {
							case 1:// en_US
								language = "en";
								languageLocale = "US";
								isRtl = false;
								commitLangToPrefs("en_US");
								break;

							case 2:// he_IL
								language = "he";
								languageLocale = "IL";
								isRtl = true;
								commitLangToPrefs("he_IL");
								break;

							case 3:// ar_IL
								language = "ar";
								languageLocale = "IL";
								isRtl = true;
								commitLangToPrefs("ar_IL");
								break;

							case 4:// es_ES
								language = "es";
								languageLocale = "ES";
								isRtl = false;
								commitLangToPrefs("es_ES");
								break;

							case 7:// fr_FR
								language = "fr";
								languageLocale = "FR";
								isRtl = false;
								commitLangToPrefs("fr_FR");
								break;

							}
						}

						if (user_pic == null) {
							/**
							 * user pic isn't loaded yet - download it now.
							 */
							connector.getUserPic();

						} else {
							/**
							 * user pic was already loaded,need to add it to
							 * userIonfoObject
							 */
							userInfo.setUserPic(user_pic);

						}
						// From here on galleMexId comes from the server, and it is saved to the
						// same preferences getRegistrationId stored in prefs, so restarts without
						// a session can read it back.
						galleMexId = userInfo.getGallemexId();

						// update prefs
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("gallemex_id",
								userInfo.getGallemexId());
						editor.commit();

						// Restart branch, reached only from getBasicUserInfo(true): refetch active
						// tournaments with the flag, load Facebook friends, build the web view,
						// copy the login names into userInfo and request leagues. Other user info
						// replies only recompute the flag from the stored active list.
						if (additionalInfo == 12) {
							raiseTournamentFlag(true);
							fbUtility = FBUtilities.getFBUtility(connector);
							fbUtility.getFriends(Connector.this,
									Session.getActiveSession());

							initWebView(activity.getApplicationContext());

							// update user details:
							userInfo.setFirstname(firstName);
							userInfo.setLastName(lastName);
							userInfo.setFacebookId(facebookID);
							connector.getLeagues();
							/*
							 * in case connector has restarted - tell the
							 * listener that the restart is complete
							 */
							if (!(activity instanceof BetsActivty)) {
								// BetsActivty screens wait for the leagues reply in action 3
								// before the restart counts as done.
								RESTART = false;
								if (restartCompleteListener != null) {
									restartCompleteListener
											.connectorRestartComplete();
									sendGoogleAnalyticsEvent(activity,
											AnaliticsEvents.WELCOME_SCREEN);
								}
							}
						} else {
							// No refetch: the flag is chosen from the active list already held.
							raiseTournamentFlag(false);
						}
					} else {
						sendCrashLog("Login flow stuck because GetUserBasicInfo response parsing is failed ");
						Log.e("error on get", "server error");
						if (serverErrorListener != null)
							serverErrorListener.fatalServerErrorOnConnector();
					}
					break;

				case 3: // leagues
					if (enableLogger) {
						Log.d("GET_LEAUGES RESPONSE:", output);
					}
					// A leagues reply ends any restart, whatever the parse result.
					RESTART = false;
					allLeagues = GallemexJsonReader
							.getLeaguesFromServer(output, url, Connector.this);
					if (allLeagues != null) {
						// The first entry is the default league; with no leagues or no games
						// there, noGamesInDefaultLeague is set.
						if (allLeagues.size() == 0
								|| allLeagues.get(0).getGamesList() == null
								|| allLeagues.get(0).getGamesList().size() == 0) {
							noGamesInDefaultLeague = true;
						}

						if (activity instanceof BetsActivty) {
							if (restartCompleteListener != null) {
								restartCompleteListener
										.connectorRestartComplete();
								sendGoogleAnalyticsEvent(activity,
										AnaliticsEvents.WELCOME_SCREEN);
							}
						}
					} else {
						sendCrashLog("Login flow stuck because GetAvailbleLeaguesToGambleWithDefaultLeague response parsing is failed ");
						if (serverErrorListener != null)
							serverErrorListener.fatalServerErrorOnConnector();

					}
					break;

				case 4: // number of slips
					// additionalInfo 0 - amount of active bets
					if (additionalInfo == 0) {
						amountOfActiveBettingSlips = GallemexJsonReader
								.getTotalNumberOfSlips(output, url, Connector.this);
						// The count decides how many pages getAllActiveBettingSlips requests.
						getAllActiveBettingSlips();
					}
					// additionalInfo 1 - total amount of betting slips for
					// history
					if (additionalInfo == 1) {
						amountOfTotalBettingSlips = GallemexJsonReader
								.getTotalNumberOfSlips(output, url, Connector.this);
						// The count and the stored history size decide how many history pages are
						// requested.
						getAllBettingSlipsHistory();
					}

					break;

				case 10: // all active bets
					if (enableLogger) {
						Log.d("GET_ALL_ACTIVE_BETS RESPONSE:", output);
					}
					isGetAllActiveBetsCalled = true;
					// Offset 0 is the first page, so it starts a new list; later pages append.
					if (additionalInfo == 0) {
						allActiveBetsAL = new ArrayList<SlipInfo>();
					}
					SlipInfo[] slips;
					// Parsing and appending happen under ActiveBettingSlipsSynchronizer, so
					// readers holding the same lock do not see a half-filled page.
					synchronized (ActiveBettingSlipsSynchronizer) {
						slips = GallemexJsonReader.getSlipArray(output, url,
								Connector.this);
						for (int i = 0; i < slips.length; i++) {
							allActiveBetsAL.add(slips[i]);

						}
					}
					/**
					 * Slips arrive 60 at a time - once no more than 60 remain
					 * after this offset, the download is complete.
					 */

					if (amountOfActiveBettingSlips - additionalInfo <= PAGINATION_AMOUNT) {
						// we finished getting all of users betting slips,sort
						Collections.sort(allActiveBetsAL);

						// Example: with 130 slips the page at offset 120 leaves 130 - 120 = 10, so
						// it completes the download, while the page at 60 leaves 70 and does not.
						// With 120 slips the page at 60 leaves exactly 60 and completes.
						if (slipsdownloadlistener != null) {
							slipsdownloadlistener.onDownloadCompleted();
						}

						downloadingSlipsCompleded = true;
					}

					break;

				case 11: // all bets history
					if (enableLogger) {
						Log.d("GET_ALL_BETS_HISTORY RESPONSE:", output);
					}
					SlipInfo[] historySlips;
					// Each slip goes both to allBetsHistoryAL and to userInfo's history, the list
					// whose size getAllBettingSlipsHistory uses as its next offset.
					synchronized (AllBettingSlipsHistorySynchronizer) {
						historySlips = GallemexJsonReader.getSlipArray(output,
								url, Connector.this);

						for (int i = 0; i < historySlips.length; i++) {
							allBetsHistoryAL.add(historySlips[i]);
							// also add it to the user's own history object
							userInfo.getHistory().add(historySlips[i]);
						}
					}

					/**
					 * Slips arrive 60 at a time - fewer than 60, or a page that
					 * reaches the history's count, means this was the last page.
					 */
					if (historySlips != null
							&& (historySlips.length < PAGINATION_AMOUNT
									|| amountOfTotalBettingSlips - additionalInfo <= PAGINATION_AMOUNT)) {
						// we finished getting all of users betting slips,sort
						Collections.sort(allBetsHistoryAL);
						// Example: with 250 slips in all, the page at offset 220 holds 30, and 30
						// < 60 while 250 - 220 = 30, so this page finishes the history.
						// GalleMexUserWriterService is then started with the galleMexId and the
						// history listener is told.
						downloadingHistorySlipsCompleted = true;
						Intent writerIntent = new Intent(currentActivity, GalleMexUserWriterService.class);
						writerIntent.putExtra("gallemexID", galleMexId);
						currentActivity.startService(writerIntent);
						if (historyListener != null) {
							historyListener.historyIsReadyInConnector();
						}
					}
					break;

				case 12: // available templates
					if (enableLogger) {
						Log.d("GET_AVAILABLE_TAMPLETS RESPONSE:", output);
					}
					// The whole array is replaced, so indexes sent with earlier getTamplateGames
					// requests point into the new array.
					aviliableTemplates = GallemexJsonReader
							.getAvailaibleTemplatesParser(output, url, Connector.this);
					templatesDownloadIsComplete = true;

					if (availableTemplatesDownloadListener != null) {
						availableTemplatesDownloadListener
								.templateDownloadIsCompleted();
					}
					break;

				case 13: // stages of a template
					// The stages land on the template at the index sent with the request.
					synchronized (AvailiableTemplatesSynchronizer) {
						aviliableTemplates[additionalInfo]
								.setStages((GallemexJsonReader
										.getTamplteGamesList(output, url,
												Connector.this)));
					}
					if (stageDownloadListener != null) {
						stageDownloadListener
								.stageDownloadCompleted(aviliableTemplates[additionalInfo]
										.getStages());
					}

					break;

				case 27: // all game lists
					if (enableLogger) {
						Log.d("GET_ALL_GAME_LISTS RESPONSE:", output);
					}
					// Same storing as action 13, without the lock or a listener.
					aviliableTemplates[additionalInfo]
							.setStages(GallemexJsonReader
									.getTamplteGamesList(output, url,
											Connector.this));
					break;

				case 26: // game lists for world wide tournaments
					if (worldWideStagesDownloadListener != null) {
						worldWideStagesDownloadListener
								.worldWideTemplatesLIstGameIsReady(GallemexJsonReader
										.getTamplteGamesList(output, url,
												Connector.this));
					}
					break;

				case 31: // game list for invitations
					if (enableLogger) {
						Log.d("GET_TEMPLATE_GAMES_FOR_INVITATIONS RESPONSE:",
								output);
					}
					if (invitationsGameListListener != null) {
						invitationsGameListListener
								.gameListIsReady(GallemexJsonReader
										.getTamplteGamesList(output, url,
												Connector.this));
					}
					break;

				case 19: // tournament by tour id
					if (enableLogger) {
						Log.d("GET_TOURNAMENT_BY_TOUR_ID RESPONSE:", output);
					}
					// A null parse result skips the copy, and no listener is told.
					tournamnetData = GallemexJsonReader.parseTournamentData(
							output, Connector.this);
					if (tournamnetData != null) {
						// Stages are sorted before the copied fields and the listeners see them.
						sortStages();

						if (!iscurrentPickedTournamentHistory) {// active or
																// invitations
																// status was
																// chosen to
																// fill the
																// needed
																// params

							tournamnetData
									.setTournamentName(unitActiveList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_tournamentName());

							// The jackpot is narrowed to int.
							tournamnetData
									.setJeckPot((int) unitActiveList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_jeckPot());

							tournamnetData
									.setTourId(unitActiveList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_tournamentId());

							tournamnetData
									.setCurrentStage(unitActiveList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_currentStage());

							// set moreData

							tournamnetData
									.setM_AdminstratorFacebookId(unitActiveList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_AdminstratorFacebookId());

							tournamnetData
									.setM_tournamentType(unitActiveList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_tournamentType());
							tournamnetData
									.setIsFirstGambleInStageFinish(unitActiveList
											.get(choosenIndexOfTournamnetInActiveList)
											.isIsFirstGambleInStageFinish());

							tournamnetData.setHistory(false);

						} else {// if its history,we'll need this data now:

							tournamnetData
									.setTournamentName(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_tournamentName());

							tournamnetData
									.setJeckPot((int) historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_jeckPot());

							tournamnetData
									.setTourId(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_tournamentId());

							tournamnetData
									.setCurrentStage(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_currentStage());

							// set moreData
							tournamnetData
									.setM_AdminstratorFacebookId(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_AdminstratorFacebookId());

							tournamnetData
									.setM_tournamentType(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_tournamentType());

							tournamnetData.setHistory(true);
							tournamnetData
									.setWinner(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.isWInner());

							tournamnetData
									.setWinOrLostAmount((int) historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getWinOrLostAmount());

							tournamnetData
									.setFinalPosition(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getFinalPosition());

							tournamnetData
									.setM_NumberOfPlayers(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.getM_numberOfPlayers());
							tournamnetData
									.setIsFirstGambleInStageFinish(historyList
											.get(choosenIndexOfTournamnetInActiveList)
											.isIsFirstGambleInStageFinish());
						}

						// Neither listener is called while tournamentDataListener is null, even in
						// add-friends mode.
						if (tournamentDataListener != null) {
							if (!positionTableAddFriends) {
								tournamentDataListener
										.tournamentDataIsReadyInConnector(iscurrentPickedTournamentExpert);
							} else {
								// let the position table know
								if (tourDataForPositionListener != null) {
									tourDataForPositionListener
											.tourDataIsreadyForPositionTable();
								}
							}
						}
					}
					break;
				case 15: // available world tournaments
					if (enableLogger) {
						Log.d("AVAILABLE_WORLD_TOURNAMENT RESPONSE:", output);
					}
					worldTournaments = GallemexJsonReader
							.getAvailableWorldWideTournamentsParser(output,
									Connector.this);
					// The listener runs before the already-downloaded flag is set, so reading that
					// flag during the call gives its old value.
					if (worldWideDownloadListener != null) {
						worldWideDownloadListener.worldWideParsingIsCompleted();
					}
					worldWideTournamnetHasAlreadyBennDownloaded = true;
					break;

				case 29: // invitations
					if (enableLogger) {
						Log.d("GET_INVITATIONS RESPONSE:", output);
					}
					ArrayList<TournamentInfo> newInvitations = GallemexJsonReader
							.setInvitationReplayParser(output, Connector.this);

					// Example: a page of 45 invitations is under 60, so no further pages are
					// offered.
					if (newInvitations.size() < PAGINATION_AMOUNT) {
						moreInvitationsAvailable = false;
					}

					// 0 means a first page; the parsed list object becomes allInvitations.
					if (indexOfInvitation == 0) {
						allInvitations = new ArrayList<TournamentInfo>();
						allInvitations = newInvitations;
					} else {
						allInvitations.addAll(newInvitations);
					}

					invitationPicDownloadCompleted = false;

					// The invitations picture chain starts again from the first entry.
					indexManager.setCurrentIndexInvitationsPics(0);

					if (invitationsListener != null) {
						invitationsListener.invitationsAreReady();
					}

					break;

				case 32: // tournaments history
					if (enableLogger) {
						Log.d("GET_HISTORY RESPONSE:", output);
					}
					// Replace or append is decided by indexOftournamentHistory, set by the caller.
					if (indexOftournamentHistory == 0) {
						historyList = GallemexJsonReader
								.setInvitationReplayParser(output, Connector.this);
					} else {
						historyList
								.addAll(GallemexJsonReader
										.setInvitationReplayParser(output,
												Connector.this));
					}

					if (historyList != null) {
						if (historyListDownloaded != null) {
							historyListDownloaded.historyListDownloaded();
						} else if (historyListener != null) {
							historyListener.historyIsReadyInConnector();
						}
					} else {
						historyList = new ArrayList<TournamentInfo>();
					}
					// History pictures start only while a history listener is registered.
					if (historyList != null && historyList.size() > 0) {
						// download history pics in the background
						if (historyListener != null) {
							loadHistoryPics();
						}
					}
					break;

				case 804: // friends gamble
					if (enableLogger) {
						Log.d("GET_FRIENDS_GAMBLE RESPONSE:", output);
					}
					if (friendGambleListner != null) {
						friendGambleListner.friendGamblesForRequestedStage(
								GallemexJsonReader.parseGetUserGambleByStage(
										output, Connector.this), indexInPositionTable);
					}
					break;

				case 30: // active and pending tournaments
					if (enableLogger) {
						Log.d("GET_ACTIVE_TOURNAMNETS RESPONSE:", output);
					}
					ActiveTournament active = GallemexJsonReader
							.parseActiveTournaments(output, Connector.this);

					// Cleared in place before the parsed entries are added, so a failed parse
					// leaves both lists empty.
					activeTournaments.clear();
					pendingTournaments.clear();

					if (active != null) {

						if (active.getActive() != null) {
							ArrayList<TournamentInfo> activeTours = active
									.getActive();

							for (int i = 0; i < activeTours.size(); i++) {
								activeTournaments.add(activeTours.get(i));
							}
							Collections.sort(activeTournaments);

							/**
							 * after new tournaments were added check which flag
							 * to raise - if the new list has a tournament with
							 * bet needed - the flag will be ACTIVE.
							 */

							if (!isUserHaveActiveTournamentWithBetNeeded()) {// no
																				// bets
																				// needed
								noActiveTourWithBetFoundRaiseNextFlag();

							} else {
								// ACTIVE only when some active tournament needs a bet; otherwise
								// invitations, world wide or create.
								tournamentFlag = TournamentFlag.ACTIVE;
							}
						}

						// get the pending list
						if (active.getPending() != null) {
							ArrayList<TournamentInfo> pendingTours = active
									.getPending();
							for (int i = 0; i < pendingTours.size(); i++) {
								pendingTournaments.add(pendingTours.get(i));
							}
						}

					} else {
						connector
								.sendCrashLog("GetUserTournamentsByStatus failed on restart,response:"
										+ output);
					}
					// Rebuilt even after a failed parse, which gives an empty unit list.
					unitAllActiveWithPending();

					activePicDownloadCompleted = false;

					// The active picture chain starts again from index 0.
					indexManager.setCurrentIndexActivePics(0);

					if (activeTournamentListener != null) {
						activeTournamentListener
								.activeAndPendingTournamentsAreReady();

					} else {
						Log.i("activeTournamentListener", "NULL");
					}

					break;

				case 805: // notifications
					if (enableLogger) {
						Log.d("NOTIFICATIONS:", output);
					}
					// The parsed list replaces the field, including any notifications the handler
					// added before.
					allNotifications = GallemexJsonReader.parseNotifications(
							output, Connector.this);
					if (notificationsListener != null) {
						notificationsListener.notificationsAreReady();
					}
					break;

				case 22: // user stats
					if (enableLogger) {
						Log.d("GET_USER_STATS RESPONSE:", output);
					}
					userStatsInfo = GallemexJsonReader.getUserStatsParser(
							output, url, Connector.this);
					if (statsListener != null) {
						statsListener.userStatsIsReady();
					}
					break;

				case 809:
				case 810: // friends or top players stats
					if (enableLogger) {
						Log.d("GET_FRIENDS_STATS_DATA OR GET_TOP_PLAYER_STATS_DATA RESPONSE:",
								output);
					}
					if (activePlayersListener != null) {
						// The boolean is true for requests sent with order true.
						GallemexJsonReader.getUsersStatsParser(output,
								Connector.this);
						if (activePlayersListener != null) {
							activePlayersListener
									.activePlayersresultIsReady(
											GallemexJsonReader
													.getUsersStatsParser(
															output, Connector.this),
											additionalInfo == 1);
						}
					}
					break;

				case 811: // trivia general data
					if (enableLogger) {
						Log.d("GET_TRIVIA_GENERAL_DATA RESPONSE:", output);
					}
					if (triviaOpenningListener != null) {
						triviaOpenningListener
								.TriviaOpenningInfoIsReady(GallemexJsonReader
										.parseTriviaOpenScreenResponse(output,
												Connector.this));
					}
					break;

				case 812: // live results
					AllGamesForLiveResults result = GallemexJsonReader
							.parseLiveResultsResponse(output, Connector.this);
					if (liveResultListener != null) {
						liveResultListener.livegamesReady(result);
					}
					break;

				case 813: // trivia game
					if (questionsAreReadyListener != null) {
						questionsAreReadyListener
								.questionsReady(GallemexJsonReader
										.parseTriviaGame(output, Connector.this));
					}
					break;

				case 815: // audience help
					if (audienceHelpListener != null) {
						audienceHelpListener
								.audienceHelpIsReady(GallemexJsonReader
										.parseAudienceOpinion(output, Connector.this));
					}
					break;

				case 819: // players the user follows
					if (enableLogger) {
						Log.d("GET_USER_FOLLOWING_PLAYER RESPONSE:", output);
					}
					if (GallemexJsonReader.isResponseOk(output, connector)) {

					}

					GallemexJsonReader.parseUserFollowingPlayers(output,
							connector);
					break;

				case 820: // all players
					if (playresListener != null) {
						playresListener.allPlayersReady(GallemexJsonReader
								.parseAllPlayers(output, Connector.this));
					}
					break;

				case 821: // all leagues for settings
					if (leaguesSettingListener != null) {
						leaguesSettingListener
								.allLeaguesReady(GallemexJsonReader
										.parseAllLeaguesForSettings(output,
												Connector.this));
					}

					break;

				case 822: // all teams for settings
					if (teamsListener != null) {
						teamsListener.allTeamsReady(GallemexJsonReader
								.parseAllTeamsForSettings(output, Connector.this));
					}
					break;

				case 827: // teams the user follows
					if (enableLogger) {
						Log.d("GGET_USER_FOLLOWING_TEAMS_RESPONSE:", output);
					}
					if (GallemexJsonReader.isResponseOk(output, connector)) {

					}
					GallemexJsonReader.parseAUserTeamsForSettings(output,
							connector);
					break;

				case 828: // leagues the user follows
					if (enableLogger) {
						Log.d("GET_USER_FOLLOWING_LEAGUES_RESPONSE:", output);
					}
					if (GallemexJsonReader.isResponseOk(output, connector)) {

					}
					GallemexJsonReader.parseUserLeaguesForSettings(output,
							connector);
					break;

				case 829: // user following data
					data = GallemexJsonReader
							.parseUserFolowingData(output, Connector.this);
					if (dataListsner != null) {
						dataListsner.userFollowingDataIsReady();
					}
					break;

				case 831: // terms and conditions
					if (termsListener != null) {
						termsListener.termsAreReady(GallemexJsonReader
								.parseTermsAndConditions(output, Connector.this));
					}
					break;

				case 1000: // games by league id
					if (enableLogger) {
						Log.d("GET_GAMES_BY_LEAGUE_ID RESPONSE:", output);
					}
					// additionalInfo is the league's index in leaugesToFillGamesList; the games
					// are sorted with their own ordering.
					leaugesToFillGamesList[additionalInfo].setGamesList(GallemexJsonReader
							.getGamesListFromServer(output, url, Connector.this));
					// we got games for current league,sort
					Collections.sort(leaugesToFillGamesList[additionalInfo]
							.getGamesList());

					// loadLeaguesCompleted follows sentLastLeagueGamesListRequest, which is set as
					// soon as the last request is queued.
					if (sentLastLeagueGamesListRequest) {
						loadLeaguesCompleted = true;
					}
					if (gamesListRecivedListener != null) {
						gamesListRecivedListener
								.recivedAnotherLeagueGameList(additionalInfo);
					}
					break;

				}
				// END switch
			} else {
				// Reached when the output is null or the connector has been shut down. The crash
				// log is sent in both cases, except for the crash log's own request, which would
				// send itself again for ever. The fatal-error listener is called only while the
				// connector is still live.
				Log.e("ERROR ON RESPONSE", getActionString(action) + ":\n"
						+ output);
				if (action != 818)
					sendCrashLog("error on action number:" + action
							+ output);
				if (serverErrorListener != null && !commitSuicied) {
					Log.e("error In Connector", "ACTION NUMBER=" + action);
					serverErrorListener.fatalServerErrorOnConnector();
				}

			}
		}

	}

	/**
	 * Downloads one Facebook picture for a list index and the chain named by action, then stores
	 * it in that list and starts the next download. The index must stay valid for its list until
	 * the download finishes.
	 */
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
			if (action != DownloadPicDefiner.POSITION_TABLE
					&& action != DownloadPicDefiner.POSITION_TABLE_GLOBAL) {
				// Friends who do not use the app use the picture URL from their own entry;
				// everyone else gets a graph picture sized 45 times the density.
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

				// Friends and world wide position pictures skip the cache; the rest check memory,
				// then disk, then download and add the bitmap to the cache keyed by Facebook id. A
				// null bitmap is not cached.
				if (action != DownloadPicDefiner.ALL_FRIENDS
						&& action != DownloadPicDefiner.POSITION_TABLE_GLOBAL) {

					pic = getBitmapFromMemCache(params[0]);

					if (pic == null) {
						pic = getBitmapFromDiskCache(params[0]);

						if (pic == null) {

							pic = BitmapFactory.decodeStream(fetch(url));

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

		/**
		 * Same buffered download as the outer fetch.
		 */
		private InputStream fetch(String address) throws MalformedURLException,
				IOException {
			HttpGet httpRequest = new HttpGet(URI.create(address));
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			InputStream instream = bufHttpEntity.getContent();
			return instream;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			switch (action) {
			case ALL_FRIENDS:
				if (friends != null && friends.size() > 0) {
					friends.get(index).setPic(result);// set the picture in the correct index

					if (friendPicDownloadListener != null)
						friendPicDownloadListener.friendsPicHasBeenDownloaded(index);

					// The last index ends the chain; otherwise, unless stopped, the index advances
					// and the next download starts. The invitation, active and history cases
					// follow the same pattern with their own index slot.
					if (index + 1 == friends.size()) {
						friendPicsDownloadCompleted = true;

					}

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

				// The next position picture starts only while a listener is set.
				if (positionPicListener != null) {
					positionPicListener.positionPicIsReady(index, result);
					loadNextPicPositionTable();
				}
				break;
			case NOTIFICATIONS:

				if (ntfPicReadyListener != null && allNotifications != null) {

					// Completion is checked before the picture is stored, so the completion
					// listener runs before the last entry's notificationPicReady.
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

					// The whole case needs ntfPicReadyListener; without it the picture is dropped
					// and the chain stops.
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

	/**
	 * Sends one PostInfo as a form POST and dispatches the reply by its action number, like
	 * GetResponseTask.
	 */
	private class PostTask extends AsyncTask<PostInfo, Void, String> {

		private PostInfo postInfo;

		@Override
		protected String doInBackground(PostInfo... params) {
			// Kept for onPostExecute, which needs the action and additionalInfo.
			postInfo = params[0];
			return post_request(params[0].getTargetUrl(),
					params[0].getKeyValues(), params[0].getKeys());
		}

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {
				switch (postInfo.getAction()) {

				case 802: {
					if (enableLogger) {
						Log.d("SEND_ADMIN_NOTIFICATION RESPONSE:", result);
					}
					if (postInfo.getAdditionalInfo() == 0) {

					}

				}
					break;
				case 16: {
					if (enableLogger) {
						Log.d("SET_USER_INVITATION RESPONSE:", result);
					}
					// Only accepted replies (additionalInfo 1) are parsed and reported.
					if (postInfo.getAdditionalInfo() == 1) {
						if (setInvitationListenr != null) {
							setInvitationListenr
									.succesfully(GallemexJsonReader
											.parseUserInvitationReplay(result,
													Connector.this));
							stopListeningToSetInvitationListenr();
						}
					}
				}
					break;

				case 826: {
					if (enableLogger) {
						Log.d(".UPDATE_USER_FAVOURITE_TEAMS:", result);
					}
				}
					break;
				case 825: {
					if (enableLogger) {
						Log.d("UPDATE_USER_FAVOURITE_PLAYER:", result);
					}
				}
					break;
				case 824: {
					if (enableLogger) {
						Log.d("UPDATE_USER_FAVOURITE_LEAGUES:", result);
					}
				}
					break;
				case 818: {
					if (enableLogger) {
						Log.d("SEND_CRASH_LOG RESPONSE:", result);
					}
				}
					break;

				case 17: {

					if (enableLogger) {
						Log.d("POST_GAMBLES RESPONSE:", result);
					}
					if (bettingSubmitionListener != null) {

						// The slip id, or null on failure, is kept for getRecentSlipSent.
						recentSlipSent = GallemexJsonReader
								.isPostGambleSuccessful(result, Connector.this);
						bettingSubmitionListener
								.SuccesfulSubmition(recentSlipSent != null ? true
										: false);
						bettingSubmitionListener = null;
					}
				}
					break;
				case 28: {
					if (enableLogger) {
						Log.d("JOIN_WORLD_WIDE_TOURNAMENT RESPONSE:", result);
					}
					if (GallemexJsonReader.parseJoinWorldWideTour(result,
							Connector.this)) {
						// Charges the entry fee of the tournament at positionOfJoinedWwTour and
						// flags the active list for a refresh.
						userInfo.setBank(userInfo.getBank()
								- worldTournaments
										.get(positionOfJoinedWwTour)
										.getM_EntrenceFee());

						if (worldWideJoiningListener != null) {
							worldWideJoiningListener.worldWideJoining(true);
						}
						needToRefreshActive = true;
					} else {
						if (worldWideJoiningListener != null) {
							worldWideJoiningListener.worldWideJoining(false);
						}
					}
				}
					break;
				case 24: {
					if (enableLogger) {
						Log.d("CREATE_TOURNAMNET RESPONSE:", result);
					}
					if (createTourListener != null) {
						// CreateTourId is parsed only while a listener is set.
						CreateTourId = GallemexJsonReader
								.parseCreateTournament(result, Connector.this);
						if (CreateTourId != null) {
							createTourListener.createTournamnetResponse(true);
						} else {
							createTourListener.createTournamnetResponse(false);
						}
					}

				}
					break;
				case 823: {
					if (enableLogger) {
						Log.d("DELETE_FROM_FOLLOW:", result);
					}
					if (deleteListener != null) {
						deleteListener
								.deleteFromFollowResponse(GallemexJsonReader
										.isResponseOk(result, Connector.this));
					}
				}
					break;
				case 803: {
					if (enableLogger) {
						Log.d("ADD_FRIENDS_TO_JOIN_TOURNAMENT RESPONSE:",
								result);
					}
					if (addFriendsListener != null) {
						addFriendsListener
								.addFriendsToTourResponse(GallemexJsonReader
										.parseSubmitTournamentBet(result,
												Connector.this));
					}
				}
					break;

				case 21: {
					if (enableLogger) {
						Log.d("SUBMIT_TOURNAMENTGAMBLE RESPONSE:", result);
					}

					if (gambleSubmitListener != null) {
						gambleSubmitListener
								.TournamentGambleSubmit(GallemexJsonReader
										.parseSubmitTournamentBet(result,
												Connector.this));
					}

				}
					break;
				case 806: {
					if (enableLogger) {
						Log.d("ADD_MONEY_TO_USER RESPONSE:", result);
					}

					if (moneyDialogListener != null) {
						moneyDialogListener
								.moneyDialogIsReady(GallemexJsonReader
										.parseAddMoneyToUser(result, Connector.this));
					}

				}
					break;
				case 808: {
					if (enableLogger) {
						Log.d("UPDATENOTIFICATIONSTATUS RESPONSE:", result);
					}

				}
					break;
				case 807: {
					if (enableLogger) {
						Log.d("DELETE_ALL_NOTIFICATIONS RESPONSE:", result);
					}
					// Local notifications are cleared only after the server confirms.
					if (GallemexJsonReader.isResponseOk(result, connector)) {
						if (allNotifications != null) {
							if (allNotifications.size() > 0) {
								allNotifications.clear();
							}
						}

					}
				}
					break;
				case 817: {
					// refresh the user's info once the server accepted the request
					if (GallemexJsonReader.isResponseOk(result, Connector.this)) {
						getBasicUserInfo(false);
					}

				}
					break;
				case 816: {
					// trivia winning amount; an empty amount means nothing was won
					if (triviaWinnerListener != null) {
						String result_win = GallemexJsonReader
								.getTriviaWinningAmount(result, Connector.this);

						triviaWinnerListener.winnerResult(result_win);
						if (!result_win.equals("")) {
							getBasicUserInfo(false);
						}
					}

				}
					break;
				case 814: {

					if (feedbackResponseListsner != null) {

						feedbackResponseListsner
								.feedbackResponse(GallemexJsonReader
										.isResponseOk(result, Connector.this));
					}

				}
					break;
				case 830: {

					if (langListener != null) {

						langListener
								.langChangedResponse(GallemexJsonReader
										.parseUserInvitationReplay(result,
												Connector.this));
					}
				}
					break;

				default:
					break;
				}
			} else {
				if (enableLogger) {
					Log.e("ERROR ON:", getPostActionString(postInfo.getAction()));

				}

			}
		}

		/**
		 * Builds the form body from the key list in order, one pair per map entry like
		 * urlGetencoderBuilder, sends the token in a "key" header, and returns the body with a
		 * line separator after each line. Protocol and IO errors return "" rather than null, so
		 * failed posts reach the switch with empty text.
		 */
		private String post_request(String Url,
				HashMap<String, String> keyValues, ArrayList<String> keys) {
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(Url);

			String responseString = "";
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);

				// Keys at positions beyond the map's size are not sent.
				for (int i = 0; i < keyValues.size(); i++) {

					String keyValue = keyValues.get(keys.get(i));
					nameValuePairs
							.add(new BasicNameValuePair(keys.get(i), keyValue));
				}

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));
				httppost.setHeader("key", gallemexToken);

				// Execute HTTP Post Request

				HttpResponse response = httpclient.execute(httppost);

				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";
				String NL = System.getProperty("line.separator");
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
				in.close();
				responseString = sb.toString();
				return responseString;
			} catch (ClientProtocolException e) {
				return responseString;

			} catch (IOException e) {
				return responseString;
			}

		}
	}

	/**
	 * Reads the serialized GalleMexUser stored as "<user>.dat" in the app files directory and
	 * returns its slip history, or an empty list if no such file exists or it cannot be read.
	 */
	private class UserHistoryLoader extends
			AsyncTask<String, Void, ArrayList<SlipInfo>> {

		@Override
		protected ArrayList<SlipInfo> doInBackground(String... params) {
			String user = params[0] + ".dat";
			GalleMexUser szu = null;

			File f = currentActivity.getApplicationContext().getFilesDir();
			Log.i("userHistoryLoader", "started");

			File[] files = f.listFiles();

			// Scans the files directory for the exact name and deserializes only that file; read
			// errors are logged and the scan goes on.
			for (int i = 0; i < files.length; i++) {
				try {

					String name = files[i].getName();

					if (name.equals(user)) {

						FileInputStream fis = currentActivity.openFileInput(files[i]
								.getName());

						ObjectInputStream ois = new ObjectInputStream(fis);

						szu = (GalleMexUser) ois.readObject();

						ois.close();

					}

				} catch (FileNotFoundException e) {
					Log.e("LoginActivity.UserHistoryLoader",
							"FileNotFoundException accourd", e);
				} catch (IOException e) {
					Log.e("LoginActivity.UserHistoryLoader",
							"IO Erorr accurd", e);
				} catch (ClassNotFoundException e) {
					Log.e("LoginActivity.UserHistoryLoader",
							"ClassNotFoundException accurd", e);
				}
			}
			return (szu != null) ? (szu.getAll_history_al())
					: (new ArrayList<SlipInfo>());
		}

		@Override
		protected void onPostExecute(ArrayList<SlipInfo> result) {
			// History is set before startDownloadSlips because the history download uses its size
			// as the offset.
			userInfo.setHistory(result);
			startDownloadSlips();
			Log.i("userHistoryLoader", "ended");

		}

	}

	public interface onFacebookTokenRecivedListener {
		public void notifyTokenRecivedToActivity();
	}

	public interface onSubmitingTournamnetGamble {
		public void submitionCompleted(boolean p0);
	}
}
