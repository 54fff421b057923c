// Stand-in for the Facebook SDK 3.x: not an SDK class. It holds the stand-in's graph, read from
// /facebook.json (the user under "me", the friends under "friends", "installed" telling the ones
// using the app from the invitable ones), answers graph paths from it and calls back on the main
// thread as the SDK does.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInGraph {

	private static JSONObject data;

	private StandInGraph() {
	}

	private static synchronized JSONObject data() {
		if (data == null) {
			InputStream in = StandInGraph.class.getResourceAsStream("/facebook.json");
			if (in == null)
				throw new IllegalStateException("facebook.json is not on the classpath");
			try {
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
				data = new JSONObject(scanner.hasNext() ? scanner.next() : "");
			} catch (JSONException e) {
				throw new IllegalStateException("facebook.json can't be read", e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return data;
	}

	public static String meId() {
		return data().optJSONObject("me").optString("id");
	}

	/** The one token this stand-in hands out, for the data file's user. */
	static String userToken() {
		return "stub-token-" + meId();
	}

	public static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * Answers "me", "me/friends" (friends using the app) and "me/invitable_friends" (the others),
	 * with the fields asked for or the graph's default ones.
	 */
	static Response answer(Session session, String graphPath, String fields) {
		if (session == null || !session.isOpened() || !userToken().equals(session.getAccessToken())
				|| !session.getExpirationDate().after(new Date()))
			return new Response(null, new FacebookRequestError(190, "OAuthException",
					"An active access token must be used to query information about the current user."));
		String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		try {
			JSONObject result;
			if (path.equals("me")) {
				result = select(user(data().getJSONObject("me")), fields, "id,name,first_name,last_name");
			} else if (path.equals("me/friends") || path.equals("me/invitable_friends")) {
				boolean installed = path.equals("me/friends");
				JSONArray friends = data().getJSONArray("friends");
				JSONArray list = new JSONArray();
				for (int i = 0; i < friends.length(); i++) {
					JSONObject friend = friends.getJSONObject(i);
					if (friend.optBoolean("installed") == installed)
						list.put(select(user(friend), fields, installed ? "id,name" : "id,name,picture"));
				}
				result = new JSONObject().put("data", list);
			} else {
				return new Response(null, new FacebookRequestError(2500, "OAuthException",
						"Unknown path components: /" + path));
			}
			return new Response(new GraphObject(result), null);
		} catch (JSONException e) {
			throw new IllegalStateException("facebook.json can't be read", e);
		}
	}

	private static JSONObject user(JSONObject entry) throws JSONException {
		String id = entry.getString("id");
		return new JSONObject()
				.put("id", id)
				.put("first_name", entry.getString("first_name"))
				.put("last_name", entry.getString("last_name"))
				.put("name", entry.getString("first_name") + " " + entry.getString("last_name"))
				.put("installed", entry.optBoolean("installed"))
				.put("picture", new JSONObject().put("data",
						new JSONObject().put("url", "http://graph.facebook.com/" + id + "/picture")));
	}

	private static JSONObject select(JSONObject user, String fields, String defaultFields) throws JSONException {
		JSONObject selected = new JSONObject();
		for (String field : (fields == null ? defaultFields : fields).split(",")) {
			// A field missing from the entry is dropped silently, whereas the Graph API answers an
			// unknown field with an error.
			if (user.has(field.trim()))
				selected.put(field.trim(), user.get(field.trim()));
		}
		return selected;
	}
}
