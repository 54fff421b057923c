package com.gallemex.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.TournamentBetGame;
import com.gallemex.classes.TournamentStageData;
import com.gallemex.views.ExpertBetContactView;

import java.util.ArrayList;

/**
 * Adapter for the expert (score) rows of a tournament stage, or of a friend's gamble when built
 * from a list of games; a friend's rows are shown only, never betted on.
 */
public class ExpertBetAdapter extends ArrayAdapter<TournamentBetGame> {

	/** the stage shown; null when the rows are a friend's gamble */
	private TournamentStageData stageData;

	/** the games of the rows */
	private ArrayList<TournamentBetGame> games;

	/** a layout inflater*/
	private LayoutInflater inflater;

	/** the tournament fragment that listens to the score boxes */
	private Fragment fragment;

	/** true when every row shows as lost with its drawer locked */
	private boolean setRowsToLoseAndLockDrawers;

	/** true when no row can be betted on */
	private boolean disableAllRows;

	/**
	 * The rows are the stage's own game list, and stageData must not be null.
	 */
	public ExpertBetAdapter(Context context, int textViewResourceId,
			TournamentStageData stageData, Fragment fragment) {
		super(context, 0, stageData.getGames());
		this.stageData = stageData;
		this.games = stageData.getGames();
		this.fragment = fragment;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * stageData stays null here, which makes getView draw friend rows.
	 */
	public ExpertBetAdapter(Context context, int textViewResourceId,
			ArrayList<TournamentBetGame> games, Fragment fragment) {
		super(context, 0, games);
		this.games = games;
		this.fragment = fragment;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpertBetContactView view = null;
		if (convertView == null) {
			view = (ExpertBetContactView) this.inflater.inflate(
					R.layout.tournament_expert_bet_list_row, null);
		} else {
			view = (ExpertBetContactView) convertView;
		}
		// Friend rows are drawn without the fragment and ignore both flags below.
		if (stageData == null) {
			view.showRowForFriendGamble(games, position);
			return view;
		}
		view.showRow(stageData, position, fragment);
		// Applied after showRow, which would otherwise draw the row's own state over them.
		if (setRowsToLoseAndLockDrawers) {
			view.disableRows();
			view.setHandleToZero();
			view.lockDrawer();
		}
		// Unlike the flag above, this leaves the handle and the drawer as showRow set them.
		if (disableAllRows) {
			view.disableRows();
		}
		return view;
	}

	/**
	 * Both flags are read in getView, so they reach only rows drawn after the change, for example
	 * after notifyDataSetChanged.
	 */
	public void setSetRowsToLoseAndLockDrawers(boolean setRowsToLoseAndLockDrawers) {
		this.setRowsToLoseAndLockDrawers = setRowsToLoseAndLockDrawers;
	}

	public void setDisableAllRows(boolean disableAllRows) {
		this.disableAllRows = disableAllRows;
	}

	public TournamentStageData getStageData() {
		return stageData;
	}

}
