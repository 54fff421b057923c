package com.gallemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.gallemex.activities.LoginActivity;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.network.Connector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: LoginActivity logs in and reaches the home screen with the user's data. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
	}

	@Test
	public void loginReachesHomeWithTheUsersData() throws Exception {
		TournamentMainActivity home = AppRun.login();
		assertEquals("Dana", Connector.getConnectorIfExist().getUserInfo().getFirstname());
		assertEquals("4,850", ((TextView) home.findViewById(R.id.bank_value_tv_menu)).getText().toString());
		assertEquals("Dana Cohen", ((TextView) home.findViewById(R.id.user_name_tv)).getText().toString());
	}

	@Test
	public void serverDownShowsTheErrorAndRetryLogsIn() throws Exception {
		AppRun.server.stop();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_fb_btn).performClick();
		View retry = login.findViewById(R.id.login_retry_btn);
		assertTrue(AppRun.waitFor(() -> retry.getVisibility() == View.VISIBLE));
		assertEquals(login.getString(R.string.login_server_failed),
				((TextView) login.findViewById(R.id.login_progress_tv)).getText().toString());
		AppRun.server.start();
		retry.performClick();
		AppRun.next(TournamentMainActivity.class);
	}
}
