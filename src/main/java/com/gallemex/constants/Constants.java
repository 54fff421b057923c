/*
 * Collects the app's shared constants in one class that has no methods: integer request codes that
 * tag each server call, relative service paths, integer ids for screens, panels and buttons,
 * string keys for stored values and passed data, text status codes, two friend-list queries and
 * share-image addresses. Each member is a static final primitive or string set to a constant
 * expression, so the compiler copies its value into every class that uses it, and changing a value
 * means recompiling those classes too. Many small numbers such as 0 to 5 recur across unrelated
 * groups, so a value has meaning only next to the code that reads it.
 */
package com.gallemex.constants;

public class Constants {
	
	/**
	 * Carries a reverse-domain prefix, as BOOLEAN_GETTER at the end of the class does, unlike the
	 * short underscore keys used everywhere else here.
	 */
	public static final String ALL_BETTINGS_COUNTER = "com.threefishmedia.gallemex.all_betting_counter";

	/**
	 * The first request codes run 1 to 4; the same small numbers come back below as section, panel
	 * and button ids, so a handler must know which group it is reading.
	 */
	public static final int GET_TOKEN = 1;
	public static final int GET_USER_INFO = 2;
	public static final int GET_LEAUGES = 3;
	public static final int GET_NUMBER_OF_BETTING_SLIPS = 4;
	
	/**
	 * With the three section codes below, numbers the main sections 1 to 4: tournament 1, betting
	 * 2, trivia 3, social 4.
	 */
	public static final int BETTING_ACTIVITY = 2;
	
	public static final int TOURNAMENT_ACTIVITY = 1;
	public static final int TRIVIA_ACTIVITY = 3;
	public static final int SOCIAL_ACTIVITY = 4;

	public static final int GET_ALL_ACTIVE_BETS = 10;
	public static final int GET_ALL_BETS_HISTORY = 11;
	public static final int IS_On_RESTART = 12;
	public static final int GET_AVAILABLE_TAMPLETS = 12;
	public static final int GET_TEMPLATE_GAMES_FOR_INVITATIONS=31;
	public static final int GET_HISTORY=32;
	/**
	 * Name string for a preferences store; the session keys further down, such as FIRST_RUN and
	 * ACCESS_TOKEN, are key names rather than store names.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String TEMPLATE = "templates";

	/**
	 * These event labels contain spaces, unlike the underscore keys elsewhere, so matching must
	 * use the exact text, including case and spacing.
	 */
	public static final String PUSH_NOTIFIACTION_RECEIVED = "PUSH NOTIFICATION RECEIVED";
	public static final String PUSH_NOTIFIACTION_PRESSED = "PUSH NOTIFICATION PRESSED";
	public static final String NOTIFIACTION_PRESSED = "NOTIFICATION PRESSED";

	// GOOGLE API ,CONST DATA.
	public static final String PROPERTY_ID = "UA-XXXXXXXX-X";

	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";

	/**
	 * Request codes from 800 to 831 form a second block; across the whole class each number in
	 * that range belongs to exactly one constant, so a new code can take 832 without a clash.
	 */
	public static final int SEND_CRASH_LOG = 818;
	public static final int SET_USER_NEW_LANGUAGE=830;

	// Webservice parameters.
	public static final String GET_TERMS_URL="/User/GetTermsAndCondition/";
	/**
	 * Service paths follow a Controller/Action/ shape with a trailing slash, grouped by server
	 * area: User, BettingSlip, Tournament, BettingTable, Notification, Trivia, Settings,
	 * LiveResults.
	 */
	public static final String SET_USER_NEW_LANGUAGE_URL = "User/setUserNewLang/";
	public static final String CLIENT_LOG_URL = "User/clientLog/";
	public static final String GET_FRIENDS_STATS_DATA_URL="/User/GetFriendsStatsData/";
	public static final String GET_TOP_PLAYER_STATS_DATA_URL="/User/GetTopPlayerStatsData/";
	/**
	 * Base address ending in a slash, so a relative path such as User/GetToken/ can be appended
	 * directly; GET_TOKEN_API_URL and rpcGetToken_url below are two further bases, the second
	 * being the bare host root.
	 */
	public static final String ApiURL = "http://api.betgame.example/rpc/";
	public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

