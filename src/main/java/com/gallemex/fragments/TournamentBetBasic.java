/*
 * Shows one stage of a tournament and lets the user bet on it, either by picking a winner per game
 * in basic mode or by picking exact scores in expert mode. The host must call setTournamentData,
 * setCurrenStageToDisplay and then setStage before the view is created, because onCreateView reads
 * the stage number and initializeComponents reads tourData, stage and timePhase. setStage turns
 * the shown stage number into a past, present or future phase. initializeComponents then chooses
 * the headline, the list adapter and whether the submit button is shown. Picks build up in the
 * adapters or in the stage's game objects until submit sends them through Connector. The hosting
 * activity receives submit, position-table and stage-navigation events through the three nested
 * callback interfaces.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.adapters.ExpertBetAdapter;
import com.gallemex.adapters.GamesAdapter;
import com.gallemex.adapters.TournamentBasicBetResultAdapter;
import com.gallemex.classes.Game;
import com.gallemex.classes.TournamentBetGame;
import com.gallemex.classes.TournamentData;
import com.gallemex.classes.TournamentStageData;
import com.gallemex.enums.PossibleBets;
import com.gallemex.enums.StageTimePhase;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;
import com.gallemex.views.ExpertBetContactView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Receives the all-picked callback from GamesAdapter and the all-betted and box-pressed callbacks
 * from the expert rows. The first two switch the submit button on or off, and the third opens the
 * score-picking dialog for a row.
 */
public class TournamentBetBasic extends Fragment implements GamesAdapter.onAllGamesPicked , ExpertBetContactView.onAllExpertGamesAreBettedOn, ExpertBetContactView.onBoxIsPressedOnExpertBetRow {

	/**
	 * Argument keys, written by newInstance and read back in onCreateView each time the view is
	 * built.
	 */
	private final static String HISTORY = "history";
	private final static String STAGES = "stages";
	private final static String IS_EXPERT_MODE = "expert";
	private ImageView    tournament_bet_user_pic_iv;
	private RelativeLayout   user_pic_background_rl;
	private ImageView pending_icon_iv;
	private RelativeLayout tournament_bet_red_user_bg;
	private TextView     tournament_bet_message_tv;
	private TextView     tournament_basic_bet_stages_position;
	private TextView     tournament_basic_bet_stages_totalPosint;
	private TextView     tournament_basic_bet_stages_tv;
	private TextView     tournament_basic_bet_tournament_name_tv;
	private TextView     tournamnet_basic_jeckput_value_tv;
	private TextView     tournament_bet_basic_countdown_nextstage_tv;
	private TextView     jeckput_text_tv;
	private TextView     tournamnet_bet_next_stage_text;
	private ImageView    tournamnet_bet_coin_iv;
	private ImageView	 stage_started_iv;
	private ListView     tournament_bets_basic_lv;
	private Button       tournament_bet_basic_submit_btn;
	private Button       tournament_bet_basic_position_table_btn;
	private ImageButton  stage_left_ibtn;
	private ImageButton  stage_right_ibtn;
	private RelativeLayout headline_rl;
	private RelativeLayout stage_started_info;
	private TournamentBasicBetResultAdapter basicResultAdapter;
	private ExpertBetAdapter      expertBetAdapter;
	private GamesAdapter          gamesAdapter;
	private TournamentData         tourData;
	private ImageView              triangle_iv_;
	private StageTimePhase         timePhase;
	private StringBuilder          sb;
	private Resources              res;
	
	/**
	 * One-based stage number. Every lookup into getTournamentStages subtracts 1, so stage 1 is
	 * list index 0.
	 */
	private int  currentStageDisplay = 1;
	private int  totalStages;
	/**
	 * Hold the last values read from the two score wheels when the dialog's OK button is pressed.
	 */
	private int team1Score = 0;
	private int team2Score = 0;
	/**
	 * Stage set by setStage. It drives the phase-specific UI, and the expert dialog writes the
	 * user's scores and picks straight into its games.
	 */
	private TournamentStageData stage;
	private onSubmitBtnPressed submitListener;
	private onPositionTableIsPressed positionBtnListener;
	private onNextOrPrevBtnIsPressed nextOrPrevBtnListener;
	private boolean isExpertMode;
	private boolean isHistory;
	/**
	 * Set to true by the first expert box press or by any dialog cancel. While it is true and
	 * comboStopped is false, each OK opens the dialog for the next game.
	 */
	private boolean expetBettingComboBegan = false;
	private boolean isPenndingMode;
	private boolean isFirstStage;
	private boolean isLastStage;
	private boolean comboStopped = false;
	/**
	 * Keeps one overscroll gesture from firing several refresh requests. A Runnable posted 4
	 * seconds after each move event at a list edge clears it again.
	 */
	private boolean pullToRefreshActive = false;
	
	/**
	 * Passed as the three string arguments between the team names and the game id when
	 * produceGamesArrayFromStage builds Game objects.
	 */
	private final static String FECTIVE_NO_EFECT = "1.1";
	
