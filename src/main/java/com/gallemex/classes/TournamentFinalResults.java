/*
 * Holds the final podium of a tournament: for each of three places, a winner count, an integer
 * reward total, a list of winners and a display string for the reward. The only constructor fills
 * all of these and derives each display string by putting a plus sign in front of the matching
 * total. After that, every setter changes just its own field. The totals and their strings, and
 * the counts and their list sizes, can therefore drift apart unless both are set together.
 */
package com.gallemex.classes;

import java.util.ArrayList;

/**
 * class for tournament results data for server
 */

public class TournamentFinalResults {
	
	/**
	 * number of winners in first place
	 */
	private int NumberOfWinnersInFirstPlace;
	
	/**
	 * number of winners in seconed place
	 */
	private int NumberOfWinnersInSeconedPlace;
	
	/**
	 * number of winners in third place
	 */
	private int NumberOfWinnersInThirdPlace;
	
	/**
	 * total rewards for first place
	 */
	private int TotalRewaredFirstPlace;
	
	/**
	 * total rewards for seconed place
	 */
	private int TotalRewaredSeconedPlace;
	
	/**
	 * total rewards for third place
	 */
	private int TotalRewaredThirdPlace;
	
	/**
	 * array for first place winners
	 */
	private ArrayList<TournamentWinner> firstPlaceWinners;
	
	/**
	 * array for seconed place winners
	 */
	private ArrayList<TournamentWinner> secondPlaceWinners;
	
	/**
	 * array for third place winners
	 */
	private ArrayList<TournamentWinner> thirdPlaceWinners;
	
	/**
	 * string for total reward for first place
	 */
	private String rewardFirstPlace;
	
	/**
	 * string for total reward for seconed place
	 */
	private String rewardSecondPlace;
	
	/**
	 * string for total reward for third place
	 */
	private String rewardThirdPlace;
	

	/**
	 * Takes the counts, then the totals, then the winner lists, each group ordered first, second,
	 * third place. The lists are stored as the same references that were passed in, so later
	 * changes to those lists show through the getters.
	 */
	public TournamentFinalResults(int numberOfWinnersInFirstPlace,
			int numberOfWinnersInSeconedPlace, int numberOfWinnersInThirdPlace,
			int totalRewaredFirstPlace, int totalRewaredSeconedPlace,
			int totalRewaredThirdPlace,
			ArrayList<TournamentWinner> firstPlaceWinners,
			ArrayList<TournamentWinner> secondPlaceWinners,
			ArrayList<TournamentWinner> thirdPlaceWinners) {
		super();
		this.NumberOfWinnersInFirstPlace = numberOfWinnersInFirstPlace;
		this.NumberOfWinnersInSeconedPlace = numberOfWinnersInSeconedPlace;
		this.NumberOfWinnersInThirdPlace = numberOfWinnersInThirdPlace;
		this.TotalRewaredFirstPlace = totalRewaredFirstPlace;
		this.TotalRewaredSeconedPlace = totalRewaredSeconedPlace;
		this.TotalRewaredThirdPlace = totalRewaredThirdPlace;
		this.firstPlaceWinners = firstPlaceWinners;
		this.secondPlaceWinners = secondPlaceWinners;
		this.thirdPlaceWinners = thirdPlaceWinners;
		
		// String concatenation turns the int total into display text; for example, a total of 500
		// gives "+500" and a total of 0 gives "+0".
		this.rewardFirstPlace = "+" + this.TotalRewaredFirstPlace;
		this.rewardSecondPlace = "+" + this.TotalRewaredSeconedPlace;
		this.rewardThirdPlace = "+" + this.TotalRewaredThirdPlace;
		
	}

	/**
	 * The count is stored apart from the winner list, so nothing here ties it to the size of
	 * firstPlaceWinners.
	 */
	public int getNumberOfWinnersInFirstPlace() {
		return NumberOfWinnersInFirstPlace;
	}

	public int getNumberOfWinnersInSeconedPlace() {
		return NumberOfWinnersInSeconedPlace;
	}

	public int getNumberOfWinnersInThirdPlace() {
		return NumberOfWinnersInThirdPlace;
	}

	public int getTotalRewaredFirstPlace() {
		return TotalRewaredFirstPlace;
	}

	public int getTotalRewaredSeconedPlace() {
		return TotalRewaredSeconedPlace;
	}

	public int getTotalRewaredThirdPlace() {
		return TotalRewaredThirdPlace;
	}

	/**
	 * Returns the stored list itself, so adding or removing winners through the result changes
	 * this object's data.
	 */
	public ArrayList<TournamentWinner> getFirstPlaceWinners() {
		return firstPlaceWinners;
	}

	public ArrayList<TournamentWinner> getSecondPlaceWinners() {
		return secondPlaceWinners;
	}

	public ArrayList<TournamentWinner> getThirdPlaceWinners() {
		return thirdPlaceWinners;
	}

	public void setNumberOfWinnersInFirstPlace(int numberOfWinnersInFirstPlace) {
		NumberOfWinnersInFirstPlace = numberOfWinnersInFirstPlace;
	}

	public void setNumberOfWinnersInSeconedPlace(int numberOfWinnersInSeconedPlace) {
		NumberOfWinnersInSeconedPlace = numberOfWinnersInSeconedPlace;
	}

	public void setNumberOfWinnersInThirdPlace(int numberOfWinnersInThirdPlace) {
		NumberOfWinnersInThirdPlace = numberOfWinnersInThirdPlace;
	}

	/**
	 * Changes only the int total; rewardFirstPlace keeps the text built in the constructor until
	 * setRewardFirstPlace is called. The second and third place setters behave the same way.
	 */
	public void setTotalRewaredFirstPlace(int totalRewaredFirstPlace) {
		TotalRewaredFirstPlace = totalRewaredFirstPlace;
	}

	public void setTotalRewaredSeconedPlace(int totalRewaredSeconedPlace) {
		TotalRewaredSeconedPlace = totalRewaredSeconedPlace;
	}

	public void setTotalRewaredThirdPlace(int totalRewaredThirdPlace) {
		TotalRewaredThirdPlace = totalRewaredThirdPlace;
	}

	public void setFirstPlaceWinners(ArrayList<TournamentWinner> firstPlaceWinners) {
		this.firstPlaceWinners = firstPlaceWinners;
	}

	public void setSecondPlaceWinners(ArrayList<TournamentWinner> secondPlaceWinners) {
		this.secondPlaceWinners = secondPlaceWinners;
	}

	public void setThirdPlaceWinners(ArrayList<TournamentWinner> thirdPlaceWinners) {
		this.thirdPlaceWinners = thirdPlaceWinners;
	}

	public String getRewardFirstPlace() {
		return rewardFirstPlace;
	}

	public String getRewardSecondPlace() {
		return rewardSecondPlace;
	}

	public String getRewardThirdPlace() {
		return rewardThirdPlace;
	}

	/**
	 * Replaces the display text directly, with no link back to TotalRewaredFirstPlace, so the two
	 * can disagree after this call.
	 */
	public void setRewardFirstPlace(String rewardFirstPlace) {
		this.rewardFirstPlace = rewardFirstPlace;
	}

	public void setRewardSecondPlace(String rewardSecondPlace) {
		this.rewardSecondPlace = rewardSecondPlace;
	}

	public void setRewardThirdPlace(String rewardThirdPlace) {
		this.rewardThirdPlace = rewardThirdPlace;
	}

}
