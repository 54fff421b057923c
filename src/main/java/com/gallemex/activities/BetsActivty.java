/*
 * Runs the betting screen: a drawer-backed activity that shows one league's games at a time,
 * counts picked results on the slip button, and stacks the slip, trivia, social, live results,
 * settings and the menu's other screens in fragment_container over the games. The shared Connector
 * holds the leagues, games, picks, user info and notifications; this activity reads them and takes
 * its connector listeners again in onResume, giving most of them back in onPause. While the
 * connector restarts, init waits for connectorRestartComplete, and extras from the starting intent
 * or a later push are handled from init once data is there. A back stack listener shows the games
 * again whenever the last front screen is popped.
 */
package com.gallemex.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallemex.constants.Constants;
import com.gallemex.R;
import com.gallemex.adapters.CustomBetInfoAdapter;
import com.gallemex.adapters.GamesAdapter;
import com.gallemex.app.SzApplication;
import com.gallemex.classes.ActiveBetsFlags;
import com.gallemex.classes.DialogDismisser;
import com.gallemex.classes.ExceptionHandler;
import com.gallemex.classes.Game;
import com.gallemex.classes.League;
import com.gallemex.classes.Notification;
import com.gallemex.classes.SlipBtnAnimator;
import com.gallemex.classes.TriviaOpeningInfo;
import com.gallemex.enums.AnimaionEnum;
import com.gallemex.enums.ComingSoonEnum;
import com.gallemex.enums.ControllPanelEnum;
import com.gallemex.enums.GameOverEnum;
import com.gallemex.enums.NotificationEnum;
import com.gallemex.enums.PossibleBets;
import com.gallemex.enums.TournamentFlag;
import com.gallemex.fragments.BettingMySlipFragment;
import com.gallemex.fragments.Coming_soon_fragment;
import com.gallemex.fragments.FeedBackFragment;
import com.gallemex.fragments.GeneralActivePlayersFragment;
import com.gallemex.fragments.GeneralControlPanelFragment;
import com.gallemex.fragments.GeneralInviteUnAppFriendsFragment;
import com.gallemex.fragments.GeneralMenuFragment;
import com.gallemex.fragments.General_Notification_fragment;
import com.gallemex.fragments.Live_results_fragment;
import com.gallemex.fragments.SettingsFragment;
import com.gallemex.fragments.SocialFragment;
import com.gallemex.fragments.TriviaGameFragment;
import com.gallemex.fragments.Trivia_game_over_fragment;
import com.gallemex.fragments.Trivia_start_screen_fragment;
import com.gallemex.network.Connector;
import com.gallemex.utils.FBUtilities;
import com.gallemex.utils.Utils;

import java.util.ArrayList;

/**
 * The betting side. Its own screen is the games of one league, where a picked result goes to the
 * slip; the slip, trivia, live results, social and the side menu's screens open over it in
 * fragment_container, and popping them all brings the games back.
 */
