package com.gallemex.classes;

import java.util.ArrayList;

/**
 * Class for tournament data for server
 */

public class TournamentData {
	
	/**
	 * array for stage and bet games for each stage
	 */
	private ArrayList<TournamentStageData> tournamentStages;
	
	/**
	 * tournament name
	 */
	private String tournamentName;
	
	/**
	 * jeckpot value
	 */
	private int jeckPot;
	
	/**
	 * tournament id
	 */
	private String tourId;
	
	/**
	 * current index of round in tournament
	 */
	private int currentStage;
	
	/**
	 * facebook id of tournament administrator
	 */
	private String m_AdminstratorFacebookId;
	
	/**
	 * tournament type
	 */
	private String m_tournamentType;
	
	/**
	 * true - for finish game
	 */
	private boolean isHistory;
	
	/**
	 * true for user win this tournament
	 */
	private boolean isWinner;
	
	/**
	 * number of coins user lost/won for this tournament
	 */
	private int winOrLostAmount;
	
	/**
	 * user final position
	 */
	private int finalPosition;
	
	/**
	 * number of players in current tournament 
	 */
	private int m_NumberOfPlayers;
	
	/**
	 * if true, meant that the first game in the current step has already completed
	 */
	private boolean IsFirstGambleInStageFinish;
	
	
		
	/**
	 * final tournament results
	 */
	private TournamentFinalResults finalResults;
	
	/**
	 * position table
	 */
	private ArrayList<PositionTable> positionTableList;
	
	
	/**
	 * Returns the stored list itself, not a copy, so a change made through it also changes this
	 * object.
	 */
	public ArrayList<PositionTable> getPositionTableList() {
		return positionTableList;
	}

	public void setPositionTableList(ArrayList<PositionTable> positionTableList) {
		this.positionTableList = positionTableList;
	}

	
	/**
	 * Returns the stored stage list itself; it is null until the setter is called, since no
	 * constructor fills it.
	 */
	public ArrayList<TournamentStageData> getTournamentStages() {
		return tournamentStages;
	}

	public void setTournamentStages(ArrayList<TournamentStageData> tournamentStages) {
		this.tournamentStages = tournamentStages;
	}

	public TournamentFinalResults getFinalResults() {
		return finalResults;
	}

	public void setFinalResults(TournamentFinalResults finalResults) {
		this.finalResults = finalResults;
	}

	public String getTournamentName() {
		return tournamentName;
	}

	public void setTournamentName(String tournamentName) {
		this.tournamentName = tournamentName;
	}

	public int getJeckPot() {
		return jeckPot;
	}

	public void setJeckPot(int jeckPot) {
		this.jeckPot = jeckPot;
	}

	public String getTourId() {
		return tourId;
	}

	public void setTourId(String tourId) {
		this.tourId = tourId;
	}

	/**
	 * Current stage is an index into the stage list; nothing here checks it against the list size.
	 */
	public int getCurrentStage() {
		return currentStage;
	}

	public void setCurrentStage(int currentStage) {
		this.currentStage = currentStage;
	}

	public String getM_AdminstratorFacebookId() {
		return m_AdminstratorFacebookId;
	}

	public void setM_AdminstratorFacebookId(String m_AdminstratorFacebookId) {
		this.m_AdminstratorFacebookId = m_AdminstratorFacebookId;
	}

	public String getM_tournamentType() {
		return m_tournamentType;
	}

	public void setM_tournamentType(String m_tournamentType) {
		this.m_tournamentType = m_tournamentType;
	}

	public boolean isHistory() {
		return isHistory;
	}

	public void setHistory(boolean isHistory) {
		this.isHistory = isHistory;
	}

	public boolean isWinner() {
		return isWinner;
	}

	public void setWinner(boolean isWinner) {
		this.isWinner = isWinner;
	}

	public int getWinOrLostAmount() {
		return winOrLostAmount;
	}

	public void setWinOrLostAmount(int winOrLostAmount) {
		this.winOrLostAmount = winOrLostAmount;
	}

	public int getFinalPosition() {
		return finalPosition;
	}

	public void setFinalPosition(int finalPosition) {
		this.finalPosition = finalPosition;
	}

	public int getM_NumberOfPlayers() {
		return m_NumberOfPlayers;
	}

	public void setM_NumberOfPlayers(int m_NumberOfPlayers) {
		this.m_NumberOfPlayers = m_NumberOfPlayers;
	}

	/**
	 * This flag is kept separately from the per game flag for the first gamble in a stage; nothing
	 * here keeps the two in step.
	 */
	public boolean isIsFirstGambleInStageFinish() {
		return IsFirstGambleInStageFinish;
	}

	public void setIsFirstGambleInStageFinish(boolean isFirstGambleInStageFinish) {
		IsFirstGambleInStageFinish = isFirstGambleInStageFinish;
	}

}
