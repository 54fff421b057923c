/*
 * Drives the logged-in app through Robolectric to check the account, notification, push and
 * friend-invite flows against the stub server that AppRun holds. Each test starts from
 * AppRun.reset, logs in, clicks real views and polls with AppRun.waitFor until the app's
 * background work shows on screen. Results are then checked on two sides: the widgets, and the
 * server's own records, read through statuses, bank and records. Push tests go through push, which
 * builds the JSON message, and sendPush, which broadcasts it and runs GcmIntentService by hand;
 * the posted notification's PendingIntent then tells which screen it opens.
 */
package com.gallemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallemex.activities.ActiveBetsActivity;
import com.gallemex.activities.BetsActivty;
import com.gallemex.activities.LoginActivity;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.classes.Notification;
import com.gallemex.network.Connector;
import com.gallemex.services.GcmIntentService;
import com.gallemex.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Log out and in again, notifications, push messages, inviting friends for coins. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndNotificationsTest {

	/**
	 * The Robolectric application context, used to send the push broadcast and to reach the
	 * shadowed NotificationManager.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Each test needs a fresh app and server state, because several tests change server data
		// such as notifications and the bank.
		AppRun.reset();
	}

	@Test
	public void logOutThenLogInAgainRetryingAfterServerFailure() throws Exception {
		TournamentMainActivity home = AppRun.login();
		home.findViewById(R.id.log_out_btn).performClick();
		LoginActivity login = AppRun.next(LoginActivity.class);
		View loginBtn = login.findViewById(R.id.login_fb_btn), retry = login.findViewById(R.id.login_retry_btn);
		assertEquals(View.VISIBLE, loginBtn.getVisibility());

		// With the server stopped, the login attempt has to fail; the test waits for the retry
		// button instead of assuming the failure is immediate.
		AppRun.server.stop();
		loginBtn.performClick();
		assertTrue(AppRun.waitFor(() -> retry.getVisibility() == View.VISIBLE));
		assertEquals(login.getString(R.string.login_server_failed),
				((TextView) login.findViewById(R.id.login_progress_tv)).getText().toString());

		// The server must be running again before retry is clicked, or the retry would fail the
		// same way.
		AppRun.server.start();
		retry.performClick();
		// the new connector gets the friends who don't use the app
		openInviteFriends(AppRun.next(TournamentMainActivity.class));
	}

	@Test
	public void notificationsAreSeenOpenedDeletedAndCleared() throws Exception {
		TournamentMainActivity home = AppRun.login();
		// The notification button is clicked only once the connector holds the notification list,
		// so the list opens with data.
		AppRun.waitFor(() -> Connector.getConnectorIfExist().getAllNotifications() != null);
		// The notification button lives in the action bar, so it is looked up from the window's
		// decor view rather than from the activity's content.
		home.getWindow().getDecorView().findViewById(R.id.actiobar_notification_btn).performClick();
		ListView list = (ListView) view(home, R.id.ntf_lv);
		assertTrue(AppRun.waitFor(() -> list.getCount() == 5));
		// The expected string lists id:status pairs of the five server notifications owned by user
		// 1, in the same form statuses builds.
		assertTrue(AppRun.waitFor(() -> statuses().equals("1:4 2:4 3:5 4:4 5:4")));

		// Deleting the row of notification 4 must remove it from the server as well as from the
		// list, which drops to 4 rows.
		row(list, "Avi poked you").findViewById(R.id.cancel_ntf).performClick();
		assertTrue(AppRun.waitFor(() -> statuses().equals("1:4 2:4 3:5 5:4")));
		assertEquals(4, list.getCount());

		// Opening a row changes notification 1's status on the server from 4 to 5, closes the list
		// and shows that notification's tournament screen.
		row(list, "Yoni invited you").findViewById(R.id.ntf_row).performClick();
		assertTrue(AppRun.waitFor(() -> statuses().equals("1:5 2:4 3:5 5:4")));
		assertTrue(AppRun.waitFor(() -> !list.isShown() && AppRun.screen(home.findViewById(R.id.tournament_fragment_container)).contains("Yoni's Challenge")));

		home.getWindow().getDecorView().findViewById(R.id.actiobar_notification_btn).performClick();
		view(home, R.id.clear_all_ntf_btn).performClick();
		// Confirming in the dialog clears all notifications on the server, so statuses becomes the
		// empty string.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ignore_btn_im_sure).performClick();
		assertTrue(AppRun.waitFor(() -> statuses().isEmpty()));
		assertEquals(View.VISIBLE, home.findViewById(R.id.no_ntf_tv).getVisibility());
		// Keeps the confirmation dialog so the next check can show that a second clear-all, with
		// nothing left, brings up no new dialog.
		Dialog asked = ShadowAlertDialog.getLatestAlertDialog();
		home.findViewById(R.id.clear_all_ntf_btn).performClick();
		// The latest dialog is still the earlier one, now dismissed, so no new confirmation was
		// asked for.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == asked && !asked.isShowing());
	}

	/** A notification that the server sends with an empty type is listed with the others. */
	@Test
	public void notificationWithoutATypeIsListed() throws Exception {
		// Copies the default server data from the test resources and appends a sixth notification
		// with an empty type, owned by user 1.
		JSONObject data = new JSONObject(new String(getClass().getResourceAsStream("/server.json").readAllBytes(), "UTF-8"));
		data.getJSONArray("notifications").put(new JSONObject().put("id", "7").put("owner", "1").put("type", "").put("status", "1")
				.put("header", "GalleMex").put("text", "Welcome back").put("date", "-10m").put("from", "").put("fromGalleMex", true)
				.put("push", false).put("tournamentId", "").put("slipId", ""));
		File file = File.createTempFile("server", ".json");
		Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
		// The shared server is stopped and the property set before AppRun.reset, so the app logs
		// in against the written file.
		StubServer.stopShared();
		System.setProperty("stubserver.data", file.getPath());
		try {
			AppRun.reset();
			TournamentMainActivity home = AppRun.login();
			AppRun.waitFor(() -> Connector.getConnectorIfExist().getAllNotifications() != null);
			home.getWindow().getDecorView().findViewById(R.id.actiobar_notification_btn).performClick();
			ListView list = (ListView) view(home, R.id.ntf_lv);
			// Five notifications from the default data plus the added one make six rows.
			assertTrue(AppRun.waitFor(() -> list.getCount() == 6));
			assertTrue(AppRun.screen(list).contains("Welcome back"));
		} finally {
			// Clears the property and stops the shared server again so later tests do not run with
			// the extra notification; the temporary file is then removed.
			System.clearProperty("stubserver.data");
			StubServer.stopShared();
			file.delete();
		}
	}

	@Test
	public void pushShowsNotificationThatOpensItsScreen() throws Exception {
		TournamentMainActivity home = AppRun.login();
		AppRun.waitFor(() -> Connector.getConnectorIfExist().getAllNotifications() != null);
		// Each pair holds a notification type and the class of the activity its notification must
		// open; each push uses tournament 7002 and slip 5003.
		String[][] cases = { { "1", TournamentMainActivity.class.getName() }, { "6", BetsActivty.class.getName() },
				{ "14", BetsActivty.class.getName() }, { "100", BetsActivty.class.getName() },
				{ "4", LoginActivity.class.getName() } };
		for (String[] c : cases) {
			PendingIntent opens = push(c[0], "7002", "5003");
			Intent saved = shadowOf(opens).getSavedIntent();
			// The saved Intent of the PendingIntent names the target activity and carries the
			// parsed Notification under "notification_info", with the type unchanged.
			assertEquals(c[1], saved.getComponent().getClassName());
			assertEquals(c[0], ((Notification) saved.getParcelableExtra("notification_info")).getNotificationAppType());
		}
		// the open screen took each in too: 3 unseen + 5
		assertEquals("8", ((TextView) home.getWindow().getDecorView().findViewById(R.id.notification_counter_tv)).getText().toString());

		// Sending the PendingIntent with an empty tournament id leads through BetsActivty to
		// ActiveBetsActivity, where slip 5003 must show.
		push("6", "", "5003").send();
		AppRun.next(BetsActivty.class);
		slipShown(AppRun.next(ActiveBetsActivity.class));
		// With an empty slip id, type 4 opens LoginActivity, which hands the same Notification on
		// to TournamentMainActivity in its Intent.
		push("4", "7002", "").send();
		AppRun.next(LoginActivity.class);
		Notification passedOn = AppRun.next(TournamentMainActivity.class).getIntent().getParcelableExtra("notification_info");
		assertEquals("4", passedOn.getNotificationAppType());
		// a friend's invitation to a world-wide tournament opens through the login screen
		assertEquals(LoginActivity.class.getName(), shadowOf(push("21", "7002", "")).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void brokenPushIsReportedNotShown() throws Exception {
		AppRun.login();
		// A message that carries only the type field must not post a notification; the app instead
		// sends a client log that mentions "Push Receiver".
		sendPush("{\"notificationAppType\":\"1\"}");
		assertTrue(AppRun.waitFor(() -> AppRun.server.getClientLogs().stream().anyMatch(l -> l.contains("Push Receiver"))));
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}

	@Test
	public void invitingPickedFriendsGivesBonusCoins() throws Exception {
		TournamentMainActivity home = AppRun.login();
		// Reads the server's bank before inviting, so the check below depends on the difference
		// and not on the starting amount.
		int bank = bank();
		ListView friends = openInviteFriends(home);
		row(friends, "Maya").findViewById(R.id.setting_social_rl).performClick();
		row(friends, "Shira").findViewById(R.id.setting_social_rl).performClick();
		home.findViewById(R.id.add_friends_btn).performClick();
		assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		// Two picked friends yield a bonus of 100, and the server bank rises by the same amount.
		assertEquals("100", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bonus_amont_tv)).getText().toString());
		assertEquals(bank + 100, bank());
	}

	@Test
	public void bonusFromTheBettingAndActiveBetsScreensIsAddedToTheBank() throws Exception {
		AppRun.login().findViewById(R.id.betting_btn_).performClick();
		BetsActivty bets = AppRun.next(BetsActivty.class);
		// One invited friend gives 50, which raises the menu bank from 4,850 to 4,900.
		assertEquals("50", bonusAmount(inviteFromMenu(bets, "Maya")));
		assertEquals("4,900", menuBank(bets));
		bets.findViewById(R.id.all_bets_btn).performClick();
		ActiveBetsActivity active = AppRun.next(ActiveBetsActivity.class);
		inviteFromMenu(active, "Shira");
		// The second invite, from ActiveBetsActivity, adds another 50: 4,900 + 50 = 4,950.
		assertEquals("4,950", menuBank(active));
	}

	/** The second "invite all" of the day is refused: no amount shows and the bank stays the server's. */
	@Test
	public void invitingAllFriendsTwiceADayGivesOneBonus() throws Exception {
		TournamentMainActivity home = AppRun.login();
		int bank = bank();
		// Two rounds of "invite all": open the invite screen, select all, add, then wait for a
		// dialog other than the one shown before the click.
		for (int i = 0; i < 2; i++) {
			openInviteFriends(home);
			home.findViewById(R.id.invite_all_friends_btn_iv).performClick();
			home.findViewById(R.id.add_friends_btn).performClick();
			// Capturing the latest dialog before the click lets the wait tell the new dialog from
			// the previous round's, since both use the same layout.
			Dialog before = ShadowDialog.getLatestDialog();
			assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != before));
		}
		Dialog refused = ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.already_got_bonus),
				((TextView) refused.findViewById(R.id.headline_tv)).getText().toString());
		assertEquals("", bonusAmount(refused));
		// Only the first round's bonus reaches the bank: 3 × 50 = 150; if the server bank starts
		// at 4,850, it ends at 5,000.
		assertEquals(bank + 3 * 50, bank());
		// The menu shows the server bank with grouping separators, for example 5000 as "5,000".
		assertEquals(String.format("%,d", bank()), menuBank(home));
	}

	// ------------------------------------------------------------------ helpers

	/** Picks a friend on the side menu's invite screen and adds them; returns the bonus dialog this screen shows. */
	private static Dialog inviteFromMenu(android.app.Activity a, String friend) throws Exception {
		// Each call works on the given activity's own side menu, so it serves BetsActivty and
		// ActiveBetsActivity alike.
		a.findViewById(R.id.invite_friends_btn).performClick();
		ListView friends = (ListView) view(a, R.id.friends_lv);
		assertTrue(AppRun.waitFor(() -> AppRun.screen(friends).contains(friend)));
		row(friends, friend).findViewById(R.id.setting_social_rl).performClick();
		a.findViewById(R.id.add_friends_btn).performClick();
		// Waits for a showing bonus dialog whose base context is this activity, so a dialog left
		// from an earlier screen is not taken for this one.
		assertTrue(AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
				&& d.findViewById(R.id.bonus_amont_tv) != null && ((ContextWrapper) d.getContext()).getBaseContext() == a)));
		return ShadowDialog.getLatestDialog();
	}

	/** The bonus amount the dialog shows ("" when hidden). */
	private static String bonusAmount(Dialog d) {
		// Trimmed so a hidden or blank amount compares equal to "".
		return AppRun.screen(d.findViewById(R.id.bonus_amont_tv)).trim();
	}

	private static String menuBank(android.app.Activity a) {
		// The bank as the side menu shows it, with grouping separators, for example "4,900".
		return ((TextView) a.findViewById(R.id.bank_value_tv_menu)).getText().toString();
	}

	private ListView openInviteFriends(TournamentMainActivity home) throws Exception {
		home.findViewById(R.id.invite_friends_btn).performClick();
		ListView friends = (ListView) view(home, R.id.friends_lv);
		// The list counts as loaded once Maya, a friend who does not use the app, appears in it.
		assertTrue(AppRun.waitFor(() -> AppRun.screen(friends).contains("Maya")));
		return friends;
	}

	private static void slipShown(ActiveBetsActivity bets) throws InterruptedException {
		// A null active-bet flag on the connector is taken as the point where the opened slip has
		// loaded; its screen must then contain "You win".
		assertTrue(AppRun.waitFor(() -> Connector.getConnectorIfExist().getActiveBetFlag() == null));
		assertTrue(AppRun.screen(bets.getWindow().getDecorView()).contains("You win"));
	}

	/** The view with this id, once the app has put it on screen. */
	private static View view(android.app.Activity a, int id) throws InterruptedException {
		// The result of the wait is not checked, so the returned view can still be null if the app
		// never adds it.
		AppRun.waitFor(() -> a.findViewById(id) != null);
		return a.findViewById(id);
	}

	/** The row of a list whose texts contain the given text, scrolled into view. */
	private static View row(ListView list, String text) throws InterruptedException {
		// Rows are matched through the adapter rather than the child views, because a row off
		// screen has no child view yet.
		for (int i = 0; i < list.getCount(); i++)
			if (AppRun.screen(list.getAdapter().getView(i, null, list)).contains(text)) {
				int at = i;
				// Scrolls the row into view, then turns the adapter position into a child index;
				// for example position 6 with first visible position 4 is child 2.
				list.setSelection(at);
				AppRun.waitFor(() -> list.getFirstVisiblePosition() <= at && list.getLastVisiblePosition() >= at);
				return list.getChildAt(at - list.getFirstVisiblePosition());
			}
		// Fails the test when no row holds the text, instead of returning null.
		throw new AssertionError("no row with " + text);
	}

	/** Sends a push for the stand-in user the way GCM does, runs the service, returns what the shown notification opens. */
	private PendingIntent push(String type, String tournamentId, String slipId) throws Exception {
		// Builds a push message with every field the app reads; only the type, tournament id and
		// slip id vary between calls.
		JSONObject n = new JSONObject().put("notificationAppType", type).put("notificationID", "90")
				.put("notificationString", "push " + type).put("notificationStatus", "1").put("fromUserFacebookId", "")
				.put("notificationHeader", "GalleMex").put("notificationDate", "2026-01-01T10:00:00")
				.put("isNotificationFromGalleMex", true).put("TourCurrentStage", "1").put("TourGalleMexAdmin", "1")
				.put("TournamentType", "0").put("TournamentId", tournamentId).put("SlipId", slipId).put("IsToPush", true);
		sendPush(n.toString());
		// The contentIntent of the first posted notification is what a tap on it would send.
		android.app.Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		return shown.contentIntent;
	}

	private void sendPush(String message) {
		// A broadcast with the push receive action and the app's package as category, as the push
		// service delivers one, with the JSON under "message".
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("message", message).putExtra("from", "gcm");
		app.sendBroadcast(gcm);
		// Running the main looper lets the receiver handle the broadcast and start
		// GcmIntentService.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started;
		// Skips services started by anything else until GcmIntentService is found, or the queue
		// runs out and started is null.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
				&& !started.getComponent().getClassName().equals(GcmIntentService.class.getName()))
			; // other services the app started meanwhile
		assertNotNull("GcmIntentService not started", started);
		// The intent service is run synchronously on the test thread, so its notification is
		// posted before this method returns.
		Robolectric.buildIntentService(GcmIntentService.class, started).handleIntent();
	}

	/** id:status of the stand-in user's notifications on the server, in id order. */
	private static String statuses() {
		StringBuilder s = new StringBuilder();
		// Only notifications owned by user 1 count; each adds "id:status", separated by single
		// spaces, and none at all gives the empty string.
		for (JSONObject n : records("notifications"))
			if (n.optString("owner").equals("1"))
				s.append(s.length() > 0 ? " " : "").append(n.optString("id")).append(':').append(n.optString("status"));
		return s.toString();
	}

	private static int bank() {
		// The bank of the first user record on the server.
		return records("users").get(0).optInt("bank");
	}

	private static List<JSONObject> records(String kind) {
		try {
			// A JSONException is turned into an AssertionError so that callers, including the
			// lambdas passed to AppRun.waitFor, need not declare it.
			return AppRun.server.getRecords(kind);
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}
}
