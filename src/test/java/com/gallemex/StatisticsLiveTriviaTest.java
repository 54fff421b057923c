package com.gallemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.gallemex.activities.BetsActivty;
import com.gallemex.activities.TournamentMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsLiveTriviaTest {

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
	}

	@After
	public void tearDown() {
		AppRun.server.stop();
	}

	private static String screen(Activity a) {
		return AppRun.screen(a.getWindow().getDecorView());
	}

	@Test
	public void statistics() throws Exception {
		TournamentMainActivity home = AppRun.login();
		Gallery gallery = (Gallery) home.findViewById(R.id.tournaments_options_gallery);
		gallery.performItemClick(gallery, 5, 5);
		AppRun.waitFor(() -> screen(home).contains("4,850"));
		System.out.println("== my stats\n" + screen(home));
		home.findViewById(R.id.active_friends_list_btn).performClick();
		AppRun.waitFor(() -> list(home) != null && list(home).getAdapter() != null);
		ListView lv = list(home);
		System.out.println("== friends " + lv.getAdapter().getCount() + "\n" + screen(home));
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			System.out.println(AppRun.screen(lv.getAdapter().getView(i, null, lv)));
		View row = lv.getAdapter().getView(1, null, lv);
		row.findViewById(R.id.view_ibtn).performClick();
		AppRun.waitFor(() -> false);
		System.out.println("== player\n" + screen(home));
		home.onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("== back\n" + screen(home));
		home.findViewById(R.id.all_gallemex_players_btn).performClick();
		AppRun.waitFor(() -> false);
		lv = list(home);
		System.out.println("== all " + lv.getAdapter().getCount() + "\n" + screen(home));
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			System.out.println(AppRun.screen(lv.getAdapter().getView(i, null, lv)));
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.active_players_lv);
	}

	@Test
	public void liveResults() throws Exception {
		TournamentMainActivity home = AppRun.login();
		home.findViewById(R.id.live_result_btn).performClick();
		BetsActivty bets = AppRun.next(BetsActivty.class);
		ListView lv = (ListView) bets.findViewById(R.id.livegames_lv_);
		AppRun.waitFor(() -> lv != null && lv.getAdapter() != null);
		System.out.println("== live\n" + screen(bets));
	}

	private static final java.util.List<String> RIGHT = java.util.Arrays.asList("11", "90 minutes", "Red", "3",
			"11 metres", "Hat-trick", "7.32 metres", "2.44 metres", "9.15 metres");
	private static final int[] ANSWERS = { R.id.question_one_rl, R.id.question_two_rl, R.id.question_three_rl,
			R.id.question_four_rl };
	private static final int[] TEXTS = { R.id.answer_1_tv, R.id.answer_2_tv, R.id.answer_3_tv, R.id.answer_4_tv };

	/** Answers the question on screen, rightly or not, and waits for the next one (or the end). */
	private static void answer(Activity a, boolean right) throws Exception {
		android.widget.TextView q = (android.widget.TextView) a.findViewById(R.id.question_tv);
		String asked = q.getText().toString();
		for (int i = 0; i < 4; i++) {
			String t = ((android.widget.TextView) a.findViewById(TEXTS[i])).getText().toString();
			if (RIGHT.contains(t) == right) {
				a.findViewById(ANSWERS[i]).performClick();
				break;
			}
		}
		AppRun.waitFor(() -> a.findViewById(R.id.question_tv) == null
				|| !((android.widget.TextView) a.findViewById(R.id.question_tv)).getText().toString().equals(asked));
	}

	@Test
	public void trivia() throws Exception {
		TournamentMainActivity home = AppRun.login();
		home.findViewById(R.id.trivia_btn).performClick();
		BetsActivty bets = AppRun.next(BetsActivty.class);
		AppRun.waitFor(() -> screen(bets).contains("2,500"));
		System.out.println("== trivia start\n" + screen(bets));
		bets.findViewById(R.id.startButton_TV).performClick();
		AppRun.waitFor(() -> bets.findViewById(R.id.question_tv) != null
				&& ((android.widget.TextView) bets.findViewById(R.id.question_tv)).getText().length() > 0);
		System.out.println("== q1\n" + screen(bets));
		for (int i = 0; i < 4; i++)
			answer(bets, true);
		System.out.println("== q5\n" + screen(bets));
		bets.findViewById(R.id.btn_help_friend_iv).performClick();
		AppRun.waitFor(() -> bets.findViewById(R.id.odds_answer1).getVisibility() == View.VISIBLE);
		System.out.println("== audience\n" + screen(bets));
		for (int i = 0; i < 3; i++)
			answer(bets, true);
		for (int i = 0; i < 3; i++)
			answer(bets, false);
		AppRun.waitFor(() -> bets.findViewById(R.id.share_tv) != null);
		AppRun.waitFor(() -> false);
		System.out.println("== over\n" + screen(bets));
		bets.findViewById(R.id.share_tv).performClick();
		AppRun.waitFor(() -> false);
		System.out.println("== toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
