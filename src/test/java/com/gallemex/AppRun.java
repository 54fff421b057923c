package com.gallemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Session;
import com.gallemex.activities.LoginActivity;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.network.Connector;
import com.gallemex.stubserver.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for tests and the start example: the stand-in server, the launch of the
 * launcher activity, and starting each activity that the app asks Android to start.
 */
public final class AppRun {

	public static StubServer server;

	/** Fresh server data and no Connector left from an earlier run. */
	public static void reset() throws Exception {
		// The app's crash handler hands a crash on to the one before it, which here keeps the JVM up.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
		// The app's sounds play as a one-millisecond tone.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1, 0));
		// There is one shared server. It is started, then reloaded, so each test sees the same
		// starting data.
		server = StubServer.startShared();
		server.start();
		server.reload();
		// These static fields are cleared by name through reflection, so a Connector or Facebook
		// session from the last test cannot leak in. A renamed field makes this throw.
		for (Field f : new Field[] { Connector.class.getDeclaredField("connector"),
				Session.class.getDeclaredField("activeSession") }) {
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/**
	 * Lets the main looper and the app's background tasks run until the condition holds, then
	 * until those tasks are done, as a user waits for a screen to load.
	 */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 20 seconds and returns false, so the caller's assert fails instead of
		// hanging.
		if (!run(condition, 20000))
			return false;
		settle();
		return true;
	}

	public static boolean settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int[] quiet = { 0 };
		// Needs three checks in a row with no running or queued AsyncTask. A busy check resets the
		// count, so a task that starts another between checks is not missed.
		return run(() -> (quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet[0] + 1 : 0) >= 3, 5000);
	}

	private static boolean run(BooleanSupplier condition, long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			// idleFor moves the main looper's clock 50 ms ahead and runs due posts. The real sleep
			// gives background threads time to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	/** Waits for the app to start an activity of this class, and starts it as Android would. */
	public static <T extends Activity> T next(Class<T> cls) throws InterruptedException {
		Intent[] found = new Intent[1];
		// This drains the started-activity queue, dropping intents for other classes along the
		// way.
		waitFor(() -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		if (found[0] == null)
			throw new AssertionError(cls.getSimpleName() + " was not started");
		// setup takes the activity through create, start and resume to visible, using the app's
		// own intent.
		T activity = Robolectric.buildActivity(cls, found[0]).setup().get();
		// A condition that is always true just lets the loads started in onCreate settle.
		waitFor(() -> true);
		return activity;
	}

	/** Starts the launcher activity, logs in with the stand-in Facebook user, returns the home screen. */
	public static TournamentMainActivity login() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View button = login.findViewById(R.id.login_fb_btn);
		// The button is clicked only if it shows; otherwise the app must go on to the home screen
		// by itself.
		if (button.getVisibility() == View.VISIBLE)
			button.performClick();
		return next(TournamentMainActivity.class);
	}

	/** The texts of the visible text views under a view, one a line. */
	public static String screen(View v) {
		StringBuilder out = new StringBuilder();
		collect(v, out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		// Hidden views and everything under them are skipped, so a hidden view yields "".
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	private AppRun() {
	}
}
