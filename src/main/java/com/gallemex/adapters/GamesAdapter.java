/*
 * Fills a list with one row per Game, each row holding a home cell, a tie cell and an away cell
 * with team names, shirt images and, in betting mode only, odds. getView paints each row from the
 * bet stored in its Game. onClick reads the tapped cell's tag, changes that Game's bet and
 * remembered cell, and repaints the cells in place. It then tells the listeners: the betting slip
 * gets +1 or -1, a fragment learns whether every game has a bet, and a per-game listener gets the
 * row position. The Game objects carry state between the two paths: the chosen bet, the last cell
 * view tapped, the last chosen game and the last choice index.
 */
package com.gallemex.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.activities.BetsActivty;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.classes.Game;
import com.gallemex.enums.PossibleBets;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

import java.util.Calendar;

/**
 * Implements ListAdapter directly and also serves as the click listener for every cell it binds,
 * so one instance handles all rows.
 */
public class GamesAdapter implements ListAdapter, View.OnClickListener{
	/**
	 * This same array backs getCount, getView and onClick, and getGames returns it, so changes to
	 * a Game show up both ways.
	 */
	private Game[] allGames;
	private Connector con;
	private Resources res;
	private Context context;
	private boolean bettingMode;
	/**
	 * Set only in betting mode; it receives +1 when a game with no bet gets one and -1 when a
	 * picked cell is tapped again.
	 */
	private UserplaceABet userBetListener;
	private BetsActivty betsActivty ;
	private TournamentMainActivity tournamentMainActivity;
	/**
	 * Parsed once here and reused for every row; the pick colour marks the chosen cell's texts and
	 * the grey one marks the others.
	 */
	private int buttonPickTextColor;
	private int buttonUnpickedTextColor;
	private onAllGamesPicked allGamesPickedListener;

	public GamesAdapter(Context context,Game[]games,boolean bettingMode)
	{
		this.context = context;
		allGames = games;
		this.bettingMode = bettingMode;
		res = context.getResources();
		
		// con is set only for these two activity types, and getView and onClick call con.isRtl(),
		// so the adapter needs one of them as its context.
		if(context instanceof BetsActivty)
		{
			betsActivty = (BetsActivty) context;
			con = Connector.getConnector(betsActivty);
		}
		else if(context instanceof TournamentMainActivity)
		{
			tournamentMainActivity = (TournamentMainActivity) context;
			con = Connector.getConnector(tournamentMainActivity);
		}
		
		// if the user place a bet he implment change betting slip 
		if(bettingMode)
		{
			// In betting mode the context must implement UserplaceABet, or this cast throws
			// ClassCastException.
			userBetListener = (UserplaceABet)context;
		}
		
		buttonPickTextColor = Color.parseColor(res.getString(R.color.betting_slip_color));
		buttonUnpickedTextColor = Color.parseColor(res.getString(R.color.team_grey_color));
	}
	
	@Override
	public int getCount() {
		// A null games array counts as an empty list.
		return allGames!=null?allGames.length:0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for a null array; an index out of range throws.
		return allGames!=null?allGames[arg0]:null;
	}

