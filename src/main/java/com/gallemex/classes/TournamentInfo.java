/*
 * Holds one tournament's summary as a mutable bean: identifiers, name, stage progress, player
 * count, administrator details, bet flag, jackpot, entry fee, result and the owner's picture. The
 * full constructor fills seventeen fields at once. Pending status, final position, picture and the
 * first-gamble flag are set only through their setters afterwards. compareTo orders instances
 * solely by whether a bet is needed, so sorting a list brings bet-needing tournaments to the
 * front.
 */
package com.gallemex.classes;

import android.graphics.Bitmap;

public class TournamentInfo implements Comparable<TournamentInfo> {

	private String m_tournamentId;
	private String m_tournamentTemplateId;
	private String m_tournamentName;
	/**
	 * The stage total is kept as text while the current stage below is an int, so comparing them
	 * needs parsing first, e.g. "5" to 5.
	 */
	private String m_totalNumberOfStages;
	private int m_currentStage;
	private boolean m_isTournamentWithGameScore;
	private int m_numberOfPlayers;
	private String m_AdminstratorFirstName;
	private boolean m_isBetNedded;
	private String m_tournamentType;
	private int  m_jeckPot;
	private String m_startDate;
	private boolean isWInner;
	private int winOrLostAmount;
	private String m_AdminstratorFacebookId;
	private String m_EntrenceFee;
	/**
	 * Neither constructor sets this, so it reads false until setPending is called; finalPosition,
	 * ownerPic and IsFirstGambleInStageFinish likewise start at 0, null and false.
	 */
	private boolean isPending;
	private int finalPosition;
	private Bitmap ownerPic;
	private String m_AdminstratorGalleMexId;
	private boolean IsFirstGambleInStageFinish;
	
	/**
	 * Arguments follow the field declaration order but skip isPending, finalPosition and ownerPic,
	 * so the GalleMex id comes last, after the entry fee; positional callers must keep this order.
	 */
	public TournamentInfo(String m_tournamentId,String m_tournamentTemplateId,String m_tournamentName,
			String m_totalNumberOfStages,int m_currentStage,boolean m_isTournamentWithGameScore,
			int m_numberOfPlayers,String m_AdminstratorFirstName,boolean m_isBetNedded,String m_tournamentType,
			int m_jeckPot,String m_startDate,boolean isWInner,
			int winOrLostAmount,String m_AdminstratorFacebookId,String m_EntrenceFee
			,String m_AdminstratorGalleMexId)
	{
		this.m_tournamentId=m_tournamentId;
		this.m_tournamentTemplateId=m_tournamentTemplateId;
		this.m_tournamentName=m_tournamentName;
		this.m_totalNumberOfStages=m_totalNumberOfStages;
		this.m_currentStage=m_currentStage;
		this.m_isTournamentWithGameScore=m_isTournamentWithGameScore;
		this.m_numberOfPlayers=m_numberOfPlayers;
		this.m_AdminstratorFirstName=m_AdminstratorFirstName;
		this.m_isBetNedded=m_isBetNedded;
		this.m_tournamentType=m_tournamentType;
		this.m_jeckPot=m_jeckPot;
		this.m_startDate=m_startDate;
		this.isWInner=isWInner;
		this.winOrLostAmount=winOrLostAmount;
		this.m_AdminstratorFacebookId=m_AdminstratorFacebookId;
		this.m_EntrenceFee=m_EntrenceFee;
		this.m_AdminstratorGalleMexId=m_AdminstratorGalleMexId;
	}

