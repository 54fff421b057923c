package com.gallemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.network.Connector;
import com.gallemex.utils.FBUtilities;

import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Private tournaments, followed from the home screen: creating one (template and its games, name
 * and jackpot on the number keyboard, friends, the Facebook request) and answering an invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentCreateAndInvitationTest {

	/**
	 * Home screen of the current test; null until templates() or invitations() runs, which setUp
	 * does not do.
	 */
	private TournamentMainActivity home;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test starts from reloaded server data with a bank of
		// 4850 and with no Connector or Facebook session kept from the test before.
		AppRun.reset();
	}

	private String screen() {
		return AppRun.screen(home.getWindow().getDecorView());
	}

	/** Waits for a list of the current screen to show rows, and returns it. */
	private ListView list(int id) throws Exception {
		// Waits for rows, not just for the view: a list found before it is filled has no children,
		// and getChildAt(0) in the callers would return null.
		assertTrue(AppRun.waitFor(() -> {
			ListView l = home.findViewById(id);
			return l != null && l.getChildCount() > 0;
		}));
		return home.findViewById(id);
	}

	private void galleryItem(int position) throws Exception {
		Gallery gallery = home.findViewById(R.id.tournaments_options_gallery);
		// Position 1 opens Create and position 2 the invitations list, as templates() and
		// invitations() use them; the single waitFor pass lets the new screen load.
		gallery.performItemClick(gallery.getChildAt(0), position, gallery.getItemIdAtPosition(position));
		AppRun.waitFor(() -> true);
	}

	private void keys(int... ids) {
		for (int id : ids)
			home.findViewById(id).performClick();
	}

	/**
	 * Scans the server's tournament records by name and returns the first match; a missing name
	 * fails the test instead of returning null.
	 */
	private JSONObject tournament(String name) throws Exception {
		for (JSONObject t : AppRun.server.getRecords("tournaments"))
			if (t.getString("name").equals(name))
				return t;
		throw new AssertionError("no tournament " + name);
	}

	private int bank() throws Exception {
		// The first user record is read as the logged-in player: from 4850, a 250 jackpot must
		// leave 4600 and a 200 fee must leave 4650.
		return AppRun.server.getRecords("users").get(0).getInt("bank");
	}

	private boolean insufficientCreditShown() {
		// Only the most recent dialog counts, and it must still be showing; with no dialog opened
		// yet the result is false.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && AppRun.screen(d.getWindow().getDecorView()).contains("Insufficient credit");
	}

	/** Home -> Create -> start: the templates open for the game. */
	private ListView templates() throws Exception {
		home = AppRun.login();
		galleryItem(1);
		home.findViewById(R.id.start_btn).performClick();
		return list(R.id.choose_a_set_lv);
	}

	@Test
	public void createPrivateTournament() throws Exception {
		// show_info opens the template's game list, so the form is reached through action_btn; the
		// jackpot test instead taps template_background and then next_btn.
		templates().getChildAt(0).findViewById(R.id.show_info).performClick();
		list(R.id.game_list_lv);
		assertTrue(screen().contains("Haifa Mariners\n-\nCarmel Stars"));
		home.findViewById(R.id.action_btn).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.tournament_name_et) != null));
		((EditText) home.findViewById(R.id.tournament_name_et)).setText("Office Cup");
		home.onBackPressed(); // to the games and on again: the form comes back with the name
		list(R.id.game_list_lv);
		home.findViewById(R.id.action_btn).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.tournament_name_et) != null));
		// The long press on back empties the prefilled amount, so the keys 2, 5 and 0 give 250,
		// the jackpot that the new row and the server record must show.
		home.findViewById(R.id.jeckpot_amont_et).performClick();
		AppRun.waitFor(() -> true);
		home.findViewById(R.id.general_keyboard_back).performLongClick();
		keys(R.id.general_keyboard_2, R.id.general_keyboard_5, R.id.general_keyboard_0, R.id.general_keyboard_done);
		AppRun.waitFor(() -> true);
		// With a name set and a jackpot entered, the form's prompt for a name must be gone.
		assertFalse(screen().contains("Add a tournament name"));
		home.findViewById(R.id.basic_expert_switcher).performClick(); // to basic
		home.findViewById(R.id.tournamnet_make_it_your_own_next_btn).performClick();
		ListView friends = list(R.id.friends_lv);
		friends.getChildAt(0).findViewById(R.id.setting_social_rl).performClick(); // Avi, plays the game
		friends.getChildAt(2).findViewById(R.id.setting_social_rl).performClick(); // Maya, does not
		home.findViewById(R.id.create_tournament_rl).performClick();
		// Waits for the new tournament's row, which shows the name, the first of three stages and
		// the 250 jackpot.
		assertTrue(AppRun.waitFor(() -> screen().contains("Office Cup\nStage 1/3\nJackpot\n250")));

		// The friend who does not play is reached through a Facebook request, so that id is in the
		// invited list, while the server's player map below holds only the creator as accepted and
		// the playing friend as invited.
		assertTrue(FBUtilities.getFBUtility(Connector.getConnector(home)).getInvitedIdsList()
				.contains("100000000000005"));
		JSONObject t = tournament("Office Cup");
		assertEquals("2", t.getString("templateId"));
		assertEquals(250, t.getInt("fee"));
		assertFalse(t.getBoolean("expert"));
		assertEquals("{\"1\":\"accepted\",\"2\":\"invited\"}", t.getJSONObject("players").toString());
		assertEquals(4600, bank());
		// The menu shows the same bank, grouped with a comma.
		assertEquals("4,600", ((TextView) home.findViewById(R.id.bank_value_tv_menu)).getText().toString());
	}

	@Test
	public void jackpotAboveTheBankIsRefused() throws Exception {
		templates().getChildAt(0).findViewById(R.id.template_background).performClick();
		home.findViewById(R.id.next_btn).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.jeckpot_amont_et) != null));
		((EditText) home.findViewById(R.id.tournament_name_et)).setText("Office Cup");
		home.findViewById(R.id.jeckpot_amont_et).performClick();
		AppRun.waitFor(() -> true);
		keys(R.id.general_keyboard_0, R.id.general_keyboard_done); // 100 -> 1000
		AppRun.waitFor(() -> true);
		assertFalse(insufficientCreditShown());
		home.findViewById(R.id.jeckpot_amont_et).performClick();
		AppRun.waitFor(() -> true);
		keys(R.id.general_keyboard_0, R.id.general_keyboard_done); // 10000, above the bank of 4850
		AppRun.waitFor(() -> true);
		// 1000 passed above; 10000 is above 4850, so the dialog appears, the field is emptied and
		// the next button stays disabled.
		assertTrue(insufficientCreditShown());
		assertEquals("", ((EditText) home.findViewById(R.id.jeckpot_amont_et)).getText().toString());
		assertFalse(home.findViewById(R.id.tournamnet_make_it_your_own_next_btn).isEnabled());
	}

	@Test
	public void friendsListStaysAfterAnIgnoredInvitation() throws Exception {
		invitations().getChildAt(0).findViewById(R.id.remove_invitation_btn).performClick();
		AppRun.waitFor(() -> true);
		ShadowDialog.getLatestDialog().findViewById(R.id.ignore_btn_im_sure).performClick();
		AppRun.waitFor(() -> true);
		galleryItem(1);
		home.findViewById(R.id.start_btn).performClick();
		list(R.id.choose_a_set_lv).getChildAt(0).findViewById(R.id.template_background).performClick();
		home.findViewById(R.id.next_btn).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.tournament_name_et) != null));
		((EditText) home.findViewById(R.id.tournament_name_et)).setText("Office Cup");
		// Taken just before the tap so the check below counts only what that tap pushes: one more
		// entry means the friends screen was added once and is still on top after background work
		// has settled.
		int depth = home.getSupportFragmentManager().getBackStackEntryCount();
		home.findViewById(R.id.tournamnet_make_it_your_own_next_btn).performClick();
		list(R.id.friends_lv);
		AppRun.settle();
		assertEquals(depth + 1, home.getSupportFragmentManager().getBackStackEntryCount());
	}

	/** Home -> Invitations: Dana's one invitation, Yoni's Challenge (entrance fee 200). */
	private ListView invitations() throws Exception {
		home = AppRun.login();
		// Position 2 shows the invitations; the wait checks the whole text of the first row, so it
		// also pins its order of fee, inviter, mode, stages and players.
		galleryItem(2);
		assertTrue(AppRun.waitFor(() -> AppRun.screen(home.findViewById(R.id.tournament_main_list_view))
				.startsWith("Yoni's Challenge\n200\nYoni\nBasic\n3 stages\n2 Players")));
		return list(R.id.tournament_main_list_view);
	}

	@Test
	public void acceptInvitation() throws Exception {
		// relativeLayout1 opens the invitation's game list, whose button offers to join; this test
		// goes back and joins from the row's own button instead.
		invitations().getChildAt(0).findViewById(R.id.relativeLayout1).performClick();
		list(R.id.game_list_lv);
		assertTrue(screen().contains("Join this tournament"));
		home.onBackPressed();
		list(R.id.tournament_main_list_view).getChildAt(0).findViewById(R.id.tournamnet_invitations_join_ibtn).performClick();
		// After joining, the jackpot of 600 equals three entries of 200, where the row showed two
		// players before.
		assertTrue(AppRun.waitFor(() -> screen().contains("Yoni's Challenge\nStage 1/3\nJackpot\n600")));
		assertEquals("accepted", tournament("Yoni's Challenge").getJSONObject("players").getString("1"));
		assertEquals(4650, bank());
	}

	@Test
	public void joinFromItsGameListOpensThatTournament() throws Exception {
		invitations().getChildAt(0).findViewById(R.id.relativeLayout1).performClick();
		list(R.id.game_list_lv);
		home.findViewById(R.id.action_btn).performClick();
		assertTrue(AppRun.waitFor(() -> screen().contains("Yoni's Challenge\nStage 1/3\nJackpot\n600")));
		assertEquals("accepted", tournament("Yoni's Challenge").getJSONObject("players").getString("1"));
	}

	@Test
	public void ignoreInvitation() throws Exception {
		invitations().getChildAt(0).findViewById(R.id.remove_invitation_btn).performClick();
		AppRun.waitFor(() -> true);
		ShadowDialog.getLatestDialog().findViewById(R.id.ignore_btn_im_sure).performClick();
		// After confirming, the list is empty and the server keeps the player with the state
		// rejected.
		assertTrue(AppRun.waitFor(() -> screen().contains("No invitations available")));
		assertEquals("rejected", tournament("Yoni's Challenge").getJSONObject("players").getString("1"));
	}

	@Test
	public void acceptingWithoutEnoughMoneyIsRefused() throws Exception {
		// Dana spends most of her bank elsewhere (as from another device) before opening the app.
		new URL("http://api.isportzone.net/rpc/Tournament/CreateTemplateTournament/?galleMexId=1&templateId=4&amount=4700")
				.openStream().close();
		// The creation call above spends 4700 of the starting 4850, leaving 150, less than the 200
		// fee, so the join is refused and the player stays invited.
		invitations().getChildAt(0).findViewById(R.id.tournamnet_invitations_join_ibtn).performClick();
		AppRun.waitFor(() -> true);
		assertTrue(insufficientCreditShown());
		assertEquals("invited", tournament("Yoni's Challenge").getJSONObject("players").getString("1"));
	}
}
