/*
 * Checks that logging in loads the user into the connector and the home screen, and that a fatal
 * server error is recovered by logging in again. Each test resets the app and server through
 * AppRun, logs in, and compares what the connector holds with what the widgets show. The error
 * test stops the stub server to cause the failure and starts it again before the user confirms the
 * error, so that the login that follows succeeds.
 */
package com.gallemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.gallemex.activities.BetsActivty;
import com.gallemex.activities.LoginActivity;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.network.Connector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: LoginActivity logs in and reaches the home screen with the user's data. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		// A fresh app and server state for each test.
		AppRun.reset();
	}

	@Test
	public void loginReachesHomeWithTheUsersData() throws Exception {
		TournamentMainActivity home = AppRun.login();
		assertEquals("Dana", Connector.getConnectorIfExist().getUserInfo().getFirstname());
		// The menu shows the server bank of 4850 with grouping separators.
		assertEquals("4,850", ((TextView) home.findViewById(R.id.bank_value_tv_menu)).getText().toString());
		assertEquals("Dana Cohen", ((TextView) home.findViewById(R.id.user_name_tv)).getText().toString());
	}

	@Test
	public void fatalServerErrorReconnectsThroughLogin() throws Exception {
		TournamentMainActivity home = AppRun.login();
		home.findViewById(R.id.betting_btn_).performClick();
		BetsActivty bets = AppRun.next(BetsActivty.class);
		// Stopping the server makes the next request from the betting screen fail, which the app
		// reports with the fatal error dialog.
		AppRun.server.stop();
		bets.findViewById(R.id.live_result_btn).performClick();
		String message = bets.getString(R.string.fatal_server_error);
		assertTrue(AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		// The server is restarted before the positive button is pressed, so the login that the
		// button starts can reach it.
		AppRun.server.start();
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.next(LoginActivity.class);
		AppRun.next(TournamentMainActivity.class);
		// The new connector holds the user's data again after the second login.
		assertEquals("Dana", Connector.getConnectorIfExist().getUserInfo().getFirstname());
		// a crash log that fails, or is answered after the old connector is dropped, sends none
		int logs = AppRun.server.getClientLogs().size();
		AppRun.settle();
		assertEquals(logs, AppRun.server.getClientLogs().size());
	}
}
