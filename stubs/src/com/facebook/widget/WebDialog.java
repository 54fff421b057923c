// Stand-in for the Facebook SDK 3.x com.facebook.widget.WebDialog: shows no page; once shown it
// completes on the main thread as if the user sent it. A requests dialog returns a request id
// and its "to" ids as "to[0]", "to[1]", ...; a feed dialog returns a post id.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.StandInGraph;

public class WebDialog {

	private static long lastId = System.currentTimeMillis();
	private static WebDialog lastShown;

	private final Session session;
	private final String action;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	public interface OnCompleteListener {
		public void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(Session session, String action, Bundle parameters, OnCompleteListener listener) {
		this.session = session;
		this.action = action;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.listener = listener;
	}

	private static synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	/** The last dialog shown, so that a host or test can see what was sent. */
	public static WebDialog getLastShown() {
		return lastShown;
	}

	public String getAction() {
		return action;
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void show() {
		lastShown = this;
		StandInGraph.post(new Runnable() {
			@Override
			public void run() {
				complete();
			}
		});
	}

	private void complete() {
		if (listener == null)
			return;
		// The SDK's builder throws this when it is built with a closed session; this stub instead
		// reports it to the listener after show.
		if (session == null || !session.isOpened()) {
			listener.onComplete(null, new FacebookException("Attempted to use a session that was not open"));
			return;
		}
		Bundle values = new Bundle();
		if (action.equals("apprequests")) {
			values.putString("request", nextId());
			String to = parameters.getString("to");
			int i = 0;
			if (to != null) {
				for (String id : to.split(",")) {
					if (id.trim().length() > 0)
						values.putString("to[" + i++ + "]", id.trim());
				}
			}
		} else {
			values.putString("post_id", StandInGraph.meId() + "_" + nextId());
		}
		listener.onComplete(values, null);
	}

	public static class BuilderBase<B extends BuilderBase<B>> {
		private final Session session;
		private final String action;
		private final Bundle parameters;
		private OnCompleteListener listener;

		BuilderBase(Session session, String action, Bundle parameters) {
			this.session = session;
			this.action = action;
			this.parameters = parameters;
		}

		@SuppressWarnings("unchecked")
		public B setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return (B) this;
		}

		public WebDialog build() {
			return new WebDialog(session, action, parameters, listener);
		}
	}

	public static class RequestsDialogBuilder extends BuilderBase<RequestsDialogBuilder> {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(session, "apprequests", parameters);
		}
	}

	public static class FeedDialogBuilder extends BuilderBase<FeedDialogBuilder> {
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super(session, "feed", parameters);
		}
	}
}
