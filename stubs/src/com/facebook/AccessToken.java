// Stand-in for the Facebook SDK 3.x com.facebook.AccessToken: a token string and its expiry.
package com.facebook;

import java.util.Date;
import java.util.List;

public class AccessToken {

	private final String token;
	private final Date expires;

	private AccessToken(String token, Date expires) {
		this.token = token;
		this.expires = expires;
	}

	/** The refresh time, token source and permissions are not kept by this stand-in. */
	public static AccessToken createFromExistingAccessToken(String accessToken, Date expirationTime,
			Date lastRefreshTime, Object accessTokenSource, List<String> permissions) {
		return new AccessToken(accessToken, expirationTime);
	}

	public String getToken() {
		return token;
	}

	public Date getExpires() {
		return expires;
	}
}
