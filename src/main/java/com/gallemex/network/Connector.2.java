package com.gallemex.network;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import com.facebook.AppEventsLogger;
import com.gallemex.activities.LoginActivity;
import com.gallemex.classes.AudienceOpinion;
import com.gallemex.classes.ParsedGetUserStatJson;
import com.gallemex.classes.PicsIndexManager;
import com.gallemex.classes.SlipInfo;
import com.gallemex.classes.TermsInfoObject;
import com.gallemex.classes.TokenManager;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.classes.TriviaOpeningInfo;
import com.gallemex.classes.User;
import com.gallemex.enums.TournamentFlag;
import com.gallemex.jsonparser.FBParser;
import com.gallemex.utils.FBUtilities;
import com.gallemex.utils.ImageCache;
import com.gallemex.utils.Utils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Connector
        implements
        FBUtilities.onInvitablePasingComplete,
        FBParser.onFriendParsingIsComplete
{


    private static Connector connector;

    AppEventsLogger FbEventLogger = null;


    public interface onUserStatsIsReady {


        void userStatsIsReady();

    }

    public interface onHistoryListIsDownloaded {

        void historyListDownloaded();
    }

    public interface onUserPicIsReady {

        void userPicIsReady();
    }

    public interface onHistoryIsReadyInConnector {
        void historyIsReadyInConnector();

    }

    public interface onTermsAreReady {
        void termsAreReady(ArrayList<TermsInfoObject> termsList);
    }

    public interface onNotificationReady {

        void notificationsAreReady();
    }

    public interface onNotificationPicReady {

        void notificationPicReady(int NotificationID,Bitmap icon);
    }

    public interface onNewNotificationReceived {
        void newNtfRecived();
    }

    public interface onActivePlayersResult {
        void activePlayersresultIsReady(ArrayList<ParsedGetUserStatJson> parsedList, boolean success);
    }

    public interface onTriviaWinnerResponseReady {
        void winnerResult(String winnerName);
    }

    public interface onFatalServerError {

        void fatalServerErrorOnConnector();
    }

    public interface onUserFollowingDataIsReady {

        public void userFollowingDataIsReady();
    }

    public interface onNotifiactionPicsDownloadComplete {

        public void notificationDownloadCompleted();
    }

    public interface onDeleteFromFolowResponse {
        public void deleteFromFollowResponse(boolean success);
    }

    public interface onFeedbackResponse {
        public void feedbackResponse(boolean success);
    }

    public interface onConnectorRestartComplete {
         void connectorRestartComplete();

    }

    public interface onBeginRestart {
        void ConnectorBeginRestart();
    }

    public interface onTriviaOpenningInfoIsReady {

        public void TriviaOpenningInfoIsReady(TriviaOpeningInfo openingInfo);

    }

    public interface onAudienceHelpResponseReady {

        public void audienceHelpIsReady(AudienceOpinion audienceOpinion);
    }




    /**
     * Main referances 2 Activities
     **/
    private Activity activity;
    private Activity currentActivity;

    /**
     * Main referances 2 Resources
     **/
    private Resources res;

    /**
     * Main referances 2 lists
     ***/
    private ArrayList<TournamentInfo> unitActiveList;
    private ArrayList<TournamentInfo> historyList;
    private ArrayList<TournamentInfo> pendingTournaments;
    private ArrayList<TournamentInfo> activeTournaments;
    private ArrayList<TournamentInfo> allInvitations;
    private ArrayList<SlipInfo> allActiveBetsAL;
    private ArrayList<SlipInfo> allBetsHistoryAL;


    private onTriviaOpenningInfoIsReady triviaOpenningListener;

    private onAudienceHelpResponseReady audienceHelpListener;

    private onTriviaWinnerResponseReady triviaWinnerListener;

    /**
     * Register 2 Listeners to Listeners Interfaces
     **/
    private onMoneyDialogIsReady moneyDialogListener;

    public interface onMoneyDialogIsReady {
        void moneyDialogIsReady(int amount);
    }

    private onUserPicIsReady userPicIsReadyListener;

    private onNotificationPicReady ntfPicReadyListener;

    private onTermsAreReady termsListener;

    private onHistoryIsReadyInConnector historyListener;

    private onNotificationReady notificationsListener;

    private onUserFollowingDataIsReady dataListsner;

    private onDeleteFromFolowResponse deleteListener;

    private onFeedbackResponse feedbackResponseListsner;

    private onConnectorRestartComplete restartCompleteListener;

    private onBeginRestart beginRestartListener;

    private onNotifiactionPicsDownloadComplete ntfPicComplteListener;

    private onUserStatsIsReady statsListener;

    private onHistoryListIsDownloaded historyListDownloaded;

    private onFatalServerError serverErrorListener;

    private onNewNotificationReceived newNotificationListener;

    private onActivePlayersResult activePlayersListener;

    /**
     * Flags
     **/
    private TournamentFlag tournamentFlag;

    /**
     * Managers
     **/
    private PicsIndexManager indexManager;

    private User userInfo;

    private boolean[] SubMenuPressedController;

    private TokenManager tokenManager;


    /**
     * General Variables
     */
    private boolean RESTART = false;

    private boolean commitSuicied;
    private int timeZone = 0;

    private String gcmRegistrationId;

    ImageCache imageCache;
    private boolean enableLogger;

    private boolean runningOnProductionServer;


    /**
     * The activity must be a FragmentActivity that implements onConnectorRestartComplete and
     * onBeginRestart, otherwise the casts below throw ClassCastException and no instance is
     * created.
     */
    private Connector(Activity activity) {
        this.activity = activity;
        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(activity, "images");
        // Memory cache is capped at 5% of the available cache budget; the disk cache is opened
        // immediately rather than on first use.
        params.setMemCacheSizePercent(0.05F);
        params.diskCacheEnabled = true;
        params.memoryCacheEnabled = true;
        params.initDiskCacheOnCreate = true;
        // The image cache is tied to the activity's support FragmentManager, so the first activity
        // passed in decides where the cache lives.
        imageCache = ImageCache.getInstance(((FragmentActivity) activity).getSupportFragmentManager(), params);
        enableLogger = false;
        // A new instance starts in the restart state, so callers can tell a freshly built
        // Connector from a reused one.
        RESTART = true;
        allActiveBetsAL = new ArrayList<>();
        allBetsHistoryAL = new ArrayList<>();
        restartCompleteListener = (onConnectorRestartComplete) activity;
        beginRestartListener = (onBeginRestart) activity;
        // The fatal error listener is only bound when LoginActivity is active at construction
        // time; otherwise it stays null.
        if (LoginActivity.active) {
            serverErrorListener = (onFatalServerError) activity;
        }
        tokenManager = new TokenManager();
        currentActivity = activity;
        res = currentActivity.getResources();
        // One flag per sub menu entry; the array has exactly five slots, indexes 0 to 4.
        SubMenuPressedController = new boolean[5];
        unitActiveList = new ArrayList<>();
        historyList = new ArrayList<>();
        pendingTournaments = new ArrayList<>();
        activeTournaments = new ArrayList<>();
        allInvitations = new ArrayList<>();
        userInfo = new User();
        tournamentFlag = TournamentFlag.CREATE;
        indexManager = new PicsIndexManager();
        timeZone = Utils.getTimeZoneOffsetInHours();
        // Empty until a registration id is obtained, so callers should treat "" as not registered
        // yet.
        gcmRegistrationId = "";
        FbEventLogger = AppEventsLogger.newLogger(activity);
        // Both operands are the same literal, so this is always true as written.
        runningOnProductionServer = "http://api.betting-app.example/rpc/".equals("http://api.betting-app.example/rpc/");
        getApplicationId(activity);
        registerHandler();
    }

    // creates a fresh instance when none exists or the previous one has shut itself down
    public static synchronized Connector getConnector(Activity activity) {
        // A cached instance is reused across activities; only a null instance or one with
        // commitSuicied set causes a new Connector to be built with the given activity.
        if (connector == null || connector.commitSuicied) {
            connector = new Connector(activity);
        }
        return connector;
    }

    public static Connector getConnectorIfExist() {
        return connector;
    }

    /**
     * Only replaces the stored activity; currentActivity and every registered listener keep their
     * old references.
     */
    public void releaseLastActivityReference(Activity activity) {
        this.activity = activity;
    }

    /**
     * Hashes the US-ASCII bytes of data and returns 40 lowercase hex characters. Each byte is
     * offset by 0x100 and the leading digit dropped, so byte 0x0a becomes "10a" and then "0a",
     * keeping leading zeros.
     */
    static String toSHA1(String data) throws NoSuchAlgorithmException {

        MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
        byte[] result = null;
        try {
            // If US-ASCII were unsupported, result would stay null and the loop below would throw
            // NullPointerException.
            result = mDigest.digest(data.getBytes("US-ASCII"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < result.length; i++) {
            sb.append(Integer.toString((result[i] & 0xff) + 0x100, 16)
                    .substring(1));
        }

        String resultingSha1 = sb.toString();

        return resultingSha1.toLowerCase(Locale.US);
    }

    /**
     * Returns local time in java.sql.Timestamp format, yyyy-mm-dd hh:mm:ss.fffffffff, with
     * trailing fractional zeros trimmed.
     */
    public String getCurrentTimeStamp() {
        java.util.Date date = new java.util.Date();
        Timestamp myTimeStemp = new Timestamp(date.getTime());
        return myTimeStemp.toString();
    }

    /**
     * Builds startUrl?k1=v1&k2=v2 with values UTF-8 encoded. The loop runs hashMap.size() times
     * and reads keys by position from keyAL, so keyAL must hold at least that many keys, in the
     * wanted order; keys themselves are not encoded.
     */
    public String urlGetencoderBuilder(String startUrl, HashMap<String, String> hashMap, ArrayList<String> keyAL) {

        StringBuilder httpGetPlusData = new StringBuilder(startUrl);
        // If any key is null, the bare startUrl is returned with no query string at all.
        if (noneOfTheKeysIsNull(keyAL)) {
            httpGetPlusData.append("?");
            for (int i = 0; i < hashMap.size(); i++) {
                try {
                    httpGetPlusData.append(keyAL.get(i)).append("=");

                    // A missing or null value still emits "key=" with an empty value rather than
                    // dropping the pair.
                    if (hashMap.get(keyAL.get(i)) != null) {
                        httpGetPlusData.append(
                                URLEncoder.encode(hashMap.get(keyAL.get(i)), "UTF-8"));
                    } else {
                        httpGetPlusData.append("");
                    }
                    // No separator after the last pair, e.g. two pairs give "a=1&b=2".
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
     * An empty key list counts as valid and returns true.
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
     * An activity that does not implement the interface is logged and leaves the previous listener
     * in place.
     */
    public void registerToNewNotificationListener(Activity activity) {
        try {
            newNotificationListener = (onNewNotificationReceived) activity;
        } catch (ClassCastException e) {
            Log.e("ClassCastException", activity.toString() + " must implement Connector.onNewNotificationReceived", e);
        }
    }

    /**
     * Assigning an already typed listener cannot throw ClassCastException; null clears the
     * listener.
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
     * Fragments that do not implement the interface are logged and the old listener is kept;
     * unRegisteronUserFollowingDataIsReady clears it.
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
     * On a failed cast the previous stats listener stays registered and the error is logged
     * without the exception.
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
     * Pair with stopListenTOHistoryDownloadComplete so the connector does not keep calling a
     * finished activity.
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
     * There is no matching unregister method for this listener here; it is replaced only by the
     * next successful registration.
     */
    public void registerForNotificationListener(Activity activity) {
        try {
            this.notificationsListener = (onNotificationReady) activity;
        } catch (ClassCastException e) {
            Log.e("ClassCastException e ", activity.toString() + " must implement Connector.onNotificationReady", e);
        }
    }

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
     * No unregister method exists for this listener here, so the last fragment stays referenced
     * until another one registers.
     */
    public void registerToOnActivePlayersResult(Fragment fragment) {
        try {
            this.activePlayersListener = (onActivePlayersResult) fragment;
        } catch (ClassCastException e) {
            Log.e("ClassCastException", fragment.toString() + " must implement onActivePlayersResult");
        }

    }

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
     * Pair with stopListeneingToOnMoneyDialogIsReady when the activity goes away.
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
}
