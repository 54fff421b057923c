/*
 * Shows a tournament's final result screen: the user's own outcome (picture, win or loss, amount,
 * and place out of all players) and a podium of up to three places built from a
 * TournamentFinalResults object. The host activity creates it with newInstance and hands over the
 * results with setResults before the view is built. The host must also implement the three nested
 * listener interfaces, which receive podium, position-table and back-arrow clicks. onCreateView
 * reads the tournament data from the Connector and picks one podium layout from the winner counts
 * per place. Each layout hides unused places, sets each place to single- or multi-winner form,
 * fills its texts and may start a FacebookPicDownloader whose picIsReady callback places pictures
 * by array index.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.classes.TournamentFinalResults;
import com.gallemex.classes.TournamentWinner;
import com.gallemex.network.Connector;
import com.gallemex.utils.FacebookPicDownloader;
import com.gallemex.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Serves as its own picture-download callback and as the click listener for the position-table
 * button and the multi-winner podium containers; the back arrow and the share button get their own
 * anonymous listeners.
 */
public class TournamentResultFragment extends Fragment implements FacebookPicDownloader.onPicIsReady, View.OnClickListener {

	/**
	 * Set from the host activity in onAttach; each stays null when its own cast, or an earlier
	 * one, fails.
	 */
	private onViewWinnersPressed viewPressListener;
	private onPositionTableIsPressedOnResultFragment positionTableListener;
	private onPreviousButtonIsPressed previousListener;
	private FacebookPicDownloader picDownloader;
	/**
	 * Podium data given through setResults; if it is still null when onCreateView runs, the podium
	 * shows only an emptied first place.
	 */
	private TournamentFinalResults results;
	private Connector connector;
	private ImageView result_user_pic_iv;
	private ImageView stage_left_ibtn;
	private TextView results_tournament_name_tv;
	private TextView you_lose_you_win_tv;
	private TextView win_or_lost_amount_tv;
	private TextView your_place_tv;
	private ImageButton result_facebook_share_btn;
	private TextView first_place_winner_tv;
	private TextView first_place_name_tv;
	private RelativeLayout first_place_rl;
	private TextView first_place_tv_winners_number_tv;
	private TextView second_place_name_tv;
	private TextView second_place_winner_tv;
	private RelativeLayout second_place_rl;
	private TextView second_place_tv_winners_number_tv;
	private RelativeLayout first_place_rl_;
	private RelativeLayout second_container;
	private RelativeLayout third_container;
	private RelativeLayout headline_rl;
	private RelativeLayout _2st_rl;
	private RelativeLayout _3st_rl;
	private ImageView first_place_user_pic_iv;
	private RelativeLayout second_place_info_rl;
	private TextView second_place_winning_amount_tv;
	private ImageView second_place_user_pic_iv;
	private Resources res;
	private TextView first_place_winning_amount_tv;
	private ImageView triangle_iv;
	private Button result_position_table_btn;
	private RelativeLayout user_pic_background_rl;
	private RelativeLayout pic_container;
	private RelativeLayout third_place_bg;
	private TextView third_place_name_tv;
	private TextView third_place_winner_tv;
	private TextView third_place_tv_winners_number_tv;
	private RelativeLayout third_place_info_rl;
	private TextView third_place_winning_amount_tv;
	private ImageView third_place_user_pic_iv;
	
	/**
	 * Place numbers passed to viewWinnersPressedInResults. POSITION_TABLE is only stored as the
	 * position-table button's tag, because onClick dispatches on view ids.
	 */
	private static final int SECOND = 2;
	private static final int THIRD = 3;
	private static final int FIRST = 1;
	private static final int POSITION_TABLE = 4;
	
	/**
	 * Takes no arguments, so the results must be supplied afterwards through setResults, before
	 * onCreateView runs.
	 */
	public static TournamentResultFragment newInstance(){
		TournamentResultFragment toReturn=new TournamentResultFragment();
		return toReturn;
	}
	
