package com.gallemex.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.util.Calendar;

import com.gallemex.R;
import com.gallemex.classes.Gamble;
import com.gallemex.enums.PossibleBets;
import com.gallemex.enums.WinOrLossEnum;
import com.gallemex.utils.Utils;

/**
 * This is an adapter specially designed to show gambles.
 */
public class GamblesAdapter extends BaseAdapter{
	private Context context;
	private Resources res;//get the resource of the app.
	private Gamble [] allGambels;
	boolean inSingleMode;
	private RelativeLayout drawerContent;
	private SlidingDrawer slidingDrawer;
	public interface onUserTouchingTheSlidingDrawer{
		public void slidingDrawerIsBeingTouched(int id);
	}

	private onUserTouchingTheSlidingDrawer slidingDrawerTouchListener;
	/**
	 * 
	 * @param context
	 * @param allGambels
	 * @param inSingleMode true if the system is in single mode.
	 */
	public GamblesAdapter(Context context, Gamble[] allGambels, boolean inSingleMode) {
		super();
		this.context = context;
		this.allGambels = allGambels;
		
		res = context.getResources();
		this.inSingleMode = inSingleMode;
		try{
			// If the context does not implement the interface, the cast fails and a listener
			// that ignores the drawer callbacks is used instead.
			slidingDrawerTouchListener = (onUserTouchingTheSlidingDrawer) context;
		}
		catch(ClassCastException e){
			// the context does not listen to the sliding drawer.
			slidingDrawerTouchListener = new onUserTouchingTheSlidingDrawer() {
				@Override
				public void slidingDrawerIsBeingTouched(int id) {
				}
			};
		}
	}

	@Override
	public int getCount() {
		// The array is read directly, so a null array fails here.
		return allGambels.length;
	}

