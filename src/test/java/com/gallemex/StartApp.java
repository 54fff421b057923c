package com.gallemex;

import com.gallemex.activities.TournamentMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's example (README: mvn -B -q test -Dtest=StartApp): runs the app from its
 * launcher activity against the stand-in server and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRun.reset();
		TournamentMainActivity home = AppRun.login();
		System.out.println("== " + home.getClass().getSimpleName());
		System.out.println(AppRun.screen(home.getWindow().getDecorView()));
		// The server is stopped so that nothing is left running after the printout.
		AppRun.server.stop();
	}
}