	public static final String GET_TOKEN_API_URL = "http://api.betgame.example/rpcGetToken/";
	public static final String rpcGetToken_url = "http://api.betgame.example/";
	public static final String GET_TOKEN_URL = "User/GetToken/";
	public static final String GET_USER_BASIC_INFO_URL = "User/GetUserBasicInfo/";
	public static final String GETBETTINGSLIPS = "BettingSlip/GetBettingSlips/";
	public static final String POST_USERS_GAMBELS_URL = "BettingSlip/SubmitBettingSlip/";

	public static final String GET_USER_GAMBLES_BY_STAGE_URL = "Tournament/GetUserGambelsByStage/";
	public static final String SUBMIT_TOURNAMENTGAMBLE_URL = "Tournament/SubmitTournamentGamble/";
	public static final String GET_TOURNAMENTS_BY_STATUS_URL = "Tournament/GetTournamentsByStatus/";
	public static final String SET_USER_INVITATION_REPLAY_URL = "Tournament/SetUserInvitationReplay/";
	public static final String CREATE_TOURNAMENT_URL="Tournament/CreateTemplateTournament/";
	public static final String GET_AVAILABLE_WORLD_WIDE_URL="Tournament/GetAvailableWorldWideTournaments/";
	public static final String GET_LEAGUE_BY_ID_URL="BettingTable/GetGamesToGambleByLeagueId/";
	public static final String GET_LEAGUES_URL="BettingTable/GetAvailbleLeaguesToGambleWithDefaultLeague/";
	public static final String GET_AVAILABLE_TEMPLATES_URL="Tournament/GetAvailbleTemplates/";
	public static final String GET_TEMPLATE_GAMES_URL="Tournament/GetTemplateGames/";
	public static final String GET_TOURNAMENT_BY_TOUR_ID_URL="/Tournament/GetTournamentByTourId/";
	public static final String JOIN_WORLD_WIDE_TOURNAMENT_URL="Tournament/JoinWorldWideTournament/";
	public static final String GET_NOTIFICATIONS_URL="Notification/GetUserNotifications/";
	public static final String DELETE_ALL_NOTIFICATIONS_URL="Notification/DeleteAllNotification/";
	public static final String ADD_USERS_TO_TOURNAMENT_BY_FACEBOOK_ID_URL="Tournament/AddUsersToTournamentByFacebookId/";
	public static final String SEND_ADMIN_NOTIFICATION_TO_JOIN_TOURNAMENT_URL="Tournament/SendAdminNotificationToJoinTournament/";
	public static final String UPDATE_NOTIFICATION_STATUS_URL = "Notification/UpdateNotificationStatus/";
	public static final String UPDATE_MULTI_NOTIFICATIONS_URL= "Notification/UpdateMultipleNotificationStatus/";
	public static final String ADD_MONEY_TO_USER_URL= "User/AddMoneyToUserAccount/";
	public static final String GET_QUESTION_BY_LEVEL_URL = "Trivia/GetQuisAndAnswerByLevel/";
	public static final String CALL_HELP_AUDIENCE_URL = "/Trivia/CallhelpAudience/";
	public static final String SET_TRIVIA_RECORD_URL = "Trivia/SetTriviaRecored/";

