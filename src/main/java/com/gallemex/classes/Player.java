/*
 * Holds one player's ids, first and last name, optional picture and selection flag. Players sort
 * by first name through compareTo. The constructor sets the ids and names only; the picture stays
 * null and isSelected stays false until their setters are called.
 */
package com.gallemex.classes;

import android.graphics.Bitmap;

public class Player implements Comparable<Player> {
	
	private String Id;
	private String FirstName;
	private String LastName;
	private String FacebookId;
	private String TwiterId;
	private Bitmap Pic;
	/**
	 * Defaults to false and is changed only through setSelected, for example when a player is
	 * picked in a list.
	 */
	private boolean isSelected;
	
	public Player(String id, String firstName, String lastName,
			String facebookId, String twiterId) {
		this.Id = id;
		this.FirstName = firstName;
		this.LastName = lastName;
		this.FacebookId = facebookId;
		this.TwiterId = twiterId;
	}
	
	public String getId() {
		return Id;
	}
	
	public void setId(String id) {
		this.Id = id;
	}
	
	public String getFirstName() {
		return FirstName;
	}
	
	public void setFirstName(String firstName) {
		this.FirstName = firstName;
	}
	
	public String getLastName() {
		return LastName;
	}
	
	public void setLastName(String lastName) {
		this.LastName = lastName;
	}
	
	public String getFacebookId() {
		return FacebookId;
	}
	
	public void setFacebookId(String facebookId) {
		this.FacebookId = facebookId;
	}
	
	public String getTwiterId() {
		return TwiterId;
	}
	
	public void setTwiterId(String twiterId) {
		this.TwiterId = twiterId;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public Bitmap getPic() {
		return Pic;
	}

	public void setPic(Bitmap pic) {
		this.Pic = pic;
	}
	
	/**
	 * Orders players by String.compareTo on FirstName, which is case-sensitive, so "Zoe" sorts
	 * before "adam". Last name is ignored, so two players with the same first name compare as 0. A
	 * player whose FirstName is null throws NullPointerException when it is the receiver or the
	 * argument.
	 */
	@Override
	public int compareTo(Player another) 
	{	
		return this.FirstName.compareTo(another.FirstName);
	}

}