	/**
	 * Casts the activity to the three listener interfaces in order. A failed cast is logged, not
	 * thrown, so the casts after it are skipped and those listeners stay null; this is why the
	 * back and position-table handlers check for null.
	 */
	public void onAttach(Activity activity){
	    	super.onAttach(activity);
	    	try {
			viewPressListener=(onViewWinnersPressed)activity;
			positionTableListener=(onPositionTableIsPressedOnResultFragment)activity;
			previousListener=(onPreviousButtonIsPressed)activity;
		} catch (ClassCastException e) {
			Log.e("ClassCastException", activity.toString() + " must implement TournamentResultFragment.onViewWinnersPressed && onPositionTableIsPressedOnResultFragment & onPreviousButtonIsPressed",e);
		}
	}
	
 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before inflation and before any string is read from these resources.
		Utils.setResoucesByLocale(getResources());
		View root=inflater.inflate(R.layout.tournament_results_layout, container, false);
		// Hides the host's headline; this casts the activity to TournamentMainActivity, so the
		// fragment expects to be hosted there.
		hideGalleryIfNeeded();
		connector=Connector.getConnector(getActivity());
		res=getResources();
		pic_container=(RelativeLayout)root.findViewById(R.id.pic_container);
		results_tournament_name_tv=(TextView)root.findViewById(R.id.results_tournament_name_tv);
		first_place_rl_=(RelativeLayout)root.findViewById(R.id.first_place_rl_);
		result_user_pic_iv=(ImageView)root.findViewById(R.id.result_user_pic_iv);
		second_container=(RelativeLayout)root.findViewById(R.id.second_container);
		triangle_iv=(ImageView)root.findViewById(R.id.triangle_iv_);
		result_position_table_btn=(Button)root.findViewById(R.id.result_position_table_btn);
		// onClick does not read this tag; it switches on the view id instead.
		result_position_table_btn.setTag(POSITION_TABLE);
		result_position_table_btn.setOnClickListener(this);
		stage_left_ibtn=(ImageView)root.findViewById(R.id.stage_left_ibtn);
		stage_left_ibtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if(previousListener!=null){
					previousListener.previousButtonIsPressedOnResult();
				}
			}
		});
		user_pic_background_rl=(RelativeLayout)root.findViewById(R.id.user_pic_background_rl);
		// Falls back to the bundled no-image drawable when the user info holds no bitmap.
		Bitmap user_pic=Connector.getConnector(getActivity()).getUserInfo().getUserPic();
		if(user_pic==null){
			result_user_pic_iv.setImageDrawable(res.getDrawable(R.drawable.no_image_available));
		}
		else{
			result_user_pic_iv.setImageBitmap(Connector.getConnector(getActivity()).getUserInfo().getUserPic());
		}
		
		results_tournament_name_tv.setText(connector.getTournamnetData().getTournamentName());
		you_lose_you_win_tv=(TextView)root.findViewById(R.id.you_lose_you_win_tv);
		win_or_lost_amount_tv=(TextView)root.findViewById(R.id.win_or_lost_amount_tv);
		your_place_tv=(TextView)root.findViewById(R.id.your_place_tv);
		result_facebook_share_btn=(ImageButton)root.findViewById(R.id.result_facebook_share_btn);
		headline_rl=(RelativeLayout)root.findViewById(R.id.headline_rl);
		first_place_rl=(RelativeLayout)root.findViewById(R.id.first_place_rl);
		// Uses the default locale's grouping, e.g. 12500 is shown as 12,500 in an English locale.
		String amountFormated=NumberFormat.getIntegerInstance().format(connector.getTournamnetData().getWinOrLostAmount());
		win_or_lost_amount_tv.setText(new StringBuilder(String.valueOf(amountFormated)).toString()); 
		String yourPlace=res.getString(R.string.your_place);
		StringBuilder toSet=new StringBuilder();
		// Builds the localized label, a space, the final position, a slash and the player count,
		// e.g. the label followed by " 3/20".
		toSet.append(yourPlace).append(" ").append(connector.getTournamnetData().getFinalPosition()).append("/").append(connector.getTournamnetData().getM_NumberOfPlayers());
		your_place_tv.setText(toSet.toString());
		// A winner gets the green picture background, triangle and translucent headline; anyone
		// else gets the red set.
		if(connector.getTournamnetData().isWinner()){
			you_lose_you_win_tv.setText(res.getString(R.string.you_win));
			pic_container.setBackgroundResource(R.drawable.green_usr_bg);
			triangle_iv.setImageResource(R.drawable.triangle_userbackground_results_win);
			// The color resource is read as a string and parsed, so it must hold a value
			// Color.parseColor accepts, such as #AARRGGBB.
			headline_rl.setBackgroundColor(Color.parseColor(res.getString(R.color.transperent_gallemex_green)));
		}
		else{
			you_lose_you_win_tv.setText(res.getString(R.string.you_lost));
			pic_container.setBackgroundResource(R.drawable.red_user_bg);
			triangle_iv.setImageResource(R.drawable.triangle_userbackground_results_lose);
			headline_rl.setBackgroundColor(Color.parseColor(res.getString(R.color.transperant_red)));
		}
		result_facebook_share_btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Opens the Facebook feed dialog with an image address built from the tournament
				// id and three localized texts.
				Connector.getConnector(getActivity()).getFbUtility().publishFeedDialog(getActivity(), "https://feeds.example/ShareFeeds/TourWinning"+connector.getTournamnetData().getTourId()+".png", getString(R.string.tournament_share), getString(R.string.feel_the_excitment), getString(R.string.the_best_sports_social));
			}
		});
		
		//first-place
		first_place_user_pic_iv=(ImageView)root.findViewById(R.id.first_place_user_pic_iv);
		first_place_winner_tv=(TextView)root.findViewById(R.id.first_place_winner_tv);
		first_place_tv_winners_number_tv=(TextView)root.findViewById(R.id.first_place_tv_winners_number_tv);
		//second place
		second_place_rl=(RelativeLayout)root.findViewById(R.id.second_place_rl);
		second_place_winner_tv=(TextView)root.findViewById(R.id.second_place_winner_tv);
		second_place_user_pic_iv=(ImageView)root.findViewById(R.id.second_place_user_pic_iv);
		second_place_tv_winners_number_tv=(TextView)root.findViewById(R.id.second_place_tv_winners_number_tv);
	
		//third place
		third_place_bg=(RelativeLayout)root.findViewById(R.id.third_place_bg);
		third_container=(RelativeLayout)root.findViewById(R.id.third_container);
		third_place_user_pic_iv=(ImageView)root.findViewById(R.id.third_place_user_pic_iv);
		third_place_tv_winners_number_tv=(TextView)root.findViewById(R.id.third_place_tv_winners_number_tv);
		third_place_winner_tv=(TextView)root.findViewById(R.id.third_place_winner_tv);
		
		second_place_name_tv=(TextView)root.findViewById(R.id.second_place_name_tv);
		second_place_winning_amount_tv=(TextView)root.findViewById(R.id.second_place_winning_amount_tv);
		first_place_name_tv=(TextView)root.findViewById(R.id.first_place_name_tv_);
		first_place_winning_amount_tv=(TextView)root.findViewById(R.id.first_place_winning_amount_tv);
		
		third_place_name_tv=(TextView)root.findViewById(R.id.third_place_name_tv);
		third_place_winning_amount_tv=(TextView)root.findViewById(R.id.third_place_winning_amount_tv);
		
		second_place_info_rl=(RelativeLayout)root.findViewById(R.id.second_place_info_rl);
		third_place_info_rl=(RelativeLayout)root.findViewById(R.id.third_place_info_rl);
		_2st_rl=(RelativeLayout)root.findViewById(R.id._2st_rl);
		_3st_rl=(RelativeLayout)root.findViewById(R.id._3st_rl);
		// Dispatches on the winner counts for first, second and third place. Branch order matters:
		// the 1/0/0 branch comes before the >0/0/0 branch, so the latter only ever takes two or
		// more first-place winners, e.g. 4/0/0. Counts that no branch matches, such as no
		// first-place winner or 1/0/2, leave the inflated layout as it is.
		if(results!=null){
			if(results.getNumberOfWinnersInFirstPlace()==1&&results.getNumberOfWinnersInSeconedPlace()==1&&results.getNumberOfWinnersInThirdPlace()==1){
				switchToOneWinnerInEachPlaceMode();
					}
			else if(results.getNumberOfWinnersInFirstPlace()==1&&results.getNumberOfWinnersInSeconedPlace()==0&&results.getNumberOfWinnersInThirdPlace()==0){
				onlyFirstPlaceModeSingleMode();
				
			}
			else if(results.getNumberOfWinnersInFirstPlace()>0&&results.getNumberOfWinnersInSeconedPlace()==0&&results.getNumberOfWinnersInThirdPlace()==0){
				switchToOnlyFirstPlaceMultiWinnersMode();
								
			}
			else if(results.getNumberOfWinnersInFirstPlace()==1&&results.getNumberOfWinnersInSeconedPlace()==1&&results.getNumberOfWinnersInThirdPlace()==0){
				switchToOnlyFirstAndSecondModeSingleMode();
											
			}
			else if(results.getNumberOfWinnersInFirstPlace()==1&&results.getNumberOfWinnersInSeconedPlace()>1&&results.getNumberOfWinnersInThirdPlace()==1){
				switchToSecondMultiFirstAndThirdSingleMode();
							
			}
			else if(results.getNumberOfWinnersInFirstPlace()==1&&results.getNumberOfWinnersInSeconedPlace()==1&&results.getNumberOfWinnersInThirdPlace()>1){
				switchToFirstSingleSecondSingleAndThirdMultiWinnerMode();
							
			}
			else if(results.getNumberOfWinnersInFirstPlace()>1&&results.getNumberOfWinnersInSeconedPlace()>1&&results.getNumberOfWinnersInThirdPlace()==1){
				switchToFirstMultiSecondMultiAndThirdOnlyOneWinnerMode();
				
			}
			else if(results.getNumberOfWinnersInFirstPlace()==1&&results.getNumberOfWinnersInSeconedPlace()>1&&results.getNumberOfWinnersInThirdPlace()>1){
				switchToFirstSingleSecondMultiThirdMultiMode();
							
			}
			else if(results.getNumberOfWinnersInFirstPlace()>1&&results.getNumberOfWinnersInSeconedPlace()>1&&results.getNumberOfWinnersInThirdPlace()>1){
				switchToMultipleWinnersInAllPlaces();
				
			}
			else if(results.getNumberOfWinnersInFirstPlace()>1&&results.getNumberOfWinnersInSeconedPlace()==1&&results.getNumberOfWinnersInThirdPlace()==0){
				switchToOnlyFirstAndSecondModeFirstMultiWinnersMode();
				
			}
			else if(results.getNumberOfWinnersInFirstPlace()==1&&results.getNumberOfWinnersInSeconedPlace()>1&&results.getNumberOfWinnersInThirdPlace()==0){
				switchToOnlyFirstAndSecondModeSecondMultiWinnersMode();
				
			}
			else if(results.getNumberOfWinnersInFirstPlace()>1&&results.getNumberOfWinnersInSeconedPlace()>1&&results.getNumberOfWinnersInThirdPlace()==0){
				switchToOnlyFirstAndSecondModeBothMultiWinnersMode();
				
			}
			else if(results.getNumberOfWinnersInFirstPlace()>1&&results.getNumberOfWinnersInSeconedPlace()==1&&results.getNumberOfWinnersInThirdPlace()==1){
				switchToFirstMultiSecondAndThirdOnlyOneWinnerMode();
				
			}
			else if(results.getNumberOfWinnersInFirstPlace()>1&&results.getNumberOfWinnersInSeconedPlace()==1&&results.getNumberOfWinnersInThirdPlace()>1){
				switchToFirstMultiSecondSingleAndThirdMulti();
				
			}
		}
		else{
			// With no results, the lower places are hidden and first place shows zeros and an
			// empty name.
			removeSecondPlace();
			removeThirdPlace();
			initializeFirstPlaceToNull();
		}
		return root;
	}
 
 /**
  * One winner in every place, so all three ids go to the downloader at indexes 0, 1 and 2, which
  * picIsReady maps to first, second and third place. Each winners list must hold at least one
  * entry, or get(0) throws.
  */
 public void switchToOneWinnerInEachPlaceMode(){
		
		changeFirstPlaceToSingleWinner();
		changeSecondPlaceToSingleWinner();
		changeThirdPlaceToSingleWinner();
		picDownloader=new FacebookPicDownloader(1,new String[]{results.getFirstPlaceWinners().get(0).getFacebookId(),results.getSecondPlaceWinners().get(0).getFacebookId(),results.getThirdPlaceWinners().get(0).getFacebookId()},
				Utils.getDensity(getActivity()),connector,true);
		registerAndStartDownloadPics();
		initializeFirstPlaceSingleMode();
		initializeSecondPlaceSingleMode();
		initializeThirdPlaceSingleMode();
				
		
	}
	
	/**
	 * One winner and nobody in second or third: the lower podium steps are hidden and one id is
	 * downloaded into first place at index 0.
	 */
	public void onlyFirstPlaceModeSingleMode(){
		removeSecondPlace();
		removeThirdPlace();
		changeFirstPlaceToSingleWinner();
		picDownloader=new FacebookPicDownloader(1,new String[]{results.getFirstPlaceWinners().get(0).getFacebookId()},
				Utils.getDensity(getActivity()),connector,true);
		registerAndStartDownloadPics();
		initializeFirstPlaceSingleMode();
		
	}
	
	/**
	 * Two or more first-place winners only: first place shows a count and a view link instead of a
	 * picture, so no downloader is started.
	 */
	public void switchToOnlyFirstPlaceMultiWinnersMode(){
		removeSecondPlace();
		removeThirdPlace();
		changeFirstPlaceToMultiWinners();
		initializeFirstPlaceMultiMode();
		
	}
	
	/**
	 * One winner each in first and second place; their ids go at indexes 0 and 1, and third place
	 * is hidden.
	 */
	public void switchToOnlyFirstAndSecondModeSingleMode(){
		removeThirdPlace();
		changeFirstPlaceToSingleWinner();
		changeSecondPlaceToSingleWinner();
		picDownloader=new FacebookPicDownloader(1,new String[]{results.getFirstPlaceWinners().get(0).getFacebookId(),results.getSecondPlaceWinners().get(0).getFacebookId()},
				Utils.getDensity(getActivity()),connector,true);
		registerAndStartDownloadPics();
		initializeFirstPlaceSingleMode();
		initializeSecondPlaceSingleMode();
		
	}
	
	/**
	 * The first-place picture view is gone in this mode; the first array slot keeps the
	 * second-place id at index 1, where picIsReady routes pictures to the second-place view.
	 */
	public void switchToOnlyFirstAndSecondModeFirstMultiWinnersMode(){
		removeThirdPlace();
		changeFirstPlaceToMultiWinners();
		changeSecondPlaceToSingleWinner();
		initializeFirstPlaceMultiMode();
		initializeSecondPlaceSingleMode();
		picDownloader=new FacebookPicDownloader(1,new String[]{"",results.getSecondPlaceWinners().get(0).getFacebookId()},
				Utils.getDensity(getActivity()),connector,true);
		registerAndStartDownloadPics();
		
	}
	
	/**
	 * Second place has several winners and no picture, so only the first-place id is downloaded,
	 * at index 0.
	 */
	public void switchToOnlyFirstAndSecondModeSecondMultiWinnersMode(){
		removeThirdPlace();
		changeFirstPlaceToSingleWinner();
		changeSecondPlaceToMultiWinners();
		initializeFirstPlaceSingleMode();
		initializeSecondPlaceMultiMode();
		picDownloader=new FacebookPicDownloader(1,new String[]{results.getFirstPlaceWinners().get(0).getFacebookId()},
				Utils.getDensity(getActivity()),connector,true);
		registerAndStartDownloadPics();
		
	}
	
	/**
	 * Neither place shows a picture, so no downloader is created.
	 */
	public void switchToOnlyFirstAndSecondModeBothMultiWinnersMode(){
		removeThirdPlace();
		changeFirstPlaceToMultiWinners();
		changeSecondPlaceToMultiWinners();
		initializeFirstPlaceMultiMode();
		initializeSecondPlaceMultiMode();
			
	}
	
	/**
	 * Every place shows a count and a view link; no picture views remain, so nothing is
	 * downloaded.
	 */
	public void switchToMultipleWinnersInAllPlaces(){
		changeFirstPlaceToMultiWinners();
		changeSecondPlaceToMultiWinners();
		changeThirdPlaceToMultiWinners();
		initializeFirstPlaceMultiMode();
		initializeSecondPlaceMultiMode();
		initializeThirdPlaceMultiMode();
		
	}
	
	/**
	 * The leading slot keeps the second- and third-place ids at indexes 1 and 2, matching their
	 * views in picIsReady.
	 */
	public void switchToFirstMultiSecondAndThirdOnlyOneWinnerMode(){
		changeFirstPlaceToMultiWinners();
		changeSecondPlaceToSingleWinner();
		changeThirdPlaceToSingleWinner();
		initializeFirstPlaceMultiMode();
		initializeSecondPlaceSingleMode();
		initializeThirdPlaceSingleMode();
		picDownloader=new FacebookPicDownloader(1,new String[]{"",results.getSecondPlaceWinners().get(0).getFacebookId(),results.getThirdPlaceWinners().get(0).getFacebookId()},
				Utils.getDensity(getActivity()),connector,true);
		registerAndStartDownloadPics();
		
	}
	
	/**
	 * Only third place has a single winner; the two leading slots put its id at index 2.
	 */
	public void switchToFirstMultiSecondMultiAndThirdOnlyOneWinnerMode(){
		changeFirstPlaceToMultiWinners();
		changeSecondPlaceToMultiWinners();
		changeThirdPlaceToSingleWinner();
		picDownloader=new FacebookPicDownloader(1,new String[]{"","",results.getThirdPlaceWinners().get(0).getFacebookId()},
				Utils.getDensity(getActivity()),connector,true);
		registerAndStartDownloadPics();
		initializeFirstPlaceMultiMode();
		initializeSecondPlaceMultiMode();
		initializeThirdPlaceSingleMode();
		
	}
	
	/**
	 * Third place is multi-winner, so the array ends after the second-place id at index 1.
	 */
	public void switchToFirstSingleSecondSingleAndThirdMultiWinnerMode(){
		changeFirstPlaceToSingleWinner();
		changeSecondPlaceToSingleWinner();
		changeThirdPlaceToMultiWinners();
		initializeFirstPlaceSingleMode();
		initializeSecondPlaceSingleMode();
		initializeThirdPlaceMultiMode();
		picDownloader=new FacebookPicDownloader(1,new String[]{results.getFirstPlaceWinners().get(0).getFacebookId(),results.getSecondPlaceWinners().get(0).getFacebookId()},
				Utils.getDensity(getActivity()),connector,true);
		registerAndStartDownloadPics();
		
	}
	
	/**
	 * The middle slot keeps the third-place id at index 2, which picIsReady maps to the
	 * third-place view.
	 */
	public void switchToSecondMultiFirstAndThirdSingleMode(){
		changeFirstPlaceToSingleWinner();
		changeSecondPlaceToMultiWinners();
		changeThirdPlaceToSingleWinner();
		initializeFirstPlaceSingleMode();
		initializeSecondPlaceMultiMode();
		initializeThirdPlaceSingleMode();
		picDownloader=new FacebookPicDownloader(1,new String[]{results.getFirstPlaceWinners().get(0).getFacebookId(),"",results.getThirdPlaceWinners().get(0).getFacebookId()},
				Utils.getDensity(getActivity()),connector,true);
		registerAndStartDownloadPics();
		
	}
	
	/**
	 * Only first place is single, so one id is downloaded, at index 0.
	 */
	public void switchToFirstSingleSecondMultiThirdMultiMode(){
		changeFirstPlaceToSingleWinner();
		changeSecondPlaceToMultiWinners();
		changeThirdPlaceToMultiWinners();
		initializeFirstPlaceSingleMode();
		initializeSecondPlaceMultiMode();
		initializeThirdPlaceMultiMode();
		picDownloader=new FacebookPicDownloader(1,new String[]{results.getFirstPlaceWinners().get(0).getFacebookId()},
				Utils.getDensity(getActivity()),connector,true);
		registerAndStartDownloadPics();
		
	}
	
	/**
	 * Only second place has a picture; its id sits at index 1 between the two other slots.
	 */
	public void switchToFirstMultiSecondSingleAndThirdMulti(){
		changeFirstPlaceToMultiWinners();
		changeSecondPlaceToSingleWinner();
		changeThirdPlaceToMultiWinners();
		initializeFirstPlaceMultiMode();
		initializeSecondPlaceSingleMode();
		initializeThirdPlaceMultiMode();
		picDownloader=new FacebookPicDownloader(1,new String[]{"",results.getSecondPlaceWinners().get(0).getFacebookId(),""},
				Utils.getDensity(getActivity()),connector,true);
		registerAndStartDownloadPics();
		
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the hidden views' space, so the remaining podium steps keep
	 * their positions.
	 */
	public void removeSecondPlace(){
		_2st_rl.setVisibility(View.INVISIBLE);
		second_place_rl.setVisibility(View.INVISIBLE);
		second_place_info_rl.setVisibility(View.INVISIBLE);
	}
	
	public void removeThirdPlace(){
		_3st_rl.setVisibility(View.INVISIBLE);
		third_place_bg.setVisibility(View.INVISIBLE);
		third_place_info_rl.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * A single winner is shown by name and picture, so the winners count and its label are hidden.
	 */
	public void changeFirstPlaceToSingleWinner(){
		first_place_tv_winners_number_tv.setVisibility(View.INVISIBLE);
		first_place_winner_tv.setVisibility(View.INVISIBLE);
		
	}
	
	/**
	 * GONE takes the picture out of the layout; this place shows a count and a view link instead.
	 */
	public void changeFirstPlaceToMultiWinners(){
		first_place_user_pic_iv.setVisibility(View.GONE);
		
	}
	
	public void changeSecondPlaceToSingleWinner(){
		second_place_tv_winners_number_tv.setVisibility(View.INVISIBLE);
		second_place_winner_tv.setVisibility(View.INVISIBLE);
		
	}
	
	public void changeSecondPlaceToMultiWinners(){
		second_place_user_pic_iv.setVisibility(View.GONE);
		
	}
	
	public void changeThirdPlaceToSingleWinner(){
		third_place_tv_winners_number_tv.setVisibility(View.INVISIBLE);
		third_place_winner_tv.setVisibility(View.INVISIBLE);
	}
	public void changeThirdPlaceToMultiWinners(){
		third_place_user_pic_iv.setVisibility(View.GONE);
	}
	
	/**
	 * Implemented by the host activity and called when the position-table button is clicked.
	 */
	public interface onPositionTableIsPressedOnResultFragment{
		public void positionTableIsPressedOnResultFragment();
	}
	
	/**
	 * Receives the winners list of the clicked multi-winner place and its place number, 1 to 3.
	 */
	public interface onViewWinnersPressed{
		public void viewWinnersPressedInResults(ArrayList<TournamentWinner> winners,int plce);
	}
	/**
	 * Called from the back-arrow click handler set in onCreateView.
	 */
	public interface onPreviousButtonIsPressed{
		public void previousButtonIsPressedOnResult();
	}
	
	
	
	/**
	 * Must be called before onCreateView, which chooses the podium layout once from these results.
	 */
	public void setResults(TournamentFinalResults results){
		this.results=results;
	}
	
	// index in the downloader's id array: 0 first place, 1 second place, 2 third place
	@Override
	public void picIsReady(Bitmap pic, int userIdInFbString) {
		switch (userIdInFbString) {
		case 0:if(pic!=null){
			first_place_user_pic_iv.setImageBitmap(pic);
			}
			break;
		case 1:if(pic!=null){
			second_place_user_pic_iv.setImageBitmap(pic);
			}
			break;
		case 2:if(pic!=null){
			third_place_user_pic_iv.setImageBitmap(pic);
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(Integer.valueOf(v.getId())){
		case R.id.result_position_table_btn:if(positionTableListener!=null){
			positionTableListener.positionTableIsPressedOnResultFragment(); 
		}
			
			break;
		case R.id.first_place_rl_:viewPressListener.viewWinnersPressedInResults(results.getFirstPlaceWinners(),Integer.valueOf(FIRST));
			break;
		case R.id.second_container:viewPressListener.viewWinnersPressedInResults(results.getSecondPlaceWinners(),Integer.valueOf(SECOND));
			break;
		case R.id.third_container:viewPressListener.viewWinnersPressedInResults(results.getThirdPlaceWinners(),Integer.valueOf(THIRD));
			break;
		}
		
	}
	
	/**
	 * Shows the winner count taken from the list size and the reward followed by the count, e.g. a
	 * reward of 900 with 3 winners reads "900/3". A click on the container then opens the
	 * first-place winners.
	 */
	public void initializeFirstPlaceMultiMode(){
		first_place_tv_winners_number_tv.setText(new StringBuilder(String.valueOf(results.getFirstPlaceWinners().size())).toString());
		first_place_name_tv.setText(res.getString(R.string.view));
		first_place_rl_.setOnClickListener(this);
		// onClick matches on first_place_rl_'s id, so this tag on first_place_rl does not decide
		// how the click is handled.
		first_place_rl.setTag(Integer.valueOf(FIRST));
		first_place_winning_amount_tv.setText(new StringBuilder(String.valueOf(results.getRewardFirstPlace())).append("/")
				.append(results.getNumberOfWinnersInFirstPlace()).toString());
	}
	
	/**
	 * Used only when no results were set.
	 */
	public void initializeFirstPlaceToNull(){
		first_place_tv_winners_number_tv.setText("0");
		first_place_name_tv.setText("");
		first_place_winning_amount_tv.setText("0");
	}
	
	/**
	 * Same pattern for second place, e.g. a reward of 500 with 2 winners reads "500/2". A click on
	 * second_container opens its winners.
	 */
	public void initializeSecondPlaceMultiMode(){
		second_place_winning_amount_tv.setText(new StringBuilder(String.valueOf(results.getRewardSecondPlace())).append("/")
				.append(results.getNumberOfWinnersInSeconedPlace()).toString());
		second_place_name_tv.setText(res.getString(R.string.view));
		second_container.setOnClickListener(this);
		second_place_tv_winners_number_tv.setText(new StringBuilder(String.valueOf(results.getSecondPlaceWinners().size())).toString());
	}
	
	/**
	 * Third place: a click on third_container opens the third-place winners, and the amount reads
	 * reward/count.
	 */
	public void initializeThirdPlaceMultiMode(){
		third_container.setOnClickListener(this);
		third_place_name_tv.setText(res.getString(R.string.view));
		third_place_tv_winners_number_tv.setText(new StringBuilder(String.valueOf(results.getThirdPlaceWinners().size())).toString());
		third_place_winning_amount_tv.setText(new StringBuilder(String.valueOf(results.getRewardThirdPlace())).append("/").
				append(results.getNumberOfWinnersInThirdPlace()).toString());
	}
	
	/**
	 * The winning amount arrives as a string. "12500" becomes "+12,500" in a grouping locale,
	 * while a value parseInt rejects, such as "12,500" or null, is shown as "+0".
	 */
	public void initializeFirstPlaceSingleMode(){
		first_place_name_tv.setText(results.getFirstPlaceWinners().get(0).getFirstName());
		Integer amount;
		try {
			amount=Integer.parseInt(results.getFirstPlaceWinners().get(0).getWiningAmount());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			amount=0;
		}
		String amountFormated=NumberFormat.getIntegerInstance().format(amount);
		first_place_winning_amount_tv.setText("+"+amountFormated);
	}
	
	/**
	 * Same parsing and fallback to zero as first place, applied to the only second-place winner.
	 */
	public void initializeSecondPlaceSingleMode(){
		second_place_name_tv.setText(results.getSecondPlaceWinners().get(0).getFirstName());
		Integer amount;
		try {
			amount=Integer.parseInt(results.getSecondPlaceWinners().get(0).getWiningAmount());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			amount=0;
		}
		String amountFormated=NumberFormat.getIntegerInstance().format(amount);
		second_place_winning_amount_tv.setText("+"+amountFormated);
	}
	
	/**
	 * Same parsing and fallback to zero, applied to the only third-place winner.
	 */
	public void initializeThirdPlaceSingleMode(){
		third_place_name_tv.setText(results.getThirdPlaceWinners().get(0).getFirstName());
		Integer amount;
		try {
			amount=Integer.parseInt(results.getThirdPlaceWinners().get(0).getWiningAmount());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			amount=0;
		}
		String amountFormated=NumberFormat.getIntegerInstance().format(amount);
		third_place_winning_amount_tv.setText("+"+amountFormated);
	}
	
	/**
	 * Registration comes first, so this fragment is already the listener when downloads start.
	 * picDownloader must have been created by the calling layout method.
	 */
	public void registerAndStartDownloadPics(){
		picDownloader.registerForPicDownloadListener(this);
		picDownloader.startDownloadPics();
	}
	
	/**
	 * Skipped when the fragment has no activity; otherwise the cast requires the host to be a
	 * TournamentMainActivity.
	 */
	public void hideGalleryIfNeeded() {
		if(getActivity()!=null)
			((TournamentMainActivity)getActivity()).hideHeadline();
		
	}
	
}
