/*
 * Turns worldwide tournament records into list rows showing fee, name, start date, player count,
 * type and stage count. This adapter is the click listener for each row's container and join
 * button. getView writes a tag made of the position, a space and an action code onto both, and
 * onClick parses that tag to pass the position to the join or game-list callback. Both callbacks
 * come from the fragment passed to the constructor, which is meant to implement both interfaces.
 */
package com.gallemex.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.ParsedGetWorldWideTour;
import com.gallemex.utils.Utils;

import java.util.ArrayList;

public class WorldwideAdapter extends ArrayAdapter<ParsedGetWorldWideTour> implements View.OnClickListener
{
	private Context context;
	private ArrayList<ParsedGetWorldWideTour> tours;
	private onJoinButonPressed joinbuttonPressedListener;//interface
	private onGameListPressed gameListPressedListener;
	private static final int  JOIN= 2;
	private static final int  GAME_LIST= 1;

	public WorldwideAdapter(Context con, int resource,
			ArrayList<ParsedGetWorldWideTour> tours,Fragment fragment)
	{
		// The resource argument is not passed on; rows are always inflated from
		// tournament_worldwide_list_row.
		super(con, 0, tours);
		this.tours=tours;
		this.context = con;
		// If the fragment does not implement onGameListPressed, both listeners stay null; if it
		// implements only that one, the game-list listener is set and the join listener stays
		// null. The exception is logged rather than rethrown, so construction still succeeds.
		try{
			this.gameListPressedListener=(onGameListPressed) fragment;
			this.joinbuttonPressedListener = (onJoinButonPressed)fragment;
		}catch(ClassCastException e)
		{
			Log.e("CLASS CAST EXCEPTION", "ON WorldWideAdapter fragment must implement both onGameListPressed & onJoinButonPressed" );
			e.printStackTrace();
		}
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolderItem views = null;

		// A new row has its child views looked up once and kept in a ViewHolderItem stored as the
		// row's tag, so recycled rows skip findViewById.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.tournament_worldwide_list_row, null);

			views = new ViewHolderItem();

			/** Linking objects to Resources */

			views.buy_in_value_tv 					= (TextView) convertView.findViewById(R.id.jeckpot_value_tv);			
			views.tournament_date_tv				= (TextView) convertView.findViewById(R.id.tournament_date_tv);
			views.tournament_players_number_tv 		= (TextView) convertView.findViewById(R.id.tournament_players_number_tv);
			views.tournament_type_tv				= (TextView) convertView.findViewById(R.id.tournament_type_tv);
			views.tournament_stage_tv 				= (TextView) convertView.findViewById(R.id.tournament_stage_tv);
			views.join_ibtn							= (ImageButton) convertView.findViewById(R.id.tournamnet_bet_ibtn);
			views.tournamnet_name_tv				= (TextView) convertView.findViewById(R.id.tournament_name_tv);
			views.active_item_container				= (RelativeLayout) convertView.findViewById(R.id.www_item_container);
			// Listeners are attached only when the row is created; the tags set below change on
			// every bind, so a recycled row reports its current position.
			views.active_item_container.setOnClickListener(this);

			views.join_ibtn.setOnClickListener(this);
			convertView.setTag(views);
		}

		else
		{
			views = (ViewHolderItem) convertView.getTag();
		}

		/**
		 * Setting the data
		 */

		views.buy_in_value_tv.setText((tours.get(position).getM_EntrenceFee()+""));
		// For position 4 the container gets the tag "4 1" and the join button "4 2".
		views.active_item_container.setTag(position+" "+GAME_LIST);
		views.join_ibtn.setTag(position+" "+JOIN);
		views.tournament_players_number_tv.setText((tours.get(position).getM_numberOfPlayers()+" " + context.getResources().getString(R.string.players)));
		// Tournaments with a game score are labelled expert, all others basic.
		views.tournament_type_tv.setText(tours.get(position).isM_isTournamentWithGameScore() ? context.getResources().getString(R.string.expert) : context.getResources().getString(R.string.basic));
		views.tournament_stage_tv.setText(tours.get(position).getM_totalNumberOfStages()+" "+context.getResources().getString(R.string.stages));
		views.tournamnet_name_tv.setText(tours.get(position).getM_tournamentName());
		views.tournament_date_tv.setText(Utils.plainDateFromTimeString(tours.get(position).getM_startDate()));


		return convertView;

	}
	

	/**
	 * Holds the child views of one row so that each bind reuses them.
	 */
	static class ViewHolderItem {
		TextView buy_in_value_tv;
		TextView tournamnet_name_tv;
		TextView tournament_date_tv;
		TextView tournament_players_number_tv;
		TextView tournament_type_tv;
		TextView tournament_stage_tv;
		ImageButton join_ibtn;
		ImageButton game_list_ibtn;
		RelativeLayout active_item_container;

	}

	@Override
	public void onClick(View v) {

		// The tag is split on the space: with tag "4 2" the position is 4 and the operation is
		// JOIN, so joinPressedOn(4) is called. Codes other than 1 and 2 fall through the switch
		// and do nothing.
		String tag = (String) v.getTag();
		String[] splitedTag=tag.split(" ");
		int position= Integer.parseInt(splitedTag[0]);
		int operation=Integer.parseInt(splitedTag[1]);
		switch(operation)
		{
		case JOIN:
			joinbuttonPressedListener.joinPressedOn(position);
			break;
		case GAME_LIST:
			gameListPressedListener.gameListPressedOn(position);

			break;

		}
	}


	/**
	 * Implemented by the fragment to receive the list position whose join button was pressed.
	 */
	public interface onJoinButonPressed{
		public void joinPressedOn(int position);
	}
	/**
	 * Implemented by the fragment to receive the list position whose row container was pressed.
	 */
	public interface onGameListPressed{
		public void gameListPressedOn(int position);

	}
}
