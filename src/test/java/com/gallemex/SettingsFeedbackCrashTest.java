/*
 * Robolectric tests that sign in through AppRun and then drive the home screen's settings,
 * feedback, tutorial, social web view and crash path by clicks. Each test checks both the widgets
 * and the records held by AppRun.server. setUp calls AppRun.reset before every test. Waits go
 * through AppRun.waitFor, and its result is asserted, so a condition that never holds fails the
 * test. The private row helper finds a list row by the text AppRun.screen renders for it.
 */
package com.gallemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.gallemex.activities.BetsActivty;
import com.gallemex.activities.LoginActivity;
import com.gallemex.activities.MainActivity;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.network.Connector;
import com.gallemex.services.CrashReporterService;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings (social follows, terms, language), feedback, the social web view, the tutorial and the
 * crash report, each followed from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackCrashTest {

	/**
	 * Runs before every test, so the follows, feedback and client logs each test asserts on start
	 * from the same reset state.
	 */
	@Before
	public void setUp() throws Exception {
		AppRun.reset();
	}

	/**
	 * Unfollowing removes one player from user "1" on the server, leaving ["3"]. Following from
	 * the update list then appends "2", giving ["3", "2"].
	 */
	@Test
	public void unfollowAndFollowMoreAreKeptByTheServer() throws Exception {
		TournamentMainActivity home = AppRun.login();
		home.findViewById(R.id.settings_btn).performClick();
		// The count below is only meaningful once the list has loaded, so the test first waits for
		// a known row.
		assertTrue(AppRun.waitFor(() -> row(home.findViewById(R.id.setting_social_lv), "Omer Dahan") != null));
		// two players, a league and two teams
		assertEquals(5, ((AdapterView<?>) home.findViewById(R.id.setting_social_lv)).getCount());

		// The x sign does not unfollow directly; it opens a confirm dialog whose
		// ignore_btn_im_sure button confirms.
		row(home.findViewById(R.id.setting_social_lv), "Omer Dahan").findViewById(R.id.social_x_sign).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ignore_btn_im_sure).performClick();
		// The test waits on a row that stays rather than on the removed one, then checks that the
		// removed name is absent from the rendered list.
		assertTrue(AppRun.waitFor(() -> row(home.findViewById(R.id.setting_social_lv), "Tom Hartley") != null));
		assertFalse(AppRun.screen(home.findViewById(R.id.setting_social_lv)).contains("Omer Dahan"));
		// getFollowing takes the user id and the kind of follow, here "players".
		assertEquals(Arrays.asList("3"), AppRun.server.getFollowing("1", "players"));

		// update_btn swaps in the list of things that can be followed; six entries are expected
		// before filtering.
		home.findViewById(R.id.update_btn).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.update_lv) != null
				&& ((AdapterView<?>) home.findViewById(R.id.update_lv)).getCount() == 6));
		((EditText) home.findViewById(R.id.active_players_et)).setText("li");
		// The text typed into active_players_et narrows the update list, and the wait lasts until
		// the matching row is laid out.
		assertTrue(AppRun.waitFor(() -> row(home.findViewById(R.id.update_lv), "Lior Azulay") != null));
		// Tapping the row's setting_social_rl container is what follows that player.
		row(home.findViewById(R.id.update_lv), "Lior Azulay").findViewById(R.id.setting_social_rl).performClick();
		// Back returns to the settings list, which must now show the new follow.
		home.onBackPressed();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.setting_social_lv) != null
				&& row(home.findViewById(R.id.setting_social_lv), "Lior Azulay") != null));
		// The order shows the new follow is stored after the one already kept.
		assertEquals(Arrays.asList("3", "2"), AppRun.server.getFollowing("1", "players"));
	}

	/**
	 * Opens the terms page from the settings gallery, then changes the language. The saved
	 * preference and the reconnected Connector both change: "he_IL" is stored, while the Connector
	 * reports "he" and right-to-left.
	 */
	@Test
	public void termsShowAndLanguageIsSavedThenTheAppReconnectsInIt() throws Exception {
		TournamentMainActivity home = AppRun.login();
		home.findViewById(R.id.settings_btn).performClick();
		AppRun.waitFor(() -> home.findViewById(R.id.settings_options_gallery) != null);
		AdapterView<?> gallery = home.findViewById(R.id.settings_options_gallery);
		// Position 1 of settings_options_gallery is the terms page; the id argument is given the
		// same value.
		gallery.performItemClick(gallery.getChildAt(1), 1, 1);
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.terms_lv) != null
				&& AppRun.screen(home.findViewById(R.id.terms_lv)).contains("Virtual coins")));

		home.findViewById(R.id.language_btn).performClick();
		assertTrue(AppRun.waitFor(() -> home.findViewById(R.id.language_lv) != null
				&& row(home.findViewById(R.id.language_lv), "Hebrew") != null));
		// submitting the language already in use sends nothing (no "please wait" dialog)
		Dialog before = ShadowAlertDialog.getLatestAlertDialog();
		// No row has been tapped yet, so this submits the current language; assertSame proves no
		// new alert dialog appeared.
		home.findViewById(R.id.language_submit_btn).performClick();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		row(home.findViewById(R.id.language_lv), "Hebrew").findViewById(R.id.language_row).performClick();
		home.findViewById(R.id.language_submit_btn).performClick();
		// After the change the app passes through LoginActivity before home comes back, so both
		// activities are consumed in turn.
		AppRun.next(LoginActivity.class);
		// The preference file "MyPrefs" keeps the full locale under "lang", with "" as the
		// fallback when it is missing.
		assertEquals("he_IL", home.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("lang", ""));
		AppRun.next(TournamentMainActivity.class);
		// The Connector keeps only the language part of "he_IL".
		assertEquals("he", Connector.getConnectorIfExist().getLanguage());
		assertTrue(Connector.getConnectorIfExist().isRtl());
	}

	/**
	 * A filled-in mail and text reach the server as one string in the form "<mail>: <text>". A
	 * "Thank you!" toast is shown and the feedback field is emptied.
	 */
	@Test
	public void feedbackReachesTheServer() throws Exception {
		TournamentMainActivity home = AppRun.login();
		home.findViewById(R.id.feedback_btn).performClick();
		AppRun.waitFor(() -> home.findViewById(R.id.send_btn) != null);
		EditText mail = home.findViewById(R.id.insert_mail_editText);
		EditText text = home.findViewById(R.id.insert_feedback_editText);
		mail.setText("dana@example.com");
		text.setText("More leagues please");
		home.findViewById(R.id.send_btn).performClick();
		// The toast is the sign that the send finished; String.valueOf turns a missing toast into
		// "null" instead of throwing.
		assertTrue(AppRun.waitFor(() -> "Thank you!".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
		assertEquals(Arrays.asList("dana@example.com: More leagues please"), AppRun.server.getFeedback());
		// Only the feedback text is cleared on success; the mail field is not checked.
		assertEquals("", text.getText().toString());
	}

	/**
	 * The feedback screen goes through pause and resume before sending. The test checks that the
	 * sending dialog is still dismissed and the toast shown once the answer arrives.
	 */
	@Test
	public void feedbackSentAfterLeavingAndComingBackIsAnswered() throws Exception {
		TournamentMainActivity home = AppRun.login();
		home.findViewById(R.id.feedback_btn).performClick();
		AppRun.waitFor(() -> home.findViewById(R.id.send_btn) != null);
		// Home, then back to the app
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
		((EditText) home.findViewById(R.id.insert_mail_editText)).setText("dana@example.com");
		((EditText) home.findViewById(R.id.insert_feedback_editText)).setText("More leagues please");
		home.findViewById(R.id.send_btn).performClick();
		// The wait is on the server record, so the dialog and toast checks run only after the send
		// has reached the server.
		assertTrue(AppRun.waitFor(() -> !AppRun.server.getFeedback().isEmpty()));
		assertFalse("the sending dialog is still up", ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Thank you!", String.valueOf(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Local checks come first: a missing field, then a mail without "@", each shown in
	 * please_fill_in_tv without sending. A send to a stopped server then shows a failure toast,
	 * keeps the text and records nothing.
	 */
	@Test
	public void emptyFeedbackOrBadMailIsRefusedAndAFailedSendKeepsTheText() throws Exception {
		TournamentMainActivity home = AppRun.login();
		home.findViewById(R.id.feedback_btn).performClick();
		AppRun.waitFor(() -> home.findViewById(R.id.send_btn) != null);
		EditText mail = home.findViewById(R.id.insert_mail_editText);
		EditText text = home.findViewById(R.id.insert_feedback_editText);
		TextView message = home.findViewById(R.id.please_fill_in_tv);
		mail.setText("dana@example.com");
		// Only the mail is filled here, so the empty feedback field is refused.
		home.findViewById(R.id.send_btn).performClick();
		assertEquals("Please fill in all the fields", AppRun.screen(message).trim());
		// The text is now filled but the mail has no "@", so the format message replaces the
		// earlier one.
		mail.setText("dana.example.com");
		text.setText("Hi");
		home.findViewById(R.id.send_btn).performClick();
		assertEquals("Wrong email format", AppRun.screen(message).trim());

		mail.setText("dana@example.com");
		// With the server stopped the request fails, which is what the failure toast and the kept
		// text are checked against.
		AppRun.server.stop();
		home.findViewById(R.id.send_btn).performClick();
		assertTrue(AppRun.waitFor(() -> "Sorry, sending the feedback failed".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
		assertEquals("Hi", text.getText().toString());
		assertTrue(AppRun.server.getFeedback().isEmpty());
	}

	/**
	 * The tutorial opens as a MainActivity and its back button finishes it. The social button
	 * opens a BetsActivty that hosts a WebView, and that WebView must survive a pause and resume.
	 */
	@Test
	public void theMenuOpensTheTutorialAndSocialShowsTheWebView() throws Exception {
		TournamentMainActivity home = AppRun.login();
		home.findViewById(R.id.tutorial_btn).performClick();
		// AppRun.next hands back the next started activity as the class given, here the tutorial
		// screen.
		MainActivity tutorial = AppRun.next(MainActivity.class);
		assertTrue(AppRun.screen(tutorial.getWindow().getDecorView()).contains("How to play"));
		tutorial.findViewById(R.id.tutorial_back_btn).performClick();
		assertTrue(tutorial.isFinishing());

		home.findViewById(R.id.social_btn).performClick();
		BetsActivty bets = AppRun.next(BetsActivty.class);
		// The WebView is expected as the first child of root_ll.
		WebView web = (WebView) ((ViewGroup) bets.findViewById(R.id.root_ll)).getChildAt(0);
		// The loaded address must carry a token query parameter.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://web.example?token="));
		// Home and straight back, then more than the 200 ms of the delayed removal
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(bets);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(bets);
		// Advancing the main looper 300 ms runs any task posted with a 200 ms delay during the
		// pause.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// assertSame requires the very same WebView instance to still be attached, not a recreated
		// one.
		assertSame(web, ((ViewGroup) bets.findViewById(R.id.root_ll)).getChildAt(0));
	}

	/**
	 * An uncaught exception on a plain thread must reach the handler chain, start
	 * CrashReporterService, and produce exactly one client log on the server that contains the
	 * exception message.
	 */
	@Test
	public void aCrashIsSentToTheServersClientLog() throws Exception {
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("settings test crash");
		});
		// The previous default handler is kept and restored in finally, so later tests do not
		// inherit this test's handler.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// A one-element array lets the lambda store the exception, since a lambda cannot assign a
		// local variable.
		Throwable[] passedOn = new Throwable[1];
		// stands for the system's handler, which the app's handler passes the crash on to
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
		try {
			// Login runs after the test handler is set, so the handler the app installs has it to
			// pass the crash on to.
			AppRun.login();
			crash.start();
			// join makes the crash and its handling finish before passedOn is read.
			crash.join();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertTrue(passedOn[0] instanceof IllegalStateException);
		Intent report;
		// Each getNextStartedService call consumes one started intent, so services started during
		// login are skipped until the crash reporter's intent is found.
		do
			report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!report.getComponent().getClassName().equals(CrashReporterService.class.getName()));
		// Runs the service by hand with that intent: create, then startCommand with flags 0 and
		// start id 1.
		Robolectric.buildIntentService(CrashReporterService.class, report).create().startCommand(0, 1);
		// Exactly one client log is expected, so one crash must produce one report.
		assertTrue(AppRun.waitFor(() -> AppRun.server.getClientLogs().size() == 1));
		assertTrue(AppRun.server.getClientLogs().get(0).contains("settings test crash"));
	}

	/** The list row that shows this text, or null. */
	private static View row(View list, String text) {
		// A missing list (instanceof is false for null) or a non-group view yields null, so waits
		// called before the list exists simply fail the check instead of throwing.
		if (!(list instanceof ViewGroup))
			return null;
		// Only children currently laid out are scanned, not every adapter item.
		for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++)
			if (AppRun.screen(((ViewGroup) list).getChildAt(i)).contains(text))
				return ((ViewGroup) list).getChildAt(i);
		return null;
	}
}
