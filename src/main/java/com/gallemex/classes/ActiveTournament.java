package com.gallemex.classes;

import java.util.ArrayList;

/**
 * The user's active and pending tournaments, as parsed from one server reply.
 */
public class ActiveTournament {

	private ArrayList<TournamentInfo> active;
	private ArrayList<TournamentInfo> pending;

	/**
	 * Both lists are held as given, not copied, so changes made through them show here.
	 */
	public ActiveTournament(ArrayList<TournamentInfo> active, ArrayList<TournamentInfo> pending) {
		this.active = active;
		this.pending = pending;
	}

	public ArrayList<TournamentInfo> getActive() {
		return active;
	}

	public ArrayList<TournamentInfo> getPending() {
		return pending;
	}
}