	public static final String FEEDBACK_INFO_URL = "User/SendUserFeedback/";
	public static final String START_TRIVIA_GAME_URL = "Trivia/StartTriviaGame/";
	public static final String GET_TRIVIA_GENERAL_DATA_URL= "Trivia/GetTriviaGeneralData/";
	public static final String GET_USER_FOLLOWING_LEAGUES_URL= "Settings/GetUserFollowingLeagues/";
	public static final String GET_ALL_LEAGUES_SETTINGS_URL= "Settings/GetAllLeagues/";
	public static final String UPDATE_USER_FAVOURITE_LEAGUES_URL = "Settings/UpdateUserFavoriteLeagues/";
	public static final String UPDATE_USER_FAVOURITE_PLAYER_URL= "Settings/UpdateUserFavoritePlayers/";
	public static final String GET_USER_FOLLOWING_PLAYER_URL= "Settings/GetUserFollowingPlayers/";
	public static final String GET_ALL_PLAYERS_URL= "Settings/GetAllPlayers/";
	public static final String UPDATE_USER_FAVOURITE_TEAMS_URL=
							"Settings/UpdateUserFavoriteTeams/";
	public static final String GET_USER_FOLLOWING_TEAMS_URL=
							"Settings/GetUserFollowingTeams/";
	public static final String GET_ALL_TEAMS_URL=
							"Settings/GetAllTeams/";
	public static final String DELETE_FROM_FOLLOW_URL = "Settings/DeleteFromFollow/";

	
	public static final String LIVE_RESULTS_URL = "LiveResults/GetLiveResults/";
	
	public static final String GET_USER_FOLLOWING_DATA_URL= "Settings/GetUserFollowingData/";
	public static final String SEND_FEEDBACK_URL="common/send_feedback";

	public static final int PAGE_CHANGED = 401;

	/** typebet* */
	public static final int NO_STATUS = 5;

	/**
	 * Outcome codes are numeric strings, so they compare with equals against the server's text,
	 * not as ints: "3" won, "2" lost, "1" not started.
	 */
	public static final String PLAYER_WON = "3";
	public static final String PLAYER_LOST = "2";
	public static final String NOT_STARTED_YET = "1";


	//actionbar buttons positions.
	public static final int ACTIONBAR_MENU_BTN = 1000;
	/**
	 * Action-bar ids span 1000 to 1005 across this class: menu 1000, add 1001, notifications 1002,
	 * back 1003, live results 1004, logo 1005.
	 */
	public static final int ACTIONBAR_ADD_BTN = 1001;
	public static final int ACTIONBAR_POISITON_BACK = 1003;

	public static final int AVAILABLE_WORLD_TOURNAMENT = 15;

	/**
	 * Tournament and league request codes are spread over 13 to 32 in no declared order, with 25
	 * unused; before picking a new number, search the whole class, not just this group.
	 */
	public static final int GET_GAMES_BY_LEAGUE_ID = 1000;
	public static final int GET_APP_USERS_FACEBOOK = 14;
	public static final int GET_TEMPLATS_GAMES = 13;
	public static final int GET_TEMPLATS_BY_ID_WORLD_WIDE = 26;
	public static final int GET_TOURNAMNET_BY_STATUS = 18;
	public static final int GET_TOURNAMENT_BY_TOUR_ID = 19;
	public static final int GET_USER_GAMBLES_BY_STAGE = 20;
	public static final int SUBMIT_TOURNAMENTGAMBLE = 21;
	public static final int GET_FRIENDS_STATS = 23;
	public static final int GET_FRIENDS_STATS_DATA = 809;
	public static final int GET_TOP_PLAYER_STATS_DATA = 810;

	public static final int GET_USER_STATS = 22;
	public static final int CREATE_TOURNAMNET = 24;
	public static final int GET_INVITATIONS = 29;
	public static final int GET_ACTIVE_TOURNAMNETS = 30;
	public static final int POST_GAMBLES = 17;
	public static final int SET_USER_INVITATION = 16;

	public static final int JOIN_WORLD_WIDE_TOURNAMENT = 28;
	public static final int GET_ALL_GAME_LISTS = 27;
	public static final int DELETE_ALL_NOTIFICATIONS = 807;
	public static final int ADD_FRIENDS_TO_JOIN_TOURNAMENT = 803;
	public static final int SEND_ADMIN_NOTIFICATION = 802;
	public static final int GET_FRIENDS_GAMBLE = 804;

