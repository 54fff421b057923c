package com.gallemex.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class GalleMexUserWriterService extends IntentService {

	public GalleMexUserWriterService() {
		super("GalleMexUserWriterService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

	@Override
	public void onDestroy() {
		Log.d("event", "onDestroy was Called!");
		super.onDestroy();
	}


}
