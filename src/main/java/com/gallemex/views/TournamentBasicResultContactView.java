/*
 * Renders one tournament bet row: both team names with shirt icons, the kickoff date and time, the
 * player's pick highlighted among the home, tie and away buttons, and a status box with live or
 * final scores. onFinishInflate binds the child views and the Connector, so showRow can only run
 * after inflation. showRow stores the game, colors the pick through colorPlayerChoices, and for
 * any status other than "1" hands the status box to setHandleToLoseMode. The colorPlayerChoices
 * and setHandleToLoseMode methods read the stored game field rather than a parameter.
 * Connector.isRtl mirrors which side the shirt icons and the corner backgrounds go on.
 */
package com.gallemex.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.classes.TournamentBetGame;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

import java.util.Calendar;

public class TournamentBasicResultContactView extends RelativeLayout{

	public interface onDrawerIsTouchedOnBetBasicContactView{
		public void drawerIsTouchedOnBetBasicContactView(int position);
	}

	/**
	 * One shared placeholder, so the game field is non-null before the first showRow; every
	 * instance starts out pointing at this same object.
	 */
	private static final TournamentBetGame EMPTY = new TournamentBetGame();
	private TournamentMainActivity tourMainActivity;
	private TextView home_live_score;
	private TextView away_live_score;
	private TextView live_minutes;
	private TournamentBetGame game = EMPTY;
	private ImageView live_img;
	private TextView live_score_dash;
	private RelativeLayout statusBox;
	private Context context;
	private Connector con;
	private Resources res;
	private TextView winning_value_tv;
	private TextView tournament_basic_result_date_tv;
	private Button tournament_basic_team1;
	private Button tournament_basic_team2;
	private Button tournament_basic_tie;
	/**
	 * Only its getter and setter touch this flag; none of the rendering methods read it.
	 */
	private boolean showLostRowAndLockDrawer;
	private TextView tournament_home_team_score_tv;
	private TextView tournamnet_away_team_score_tv;


	public TournamentBasicResultContactView(Context context) {
		super(context);
		this.context=context;
		// The cast requires the context to be a TournamentMainActivity, or it throws
		// ClassCastException; only this constructor sets tourMainActivity.
		tourMainActivity=(TournamentMainActivity) getContext();
	}

