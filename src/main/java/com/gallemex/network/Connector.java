package com.gallemex.network;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.gallemex.classes.ActiveBetsFlags;
import com.gallemex.classes.AllGamesForLiveResults;
import com.gallemex.classes.AudienceOpinion;
import com.gallemex.classes.FBFriend;
import com.gallemex.classes.League;
import com.gallemex.classes.LeagueForSettings;
import com.gallemex.classes.Notification;
import com.gallemex.classes.ParsedGetUserStatJson;
import com.gallemex.classes.ParsedGetWorldWideTour;
import com.gallemex.classes.PicsIndexManager;
import com.gallemex.classes.Player;
import com.gallemex.classes.SlipInfo;
import com.gallemex.classes.Stage;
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
import com.gallemex.enums.TournamentFlag;
import com.gallemex.jsonparser.FBParser;
import com.gallemex.utils.FBUtilities;
import com.gallemex.utils.ImageCache;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Central network facade that owns session state, cached lists and one listener per request type;
 * it also receives Facebook friend and invitable parsing results through the two implemented
 * callbacks.
 */
public class Connector implements FBParser.onFriendParsingIsComplete,
		FBUtilities.onInvitablePasingComplete {

	public interface onActiveListIsReady {
		void activeAndPendingTournamentsAreReady();
	}

	public interface onActivePlayersResult {
		void activePlayersresultIsReady(ArrayList<ParsedGetUserStatJson> players, boolean success);
	}

	public interface onAddFriendsTorResponse {
		void addFriendsToTourResponse(boolean success);
	}

	public interface onAllPlayersReady {
		void allPlayersReady(ArrayList<Player> players);
	}

	public interface onAnotherLeagueRecived {
		void recivedAnotherLeagueGameList(int leagueIndex);
	}

	public interface onAudienceHelpResponseReady {
		void audienceHelpIsReady(AudienceOpinion opinion);
	}

	public interface onAvailiableTemplatesDownLoadCompleted {
		void templateDownloadIsCompleted();
	}

	public interface onCompletedDownlaodingSlips {
		void onDownloadCompleted();
	}

	public interface onConnectorRestartComplete {
		void connectorRestartComplete();
	}

	public interface onCreateTournamentResponseRecived {
		void createTournamnetResponse(boolean success);
	}

	public interface onDataIsReadyForPositionTable {
		void tourDataIsreadyForPositionTable();
	}

	public interface onDeleteFromFolowResponse {
		void deleteFromFollowResponse(boolean success);
	}

	public interface onFeedbackResponse {
		void feedbackResponse(boolean success);
	}

	public interface onFriendGambleGamesAreReay {
		void friendGamblesForRequestedStage(ArrayList<TournamentBetGame> games, int stage);
	}

	public interface onFriendsPicDownloadListener {
		void friendsPicHasBeenDownloaded(int index);
	}

	public interface onGameListForInvitationsAreReady {
		void gameListIsReady(ArrayList<Stage> stages);
	}

	public interface onHistoryIsReadyInConnector {
		void historyIsReadyInConnector();
	}

	public interface onHistoryListIsDownloaded {
		void historyListDownloaded();
	}

	public interface onHistorySlipsAreReady {
		void HistorySlipsAreReady();
	}

	public interface onInvitationsAreReady {
		void invitationsAreReady();
	}

	public interface onInvitationsCreatorsPicIsReady {
		void invitationCreatorPicIsReady(int index);
	}

	public interface onLangChangedResponse {
		void langChangedResponse(boolean success);
	}

	public interface onLeaguesReady {
		void allLeaguesReady(ArrayList<LeagueForSettings> leagues);
	}

	public interface onLiveResultsReceived {
		void livegamesReady(AllGamesForLiveResults games);
	}

	public interface onMoneyDialogIsReady {
		void moneyDialogIsReady(int amount);
	}

	public interface onNewNotificationReceived {
		void newNtfRecived();
	}

	public interface onNotifiactionPicsDownloadComplete {
		void notificationDownloadCompleted();
	}

	public interface onNotificationPicReady {
		void notificationPicReady(int index, Bitmap pic);
	}

	public interface onNotificationReady {
		void notificationsAreReady();
	}

	public interface onPositionPicIsReady {
		void positionPicIsReady(int index, Bitmap pic);
	}

	public interface onStageDownLoadCompleted {
		void stageDownloadCompleted(ArrayList<Stage> stages);
	}

	public interface onSubmitTourGambleResponse {
		void TournamentGambleSubmit(boolean success);
	}

	public interface onSuccessfulSetUserInvitation {
		void succesfully(boolean success);
	}

	public interface onSuccessfulSubmition {
		void SuccesfulSubmition(boolean success);
	}

	public interface onTeamsReady {
		void allTeamsReady(ArrayList<Team> teams);
	}

	public interface onTermsAreReady {
		void termsAreReady(ArrayList<TermsInfoObject> terms);
	}

	public interface onTournamentDataIsReady {
		void tournamentDataIsReadyInConnector(boolean success);
	}

	public interface onTriviaOpenningInfoIsReady {
		void TriviaOpenningInfoIsReady(TriviaOpeningInfo info);
	}

	public interface onTriviaQuestionsAreReady {
		void questionsReady(ArrayList<TriviaQuestion> questions);
	}

	public interface onTriviaWinnerResponseReady {
		void winnerResult(String result);
	}

	public interface onUserFollowingDataIsReady {
		void userFollowingDataIsReady();
	}

	public interface onUserPicIsReady {
		void userPicIsReady();
	}

	public interface onUserStatsIsReady {
		void userStatsIsReady();
	}

	public interface onWorldWideJoinComplete {
		void worldWideJoining(boolean success);
	}

	public interface onWorldWideTemplatesGameListIsReady {
		void worldWideTemplatesLIstGameIsReady(ArrayList<Stage> stages);
	}

	public interface onWorldWideTournamenParsingComplete {
		void worldWideParsingIsCompleted();
	}

	public interface onactivePicIsReady {
		void onActivePicIsReady(int index);
	}

	public interface onhistoryPicIsReady {
		void historyPicIsReady(int index);
	}

	private WebView webView;
	private Activity activity;
	/**
	 * Static and public so any class can post work to it; it holds no Connector state itself and
	 * must be assigned before callbacks are posted.
	 */
	public static Handler handler;
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String GALLEMEX_ID = "gallemex_id";

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * Single shared instance; all fields below are per-instance state, so every screen sees the
	 * same cached lists and flags through this one object.
	 */
	private static Connector connector;
	/** Session information */
	private String userId;
	private String galleMexId;
	private String languageLocale;
	private String locale;

	/** Number of betting slips in active list */
	private int amountOfActiveBettingSlips = 0;
	/** Number of betting slips in all betting history list */
	private int amountOfTotalBettingSlips = 0;
	/** User's current time zone. */
	private int timeZone = 0;
	/**
	 * Index into activeTournaments of the tournament the user opened; it must be reset when that
	 * list is reloaded, or it may point to a different tournament or past the end.
	 */
	private int choosenIndexOfTournamnetInActiveList;
	private int counterInBettingSLip;
	private Resources res;
	/**
	 * Paging offsets into the history and invitation lists; both start at 0 and grow by one page
	 * at a time.
	 */
	private int indexOftournamentHistory = 0;
	private int indexOfInvitation = 0;
	private int currentIndexOfPositionTable;
	private boolean comingFromPushNotification;
	private boolean noNewHistory;
	private boolean loadLeaguesCompleted;
	/**
	 * Set when the request for the last league in leaugesToFillGamesList is sent; together with
	 * loadLeaguesCompleted it tells when every league's game list has arrived.
	 */
	private boolean sentLastLeagueGamesListRequest;
	/**
	 * When the default league has no games, the next league in the list is loaded instead so the
	 * game screen is not left empty.
	 */
	private boolean noGamesInDefaultLeague;
	/**
	 * Once set, pending callbacks should be ignored because the connector is being torn down.
	 */
	private boolean commitSuicied;
	/**
	 * Marks that the remaining leagues' games were already requested, so the follow-up fetch after
	 * the default league runs only once.
	 */
	private boolean getTheRestOfGamesCalled;
	/**
	 * Guards against firing the full active bets request twice while the first one is still
	 * running.
	 */
	private boolean isGetAllActiveBetsCalled;
	/**
	 * After a language change the league names are stale, so this forces the leagues to be
	 * downloaded again in the new language.
	 */
	private boolean languageIsChangedReloadLeagues;
	/**
	 * Set when a submission changes the active list, so the next visit reloads it instead of using
	 * the cached copy.
	 */
	private boolean needToRefreshActive;
	/**
	 * Credential fields start as empty strings rather than null, so string concatenation into
	 * request parameters never produces the text "null".
	 */
	private String gallemexToken = "";
	private String facebookID = "";
	private String firstName = "";
	private String lastName = "";
	private SharedPreferences prefs;
	public static final String EXTRA_MESSAGE = "message";
	/**
	 * Set while the connector rebuilds its state; requests issued during a restart should check it
	 * so results from the old session are not delivered to new listeners.
	 */
	private boolean RESTART = false;
	/**
	 * Cancels an in-flight sequence of picture downloads; the downloader checks it between images,
	 * so a download already started still finishes.
	 */
	private boolean stopDownloadingPics;
	
	private onSuccessfulSetUserInvitation setInvitationListenr;
	private onNewNotificationReceived newNotificationListener;
	private boolean friendPicsDownloadCompleted;
	/**
	 * true if all notification pictures are downloaded
	 */
	private boolean isNotificationPicDownloadComplete;
	/**
	 * Starts true so the first invitations request is always sent; paging stops once a short page
	 * arrives.
	 */
	private boolean moreInvitationsAvailable = true;
	private String language;
	private boolean invitationPicDownloadCompleted;

	/**
	 * Lock objects guarding the template and betting slip collections; code reading or replacing
	 * those lists from another thread should hold the matching lock so readers never see a
	 * half-built list.
	 */
	public Object AvailiableTemplatesSynchronizer = new Object();
	public Object ActiveBettingSlipsSynchronizer = new Object();
	public Object AllBettingSlipsHistorySynchronizer = new Object();
	private boolean isCheckedVersionAlready = false;

	/**
	 * true when download of all tournaments available is completed
	 */
	private boolean templatesDownloadIsComplete;
	/**
	 * Position in worldTournaments of the tournament just joined, used to refresh that entry after
	 * the join reply.
	 */
	private int positionOfJoinedWwTour = 0;
	private boolean worldWideTournamnetHasAlreadyBennDownloaded;
	private String pickedInvitationId;
	AppEventsLogger FbEventLogger = null;
	ImageCache imageCache;
	private boolean enableLogger;

	private Session session;
	private boolean sessionIsOpened;
	private boolean noActiveSession;
	private String appFriendfbIdsString;
	private boolean isRtl;
	private boolean activePicDownloadCompleted;
	private boolean historyPicDownloadCompleted;
	private Notification pushNotification;
	/**
	 * Separate cancel flag for position table pictures, so leaving that screen does not stop
	 * friend or notification picture downloads.
	 */
	private boolean stopDownloadingPositionPics;
	
	private String recentSlipSent;
	/**
	 * Time the incoming notification sound last played, used to avoid playing it again for
	 * notifications arriving close together.
	 */
	private long incomingNotiPlayedAt;

	/**
	 * Completion flags for the active and history slip downloads; listeners registered after
	 * completion should be called at once instead of waiting.
	 */
	private boolean downloadingSlipsCompleded,downloadingHistorySlipsCompleted;
	private boolean newNtfIsAvailable;
	
	/**
	 * Replaced as a whole array on each download; read it under AvailiableTemplatesSynchronizer.
	 */
	private Template[] aviliableTemplates;
	private Bitmap user_pic;
	private String fbToken;
	private User userInfo;
	private boolean setTournamentFlagViaNoti;

	private FBUtilities fbUtility;
	private ArrayList<FBFriend> friends;
	private JSONObject friendsInfo;
	private String CreateTourId;
	/**
	 * Facebook ids already in the tournament, left out of the add-friends picker so the same
	 * friend cannot be invited twice.
	 */
	private String [] idsToExcludeAddFriendsToTour;
	private String [] namesOfAddedFriends;
	private PicsIndexManager indexManager;
	private String [] fbsForPosition;
    //below are used by flags to assign to tournaments
	private boolean iscurrentPickedTournamentExpert;
	private boolean iscurrentPickedTournamentHistory;
	private TournamentFlag tournamentFlag;	
	private int indexInPositionTable;
	private boolean positionTableAddFriends;
	/**
	 * One pressed flag per sub menu entry; its length must match the number of entries shown.
	 */
	private boolean[] SubMenuPressedController;
	
	private ArrayList<TournamentInfo>activeTournaments;
	private ArrayList<TournamentInfo>pendingTournaments;
	private ArrayList<TournamentInfo>historyList;
	/**
	 * Lists are null until their first download, so callers must check for null before reading
	 * them.
	 */
	private	ArrayList<TournamentInfo>unitActiveList;
	private TournamentData tournamnetData;
	private ArrayList<TournamentInfo>allInvitations;
	private onFriendGambleGamesAreReay friendGambleListner;

	private onCompletedDownlaodingSlips slipsdownloadlistener;

	private ArrayList<League> allLeagues;
	private League[] leaugesToFillGamesList;

	private TournamentFromNotification tourFromNotification;
	private ActiveBetsFlags activeBetFlag;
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
	/**
	 * Chooses between the production and test server base addresses for every request.
	 */
	private  boolean runningOnProductionServer;

	private ArrayList<SlipInfo>allActiveBetsAL;
	private  ArrayList<SlipInfo> allBetsHistoryAL;
	private onMoneyDialogIsReady moneyDialogListener;
	private Activity currentActivity;
	private onactivePicIsReady activePicListener;
	private onhistoryPicIsReady historyPicListener;
	private onActiveListIsReady activeTournamentListener;

	private ParsedGetUserStatJson userStatsInfo;
	private ParsedGetUserStatJson friendsStatsInfo;

	private ArrayList<ParsedGetWorldWideTour> worldTournaments;

	private onAllPlayersReady playresListener;

	private ArrayList<Notification>allNotifications;
	private onNotificationReady notificationsListener;
	private onAudienceHelpResponseReady audienceHelpListener;

	/**
	 * Page size for paged list requests; a page shorter than this means no further items, which is
	 * how flags such as moreInvitationsAvailable become false.
	 */
	private static final int PAGINATION_AMOUNT = 60;
}
