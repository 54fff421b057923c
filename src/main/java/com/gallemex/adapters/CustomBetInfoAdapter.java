package com.gallemex.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.Game;
import com.gallemex.utils.Utils;

import java.util.ArrayList;

/**
 * Adapter for the rows of the betting slip: each chosen game with the user's pick and its odd,
 * and a button that takes the game off the slip.
 */
public class CustomBetInfoAdapter extends ArrayAdapter<Game> {

	private Context context;
	private Resources res;

	/** the games on the slip */
	private ArrayList<Game> games;

	/** a layout inflater*/
	private LayoutInflater inflater;

	/**
	 * This is null when the context does not implement the interface.
	 */
	private onGameRemovedFromSlip removeListener;

	/**
	 * Implemented by the activity hosting the slip, which takes the game off its games list and
	 * hands the id to BettingMySlipFragment.onGameDelete.
	 */
	public interface onGameRemovedFromSlip {
		public void gameIsRemovedFromSlip(String gameId);
	}

	public CustomBetInfoAdapter(Context context, ArrayList<Game> games) {
		super(context, 0, games);
		this.context = context;
		this.games = games;
		this.res = context.getResources();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			removeListener = (onGameRemovedFromSlip) context;
		} catch (ClassCastException e) {
			// the context does not listen to removals; the remove button then does nothing.
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rootView = convertView;
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.betting_slip_list_row, null);
		}
		final Game game = games.get(position);

		TextView dateTv = (TextView) rootView.findViewById(R.id.slip_date_tv);
		// Both parts come from the game's own time, shown as a short date followed by the time.
		dateTv.setText(Utils.CalendarToDateShortVersion(game.getTimeOfGame(), context) + " "
				+ Utils.getTimeOfGameAmOrPm(game.getTimeOfGame(), context));
		((TextView) rootView.findViewById(R.id.slip_home_team_tv)).setText(game.getHomeTeam());
		((TextView) rootView.findViewById(R.id.slip_away_team_tv)).setText(game.getAwayTeam());

		TextView userPick = (TextView) rootView.findViewById(R.id.slip_user_choice_tv);
		TextView oddValue = (TextView) rootView.findViewById(R.id.slip_odd_value_tv);
		switch (game.getChoosenTeam().getChoise()) {
		case HOME_TEAM:
			userPick.setText(game.getHomeTeam());
			// The odd is shown in the number's default text form.
			oddValue.setText(game.getOdds_HomeTeam() + "");
			break;
		case TIE:
			userPick.setText(res.getString(R.string.x));
			oddValue.setText(game.getOdds_tie() + "");
			break;
		case AWAY_TEAM:
			userPick.setText(game.getAwayTeam());
			oddValue.setText(game.getOdds_AwayTeam() + "");
			break;
		// Any other pick blanks both fields, so a recycled row does not keep the previous game's
		// text.
		default:
			userPick.setText("");
			oddValue.setText("");
			break;
		}

		// A new listener is set on every bind, because the row may be recycled and the removed id
		// must be the game it shows now.
		rootView.findViewById(R.id.slip_remove_game_ibtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (removeListener != null)
							removeListener.gameIsRemovedFromSlip(game.getGameId());
					}
				});
		return rootView;
	}

}