	public static final int ADD_MONEY_TO_USER = 806;
	public static final int NOTIFICATIONS = 805;
	public static final int GET_QUESTION_BY_LEVEL = 813;
	public static final int CALL_HELP_AUDIENCE = 815;
	public static final int SET_TRIVIA_RECORD = 816;
	public static final int START_TRIVIA_GAME = 817;

	public static final int UPDATENOTIFICATIONSTATUS = 808;

	public static final int GET_ALL_LEAGUES_SETTINGS = 821;
	public static final int GET_ALL_TEAMS = 822;
	public static final int GET_ALL_PLAYERS = 820;
	public static final int GET_USER_FOLLOWING_TEAMS = 827;
	public static final int UPDATE_USER_FAVOURITE_TEAMS = 826;
	public static final int DELETE_FROM_FOLLOW = 823;
	public static final int GET_USER_FOLLOWING_DATA = 829;
	public static final int UPDATE_USER_FAVOURITE_LEAGUES = 824;
	public static final int UPDATE_USER_FAVOURITE_PLAYER = 825;

	public static final int GET_TRIVIA_GENERAL_DATA = 811;
	public static final int GET_USER_FOLLOWING_LEAGUES = 828;
	public static final int LIVE_RESULTS = 812;
	public static final int GET_USER_FOLLOWING_PLAYER = 819;
	public static final int FEEDBACK_INFO = 814;
	public static final int GET_TERMS = 831;


	/**
	 * The button ids 800 and 801 fall inside the 800 to 831 request-code block and take two of its
	 * numbers.
	 */
	public static final int POKE_BUTTON = 800;

	public static final int POKE = 0;

	public static final int MY_GAMBLE_BUTTON = 801;

	public static final int ACCEPT = 1;
	public static final int REJECT = 2;

	public static final int PENDING_BUTTON = 202;
	public static final int VIEW_BUTTON = 201;

	public static final String STAGES_LIST = "Stages_List";

	public static final int BET_BUTTON = 200;

	/**
	 * PANDING here, PENDING and PENDING_MODE below all hold 0, so each spelling compares equal to
	 * the others.
	 */
	public static final int BET = 3;
	public static final int PANDING = 0;


	public static final String COMING_FROM = "Coming_from";

	/**
	 * Panel positions are split across the class: tournament 0, betting 1, trivia 2, social 3,
	 * live results 4, which makes five slots numbered 0 to 4.
	 */
	public static final int CONTROLL_PANEL_BETTING_BTN = 1;
    public static final int CONTROLL_PANEL_LIVE_RESULTS = 4;

	/**
	 * Tournament tab codes; 3 is skipped, so the history tab is 4 and a loop from 0 to the tab
	 * count would not reach it.
	 */
	public static final int ACTIVE = 0;
	public static final int CREATE = 1;
	public static final int INVITATIONS = 2;
	public static final int HISTORY_TOURNAMENT = 4;

	

	/**
	 * Notification statuses are text: unseen "1", delete "3", unread "4", read "5"; no "2" is
	 * defined in this group.
	 */
	public static final String UNSEEN = "1";
	public static final String DELETE = "3";
	public static final String UNREAD = "4";
	public static final String READ = "5";

	/**
	 * Slip statuses reuse the text "1" and "2", which also appear in the notification statuses
	 * above, so only the field being read tells them apart.
	 */
	public static final String SLIP_STATUS_PENDING = "1";
	public static final String SLIP_STATUS_HISTORY = "2";

	/**
	 * These two keys differ in text ("show_history" against "showHistory"), so a value stored
	 * under one is not found under the other.
	 */
	public static final String SHOW_HISTORY = "show_history";
	public static final String showHistory = "showHistory";

