/*
 * Keeps every server value as given, mostly as strings, and turns the status and choice codes into
 * WinOrLossEnum and PossibleBets only when their getters are called. The date string is parsed
 * once, in the constructor, into a Calendar that compareTo uses. That Calendar is never parcelled;
 * it is rebuilt from the string. writeToParcel and the Parcel constructor must list the fields in
 * the same order, while Serializable writes the fields directly, the Calendar included.
 */
package com.gallemex.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.gallemex.enums.PossibleBets;
import com.gallemex.enums.WinOrLossEnum;
import com.gallemex.utils.Utils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One game inside a betting slip, as the server returns it. Natural order is by game time,
 * earliest first.
 */
public class Gamble implements Comparable<Gamble>, Parcelable, Serializable {

	private String gambleId;
	private String homeTeamName;
	private String awatTeamName;
	private String ratioHomeTeam;
	private String ratioAwayTeam;
	private String ratioTie;
	private boolean isFinished;
	/**
	 * "1" not played yet, "2" lost, "3" won.
	 */
	private String gambleStatus;
	/**
	 * "1" home, "2" tie, "3" away: the codes the slip is submitted with.
	 */
	private String playerChoice;
	private String awayScore;
	private String homeScore;
	private String selectedRatio;
	private String gambleDate;
	/**
	 * Derived from gambleDate by Utils.calendarBuilder, and null if that string can't be read, in
	 * which case the gamble sorts last.
	 */
	private Calendar gambleCalendar;
	private int winOrLostAmount;

	/**
	 * Note the order of the ratios: home, away, tie.
	 */
	public Gamble(String gambleId, String homeTeamName, String awatTeamName, String ratioHomeTeam,
			String ratioAwayTeam, String ratioTie, boolean isFinished, String gambleStatus,
			String playerChoice, String awayScore, String homeScore, String selectedRatio,
			String gambleDate, int winOrLostAmount) {
		this.gambleId = gambleId;
		this.homeTeamName = homeTeamName;
		this.awatTeamName = awatTeamName;
		this.ratioHomeTeam = ratioHomeTeam;
		this.ratioAwayTeam = ratioAwayTeam;
		this.ratioTie = ratioTie;
		this.isFinished = isFinished;
		this.gambleStatus = gambleStatus;
		this.playerChoice = playerChoice;
		this.awayScore = awayScore;
		this.homeScore = homeScore;
		this.selectedRatio = selectedRatio;
		this.gambleDate = gambleDate;
		this.gambleCalendar = Utils.calendarBuilder(gambleDate);
		this.winOrLostAmount = winOrLostAmount;
	}

	/**
	 * Goes through the main constructor so gambleCalendar is rebuilt from the date string rather
	 * than read from the parcel.
	 */
	public Gamble(Parcel in) {
		// Same order as writeToParcel.
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
				in.readString(), in.readByte() != 0, in.readString(), in.readString(),
				in.readString(), in.readString(), in.readString(), in.readString(), in.readInt());
	}

	public String getHomeTeamName() {
		return homeTeamName;
	}

	public String getAwatTeamName() {
		return awatTeamName;
	}

	public String getRatioHomeTeam() {
		return ratioHomeTeam;
	}

	public String getRatioAwayTeam() {
		return ratioAwayTeam;
	}

	public String getRatioTie() {
		return ratioTie;
	}

	/**
	 * Any code other than "2" or "3" counts as not played yet.
	 */
	public WinOrLossEnum getGambleStatus() {
		// Putting the constant first keeps a null code from throwing; a null code falls through to
		// DID_NOT_PLAYED_YET.
		if ("2".equals(gambleStatus))
			return WinOrLossEnum.USER_LOST;
		if ("3".equals(gambleStatus))
			return WinOrLossEnum.USER_WON;
		return WinOrLossEnum.DID_NOT_PLAYED_YET;
	}

	public PossibleBets getPlayerChoice() {
		// Null, or any code other than "1", "2" or "3", gives NONE.
		if ("1".equals(playerChoice))
			return PossibleBets.HOME_TEAM;
		if ("2".equals(playerChoice))
			return PossibleBets.TIE;
		if ("3".equals(playerChoice))
			return PossibleBets.AWAY_TEAM;
		return PossibleBets.NONE;
	}

	public String getAwayScore() {
		return awayScore;
	}

	public String getHomeScore() {
		return homeScore;
	}

	/**
	 * Null when the date string could not be read.
	 */
	public Calendar getGambleDate() {
		return gambleCalendar;
	}

	public int getWinOrLostAmount() {
		return winOrLostAmount;
	}

	/**
	 * Earlier games first; a gamble whose date could not be read sorts after all others.
	 */
	@Override
	public int compareTo(Gamble another) {
		// For example, dates Mar 1, unreadable and Feb 1 sort to Feb 1, Mar 1, unreadable. Two
		// unreadable dates compare equal, so the ordering stays consistent.
		if (gambleCalendar == null)
			return another.gambleCalendar == null ? 0 : 1;
		if (another.gambleCalendar == null)
			return -1;
		return gambleCalendar.compareTo(another.gambleCalendar);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(gambleId);
		dest.writeString(homeTeamName);
		dest.writeString(awatTeamName);
		dest.writeString(ratioHomeTeam);
		dest.writeString(ratioAwayTeam);
		dest.writeString(ratioTie);
		// The boolean is written as one byte, 1 or 0; the reader treats any non-zero byte as true.
		dest.writeByte((byte) (isFinished ? 1 : 0));
		dest.writeString(gambleStatus);
		dest.writeString(playerChoice);
		dest.writeString(awayScore);
		dest.writeString(homeScore);
		dest.writeString(selectedRatio);
		// Only the string is written; the reading side parses it again.
		dest.writeString(gambleDate);
		// The int is last here and last in the Parcel constructor, so adding a field means
		// changing both at the same position.
		dest.writeInt(winOrLostAmount);
	}

	public static final Parcelable.Creator<Gamble> CREATOR = new Parcelable.Creator<Gamble>() {
		@Override
		public Gamble createFromParcel(Parcel in) {
			return new Gamble(in);
		}

		@Override
		public Gamble[] newArray(int size) {
			return new Gamble[size];
		}
	};
}