	@Override
	public long getItemId(int arg0) {
		// Every item has id 0, which matches hasStableIds returning false.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// There is a single row type, so any convertView handed back is a betting_bets_list_row
		// and can be rebound.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Calendar GameCalendar = allGames[position].getTimeOfGame();

		View toReuturn = convertView;
		// A recycled row keeps the state of its last position, so every text, colour and
		// background below is set again on each call.
		if (toReuturn == null)
			toReuturn = LayoutInflater.from(context).inflate(R.layout.betting_bets_list_row, null);

		TextView datetv = (TextView) toReuturn.findViewById(R.id.date_tv);
		datetv.setVisibility(View.VISIBLE);
		datetv.setText(Utils.CalendarToDateForGamesAdapter(GameCalendar, context));
			 
		 
		TextView timeTv = (TextView) toReuturn.findViewById(R.id.game_time_tv);
		timeTv.setText(Utils.getTimeOfGameAmOrPm(GameCalendar,context));
		
		RelativeLayout Game1_btn = (RelativeLayout) toReuturn.findViewById(R.id.game_1_btn);
		if(!bettingMode){
			
		  // Outside betting mode the home cell height becomes 70 times Utils.getDensity; if that
		  // returns 2, the height is 140.
		  Game1_btn.getLayoutParams().height =Utils.getDensity(context)*70;

		}
		// The tag is "position choice", for example "5 1" for the home cell of row 5; onClick
		// splits it on the space (1 home, 2 tie, 3 away).
		Game1_btn.setTag(position + " " + 1);
		TextView homeTeamName = (TextView) toReuturn.findViewById(R.id.home_team_name);
		homeTeamName.setText(allGames[position].getHomeTeam());

		ImageView bet_expert_team_1_img =(ImageView) toReuturn.findViewById(R.id.bet_expert_team1_img);
		if(bet_expert_team_1_img!=null && allGames[position].getHomeTeamId()!=null){
		 // Builds the drawable name from the team id, so id 12 looks up shirt_12; getIdentifier
		 // returns 0 when no such drawable exists, so shirt_00 is used in its place.
		 int resID = context.getResources().getIdentifier("shirt_" + allGames[position].getHomeTeamId(), "drawable", context.getPackageName());
		 if(resID==0)
			 resID = context.getResources().getIdentifier("shirt_00", "drawable", context.getPackageName());
		 bet_expert_team_1_img.setImageResource(resID);

		}
		
		TextView homeOdds = (TextView) toReuturn.findViewById(R.id.home_team_odds);
		// Odds show only in betting mode; they are cleared otherwise because a recycled row may
		// still hold another game's odds.
		if(bettingMode){
			homeOdds.setText(allGames[position].getOdds_HomeTeam() + "");
		}else{
			homeOdds.setText("");
		}
		Game1_btn.setOnClickListener(this);

		RelativeLayout Tie_btn = (RelativeLayout) toReuturn.findViewById(R.id.tie_btn);
		 Tie_btn.setTag(position + " " + 2);
		 TextView tieOddsTv = (TextView)toReuturn.findViewById(R.id.tie_odds_tv);
		 TextView tie_tv = (TextView)toReuturn.findViewById(R.id.tie_tv);

		if(bettingMode){
			tieOddsTv.setText(allGames[position].getOdds_tie() + "");
		}else{
			tieOddsTv.setText("");
		}
		Tie_btn.setOnClickListener(this);

		RelativeLayout Game2_btn = (RelativeLayout) toReuturn.findViewById(R.id.game_2_btn);
		Game2_btn.setTag(position + " " + 3);

		TextView awayTeamName = (TextView) toReuturn.findViewById(R.id.away_team_name_tv);
		TextView awayOdds = (TextView) toReuturn.findViewById(R.id.away_team_odds_tv);

		 awayTeamName.setText(allGames[position].getAwayTeam());
		 ImageView bet_expert_team_2_img =(ImageView) toReuturn.findViewById(R.id.bet_expert_team2_img);
			if(bet_expert_team_2_img!=null && allGames[position].getAwayTeamId()!=null){
				int resID = context.getResources().getIdentifier("shirt_" + allGames[position].getAwayTeamId(), "drawable", context.getPackageName());
			if(resID==0)
				resID = context.getResources().getIdentifier("shirt_00", "drawable", context.getPackageName());
			bet_expert_team_2_img.setImageResource(resID);
			}

		allGames[position].getOdds_AwayTeam();
		if(bettingMode){
			awayOdds.setText(allGames[position].getOdds_AwayTeam() + "");	
		}else{
			awayOdds.setText("");
		}

		Game2_btn.setOnClickListener(this);
		// setting the game selected by the user in bets activity selected
		// position till color and select by PossibleBets enum system
		
		//changing the colors of the button which been selected
		switch (allGames[position].getChoosenTeam().getChoise()) {
		case HOME_TEAM:
			if(con.isRtl()){
				Game2_btn.setBackgroundResource(R.drawable.cell_left_normal);
			    Tie_btn.setBackgroundResource(R.drawable.cellmiddle_normal);
				Game1_btn.setBackgroundResource(R.drawable.cell_right_pressed);
			}else{
			  Game1_btn.setBackgroundResource(R.drawable.cell_left_pressed);
				Tie_btn.setBackgroundResource(R.drawable.cellmiddle_normal);
				Game2_btn.setBackgroundResource(R.drawable.cell_right_normal);
			}
			// The Game now holds this row's view, so onClick can restyle it directly without
			// rebinding the list.
			allGames[position].setLastChooiceOfUser(Game1_btn);
			homeTeamName.setTextColor(buttonPickTextColor);
			homeOdds.setTextColor(buttonPickTextColor);
			tie_tv.setTextColor(buttonUnpickedTextColor);
			tieOddsTv.setTextColor(buttonUnpickedTextColor);
			awayTeamName.setTextColor(buttonUnpickedTextColor);
			awayOdds.setTextColor(buttonUnpickedTextColor);


			break;
		case TIE:
			if(con.isRtl()){
				Game2_btn.setBackgroundResource(R.drawable.cell_left_normal);
				 Tie_btn.setBackgroundResource(R.drawable.cellmiddle_pressed);
					Game1_btn.setBackgroundResource(R.drawable.cell_right_normal);
			}else{
             Game1_btn.setBackgroundResource(R.drawable.cell_left_normal);
			 Tie_btn.setBackgroundResource(R.drawable.cellmiddle_pressed);
			Game2_btn.setBackgroundResource(R.drawable.cell_right_normal);
			}
			allGames[position].setLastChooiceOfUser(Tie_btn);
			homeTeamName.setTextColor(buttonUnpickedTextColor);
			homeOdds.setTextColor(buttonUnpickedTextColor);
			tie_tv.setTextColor(buttonPickTextColor);
			tieOddsTv.setTextColor(buttonPickTextColor);
			awayTeamName.setTextColor(buttonUnpickedTextColor);
			awayOdds.setTextColor(buttonUnpickedTextColor);

			break;
		case AWAY_TEAM:
			if(con.isRtl()){
				Game2_btn.setBackgroundResource(R.drawable.cell_left_pressed);
				 Tie_btn.setBackgroundResource(R.drawable.cellmiddle_normal);
					Game1_btn.setBackgroundResource(R.drawable.cell_right_normal);
			
			}else{
			 Game1_btn.setBackgroundResource(R.drawable.cell_left_normal);
			Tie_btn.setBackgroundResource(R.drawable.cellmiddle_normal);
			Game2_btn.setBackgroundResource(R.drawable.cell_right_pressed);
			}
			allGames[position].setLastChooiceOfUser(Game2_btn);

			homeTeamName.setTextColor(buttonUnpickedTextColor);
			homeOdds.setTextColor(buttonUnpickedTextColor);
			tie_tv.setTextColor(buttonUnpickedTextColor);
			tieOddsTv.setTextColor(buttonUnpickedTextColor);
			awayTeamName.setTextColor(buttonPickTextColor);
			awayOdds.setTextColor(buttonPickTextColor);
			break;
		// With no bet, every cell is drawn normal and grey, and the game's remembered cell is left
		// as it was.
		default:
			if(con.isRtl()){
				Game2_btn.setBackgroundResource(R.drawable.cell_left_normal);
				 Tie_btn.setBackgroundResource(R.drawable.cellmiddle_normal);
					Game1_btn.setBackgroundResource(R.drawable.cell_right_normal);
			}else{
			 Game1_btn.setBackgroundResource(R.drawable.cell_left_normal);
			Tie_btn.setBackgroundResource(R.drawable.cellmiddle_normal);
			Game2_btn.setBackgroundResource(R.drawable.cell_right_normal);
			}

			

			homeTeamName.setTextColor(buttonUnpickedTextColor);
			homeOdds.setTextColor(buttonUnpickedTextColor);
			tie_tv.setTextColor(buttonUnpickedTextColor);
			tieOddsTv.setTextColor(buttonUnpickedTextColor);
			awayTeamName.setTextColor(buttonUnpickedTextColor);
			awayOdds.setTextColor(buttonUnpickedTextColor);

			break;
		}
		
		return toReuturn;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// A null array or an array of zero length both count as empty.
		return allGames == null || allGames.length == 0 ? true : false;
	}

