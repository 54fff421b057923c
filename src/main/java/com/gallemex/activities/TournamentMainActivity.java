/*
 * Runs the tournament section of the app: a six-entry gallery header picks which screen fills the
 * single fragment container, while a drawer menu, a custom action bar and a control panel lead to
 * other screens or to other activities. Requests go out through the shared Connector, and results
 * come back through the many listener interfaces this activity implements, registered in
 * registerForListeners and removed in unregisterAll on pause and destroy. Index and flag fields
 * remember which list row or flow started a request, so later callbacks and back presses can
 * return to the right place. Setup runs in init, which onCreate calls only when no connector
 * restart is running; otherwise connectorRestartComplete calls it later. Back navigation is chosen
 * in onBackPressed by testing which cached fragment is visible.
 */
package com.gallemex.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.gallemex.constants.Constants;
import com.gallemex.R;
import com.gallemex.adapters.GamesAdapter;
import com.gallemex.adapters.OptionGalleryAdapter;
import com.gallemex.app.SzApplication;
import com.gallemex.classes.ActiveBetsFlags;
import com.gallemex.classes.CreateTournamnetInfo;
import com.gallemex.classes.DialogDismisser;
import com.gallemex.classes.ExceptionHandler;
import com.gallemex.classes.FBFriend;
import com.gallemex.classes.GameListInfo;
import com.gallemex.classes.Notification;
import com.gallemex.classes.Options;
import com.gallemex.classes.ParsedGetWorldWideTour;
import com.gallemex.classes.PositionTable;
import com.gallemex.classes.Stage;
import com.gallemex.classes.Template;
import com.gallemex.classes.TournamentBetGame;
import com.gallemex.classes.TournamentData;
import com.gallemex.classes.TournamentFromNotification;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.classes.TournamentStageData;
import com.gallemex.classes.TournamentWinner;
import com.gallemex.enums.ActivePlayersEnum;
import com.gallemex.enums.AnaliticsEvents;
import com.gallemex.enums.ControllPanelEnum;
import com.gallemex.enums.GameListModes;
import com.gallemex.enums.NotificationEnum;
import com.gallemex.enums.PositionAddEnum;
import com.gallemex.enums.SoundType;
import com.gallemex.enums.TournamentFlag;
import com.gallemex.fragments.BettingStatisticsFragment;
import com.gallemex.fragments.FeedBackFragment;
import com.gallemex.fragments.GeneralActivePlayersFragment;
import com.gallemex.fragments.GeneralControlPanelFragment;
import com.gallemex.fragments.GeneralInviteUnAppFriendsFragment;
import com.gallemex.fragments.GeneralMenuFragment;
import com.gallemex.fragments.General_Notification_fragment;
import com.gallemex.fragments.SettingsFragment;
import com.gallemex.fragments.TournamentActiverFragment;
import com.gallemex.fragments.TournamentAddFriendsFragment;
import com.gallemex.fragments.TournamentBetBasic;
import com.gallemex.fragments.TournamentCreateChooseASetFragment;
import com.gallemex.fragments.TournamentGameListFragment;
import com.gallemex.fragments.TournamentInvitationFragment;
import com.gallemex.fragments.TournamentInviteFriendsFragment;
import com.gallemex.fragments.TournamentMakeItYourOwnFragment;
import com.gallemex.fragments.TournamentManyWinnersFragment;
import com.gallemex.fragments.TournamentPositionTableFragment;
import com.gallemex.fragments.TournamentResultFragment;
import com.gallemex.fragments.TournamentSeeMyGamble;
import com.gallemex.fragments.TournamentViewPager;
import com.gallemex.fragments.Tournament_create_fragment;
import com.gallemex.fragments.Tournament_world_wide_main_fragment;
import com.gallemex.fragments.Trivia_start_screen_fragment;
import com.gallemex.network.Connector;
import com.gallemex.utils.FBUtilities;
import com.gallemex.utils.NetTask;
import com.gallemex.utils.Utils;
import com.gallemex.views.ActiveContactView;
import com.gallemex.views.ChooseTemplateCotntactView;
import com.gallemex.views.ExpertBetContactView;
import com.gallemex.views.InvitationsContactView;
import com.gallemex.views.PositionTableContactView;
import com.gallemex.views.TournamentBasicResultContactView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Every listener interface is implemented by the activity itself, so fragments, row views, the
 * Connector and FBUtilities report events by calling the methods below on this instance. Each of
 * these callbacks must therefore tolerate arriving while another screen is showing, which is why
 * most of them test a fragment field for null and isVisible() before touching it.
 */
