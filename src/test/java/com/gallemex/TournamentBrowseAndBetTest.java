package com.gallemex;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.gallemex.activities.TournamentMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TournamentBrowseAndBetTest {

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
	}

	@Test
	public void explore() throws Exception {
		TournamentMainActivity home = AppRun.login();
		ListView lv = home.findViewById(R.id.tournament_main_list_view);
		assertTrue(AppRun.waitFor(() -> lv.getChildCount() > 0));
		System.out.println("== active count " + lv.getCount() + "\n" + AppRun.screen(lv));
		Gallery g = home.findViewById(R.id.tournaments_options_gallery);
		g.performItemClick(g, 4, g.getItemIdAtPosition(4));
		AppRun.waitFor(() -> AppRun.screen(home.findViewById(R.id.tournament_main_list_view)).contains("Winter"));
		ListView h = home.findViewById(R.id.tournament_main_list_view);
		System.out.println("== history count " + h.getCount() + "\n" + AppRun.screen(h));
		g.performItemClick(g, 0, g.getItemIdAtPosition(0));
		AppRun.waitFor(() -> AppRun.screen(home.findViewById(R.id.tournament_main_list_view)).contains("Derby"));
		ListView a = home.findViewById(R.id.tournament_main_list_view);
		a.getChildAt(0).findViewById(R.id.active_item_container).performClick();
		AppRun.waitFor(() -> home.findViewById(R.id.tournament_bets_pageview) != null);
		AppRun.waitFor(() -> false);
		View pager = home.findViewById(R.id.tournament_bets_pageview);
		System.out.println("== pager\n" + (pager == null ? "none" : AppRun.screen(pager)));
	}
}