	/**
	 * Observers are never stored, so the adapter never notifies the list of data changes; onClick
	 * restyles the views itself instead.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {
	}

	//this is the on click of the game
	@Override
	public void onClick(View v) {
		
		//if the bettings are locked
		if(!disableBetting){
		// Runs only while disableBetting is false. A tag part that is not all digits leaves the
		// position at 0 or the choice at 4, and 4 matches no cell.
		String tag = (String) v.getTag();
		int POSITION = 0;
		if (TextUtils.isDigitsOnly(tag.split(" ")[0])) {
			POSITION = Integer.parseInt(tag.split(" ")[0]);
		}

		int choise = 4;
		if (TextUtils.isDigitsOnly(tag.split(" ")[1])) {
			choise = Integer.parseInt(tag.split(" ")[1]);
		}

		RelativeLayout btn = (RelativeLayout) v;
		// The Game is found through the tag's position, not through the view, so a recycled row
		// still acts on the game it was last bound to.
		Game game = allGames[POSITION];

		// Read before the switch below changes the bet, so it holds the choice as it stood before
		// this tap.
		PossibleBets currentChoice = PossibleBets.NONE;

		// if there is already been pick a choose in that game
		if(game.getLastGameChosen()!=null)
			currentChoice = game.getLastGameChosen().getChoosenTeam().getChoise();

		// assing the chooise to the game
		
		switch (choise) {
		// Order matters in each case: the first call records whether the game had no bet, setBet
		// stores the new pick, and the last call compares the tapped cell with the remembered one
		// to send -1 or +1 to the betting slip.
		case 1:
			initializeUserBetOnEmptyGameBoolean(game);
			game.getChoosenTeam().setBet(PossibleBets.HOME_TEAM);
			setChoosenTeamToNoneIfTheUserPressACheckedButton(game, btn);
			break;
		case 2:
			initializeUserBetOnEmptyGameBoolean(game);
			game.getChoosenTeam().setBet(PossibleBets.TIE);
			setChoosenTeamToNoneIfTheUserPressACheckedButton(game, btn);
			break;
		case 3:
			initializeUserBetOnEmptyGameBoolean(game);
			game.getChoosenTeam().setBet(PossibleBets.AWAY_TEAM);
			setChoosenTeamToNoneIfTheUserPressACheckedButton(game, btn);
			break;
	
		default:
			break;
		}
		
		// With a remembered cell, that cell is first reset to normal and grey based on the stored
		// index. The side cells keep their texts at children 1 and 2, the tie cell at children 0
		// and 1.
		TextView tv1 = null,tv2 = null;
		if (game.getLastChooiceOfUser() != null) {
			// canceling the last choose on that game
			 
			switch(game.getLastChoiceIndex())
			{
			case 1:
			game.getLastChooiceOfUser().setBackgroundResource(R.drawable.cell_left_normal);

				tv1=(TextView) game.getLastChooiceOfUser().getChildAt(1); tv1.setTextColor(buttonUnpickedTextColor);
				tv2=(TextView) game.getLastChooiceOfUser().getChildAt(2); tv2.setTextColor(buttonUnpickedTextColor);

			break;
			case 2:
			game.getLastChooiceOfUser().setBackgroundResource(R.drawable.cellmiddle_normal);

				tv1=(TextView) game.getLastChooiceOfUser().getChildAt(0); tv1.setTextColor(buttonUnpickedTextColor);
				tv2=(TextView) game.getLastChooiceOfUser().getChildAt(1); tv2.setTextColor(buttonUnpickedTextColor);


			break;
			case 3:
			game.getLastChooiceOfUser().setBackgroundResource(R.drawable.cell_right_normal);
				tv1=(TextView) game.getLastChooiceOfUser().getChildAt(1); tv1.setTextColor(buttonUnpickedTextColor);
				tv2=(TextView) game.getLastChooiceOfUser().getChildAt(2); tv2.setTextColor(buttonUnpickedTextColor);

			break;
			case 4:
			game.getLastChooiceOfUser().setBackgroundResource(R.drawable.cell_left_normal);
			game.getLastChooiceOfUser().setBackgroundResource(R.drawable.cellmiddle_normal);
				tv1=(TextView) game.getLastChooiceOfUser().getChildAt(1); tv1.setTextColor(buttonUnpickedTextColor);
				tv2=(TextView) game.getLastChooiceOfUser().getChildAt(2); tv2.setTextColor(buttonUnpickedTextColor);

			break;

			default:break;
			}
			
			// A tap on a different cell paints it as picked and stores it with its index. Example:
			// home picked (index 1), then away tapped: home is reset through case 1, away is
			// painted, and the index becomes 3.
			if (!game.getLastChooiceOfUser().equals( btn)) {
				// giving the current button the correct corlers
				switch (game.getChoosenTeam().getChoise()) {
				case HOME_TEAM:
					btn.setBackgroundResource(con.isRtl() ? R.drawable.cell_right_pressed : R.drawable.cell_left_pressed);
					tv1= (TextView) btn.getChildAt(1); tv1.setTextColor(buttonPickTextColor);
					tv2= (TextView) btn.getChildAt(2); tv2.setTextColor(buttonPickTextColor);

					break;
				case TIE:
					btn.setBackgroundResource(R.drawable.cellmiddle_pressed);
					tv1= (TextView) btn.getChildAt(0); tv1.setTextColor(buttonPickTextColor);
					tv2= (TextView) btn.getChildAt(1); tv2.setTextColor(buttonPickTextColor);

					break;
				case AWAY_TEAM:
					btn.setBackgroundResource(con.isRtl() ? R.drawable.cell_left_pressed : R.drawable.cell_right_pressed);
					tv1= (TextView) btn.getChildAt(1); tv1.setTextColor(buttonPickTextColor);
					tv2= (TextView) btn.getChildAt(2); tv2.setTextColor(buttonPickTextColor);

					break;
				case NONE:
					btn.setBackgroundResource(R.drawable.cell_left_pressed);
					tv1= (TextView) btn.getChildAt(1); tv1.setTextColor(buttonPickTextColor);
					tv2= (TextView) btn.getChildAt(2); tv2.setTextColor(buttonPickTextColor);

					break;

				default:
					break;
				}
				game.setLastChooiceOfUser(btn);
				game.setLastGameChosen(game);
				game.setLastGameChoice(currentChoice);
				game.setLastChoiceIndex(choise);

			} else {
				// the user press the button that he picked
				game.setLastChooiceOfUser(null);
				game.setLastGameChosen(null);
				game.getChoosenTeam().setBet(PossibleBets.NONE);
				game.setLastChoiceIndex(4);

			}
		}

		else {
			// first time the user pick a side
			switch (choise) {
			case 1:
				btn.setBackgroundResource(con.isRtl() ? R.drawable.cell_right_pressed : R.drawable.cell_left_pressed);
				tv1= (TextView) btn.getChildAt(1); tv1.setTextColor(buttonPickTextColor);
				tv2= (TextView) btn.getChildAt(2); tv2.setTextColor(buttonPickTextColor);

				break;
			case 2:
				btn.setBackgroundResource(R.drawable.cellmiddle_pressed);
				tv1= (TextView) btn.getChildAt(0); tv1.setTextColor(buttonPickTextColor);
				tv2= (TextView) btn.getChildAt(1); tv2.setTextColor(buttonPickTextColor);
				 
				break;
			case 3:
				btn.setBackgroundResource(con.isRtl() ? R.drawable.cell_left_pressed : R.drawable.cell_right_pressed);
				tv1= (TextView) btn.getChildAt(1); tv1.setTextColor(buttonPickTextColor);
				tv2= (TextView) btn.getChildAt(2); tv2.setTextColor(buttonPickTextColor);

				break;

			default:
				break;
			}
			game.setLastChooiceOfUser(btn);
			game.setLastGameChosen(game);
			game.setLastGameChoice(currentChoice);
			game.setLastChoiceIndex(choise);

		}
		
		
		// After every tap the fragment is told whether every game now has a bet, so it can react
		// both to completion and to a pick being undone.
		if(allGamesPickedListener!=null)
		 {
			if(checkIfAllGamesAreChecked()){
				allGamesPickedListener.allGamesPickedOnTournamentBetBasic(true);
			}else{
			  allGamesPickedListener.allGamesPickedOnTournamentBetBasic(false);
			}
		 
		 }
		 

		

		// Reports the tapped row's position, or 0 if the tag's first part was not all digits.
		if(BetOnGameListener!=null){
			BetOnGameListener.userBetOnGame(POSITION);
		}
	}}

	@Override
	public boolean areAllItemsEnabled() {
		// Rows are not selectable as list items; input comes only through the cell click listeners
		// set in getView.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	// interface listener method used on each user bet on game.
		public interface onUserBetOnGame {
			/**
			 * Called with the row position after each handled tap.
			 */
			public void userBetOnGame(int pos);
		}
		
		private onUserBetOnGame BetOnGameListener;
		
		/**
		 * True when year, month and day of month all match, whatever the time of day.
		 */
		public boolean isBothCalendarsTheSameDay(Calendar today,Calendar tomorrow)
		{
			
			return
					tomorrow.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
			         tomorrow.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
			         tomorrow.get(Calendar.DAY_OF_MONTH)== today.get(Calendar.DAY_OF_MONTH);
		 }
		/**
		 * Compares day numbers inside the same year and month only, so 31 January followed by 1
		 * February returns false.
		 */
		public boolean isTheSecondADayAfterFirst(Calendar today,Calendar tomorrow)
		{
			
			return
					tomorrow.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
			         tomorrow.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
			         tomorrow.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) + 1;
		 }

		/**
		 * this method is been used on case that the user select sa game and the unselected it and he expect the data in the betting slip to change
		 * that is why this method used. please don alter  this method*/
		public void setChoosenTeamToNoneIfTheUserPressACheckedButton(Game game,RelativeLayout btn)
		{
			// The betting slip changes by the number of games that have a bet. Tapping the
			// remembered cell sets the bet to NONE and sends -1. With no remembered cell, a bet on
			// a game that had none sends +1. Moving from one cell to another in a game that
			// already had a bet sends nothing.
			if(game.getLastChooiceOfUser() != null){
				if(game.getLastChooiceOfUser().equals(btn )){
					game.getChoosenTeam().setBet(PossibleBets.NONE);
					
					// betting sli[
					if(userBetListener!=null)
						userBetListener.change_betting_slip(-1);

				}else if((userBetOnEmptyGame)&& (game.getChoosenTeam().getChoise() == PossibleBets.NONE)){
					if(userBetListener!=null)
						
						userBetListener.change_betting_slip(1);

				}
			}else{
				if(userBetOnEmptyGame){
					
					if(userBetListener!=null)
						userBetListener.change_betting_slip(1);

				}
			}
			
		}
		
		 
		
		/**
		 * Replaces any earlier listener; passing null turns the per-game callback off.
		 */
		public void setOnBetListener(	onUserBetOnGame BetListener){
			BetOnGameListener = BetListener;
		}
		
		/**
		 * Set by initializeUserBetOnEmptyGameBoolean on each tap and read right after by
		 * setChoosenTeamToNoneIfTheUserPressACheckedButton, so it only holds for the current
		 * click.
		 */
		private boolean userBetOnEmptyGame;
		public void initializeUserBetOnEmptyGameBoolean(Game game)
		{
			// Must run before setBet, because it has to see the bet as it was before the tap.
			if(game.getChoosenTeam().getChoise() == PossibleBets.NONE)
			{
				userBetOnEmptyGame = true;
			}else{
				userBetOnEmptyGame =false;
			}
		}

		
		public boolean checkIfAllGamesAreChecked()
		{
			// Expects a non-null array; an empty array returns true, since no game lacks a bet.
			for(int i =0;i<allGames.length;i++)
			{
				if(allGames[i].getChoosenTeam().getChoise() == PossibleBets.NONE)
					return false;
			}
			return true;
		}
		public interface onAllGamesPicked {
			
			 /*Using from GamesAdapter to checking if all games had been picked by the user
			 * On games which been picked listener function*/
			public void allGamesPickedOnTournamentBetBasic(boolean flag);
		}
		
		
		/***
		 * Using from GamesAdapter to checking if all games had been picked by the user
		 * On games which been picked listener function
		 * 
		 * @param fragment
		 * 			the fragment which implements onAllGamesPicked interface
		 */
		public void registerForAllGamesPickedListener(Fragment fragment)
		{
			try{
				// If the fragment does not implement onAllGamesPicked, the error is logged and the
				// earlier listener, if any, stays in place.
				allGamesPickedListener = (onAllGamesPicked)fragment;
			}catch(ClassCastException ex){
				Log.e("ClassCastException", fragment.toString() + " must implement GamesAdapter.onAllGamesPicked");
			}
		}
		
		/*Interface function for the invoker of user want to replace a game */
		public interface UserplaceABet
		{
			   /**
			    * Receives +1 when a game with no bet gets one and -1 when a pick is undone.
			    */
			   public void change_betting_slip(int num);
		}
		/**
		 * Returns the adapter's own array, so callers see the bets set by taps.
		 */
		public Game[] getGames(){
			return allGames;
		}
		
		private boolean disableBetting;
		/**
		 * While true, onClick returns at once, so taps change neither bets nor colours; it starts
		 * as false.
		 */
		public void setDisableBetting(boolean disableBetting){
			this.disableBetting = disableBetting;
		}
		
}