	@Override
	public Object getItem(int position) {
		return allGambels[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row has id 0, and hasStableIds reports false to match.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	/**
	 * Populate actual game data.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View rootView;
		
		boolean gambleHasResult = false;

		// Any status other than DID_NOT_PLAYED_YET selects the layout with a result, which matches
		// getItemViewType.
		if(allGambels[position].getGambleStatus() != WinOrLossEnum.DID_NOT_PLAYED_YET){// check if the given gamble is a gamble that has a result.
			gambleHasResult = true;
		}
		//No gamble result inflate one way.
		LayoutInflater lif = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(!gambleHasResult){

			// A recycled view is reused only when its type matches, so it already has this
			// layout's ids.
			if (convertView == null) {
				rootView = lif.inflate(R.layout.betting_all_bets_lv_line, null);
			}
			else{
				rootView = convertView;
			}
			//set the date of the gamble
			TextView dateOfGambleTv = (TextView) rootView.findViewById(R.id.date_ll);
			dateOfGambleTv.setText(Utils.CalendarToDateShortVersion(allGambels[position].getGambleDate(), context) + " " + Utils.getTimeOfGameAmOrPm(allGambels[position].getGambleDate(), context));
	
		
			TextView homeTeamName = (TextView) rootView.findViewById(R.id.all_bets_home_team_betting_slip_tv_with_result);
			homeTeamName.setText(allGambels[position].getHomeTeamName());
			TextView awayTeamName = (TextView) rootView.findViewById(R.id.all_bets_away_team_betting_slip_tv_with_result);
			awayTeamName.setText(allGambels[position].getAwatTeamName());
			//setting the user choice field.
			TextView userPick = (TextView) rootView.findViewById(R.id.all_bets_user_choice_tv_with_result);
			TextView allBetsOdsValue = (TextView) rootView.findViewById(R.id.all_bets_odd_value_tv);
			switch(allGambels[position].getPlayerChoice()){
			case HOME_TEAM://user's choice was home team.
				userPick.setText(allGambels[position].getHomeTeamName());
				// Appending an empty string turns the ratio into text, so the number is not taken
				// as a resource id.
				allBetsOdsValue.setText(allGambels[position].getRatioHomeTeam()+"");	
				break;
			case TIE:
				userPick.setText(res.getString(R.string.x));
				allBetsOdsValue.setText(allGambels[position].getRatioTie()+"");
				break;
			case AWAY_TEAM:
				userPick.setText(allGambels[position].getAwatTeamName());
				allBetsOdsValue.setText(allGambels[position].getRatioAwayTeam()+"");
			default:
					break;
			}
			
			//set the hour and the day of the gamble.
			TextView hourTv = (TextView) rootView.findViewById(R.id.all_bets_total_bet_value_tv);
			// Only the 12-hour HOUR field is passed, so 3 PM and 3 AM give the same number.
			hourTv.setText(Utils.am_pm(allGambels[position].getGambleDate().get(Calendar.HOUR), context));
			TextView dayAndDate =(TextView) rootView.findViewById(R.id.total_bet_or_you_won_lost_tv);
			dayAndDate.setText(Utils.DayOfWeekAndDateFromCalendar(allGambels[position].getGambleDate(), context));
		}
		else{//user has a gamble that has a result inflate the view in the other way.
			if (convertView == null) {
				rootView = lif.inflate(R.layout.betting_all_bets_lv_line_with_result, null);
			}
			else{
				rootView = convertView;
			}
			final RelativeLayout handle = (RelativeLayout) rootView.findViewById(R.id.handle);
			//set the SlidingDrawer.
			slidingDrawer = (SlidingDrawer) rootView.findViewById(R.id.slidingDrawer_);
				// The listener reports drawer activity with these codes: 0 on a press while the
				// drawer is moving, 1 on release, and 400 when the drawer closes or a drag ends.
				slidingDrawer.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction()==MotionEvent.ACTION_DOWN)
						{
							//check if the drawer is being opend/closed.
							Log.i("ACTION_DOWN:drawer state", ((SlidingDrawer) v).isMoving()?"moving":"not moving");
							if(((SlidingDrawer) v).isMoving()){
								slidingDrawerTouchListener.slidingDrawerIsBeingTouched(0);//let the users know that
																							//they're touching the drawer.
							}
	
						}
						else if(event.getAction()==MotionEvent.ACTION_UP){
								slidingDrawerTouchListener.slidingDrawerIsBeingTouched(1);//the drawer is now released safe for scroll.
						}
						// Returning false leaves the event unconsumed, so the drawer still opens
						// and closes as usual.
						return false;
					}
				});
				slidingDrawer.setOnDrawerCloseListener(
						  new SlidingDrawer.OnDrawerCloseListener() {

						@Override
						public void onDrawerClosed() { 
				               slidingDrawerTouchListener.slidingDrawerIsBeingTouched(400);				 
							}			        	 
				   });
				
				slidingDrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
					
					@Override
					public void onScrollStarted() {
						
					}
					
                    @Override
                    public void onScrollEnded() {
                      	slidingDrawerTouchListener.slidingDrawerIsBeingTouched(400);
                    }
			   });
				 // Sent with code 401 every time a row with a result is bound, before the user has
				 // touched it.
				 slidingDrawerTouchListener.slidingDrawerIsBeingTouched(401);
			drawerContent = (RelativeLayout) rootView.findViewById(R.id.content);
			drawerContent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i("drawerContent", "being clicked!");
					
				}
			});
			
			TextView dateOfGambleTv = (TextView) rootView.findViewById(R.id.date_ll);
			dateOfGambleTv.setText(Utils.CalendarToDateShortVersion(allGambels[position].getGambleDate(), context) + " " + Utils.getTimeOfGameAmOrPm(allGambels[position].getGambleDate(), context));
	
		
			TextView homeTeamName = (TextView) rootView.findViewById(R.id.all_bets_home_team_betting_slip_tv_with_result);
			homeTeamName.setText(allGambels[position].getHomeTeamName());
			TextView awayTeamName = (TextView) rootView.findViewById(R.id.all_bets_away_team_betting_slip_tv_with_result);
			awayTeamName.setText(allGambels[position].getAwatTeamName());
			//setting the user choice field.
			TextView userPick = (TextView) rootView.findViewById(R.id.all_bets_user_choice_tv_with_result);
			TextView allBetsOdsValue = (TextView) rootView.findViewById(R.id.all_bets_odd_value_tv_with_result);
			switch(allGambels[position].getPlayerChoice()){
			case HOME_TEAM:
				userPick.setText(allGambels[position].getHomeTeamName());
				allBetsOdsValue.setText(allGambels[position].getRatioHomeTeam()+"");	
				break;
			case TIE:
				userPick.setText(res.getString(R.string.x));
				allBetsOdsValue.setText(allGambels[position].getRatioTie()+"");
				break;
			case AWAY_TEAM:
				userPick.setText(allGambels[position].getAwatTeamName());
				allBetsOdsValue.setText(allGambels[position].getRatioAwayTeam()+"");
			default:
					break;
			}
			
			//set the scores with results.
			TextView homeScore = (TextView) rootView.findViewById(R.id.all_bets_home_team_score_tv);
			homeScore.setText(allGambels[position].getHomeScore());
			
			TextView awayScore = (TextView) rootView.findViewById(R.id.all_bets_away_team_score_tv);
			awayScore.setText(allGambels[position].getAwayScore());
			TextView winningValueTv = (TextView) rootView.findViewById(R.id.winning_value_tv);
			// In single mode the amount is shown with a sign in front: 50 shows as "-50" for a
			// loss and "+50" for a win. Otherwise only the win or lose text is shown.
			int winOrLoseAmount = allGambels[position].getWinOrLostAmount();
			//check if the user has won or lost the game.
			switch(allGambels[position].getGambleStatus()){
			case USER_LOST://he has lost the game.
				if(inSingleMode){//the system is in single mode.
					handle.setBackgroundResource(R.drawable.you_lose_results_close);//set background
					winningValueTv.setText("-" + winOrLoseAmount);//set the amount he lost.
					winningValueTv.setTextColor(res.getColor(R.color.red));//set the color of the lost amount to red.
				}
				else{
					handle.setBackgroundResource(R.drawable.you_lose_results_close);
					winningValueTv.setText(res.getString(R.string.lose));
					winningValueTv.setTextColor(res.getColor(R.color.red));
				}
					  
				break;
			case USER_WON://user has won the game.
				if(inSingleMode){
					handle.setBackgroundResource(R.drawable.you_win_results_close);//set an image to tell the user has won.
					winningValueTv.setText("+" + winOrLoseAmount);//set the amount won.
					winningValueTv.setTextColor(res.getColor(R.color.green));
				}
				else{
					handle.setBackgroundResource(R.drawable.you_win_results_close);
					winningValueTv.setText(res.getString(R.string.win));
					winningValueTv.setTextColor(res.getColor(R.color.green));
				}
							
				break;
			default:

				//a gamble without a result is not shown here.

			}
		}

		return rootView;
	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of distinct values getItemViewType returns (0 and 1).
		return 2;//there is two types of lines.
	}

	@Override
	public boolean isEmpty() {
		// An empty array makes the list report no rows.
		return allGambels.length == 0;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * The value must agree with the layout that getView inflates for the same row: 0 for a row
	 * without a result, 1 for a row with one. The list only hands back a convertView of the same
	 * type, so a reused view always has the expected ids.
	 */
	@Override
	public int getItemViewType(int position) {
		//lines with a result use a different layout than lines without one.
		return allGambels[position].getGambleStatus() != WinOrLossEnum.DID_NOT_PLAYED_YET ? 1 : 0;
	}

}