public class TournamentMainActivity extends FragmentActivity
        implements GeneralControlPanelFragment.onControlPanelButtonPress,
        GeneralMenuFragment.onMenuButtonClickedListener, Tournament_create_fragment.onStartBtnPressed,
        TournamentCreateChooseASetFragment.onShowGameListFragment, TournamentCreateChooseASetFragment.onNextBtnPressed,
        TournamentMakeItYourOwnFragment.onNextBtnIsPressed,
        TournamentInviteFriendsFragment.OnTournamentCreateBtnPressed, Connector.onSubmitingTournamnetGamble,
        Connector.onAvailiableTemplatesDownLoadCompleted, Connector.onFriendsPicDownloadListener,
        Connector.onWorldWideTournamenParsingComplete, Connector.onStageDownLoadCompleted,
        InvitationsContactView.onBtnIsPressedOnInvitations,
        ChooseTemplateCotntactView.onBtnPressedOnChooseTemplateCreateTour, ChooseTemplateCotntactView.onTemplatePicker,
        Connector.onGameListForInvitationsAreReady,
        Tournament_world_wide_main_fragment.onGameListPressedOnWorldWideTour, Connector.onSuccessfulSetUserInvitation,
        GamesAdapter.UserplaceABet, ActiveContactView.onBtnIsPressedOnActive,
        Connector.onCreateTournamentResponseRecived, Connector.onTournamentDataIsReady,
        TournamentBetBasic.onSubmitBtnPressed, Connector.onSubmitTourGambleResponse,
        TournamentBetBasic.onPositionTableIsPressed,
        TournamentPositionTableFragment.onAddButtonIsPressedInPositionTable,
        PositionTableContactView.onBtnIsPressedOnPositionTable,
        TournamentInvitationFragment.loadingTournamentDataToLunchBetting,
        Tournament_world_wide_main_fragment.onLoadingTournamentRules, TournamentAddFriendsFragment.onAddFriendsPressed,
        Connector.onFriendGambleGamesAreReay, TournamentResultFragment.onViewWinnersPressed,
        TournamentBetBasic.onNextOrPrevBtnIsPressed, FBUtilities.onIdListOfInvitedIsReady,
        Connector.onAddFriendsTorResponse, TournamentGameListFragment.onActionBtnPressedOnGameList,
        Tournament_world_wide_main_fragment.onInitializeGameInfo,
        GeneralInviteUnAppFriendsFragment.onInviteFriendsBtnIsPressed,
        TournamentResultFragment.onPositionTableIsPressedOnResultFragment, Connector.onConnectorRestartComplete,
        Connector.onNotificationReady, Connector.onNewNotificationReceived,
        Tournament_world_wide_main_fragment.onWorldWideNotEnoughMoney,
        TournamentMakeItYourOwnFragment.onNoEnoughMoneyCreateTour, Connector.onBeginRestart,
        Connector.onMoneyDialogIsReady, Connector.onNotificationPicReady,
        General_Notification_fragment.onNotificationIsPressed,
        General_Notification_fragment.OnuserDeletedAllOfHisNotifications,
        TournamentResultFragment.onPreviousButtonIsPressed,
        TournamentBasicResultContactView.onDrawerIsTouchedOnBetBasicContactView,
        ExpertBetContactView.onDrawerTouchedOnExpertBetRow,
        TournamentGameListFragment.onJoiningTournamentInvitationFromGameList, Connector.onActiveListIsReady,
        Connector.onFatalServerError, GeneralActivePlayersFragment.onActivePlayersAttached,
        Connector.onHistoryListIsDownloaded {

    private ListView lv;

    // Friends picked in the create flow. createTournamnetPressed appends to it,
    // idListOfInvitedFriendsIsReady matches it against the ids returned by the Facebook dialog, a
    // successful create clears it, and a cancelled dialog replaces it with a new empty list.
    private ArrayList<FBFriend> invitedFriends;
    // Number of back stack entries onBackPressed pops when leaving the tournament view pager;
    // after popping, onBackPressed resets it to 1, the only value this class assigns.
    public int numOfRefreshActiveTour = 1;

    // Delays in milliseconds before the headline and action bar icon change after a game list
    // transition: 350 after the list fades in, 250 after back leaves it.
    private static final int ANIM_IN_DURATION = 350;
    private static final int ANIM_OUT_DURATION = 250;

    // Row indexes of the list a game list was opened from. Because the game list is committed
    // without a back stack entry, onBackPressed rebuilds the originating list and scrolls it back
    // to these rows.
    private int indexOfInvitationGameListPressed;
    private int indexOfWorldWideGameListPressed;
    private int indexOfChooseTemplateGameListPressed;
    // Invitation row being joined. succesfully reads it to charge the entrance fee and remove the
    // row, so it must be set before SetUserInvitationReplay is sent.
    private int indexOfInvitationsJoin;
    // True when the connector held a tournament opened from the notification center at the time
    // initializeMembers ran.
    public boolean dontShowDialogs_startedFromNotifications;

    // Set when the bet screen is opened right after creating a tournament.
    private boolean joiningFromCreate;

    // Set when an invitation has been accepted.
    private boolean joiningFromInvitation;

    // 6000 ms, the timeout given to every DialogDismisser created by setDialogDismisser, and also
    // the delay init waits before running the new version check.
    private static final long DIALOG_DISSMIS_TIME = 6000;
    // Names given to back stack entries. onBackPressed reads entry names to tell whether the
    // notification list or a players list lies beneath the current screen, since unnamed entries
    // return null.
    private static final String NOTIFICATOIN_FRAGMENT = "notificatio_fragment";
    private static final String STATISTICS_FRAGMENT = "statistics_fragment";
    private static final String ACTIVE_FRAGMENT = "Active_Fragmen";
    // Shared instance from Connector.getConnector. It is fetched again in onResume and replaced
    // when the restart dialog times out, and each time the activity's listeners are registered
    // again on the instance then held.
    private Connector connector;
    // Fetched in intializeClassMembers, which runs after setResoucesByLocale, so strings read
    // through it come in the language saved in the preferences.
    Resources res;
    private Handler handler;
    private RelativeLayout gallery_container;
    private DrawerLayout mDrawerLayout;
    private GeneralMenuFragment generalMenuFragment;
    // Failed create responses counted by showCreationFailedDialog, which stops offering a retry
    // once it reaches 3. It is reset to 0 before each new create and after a successful one.
    private int createTournamentAttempts;

    private ActivePlayersEnum activePlayerFlag;
    private ImageView sz_logo;

    // Filled step by step through the create flow: the template id at choose-a-set or the game
    // list, then name, amount and expert flag at make-it-your-own, then the invitee ids after the
    // Facebook dialog. Only then is it sent with CreateTemplateTournament, and the retry button of
    // the failure dialog sends it again unchanged.
    private CreateTournamnetInfo infoToSubmitToServer;
    private TournamentGameListFragment game_list_fragment;
    // Shared by the ignore-invitation, creation-failed, cheater and friend-not-bet-yet dialogs.
    // Each new dialog overwrites the reference, so button handlers dismiss whichever of them was
    // created last.
    private AlertDialog alertDialog;

    private AlertDialog exitDlg;

    // Last instance of each screen. onBackPressed decides the back action by testing which of
    // these isVisible(), so a new screen needs its own field here to get special back handling.
    private TournamentViewPager viewPagerFragment;
    private GameListInfo gameListInfo;
    private TournamentPositionTableFragment positionFragment;
    private TournamentAddFriendsFragment add_friends_fragment;
    private TournamentSeeMyGamble seeMyGamblesFragment;
    private TournamentInvitationFragment invitation_fragment;
    private BettingStatisticsFragment statisticsFragment;
    private TournamentBetBasic tournamentBetFragment;
    private TournamentResultFragment resultFragment;
    private TournamentManyWinnersFragment manyWinnersFragment;
    // Progress dialogs kept so callbacks can dismiss them when a response arrives; gameListDialog
    // is shared by the games list and the winners loading dialogs.
    private AlertDialog gameListDialog;
    private AlertDialog exitTournamentDlg;
    private AlertDialog seeMyGamblesDlg;
    private AlertDialog fatalErrorDlg;
    private AlertDialog redirectingDlg;

    // The six gallery entries, in the order initializeGallery builds them: 0 active, 1 create, 2
    // invitations, 3 global, 4 history, 5 statistics. It stays null until initializeGallery runs,
    // and handleIfComingFromPushNotification uses that to tell whether init has run.
    private Options[] options;
    // The entry marked chosen, so the next pick can clear its flag without scanning the whole
    // array.
    private Options lastOptionPicked;

    // Row and list mode of the tournament opened from the active or history list, saved so back
    // from a tournament reopens the same list at the same row, and so getFragments can read the
    // picked history row.
    private int currentIndexOfTournamentPickedFromActive;
    private boolean currentModeInActiveIsHistory;
    // GalleMex id of the player pressed in the position table;
    // getFacebookIdOfCurrentPickFromPosition looks it up, so it must be non-null before that call.
    private String galleMexIdOfPickedPositionTablePlayer;
    // Hold the index of the game option that was pressed in the gallery!
    private int currentOptionActiveOnGallery;
    // Stage shown in the position table when a row was pressed; used to find the player's row and
    // passed to the see-my-gamble screen.
    private int currentDisplayedStageInPositionTable;

    // Whether the tournament picked last is in expert mode.
    private boolean iscurrentPickedTournamentExpert;
    // True when the connector's tournament flag was HISTORY during init; it is saved and restored
    // with the instance state.
    private boolean showHistory;
    private Gallery gallery;

    // True when the notification list was opened from the action bar envelope. Back from the
    // tournament view pager then hides the headline instead of showing it, and clears the flag.
    private boolean fromNtfBtn;
    private View under_gallery_line;
    private TournamentInviteFriendsFragment invite_friends_fragment;
    private ArrayList<Fragment> activeBetFragments;
    private GeneralInviteUnAppFriendsFragment UnAppFriendsFragment;

    private General_Notification_fragment notification_fragment;
    private SettingsFragment setting_fragment;
    // Chooses how idListOfInvitedFriendsIsReady continues after the Facebook dialog: true submits
    // the new tournament, false credits money for a general invite.
    private boolean inviteFriendsFromCreateTournamnet;
    private TournamentActiverFragment active_tournament_fragment;
    private OptionGalleryAdapter adapter;
    private Tournament_create_fragment create_main_fragment;
    private TournamentMakeItYourOwnFragment make_it_your_own_fragment;
    private int LaststageDisplayedInBetFragment;
    private TournamentCreateChooseASetFragment choose_a_set_fragment;
    // Set by an onResume that found no connector, and cleared in connectorRestartComplete. While
    // it is true, tournament data and active list callbacks are ignored.
    private boolean isConnectorRestarting;
    // Name and amount typed on make-it-your-own, saved when back leaves that screen so returning
    // to it refills them. Picking Create in the gallery clears both.
    private String m_tournamentName;
    private String m_tournamentAMount;
    // Every gallery position picked, appended on each pick and never trimmed; setLastItemToGallery
    // reads its last entries.
    private ArrayList<Integer> galleryChoices;
    private View root;
    Dialog noMoney;
    private ImageView green_triangle;
    // Passed on to AddMoneyToUserAccount with the number of invited ids after a general invite.
    private boolean inviteAll;
    private Dialog newVersionDlg;
    private Dialog bonusDialog;
    private AlertDialog restartDialog;
    private ImageButton notification_btn;
    private ImageButton live_result_btn;
    ImageView notification_buble_iv;
    private TextView notification_counter_tv;
    private ImageButton menu;

    private PopupWindow lodingTemplatesDlg;
    private AlertDialog loadingBetDialog;
    // Set when the connector reports the templates downloaded; read through
    // isTemplatesDownloadCompleted.
    private boolean templatesDownloadCompleted;
    private AlertDialog joiningTournament;
    private AlertDialog submitingTournamenetDlg;
    private AlertDialog submitingGambleDialog;
    private GeneralActivePlayersFragment generalActivePlayersFragment;
    private GeneralActivePlayersFragment top_players_fragment;

    private TextView dialogFriendProgressTv;
    private ProgressBar dialogFriendProgressBar;
    private ArrayList<ParsedGetWorldWideTour> worldWideTours;
    private PopupWindow WorldWIdeDialog;
    private Tournament_world_wide_main_fragment world_wide_main_fragment;
    // While true, moneyDialogIsReady skips the bonus dialog. It is set when the
    // add-friends-to-tournament screen opens and cleared when back leaves it.
    private boolean addFriendsToTournamentFlag;
    private View tournament_line1;
    // Notification waiting for a list download. activeAndPendingTournamentsAreReady and
    // historyListDownloaded consume it and set it back to null; when it is null, an active list
    // arrival is treated as following a tournament creation.
    private Notification ntf;
    private FeedBackFragment feedbackfragment;
    InvitationsContactView currentViewPressedOnInvitation;
    SharedPreferences sharedpreferences;

    // Reloads the active tournaments after an invitation has been accepted.
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            Log.i("Calling", "getActiveTournament(0)");
            // Posted 200 ms after an invitation is accepted; the argument 0 is the same one the
            // other active list requests in this class pass.
            connector.getActiveTournaments(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**Handling fatal exception the app may crash with*/
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Connector.getConnector(this), this));
        /**Let the action bar overlay the content*/
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        /**check if the user choosed a different language for the app*/
        setResoucesByLocale();
        /**Set the content of the screen*/
        setContentView(R.layout.tournament_main_layout);
        /**Initialized members required */
        intializeClassMembers();
        /**regist to listen if connector restart is completed */
        connector.registerForOnConnectorRestartComplete(this);
        /**if not in the middle of restarting the app - get flags and initialized mambers*/
        if (!connector.isRESTART()) {
            // Runs only outside a restart; during one, connectorRestartComplete performs these two
            // steps once the connector is ready.
            setTournamnetFlagInConnector();
            init();
        }

    }

    /**
     * Initialized members and get flags
     */
    public void init() {
        // The push notification must reach the connector before
        // setGalleryByTournamnetFlagInConnector, which loads no default screen while a push is
        // pending.
        setPushNotificationInConnectorIfExists();
        callNotificationService();
        setControllPanelTo(ControllPanelEnum.TOURNAMENT);
        getCurrentFlagFromConnector();
        // Registration comes before any screen is loaded, so responses to requests made by the
        // steps below reach this activity.
        registerForListeners();
        instantinateFragments();
        // Must run before the steps that follow: it finds the drawer, gallery, header and top line
        // views and creates galleryChoices, which setTopMarginToActionBarSize, listenToMenuOpening
        // and initializeGallery all use.
        initializeMembers();
        setTopMarginToActionBarSize();
        listenToMenuOpening();
        // Creates the menu button and notification views that changeActionBarToHomeMode,
        // changeActionBarToPositionMode and the notification callbacks use.
        setActionBar();
        // Gallery entries are built, then the click listener is attached, then the screen for the
        // connector's flag is loaded; setGalleryByTournamnetFlagInConnector needs the adapter in
        // place to select an entry.
        initializeGallery();
        handleGalleryPress();
        setGalleryByTournamnetFlagInConnector();
        dismissRestartDialogIfNeeded();
        handleIfComingFromNotification();

        root = getWindow().getDecorView();

        // Runs once per connector: the flag is set after the dialog is shown or when the package
        // can't be found, so a later init skips the check. A NumberFormatException leaves the flag
        // unset, so the check runs again on the next init.
        if (!connector.isCheckedVersionAlready()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        String versionName = pInfo.versionName;
                        int verCode = pInfo.versionCode;
                        // Server value compared with the installed versionCode as integers; for
                        // example versionCode 41 and a server value of "42" shows the dialog,
                        // while "41" does not.
                        String storeNewestVersionStr = connector.getUserInfo().getM_androidMarketVersion();
                        // Integer.parseInt throws if the server value is empty or not a number;
                        // then no dialog is shown.
                        if (verCode < Integer.parseInt(storeNewestVersionStr)) {
                            showNewVersionDialog();
                            connector.setCheckedVersionAlready(true);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        connector.setCheckedVersionAlready(true);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }, DIALOG_DISSMIS_TIME);
        }

    }

    private void initIpAddress() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(BetsActivty.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.general_bonus_dialog, null);
        TextView tv1 = (TextView) layout.findViewById(R.id.textView1);
        RelativeLayout layout1 = (RelativeLayout) layout.findViewById(R.id.add_text_container);

        String netAddress  = null;
        try {
            netAddress = new NetTask().execute("api.service.example").get();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        tv1.setText(netAddress);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Opens the drawer when it is closed and closes it otherwise; the side is the
                // right one when the connector reports right-to-left layout, else the start side.
                if (!mDrawerLayout.isDrawerOpen(connector.isRtl() ? Gravity.RIGHT :
                        Gravity.START)) {
                    mDrawerLayout.openDrawer(!connector.isRtl() ? Gravity.START :
                            Gravity.RIGHT);
                } else {
                    mDrawerLayout.closeDrawers();
                }
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Control Panel buttons handler
     *
     * @param which - enum value of the button pressed
     */
    @Override
    public void onControlButtonPressed(ControllPanelEnum which) {
        // Every case opens BetsActivty with an extra naming the section. BETTING keeps this
        // activity on the stack, while TRIVIA, SOCIAL and LIVE_RESULTS finish it.
        switch (which) {
            case BETTING:
                // The control panel is updated before leaving, so it shows the chosen section.
                setControllPanelTo(ControllPanelEnum.BETTING);
                Intent intent = new Intent(this, BetsActivty.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter_anim,
                        R.anim.activity_exit_anim);
                break;

            case TRIVIA:
                setControllPanelTo(ControllPanelEnum.TRIVIA);
                Intent intent4 = new Intent(this, BetsActivty.class);
                intent4.putExtra("open_trive", true);
                startActivity(intent4);
                overridePendingTransition(R.anim.activity_enter_anim,
                        R.anim.activity_exit_anim);
                finish();
                break;

            case SOCIAL:
                setControllPanelTo(ControllPanelEnum.SOCIAL);
                Intent intent3 = new Intent(this, BetsActivty.class);
                intent3.putExtra("open_social", true);
                startActivity(intent3);
                overridePendingTransition(R.anim.activity_enter_anim,
                        R.anim.activity_exit_anim);
                finish();
                break;
            case LIVE_RESULTS:
                setControllPanelTo(ControllPanelEnum.LIVE_RESULTS);
                Intent intent5 = new Intent(this, BetsActivty.class);
                intent5.putExtra("open_live_results", true);
                startActivity(intent5);
                overridePendingTransition(R.anim.activity_enter_anim,
                        R.anim.activity_exit_anim);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Initializing all the fragments of the screen
     */
    public void instantinateFragments() {
        // Only the create screen is built up front; addCreateFragment and showCreateFragment reuse
        // this single instance, while the other screens are built in their own add methods.
        create_main_fragment = Tournament_create_fragment.newInstance();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handling drawer menu button press
     *
     * @param thePressedButton - the number of the button pressed
     */
    @Override
    public void onButtonClicked(int thePressedButton) {
        // Drawer row numbers: 1 ActiveBetsActivity, 3 notifications, 4 invite non-app friends, 5
        // active friends, 6 feedback, 7 settings, 8 rebuild this activity, 9 top players, 11 log
        // out, 12 to 15 the control panel sections, 16 settings on the languages tab, 17
        // MainActivity. Row 10 only closes the drawer, and any other number does nothing.
        switch (thePressedButton) {
            case 1:
                Intent intent = new Intent(this, ActiveBetsActivity.class);
                // Opens ActiveBetsActivity with a counter_state of 0 and finishes this activity.
                intent.putExtra("counter_state", 0);
                startActivity(intent);

                overridePendingTransition(R.anim.activity_enter_anim,
                        R.anim.activity_exit_anim);
                finish();
                mDrawerLayout.closeDrawers();
                connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.ALL_BETS_SIDE_MENU);
                break;
            case 3:
                // A screen that is already visible is not added again, which would put a second
                // copy on the back stack.
                if (notification_fragment == null
                        || !notification_fragment.isVisible()) {
                    addNotificationsFragment();
                }
                mDrawerLayout.closeDrawers();
                connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.NOTIFICATION_SIDE_MENU);
                break;
            case 4:
                if (UnAppFriendsFragment == null
                        || !UnAppFriendsFragment.isVisible()) {
                    addUnInvitedFriendsFragment();
                }
                mDrawerLayout.closeDrawers();
                connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.INVITE_FRIENDS_SIDE_MENU);
                break;
            case 5:

                if (generalActivePlayersFragment == null
                        || !generalActivePlayersFragment.isVisible()) {
                    // The headline is hidden before the players list is added.
                    hideHeadline();
                    addGeneralActiveFriendsFragment(true);

                }
                mDrawerLayout.closeDrawers();
                connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.ACTIVE_FRIENDS_LIST_SIDE_MENU);
                break;
            case 6:
                addFeedbackFragment();

                mDrawerLayout.closeDrawers();
                connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.FEEDBACK_SIDE_MENU);
                break;
            case 7:

                // The condition amounts to the settings screen being absent or not visible.
                if (setting_fragment == null
                        || setting_fragment != null
                        && !setting_fragment.isVisible()) {
                    addSettingFragment();
                }

                mDrawerLayout.closeDrawers();
                connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.SETTINGS_SIDE_MENU);
                break;

            case 8:
                // A hidden header means a full-screen fragment is showing; the activity is then
                // recreated 500 ms later, after closeDrawers has started, which rebuilds the
                // gallery and the default screen. When the header is visible, only the drawer
                // closes.
                if (gallery_container.getVisibility()==View.GONE ){
                    mDrawerLayout.closeDrawers();
                    connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.HOME_SIDE_MENU);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TournamentMainActivity.this.recreate();
                        }
                    },500);
                }else    mDrawerLayout.closeDrawers();
                break;
            case 9:
                if (top_players_fragment == null
                        || !top_players_fragment.isVisible()) {
                    hideHeadline();
                    addGeneralActiveFriendsFragment(false);

                }
                mDrawerLayout.closeDrawers();
                connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.ALL_GALLEMEX_PLAYERS_SIDE_MENU);
                break;
            case 10:
                mDrawerLayout.closeDrawers();
                break;
            case 11:
                // Log out
                connector.logOut(this);
                mDrawerLayout.closeDrawers();
                connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.LOGOUT_SIDE_MENU);
                break;
            case 12:
                mDrawerLayout.closeDrawers();
                onControlButtonPressed(ControllPanelEnum.TRIVIA);
                connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.TRIVIA_SIDE_MENU);
                break;
            case 13:
                onControlButtonPressed(ControllPanelEnum.BETTING);
                mDrawerLayout.closeDrawers();
                connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.PROPLACE_SIDE_MENU);
                break;
            case 14:
                onControlButtonPressed(ControllPanelEnum.SOCIAL);
                mDrawerLayout.closeDrawers();
                connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.SOCIAL_SIDE_MENU);
                break;
            case 15:
                onControlButtonPressed(ControllPanelEnum.LIVE_RESULTS);
                mDrawerLayout.closeDrawers();
                connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.LIVE_RESULTS_SIDE_MENU);
                break;
            case 16:
                // The string becomes the startTab argument of the new SettingsFragment.
                addSettingFragment("languages");
                mDrawerLayout.closeDrawers();
                break;
            case 17:
                Intent intentt = new Intent(this, MainActivity.class);
                startActivity(intentt);
                mDrawerLayout.closeDrawers();

                break;

            default:

                break;
        }

    }

    /**
     * Called when user presses start on create fragment.
     * Shows the template list, downloading the templates first if needed.
     */
    @Override
    public void startIsPressed() {
        // When a download is needed, templateDownloadIsCompleted later dismisses the popup and
        // adds choose-a-set, because the popup field is no longer null by then.
        if (connector.isTemplatesDownloadIsComplete()){
            addChooseASetFragment();
        }else {
            connector.getAvailibleTemplates();
            showDownloadingTemplatesDialog();
        }

    }

    /**
     * Shows the game list of a template in the create flow.
     *
     * @param template - a specific template choosen by user
     * @param indexInTemplatesList - index of the template in the templates list
     * @param stagesAreAlreadyBeenDownloaded - whether the stages of the template are already available
     */
    @Override
    public void showGameListFragmentWithThisContent(Template template, int indexInTemplatesList, boolean stagesAreAlreadyBeenDownloaded) {
        // gameListInfo is set before either branch because addGameListFragment reads it now, and
        // stageDownloadCompleted reads it when the template's games arrive.
        gameListInfo = new GameListInfo(GameListModes.CREATE_TOURNAMENT_MODE,
                indexInTemplatesList, template.getTemplateId());
        if (stagesAreAlreadyBeenDownloaded) {
            addGameListFragment(template.getStages());
        } else {
            connector.getTamplateGames(template.getTemplateId(), indexInTemplatesList);
        }
    }

    /**
     * handling movement from Choose a set, to Make Make it your own fragment.
     * <p/>
     *
     * @param choosenTemplateId - id of the template choosen by user.
     */
    @Override
    public void nextBtnPressed(String choosenTemplateId) {
        // The template picked here is stored for the final submit, and the previously typed name
        // and amount are passed so a returning user sees them again.
        infoToSubmitToServer.setTemplateID(choosenTemplateId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        make_it_your_own_fragment = TournamentMakeItYourOwnFragment
                .newInstance(m_tournamentName, m_tournamentAMount);
        // On the back stack, so back returns to choose-a-set; onBackPressed saves the typed values
        // before popping.
        ft.replace(R.id.tournament_fragment_container,
                make_it_your_own_fragment, null).addToBackStack(null);
        ft.commit();
    }

    /**
     * Handling movement from Make it your own, to invite friends fragment.
     * <p/>
     *
     * @param tournamentName - the name user added.
     * @param jeckputAmount     - the amount to be put as jackpot.
     * @param isInExpertMode - sent to the server as "1" when true, "0" otherwise.
     */
    @Override
    public void nextBtnIsPressedOnMakeItYourOwnFragment(String tournamentName,
                                                        String jeckputAmount, boolean isInExpertMode) {
        infoToSubmitToServer.setTournament_name(tournamentName);
        infoToSubmitToServer.setAmount(jeckputAmount);
        infoToSubmitToServer.setIsGambleWithGameScore((isInExpertMode ? "1" : "0"));
        // The expert flag is sent as a string because CreateTournamnetInfo stores it that way.
        addInviteFreindsFragment();

    }

    /**
     * Collects the picked friends and opens the facebook invite dialog
     * before submitting the tournament to the server.
     * <p/>
     *
     * @param invitedFriends - array of all the friends - including both
     *                       app friends and facebook friends
     */
    @Override
    public void createTournamnetPressed(FBFriend[] invitedFriends) {
        // Picked friends are appended to invitedFriends; the list is cleared only after a
        // successful create or replaced on cancel.
        showSubmitingTournamentDialog();
        for (int i = 0; i < invitedFriends.length; i++) {
            if (invitedFriends[i].isPicked())
                this.invitedFriends.add(invitedFriends[i]);
        }
        // Picture callbacks are stopped while the submit dialog is up.
        connector.unregisterDownloadPicListener();
        createTournamentAttempts = 0;
        // Tells idListOfInvitedFriendsIsReady to continue with the tournament submit, because the
        // tournament is sent only after the Facebook dialog reports back.
        inviteFriendsFromCreateTournamnet = true;
        FBUtilities
                .getFBUtility(connector)
                .inviteFreinds(connector.getSession(), this,
                        buildAppRequestMessage(),
                        buildAppRequestTitle(),
                        generateFBIdsStringForAllPickedFriends(invitedFriends));
    }

    @Override
    public void submitionCompleted(boolean succesfulSubmition) {
    }


    /**
     * Setting home as up action bar so fragments can interact with it.
     */
    public void setActionBar() {
        // The standard action bar is replaced with a custom view. Its single menu button changes
        // role by its tag: ACTIONBAR_MENU_BTN toggles the drawer and ACTIONBAR_POISITON_BACK acts
        // as back. changeActionBarToPositionMode and changeActionBarToHomeMode swap the tag and
        // the icon.
        ActionBar actionBar = getActionBar();

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);


        View ActionView = getLayoutInflater().inflate(
                R.layout.general_custom_actionbar_layout, null);
        notification_counter_tv = (TextView) ActionView
                .findViewById(R.id.notification_counter_tv);

        notification_buble_iv = (ImageView) ActionView
                .findViewById(R.id.notification_buble_iv);

        ((RelativeLayout)ActionView.findViewById(R.id.add_text_container)).setVisibility(View.INVISIBLE);

        // Runs after the bubble and counter views are found, since it writes to them.
        updateNtfBubbleActionBar();

        menu = (ImageButton) ActionView.findViewById(R.id.coin_iv);
        menu.setTag(Constants.ACTIONBAR_MENU_BTN);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tag tests read the tag set by the two changeActionBar methods, so the same
                // button behaves differently depending on the screen shown.
                if ((Integer) v.getTag() == Constants.ACTIONBAR_MENU_BTN) {
                    if (!mDrawerLayout.isDrawerOpen(connector.isRtl() ?
                            Gravity.RIGHT : Gravity.START)) {
                        mDrawerLayout.openDrawer(!connector.isRtl() ?
                                Gravity.START : Gravity.RIGHT);
                        connector.sendGoogleAnalyticsEvent(TournamentMainActivity.this, AnaliticsEvents.ACTIONBAR_BUTTON);
                    } else {
                        mDrawerLayout.closeDrawers();
                    }
                }
                if ((Integer) v.getTag() == Constants.ACTIONBAR_POISITON_BACK) {
                    // The settings screen has an inner update step; the back icon leaves that step
                    // first, and otherwise only the headline is shown.
                    if (setting_fragment != null
                            && setting_fragment.isVisible()) {
                        if (setting_fragment.isUpdateFragmentIsShowing()) {
                            setting_fragment.backIsPressedOnUpdateFragment();
                        } else {
                            showHeadLine(true);
                        }
                    } else {
                        onBackPressed();
                    }
                }
            }
        });

        notification_btn = (ImageButton) ActionView
                .findViewById(R.id.actiobar_notification_btn);
        notification_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The envelope toggles: pressing it while the notification list is visible acts as
                // back.
                if (notification_fragment != null
                        && notification_fragment.isVisible()) {
                    fromNtfBtn = false;
                    onBackPressed();
                } else {
                    fromNtfBtn = true;
                    // Before the list opens, status "4" is sent for every unseen notification, and
                    // the connector then turns unseen ones into unread.
                    connector
                            .UpdateMultiNotificationsStatus(
                                    Utils.generateNtfStringForAllUnSeen(connector
                                            .getAllNotifications()),
                                    "4");
                    connector.turnAllUnSeenNtfToUnRead();
                    addNotificationsFragment();
                    connector.sendGoogleAnalyticsEvent(TournamentMainActivity.this, AnaliticsEvents.ACTIONBAR_NOTIFICATION);

                }
            }
        });

        live_result_btn = (ImageButton) ActionView
                .findViewById(R.id.actiobar_live_results_icon);
        // Captured for the click listener below, where this refers to the listener.
        final TournamentMainActivity activity = this;
        live_result_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setControllPanelTo(ControllPanelEnum.LIVE_RESULTS);
                Intent intent5 = new Intent(activity, BetsActivty.class);
                intent5.putExtra("open_live_results", true);
                startActivity(intent5);
                overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
                finish();

            }
        });

        actionBar.setCustomView(ActionView);

    }

    @Override
    public void templateDownloadIsCompleted() {
        // The flag is always set, but choose-a-set is added only if the downloading popup was
        // created earlier by showDownloadingTemplatesDialog.
        templatesDownloadCompleted = true;
        if (lodingTemplatesDlg != null) {
            if (lodingTemplatesDlg.isShowing())
                lodingTemplatesDlg.dismiss();
            addChooseASetFragment();
        }
    }


    public boolean isTemplatesDownloadCompleted() {
        return templatesDownloadCompleted;

    }

    public void showDownloadingTemplatesDialog() {
        // Any earlier popup is closed first, so only one downloading popup shows.
        if (lodingTemplatesDlg != null && lodingTemplatesDlg.isShowing())
            lodingTemplatesDlg.dismiss();
        LayoutInflater inflater = (LayoutInflater) getSystemService(BetsActivty.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.tournament_loading_games_list_dialog_color_box, null);
        TextView headline = (TextView) layout.findViewById(R.id.fetching_friends_tv);
        headline.setText(getString(R.string.loading_templates));
        TextView info = (TextView) layout.findViewById(R.id.loading_friends_please_wait_tv);
        info.setText(getString(R.string.please_wait));
        // Fixed pixel size, not scaled to screen density; it is shown over the window's decor
        // view.
        lodingTemplatesDlg = new PopupWindow(layout, 700, 370, true);
        // Shown centered over root, the decor view stored in intializeClassMembers and init.
        lodingTemplatesDlg.showAtLocation(root, Gravity.CENTER, 0, 0);

    }

    public void showSubmitingTournamentDialog() {
        if (submitingGambleDialog != null && submitingGambleDialog.isShowing())
            submitingGambleDialog.dismiss();
        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.tournament_loading_games_list_dialog_color_box, null);
        TextView headline = (TextView) layout.findViewById(R.id.fetching_friends_tv);
        headline.setText(res.getString(R.string.submiting));
        TextView info = (TextView) layout.findViewById(R.id.loading_friends_please_wait_tv);
        info.setText(res.getString(R.string.creating_tournament_please_wait));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(layout);
        // setDialogDismisser hands the dialog to a DialogDismisser with DIALOG_DISSMIS_TIME whose
        // listener closes it if still showing; createTournamnetResponse also dismisses it and sets
        // the field to null.
        submitingTournamenetDlg = builder.create();
        setDialogDismisser(submitingTournamenetDlg);

        submitingTournamenetDlg.show();
    }

    // Loading dialog shown while another player's gambles are fetched;
    // friendGamblesForRequestedStage dismisses it when they arrive.
    public void loadingFriendGambles() {
        if (seeMyGamblesDlg != null && seeMyGamblesDlg.isShowing())
            seeMyGamblesDlg.dismiss();
        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.tournament_loading_games_list_dialog_color_box, null);
        TextView headline = (TextView) layout.findViewById(R.id.fetching_friends_tv);
        headline.setText(res.getString(R.string.see_my_gambles));
        TextView info = (TextView) layout.findViewById(R.id.loading_friends_please_wait_tv);
        info.setText(res.getString(R.string.loading_player_gambles));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(layout);
        seeMyGamblesDlg = builder.create();
        setDialogDismisser(seeMyGamblesDlg);

        seeMyGamblesDlg.show();

    }

    // Keeps the layout's default texts; shown while an active tournament is fetched after a row
    // press.
    public void showLoadingGamesListDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.tournament_loading_games_list_dialog_color_box, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(layout);
        gameListDialog = builder.create();
        setDialogDismisser(gameListDialog);

        gameListDialog.show();
    }

    // Shares the gameListDialog field with the games list dialog, so code that dismisses
    // gameListDialog closes whichever of the two is showing.
    public void showLoadingWinnersDialog() {
        if (gameListDialog != null && gameListDialog.isShowing())
            gameListDialog.dismiss();
        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.tournament_loading_games_list_dialog_color_box, null);
        TextView headline = (TextView) layout.findViewById(R.id.fetching_friends_tv);
        headline.setText(res.getString(R.string.loading_winners));
        TextView info = (TextView) layout.findViewById(R.id.loading_friends_please_wait_tv);
        info.setText(res.getString(R.string.loading_winners_just_a_moment));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(layout);
        gameListDialog = builder.create();
        setDialogDismisser(gameListDialog);

        gameListDialog.show();
    }
    // Shown while a list must download before a notification's tournament can open;
    // activeAndPendingTournamentsAreReady and historyListDownloaded dismiss it.
    public void showRedirectingDialog() {
        if (redirectingDlg != null && redirectingDlg.isShowing()) redirectingDlg.dismiss();

        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.tournament_loading_games_list_dialog_color_box, null);
        TextView headline = (TextView) layout.findViewById(R.id.fetching_friends_tv);
        headline.setText(res.getString(R.string.redirecting));
        TextView info = (TextView) layout.findViewById(R.id.loading_friends_please_wait_tv);
        info.setText(res.getString(R.string.redirecting_just_a_minuet));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(layout);
        redirectingDlg = builder.create();
        setDialogDismisser(redirectingDlg);
        redirectingDlg.show();
    }

    public void showLoadingWorldWideDialog() {
    }

    // Shown when the bet screen submits; TournamentGambleSubmit dismisses it when the server
    // answers.
    public void showSubmitingGambleDialog() {
        if (submitingGambleDialog != null && submitingGambleDialog.isShowing())
            submitingGambleDialog.dismiss();
        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.tournament_loading_games_list_dialog_color_box, null);
        TextView fetching_friends_tv = (TextView) layout
                .findViewById(R.id.fetching_friends_tv);
        fetching_friends_tv.setText(res.getString(R.string.submiting));
        TextView loading_friends_please_wait_tv = (TextView) layout
                .findViewById(R.id.loading_friends_please_wait_tv);
        loading_friends_please_wait_tv
                .setText(res.getString(R.string.submiting_your_gamble));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(layout);
        submitingGambleDialog = builder.create();
        setDialogDismisser(submitingGambleDialog);
        submitingGambleDialog.show();

    }

    // Shown on each path that ends in loading a tournament's data: after a create, an invitation
    // join from the game list, a world wide entry and a notification. It is dismissed in
    // activeAndPendingTournamentsAreReady when the created tournament isn't found, and by
    // dissmissDialogsIfNeeded.
    public void showLoadingBetDialog() {
        if (loadingBetDialog != null && loadingBetDialog.isShowing())
            loadingBetDialog.dismiss();
        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.tournament_loading_games_list_dialog_color_box, null);
        TextView fetching_friends_tv = (TextView) layout
                .findViewById(R.id.fetching_friends_tv);
        fetching_friends_tv.setText(res.getString(R.string.loading_bet_headline));
        TextView loading_friends_please_wait_tv = (TextView) layout
                .findViewById(R.id.loading_friends_please_wait_tv);
        loading_friends_please_wait_tv
                .setText(res.getString(R.string.loading_bet_info));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(layout);
        loadingBetDialog = builder.create();
        setDialogDismisser(loadingBetDialog);
        loadingBetDialog.show();

    }

    /**
     * Display restarting dialog until notification of the restart is issued by
     * the connector. If it is still showing after 20 seconds, the connector is
     * recreated.
     */
    public void showRestartingDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.tournament_loading_games_list_dialog_color_box, null);
        TextView headline = (TextView) layout
                .findViewById(R.id.fetching_friends_tv);
        headline.setText(getResources().getString(R.string.refreshing_data));
        TextView info = (TextView) layout
                .findViewById(R.id.loading_friends_please_wait_tv);
        info.setText(getResources().getString(R.string.refreshing_data_just_a_sec));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so only the timeout listener below, connectorRestartComplete,
        // fatalServerErrorOnConnector or dismissRestartDialogIfNeeded close it.
        builder.setCancelable(false);
        builder.setView(layout);
        restartDialog = builder.create();
        DialogDismisser dismisser = new DialogDismisser(restartDialog, 20000L);
        dismisser
                .setonDialogDismissListener(new DialogDismisser.dialogNeedsToBeDismissed() {

                    @Override
                    public void DissmmisThisDialog(Dialog dlg) {
                        // On timeout with the dialog still showing, the old connector is shut down
                        // with suicide, a connector is fetched again and the listeners are
                        // registered on it.
                        if (dlg != null && dlg.isShowing()) {
                            dlg.dismiss();
                            if (connector != null) {
                                connector.suicide();
                            }
                            connector = Connector
                                    .getConnector(TournamentMainActivity.this);
                            registerForListeners();
                        }

                    }
                });
        restartDialog.show();

    }

    /**
     * Display Not enough money dlg.
     */
    public void showNotEnoughMoneyDlg() {
        // A plain Dialog with a transparent background, so only the layout's own box shows.
        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.general_not_enough_money_dlg,
                null);
        Button buy_coins_btn = (Button) layout.findViewById(R.id.buy_coins_btn);
        buy_coins_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The buy coins button only shows a toast.
                Toast.makeText(TournamentMainActivity.this,
                        res.getString(R.string.coming_soon),
                        Toast.LENGTH_SHORT).show();

            }
        });
        Button invite_friends_btn = (Button) layout
                .findViewById(R.id.invite_friends_btn);
        invite_friends_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The invite button opens the non-app friends screen and closes this dialog.
                addUnInvitedFriendsFragment();
                noMoney.dismiss();

            }
        });

        noMoney = new Dialog(this);
        noMoney.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noMoney.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        noMoney.setContentView(layout);
        noMoney.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back closes the dialog and, when make-it-your-own is visible, resets its jackpot
                // field to the bank cast to int, for example a bank of 1200 gives "1200".
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    noMoney.dismiss();
                    if (make_it_your_own_fragment != null
                            && make_it_your_own_fragment.isVisible()) {
                        make_it_your_own_fragment
                                .setJeckpotEditText((int) connector.getUserInfo()
                                        .getBank() + "");
                    }
                }
                // Returning true for every key means keys other than Back are swallowed as well.
                return true;
            }
        });
        noMoney.show();
    }

    /**
     * Shows the bonus dialog. "-1" and "-2" mean the daily bonus was already received.
     *
     * @param bonus - The bonus amount of money the user received
     */
    public void showBonusDialog(String bonus) {


        // A translucent, untitled theme, so the layout is drawn over the current screen.
        bonusDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.general_bonus_dialog, null);
        TextView bonus_amont_tv = (TextView) layout
                .findViewById(R.id.bonus_amont_tv);
        // "-1" and "-2" hide the amount and change the labels.
        if (bonus.equals("-1") || bonus.equals("-2")) {
            bonus_amont_tv.setVisibility(View.INVISIBLE);
            TextView tv1 = (TextView) layout.findViewById(R.id.textView1);
            ImageView coin = (ImageView) layout
                    .findViewById(R.id.show_players_iv);
            TextView tv3 = (TextView) layout.findViewById(R.id.textView3);
            TextView info = (TextView) layout.findViewById(R.id.info_tv);
            TextView headline_tv = (TextView) layout
                    .findViewById(R.id.headline_tv);
            info.setVisibility(View.INVISIBLE);
            coin.setVisibility(View.INVISIBLE);
            tv3.setVisibility(View.INVISIBLE);
            headline_tv
                    .setText(res.getString(R.string.already_got_bonus));
            tv1.setText(res
                    .getString(R.string.already_got_daily_bonus_message));
        }
        // The amount text is set even for "-1" and "-2", but that view is invisible in those
        // cases.
        bonus_amont_tv.setText(bonus);
        Button thanks_btn = (Button) layout.findViewById(R.id.thanks_btn_);
        thanks_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bonusDialog.dismiss();

            }
        });

        bonusDialog.setCancelable(true);
        bonusDialog.setContentView(layout);
        setDialogDismisser(bonusDialog);
        bonusDialog.show();

    }

    @Override
    public void friendsPicHasBeenDownloaded(int index) {
        Log.i("Friends Pic", "Recived in tournamnet activity");
        if (invite_friends_fragment != null && invite_friends_fragment.isVisible()) {
            invite_friends_fragment.updateAdapter(index);

            int totalfriends = connector.getFriends().size();

            if (alertDialog != null && dialogFriendProgressTv != null
                    && dialogFriendProgressBar != null) {

                if (alertDialog.isShowing()) {
                    dialogFriendProgressTv
                            .setText(index
                                    + "/"
                                    + connector.getFriends().size());
                    dialogFriendProgressBar.setProgress(index);
                }
                if (index+1==totalfriends){
                    alertDialog.dismiss();
                    addInviteFreindsFragment();
                }

            }

        } else if (UnAppFriendsFragment != null
                && UnAppFriendsFragment.isVisible()) {
            UnAppFriendsFragment.updateAdapter(index);
        } else if (add_friends_fragment != null
                && add_friends_fragment.isVisible()) {
            add_friends_fragment.updateAdapter();
        }

    }

    public void addWorldWideTournamnetFragment(int listPosition) {

        // The fragment is placed without a back stack entry and committed with
        // commitAllowingStateLoss, which does not throw when the activity state was already saved;
        // it is reached from worldWideParsingIsCompleted and from several notification and gallery
        // paths.
        Log.i("www", "addWorldWideTournamnetFragment"  );
        Log.e("www", "addWorldWideTournamnetFragment"  );

        showHeadLine(true);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        world_wide_main_fragment =    Tournament_world_wide_main_fragment.newInstance(listPosition);
        ft.replace(R.id.tournament_fragment_container, world_wide_main_fragment);
        ft.commitAllowingStateLoss();
    }

    public void addInviteFreindsFragment() {
        // A new instance on each call, placed on the back stack so back returns to
        // make-it-your-own.
        invite_friends_fragment = TournamentInviteFriendsFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.tournament_fragment_container,
                invite_friends_fragment).addToBackStack(null).commit();
    }

    /**
     * Add a Settings fragment
     */
    private void addSettingFragment() {
        // The headline is hidden before settings is shown, and restored by the settings branches
        // of back handling.
        hideHeadline();
        setting_fragment = SettingsFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.tournament_fragment_container,
                setting_fragment).addToBackStack(null).commit();

    }
    // Same as the method above, but the settings screen opens on the tab named by tabStr.
    private void addSettingFragment(String tabStr) {
        setting_fragment = SettingsFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("startTab", tabStr);
        setting_fragment.setArguments(args);
        hideHeadline();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.tournament_fragment_container,
                setting_fragment).addToBackStack(null).commit();
    }


    // position is passed to ScrollToPreviosLocation so back from a tournament returns the list to
    // the row that was pressed; history selects the history list instead of the active one.
    public void addActiveFragment(int position, boolean history) {
        showHeadLine(true);
        active_tournament_fragment = TournamentActiverFragment
                .newInstance(history);
        active_tournament_fragment.ScrollToPreviosLocation(position);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.tournament_fragment_container,
                active_tournament_fragment).addToBackStack(null).commit();

    }

    public void addUnInvitedFriendsFragment() {
        hideHeadline();
        UnAppFriendsFragment = GeneralInviteUnAppFriendsFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.tournament_fragment_container, UnAppFriendsFragment)
                .addToBackStack(null).commit();
    }

    // The back stack entry is named NOTIFICATOIN_FRAGMENT so onBackPressed on a players list can
    // see the notification list beneath it.
    public void addNotificationsFragment() {
        hideHeadline();
        notification_fragment = General_Notification_fragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.tournament_fragment_container, notification_fragment)
                .addToBackStack(NOTIFICATOIN_FRAGMENT).commit();

    }

    public void addFeedbackFragment() {

        hideHeadline();
        feedbackfragment = FeedBackFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.tournament_fragment_container, feedbackfragment)
                .addToBackStack(null).commit();

    }

    // Two fields for the same fragment class: true stores the active friends list and false the
    // top players list, so onBackPressed can tell them apart. Both entries are named
    // ACTIVE_FRAGMENT so the generic back branch pops them without asking to exit.
    public void addGeneralActiveFriendsFragment(boolean isActiveFriends) {

        if (isActiveFriends) {
            generalActivePlayersFragment = GeneralActivePlayersFragment
                    .newInstance(isActiveFriends);
        } else {
            top_players_fragment = GeneralActivePlayersFragment
                    .newInstance(isActiveFriends);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.tournament_fragment_container,
                isActiveFriends ? generalActivePlayersFragment
                        : top_players_fragment)
                .addToBackStack(ACTIVE_FRAGMENT).commit();

    }

    public void addAddFriendsToTornamentFragment(String[] idsToExclude) {
        // While this flag is true, money callbacks show no bonus dialog; back from the add-friends
        // screen clears it.
        addFriendsToTournamentFlag = true;
        add_friends_fragment = TournamentAddFriendsFragment
                .newInstance(idsToExclude);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.tournament_fragment_container, add_friends_fragment)
                .addToBackStack(null).commit();

    }

    public void addTriviaFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.tournament_fragment_container,
                Trivia_start_screen_fragment.newInstance()).addToBackStack(null)
                .commit();
    }

    /**
     * Generate coma seperated of Facebook ids to be invited.
     *
     * @param pickedFriends to choose from.
     * @return built String.
     */
    public String generateFBIdsStringForAllPickedFriends(
            FBFriend[] pickedFriends) {
        // Uses the same isPicked filter as createTournamnetPressed; the comma format comes from
        // Utils.
        ArrayList<FBFriend> chosenFriends = new ArrayList<FBFriend>(
                pickedFriends.length);
        for (int i = 0; i < pickedFriends.length; i++) {
            if (pickedFriends[i].isPicked())
                chosenFriends.add(pickedFriends[i]);
        }
        return Utils.generateFacebookIdsStringSeperatedWithComas(chosenFriends);
    }

    /**
     * Build App request title.
     *
     * @return built title.
     */
    public String buildAppRequestTitle() {
        // Result is the user's first name, a space, the last name, a space and the localized
        // challenges_you text.
        StringBuilder sb = new StringBuilder();
        sb.append(connector.getUserInfo().getFirstname())
                .append(" ")
                .append(connector.getUserInfo().getLastName())
                .append(" ")
                .append(res.getString(R.string.challenges_you));
        return sb.toString();
    }

    /**
     * Build App request message
     *
     * @return built message.
     */
    public String buildAppRequestMessage() {
        // Reads the tournament name from infoToSubmitToServer, so it must run after
        // make-it-your-own has stored the name.
        StringBuilder sb = new StringBuilder();
        sb.append(connector.getUserInfo().getFirstname())
                .append(" ")
                .append(res.getString(R.string.asked_you_to_join))
                .append(infoToSubmitToServer.getTournament_name())
                .append(" ")
                .append(res.getString(R.string.tournament));
        return sb.toString();
    }

    /**
     * Called once the world wide tournaments are parsed; refreshes or adds
     * the world wide fragment.
     */
    @Override
    public void worldWideParsingIsCompleted() {

        if (WorldWIdeDialog != null && WorldWIdeDialog.isShowing()){
            WorldWIdeDialog.dismiss();
        }
        worldWideTours = connector.getWorldTournaments();

        // When the world wide screen is already visible it refreshes in place; otherwise it is
        // added at list position 0.
        if (world_wide_main_fragment!=null && world_wide_main_fragment.isVisible()){
            world_wide_main_fragment.toursAreReady();
        }else {
            addWorldWideTournamnetFragment(0);

        }

    }



    public  void showGameListFragment (ParsedGetWorldWideTour tour) {
    }




    /**
     * Handling getting all the stages of the choosen template by user
     *
     * @param stages - ArrayList of custom objects used to generate a game list
     *              for the user
     */
    @Override
    public void stageDownloadCompleted(ArrayList<Stage> stages) {
        // The loading dialog from the template request is closed first.
        if (gameListDialog != null && gameListDialog.isShowing()) {
            gameListDialog.dismiss();
        }

        // Committed without a back stack entry: onBackPressed handles back from the game list
        // itself by rebuilding the list it was opened from.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        game_list_fragment = TournamentGameListFragment.newInstance(stages,
                gameListInfo.getMode(), gameListInfo.getIndex_in_lists(),
                gameListInfo.getTemplateId());
        ft.replace(R.id.tournament_fragment_container, game_list_fragment)
                .commit();
        // The headline hides and the back icon appears after ANIM_IN_DURATION (350 ms), so they
        // change after the fade-in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideHeadline();
                changeActionBarToPositionMode();
            }
        }, ANIM_IN_DURATION);

    }

    public void addChooseASetFragment() {
        changeActionBarToHomeMode();
        // One instance is reused, so the template list keeps its state between visits.
        if (choose_a_set_fragment == null) {
            choose_a_set_fragment = TournamentCreateChooseASetFragment
                    .newInstance();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.tournament_fragment_container, choose_a_set_fragment)
                .addToBackStack(null).commit();
    }

    public void addGameListFragment(ArrayList<Stage> stages) {
        // Same steps as stageDownloadCompleted but without a dialog to close; used when the stages
        // are already at hand.
        changeActionBarToHomeMode();
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        game_list_fragment = TournamentGameListFragment.newInstance(
                stages, gameListInfo.getMode(),
                gameListInfo.getIndex_in_lists(), gameListInfo.getTemplateId());
        ft.replace(R.id.tournament_fragment_container, game_list_fragment)
                .commit();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideHeadline();
                changeActionBarToPositionMode();
            }
        }, ANIM_IN_DURATION);

    }

    // Reuses create_main_fragment from instantinateFragments and puts it on the back stack.
    public void addCreateFragment() {
        changeActionBarToHomeMode();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.tournament_fragment_container, create_main_fragment)
                .addToBackStack(null).commit();
    }

    // Same screen as addCreateFragment but without a back stack entry; this is what a gallery pick
    // of Create uses.
    public void showCreateFragment() {
        changeActionBarToHomeMode();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.tournament_fragment_container, create_main_fragment)
                .commit();
    }

    public void showWorldTournament() {
        changeActionBarToHomeMode();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.tournament_fragment_container, world_wide_main_fragment)
                .commit();
    }

    /**
     * Adding the fragment which will handle invitaion flow.
     *
     * @param isComingFromPush - whether the invitations were opened from a push notification
     * @param IndexOfListPosition - list position to show
     */
    public void addInvitationsFragment(boolean isComingFromPush, int IndexOfListPosition) {
        // A new instance each time; isComingFromPush and the list position are passed straight to
        // the fragment.
        invitation_fragment = TournamentInvitationFragment.newInstance(isComingFromPush, IndexOfListPosition);
        changeActionBarToHomeMode();
        showHeadLine(true);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.tournament_fragment_container, invitation_fragment).addToBackStack(null).commit();

    }

    public void addPositionFragment(int currentStage) {
        // The tournament data is handed over before commit, so the connector must already hold the
        // picked tournament.
        positionFragment = TournamentPositionTableFragment.newInstance(currentStage);
        positionFragment.setTourData(connector.getTournamnetData());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.tournament_fragment_container, positionFragment)
                .addToBackStack(null).commit();
        hideHeadline();
        changeActionBarToPositionMode();
    }

    public void addSeeMyGambleFragment(ArrayList<TournamentBetGame> games, int position, int currentDisplayedStage) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // The Facebook id is found from galleMexIdOfPickedPositionTablePlayer, which
        // btnIsPressedOnPositionTable sets before requesting the gambles.
        seeMyGamblesFragment = TournamentSeeMyGamble.newInstance(iscurrentPickedTournamentExpert, getFacebookIdOfCurrentPickFromPosition(), position, currentDisplayedStage);
        seeMyGamblesFragment.setGames(games);
        ft.replace(R.id.tournament_fragment_container, seeMyGamblesFragment)
                .addToBackStack(null).commit();
        hideHeadline();
        changeActionBarToPositionMode();

    }

    public void addResultsFragment() {
        // use tournament data to send to result fragment.
        resultFragment = TournamentResultFragment.newInstance();
        // Final results come from the connector's current tournament data, so a history tournament
        // must have been loaded first.
        resultFragment.setResults(connector.getTournamnetData()
                .getFinalResults());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.tournament_fragment_container, resultFragment)
                .addToBackStack(null).commit();
        hideHeadline();

    }

    public void addManyWinnersFragment(int whichPlaceIsPressed,
                                       ArrayList<TournamentWinner> winners) {
        manyWinnersFragment = TournamentManyWinnersFragment.newInstance(whichPlaceIsPressed);
        manyWinnersFragment.setWinners(winners);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.tournament_fragment_container, manyWinnersFragment)
                .addToBackStack(null).commit();
        changeActionBarToPositionMode();
    }

    /** Shows the stages of the picked tournament in a view pager, for both
     * active and history tournaments.
     */

    public void addViewPagerFragment(boolean isFromHistory, int currentSrage) {
        // Pages come from getFragments; currentSrage is passed to the pager as the page to open.
        viewPagerFragment = TournamentViewPager.newInstance(isFromHistory, currentSrage);
        viewPagerFragment.setFragments(getFragments(isFromHistory));
        FragmentTransaction
                ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.tournament_fragment_container, viewPagerFragment)
                .addToBackStack(null).commit();
        hideHeadline();
        changeActionBarToPositionMode();

    }

    public void addStatistics() {
        // Built once and reused on later visits; its entry is named STATISTICS_FRAGMENT.
        if (statisticsFragment == null) {
            statisticsFragment = BettingStatisticsFragment
                    .newInstance(true);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.tournament_fragment_container, statisticsFragment)
                .addToBackStack(STATISTICS_FRAGMENT).commit();
    }

    /**
     * Handles the buttons of an invitation row:
     * 400 - join the tournament, 401 - show its game list, 402 - ignore the invitation.
     */
    @Override
    public void btnIsPressedOnInVitations(int which, int position, InvitationsContactView view) {

        // Kept so succesfully can remove this row once the join is confirmed.
        currentViewPressedOnInvitation = view;

        switch (which) {
            case Constants.JOIN_BTN:
                // The picked invitation id is stored before the money check, so it is set even
                // when the join is refused.
                connector.setPickedInvitationId((
                        connector.getAllInvitations().get(position)).getM_tournamentId());
                // The entrance fee arrives as a string and is parsed here; for example a bank of
                // 500 and a fee of "1000" shows the not-enough-money dialog.
                if (connector.getUserInfo().getBank() < Integer.parseInt(connector.getAllInvitations().get(
                        position).getM_EntrenceFee())) {
                    showNotEnoughMoneyDlg();
                } else {
                    // The row index must be stored before the request, because succesfully reads
                    // it to charge the fee and remove the row.
                    indexOfInvitationsJoin = position;
                    connector.SetUserInvitationReplay((connector.getAllInvitations().get(
                            position).getM_tournamentId()), "1", this);
                    showJoiningTourDialog();
                }
                break;
            case Constants.GAME_LIST_BTN:
                // INVITATIONS_MODE with an empty template id; gameListIsReady later shows the
                // list, and back returns to the invitations at this row.
                gameListInfo = new GameListInfo(
                        GameListModes.INVITATIONS_MODE, position, "");
                indexOfInvitationGameListPressed = position;
                connector.getTemplatesGamesForInvitations(connector.getAllInvitations().get(position).getM_tournamentTemplateId());
                break;
            case Constants.REMOVE_BTN: // ignoring tournament invitation,
                showIgnoreInvitationDialog(position, view);
                break;
            default:
                break;
        }
    }

    /**
     * Handles back navigation according to the fragment currently visible.
     */
    @Override
    public void onBackPressed() {
        // When the screen was opened from a push notification, back only rebuilds the gallery,
        // loads the screen for the connector's flag and clears the push flag; no fragment is
        // popped.
        if (connector.isComingFromPushNotification()) {

            initializeGallery();
            setGalleryByTournamnetFlagInConnector();
            connector.setComingFromPushNotification(false);

        } else {
            // This test runs before the chain below, so leaving the game list shows the headline
            // at once and restores the menu icon after ANIM_OUT_DURATION (250 ms).
            if (game_list_fragment != null && game_list_fragment.isVisible()) {
                showHeadLine(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeActionBarToHomeMode();
                    }
                }, ANIM_OUT_DURATION);
            }
            // The chain tests screens in a fixed order and acts on the first visible one, so a
            // screen listed earlier wins if two report visible.
            if (choose_a_set_fragment != null && choose_a_set_fragment.isVisible()) {
                super.onBackPressed();
            } else if (notification_fragment != null && notification_fragment.isVisible()) {
                super.onBackPressed();
                fromNtfBtn = false;
                updateActionBarNotificationDisplay();
                if (shouldIShowHeadLineAfterBackPressOnNotifications()) {
                    showHeadLine(true);
                }
                removeActiveTopFriendsFragmentIfNeeded();
            } else if (setting_fragment != null && setting_fragment.isVisible()) {
                if (setting_fragment.isUpdateFragmentIsShowing()) {
                    setting_fragment.backIsPressedOnUpdateFragment();
                } else {
                    showHeadLine(true);
                    super.onBackPressed();
                }
            } else if (make_it_your_own_fragment != null && make_it_your_own_fragment.isVisible()) {
                // The typed name and amount are saved before popping, so nextBtnPressed can pass
                // them back when the screen is shown again.
                m_tournamentName = make_it_your_own_fragment.getTournamentName();
                m_tournamentAMount = make_it_your_own_fragment.getAmount();
                super.onBackPressed();
            } else if (feedbackfragment != null && feedbackfragment.isVisible()) {
                showHeadLine(true);
                super.onBackPressed();
            } else if (invite_friends_fragment != null && invite_friends_fragment.isVisible()) {
                super.onBackPressed();
            } else if (game_list_fragment != null && game_list_fragment.isVisible()) {
                // currentOptionActiveOnGallery tells which list opened the game list: 2
                // invitations, 3 world wide, 1 create. Each case rebuilds that list at the saved
                // row instead of popping, since the game list has no back stack entry.
                if (currentOptionActiveOnGallery == 2) {
                    addInvitationsFragment(false, indexOfInvitationGameListPressed);
                    invitation_fragment.setListViewPosition();

                } else if (currentOptionActiveOnGallery == 3) {
                    addWorldWideTournamnetFragment(indexOfWorldWideGameListPressed);

                } else if (currentOptionActiveOnGallery == 1) {
                    addChooseASetFragment();
                    choose_a_set_fragment.setListPosiiton(indexOfChooseTemplateGameListPressed);
                }
            } else if (tournamentBetFragment != null && tournamentBetFragment.isVisible()) {
                showHeadLine(true);
                addActiveFragment(currentIndexOfTournamentPickedFromActive, currentModeInActiveIsHistory);
            } else if (viewPagerFragment != null && viewPagerFragment.isVisible()) {
                
                // Coming from the envelope keeps the headline hidden; otherwise it is shown again.
                if (fromNtfBtn){
                    hideHeadline();
                    fromNtfBtn=false;
                }else {
                    showHeadLine(true);
                }

                changeActionBarToHomeMode();
                // After a normal open, numOfRefreshActiveTour entries are popped and the count
                // goes back to 1. After opening straight from a new tournament, the gallery
                // switches to Create and the create screen is added instead of popping.
                if (!joiningFromCreate) {
                    for (int i = 0; i < numOfRefreshActiveTour; i++) {
                        super.onBackPressed();
                    }
                    numOfRefreshActiveTour = 1;
                } else {
                    showHeadLine(true);
                    changeToCreate();
                    addCreateFragment();
                    joiningFromCreate = false;
                }
            } else if (resultFragment != null && resultFragment.isVisible()) {
                super.onBackPressed();
                showHeadLine(true);
            } else if (manyWinnersFragment != null && manyWinnersFragment.isVisible()) {
                super.onBackPressed();
            } else if (positionFragment != null && positionFragment.isVisible()) {
                super.onBackPressed();

            } else if (add_friends_fragment != null && add_friends_fragment.isVisible()) {
                // Leaving add-friends clears the flag, so money callbacks show the bonus dialog
                // again.
                addFriendsToTournamentFlag = false;
                super.onBackPressed();
            } else if (UnAppFriendsFragment != null && UnAppFriendsFragment.isVisible()) {
                super.onBackPressed();
                // The headline returns only when none of the screens that keep it hidden is
                // visible after the pop.
                if ((tournamentBetFragment == null || !tournamentBetFragment.isVisible())
                        && (positionFragment == null || !positionFragment.isVisible())
                        && (resultFragment == null || !resultFragment.isVisible())
                        && (seeMyGamblesFragment == null || !seeMyGamblesFragment.isVisible())
                        && (viewPagerFragment == null || !viewPagerFragment.isVisible())) {
                    showHeadLine(true);
                }
                removeActiveTopFriendsFragmentIfNeeded();
            } else if (seeMyGamblesFragment != null && seeMyGamblesFragment.isVisible()) {
                super.onBackPressed();
            } else if (generalActivePlayersFragment != null && generalActivePlayersFragment.isVisible()) {

                // A statistics view inside the players list closes first; only the next back
                // leaves the list.
                if (!generalActivePlayersFragment.isStatisticsFragmentIsVisible()) {

                    if ((top_players_fragment == null)
                            || (!top_players_fragment.isVisible())) {

                        // With more than two entries, the headline is shown only when the entry
                        // directly beneath the top has a name other than the notification list;
                        // unnamed entries leave it hidden.
                        if (getSupportFragmentManager().getBackStackEntryCount() > 2) {
                            FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(
                                    getSupportFragmentManager().getBackStackEntryCount() - 2);
                            String str = backEntry.getName();
                            if (str != null && !str.equals(NOTIFICATOIN_FRAGMENT)) {
                                showHeadLine(true);
                            }
                        }

                    }
                    super.onBackPressed();
                } else {
                    generalActivePlayersFragment.removeStatisticsFragment();
                }
            } else if (top_players_fragment != null && top_players_fragment.isVisible()) {
                if (!top_players_fragment.isStatisticsFragmentIsVisible()) {

                    if ((generalActivePlayersFragment == null)
                            || (!generalActivePlayersFragment.isVisible())) {

                        if (getSupportFragmentManager().getBackStackEntryCount() > 2) {
                            FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(
                                    getSupportFragmentManager().getBackStackEntryCount() - 2);
                            String str = backEntry.getName();
                            if (str != null && !str.equals(NOTIFICATOIN_FRAGMENT)) {
                                showHeadLine(true);
                            }
                        }

                    }

                    super.onBackPressed();
                } else {
                    top_players_fragment.removeStatisticsFragment();
                }
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(
                        getSupportFragmentManager().getBackStackEntryCount() - 1);
                String str = backEntry.getName();
                if (str != null && str.equals(ACTIVE_FRAGMENT)) {
                    super.onBackPressed();
                    return;
                }

                showExitDialog();
            } else {
                showExitDialog();
            }
        }

    }

    /**
     * Shows a dialog that displays when a new version is available
     */
    public void showNewVersionDialog() {
        // Reuses the exit dialog layout: exit_btn becomes "no" and closes it, stay_btn becomes
        // "yes" and opens the store page.
        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.general_exit_dialog, null);

        TextView headline = (TextView) layout.findViewById(R.id.headline_tv);
        headline.setText(res.getString(R.string.new_version_headline));
        TextView info = (TextView) layout.findViewById(R.id.info_tv);
        info.setText(res.getString(R.string.new_version_available));

        Button exit_btn = (Button) layout.findViewById(R.id.exit_btn);
        exit_btn.setText(res.getString(R.string.new_version_no));
        exit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newVersionDlg.dismiss();
            }
        });

        Button stay_btn = (Button) layout.findViewById(R.id.stay_btn);
        stay_btn.setText(res.getString(R.string.new_version_yes));
        stay_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String appPackageName = getPackageName();
                // The store app link is tried first; when no activity can handle it, the store web
                // page is opened instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
                }
                newVersionDlg.dismiss();
            }

        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so one of the two buttons must be pressed.
        builder.setCancelable(false);
        builder.setView(layout);
        newVersionDlg = builder.create();
        newVersionDlg.show();

    }

    /**
     * Creating a dialog for when the system is in the middle of creating a
     * tournamnet and want to exit it
     * <p/>
     */
    public void showExitCreateDialog() {
        // Exit returns to the create screen, stay only closes the dialog.
        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.general_exit_dialog, null);

        TextView headline = (TextView) layout.findViewById(R.id.headline_tv);
        headline.setText(res.getString(R.string.abort_creation));
        TextView info = (TextView) layout.findViewById(R.id.info_tv);
        info.setText(res.getString(R.string.dissmis_tournament_creation));

        Button exit_btn = (Button) layout.findViewById(R.id.exit_btn);
        exit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addCreateFragment();
                exitTournamentDlg.dismiss();
            }
        });

        Button stay_btn = (Button) layout.findViewById(R.id.stay_btn);

        stay_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitTournamentDlg.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(layout);
        exitTournamentDlg = builder.create();
        setDialogDismisser(exitTournamentDlg);

        exitTournamentDlg.show();
    }

    // Dismissed by succesfully when the server answers the join.
    public void showJoiningTourDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.tournament_loading_games_list_dialog_color_box, null);
        TextView headline = (TextView) layout.findViewById(R.id.fetching_friends_tv);
        headline.setText(res.getString(R.string.joining_tournament));
        TextView info = (TextView) layout.findViewById(R.id.loading_friends_please_wait_tv);
        info.setText(res.getString(R.string.joining_tournament_please_wait));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        joiningTournament = builder.create();
        setDialogDismisser(joiningTournament);

        joiningTournament.show();
    }

    /**
     * Game list button pressed on a template row in the create flow.
     */
    @Override
    public void BtnPressedOnChooseTemplateCreateTour(int position) {
        // The template row's index is stored so back from the game list returns choose-a-set to
        // this row.
        choose_a_set_fragment.GameListPressed(position);
        indexOfChooseTemplateGameListPressed = position;

    }

    @Override
    public void aTemplateIsPicked(boolean newState, int position) {
        // All choices are cleared before the new one is set, so at most one template is picked.
        choose_a_set_fragment.clearAllChoices();
        choose_a_set_fragment.setNewTemplatePick(newState, position);
        choose_a_set_fragment.choosenTemplate(position);
    }

    /**
     * Shows the game list of an invitation once it has been downloaded.
     */
    @Override
    public void gameListIsReady(ArrayList<Stage> stages) {
        // invitation_fragment must exist here, since this list is only requested from an
        // invitation row.
        invitation_fragment.dismissDialog();
        addGameListFragment(stages);
    }

    @Override
    public void gameListIsPressedOnWorldWideTour(int position) {
        // Stored so back from the game list reopens the world wide list at this row.
        indexOfWorldWideGameListPressed = position;

    }

    /**
     * Asks the user to confirm ignoring an invitation.
     * <p/>
     *
     * @param position - position of the invitation in the invitations list
     * @param view - the row of the invitation
     */
    public void showIgnoreInvitationDialog(final int position, final InvitationsContactView view) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.tournament_ignor_invitations_dialog, null);
        Button im_sure = (Button) layout.findViewById(R.id.ignore_btn_im_sure);
        im_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reply "2" ignores the invitation, where "1" joins; the row is removed at once
                // without waiting for the server.
                connector.SetUserInvitationReplay((connector.getAllInvitations().get(position)
                        .getM_tournamentId()), "2", TournamentMainActivity.this);
                invitation_fragment.removeThisRow(position, view);
                alertDialog.dismiss();

            }
        });
        Button cancel = (Button) layout.findViewById(R.id.ignore_btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(layout);
        alertDialog = builder.create();
        setDialogDismisser(alertDialog);
        alertDialog.show();
    }

    /**
     * Called when the server answers whether joining the tournament
     * succeeded.
     */
    @Override
    public void succesfully(boolean acceptedInvitation) {
        // The joining dialog closes whatever the answer.
        if (joiningTournament != null && joiningTournament.isShowing())
            joiningTournament.dismiss();

        if (acceptedInvitation) {
            joiningFromInvitation = true;
            // The local bank drops by the entrance fee right away, for example 2000 minus "500"
            // leaves 1500, and getBasicUserInfo(false) is then requested. The fee must be read
            // before the invitation entry is removed below.
            connector.getUserInfo()
                    .setBank(
                            connector
                                    .getUserInfo()
                                    .getBank()
                                    - Integer.parseInt((connector
                                    .getAllInvitations().get(
                                            indexOfInvitationsJoin)
                                    .getM_EntrenceFee())));
            if (generalMenuFragment != null)
                generalMenuFragment.updateUserBank();
            connector.getBasicUserInfo(false);
            connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.ACCEPT_TOUR_INVITATION);
            // When the join came from the game list, the invitation row isn't on screen, so only
            // the list entry is removed; otherwise the row view is removed as well.
            if (game_list_fragment != null && game_list_fragment.isVisible()){

                connector
                        .getAllInvitations()
                        .remove(indexOfInvitationsJoin);
            }
            else{
                invitation_fragment.removeThisRow(indexOfInvitationsJoin, currentViewPressedOnInvitation);
            }


            // The active tournaments are reloaded 200 ms later through runnable.
            handler.postDelayed(runnable, 200);
        } else {
            Toast.makeText(this,
                    res.getString(R.string.sorry_joining_failed),
                    Toast.LENGTH_LONG).show();
        }

    }



    @Override
    public void change_betting_slip(int value) {
    }

    /**
     * Hides the gallery headline.
     */
    public void hideHeadline() {
        // gallery and green_triangle exist only after initializeMembers, so calls made before init
        // change nothing.
        if (gallery != null && green_triangle != null){
            under_gallery_line.setVisibility(View.GONE);
            gallery_container.setVisibility(View.GONE);
            green_triangle.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the gallery headline.
     */
    public void showHeadLine(boolean delayed) {
        // The same guard as hideHeadline.
        if (gallery != null && green_triangle != null){
            under_gallery_line.setVisibility(View.VISIBLE);
            gallery_container.setVisibility(View.VISIBLE);
            green_triangle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handling the press upon a tournament in the active or history list:
     * requests the tournament's full information from the server.
     */

    @Override
    public void btnIsPressedOnActive(int which, int position, boolean history) {

        Log.i("actionBtn", "btnIsPressedOnActive in MainTOurActivity");
        Log.e("actionBtn", "btnIsPressedOnActive in MainTOurActivity");

        // Position table pictures for the list stop loading before a new tournament is requested.
        connector.stopLoadingPics();
        currentIndexOfTournamentPickedFromActive = position;
        currentModeInActiveIsHistory = history;
        ArrayList<TournamentInfo> tours = null;
        // history picks which connector list the position refers to.
        if (!history) {
            tours = connector.getUnitActiveList();
        }
        if (history) {
            tours = connector.getHistoryList();
        }
        TournamentInfo info = tours.get(position);
        Log.i("tournamentId()", info.getM_tournamentId());

        // Status "F" is sent for history and "A" for active tournaments.
        connector.GetTournamentByTourId(info.getM_tournamentId(),
                info.getM_currentStage(), info.getM_tournamentType(),
                history == true ? "F" : "A", position);
        // Active tournaments show the games loading dialog, history ones the winners loading
        // dialog.
        if (!history) {
            showLoadingGamesListDialog();
        } else {
            showLoadingWinnersDialog();
        }

    }

    @Override
    public void createTournamnetResponse(boolean isSuccessfull) {
        if (submitingTournamenetDlg != null
                && submitingTournamenetDlg.isShowing()) {
            // Set to null after dismissal, so the fatal error and resume checks skip it.
            submitingTournamenetDlg.dismiss();
            submitingTournamenetDlg = null;
        }

        if (isSuccessfull) {
            invitedFriends.clear();
            createTournamentAttempts = 0;
            connector.setNeedToRefreshActive(true);
            if (infoToSubmitToServer != null) {
                // The bank drops by the jackpot amount, for example 3000 minus "250" leaves 2750;
                // the menu fragment is found by id here.
                connector.getUserInfo()
                        .setBank(
                                connector
                                        .getUserInfo()
                                        .getBank()
                                        - Integer
                                        .parseInt(infoToSubmitToServer
                                                .getAmount()));
                ((GeneralMenuFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.menu_fragment))
                        .updateUserBank();

            }
            // The new tournament is then opened by activeAndPendingTournamentsAreReady, which,
            // with ntf null, finds it by getCreateTourId and requests its data.
            showLoadingBetDialog();
            connector.registerForActiveTournamentListener(this);
            connector.getActiveTournaments(0);
            connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.CREATE_TOURNAMENT);
        } else {
            showCreationFailedDialog();
        }
    }

    /**
     * Showing up a failed creating dialog which than offer to try again creating the tournament.
     * After 3 attempts - give up.
     */
    public void showCreationFailedDialog() {
        // Counted before the test: failures 1 and 2 offer a retry that sends the same
        // infoToSubmitToServer again, and the third shows a toast and dismisses alertDialog.
        createTournamentAttempts++;
        if (createTournamentAttempts < 3) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(
                    R.layout.tournament_ignor_invitations_dialog, null);
            TextView headLine = (TextView) layout.findViewById(R.id.textView1);
            headLine.setText(res.getString(R.string.tournamnet_failed));
            TextView message = (TextView) layout
                    .findViewById(R.id.players_name_tv);
            message.setText(res.getString(R.string.create_again));

            Button im_sure = (Button) layout.findViewById(R.id.ignore_btn_im_sure);

            im_sure.setText(res.getString(R.string.yes));
            im_sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    connector.CreateTemplateTournament(infoToSubmitToServer);
                }
            });

            Button cancel = (Button) layout.findViewById(R.id.ignore_btn_cancel);
            cancel.setText(res.getString(R.string.no));
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setView(layout);
            alertDialog = builder.create();
            alertDialog.show();
        }
        if (createTournamentAttempts >= 3) {
            Toast.makeText(this, res.getString(R.string.create_isunavailable), Toast.LENGTH_LONG).show();
            alertDialog.dismiss();
        }

    }

    @Override
    public void tournamentDataIsReadyInConnector(boolean iscurrentPickedTournamentExpert) {
        // Ignored during a restart. The expert flag is stored for the see-my-gamble screen; active
        // tournaments open at their current stage and history ones at stage 1.
        if (!isConnectorRestarting) {
            this.iscurrentPickedTournamentExpert = iscurrentPickedTournamentExpert;

            if (!connector.isIscurrentPickedTournamentHistory()) {
                addViewPagerFragment(false, connector.getTournamnetData().getCurrentStage());

            } else {
                addViewPagerFragment(true, 1);
            }

        }

    }

    public void registerForListeners() {

        // Called from init, onResume and the restart timeout; each call registers this activity
        // with the connector held at that moment, and unregisterAll is the matching step on pause
        // and destroy.
        connector.registerForNotificationListener(this);
        connector.registerToDownloadTenplates(this);
        connector.registerForInvitationsGameList(this);
        connector.registerForCreateTourListener(this);
        connector.registerForSubmitTourGambleListener(this);
        connector.registerForFriendsGambleIsReady(this);
        connector.RegisterToAddFriendsToResponseListener(this);
        connector.registerForAllLoginListeners(this);
        connector.registerToWorldWide(this);
        connector.registerForTournamentDataListener(this);
        connector.registerForMoneyDialogListener(this);
        connector.registerForonNotificationPicReady(this);
        connector.registertoFriendsPicDownload(this);
        connector.registerToNewNotificationListener(this);

    }

    /**
     * Creating a Dialog which will show an animation until the server will
     * return reponse.*
     */
    @Override
    public void submitWasPressedOnBetScreen() {
        showSubmitingGambleDialog();
    }

    /**
     * Used to dismiss Dialog when any response from server has arrived
     * regarding betting on current stage.
     */
    @Override
    public void TournamentGambleSubmit(boolean successfull) {
        // Both outcomes return to the gallery screen for the connector's flag, with the headline
        // and menu icon restored.
        showHeadLine(true);
        changeActionBarToHomeMode();
        initializeGallery();
        setGalleryByTournamnetFlagInConnector();
        connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.BET_ON_TOURNAMENTS);
        // The dialog was shown by submitWasPressedOnBetScreen before the request.
        submitingGambleDialog.dismiss();
    }

    @Override
    public void positionTableIsPressed(int currentStageDisplay) {
        // The stage shown in the bet screen is stored and the table opens on it.
        LaststageDisplayedInBetFragment = currentStageDisplay;
        addPositionFragment(currentStageDisplay);
        connector.sendGoogleAnalyticsEvent(this,AnaliticsEvents.CLICK_ON_POSITION_TABLE);
    }

    /**
     * Opens the add friends fragment from the position table.
     */
    @Override
    public void addBtnIsPressedOnPositionTable(
            PositionAddEnum positionEnum, String[] idsToExclude) {
        // The ids passed are the players to leave out of the add-friends list.
        addAddFriendsToTornamentFragment(idsToExclude);
        switch (positionEnum) {
            default:
                break;
        }

    }

    /**
     * Handles the action of clicked row of main tour table:
     * 0 - poke the player, 1 - show the player's gambles.
     *
     * @param which
     * @param positionOfPositionTableInTournamentData
     * @param name
     */

    @Override
    public void btnIsPressedOnPositionTable(int which, int positionOfPositionTableInTournamentData, String gallemexId, String name, int currentDisplayedStage, String galleMexIdOfPickedPlayer) {
        currentDisplayedStageInPositionTable = currentDisplayedStage;
        galleMexIdOfPickedPositionTablePlayer = gallemexId;
        switch (which) {
            case 0:
                String[] szId = new String[1];
                // 0 pokes the player, sending notification type "0" and opening the Facebook app
                // request dialog for their Facebook id.
                // The position is the row's place in the stage's sorted table, so the poked row is
                // looked up by stage and id in the whole, unsorted list.
                PositionTable poked = connector.getTournamnetData().getPositionTableList().get(positionOfPositionTableInTournamentData);
                // The loop keeps the last row matching both stage and id; if none matches, the row
                // at the given index stays.
                for (PositionTable row : connector.getTournamnetData().getPositionTableList()) {
                    if (row.getM_stage() == currentDisplayedStage && row.getM_galleMexID().equals(gallemexId))
                        poked = row;
                }
                // The GalleMex id of the poked row is the only id sent.
                szId[0] = poked.getM_galleMexID();
                connector.sendAdminNotificationToJoinTournament(szId, "0");
                Toast.makeText(this, name + " " + res.getString(R.string.has_been_poked), Toast.LENGTH_SHORT).show();
                connector.getFbUtility().showAppRequestDialog(this.getString(R.string.join_my_tournament), this,
                        poked.getM_facebookId());
                break;
            case 1:

                connector.stopLoadingPositionPics();
                TournamentData data = connector.getTournamnetData();
                ArrayList<PositionTable> positonTableList = data.getPositionTableList();
                int positionInList = 0;
                boolean found = false;

                // Finds the first row for the shown stage and player; when none matches,
                // positionInList stays 0 and row 0 is read.
                for (int i = 0; i < positonTableList.size() && !found; i++) {
                    if (currentDisplayedStageInPositionTable == positonTableList.get(i).getM_stage() && positonTableList.get(i).getM_galleMexID().equals(galleMexIdOfPickedPlayer)) {
                        positionInList = i;
                        found = true;
                    }
                }


                // Gambles can be viewed when the row allows it or when the tournament is history;
                // otherwise the cheater dialog shows.
                boolean isAllowToSeeFriendsGamble = data.getPositionTableList().get(positionInList).getPositionTableList().isIsAllowSeeFriendGamble();
                if (!isAllowToSeeFriendsGamble && !data.isHistory())
                    showCheaterDialog();
                else {
                    loadingFriendGambles();
                    connector.GetUserGambelsByStage(data.getTourId(), currentDisplayedStage, galleMexIdOfPickedPositionTablePlayer, positionInList);
                }

                break;

        }

    }


    public void changeActionBarToPositionMode() {
        // The new tag makes the menu button act as back, as read by its click listener.
        menu.setImageResource(R.drawable.selector_back_btn);
        menu.setTag(Constants.ACTIONBAR_POISITON_BACK);

    }

    public void changeActionBarToHomeMode() {
        // The new tag makes the menu button toggle the drawer again.
        menu.setImageResource(R.drawable.selector_menu_btn);
        menu.setTag(Constants.ACTIONBAR_MENU_BTN);

    }

    @Override
    public void onloadingTournamentDataToLunchBetting() {
        showLoadingBetDialog();
    }

    @Override
    public void loadingTournamentOnWorldWideStarted() {
        showLoadingBetDialog();

    }

    @Override
    public void addFriendsIsPressedonTournamentAddFriendsFragment(
            String[] idsToInvite) {
        // The add flag is set on the connector before the request, and super.onBackPressed pops
        // the add-friends screen without running this class's back logic.
        connector.setPositionTableAddFriends(true);
        connector.AddUsersToTournamentByFacebookId(idsToInvite);
        super.onBackPressed();
    }

    /**
     * Shows the gambles of another player in the tournament
     */
    @Override
    public void friendGamblesForRequestedStage(
            ArrayList<TournamentBetGame> games, int position) {
        // A null or empty list only closes the loading dialog. The first game's notBetYet flag
        // stands for the whole list.
        if (seeMyGamblesDlg != null && seeMyGamblesDlg.isShowing())
            seeMyGamblesDlg.dismiss();
        if (games != null && games.size() > 0) {
            boolean notBetYet = games.get(0).isNotBetYet();
            if (notBetYet) {
                showFriendDidntBetYetDialog();
            } else
                addSeeMyGambleFragment(games, position,
                        currentDisplayedStageInPositionTable);
        }

    }

    /**
     * Shown when the user is not allowed to see another player's gambles
     */
    public void showCheaterDialog() {
        // Reached from btnIsPressedOnPositionTable when viewing another player's gambles isn't
        // allowed.
        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.cheater_dialog, null);

        Button ok_sorry = (Button) layout.findViewById(R.id.ok_sorry_btn);
        ok_sorry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(layout);
        alertDialog = builder.create();

        alertDialog.show();

    }


    public void showFriendDidntBetYetDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(TournamentMainActivity.LAYOUT_INFLATER_SERVICE);
        // Reuses the cheater layout with other headline, info and button texts.
        View layout = inflater.inflate(R.layout.cheater_dialog, null);
        TextView info = (TextView) layout.findViewById(R.id.info_tv);
        info.setText(res.getString(R.string.friend_didnt_bet_yet));
        TextView headline = (TextView) layout.findViewById(R.id.headline_tv);
        headline.setText(res.getString(R.string.gamble_not_available));

        Button ok_sorry = (Button) layout.findViewById(R.id.ok_sorry_btn);
        ok_sorry.setText(res.getString(R.string.ok_thanks));

        ok_sorry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setView(layout);
        alertDialog = builder.create();
        alertDialog.show();

    }

    @Override
    public void viewWinnersPressedInResults(
            ArrayList<TournamentWinner> winners,
            int placeOnPodium) {
        // The headline hides before the winners of the pressed podium place are shown.
        hideHeadline();
        addManyWinnersFragment(placeOnPodium, winners);

    }

    private ArrayList<Fragment> getFragments(boolean isHistory) {

        // Builds the view pager pages from the connector's tournament data: a TournamentBetBasic
        // per stage and a results page at the end for history. The game score flag comes from the
        // unit active list in the first block and from the history list at the picked row in the
        // second.
        TournamentData data = connector.getTournamnetData();
        activeBetFragments = new ArrayList<Fragment>();
        int indexOfGiverTour = connector.getIndexOfGivenTourFromUnitList(data
                .getTourId());
        // The first block runs only when the tournament is found in the unit active list, an index
        // of -1 meaning not found.
        if (indexOfGiverTour != -1 && data != null && data.getTournamentStages() != null) {
            for (int i = 0; i < data.getTournamentStages().size(); i++) {

                TournamentBetBasic fragment = TournamentBetBasic.newInstance(
                        data.getTournamentStages().size(),
                        data.isHistory(),
                        connector
                                .getUnitActiveList().get(
                                        indexOfGiverTour)
                                .isM_isTournamentWithGameScore());
                fragment.setTournamentData(data);
                // Stages are numbered from 1: list index i shows stage i + 1.
                fragment.setCurrenStageToDisplay(i + 1);
                fragment.setStage(data
                        .getTournamentStages().get(i));
                if (!isHistory) {
                    if (joiningFromCreate) {
                        fragment.setPenndingMode(true);
                    } else if (joiningFromInvitation) {
                        fragment.setPenndingMode(true);
                    } else {
                        fragment.setPenndingMode(true);
                    }
                } else {
                    fragment.setPenndingMode(true);
                }
                activeBetFragments.add(fragment);
            }
            if (isHistory) {
                TournamentResultFragment fragment = TournamentResultFragment
                        .newInstance();
                fragment.setResults(connector.getTournamnetData()
                        .getFinalResults());
                activeBetFragments.add(fragment);
            }
        }
        if (isHistory) {

            for (int i = 0; i < data.getTournamentStages().size(); i++) {
                TournamentBetBasic fragment = TournamentBetBasic.newInstance(
                        data.getTournamentStages().size(),
                        data.isHistory(),
                        connector
                                .getHistoryList().get(
                                        currentIndexOfTournamentPickedFromActive)
                                .isM_isTournamentWithGameScore());

                fragment.setTournamentData(data);
                fragment.setCurrenStageToDisplay(i + 1);
                fragment.setStage(data
                        .getTournamentStages().get(i));
                // For history pages the pending mode comes from the picked history row.
                fragment.setPenndingMode(connector
                        .getHistoryList().get(
                                currentIndexOfTournamentPickedFromActive)
                        .isPending());
                activeBetFragments.add(fragment);
            }
            TournamentResultFragment fragment = TournamentResultFragment
                    .newInstance();
            fragment.setResults(connector.getTournamnetData()
                    .getFinalResults());
            activeBetFragments.add(fragment);
        }

        return activeBetFragments;
    }

    @Override
    public void nextOrPrvBtnIsPressedOnBetFragment(int increaseBy) {

        // increaseBy is passed to the pager unchanged.
        if (viewPagerFragment!=null){
            viewPagerFragment.setPage(increaseBy);
        }
    }

    public int getActionBarHeight() {
        // Reads the theme's actionBarSize in pixels, giving 0 if the theme lacks it; recycle hands
        // the TypedArray back after reading.
        TypedArray styledAttributes = getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        return mActionBarSize;
    }

    public void setTopMarginToActionBarSize() {
        // The action bar overlays the content, as requested in onCreate, so the top line is pushed
        // down by its height. The params object is changed in place and applies on the next layout
        // pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tournament_line1.getLayoutParams();
        params.setMargins(0, getActionBarHeight(), 0, 0);

    }



    /**
     * Defines a Listener that keeps an ear on drawer opening -
     * when this happens we pull connector for the updated account;
     */

    public void listenToMenuOpening() {
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            float lastPosition;

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Offsets are compared with the last one: a growing offset hides the action bar, a
                // shrinking one shows it, and an equal offset changes nothing.
                if (slideOffset > lastPosition) {
                    getActionBar().hide();
                }
                if (slideOffset < lastPosition) {
                    getActionBar().show();
                }
                lastPosition = slideOffset;

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The bank is refreshed each time the drawer opens.
                generalMenuFragment.updateUserBank();

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });

    }

    public void setLastItemToGallery() {
        // Needs at least three gallery choices: with [0, 2, 3] it pops once, clicks position 2 and
        // then selects position 0, and the click itself appends another choice.
        super.onBackPressed();
        gallery.performItemClick(gallery, galleryChoices.get(galleryChoices.size() - 2), gallery
                .getItemIdAtPosition(galleryChoices.size() - 2));
        gallery.setSelection(galleryChoices.get(galleryChoices.size() - 3));
    }

    /**
     * Go back home and finish
     */
    public void goBackToHomeAndFinish() {
        // Opens BetsActivty with the back animations and finishes this activity.
        Intent intent = new Intent(this, BetsActivty.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_enter_back,
                R.anim.activity_exit_back);
        finish();
    }

    /**
     * Handling a notification from Fbdialog builder -
     * <p/>
     *
     * @param isUserCanceledDialog - boolean notifying if the user canceled the
     *                             dialog before completing task, if true we eliminate the
     *                             process and create empty invite list.
     */
    @Override
    public void idListOfInvitedFriendsIsReady(boolean isUserCanceledDialog) {

        // A cancelled dialog skips both flows.
        if (!isUserCanceledDialog) {
            ArrayList<String> InvitedIdsList = FBUtilities.getFBUtility(
                    connector).getInvitedIdsList();

            if (inviteFriendsFromCreateTournamnet) {
                // Update the ids of the facebook friends when the lists match in size.
                if (invitedFriends.size() == InvitedIdsList.size()) {
                    // Entry i of the returned ids replaces the id of the i-th invited friend; app
                    // users keep their own ids.
                    for (int i = 0; i < InvitedIdsList.size(); i++) {
                        if (!invitedFriends.get(i).isIsAppUser()) {
                            invitedFriends.get(i).setId(InvitedIdsList.get(i));
                        }
                    }
                }
                // The capacities are only starting sizes; both lists grow as needed.
                ArrayList<FBFriend> ChoosenfacebookFriends = new ArrayList<FBFriend>(
                        100);
                ArrayList<FBFriend> ChoosenappFriends = new ArrayList<FBFriend>(
                        50);

                // Only picked friends are kept, split into app users and Facebook-only friends,
                // since the server takes them in separate fields.
                for (int i = 0; i < invitedFriends.size(); i++) {
                    if (invitedFriends.get(i).isPicked()) {
                        if (invitedFriends.get(i).isIsAppUser()) {
                            ChoosenappFriends.add(invitedFriends.get(i));
                        } else {
                            ChoosenfacebookFriends.add(invitedFriends.get(i));
                        }
                    }
                }

                // Building information to send server.
                infoToSubmitToServer
                        .setFacebookFreindToInvite(Utils
                                .generatFriendIdStringWithNames(ChoosenfacebookFriends));
                infoToSubmitToServer
                        .setAppFriendToInvite(Utils
                                .generateFacebookAppFriendIdString(ChoosenappFriends));
                // Counts are sent as strings, for example 3 app friends gives "3".
                infoToSubmitToServer
                        .setNumberOfAppFriendsToInvite(ChoosenappFriends.size()
                                + "");
                infoToSubmitToServer
                        .setNumberOfFBFreindsToInvite(ChoosenfacebookFriends
                                .size() + "");
                connector.CreateTemplateTournament(infoToSubmitToServer);
            } else { // general
                // A general invite credits money for the number of returned ids, for example 5 ids
                // calls AddMoneyToUserAccount(5, inviteAll).
                if (!inviteFriendsFromCreateTournamnet) {
                    connector.AddMoneyToUserAccount(
                            InvitedIdsList.size(), inviteAll);
                }
            }
        } else {
            // A cancel replaces the list, which drops any picks collected so far.
            invitedFriends = new ArrayList<FBFriend>();
        }

    }

    /**
     * Called when the server answers adding friends to a tournament.
     * <p/>
     *
     * @param Succesful
     */
    @Override
    public void addFriendsToTourResponse(boolean Succesful) {
        // Only a failure is reported, with a long toast.
        if (!Succesful)
            Toast.makeText(this,
                    res.getString(R.string.adding_friends_failed), Toast.LENGTH_LONG)
                    .show();

    }

    /**
     * Handling an action btn in the game list fragment press.
     *
     * @param mode - the flow the game list was opened from
     * @param templateID_relevent_for_create_only - template id, used in the create flow only
     * @param index_invitation_or_ww - index of the invitation or world wide tournament
     */
    @Override
    public void ActionButtonIsPressedOnGameListFragment(GameListModes mode, String templateID_relevent_for_create_only, int index_invitation_or_ww) {
        // The game list's action button continues the flow it was opened from.
        switch (mode) {
            case CREATE_TOURNAMENT_MODE:
                // Same steps as nextBtnPressed, followed by restoring the headline and the menu
                // icon.
                infoToSubmitToServer
                        .setTemplateID(templateID_relevent_for_create_only);
                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();
                make_it_your_own_fragment = TournamentMakeItYourOwnFragment
                        .newInstance(m_tournamentName, m_tournamentAMount);
                ft.replace(R.id.tournament_fragment_container,
                        make_it_your_own_fragment).addToBackStack(null);

                ft.commit();
                showHeadLine(false);

                changeActionBarToHomeMode();

                break;
            case WORLD_WIDE_MODE:
                FragmentTransaction ft2 = getSupportFragmentManager()
                        .beginTransaction();
                // A new world wide screen at position 0, given the current gameListInfo.
                world_wide_main_fragment = Tournament_world_wide_main_fragment.newInstance(0);
                world_wide_main_fragment.setInfo(gameListInfo);
                ft2.replace(R.id.tournament_fragment_container, world_wide_main_fragment)
                        .addToBackStack(null);
                ft2.commit();
                break;
            case INVITATIONS_MODE: // if you don't have money . Dlg.
                // The index is stored before the reply, since succesfully reads it.
                indexOfInvitationsJoin = index_invitation_or_ww;
                connector.setPickedInvitationId(connector.getAllInvitations().get(
                        indexOfInvitationsJoin).getM_tournamentId());
                if (connector.getUserInfo().getBank() < Integer.parseInt(connector.getAllInvitations().get(
                        indexOfInvitationsJoin).getM_EntrenceFee()))
                    showNotEnoughMoneyDlg();
                else {
                    connector.SetUserInvitationReplay((connector.getAllInvitations().get(
                            index_invitation_or_ww).getM_tournamentId()), "1", TournamentMainActivity.this);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sets the game list info for a world wide tournament.
     */
    @Override
    public void initializeGameInfofromWWFragment(int index) {
        // Used by the world wide screen before it opens a game list; the template id is left
        // empty.
        gameListInfo = new GameListInfo(
                GameListModes.WORLD_WIDE_MODE, index, "");

    }

    /**
     * Handling incoming request from the invite un\app users fragment to invite
     * friends via facebook dialog.
     */
    @Override
    public void inviteFriendsBtnIsPressedOnGeneralInviteUnAppFriends(
            String idStringForWebDialog, boolean inviteAll, int amountOfFriendsPicked) {
        // Back first closes the invite screen; the flag below sends the Facebook result to the
        // money path.
        onBackPressed();
        inviteFriendsFromCreateTournamnet = false;

        this.inviteAll = inviteAll;
        connector.getFbUtility().inviteFreinds(connector.getSession(),
                this, res.getString(R.string.you_must_check_it_out), res.getString(R.string.invitation_to_join_gallemex),
                idStringForWebDialog);

    }

    /**
     * Opens the position table of the last stage from the results screen
     */
    @Override
    public void positionTableIsPressedOnResultFragment() {
        // The last stage number equals the stage count, for example 4 stages opens stage 4.
        addPositionFragment(connector.getTournamnetData()
                .getTournamentStages().size());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only indexes and flags are saved; fragment and dialog references aren't, so after a
        // re-creation those fields start as null.
        outState.putInt("currentOptionActiveOnGallery", currentOptionActiveOnGallery);
        outState.putInt("indexOfInvitationGameListPressed", indexOfInvitationGameListPressed);
        outState.putInt("indexOfWorldWideGameListPressed", indexOfWorldWideGameListPressed);
        outState.putInt("indexOfChooseTemplateGameListPressed", indexOfChooseTemplateGameListPressed);
        outState.putInt("indexOfInvitationsJoin", indexOfInvitationsJoin);
        outState.putInt("createTournamentAttempts", createTournamentAttempts);
        outState.putInt("currentIndexOfTournamentPickedFromActive", currentIndexOfTournamentPickedFromActive);
        outState.putInt("LaststageDisplayedInBetFragment", LaststageDisplayedInBetFragment);
        // Stored under a Facebook id key, but it holds the GalleMex id.
        outState.putString("facebookIdOfPickedPositionTablePlayer", galleMexIdOfPickedPositionTablePlayer);
        outState.putBoolean("currentModeInActiveIsHistory", currentModeInActiveIsHistory);
        outState.putBoolean("iscurrentPickedTournamentExpert", iscurrentPickedTournamentExpert);
        outState.putBoolean("showHistory", showHistory);
        outState.putBoolean("inviteFriendsFromCreateTournamnet", inviteFriendsFromCreateTournamnet);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore state members from saved instance
        currentOptionActiveOnGallery = savedInstanceState.getInt("currentOptionActiveOnGallery");
        indexOfInvitationGameListPressed = savedInstanceState.getInt("indexOfInvitationGameListPressed");
        indexOfWorldWideGameListPressed = savedInstanceState.getInt("indexOfWorldWideGameListPressed");
        indexOfChooseTemplateGameListPressed = savedInstanceState.getInt("indexOfChooseTemplateGameListPressed");
        indexOfInvitationsJoin = savedInstanceState.getInt("indexOfInvitationsJoin");
        createTournamentAttempts = savedInstanceState.getInt("createTournamentAttempts");
        currentIndexOfTournamentPickedFromActive = savedInstanceState.getInt("currentIndexOfTournamentPickedFromActive");
        LaststageDisplayedInBetFragment = savedInstanceState.getInt("LaststageDisplayedInBetFragment");
        galleMexIdOfPickedPositionTablePlayer = savedInstanceState.getString("facebookIdOfPickedPositionTablePlayer");
        currentModeInActiveIsHistory = savedInstanceState.getBoolean("currentModeInActiveIsHistory");
        iscurrentPickedTournamentExpert = savedInstanceState.getBoolean("iscurrentPickedTournamentExpert");
        showHistory = savedInstanceState.getBoolean("showHistory");
        inviteFriendsFromCreateTournamnet = savedInstanceState.getBoolean("inviteFriendsFromCreateTournamnet");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SzApplication.activityPaused(true);
        Log.i("onPause", "TournamentActvity");
        // All connector callbacks are removed while paused; onResume registers them again.
        if (connector != null) {
            unregisterAll();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listeners before the activity is destroyed.
        unregisterAll();
        super.onDestroy();
    }

    private void unregisterAll() {

        // Each call pairs with a registration done in registerForListeners or elsewhere in this
        // class.
        if (connector != null) {

            connector.stopListenToonAvailiableTemplatesDownLoadCompleted();
            connector.stopListenToOnGameListForInvitationsAreReady();
            connector.stopListeningToonCreateTournamentResponseRecived();
            connector.stopListeningToOnTournamentDataIsReady();
            connector.stopListeningToOnSubmitTourGambleResponse();
            connector.stopListeningToOnFriendGambleGamesAreReay();
            connector.stopListeningToOnAddFriendsTorResponse();
            connector.stopListentToLoginActivityListenrs();
            connector.stopListenToonNotificationReady();
            connector.stopListeneingToOnMoneyDialogIsReady();
            connector.stopListeningToOnNotificationPicReady();
            connector.stopListeningToonActiveListIsReady();
            connector.unregisterDownloadPicListener();
            connector.unregisterFatalErrorListener();
            connector.stopListeningToNewNotificationReceived();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        SzApplication.activityResumed(true);
        // Closes at most one open dialog, as its checks form an else-if chain.
        checkIfADialogIsRunning();
        Log.i("onResume", "TournamentActvity");
        // With a connector, it is fetched again, listeners are registered, the token is checked
        // and a pending push is handled. Without one, the restart flag is set so data callbacks
        // wait for connectorRestartComplete.
        if (connector != null ) {
            connector = Connector.getConnector(this);
            registerForListeners();
            connector.checkToken();
            handleIfComingFromPushNotification();
        } else {
            connector = Connector.getConnector(this);
            isConnectorRestarting = true;
            registerForListeners();
        }

        // Activates Facebook app event logging each time the activity resumes.
        AppEventsLogger.activateApp(this);
    }

    @Override
    public void connectorRestartComplete() {
        // Performs the setup skipped while restarting, then handles any pending push, then closes
        // the restart dialog and clears the flag.
        setTournamnetFlagInConnector();
        init();
        handleIfComingFromPushNotification();
        if (restartDialog != null) {
            restartDialog.dismiss();
        }
        isConnectorRestarting = false;

    }

    /**
     * React to datareceived from connector
     */
    @Override
    public void notificationsAreReady() {
        // With notifications, the counter shows the unseen count; with none, the bubble and
        // counter are hidden.
        if (connector.getAllNotifications() != null
                && connector.getAllNotifications().size() > 0) {
            notification_counter_tv.setText(connector.getAmountOfUnSeenNtf()
                    + "");
            if (notification_fragment != null
                    && notification_fragment.isVisible()) {
                notification_fragment.initialize();
            }

        } else {
            notification_buble_iv.setVisibility(View.INVISIBLE);
            notification_counter_tv.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void notEnoughMoneyInWorldWide() {
        showNotEnoughMoneyDlg();

    }

    @Override
    public void notEnoughMoneyCreateTour() {
        showNotEnoughMoneyDlg();

    }

    @Override
    public void ConnectorBeginRestart() {
        showRestartingDialog();

    }

    @Override
    public void moneyDialogIsReady(int money) {
        // Adds the money to the local bank (a refusal, -1 or -2, adds nothing), then shows the
        // bonus dialog unless friends are being added to a tournament.
        connector.getUserInfo().setBank(connector.getUserInfo().getBank() + Math.max(money, 0));
        if (generalMenuFragment != null)
            generalMenuFragment.updateUserBank();
        if (make_it_your_own_fragment != null
                && make_it_your_own_fragment.isVisible()) {
            // The create form's jackpot field is set to the received amount when that screen is
            // visible.
            make_it_your_own_fragment.setJeckpotEditText(money + "");
        }
        if (!addFriendsToTournamentFlag) {
            // The amount goes through Utils.addComasToNumber before the bonus dialog compares it
            // with "-1" and "-2".
            showBonusDialog(Utils.addComasToNumber(money + ""));
        }

    }

    @Override
    public void notificationPicReady(int index, Bitmap pic) {
        // Pictures for notification rows are passed on only while the list is visible.
        if (notification_fragment != null
                && notification_fragment.isVisible()) {
            notification_fragment.updateAdapter(pic, index);
        }

    }

    @Override
    public void notificationsIsPressed(NotificationEnum ntfType,
                                       Notification ntf, int position) {
        // Status "5" is sent to the server and set on the local entry at the same position, so the
        // list shows the change at once.
        connector.UpdateNotificationStatus(ntf.getNotificationID(),
                "5");
        connector.getAllNotifications().get(position)
                .setNotificationStatus("5");

        // false marks the press as coming from the in-app list, not a push.
        notificationSwitcher(ntf, false);

    }

    public void setAllOptionsToFalse() {
        // Clears the chosen flag on all six entries.
        for (int i = 0; i < options.length; i++) {
            options[i].setChosen(false);
        }
    }

    // Selects entry 0 in the header without loading a screen.
    public void changeToActiveMode() {
        setAllOptionsToFalse();
        lastOptionPicked = options[0];
        lastOptionPicked.setChosen(true);
        galleryChoices.add(0);
        currentOptionActiveOnGallery = 0;
        gallery.setSelection(0);
        adapter.notifyDataSetChanged();
        showHeadLine(true);

    }

    public void changeToStatisticsMode() {
        // Selects entry 5 and loads the statistics screen.
        setAllOptionsToFalse();
        lastOptionPicked = options[5];
        lastOptionPicked.setChosen(true);
        galleryChoices.add(5);
        currentOptionActiveOnGallery = 5;
        addStatistics();
        gallery.setSelection(5);
        adapter.notifyDataSetChanged();
        showHeadLine(true);
    }

    // reloadInvitations needs invitation_fragment, which addInvitationsFragment creates just
    // before; the list opens at row 0.
    public void changeToInvitationMode(boolean comingFromPush) {
        galleryChoices.add(2);
        if (lastOptionPicked != null) {
            lastOptionPicked.setChosen(false);
        }
        options[2].setChosen(true);
        lastOptionPicked = options[2];
        adapter.notifyDataSetChanged();
        joiningFromCreate = false;
        currentOptionActiveOnGallery = 2;
        addInvitationsFragment(comingFromPush, 0);
        gallery.setSelection(2);
        invitation_fragment.reloadInvitations();
        showHeadLine(true);

    }

    private void changeToWorldWide() {
        // performItemClick runs the gallery listener for position 3, the same path as a tap, then
        // setSelection moves the header to it.
        gallery.performItemClick(gallery, 3, gallery
                .getItemIdAtPosition(3));
        gallery.setSelection(3);
        showHeadLine(true);
    }

    private void changeToHistory() {
        // Same path as a tap on position 4.
        gallery.performItemClick(gallery, 4, gallery
                .getItemIdAtPosition(4));
        gallery.setSelection(4);
        showHeadLine(true);

    }

    private void changeToCreate() {
        // Same path as a tap on position 1.
        gallery.performItemClick(gallery, 1, gallery
                .getItemIdAtPosition(1));
        gallery.setSelection(1);
        showHeadLine(true);

    }

    @Override
    public void userDeletedAllOfHisNotifications() {
        updateNtfBubbleActionBar();

    }

    public void updateNtfBubbleActionBar() {
        // With unseen notifications only the text changes; visibility stays as it was.
        if (connector.getAllNotifications() != null
                && connector.getAllNotifications().size() > 0 && connector.getAmountOfUnSeenNtf() > 0) {
            notification_counter_tv.setText(connector.getAmountOfUnSeenNtf()
                    + "");
        } else {
            notification_buble_iv.setVisibility(View.INVISIBLE);
            notification_counter_tv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void previousButtonIsPressedOnResult() {

        // Passes -1 to the pager, the same kind of offset nextOrPrvBtnIsPressedOnBetFragment
        // passes.
        if (viewPagerFragment != null) {
            viewPagerFragment.setPage(-1);
        }
    }

    @Override
    public void drawerIsTouchedOnBetBasicContactView(int Action) {
        Log.i("Drawer is Touched", "TRUE");
        reactToDrawerActions(Action);
    }

    @Override
    public void drawerIsBeingTouchedOnExpertBetContactView(int event) {
        Log.i("Drawer is Touched", "TRUE");
        reactToDrawerActions(event);
    }

    public void reactToDrawerActions(int event) {
        // Touch events from the bet rows are forwarded to the pager only while it is visible.
        if (viewPagerFragment != null && viewPagerFragment.isVisible()) {
            viewPagerFragment.lockViewPagerIfNeeded(event);
        }
    }


    public void moveToWinnersScreenNotification(Notification ntf) {

        // Needs a non-empty stage. With history loaded, the tournament is requested as history
        // ("F") at its position in that list; otherwise the notification is stored, history is
        // downloaded and historyListDownloaded continues.
        if (ntf != null && ntf.getTourCurrentStage() != null && !ntf.getTourCurrentStage().equals("")) {
            if (connector.getHistoryList() != null && connector.getHistoryList().size() > 0) {
                showLoadingWinnersDialog();
                connector.GetTournamentByTourId(ntf.getTournamentId(), Integer.parseInt(ntf.getTourCurrentStage()), ntf.getTournamentType(), "F",
                        connector.getPositionOfThisHistoryTour(ntf.getTournamentId()));
            } else {
                this.ntf = ntf;
                showRedirectingDialog();
                connector.registerToonHistoryListIsDownloaded(this);
                connector.getTournamentHistory(0);
            }
        }

    }

    public void moveToGambleScreenNotification(Notification ntf) {
        // Always reloads the active list; activeAndPendingTournamentsAreReady then finds ntf set
        // and opens its tournament.
        showRedirectingDialog();
        this.ntf = ntf;
        connector.registerForActiveTournamentListener(this);
        connector.getActiveTournaments(0);
    }

    public void startActiveBetsHistory(Notification ntf) {
        // The slip flag is stored in the connector before the activity starts, with true for
        // history; Coming_from is 1.
        Intent intent7 = new Intent(TournamentMainActivity.this, ActiveBetsActivity.class);
        intent7.putExtra("Coming_from", 1);
        connector.setActiveBetFlag(new ActiveBetsFlags(ntf.getSlipId(), true));
        startActivity(intent7);
        overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim);
    }

    public void startActiveBetsPending(Notification ntf) {
        Intent intent7 = new Intent(TournamentMainActivity.this, ActiveBetsActivity.class);
        intent7.putExtra("Coming_from", 1);
        // Same as startActiveBetsHistory with the flag false, for pending slips.
        connector.setActiveBetFlag(new ActiveBetsFlags(ntf.getSlipId(), false));
        startActivity(intent7);
        overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim);
    }

    @Override
    public void joinTournamentInvitationFromGameList() {
        // Shown while the tournament joined from the game list loads.
        showLoadingBetDialog();

    }

    @Override
    public void activeAndPendingTournamentsAreReady() {
        if (!isConnectorRestarting) {
            // ntf null means the list was requested after creating a tournament.
            if (ntf == null) {
                joiningFromCreate = true;
                int positionInUnit = connector.getIndexOfGivenTourFromUnitList(connector.getCreateTourId());
                // -1 means the created tournament isn't in the list, so the loading dialog closes
                // and the create screen returns.
                if (positionInUnit != -1) {
                    TournamentInfo info = connector.getUnitActiveList().get(positionInUnit);
                    connector.GetTournamentByTourId(info.getM_tournamentId(), info.getM_currentStage(),
                            info.getM_tournamentType(), "A", positionInUnit);
                    // Listening stops once the tournament is found, so later active list loads
                    // don't run this path again.
                    connector.stopListeningToonActiveListIsReady();
                } else {
                    if (loadingBetDialog != null && loadingBetDialog.isShowing())
                        loadingBetDialog.dismiss();
                    addCreateFragment();
                }
            } else {

                if (redirectingDlg != null && redirectingDlg.isShowing())
                    redirectingDlg.dismiss();
                // The stage comes from the notification as a string and is parsed; ntf is cleared
                // after the request.
                connector.GetTournamentByTourId(ntf.getTournamentId(), Integer.parseInt(ntf.getTourCurrentStage()), ntf.getTournamentType(), "A",
                        connector.getPositionOfThisUnitListTour(ntf.getTournamentId()));
                ntf = null;
                showLoadingBetDialog();


            }
        }
    }


    public void setTournamnetFlagInConnector() {
        // Clears the connector's flag that marks a tournament opened from a notification.
        if (connector != null && connector.isSetTournamentFlagViaNoti()) {
            connector.setSetTournamentFlagViaNoti(false);
        }
    }

    @Override
    public void fatalServerErrorOnConnector() {
        // Dismisses only the first showing dialog in this order; the fatal error dialog is shown
        // only when there is no active Facebook session.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        } else if (submitingGambleDialog != null && submitingGambleDialog.isShowing()) {
            submitingGambleDialog.dismiss();
        } else if (loadingBetDialog != null && loadingBetDialog.isShowing()) {
            loadingBetDialog.dismiss();
        } else if (restartDialog != null && restartDialog.isShowing()) {
            restartDialog.dismiss();
        } else if (bonusDialog != null && bonusDialog.isShowing()) {
            bonusDialog.dismiss();
        } else if (joiningTournament != null && joiningTournament.isShowing()) {
            joiningTournament.dismiss();
        } else if (submitingTournamenetDlg != null && submitingTournamenetDlg.isShowing()) {

            submitingTournamenetDlg.dismiss();
        } else if (seeMyGamblesDlg != null && seeMyGamblesDlg.isShowing()) {

            seeMyGamblesDlg.dismiss();
        } else if (WorldWIdeDialog != null && WorldWIdeDialog.isShowing()) {

            WorldWIdeDialog.dismiss();
        } else if (gameListDialog != null && gameListDialog.isShowing()) {

            gameListDialog.dismiss();
        } else if (exitTournamentDlg != null && exitTournamentDlg.isShowing()) {

            exitTournamentDlg.dismiss();
        }

        if (Session.getActiveSession() == null) {
            showFatalErrorDialog();
        }

    }

    public void showFatalErrorDialog() {
        // Not cancelable: reconnect asks the connector to reconnect, exit goes to the home screen
        // and finishes.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(
                R.layout.tournament_ignor_invitations_dialog, null);
        TextView ignor_headline_tv = (TextView) layout
                .findViewById(R.id.ignor_headline_tv);
        ignor_headline_tv.setText(getString(R.string.we_are_sorry));
        TextView players_name_tv = (TextView) layout
                .findViewById(R.id.players_name_tv);
        players_name_tv.setText(getString(R.string.fatal_server_error));

        Button im_sure = (Button) layout.findViewById(R.id.ignore_btn_im_sure);

        im_sure.setText(getString(R.string.reconnect));
        im_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fatalErrorDlg.dismiss();
                if (connector != null) {
                    connector.reconnectApp(TournamentMainActivity.this);
                }
            }
        });

        Button cancel = (Button) layout.findViewById(R.id.ignore_btn_cancel);
        cancel.setText(getString(R.string.exit));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fatalErrorDlg.dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_enter_anim,
                        R.anim.activity_exit_anim);
                finish();

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(layout);
        fatalErrorDlg = builder.create();

        fatalErrorDlg.show();
    }


    public void setControllPanelTo(ControllPanelEnum which) {
        // The control panel is a fragment declared in the layout, found by its id.
        GeneralControlPanelFragment controlPanel = (GeneralControlPanelFragment) getSupportFragmentManager().
                findFragmentById(R.id.control_pannel_fragment);
        controlPanel.setOnlyOneResult(which);
        controlPanel.setAllButtons();
    }

    public void updateActionBarNotificationDisplay() {
        if (connector.getAllNotifications() != null && connector.getAllNotifications().size() > 0) {
            notification_buble_iv.setVisibility(View.VISIBLE);
            notification_counter_tv.setVisibility(View.VISIBLE);
            int counter = connector.getAmountOfUnSeenNtf();
            if (counter > 0) {
                // The count is capped for display: 98 shows "98", 99 and above show "99+".
                notification_counter_tv.setText(counter < 99 ? counter + "" : "99+");
            } else {
                notification_buble_iv.setVisibility(View.INVISIBLE);
                notification_counter_tv.setVisibility(View.INVISIBLE);
            }
        } else {
            notification_buble_iv.setVisibility(View.INVISIBLE);
            notification_counter_tv.setVisibility(View.INVISIBLE);
        }
    }

    public String getFacebookIdOfCurrentPickFromPosition() {
        // Returns the Facebook id of the first row whose GalleMex id matches, at any stage, or ""
        // when none matches.
        ArrayList<PositionTable> positions = connector.getTournamnetData().getPositionTableList();
        boolean found = false;
        String fbId = "";
        for (int i = 0; i < positions.size() && !found; i++) {
            if (galleMexIdOfPickedPositionTablePlayer
                    .equals(positions.get(i).getM_galleMexID())) {
                fbId = positions.get(i).getM_facebookId();
                found = true;
            }
        }
        return fbId;
    }


    public void checkIfADialogIsRunning() {
        // Closes at most one dialog, the first showing in this order.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        } else if (submitingGambleDialog != null && submitingGambleDialog.isShowing()) {
            submitingGambleDialog.dismiss();
        } else if (loadingBetDialog != null && loadingBetDialog.isShowing()) {
            loadingBetDialog.dismiss();
        } else if (loadingBetDialog != null && loadingBetDialog.isShowing()) {
            loadingBetDialog.dismiss();
        } else if (bonusDialog != null && bonusDialog.isShowing()) {
            bonusDialog.dismiss();
        } else if (joiningTournament != null && joiningTournament.isShowing()) {
            joiningTournament.dismiss();
        } else if (submitingTournamenetDlg != null && submitingTournamenetDlg.isShowing()) {
            submitingTournamenetDlg.dismiss();
        } else if (seeMyGamblesDlg != null && seeMyGamblesDlg.isShowing()) {
            seeMyGamblesDlg.dismiss();
        }
    }

    public void dismissRedirectingDialogIfNeeded() {
        if (redirectingDlg != null && redirectingDlg.isShowing())
            redirectingDlg.dismiss();
    }

    public void removeNotificationFragment() {
        // Removes the notification list only if it is added.
        if (notification_fragment != null && notification_fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(notification_fragment).commit();
        }
    }

    public void removeActiveTopFriendsFragmentIfNeeded() {

        // Removes only the active friends list, not the top players list.
        if (generalActivePlayersFragment != null && generalActivePlayersFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(generalActivePlayersFragment).commit();
        }
    }

    private void setActivePlayerEnum(ActivePlayersEnum newActiveState) {

        // In every case the flag ends equal to newActiveState.
        if (activePlayerFlag == ActivePlayersEnum.NONE ||
                activePlayerFlag != newActiveState) {
            activePlayerFlag = newActiveState;
        }
    }


    @Override
    public void ActivePlayersAttached() {
        hideHeadline();
    }

    private void notificationSwitcher(Notification ntf, boolean comingFromPush) {

        // Types that aren't digits are ignored; the number is mapped through
        // NotificationEnum.getNtfEnum.
        if (TextUtils.isDigitsOnly(ntf.getNotificationAppType())) {
            NotificationEnum ntfType = NotificationEnum.getNtfEnum(Integer
                    .parseInt(ntf.getNotificationAppType()));
            // The analytics label tells push presses from in-app presses.
            if (comingFromPush) {
                connector.sendGoogleAnalyticsEventSimple("PUSH NOTIFICATION PRESSED", ntfType.toString());
            } else {
                connector.sendGoogleAnalyticsEventSimple("NOTIFICATION PRESSED", ntfType.toString());
            }
            // New invitations and pokes open the invitations list; stage, acceptance and rejection
            // types reload the active list; win, place and loss types open the winners; slip
            // results open ActiveBetsActivity; world wide types open the global list; template and
            // all-rejected types open create; a trivia record opens BetsActivty on trivia.
            switch (ntfType) {
                case NEW_INVITATION:
                    changeToInvitationMode(comingFromPush);
                    break;
                case NEXT_STAGE_OPEN_TO_BET:
                    moveToGambleScreenNotification(ntf);
                    break;
                case STAGE_IS_OVER_YOU_LOST_OR_WON_FIRST:
                    moveToGambleScreenNotification(ntf);
                    break;
                case FRIEND_ACCEPTED_INVITATION:
                    moveToGambleScreenNotification(ntf);
                    break;
                case YOU_ARE_THE_WINNER:
                    moveToWinnersScreenNotification(ntf);
                    break;
                case YOU_ARE_IN_SECOND_PLACE:
                    moveToWinnersScreenNotification(ntf);
                    break;
                case YOU_ARE_IN_THIRD_PLACE:
                    moveToWinnersScreenNotification(ntf);
                    break;
                case YOU_LOST_IN_TOURNAMENT: //LOST AN ENTIRE TOURNAMENT
                    moveToWinnersScreenNotification(ntf);
                    break;
                case YOUR_SLIP_WON:
                    startActiveBetsHistory(ntf);
                    break;
                case YOUR_SLIP_LOST:
                    startActiveBetsHistory(ntf);
                    break;
                case YOU_WON_SINGLE_BETTING:
                    // Pending view when the slip is still among the active bets, otherwise
                    // history.
                    if (connector.checkIfThisSlipExistInActiveBets(ntf.getSlipId()))
                        startActiveBetsPending(ntf);
                    else startActiveBetsHistory(ntf);
                    break;
                case YOU_LOST_IN_SINGLE_BETTING:
                    if (connector.checkIfThisSlipExistInActiveBets(ntf.getSlipId()))
                        startActiveBetsPending(ntf);
                    else startActiveBetsHistory(ntf);
                    break;
                case NEW_WORLD_WIDE_TOUR:
                    changeToWorldWide();
                    break;
                case NEW_TOURNAMENT_TEMPLATE:
                    changeToCreate();
                    break;
                case YOU_WON_IN_MULTI_BET:
                    startActiveBetsPending(ntf);
                    break;
                case YOU_BREAK_TRIVIA_RECORD:
                    Intent intent4 = new Intent(this, BetsActivty.class);
                    intent4.putExtra("open_trive", true);
                    startActivity(intent4);
                    overridePendingTransition(R.anim.activity_enter_anim,
                            R.anim.activity_exit_anim);
                    finish();
                    break;
                case YOU_HAVE_BEEN_POKED:
                    changeToInvitationMode(comingFromPush);
                    break;
                case FRIEND_INVITE_YOU_TO_WORLD_WIDE:
                    changeToWorldWide();
                    break;
                case FRIEND_REJECTED_YOUR_INVITATION:
                    moveToGambleScreenNotification(ntf);
                    break;
                case ALL_USERS_REJECTED_YOUR_INVITATION:
                    changeToCreate();
                    break;
                default:
                    break;
            }
        }
    }

    private void setDialogDismisser(Dialog dlg) {
        // The dismisser isn't stored; its listener closes the dialog only if it is still showing,
        // so dialogs closed earlier are left alone.
        DialogDismisser dlgDismisser = new DialogDismisser(dlg, DIALOG_DISSMIS_TIME);
        dlgDismisser.setonDialogDismissListener(new DialogDismisser.dialogNeedsToBeDismissed() {

            @Override
            public void DissmmisThisDialog(Dialog dlg) {
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
            }
        });
    }

    private void intializeClassMembers() {
        // The connector comes first, since init and the restart check in onCreate use it.
        connector = Connector.getConnector(this);
        connector.releaseLastActivityReference(this);
        activePlayerFlag = ActivePlayersEnum.NONE;
        // Empty here so createTournamnetPressed can append to it.
        invitedFriends = new ArrayList<FBFriend>();
        res = getResources();
        handler = new Handler();
        // Stored here and again in init, so popups have a root even before init runs.
        root = getWindow().getDecorView();
    }

    private void getCurrentFlagFromConnector() {
        // true only for TournamentFlag.HISTORY.
        showHistory = connector.getTournamentFlag() == TournamentFlag.HISTORY ? true : false;
    }

    private void handleGalleryPress() {
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // Every pick is appended, including repeats and picks made through
                // performItemClick.
                galleryChoices.add(position);
                if (lastOptionPicked != null) {
                    lastOptionPicked.setChosen(false);
                }
                // The position indexes options, so it must be 0 to 5.
                options[position].setChosen(true);
                lastOptionPicked = options[position];
                adapter.notifyDataSetChanged();
                // Cleared so back from a tournament opened later pops normally instead of going to
                // create.
                joiningFromCreate = false;

                switch (position) {
                    case 0:
                        currentOptionActiveOnGallery = 0;
                        addActiveFragment(0, false);
                        showHeadLine(true);
                        connector.sendGoogleAnalyticsEvent(TournamentMainActivity.this,AnaliticsEvents.TOURNAMENT_ACTIVE_BTN);
                        break;
                    case 1:
                        // Cleared so a new create starts with an empty name and amount.
                        m_tournamentAMount = null;
                        m_tournamentName = null;
                        currentOptionActiveOnGallery = 1;
                        showCreateFragment();
                        connector.sendGoogleAnalyticsEvent(TournamentMainActivity.this,AnaliticsEvents.TOURNAMENT_CREATE_BTN);
                        break;
                    case 2:
                        currentOptionActiveOnGallery = 2;
                        addInvitationsFragment(false, 0);
                        showHeadLine(true);
                        connector.sendGoogleAnalyticsEvent(TournamentMainActivity.this,AnaliticsEvents.TOURNAMENT_INVITATIONS_BTN);
                        break;
                    case 3:
                        currentOptionActiveOnGallery = 3;
                        connector.registerToWorldWide(TournamentMainActivity.this);
                        // Already downloaded tournaments are copied right away; otherwise
                        // worldWideParsingIsCompleted fills them.
                        if (connector.isWorldWideTournamnetHasAlreadyBennDownloaded()) {
                            worldWideTours = connector.getWorldTournaments();
                        }
                        addWorldWideTournamnetFragment(0);
                        showHeadLine(true);
                        connector.sendGoogleAnalyticsEvent(TournamentMainActivity.this,AnaliticsEvents.TOURNAMENT_WORLD_WIDE_BTN);
                        break;
                    case 4:
                        currentOptionActiveOnGallery = 1;
                        // The history picture download restarts from index 0.
                        connector.setHistoryPicDownloadCompleted(false);
                        connector.setIndexOftournamentHistory(0);
                        connector.getIndexManager().setCurrentIndexHistoryPics(0);
                        addActiveFragment(0, true);
                        showHeadLine(true);
                        connector.sendGoogleAnalyticsEvent(TournamentMainActivity.this,AnaliticsEvents.TOURNAMENT_HISTORY_BTN);
                        break;
                    case 5:
                        changeToStatisticsMode();
                        connector.sendGoogleAnalyticsEvent(TournamentMainActivity.this,AnaliticsEvents.TOURNAMENT_STATISTICS_BTN);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void setGalleryByTournamnetFlagInConnector() {
        // Skipped while a push notification waits, since handleIfComingFromPushNotification
        // chooses the screen in that case. Flags map to positions: ACTIVE 0, CREATE 1, INVITATIONS
        // 2, WORLD_WIDE 3, HISTORY 4.
        if (connector.getPushNotification() == null) {
            switch (connector.getTournamentFlag()) {
                case ACTIVE:
                    addActiveFragment(0, false);
                    gallery.setSelection(0);
                    break;
                case INVITATIONS:
                    addInvitationsFragment(false, 0);
                    gallery.setSelection(2);
                    break;
                case HISTORY:
                    addActiveFragment(0, true);
                    gallery.setSelection(4);
                    break;
                case CREATE:
                    addCreateFragment();
                    gallery.setSelection(1);
                    break;
                case WORLD_WIDE:
                    addWorldWideTournamnetFragment(0);
                    gallery.setSelection(3);
                    break;
                default:
                    break;
            }
        }

    }

    public void pressGalleryByTournamentFlag() {
        // Same flag to position mapping, but through performItemClick, so the gallery listener's
        // full handling runs.
        switch (connector.getTournamentFlag()) {
            case ACTIVE:
                gallery.performItemClick(gallery, 0, gallery
                        .getItemIdAtPosition(0));
                break;
            case INVITATIONS:
                gallery.performItemClick(gallery, 2, gallery
                        .getItemIdAtPosition(2));
                break;
            case HISTORY:
                gallery.performItemClick(gallery, 4, gallery
                        .getItemIdAtPosition(4));
                break;
            case CREATE:
                gallery.performItemClick(gallery, 1, gallery
                        .getItemIdAtPosition(1));
                break;
            case WORLD_WIDE:
                gallery.performItemClick(gallery, 3, gallery
                        .getItemIdAtPosition(3));
                break;
            default:
                break;
        }
    }

    private void dismissRestartDialogIfNeeded() {
        // Closes the restart dialog only when the connector reports no restart.
        if (!connector.isRESTART() && restartDialog != null
                && restartDialog.isShowing()) {
            restartDialog.dismiss();
        }
    }

    /**
     * Check if app comes from notification center
     */
    private void handleIfComingFromNotification() {

        // Consumed once: the connector's entry is cleared after routing.
        if (connector.getTourFromNotification() != null) {
            showRedirectingDialog();
            TournamentFromNotification info = connector.getTourFromNotification();
            if (info.isOpenWinners()) {
                moveToWinnersScreenNotification(info.getNotification());
            } else {
                moveToGambleScreenNotification(info.getNotification());
            }
            connector.setTourFromNotification(null);
        }
    }

    /**
     * in app comes from push notification
     */
    private void handleIfComingFromPushNotification() {

        if (connector != null && connector.getPushNotification() != null) {
            // options null means init hasn't run, for example after a restart; init runs and the
            // retry then finds options set, so it recurses at most once.
            if (options == null) {
                init();
                handleIfComingFromPushNotification();
            } else {
                notificationSwitcher(connector.getPushNotification(), true);
                // The push flag makes the next back rebuild the gallery, and the pending push is
                // cleared so it is routed once.
                connector.setComingFromPushNotification(true);
                connector.setPushNotification(null);
            }
        }
    }


    private void initializeGallery() {
        // Rebuilt from scratch on each call. The connector's flag picks the chosen entry and is
        // appended to galleryChoices, and a new adapter replaces the old one.
        options = new Options[6];
        options[0] = new Options(false, res   .getString(R.string.active), 0);
        options[1] = new Options(false, res   .getString(R.string.create), 1);
        options[2] = new Options(false, res   .getString(R.string.invitations), 2);
        options[3] = new Options(false, res   .getString(R.string.global), 3);
        options[4] = new Options(false, res   .getString(R.string.history), 4);
        options[5] = new Options(false, res   .getString(R.string.statistics), 5);

        switch (connector.getTournamentFlag()) {
            case ACTIVE:
                lastOptionPicked = options[0];
                lastOptionPicked.setChosen(true);
                galleryChoices.add(0);
                currentOptionActiveOnGallery = 0;
                break;
            case INVITATIONS:
                lastOptionPicked = options[2];
                lastOptionPicked.setChosen(true);
                galleryChoices.add(2);
                currentOptionActiveOnGallery = 2;
                break;
            case HISTORY:
                lastOptionPicked = options[4];
                lastOptionPicked.setChosen(true);
                galleryChoices.add(4);
                currentOptionActiveOnGallery = 4;
                break;
            case CREATE:
                lastOptionPicked = options[1];
                lastOptionPicked.setChosen(true);
                galleryChoices.add(1);
                currentOptionActiveOnGallery = 1;
                break;
            case WORLD_WIDE:
                lastOptionPicked = options[3];

                lastOptionPicked.setChosen(true);
                galleryChoices.add(3);
                currentOptionActiveOnGallery = 3;
                break;
            default:
                break;

        }
        adapter = new OptionGalleryAdapter(this, options);
        gallery.setAdapter(adapter);
    }

    private void initializeMembers() {
        // Must exist before initializeGallery, which appends to it.
        galleryChoices = new ArrayList<Integer>();
        generalMenuFragment = (GeneralMenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
        // The menu fragment is declared in the layout and found by id.
        generalMenuFragment.resetUserInfo();
        infoToSubmitToServer = new CreateTournamnetInfo();
        // The user's GalleMex id goes into the create request up front.
        infoToSubmitToServer.setGalleMexId(connector.getUserInfo()
                .getGallemexId());
        gallery = (Gallery) findViewById(R.id.tournaments_options_gallery);
        under_gallery_line = findViewById(R.id.under_gallery_line);
        green_triangle = (ImageView) findViewById(R.id.green_triangle_);
        tournament_line1 = findViewById(R.id.tournament_line1);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        gallery_container = (RelativeLayout) findViewById(R.id.tournament_gallery_container);
        // Read before handleIfComingFromNotification clears the connector's entry.
        dontShowDialogs_startedFromNotifications = connector.getTourFromNotification() != null ? true : false;
    }


    @Override
    public void historyListDownloaded() {

        // Continues moveToWinnersScreenNotification with the stored ntf, then clears it and stops
        // listening for history downloads.
        if (redirectingDlg != null && redirectingDlg.isShowing())
            redirectingDlg.dismiss();
        showLoadingWinnersDialog();
        connector.GetTournamentByTourId(ntf.getTournamentId(), Integer.parseInt(ntf.getTourCurrentStage()), ntf.getTournamentType(), "F",
                connector.getPositionOfThisHistoryTour(ntf.getTournamentId()));
        ntf = null;
        connector.unRegisterHistoryListIsDownloaded();

    }


    public void showExitDialog() {
        // Not cancelable. Exit sends the user to the home screen and then ends the process with
        // System.exit(0).
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.general_exit_dialog, null);

        Button exit_btn = (Button) layout.findViewById(R.id.exit_btn);
        exit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                System.exit(0);
            }
        });

        Button stay_btn = (Button) layout.findViewById(R.id.stay_btn);

        stay_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDlg.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(layout);
        exitDlg = builder.create();
        exitDlg.show();

    }

    private void callNotificationService() {
        // Notifications are requested only when the connector has none loaded yet.
        if (connector.getAllNotifications() == null) {
            connector.registerForNotificationListener(this);
            connector.getUserNotifications();

        }
    }

    /**
     * Dismisses the loading bet and game list dialogs if they are showing.
     */
    public void dissmissDialogsIfNeeded() {
        // Closes the loading bet and game list dialogs if showing.
        if (loadingBetDialog != null && loadingBetDialog.isShowing())
            loadingBetDialog.dismiss();
        if (gameListDialog != null && gameListDialog.isShowing())
            gameListDialog.dismiss();
    }

    /**
     * List of what cases I must show headline on backpressed of notification
     *
     * @return true if none of the listed fragments is visible
     */
    private boolean shouldIShowHeadLineAfterBackPressOnNotifications() {

        // Lists the screens that keep the headline hidden; any of them being visible keeps it
        // hidden after back from notifications.
        return (positionFragment == null || !positionFragment.isVisible())

                && (invite_friends_fragment == null || !invite_friends_fragment.isVisible())

                && (tournamentBetFragment == null || !tournamentBetFragment.isVisible())

                && (seeMyGamblesFragment == null || !seeMyGamblesFragment.isVisible())

                && (resultFragment == null || !resultFragment.isVisible())

                && (manyWinnersFragment == null || !manyWinnersFragment.isVisible())

                && (UnAppFriendsFragment == null || !UnAppFriendsFragment.isVisible())

                && (viewPagerFragment == null || !viewPagerFragment.isVisible())

                && (generalActivePlayersFragment == null || !generalActivePlayersFragment.isVisible());
    }

    private void animateEnvelope() {

        // Grows to 120% over 350 ms and plays twice, once plus one repeat, scaling from the view's
        // top-left corner since no pivot is given.
        ScaleAnimation scale = new ScaleAnimation(1, 1.2f, 1, 1.2f);
        scale.setDuration(350);
        scale.setRepeatCount(1);
        notification_btn.startAnimation(scale);

    }

    @Override
    public void newNtfRecived() {
        if (notification_fragment != null
                && notification_fragment.isVisible()) {
            notification_fragment.refreshNotificationList();
        }
        notification_buble_iv.setVisibility(View.VISIBLE);
        notification_counter_tv.setVisibility(View.VISIBLE);
        notification_counter_tv.setText(connector.getAmountOfUnSeenNtf() + "");
        animateEnvelope();
        // The sound is limited to one per 1000 ms using the time stored in the connector; two
        // notifications 400 ms apart play it only once.
        if ((System.currentTimeMillis() - connector
                .getIncomingNotiPlayedAt()) > 1000) {
            connector.setIncomingNotiPlayedAt(System.currentTimeMillis());
            Utils.playSound(this, SoundType.INCOMING_NOTIFICATION);
        }

    }

    private void setPushNotificationInConnectorIfExists() {
        // A notification passed in the launching intent is stored in the connector for later
        // routing.
        if (getIntent() != null
                && getIntent().getExtras() != null
                && getIntent().getExtras()
                .containsKey("notification_info")) {
            Notification pushNotification = (Notification) getIntent().getExtras()
                    .getParcelable("notification_info");
            connector.setPushNotification(pushNotification);
        }
    }

    public String getLanguageFromPrefs() {
        // Default "en_US" when no language is saved.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return sharedpreferences.getString("lang", "en_US");
    }

    /**
     * Applies the language saved in the prefs to the resources,
     * falling back to en_US.
     */

    private void setResoucesByLocale() {
        try {
            // Expects "language_COUNTRY", for example "es_MX" gives Locale("es", "MX"). A value
            // without "_" fails on lang[1], and the catch then applies en_US. It runs before
            // setContentView so the layout is inflated in this locale.
            String[] lang = getLanguageFromPrefs().split("_");
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = new Locale(lang[0], lang[1]);
            res.updateConfiguration(conf, dm);
        } catch (Exception e) {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = new Locale("en", "US");
            res.updateConfiguration(conf, dm);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // For an activity already running, the push is routed at once and the connector's pending
        // push is cleared, so the handler in onResume finds nothing left to route.
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null &&
                intent.getExtras().containsKey("notification_info")) {
            Notification pushNotification = (Notification) intent.getExtras().getParcelable("notification_info");
            connector.setPushNotification(null);
            notificationSwitcher(pushNotification, true);
        }
    }


}
