package com.gallemex.network;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One form POST for Connector's PostTask: target url, parameter values, the parameter names in
 * the order they are sent, and the action code that picks the reply handler. additionalInfo is a
 * per-action extra value, 0 unless set.
 */
public class PostInfo {
	private String targetUrl;
	private HashMap<String, String> keyValues;
	/**
	 * The parameter names in send order. The value for each name is looked up in keyValues.
	 */
	private ArrayList<String> keys;
	private int action;
	private int additionalInfo;

	public PostInfo(String targetUrl, HashMap<String, String> keyValues,
			ArrayList<String> keys, int action) {
		this.targetUrl = targetUrl;
		// The map and list are stored as passed, so a caller's later changes to them also change
		// the request.
		this.keyValues = keyValues;
		this.keys = keys;
		this.action = action;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public HashMap<String, String> getKeyValues() {
		return keyValues;
	}

	public ArrayList<String> getKeys() {
		return keys;
	}

	public int getAction() {
		return action;
	}

	public int getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(int additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
}
