// Stand-in for the Facebook SDK 3.x com.facebook.HttpMethod.
package com.facebook;

public enum HttpMethod {
	/**
	 * Only GET here; the SDK also has POST and DELETE.
	 */
	GET
}
