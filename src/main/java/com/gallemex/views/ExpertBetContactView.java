/*
 * Renders one game row of a betting list: team names and shirt images, kickoff date and time, the
 * player's predicted score in two tappable boxes, the real or live score, and a sliding drawer
 * whose handle shows the points won or zero. onFinishInflate binds the child views, and it must
 * run before showRow or showRowForFriendGamble. Each of those two methods picks a game by position
 * and hides the live-only views, so a reused row starts clean. It then branches on the stage's
 * gamble flag and on the game's status strings. The integer score fields that initializeScores
 * fills feed colorBoxesAccordingToResult, which highlights the boxes and also writes the matching
 * PossibleBets value back onto the game. A tap on a box reaches the listener only while
 * disableBetting is false.
 */
package com.gallemex.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.TournamentBetGame;
import com.gallemex.classes.TournamentStageData;
import com.gallemex.enums.PossibleBets;
import com.gallemex.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A RelativeLayout subclass whose children come from an inflated layout. Every public method that
 * touches a child view needs onFinishInflate to have run first, or the view fields are still null.
 */
public class ExpertBetContactView extends RelativeLayout {

	/**
	 * A static default shared by every instance, so info is never null before the first showRow
	 * call.
	 */
	public static final TournamentStageData EMPTY = new TournamentStageData();

	private SlidingDrawer	slidingDrawer;
	private Context			context;
	private RelativeLayout	handle, expert_row_container, liveResult_container, team1_score_box_rl, score_team2_container;

	private TextView		expert_game_time_tv, expert_date_tv, expert_winning_value_tv, all_bets_home_team_score_tv, all_bets_away_team_score_tv;
	private TextView		home_live_score, away_live_score, live_score_dash, score_team_1_tv, score_team2_tv, bet_expert_team1, bet_expert_team_2, live_minutes;
	private ImageView		bet_expert_team1_img, bet_expert_team_2_img, live_img;

	private String			homeTeamName, awayTeamName;
	/**
	 * Checked by the box click listeners when the tap happens, not when the listener is
	 * registered. Setting it later, for example in disableRows, also blocks listeners that are
	 * already attached.
	 */
	private boolean			disableBetting;
	private Resources		res;

	private RelativeLayout	statusBox;

	/**
	 * The player* fields hold the parsed prediction and the team* fields hold the parsed real
	 * score. They live on the instance and are only overwritten when a parse branch runs, so a
	 * reused row keeps the numbers from an earlier game for any field that initializeScores skips.
	 */
	private int				playerHomeTeamScore, playerAwayTeamScore, team1Score, team2Score;

	private onBoxIsPressedOnExpertBetRow	boxPressedListener;
	private onDrawerTouchedOnExpertBetRow	drawerListener;
	private onAllExpertGamesAreBettedOn		allGamesBettedListener;
	private Fragment						fragment;
	private TournamentBetGame				game;
	/**
	 * Starts as EMPTY and is replaced by the stage passed to showRow. checkIfUserBetOnAllGames
	 * reads its game list.
	 */
	private TournamentStageData				info	= EMPTY;

	// listener for drawer touch
	public interface onDrawerTouchedOnExpertBetRow {
		void drawerIsBeingTouchedOnExpertBetContactView(int position);
	}

	// listener for check all expert games ware betted
	public interface onAllExpertGamesAreBettedOn {
		void allGamesAreBettedOnExpertMode(boolean isallaBetted);
	}

	// listener for box pressed
	public interface onBoxIsPressedOnExpertBetRow {
		void boxIspressedOnExpertBetRow(int position);
	}

