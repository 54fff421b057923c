// Stand-in for the Facebook SDK 3.x com.facebook.SessionState.
package com.facebook;

/**
 * Lacks the SDK's other states, such as CREATED and OPENING.
 */
public enum SessionState {
	OPENED, CLOSED_LOGIN_FAILED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED || this == CLOSED_LOGIN_FAILED;
	}
}
