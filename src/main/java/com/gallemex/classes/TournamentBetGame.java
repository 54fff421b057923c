/*
 * Holds the data for a single tournament game as seen by one player: the teams and their ids, the
 * final score and status as strings, the player's pick and predicted score, the points and coins
 * won or lost, and the live-game state. Three constructors cover three cases: a fully described
 * game, an empty one, and one flagged only with notBetYet. All other values are filled through
 * setters, and any field a constructor leaves out keeps the Java default (null, false or 0) until
 * it is set. No method reads any field other than its own, so the object is a plain holder and its
 * methods can be called in any order.
 */
package com.gallemex.classes;

import com.gallemex.enums.PossibleBets;

/**
 * Class for bet game
 */

public class TournamentBetGame {
	
	/**
	 * game id
	 */
	private String m_gameId;
	
	/**
	 * home team
	 */
	private String m_homeTeam;
	
	/**
	 * away team
	 */
	private String m_awayTeam;
	
	/**
	 * true for finish game
	 */
	private boolean m_isFinish;
	
	/**
	 * gamble status for this game
	 */
	private String m_gambleStatus;
	
	/**
	 * gamble result for this game
	 */
	private String m_gambleResult;
	
	/**
	 * away team score
	 */
	private String m_awayScore;
	
	/**
	 * home team score
	 */
	private String m_homeScore;
	
	/**
	 * number of points that user player gain or lose for this game
	 */
	private String m_points;
	
	/**
	 * the status of the result and gamble
	 */
	private String m_tournamentGambleStatusTypel;
	
	/**
	 * game date
	 */
	private String m_gambleDate;
	
	/**
	 * home team id
	 */
	private String m_homeTeamId;
	
	/**
	 * away team id
	 */
	private String m_awayTeamId;
	
	/**
	 * number of coins that user lost/won for this game
	 */
	private int m_singleBetWinOrLostAmount;

	/**
	 * player's choice for this game
	 */
	private String m_playerChoice;
	
	
	/**
	 * player's home team score
	 */
	private String m_playerHomeTeamScore;
	
	/**
	 * player's away team score
	 */
	private String m_playerAwayTeamScore;
	
	/**
	 * true if user picked a result for this game
	 */
	private boolean m_user_picked_result_for_this_game;
	
	/**
	 * possible bet for this game
	 */
	private PossibleBets possibleBet;
	
	/*
	 * name of player in game
	 * */
	private String name;
	
	/**
	 * not bet yet on this game
	 */
	private boolean notBetYet;
	
	
	/**
	 * true for user clicked on cancel in contact view
	 */
	private boolean canceledFromContactView;
	
	
	/**
	 * true if the first game for this stage is finished
	 */
	private boolean isFirstGambleInStageFinished;
	
	/**
	 * true if game is live
	 */
	private boolean isLiveGame;
	
	/**
	 * game minute for live game
	 */
	private int gameMinute;
	
	/**
	 * live result
	 */
	private int LiveResultHomeScore;
	/**
	 * Live away goals are kept as an int, unlike the String final scores m_homeScore and
	 * m_awayScore. Like the live home score, it stays 0 until setLiveResultAwayScore is called,
	 * because no constructor sets it.
	 */
	private int LiveResultAwayScore;
	
	/**
	 * live result font color
	 */
	private String LiveResultFontColor;
	
	
	
