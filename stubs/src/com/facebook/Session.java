// Stand-in for the Facebook SDK 3.x com.facebook.Session: a sign-in session for the user in
// /facebook.json. It opens only with that user's token while it is unexpired; callbacks come on
// the main thread.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

public class Session {

	private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

	private static Session activeSession;

	private String token;
	private Date expirationDate;
	private SessionState state;
	private final StatusCallback callback;

	public interface StatusCallback {
		public void call(Session session, SessionState state, Exception exception);
	}

	private Session(StatusCallback callback) {
		this.callback = callback;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * Signs the data file's user in at once (there is no login screen, so allowLoginUI is not
	 * used) with a new token, and calls back OPENED.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		return open(AccessToken.createFromExistingAccessToken(StandInGraph.userToken(),
				new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS), null, null, null), callback);
	}

	/** Opens with a stored token; a token that isn't the user's or has expired gives CLOSED_LOGIN_FAILED. */
	public static Session openActiveSessionWithAccessToken(Context context, AccessToken accessToken,
			StatusCallback callback) {
		return open(accessToken, callback);
	}

	private static Session open(AccessToken accessToken, StatusCallback callback) {
		Session session = new Session(callback);
		Exception exception = null;
		if (StandInGraph.userToken().equals(accessToken.getToken())
				&& accessToken.getExpires() != null && accessToken.getExpires().after(new Date())) {
			session.token = accessToken.getToken();
			session.expirationDate = accessToken.getExpires();
			session.state = SessionState.OPENED;
		} else {
			session.state = SessionState.CLOSED_LOGIN_FAILED;
			exception = new FacebookException("The access token is not valid or has expired");
		}
		activeSession = session;
		session.postState(exception);
		return session;
	}

	private void postState(final Exception exception) {
		if (callback == null)
			return;
		final SessionState postedState = state;
		StandInGraph.post(new Runnable() {
			@Override
			public void run() {
				callback.call(Session.this, postedState, exception);
			}
		});
	}

	/** The sign-in opens at once with no login screen, so no screen's result is left to handle. */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public String getAccessToken() {
		return token;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	/**
	 * Nothing is stored here to clear, unlike the SDK, which also clears its saved token.
	 */
	public void closeAndClearTokenInformation() {
		token = null;
		expirationDate = null;
		state = SessionState.CLOSED;
		postState(null);
	}
}
