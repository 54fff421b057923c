/*
 * Carries a user's statistics: balance, rank, trivia record, tournament and betting-slip counts,
 * best winnings, and a response code with an error message. One constructor fills the numeric and
 * text results; the other holds only an error message. The Facebook id, first and last name and
 * picture are never set by either constructor; a caller must fill them through their setters
 * afterwards. Every field stays mutable through plain getters and setters, with no check that the
 * counts agree with each other.
 */
package com.gallemex.classes;

import android.graphics.Bitmap;

public class ParsedGetUserStatJson {
	
	/**
	 * m_facebookId, m_firstName and m_lastName appear in no constructor and stay null until their
	 * setters are called.
	 */
	private String m_facebookId, m_firstName, m_lastName, m_stats, m_BettingSlipWinStats,
	m_TournamentWinStats, m_rankLevel, m_rankDescription, responseCode, errorMessage;
	
	/**
	 * These ints default to 0 when the error constructor is used, so a zero balance or count can
	 * mean either a real zero or a failed request.
	 */
	private int m_balance, m_triviaRecord, numOfTotalTournament, numOfTotalWinTournament, numTotalBettingSlip, numWinBettingSlip,
	m_highestWinningAmountInTournament, m_highestWinningAmountInBettingSlips;
	
	/**
	 * Loaded separately from the parsed data and attached with setUserPic; null until then.
	 */
	private Bitmap userPic;
	
	/**
	 * The parameter order differs from the field declaration order, for example the balance comes
	 * first and the stats string second. Callers must follow this signature, because neighbouring
	 * ints such as the four tournament and slip counts would swap without a compile error.
	 */
	public ParsedGetUserStatJson(int m_balance, String m_stats, String m_rankLevel, String m_rankDescription,
			int m_triviaRecord, int m_highestWinningAmountInTournament, int m_highestWinningAmountInBettingSlips,
			int numOfTotalTournament, int numOfTotalWinTournament, int numTotalBettingSlip, int numWinBettingSlip,
			String m_BettingSlipWinStats, String m_TournamentWinStats, String responseCode, String errorMessage)
	{
		this.m_balance = m_balance;
		this.m_stats = m_stats;
		this.m_rankLevel = m_rankLevel;
		this.m_rankDescription = m_rankDescription;
		this.m_triviaRecord = m_triviaRecord;
		this.m_highestWinningAmountInTournament = m_highestWinningAmountInTournament;
		this.m_highestWinningAmountInBettingSlips = m_highestWinningAmountInBettingSlips;
		this.numOfTotalTournament = numOfTotalTournament;
		this.numOfTotalWinTournament = numOfTotalWinTournament;
		this.numTotalBettingSlip = numTotalBettingSlip;
		this.numWinBettingSlip = numWinBettingSlip;
		this.m_BettingSlipWinStats = m_BettingSlipWinStats;
		this.m_TournamentWinStats = m_TournamentWinStats;
		this.responseCode = responseCode;
		this.errorMessage = errorMessage;
	}
	
	/**
	 * Used for a failed response: every other string, including responseCode, stays null and every
	 * int stays 0.
	 */
	public ParsedGetUserStatJson(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public int getM_balance() {
		return m_balance;
	}

	public void setM_balance(int m_balance) {
		this.m_balance = m_balance;
	}

	public String getM_stats() {
		return m_stats;
	}

	public void setM_stats(String m_stats) {
		this.m_stats = m_stats;
	}

	public String getM_rankLevel() {
		return m_rankLevel;
	}

	public void setM_rankLevel(String m_rankLevel) {
		this.m_rankLevel = m_rankLevel;
	}

	public String getM_rankDescription() {
		return m_rankDescription;
	}

	public void setM_rankDescription(String m_rankDescription) {
		this.m_rankDescription = m_rankDescription;
	}

	public int getM_triviaRecord() {
		return m_triviaRecord;
	}

	public void setM_triviaRecord(int m_triviaRecord) {
		this.m_triviaRecord = m_triviaRecord;
	}

	public int getM_highestWinningAmountInTournament() {
		return m_highestWinningAmountInTournament;
	}

	public void setM_highestWinningAmountInTournament(
			int m_highestWinningAmountInTournament) {
		this.m_highestWinningAmountInTournament = m_highestWinningAmountInTournament;
	}

	public int getM_highestWinningAmountInBettingSlips() {
		return m_highestWinningAmountInBettingSlips;
	}

	public void setM_highestWinningAmountInBettingSlips(
			int m_highestWinningAmountInBettingSlips) {
		this.m_highestWinningAmountInBettingSlips = m_highestWinningAmountInBettingSlips;
	}

	public int getNumOfTotalTournament() {
		return numOfTotalTournament;
	}

	public void setNumOfTotalTournament(int numOfTotalTournament) {
		this.numOfTotalTournament = numOfTotalTournament;
	}

	public int getNumOfTotalWinTournament() {
		return numOfTotalWinTournament;
	}

	public void setNumOfTotalWinTournament(int numOfTotalWinTournament) {
		this.numOfTotalWinTournament = numOfTotalWinTournament;
	}

	public int getNumTotalBettingSlip() {
		return numTotalBettingSlip;
	}

	public void setNumTotalBettingSlip(int numTotalBettingSlip) {
		this.numTotalBettingSlip = numTotalBettingSlip;
	}

	public int getNumWinBettingSlip() {
		return numWinBettingSlip;
	}

	public void setNumWinBettingSlip(int numWinBettingSlip) {
		this.numWinBettingSlip = numWinBettingSlip;
	}

	public String getM_BettingSlipWinStats() {
		return m_BettingSlipWinStats;
	}

	public void setM_BettingSlipWinStats(String m_BettingSlipWinStats) {
		this.m_BettingSlipWinStats = m_BettingSlipWinStats;
	}

	public String getM_TournamentWinStats() {
		return m_TournamentWinStats;
	}

	public void setM_TournamentWinStats(String m_TournamentWinStats) {
		this.m_TournamentWinStats = m_TournamentWinStats;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getM_facebookId() {
		return m_facebookId;
	}

	public String getM_firstName() {
		return m_firstName;
	}

	public String getM_lastName() {
		return m_lastName;
	}

	public void setM_facebookId(String m_facebookId) {
		this.m_facebookId = m_facebookId;
	}

	public void setM_firstName(String m_firstName) {
		this.m_firstName = m_firstName;
	}

	public void setM_lastName(String m_lastName) {
		this.m_lastName = m_lastName;
	}

	public Bitmap getUserPic() {
		return userPic;
	}

	public void setUserPic(Bitmap userPic) {
		this.userPic = userPic;
	}

}