	/**
	 * constructor
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ExpertBetContactView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The context is kept for resource lookups and for the package name used to find shirt
		// drawables by name.
		this.context = context;
	}

	/**
	 * constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public ExpertBetContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public ExpertBetContactView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * bind the child views after inflation
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Cached here because the color lookups in showRow and showRowForFriendGamble use res, so
		// those methods depend on inflation having finished.
		res = context.getResources();

		bet_expert_team1 = (TextView) findViewById(R.id.bet_expert_team1);
		bet_expert_team_2 = (TextView) findViewById(R.id.bet_expert_team_2);

		bet_expert_team1_img = (ImageView) findViewById(R.id.bet_expert_team1_img);
		bet_expert_team_2_img = (ImageView) findViewById(R.id.bet_expert_team2_img);

		team1_score_box_rl = (RelativeLayout) findViewById(R.id.team1_score_box_rl);
		score_team_1_tv = (TextView) findViewById(R.id.score_team_1_tv);

		score_team2_container = (RelativeLayout) findViewById(R.id.score_team2_container);

		score_team2_tv = (TextView) findViewById(R.id.score_team2_tv);

		expert_date_tv = (TextView) findViewById(R.id.expert_date_tv);
		expert_game_time_tv = (TextView) findViewById(R.id.expert_game_time_tv);

		all_bets_home_team_score_tv = (TextView) findViewById(R.id.all_bets_home_team_score_tv);
		all_bets_away_team_score_tv = (TextView) findViewById(R.id.all_bets_away_team_score_tv);

		liveResult_container = (RelativeLayout) findViewById(R.id.liveResult_container);

		expert_row_container = (RelativeLayout) findViewById(R.id.expert_row_container);

		handle = (RelativeLayout) findViewById(R.id.handle);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);

		statusBox = (RelativeLayout) findViewById(R.id.statusBox);

		live_img = (ImageView) findViewById(R.id.live_img);

		// This view shows the points text on the drawer handle, for example "15p" or "0p". It is
		// hidden while a game is live.
		expert_winning_value_tv = (TextView) findViewById(R.id.user_game_points);

		live_minutes = (TextView) findViewById(R.id.live_minutes);
		home_live_score = (TextView) findViewById(R.id.home_live_score);
		away_live_score = (TextView) findViewById(R.id.away_live_score);
		live_score_dash = (TextView) findViewById(R.id.live_score_dash);
	}

	/**
	 * show row for every event in sample
	 * 
	 * @param tourStageData
	 *            the info of tournament
	 * @param POSITION
	 *            the position of the row
	 * @param fragment
	 *            tournament fragment
	 */
	public void showRow(final TournamentStageData tourStageData, final int POSITION, Fragment fragment) {

		try {

			// If the hosting activity does not implement the drawer interface, the cast fails and
			// the error is only logged. drawerListener then keeps whatever value it had, which is
			// null on the first call.
			drawerListener = (onDrawerTouchedOnExpertBetRow) fragment.getActivity();

		}
		catch (ClassCastException e) {
			Log.e("ClassCastException", fragment.getActivity().toString() + " must implement ExpertBetContactView.onDrawerTouchedOnExpertBetRow", e);
		}

		drawerListener();

		// consume all touches on the row container
		expert_row_container.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true marks every touch on the row container as consumed.
				return true;
			}
		});

		// Both listeners are taken from the first fragment passed in and never replaced
		// afterwards. This cast is not guarded, so a fragment that lacks the interface throws
		// ClassCastException here.
		if (boxPressedListener == null) {
			boxPressedListener = (onBoxIsPressedOnExpertBetRow) fragment;
		}

		if (allGamesBettedListener == null) {
			allGamesBettedListener = (onAllExpertGamesAreBettedOn) fragment;
		}

		// assign the tournament fragment to a general parameter
		this.fragment = fragment;

		// info begins as EMPTY, so the first call takes tourStageData. Later calls replace it with
		// the newest stage.
		if (info != null) {
			info = tourStageData;
		}

		// game stays in a field because colorBoxesAccordingToResult, cleanBoxes and
		// initializeScores all read it. The checks below allow it to be null.
		game = info.getGames().get(POSITION);
		// a recycled row may have shown a live game
		live_img.setVisibility(View.GONE);
		live_minutes.setVisibility(View.GONE);
		expert_winning_value_tv.setVisibility(View.VISIBLE);

		// show teams name + show teams img
		if (game != null && game.getM_homeTeam() != null) {

			homeTeamName = game.getM_homeTeam();
			bet_expert_team1.setText(homeTeamName);

			if (bet_expert_team1_img != null && game.getM_homeTeamId() != null) {
				// The drawable is looked up by name. A team id of "12" looks for a drawable named
				// "shirt_12". getIdentifier returns 0 when no such drawable exists, and the next
				// lines then fall back to "shirt_00".
				int resID = getResources().getIdentifier("shirt_" + game.getM_homeTeamId(), "drawable", context.getPackageName());
				if (resID == 0) {
					resID = getResources().getIdentifier("shirt_00", "drawable", context.getPackageName());
				}

				bet_expert_team1_img.setImageResource(resID);

			}

		}
		else {
			homeTeamName = "";
			bet_expert_team1.setText("");
		}

		if (game != null && game.getM_awayTeam() != null) {
			awayTeamName = game.getM_awayTeam();
			bet_expert_team_2.setText(awayTeamName);
			if (bet_expert_team_2_img != null && game.getM_awayTeamId() != null) {
				int resID = getResources().getIdentifier("shirt_" + game.getM_awayTeamId(), "drawable", context.getPackageName());
				if (resID == 0) {
					resID = getResources().getIdentifier("shirt_00", "drawable", context.getPackageName());
				}

				bet_expert_team_2_img.setImageResource(resID);
			}

		}
		else {
			awayTeamName = "";
			bet_expert_team_2.setText("");
		}

		// show the date and time of gamble
		if (game != null && game.getM_gambleDate() != null) {
			// The gamble date is turned into a Calendar once, and both the date label and the time
			// label are formatted from it by the Utils helpers.
			Calendar cal = Utils.calendarBuilder(game.getM_gambleDate());
			expert_date_tv.setText(Utils.CalendarToDateForGamesAdapter(cal, context));
			expert_game_time_tv.setText(Utils.getTimeOfGameAmOrPm(cal, context));
		}
		else {
			expert_game_time_tv.setText("");
			expert_date_tv.setText("");
		}

		// if gamble is on stage betting is disabled
		if (tourStageData.isM_isGambleOnStage()) {
			disableBetting = true; // if disableBetting equal true you cant bet

			// game status other than "1": show the real score
			if (game != null && !game.getM_gambleStatus().equals("1")) {
				// This must run before colorBoxesAccordingToResult near the end of this block,
				// which colors the boxes from the integer fields it fills, not from the text.
				initializeScores();
				statusBox.setVisibility(View.VISIBLE);
				home_live_score.setText(game.getM_homeScore());
				away_live_score.setText(game.getM_awayScore());
				if (game.isLiveGame()) {
					live_img.setVisibility(View.VISIBLE);
					live_minutes.setVisibility(View.VISIBLE);
					// The minute gets an apostrophe appended, so 67 is shown as "67'". The live
					// score then replaces the final score set just above.
					live_minutes.setText(game.getGameMinute() + ("'"));
					expert_winning_value_tv.setVisibility(View.GONE);
					home_live_score.setText(game.getLiveResultHomeScore() + "");
					away_live_score.setText(game.getLiveResultAwayScore() + "");
					// A live font color of "red" paints both live scores red. Any other value uses
					// winning_value_color.
					if (game.getLiveResultFontColor() != "" && game.getLiveResultFontColor().equals("red")) {
						home_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));
						away_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));

					}
					else {
						home_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
						away_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));

					}

				}
				else if (game != null && game.getM_gambleStatus().equals("2")) { // lose
																					// in
																					// gamble
					setHandleToZero();
					home_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));
					away_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));
					live_score_dash.setTextColor(Color.parseColor(res.getString(R.color.red)));

				}
				else if (game.getM_gambleStatus().equals("3")) { // win in
																	// tournament
					expert_winning_value_tv.setText(game.getM_points() + "p");
					handle.setBackgroundResource(R.drawable.you_win_results_close_tournament);
					home_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
					away_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
					live_score_dash.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));

				}

				score_team_1_tv.setText(game.getM_playerHomeTeamScore());
				score_team2_tv.setText(game.getM_playerAwayTeamScore());
				colorBoxesAccordingToResult(playerHomeTeamScore, playerAwayTeamScore);

			}
			else {
				// With status "1" the result box is hidden unless the game is live. The live case
				// turns it back on.
				statusBox.setVisibility(View.GONE);
				if (game.isLiveGame()) {
					statusBox.setVisibility(View.VISIBLE);
					live_img.setVisibility(View.VISIBLE);
					live_minutes.setVisibility(View.VISIBLE);
					live_minutes.setText(game.getGameMinute() + ("'"));
					expert_winning_value_tv.setVisibility(View.GONE);
					home_live_score.setText(game.getLiveResultHomeScore() + "");
					away_live_score.setText(game.getLiveResultAwayScore() + "");

					if (game.getLiveResultFontColor() != "" && game.getLiveResultFontColor().equals("red")) {
						home_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));
						away_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));

					}
					else {
						home_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
						away_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));

					}
				}
				// The player score fields are refreshed from the prediction before coloring; a game
				// without a prediction gets cleared boxes.
				String home = game.getM_playerHomeTeamScore();
				String away = game.getM_playerAwayTeamScore();
				// A prediction is parsed only when both sides are non-empty digit strings. For
				// example, "2" and "1" highlight the home box and record HOME_TEAM. "2" with an
				// empty away side goes to cleanBoxes, which records NONE.
				if (!TextUtils.isEmpty(home) && TextUtils.isDigitsOnly(home)
						&& !TextUtils.isEmpty(away) && TextUtils.isDigitsOnly(away)) {
					playerHomeTeamScore = Integer.parseInt(home);
					playerAwayTeamScore = Integer.parseInt(away);
					colorBoxesAccordingToResult(playerHomeTeamScore, playerAwayTeamScore);
				}
				else {
					cleanBoxes();
				}
				// set prediction score
				score_team_1_tv.setText(game.getM_playerHomeTeamScore());
				score_team2_tv.setText(game.getM_playerAwayTeamScore());

			}

		}
		else {

			// Outside the stage mode, a game with a result is locked. disableBoxes clears the box
			// text and greys the boxes first, and the prediction text is written back afterwards,
			// so it is still shown on the not-available background.
			if (game != null && !game.getM_gambleStatus().equals("1")) {
				// set the real score
				disableBoxes();
				disableBetting = true;
				statusBox.setVisibility(View.VISIBLE);
				home_live_score.setText(game.getM_homeScore());
				away_live_score.setText(game.getM_awayScore());
				// set the predict score
				score_team_1_tv.setText(game.getM_playerHomeTeamScore());
				score_team2_tv.setText(game.getM_playerAwayTeamScore());
				if (game.isLiveGame()) {
					live_img.setVisibility(View.VISIBLE);
					live_minutes.setVisibility(View.VISIBLE);
					live_minutes.setText(game.getGameMinute() + ("'"));
					expert_winning_value_tv.setVisibility(View.GONE);
					home_live_score.setText(game.getLiveResultHomeScore() + "");
					away_live_score.setText(game.getLiveResultAwayScore() + "");

					if (game.getLiveResultFontColor() != "" && "red".equals(game.getLiveResultFontColor())) {
						home_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));
						away_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));

					}
					else {
						home_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
						away_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));

					}
				}
				else if (game != null && game.getM_gambleStatus().equals("2")) {
					setHandleToZero();
					home_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));
					away_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));
					live_score_dash.setTextColor(Color.parseColor(res.getString(R.color.red)));

				}
				else if (game.getM_gambleStatus().equals("3")) {

					expert_winning_value_tv.setText(game.getM_points() + "p");
					handle.setBackgroundResource(R.drawable.you_win_results_close_tournament);
					home_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
					away_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
					live_score_dash.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));

				}

			}
			else {
				// Status "1" outside the stage mode is the case where betting is open. The result
				// box appears only for a live game.
				if (game.isLiveGame()) {
					statusBox.setVisibility(View.VISIBLE);
					live_img.setVisibility(View.VISIBLE);
					live_minutes.setVisibility(View.VISIBLE);
					live_minutes.setText(game.getGameMinute() + ("'"));
					expert_winning_value_tv.setVisibility(View.GONE);
					home_live_score.setText(game.getLiveResultHomeScore() + "");
					away_live_score.setText(game.getLiveResultAwayScore() + "");

					if (game.getLiveResultFontColor() != "" && "red".equals(game.getLiveResultFontColor())) {
						home_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));
						away_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));

					}
					else {
						home_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
						away_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));

					}
				}
				else {
					statusBox.setVisibility(View.GONE);
				}
				// The prediction is parsed only if the user picked a result. A side that is empty
				// or not all digits counts as 0, so "3" against "" gives 3 to 0 and HOME_TEAM.
				// Without a pick, the boxes are emptied and reset to NONE.
				if (game.isM_user_picked_result_for_this_game()) {

					score_team_1_tv.setText(game.getM_playerHomeTeamScore());
					score_team2_tv.setText(game.getM_playerAwayTeamScore());

					if (TextUtils.isDigitsOnly(game.getM_playerHomeTeamScore()) && !game.getM_playerHomeTeamScore().isEmpty()) {
						team1Score = Integer.parseInt(game.getM_playerHomeTeamScore());
					}
					else {
						team1Score = 0;
					}

					if (!TextUtils.isEmpty(game.getM_playerAwayTeamScore()) && TextUtils.isDigitsOnly(game.getM_playerAwayTeamScore())) {
						team2Score = Integer.parseInt(game.getM_playerAwayTeamScore());
					}
					else {
						team2Score = 0;
					}
					colorBoxesAccordingToResult(team1Score, team2Score);

				}
				else {
					score_team_1_tv.setText("");
					score_team2_tv.setText("");
					cleanBoxes();

				}
			}

			// Both boxes get a new listener on every call, which replaces the previous one. The
			// listener captures this call's POSITION and reports that position to the fragment
			// only while betting is enabled.
			team1_score_box_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!disableBetting) {
						boxPressedListener.boxIspressedOnExpertBetRow(POSITION);
					}
				}
			});

			score_team2_container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!disableBetting) {
						boxPressedListener.boxIspressedOnExpertBetRow(POSITION);
					}
				}
			});
		}

	}

	/**
	 * show single row in bet friend mode
	 * 
	 * @param games
	 *            the games of the gamble
	 * @param POSITION
	 *            the position of the row
	 */

	public void showRowForFriendGamble(ArrayList<TournamentBetGame> games, final int POSITION) {

		// The friend-gamble mode reads from the list it is given and not from info, and it never
		// registers box listeners. The live views are reset for the same reuse reason as in
		// showRow.
		game = games.get(POSITION);
		// a recycled row may have shown a live game
		live_img.setVisibility(View.GONE);
		live_minutes.setVisibility(View.GONE);
		expert_winning_value_tv.setVisibility(View.VISIBLE);

		// show teams name + show teams img
		if (game != null && game.getM_homeTeam() != null) {

			homeTeamName = game.getM_homeTeam();
			bet_expert_team1.setText(homeTeamName);

			if (bet_expert_team1_img != null && game.getM_homeTeamId() != null) {
				int resID = getResources().getIdentifier("shirt_" + game.getM_homeTeamId(), "drawable", context.getPackageName());
				if (resID == 0) {
					resID = getResources().getIdentifier("shirt_00", "drawable", context.getPackageName());
				}

				bet_expert_team1_img.setImageResource(resID);

			}

		}
		else {

			homeTeamName = "";
			bet_expert_team1.setText("");
		}

		if (game != null && game.getM_awayTeam() != null) {
			awayTeamName = game.getM_awayTeam();
			bet_expert_team_2.setText(awayTeamName);
			if (bet_expert_team_2_img != null && game.getM_awayTeamId() != null) {
				int resID = getResources().getIdentifier("shirt_" + game.getM_awayTeamId(), "drawable", context.getPackageName());
				if (resID == 0) {
					resID = getResources().getIdentifier("shirt_00", "drawable", context.getPackageName());
				}

				bet_expert_team_2_img.setImageResource(resID);
			}

		}
		else {
			awayTeamName = "";
			bet_expert_team_2.setText("");
		}

		// show the date and time of gamble
		if (game != null && game.getM_gambleDate() != null) {
			Calendar cal = Utils.calendarBuilder(game.getM_gambleDate());
			expert_date_tv.setText(Utils.CalendarToDateForGamesAdapter(cal, context));
			expert_game_time_tv.setText(Utils.getTimeOfGameAmOrPm(cal, context));
		}
		else {
			expert_game_time_tv.setText("");
			expert_date_tv.setText("");
		}

		// Betting is always off in this mode, whatever the game's status.
		disableBetting = true; // if disableBetting equal true you cant bet

		// if user win\lost in gamble
		if (game != null && (game.getM_tournamentGambleStatusTypel().equals("lost") || game.getM_tournamentGambleStatusTypel().equals("win gamble"))) {
			initializeScores();
			statusBox.setVisibility(View.VISIBLE);

			// The drawer is closed before the handle is updated, so the handle's points and
			// background are what shows.
			slidingDrawer.close();

			// The type decides the handle first. "lost" gives zero points and the losing
			// background, and "win gamble" gives the game's points and the winning background.
			if (game != null && game.getM_tournamentGambleStatusTypel().equals("lost")) { // lose
																							// in
																							// gamble
				setHandleToZero();
			}
			else {
				expert_winning_value_tv.setText(game.getM_points() + "p");
				handle.setBackgroundResource(R.drawable.you_win_results_close_tournament);
			}

			// The real score shown here comes from team1Score and team2Score, which
			// initializeScores filled just above, rather than from the game's score strings.
			home_live_score.setText(team1Score + "");
			away_live_score.setText(team2Score + "");

			score_team_1_tv.setText(game.getM_playerHomeTeamScore());
			score_team2_tv.setText(game.getM_playerAwayTeamScore());
			colorBoxesAccordingToResult(playerHomeTeamScore, playerAwayTeamScore);
			// This gamble status check runs after the type check, so its handle and points win
			// whenever they differ. For example, type "win gamble" with status "2" ends with the
			// "0p" losing handle.
			if (game != null && game.getM_gambleStatus().equals("2")) { // lose
																		// in
																		// gamble
				setHandleToZero();
				home_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));
				away_live_score.setTextColor(Color.parseColor(res.getString(R.color.red)));
				live_score_dash.setTextColor(Color.parseColor(res.getString(R.color.red)));

			}
			else if (game.getM_gambleStatus().equals("3")) { // win in
																// tournament
				expert_winning_value_tv.setText(game.getM_points() + "p");
				handle.setBackgroundResource(R.drawable.you_win_results_close_tournament);
				home_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
				away_live_score.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));
				live_score_dash.setTextColor(Color.parseColor(res.getString(R.color.winning_value_color)));

			}

		}
		else {

			// An unfinished gamble still colors the boxes from the parsed prediction, even though
			// betting is disabled.
			initializeScores();
			colorBoxesAccordingToResult(playerHomeTeamScore, playerAwayTeamScore);
			score_team_1_tv.setText(game.getM_playerHomeTeamScore());
			score_team2_tv.setText(game.getM_playerAwayTeamScore());

		}

	}

	/**
	 * decide color of boxes according to results
	 * 
	 * @param team1Score
	 * @param team2Score
	 */
	public void colorBoxesAccordingToResult(int team1Score, int team2Score) {
		// The three comparisons together cover every pair of ints, so one background and one
		// PossibleBets value are always set. For 2 to 2 both boxes are highlighted and the value
		// is TIE. For 3 to 1 only the home box is highlighted and the value is HOME_TEAM. For 0 to
		// 2 only the away box is highlighted and the value is AWAY_TEAM. game must be set before
		// this is called.
		if (team1Score == team2Score) {
			team1_score_box_rl.setBackgroundResource(R.drawable.expert_textbox_high);
			score_team2_container.setBackgroundResource(R.drawable.expert_textbox_high);
			game.setPossibleBet(PossibleBets.TIE);
		}
		else if (team1Score > team2Score) {

			team1_score_box_rl.setBackgroundResource(R.drawable.expert_textbox_high);
			score_team2_container.setBackgroundResource(R.drawable.expert_textbox);
			game.setPossibleBet(PossibleBets.HOME_TEAM);
		}
		else if (team1Score < team2Score) {
			team1_score_box_rl.setBackgroundResource(R.drawable.expert_textbox);
			score_team2_container.setBackgroundResource(R.drawable.expert_textbox_high);
			game.setPossibleBet(PossibleBets.AWAY_TEAM);
		}
	}

	/**
	 * mark the score boxes as not available and clear their text
	 */
	public void disableBoxes() {
		// Only the look and the text change here. The game's PossibleBets value is left as it was.
		team1_score_box_rl.setBackgroundResource(R.drawable.expert_textbox_notavailable);
		score_team2_container.setBackgroundResource(R.drawable.expert_textbox_notavailable);
		score_team_1_tv.setText("");
		score_team2_tv.setText("");
	}

	/**
	 * erase the color of boxes
	 */
	public void cleanBoxes() {
		// The recorded bet is reset along with the plain backgrounds, so this needs game to be set
		// by an earlier showRow call.
		game.setPossibleBet(PossibleBets.NONE);
		team1_score_box_rl.setBackgroundResource(R.drawable.expert_textbox);
		score_team2_container.setBackgroundResource(R.drawable.expert_textbox);
	}

	/**
	 * check if user bet on all games
	 * 
	 * @return true if all bet in expert
	 */
	public boolean checkIfUserBetOnAllGames() {

		// The loop returns false at the first game without a picked result. The result is true
		// when every game has a pick, including when the list is empty.
		for (int i = 0; i < info.getGames().size(); i++) {
			if (info.getGames().get(i).isM_user_picked_result_for_this_game() == false) {
				return false;
			}
		}

		return true;

	};

	/**
	 * disable rows
	 */
	public void disableRows() {

		// Greying the boxes and raising the flag together also blocks the box click listeners that
		// are already attached, because they read disableBetting when a tap happens.
		disableBoxes();
		disableBetting = true;

	}

	/**
	 * lock drawer row
	 */
	public void lockDrawer() {
		// The drawer is exposed through lock and unlock so that the owner of the row can freeze or
		// free the drawer from outside.
		slidingDrawer.lock();
	}

	/**
	 * unlock drawer row
	 */
	public void unlockDrawer() {
		slidingDrawer.unlock();
	}

	/**
	 * close the drawer set the handle to zero
	 */
	public void setHandleToZero() {
		slidingDrawer.close();
		expert_winning_value_tv.setText("0p");
		handle.setBackgroundResource(R.drawable.you_lose_results_close_tournament);

	}

	/**
	 * initialize the scores of the current game
	 */
	public void initializeScores() {
		// The real scores are parsed only when the score is non-null and the matching team name is
		// not empty. Integer.parseInt throws NumberFormatException on any text that is not a
		// number. A field whose condition fails keeps its previous value.
		if (game != null && (game.getM_homeScore() != null && !game.getM_homeTeam().equals(""))) {
			team1Score = Integer.parseInt(game.getM_homeScore());
		}

		if (game != null && (game.getM_awayScore() != null && !game.getM_awayTeam().equals(""))) {
			team2Score = Integer.parseInt(game.getM_awayScore());
		}

		// An empty prediction is skipped, so the player fields keep their earlier values, which
		// can come from another game on a reused row.
		if (game != null && !game.getM_playerHomeTeamScore().equals("")) {
			playerHomeTeamScore = Integer.parseInt(game.getM_playerHomeTeamScore());

		}
		if (game != null && !TextUtils.isEmpty(game.getM_playerAwayTeamScore())) {
			playerAwayTeamScore = Integer.parseInt(game.getM_playerAwayTeamScore());

		}

	}

	public void drawerListener() {

	}

	public TextView getLive_minutes() {
		return live_minutes;
	}

	/**
	 * This only replaces the reference that showRow writes the live minute into. The new view is
	 * not added to this layout.
	 */
	public void setLive_minutes(TextView live_minutes) {
		this.live_minutes = live_minutes;
	}

}
