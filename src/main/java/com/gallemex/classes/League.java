package com.gallemex.classes;

import java.util.ArrayList;

/**
 * A league offered for betting and its games. The games list starts empty; the games of each
 * league arrive in a separate request.
 */
public class League {

	private String name;
	private String leagueId;
	/**
	 * setGamesList swaps the reference, so a list taken earlier from getGamesList no longer
	 * belongs to the league.
	 */
	private ArrayList<Game> gamesList = new ArrayList<Game>();
	private boolean isChosen;

	public League(String name, String leagueId) {
		this.name = name;
		this.leagueId = leagueId;
	}

	public String getLeagueName() {
		return name;
	}

	public String getLeagueId() {
		return leagueId;
	}

	public ArrayList<Game> getGamesList() {
		return gamesList;
	}

	public void setGamesList(ArrayList<Game> gamesList) {
		this.gamesList = gamesList;
	}

	public void setChosen(boolean isChosen) {
		this.isChosen = isChosen;
	}
}
