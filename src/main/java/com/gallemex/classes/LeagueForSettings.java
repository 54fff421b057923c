package com.gallemex.classes;

import android.graphics.Bitmap;

/**
 * A league the user can follow. Natural order is by name; the picture and selection flag are not
 * part of the comparison.
 */
public class LeagueForSettings implements Comparable<LeagueForSettings> {

	private String id;
	private String leagueName;
	private String facebookId;
	private Bitmap pic;
	private boolean selected;

	/**
	 * The picture is null and selected is false until their setters are called.
	 */
	public LeagueForSettings(String id, String leagueName, String facebookId) {
		this.id = id;
		this.leagueName = leagueName;
		this.facebookId = facebookId;
	}

	public String getId() {
		return id;
	}

	public String getLeagueName() {
		return leagueName;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public Bitmap getPic() {
		return pic;
	}

	public void setPic(Bitmap pic) {
		this.pic = pic;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * String.compareTo orders by char value, so "Zeta" sorts before "alpha". A null leagueName on
	 * either side throws NullPointerException.
	 */
	@Override
	public int compareTo(LeagueForSettings another) {
		// Case-sensitive, like Team.
		return this.leagueName.compareTo(another.leagueName);
	}
}
