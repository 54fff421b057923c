package com.gallemex.classes;

import com.gallemex.enums.LiveGameTab;
import com.gallemex.utils.Utils;

import java.util.Calendar;

/**
 * One game of the live results screen. Scores and minute are kept as the server sends them
 * ("-1" means no score yet). The tab the game belongs to is worked out from its date.
 */
public class LiveGame {

	private String homeTeam;
	private String awayTeam;
	private String leagueName;
	private String leagueId;
	private String gameDate;
	private String time;
	private String gameTimeToDisplay;
	private String gameMinute;
	private String homeScore;
	private String awayScore;
	private String additionalData;
	private LiveGameTab live_game_tab_enum;

	public LiveGame(String homeTeam, String awayTeam, String leagueName, String leagueId,
			String gameDate, String time, String gameTimeToDisplay, String gameMinute,
			String homeScore, String awayScore, String additionalData) {
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		this.leagueName = leagueName;
		this.leagueId = leagueId;
		this.gameDate = gameDate;
		this.time = time;
		this.gameTimeToDisplay = gameTimeToDisplay;
		this.gameMinute = gameMinute;
		this.homeScore = homeScore;
		this.awayScore = awayScore;
		this.additionalData = additionalData;
		// The tab is worked out once, against the clock at construction. A game kept past midnight
		// keeps its old tab.
		this.live_game_tab_enum = tabOfDate(Utils.calendarBuilder(gameDate));
	}

	/**
	 * TODAY, YESTERDAY or TOMMOROW by calendar day against the device clock, PAST or FUTURE for
	 * other days. A date that can't be read counts as PAST.
	 */
	private static LiveGameTab tabOfDate(Calendar date) {
		if (date == null)
			return LiveGameTab.PAST;
		Calendar day = Calendar.getInstance();
		if (isSameDay(date, day))
			return LiveGameTab.TODAY;
		// The same Calendar moves -1 and then +2 days. On the 10th it is checked against the 10th,
		// then the 9th, then the 11th.
		day.add(Calendar.DAY_OF_MONTH, -1);
		if (isSameDay(date, day))
			return LiveGameTab.YESTERDAY;
		day.add(Calendar.DAY_OF_MONTH, 2);
		if (isSameDay(date, day))
			return LiveGameTab.TOMMOROW;
		// Only dates before yesterday or after tomorrow reach this line. "day" is now tomorrow, at
		// the current time, so the earlier dates give PAST and the later ones give FUTURE.
		return date.before(day) ? LiveGameTab.PAST : LiveGameTab.FUTURE;
	}

	/**
	 * YEAR is compared as well, so 31 December and 1 January of the next year are different days.
	 */
	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public String getLeagueName() {
		return leagueName;
	}

	public String getGameTimeToDisplay() {
		return gameTimeToDisplay;
	}

	public String getGameMinute() {
		return gameMinute;
	}

	public String getHomeScore() {
		return homeScore;
	}

	public String getAwayScore() {
		return awayScore;
	}

	public LiveGameTab getLive_game_tab_enum() {
		return live_game_tab_enum;
	}
}
