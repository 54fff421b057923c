// Stand-in for the Facebook SDK 3.x com.facebook.FacebookRequestError: the graph's error code, type and message.
package com.facebook;

public class FacebookRequestError {

	private final int errorCode;
	private final String errorType;
	private final String errorMessage;

	FacebookRequestError(int errorCode, String errorType, String errorMessage) {
		this.errorCode = errorCode;
		this.errorType = errorType;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return "{FacebookRequestError: errorCode: " + errorCode + ", errorType: " + errorType
				+ ", errorMessage: " + errorMessage + "}";
	}
}