	/**
	 * Leaves every field at its Java default (null strings and picture, zero counts, false flags),
	 * so callers must fill the object through the setters.
	 */
	public TournamentInfo() {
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


	public String getM_tournamentName() {
		return m_tournamentName;
	}


	public void setM_tournamentName(String m_tournamentName) {
		this.m_tournamentName = m_tournamentName;
	}


	public String getM_totalNumberOfStages() {
		return m_totalNumberOfStages;
	}


	public void setM_totalNumberOfStages(String m_totalNumberOfStages) {
		this.m_totalNumberOfStages = m_totalNumberOfStages;
	}


	public int getM_currentStage() {
		return m_currentStage;
	}


	public void setM_currentStage(int m_currentStage) {
		this.m_currentStage = m_currentStage;
	}


	public boolean isM_isTournamentWithGameScore() {
		return m_isTournamentWithGameScore;
	}


	public void setM_isTournamentWithGameScore(boolean m_isTournamentWithGameScore) {
		this.m_isTournamentWithGameScore = m_isTournamentWithGameScore;
	}


	

	public int getM_numberOfPlayers() {
		return m_numberOfPlayers;
	}


	public void setM_numberOfPlayers(int m_numberOfPlayers) {
		this.m_numberOfPlayers = m_numberOfPlayers;
	}


	public String getM_AdminstratorFirstName() {
		return m_AdminstratorFirstName;
	}


	public void setM_AdminstratorFirstName(String m_AdminstratorFirstName) {
		this.m_AdminstratorFirstName = m_AdminstratorFirstName;
	}


	public boolean isM_isBetNedded() {
		return m_isBetNedded;
	}


	public void setM_isBetNedded(boolean m_isBetNedded) {
		this.m_isBetNedded = m_isBetNedded;
	}


	public String getM_tournamentType() {
		return m_tournamentType;
	}


	public void setM_tournamentType(String m_tournamentType) {
		this.m_tournamentType = m_tournamentType;
	}


	/**
	 * The jackpot is stored as an int but returned widened to double, so a stored 150 comes back
	 * as 150.0; the setter still takes an int.
	 */
	public double getM_jeckPot() {
		return m_jeckPot;
	}


	public void setM_jeckPot(int m_jeckPot) {
		this.m_jeckPot = m_jeckPot;
	}


	public String getM_startDate() {
		return m_startDate;
	}


	public void setM_startDate(String m_startDate) {
		this.m_startDate = m_startDate;
	}
	

	public boolean isWInner() {
		return isWInner;
	}


	public void setWInner(boolean isWInner) {
		this.isWInner = isWInner;
	}


	/**
	 * Uses the same widening as getM_jeckPot: a stored amount of -20 is returned as -20.0.
	 */
	public double getWinOrLostAmount() {
		return winOrLostAmount;
	}


	public void setWinOrLostAmount(int winOrLostAmount) {
		this.winOrLostAmount = winOrLostAmount;
	}


	public String getM_AdminstratorFacebookId() {
		return m_AdminstratorFacebookId;
	}


	public void setM_AdminstratorFacebookId(String m_AdminstratorFacebookId) {
		this.m_AdminstratorFacebookId = m_AdminstratorFacebookId;
	}

	public String getM_EntrenceFee() {
		return m_EntrenceFee;
	}

	public boolean isPending() {
		return isPending;
	}

	public void setPending(boolean isPending) {
		this.isPending = isPending;
	}

	public void setM_EntrenceFee(String m_EntrenceFee) {
		this.m_EntrenceFee = m_EntrenceFee;
	}

	public int getFinalPosition() {
		return finalPosition;
	}

	public void setFinalPosition(int finalPosition) {
		this.finalPosition = finalPosition;
	}

	public Bitmap getOwnerPic() {
		return ownerPic;
	}

	public void setOwnerPic(Bitmap ownerPic) {
		this.ownerPic = ownerPic;
	}

	public String getM_AdminstratorGalleMexId() {
		return m_AdminstratorGalleMexId;
	}

	public void setM_AdminstratorGalleMexId(String m_AdminstratorGalleMexId) {
		this.m_AdminstratorGalleMexId = m_AdminstratorGalleMexId;
	}

	public boolean isIsFirstGambleInStageFinish() {
		return IsFirstGambleInStageFinish;
	}

	public void setIsFirstGambleInStageFinish(boolean isFirstGambleInStageFinish) {
		IsFirstGambleInStageFinish = isFirstGambleInStageFinish;
	}

	/**
	 * Ranks by m_isBetNedded alone. If this needs a bet and another does not, the result is -1;
	 * the reverse gives 1; equal flags or a null argument give 0. Example: sorting [no-bet A, bet
	 * B, no-bet C] ascending yields [B, A, C], with A and C keeping their order under a stable
	 * sort such as Collections.sort. Two different tournaments with the same flag compare as 0.
	 */
	@Override
	public int compareTo(TournamentInfo another) {
		int bComp = 0;
		if (another != null) {
			if (m_isBetNedded) {
				if (another.m_isBetNedded || another.isM_isBetNedded())
					bComp = 0;
				else
					bComp = -1;
			} else {
				if (m_isBetNedded || !another.m_isBetNedded)
					bComp = 0;
				else
					bComp = 1;
			}

		}
		return bComp;
	}

}