	/**
	 * Puts the stage count, history flag and expert flag into the fragment arguments, so they are
	 * restored when Android recreates the fragment.
	 */
	public static TournamentBetBasic newInstance(int totalStages,boolean history,boolean isExpertModeTrue){
		TournamentBetBasic toReturn = new TournamentBetBasic();
		Bundle bundle = new Bundle();
		bundle.putBoolean(HISTORY, history);
		bundle.putInt(STAGES, totalStages);
		bundle.putBoolean(IS_EXPERT_MODE, isExpertModeTrue);
		toReturn.setArguments(bundle);
		return toReturn;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			submitListener 		   = (onSubmitBtnPressed) activity;
			positionBtnListener    = (onPositionTableIsPressed)activity;
			nextOrPrevBtnListener  = (onNextOrPrevBtnIsPressed) activity;
		} catch (ClassCastException e) {
			 Log.e("ClassCastException" , activity.toString() + " must implement TournamentBetBasic.onSubmitBtnPressed" + " & onPositionTableIsPressed"+" && onNextOrPrevBtnIsPressed");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Utils.setResoucesByLocale(getResources());
		View root = inflater.inflate(R.layout.tournament_bet_basic_mode, container,false);
		// The arguments are read again on every view creation, so the flags always match what
		// newInstance stored.
		totalStages = getArguments().getInt(STAGES);
		isHistory   = getArguments().getBoolean(HISTORY);
		isExpertMode = getArguments().getBoolean(IS_EXPERT_MODE);
		// Both flags come from currentStageDisplay as it stands when the view is created, so the
		// stage number must be set first. The flags are only ever set to true, never back to
		// false.
		if(currentStageDisplay == 1){
			isFirstStage = true;
		}
		if(currentStageDisplay == totalStages){
			isLastStage = true;
		}
		sb = new StringBuilder();
		res = getResources();
		tournament_basic_bet_stages_position   				    = (TextView) root.findViewById(R.id.tournament_basic_bet_stages_position);
		tournament_basic_bet_stages_totalPosint 				= (TextView) root.findViewById(R.id.tournament_basic_bet_stages_totalPoints);
		tournament_basic_bet_stages_tv 		    		    	 	= (TextView) root.findViewById(R.id.tournament_basic_bet_stages_tv);
		tournament_basic_bet_tournament_name_tv  		= (TextView) root.findViewById(R.id.tournament_basic_bet_tournament_name_tv);
		tournamnet_basic_jeckput_value_tv				        = (TextView) root.findViewById(R.id.tournamnet_basic_jeckpot_value_tv);
		tournament_bet_basic_countdown_nextstage_tv				= (TextView) root.findViewById(R.id.tournament_bet_basic_countdown_nextstage_tv);
		tournament_bet_message_tv								= (TextView) root.findViewById(R.id.tournament_bet_message_tv);
		tournament_bet_user_pic_iv								= (ImageView)root.findViewById(R.id.tournament_bet_user_pic_iv);
		tournament_bet_red_user_bg								= (RelativeLayout)root.findViewById(R.id.tournament_bet_red_user_bg);
		user_pic_background_rl									= (RelativeLayout)root.findViewById(R.id.user_pic_background_rl);
		triangle_iv_											= (ImageView)root.findViewById(R.id.triangle_iv_);
		triangle_iv_.setVisibility(View.INVISIBLE);
		tournamnet_bet_next_stage_text 							= (TextView) root.findViewById(R.id.tournamnet_bet_next_stage_text);
		tournamnet_bet_coin_iv  								= (ImageView)root.findViewById(R.id.tournamnet_bet_basic_coin_iv);
		pending_icon_iv											= (ImageView) root.findViewById(R.id.pending_icon_iv_);
		jeckput_text_tv				    						= (TextView) root.findViewById(R.id.jeckput_text_tv);
		tournament_bets_basic_lv								= (ListView) root.findViewById(R.id.tournament_bets_basic_lv);
		tournament_bet_basic_submit_btn 						= (Button) root.findViewById(R.id.tournament_bet_basic_submit_btn);
		headline_rl												= (RelativeLayout) root.findViewById(R.id.headline_rl);
		stage_started_iv										= (ImageView) root.findViewById(R.id.stage_started_iv);
		// Shows the user's picture in the stage-started panel, which stays hidden until
		// changeToStageStarted makes it visible.
		stage_started_iv.setImageBitmap(Connector.getConnector(getActivity()).getUserInfo().getUserPic());
		stage_started_info 										= (RelativeLayout) root.findViewById(R.id.stage_started_info);
		stage_started_info.setVisibility(View.GONE);
		stage_left_ibtn 										= (ImageButton) root.findViewById(R.id.stage_left_ibtn);
		
		stage_left_ibtn .setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asks the activity to move one stage back (-1) only when a stage before this one
				// exists.
				if(currentStageDisplay > 1 && nextOrPrevBtnListener != null){
					nextOrPrevBtnListener.nextOrPrvBtnIsPressedOnBetFragment(-1);
				}
			}
		});
		if(isFirstStage){
			stage_left_ibtn.setVisibility(View.INVISIBLE);
		}
		stage_right_ibtn										= (ImageButton) root.findViewById(R.id.stage_right_ibtn);
		stage_right_ibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moves one stage forward (+1) while there are later stages. In history mode the
				// second check also sends +1 from the last stage. The two conditions use < and ==,
				// so at most one of them fires per click.
				if(currentStageDisplay < tourData.getTournamentStages().size() && nextOrPrevBtnListener != null){
					nextOrPrevBtnListener.nextOrPrvBtnIsPressedOnBetFragment(1);
				}
				if(isHistory && currentStageDisplay == tourData.getTournamentStages().size() && nextOrPrevBtnListener != null){
					nextOrPrevBtnListener.nextOrPrvBtnIsPressedOnBetFragment(1);
				}
			}
		});
		// The right arrow is hidden on the last stage only outside history, since history mode can
		// still step forward from there.
		if(!isHistory && isLastStage){
			stage_right_ibtn.setVisibility(View.INVISIBLE);
		}
		// Submit starts disabled. It is turned on only by enableSubmitButton, which the adapter
		// callbacks or the all-picked checks call.
		tournament_bet_basic_submit_btn.setEnabled(false);
		tournament_bet_basic_submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks on a disabled button are ignored, so no gamble is sent before every game
				// has a pick.
				if(tournament_bet_basic_submit_btn.isEnabled()){
				// Basic mode sends the stage's game ids, the picks read from gamesAdapter, and
				// "-1" for every game in both score arrays. Expert mode instead takes the picks
				// from stage and the home and away scores from expertBetAdapter's stage data. All
				// arrays follow the stage's game order.
				if(!isExpertMode){
					Connector.getConnector(getActivity()).SubmitTournamentGamble(
						getActivity(),
						tourData.getTournamentStages().get(currentStageDisplay - 1).getGames().size() ,
						tourData.getTourId() ,
						Utils.generateGembleStringForTournament(generateGambleStingArray(currentStageDisplay - 1), 
								generatePossibleBetsArrayFromAdapter(), generateScoreArrayForBasic() , generateScoreArrayForBasic()));
					submitListener.submitWasPressedOnBetScreen();
				}else{
					Connector.getConnector(getActivity()).SubmitTournamentGamble(
							getActivity(),
							tourData.getTournamentStages().get(currentStageDisplay - 1).getGames().size() ,
							tourData.getTourId() ,
							Utils.generateGembleStringForTournament(generateGambleStingArray(currentStageDisplay - 1), 
									generatePossibleBetsArrayForExpert(), generateHomeScoreArray() , generateAwayScoreArray()));
					submitListener.submitWasPressedOnBetScreen();
					}
				}
			}
		});
		tournament_bet_basic_position_table_btn					= (Button) root.findViewById(R.id.tournament_bet_basic_position_table_btn);										
		tournament_bet_basic_position_table_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the one-based stage number so the activity can open the position table
				// for this stage.
				positionBtnListener.positionTableIsPressed(currentStageDisplay);
			}
		});
		initializeComponents();
		return root;
	}

	@Override
	public void allGamesPickedOnTournamentBetBasic(boolean areAllPicked) {
		if(areAllPicked){
			enableSubmitButton();
		}else{
			disableSubmitButton();
		}
	}

	public void enableSubmitButton(){
		tournament_bet_basic_submit_btn.setBackgroundResource(R.drawable.selector_submit_bet_tournament);
		tournament_bet_basic_submit_btn.setTextColor(Color.parseColor(getResources().getString(R.color.white)));
		tournament_bet_basic_submit_btn.setEnabled(true);
	}
	
	/**
	 * Greys out and disables submit. The button stays visible, unlike removeSubmitButton.
	 */
	public void disableSubmitButton(){
		tournament_bet_basic_submit_btn.setBackgroundResource(R.drawable.btn_submit_off);
		tournament_bet_basic_submit_btn.setTextColor(Color.parseColor(getResources().getString(R.color.grey)));
		tournament_bet_basic_submit_btn.setEnabled(false);
	}
	
	public void removeSubmitButton(){
		// Uses GONE rather than INVISIBLE, so the button also gives up its layout space. Only
		// changeHeadlineToBetMode shows it again.
		tournament_bet_basic_submit_btn.setVisibility(Button.GONE);
	}
	
	/**
	 * Resets the headline to the jackpot and countdown layout. initializeComponents calls it
	 * first, so the result, pending or unavailable headlines applied later override parts of it.
	 */
	public void changeHeadlineToBetMode(){
		tournament_bet_message_tv.setVisibility(View.GONE);
  		user_pic_background_rl.setVisibility(View.GONE);
		jeckput_text_tv.setVisibility(View.VISIBLE);
		tournamnet_basic_jeckput_value_tv.setVisibility(View.VISIBLE);
    	tournamnet_bet_coin_iv.setVisibility(View.VISIBLE);
    	tournamnet_bet_next_stage_text.setVisibility(View.VISIBLE);
    	// The next-stage countdown makes sense only when a later stage exists and the tournament
    	// is not in history, so otherwise both the label and the countdown are hidden.
    	if(!isLastStage && !isHistory){
    		tournament_bet_basic_countdown_nextstage_tv.setVisibility(View.VISIBLE);
    	}else{
    		tournamnet_bet_next_stage_text.setVisibility(View.INVISIBLE);
    		tournament_bet_basic_countdown_nextstage_tv.setVisibility(View.INVISIBLE);
    	}
		tournament_bet_basic_submit_btn.setVisibility(Button.VISIBLE);
		tournament_bet_basic_position_table_btn.setVisibility(Button.VISIBLE);
		pending_icon_iv.setVisibility(ImageView.GONE);
	}
	
	/**
	 * Replaces the jackpot headline with a message and the user's picture. The won flag picks
	 * green or red backgrounds and the matching triangle image, and submit is removed at the end.
	 */
	public void changeHeadlineToResultMode(String message,boolean won){
		triangle_iv_.setVisibility(ImageView.VISIBLE);
		tournament_bet_message_tv.setVisibility(View.VISIBLE);
		tournament_bet_message_tv.setText(message);
		user_pic_background_rl.setVisibility(View.VISIBLE);
		Bitmap userPic = Connector.getConnector(getActivity()).getUserInfo().getUserPic();
		// Falls back to the placeholder drawable when the user has no picture.
		if(userPic != null){
			tournament_bet_user_pic_iv.setImageBitmap(userPic);
		}else{
			tournament_bet_user_pic_iv.setImageDrawable(getResources().getDrawable(R.drawable.no_image_available));
		}
		jeckput_text_tv.setVisibility(View.INVISIBLE);
		tournamnet_basic_jeckput_value_tv.setVisibility(View.INVISIBLE);
    	tournamnet_bet_coin_iv.setVisibility(View.INVISIBLE);
    	tournamnet_bet_next_stage_text.setVisibility(View.INVISIBLE);
    	tournament_bet_basic_countdown_nextstage_tv.setVisibility(View.INVISIBLE);
		if(won){
			headline_rl.setBackgroundColor(Color.parseColor(getResources().getString(R.color.transperent_gallemex_green)));
			tournament_bet_red_user_bg.setBackgroundResource(R.drawable.green_usr_bg);
			triangle_iv_.setImageResource(R.drawable.triangle_userbackground_results_win);
		}else{
			headline_rl.setBackgroundColor(Color.parseColor(getResources().getString(R.color.transperant_red)));
			tournament_bet_red_user_bg.setBackgroundResource(R.drawable.red_user_bg);
			triangle_iv_.setImageResource(R.drawable.triangle_userbackground_results_lose);
		}
		removeSubmitButton();
	}

	/**
	 * Like the result headline, but with a black user background, the triangle hidden and the
	 * headline colour left unchanged.
	 */
	public void changeHeadlineToPendingMode(String message){
		tournament_bet_message_tv.setVisibility(View.VISIBLE);
		tournament_bet_message_tv.setText(message);
		tournament_bet_red_user_bg.setBackgroundResource(R.drawable.black_user_bg);
		triangle_iv_.setVisibility(View.INVISIBLE);
		Bitmap userPic = Connector.getConnector(getActivity()).getUserInfo().getUserPic();
		if(userPic != null){
			tournament_bet_user_pic_iv.setImageBitmap(userPic);
		}else{
			tournament_bet_user_pic_iv.setImageDrawable(getResources().getDrawable(R.drawable.no_image_available));
		}
		jeckput_text_tv.setVisibility(View.INVISIBLE);
		tournamnet_basic_jeckput_value_tv.setVisibility(View.INVISIBLE);
		tournamnet_bet_coin_iv.setVisibility(View.INVISIBLE);
		tournamnet_bet_next_stage_text.setVisibility(View.INVISIBLE);
    	tournament_bet_basic_countdown_nextstage_tv.setVisibility(View.INVISIBLE);
		removeSubmitButton();
	}
	
	public void changeHeadlineToForgotToGamble(){
			// Reuses the losing result headline with the forgot-to-gamble text. Outside history it
			// then marks every row as lost and locks its drawer in the adapter for the current
			// mode, and attaches that adapter to the list.
			changeHeadlineToResultMode(getResources().getString(R.string.forgot_to_gamble_on_thid_stage), false);
			pending_icon_iv.setImageDrawable(res.getDrawable(R.drawable.icon_you_cant_gamble));
			if(!isHistory){
				if(isExpertMode){
					if(expertBetAdapter!= null){
						expertBetAdapter.setSetRowsToLoseAndLockDrawers(true);
					}
					tournament_bets_basic_lv.setAdapter(expertBetAdapter);
				}else{
					if(basicResultAdapter != null){
						basicResultAdapter.setSetAllRowsToLoseAndLockDrawers(true);
					}
					tournament_bets_basic_lv.setAdapter(basicResultAdapter);
				}
			}
			removeSubmitButton();
	}
	
	/**
	 * Shows the stage-started panel and locks the rows as lost outside history. It does not attach
	 * an adapter, so the caller must set one on the list afterwards.
	 */
	public void changeToStageStarted(){
		stage_started_info.setVisibility(View.VISIBLE);
		pending_icon_iv.setImageResource(R.drawable.icon_you_cant_gamble);
			if(!isHistory){
				if(isExpertMode){
						if(expertBetAdapter!= null){
							expertBetAdapter.setSetRowsToLoseAndLockDrawers(true);
						}
				
				}else{
					
						if(basicResultAdapter != null){
							basicResultAdapter.setSetAllRowsToLoseAndLockDrawers(true);
						}
				}
			}
	}
	
	
	/**
	 * Marks a stage the user cannot bet on yet. In history mode the jackpot value stays visible.
	 */
	public void changeHeadlineStageIsNotAvailable(){
		jeckput_text_tv.setVisibility(View.INVISIBLE);
		pending_icon_iv.setImageResource(R.drawable.icon_stage_is_not_available);
		if(!isHistory){
			tournamnet_basic_jeckput_value_tv.setVisibility(View.INVISIBLE);
		}
		tournamnet_bet_coin_iv.setVisibility(View.INVISIBLE);
		tournamnet_bet_next_stage_text.setVisibility(View.INVISIBLE);
    	tournament_bet_basic_countdown_nextstage_tv.setVisibility(View.INVISIBLE);
    	tournament_bet_message_tv.setVisibility(View.VISIBLE);
    	tournament_bet_message_tv.setText(getResources().getString(R.string.stage_is_not_available));
    	tournament_bet_basic_position_table_btn.setVisibility(Button.GONE);
    	tournament_bet_basic_submit_btn.setVisibility(Button.GONE);
	}
	
	public Game[] produceGamesArrayFromStage(int index){
		// Takes a zero-based stage index and returns one Game per TournamentBetGame, in the same
		// order, copying the team names, team ids, game id and gamble date.
		ArrayList<TournamentBetGame> allgames = tourData.getTournamentStages().get(index).getGames();
		Game[] games = new Game[tourData.getTournamentStages().get(index).getGames().size()];
		for (int i = 0; i < games.length; i++) {
			TournamentBetGame game = allgames.get(i);
			games[i] = new Game(game.getM_homeTeam(), game.getM_awayTeam(), FECTIVE_NO_EFECT, FECTIVE_NO_EFECT, FECTIVE_NO_EFECT, game.getM_gameId(), game.getM_gambleDate(), game.getM_homeTeamId(), game.getM_awayTeamId());
		}
		return games;
	}
	
	public void setTournamentData(TournamentData data){
		this.tourData = data;
	}

	public void setCurrenStageToDisplay(int position) {
		// One-based. It has to be called before the view is created and before setStage, because
		// both read it.
		currentStageDisplay = position;
	}
	
	public void clearStringBuilder(){
		// Empties the shared builder so the stage label is not appended to earlier text.
		sb.delete(0, sb.length());
	}
	
	/**
	 * generates the string array of game id's of the given stage that is sent to the server with the gamble
	 * @param currentStage
	 * @return String[]
	 */
	public String[] generateGambleStingArray(int currentStage){
		// Takes a zero-based index; the submit handler passes currentStageDisplay - 1. The ids
		// come out in the stage's game order, so they line up by position with the bet and score
		// arrays.
		TournamentStageData stage = tourData.getTournamentStages().get(currentStage);
		String[] toReturn = new String[stage.getGames().size()];
		for (int i = 0; i < toReturn.length; i++) {
			toReturn[i] = stage.getGames().get(i).getM_gameId();
		}
		return toReturn;
	}
	/**
	 * this method will generate to the server an array with all the results in the same order of the game id
	 * @return PossibleBets[]
	 */
	public PossibleBets[] generatePossibleBetsArrayFromAdapter(){
		// Reads the picks from gamesAdapter, which is built only in the present-stage branch where
		// the user has not yet gambled. getChoosenTeam must return a value for every game, and the
		// enabled submit button is what ensures that.
		Game[] games = gamesAdapter.getGames();
		PossibleBets[] toReturn = new PossibleBets[games.length];
		for (int i = 0; i < toReturn.length; i++) {
			toReturn[i] = games[i].getChoosenTeam().getChoise();
		}
		return toReturn;
	}

	
	@Override
	public void allGamesAreBettedOnExpertMode(boolean allGamesAreBetted) {
		if(allGamesAreBetted){
			enableSubmitButton();
		}else{
			disableSubmitButton();
		}
	}
	public boolean checkIfUserBetOnAllGames(){
		// Checks the stage at currentStageDisplay - 1 in tourData rather than the stage field. A
		// stage with no games counts as fully betted and returns true.
		for (int i = 0; i < tourData.getTournamentStages().get(currentStageDisplay - 1).getGames().size(); i++) {
			if(!tourData.getTournamentStages().get(currentStageDisplay - 1).getGames().get(i).isM_user_picked_result_for_this_game()){
				return false;
			}
		}
		return true;
	}
	
	private String[] generateHomeScoreArray(){
		// The home scores come from the stage data held by expertBetAdapter, in game order, as the
		// strings the dialog stored (for example "2").
		ArrayList<TournamentBetGame> games = expertBetAdapter.getStageData().getGames();
		String[] toReturn =  new String[games.size()];
		for (int i = 0; i < games.size(); i++) {
			toReturn[i] = games.get(i).getM_playerHomeTeamScore();
		}
		return toReturn;
	}
	
	private String[] generateAwayScoreArray(){
		ArrayList<TournamentBetGame> games = expertBetAdapter.getStageData().getGames();
		String[] toReturn =  new String[games.size()];
		for (int i = 0; i < games.size(); i++) {
			toReturn[i] = games.get(i).getM_playerAwayTeamScore();
		}
		return toReturn;
	}
	
	/**
	 * Basic bets carry no scores, so each game gets "-1". The array length follows gamesAdapter so
	 * it matches the picks array.
	 */
	private String[] generateScoreArrayForBasic(){
		Game[] games = gamesAdapter.getGames();
		String[] toReturn =  new String[games.length];
		for (int i = 0; i < games.length; i++) {
			toReturn[i] = "-1";
		}
		return toReturn;
	}
	
	private PossibleBets[] generatePossibleBetsArrayForExpert(){
		// Reads the PossibleBets values that the score dialog writes into the games of the stage
		// field.
		ArrayList<TournamentBetGame> games = stage.getGames();
		PossibleBets[] toReturn =  new PossibleBets[games.size()];
			for (int i = 0; i < games.size(); i++) {
				toReturn[i] =games.get(i).getPossibleBet(); 
			}
		return toReturn;
	}
	
	public boolean isPenndingMode() {
		return isPenndingMode;
	}

	/**
	 * Stores a flag for callers; no method of this fragment reads it.
	 */
	public void setPenndingMode(boolean isPenndingMode) {
		this.isPenndingMode = isPenndingMode;
	}
	
	public boolean isNextStageHasStarted(TournamentStageData stage){
		if(!stage.getM_NextStageDate().equals("null")){}
		// Parses the stage's next-stage date with Utils.calendarBuilder. The result is true only
		// when parsing gives a calendar and the current time is later; for example, a date one
		// minute ago returns true, and an unparsable date returns false.
		Calendar nextStageTime = Utils.calendarBuilder(stage.getM_NextStageDate());
		Calendar now = Calendar.getInstance();
		if(nextStageTime != null && now.getTimeInMillis() > nextStageTime.getTimeInMillis()){
			return true;
		}
		return false;
	}
	
	/**
	 * Builds the screen for the current stage. It branches on timePhase, then on whether the stage
	 * has started and whether the user has already gambled, and finally on basic versus expert
	 * mode. After that it starts the next-stage countdown, fills the stage, name and jackpot
	 * headline, and installs the pull-to-refresh touch handler.
	 */
	public void initializeComponents(){
		Log.i("Initialize" , "TournamentBetBasic");
		changeHeadlineToBetMode();
		// With no stage set, the phase switch, countdown and headline text are all skipped, and
		// only the touch listener is installed.
		if(stage != null){
			switch (timePhase) {
			case PAST:
				// The value 8 is View.GONE, so past stages never show submit.
				tournament_bet_basic_submit_btn.setVisibility(8);
				// In a past stage the user either did not gamble, which gives the forgot-to-gamble
				// headline over the results, or did gamble, which gives a result header with their
				// points and position.
				if(!stage.isM_isGambleOnStage()){
					if(!isExpertMode){
						basicResultAdapter = new TournamentBasicBetResultAdapter(getActivity(), stage.getGames() , getActivity());
						changeHeadlineToForgotToGamble();
						tournament_bets_basic_lv.setAdapter(basicResultAdapter);
					}else if(isExpertMode){
						expertBetAdapter = new ExpertBetAdapter(getActivity(), 0, tourData.getTournamentStages().get(currentStageDisplay-1),this);
						changeHeadlineToForgotToGamble();
						tournament_bets_basic_lv.setAdapter(expertBetAdapter);
					}
						
				}else if(stage.isM_isGambleOnStage()){
					if(!isExpertMode){
					//if stage is finished
						setResultHeader();
						basicResultAdapter = new TournamentBasicBetResultAdapter(getActivity(), stage.getGames() , getActivity());
						tournament_bets_basic_lv.setAdapter(basicResultAdapter);
					}
					if(isExpertMode){
						setResultHeader();
						expertBetAdapter = new ExpertBetAdapter(getActivity(), 0, tourData.getTournamentStages().get(currentStageDisplay-1),this);
						tournament_bets_basic_lv.setAdapter(expertBetAdapter);
					}
				}
				break;
			case FUTURE:
				// Future stages hide both buttons and show the games with betting disabled, so the
				// user can only preview them.
				tournament_bet_basic_submit_btn.setVisibility(8);
				tournament_bet_basic_position_table_btn.setVisibility(8);
				if(!isExpertMode){
					changeHeadlineStageIsNotAvailable();
					gamesAdapter = new GamesAdapter(getActivity() , produceGamesArrayFromStage(currentStageDisplay - 1), false);
					gamesAdapter.setDisableBetting(true);
					tournament_bets_basic_lv.setAdapter(gamesAdapter);
				}
				if(isExpertMode){
					changeHeadlineStageIsNotAvailable();
					expertBetAdapter = new ExpertBetAdapter(getActivity(), 0, tourData.getTournamentStages().get(currentStageDisplay-1),this);
					expertBetAdapter.setDisableAllRows(true);
					tournament_bets_basic_lv.setAdapter(expertBetAdapter);
				}
				
				break;
			case PRESENT:
				// Present stage. What is shown depends on whether the stage has started and on the
				// two gamble flags.
				tournament_bet_basic_submit_btn.setVisibility(Button.VISIBLE);
				tournament_bet_basic_position_table_btn.setVisibility(Button.VISIBLE);
				//first lets check if stage has started
				if(!stage.isIsStageStrated()){
					//this stage has not strated yet
					if(!stage.isIsFirstGambleInStageFinish() && !stage.isM_isGambleOnStage()){
						//user didnt gamble this stage
						if(!isExpertMode){
							// An existing gamesAdapter is reused, so picks made before the view
							// was rebuilt on this fragment instance are kept.
							if(gamesAdapter == null){
									gamesAdapter = new GamesAdapter(getActivity() ,produceGamesArrayFromStage(currentStageDisplay - 1),false);
								}
							
									// The listener is registered before the check so later picks
									// keep updating submit. The check re-enables submit at once if
									// every game was already picked.
									gamesAdapter.registerForAllGamesPickedListener(this);
									tournament_bets_basic_lv.setAdapter(gamesAdapter);
									if(gamesAdapter.checkIfAllGamesAreChecked()){
										enableSubmitButton();
									}
									setBetListener();
									
						}
						if(isExpertMode){
							// Expert mode builds a fresh adapter, and submit turns on at once when
							// every game in the stage already has a user pick.
							expertBetAdapter = new ExpertBetAdapter(getActivity(), 0, tourData.getTournamentStages().get(currentStageDisplay-1),this);
							tournament_bets_basic_lv.setAdapter(expertBetAdapter);
							if(checkIfUserBetOnAllGames()){
								enableSubmitButton();
							}
						}
						
					}else if(!stage.isIsFirstGambleInStageFinish() && stage.isM_isGambleOnStage()){
						//user already gambled on this stage
						classicModeAfterGamble();
					}
					
				}else if(stage.isIsStageStrated()){
					// The stage has started and the user neither gambled nor has a finished first
					// gamble, so betting is closed and the rows are shown locked.
					if(!stage.isM_isGambleOnStage() && !stage.isIsFirstGambleInStageFinish()){
						//user didn't gamble on this stage
						forgotToGambleMode();
						if(!isExpertMode){
							basicResultAdapter = new TournamentBasicBetResultAdapter(getActivity(), stage.getGames() , getActivity());
							tournament_bets_basic_lv.setAdapter(basicResultAdapter);
							removeSubmitButton();
						}
						if(isExpertMode){
							expertBetAdapter = new ExpertBetAdapter(getActivity(), 0, tourData.getTournamentStages().get(currentStageDisplay-1), this);
							expertBetAdapter.setDisableAllRows(true);
							tournament_bets_basic_lv.setAdapter(expertBetAdapter);
							removeSubmitButton();
						}

					}else if(stage.isM_isGambleOnStage() ){
						//stage.isM_isGamble()is waiting for results from the server
						classicModeAfterGamble();
					}else if(!stage.isM_isGambleOnStage()) {
						if(!isHistory){
							if(!isExpertMode){
								basicResultAdapter = new TournamentBasicBetResultAdapter(getActivity(), stage.getGames() , getActivity());
								changeToStageStarted();
								tournament_bets_basic_lv.setAdapter(basicResultAdapter);
								removeSubmitButton();
							}else if(isExpertMode){
								expertBetAdapter = new ExpertBetAdapter(getActivity(), 0, tourData.getTournamentStages().get(currentStageDisplay-1), this);
								changeToStageStarted();
								tournament_bets_basic_lv.setAdapter(expertBetAdapter);
								removeSubmitButton();	
							}
						}else{
							if(!isExpertMode){
								basicResultAdapter = new TournamentBasicBetResultAdapter(getActivity(), stage.getGames() , getActivity());
								changeHeadlineToForgotToGamble();
							}else if(isExpertMode){
								expertBetAdapter = new ExpertBetAdapter(getActivity(), 0, tourData.getTournamentStages().get(currentStageDisplay-1),this);
								changeHeadlineToForgotToGamble();
							}
						}
					}
				}
				
				break;
			default:
				break;
			}
			// Counts down to the next stage's date once per second, except on the last stage. When
			// no date can be parsed, the countdown label is hidden instead.
			Calendar cal = Utils.calendarBuilder(tourData.getTournamentStages().get(currentStageDisplay-1).getM_NextStageDate());
			if(cal != null){
				if(!isLastStage){
					   new CountDownTimer(Utils.diffrenceInMillisBetweenNowAndAGivenCalendar(cal), 1000) {
					     
						   public void onTick(long millisUntilFinished) {
						       // Splits the remaining time into days, then the hours, minutes and
						       // seconds left over. For example, 90061000 ms gives 1 day, 25 - 24
						       // = 1 hour, 1501 - 1500 = 1 minute and 90061 - 90060 = 1 second,
						       // shown as "01:01:01:01".
						       tournament_bet_basic_countdown_nextstage_tv.setText("" + String.format(FORMAT,
				        TimeUnit.MILLISECONDS.toDays(millisUntilFinished),
				        TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - 
				        TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)),
				        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - 
				        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
				        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - 
				        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
				    }

				    public void onFinish() {
				         
				    }
				}.start();
				}
				
			}else if(cal == null){
				
				tournamnet_bet_next_stage_text.setVisibility(View.INVISIBLE);
				tournament_bet_basic_countdown_nextstage_tv.setVisibility(View.INVISIBLE);
			}
			clearStringBuilder();
			
			// Builds a label such as "Stage 2/5" from the localized word, the one-based stage
			// number and the stage count.
			sb.append(getResources().getString(R.string.stage)).append(" ").append(currentStageDisplay).append("/").append(tourData.getTournamentStages().size());
			tournament_basic_bet_stages_tv.setText(sb.toString());
			tournament_basic_bet_tournament_name_tv.setText(tourData.getTournamentName());
			// The jackpot number is turned into a string and formatted with
			// Utils.addComasToNumber.
			tournamnet_basic_jeckput_value_tv.setText(Utils.addComasToNumber(tourData.getJeckPot() + ""));
			((TournamentMainActivity)getActivity()).dismissRedirectingDialogIfNeeded();
		}
		 // Watches for a downward pull past the top of the list and asks the activity to refresh
		 // the active tournament. Returning false leaves the ListView's own scrolling untouched.
		 tournament_bets_basic_lv.setOnTouchListener(new View.OnTouchListener() {

             private float OVERSCROLL_THRESHOLD_IN_PIXELS = 250f;

             private float downY;

             @Override
             public boolean onTouch(View v, MotionEvent event) {
                     // Both flags start true, so an empty list counts as being at the top and at
                     // the bottom, and the gesture is still tracked.
                     boolean atTopOfListView = true;
                     boolean atBottomOfListView = true;
                     int firstVisibleItem = tournament_bets_basic_lv.getFirstVisiblePosition();
                     int totalItemCount = tournament_bets_basic_lv.getCount();
                     int visibleItemCount = tournament_bets_basic_lv.getChildCount();
                     if (totalItemCount > 0) {
                             // The list is at the top only when item 0 is the first visible row
                             // and its top edge is exactly at the list's top.
                             if ((firstVisibleItem == 0) && (tournament_bets_basic_lv.getChildAt(0) != null)
                                             && (tournament_bets_basic_lv.getChildAt(0).getTop() == 0)) {
                                     atTopOfListView = true;
                             } else {
                                     atTopOfListView = false;
                             }
                     }
                     if (totalItemCount > 0) {
                             // The list is at the bottom when the last item is visible and the
                             // bottom of its view matches the list height.
                             if ((firstVisibleItem + visibleItemCount) == totalItemCount
                                             && (tournament_bets_basic_lv.getChildAt(visibleItemCount - 1)
                                                             .getBottom() == tournament_bets_basic_lv.getHeight())) {
                                     atBottomOfListView = true;
                             } else {
                                     atBottomOfListView = false;
                             }
                     }
                     if (atTopOfListView || atBottomOfListView) {
                             switch (event.getAction()) {
                             case MotionEvent.ACTION_DOWN: {
                                     // The start of the gesture is recorded only when ACTION_DOWN
                                     // arrives while the list is at an edge.
                                     downY = event.getY();
                                     break;
                             }
                             case MotionEvent.ACTION_MOVE: {
                                     float currentY = event.getY();
                                     float deltaY = currentY - downY;
                                     // With downY at 100 and the finger now at 400, deltaY is 300,
                                     // which is more than 250, so a top overscroll is triggered.
                                     if (atTopOfListView && deltaY > OVERSCROLL_THRESHOLD_IN_PIXELS) {
                                     	Log.i("pull-to-refresh", "Top overscroll");
                                             
                                         // A refresh is requested only outside history, only when
                                         // no refresh is pending, and only for a stage the user
                                         // has gambled on.
                                         if(!pullToRefreshActive && !isHistory)
                                         {
                                         	if(stage.isM_isGambleOnStage())
                                         	{	
                                         		// update flag
                                         		pullToRefreshActive = true;
                                         		
                                         		//get index of current tournament
                                         		int indexOfGiverTour = Connector.getConnector(getActivity()).getIndexOfGivenTourFromUnitList(tourData.getTourId());
                                             	//ask the activity to refresh the Active Tournament List
                                         		((TournamentMainActivity) getActivity()).btnIsPressedOnActive(201, indexOfGiverTour, false);
                                         		
                                         		//-- inc counter for pull-to-refresh request
                                         		((TournamentMainActivity)getActivity()).numOfRefreshActiveTour++;
                                         		Log.i("pull-to-refresh", "** Refresh Games List **");
                                         	}
                                         }
                                     } 
                                     
                                     // Every move event at an edge posts its own 4-second reset,
                                     // so the flag clears 4 seconds after the earliest pending
                                     // post runs.
                                     Handler handler = new Handler();
                                     handler.postDelayed(new Runnable() {
										
										@Override
										public void run() {
                                			pullToRefreshActive = false;										
										}
									}, 4000);	
                                     break;
                             }
                             }
                     }
                     return false;
             }
     });
	}
	
	public void removeSubmitbuttonIfneeded(){
		// Removes submit when Connector reports the selected tournament as history, or when the
		// shown stage comes before the tournament's current stage.
		if(Connector.getConnector(getActivity()).isIscurrentPickedTournamentHistory()){
			removeSubmitButton();
		}
		if(currentStageDisplay < tourData.getCurrentStage()){
			removeSubmitButton();
		}
	}

	public void setStage(TournamentStageData stage) {
		// Requires tourData and currentStageDisplay to be set first. History tournaments are
		// always PAST. Otherwise, with a current stage of 3, showing stage 3 gives PRESENT, stage
		// 4 gives FUTURE and stage 2 gives PAST, so timePhase is always set.
		this.stage = stage;
		if(currentStageDisplay == tourData.getCurrentStage() && !tourData.isHistory()){
			timePhase = StageTimePhase.PRESENT;
		}else if(currentStageDisplay > tourData.getCurrentStage() && !tourData.isHistory()){
			timePhase = StageTimePhase.FUTURE;
		}else if((currentStageDisplay < tourData.getCurrentStage() || tourData.isHistory()))
			timePhase = StageTimePhase.PAST;
	}
	
	@Override
	public void boxIspressedOnExpertBetRow(int position) {
		// Marks the pick chain as started and opens the score dialog for the pressed row.
		if(!expetBettingComboBegan){
			expetBettingComboBegan = true;
			showPickResultDialog(position);
		}else{
			showPickResultDialog(position);
		}
	}
	
	/**
	 * Opens a dialog with two wheels from 0 to 12 for the home and away scores of one game. OK
	 * stores the scores and the derived pick, and while chaining it opens the next game's dialog.
	 * A position past the last game opens no dialog and only re-evaluates submit, which is how a
	 * chain ends.
	 */
	public void showPickResultDialog(final int position) {
		final int Position = position;
		if(stage.getGames().size() > position){
			final TournamentBetGame game = stage.getGames().get(position);
			LayoutInflater inflater   = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.tournament_pick_result_dialog, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setView(layout);
			final AlertDialog alertDialog = builder.create();
			
			TextView home_name_tv = (TextView) layout.findViewById(R.id.home_name_tv);
			home_name_tv.setText(game.getM_homeTeam());
			
			TextView away_name_tv = (TextView) layout.findViewById(R.id.away_name_tv);
			away_name_tv.setText(game.getM_awayTeam());
			
			final WheelView homeTeamWheel = (WheelView) layout.findViewById(R.id.wheel1);
			homeTeamWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 12));
			homeTeamWheel.setCurrentItem(0);
			
			final WheelView awayTeamWheel = (WheelView) layout.findViewById(R.id.wheel2);
			awayTeamWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 12));
			awayTeamWheel.setCurrentItem(0);
			
			Button ok = (Button) layout.findViewById(R.id.ok_btn);
			// The button reads "next" while a chain is running and this is not the stage's last
			// game; otherwise it reads "ok".
			ok.setText((expetBettingComboBegan && !comboStopped) && position != stage.getGames().size()-1 ? res.getString(R.string.next) :res.getString(R.string.ok));
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					team1Score = homeTeamWheel.getCurrentItem();
					team2Score = awayTeamWheel.getCurrentItem();
					game.setM_playerHomeTeamScore(team1Score + "");
					game.setM_playerAwayTeamScore(team2Score + "");
					// Exactly one of the three comparisons matches. A 2-1 score stores choice "1"
					// and HOME_TEAM, 1-1 stores "3" and TIE, and 0-2 stores "2" and AWAY_TEAM.
					if(team1Score == team2Score){
						//tie
						game.setM_playerChoice("3");
						stage.getGames().get(Position).setPossibleBet(PossibleBets.TIE);
					}if(team1Score > team2Score){
						//home win
						game.setM_playerChoice("1");
						stage.getGames().get(Position).setPossibleBet(PossibleBets.HOME_TEAM);
					}if(team1Score < team2Score){
						//home lose
						game.setM_playerChoice("2");
						stage.getGames().get(Position).setPossibleBet(PossibleBets.AWAY_TEAM);
					}
					game.setM_user_picked_result_for_this_game(true);
					alertDialog.dismiss();
					// The adapter is refreshed so the row shows the new score before the next
					// dialog opens.
					expertBetAdapter.notifyDataSetChanged();
					if(expetBettingComboBegan && !comboStopped){
						// Opens the dialog for the following game. At the last game this goes past
						// the end, so only the submit check runs.
						showNextGameDialog(Position+1);
					}else{
						// Outside a chain, the list scrolls so the next game is visible instead.
						moveToNextBetInList(position);
					}
					if(checkIfUserBetOnAllGames(stage)){
						enableSubmitButton();
					}else{
						disableSubmitButton();
					}
				}
			});
			
			Button cancel = (Button) layout.findViewById(R.id.cancel_btn);
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancel clears this game's scores to "0" and marks it unpicked, so submit is
					// disabled. No next dialog is opened, which ends any running chain.
					TournamentBetGame currentGame = stage.getGames().get(Position);
					currentGame.setM_playerAwayTeamScore("0");
					currentGame.setM_playerHomeTeamScore("0");
					currentGame.setM_user_picked_result_for_this_game(false);
					disableSubmitButton();
					expetBettingComboBegan = true;
					expertBetAdapter.notifyDataSetChanged();
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
		}else{
			if(checkIfUserBetOnAllGames(stage)){
				enableSubmitButton();
			}else{
				disableSubmitButton();
			}
		}
	}
	
	private boolean checkIfUserBetOnAllGames(TournamentStageData stage){
		// Checks the given stage's games; a stage with no games returns true.
		for (int i = 0; i < stage.getGames().size(); i++) {
			if(!stage.getGames().get(i).isM_user_picked_result_for_this_game()){
				return false;
			}
		}
		return true;
	}
	
	public void showNextGameDialog(int lastPosition) {
		int i = lastPosition + 1;
		// Opens the dialog at exactly the index it is given; callers already pass the next game's
		// position.
		showPickResultDialog(lastPosition);
	}
	
	public int sumAllPointsOfGames() {
		// Adds up the points of the shown stage's games, counting only strings that TextUtils
		// reports as digits only. For example, "3", "x" and "5" give 8, and a value with a minus
		// sign is skipped.
		ArrayList<TournamentBetGame> games = tourData.getTournamentStages().get(currentStageDisplay-1).getGames();
		int sum = 0;
		for (int i = 0; i < games.size(); i++) {
			if(TextUtils.isDigitsOnly(games.get(i).getM_points())){
				sum += Integer.parseInt(games.get(i).getM_points());
			}
		}
		return sum;
	}
	
	/**
	 * Implemented by the host activity, which is notified after a gamble has been sent to
	 * Connector.
	 */
	public interface onSubmitBtnPressed{
		public void submitWasPressedOnBetScreen();
	}
	
	public interface onPositionTableIsPressed{
		/**
		 * Receives the one-based number of the stage whose position table should open.
		 */
		public void positionTableIsPressed(int stageNumber);
	}
	
	public interface onNextOrPrevBtnIsPressed{
		/**
		 * Receives -1 to go back one stage or +1 to go forward one stage.
		 */
		public void nextOrPrvBtnIsPressedOnBetFragment(int forwardOrBackward);
	}
	
	public void setResultHeader(){
		// Builds a header such as "total points 12 P | position 3/40" from the stage's current
		// position and player count. Any non-zero point total is shown with the winning colours.
		int sumOfPoints = sumAllPointsOfGames();
	    changeHeadlineToResultMode(res.getString(R.string.your_total_points) + 
		  		 " " + sumAllPointsOfGames() + " " +res.getString(R.string.P_for_points) + " | "+
		  		 res.getString(R.string.positionInBetScreen) + " " + 
		  		 tourData.getTournamentStages().get(currentStageDisplay - 1).getCurrentPosition() + "/" +
		  		tourData.getTournamentStages().get(currentStageDisplay - 1).getM_TotalPlayers(),(sumOfPoints != 0) ? true : false);
	}
	
	@Override
	public void onResume() {
		// Only logs; the screen is built in onCreateView, not here.
		super.onResume();
		Log.i("OnResume", "BetBasicFragment");
	}
	

	/**
	 * shows the forgot-to-gamble headline with the result list of the stage
	 */
	public void forgotToGambleMode()
	{
		// Attaches whichever adapter already sits in the field for the current mode; this method
		// does not build one.
		if(!isExpertMode)
		{
			changeHeadlineToForgotToGamble();
			tournament_bets_basic_lv.setAdapter(basicResultAdapter);
			removeSubmitButton();
		}
		if (isExpertMode)
		{
			changeHeadlineToForgotToGamble();
			tournament_bets_basic_lv.setAdapter(expertBetAdapter);
			removeSubmitButton();
		}
	}
	
	public void classicModeAfterGamble(){
		// Shows the submitted bets read-only with a fresh adapter and no submit button. The points
		// and position header appears only once the stage's first gamble is finished.
		if(!isExpertMode){
			basicResultAdapter = new TournamentBasicBetResultAdapter(getActivity(), stage.getGames() , getActivity());
			tournament_bets_basic_lv.setAdapter(basicResultAdapter);
			removeSubmitButton();
			if(stage.isIsFirstGambleInStageFinish()){
				setResultHeader();
			}
		}
		if(isExpertMode){
			expertBetAdapter = new ExpertBetAdapter(getActivity(), 0, tourData.getTournamentStages().get(currentStageDisplay-1), this);
			tournament_bets_basic_lv.setAdapter(expertBetAdapter);
			removeSubmitButton();
			if(stage.isIsFirstGambleInStageFinish()){
				setResultHeader();
			}
		}
		
	}
	
	public void setBetListener(){
		// Does nothing until gamesAdapter exists, so it must run after the adapter is built in
		// initializeComponents.
		if(gamesAdapter != null){
			gamesAdapter.setOnBetListener(new GamesAdapter.onUserBetOnGame() {
				
				@Override
				public void userBetOnGame(int gamePosition) {
					// After each basic pick, the list scrolls to the next game.
					moveToNextBetInList(gamePosition);
				}
			});
		}
	}
	
	private void moveToNextBetInList(int position){
		// Scrolls only when a next game exists. With 5 games, position 3 scrolls to row 4, and
		// position 4 does nothing.
		if(stage!=null && stage.getGames()!= null){
			if(tournament_bets_basic_lv!= null && stage.getGames().size() > position+1){
				tournament_bets_basic_lv.smoothScrollToPosition(position+1);
			}
		}
	}
	
	/**
	 * Four zero-padded fields for days, hours, minutes and seconds, used by the countdown's
	 * onTick.
	 */
	private final static String FORMAT = "%02d:%02d:%02d:%02d"; 
	int seconds;
	int minutes;
}
