/*
 * Draws bet games as TournamentBasicResultContactView rows, passing each row its TournamentBetGame
 * and the activity. A single adapter-wide flag, off by default, tells every row whether to show
 * itself as lost with its drawer locked. The flag is set on the row before showRow runs.
 */
package com.gallemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.TournamentBetGame;
import com.gallemex.views.TournamentBasicResultContactView;

import java.util.ArrayList;

public class TournamentBasicBetResultAdapter extends ArrayAdapter<TournamentBetGame>{

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<TournamentBetGame> games;
	private Activity activity;
	/**
	 * Defaults to false, so rows draw normally until the setter turns it on.
	 */
	private boolean setAllRowsToLoseAndLockDrawers;

	public TournamentBasicBetResultAdapter( Context con,ArrayList<TournamentBetGame> objects, Activity activity) {
		super(con, 0, objects);
		this.games= objects;
		this.context=con;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity =activity;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TournamentBasicResultContactView tournamentContact = null;

		if(convertView == null) {
			tournamentContact = (TournamentBasicResultContactView)inflater.inflate(R.layout.tournament_place_bet_with_result, null);
		} else {
			tournamentContact = (TournamentBasicResultContactView)convertView;
		}
		TournamentBetGame game = games.get(position);

		// The flag is applied to every row, so a recycled row follows the current setting.
		tournamentContact.setShowLostRowAndLockDrawer(isSetAllRowsToLoseAndLockDrawers());

		tournamentContact.showRow(game, activity);


		return tournamentContact ;
	}


	public boolean isSetAllRowsToLoseAndLockDrawers() {
		return setAllRowsToLoseAndLockDrawers;
	}


	/**
	 * Does not refresh the list itself; rows already on screen keep their old state until they are
	 * drawn again, for example after notifyDataSetChanged.
	 */
	public void setSetAllRowsToLoseAndLockDrawers(
			boolean setAllRowsToLoseAndLockDrawers) {
		this.setAllRowsToLoseAndLockDrawers = setAllRowsToLoseAndLockDrawers;
	}






}
