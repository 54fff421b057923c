package com.gallemex.classes;

import android.app.Activity;
import android.content.Intent;

import com.gallemex.constants.Constants;
import com.gallemex.network.Connector;
import com.gallemex.services.CrashReporterService;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Sends the stack trace of an uncaught exception to the server through CrashReporterService, then
 * lets the handler that was in place before it (the system one) end the app as usual.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Connector connector;
	private Activity activity;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public ExceptionHandler(Connector connector, Activity activity) {
		this.connector = connector;
		this.activity = activity;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Each activity installs a new handler; keep the system one, not the last of ours, so a
		// crash is reported once.
		if (current instanceof ExceptionHandler)
			current = ((ExceptionHandler) current).defaultHandler;
		this.defaultHandler = current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));

			Intent intent = new Intent(activity, CrashReporterService.class);
			// Without a connector the report carries only the trace.
			if (connector != null) {
				intent.putExtra("gallemexID", connector.getGallemexID());
				intent.putExtra("facebookID", connector.getFacebookID());
				intent.putExtra("token", connector.getGallemexToken());
			}
			intent.putExtra(Constants.CRASG_LOG_TEXT, trace.toString());
			activity.startService(intent);
		} catch (Throwable t) {
			// Reporting must never hide the original crash.
		}
		// The crash is passed on after reporting, so the system still ends the app as usual.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// With no earlier handler the process is ended here, so it does not go on after the
			// crash.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}
}
