package com.gallemex.classes;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Times a dialog out: once the given time has passed, the registered listener is handed the
 * dialog on the main thread and decides what to do with it. The clock starts when the dismisser
 * is built; with no listener registered by then nothing happens.
 */
public class DialogDismisser {

	private Dialog dialog;
	private dialogNeedsToBeDismissed listener;

	public DialogDismisser(Dialog dialog, long ms) {
		this.dialog = dialog;
		// The delay is posted on the main looper, so the listener runs on the main thread
		// whichever thread built this.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				// The listener is read only when the time is up, so registering it after
				// construction works if it happens before then.
				if (listener != null) {
					listener.DissmmisThisDialog(DialogDismisser.this.dialog);
				}
			}
		}, ms);
	}

	/**
	 * This replaces any earlier listener, and only the last one is called.
	 */
	public void setonDialogDismissListener(dialogNeedsToBeDismissed listener) {
		this.listener = listener;
	}

	public interface dialogNeedsToBeDismissed {
		public void DissmmisThisDialog(Dialog dlg);
	}
}
