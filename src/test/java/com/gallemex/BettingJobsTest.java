/*
 * Exercises the betting screens from the home screen onward: choosing results in league game
 * lists, building and posting a slip, and the active bets and history views. Small helpers drive
 * the UI: openBets reaches the game list, pick clicks one result cell of a row,
 * openSlipWithTwoPicks opens a slip holding two games, and typeAmount enters a stake through the
 * app's own number keyboard. Results are checked on screen and against the stub server's slips and
 * users, so a posted or refused slip can be told apart by the server's slip count and bank. Every
 * test begins from AppRun.reset, and the history test also runs the writer service by hand and
 * starts a second session to show that the saved file is used.
 */
package com.gallemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.gallemex.activities.ActiveBetsActivity;
import com.gallemex.activities.BetsActivty;
import com.gallemex.activities.MainActivity;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.enums.ComingSoonEnum;
import com.gallemex.fragments.BettingMySlipFragment;
import com.gallemex.fragments.FeedBackFragment;
import com.gallemex.fragments.GeneralActivePlayersFragment;
import com.gallemex.fragments.GeneralInviteUnAppFriendsFragment;
import com.gallemex.fragments.General_Notification_fragment;
import com.gallemex.fragments.Live_results_fragment;
import com.gallemex.fragments.SettingsFragment;
import com.gallemex.fragments.SocialFragment;
import com.gallemex.fragments.Trivia_start_screen_fragment;
import com.gallemex.network.Connector;
import com.gallemex.services.GalleMexUserWriterService;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The betting side (BetsActivty), followed from the home screen: browsing leagues and picking
 * results, the slip, active bets and history, and the screens its menu and control panel open.
 */
@RunWith(RobolectricTestRunner.class)
public class BettingJobsTest {

	@Before
	public void setUp() throws Exception {
		// A fresh app and server state for each test, since posted slips change the server's bank
		// and slip records.
		AppRun.reset();
	}

	/** Home -> control panel "bet" -> the games of a league. */
	private BetsActivty openBets() throws Exception {
		AppRun.login().findViewById(R.id.betting_btn_).performClick();
		BetsActivty bets = AppRun.next(BetsActivty.class);
		ListView games = bets.findViewById(R.id.games_lv);
		// Waits until the game list has at least one row, so pick can reach rows by child index.
		assertTrue(AppRun.waitFor(() -> games.getChildCount() > 0));
		return bets;
	}

	/** Clicks one of a game row's cells (game_1_btn home, tie_btn, game_2_btn away). */
	private static void pick(BetsActivty bets, int row, int cell) {
		ListView games = bets.findViewById(R.id.games_lv);
		// Row is a child index among the visible rows, not an adapter position, so only rows on
		// screen can be picked.
		games.getChildAt(row).findViewById(cell).performClick();
	}

	private static String counter(BetsActivty bets) {
		return ((TextView) bets.findViewById(R.id.slip_counter_tv)).getText().toString();
	}

	@Test
	public void browseLeaguesAndPickResults() throws Exception {
		BetsActivty bets = openBets();
		TextView league = bets.findViewById(R.id.league_name_tv);
		// The first league shown after opening the betting screen.
		assertEquals("Coastal League", league.getText().toString());
		pick(bets, 0, R.id.game_1_btn);
		pick(bets, 1, R.id.tie_btn);
		// Picks in two different rows count as two games on the slip.
		assertEquals("2", counter(bets));
		pick(bets, 1, R.id.tie_btn); // the same cell again takes the pick back
		assertEquals("1", counter(bets));

		bets.findViewById(R.id.league_next_btn).performClick();
		assertEquals("Northern Premier", league.getText().toString());
		ListView games = bets.findViewById(R.id.games_lv);
		assertTrue(AppRun.waitFor(() -> AppRun.screen(games).contains("Millbrook Athletic")));
		pick(bets, 0, R.id.game_2_btn);
		// Picks made in the earlier league stay on the slip: one left there plus this one gives 2.
		assertEquals("2", counter(bets));

		bets.findViewById(R.id.slip_btn).performClick();
		// Passes a condition that already holds, only for what AppRun.waitFor does before checking
		// it, so the slip can be read after the click.
		AppRun.waitFor(() -> true);
		String slip = AppRun.screen(bets.findViewById(R.id.fragment_container));
		// The slip holds games from both leagues.
		assertTrue(slip, slip.contains("Sharon Wolves") && slip.contains("Oakvale Town"));
	}

	/** Home -> bets, one pick in each of two rows, the slip opened. */
	private BetsActivty openSlipWithTwoPicks() throws Exception {
		BetsActivty bets = openBets();
		pick(bets, 0, R.id.game_1_btn);
		pick(bets, 1, R.id.game_2_btn);
		bets.findViewById(R.id.slip_btn).performClick();
		AppRun.waitFor(() -> true);
		return bets;
	}

