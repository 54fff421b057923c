package com.gallemex.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The games of one stage of a template. Natural order is by stage number, lowest first; a stage
 * whose number was never set keeps 0.
 */
public class Stage implements Comparable<Stage>, Parcelable {

	private int stage;
	private ArrayList<TemplateGame> games = new ArrayList<TemplateGame>();

	public Stage() {
	}

	/**
	 * readTypedList fills the list the field initializer already made. The stage number is read
	 * first, in the same order writeToParcel writes it.
	 */
	public Stage(Parcel in) {
		this.stage = in.readInt();
		in.readTypedList(games, TemplateGame.CREATOR);
	}

	/**
	 * No check is made for duplicates; a game added twice appears twice.
	 */
	public void addTemplateGame(TemplateGame game) {
		games.add(game);
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public ArrayList<TemplateGame> getGames() {
		return games;
	}

	@Override
	public int compareTo(Stage another) {
		// Compared rather than subtracted, so extreme values cannot overflow into the wrong sign.
		return stage < another.stage ? -1 : (stage == another.stage ? 0 : 1);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(stage);
		dest.writeTypedList(games);
	}

	public static final Parcelable.Creator<Stage> CREATOR = new Parcelable.Creator<Stage>() {
		@Override
		public Stage createFromParcel(Parcel in) {
			return new Stage(in);
		}

		@Override
		public Stage[] newArray(int size) {
			return new Stage[size];
		}
	};
}
