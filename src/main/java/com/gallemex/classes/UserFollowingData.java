/*
 * Bundles the teams, players and leagues a user follows, storing each list reference exactly as
 * passed with no copying or null checks. isEmpty reports whether anything is followed at all.
 */
package com.gallemex.classes;

import java.util.ArrayList;

public class UserFollowingData{
	
	private ArrayList<Team> allFollowingTeams;	
	private ArrayList<Player> allFolowingPlayers;
	private ArrayList<LeagueForSettings> allFolowingLeagues;
	
	public UserFollowingData(ArrayList<Team> allFollowingTeams,
			ArrayList<Player> allFolowingPlayers,
			ArrayList<LeagueForSettings> allFolowingLeagues) {
		super();
		this.allFollowingTeams = allFollowingTeams;
		this.allFolowingPlayers = allFolowingPlayers;
		this.allFolowingLeagues = allFolowingLeagues;
	}

	public ArrayList<Team> getAllFollowingTeams() {
		return allFollowingTeams;
	}

	public void setAllFollowingTeams(ArrayList<Team> allFollowingTeams) {
		this.allFollowingTeams = allFollowingTeams;
	}

	public ArrayList<Player> getAllFolowingPlayers() {
		return allFolowingPlayers;
	}

	public void setAllFolowingPlayers(ArrayList<Player> allFolowingPlayers) {
		this.allFolowingPlayers = allFolowingPlayers;
	}

	public ArrayList<LeagueForSettings> getAllFolowingLeagues() {
		return allFolowingLeagues;
	}

	public void setAllFolowingLeagues(
			ArrayList<LeagueForSettings> allFolowingLeagues) {
		this.allFolowingLeagues = allFolowingLeagues;
	}
	
	
	/**
	 * Returns true when any list is null, even if the others have entries, or when all three are
	 * empty; e.g. teams and leagues empty with one player gives false. The null tests come first,
	 * so size is never called on a null list.
	 */
	public boolean isEmpty() {
		if ((allFollowingTeams == null)
				|| (allFolowingLeagues == null)
				|| (allFolowingPlayers == null)
				|| ((allFollowingTeams.size() == 0) && (allFolowingLeagues.size() == 0) && (allFolowingPlayers
						.size() == 0)))
			return true;
		return false;

	}
	
}
