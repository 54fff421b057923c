package com.gallemex.classes;

import java.util.ArrayList;

/**
 * The games being played now and all games around today, from one live results reply.
 */
public class AllGamesForLiveResults {

	private ArrayList<LiveGame> liveGames;
	private ArrayList<LiveGame> allGames;

	/**
	 * Both lists are held as given, not copied, so changes made through them show here.
	 */
	public AllGamesForLiveResults(ArrayList<LiveGame> liveGames, ArrayList<LiveGame> allGames) {
		this.liveGames = liveGames;
		this.allGames = allGames;
	}

	public ArrayList<LiveGame> getLiveGames() {
		return liveGames;
	}

	public ArrayList<LiveGame> getAllGames() {
		return allGames;
	}
}
