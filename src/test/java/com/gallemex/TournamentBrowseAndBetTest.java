package com.gallemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.views.CustomViewPager;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * From the home screen: browsing the active tournaments and the history,
 * pull-down refresh; opening a tournament, betting on a stage (basic picks, expert scores on the
 * wheel dialog), paging between stages, submitting.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentBrowseAndBetTest {

	/**
	 * Tests here submit bets, accept invitations and create tournaments, so each one starts again
	 * from AppRun.reset() rather than from what an earlier test left.
	 */
	@Before
	public void setUp() throws Exception {
		AppRun.reset();
	}

	@Test
	public void browseActiveTournamentsAndHistory() throws Exception {
		TournamentMainActivity home = AppRun.login();
		// A row reads "bet" while its current stage is still open to a bet from the user, and
		// "View" once it is not, as the bet test below shows after submitting.
		assertTrue(AppRun.waitFor(() -> rowShows(home, "Dana's Spring League", "bet\nDana's Spring League\nBasic\n2 Players\nStage 1/3")));
		assertTrue(AppRun.waitFor(() -> rowShows(home, "Derby Friends", "View\nDerby Friends\nExpert\n3 Players\nStage 2/2")));

		Gallery gallery = home.findViewById(R.id.tournaments_options_gallery);
		// Gallery position 4 switches the home list to finished tournaments, whose rows also carry
		// the result line ("You win" and the amount).
		gallery.performItemClick(gallery, 4, gallery.getItemIdAtPosition(4));
		assertTrue(AppRun.waitFor(() -> rowShows(home, "Winter Finals Night", "View\nWinter Finals Night\nBasic\n4 Players\nStage 2/2\nYou win\n140")));

		open(list(home), "Winter Finals Night");
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.results_tournament_name_tv) != null));
		assertEquals("Winter Finals Night", ((TextView) home.findViewById(R.id.results_tournament_name_tv)).getText().toString());
	}

	@Test
	public void pullDownReloadsTheActiveList() throws Exception {
		TournamentMainActivity home = AppRun.login();
		// The one-player count is read before the server changes, so the later "2 Players" can
		// only come from a reload.
		assertTrue(AppRun.waitFor(() -> rowShows(home, "Dana's Warm-up", "\n1 Player\n")));
		// Avi accepts Dana's invitation meanwhile.
		rpc("Tournament/SetUserInvitationReplay?galleMexId=2&tournamentId=7006&replay=1");
		ListView lv = list(home);
		// The gesture below is meant as a pull from the very top, so the list is first put at
		// position 0 with its first row flush at 0.
		lv.setSelection(0);
		AppRun.waitFor(() -> lv.getChildAt(0).getTop() == 0);
		// a pull down from the top: the list takes over the touch from the row once it moves
		for (int y : new int[] { 5, 150, 400 })
			lv.dispatchTouchEvent(MotionEvent.obtain(0, y, y == 5 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
		// Each event uses y as its event time, so times rise along the gesture; without a reload
		// the row would keep "1 Player".
		assertTrue(AppRun.waitFor(() -> rowShows(home, "Dana's Warm-up", "\n2 Players\n")));
	}

	@Test
	public void basicBetIsStoredAndShown() throws Exception {
		TournamentMainActivity home = AppRun.login();
		View page = openStage(home, "Dana's Spring League", 1);
		ListView games = page.findViewById(R.id.tournament_bets_basic_lv);
		View submit = page.findViewById(R.id.tournament_bet_basic_submit_btn);
		// home win on the first game; the app scrolls on to the second: tie
		games.getChildAt(0).findViewById(R.id.game_1_btn).performClick();
		// After a pick the list moves on by itself, so child 0 below is already the second game.
		assertTrue(AppRun.waitFor(() -> games.getFirstVisiblePosition() == 1));
		// One game of the stage is still unpicked here, so submit is expected to stay off.
		assertFalse(submit.isEnabled());
		games.getChildAt(0).findViewById(R.id.tie_btn).performClick();
		submit.performClick();

		assertTrue(AppRun.waitFor(() -> rowShows(home, "Dana's Spring League", "View\nDana's Spring League")));
		// Tournament codes are 1 home win, 2 away win, 3 tie, so a home win and a tie come back as
		// [1, 3]; slips use 2 for a tie.
		assertEquals("[1, 3]", choices("7002", 1).toString());

		// Reopening the stage shows the stored pick as the highlight colour on the home team's
		// name.
		View after = openStage(home, "Dana's Spring League", 1);
		ListView shown = after.findViewById(R.id.tournament_bets_basic_lv);
		assertEquals(Color.parseColor("#8B6100"),
				((TextView) shown.getChildAt(0).findViewById(R.id.tournament_basic_team1)).getCurrentTextColor());
	}

	@Test
	public void expertBetOnTheWheelAcrossStages() throws Exception {
		// an expert tournament of Dana's whose first stage is still open
		String id = new JSONObject(rpc("Tournament/CreateTemplateTournament?galleMexId=1&templateId=4&amount=100"
				+ "&isGamblWithGameScore=1&tournamentPersonalName=Expert%20Night")).getString("Data");
		// Login comes after the create call, so the home list already holds the new tournament.
		TournamentMainActivity home = AppRun.login();
		View page = openStage(home, "Expert Night", 1);
		CustomViewPager pager = home.findViewById(R.id.tournament_bets_pageview);
		page.findViewById(R.id.stage_right_ibtn).performClick();
		assertEquals(1, pager.getCurrentItem());
		// The arrow opens stage 2, which is not open yet; the left arrow must bring the pager back
		// to page 0.
		assertTrue(AppRun.screen(page(home, 2)).contains(home.getString(R.string.stage_is_not_available)));
		page(home, 2).findViewById(R.id.stage_left_ibtn).performClick();
		assertEquals(0, pager.getCurrentItem());

		ListView games = page.findViewById(R.id.tournament_bets_basic_lv);
		games.getChildAt(0).findViewById(R.id.team1_score_box_rl).performClick();
		AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
		// Two taps raise the home score to 2 and one tap the away score to 1, a 2-1 prediction.
		turn(wheel.findViewById(R.id.wheel1), 2);
		turn(wheel.findViewById(R.id.wheel2), 1);
		wheel.findViewById(R.id.ok_btn).performClick();
		// the dialog of the second game follows; 0-0 as it opens
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Harbor Park", ((TextView) second.findViewById(R.id.home_name_tv)).getText().toString());
		second.findViewById(R.id.ok_btn).performClick();
		page.findViewById(R.id.tournament_bet_basic_submit_btn).performClick();

		assertTrue(AppRun.waitFor(() -> rowShows(home, "Expert Night", "View\nExpert Night")));
		// 2-1 is a home win, so the first game is "1~2~1"; the second was left at 0-0, a tie, so
		// "3~0~0".
		assertEquals("[1~2~1, 3~0~0]", choices(id, 1).toString());
		View after = openStage(home, "Expert Night", 1);
		assertTrue(AppRun.screen(after).contains("Millbrook Athletic\n2\n1\nOakvale Town"));
	}

	/** A stage already bet on: each expert row highlights the side Dana's score prediction favours. */
	@Test
	public void expertPredictionOnStageHighlightsItsWinner() throws Exception {
		TournamentMainActivity home = AppRun.login();
		ListView games = openStage(home, "Derby Friends", 2).findViewById(R.id.tournament_bets_basic_lv);
		// The high drawable marks the side the predicted score favours; a tied prediction is not
		// shown here.
		int high = R.drawable.expert_textbox_high, low = R.drawable.expert_textbox;
		assertEquals(List.of(high, low), boxes(games)); // 1-0, Carmel Stars - Sharon Wolves
		games.setSelection(1);
		assertTrue(AppRun.waitFor(() -> games.getFirstVisiblePosition() == 1));
		assertEquals(List.of(low, high), boxes(games)); // 0-1, Negev Falcons - Jaffa Lions
	}

	/** The home and away score boxes' backgrounds of the top row shown. */
	private static List<Integer> boxes(ListView games) {
		// Order is home box, then away box, matching the expected lists above.
		List<Integer> out = new ArrayList<>();
		for (int id : new int[] { R.id.team1_score_box_rl, R.id.score_team2_container })
			out.add(shadowOf(games.getChildAt(0).findViewById(id).getBackground()).getCreatedFromResId());
		return out;
	}

	@Test
	public void submitWithAGameNotPickedSendsNothing() throws Exception {
		TournamentMainActivity home = AppRun.login();
		View page = openStage(home, "Dana's Spring League", 1);
		ListView games = page.findViewById(R.id.tournament_bets_basic_lv);
		games.getChildAt(0).findViewById(R.id.game_2_btn).performClick();
		page.findViewById(R.id.tournament_bet_basic_submit_btn).performClick();
		// The check turns true only on its 51st call, so the app gets that many rounds to act
		// before nothing sent is asserted.
		int[] loops = { 0 };
		AppRun.waitFor(() -> ++loops[0] > 50);
		assertTrue(page.isShown());
		// With no bet stored the server replies with an empty Data array.
		assertEquals("[]", choices("7002", 1).toString());
	}

	private static ListView list(TournamentMainActivity home) {
		return home.findViewById(R.id.tournament_main_list_view);
	}

	/** Scrolls the tournament list to the named row and taps it. */
	private static void open(ListView lv, String name) throws Exception {
		assertTrue(AppRun.waitFor(() -> row(lv, name) != null));
		row(lv, name).findViewById(R.id.active_item_container).performClick();
	}

	/** The named row once the list has loaded and shows it (scrolled to it), else null. */
	private static View row(ListView lv, String name) {
		// A missing list or an unknown name gives -1 and so null.
		int pos = lv == null ? -1 : position(lv, name);
		if (pos < 0 || lv.getChildCount() == 0)
			return null;
		// The row is off screen: scroll to it and return null, so a caller's waitFor tries again
		// after layout.
		if (pos < lv.getFirstVisiblePosition() || pos > lv.getLastVisiblePosition()) {
			lv.setSelection(pos);
			return null;
		}
		// Children are indexed from the first visible row, not from the adapter start.
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	private static boolean rowShows(TournamentMainActivity home, String name, String text) {
		View row = row(list(home), name);
		return row != null && AppRun.screen(row).contains(text);
	}

	private static int position(ListView lv, String name) {
		// Only works on adapters whose items are TournamentInfo, as the home lists are.
		for (int i = 0; i < lv.getCount(); i++)
			if (((TournamentInfo) lv.getItemAtPosition(i)).getM_tournamentName().equals(name))
				return i;
		return -1;
	}

	/** Home list -> the tournament's stage pager; returns the page of the stage. */
	private static View openStage(TournamentMainActivity home, String name, int stage) throws Exception {
		// The row has to be in the adapter and the list laid out before open can tap it.
		assertTrue(AppRun.waitFor(() -> list(home) != null && position(list(home), name) >= 0 && list(home).getChildCount() > 0));
		open(list(home), name);
		assertTrue(AppRun.waitFor(() -> page(home, stage) != null));
		return page(home, stage);
	}

	private static View page(TournamentMainActivity home, int stage) {
		ViewGroup pager = home.findViewById(R.id.tournament_bets_pageview);
		// Before the stage screen is shown the pager is null, and this gives null.
		for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
			TextView tv = pager.getChildAt(i).findViewById(R.id.tournament_basic_bet_stages_tv);
			// Pages are found by their label, e.g. "Stage 2/3" for stage 2, rather than by child
			// index.
			if (tv != null && tv.getText().toString().matches(".* " + stage + "/\\d+"))
				return pager.getChildAt(i);
		}
		return null;
	}

	/** Taps the lower half of the wheel: one number up each tap. */
	private static void turn(View wheel, int times) {
		for (int i = 0; i < times; i++) {
			// A y of 10000 lies below any wheel's middle, so the touch lands in its lower half.
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10000, 0));
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 10000, 0));
		}
	}

	/** Dana's stored gambles on a stage, as the server reports them: choice, or choice~home~away in expert. */
	private static List<String> choices(String tournamentId, int stage) throws Exception {
		// galleMexId 1 asks for the first user's gambles, the one the tests log in as.
		JSONObject reply = new JSONObject(rpc("Tournament/GetUserGambelsByStage?galleMexId=1&tournamentId=" + tournamentId + "&stage=" + stage));
		List<String> out = new ArrayList<>();
		JSONArray a = reply.getJSONArray("Data");
		for (int i = 0; i < a.length(); i++) {
			JSONObject g = a.getJSONObject(i);
			// An empty home score means a basic gamble, giving just the choice, e.g. "1"; in
			// expert it is e.g. "1~2~1".
			String home = g.getString("m_playerHomeTeamScore");
			out.add(g.getString("m_playerChoice") + (home.isEmpty() ? "" : "~" + home + "~" + g.getString("m_playerAwayTeamScore")));
		}
		return out;
	}

	/** One call to the stand-in game server, as another client would make it. */
	private static String rpc(String call) throws Exception {
		try (InputStream in = new URL("http://api.betgame.example/rpc/" + call).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