	public TournamentBasicResultContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public TournamentBasicResultContactView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		res=context.getResources();
		// The Connector's isRtl answer decides the layout mirroring in showRow and in every
		// setSelectionTo method.
		con=Connector.getConnector(tourMainActivity);
		tournament_basic_team1=(Button) findViewById(R.id.tournament_basic_team1);
		tournament_basic_team2=(Button) findViewById(R.id.tournament_basic_team2);
		tournament_basic_tie=(Button) findViewById(R.id.tournament_basic_tie);
		tournament_basic_result_date_tv=(TextView) findViewById(R.id.tournament_basic_result_date_tv);
		statusBox = (RelativeLayout) findViewById(R.id.statusBox);
		live_img = (ImageView) findViewById(R.id.live_img);
		winning_value_tv = (TextView) findViewById(R.id.user_game_points);
		live_minutes = (TextView) findViewById(R.id.live_minutes);
		home_live_score = (TextView) findViewById(R.id.home_live_score);
		away_live_score = (TextView) findViewById(R.id.away_live_score);
		live_score_dash = (TextView) findViewById(R.id.live_score_dash);
	}

	/**
	 * Dereferences views bound in onFinishInflate, so it must run after inflation; a null game
	 * leaves the stored field unchanged.
	 */
	public void showRow(final TournamentBetGame game,final Activity activity) {
		if(game !=null){
			this.game=game;
		}

		tournament_basic_team1.setText(game.getM_homeTeam());
		if(tournament_basic_team1!=null && game.getM_homeTeamId()!=null){
			// The shirt is looked up by name, for example team id 12 gives "shirt_12";
			// getIdentifier returns 0 when no such drawable exists, so the row falls back to
			// "shirt_00".
			int resID = getResources().getIdentifier("shirt_"+ game.getM_homeTeamId(), "drawable", context.getPackageName());
			if(resID==0){
				resID = getResources().getIdentifier("shirt_00", "drawable", context.getPackageName());
			}
			
			Drawable img1 = getContext().getResources().getDrawable(resID);
			// In RTL the home shirt sits after the text (right side) and in LTR before it; the
			// away shirt is placed the opposite way so both icons face outward.
			if(con.isRtl()){
				tournament_basic_team1.setCompoundDrawablesWithIntrinsicBounds(null, null,img1, null);
			}else{
				tournament_basic_team1.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
			}
		}

		tournament_basic_team2.setText(game.getM_awayTeam());
		if(tournament_basic_team2!=null && game.getM_awayTeamId()!=null){
			int resID = getResources().getIdentifier("shirt_"+ game.getM_awayTeamId(), "drawable", context.getPackageName());
			if(resID==0){
				resID = getResources().getIdentifier("shirt_00", "drawable", context.getPackageName());
			}
			Drawable img2 = getContext().getResources().getDrawable(resID);
			if(con.isRtl()){
				tournament_basic_team2.setCompoundDrawablesWithIntrinsicBounds(img2, null, null,null);
			}else{
				tournament_basic_team2.setCompoundDrawablesWithIntrinsicBounds(null, null, img2, null);
			}
		}

		// The gamble date string is parsed into a Calendar, then formatted as a day part and an
		// AM/PM time part joined by a space.
		Calendar cal=Utils.calendarBuilder(game.getM_gambleDate());
		String dayStr=Utils.CalendarToDateForGamesAdapter(cal,context);
		String timeStr=Utils.getTimeOfGameAmOrPm(cal,context);
		tournament_basic_result_date_tv.setText(dayStr+" "+timeStr);

		game.getM_points();

		// Hidden first so a recycled row does not keep the previous game's status box; for status
		// "1" it reappears only when the game is live.
		statusBox.setVisibility(View.GONE);
		// The pick is colored before the status branch, so every status shows the player's choice.
		colorPlayerChoices();
		if (game.getM_gambleStatus().equals("1")) {
			statusBox.setVisibility(View.GONE);
			if(game.isLiveGame()){
				statusBox.setVisibility(View.VISIBLE);
				live_img.setVisibility(View.VISIBLE);
				live_minutes.setVisibility(View.VISIBLE);
				// The minute gets an apostrophe appended, for example 67 is shown as 67'.
				live_minutes.setText(game.getGameMinute()+ "'");
				winning_value_tv.setVisibility(View.GONE);
				home_live_score.setText(String.valueOf(game.getLiveResultHomeScore()));
				away_live_score.setText(String.valueOf(game.getLiveResultAwayScore()));
				// Live scores turn red only when the game's font color is "red"; any other value
				// uses the winning value color.
				if (game.getLiveResultFontColor()!="" && game.getLiveResultFontColor().equals("red")) {
					home_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));
					away_live_score.setTextColor(Color.parseColor(res.getString(R.color.red))); 
				}else{
					home_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
					away_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
				}
			}
		}
		else if (game.getM_gambleStatus().equals("2")) {
			// Status "2" and every other status both go to setHandleToLoseMode, which tells "2"
			// and "3" apart itself.
			setHandleToLoseMode();
		}else {
			setHandleToLoseMode();
		}
	}
	
	/**
	 * team1 is the home button: in RTL it sits on the right and takes the right-corner background,
	 * team2 the left. The chosen button gets the pressed background and #8B6100 text; the others
	 * get normal backgrounds and #c5c7cb text.
	 */
	public void setSelectionToHomeTeam(){
		if(con.isRtl()){
			tournament_basic_team1.setBackgroundResource(R.drawable.cell_right_pressed);
			tournament_basic_tie.setBackgroundResource(R.drawable.cell_middle_tournament_normal);
			tournament_basic_team2.setBackgroundResource(R.drawable.cell_left_normal);	
			tournament_basic_team1.setTextColor(Color.parseColor("#8B6100"));
			tournament_basic_team2.setTextColor(Color.parseColor("#c5c7cb"));
			tournament_basic_tie.setTextColor(Color.parseColor("#c5c7cb"));	

		}else{
			tournament_basic_team1.setBackgroundResource(R.drawable.cell_left_pressed);
			tournament_basic_tie.setBackgroundResource(R.drawable.cell_middle_tournament_normal);
			tournament_basic_team2.setBackgroundResource(R.drawable.cell_right_normal);	
			tournament_basic_team1.setTextColor(Color.parseColor("#8B6100"));
			tournament_basic_team2.setTextColor(Color.parseColor("#c5c7cb"));
			tournament_basic_tie.setTextColor(Color.parseColor("#c5c7cb"));	
		}
	}
	
	/**
	 * Mirror of the home case: team2 gets the pressed background and #8B6100 text, team1 and the
	 * tie revert to normal.
	 */
	public void setSelectionToAwayTeam(){
		if(con.isRtl()){
			tournament_basic_team1.setBackgroundResource(R.drawable.cell_right_normal);
			tournament_basic_tie.setBackgroundResource(R.drawable.cell_middle_tournament_normal);
			tournament_basic_team2.setBackgroundResource(R.drawable.cell_left_pressed);
			tournament_basic_team1.setTextColor(Color.parseColor("#c5c7cb"));
			tournament_basic_team2.setTextColor(Color.parseColor("#8B6100"));
			tournament_basic_tie.setTextColor(Color.parseColor("#c5c7cb"));	

		}else{
			tournament_basic_team1.setBackgroundResource(R.drawable.cell_left_normal);
			tournament_basic_tie.setBackgroundResource(R.drawable.cell_middle_tournament_normal);
			tournament_basic_team2.setBackgroundResource(R.drawable.cell_right_pressed);
			tournament_basic_team1.setTextColor(Color.parseColor("#c5c7cb"));
			tournament_basic_team2.setTextColor(Color.parseColor("#8B6100"));
			tournament_basic_tie.setTextColor(Color.parseColor("#c5c7cb"));
		}
	}
	
	/**
	 * The middle tie button is pressed; only the outer buttons swap corner backgrounds between RTL
	 * and LTR.
	 */
	public void setSelectionToTie(){
		if(con.isRtl()){
			tournament_basic_team1.setBackgroundResource(R.drawable.cell_right_normal);
			tournament_basic_tie.setBackgroundResource(R.drawable.cell_middle_tournament_pressed);
			tournament_basic_team2.setBackgroundResource(R.drawable.cell_left_normal);	
			tournament_basic_team1.setTextColor(Color.parseColor("#c5c7cb"));
			tournament_basic_team2.setTextColor(Color.parseColor("#c5c7cb"));	
			tournament_basic_tie.setTextColor(Color.parseColor("#8B6100"));

		}else{
			tournament_basic_team1.setBackgroundResource(R.drawable.cell_left_normal);
			tournament_basic_tie.setBackgroundResource(R.drawable.cell_middle_tournament_pressed);
			tournament_basic_team2.setBackgroundResource(R.drawable.cell_right_normal);	
			tournament_basic_team1.setTextColor(Color.parseColor("#c5c7cb"));
			tournament_basic_team2.setTextColor(Color.parseColor("#c5c7cb"));	
			tournament_basic_tie.setTextColor(Color.parseColor("#8B6100"));
		}
	}
	
	/**
	 * All three buttons get the not-available backgrounds and the same #c5c7cb text, so none looks
	 * picked.
	 */
	public void setSelectionToNone(){
		if(con.isRtl()){
			tournament_basic_team2.setBackgroundResource(R.drawable.cell_left_tournament_notavailable);
			tournament_basic_tie.setBackgroundResource(R.drawable.cell_middle_tournament_notavailable);
			tournament_basic_team1.setBackgroundResource(R.drawable.cell_right_tournament_notavailable);
			tournament_basic_team2.setTextColor(Color.parseColor("#c5c7cb"));
			tournament_basic_team1.setTextColor(Color.parseColor("#c5c7cb"));	
			tournament_basic_tie.setTextColor(Color.parseColor("#c5c7cb"));

		}else{
			tournament_basic_team1.setBackgroundResource(R.drawable.cell_left_tournament_notavailable);
			tournament_basic_tie.setBackgroundResource(R.drawable.cell_middle_tournament_notavailable);
			tournament_basic_team2.setBackgroundResource(R.drawable.cell_right_tournament_notavailable);
			tournament_basic_team1.setTextColor(Color.parseColor("#c5c7cb"));
			tournament_basic_team2.setTextColor(Color.parseColor("#c5c7cb"));	
			tournament_basic_tie.setTextColor(Color.parseColor("#c5c7cb"));
		}
	}
	
	/**
	 * Choice "1" is home, "2" is away and "3" is a tie; any other value marks all choices as
	 * unavailable, so a recycled row never keeps the pick of a different game.
	 */
	public void colorPlayerChoices(){
		// Reads the stored game, so it reflects the last non-null game given to showRow; the
		// choice must not be null.
		String choice = game.getM_playerChoice();
		if(choice.equals("1")){
			setSelectionToHomeTeam();
		}
		else if(choice.equals("2")){
			setSelectionToAwayTeam();

		}
		else if(choice.equals("3")){
			setSelectionToTie();
		}
		else{
			setSelectionToNone();
		}
	}

	public boolean isShowLostRowAndLockDrawer() {
		return showLostRowAndLockDrawer;
	}

	public void setShowLostRowAndLockDrawer(boolean showLostRowAndLockDrawer) {
		this.showLostRowAndLockDrawer = showLostRowAndLockDrawer;
	}

	/**
	 * Starts from defaults (text "0P", final scores, status box shown) and then overrides them. A
	 * live game shows the minute and live scores as in showRow. Status "2" paints both scores and
	 * the dash red. Status "3" shows the points, for example 5 becomes "5p", in the winning value
	 * color. Any other status keeps "0P" and whatever colors the score views already had.
	 */
	public void setHandleToLoseMode() {
		winning_value_tv.setText("0P");
		winning_value_tv.setVisibility(View.VISIBLE);
		live_img.setVisibility(View.GONE);
		live_minutes.setVisibility(View.GONE);
		statusBox.setVisibility(View.VISIBLE);		
		// The final scores are set before the live check, so a live game replaces them with the
		// live result.
		home_live_score.setText(game.getM_homeScore());
		away_live_score.setText(game.getM_awayScore());
		if(game.isLiveGame()){
			live_img.setVisibility(View.VISIBLE);
			live_minutes.setVisibility(View.VISIBLE);
			live_minutes.setText(game.getGameMinute()+ "'");
			winning_value_tv.setVisibility(View.GONE);
			home_live_score.setText(String.valueOf(game.getLiveResultHomeScore()));
			away_live_score.setText(String.valueOf(game.getLiveResultAwayScore()));
			if (game.getLiveResultFontColor()!="" && game.getLiveResultFontColor().equals("red")) {
				home_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));
				away_live_score.setTextColor(Color.parseColor(res.getString(R.color.red))); 
			}else{
				home_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
				away_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color))); 
			}
		}else if (game !=null && game.getM_gambleStatus().equals("2")){
			home_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));
			away_live_score.setTextColor(Color.parseColor(res.getString(R.color.red))); 
			live_score_dash.setTextColor(Color.parseColor(res.getString(R.color.red)));
		} else if(game.getM_gambleStatus().equals("3")){
			winning_value_tv.setText(game.getM_points()+"p");
			home_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
			away_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
			live_score_dash.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
		}
	}
	
}
