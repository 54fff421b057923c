package com.gallemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallemex.activities.BetsActivty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The betting side (BetsActivty), followed from the home screen: browsing leagues and picking
 * results, the slip, active bets and history, and the screens its menu and control panel open.
 */
@RunWith(RobolectricTestRunner.class)
public class BettingJobsTest {

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
	}

	/** Home -> control panel "bet" -> the games of a league. */
	private BetsActivty openBets() throws Exception {
		AppRun.login().findViewById(R.id.betting_btn_).performClick();
		BetsActivty bets = AppRun.next(BetsActivty.class);
		ListView games = bets.findViewById(R.id.games_lv);
		assertTrue(AppRun.waitFor(() -> games.getChildCount() > 0));
		return bets;
	}

	/** Clicks one of a game row's cells (game_1_btn home, tie_btn, game_2_btn away). */
	private static void pick(BetsActivty bets, int row, int cell) {
		ListView games = bets.findViewById(R.id.games_lv);
		games.getChildAt(row).findViewById(cell).performClick();
	}

	private static String counter(BetsActivty bets) {
		return ((TextView) bets.findViewById(R.id.slip_counter_tv)).getText().toString();
	}

	@Test
	public void browseLeaguesAndPickResults() throws Exception {
		BetsActivty bets = openBets();
		TextView league = bets.findViewById(R.id.league_name_tv);
		assertEquals("Coastal League", league.getText().toString());
		pick(bets, 0, R.id.game_1_btn);
		pick(bets, 1, R.id.tie_btn);
		assertEquals("2", counter(bets));
		pick(bets, 1, R.id.tie_btn); // the same cell again takes the pick back
		assertEquals("1", counter(bets));

		bets.findViewById(R.id.league_next_btn).performClick();
		assertEquals("Northern Premier", league.getText().toString());
		ListView games = bets.findViewById(R.id.games_lv);
		assertTrue(AppRun.waitFor(() -> AppRun.screen(games).contains("Millbrook Athletic")));
		pick(bets, 0, R.id.game_2_btn);
		assertEquals("2", counter(bets));

		bets.findViewById(R.id.slip_btn).performClick();
		AppRun.waitFor(() -> false);
		System.out.println(AppRun.screen(bets.findViewById(R.id.fragment_container)));
	}
}
