/*
 * Holds one player's row in a tournament standings table: names, points, rank position, ids, two
 * stage numbers, a picture and the playerHasBEnnPoked flag. Rows sort by ascending m_position
 * through compareTo, and each row keeps a TournamentPositionDisplay reference.
 */
package com.gallemex.classes;

import android.graphics.Bitmap;

public class PositionTable implements Comparable<PositionTable> {

	private int stage;
	private String m_firstName;
	private String m_LastName;
	private int m_points;
	private int m_position;
	private String m_galleMexID;
	private String m_facebookId;
	private int m_stage;
	private TournamentPositionDisplay positionTableList;
	/**
	 * Neither constructor sets this, so it stays null until setUserPic is called.
	 */
	private Bitmap userPic;
	/**
	 * Neither constructor sets this, so it stays false until setPlayerHasBEnnPoked is called.
	 */
	private boolean playerHasBEnnPoked;

	/**
	 * Leaves every field at its default: null references, 0 for numbers and false for the flag.
	 */
	public PositionTable() {

	}

	/**
	 * stage and m_stage are stored as two separate fields, and the picture and flag keep their
	 * defaults.
	 */
	public PositionTable(int stage, String m_firstName, String m_lastName,
			int m_points, int m_position, String m_galleMexID,
			String m_facebookId, int m_stage,
			TournamentPositionDisplay positionTableList) {
		super();
		this.stage = stage;
		this.m_firstName = m_firstName;
		this.m_LastName = m_lastName;
		this.m_points = m_points;
		this.m_position = m_position;
		this.m_galleMexID = m_galleMexID;
		this.m_facebookId = m_facebookId;
		this.m_stage = m_stage;
		this.positionTableList = positionTableList;
	}

	public String getM_firstName() {
		return m_firstName;
	}

	public void setM_firstName(String m_firstName) {
		this.m_firstName = m_firstName;
	}

	public String getM_LastName() {
		return m_LastName;
	}

	public void setM_LastName(String m_LastName) {
		this.m_LastName = m_LastName;
	}

	public int getM_points() {
		return m_points;
	}

	public void setM_points(int m_points) {
		this.m_points = m_points;
	}

	public int getM_position() {
		return m_position;
	}

	public void setM_position(int m_position) {
		this.m_position = m_position;
	}

	public String getM_galleMexID() {
		return m_galleMexID;
	}

	public void setM_galleMexID(String m_galleMexID) {
		this.m_galleMexID = m_galleMexID;
	}

	public String getM_facebookId() {
		return m_facebookId;
	}

	public void setM_facebookId(String m_facebookId) {
		this.m_facebookId = m_facebookId;
	}

	public int getM_stage() {
		return m_stage;
	}

	public void setM_stage(int m_stage) {
		this.m_stage = m_stage;
	}

	public TournamentPositionDisplay getPositionTableList() {
		return positionTableList;
	}

	public void setPositionTableList(
			TournamentPositionDisplay positionTableList) {
		this.positionTableList = positionTableList;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	@Override
	public int compareTo(PositionTable another) {
		// The result starts at 0, so a null argument compares equal instead of throwing. For
		// example, this at position 3 against another at position 1 gives 1, so position 1 sorts
		// first, and equal positions give 0.
		int result = 0;
		if (another != null) {
			if (this.getM_position() > another.getM_position()) {
				result = 1;
			} else if (this.getM_position() != another.getM_position()) {
				result = -1;
			}
		}
		return result;
	}

	public Bitmap getUserPic() {
		return userPic;
	}

	public void setUserPic(Bitmap userPic) {
		this.userPic = userPic;
	}

	public boolean isPlayerHasBEnnPoked() {
		return playerHasBEnnPoked;
	}

	public void setPlayerHasBEnnPoked(boolean playerHasBEnnPoked) {
		this.playerHasBEnnPoked = playerHasBEnnPoked;
	}
}
