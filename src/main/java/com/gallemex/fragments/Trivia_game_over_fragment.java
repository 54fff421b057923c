/*
 * Shows the end-of-trivia screen, built by newInstance from a result mode, the right-answer count,
 * the question total and a jackpot string kept in the fragment's arguments. onCreateView reads
 * those arguments, binds views and sets click handlers, then picks winner or loser styling by
 * mode. In winner mode it registers a callback on the shared Connector, posts the record once and
 * shows a wait dialog, which the callback dismisses when the winning amount arrives. The arguments
 * bundle also holds saved state: the posted flag and the returned amount. Several handlers cast
 * the host activity to BetsActivty.
 */
package com.gallemex.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.activities.BetsActivty;
import com.gallemex.enums.ControllPanelEnum;
import com.gallemex.enums.GameOverEnum;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

public class Trivia_game_over_fragment extends Fragment {

	/**
	 * These are argument keys. IS_USER_WON holds the GameOverEnum mode, not a boolean.
	 * RECORD_POSTED and WINING_SUM are written later by the fragment itself, not by newInstance.
	 */
	private static final String TOTAL_QUESTIONS = "total_questions";
	private static final String IS_USER_WON = "is_user_won";
	private static final String RIGHT_ANSWERS = "right_answers";
	private static final String JACKPOT = "jackpot";
	private static final String RECORD_POSTED = "record_posted";
	private static final String WINING_SUM = "wining_sum";
	private String rightAnswersString;
	private Button new_game_btn;
	/**
	 * The result mode is read from the arguments, and both the layout switch and the share handler
	 * branch on it.
	 */
	private GameOverEnum mode;
	private TextView share_tv;
	private View lights_view;
	private ImageView triangle_trivia_iv;
	private TextView you_win_number_tv;
	private TextView awesome_tv;
	private TextView you_break_tv;
	private TextView answers_slash_tv;
	private LinearLayout you_win_ll_gold;
	private ImageView user_imageview;
	private LinearLayout pic_layout;
	private String totalQuestions;
	private String jackpot;
	private String winingSum;
	Connector connector;
	/**
	 * This is the wait dialog shown while the record is posted. The winner callback dismisses it
	 * only if it is still showing.
	 */
	AlertDialog ad;

	/**
	 * The counts arrive as strings and are shown unparsed, so "7" and "10" appear on screen as
	 * "7/10".
	 */
	public static Trivia_game_over_fragment newInstance(GameOverEnum mode,
			String rightAnswersString, String TotalQuestions, String jackpot) {
		Trivia_game_over_fragment fragmant = new Trivia_game_over_fragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(IS_USER_WON, mode);
		bundle.putString(RIGHT_ANSWERS, rightAnswersString);
		bundle.putString(JACKPOT, jackpot);
		bundle.putString(TOTAL_QUESTIONS, TotalQuestions);
		fragmant.setArguments(bundle);
		return fragmant;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Utils.setResoucesByLocale(getResources());
		View rootview = inflater.inflate(R.layout.trivia_game_over_layout,
				container, false);
		connector = Connector.getConnector(getActivity());
		// The arguments are read on every view creation, so a recreated view gets the same mode
		// and counts, plus any flags written into the bundle since.
		mode = (GameOverEnum) getArguments().getSerializable(IS_USER_WON);
		rightAnswersString = getArguments().getString(RIGHT_ANSWERS);
		totalQuestions = getArguments().getString(TOTAL_QUESTIONS);
		jackpot = getArguments().getString(JACKPOT);
		findViews(rootview);
		setClickListsners();

		// The three BROKE cases share winner styling and differ only in the headline. LOST reuses
		// the headline view for another string. Any other mode leaves the layout defaults as they
		// are.
		switch (mode) {

		case BROKE_PESONAL:
			setUiToWinnerMode();
			you_break_tv.setText(R.string.you_break_personal_record);
			break;
		case BROKE_FRIEND:
			setUiToWinnerMode();
			you_break_tv.setText(R.string.you_broke_friend_recoed);
			break;
		case BROKE_APP:
			setUiToWinnerMode();
			you_break_tv.setText(R.string.you_broke_app_record);

			break;
		case LOST:
			setUiToLoserMode();
			you_break_tv.setText(R.string.open_wikipedia);
			break;
		default:
			break;
		}

		return rootview;
	}

	private void setUiToWinnerMode() {
		lights_view.setVisibility(View.VISIBLE);
		pic_layout.setBackgroundResource(R.drawable.trivia_you_win_bg);
		awesome_tv.setText(R.string.awesome);
		triangle_trivia_iv
				.setImageResource(R.drawable.triangle_userbackground_awesome);
		you_win_ll_gold.setVisibility(View.VISIBLE);
		lights_view.setVisibility(View.VISIBLE);
		answers_slash_tv.setText(rightAnswersString + "/" + totalQuestions);
		// The callback is registered before postTriviaRecord is called, so a handler is already in
		// place when the reply comes.
		connector
				.setOnTriviaWinnerResponseListener(new Connector.onTriviaWinnerResponseReady() {

					@Override
					public void winnerResult(String winningAmount) {

						if (ad != null && ad.isShowing()) {
							ad.dismiss();
						}
						// Storing the amount in the arguments lets a later recreation display it
						// without posting again; the RECORD_POSTED check below relies on this.
						getArguments().putString(WINING_SUM, winningAmount);
						you_win_number_tv.setText(Utils
								.addComasToNumber(winningAmount));
						connector.getBasicUserInfo(false);

					}
				});
		// A recreated view shows the stored amount instead of posting the record again.
		if (getArguments().getBoolean(RECORD_POSTED)) {
			winingSum = getArguments().getString(WINING_SUM);
			if (winingSum != null) {
				you_win_number_tv.setText(Utils.addComasToNumber(winingSum));
			}
			return;
		}
		// The flag is set before the request goes out, so a view recreated while waiting will not
		// post twice. If no reply has arrived, that recreated view shows no amount because
		// WINING_SUM is still null.
		getArguments().putBoolean(RECORD_POSTED, true);
		showLoadingDataDialog();
		connector.postTriviaRecord(rightAnswersString, mode, jackpot);

	}

