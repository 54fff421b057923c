/*
 * Robolectric tests of the home screen's statistics pages, the live results tabs and the trivia
 * game, checked on screen and in the server's statistics record. setUp resets the app and routes
 * uncaught exceptions into crashes; tearDown stops the server, restores the handler and fails on
 * any crash collected. startTrivia and answer drive a game by matching answer texts against RIGHT.
 * rows and rowTexts read list adapters, and dana fetches the signed-in user's statistics over
 * HTTP.
 */
package com.gallemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallemex.activities.BetsActivty;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.network.Connector;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * From the home screen: statistics (own, active friends, all players, a
 * player's), live results and trivia.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsLiveTriviaTest {

	/** The right answers of the stand-in server's trivia questions (stubs/data/server.json). */
	private static final List<String> RIGHT = Arrays.asList("11", "90 minutes", "Red", "3", "11 metres",
			"Hat-trick", "7.32 metres", "2.44 metres", "9.15 metres");
	/**
	 * ANSWERS, TEXTS and ODDS run in parallel by index: slot i's clickable container, its answer
	 * text and its odds label.
	 */
	private static final int[] ANSWERS = { R.id.question_one_rl, R.id.question_two_rl,
			R.id.question_three_rl, R.id.question_four_rl };
	private static final int[] TEXTS = { R.id.answer_1_tv, R.id.answer_2_tv, R.id.answer_3_tv,
			R.id.answer_4_tv };
	private static final int[] ODDS = { R.id.odds_answer1, R.id.odds_answer2, R.id.odds_answer3,
			R.id.odds_answer4 };

	/**
	 * Filled from any thread by the handler set in setUp, and checked to be empty in tearDown.
	 */
	private final List<Throwable> crashes = new ArrayList<Throwable>();
	private Thread.UncaughtExceptionHandler before;

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
		// the app's crash handler hands uncaught exceptions on to this one
		before = Thread.getDefaultUncaughtExceptionHandler();
		// An exception from any thread is recorded here rather than lost, so tearDown can fail the
		// test with it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		// the answer sounds: Robolectric's MediaPlayer plays a resource only once it knows its length
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1, 0));
	}

	/**
	 * The handler is restored before the assertion, so a failing check still leaves the previous
	 * handler in place.
	 */
	@After
	public void tearDown() {
		AppRun.server.stop();
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertTrue("uncaught: " + crashes, crashes.isEmpty());
	}

	/**
	 * Covers own statistics, the active friends table with its filter and a friend's page, and the
	 * all-players table with its re-ordering by statistics.
	 */
	@Test
	public void statisticsOwnFriendsAndAllPlayers() throws Exception {
		TournamentMainActivity home = AppRun.login();
		Gallery gallery = (Gallery) home.findViewById(R.id.tournaments_options_gallery);
		// Position 5 of tournaments_options_gallery opens the statistics page.
		gallery.performItemClick(gallery, 5, 5);
		assertTrue(AppRun.waitFor(() -> text(home, R.id.trivia_records_value_tv).equals("6")));
		// The loading popup is checked after the data has arrived, through the latest popup the
		// application recorded.
		PopupWindow loading = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("no loading popup", loading != null && AppRun.screen(loading.getContentView()).contains(home.getString(R.string.loading_stats)));
		// Values are shown with grouping commas: a balance of 4850 appears as "4,850".
		assertEquals("4,850", text(home, R.id.balance_value_tv));
		assertEquals("2-Amateur", text(home, R.id.rank_value_tv));

		home.findViewById(R.id.active_friends_list_btn).performClick();
		assertTrue(AppRun.waitFor(() -> rows(home).size() == 3));
		// The three friends are expected highest bank first.
		assertEquals(Arrays.asList("Avi Levi 7,200", "Yoni Peretz 5,600", "Noa Mizrahi 3,100"), rows(home));
		((EditText) home.findViewById(R.id.active_players_et)).setText("NO");
		// "NO" leaves only the one row whose name contains those letters in any case, so the
		// filter ignores case.
		assertEquals(Arrays.asList("Noa Mizrahi 3,100"), rows(home));
		ListView lv = (ListView) home.findViewById(R.id.active_players_lv);
		// The row is built from the adapter instead of taken from the screen, and its view_ibtn
		// opens that player's statistics.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.view_ibtn).performClick();
		assertTrue(AppRun.waitFor(() -> text(home, R.id.active_players_headline_tv).equals("Noa Mizrahi")
				&& text(home, R.id.balance_value_tv).equals("3,100")));
		assertEquals("4", text(home, R.id.trivia_records_value_tv));

		// All players shows five rows, with the 38,000 bank first.
		home.findViewById(R.id.all_gallemex_players_btn).performClick();
		assertTrue(AppRun.waitFor(() -> rows(home).size() == 5));
		assertEquals("Gal Shani 38,000", rows(home).get(0));
		// Ordering by statistics turns the second column into a percentage, which is why the first
		// row must end in "%".
		home.findViewById(R.id.order_by_statictics_iv).performClick();
		assertTrue(AppRun.waitFor(() -> rows(home).size() == 5 && rows(home).get(0).endsWith("%")));
	}

	/**
	 * The live tab lists two games. "Today" shows the no-games message, because today's games are
	 * all live, "tomorrow" lists four and "yesterday" includes a finished score.
	 */
	@Test
	public void liveResultsLiveAndOtherTabs() throws Exception {
		AppRun.login().findViewById(R.id.live_result_btn).performClick();
		BetsActivty bets = AppRun.next(BetsActivty.class);
		ListView lv = (ListView) bets.findViewById(R.id.livegames_lv_);
		assertTrue(AppRun.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
		String live = rowTexts(lv);
		// Each row reads as minute, home team, score and away team once newlines are flattened.
		assertTrue(live, live.contains("63 Carmel Stars 1 - 0 Sharon Wolves"));
		assertTrue(live, live.contains("38 Puerto Norte 0 - 0 Sierra Real"));

		Gallery tabs = (Gallery) bets.findViewById(R.id.live_today_tomorrow_gallery__);
		tabs.performItemClick(tabs, 1, 1); // today: the only games of today are live
		assertEquals(bets.getString(R.string.no_games_today), text(bets, R.id.no_games_tv));
		assertEquals(View.VISIBLE, bets.findViewById(R.id.no_games_tv).getVisibility());
		tabs.performItemClick(tabs, 2, 2); // tomorrow
		assertEquals(4, lv.getAdapter().getCount());
		assertFalse(bets.findViewById(R.id.no_games_tv).getVisibility() == View.VISIBLE);
		tabs.performItemClick(tabs, 3, 3); // yesterday
		assertTrue(rowTexts(lv).contains("Harbor Park 2 - 2 Millbrook Athletic"));
	}

	/**
	 * Plays a whole game and checks the sums. The fee takes 4850 to 4750, and seven right answers
	 * then three wrong end the game at 7/10. The prize of 100 brings the balance back to 4850, the
	 * record rises to 7 and a new game shows 7 as the user's record.
	 */
	@Test
	public void triviaGameFromStartToShare() throws Exception {
		AppRun.login().findViewById(R.id.trivia_btn).performClick();
		BetsActivty bets = AppRun.next(BetsActivty.class);
		assertTrue(AppRun.waitFor(() -> text(bets, R.id.jeckpot_sum_number_tv).equals("2,500")));
		assertEquals("100", text(bets, R.id.enterence_fee_sum));
		// 14 and 9 are the record labels shown before play starts.
		assertEquals("14", text(bets, R.id.right_answersleft_tv));
		assertEquals("9", text(bets, R.id.right_answers_friend));

		bets.findViewById(R.id.startButton_TV).performClick();
		assertTrue(AppRun.waitFor(() -> bets.findViewById(R.id.question_tv) != null
				&& text(bets, R.id.question_tv).length() > 0));
		assertEquals(4750, dana().getInt("m_balance")); // the entry fee
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(bets); // the user switches apps and back
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(bets);
		// Four right answers pass level 1's three questions and the first of level 2, so the
		// penalty question is asked next.
		for (int i = 0; i < 4; i++) // level 1 has three questions, then level 2 comes
			answer(bets, true);
		assertEquals("From what distance is a penalty kick taken?", text(bets, R.id.question_tv));
		// The friend help fills the odds labels; the second one is checked once it becomes
		// visible.
		bets.findViewById(R.id.btn_help_friend_iv).performClick();
		assertTrue(AppRun.waitFor(() -> bets.findViewById(R.id.odds_answer2).getVisibility() == View.VISIBLE));
		assertEquals("75%", text(bets, ODDS[1])); // "11 metres", the right one
		// 4 + 3 makes seven right answers in all, then three wrong ones end the game.
		for (int i = 0; i < 3; i++)
			answer(bets, true);
		for (int i = 0; i < 3; i++)
			answer(bets, false);

		assertTrue(AppRun.waitFor(() -> bets.findViewById(R.id.you_win_number_tv) != null
				&& text(bets, R.id.you_win_number_tv).equals("100")));
		assertEquals("7/10", text(bets, R.id.answers_slash_tv));
		// The record was 6 on the statistics page, so 7 right answers break it.
		assertEquals(bets.getString(R.string.you_break_personal_record), text(bets, R.id.you_break_tv));
		assertEquals(View.GONE, bets.findViewById(R.id.games_area).getVisibility());
		JSONObject dana = dana();
		assertEquals(7, dana.getInt("m_triviaRecord"));
		assertEquals(4850, dana.getInt("m_balance"));

		bets.findViewById(R.id.share_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the feed dialog completes on the main thread
		// A null latest toast means neither failure toast was shown after sharing.
		assertNull(ShadowToast.getTextOfLatestToast()); // no "Error posting story", no "Publish cancelled"
		bets.findViewById(R.id.new_game_btn).performClick();
		assertTrue(AppRun.waitFor(() -> bets.findViewById(R.id.right_answers_yours) != null
				&& text(bets, R.id.right_answers_yours).equals("7")));
	}

	/**
	 * Ten right answers and three wrong give a 300 prize. Leaving for live results and coming back
	 * shows the prize again but pays it only once.
	 */
	@Test
	public void triviaFriendsRecordPaidOnce() throws Exception {
		BetsActivty bets = startTrivia();
		for (int i = 0; i < 13; i++) // 10 right beat the friends' record of 9
			answer(bets, i < 10);
		assertTrue(AppRun.waitFor(() -> bets.findViewById(R.id.you_win_number_tv) != null
				&& text(bets, R.id.you_win_number_tv).equals("300")));
		bets.findViewById(R.id.live_result_btn).performClick();
		// The result screen must be gone before going back, so the return really rebuilds it.
		assertTrue(AppRun.waitFor(() -> bets.findViewById(R.id.you_win_number_tv) == null));
		bets.onBackPressed();
		assertTrue(AppRun.waitFor(() -> bets.findViewById(R.id.you_win_number_tv) != null
				&& text(bets, R.id.you_win_number_tv).equals("300")));
		assertEquals(5050, dana().getInt("m_balance")); // 4850 - 100 fee + 300 prize, once
	}

	/**
	 * Leaving during a question stops the game: after two minutes of main looper time no result
	 * screen appears and the live results stay shown.
	 */
	@Test
	public void triviaLeftMidQuestionStaysLeft() throws Exception {
		BetsActivty bets = startTrivia();
		bets.findViewById(R.id.live_result_btn).performClick(); // leaves mid-question
		assertTrue(AppRun.waitFor(() -> bets.findViewById(R.id.question_tv) == null));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2)); // past three rounds' countdowns
		// AppRun.settle runs before the checks so that work started by the elapsed countdowns has
		// finished.
		AppRun.settle();
		assertNull("game over after leaving", bets.findViewById(R.id.you_win_number_tv));
		assertTrue(bets.findViewById(R.id.livegames_lv_).isShown()); // the live results stay
	}

	/**
	 * With 60 in the local bank against a 100 fee, start shows a dialog naming the bank, no
	 * question appears and the server balance stays 4850.
	 */
	@Test
	public void triviaStartWithoutEnoughMoney() throws Exception {
		AppRun.login().findViewById(R.id.trivia_btn).performClick();
		BetsActivty bets = AppRun.next(BetsActivty.class);
		assertTrue(AppRun.waitFor(() -> text(bets, R.id.enterence_fee_sum).equals("100")));
		// Only the client's copy of the bank changes; the server still holds 4850.
		Connector.getConnector(bets).getUserInfo().setBank(60);
		bets.findViewById(R.id.startButton_TV).performClick();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dlg.isShowing());
		assertEquals(bets.getString(R.string.not_enough_credit_info) + " 60",
				shadowOf(dlg).getMessage().toString());
		assertNull(bets.findViewById(R.id.question_tv));
		assertEquals(4850, dana().getInt("m_balance"));
	}

	/** Opens trivia from home, pays the entry fee and waits for the first question. */
	private static BetsActivty startTrivia() throws Exception {
		// Waiting for the fee label proves the trivia screen has loaded before start is pressed.
		AppRun.login().findViewById(R.id.trivia_btn).performClick();
		BetsActivty bets = AppRun.next(BetsActivty.class);
		assertTrue(AppRun.waitFor(() -> text(bets, R.id.enterence_fee_sum).equals("100")));
		bets.findViewById(R.id.startButton_TV).performClick();
		assertTrue(AppRun.waitFor(() -> bets.findViewById(R.id.question_tv) != null
				&& text(bets, R.id.question_tv).length() > 0));
		return bets;
	}

	/** Answers the question on screen, rightly or not, and waits until it is gone. */
	private static void answer(Activity a, boolean right) throws Exception {
		// The question text is kept so the wait below can tell when the next question arrives.
		String asked = text(a, R.id.question_tv);
		for (int i = 0; i < 4; i++) {
			// Clicks the first slot whose text is in RIGHT when right is true, or is not in RIGHT
			// when right is false; if no slot matches, nothing is clicked.
			if (RIGHT.contains(text(a, TEXTS[i])) == right) {
				a.findViewById(ANSWERS[i]).performClick();
				break;
			}
		}
		// Done when the question view is gone, as on the result screen, or shows a different
		// question.
		assertTrue(AppRun.waitFor(() -> a.findViewById(R.id.question_tv) == null
				|| !text(a, R.id.question_tv).equals(asked)));
	}

	private static String text(Activity a, int id) {
		// Throws if the view is absent, so callers waiting on a screen that may not exist check
		// findViewById first.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** "name bank" (or "name stats%") of each row of the players table. */
	private static List<String> rows(Activity a) {
		List<String> out = new ArrayList<String>();
		ListView lv = (ListView) a.findViewById(R.id.active_players_lv);
		// An absent list or adapter gives an empty list, so size checks inside waits just fail
		// until the table loads.
		if (lv == null || lv.getAdapter() == null)
			return out;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Building each row through the adapter includes rows that are not laid out on screen.
			View row = lv.getAdapter().getView(i, null, lv);
			out.add(((TextView) row.findViewById(R.id.players_name_tv)).getText() + " "
					+ ((TextView) row.findViewById(R.id.players_bank_tv)).getText());
		}
		return out;
	}

	private static String rowTexts(ListView lv) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			out.append(AppRun.screen(lv.getAdapter().getView(i, null, lv)).replace('\n', ' ').trim()).append('\n');
		return out.toString();
	}

	/** The signed-in user's statistics as the stand-in server now has them. */
	private static JSONObject dana() throws Exception {
		// Reads the user's current statistics from the server and returns the first object of its
		// "Data" array.
		try (InputStream in = new URL("http://api.scoreboard.example/rpc/User/GetFriendsStatsData/"
				+ "?facebookIdStr=100000000000001").openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getJSONArray("Data").getJSONObject(0);
		}
	}
}
