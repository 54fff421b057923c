/*
 * Robolectric tests that sign in once per test, then drive the world wide tournament list, the
 * position table and the results of a finished tournament through the home screen. They compare
 * the screen text from AppRun.screen with the records kept by AppRun.server and with the client's
 * Connector state. find returns the first server record of a kind that matches up to two key and
 * value pairs; tournament, record and notification are shorthand for it. assertShows checks a
 * substring of the whole rendered window, with lines separated by "\n".
 */
package com.gallemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.facebook.widget.WebDialog;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.network.Connector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * World wide tournaments (list, game list, join), the position table of a stage (a player's
 * gamble, poke, adding friends) and the results of a finished tournament, each from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentWorldwideAndResultsTest {

	private TournamentMainActivity home;

	/**
	 * Every test starts from a reset app already on the home screen.
	 */
	@Before
	public void setUp() throws Exception {
		AppRun.reset();
		home = AppRun.login();
	}

	/**
	 * The first world wide tournament costs 200. Joining it from its game list marks player "1" as
	 * accepted, and both the server's and the client's banks go from 4850 to 4650.
	 */
	@Test
	public void joinWorldWideFromItsGameList() throws Exception {
		openWorldWide();
		assertShows("Global Challenge\n200\nBasic\n2  stages\n3 Players");
		// Tapping the row's container opens the game list rather than joining.
		list(R.id.tournament_main_list_view).getChildAt(0).findViewById(R.id.www_item_container).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.game_list_lv) != null));
		assertShows("Stage 1\n");
		assertShows("Millbrook Athletic\n-\nOakvale Town");

		// action_btn on the game list is what joins; the stage view with the position table button
		// follows.
		home.findViewById(R.id.action_btn).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.tournament_bet_basic_position_table_btn) != null));
		assertShows("Global Challenge\nStage 1/2\nJackpot\n10,800");
		assertEquals("accepted", tournament("7005").getJSONObject("players").getString("1"));
		assertEquals(4650, record("users", "1").getInt("bank"));
		assertEquals(4650, (int) Connector.getConnector(home).getUserInfo().getBank());
	}

	/**
	 * With 150 against a 200 entry, the join shows the insufficient credit dialog and sends
	 * nothing. The server shows no player "1" on tournament "7005" and keeps the bank at 4850.
	 */
	@Test
	public void joinWorldWideWithoutEnoughMoney() throws Exception {
		// Only the client's bank is lowered; the server keeps 4850.
		Connector.getConnector(home).getUserInfo().setBank(150);
		openWorldWide();
		list(R.id.tournament_main_list_view).getChildAt(0).findViewById(R.id.tournamnet_bet_ibtn).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		assertTrue(AppRun.screen(dlg.getWindow().getDecorView()).startsWith(home.getString(R.string.insufficient_credit)));
		// Work started by the click is allowed to finish before the server is checked, so a late
		// join would be seen.
		AppRun.settle();
		assertFalse(tournament("7005").getJSONObject("players").has("1"));
		assertEquals(4850, record("users", "1").getInt("bank"));
		// Every dialog shown during the test is checked, not only the latest.
		for (Dialog shown : ShadowDialog.getShownDialogs()) // no "joining" dialog is left, as nothing was sent
			assertFalse("joining dialog left showing", shown.isShowing() && AppRun.screen(shown.getWindow().getDecorView()).contains(home.getString(R.string.joining_tournament)));
	}

	/**
	 * Two join presses in a row: only the first tournament is joined. Afterwards the client's
	 * world tournament list holds only the second, with id "7007".
	 */
	@Test
	public void joinPressedOnASecondWorldWideBeforeTheFirstIsAnswered() throws Exception {
		openWorldWide();
		assertShows("Northern Sprint");
		// Join on Global Challenge, then on Northern Sprint before the first join's answer is handled.
		list(R.id.tournament_main_list_view).getChildAt(0).findViewById(R.id.tournamnet_bet_ibtn).performClick();
		list(R.id.tournament_main_list_view).getChildAt(1).findViewById(R.id.tournamnet_bet_ibtn).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.tournament_bet_basic_position_table_btn) != null));
		assertShows("Global Challenge\nStage 1/2");
		assertEquals("accepted", tournament("7005").getJSONObject("players").getString("1"));
		assertFalse(tournament("7007").getJSONObject("players").has("1"));
		assertEquals(1, Connector.getConnector(home).getWorldTournaments().size()); // the list left holds Northern Sprint only
		assertEquals("7007", Connector.getConnector(home).getWorldTournaments().get(0).getM_tournamentId());
	}

	@Test
	public void positionTableShowsAPlayersGamble() throws Exception {
		// Derby Friends, stage 2 of 2: Avi has bet and the stage has started, Noa has not bet.
		assertTrue(AppRun.waitFor(() -> list(R.id.tournament_main_list_view) != null && list(R.id.tournament_main_list_view).getChildCount() > 1));
		// The second row of the home list is opened, since the first is another tournament.
		list(R.id.tournament_main_list_view).getChildAt(1).findViewById(R.id.active_item_container).performClick();
		openPositionTable();
		assertShows("Stage 2/2\nPosition 3/3\n01\nMy gamble\nAvi\n3 points\nbet\n02\nNoa\n3 points\nno bet\n03\nDana\n2 points\nbet");

		// The first player has a bet, so this row's button shows the gamble instead of poking.
		list(R.id.position_table_lv).getChildAt(0).findViewById(R.id.show_gamble_or_poke_btn).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.see_gamble_lv) != null));
		assertShows("Avi's gamble");
		assertShows("Carmel Stars\n0\n0\nSharon Wolves"); // his 0-0 on the live game
		assertShows("Negev Falcons\n1\n0\nJaffa Lions");
	}

	/**
	 * Joins the first world wide tournament, pokes a player and adds friends. The add-players list
	 * sends nothing with no pick, and a pick is dropped when the list is left. Two picks send a
	 * request to both and leave one invited player pending.
	 */
	@Test
	public void pokeAndAddFriendsInARunningTournament() throws Exception {
		openWorldWide();
		list(R.id.tournament_main_list_view).getChildAt(0).findViewById(R.id.tournamnet_bet_ibtn).performClick();
		openPositionTable();
		assertShows("Stage 1/2\nPosition 1/4\nAdd players\n01\nPoke\nAvi\nno bet\n02\nPoke\nNoa\nno bet\n03\nDana");

		View poke = list(R.id.position_table_lv).getChildAt(0).findViewById(R.id.show_gamble_or_poke_btn);
		// A poke shows a toast, hides the poke button, opens a WebDialog addressed to the poked
		// player and stores a notification for user "2" with type "20".
		poke.performClick();
		assertEquals("Avi has been poked", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, poke.getVisibility());
		assertEquals("100000000000002", WebDialog.getLastShown().getParameters().getString("to"));
		assertTrue(AppRun.waitFor(() -> notification("2", "20") != null));
		assertEquals("Dana poked you in Global Challenge", notification("2", "20").getString("text"));

		home.findViewById(R.id.position_add_btn).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.friends_lv) != null));
		// The (?s) flag lets "." cross newlines, and the greedy match drops everything up to the
		// last "\nLive\n", leaving only the friends list and the button.
		assertEquals("Eitan Friedman\nMaya Biton\nShira Katz\nYoni Peretz\nAdd players\n", screen().replaceAll("(?s).*\nLive\n", ""));
		WebDialog poked = WebDialog.getLastShown();
		home.findViewById(R.id.add_friends_btn).performClick(); // nobody picked yet: nothing is sent
		AppRun.settle();
		// The same WebDialog instance as before proves no new request was opened.
		assertSame(poked, WebDialog.getLastShown());
		// Maya picked, then Add players left without adding and opened again: her pick is not sent.
		list(R.id.friends_lv).getChildAt(1).findViewById(R.id.setting_social_rl).performClick();
		home.onBackPressed();
		// Waits until the friends list is gone and the position table's add button is back.
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.friends_lv) == null && home.findViewById(R.id.position_add_btn) != null));
		home.findViewById(R.id.position_add_btn).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.friends_lv) != null));
		// Two picks (Eitan, not in the app, then Yoni), so Yoni's id comes after Eitan's names.
		ListView friends = list(R.id.friends_lv);
		friends.getChildAt(0).findViewById(R.id.setting_social_rl).performClick();
		friends.getChildAt(3).findViewById(R.id.setting_social_rl).performClick();
		home.findViewById(R.id.add_friends_btn).performClick();
		// Player "4" must be stored as invited on tournament "7005".
		assertTrue(AppRun.waitFor(() -> "invited".equals(tournament("7005").optJSONObject("players").optString("4"))));
		assertTrue(AppRun.waitFor(() -> screen().contains("Yoni\npending")));
		// The "to" parameter joins the ids with commas in the order of the picks.
		assertEquals("100000000000006,100000000000004", WebDialog.getLastShown().getParameters().getString("to"));
		assertShows("Stage 1/2\nPosition 1/4\n");
	}

	/**
	 * Opens a finished tournament's results, the list of players sharing second place and the
	 * share dialog. The dialog's action and picture must match the tournament, and no failure
	 * toast may appear.
	 */
	@Test
	public void resultsWinnersAndSharing() throws Exception {
		Gallery gallery = home.findViewById(R.id.tournaments_options_gallery);
		// Position 4 of tournaments_options_gallery lists finished tournaments.
		gallery.performItemClick(gallery, 4, 4);
		assertTrue(AppRun.waitFor(() -> screen().contains("Winter Finals Night")));
		list(R.id.tournament_main_list_view).getChildAt(0).findViewById(R.id.active_item_container).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.result_facebook_share_btn) != null));
		// 4 players of 100 each: Dana first with 240, Avi and Yoni share second place's 120.
		assertShows("Winter Finals Night\nYou win\n140\nYour place 1/4\n2\nWinners\nView\n+120/2\nDana\n+240\n");

		home.findViewById(R.id.second_container).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.many_winners_lv) != null));
		// The 120 of second place is split between two players, 60 each.
		assertTrue(screen().endsWith("2\nAvi\n3 points\n+ \n60\nYoni\n3 points\n+ \n60\n"));

		home.onBackPressed();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.result_facebook_share_btn) != null));
		home.findViewById(R.id.result_facebook_share_btn).performClick();
		AppRun.settle();
		assertNull(ShadowToast.getTextOfLatestToast()); // neither "Publish cancelled" nor "Error posting story"
		// The share opens a WebDialog with the "feed" action, and its picture parameter names the
		// tournament.
		assertEquals("feed", WebDialog.getLastShown().getAction());
		assertEquals("https://feeds.example/ShareFeeds/TourWinning7004.png",
				WebDialog.getLastShown().getParameters().getString("picture"));
	}

	private void openWorldWide() throws InterruptedException {
		Gallery gallery = home.findViewById(R.id.tournaments_options_gallery);
		// Position 3 of the gallery is the world wide list; the join button appearing shows it has
		// loaded.
		gallery.performItemClick(gallery, 3, 3);
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.tournamnet_bet_ibtn) != null));
	}

	/** From a tournament picked in a list: waits for its stages, then opens the position table. */
	private void openPositionTable() throws InterruptedException {
		// Stage details come first, then their position table button opens the table, which must
		// have at least one row laid out.
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.tournament_bet_basic_position_table_btn) != null));
		home.findViewById(R.id.tournament_bet_basic_position_table_btn).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.position_table_lv) != null
				&& list(R.id.position_table_lv).getChildCount() > 0));
	}

	private void assertShows(String text) {
		// The whole screen text is the failure message, so a mismatch shows what was actually on
		// screen.
		String now = screen();
		assertTrue(now, now.contains(text));
	}

	private ListView list(int id) {
		return (ListView) home.findViewById(id);
	}

	private String screen() {
		return AppRun.screen(home.getWindow().getDecorView());
	}

	private static JSONObject tournament(String id) {
		return find("tournaments", "id", id, null, null);
	}

	private static JSONObject record(String kind, String id) {
		return find(kind, "id", id, null, null);
	}

	/** A notification of this type that the server keeps for this user, or null. */
	private static JSONObject notification(String owner, String type) {
		return find("notifications", "owner", owner, "type", type);
	}

	/** The first record of a kind, as the server keeps it now, with these values (key2 may be null). */
	private static JSONObject find(String kind, String key, String value, String key2, String value2) {
		try {
			// optString gives "" for a missing key, so a record without the key never matches a
			// non-empty value; a null key2 skips the second check.
			for (JSONObject o : AppRun.server.getRecords(kind))
				if (value.equals(o.optString(key)) && (key2 == null || value2.equals(o.optString(key2))))
					return o;
			return null;
		} catch (Exception e) {
			// A failure reading the records becomes an AssertionError, so the helpers can be
			// called inside waits without declaring checked exceptions.
			throw new AssertionError(e);
		}
	}
}
