package com.gallemex.classes;

/**
 * Class that is used for token purposes
 */
public class TokenManager {

	private long currentTokenTime;
	private boolean isTokenValid;
	/**
	 * 60000 ms x 20 = 1,200,000 ms, the token lifetime.
	 */
	private long _20Min = 60000 * 20;

	public void newTokenGranted() {
		currentTokenTime = System.currentTimeMillis();
		isTokenValid = true;
	}

	/**
	 * Before newTokenGranted() is called, currentTokenTime is 0, so this returns false. Only
	 * newTokenGranted() makes a check pass again after expiry.
	 */
	public boolean checkValidationOfToken() {

		boolean res = true;
		long now = System.currentTimeMillis();
		long minTime = now - currentTokenTime;
		// Strictly greater than 20 minutes, so exactly 20 minutes still counts as valid.
		if (minTime > (_20Min)) {
			// more than 20 minutes have passed since the token was granted
			isTokenValid = false;
			res = false;
		}
		return res;
	}

	public boolean isTokenValid() {
		return isTokenValid;
	}

	public void setTokenValid(boolean isTokenValid) {
		this.isTokenValid = isTokenValid;
	}

}
