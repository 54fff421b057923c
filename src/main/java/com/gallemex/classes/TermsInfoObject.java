package com.gallemex.classes;

/**
 * One section of the terms and conditions: a headline and its text.
 */
public class TermsInfoObject {

	private String headline;
	private String body;

	/**
	 * Both texts are kept exactly as given, with no setters.
	 */
	public TermsInfoObject(String headline, String body) {
		this.headline = headline;
		this.body = body;
	}

	public String getHeadline() {
		return headline;
	}

	public String getBody() {
		return body;
	}
}
