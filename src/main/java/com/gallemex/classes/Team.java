/*
 * Holds a team's id, name and Facebook id, plus a selection flag and an optional picture. Teams
 * sort alphabetically by name.
 */
package com.gallemex.classes;

import android.graphics.Bitmap;

public class Team implements Comparable<Team> {

	private String Id;
	private String TeamName;
	private String FacebookId;
	private boolean isSelected;
	private Bitmap pic;

	public Team(String id, String teamName, String facebookId) {
		this.Id = id;
		this.TeamName = teamName;
		this.FacebookId = facebookId;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getTeamName() {
		return TeamName;
	}

	public void setTeamName(String teamName) {
		this.TeamName = teamName;
	}

	public String getFacebookId() {
		return FacebookId;
	}

	public void setFacebookId(String facebookId) {
		this.FacebookId = facebookId;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public Bitmap getPic() {
		return pic;
	}

	public void setPic(Bitmap pic) {
		this.pic = pic;
	}

	/**
	 * Uses case-sensitive String.compareTo, so "Zorro" sorts before "alpha". A null name on either
	 * side throws NullPointerException.
	 */
	@Override
	public int compareTo(Team another) {
		return this.TeamName.compareTo(another.TeamName);
	}
}
