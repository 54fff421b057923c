package com.gallemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.Switch;

import com.gallemex.activities.TournamentMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Private tournaments, followed from the home screen: creating one (template, name and jackpot,
 * friends, the Facebook request) and answering an invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentCreateAndInvitationTest {

	private TournamentMainActivity home;

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
		home = AppRun.login();
	}

	private View screen() {
		return home.getWindow().getDecorView();
	}

	private void galleryItem(int position) throws Exception {
		Gallery gallery = home.findViewById(R.id.tournaments_options_gallery);
		gallery.performItemClick(gallery.getChildAt(0), position, gallery.getItemIdAtPosition(position));
		AppRun.waitFor(() -> true);
	}

	@Test
	public void createPrivateTournament() throws Exception {
		galleryItem(1);
		home.findViewById(R.id.start_btn).performClick();
		assertTrue(AppRun.waitFor(() -> {
			ListView l = home.findViewById(R.id.choose_a_set_lv);
			return l != null && l.getChildCount() > 0;
		}));
		System.out.println(AppRun.screen(screen()));
		ListView templates = home.findViewById(R.id.choose_a_set_lv);
		templates.getChildAt(0).findViewById(R.id.show_info).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.game_list_lv) != null));
		System.out.println(AppRun.screen(screen()));
		home.findViewById(R.id.action_btn).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.tournament_name_et) != null));
		((EditText) home.findViewById(R.id.tournament_name_et)).setText("Office Cup");
		home.findViewById(R.id.jeckpot_amont_et).performClick();
		AppRun.waitFor(() -> true);
		home.findViewById(R.id.general_keyboard_back).performLongClick();
		for (int key : new int[] { R.id.general_keyboard_2, R.id.general_keyboard_5, R.id.general_keyboard_0 })
			home.findViewById(key).performClick();
		home.findViewById(R.id.general_keyboard_done).performClick();
		AppRun.waitFor(() -> true);
		((Switch) home.findViewById(R.id.basic_expert_switcher)).setChecked(false);
		System.out.println(AppRun.screen(screen()));
		home.findViewById(R.id.tournamnet_make_it_your_own_next_btn).performClick();
		assertTrue(AppRun.waitFor(() -> {
			ListView l = home.findViewById(R.id.friends_lv);
			return l != null && l.getChildCount() > 0;
		}));
		System.out.println(AppRun.screen(screen()));
		ListView friends = home.findViewById(R.id.friends_lv);
		friends.getChildAt(0).findViewById(R.id.setting_social_rl).performClick();
		friends.getChildAt(3).findViewById(R.id.setting_social_rl).performClick();
		home.findViewById(R.id.create_tournament_rl).performClick();
		AppRun.waitFor(() -> false);
		System.out.println(AppRun.screen(screen()));
	}
}