	/**
	 * Reuses a loading-dialog layout and replaces its two texts with the calculating and
	 * please-wait strings. The dialog is cancelable, so the user may close it before the reply
	 * arrives; the callback then finds it not showing and skips dismiss.
	 */
	private void showLoadingDataDialog() {

		LayoutInflater factory = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = factory.inflate(
				R.layout.tournament_loading_games_list_dialog_color_box, null);
		TextView headline = (TextView) layout
				.findViewById(R.id.fetching_friends_tv);
		headline.setText(getResources().getString(R.string.calculating));
		TextView info = (TextView) layout
				.findViewById(R.id.loading_friends_please_wait_tv);
		info.setText(getResources().getString(R.string.please_wait));
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(true);
		builder.setView(layout);
		ad = builder.create();
		ad.show();
	}

	private void setUiToLoserMode() {
		pic_layout.setBackgroundResource(R.drawable.trivia_you_lose_bg);
		awesome_tv.setText(R.string.you_sucks);
		triangle_trivia_iv
				.setImageResource(R.drawable.triangle_userbackground_yousuckes);
		you_win_ll_gold.setVisibility(View.INVISIBLE);
		answers_slash_tv.setText(rightAnswersString + "/" + totalQuestions);
		lights_view.setVisibility(View.INVISIBLE);

	}

	/**
	 * New game hands control to the activity. Share opens a feed dialog whose image matches the
	 * win or loss outcome.
	 */
	private void setClickListsners() {

		new_game_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((BetsActivty) getActivity()).newGameIsPressedOnTrivia();
			}
		});
		share_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (mode) {

				case BROKE_PESONAL:
				case BROKE_FRIEND:
				case BROKE_APP:

					Connector.getConnector(getActivity())
							.getFbUtility()
							.publishFeedDialog(
									getActivity(),
									"http://trivia-share.example/img/MobileShareImg/won_trivia_eng_withSubline.jpg",
									getString(R.string.share_trivia),
									getString(R.string.feel_the_excitment),
									getString(R.string.the_best_sports_social));
					break;
				case LOST:

					Connector.getConnector(getActivity())
							.getFbUtility()
							.publishFeedDialog(
									getActivity(),
									"http://trivia-share.example/img/MobileShareImg/lost_trivia_eng_withSubLine.jpg",
									"&#32;",
									getString(R.string.feel_the_excitment),
									getString(R.string.the_best_sports_social));
				default:
					break;
				}

			}
		});

	}

	private void findViews(View root) {
		awesome_tv = (TextView) root.findViewById(R.id.awesome_tv);
		you_break_tv = (TextView) root.findViewById(R.id.you_break_tv);
		answers_slash_tv = (TextView) root.findViewById(R.id.answers_slash_tv);
		share_tv = (TextView) root.findViewById(R.id.share_tv);
		new_game_btn = (Button) root.findViewById(R.id.new_game_btn);
		lights_view = root.findViewById(R.id.lights_view);
		you_win_ll_gold = (LinearLayout) root
				.findViewById(R.id.you_win_ll_gold);
		user_imageview = (ImageView) root.findViewById(R.id.user_imageview);
		triangle_trivia_iv = (ImageView) root
				.findViewById(R.id.triangle_trivia_iv);
		// The picture comes from the Connector's user info. When it is null, a placeholder image
		// is shown instead.
		Bitmap pic = Connector.getConnector(getActivity()).getUserInfo()
				.getUserPic();
		if (pic != null) {
			user_imageview.setImageBitmap(pic);
		} else {
			user_imageview.setImageResource(R.drawable.no_image_available);
		}
		pic_layout = (LinearLayout) root.findViewById(R.id.pic_layout);
		you_win_number_tv = (TextView) root
				.findViewById(R.id.you_win_number_tv);
	}

	/**
	 * Slides the whole view left by 300 density-scaled units in 150 ms; for example, at a density
	 * of 2 the offset is -600 pixels. When the animation ends, the activity removes this fragment
	 * and returns control to betting. getView() is used directly, so call this only while the view
	 * exists.
	 */
	public void animateOut() {
		TranslateAnimation trans = new TranslateAnimation(0,
				Utils.getDensity(getActivity()) * -300, 0, 0);
		trans.setDuration(150);
		trans.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				((BetsActivty) getActivity())
						.removeFrontFragmentAndSetControllToBetting();
			}
		});
		getView().startAnimation(trans);

	}

	/**
	 * On each resume, before the superclass call, this tells the activity to switch its control
	 * panel to the trivia state.
	 */
	@Override
	public void onResume() {
		((BetsActivty) getActivity()).setControllPanelTo(ControllPanelEnum.TRIVIA);
		super.onResume();
	}

}