	public static final int HISTORY = 1;

	public static final String BETTING_TABLE = "BETTING_TABLE";

	public static final int PENDING = 0;


	public static final String FRIENDS_ARRAY = "friends_array";
	public static final String APP_FRIENDS = "app_friends";
	
	/**
	 * Friend query: returns uid, name, pic_square and is_app_user for each user whose uid appears
	 * as uid2 in friend rows where uid1 is me(); each piece ends with a space so the joined text
	 * stays valid.
	 */
	public static final String fqlQuery = "SELECT uid, "+
			                              "name, pic_square, is_app_user "+
			                              "FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())";


	/**
	 * Same friend subquery as fqlQuery but filtered on is_app_user = 1 and returning only uid; in
	 * the last piece the first ")" closes me() and the second closes IN(.
	 */
	public static final String fqlToGetInstalledFriends =
			"SELECT uid FROM user WHERE " +
			"is_app_user = 1 AND "+
			"uid IN("+
			"SELECT uid2 FROM friend WHERE uid1 = me())";
	

	public static final String inviteFriendsFromCreateTournamnet = "inviteFriendsFromCreateTournamnet";

	/**
	 * In each of these keys the text equals the constant's name, so a constant can be renamed
	 * safely only if its string stays the same, or older stored values are lost.
	 */
	public static final String indexOfInvitationsJoin = "indexOfInvitationsJoin";
	public static final String facebookIdOfPickedPositionTablePlayer = "facebookIdOfPickedPositionTablePlayer";
	public static final String indexOfWorldWideGameListPressed = "indexOfWorldWideGameListPressed";
	public static final String indexOfChooseTemplateGameListPressed = "indexOfChooseTemplateGameListPressed";
	public static final String indexOfInvitationGameListPressed = "indexOfInvitationGameListPressed";
	public static final String iscurrentPickedTournamentExpert = "iscurrentPickedTournamentExpert";

	
	
	public static final String createTournamentAttempts = "createTournamentAttempts";
	
	public static final String currentModeInActiveIsHistory = "currentModeInActiveIsHistory";
	public static final String currentOptionActiveOnGallery = "currentOptionActiveOnGallery";
	public static final String currentIndexOfTournamentPickedFromActive = "currentIndexOfTournamentPickedFromActive";

	
    public static final String ACCESS_TOKEN_EXPIRED = "token_Expired";
    /**
     * The three view modes are numbered 0 to 2, while STATISTICS on its own is 5, not 2.
     */
    public static final int PENDING_MODE = 0;
    public static final int HISTORY_MODE = 1;
    public static final int STATISTICS_MODE = 2;
    public static final int STATISTICS = 5;
    

	public static final String CACHE_DIR = "images";

	//Session Data.
	public static final String FIRST_RUN = "first_run";
	
	public static final String ACCESS_TOKEN = "access_token";

	public static final String LOCALE = "locale";
	public static final String LANGUAGE = "lang";
	
	/**
	 * Names and values differ in places: LIVE_RESULT holds the plural "LIVE_RESULTS" and
	 * OPEN_TRIVIA holds "open_trive", so code should match on the constant and not on typed-out
	 * text.
	 */
	public static final String TOURNAMENTS = "TOURNAMENTS";
	public static final String SOCIAL = "SOCIAL";
	public static final String TRIVIA = "TRIVIA";
	public static final String LIVE_RESULT = "LIVE_RESULTS";
	public static final String GENERAL = "GENERAL";
	public static final String OPEN_SOCIAL = "open_social";
	public static final String OPEN_TRIVIA = "open_trive";
	public static final String OPEN_LIVE_RESULTS= "open_live_results";


	public static final String LAST_NTF_RECEIVED = "last_ntf_received";
	
	public static final String SEREVR_ERROR = "server_error";
	public static final int DRAWER_IS_NOW_CLOSED = 400;
	public static final int GAME_LIST_BTN = 401;
	public static final int REMOVE_BTN = 402;
	public static final int JOIN_BTN = 400;
	