	/**
	 * Fills the seventeen game, result and pick fields from its arguments in a fixed order. The
	 * final scores come away first and then home (m_awayScore, m_homeScore), while the teams and
	 * team ids come home first, so swapped score arguments still compile. The name, possibleBet,
	 * notBetYet, the pick flag, the stage and cancel flags and all live values are left at their
	 * defaults.
	 */
	public TournamentBetGame(String m_gameId, String m_homeTeam,
			String m_awayTeam, boolean m_isFinish, String m_gambleStatus,
			String m_gambleResult, String m_awayScore, String m_homeScore,
			String m_points, String m_tournamentGambleStatusTypel, String gambleDate, 
			String m_homeTeamId,
			String m_awayTeamId,
			int m_singleBetWinOrLostAmount,
			String m_playerChoice,
			String m_playerHomeTeamScore,
			String m_playerAwayTeamScore) {
		super();
		this.m_gameId = m_gameId;
		this.m_homeTeam = m_homeTeam;
		this.m_awayTeam = m_awayTeam;
		this.m_isFinish = m_isFinish;
		this.m_gambleStatus = m_gambleStatus;
		this.m_gambleResult = m_gambleResult;
		this.m_awayScore = m_awayScore;
		this.m_homeScore = m_homeScore;
		this.m_points = m_points;
		this.m_tournamentGambleStatusTypel = m_tournamentGambleStatusTypel;
		// The parameter is named gambleDate without the m_ prefix, so this assignment is what maps
		// it onto m_gambleDate.
		this.m_gambleDate = gambleDate;
		this.m_homeTeamId = m_homeTeamId;
		this.m_awayTeamId = m_awayTeamId;
		// Coins won or lost are stored as an int, while m_points is a String, so the two amounts
		// can only be combined after parsing the points text.
		this.m_singleBetWinOrLostAmount = m_singleBetWinOrLostAmount;
		
		this.m_playerChoice = m_playerChoice;
		this.m_playerHomeTeamScore = m_playerHomeTeamScore;
		this.m_playerAwayTeamScore = m_playerAwayTeamScore;
	}

	/**
	 * Leaves every field at its default: the Strings and possibleBet are null, the booleans false
	 * and the ints 0, so callers must fill in what they need through the setters.
	 */
	public TournamentBetGame() {
		super();
	}

	/**
	 * Sets only notBetYet; every other field keeps the same default as in the no-argument
	 * constructor.
	 */
	public TournamentBetGame(boolean notBetYet) {
		super();
		this.notBetYet = notBetYet;
	}

	public String getM_gameId() {
		return m_gameId;
	}

	public void setM_gameId(String m_gameId) {
		this.m_gameId = m_gameId;
	}

	public String getM_homeTeam() {
		return m_homeTeam;
	}

	public void setM_homeTeam(String m_homeTeam) {
		this.m_homeTeam = m_homeTeam;
	}

	public String getM_awayTeam() {
		return m_awayTeam;
	}

	public void setM_awayTeam(String m_awayTeam) {
		this.m_awayTeam = m_awayTeam;
	}

	public boolean isM_isFinish() {
		return m_isFinish;
	}

	public void setM_isFinish(boolean m_isFinish) {
		this.m_isFinish = m_isFinish;
	}

	public String getM_gambleStatus() {
		return m_gambleStatus;
	}

	public void setM_gambleStatus(String m_gambleStatus) {
		this.m_gambleStatus = m_gambleStatus;
	}

	public String getM_gambleResult() {
		return m_gambleResult;
	}

	public void setM_gambleResult(String m_gambleResult) {
		this.m_gambleResult = m_gambleResult;
	}

	public String getM_awayScore() {
		return m_awayScore;
	}

	public void setM_awayScore(String m_awayScore) {
		this.m_awayScore = m_awayScore;
	}

	public String getM_homeScore() {
		return m_homeScore;
	}

	public void setM_homeScore(String m_homeScore) {
		this.m_homeScore = m_homeScore;
	}

	public String getM_points() {
		return m_points;
	}

	public void setM_points(String m_points) {
		this.m_points = m_points;
	}

	public String getM_tournamentGambleStatusTypel() {
		return m_tournamentGambleStatusTypel;
	}

	public void setM_tournamentGambleStatusTypel(
			String m_tournamentGambleStatusTypel) {
		this.m_tournamentGambleStatusTypel = m_tournamentGambleStatusTypel;
	}

	public String getM_gambleDate() {
		return m_gambleDate;
	}

	public void setM_gambleDate(String m_gambleDate) {
		this.m_gambleDate = m_gambleDate;
	}

	public String getM_homeTeamId() {
		return m_homeTeamId;
	}