public class BetsActivty extends FragmentActivity implements GamesAdapter.UserplaceABet,
		BettingMySlipFragment.onPostingGambels, BettingMySlipFragment.onClearIsPressed,
		BettingMySlipFragment.onShowNotEnoughMoneyDlg, Connector.onSuccessfulSubmition,
		Connector.onAnotherLeagueRecived, GeneralMenuFragment.onMenuButtonClickedListener,
		GeneralControlPanelFragment.onControlPanelButtonPress,
		Connector.onConnectorRestartComplete, Connector.onBeginRestart,
		Connector.onFatalServerError, Connector.onNotificationReady,
		Trivia_start_screen_fragment.onStartButtonIsPressed, SocialFragment.onSocialInFront,
		Coming_soon_fragment.onComingSoonVisible, SlipBtnAnimator.onAnimationEvent,
		General_Notification_fragment.onNotificationIsPressed,
		General_Notification_fragment.OnuserDeletedAllOfHisNotifications,
		GeneralActivePlayersFragment.onActivePlayersAttached,
		GeneralInviteUnAppFriendsFragment.onInviteFriendsBtnIsPressed,
		FBUtilities.onIdListOfInvitedIsReady, CustomBetInfoAdapter.onGameRemovedFromSlip,
		Connector.onMoneyDialogIsReady {

	/**
	 * Shared source of leagues, picks, user info and notifications; fetched again in onResume with
	 * this activity.
	 */
	private Connector connector;
	private DrawerLayout mDrawerLayout;
	private GeneralMenuFragment generalMenuFragment;
	private ListView games_lv;
	private TextView league_name_tv, games_message_tv, slip_counter_tv;
	private View league_header, games_area;
	private ImageButton menu;
	private ImageView notification_buble_iv;
	private TextView notification_counter_tv;
	private SlipBtnAnimator slipBtnAnimator;
	/**
	 * Null until the connector has leagues; its order defines the indexes used by currentLeague
	 * and by recivedAnotherLeagueGameList.
	 */
	private League[] leagues;
	/**
	 * counter is the number on the slip button, recomputed from the picks whenever the games are
	 * drawn; postedAmount keeps the stake between the post and the server's answer, which carries
	 * only a flag.
	 */
	private int currentLeague, counter, postedAmount;
	/**
	 * extrasHandled stops a later init from opening the same extras again; firedFromActiveBets
	 * makes back return to ActiveBetsActivity; isSelectedAll is kept from the invite press for the
	 * bonus request.
	 */
	private boolean extrasHandled, firedFromActiveBets, isSelectedAll;
	private TriviaOpeningInfo triviaInfo;
	/**
	 * Kept from the trivia start screen as the fallback jackpot for the game over screen.
	 */
	private String triviaJackpot;
	private SettingsFragment setting_fragment;
	private GeneralActivePlayersFragment generalActivePlayersFragment;
	private General_Notification_fragment notification_fragment;
	private BettingMySlipFragment slipFragment;
	/**
	 * Kept so each dialog can be dismissed later, and so the restart and fatal error dialogs are
	 * never shown twice at once.
	 */
	private AlertDialog restartDialog, fatalErrorDlg, postingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Threads without a handler of their own send uncaught exceptions to ExceptionHandler
		// along with the connector.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
				Connector.getConnector(this), this));
		Utils.setResoucesByLocale(getResources());
		setContentView(R.layout.betting_main_layout);
		connector = Connector.getConnector(this);
		// The connector tells a restart through this screen by the activity it holds: it then
		// completes only once the leagues are in.
		connector.releaseLastActivityReference(this);
		// Defaults to 0; a saved state wins over the intent, and loadLeagues recounts it from the
		// picks once leagues exist.
		counter = getIntent().getIntExtra("counter_state", 0);
		if (savedInstanceState != null)
			counter = savedInstanceState.getInt("counter_state", counter);
		firedFromActiveBets = getIntent().getBooleanExtra("intent_fired_from_active_bets", false);
		findViews();
		setActionBar();
		setControllPanelTo(ControllPanelEnum.BETTING);
		// Fires after each commit and pop, but only an empty stack brings the games back, so
		// popping one of two stacked screens leaves the games hidden.
		getSupportFragmentManager().addOnBackStackChangedListener(
				new FragmentManager.OnBackStackChangedListener() {

					@Override
					public void onBackStackChanged() {
						if (getSupportFragmentManager().getBackStackEntryCount() == 0)
							showGamesScreen();
					}
				});
		// During a restart the views keep their inflated state until connectorRestartComplete runs
		// init.
		if (!connector.isRESTART()) {
			init();
		}
	}

	/**
	 * Fills the screen from the connector. It runs again from connectorRestartComplete, which
	 * also comes when the leagues arrive while this screen is the connector's activity.
	 */
	public void init() {
		generalMenuFragment.resetUserInfo();
		// Notifications are requested only while the connector has none; the answer arrives in
		// notificationsAreReady, which redraws the bubble.
		if (connector.getAllNotifications() == null) {
			connector.registerForNotificationListener(this);
			connector.getUserNotifications();
		}
		updateActionBarNotificationDisplay();
		loadLeagues();
		// The flag lets a second init, for example after a restart, skip extras already acted on;
		// onNewIntent clears it when a push arrives mid-restart.
		if (!extrasHandled) {
			extrasHandled = true;
			handleExtras(getIntent());
		}
		// A restart dialog opened by ConnectorBeginRestart is closed here, once the data has been
		// loaded again.
		if (restartDialog != null && restartDialog.isShowing())
			restartDialog.dismiss();
	}

	private void findViews() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		generalMenuFragment = (GeneralMenuFragment) getSupportFragmentManager()
				.findFragmentById(R.id.menu_fragment);
		league_header = findViewById(R.id.league_header);
		games_area = findViewById(R.id.games_area);
		league_name_tv = (TextView) findViewById(R.id.league_name_tv);
		games_message_tv = (TextView) findViewById(R.id.games_message_tv);
		games_lv = (ListView) findViewById(R.id.games_lv);
		slip_counter_tv = (TextView) findViewById(R.id.slip_counter_tv);
		View slip_btn = findViewById(R.id.slip_btn);
		// The animator calls back into SlipBtnAnimationEvent.
		slipBtnAnimator = new SlipBtnAnimator(slip_btn, slip_counter_tv,
				findViewById(R.id.slip_label_tv), this);
		// Shows the counter from the intent or saved state until loadLeagues recounts it.
		updateCounter();
		slip_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The slip is rebuilt from the current picks on each press, so with no picks a
				// toast shows instead of an empty slip.
				ArrayList<Game> chosen = getChosenGames();
				if (chosen.isEmpty())
					Toast.makeText(BetsActivty.this, R.string.bets_empty_slip,
							Toast.LENGTH_SHORT).show();
				else {
					slipFragment = BettingMySlipFragment.newInstance(chosen);
					addFrontFragment(slipFragment);
				}
			}
		});
		findViewById(R.id.league_prev_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// showLeague wraps the index: with 3 leagues, prev from league 0 asks for -1 and
				// shows (-1 + 3) % 3 = 2, the last one.
				showLeague(currentLeague - 1);
			}
		});
		findViewById(R.id.league_next_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showLeague(currentLeague + 1);
			}
		});
	}

	/********************************* leagues and games *********************************/

	/**
	 * The first league comes with its games; the others' games are asked for once, and each
	 * arrives in recivedAnotherLeagueGameList under its index in the array asked with.
	 */
	private void loadLeagues() {
		ArrayList<League> allLeagues = connector.getAllLeagues();
		// A null list means the leagues are not in yet and shows the loading text; an empty list
		// means there are none and shows the no games text.
		if (allLeagues == null || allLeagues.isEmpty()) {
			leagues = null;
			league_name_tv.setText("");
			games_lv.setAdapter(null);
			games_message_tv.setText(allLeagues == null ? R.string.bets_loading_games
					: R.string.bets_no_games);
			games_message_tv.setVisibility(View.VISIBLE);
			return;
		}
		// Only the first call on the connector asks for the other leagues and hands over this
		// array; later calls reuse the connector's array so indexes still match, and listen again
		// only while loading is still running.
		if (!connector.isGetTheRestOfGamesCalled()) {
			leagues = allLeagues.toArray(new League[allLeagues.size()]);
			connector.getTheRestOfTheGamesInTheLeagues(leagues, this);
		} else {
			leagues = connector.getLeaugesToFillGamesList();
			if (!connector.isLoadLeaguesCompleted())
				connector.registerForGamesListRecivedListener(this);
		}
		// the picks live in the connector's games, so the counter is read from them
		counter = getChosenGames().size();
		updateCounter();
		// currentLeague survives a reload; if the league count shrank, showLeague wraps it, e.g.
		// index 4 with 3 leagues becomes (4 + 3) % 3 = 1.
		showLeague(currentLeague);
	}

	private void showLeague(int index) {
		if (leagues == null || leagues.length == 0)
			return;
		// Adding the length once keeps a step of -1 from the first league positive; the index is
		// only ever the current one plus or minus one, so one addition is enough.
		currentLeague = (index + leagues.length) % leagues.length;
		League league = leagues[currentLeague];
		league_name_tv.setText(league.getLeagueName());
		ArrayList<Game> games = league.getGamesList();
		if (games == null || games.isEmpty()) {
			games_lv.setAdapter(null);
			// Only league 0 arrives with its games, so an empty later league reads as loading
			// while the connector is still fetching, and as no games afterwards.
			games_message_tv.setText(currentLeague > 0 && !connector.isLoadLeaguesCompleted()
					? R.string.bets_loading_games : R.string.bets_no_games);
			games_message_tv.setVisibility(View.VISIBLE);
		} else {
			games_message_tv.setVisibility(View.GONE);
			// The array holds the league's own Game objects rather than copies, so picks set on
			// them are the ones getChosenGames reads.
			games_lv.setAdapter(new GamesAdapter(this, games.toArray(new Game[games.size()]),
					true));
		}
	}

	@Override
	public void recivedAnotherLeagueGameList(int leagueIndex) {
		// Only the league on screen is redrawn; the others are drawn from their filled lists when
		// the user moves to them.
		if (leagueIndex == currentLeague)
			showLeague(currentLeague);
	}

	/**
	 * The slip holds every game, in any league, that has a result picked.
	 */
	private ArrayList<Game> getChosenGames() {
		ArrayList<Game> chosen = new ArrayList<Game>();
		if (leagues != null) {
			for (League league : leagues) {
				// Leagues whose games have not arrived yet have a null list and add nothing.
				if (league.getGamesList() == null)
					continue;
				for (Game game : league.getGamesList()) {
					if (game.getChoosenTeam().getChoise() != PossibleBets.NONE)
						chosen.add(game);
				}
			}
		}
		return chosen;
	}

	@Override
	public void change_betting_slip(int num) {
		// Clamped at zero, so with counter 0 and num -1 the button still shows 0; the pulse plays
		// only on additions.
		counter = Math.max(0, counter + num);
		updateCounter();
		if (num > 0)
			slipBtnAnimator.performAnimationIfNeeded();
	}

	private void updateCounter() {
		slip_counter_tv.setText(counter + "");
	}

	@Override
	public void SlipBtnAnimationEvent(AnimaionEnum e) {
		// the pulse changes nothing on this screen
	}

	/**
	 * Back on the games: the counter is read again from the picks, which the slip may have
	 * changed, and the list is drawn again.
	 */
	private void showGamesScreen() {
		// Undoes what addFrontFragment hid; the header may also have been hidden by hideGallery.
		league_header.setVisibility(View.VISIBLE);
		games_area.setVisibility(View.VISIBLE);
		setControllPanelTo(ControllPanelEnum.BETTING);
		if (leagues != null) {
			counter = getChosenGames().size();
			updateCounter();
			showLeague(currentLeague);
		}
	}

	/*********************************** the slip **************************************/

	public void myBettingSlipIsAttached() {
		// The slip is part of betting, so the panel keeps BETTING selected while it is in front.
		setControllPanelTo(ControllPanelEnum.BETTING);
	}

	@Override
	public void GambleHasJustBeenPosted(int total_bet) {
		// The loading dialog stays until SuccesfulSubmition dismisses it.
		postedAmount = total_bet;
		postingDlg = showLoadingDialog(R.string.bets_posting_slip, R.string.please_wait);
	}

	/**
	 * On success the stake leaves the local bank at once, the picks are cleared and the games
	 * come back.
	 */
	@Override
	public void SuccesfulSubmition(boolean isAddedToHistory) {
		if (postingDlg != null && postingDlg.isShowing())
			postingDlg.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (isAddedToHistory) {
			// Only a slip added to history is charged locally: bank 1000 with postedAmount 250
			// becomes 750, and the menu shows it at once.
			connector.getUserInfo().setBank(connector.getUserInfo().getBank() - postedAmount);
			generalMenuFragment.updateUserBank();
			// Clears the picks, zeroes the counter and pops the slip back to the games.
			clearIsPressedOnBettingFragment();
			builder.setTitle(R.string.bets_slip_posted_title).setMessage(R.string.bets_slip_posted)
					.setNegativeButton(R.string.bets_my_bets, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Opens all active bets; this activity finishes on the way.
							openActiveBets(null);
						}
					});
		} else {
			// On failure the picks and the bank stay as they were, so the slip can be posted
			// again.
			builder.setMessage(R.string.bets_slip_failed);
		}
		builder.setPositiveButton(R.string.ok, null).show();
	}

	@Override
	public void clearIsPressedOnBettingFragment() {
		// counter is set to 0 directly instead of recounted, since every pick has just been
		// cleared.
		connector.clearAllChoicesFromGamesList();
		counter = 0;
		updateCounter();
		removeFrontFragmentAndSetControllToBetting();
	}

	/**
	 * A game taken off the slip loses its pick, so the games screen and the counter drop it too.
	 */
	@Override
	public void gameIsRemovedFromSlip(String gameId) {
		// getChosenGames returns a new list, so the loop can clear picks without changing the list
		// it walks; each game with that id loses its pick and its last choice fields.
		for (Game game : getChosenGames()) {
			if (game.getGameId().equals(gameId)) {
				game.getChoosenTeam().setBet(PossibleBets.NONE);
				game.setLastGameChosen(null);
				game.setLastChooiceOfUser(null);
			}
		}
		// Recounted rather than decremented, so the number matches the picks even when no game had
		// that id.
		counter = getChosenGames().size();
		updateCounter();
		// The slip is told to drop its row only when it is the screen in front.
		if (getFrontFragment() instanceof BettingMySlipFragment)
			((BettingMySlipFragment) getFrontFragment()).onGameDelete(gameId);
	}

	@Override
	public void BettingSlipAskToDisplayNotEnoughMoney() {
		showNotEnoughMoneyDlg();
	}

	public void showNotEnoughMoneyDlg() {
		// The int cast drops any fraction of the bank from the message.
		new AlertDialog.Builder(this)
				.setTitle(R.string.insufficient_credit)
				.setMessage(getString(R.string.not_enough_credit_info) + " "
						+ (int) connector.getUserInfo().getBank())
				.setPositiveButton(R.string.ok, null).show();
	}

	/**
	 * Slip flags point ActiveBetsActivity at one slip; it comes back here on back, with the
	 * counter.
	 */
	private void openActiveBets(ActiveBetsFlags flag) {
		// A null flag opens the full list of active bets; the connector holds the flag for that
		// screen.
		connector.setActiveBetFlag(flag);
		Intent intent = new Intent(this, ActiveBetsActivity.class);
		intent.putExtra("Coming_from", 0);
		// The counter travels with the intent and returns through the counter_state extra when
		// this activity is created again.
		intent.putExtra("counter_state", counter);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim);
		// Finishing here means this screen is created anew, not resumed, when the user comes back.
		finish();
	}

	/******************************** front fragments **********************************/

	private void addFrontFragment(Fragment fragment) {
		// Hides the league header and the games under each front screen; the back stack listener
		// shows them again.
		hideGallery();
		games_area.setVisibility(View.GONE);
		// The four animations are enter, exit, pop enter and pop exit, so popping slides the other
		// way; addToBackStack makes each front screen one entry that back removes.
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right,
						R.anim.slide_out_left, R.anim.slide_in_right)
				.replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
	}

	private Fragment getFrontFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/**
	 * Pops every screen over the games; the back stack listener then shows the games again.
	 */
	public void removeFrontFragmentAndSetControllToBetting() {
		// A null name with INCLUSIVE pops every entry; the pop runs later, and the listener then
		// shows the games.
		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// Set here too because with an already empty stack the pop changes nothing and the
		// listener does not fire.
		setControllPanelTo(ControllPanelEnum.BETTING);
	}

	public void showGallery() {
		league_header.setVisibility(View.VISIBLE);
	}

	public void hideGallery() {
		league_header.setVisibility(View.GONE);
	}

	private void addTriviaStartFragment() {
		Trivia_start_screen_fragment fragment = Trivia_start_screen_fragment.newInstance();
		// The start screen reports its start button back to startButtonIsPressed.
		fragment.setonStartButtonIsPressedListener(this);
		addFrontFragment(fragment);
	}

	private void addSocialFragment() {
		SocialFragment fragment = SocialFragment.newInstance();
		fragment.setOnSocialInFrontListener(this);
		addFrontFragment(fragment);
	}

	public void addComingSoonFragment(ComingSoonEnum type) {
		Coming_soon_fragment fragment = Coming_soon_fragment.newInstance(type);
		fragment.registerToonComingSoonVisible(this);
		addFrontFragment(fragment);
	}

	@Override
	public void socialIsNowInFront() {
		setControllPanelTo(ControllPanelEnum.SOCIAL);
	}

	@Override
	public void comingSoonIsVisible(ComingSoonEnum comingSoonType) {
		// Only the TRIVIA type selects the trivia button; every other coming soon type selects
		// live results.
		setControllPanelTo(comingSoonType == ComingSoonEnum.TRIVIA ? ControllPanelEnum.TRIVIA
				: ControllPanelEnum.LIVE_RESULTS);
	}

	/************************************* trivia **************************************/

	public void setTriviaInfo(TriviaOpeningInfo info) {
		triviaInfo = info;
	}

	public TriviaOpeningInfo getTriviaInfo() {
		return triviaInfo;
	}

	/**
	 * The entrance fee is charged by the server, which then sends the user info again; the
	 * jackpot is kept for the game over screen.
	 */
	@Override
	public void startButtonIsPressed(int timer, String fee, String jackpot) {
		// The fee goes to the connector as received, and the game screen opens at once with the
		// given timer, without waiting for the server's answer.
		triviaJackpot = jackpot;
		connector.callStartTriviaGameaService(fee);
		addFrontFragment(TriviaGameFragment.newInstance(timer));
	}

	/**
	 * The game sends no jackpot, so the one from the start screen is used.
	 */
	public void GameOverOnTriviaScreen(GameOverEnum mode, String rightAnswers,
			String totalQuestions, String jackpot) {
		// popped at once, so the games that the empty back stack shows are hidden again below
		getSupportFragmentManager().popBackStackImmediate(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// TextUtils.isEmpty treats null and empty alike, so either falls back to the start
		// screen's jackpot.
		addFrontFragment(Trivia_game_over_fragment.newInstance(mode, rightAnswers,
				totalQuestions, TextUtils.isEmpty(jackpot) ? triviaJackpot : jackpot));
	}

	public void newGameIsPressedOnTrivia() {
		// The immediate pop empties the stack first, so the new start screen becomes the only
		// entry.
		getSupportFragmentManager().popBackStackImmediate(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		addTriviaStartFragment();
	}

	/********************************* control panel ***********************************/

	public void setControllPanelTo(ControllPanelEnum which) {
		// Looked up on each call, so the panel fragment must already be in the layout; onCreate
		// calls this only after setContentView.
		GeneralControlPanelFragment controlPanel = (GeneralControlPanelFragment) getSupportFragmentManager()
				.findFragmentById(R.id.control_pannel_fragment);
		controlPanel.setOnlyOneResult(which);
		controlPanel.setAllButtons();
	}

	@Override
	public void onControlButtonPressed(ControllPanelEnum which) {
		Fragment front = getFrontFragment();
		switch (which) {
		case BETTING:
			// the front screens that can slide out do so and then remove themselves
			if (front instanceof SocialFragment)
				((SocialFragment) front).animateOut();
			else if (front instanceof Live_results_fragment)
				((Live_results_fragment) front).animateOut();
			else if (front instanceof Trivia_start_screen_fragment)
				((Trivia_start_screen_fragment) front).animateOut();
			else if (front instanceof Trivia_game_over_fragment)
				((Trivia_game_over_fragment) front).animateOut();
			else
				removeFrontFragmentAndSetControllToBetting();
			break;
		case TRIVIA:
			// Pressed while any trivia screen is in front, trivia does nothing, so a running game
			// is not replaced by the start screen.
			if (!(front instanceof Trivia_start_screen_fragment
					|| front instanceof TriviaGameFragment
					|| front instanceof Trivia_game_over_fragment))
				addTriviaStartFragment();
			break;
		case SOCIAL:
			if (!(front instanceof SocialFragment))
				addSocialFragment();
			break;
		case LIVE_RESULTS:
			if (!(front instanceof Live_results_fragment))
				addFrontFragment(Live_results_fragment.getInstance());
			break;
		case TOURNAMENT:
			// Leaves this activity for the tournament screens and finishes it.
			openTournaments();
			break;
		}
	}

	private void openTournaments() {
		startActivity(new Intent(this, TournamentMainActivity.class));
		overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim);
		finish();
	}

	/************************************ side menu ************************************/

	@Override
	public void onButtonClicked(int thePressedButton) {
		switch (thePressedButton) {
		case 1: // all bets
			openActiveBets(null);
			break;
		case 2: // my tournaments
			connector.setSetTournamentFlagViaNoti(true);
			connector.setTournamentFlag(TournamentFlag.HISTORY);
			openTournaments();
			break;
		// Only the notification and invitation screens are guarded against opening twice; players,
		// feedback and settings stack a new instance on each press.
		case 3:
			if (!(getFrontFragment() instanceof General_Notification_fragment))
				addNotificationFragment();
			break;
		case 4:
			if (!(getFrontFragment() instanceof GeneralInviteUnAppFriendsFragment))
				addFrontFragment(GeneralInviteUnAppFriendsFragment.newInstance());
			break;
		case 5: // active friends
		case 9: // top players
			// The same screen serves both entries; the flag is true only for active friends.
			generalActivePlayersFragment = GeneralActivePlayersFragment
					.newInstance(thePressedButton == 5);
			addFrontFragment(generalActivePlayersFragment);
			break;
		case 6:
			addFrontFragment(FeedBackFragment.newInstance());
			break;
		case 7:
			addSettingFragment(null);
			break;
		case 8: // home
			openTournaments();
			break;
		case 11:
			// The connector logs out with this activity.
			connector.logOut(this);
			break;
		case 12:
			// The menu's screen entries go through the control panel handler, so its guards
			// against reopening apply to them too.
			onControlButtonPressed(ControllPanelEnum.TRIVIA);
			break;
		case 13:
			onControlButtonPressed(ControllPanelEnum.BETTING);
			break;
		case 14:
			onControlButtonPressed(ControllPanelEnum.SOCIAL);
			break;
		case 15:
			onControlButtonPressed(ControllPanelEnum.LIVE_RESULTS);
			break;
		case 16:
			addSettingFragment("languages");
			break;
		case 17:
			startActivity(new Intent(this, MainActivity.class));
			break;
		}
		// The drawer is closed after every press, including those that leave the activity.
		mDrawerLayout.closeDrawers();
	}

	private void addSettingFragment(String tabStr) {
		setting_fragment = SettingsFragment.newInstance();
		// The start tab is set only when one is named; entry 16 opens settings on the languages
		// tab.
		if (tabStr != null) {
			Bundle args = new Bundle();
			args.putString("startTab", tabStr);
			setting_fragment.setArguments(args);
		}
		addFrontFragment(setting_fragment);
	}

	private void addNotificationFragment() {
		notification_fragment = General_Notification_fragment.newInstance();
		addFrontFragment(notification_fragment);
	}

	@Override
	public void ActivePlayersAttached() {
		hideGallery();
	}

	@Override
	public void inviteFriendsBtnIsPressedOnGeneralInviteUnAppFriends(
			String idStringForWebDialog, boolean isSelectedAll, int amount) {
		// Kept for idListOfInvitedFriendsIsReady, which receives only whether the dialog was
		// canceled.
		this.isSelectedAll = isSelectedAll;
		connector.getFbUtility().inviteFreinds(connector.getSession(), this,
				getString(R.string.you_must_check_it_out),
				getString(R.string.invitation_to_join_gallemex), idStringForWebDialog);
	}

	@Override
	public void idListOfInvitedFriendsIsReady(boolean isUserCanceledDialog) {
		if (!isUserCanceledDialog) {
			// The request counts the invited ids; back then goes by the same rules as the back
			// key, so with only the invite screen stacked and firedFromActiveBets set it returns
			// to ActiveBetsActivity.
			connector.AddMoneyToUserAccount(FBUtilities.getFBUtility(connector)
					.getInvitedIdsList().size(), isSelectedAll);
			onBackPressed();
		}
	}

	/**
	 * The invite bonus goes into the local bank and the menu at once. A refusal (-1: today's
	 * bonus for inviting all was taken, -2: another) adds nothing, and the dialog then shows the
	 * "already got" texts with no amount. The dialog closes by itself after six seconds.
	 */
	@Override
	public void moneyDialogIsReady(int money) {
		// Negative refusals add nothing: money 500 adds 500 to the bank, money -1 adds max(-1, 0)
		// = 0.
		connector.getUserInfo().setBank(connector.getUserInfo().getBank() + Math.max(money, 0));
		generalMenuFragment.updateUserBank();
		final Dialog bonusDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.general_bonus_dialog, null);
		((TextView) layout.findViewById(R.id.bonus_amont_tv)).setText(Utils.addComasToNumber(money + ""));
		if (money < 0) {
			for (int id : new int[] { R.id.bonus_amont_tv, R.id.show_players_iv, R.id.textView3, R.id.info_tv })
				layout.findViewById(id).setVisibility(View.INVISIBLE);
			((TextView) layout.findViewById(R.id.headline_tv)).setText(R.string.already_got_bonus);
			((TextView) layout.findViewById(R.id.textView1)).setText(R.string.already_got_daily_bonus_message);
		}
		layout.findViewById(R.id.thanks_btn_).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				bonusDialog.dismiss();
			}
		});
		bonusDialog.setContentView(layout);
		// After 6000 ms DialogDismisser calls back; the isShowing check covers a dialog the user
		// already closed with the thanks button.
		new DialogDismisser(bonusDialog, 6000).setonDialogDismissListener(
				new DialogDismisser.dialogNeedsToBeDismissed() {
					public void DissmmisThisDialog(Dialog dlg) {
						if (dlg.isShowing())
							dlg.dismiss();
					}
				});
		bonusDialog.show();
	}

	/********************************** notifications **********************************/

	@Override
	public void notificationsAreReady() {
		updateActionBarNotificationDisplay();
		// The open notification list is refreshed only while it is visible.
		if (notification_fragment != null && notification_fragment.isVisible())
			notification_fragment.initialize();
	}

	@Override
	public void userDeletedAllOfHisNotifications() {
		updateActionBarNotificationDisplay();
	}

	@Override
	public void notificationsIsPressed(NotificationEnum ntfType, Notification ntf, int position) {
		// The same status goes to the server and to the local entry at position, so position must
		// index the connector's list in the order the notification screen shows it.
		connector.UpdateNotificationStatus(ntf.getNotificationID(), "5");
		connector.getAllNotifications().get(position).setNotificationStatus("5");
		handleNotification(ntf);
	}

	/**
	 * Slip results open that slip in ActiveBetsActivity, a trivia record opens trivia and a live
	 * result the live results; the tournament ones go to the connector for the tournament screen,
	 * which handles them when it resumes.
	 */
	private void handleNotification(Notification ntf) {
		// Types that are empty or hold anything but digits are ignored, as is a number with no
		// matching NotificationEnum.
		if (TextUtils.isEmpty(ntf.getNotificationAppType())
				|| !TextUtils.isDigitsOnly(ntf.getNotificationAppType()))
			return;
		NotificationEnum type = NotificationEnum.getNtfEnum(Integer.parseInt(ntf
				.getNotificationAppType()));
		if (type == null)
			return;
		switch (type) {
		case YOUR_SLIP_WON:
		case YOUR_SLIP_LOST:
			openActiveBets(new ActiveBetsFlags(ntf.getSlipId(), true));
			break;
		case YOU_WON_SINGLE_BETTING:
		case YOU_LOST_IN_SINGLE_BETTING:
			// For single-bet results the flag is true only when the slip is no longer among the
			// active bets.
			openActiveBets(new ActiveBetsFlags(ntf.getSlipId(),
					!connector.checkIfThisSlipExistInActiveBets(ntf.getSlipId())));
			break;
		case YOU_WON_IN_MULTI_BET:
			openActiveBets(new ActiveBetsFlags(ntf.getSlipId(), false));
			break;
		case YOU_BREAK_TRIVIA_RECORD:
			addTriviaStartFragment();
			break;
		case NEW_LIVE_RESULT:
			addFrontFragment(Live_results_fragment.getInstance());
			break;
		default:
			// Other types are stored on the connector for the tournament screen.
			connector.setPushNotification(ntf);
			openTournaments();
			break;
		}
	}

	private void handleExtras(Intent intent) {
		// A null intent or one with no extras changes nothing; a notification takes precedence
		// over the open flags, and only the first flag that is true is acted on.
		Bundle extras = intent != null ? intent.getExtras() : null;
		if (extras == null)
			return;
		Parcelable ntf = extras.getParcelable("notification_info");
		if (ntf instanceof Notification)
			handleNotification((Notification) ntf);
		else if (extras.getBoolean("open_social"))
			addSocialFragment();
		else if (extras.getBoolean("open_trive"))
			addTriviaStartFragment();
		else if (extras.getBoolean("open_live_results"))
			addFrontFragment(Live_results_fragment.getInstance());
	}

	/**
	 * Pushes come with CLEAR_TOP | SINGLE_TOP, so a push for this screen lands here when it is
	 * already open.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes a later init read the new extras; during a restart, clearing the flag
		// lets that init handle them.
		setIntent(intent);
		if (connector != null && !connector.isRESTART())
			handleExtras(intent);
		else
			extrasHandled = false;
	}

	/*********************************** action bar ************************************/

	public void setActionBar() {
		ActionBar actionBar = getActionBar();
		// Only the custom view is shown, with no title or home icon.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View actionView = getLayoutInflater().inflate(
				R.layout.general_custom_actionbar_layout, null);
		notification_counter_tv = (TextView) actionView.findViewById(R.id.notification_counter_tv);
		notification_buble_iv = (ImageView) actionView.findViewById(R.id.notification_buble_iv);
		actionView.findViewById(R.id.add_text_container).setVisibility(View.INVISIBLE);
		menu = (ImageButton) actionView.findViewById(R.id.coin_iv);
		// 1000 toggles the drawer; 1001 is back inside the settings update screen
		menu.setTag(Constants.ACTIONBAR_MENU_BTN);
		menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click handler reads only the tag; in add mode the press acts only while the
				// settings update screen is showing, and otherwise does nothing.
				if ((Integer) v.getTag() == Constants.ACTIONBAR_ADD_BTN) {
					if (setting_fragment != null && setting_fragment.isUpdateFragmentIsShowing())
						setting_fragment.backIsPressedOnUpdateFragment();
				} else if (mDrawerLayout.isDrawerOpen(generalMenuFragment.getView()))
					mDrawerLayout.closeDrawers();
				else
					mDrawerLayout.openDrawer(generalMenuFragment.getView());
			}
		});
		actionView.findViewById(R.id.actiobar_notification_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The button toggles: with the notification list visible it goes back;
						// otherwise every unseen notification is marked on the server and locally,
						// then the list opens, and nothing happens before notifications have
						// loaded.
						if (notification_fragment != null && notification_fragment.isVisible())
							onBackPressed();
						else if (connector.getAllNotifications() != null) {
							connector.UpdateMultiNotificationsStatus(Utils
									.generateNtfStringForAllUnSeen(connector
											.getAllNotifications()), "4");
							connector.turnAllUnSeenNtfToUnRead();
							addNotificationFragment();
						}
					}
				});
		actionView.findViewById(R.id.actiobar_live_results_icon).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						onControlButtonPressed(ControllPanelEnum.LIVE_RESULTS);
					}
				});
		actionView.findViewById(R.id.sz_actionbar_logo).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						openTournaments();
					}
				});
		actionBar.setCustomView(actionView);
	}

	public void changeActionBarToHomeMode() {
		// Icon and tag change together, because the click handler decides by the tag alone.
		menu.setImageResource(R.drawable.selector_menu_btn);
		menu.setTag(Constants.ACTIONBAR_MENU_BTN);
	}

	public void changeActionBarToAddMode() {
		menu.setImageResource(R.drawable.selector_back_btn);
		menu.setTag(Constants.ACTIONBAR_ADD_BTN);
	}

	public void updateActionBarNotificationDisplay() {
		// No count is read before notifications arrive, so the bubble stays hidden; the text
		// switches at 99: 98 shows "98", and 99 or more shows "99+".
		int unseen = connector.getAllNotifications() != null ? connector.getAmountOfUnSeenNtf() : 0;
		notification_buble_iv.setVisibility(unseen > 0 ? View.VISIBLE : View.INVISIBLE);
		notification_counter_tv.setVisibility(unseen > 0 ? View.VISIBLE : View.INVISIBLE);
		notification_counter_tv.setText(unseen < 99 ? unseen + "" : "99+");
	}

	/**
	 * Inner screens take back first (the slip's keyboard, the settings update screen, the players'
	 * statistics); a screen opened from ActiveBetsActivity goes back there; at the root of the
	 * task back goes home.
	 */
	@Override
	public void onBackPressed() {
		Fragment front = getFrontFragment();
		// Checked in order: an open drawer takes back before any screen, then each inner screen
		// can consume it.
		if (mDrawerLayout.isDrawerOpen(generalMenuFragment.getView()))
			mDrawerLayout.closeDrawers();
		else if (front instanceof BettingMySlipFragment
				&& ((BettingMySlipFragment) front).backButtonWasPressedAndKeyBoardIsVisible())
			return;
		else if (front instanceof SettingsFragment
				&& ((SettingsFragment) front).isUpdateFragmentIsShowing())
			((SettingsFragment) front).backIsPressedOnUpdateFragment();
		else if (front instanceof GeneralActivePlayersFragment
				&& ((GeneralActivePlayersFragment) front).isStatisticsFragmentIsVisible())
			((GeneralActivePlayersFragment) front).removeStatisticsFragment();
		else if (firedFromActiveBets
				&& getSupportFragmentManager().getBackStackEntryCount() == 1)
			openActiveBets(null);
		else if (getSupportFragmentManager().getBackStackEntryCount() == 0 && isTaskRoot())
			openTournaments();
		else
			super.onBackPressed();
	}

	/******************************** connector listeners ******************************/

	@Override
	public void connectorRestartComplete() {
		// The second route into init, used when onCreate skipped it during a restart.
		init();
	}

	@Override
	public void ConnectorBeginRestart() {
		// At most one restart dialog is shown; init dismisses it when the restart completes.
		if (restartDialog == null || !restartDialog.isShowing())
			restartDialog = showLoadingDialog(R.string.refreshing_data,
					R.string.refreshing_data_just_a_sec);
	}

	@Override
	public void fatalServerErrorOnConnector() {
		// A second error while the dialog shows is ignored; the dialog cannot be canceled, so the
		// user must choose reconnect or exit.
		if (fatalErrorDlg != null && fatalErrorDlg.isShowing())
			return;
		fatalErrorDlg = new AlertDialog.Builder(this).setCancelable(false)
				.setTitle(R.string.we_are_sorry).setMessage(R.string.fatal_server_error)
				.setPositiveButton(R.string.reconnect, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						connector.reconnectApp(BetsActivty.this);
					}
				}).setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				}).show();
	}

	/**
	 * Built non-cancelable and shown at once; the caller keeps the returned dialog to dismiss it.
	 */
	private AlertDialog showLoadingDialog(int headlineId, int infoId) {
		View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.tournament_loading_games_list_dialog_color_box, null);
		((TextView) layout.findViewById(R.id.fetching_friends_tv)).setText(headlineId);
		((TextView) layout.findViewById(R.id.loading_friends_please_wait_tv)).setText(infoId);
		AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setView(layout)
				.create();
		dialog.show();
		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SzApplication.activityResumed(false);
		// Fetched again with this activity, and the listeners taken in onPause are registered
		// anew.
		connector = Connector.getConnector(this);
		connector.registerForAllLoginListeners(this);
		connector.registerForMoneyDialogListener(this);
		connector.registerForNotificationListener(this);
		// The games listener is needed only while leagues are shown and the rest of the games are
		// still loading.
		if (leagues != null && !connector.isLoadLeaguesCompleted())
			connector.registerForGamesListRecivedListener(this);
		// The token is checked only outside a restart.
		if (!connector.isRESTART())
			connector.checkToken();
	}

	/**
	 * Listeners are taken back here and not in onDestroy, which runs after the next screen has
	 * given its own.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SzApplication.activityPaused(false);
		// Runs on every pause, so a screen in the background no longer gets these connector
		// callbacks.
		unregisterAll();
	}

	private void unregisterAll() {
		if (connector != null) {
			connector.stopListeningToOnConnectorRestart();
			connector.unregisterFatalErrorListener();
			connector.stopListenToGamesListRecivedListener();
			connector.stopListenToonNotificationReady();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so a recreated activity shows the same count before its leagues are loaded.
		outState.putInt("counter_state", counter);
		super.onSaveInstanceState(outState);
	}
}
