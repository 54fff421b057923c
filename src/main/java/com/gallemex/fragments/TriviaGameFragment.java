/*
 * Runs a timed trivia game screen. Questions for a level are requested through Connector, shown
 * one at a time with four answers, and the player taps one before a countdown runs out. A wrong
 * answer or a timeout adds a strike; the third strike ends the game and reports the score to the
 * hosting BetsActivty after a short delay. Control goes from questionsReady to startANewRound and
 * startTimer, then through handleAnswer or timeIsUp into runNextRoundIfNeeded, which shows the
 * next question or asks for the next level's set. Each of the three helps works once per game, and
 * allowUserToAnswer gates every tap so a question gets only one outcome.
 */
package com.gallemex.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallemex.R;
import com.gallemex.activities.BetsActivty;
import com.gallemex.classes.AudienceOpinion;
import com.gallemex.classes.TriviaAnswer;
import com.gallemex.classes.TriviaOpeningInfo;
import com.gallemex.classes.TriviaQuestion;
import com.gallemex.enums.AnaliticsEvents;
import com.gallemex.enums.ControllPanelEnum;
import com.gallemex.enums.GameOverEnum;
import com.gallemex.enums.SoundType;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

import java.util.ArrayList;
import java.util.Random;

public class TriviaGameFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Argument key for the round length in seconds; newInstance writes it and onCreateView reads
	 * it.
	 */
	private static final String TIMER = "timer";
	
	private ImageView tournament_bet_user_pic_iv;
	private ProgressBar timer_pb, question_one_progressbar,question_two_progressbar,question_three_progressbar,question_four_progressbar;
	private ImageView btn_help_5050_iv,btn_help_next_iv,btn_help_friend_iv,use_help_message_iv,strike_1_bg,strike_2_bg,strike_3_bg; 
	private TextView question_tv,answer_1_tv,answer_2_tv,answer_3_tv,answer_4_tv,right_answers_counter_tv,seconds_counter,odds_answer1,odss_answer_2,odds_answer_3,odds_answer_4;
	private RelativeLayout question_one_rl, question_two_rl, question_three_rl, question_four_rl;
	/**
	 * strike counts wrong answers plus timeouts. level is sent to the question service, starts at
	 * 1 and rises each time a set runs out. TimerTime holds the tenths of a second left.
	 * failedCallsCounter is shared by question and audience retries. currentQuestionIndex points
	 * into allQuestions, and totalQuestions counts finished rounds over the whole game.
	 */
	private int strike, rightAnswers, level=1,TimerTime,failedCallsCounter,currentQuestionIndex,totalQuestions;
	/**
	 * Round length in 100 ms ticks, the seconds argument times ten, so 15 seconds gives 150 ticks.
	 */
	private int COUNT_DOWN;
	/**
	 * allowUserToAnswer is true only while a question is open; timeUpExecuting stops a timeout
	 * from being handled twice; gameOver stops any new round from starting.
	 */
	private boolean isFriendHelpUsed,isNextHelpUsed,is5050helpUsed,allowUserToAnswer,timeUpExecuting,gameOver;
	private AlertDialog refreshing_data_dialog,audienceHelpDlg;
	private Connector connector;
	private CountDownTimer timer;
	private ArrayList<TriviaQuestion> allQuestions;
	
	/**
	 * The seconds go into the arguments bundle, so the value is read again through getArguments
	 * when the view is rebuilt.
	 */
	public static TriviaGameFragment newInstance(int timer)
	{
		TriviaGameFragment mFragment = new TriviaGameFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TIMER, timer);
		mFragment.setArguments(bundle);
		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		Utils.setResoucesByLocale(getResources());
		View mView = inflater.inflate(R.layout.trivia_game_layout, container,false);
        // Ten ticks per second, matching the 100 ms tick interval in startTimer.
        COUNT_DOWN =getArguments().getInt(TIMER)*10;
		// findViews also fetches connector, so it must run before the listeners are set and before
		// the service call, which would otherwise meet a null connector.
		findViews(mView);
		setQusestionReadyListener();
		setAudienceHelpListener();
		// Asks for the first level's questions; the answer comes back through questionsReady,
		// which dismisses the dialog shown next and starts the first round.
		connector.callGetQuestionsByLevelService(level+"");
		showLoadingDataDialog(true);
		return mView;
	}	

	/**
	 * find views
	 */
	public void findViews(View mView)
	{
		// The connector is fetched here rather than in onCreateView, so every later use depends on
		// findViews having run.
		connector = Connector.getConnector(getActivity());
		tournament_bet_user_pic_iv = (ImageView) mView.findViewById(R.id.tournament_bet_user_pic_iv);
		Bitmap userPic = connector.getUserInfo().getUserPic();
		// With no user picture, the layout's own image stays in place.
		if(userPic!=null)tournament_bet_user_pic_iv.setImageBitmap(userPic);
		timer_pb = (ProgressBar) mView.findViewById(R.id.timer_pb);
		question_one_progressbar = (ProgressBar) mView.findViewById(R.id.question_one_progressbar); 
		question_two_progressbar = (ProgressBar) mView.findViewById(R.id.question_two_progressbar);
		question_three_progressbar = (ProgressBar) mView.findViewById(R.id.question_three_progressbar);
		question_four_progressbar = (ProgressBar) mView.findViewById(R.id.question_four_progressbar);
		strike_1_bg = (ImageView) mView.findViewById(R.id.strike_1_bg);
		strike_2_bg = (ImageView) mView.findViewById(R.id.strike_2_bg);
		strike_3_bg = (ImageView) mView.findViewById(R.id.strike_3_bg);
		use_help_message_iv = (ImageView) mView.findViewById(R.id.use_help_message_iv);
		btn_help_5050_iv = (ImageView) mView.findViewById(R.id.btn_help_5050_iv);
		btn_help_5050_iv.setOnClickListener(this);
		btn_help_next_iv = (ImageView) mView.findViewById(R.id.btn_help_next_iv);
		btn_help_next_iv.setOnClickListener(this);
		btn_help_friend_iv = (ImageView) mView.findViewById(R.id.btn_help_friend_iv);
		btn_help_friend_iv.setOnClickListener(this);
		right_answers_counter_tv = (TextView) mView.findViewById(R.id.right_answers_counter_tv);
		seconds_counter = (TextView) mView.findViewById(R.id.seconds_counter);
		question_tv = (TextView) mView.findViewById(R.id.question_tv);
		answer_1_tv = (TextView) mView.findViewById(R.id.answer_1_tv);
		answer_2_tv = (TextView) mView.findViewById(R.id.answer_2_tv);
		answer_3_tv = (TextView) mView.findViewById(R.id.answer_3_tv);
		answer_4_tv = (TextView) mView.findViewById(R.id.answer_4_tv);
		odds_answer1 = (TextView) mView.findViewById(R.id.odds_answer1);
		odss_answer_2 = (TextView) mView.findViewById(R.id.odds_answer2);
		odds_answer_3 = (TextView) mView.findViewById(R.id.odds_answer3);
		odds_answer_4 = (TextView) mView.findViewById(R.id.odds_answer4);
		question_one_rl = (RelativeLayout) mView.findViewById(R.id.question_one_rl);
		question_one_rl.setOnClickListener(this);
		question_two_rl = (RelativeLayout) mView.findViewById(R.id.question_two_rl);
		question_two_rl.setOnClickListener(this);
		question_three_rl = (RelativeLayout) mView.findViewById(R.id.question_three_rl);
		question_three_rl.setOnClickListener(this);
		question_four_rl = (RelativeLayout) mView.findViewById(R.id.question_four_rl);
		question_four_rl.setOnClickListener(this);

	}    
	
	private void setQusestionReadyListener()
	{
		if(connector!=null)
		{
			connector.setonTriviaQusetionAreReadyListener(new com.gallemex.network.Connector.onTriviaQuestionsAreReady()
			{	
				@Override
				public void questionsReady(ArrayList<TriviaQuestion> questions) 
				{
					// A null list means the request failed.
					if(questions!=null)
					{
						failedCallsCounter = 0;
						allQuestions = questions;
						// Each level arrives as a new list, so the index starts over at 0 while
						// totalQuestions keeps counting.
						currentQuestionIndex = 0;
						if(refreshing_data_dialog!=null&&refreshing_data_dialog.isShowing())refreshing_data_dialog.dismiss();
						startANewRound();
					}
					else
					{
						// The first call plus at most three retries: the counter goes 0, 1, 2, 3,
						// and at 3 only the toast is shown. A successful response resets the
						// counter.
						if(failedCallsCounter<3)
						{
							failedCallsCounter++;
							connector.callGetQuestionsByLevelService(level+"");
						}
						else
						{
							Toast.makeText(getActivity(), "Connection error", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
	}
	@Override
	public void onPause()
	{
		// The questions listener is dropped while paused; onResume sets it again.
		if(connector!=null)connector.unregisterTriviaQuestionsListener();
		
		super.onPause();
	}
	@Override
	public void onDestroyView()
	{
		// The round timer would otherwise go on ticking, striking and ending the game for a view
		// that is gone.
		if(timer!=null)timer.cancel();
		super.onDestroyView();
	}
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume()
	{
		((BetsActivty)getActivity()).setControllPanelTo(ControllPanelEnum.TRIVIA);
		// Sets the listener again after onPause removed it; on the first resume this repeats the
		// call made in onCreateView.
		setQusestionReadyListener();
		super.onResume();
	}
	
	private void showLoadingDataDialog(boolean firstLoading)
	{
		//------------------------------------------------------------Loading data dialog
		LayoutInflater lnf = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View loading_community_games_v = lnf.inflate(R.layout.tournament_loading_games_list_dialog_color_box, null);
		TextView headline = (TextView) loading_community_games_v.findViewById(R.id.fetching_friends_tv);
		headline.setText(getResources().getString(firstLoading?R.string.loading_questions:R.string.loading_more_questions));
		TextView info = (TextView) loading_community_games_v.findViewById(R.id.loading_friends_please_wait_tv);
		info.setText(getResources().getString(R.string.please_wait));

		AlertDialog.Builder adb = new AlertDialog.Builder(getActivity()); 
		// The player can close this dialog; questionsReady dismisses it only if it is still
		// showing.
		adb.setCancelable(true);
		adb.setView(loading_community_games_v);
		refreshing_data_dialog = adb.create();
		refreshing_data_dialog.show();
		//------------------------------------------------------------Loading data dialog end
	}
	
	private void showLoadingAudienceHelpDialog()
	{
		LayoutInflater lnf = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View loading_community_games_v = lnf.inflate(R.layout.tournament_loading_games_list_dialog_color_box, null);
		TextView headline = (TextView) loading_community_games_v.findViewById(R.id.fetching_friends_tv);
		headline.setText(getResources().getString(R.string.getting_audience_opinion));
		TextView info = (TextView) loading_community_games_v.findViewById(R.id.loading_friends_please_wait_tv);
		info.setText(getResources().getString(R.string.please_wait));

		AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
		// Not cancelable, so it stays until the audience listener dismisses it, either on success
		// or after the last retry fails.
		adb.setCancelable(false);
		adb.setView(loading_community_games_v);
		audienceHelpDlg = adb.create();
		audienceHelpDlg.show();
	}

	private void use5050Help()
	{
		if(!is5050helpUsed)
		{
			// The flag is set before anything else, so a second tap cannot run the help twice.
			is5050helpUsed = true;
			btn_help_5050_iv.setImageResource(R.drawable.btn__help_5050_on);
			remove2WrongQuestions();
			connector.sendGoogleAnalyticsEvent(getActivity(), AnaliticsEvents.TRIVIA_HELPER_5050);
		}
		//remove 2 wrong quseions
	}
	
	private void useFriendHelp()
	{
		if(!isFriendHelpUsed)
		{
			isFriendHelpUsed = true;//turn off friend_help button
			btn_help_friend_iv.setImageResource(R.drawable.btn__help_friend_on);
			// The round timer keeps running while the audience opinion is loading.
			showLoadingAudienceHelpDialog();
			//call for audience help (choosen choice)
			connector.callHelpAudience(level, indexOfRightAnswer());
			//if called succed - put progress bar in each question according number returned
			//error, retry up To 3 times
			connector.sendGoogleAnalyticsEvent(getActivity(), AnaliticsEvents.TRIVIA_HELPER_FRIENDS);
		}
		
	}
	
	private void useNextHelp()
	{
		if(!isNextHelpUsed)
		{
			isNextHelpUsed = true;//turn of the button next element
			btn_help_next_iv.setImageResource(R.drawable.btn__help_next_on);
			// Answers are blocked and the timer stopped before advancing, so no late tap or tick
			// acts on the skipped question. The skip adds no strike, but runNextRoundIfNeeded
			// still counts it in totalQuestions.
			allowUserToAnswer = false;
			if(timer!=null)timer.cancel();
			runNextRoundIfNeeded();
			connector.sendGoogleAnalyticsEvent(getActivity(), AnaliticsEvents.TRIVIA_HELPER_NEXT_Q);
		}

	}
	
    
	
	@SuppressWarnings("incomplete-switch")
	@Override
	public void onClick(View clickedView) 
	{
		
		// Every branch checks allowUserToAnswer, so taps made between rounds, during the result
		// delay or after the game ends are ignored.
		switch(clickedView.getId())
		{
		case R.id.btn_help_5050_iv:
			if(!is5050helpUsed&&allowUserToAnswer) use5050Help();
			break;
		case R.id.btn_help_next_iv:
			if(!isNextHelpUsed&&allowUserToAnswer) useNextHelp();
			break;
		case R.id.btn_help_friend_iv:
			if(!isFriendHelpUsed&&allowUserToAnswer) useFriendHelp();
			break;
			
		case R.id.question_one_rl:
			if(allowUserToAnswer) handleAnswer(0);
			break;
		case R.id.question_two_rl:
			if(allowUserToAnswer) handleAnswer(1);
			break;
		case R.id.question_three_rl:
			if(allowUserToAnswer) handleAnswer(2);
			break;
		case R.id.question_four_rl:
			if(allowUserToAnswer) handleAnswer(3);
			break;
		}
	}

	
	private void startTimer()
	{
		// Cancels any earlier timer so two countdowns never tick at once.
		if(timer!=null)timer.cancel();
		timeUpExecuting = false;
		TimerTime = COUNT_DOWN;
		seconds_counter.setText(TimerTime/10 + "");
		timer_pb.setMax(COUNT_DOWN);
		timer_pb.setIndeterminate(false);
		timer_pb.setProgress(TimerTime);
		
		
		
		// The total time is the round length plus 2000 ms of spare time, so the ticks can reach
		// zero and call timeIsUp, because onFinish does nothing. For 15 seconds this is 150 × 100
		// + 2000 = 17000 ms.
		timer = new CountDownTimer(COUNT_DOWN*100+2000, 100)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				// Once the count reaches zero, each further tick calls timeIsUp until the timer is
				// cancelled.
				if(TimerTime != 0)
				{
					TimerTime--;
					// The seconds label changes only on whole seconds. For example, going from 150
					// to 140 ticks changes it from 15 to 14, while the progress bar moves on every
					// tick.
					if(TimerTime % 10 == 0)
					{
						seconds_counter.setText((TimerTime/10)+"");
					}
					timer_pb.setProgress(TimerTime);
				}
				else
				{
					timeIsUp();
				}
					
			}

			@Override
			public void onFinish() 
			{
			}
		};
		
		timer.start();
	}
	
	private void timeIsUp() 
	{
		timer.cancel();
		// A tick may already be queued when cancel runs; this flag makes the second call do
		// nothing.
		if(!timeUpExecuting)
		{
			timeUpExecuting = true;
			allowUserToAnswer = false;
			handleTimeIsUP();
			// The 1200 ms delay keeps the new strike on screen before the next question replaces
			// it.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					runNextRoundIfNeeded();
				}
			}, 1200);
		}
		
		
	}
	
	private void handleTimeIsUP()
	{
		strike++;
		// Uses the same strike steps as a wrong answer in handleAnswer; a count above 3 matches no
		// case and changes nothing.
		switch(strike)
		{
		case 1:
			strike_1_bg.setImageResource(R.drawable.strike1);
			break;
		case 2:
			strike_2_bg.setImageResource(R.drawable.strike2);
			break;
		case 3:
			strike_3_bg.setImageResource(R.drawable.strike3);
			gameIsOver();
			break;
		}
	}

	private void remove2WrongQuestions()
	{
		if(currentQuestionIndex<allQuestions.size())
		{
			// Assumes four answers with exactly one correct, so exactly three indexes are filled.
			int wrongQuestionsIndexed[] = new int [3];
			int index = 0;
			TriviaAnswer questionAnswers[] = allQuestions.get(currentQuestionIndex).getAnswers();
			for(int i =0;i<questionAnswers.length;i++)
			{
				if(!questionAnswers[i].isIsCorrectAnswer())
				{
					wrongQuestionsIndexed[index] = i;
					index++;
				}
			}
			
			
			// Keeps one of the three wrong answers at random and hides the other two. For example,
			// with the right answer at index 2 the wrong indexes are [0,1,3]; a random 1 hides
			// answers 0 and 3, leaving 1 and 2.
			int randomRemainIndex = new Random().nextInt(3); 
			
			for(int i =0;i<3;i++)
			{
				if(i!=randomRemainIndex)
				{
					switch(wrongQuestionsIndexed[i])
					{
					case 0:
						question_one_rl.setVisibility(View.INVISIBLE);
						break;
					case 1:
						question_two_rl.setVisibility(View.INVISIBLE);
						break;
					case 2:
						question_three_rl.setVisibility(View.INVISIBLE);
						break;
					case 3:
						question_four_rl.setVisibility(View.INVISIBLE);
						break;
					}
				}
			}
			
		}
	}
	
	/**
	 * handle the user answer 
	 * 
	 * 1.stop the timer
	 * 2.check if the answer is correct 
	 * 3.put the color according to the answer	
	 * 4.set a new question
	 */
	@SuppressWarnings("incomplete-switch")
	private void handleAnswer(int indexOfChoosenAnswer)
	{
		allowUserToAnswer = false;//the user have answered,do not allow him to answer more
		if(timer!=null)timer.cancel();
		// Reads the current question, so this must run before runNextRoundIfNeeded moves the
		// index.
		boolean isChoosenAnswerCorrect = isCorrect(indexOfChoosenAnswer);
		if (isChoosenAnswerCorrect)
		{
			rightAnswers++;
			Utils.playSound(getActivity(), SoundType.TRIVIA_RIGHT_ANSWER);
		}
		else
		{
			Utils.playSound(getActivity(), SoundType.TRIVIA_WRONG_ANSWER);
			strike++;
			// A third wrong answer calls gameIsOver, but the answer is still coloured below and
			// the delayed next round is still posted; startANewRound then returns because gameOver
			// is set.
			switch(strike)
			{
			case 1:
				strike_1_bg.setImageResource(R.drawable.strike1);
				break;
			case 2:
				strike_2_bg.setImageResource(R.drawable.strike2);
				break;
			case 3:
				strike_3_bg.setImageResource(R.drawable.strike3);
				gameIsOver();
				break;
			}
		}
		
		switch(indexOfChoosenAnswer)
		{
		case 0:
			question_one_rl.setBackgroundResource(isChoosenAnswerCorrect? R.drawable.btn_answer_right:R.drawable.btn_answer_wrong);
			break;
		case 1:
			question_two_rl.setBackgroundResource(isChoosenAnswerCorrect? R.drawable.btn_answer_right:R.drawable.btn_answer_wrong);
			break;
		case 2:
			question_three_rl.setBackgroundResource(isChoosenAnswerCorrect?R.drawable.btn_answer_right:R.drawable.btn_answer_wrong);
			break;
		case 3:
			question_four_rl.setBackgroundResource(isChoosenAnswerCorrect?R.drawable.btn_answer_right:R.drawable.btn_answer_wrong);
			break;
		}
		
		right_answers_counter_tv.setVisibility(View.VISIBLE);
		right_answers_counter_tv.setText(rightAnswers+"/"+(totalQuestions+1));//+1 because the total should include the current question also)
		
		
		// The one-second delay leaves the right or wrong colour visible before resetUI clears it.
		delayASecAndStartAnotherRound();
	}
	
	private void delayASecAndStartAnotherRound()
	{
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				//load new quest
				runNextRoundIfNeeded();
			}
		}, 1000);

	}
	
	private void runNextRoundIfNeeded()
	{
		// Brings back the answers that 50/50 hid and hides the audience results left from the last
		// question.
		question_one_rl.setVisibility(View.VISIBLE);
		question_two_rl.setVisibility(View.VISIBLE);
		question_three_rl.setVisibility(View.VISIBLE);
		question_four_rl.setVisibility(View.VISIBLE);
		question_one_progressbar.setVisibility(View.INVISIBLE);
		question_two_progressbar.setVisibility(View.INVISIBLE);
		question_three_progressbar.setVisibility(View.INVISIBLE);
		question_four_progressbar.setVisibility(View.INVISIBLE);
		odds_answer1.setVisibility(View.INVISIBLE);
		odss_answer_2.setVisibility(View.INVISIBLE);
		odds_answer_3.setVisibility(View.INVISIBLE);
		odds_answer_4.setVisibility(View.INVISIBLE);
		// Both counters advance for each finished round, whether it was answered, timed out or
		// skipped.
		currentQuestionIndex++;
		totalQuestions++;
		if(currentQuestionIndex<allQuestions.size())
		{
			startANewRound();
		}
		else
		{
			// When the list runs out, the next level is requested; questionsReady resets the index
			// and starts the round, and meanwhile a non-first loading dialog is shown.
			level++;
			if(connector!=null)
				connector.callGetQuestionsByLevelService(level+"");
			
			showLoadingDataDialog(false);
		}
		
	}
	
	private boolean isCorrect(int indexOfAnswer)
	{
		boolean isCorrect = false;
		TriviaAnswer questionAnswers[] = allQuestions.get(currentQuestionIndex).getAnswers(); 
		// indexOfAnswer is 0 to 3, coming from the four answer taps in onClick.
		isCorrect = questionAnswers[indexOfAnswer].isIsCorrectAnswer();
        return isCorrect;
	}
	
	private int indexOfRightAnswer()
	{
		int indexOfCorrectAnswer = 0;
		TriviaAnswer questionAnswers[] = allQuestions.get(currentQuestionIndex).getAnswers(); 
		// Scans exactly four answers; if more than one is marked correct the last one wins, and if
		// none is, 0 is returned.
		for(int i =0;i<4;i++)
		{
			if(questionAnswers[i].isIsCorrectAnswer())indexOfCorrectAnswer=i;
		}
        return indexOfCorrectAnswer;
	}
	
	private void startANewRound()
	{
		// After the game ends no question is shown and no timer starts, though the caller's
		// counters have already moved.
		if(!gameOver)
		{
		   resetUI();
		   TriviaAnswer questionAnswers[] = allQuestions.get(currentQuestionIndex).getAnswers(); 
		   question_tv.setText(allQuestions.get(currentQuestionIndex).getQuestion());
		   answer_1_tv.setText(questionAnswers[0].getAnswer());
		   answer_2_tv.setText(questionAnswers[1].getAnswer());
		   answer_3_tv.setText(questionAnswers[2].getAnswer());
		   answer_4_tv.setText(questionAnswers[3].getAnswer());
		   
		   startTimer();
		   // Answers are allowed only after the timer is running, so a tap cannot come before the
		   // countdown starts.
		   allowUserToAnswer=true;
		}
		
	}
	
	private void resetUI()
	{
		question_one_rl.setBackgroundResource(R.drawable.btn_answer);
		question_two_rl.setBackgroundResource(R.drawable.btn_answer);
		question_three_rl.setBackgroundResource(R.drawable.btn_answer);
		question_four_rl.setBackgroundResource(R.drawable.btn_answer);
		question_one_progressbar.setVisibility(View.INVISIBLE);
		question_two_progressbar.setVisibility(View.INVISIBLE);
		question_three_progressbar.setVisibility(View.INVISIBLE);
		question_four_progressbar.setVisibility(View.INVISIBLE);
		
		odds_answer1.setVisibility(View.INVISIBLE);
		odss_answer_2.setVisibility(View.INVISIBLE);
		odds_answer_3.setVisibility(View.INVISIBLE);
		odds_answer_4.setVisibility(View.INVISIBLE);
		
		// For each help already used, the image set when it was used is changed back. The flags
		// stay set, so the help still cannot be used again.
		if(is5050helpUsed)btn_help_5050_iv.setImageResource(R.drawable.btn__help_5050);
		if(isFriendHelpUsed)btn_help_friend_iv.setImageResource(R.drawable.btn__help_friend);
		if(isNextHelpUsed)btn_help_next_iv.setImageResource(R.drawable.btn__help_next);
	}
	
	private void gameIsOver()
	{
		// Setting gameOver blocks any further startANewRound; cancelling the timer stops more
		// timeouts from adding strikes.
		gameOver = true;
		if(timer!=null)timer.cancel();
		// After 1500 ms the activity receives the result, the right-answer count and the rounds
		// counted so far as strings, plus an empty string.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				((BetsActivty)getActivity()).GameOverOnTriviaScreen(gameOverResult(),rightAnswers+"",totalQuestions+"","");
			}
		}, 1500);
	}
	
	
	private void setAudienceHelpListener()
	{
		connector.setOnAudienceHelpListener(new com.gallemex.network.Connector.onAudienceHelpResponseReady()
		{	
			@Override
			public void audienceHelpIsReady(AudienceOpinion audienaceOpinion)
			{
				// On success the shared retry counter is reset and the percentages are shown
				// before the blocking dialog closes.
				if(audienaceOpinion!=null)//successfully loaded audience options
				{
					failedCallsCounter = 0;
					showAnswersProgressBars(audienaceOpinion);
					if(audienceHelpDlg!=null&&audienceHelpDlg.isShowing())
						audienceHelpDlg.dismiss();
				}
				else//failed
				{
					// On failure the round timer is stopped, then the request is sent up to three
					// more times, with the same counter rule as the questions retry.
					timer.cancel();
					if(failedCallsCounter<3)
					{
						failedCallsCounter++;
						connector.callHelpAudience(level, indexOfRightAnswer());
					} 
					else
					{
						if(audienceHelpDlg!=null&&audienceHelpDlg.isShowing())
							audienceHelpDlg.dismiss();

						Toast.makeText(getActivity(), "Connection error", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
	}
	
	private void showAnswersProgressBars(AudienceOpinion audienaceOpinion)
	{
		question_one_progressbar.setVisibility(View.VISIBLE);
		question_two_progressbar.setVisibility(View.VISIBLE);
		question_three_progressbar.setVisibility(View.VISIBLE);
		question_four_progressbar.setVisibility(View.VISIBLE);
		
		odds_answer1.setVisibility(View.VISIBLE);
		odss_answer_2.setVisibility(View.VISIBLE);
		odds_answer_3.setVisibility(View.VISIBLE);
		odds_answer_4.setVisibility(View.VISIBLE);
		
		// The four opinion values are shown with a percent sign and also used as each bar's
		// progress as given.
		odds_answer1.setText(audienaceOpinion.getAudienceOpinionOne()+"%");
		odss_answer_2.setText(audienaceOpinion.getAudienceOpinionTwo()+"%");
		odds_answer_3.setText(audienaceOpinion.getAudienceOpinionThree()+"%");
		odds_answer_4.setText(audienaceOpinion.getAudienceOpinionFour()+"%");
		
		question_one_progressbar.setProgress(audienaceOpinion.getAudienceOpinionOne());
		question_two_progressbar.setProgress(audienaceOpinion.getAudienceOpinionTwo());
		question_three_progressbar.setProgress(audienaceOpinion.getAudienceOpinionThree());
		question_four_progressbar.setProgress(audienaceOpinion.getAudienceOpinionFour());
	}
	
	private GameOverEnum gameOverResult()//Friend/app/current
	{
		GameOverEnum won = null;
		TriviaOpeningInfo openingInfo = ((BetsActivty)getActivity()).getTriviaInfo();
		int userRecord = openingInfo.getCurrentUserRecord();
		int friendRecord = openingInfo.getFriendsRecord();
		int appRecord = openingInfo.getAppRecord();
		// Records are checked from the app record down and must be beaten, not matched. For
		// example, 8 right answers against app 10, friend 7 and user 5 gives BROKE_FRIEND, while 5
		// against user 5 gives LOST.
		if(rightAnswers>appRecord)won = GameOverEnum.BROKE_APP;
		else if(rightAnswers>friendRecord)won = GameOverEnum.BROKE_FRIEND;
		else if(rightAnswers>userRecord)won = GameOverEnum.BROKE_PESONAL;
		else won = GameOverEnum.LOST;
		return won;
	}
}
