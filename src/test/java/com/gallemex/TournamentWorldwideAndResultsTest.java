package com.gallemex;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.gallemex.activities.TournamentMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TournamentWorldwideAndResultsTest {

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
	}

	@Test
	public void joinWorldWide() throws Exception {
		TournamentMainActivity home = AppRun.login();
		Gallery gallery = home.findViewById(R.id.tournaments_options_gallery);
		gallery.performItemClick(gallery, 3, 3);
		ListView lv = home.findViewById(R.id.tournament_main_list_view);
		AppRun.waitFor(() -> home.findViewById(R.id.tournament_main_list_view) != null && ((ListView) home.findViewById(R.id.tournament_main_list_view)).getCount() > 0);
		System.out.println("== WW\n" + AppRun.screen(home.getWindow().getDecorView()));
		lv = home.findViewById(R.id.tournament_main_list_view);
		View row = lv.getChildAt(0);
		row.findViewById(R.id.www_item_container).performClick();
		AppRun.waitFor(() -> false);
		System.out.println("== GL\n" + AppRun.screen(home.getWindow().getDecorView()));
	}
}
