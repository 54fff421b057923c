/*
 * Holds one tournament winner: user id, Facebook id, first name, and the winning amount and
 * points, both kept as text, plus an optional picture. The constructor takes the five text fields.
 * winnerPic stays null until setWinnerPic, so drawing code must handle a missing image.
 */
package com.gallemex.classes;

import android.graphics.Bitmap;

public class TournamentWinner {
	
	private String UserId;
	private String FacebookId;
	/**
	 * The amount is text, so arithmetic needs parsing first, e.g. "250" to 250.
	 */
	private String WiningAmount;
	private String FirstName;
	private String Points;
	private Bitmap winnerPic;
	
	
	
	
	public TournamentWinner(String userId, String facebookId,
			String winingAmount, String firstName, String points) {
		UserId = userId;
		FacebookId = facebookId;
		WiningAmount = winingAmount;
		FirstName = firstName;
		Points = points;
	}
	public String getUserId() {
		return UserId;
	}
	public String getFacebookId() {
		return FacebookId;
	}
	public String getWiningAmount() {
		return WiningAmount;
	}
	public String getFirstName() {
		return FirstName;
	}
	public String getPoints() {
		return Points;
	}
	
	public void setUserId(String userId) {
		UserId = userId;
	}
	public void setFacebookId(String facebookId) {
		FacebookId = facebookId;
	}
	public void setWiningAmount(String winingAmount) {
		WiningAmount = winingAmount;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	public void setPoints(String points) {
		Points = points;
	}
	public Bitmap getWinnerPic() {
		return winnerPic;
	}
	public void setWinnerPic(Bitmap winnerPic) {
		this.winnerPic = winnerPic;
	}
	
	
	
	

}
