// Stand-in for the Facebook SDK 3.x com.facebook.model.GraphObject: a graph answer's JSON object.
package com.facebook.model;

import org.json.JSONObject;

/**
 * In the SDK, GraphObject is an interface made through GraphObject.Factory.
 */
public class GraphObject {

	private final JSONObject inner;

	public GraphObject(JSONObject inner) {
		this.inner = inner;
	}

	public JSONObject getInnerJSONObject() {
		return inner;
	}

	/** The raw value: a JSONArray stays a JSONArray. */
	public Object getProperty(String propertyName) {
		return inner.opt(propertyName);
	}
}
