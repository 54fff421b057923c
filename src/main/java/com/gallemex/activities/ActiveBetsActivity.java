/*
 * Shows the signed-in user's betting slips in a paging view, with a three-tab gallery for pending
 * slips, slip history and statistics. The screen is also a hub for the side drawer, the custom
 * action bar, notifications and several overlay fragments. Slip and history data come from the
 * shared Connector singleton: the activity asks it to download data and then rebuilds its pager in
 * the Connector's callbacks, such as onDownloadCompleted and historyIsReadyInConnector. Connector
 * listeners are registered in init and onResume and dropped in onPause and onDestroy, so callbacks
 * only arrive while the screen is in the foreground. An ActiveBetsFlags value taken from the
 * Connector, or built from a tapped notification, makes the pager open on one given slip; it is
 * cleared once used.
 */
package com.gallemex.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MyViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.gallemex.constants.Constants;
import com.gallemex.R;
import com.gallemex.adapters.GamblesAdapter;
import com.gallemex.adapters.MyPageAdapter;
import com.gallemex.adapters.OptionGalleryAdapter;
import com.gallemex.app.SzApplication;
import com.gallemex.classes.ActiveBetsFlags;
import com.gallemex.classes.DialogDismisser;
import com.gallemex.classes.DialogDismisser.dialogNeedsToBeDismissed;
import com.gallemex.classes.ExceptionHandler;
import com.gallemex.classes.Notification;
import com.gallemex.classes.Options;
import com.gallemex.classes.SlipInfo;
import com.gallemex.classes.TournamentFromNotification;
import com.gallemex.enums.ActivePlayersEnum;
import com.gallemex.enums.AnaliticsEvents;
import com.gallemex.enums.ComingSoonEnum;
import com.gallemex.enums.ControllPanelEnum;
import com.gallemex.enums.NotificationEnum;
import com.gallemex.enums.SoundType;
import com.gallemex.enums.TournamentFlag;
import com.gallemex.fragments.BettingActiveBetsContentFragment;
import com.gallemex.fragments.BettingStatisticsFragment;
import com.gallemex.fragments.Coming_soon_fragment;
import com.gallemex.fragments.FeedBackFragment;
import com.gallemex.fragments.GeneralActivePlayersFragment;
import com.gallemex.fragments.GeneralControlPanelFragment;
import com.gallemex.fragments.GeneralInviteUnAppFriendsFragment;
import com.gallemex.fragments.GeneralMenuFragment;
import com.gallemex.fragments.General_Notification_fragment;
import com.gallemex.fragments.SettingsFragment;
import com.gallemex.network.Connector;
import com.gallemex.utils.FBUtilities;
import com.gallemex.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActiveBetsActivity extends FragmentActivity implements
GeneralMenuFragment.onMenuButtonClickedListener, GeneralControlPanelFragment.onControlPanelButtonPress,
Connector.onCompletedDownlaodingSlips, BettingActiveBetsContentFragment.onNextButtonPressed,
BettingActiveBetsContentFragment.onPrevButtonIsPressed, GamblesAdapter.onUserTouchingTheSlidingDrawer,
GeneralInviteUnAppFriendsFragment.onInviteFriendsBtnIsPressed, Connector.onConnectorRestartComplete,
Connector.onNotificationReady, Connector.onBeginRestart, FBUtilities.onIdListOfInvitedIsReady,
Connector.onMoneyDialogIsReady, Connector.onNotificationPicReady, General_Notification_fragment.onNotificationIsPressed,
General_Notification_fragment.OnuserDeletedAllOfHisNotifications, Connector.onFatalServerError,
GeneralActivePlayersFragment.onActivePlayersAttached, Connector.onHistoryIsReadyInConnector,
Connector.onActiveListIsReady, Connector.onHistoryListIsDownloaded,
Connector.onNewNotificationReceived {

	/**
	 * Auto-dismiss delay in milliseconds for the bonus and redirecting dialogs, applied through
	 * setDialogDismisser.
	 */
	private static final long DIALOG_DISSMIS_TIME = 6000;
	private OptionGalleryAdapter adapter;
	/**
	 * Cached page fragments, one per slip, built lazily by getFragments and reused while they are
	 * non-empty.
	 */
	private List<Fragment> pendingFragmentsList, historyFragmentList;
	private MyViewPager CustomPager;
	private MyPageAdapter pageAdapter;
	/**
	 * Focusable popup shown while slips or history are loading; dismissed by onDownloadCompleted
	 * or historyIsReadyInConnector.
	 */
	private PopupWindow LoadingSlipsDialog;
	private GeneralMenuFragment generalMenuFragment;
	private GeneralActivePlayersFragment generalActivePlayersFragment;
	private BettingStatisticsFragment bettingStatisticsFragment;
	private General_Notification_fragment notification_fragment;
	private GeneralInviteUnAppFriendsFragment UnAppFriendsFragment;
	private FeedBackFragment feedbackFragment;
	private SettingsFragment setting_fragment;
	private Coming_soon_fragment coming_soon_fragment;
	private DrawerLayout mDrawerLayout;
	private ImageButton notification_btn, live_result_btn, menu;
	private ImageView notification_buble_iv;
	private TextView notification_counter_tv;
	private View top_green_line;
	/**
	 * Read from the "Coming_from" intent extra in init; onBackPressed uses it to choose the screen
	 * to return to (0 or 2 go to BetsActivty, 1 to TournamentMainActivity, others do nothing).
	 */
	private int coming_from = 0;
	/**
	 * current_mode mirrors the selected gallery tab: 0 pending, 1 history, 2 statistics.
	 * historyIsReadyInConnector only rebuilds the pager when it is 1.
	 */
	private int counterStateAtBetsActivity, current_mode;
	/**
	 * Three gallery entries in tab order (pending, history, statistics). Exactly one is marked
	 * chosen, and lastOptionPicked points at it.
	 */
	private Options[] options;
	private TextView active_bets_message;
	private Options lastOptionPicked;
	private ArrayList<SlipInfo> allActiveSlips, allSlipsHistory;
	/**
	 * historyDownloadCompleted is set once history slips are known to be loaded.
	 * showingStatisticsFragment makes onStop finish the activity. isSelectedAll is held between
	 * the invite request and idListOfInvitedFriendsIsReady.
	 */
	private boolean historyDownloadCompleted,
	notificationFragmentIsShowing, showingStatisticsFragment,
	isSelectedAll;
	private Dialog bonusDialog;
	private RelativeLayout gallery_container;
	Gallery optionsGallery;
	private ImageView sz_logo_btn;
	private View root;
	private AlertDialog restartDialog, fatalErrorDlg, redirectingDlg;
	Resources res;
	/**
	 * Optional jump target naming a slip id and whether it lives in history. It is read from the
	 * Connector at creation and set again by slip notifications. showReleventSLipByFlagInfo
	 * consumes it and resets it to null.
	 */
	private ActiveBetsFlags flag;
	/**
	 * Notification whose tournament is waiting for data. startTournament* stores it, and
	 * activeAndPendingTournamentsAreReady or historyListDownloaded reads it.
	 */
	private Notification ntf;
	private ActivePlayersEnum activePlayerFlag;
	SharedPreferences sharedpreferences;
	/**
	 * isDownloadCompleted is set by onDownloadCompleted and reset in onPause, so after a pause
	 * init treats active slips as not yet delivered.
	 */
	boolean firstRun, newSlipIsPresent, isDownloadCompleted;
	private Connector connector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The crash handler is installed before anything else, so failures during the rest of
		// creation are routed through it.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
				Connector.getConnector(this), this));
		// Window features must be requested before setContentView. The overlay mode lets content
		// run under the action bar, which is why setTopMarginToActionBarSize later pushes the top
		// line down.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		// The saved language is applied before inflating the layout, so the inflated views and all
		// later getString calls resolve in that locale.
		setResoucesByLocale();
		setContentView(R.layout.betting_active_bets_main_layout);
		connector = Connector.getConnector(this);
		connector.releaseLastActivityReference(this);
		flag = connector.getActiveBetFlag();
		setPushNotificationInConnectorIfExists();
		setControllPanelTo(ControllPanelEnum.BETTING);
		// While the Connector is restarting, setup is deferred; connectorRestartComplete calls
		// init once the restart finishes.
		if (!connector.isRESTART()) {
			init();
		}
	}

	/**
	 * Wires views and Connector listeners, then shows slips. Order matters here: res is assigned
	 * before initializeVars and initializeGallery read strings, and initializeVars must create the
	 * fragment lists before getFragments fills them. If active slips were already delivered, the
	 * pager is built at once (or jumps to the flagged slip). Otherwise the loading popup is shown
	 * and onDownloadCompleted builds the pager later. Because it also runs after a Connector
	 * restart, it closes a still-open restart dialog at the end.
	 */
	public void init() {
		callNotificationService();
		connector.registerToOnCompletedDownlaodingSlips(this);
		connector.registerForHistorySlipsDownloadCompleteListener(this);
		connector.registerToNewNotificationListener(this);
		root = getWindow().getDecorView();
		setActionBar();
		res = getResources();
		coming_from = getIntent().getExtras().getInt("Coming_from", 0);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		gallery_container = (RelativeLayout) findViewById(R.id.gallery_container);
		generalMenuFragment = (GeneralMenuFragment) getSupportFragmentManager()
				.findFragmentById(R.id.menu_fragment);
		// The menu fragment is declared in the layout, so it already exists at this point and only
		// needs its user data reset.
		generalMenuFragment.resetUserInfo();
		listenToMenuOpening();
		CustomPager = (MyViewPager) findViewById(R.id.active_bets_pageview);
		top_green_line = findViewById(R.id.top_green_line);
		setTopMarginToActionBarSize();
		active_bets_message = (TextView) findViewById(R.id.active_bets_message);
		active_bets_message.setVisibility(View.INVISIBLE);
		initializeVars();
		// Either reuses history already in memory and asks for active slips, or opens the history
		// file first; results arrive through the registered callbacks.
		startDownloadSlipsIfNotDownloadedYetOrGetThemIfDownloaded();
		initializeGallery();
		setGalleryCLickListener();
		if (isDownloadCompleted) {
			if (flag == null) {
				pageAdapter = new MyPageAdapter(getSupportFragmentManager(),
						getFragments(false), false);
				CustomPager.setAdapter(pageAdapter);
			} else {
				showReleventSLipByFlagInfo();
			}
		} else if (firstRun) {
			showDownloadingSLipsDialog();
			firstRun = false;
		} else {
			if (flag == null) {
				pageAdapter = new MyPageAdapter(getSupportFragmentManager(),
						getFragments(false), false);
				CustomPager.setAdapter(pageAdapter);
			} else {
				showReleventSLipByFlagInfo();
			}
		}
		if (restartDialog != null && restartDialog.isShowing()) {
			restartDialog.dismiss();
		}
	}

	/**
	 * Handles taps on the bottom control panel. Every target except BETTING also finishes this
	 * activity. BETTING leaves it in the back stack and hands the saved counter state back to
	 * BetsActivty.
	 */
	@Override
	public void onControlButtonPressed(ControllPanelEnum which) {

		switch (which) {
			case SOCIAL:
				Intent intent3 = new Intent(this, BetsActivty.class);
				intent3.putExtra("open_social", true);
				intent3.putExtra("intent_fired_from_active_bets", true);
				startActivity(intent3);
				ActiveBetsActivity.this.overridePendingTransition(
						R.anim.activity_enter_anim, R.anim.activity_exit_anim);
				ActiveBetsActivity.this.finish();
				break;
			case BETTING:
				Intent intent2 = new Intent(this, BetsActivty.class);
				intent2.putExtra("counter_state", counterStateAtBetsActivity);
				startActivity(intent2);
				ActiveBetsActivity.this.overridePendingTransition(
						R.anim.activity_enter_anim, R.anim.activity_exit_anim);
				break;
			case LIVE_RESULTS:
				Intent intent5 = new Intent(this, BetsActivty.class);
				intent5.putExtra("open_live_results", true);
				intent5.putExtra("intent_fired_from_active_bets", true);
				startActivity(intent5);
				ActiveBetsActivity.this.overridePendingTransition(
						R.anim.activity_enter_anim, R.anim.activity_exit_anim);
				ActiveBetsActivity.this.finish();
				break;
			case TRIVIA:
				Intent intent4 = new Intent(this, BetsActivty.class);
				intent4.putExtra("open_trive", true);
				intent4.putExtra("intent_fired_from_active_bets", true);
				startActivity(intent4);
				ActiveBetsActivity.this.overridePendingTransition(
						R.anim.activity_enter_anim, R.anim.activity_exit_anim);
				ActiveBetsActivity.this.finish();
				break;
			case TOURNAMENT:
				Intent intent = new Intent(this, TournamentMainActivity.class);
				startActivity(intent);
				ActiveBetsActivity.this.overridePendingTransition(
						R.anim.activity_enter_anim, R.anim.activity_exit_anim);
				ActiveBetsActivity.this.finish();
				break;
		}
	}

	/**
	 * Called by the Connector once active slips are fetched. With no adapter yet it builds the
	 * pending pager. For a flagged history slip it does nothing here, because
	 * historyIsReadyInConnector handles that case. An existing adapter is reattached so its pages
	 * reflect the new data.
	 */
	@Override
	public void onDownloadCompleted() {
		// Active slips are read from the Connector here, not in init, so
		// positionOfThisSlipInActive and getFragments(false) see the downloaded list.
		allActiveSlips = Connector.getConnector(this).getAllActiveBetsAL();
		isDownloadCompleted = true;
		if (pageAdapter == null) {
			if (flag == null) {
				pageAdapter = new MyPageAdapter(getSupportFragmentManager(),
						getFragments(false), false);
				CustomPager.setAdapter(pageAdapter);
			} else {
				if (!flag.isHistory()) {
					showReleventSLipByFlagInfo();
				}
			}
		} else {
			CustomPager.setAdapter(pageAdapter);
		}
		if (LoadingSlipsDialog != null && LoadingSlipsDialog.isShowing())
			LoadingSlipsDialog.dismiss();
	}

	/**
	 * Keeps the bets counter and run flags across recreation, under the same keys
	 * onRestoreInstanceState reads back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("counter_state", counterStateAtBetsActivity);
		outState.putBoolean("new_sit_is_present", newSlipIsPresent);
		outState.putBoolean("first_run", firstRun);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		counterStateAtBetsActivity = savedInstanceState.getInt("counter_state");
		newSlipIsPresent = savedInstanceState.getBoolean("new_sit_is_present");
		firstRun = savedInstanceState.getBoolean("first_run");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home item toggles the drawer on the side matching the layout direction: RIGHT
			// for right-to-left, START otherwise.
			case android.R.id.home:
				if (mDrawerLayout.isDrawerOpen(connector.isRtl() ? Gravity.RIGHT
						: Gravity.START))
					mDrawerLayout.closeDrawers();
				else
					mDrawerLayout.openDrawer(connector.isRtl() ? Gravity.RIGHT
							: Gravity.START);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Dispatches the side menu's numeric button codes (1 to 17). Each branch closes the drawer,
	 * and most send an analytics event. Fragment-opening branches check visibility first, so
	 * tapping an already open panel does not stack a duplicate.
	 */
	@Override
	public void onButtonClicked(int thePressedButton) {
		switch (thePressedButton) {
			case 1: // closing the menu (user selected the currently opened
				// controll panel)
				mDrawerLayout.closeDrawers();
				break;
			case 2: // moving to tournaments main (my tournaments)
			{
				// The tournament screen reads these two Connector values on start to open its
				// history tab directly.
				connector.setSetTournamentFlagViaNoti(true);
				connector.setTournamentFlag(TournamentFlag.HISTORY);
				Intent intent = new Intent(this, TournamentMainActivity.class);
				startActivity(intent);
				ActiveBetsActivity.this.overridePendingTransition(
						R.anim.activity_enter_anim, R.anim.activity_exit_anim);
				mDrawerLayout.closeDrawers();
				connector.sendGoogleAnalyticsEvent(this,
						AnaliticsEvents.ALL_BETS_SIDE_MENU);
			}
			break;
			case 3: // showing notifications
				if (notification_fragment == null
						|| !notification_fragment.isVisible())
					addNotificationFragment();
				mDrawerLayout.closeDrawers();
				connector.sendGoogleAnalyticsEvent(this,
						AnaliticsEvents.NOTIFICATION_SIDE_MENU);
				break;
			case 4: // showing uninvited friends
				if (UnAppFriendsFragment == null
						|| !UnAppFriendsFragment.isVisible()) {
					addUnInvitedFriendsFragment();
				}
				hideGallery();
				mDrawerLayout.closeDrawers();
				connector.sendGoogleAnalyticsEvent(this,
						AnaliticsEvents.INVITE_FRIENDS_SIDE_MENU);
				break;
			// For the players list (codes 5 and 9), the fragment is rebuilt when it is hidden, or
			// when it is visible but shows the other list. activePlayerFlag tells which list is
			// showing.
			case 5: // showing users friends who are active players
				if (generalActivePlayersFragment == null
						|| !generalActivePlayersFragment.isVisible()) {
					hideGallery();
					addGeneralActiveFriendsFragment(true);
				} else {
					if (generalActivePlayersFragment != null
							&& generalActivePlayersFragment.isVisible()
							&& activePlayerFlag != ActivePlayersEnum.ACTIVE_FRIENDS) {
						hideGallery();
						addGeneralActiveFriendsFragment(true);
					}
				}
				setActivePlayerEnum(ActivePlayersEnum.ACTIVE_FRIENDS);
				mDrawerLayout.closeDrawers();
				connector.sendGoogleAnalyticsEvent(this,
						AnaliticsEvents.ACTIVE_FRIENDS_LIST_SIDE_MENU);
				break;
			case 6: // moving to feed back fragment
				addFeedBackFragment();
				mDrawerLayout.closeDrawers();
				connector.sendGoogleAnalyticsEvent(this,
						AnaliticsEvents.FEEDBACK_SIDE_MENU);
				break;
			case 7: // moving to setting fragment
				addSetingFragment();
				mDrawerLayout.closeDrawers();
				connector.sendGoogleAnalyticsEvent(this,
						AnaliticsEvents.SETTINGS_SIDE_MENU);
				break;
			// The activity switch is posted 200 ms later, so it runs after the closeDrawers call
			// below has been issued.
			case 8: // moving to home - tournament main
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(ActiveBetsActivity.this,
								TournamentMainActivity.class);
						startActivity(intent);
						ActiveBetsActivity.this.overridePendingTransition(
								R.anim.activity_enter_anim,
								R.anim.activity_exit_anim);
						ActiveBetsActivity.this.finish();
					}
				}, 200);
				mDrawerLayout.closeDrawers();
				connector.sendGoogleAnalyticsEvent(this,
						AnaliticsEvents.HOME_SIDE_MENU);
				break;
			case 9: // showing top gallemex players fragment
				if (generalActivePlayersFragment == null
						|| !generalActivePlayersFragment.isVisible()) {
					hideGallery();
					addGeneralActiveFriendsFragment(false);
				} else {
					if (generalActivePlayersFragment != null
							&& generalActivePlayersFragment.isVisible()
							&& activePlayerFlag != ActivePlayersEnum.TOP_GALLEMEX_PLAYERS) {
						hideGallery();
						addGeneralActiveFriendsFragment(false);
					}
				}
				setActivePlayerEnum(ActivePlayersEnum.TOP_GALLEMEX_PLAYERS);
				mDrawerLayout.closeDrawers();
				connector.sendGoogleAnalyticsEvent(this,
						AnaliticsEvents.ALL_GALLEMEX_PLAYERS_SIDE_MENU);
				break;
			case 10: // closing the menu (user selected the currently opened
				// controll panel)
				mDrawerLayout.closeDrawers();
				break;
			case 11: // logging out
				connector.logOut(this);
				mDrawerLayout.closeDrawers();
				connector.sendGoogleAnalyticsEvent(this,
						AnaliticsEvents.LOGOUT_SIDE_MENU);
				break;
			case 12: // moving to trivia
				onControlButtonPressed(ControllPanelEnum.TRIVIA);
				mDrawerLayout.closeDrawers();
				connector.sendGoogleAnalyticsEvent(this,
						AnaliticsEvents.TRIVIA_SIDE_MENU);

				break;
			case 13: // moving to place a bet controll panel
				onControlButtonPressed(ControllPanelEnum.BETTING);
				mDrawerLayout.closeDrawers();
				connector.sendGoogleAnalyticsEvent(this,
						AnaliticsEvents.PROPLACE_SIDE_MENU);
				break;
			case 14: // moving to social controll panel
				onControlButtonPressed(ControllPanelEnum.SOCIAL);
				mDrawerLayout.closeDrawers();
				connector.sendGoogleAnalyticsEvent(this,
						AnaliticsEvents.SOCIAL_SIDE_MENU);
				break;
			case 15: // moving to live results controll panel
				onControlButtonPressed(ControllPanelEnum.LIVE_RESULTS);
				mDrawerLayout.closeDrawers();
				connector.sendGoogleAnalyticsEvent(this,
						AnaliticsEvents.LIVE_RESULTS_SIDE_MENU);
				break;
			case 16: // set languages
				addSettingFragment("languages");
				mDrawerLayout.closeDrawers();
				break;
			// MainActivity is started without finishing this screen, so back returns here.
			case 17: // moving to main activity
				Intent intent5 = new Intent(this, MainActivity.class);
				startActivity(intent5);
				mDrawerLayout.closeDrawers();
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Builds one BettingActiveBetsContentFragment per slip index in the chosen list, only while
	 * the cached list is empty. After the first build the same list is returned, so slips added
	 * later do not get new pages. An empty source list puts the "no history" or "no active slips"
	 * message on screen, for example 0 history slips leading to showNoHistoryMessage.
	 */
	private List<Fragment> getFragments(boolean isHistory) {
		if (isHistory) {
			if (historyFragmentList.isEmpty()) {
				for (int i = 0; i < allSlipsHistory.size(); i++) {
					historyFragmentList.add(BettingActiveBetsContentFragment
							.newInstance(true, i));
				}
			}
			if (historyFragmentList.size() == 0)
				showNoHistoryMessage();
			return historyFragmentList;
		}
		if (pendingFragmentsList.isEmpty()) {
			for (int i = 0; i < allActiveSlips.size(); i++) {
				pendingFragmentsList.add(BettingActiveBetsContentFragment
						.newInstance(false, i));
			}
		}
		if (pendingFragmentsList.size() == 0)
			showNoActiveSlipsMessage();
		return pendingFragmentsList;
	}

	/**
	 * Page-navigation callbacks from a slip page: they move the pager one index back or forward
	 * with animation, posted 100 ms later.
	 */
	@Override
	public void prevButtonIsPressed(final int currentIndex) {
		final int INDEX = currentIndex - 1;
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				CustomPager.setCurrentItem(INDEX, true);

			}
		}, 100);
	}

	@Override
	public void nextButtonIspressed(final int currentIndex) {
		final int INDEX = currentIndex + 1;
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				CustomPager.setCurrentItem(INDEX, true);

			}
		}, 100);

	}

	/**
	 * Hides the statistics fragment without removing it, so choosing the statistics tab again only
	 * has to show it.
	 */
	public void hideStatisticsfragment() {
		if (bettingStatisticsFragment != null
				&& bettingStatisticsFragment.isVisible()) {
			getSupportFragmentManager().beginTransaction()
			.hide(bettingStatisticsFragment).commit();
		}
	}

	/**
	 * Paging is switched off while the user drags the sliding drawer inside a slip page (event 0),
	 * so the drag is not taken as a page swipe. Events 1, 400 and 401 turn it back on, and any
	 * other value leaves it unchanged.
	 */
	@Override
	public void slidingDrawerIsBeingTouched(int event) {
		if (event == 0) {
			if (CustomPager.isPagingEnabled())
				CustomPager.setPagingEnabled(false);
		} else if (event == 1) {
			CustomPager.setPagingEnabled(true);
		} else if (event == 400) {
			CustomPager.setPagingEnabled(true);
		} else if (event == 401) {
			CustomPager.setPagingEnabled(true);
		}

	}

	/**
	 * Replaces the stock action bar with a custom view and wires its four buttons. It must run
	 * before anything calls updateActionBarNotificationDisplay or the change*Mode methods, since
	 * those use the views found here.
	 */
	public void setActionBar() {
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
		RelativeLayout container = (RelativeLayout) ActionView
				.findViewById(R.id.add_text_container);
		container.setVisibility(View.INVISIBLE);
		updateActionBarNotificationDisplay();
		menu = (ImageButton) ActionView.findViewById(R.id.coin_iv);
		// The menu button's tag picks its role in the click handler: ACTIONBAR_MENU_BTN toggles
		// the drawer, and ACTIONBAR_ADD_BTN acts as back for the settings update screen.
		// changeActionBarToHomeMode and changeActionBarToAddMode swap the tag and icon together.
		menu.setTag(Constants.ACTIONBAR_MENU_BTN);
		menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int TAG = (Integer) v.getTag();
				connector.isRtl();
				if (TAG == Constants.ACTIONBAR_MENU_BTN) {

					if (mDrawerLayout
							.isDrawerOpen(
									connector.isRtl() ? Gravity.RIGHT
											: Gravity.START))
						mDrawerLayout.closeDrawers();
					else {
						mDrawerLayout.openDrawer(connector.isRtl() ? Gravity.RIGHT
								: Gravity.START);
						connector
						.sendGoogleAnalyticsEvent(
								ActiveBetsActivity.this,
								AnaliticsEvents.ACTIONBAR_BUTTON);
					}
				}
				if (TAG == Constants.ACTIONBAR_ADD_BTN) {
					if (setting_fragment.isUpdateFragmentIsShowing())
						setting_fragment.backIsPressedOnUpdateFragment();
				}
			}
		});

		notification_btn = (ImageButton) ActionView
				.findViewById(R.id.actiobar_notification_btn);
		notification_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the notification panel is already open, the button closes it through the
				// normal back handling.
				if (notification_fragment != null
						&& notification_fragment.isVisible())
					onBackPressed();
				else {

					// Before the panel opens, every unseen notification is reported to the server
					// with status "4" in one batch and turned to unread locally, so the counter
					// bubble clears.
					connector
					.UpdateMultiNotificationsStatus(
							Utils.generateNtfStringForAllUnSeen(connector
									.getAllNotifications()),
									"4");
					connector.turnAllUnSeenNtfToUnRead();
					addNotificationFragment();
					connector
					.sendGoogleAnalyticsEvent(
							ActiveBetsActivity.this,
							AnaliticsEvents.ACTIONBAR_NOTIFICATION);
				}
			}
		});
		live_result_btn = (ImageButton) ActionView
				.findViewById(R.id.actiobar_live_results_icon);
		final Activity activity = this;
		live_result_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The control panel highlight is switched first; the activity then finishes, so
				// back from live results does not return here.
				setControllPanelTo(ControllPanelEnum.LIVE_RESULTS);
				Intent intent = new Intent(activity, BetsActivty.class);
				intent.putExtra("open_live_results", true);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				ActiveBetsActivity.this.finish();
			}
		});
		sz_logo_btn = (ImageView) ActionView
				.findViewById(R.id.sz_actionbar_logo);
		sz_logo_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setControllPanelTo(ControllPanelEnum.TOURNAMENT);
				Intent intent = new Intent(activity,
						TournamentMainActivity.class);
				startActivity(intent);
				ActiveBetsActivity.this.overridePendingTransition(
						R.anim.activity_enter_anim, R.anim.activity_exit_anim);
				ActiveBetsActivity.this.finish();
			}
		});
		actionBar.setCustomView(ActionView);
	}

	/**
	 * Restores the drawer-toggle role of the action bar's left button after settings leaves its
	 * update screen.
	 */
	public void changeActionBarToHomeMode() {
		menu.setImageResource(R.drawable.selector_menu_btn);
		menu.setTag(Constants.ACTIONBAR_MENU_BTN);
	}

	/**
	 * Turns the left action bar button into a back arrow; its click then goes to the settings
	 * fragment's update screen.
	 */
	public void changeActionBarToAddMode() {
		menu.setImageResource(R.drawable.selector_back_btn);
		menu.setTag(Constants.ACTIONBAR_ADD_BTN);
	}

	/************************** Dialogs **********************/
	public void showDownloadingSLipsDialog() {
		// Builds the loading popup at a fixed 700 by 370 pixels and shows it centred on the decor
		// view.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(
				R.layout.tournament_loading_games_list_dialog_color_box, null);
		TextView headline = (TextView) layout
				.findViewById(R.id.fetching_friends_tv);
		headline.setText(res.getString(R.string.loading_slips));
		TextView info = (TextView) layout
				.findViewById(R.id.loading_friends_please_wait_tv);
		info.setText(res.getString(R.string.please_wait));
		LoadingSlipsDialog = new PopupWindow(layout, 700, 370, true);
		// showAtLocation needs the root view attached to a window, which has not happened yet when
		// this runs from init during onCreate; posting it defers the call until after that.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				LoadingSlipsDialog.showAtLocation(root, Gravity.CENTER, 0, 0);
			}
		}, 100);

	}

	/**
	 * Closes overlays in a fixed priority order: notifications, settings, feedback, uninvited
	 * friends, coming soon, then the players list. Only when none is visible does it leave the
	 * screen, based on coming_from. The gallery is shown again only if no other overlay that hides
	 * it is still open.
	 */
	@Override
	public void onBackPressed() {
		if (notification_fragment != null && notification_fragment.isVisible()) {
			if (generalActivePlayersFragment == null
					|| !generalActivePlayersFragment.isVisible())
				if (UnAppFriendsFragment == null
						|| !UnAppFriendsFragment.isVisible()) {
					showGallery();
				}

			updateActionBarNotificationDisplay();
			notificationFragmentIsShowing = false;
			super.onBackPressed();
		} else if (setting_fragment != null && setting_fragment.isVisible()) {
			// Inside settings, back first leaves the update sub-screen; only a second press pops
			// the settings fragment.
			if (setting_fragment.isUpdateFragmentIsShowing())
				setting_fragment.backIsPressedOnUpdateFragment();
			else {
				showGallery();
				super.onBackPressed();
			}
		} else if (feedbackFragment != null && feedbackFragment.isVisible()) {
			showGallery();
			super.onBackPressed();
		} else if (UnAppFriendsFragment != null
				&& UnAppFriendsFragment.isVisible()) {
			// The invite list is removed with its own transaction instead of a back-stack pop.
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.remove(UnAppFriendsFragment).commit();
			if (generalActivePlayersFragment == null
					|| !generalActivePlayersFragment.isVisible())
				showGallery();
		} else if (coming_soon_fragment != null
				&& coming_soon_fragment.isVisible()) {
			super.onBackPressed();
			setControllPanelTo(ControllPanelEnum.BETTING);
		} else if (generalActivePlayersFragment != null
				&& generalActivePlayersFragment.isVisible()) {
			// If the players list has a statistics sub-panel open, back closes only that panel.
			if (!generalActivePlayersFragment.isStatisticsFragmentIsVisible()) {
				if (!notificationFragmentIsShowing)
					showGallery();
				super.onBackPressed();
			} else {
				generalActivePlayersFragment.removeStatisticsFragment();
			}
		} else if (coming_from == 0 || coming_from == 2) {
			Intent intent = new Intent(this, BetsActivty.class);
			intent.putExtra("counter_state", counterStateAtBetsActivity);
			startActivity(intent);
			ActiveBetsActivity.this.overridePendingTransition(
					R.anim.activity_enter_anim, R.anim.activity_exit_anim);
			ActiveBetsActivity.this.finish();
		} else
			switch (coming_from) {
			case 1:
				Intent intent = new Intent(this,
						TournamentMainActivity.class);
				startActivity(intent);
				ActiveBetsActivity.this.overridePendingTransition(
						R.anim.activity_enter_anim, R.anim.activity_exit_anim);
				ActiveBetsActivity.this.finish();
				break;
			}
	}

	/***************************** Init *********************************/

	public void initializeVars() {
		// firstRun is set true on every init, so a pending download always puts the loading popup
		// on screen.
		firstRun = true;
		counterStateAtBetsActivity = getIntent().getIntExtra("counter_state",
		0);
		// Fresh empty lists force getFragments to rebuild pages from the current slip data.
		pendingFragmentsList = new ArrayList<Fragment>();
		historyFragmentList = new ArrayList<Fragment>();
		bettingStatisticsFragment = BettingStatisticsFragment
				.newInstance(true);
		// History is taken from the Connector's user info, which may still be empty here;
		// startDownloadSlipsIfNotDownloadedYetOrGetThemIfDownloaded and historyIsReadyInConnector
		// refresh it.
		allSlipsHistory = Connector.getConnector(this).getUserInfo()
				.getHistory();
	}

	private void callNotificationService() {
		// Notifications are only requested when the Connector holds none yet; the reply arrives in
		// notificationsAreReady.
		if (connector.getAllNotifications() == null) {
			connector
			.registerForNotificationListener(ActiveBetsActivity.this);
			connector.getUserNotifications();
		}
	}

	/*********************** Gallery *************************/

	public void initializeGallery() {
		// Without a jump flag, pending is selected by default; with a flag, setGalleryByFlag
		// selects pending or history to match the flagged slip.
		optionsGallery = (Gallery) findViewById(R.id.tournaments_options_gallery);
		options = new Options[3];
		if (flag == null) {
			options[0] = new Options(true, res.getString(R.string.pending));
			options[1] = new Options(false, res.getString(R.string.history));
			options[2] = new Options(false, res.getString(R.string.statistics));
			lastOptionPicked = options[0];
			adapter = new OptionGalleryAdapter(this, options);
			optionsGallery.setAdapter(adapter);
		} else {
			setGalleryByFlag();
		}
	}

	public void setGalleryCLickListener() {
		optionsGallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears the old choice before marking the tapped one, so exactly one option stays
				// highlighted when the adapter redraws.
				if (lastOptionPicked != null)
					lastOptionPicked.setChosen(false);
				options[position].setChosen(true);
				lastOptionPicked = options[position];
				adapter.notifyDataSetChanged();
				switch (position) {
				case 0:
					current_mode = 0;

					showingStatisticsFragment = false;
					active_bets_message.setVisibility(View.INVISIBLE);
					CustomPager.setVisibility(View.VISIBLE);
					hideStatisticsfragment();
					// The pending adapter is created on first use, and afterwards refilled with
					// the cached pending fragments.
					if (pageAdapter == null)
						pageAdapter = new MyPageAdapter(
								getSupportFragmentManager(),
								getFragments(false), false);
					else {
						pageAdapter.updateAdapter(getFragments(false), false);
						pageAdapter.notifyDataSetChanged();
					}
					CustomPager.setAdapter(pageAdapter);
					connector
					.sendGoogleAnalyticsEvent(
							ActiveBetsActivity.this,
							AnaliticsEvents.PROPLACE_PENDING_BTN);

					break;
				case 1:
					current_mode = 1;

					// Both the local flag and the Connector's own completion state are checked. If
					// either shows history as loaded, the pager is built at once; otherwise the
					// loading popup waits for historyIsReadyInConnector, which acts only while
					// current_mode is still 1.
					if (!historyDownloadCompleted
							&& !connector
							.isDownloadingHistorySlipsCompleted()) {
						showDownloadingSLipsDialog();
					} else {
						allSlipsHistory = connector.getUserInfo()
								.getHistory();
						initializeHistoryViewPager();
					}
					connector
					.sendGoogleAnalyticsEvent(
							ActiveBetsActivity.this,
							AnaliticsEvents.PROPLACE_HISTORY_BTN);
					break;
				case 2:
					current_mode = 2;

					showingStatisticsFragment = true;
					active_bets_message.setVisibility(View.INVISIBLE);
					// The pager is hidden rather than emptied, so switching back to pending or
					// history keeps its adapter.
					CustomPager.setVisibility(View.GONE);
					// The statistics fragment is added to the container once and later only shown,
					// which keeps its state between visits.
					if (!bettingStatisticsFragment.isAdded())
						getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.fragment_container,
								bettingStatisticsFragment)
								.show(bettingStatisticsFragment).commit();
					else
						getSupportFragmentManager().beginTransaction()
						.show(bettingStatisticsFragment).commit();

					connector
					.sendGoogleAnalyticsEvent(
							ActiveBetsActivity.this,
							AnaliticsEvents.PROPLACE_STATISTICS_BTN);
					break;

				default:
					break;
				}
			}
		});
	}

	public void showNoHistoryMessage() {
		active_bets_message.setText(res.getString(R.string.no_history_found));
		active_bets_message.setVisibility(View.VISIBLE);

	}

	public void showNoActiveSlipsMessage() {
		active_bets_message.setText(res.getString(R.string.no_active_slips));
		active_bets_message.setVisibility(View.VISIBLE);

	}

	/**
	 * Resolves the theme's actionBarSize attribute to pixels; it yields 0 when the theme does not
	 * define it. The TypedArray is recycled because the framework pools these arrays.
	 */
	public int getActionBarHeight() {
		int[] abSzAttr = new int[] { android.R.attr.actionBarSize };
		TypedArray a = getTheme().obtainStyledAttributes(abSzAttr);
		int ActionBarSize = (int) a.getDimension(0, 0);
		a.recycle();
		return ActionBarSize;
	}

	/**
	 * Offsets the top line by the action bar height, since with the overlay feature the content
	 * starts at the very top under the bar.
	 */
	public void setTopMarginToActionBarSize() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_green_line
		.getLayoutParams();
		params.setMargins(0, getActionBarHeight(), 0, 0);
	}

	/***************************** fragments *****************************/

	private void addSettingFragment() {
		setting_fragment = SettingsFragment.newInstance();
		FragmentTransaction ft = getSupportFragmentManager()
		.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right,
				R.anim.slide_out_left, R.anim.slide_in_right);
		ft.replace(R.id.fragment_container, setting_fragment).addToBackStack(
				null).commit();
	}

	private void addSettingFragment(String tabStr) {
		setting_fragment = SettingsFragment.newInstance();
		Bundle args = new Bundle();
		args.putString("startTab", tabStr);
		setting_fragment.setArguments(args);
		hideGallery();
		FragmentTransaction ft = getSupportFragmentManager()
		.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right,
				R.anim.slide_out_left, R.anim.slide_in_right);
		ft.replace(R.id.fragment_container, setting_fragment).addToBackStack(
				null).commit();
	}

	/**
	 * The action bar hides while the drawer offset grows and shows again while it shrinks. For
	 * example, a slide from 0.2 to 0.5 hides it, and 0.5 to 0.3 shows it. lastPosition starts at 0
	 * and keeps the previous offset.
	 */
	public void listenToMenuOpening() {
		mDrawerLayout.setDrawerListener(new DrawerListener() {
			float lastPosition;

			@Override
			public void onDrawerStateChanged(int arg0) {
				// 0, 1, 2 - idle, dragging, settling.
			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {
				// 0 - 1, 1 is totally open, 0 totally closed.
				if (arg1 > lastPosition) {
					getActionBar().hide();
				}
				if (arg1 < lastPosition) {
					getActionBar().show();
				}
				lastPosition = arg1;
			}

			@Override
			public void onDrawerOpened(View arg0) {
				// The bank figure in the menu is refreshed each time the drawer is fully opened.
				generalMenuFragment.updateUserBank();
			}

			@Override
			public void onDrawerClosed(View arg0) {
			}
		});
	}

	/**
	 * replace swaps out whatever the container holds; the back-stack entry lets a system pop
	 * restore it.
	 */
	public void addUnInvitedFriendsFragment() {
		UnAppFriendsFragment = GeneralInviteUnAppFriendsFragment.newInstance();
		FragmentTransaction ft = getSupportFragmentManager()
		.beginTransaction();
		ft.replace(R.id.fragment_container, UnAppFriendsFragment).addToBackStack(
				null).commit();
	}

	/**
	 * The notification panel is added on top of the container's current content, not replacing it,
	 * and the showing flag is set so onBackPressed and the players-list branch know it is open.
	 */
	public void addNotificationFragment() {
		notificationFragmentIsShowing = true;
		hideGallery();
		notification_fragment = General_Notification_fragment.newInstance();
		FragmentTransaction ft = getSupportFragmentManager()
		.beginTransaction();
		ft.add(R.id.fragment_container, notification_fragment)
		.addToBackStack(null).commit();
	}

	public void addFeedBackFragment() {
		hideGallery();
		feedbackFragment = FeedBackFragment.newInstance();
		FragmentTransaction ft = getSupportFragmentManager()
		.beginTransaction();
		ft.add(R.id.fragment_container, feedbackFragment).addToBackStack(null)
		.commit();
	}

	public void addSetingFragment() {
		hideGallery();
		setting_fragment = SettingsFragment.newInstance();
		FragmentTransaction ft = getSupportFragmentManager()
		.beginTransaction();
		ft.add(R.id.fragment_container, setting_fragment).addToBackStack(null)
		.commit();
	}

	/**
	 * The flag picks between the user's active friends (true) and the top players list (false).
	 */
	public void addGeneralActiveFriendsFragment(boolean isActiveFriends) {
		generalActivePlayersFragment = GeneralActivePlayersFragment
		.newInstance(isActiveFriends);
		FragmentTransaction ft = getSupportFragmentManager()
		.beginTransaction();
		ft.replace(R.id.fragment_container, generalActivePlayersFragment)
		.addToBackStack(null).commit();
	}

	public void hideGallery() {
		gallery_container.setVisibility(View.GONE);
	}

	public void showGallery() {
		gallery_container.setVisibility(View.VISIBLE);
	}

	/************************ on invite btn pressed *****************************/

	@Override
	public void inviteFriendsBtnIsPressedOnGeneralInviteUnAppFriends(
			String idStringForWebDialog, boolean isSelectedAll, int amount) {
		// The selection mode is kept for idListOfInvitedFriendsIsReady, which credits money after
		// the invite dialog returns.
		this.isSelectedAll = isSelectedAll;
		connector
		.getFbUtility()
		.inviteFreinds(
				connector.getSession(),
				this,
				res.getString(R.string.you_must_check_it_out),
				res.getString(R.string.invitation_to_join_gallemex),
				idStringForWebDialog);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reset so that the next init, which may come after a Connector restart, waits for a fresh
		// slip download.
		isDownloadCompleted = false;
		SzApplication.activityPaused(false);
		unregisterAll();
	}

	/**
	 * Drops this activity from each Connector callback it may have joined, so no callback reaches
	 * a paused or destroyed screen. It does nothing when the Connector was never obtained.
	 */
	private void unregisterAll() {
		if (connector != null) {
			connector
			.stopListenToOnCompletedDownlaodingSlips(ActiveBetsActivity.this);
			connector
			.stopListenToonNotificationReady();
			connector
			.stopListeningToOnNotificationPicReady();
			connector
			.stopListeningToOnConnectorRestart();
			connector
			.stopListeningToOnHistoryIsReadyInConnector();
			connector
			.unRegisterHistoryListIsDownloaded();
			connector
			.stopListeningToNewNotificationReceived();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen while statistics are showing ends the activity entirely.
		if (showingStatisticsFragment)
			finish();

	}

	@Override
	protected void onDestroy() {
		unregisterAll();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
		SzApplication.activityResumed(false);
		// The listeners dropped in onPause are registered again here, and the session token is
		// checked on each return to the foreground.
		if (connector != null) {
			connector = Connector.getConnector(this);
			connector.registerToOnCompletedDownlaodingSlips(this);
			connector.registerForonNotificationPicReady(this);
			connector.registerToonHistoryListIsDownloaded(this);
			connector.registerForAllLoginListeners(this);
			connector.registerForMoneyDialogListener(this);
			connector.registerForHistorySlipsDownloadCompleteListener(this);
			connector.registerToNewNotificationListener(this);
			connector.registerForNotificationListener(this);
			connector.checkToken();
		} else {

			connector.unRegisterHistoryListIsDownloaded();
			connector = Connector.getConnector(this);
			connector.registerToOnCompletedDownlaodingSlips(this);
			connector.registerForonNotificationPicReady(this);
			connector.registerForOnConnectorRestartComplete(this);
			connector.unregisterFatalErrorListener();
		}
	}

	/******************************************
	 * onConnectorRestartComplete, onCompletedDownlaodingSlips
	 *****************************************/

	@Override
	public void connectorRestartComplete() {
		// Completes the setup skipped in onCreate when a restart was in progress, or rebuilds the
		// screen after a later restart.
		init();
	}

	/**
	 * Blocking dialog shown while the Connector restarts. If it is still open after 20 seconds,
	 * the dismisser closes it, calls the Connector's suicide method and registers this activity
	 * for restart-complete and download callbacks again.
	 */
	public void showRestartingDialog() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(
				R.layout.tournament_loading_games_list_dialog_color_box, null);
		TextView headline = (TextView) layout
				.findViewById(R.id.fetching_friends_tv);
		headline.setText(getResources().getString(R.string.refreshing_data));
		TextView info = (TextView) layout
				.findViewById(R.id.loading_friends_please_wait_tv);
		info.setText(getResources().getString(
				R.string.refreshing_data_just_a_sec));
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setCancelable(false);
		builder.setView(layout);
		restartDialog = builder.create();
		new DialogDismisser(restartDialog, 20 * 1000L)
		.setonDialogDismissListener(new dialogNeedsToBeDismissed() {
			@Override
			public void DissmmisThisDialog(Dialog dlg) {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
					if (connector != null) {
						connector.suicide();
					}

					connector
					.registerToOnCompletedDownlaodingSlips(ActiveBetsActivity.this);
					connector
					.registerForonNotificationPicReady(ActiveBetsActivity.this);
					connector
					.registerForOnConnectorRestartComplete(ActiveBetsActivity.this);
					connector
					.unregisterFatalErrorListener();
				}
			}
		});
		restartDialog.show();
	}

	@Override
	public void notificationsAreReady() {
		// Refreshes the badge, and reloads the panel's list only when the panel is on screen.
		updateActionBarNotificationDisplay();
		if (notification_fragment != null && notification_fragment.isVisible())
			notification_fragment.initialize();
	}

	/**
	 * Updateing the bubble and the text shown on top of the notification icon
	 * showing users unseen notifications and is there is notifications at all.
	 */
	public void updateActionBarNotificationDisplay() {
		// The badge is visible only when notifications exist and some are unseen. The count is
		// capped for display: 5 shows "5", and 99 or more shows "99+".
		if (connector.getAllNotifications() != null
				&& connector.getAllNotifications().size() > 0
				&& connector.getAmountOfUnSeenNtf() > 0) {
			notification_buble_iv.setVisibility(View.VISIBLE);
			notification_counter_tv.setVisibility(View.VISIBLE);
			int counter = connector.getAmountOfUnSeenNtf();
			if (counter > 0)
				notification_counter_tv
				.setText(counter < 99 ? counter + "" : "99+");
			else {
				notification_buble_iv.setVisibility(View.INVISIBLE);
				notification_counter_tv.setVisibility(View.INVISIBLE);
			}
		} else {
			notification_buble_iv.setVisibility(View.INVISIBLE);
			notification_counter_tv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void ConnectorBeginRestart() {
		showRestartingDialog();
	}

	/************************** callBacks ********************************/
	@Override
	public void idListOfInvitedFriendsIsReady(boolean isUserCanceledDialog) {
		// When the user did not cancel, the Connector is asked to credit the account by the number
		// of invited ids, together with the select-all mode. onBackPressed then closes the topmost
		// overlay by its priority chain.
		if (!isUserCanceledDialog) {
			ArrayList<String> InvitedIdsList = FBUtilities.getFBUtility(
					connector).getInvitedIdsList();
			connector.AddMoneyToUserAccount(InvitedIdsList.size(),
					isSelectedAll);
			onBackPressed();// This ACTIVITY.
		}
	}

	/**
	 * The bonus is added to the local bank copy right away, so the menu shows the new value
	 * before any server refresh. A refusal (-1 or -2) adds nothing.
	 */
	@Override
	public void moneyDialogIsReady(int money) {
		// For example, a bank of 1000 and a bonus of 500 give 1500, while a bonus of -1 gives
		// max(-1, 0) = 0 and leaves 1000.
		connector.getUserInfo().setBank(
				connector.getUserInfo().getBank() + Math.max(money, 0));
		if (generalMenuFragment != null)
			generalMenuFragment.updateUserBank();
		// The raw amount, refusal codes included, is passed through the comma formatter to the
		// dialog, which checks for "-1" and "-2".
		showBonusDialog(Utils.addComasToNumber(money + ""));

	}

	/*************************** Button Pressed *********************************/
	public void showBonusDialog(String bonus) {
		// Full-screen translucent dialog. It closes on the thanks button, on cancel or by itself
		// after DIALOG_DISSMIS_TIME.
		bonusDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.general_bonus_dialog,
				null);
		TextView bonus_amont_tv = (TextView) layout
				.findViewById(R.id.bonus_amont_tv);
		// The values "-1" and "-2" mean the daily bonus was already taken. The amount, coin, info
		// and third text are hidden and the "already got" texts are shown.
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
			headline_tv.setText(res.getString(R.string.already_got_bonus));
			tv1.setText(res.getString(R.string.already_got_daily_bonus_message));
		}
		bonus_amont_tv.setText(bonus);
		Button thanks_btn = (Button) layout.findViewById(R.id.thanks_btn_);
		thanks_btn.setOnClickListener(new OnClickListener() {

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
	public void notificationPicReady(int index, Bitmap bitmap) {
		// Notification images load one at a time by list index and are only applied while the
		// panel is visible.
		if (notification_fragment != null && notification_fragment.isVisible())
			notification_fragment.updateAdapter(bitmap, index);

	}

	@Override
	public void notificationsIsPressed(NotificationEnum ntfType,
			Notification ntf, int position) {
		// The tapped notification gets status "5" both on the server and in the local list;
		// position must be its index in the Connector's list.
		connector.UpdateNotificationStatus(ntf.getNotificationID(), "5");
		connector.getAllNotifications().get(position).setNotificationStatus("5");
		connector.sendGoogleAnalyticsEventSimple("NOTIFICATION PRESSED",
				ntfType.toString());
		// Routes by notification type. Tournament types set a tournament flag, or go through
		// startTournament* so data is loaded first. Slip results jump to the slip in this screen's
		// pager. Some branches finish this activity and others keep it in the back stack.
		switch (ntfType) {
		case NEW_INVITATION:
			connector.setSetTournamentFlagViaNoti(true);
			connector.setTournamentFlag(TournamentFlag.INVITATIONS);
			Intent intent2 = new Intent(this, TournamentMainActivity.class);
			startActivity(intent2);
			ActiveBetsActivity.this.overridePendingTransition(
					R.anim.activity_enter_anim, R.anim.activity_exit_anim);
			ActiveBetsActivity.this.finish();
			break;
		case NEXT_STAGE_OPEN_TO_BET:
		case STAGE_IS_OVER_YOU_LOST_OR_WON_FIRST:
			startTournamentInGambleMode(ntf);
			break;
		case FRIEND_ACCEPTED_INVITATION:
			startTournamentInGambleMode(ntf);
			break;
		case YOU_ARE_THE_WINNER:
			startTournamnetAtWinnerMode(ntf);
			break;
		case YOU_ARE_IN_SECOND_PLACE:
			startTournamnetAtWinnerMode(ntf);
			break;
		case YOU_ARE_IN_THIRD_PLACE:
			startTournamnetAtWinnerMode(ntf);
			break;
		case YOU_LOST_IN_TOURNAMENT:
			startTournamnetAtWinnerMode(ntf);
			break;
		case YOUR_SLIP_WON:
			setFlagsToHistory(ntf);
			showGallery();
			// super.onBackPressed skips this class's override and pops the notification fragment
			// directly, leaving the pager on the slip just selected.
			super.onBackPressed();
			break;
		case YOUR_SLIP_LOST:
			setFlagsToHistory(ntf);
			showGallery();
			super.onBackPressed();
			break;
		case YOU_WON_SINGLE_BETTING:
			// Single-bet results may refer to a slip that is still running; the pending or history
			// tab is chosen by whether the slip id is found among active bets.
			if (connector.checkIfThisSlipExistInActiveBets(ntf.getSlipId())) {
				setFlagToPending(ntf);
			} else {
				setFlagsToHistory(ntf);
			}
			showGallery();
			super.onBackPressed();
			break;
		case YOU_LOST_IN_SINGLE_BETTING:
			if (connector.checkIfThisSlipExistInActiveBets(ntf.getSlipId())) {
				setFlagToPending(ntf);
			} else {
				setFlagsToHistory(ntf);
			}
			showGallery();
			super.onBackPressed();
			break;
		case NEW_WORLD_WIDE_TOUR:
			connector.setSetTournamentFlagViaNoti(true);
			connector.setTournamentFlag(TournamentFlag.WORLD_WIDE);
			Intent intent3 = new Intent(this, TournamentMainActivity.class);
			startActivity(intent3);
			ActiveBetsActivity.this.overridePendingTransition(
					R.anim.activity_enter_anim, R.anim.activity_exit_anim);
			break;
		case NEW_TOURNAMENT_TEMPLATE:
			connector.setSetTournamentFlagViaNoti(true);
			connector.setTournamentFlag(TournamentFlag.CREATE);
			Intent i = new Intent(this, TournamentMainActivity.class);
			startActivity(i);
			ActiveBetsActivity.this.overridePendingTransition(
					R.anim.activity_enter_anim, R.anim.activity_exit_anim);
			break;
		case YOU_WON_IN_MULTI_BET:
			setFlagToPending(ntf);
			break;
		case YOU_BREAK_TRIVIA_RECORD:
			Intent intent6 = new Intent(this, BetsActivty.class);
			intent6.putExtra("open_trive", true);
			startActivity(intent6);
			ActiveBetsActivity.this.overridePendingTransition(
					R.anim.activity_enter_anim, R.anim.activity_exit_anim);
			ActiveBetsActivity.this.finish();
			break;
		case YOU_HAVE_BEEN_POKED:
			connector.setSetTournamentFlagViaNoti(true);
			connector.setTournamentFlag(TournamentFlag.INVITATIONS);
			Intent i2 = new Intent(this, TournamentMainActivity.class);
			startActivity(i2);
			ActiveBetsActivity.this.overridePendingTransition(
					R.anim.activity_enter_anim, R.anim.activity_exit_anim);
			break;
		case FRIEND_INVITE_YOU_TO_WORLD_WIDE:
			connector.setSetTournamentFlagViaNoti(true);
			connector.setTournamentFlag(TournamentFlag.WORLD_WIDE);
			Intent i3 = new Intent(this, TournamentMainActivity.class);
			startActivity(i3);
			ActiveBetsActivity.this.overridePendingTransition(
					R.anim.activity_enter_anim, R.anim.activity_exit_anim);
			break;
		case FRIEND_REJECTED_YOUR_INVITATION:
			startTournamentInGambleMode(ntf);
			break;
		case ALL_USERS_REJECTED_YOUR_INVITATION:
			connector.setSetTournamentFlagViaNoti(true);
			connector.setTournamentFlag(TournamentFlag.CREATE);
			Intent i4 = new Intent(this, TournamentMainActivity.class);
			startActivity(i4);
			ActiveBetsActivity.this.overridePendingTransition(
					R.anim.activity_enter_anim, R.anim.activity_exit_anim);
			break;
		default:
			break;
		}
	}

	/**
	 * Points the screen at a pending slip: builds the flag, selects the pending tab, then moves
	 * the pager there, which clears the flag again.
	 */
	public void setFlagToPending(Notification ntf) {
		flag = new ActiveBetsFlags(ntf.getSlipId(), false);
		setGalleryByFlag();
		showReleventSLipByFlagInfo();
	}

	/**
	 * Same as setFlagToPending, but for a slip in the history list.
	 */
	public void setFlagsToHistory(Notification ntf) {
		flag = new ActiveBetsFlags(ntf.getSlipId(), true);
		setGalleryByFlag();
		showReleventSLipByFlagInfo();
	}

	/**
	 * Linear search by slip id. When nothing matches it returns 0, so the pager falls back to the
	 * first page; for example, with ids [a, b, c], "b" gives 1 and "z" gives 0.
	 */
	public int positionOfThisSlipInActive(String id) {
		for (int i = 0; i < allActiveSlips.size(); i++) {
			if (allActiveSlips.get(i).getSlipId().equals(id))
				return i;
		}
		return 0;
	}

	/**
	 * Same search over history slips, also with 0 when the id is missing.
	 */
	public int positionOfThisSlipInHistory(String id) {
		for (int i = 0; i < allSlipsHistory.size(); i++) {
			if (allSlipsHistory.get(i).getSlipId().equals(id))
				return i;
		}
		return 0;

	}

	/**
	 * Builds a fresh adapter for the flagged list and moves to the slip's page without animation.
	 * Then it clears the flag here and in the Connector, so later downloads or history callbacks
	 * do not jump again.
	 */
	public void showReleventSLipByFlagInfo() {
		if (flag.isHistory()) {
			int indexOfSLip = positionOfThisSlipInHistory(flag.getSlipId());
			pageAdapter = new MyPageAdapter(getSupportFragmentManager(),
					getFragments(true), true);
			CustomPager.setAdapter(pageAdapter);
			CustomPager.setCurrentItem(indexOfSLip);
		} else {
			int indexOfSLip = positionOfThisSlipInActive(flag.getSlipId());
			pageAdapter = new MyPageAdapter(getSupportFragmentManager(),
					getFragments(false), false);
			CustomPager.setAdapter(pageAdapter);
			CustomPager.setCurrentItem(indexOfSLip);
		}
		connector.setActiveBetFlag(null);
		flag = null;
	}

	/**
	 * Rebuilds all three options so only the flagged tab is chosen. current_mode is set to 1 for
	 * history, while for pending it keeps its previous value.
	 */
	public void setGalleryByFlag() {
		options[0] = new Options(!flag.isHistory(),
				res.getString(R.string.pending));
		options[1] = new Options(flag.isHistory(),
				res.getString(R.string.history));
		options[2] = new Options(false, res.getString(R.string.statistics));
		lastOptionPicked = flag.isHistory() ? options[1] : options[0];
		if (flag.isHistory()) {
			current_mode = 1;
		}
		adapter = new OptionGalleryAdapter(this, options);
		optionsGallery.setAdapter(adapter);
		optionsGallery.setSelection(flag.isHistory() ? 1 : 0);
	}

	@Override
	public void userDeletedAllOfHisNotifications() {
		updateActionBarNotificationDisplay();
	}

	/*************************** Tournaments@Ntfs *****************************/

	public void startTournamnetAtWinnerMode(Notification ntf) {
		// With tournament history already cached, the tournament screen opens at once on the
		// winner view. Otherwise a redirecting dialog is shown, the notification is kept, and page
		// 0 of tournament history is requested; historyListDownloaded finishes the jump.
		if (connector.getHistoryList() != null
				&& connector.getHistoryList().size() > 0) {
			connector.setTourFromNotification(new TournamentFromNotification(
					true, ntf));
			Intent intent = new Intent(this, TournamentMainActivity.class);
			startActivity(intent);
			ActiveBetsActivity.this.overridePendingTransition(
					R.anim.activity_enter_anim, R.anim.activity_exit_anim);
		} else {
			showRedirectingDialog();
			this.ntf = ntf;
			connector.registerForHistorySlipsDownloadCompleteListener(this);
			connector.getTournamentHistory(0);
		}
	}

	/**
	 * Same two-way flow as winner mode, but based on active tournaments;
	 * activeAndPendingTournamentsAreReady opens the screen when they arrive.
	 */
	public void startTournamentInGambleMode(Notification ntf) {
		if (connector.getUnitActiveList() != null
				&& connector.getUnitActiveList().size() > 0) {
			connector.setTourFromNotification(new TournamentFromNotification(
					false, ntf));
			Intent intent = new Intent(this, TournamentMainActivity.class);
			startActivity(intent);
			ActiveBetsActivity.this.overridePendingTransition(
					R.anim.activity_enter_anim, R.anim.activity_exit_anim);
		} else {
			this.ntf = ntf;
			connector
			.registerForActiveTournamentListener(ActiveBetsActivity.this);
			connector.getActiveTournaments(0);
			showRedirectingDialog();
		}
	}

	/*************************** Callbacks ****************************/

	@Override
	public void fatalServerErrorOnConnector() {
		showFatalErrorDialog();
	}

	/**
	 * Non-cancelable dialog with two choices: reconnect through the Connector, or send the user to
	 * the launcher home screen and finish.
	 */
	public void showFatalErrorDialog() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(
				R.layout.tournament_ignor_invitations_dialog, null);
		TextView ignor_headline_tv = (TextView) layout
				.findViewById(R.id.ignor_headline_tv);
		ignor_headline_tv.setText(getString(R.string.we_are_sorry));
		TextView players_name_tv = (TextView) layout
				.findViewById(R.id.players_name_tv);
		players_name_tv.setText(getString(R.string.fatal_server_error));
		Button im_sure = (Button) layout.findViewById(R.id.ignore_btn_im_sure);
		im_sure.setText(getString(R.string.reconnect));
		im_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fatalErrorDlg.dismiss();
				if (connector != null)
					connector.reconnectApp(ActiveBetsActivity.this);
			}
		});
		Button cancel = (Button) layout.findViewById(R.id.ignore_btn_cancel);
		cancel.setText(getString(R.string.exit));
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fatalErrorDlg.dismiss();
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				ActiveBetsActivity.this.overridePendingTransition(
						R.anim.activity_enter_anim, R.anim.activity_exit_anim);
				ActiveBetsActivity.this.finish();
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setView(layout);
		fatalErrorDlg = builder.create();
		fatalErrorDlg.show();
	}

	/**************** generalActivePlayers ************/
	@Override
	public void ActivePlayersAttached() {
		// The players list hides the tab gallery itself when it attaches, covering paths that do
		// not call hideGallery first.
		hideGallery();
	}

	/**
	 * After the call, activePlayerFlag always equals newActiveState; it tells the side menu
	 * branches which players list is showing.
	 */
	private void setActivePlayerEnum(ActivePlayersEnum newActiveState) {
		if (activePlayerFlag == ActivePlayersEnum.NONE
				|| activePlayerFlag != newActiveState) {
			activePlayerFlag = newActiveState;
		}

	}

	/****************************** History Download Listener ****************************/
	@Override
	public void historyIsReadyInConnector() {
		// Stores the loaded history, then acts only if the history tab is the current one: it
		// closes the loading popup and shows the history pager, or the flagged history slip.
		historyDownloadCompleted = true;
		allSlipsHistory = Connector.getConnector(this).getUserInfo()
				.getHistory();
		if (current_mode == 1) {
			if (LoadingSlipsDialog != null && LoadingSlipsDialog.isShowing())
				LoadingSlipsDialog.dismiss();
			if (flag == null) {
				initializeHistoryViewPager();
			} else {
				if (flag.isHistory())
					showReleventSLipByFlagInfo();
			}

		}
	}

	/******************** ComingSoonFragment *****************/
	public void addComingSoonFragment(ComingSoonEnum type) {
		// The gallery is hidden before commit, so it is already gone when the coming-soon fragment
		// slides in; back later restores the control panel to BETTING.
		coming_soon_fragment = Coming_soon_fragment.newInstance(type);
		FragmentTransaction ft = getSupportFragmentManager()
		.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right,
				R.anim.slide_out_left, R.anim.slide_in_right);
		ft.replace(R.id.fragment_container, coming_soon_fragment)
		.addToBackStack(null);
		hideGallery();
		ft.commit();

	}

	/**
	 * Closes the dialog after DIALOG_DISSMIS_TIME (6000 ms) if it is still showing; a dialog the
	 * user already closed is left alone.
	 */
	private void setDialogDismisser(Dialog dlg) {
		new DialogDismisser(dlg, DIALOG_DISSMIS_TIME)
		.setonDialogDismissListener(new dialogNeedsToBeDismissed() {
			@Override
			public void DissmmisThisDialog(Dialog dlg) {
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
			}
		});

	}

	/**
	 * Switches the pager to history, hides statistics and the empty message, then refills the
	 * shared adapter with the cached history fragments. If those are empty, the "no history"
	 * message appears again.
	 */
	private void initializeHistoryViewPager() {
		showingStatisticsFragment = false;
		active_bets_message.setVisibility(View.INVISIBLE);
		CustomPager.setVisibility(View.VISIBLE);
		hideStatisticsfragment();
		if (pageAdapter == null)
			pageAdapter = new MyPageAdapter(getSupportFragmentManager(),
					getFragments(true), true);
		pageAdapter.updateAdapter(getFragments(true), true);
		pageAdapter.notifyDataSetChanged();
		CustomPager.setAdapter(pageAdapter);
	}

	private void startDownloadSlipsIfNotDownloadedYetOrGetThemIfDownloaded() {
		// History already held in user info is reused, and only active slips are requested;
		// otherwise the history file is opened first.
		if (connector.getUserInfo() != null
				&& connector.getUserInfo().getHistory().size() > 0) {
			historyDownloadCompleted = true;
			allSlipsHistory = connector.getUserInfo().getHistory();
			connector.getAllActiveBettingSlips();
		} else
			connector.openHistoryFile();

	}

	/**
	 * Updating the controll panel
	 * 
	 * @param which
	 */
	public void setControllPanelTo(ControllPanelEnum which) {
		// The control panel is a layout-declared fragment; it is told which single button to mark,
		// then redraws all buttons.
		GeneralControlPanelFragment controlPanel = (GeneralControlPanelFragment) getSupportFragmentManager()
		.findFragmentById(R.id.control_pannel_fragment);
		controlPanel.setOnlyOneResult(which);
		controlPanel.setAllButtons();
	}

	/**
	 * Cancelable wait dialog shown while tournament data loads for a tapped notification; it
	 * closes after DIALOG_DISSMIS_TIME or when the data arrives.
	 */
	public void showRedirectingDialog() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(
				R.layout.tournament_loading_games_list_dialog_color_box, null);
		TextView headline = (TextView) layout
				.findViewById(R.id.fetching_friends_tv);
		headline.setText(res.getString(R.string.redirecting));
		TextView info = (TextView) layout
				.findViewById(R.id.loading_friends_please_wait_tv);
		info.setText(res.getString(R.string.redirecting_just_a_minuet));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setView(layout);
		redirectingDlg = builder.create();
		setDialogDismisser(redirectingDlg);
		redirectingDlg.show();
	}

	@Override
	public void activeAndPendingTournamentsAreReady() {
		// Finishes a gamble-mode jump, using the notification stored by
		// startTournamentInGambleMode.
		if (redirectingDlg != null && redirectingDlg.isShowing())
			redirectingDlg.dismiss();
		connector.setTourFromNotification(new TournamentFromNotification(false,
				ntf));
		Intent intent = new Intent(this, TournamentMainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_enter_anim,
				R.anim.activity_exit_anim);

	}

	@Override
	public void historyListDownloaded() {
		if (redirectingDlg != null && redirectingDlg.isShowing())
			redirectingDlg.dismiss();
		// Finishes a winner-mode jump, and then clears the stored notification.
		connector.setTourFromNotification(new TournamentFromNotification(true,
				ntf));
		ntf = null;
		Intent intent = new Intent(this, TournamentMainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_enter_anim,
				R.anim.activity_exit_anim);
	}

	private void animateEnvelope() {
		// Scales the envelope icon from 1.0 to 1.2 on both axes for 200 ms. One repeat makes it
		// play twice, about 400 ms, pivoting on its top-left corner.
		ScaleAnimation scale = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f);
		scale.setDuration(200);
		scale.setRepeatCount(1);
		notification_btn.startAnimation(scale);
	}

	@Override
	public void newNtfRecived() {
		// Shows the badge with the Connector's current unseen count, without the 99+ cap.
		if (notification_fragment != null && notification_fragment.isVisible())
			notification_fragment.refreshNotificationList();
		notification_counter_tv.setVisibility(View.VISIBLE);
		notification_buble_iv.setVisibility(View.VISIBLE);
		notification_counter_tv.setText(connector.getAmountOfUnSeenNtf() + "");
		animateEnvelope();
		// The sound plays at most once per second across screens, using the time stored in the
		// Connector; for example, two arrivals 300 ms apart give one sound.
		if (System.currentTimeMillis()
				- connector.getIncomingNotiPlayedAt() > 1000) {
			connector.setIncomingNotiPlayedAt(System.currentTimeMillis());
			Utils.playSound(this, SoundType.INCOMING_NOTIFICATION);
		}

	}
	
	/***************** Push notifications **************************/
	
	private void setPushNotificationInConnectorIfExists() {
		// A push notification passed in the launching intent as a Parcelable is handed to the
		// Connector for later handling.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("notification_info")) {
			Notification pushNotification = 
					(Notification)getIntent().getExtras().getParcelable("notification_info");
			connector.setPushNotification(pushNotification);
		}
	}
	
	/******* set locale */
	
	public String getLanguageFromPrefs() {
		// Reads the saved language code in "language_COUNTRY" form from private preferences,
		// defaulting to "en_US".
		sharedpreferences = getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		return sharedpreferences.getString("lang", "en_US");
	}
	
	private void setResoucesByLocale() {
		String[] lang = null;
		Resources res = null;
		DisplayMetrics dm = null;
		Configuration conf = null;
		try {
			// "en_US" splits into ["en", "US"]. A value without an underscore leaves lang[1]
			// missing, and the resulting exception falls through to the catch below.
			lang = getLanguageFromPrefs().split("_");
			res = getResources();
			dm = res.getDisplayMetrics();
			conf = res.getConfiguration();
			conf.locale = new Locale(lang[0], lang[1]);
			res.updateConfiguration(conf, dm);
		} catch (Exception e) {
			// Any failure falls back to US English, so resources always get a locale.
			res = getResources();
			dm = res.getDisplayMetrics();
			conf = res.getConfiguration();
			conf.locale = new Locale("en", "US");
			res.updateConfiguration(conf, dm);
		}

	}

}
