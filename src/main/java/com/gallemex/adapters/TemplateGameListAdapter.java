/*
 * Lists every TemplateGame of every Stage as one flat sequence, with a stage heading above the
 * first game of each stage. The constructor walks the stages in order, tags each game with its
 * one-based stage number and appends it to allGames; getView then reads only allGames. Observers
 * are never stored and every row reports itself disabled, so the list shows data without
 * signalling changes or accepting item clicks.
 */
package com.gallemex.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.Stage;
import com.gallemex.classes.TemplateGame;
import com.gallemex.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class TemplateGameListAdapter implements ListAdapter{
	private ArrayList<TemplateGame>	allGames;
	private ArrayList<Stage> stages;
	private Context context;
	
	
	public TemplateGameListAdapter(Context con, ArrayList<Stage> stages){
		
		this.context= con;
		this.stages= stages;
		allGames  	=  new ArrayList<TemplateGame>();
		
		getAllGamesAndSetTheirStageNumber();
		
	}
	
	/**
	 * Appends without clearing, so a second call adds every game again; for stages holding 2 games
	 * and 1 game, one call gives three items stamped 1, 1 and 2.
	 */
	public void getAllGamesAndSetTheirStageNumber(){
		for(int i=0;i<stages.size();i++){
			Stage stage = stages.get(i);
			ArrayList<TemplateGame>  temp = stage.getGames();
			for(int j=0;j<temp.size();j++){
				TemplateGame game =  temp.get(j);
				// Stage numbers start at 1, not at the list index 0.
				game.setStageNumber(i+1);
				allGames.add(game);

			}
		}
	}
	
	
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		
		
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public int getCount() {
		return allGames.size();
	}

	@Override
	public Object getItem(int position) {
		return allGames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item shares id 0, which matches hasStableIds reporting false.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TemplateGame game = allGames.get(position);
		View rowView= convertView;
		if(rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.tournament_games_list_row_lv, null);
		} 

		TextView stage_tv = (TextView) rowView.findViewById(R.id.game_list_stage_tv);
		
		
		// A heading appears when this game's stage differs from the previous game's; with stages
		// 1, 1, 2 it is shown at positions 0 and 2 and hidden at 1. Both branches set visibility
		// because a recycled row may carry the other state.
		if(position != 0){

			if(allGames.get(position-1).getStage() ==  allGames.get(position).getStage()){
				stage_tv.setVisibility(View.GONE);
			}else{
				stage_tv.setVisibility(View.VISIBLE);
				stage_tv.setText(context.getResources().getString(R.string.stage) + " "+ allGames.get(position).getStage());
			}
		
		}else{
			
			stage_tv.setVisibility(View.VISIBLE);
			stage_tv.setText(context.getResources().getString(R.string.stage) + " "+ allGames.get(0).getStage());

		}
		TextView home_team_name_tv = (TextView) rowView.findViewById(R.id.game_list_home_team_tv);
		TextView away_team_name_tv = (TextView) rowView.findViewById(R.id.game_list_away_team_tv);
		ImageView bet_expert_team1_img	= (ImageView) rowView.findViewById(R.id.game_list_team1_img);
		ImageView bet_expert_team_2_img	= (ImageView) rowView.findViewById(R.id.game_list_team2_img);
		TextView date_tv = (TextView) rowView.findViewById(R.id.game_list_date_tv);

		// The game's date string is parsed into a Calendar and shown as the day, the date and a
		// time with AM or PM.
		Calendar c= Utils.calendarBuilder(allGames.get(position).getDateString());
	
		date_tv.setText(Utils.DayOfWeekAndDateFromCalendar(c, context) +" "+ Utils.getTimeOfGameAmOrPm(c, context));
		home_team_name_tv.setText(allGames.get(position).getHomeTeam());

		// When the home team id is null the image is not touched, so a recycled row keeps the
		// shirt it showed before.
		if(bet_expert_team1_img!=null && game.getHomeTeamID()!=null)

		{

			// Looks up a drawable named shirt_ followed by the team id; getIdentifier returns 0
			// when no such resource exists, and the lookup then falls back to shirt_00.
			int id = context.getResources().getIdentifier("shirt_" + game.getHomeTeamID(),

					"drawable", context.getPackageName());

			if (id == 0){

				id = context.getResources().getIdentifier("shirt_" + "00",

						"drawable", context.getPackageName());

			}

			bet_expert_team1_img.setImageResource(id);

		}

		away_team_name_tv.setText(allGames.get(position).getAwayTeam());

		// The away shirt uses the same lookup and fallback as the home shirt.
		if(bet_expert_team_2_img!=null && game.getAwayTeamID()!=null)

		{

			int id = context.getResources().getIdentifier("shirt_" + game.getAwayTeamID(),

					"drawable", context.getPackageName());

			if (id == 0){

				id = context.getResources().getIdentifier("shirt_" + "00",

						"drawable", context.getPackageName());

			}

			bet_expert_team_2_img.setImageResource(id);

		}
		
		

		return rowView;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return (allGames.size() ==0);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Together with isEnabled returning false for every position, this makes no row
		// selectable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	
	
	
}
