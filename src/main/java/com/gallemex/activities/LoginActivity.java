package com.gallemex.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.gallemex.R;
import com.gallemex.network.Connector;

import java.util.Locale;

/**
 * The launcher. It signs the user in with Facebook, stores the user and the token in "MyPrefs"
 * under the keys the connector's restart reads, then builds the connector, whose restart
 * authenticates with the server. When the restart completes the home screen opens.
 */
public class LoginActivity extends FragmentActivity implements
		Connector.onConnectorRestartComplete, Connector.onBeginRestart,
		Connector.onFatalServerError {

	/**
	 * True while this screen is started. The connector binds its fatal error listener to the
	 * activity it is built with only while this is true.
	 */
	public static boolean active;

	private Button login_btn, retry_btn;
	private ProgressBar login_pb;
	private TextView progress_tv;
	private Connector connector;
	/**
	 * waitingForFacebook guards the session callback, which can fire on every state change.
	 * homeOpened makes openHome run at most once and stops the error screen after it.
	 */
	private boolean waitingForFacebook, homeOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		login_btn = (Button) findViewById(R.id.login_fb_btn);
		retry_btn = (Button) findViewById(R.id.login_retry_btn);
		login_pb = (ProgressBar) findViewById(R.id.login_pb);
		progress_tv = (TextView) findViewById(R.id.login_progress_tv);
		OnClickListener loginClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginWithFacebook();
			}
		};
		login_btn.setOnClickListener(loginClick);
		retry_btn.setOnClickListener(loginClick);

		// A connector that is up and not restarting means the user is already in (a push opened
		// this screen), so the home screen opens at once.
		Connector existing = Connector.getConnectorIfExist();
		if (existing != null && !existing.isRESTART()) {
			connector = existing;
			openHome();
		} else if (hasStoredToken()) {
			// A saved token that has not expired signs in at once instead of showing the button.
			loginWithFacebook();
		} else {
			showLoginButton();
		}
	}

	/**
	 * A stored, unexpired token signs in without asking, unless the session was closed by a log
	 * out: then the user logs in again by the button.
	 */
	private boolean hasStoredToken() {
		Session session = Session.getActiveSession();
		if (session != null && !session.isOpened())
			return false;
		SharedPreferences settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// A missing token reads as empty and a missing expiry reads as 0, so either one sends the
		// user to the button.
		return settings.getString("access_token", "").length() > 0
				&& settings.getLong("token_Expired", 0) > System.currentTimeMillis();
	}

	private void loginWithFacebook() {
		if (connector != null) {
			// a connector that failed is dropped, so the next one restarts from the start
			connector.stopListentToLoginActivityListenrs();
			connector.suicide();
			connector = null;
		}
		showProgress(R.string.login_signing_in);
		waitingForFacebook = true;
		// true lets the SDK show its login screen. Its result comes back through onActivityResult,
		// which must pass it to the session.
		Session.openActiveSession(this, true, new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// Only the first opened or closed state after a login attempt is acted on. States
				// in between leave the progress showing.
				if (!waitingForFacebook || isFinishing())
					return;
				if (state.isOpened()) {
					waitingForFacebook = false;
					requestUserDetails(session);
				} else if (state.isClosed()) {
					waitingForFacebook = false;
					showError(R.string.login_facebook_failed);
				}
			}
		});
	}

	private void requestUserDetails(final Session session) {
		Request.newMeRequest(session, new Request.GraphUserCallback() {

			@Override
			public void onCompleted(GraphUser user, Response response) {
				if (isFinishing())
					return;
				// A failed request gives no user, so the retry button is offered.
				if (user == null || user.getId() == null) {
					showError(R.string.login_facebook_failed);
					return;
				}
				// The prefs are written first because the connector built next reads them in its
				// restart.
				saveUserToPrefs(user, session);
				startConnector();
			}
		}).executeAsync();
	}

	/**
	 * Writes what the connector's restart reads back: the user, the locale (the device's when
	 * Facebook gives none, as "en_US"), the token and its expiry in milliseconds.
	 */
	private void saveUserToPrefs(GraphUser user, Session session) {
		Object fbLocale = user.getProperty("locale");
		SharedPreferences.Editor editor = getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE).edit();
		editor.putString("fb_id", user.getId());
		editor.putString("first_name", user.getFirstName() != null ? user.getFirstName() : "");
		editor.putString("last_name", user.getLastName() != null ? user.getLastName() : "");
		editor.putString("locale", fbLocale != null ? fbLocale.toString() : Locale
				.getDefault().toString());
		editor.putString("access_token", session.getAccessToken());
		editor.putLong("token_Expired", session.getExpirationDate().getTime());
		// commit writes before it returns, so the values are in place when startConnector builds
		// the connector.
		editor.commit();
	}

	/**
	 * Building the connector starts its restart (token, user info, leagues); the answer comes to
	 * connectorRestartComplete or fatalServerErrorOnConnector.
	 */
	private void startConnector() {
		showProgress(R.string.login_connecting);
		connector = Connector.getConnector(this);
		connector.registerForAllLoginListeners(this);
		// A connector that is not restarting will never call connectorRestartComplete, so home
		// opens here.
		if (!connector.isRESTART())
			openHome();
	}

	@Override
	public void ConnectorBeginRestart() {
		if (!isFinishing())
			showProgress(R.string.login_connecting);
	}

	@Override
	public void connectorRestartComplete() {
		openHome();
	}

	@Override
	public void fatalServerErrorOnConnector() {
		// Once home has opened this screen is finishing, and a late server error is not shown.
		if (!homeOpened)
			showError(R.string.login_server_failed);
	}

	/**
	 * Opens the home screen once, as the root of a new task, passing on a push notification this
	 * screen was started with.
	 */
	private void openHome() {
		if (homeOpened)
			return;
		homeOpened = true;
		// Listening stops before the switch, so no later connector callback reaches this finishing
		// screen.
		connector.stopListentToLoginActivityListenrs();
		Intent intent = new Intent(this, TournamentMainActivity.class);
		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("notification_info")) {
			intent.putExtra("notification_info",
					(Parcelable) getIntent().getExtras().getParcelable("notification_info"));
		}
		// CLEAR_TASK with NEW_TASK empties the task first, so back from the home screen does not
		// return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	private void showLoginButton() {
		login_pb.setVisibility(View.INVISIBLE);
		progress_tv.setText("");
		retry_btn.setVisibility(View.GONE);
		login_btn.setVisibility(View.VISIBLE);
	}

	private void showProgress(int textId) {
		login_btn.setVisibility(View.GONE);
		retry_btn.setVisibility(View.GONE);
		login_pb.setVisibility(View.VISIBLE);
		progress_tv.setText(textId);
	}

	private void showError(int textId) {
		login_btn.setVisibility(View.GONE);
		login_pb.setVisibility(View.INVISIBLE);
		progress_tv.setText(textId);
		retry_btn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// a push that arrives while this screen is up is passed on to the home screen too
		setIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session session = Session.getActiveSession();
		// Passes the Facebook login result to the session. Without it the session opened in
		// loginWithFacebook never completes.
		if (session != null)
			session.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The connector reads this when it binds its fatal error listener; see the field.
		active = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		active = false;
	}

	/**
	 * The listeners are taken back while in the background and given again here; a restart that
	 * ended meanwhile opens the home screen now.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// There is nothing to do before a connector exists or after home has opened.
		if (connector != null && !homeOpened) {
			connector.registerForAllLoginListeners(this);
			if (!connector.isRESTART())
				openHome();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The listeners are given back in onResume, and a restart that ended while paused is
		// handled there.
		if (connector != null)
			connector.stopListentToLoginActivityListenrs();
	}
}
