package com.gallemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallemex.activities.ActiveBetsActivity;
import com.gallemex.activities.BetsActivty;
import com.gallemex.activities.LoginActivity;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.classes.Notification;
import com.gallemex.services.GcmIntentService;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Issue 13: log out and in again, notifications, push messages, inviting friends for coins. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndNotificationsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
	}

	@Test
	public void logOutThenLogInAgainRetryingAfterServerFailure() throws Exception {
		TournamentMainActivity home = AppRun.login();
		home.findViewById(R.id.log_out_btn).performClick();
		LoginActivity login = AppRun.next(LoginActivity.class);
		View loginBtn = login.findViewById(R.id.login_fb_btn), retry = login.findViewById(R.id.login_retry_btn);
		assertEquals(View.VISIBLE, loginBtn.getVisibility());

		AppRun.server.stop();
		loginBtn.performClick();
		assertTrue(AppRun.waitFor(() -> retry.getVisibility() == View.VISIBLE));
		assertEquals(login.getString(R.string.login_server_failed),
				((TextView) login.findViewById(R.id.login_progress_tv)).getText().toString());

		AppRun.server.start();
		retry.performClick();
		assertNotNull(AppRun.next(TournamentMainActivity.class));
	}

	@Test
	public void notificationsAreSeenOpenedDeletedAndCleared() throws Exception {
		TournamentMainActivity home = AppRun.login();
		AppRun.waitFor(() -> ask("Notification/GetUserNotifications") != null);
		home.getWindow().getDecorView().findViewById(R.id.actiobar_notification_btn).performClick();
		ListView list = (ListView) home.findViewById(R.id.ntf_lv);
		assertTrue(AppRun.waitFor(() -> AppRun.screen(list).contains("Your betting slip won")));
		assertTrue(AppRun.waitFor(() -> statuses().equals("1:4 2:4 3:5 4:4 5:4")));

		row(list, "Avi poked you").findViewById(R.id.cancel_ntf).performClick();
		assertTrue(AppRun.waitFor(() -> !statuses().contains("4:")));
		assertFalse(AppRun.screen(list).contains("Avi poked you"));

		row(list, "Your betting slip won").findViewById(R.id.ntf_row).performClick();
		assertNotNull(AppRun.next(ActiveBetsActivity.class));

		home.findViewById(R.id.clear_all_ntf_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ignore_btn_im_sure).performClick();
		assertTrue(AppRun.waitFor(() -> statuses().isEmpty()));
		assertEquals(View.VISIBLE, home.findViewById(R.id.no_ntf_tv).getVisibility());
	}

	@Test
	public void pushShowsNotificationThatOpensItsScreen() throws Exception {
		TournamentMainActivity home = AppRun.login();
		String[][] cases = { { "1", TournamentMainActivity.class.getName() }, { "6", BetsActivty.class.getName() },
				{ "14", BetsActivty.class.getName() }, { "100", BetsActivty.class.getName() },
				{ "4", LoginActivity.class.getName() } };
		for (String[] c : cases) {
			PendingIntent opens = push(c[0], "7002", "5003");
			Intent saved = shadowOf(opens).getSavedIntent();
			assertEquals(c[1], saved.getComponent().getClassName());
			assertEquals(c[0], ((Notification) saved.getParcelableExtra("notification_info")).getNotificationAppType());
		}
		push("6", "", "5003").send();
		AppRun.next(BetsActivty.class);
		assertNotNull(AppRun.next(ActiveBetsActivity.class));
	}

	@Test
	public void brokenPushIsReportedNotShown() throws Exception {
		AppRun.login();
		sendPush("{\"notificationAppType\":\"1\"}");
		assertTrue(AppRun.waitFor(() -> AppRun.server.getClientLogs().stream().anyMatch(l -> l.contains("Push Receiver"))));
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}

	@Test
	public void invitingPickedFriendsGivesBonusCoins() throws Exception {
		TournamentMainActivity home = AppRun.login();
		int bank = bank();
		ListView friends = openInviteFriends(home);
		row(friends, "Maya").findViewById(R.id.setting_social_rl).performClick();
		row(friends, "Shira").findViewById(R.id.setting_social_rl).performClick();
		home.findViewById(R.id.add_friends_btn).performClick();
		assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		assertEquals("100", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bonus_amont_tv)).getText().toString());
		assertEquals(bank + 100, bank());
	}

	@Test
	public void invitingAllFriendsTwiceADayGivesOneBonus() throws Exception {
		TournamentMainActivity home = AppRun.login();
		for (int i = 0; i < 2; i++) {
			ListView friends = openInviteFriends(home);
			home.findViewById(R.id.invite_all_friends_btn_iv).performClick();
			home.findViewById(R.id.add_friends_btn).performClick();
			Dialog before = ShadowDialog.getLatestDialog();
			assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != before));
		}
		assertEquals(home.getString(R.string.already_got_bonus),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.headline_tv)).getText().toString());
	}

	// ------------------------------------------------------------------ helpers

	private ListView openInviteFriends(TournamentMainActivity home) throws Exception {
		home.findViewById(R.id.invite_friends_btn).performClick();
		AppRun.waitFor(() -> false || home.findViewById(R.id.friends_lv) != null);
		ListView friends = (ListView) home.findViewById(R.id.friends_lv);
		assertTrue(AppRun.waitFor(() -> AppRun.screen(friends).contains("Maya")));
		return friends;
	}

	/** The row of a list whose texts contain the given text. */
	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (AppRun.screen(list.getChildAt(i)).contains(text))
				return list.getChildAt(i);
		throw new AssertionError("no row with " + text + " in\n" + AppRun.screen(list));
	}

	/** Sends a push for the stand-in user the way GCM does, runs the service, returns what the shown notification opens. */
	private PendingIntent push(String type, String tournamentId, String slipId) throws Exception {
		JSONObject n = new JSONObject().put("notificationAppType", type).put("notificationID", "90")
				.put("notificationString", "push " + type).put("notificationStatus", "1").put("fromUserFacebookId", "")
				.put("notificationHeader", "GalleMex").put("notificationDate", "2026-01-01T10:00:00")
				.put("isNotificationFromGalleMex", true).put("TourCurrentStage", "1").put("TourGalleMexAdmin", "1")
				.put("TournamentType", "0").put("TournamentId", tournamentId).put("SlipId", slipId).put("IsToPush", true);
		sendPush(n.toString());
		android.app.Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		return shown.contentIntent;
	}

	private void sendPush(String message) {
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("message", message).putExtra("from", "gcm");
		app.sendBroadcast(gcm);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("GcmIntentService not started", started);
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(GcmIntentService.class, started).handleIntent();
	}

	/** id:status of the stand-in user's notifications on the server, in id order. */
	private static String statuses() {
		JSONArray a = ask("Notification/GetUserNotifications").optJSONArray("Data");
		java.util.TreeMap<String, String> m = new java.util.TreeMap<>();
		for (int i = 0; i < a.length(); i++)
			m.put(a.optJSONObject(i).optString("notificationID"), a.optJSONObject(i).optString("notificationStatus"));
		StringBuilder s = new StringBuilder();
		m.forEach((k, v) -> s.append(s.length() > 0 ? " " : "").append(k).append(':').append(v));
		return s.toString();
	}

	private static int bank() {
		return ask("User/GetUserBasicInfo?facebookID=100000000000001").optJSONObject("Data").optInt("m_bank");
	}

	/** Asks the stand-in server directly, as the stand-in user. */
	private static JSONObject ask(String call) {
		try (InputStream in = new URL("http://api.service.example/rpc/" + call.replaceFirst("\\?|$", "/?galleMexId=1&"))
				.openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			return null;
		}
	}
}
