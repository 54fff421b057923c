package com.gallemex.classes;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RelativeLayout;

import com.gallemex.enums.PossibleBets;
import com.gallemex.utils.Utils;

import java.util.Calendar;

/**
 * One game offered for betting, with its three odds and the user's current pick. Natural order is
 * by game time, earliest first.
 */
public class Game implements Comparable<Game>, Parcelable {

	private String homeTeam;
	private String awayTeam;
	private double odds_HomeTeam;
	private double odds_tie;
	private double odds_AwayTeam;
	private String gameId;
	private String date;
	private Calendar timeOfGame;
	private String homeTeamId;
	private String awayTeamId;
	/**
	 * Never null. A pick changes the bet inside this object and never replaces the object.
	 */
	private ChoosenTeam choosenTeam = new ChoosenTeam();

	/**
	 * The cell the user last picked in the games list, and the game that pick belongs to (this
	 * game itself, or null). The cell is a view, so it is not parcelled.
	 */
	private RelativeLayout lastChooiceOfUser;
	/**
	 * Only a flag is parcelled for this field, so after unparcelling it is either this game or
	 * null. A reference to any other game is lost.
	 */
	private Game lastGameChosen;
	/**
	 * Starts as NONE. writeToParcel writes NONE when this is null, so a null never comes back from
	 * a parcel.
	 */
	private PossibleBets lastGameChoice = PossibleBets.NONE;
	private int lastChoiceIndex;

	/**
	 * The odds come as strings in the order home, tie, away; one that is not a number is kept as
	 * 0. The date is in the "yyyy-MM-dd'T'HH:mm:ss" form that Utils.calendarBuilder reads.
	 */
	public Game(String homeTeam, String awayTeam, String odds_HomeTeam, String odds_tie,
			String odds_AwayTeam, String gameId, String date, String homeTeamId, String awayTeamId) {
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		// For example, "1.85" gives 1.85, while "" or null gives 0.
		this.odds_HomeTeam = parseOdds(odds_HomeTeam);
		this.odds_tie = parseOdds(odds_tie);
		this.odds_AwayTeam = parseOdds(odds_AwayTeam);
		this.gameId = gameId;
		this.date = date;
		this.timeOfGame = Utils.calendarBuilder(date);
		this.homeTeamId = homeTeamId;
		this.awayTeamId = awayTeamId;
	}

	/**
	 * lastChooiceOfUser stays null here, because a view cannot travel in a parcel.
	 */
	public Game(Parcel in) {
		// Same order as writeToParcel.
		this.homeTeam = in.readString();
		this.awayTeam = in.readString();
		this.odds_HomeTeam = in.readDouble();
		this.odds_tie = in.readDouble();
		this.odds_AwayTeam = in.readDouble();
		this.gameId = in.readString();
		this.date = in.readString();
		this.timeOfGame = Utils.calendarBuilder(date);
		this.homeTeamId = in.readString();
		this.awayTeamId = in.readString();
		// valueOf only accepts an exact constant name, like the one written by name(). Any other
		// string throws IllegalArgumentException.
		this.choosenTeam.setBet(PossibleBets.valueOf(in.readString()));
		// A set flag can only mean this game, because that is the only link the parcel carries.
		this.lastGameChosen = in.readByte() == 0 ? null : this;
		this.lastGameChoice = PossibleBets.valueOf(in.readString());
		this.lastChoiceIndex = in.readInt();
	}

	/**
	 * Double.parseDouble throws NumberFormatException for text that is not a number and
	 * NullPointerException for null; both cases give 0.
	 */
	private static double parseOdds(String odds) {
		try {
			return Double.parseDouble(odds);
		} catch (NumberFormatException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public double getOdds_HomeTeam() {
		return odds_HomeTeam;
	}

	public double getOdds_tie() {
		return odds_tie;
	}

	public double getOdds_AwayTeam() {
		return odds_AwayTeam;
	}

	public String getGameId() {
		return gameId;
	}

	/**
	 * Null when the date string could not be read.
	 */
	public Calendar getTimeOfGame() {
		return timeOfGame;
	}

	public String getHomeTeamId() {
		return homeTeamId;
	}

	public String getAwayTeamId() {
		return awayTeamId;
	}

	public ChoosenTeam getChoosenTeam() {
		return choosenTeam;
	}

	public RelativeLayout getLastChooiceOfUser() {
		return lastChooiceOfUser;
	}

	public void setLastChooiceOfUser(RelativeLayout lastChooiceOfUser) {
		this.lastChooiceOfUser = lastChooiceOfUser;
	}

	public Game getLastGameChosen() {
		return lastGameChosen;
	}

	public void setLastGameChosen(Game lastGameChosen) {
		this.lastGameChosen = lastGameChosen;
	}

	public PossibleBets getLastGameChoice() {
		return lastGameChoice;
	}

	public void setLastGameChoice(PossibleBets lastGameChoice) {
		this.lastGameChoice = lastGameChoice;
	}

	public int getLastChoiceIndex() {
		return lastChoiceIndex;
	}

	public void setLastChoiceIndex(int lastChoiceIndex) {
		this.lastChoiceIndex = lastChoiceIndex;
	}

	/**
	 * Earlier games first; a game whose date could not be read sorts after all others.
	 */
	@Override
	public int compareTo(Game another) {
		if (timeOfGame == null)
			return another.timeOfGame == null ? 0 : 1;
		if (another.timeOfGame == null)
			return -1;
		return timeOfGame.compareTo(another.timeOfGame);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor. timeOfGame is rebuilt from date, and the
		// view field is not written.
		dest.writeString(homeTeam);
		dest.writeString(awayTeam);
		dest.writeDouble(odds_HomeTeam);
		dest.writeDouble(odds_tie);
		dest.writeDouble(odds_AwayTeam);
		dest.writeString(gameId);
		dest.writeString(date);
		dest.writeString(homeTeamId);
		dest.writeString(awayTeamId);
		// name() is called on the current pick, so the bet must not be set to null before the game
		// is parcelled.
		dest.writeString(choosenTeam.getChoise().name());
		dest.writeByte((byte) (lastGameChosen != null ? 1 : 0));
		dest.writeString((lastGameChoice != null ? lastGameChoice : PossibleBets.NONE).name());
		dest.writeInt(lastChoiceIndex);
	}

	public static final Parcelable.Creator<Game> CREATOR = new Parcelable.Creator<Game>() {
		@Override
		public Game createFromParcel(Parcel in) {
			return new Game(in);
		}

		@Override
		public Game[] newArray(int size) {
			return new Game[size];
		}
	};

	/**
	 * The side the user picked for a game; NONE until a pick is made.
	 */
	public static class ChoosenTeam {

		/**
		 * setBet replaces this value as given, null included.
		 */
		private PossibleBets choise = PossibleBets.NONE;

		public PossibleBets getChoise() {
			return choise;
		}

		public void setBet(PossibleBets bet) {
			this.choise = bet;
		}
	}
}