	public static final int SEE_MY_GAMBLES = 1;

	public static final int NOTIFICATIONS_BTN = 1002;
	public static final int SZ_LOGO_BTN = 1005;
	public static final int LIVE_RESULT_BTN = 1004;

	public static final String CRASG_LOG_TEXT= "crash_log_text";

	/**
	 * Betting is 1 and tournament is 2 here, while the panel positions give tournament 0 and
	 * betting 1.
	 */
	public static final int BETTING_BUTTON = 1;
	public static final int CONTROLL_PANEL_TOURNAMNET_BTN = 0;
	public static final int TOURNAMENT_BUTTON = 2;
	public static final int CONTROLL_PANEL_TRIVIA = 2;
	public static final int CONTROLL_PANEL_SOCIAL = 3;


	public static final int NO_BET = 4;
	
	/**
	 * Share-image addresses; every one except WON_TOUR_WITH_ID_URL ends in a .jpg file name, and
	 * that one uses https and has no file extension.
	 */
	public static final String LOT_TRIVUA_URL = "http://betgame.example/img/MobileShareImg/lost_trivia_eng_withSubLine.jpg";
	public static final String LOST_BETTING_SLIP_URL = "http://betgame.example/img/MobileShareImg/lost_bettingSlip_eng_withSubLine.jpg";
	public static final String LOST_TOURNAMENT_URL = "http://betgame.example/img/MobileShareImg/lost_tournament_eng_withSubline.jpg";
	public static final String WON_TRIVIA = "http://betgame.example/img/MobileShareImg/won_trivia_eng_withSubline.jpg";
	public static final String WON_TOUR_WITH_ID_URL = "https://betgame.example/ShareFeeds/TourWinning";
	public static final String WON_BETTING_SLIP_URL = "http://betgame.example/img/MobileShareImg/won_bettingSlip_eng_withSubLine.jpg";
	public static final String WON_TOURNAMENT_URL = "http://betgame.example/img/MobileShareImg/won_tournament_eng_withSubline.jpg";
	
	/**
	 * The constant names and texts cross over: NEW_SLIP_IS_PRESENT holds "new_sit_is_present" and
	 * NEW_SLIP_IS_AVAILABLE holds "new_slip_is_present".
	 */
	public static final String NEW_SLIP_IS_PRESENT = "new_sit_is_present";
	public static final String NEW_SLIP_IS_AVAILABLE = "new_slip_is_present";
	public static final String NOTIFICATION_INFO = "notification_info";
	public static final String INTENT_FIRED_FROM_ACTIVEBETS = "intent_fired_from_active_bets";
	public static final String FB_ID = "fb_id";
	
	public static final String SOCIAL_URL = "http://social.betgame.example";


	///////////Betting fragment data
	public static final String WORLD_WIDE_LIST_POSITION="list_position";
	/**
	 * As with the index keys above, the key text equals the constant's name.
	 */
	public static final String LaststageDisplayedInBetFragment =
			"LaststageDisplayedInBetFragment";
	
	/**
	 * The template/world-wide choice is coded 0 and 1 by the underscore-suffixed names, while
	 * WORLD_WIDE without the underscore is 3.
	 */
	public static final int TEMPLATE_ = 0;
	public static final int WORLD_WIDE_=1;
	
	public static final int WORLD_WIDE = 3;
	
	/**
	 * Both counter keys hold the same text "counter_state", so they address one stored value.
	 */
	public static final String COUNTER_STATE = "counter_state";
	public static final String COUNTER_STATE_ACTIVE_BETS= "counter_state";

	/**
	 * Shares the reverse-domain prefix of ALL_BETTINGS_COUNTER at the top of the class.
	 */
	public static final String BOOLEAN_GETTER = "com.threefishmedia.gallemex.isdownloadcompleted";
	
}
