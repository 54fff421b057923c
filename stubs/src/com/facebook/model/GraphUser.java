// Stand-in for the Facebook SDK 3.x com.facebook.model.GraphUser.
package com.facebook.model;

import org.json.JSONObject;

/**
 * The SDK's GraphUser is an interface; this stub is a class.
 */
public class GraphUser extends GraphObject {

	public GraphUser(JSONObject inner) {
		super(inner);
	}

	public String getId() {
		return getInnerJSONObject().optString("id", null);
	}

	public String getFirstName() {
		return getInnerJSONObject().optString("first_name", null);
	}

	public String getLastName() {
		return getInnerJSONObject().optString("last_name", null);
	}
}
