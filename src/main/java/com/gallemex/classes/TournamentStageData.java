/*
 * Describes one tournament stage: its number, the countdown and next-stage date as text, whether
 * the user gambled, whether the stage started, the list of games, and the user's position among
 * the total players. The full constructor sets seven fields. Current position, total players and
 * the drawer flag start at 0, 0 and false until their setters run.
 */
package com.gallemex.classes;

import java.util.ArrayList;

public class TournamentStageData {

	private int stageNumber;
	private String m_timeToCountToNextStage;
	private String m_NextStageDate;
	private boolean m_isGambleOnStage;
	private boolean IsStageStrated;
	/**
	 * The list is stored and returned by reference, so changes made through getGames, or to the
	 * list that was passed in, show up in this object.
	 */
	private ArrayList<TournamentBetGame> games;
	private int m_CurrentPosition;
	private int m_TotalPlayers;
	private boolean IsFirstGambleInStageFinish;
	private boolean drawerIsOpend;

	public TournamentStageData(int stageNumber,
			String m_timeToCountToNextStage, String m_NextStageDate,
			boolean m_isGambleOnStage, boolean isStageStrated,
			ArrayList<TournamentBetGame> games,
			boolean isFirstGambleInStageFinish) {
		this.stageNumber = stageNumber;
		this.m_timeToCountToNextStage = m_timeToCountToNextStage;
		this.m_NextStageDate = m_NextStageDate;
		this.m_isGambleOnStage = m_isGambleOnStage;
		IsStageStrated = isStageStrated;
		this.games = games;
		this.IsFirstGambleInStageFinish = isFirstGambleInStageFinish;
	}

	/**
	 * Leaves all fields at their defaults, with games null rather than an empty list, so callers
	 * iterating getGames must check for null first.
	 */
	public TournamentStageData() {
	}

	public int getStageNumber() {

		return stageNumber;
	}

	public void setStageNumber(int stageNumber) {
		this.stageNumber = stageNumber;
	}

	public String getM_timeToCountToNextStage() {
		return m_timeToCountToNextStage;
	}

	public void setM_timeToCountToNextStage(String m_timeToCountToNextStage) {
		this.m_timeToCountToNextStage = m_timeToCountToNextStage;
	}

	public String getM_NextStageDate() {
		return m_NextStageDate;
	}

	public void setM_NextStageDate(String m_NextStageDate) {
		this.m_NextStageDate = m_NextStageDate;
	}

	public boolean isM_isGambleOnStage() {
		return m_isGambleOnStage;
	}

	public void setM_isGambleOnStage(boolean m_isGambleOnStage) {
		this.m_isGambleOnStage = m_isGambleOnStage;
	}

	public boolean isIsStageStrated() {
		return IsStageStrated;
	}

	public void setIsStageStrated(boolean isStageStrated) {
		IsStageStrated = isStageStrated;
	}

	public ArrayList<TournamentBetGame> getGames() {
		return games;
	}

	public void setGames(ArrayList<TournamentBetGame> games) {
		this.games = games;
	}

	public boolean isIsFirstGambleInStageFinish() {
		return IsFirstGambleInStageFinish;
	}

	public void setIsFirstGambleInStageFinish(boolean IsStageFinish) {
		this.IsFirstGambleInStageFinish = IsStageFinish;
	}

	public boolean isDrawerIsOpend() {
		return drawerIsOpend;
	}

	/**
	 * Stores the argument unchanged, so passing true makes isDrawerIsOpend return true.
	 */
	public void setDrawerIsOpened(boolean drawerIsClosed) {
		this.drawerIsOpend = drawerIsClosed;
	}

	public int getCurrentPosition() {
		return m_CurrentPosition;
	}

	public void setCurrentPosition(int m_CurrentPosition) {
		this.m_CurrentPosition = m_CurrentPosition;
	}

	public int getM_TotalPlayers() {
		return m_TotalPlayers;
	}

	public void setM_TotalPlayers(int m_TotalPlayers) {
		this.m_TotalPlayers = m_TotalPlayers;
	}

}
