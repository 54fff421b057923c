/*
 * Holds the create-a-tournament choices in mutable fields with plain accessors. Nothing is
 * validated or converted, so each value stays null until its setter runs, and each getter returns
 * exactly the text last set.
 */
package com.gallemex.classes;

/**
 * What the create tournament flow collects, step by step, before it is sent to the server. All
 * values are strings, as they go into the request.
 */
public class CreateTournamnetInfo {

	private String galleMexId;
	private String templateID;
	/**
	 * Kept as text, so no range or number format is checked here; a caller that needs the amount
	 * as a number must parse it and handle malformed input.
	 */
	private String amount;
	private String tournament_name;
	/**
	 * A yes/no choice held as a string rather than a boolean; whatever text is set is returned
	 * unchanged.
	 */
	private String isGambleWithGameScore;
	/**
	 * Counts kept as text; nothing here ties them to how many friends the two invite fields below
	 * name.
	 */
	private String numberOfAppFriendsToInvite;
	private String numberOfFBFreindsToInvite;
	private String appFriendToInvite;
	private String facebookFreindToInvite;

	public void setGalleMexId(String galleMexId) {
		this.galleMexId = galleMexId;
	}

	public String getTemplateID() {
		return templateID;
	}

	public void setTemplateID(String templateID) {
		this.templateID = templateID;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTournament_name() {
		return tournament_name;
	}

	public void setTournament_name(String tournament_name) {
		this.tournament_name = tournament_name;
	}

	public String getIsGambleWithGameScore() {
		return isGambleWithGameScore;
	}

	public void setIsGambleWithGameScore(String isGambleWithGameScore) {
		this.isGambleWithGameScore = isGambleWithGameScore;
	}

	public String getNumberOfAppFriendsToInvite() {
		return numberOfAppFriendsToInvite;
	}

	public void setNumberOfAppFriendsToInvite(String numberOfAppFriendsToInvite) {
		this.numberOfAppFriendsToInvite = numberOfAppFriendsToInvite;
	}

	public String getNumberOfFBFreindsToInvite() {
		return numberOfFBFreindsToInvite;
	}

	public void setNumberOfFBFreindsToInvite(String numberOfFBFreindsToInvite) {
		this.numberOfFBFreindsToInvite = numberOfFBFreindsToInvite;
	}

	public String getAppFriendToInvite() {
		return appFriendToInvite;
	}

	public void setAppFriendToInvite(String appFriendToInvite) {
		this.appFriendToInvite = appFriendToInvite;
	}

	public String getFacebookFreindToInvite() {
		return facebookFreindToInvite;
	}

	public void setFacebookFreindToInvite(String facebookFreindToInvite) {
		this.facebookFreindToInvite = facebookFreindToInvite;
	}
}
