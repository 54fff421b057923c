/*
 * Carries one tournament's details: name, administrator, ids, template, start date, stage
 * progress, player count, entry fee, jackpot and the user's result, plus a response code and error
 * message. The constructor fills all of these except template, which stays null until setTemplate
 * attaches a Template object. Every value is mutable through a getter and setter pair, with no
 * validation of ranges such as current stage against total stages.
 */
package com.gallemex.classes;

public class ParsedGetWorldWideTour {
	
	private String m_tournamentName,
	m_AdminstratorFacebookId, m_tournamentId, m_tournamentTemplateId, m_tournamentTemplateName,
	m_startDate, ResponseCode, ErrorMessage;
	/**
	 * No constructor or setter checks that m_currentStage stays within m_totalNumberOfStages.
	 */
	private int m_numberOfPlayers, m_jeckPot, m_currentStage, m_totalNumberOfStages, m_EntrenceFee;
	private boolean m_isTournamentWithGameScore, m_isBetNedded, isWInner;
	private int winOrLostAmount;
	private int finalPosition;
	/**
	 * Not a constructor parameter; null until setTemplate is called.
	 */
	private Template template;
	
	/**
	 * The arguments start with the entry fee, current stage and total stages, unlike the field
	 * declaration order. Several adjacent ints and booleans share a type, so passing them out of
	 * order compiles but stores the wrong values.
	 */
	public ParsedGetWorldWideTour(int m_EntrenceFee, int m_currentStage, int m_totalNumberOfStages,
			String m_tournamentName, String m_adminstratorFacebookId,
			String m_tournamentId, String m_tournamentTemplateId,
			String m_tournamentTemplateName, String m_startDate,
			boolean m_isTournamentWithGameScore, boolean m_isBetNedded,
			int m_numberOfPlayers, int m_jeckPot, boolean isWInner, 
			int winOrLostAmount, int finalPosition, String responseCode, String ErrorMessage) {
		
		this.m_EntrenceFee = m_EntrenceFee;
		this.m_currentStage = m_currentStage;
		this.m_totalNumberOfStages = m_totalNumberOfStages;
		this.m_tournamentName = m_tournamentName;
		// The lower-case parameter name maps onto the field whose name starts with a capital A.
		this.m_AdminstratorFacebookId = m_adminstratorFacebookId;
		this.m_tournamentId = m_tournamentId;
		this.m_tournamentTemplateId = m_tournamentTemplateId;
		this.m_tournamentTemplateName = m_tournamentTemplateName;
		this.m_startDate = m_startDate;
		this.m_isTournamentWithGameScore = m_isTournamentWithGameScore;
		this.m_isBetNedded = m_isBetNedded;
		this.m_numberOfPlayers = m_numberOfPlayers;
		this.m_jeckPot = m_jeckPot;
		this.isWInner = isWInner;
		this.winOrLostAmount = winOrLostAmount;
		this.finalPosition = finalPosition;
		// The field name starts with a capital R while the parameter does not, so no shadowing
		// occurs here.
		this.ResponseCode = responseCode;
		// The parameter has the same name as the field, so this. is required; without it the
		// assignment would write the parameter to itself and leave the field null.
		this.ErrorMessage = ErrorMessage;
	}
	
	public int getM_EntrenceFee() {
		return m_EntrenceFee;
	}
	public void setM_EntrenceFee(int m_EntrenceFee) {
		this.m_EntrenceFee = m_EntrenceFee;
	}
	public int getM_currentStage() {
		return m_currentStage;
	}
	public void setM_currentStage(int m_currentStage) {
		this.m_currentStage = m_currentStage;
	}
	public int getM_totalNumberOfStages() {
		return m_totalNumberOfStages;
	}
	public void setM_totalNumberOfStages(int m_totalNumberOfStages) {
		this.m_totalNumberOfStages = m_totalNumberOfStages;
	}
	public String getM_tournamentName() {
		return m_tournamentName;
	}
	public void setM_tournamentName(String m_tournamentName) {
		this.m_tournamentName = m_tournamentName;
	}
	public String getM_AdminstratorFacebookId() {
		return m_AdminstratorFacebookId;
	}
	public void setM_AdminstratorFacebookId(String m_AdminstratorFacebookId) {
		this.m_AdminstratorFacebookId = m_AdminstratorFacebookId;
	}
	public String getM_tournamentId() {
		return m_tournamentId;
	}
	public void setM_tournamentId(String m_tournamentId) {
		this.m_tournamentId = m_tournamentId;
	}
	public String getM_tournamentTemplateId() {
		return m_tournamentTemplateId;
	}
	public void setM_tournamentTemplateId(String m_tournamentTemplateId) {
		this.m_tournamentTemplateId = m_tournamentTemplateId;
	}
	public String getM_tournamentTemplateName() {
		return m_tournamentTemplateName;
	}
	public void setM_tournamentTemplateName(String m_tournamentTemplateName) {
		this.m_tournamentTemplateName = m_tournamentTemplateName;
	}
	public String getM_startDate() {
		return m_startDate;
	}
	public void setM_startDate(String m_startDate) {
		this.m_startDate = m_startDate;
	}
	public boolean isM_isTournamentWithGameScore() {
		return m_isTournamentWithGameScore;
	}
	public void setM_isTournamentWithGameScore(boolean m_isTournamentWithGameScore) {
		this.m_isTournamentWithGameScore = m_isTournamentWithGameScore;
	}
	public boolean isM_isBetNedded() {
		return m_isBetNedded;
	}
	public void setM_isBetNedded(boolean m_isBetNedded) {
		this.m_isBetNedded = m_isBetNedded;
	}
	public int getM_numberOfPlayers() {
		return m_numberOfPlayers;
	}
	public void setM_numberOfPlayers(int m_numberOfPlayers) {
		this.m_numberOfPlayers = m_numberOfPlayers;
	}
	public int getM_jeckPot() {
		return m_jeckPot;
	}
	public void setM_jeckPot(int m_jeckPot) {
		this.m_jeckPot = m_jeckPot;
	}
	public boolean isWInner() {
		return isWInner;
	}
	public void setWInner(boolean isWInner) {
		this.isWInner = isWInner;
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
	public String getResponseCode() {
		return ResponseCode;
	}
	public void setResponseCode(String responseCode) {
		// No this. is needed because the parameter name differs from the field's in case.
		ResponseCode = responseCode;
	}
	public String getErrorMessage() {
		return ErrorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		// Same reasoning as setResponseCode: the lower-case parameter does not shadow the field.
		ErrorMessage = errorMessage;
	}
	public Template getTemplate() {
		return template;
	}
	public void setTemplate(Template template) {
		this.template = template;
	}

}
