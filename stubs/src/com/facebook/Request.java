// Stand-in for the Facebook SDK 3.x com.facebook.Request: graph requests answered from the
// stand-in's data (/facebook.json), completing on the main thread.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

public class Request {

	private final Session session;
	private final String graphPath;
	private Bundle parameters;
	private final Callback callback;

	public interface Callback {
		public void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		public void onCompleted(GraphUser user, Response response);
	}

	/** Only GET exists here, so the method is not kept. */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				if (callback != null)
					callback.onCompleted(response.getGraphObject() == null ? null
							: new GraphUser(response.getGraphObject().getInnerJSONObject()), response);
			}
		});
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, null, HttpMethod.GET, callback);
	}

	/**
	 * The SDK sends these as one batch and returns a RequestAsyncTask; here each request runs
	 * alone and nothing is returned.
	 */
	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests)
			request.executeAsync();
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters == null ? new Bundle() : parameters;
	}

	public void executeAsync() {
		StandInGraph.post(new Runnable() {
			@Override
			public void run() {
				// Only the fields parameter is used; the SDK sends all parameters.
				Response response = StandInGraph.answer(session, graphPath, parameters.getString("fields"));
				if (callback != null)
					callback.onCompleted(response);
			}
		});
	}
}