	public void setM_homeTeamId(String m_homeTeamId) {
		this.m_homeTeamId = m_homeTeamId;
	}

	public String getM_awayTeamId() {
		return m_awayTeamId;
	}

	public void setM_awayTeamId(String m_awayTeamId) {
		this.m_awayTeamId = m_awayTeamId;
	}

	public int getM_singleBetWinOrLostAmount() {
		return m_singleBetWinOrLostAmount;
	}

	public void setM_singleBetWinOrLostAmount(int m_singleBetWinOrLostAmount) {
		this.m_singleBetWinOrLostAmount = m_singleBetWinOrLostAmount;
	}

	/**
	 * No constructor sets this flag, so it reads false until setM_user_picked_result_for_this_game
	 * is called.
	 */
	public boolean isM_user_picked_result_for_this_game() {
		return m_user_picked_result_for_this_game;
	}

	public void setM_user_picked_result_for_this_game(
			boolean m_user_picked_result_for_this_game) {
		this.m_user_picked_result_for_this_game = m_user_picked_result_for_this_game;
	}

	/**
	 * Stays null unless setPossibleBet is called, since none of the three constructors assigns it.
	 */
	public PossibleBets getPossibleBet() {
		return possibleBet;
	}

	public void setPossibleBet(PossibleBets possibleBet) {
		this.possibleBet = possibleBet;
	}
	
	public String getM_playerChoice() {
		return m_playerChoice;
	}

	public String getM_playerHomeTeamScore() {
		return m_playerHomeTeamScore;
	}

	public String getM_playerAwayTeamScore() {
		return m_playerAwayTeamScore;
	}

	public void setM_playerChoice(String m_playerChoice) {
		this.m_playerChoice = m_playerChoice;
	}

	public void setM_playerHomeTeamScore(String m_playerHomeTeamScore) {
		this.m_playerHomeTeamScore = m_playerHomeTeamScore;
	}

	public void setM_playerAwayTeamScore(String m_playerAwayTeamScore) {
		this.m_playerAwayTeamScore = m_playerAwayTeamScore;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNotBetYet() {
		return notBetYet;
	}

	public void setNotBetYet(boolean notBetYet) {
		this.notBetYet = notBetYet;
	}

	public boolean isCanceledFromContactView() {
		return canceledFromContactView;
	}

	public void setCanceledFromContactView(boolean canceledFromContactView) {
		this.canceledFromContactView = canceledFromContactView;
	}

	/**
	 * Reads the stage flag; its setter drops the is prefix and is named
	 * setFirstGambleInStageFinished, which matters when searching for writers of this field.
	 */
	public boolean isFirstGambleInStageFinished() {
		return isFirstGambleInStageFinished;
	}

	public void setFirstGambleInStageFinished(boolean isFirstGambleInStageFinished) {
		this.isFirstGambleInStageFinished = isFirstGambleInStageFinished;
	}

	public boolean isLiveGame() {
		return isLiveGame;
	}

	public void setLiveGame(boolean isLiveGame) {
		this.isLiveGame = isLiveGame;
	}

	public int getGameMinute() {
		return gameMinute;
	}

	public void setGameMinute(int gameMinute) {
		this.gameMinute = gameMinute;
	}

	public int getLiveResultHomeScore() {
		return LiveResultHomeScore;
	}

	/**
	 * The parameter starts with a lower-case letter and the field with an upper-case one, so the
	 * names differ and the assignment needs no this qualifier; the same holds for the two live
	 * setters below.
	 */
	public void setLiveResultHomeScore(int liveResultHomeScore) {
		LiveResultHomeScore = liveResultHomeScore;
	}

	public int getLiveResultAwayScore() {
		return LiveResultAwayScore;
	}

	public void setLiveResultAwayScore(int liveResultAwayScore) {
		LiveResultAwayScore = liveResultAwayScore;
	}

	public String getLiveResultFontColor() {
		return LiveResultFontColor;
	}

	public void setLiveResultFontColor(String liveResultFontColor) {
		LiveResultFontColor = liveResultFontColor;
	}

}
