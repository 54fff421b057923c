/*
 * Shows one row of the live results list. showLiveGameRow fills team names and scores from a
 * LiveGame, then picks one of two display modes. Live mode shows the live label, the icon and the
 * current game minute. Otherwise a formatted time is shown, or hidden for games on the yesterday
 * tab. isSameLeague hides the league title; otherwise the title shows the game's league name.
 */
package com.gallemex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.LiveGame;
import com.gallemex.enums.LiveGameTab;
import com.gallemex.utils.Utils;

public class LiveResult_contactView extends LinearLayout {

	private TextView league_title;
	private TextView group1;
	private TextView group2;
	private TextView points1;
	private TextView points2;
	private TextView time_of_game;
	private TextView live_tv;
	private ImageView live_icon;
	
	public LiveResult_contactView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
	}
	public LiveResult_contactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LiveResult_contactView(Context context) {
		super(context);
	}
	
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		league_title = (TextView) findViewById(R.id.league_title);
		group1 = (TextView) findViewById(R.id.group1);
		group2 = (TextView) findViewById(R.id.group2);
		points1 = (TextView) findViewById(R.id.points1);
		points2 = (TextView) findViewById(R.id.points2);
		time_of_game = (TextView) findViewById(R.id.time_of_game);
		live_tv = (TextView) findViewById(R.id.live_tv);
		live_icon = (ImageView) findViewById(R.id.live_icon_iv);
		

	}
	public void showLiveGameRow(LiveGame game, boolean islive,boolean isSameLeague)
	{
		group1.setText(game.getHomeTeam());
		group2.setText(game.getAwayTeam());
		// A score string of exactly "-1" means no score and blanks the field; e.g. home "2", away
		// "-1" shows "2" and an empty away score.
		if(game.getHomeScore().equals("-1"))
		{
			points1.setText("");
		}
		else
		{
			points1.setText(game.getHomeScore()+"");
		}
		if(game.getAwayScore().equals("-1"))
		{
			points2.setText("");
		}
		else
		{
			points2.setText(game.getAwayScore()+"");
		}
		// Live mode shows the game minute text as given; a null minute shows empty.
		if(islive)
		{
			live_tv.setVisibility(View.VISIBLE);
			live_icon.setVisibility(View.VISIBLE);
			time_of_game.setVisibility(View.VISIBLE);
			if(game.getGameMinute()!=null)
				time_of_game.setText(game.getGameMinute());
			else
				time_of_game.setText("");
			
			if(isSameLeague)
			{
				league_title.setVisibility(View.GONE);
			}
			else
			{
				league_title.setText(game.getLeagueName());
				league_title.setVisibility(View.VISIBLE);
			}
			
		}
		else
		{
			// The time is made INVISIBLE rather than GONE, so it keeps its space in the layout.
			if(game.getLive_game_tab_enum()==LiveGameTab.YESTERDAY)
				time_of_game.setVisibility(View.INVISIBLE);
			else
			{
				time_of_game.setVisibility(View.VISIBLE);
				// The null check is on getGameMinute, while the shown text is built from
				// getGameTimeToDisplay by Utils.buildTimeStringForLiveResults.
				if(game.getGameMinute()!=null)
					time_of_game.setText(Utils.buildTimeStringForLiveResults(game.getGameTimeToDisplay()));
				else
					time_of_game.setText("");
			}
			
			// Live markers are hidden here because the row may have been used for a live game
			// before.
			live_tv.setVisibility(View.INVISIBLE);
			live_icon.setVisibility(View.INVISIBLE);
			
			if(isSameLeague)
			{
				league_title.setVisibility(View.GONE);
			}
			else
			{
				league_title.setText(game.getLeagueName());
				league_title.setVisibility(View.VISIBLE);
			}
			
		}
	}

}
