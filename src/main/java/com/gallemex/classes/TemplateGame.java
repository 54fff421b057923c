/*
 * Holds a template game's team names, team ids and raw date string, plus a stage number that stays
 * 0 until it is set. It is parcelled field by field so a Stage can write and read its games as a
 * typed list. The write and read sides use the same order, with the stage int last.
 */
package com.gallemex.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One game of a template stage. The stage number is not part of the server data; the game list
 * adapter sets it.
 */
public class TemplateGame implements Parcelable {

	private String homeTeam;
	private String awayTeam;
	private String dateString;
	private String homeTeamID;
	private String awayTeamID;
	private int stage;

	public TemplateGame(String homeTeam, String awayTeam, String dateString, String homeTeamID,
			String awayTeamID) {
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		this.dateString = dateString;
		this.homeTeamID = homeTeamID;
		this.awayTeamID = awayTeamID;
	}

	public TemplateGame(Parcel in) {
		// The five strings go through the main constructor in field order, and stage is read after
		// them to match its place at the end of writeToParcel.
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
		this.stage = in.readInt();
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public String getDateString() {
		return dateString;
	}

	public String getHomeTeamID() {
		return homeTeamID;
	}

	public String getAwayTeamID() {
		return awayTeamID;
	}

	public int getStage() {
		return stage;
	}

	public void setStageNumber(int stage) {
		this.stage = stage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(homeTeam);
		dest.writeString(awayTeam);
		dest.writeString(dateString);
		dest.writeString(homeTeamID);
		dest.writeString(awayTeamID);
		// A game parcelled before setStageNumber is called carries 0 here.
		dest.writeInt(stage);
	}

	public static final Parcelable.Creator<TemplateGame> CREATOR = new Parcelable.Creator<TemplateGame>() {
		@Override
		public TemplateGame createFromParcel(Parcel in) {
			return new TemplateGame(in);
		}

		@Override
		public TemplateGame[] newArray(int size) {
			return new TemplateGame[size];
		}
	};
}
