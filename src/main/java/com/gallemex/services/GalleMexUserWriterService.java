package com.gallemex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gallemex.classes.GalleMexUser;
import com.gallemex.classes.SlipInfo;
import com.gallemex.classes.User;
import com.gallemex.network.Connector;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Keeps the user's slip history in "<gallemexID>.dat" in the app files, as a serialized
 * GalleMexUser, so the next start reads it back (Connector's UserHistoryLoader) and downloads only
 * the newer slips. The id comes in the "gallemexID" extra, the history from the Connector.
 */
public class GalleMexUserWriterService extends IntentService {

	private final String TAG = "GalleMexUserWriterService";

	public GalleMexUserWriterService() {
		super("GalleMexUserWriterService");
	}

	/**
	 * IntentService handles one intent at a time on a worker thread, so two writes from this
	 * service never overlap.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		String szId = intent.getStringExtra("gallemexID");
		Connector connector = Connector.getConnectorIfExist();
		User user = (connector != null) ? connector.getUserInfo() : null;
		// Nothing is written here, and any existing file is left unchanged.
		if (szId == null || user == null || user.getHistory() == null) {
			Log.e(TAG, "no user history to write");
			return;
		}
		// A copy, so slips the Connector adds meanwhile do not change the list while it is written.
		GalleMexUser szu = new GalleMexUser(new ArrayList<SlipInfo>(user.getHistory()),
				user.getFacebookId());
		try {
			// MODE_PRIVATE replaces the file, so it only holds the latest history.
			ObjectOutputStream oos = new ObjectOutputStream(openFileOutput(szId + ".dat",
					Context.MODE_PRIVATE));
			oos.writeObject(szu);
			// Closing flushes the buffered object data to the file.
			oos.close();
			Log.i(TAG, "history written: " + szu.getAll_history_al().size() + " slips");
		} catch (IOException e) {
			Log.e(TAG, "writing the history failed", e);
		}
	}

	@Override
	public void onDestroy() {
		Log.d("event", "onDestroy was Called!");
		super.onDestroy();
	}


}
