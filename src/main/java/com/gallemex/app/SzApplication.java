package com.gallemex.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application named in the manifest. It keeps which screen is in front, for the push service
 * and the picture loaders, and one analytics tracker per TrackerName.
 */
public class SzApplication extends Application {

	private static final String TRACKING_ID = "UA-XXXXXXXX-X";

	/**
	 * These are static and are set from the activities' onResume and onPause.
	 */
	private static boolean activityVisible;
	private static boolean tournamnetActivityInFront;

	public enum TrackerName {
		APP_TRACKER
	}

	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * The tracker is made on first use and kept, so every caller of the same name gets the same
	 * one.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		// The method is synchronized, so callers on different threads still share one tracker per
		// name.
		if (!mTrackers.containsKey(trackerId)) {
			Tracker t = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}

	public static boolean isActivityVisible() {
		return activityVisible;
	}

	public static boolean isTournamnetActivityInFront() {
		return tournamnetActivityInFront;
	}

	/**
	 * isTournament is true from TournamentMainActivity and false from the betting screens.
	 */
	public static void activityResumed(boolean isTournament) {
		// The last screen resumed decides the flag, so the order of pause and resume between two
		// screens matters.
		activityVisible = true;
		tournamnetActivityInFront = isTournament;
	}

	/**
	 * A betting screen pausing leaves the tournament flag alone, because its resume had already
	 * set it false.
	 */
	public static void activityPaused(boolean isTournament) {
		activityVisible = false;
		if (isTournament)
			tournamnetActivityInFront = false;
	}
}