	/** Taps the amount field and types the digits on the app's number keyboard, then done. */
	private static void typeAmount(BetsActivty bets, String digits) throws Exception {
		// The amount field opens the app's keyboard, whose buttons are clicked below instead of
		// typing into the field.
		bets.findViewById(R.id.jeckpot_amont_et).performClick();
		AppRun.waitFor(() -> true);
		// Indexed by digit value: for '7', '7' - '0' = 7 selects general_keyboard_7, so the string
		// must contain only the digits 0 to 9.
		int[] keys = { R.id.general_keyboard_0, R.id.general_keyboard_1, R.id.general_keyboard_2,
				R.id.general_keyboard_3, R.id.general_keyboard_4, R.id.general_keyboard_5,
				R.id.general_keyboard_6, R.id.general_keyboard_7, R.id.general_keyboard_8,
				R.id.general_keyboard_9 };
		for (char c : digits.toCharArray())
			bets.findViewById(keys[c - '0']).performClick();
		bets.findViewById(R.id.general_keyboard_done).performClick();
		AppRun.waitFor(() -> true);
	}

	@Test
	public void submitMultipleSlip() throws Exception {
		BetsActivty bets = openSlipWithTwoPicks();
		// The switcher turns the slip into a multiple bet; the total then shows the combined odds
		// of the two picks, 2.6 × 4.6 = 11.96.
		bets.findViewById(R.id.basic_expert_switcher).performClick(); // multiple
		typeAmount(bets, "150");
		assertEquals("11.96%", text(bets, R.id.total_bet_value_tv)); // 2.6 x 4.6
		bets.findViewById(R.id.place_your_bet_btn).performClick();
		assertTrue(AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& bets.getString(R.string.bets_slip_posted).equals(
						shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// A multiple stake is paid once: 4,850 − 150 = 4,700, shown in the menu and kept by the
		// server.
		assertEquals("4,700", text(bets, R.id.bank_value_tv_menu));
		assertEquals("0", counter(bets));
		assertTrue(bets.findViewById(R.id.games_area).isShown());

		JSONObject slip = lastSlip();
		// The server's last slip is checked for owner 1, amount 150 and type 1, one value per
		// field, joined by spaces.
		assertEquals("1 150 1", slip.getString("owner") + " " + slip.get("amount") + " " + slip.get("type"));
		// One pair per picked game, each a game id with the picked result.
		assertEquals("[[\"106\",\"1\"],[\"105\",\"3\"]]", slip.getJSONArray("gambles").toString());
		assertEquals(4700, serverBank());

		// The negative button of the posted message leads to ActiveBetsActivity, where the new
		// slip must show with its stake and kind.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		View mine = AppRun.next(ActiveBetsActivity.class).getWindow().getDecorView();
		assertTrue(AppRun.waitFor(() -> AppRun.screen(mine).contains("Total bet\n150\nMultiple")));
	}

	@Test
	public void removeGameFromSlipThenClearIt() throws Exception {
		BetsActivty bets = openSlipWithTwoPicks();
		ListView slip = bets.findViewById(R.id.games_chosen_lv);
		// Removes the first slip row, the Sharon Wolves game, leaving only the Carmel Stars game.
		slip.getChildAt(0).findViewById(R.id.slip_remove_game_ibtn).performClick();
		AppRun.waitFor(() -> true);
		assertEquals("1", counter(bets));
		String left = AppRun.screen(slip);
		assertTrue(left, !left.contains("Sharon Wolves") && left.contains("Carmel Stars"));

		bets.findViewById(R.id.clear_btn).performClick();
		// Clearing needs the confirmation's positive button; afterwards the slip is empty and the
		// game list shows again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.waitFor(() -> true);
		assertEquals("0", counter(bets));
		assertTrue(bets.findViewById(R.id.games_area).isShown());
		bets.findViewById(R.id.slip_btn).performClick(); // an empty slip does not open
		assertEquals(bets.getString(R.string.bets_empty_slip), ShadowToast.getTextOfLatestToast());
	}

	/** The place-bet button with no amount asks for one; a single bet beyond the bank is refused. */
	@Test
	public void amountMistakesShowTheAppsMessages() throws Exception {
		BetsActivty bets = openSlipWithTwoPicks();
		// The server's slip count before the attempts, so the test can show that nothing was
		// posted.
		int slips = AppRun.server.getRecords("slips").size();
		bets.findViewById(R.id.place_your_bet_btn).performClick();
		// Without an amount, the place-bet button brings up the panel that asks for one, and posts
		// nothing.
		assertTrue(bets.findViewById(R.id.enter_amount_to_gamble_ll).isShown());

		typeAmount(bets, "3000"); // affordable alone, but a single bet stakes it on each game
		// A single bet on two games costs 3,000 × 2 = 6,000, more than the 4,850 bank.
		assertEquals("6,000", text(bets, R.id.total_bet_value_tv));
		bets.findViewById(R.id.place_your_bet_btn).performClick();
		AppRun.waitFor(() -> true);
		assertEquals(bets.getString(R.string.insufficient_credit),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The refused amount is cleared from the field.
		assertEquals("", text(bets, R.id.jeckpot_amont_et));
		assertEquals(slips, AppRun.server.getRecords("slips").size());
	}

	/** A nine-digit single stake on three games costs more than an int holds: refused, not posted. */
	@Test
	public void hugeSingleStakeOnThreeGamesIsRefused() throws Exception {
		BetsActivty bets = openBets();
		for (int row = 0; row < 3; row++)
			pick(bets, row, R.id.game_1_btn);
		bets.findViewById(R.id.slip_btn).performClick();
		AppRun.waitFor(() -> true);
		int slips = AppRun.server.getRecords("slips").size();
		// The total shown is 999,999,999 × 3 = 2,999,999,997, above the largest int,
		// 2,147,483,647.
		typeAmount(bets, "999999999");
		assertEquals("2,999,999,997", text(bets, R.id.total_bet_value_tv));
		bets.findViewById(R.id.place_your_bet_btn).performClick();
		AppRun.waitFor(() -> true);
		assertEquals(bets.getString(R.string.insufficient_credit),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The refusal happens in the app: the server's slip count is unchanged.
		assertEquals(slips, AppRun.server.getRecords("slips").size());
	}

	/** Bets -> menu "all bets" -> ActiveBetsActivity, its pending slips shown. */
	private ActiveBetsActivity openActiveBets() throws Exception {
		openBets().findViewById(R.id.all_bets_btn).performClick();
		ActiveBetsActivity active = AppRun.next(ActiveBetsActivity.class);
		View root = active.getWindow().getDecorView();
		// Waits for text from one of the pending slips, so the pages have loaded before the caller
		// goes on.
		assertTrue(AppRun.waitFor(() -> AppRun.screen(root).contains("Possible winning 1,122")));
		return active;
	}

	/** The history tab; returns its screen once the slips show. */
	private static String showHistory(ActiveBetsActivity active) throws Exception {
		Gallery tabs = active.findViewById(R.id.tournaments_options_gallery);
		// Clicks the tab at position 1 of the gallery, which switches the pager to the history
		// slips.
		tabs.performItemClick(tabs.getChildAt(1), 1, 1);
		View root = active.getWindow().getDecorView();
		assertTrue(AppRun.waitFor(() -> AppRun.screen(root).contains("You win\n155")));
		return AppRun.screen(root);
	}

	/**
	 * Pending slips, then history; the finished history download starts the writer service,
	 * whose file the next session's connector reads instead of downloading the history again.
	 */
	@Test
	public void activeBetsAndHistory() throws Exception {
		ActiveBetsActivity active = openActiveBets();
		String history = showHistory(active);
		assertTrue(history, history.contains("You lost\n150"));
		ViewGroup pager = active.findViewById(R.id.active_bets_pageview);
		CharSequence lostGame = null; // single slip 5004's lost game, in its drawer
		// Looks through the pager's pages for the slip whose screen contains "2/3", then reads the
		// value of its second game row through the adapter.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (AppRun.screen(pager.getChildAt(i)).contains("2/3\n")) {
				ListView games = pager.getChildAt(i).findViewById(R.id.all_bets_lv);
				lostGame = ((TextView) games.getAdapter().getView(1, null, games).findViewById(R.id.winning_value_tv)).getText();
			}
		// If no page matches, lostGame stays null and String.valueOf gives "null", so the check
		// fails instead of throwing.
		assertEquals("-100", String.valueOf(lostGame));

		// The finished history download has to have started GalleMexUserWriterService; the test
		// runs it by hand with its own Intent.
		Intent write = shadowOf(active.getApplication()).getNextStartedService();
		assertEquals(GalleMexUserWriterService.class.getName(), write.getComponent().getClassName());
		Robolectric.buildIntentService(GalleMexUserWriterService.class, write).create().handleIntent();
		// The service writes a file named after the Intent's gallemexID extra with the extension
		// .dat in the app's files directory.
		assertTrue(new File(active.getFilesDir(), write.getStringExtra("gallemexID") + ".dat").isFile());

		// The written file is expected to outlive this reset, so the second session can load
		// history from it.
		AppRun.reset(); // the next start of the app
		active = openActiveBets();
		showHistory(active);
		assertTrue(Connector.getConnector(active).getAllBetsHistoryAL().isEmpty()); // nothing downloaded
	}

	/** Exactly one full page (60) of pending slips and of history: both finish loading and show. */
	@Test
	public void sixtyPendingAndSixtyHistorySlipsShow() throws Exception {
		// Adds 58 copies of pending slip 5001 and 57 of history slip 5005, so each list holds
		// exactly 60: 2 + 58 and 3 + 57.
		AppRun.server.copySlip("5001", 58); // the data has 2 pending slips and 3 in history
		AppRun.server.copySlip("5005", 57);
		openBets().findViewById(R.id.all_bets_btn).performClick();
		ActiveBetsActivity active = AppRun.next(ActiveBetsActivity.class);
		ViewPager pager = active.findViewById(R.id.active_bets_pageview);
		// The pager holds one page per slip, so a count of 60 means every pending slip has loaded.
		assertTrue("pending slips still loading", AppRun.waitFor(() -> pager.getAdapter() != null
				&& pager.getAdapter().getCount() == 60 && AppRun.screen(pager).contains("Possible winning")));
		Gallery tabs = active.findViewById(R.id.tournaments_options_gallery);
		tabs.performItemClick(tabs.getChildAt(1), 1, 1);
		assertTrue("history still loading", AppRun.waitFor(() -> AppRun.screen(pager).contains("You lost")));
		// After the switch to history, the same pager again holds 60 pages, one per history slip.
		assertEquals(60, pager.getAdapter().getCount());
	}

	/** Every screen the control panel and the side menu open over the games. */
	@Test
	public void controlPanelAndMenuScreensOpen() throws Exception {
		BetsActivty bets = openBets();
		pick(bets, 0, R.id.game_1_btn);
		// Pairs of a button id and the fragment class it must put into the fragment container; the
		// loop below steps through them two at a time.
		Object[] opens = { R.id.slip_btn, BettingMySlipFragment.class,
				R.id.trivia_btn, Trivia_start_screen_fragment.class,
				R.id.live_result_btn, Live_results_fragment.class,
				R.id.social_btn, SocialFragment.class,
				R.id.notifications_btn, General_Notification_fragment.class,
				R.id.invite_friends_btn, GeneralInviteUnAppFriendsFragment.class,
				R.id.active_friends_list_btn, GeneralActivePlayersFragment.class,
				R.id.all_gallemex_players_btn, GeneralActivePlayersFragment.class,
				R.id.feedback_btn, FeedBackFragment.class,
				R.id.settings_btn, SettingsFragment.class,
				R.id.language_btn, SettingsFragment.class,
				R.id.all_trivia_btn, Trivia_start_screen_fragment.class,
				R.id.social_world_btn, SocialFragment.class,
				R.id.live_results_btn, Live_results_fragment.class };
		for (int i = 0; i < opens.length; i += 2) {
			bets.findViewById((Integer) opens[i]).performClick();
			AppRun.waitFor(() -> true);
			Fragment front = bets.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			// A missing fragment compares as null, so the check fails with the expected class in
			// its message instead of throwing.
			assertEquals(opens[i + 1], front == null ? null : front.getClass());
			assertTrue(front.getView().isShown());
		}
		bets.findViewById(R.id.betting_btn_).performClick();
		AppRun.waitFor(() -> true);
		// The betting button closes the front fragment and brings back the game list.
		assertTrue(bets.findViewById(R.id.games_area).isShown());

		bets.addComingSoonFragment(ComingSoonEnum.TRIVIA); // nothing in the app calls it
		AppRun.waitFor(() -> true);
		assertTrue(AppRun.screen(bets.findViewById(R.id.fragment_container)).contains("Coming soon!"));

		// The tutorial button opens MainActivity; the home button then leads back to
		// TournamentMainActivity.
		bets.findViewById(R.id.tutorial_btn).performClick();
		AppRun.next(MainActivity.class);
		bets.findViewById(R.id.home_btn).performClick();
		AppRun.next(TournamentMainActivity.class);
	}

	private static String text(BetsActivty bets, int id) {
		// The current text of a TextView on the betting screen, for example the menu bank "4,700".
		return ((TextView) bets.findViewById(id)).getText().toString();
	}

	/** The slip the server stored last. */
	private static JSONObject lastSlip() throws Exception {
		List<JSONObject> slips = AppRun.server.getRecords("slips");
		// Throws if the server has no slip yet.
		return slips.get(slips.size() - 1);
	}

	/** The bank of the logged-in user (user 1) as the server keeps it. */
	private static int serverBank() throws Exception {
		for (JSONObject u : AppRun.server.getRecords("users"))
			if (u.getString("id").equals("1"))
				return u.getInt("bank");
		// Returns -1 if the server has no user with id "1", so a comparison with a real bank then
		// fails.
		return -1;
	}
}
