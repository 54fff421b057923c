/*
 * Builds the side menu: it shows the logged-in user's bank, invested total, rank level and
 * progress, name, picture and an unseen-notification badge, and turns each button tap into an
 * integer code sent to the host activity. onAttach captures the host as the listener. onCreateView
 * binds the views and fills them from the Connector's user info, with one delayed retry when that
 * info is not loaded yet. init and resetUserInfo copy User fields into the views, and a missing
 * picture is fetched by a background task that sets the image when it finishes. The host can call
 * updateUserBank and resetUserInfo later to refresh the panel.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.User;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

public class GeneralMenuFragment extends Fragment implements View.OnClickListener {
	/**
	 * Button codes are stored as view tags in onCreateView, read back in onClick and passed
	 * unchanged to onButtonClicked, so each value must stay distinct and match what the host
	 * switches on.
	 */
	public static final int ALL_BETS_BTN=1;
	public static final int ALL_TOURNAMENTS_BTN=2;
	public static final int NOTIFICATION_BTN=3;
	public static final int INVITEFRIENDS_BTN=4;
	public static final int ACTIVE_FRIENDS_LIST=5;
	public static final int FEEDBACK_BTN=6;
	public static final int SETTINGS_BTN=7;
	public static final int HOME=8;
	public static final int ALL_GALLEMEX_PLAYERS=9;
	public static final int GAME_RULES=10;
	public static final int LOG_OUT=11;
	public static final int TRIVIA=12;
	public static final int BET=13;
	public static final int SOCIAL=14;
	public static final int LIVE_RESULTS=15;
	public static final int LANGUAGES=16;
	public static final int TUTORIAL=17;
	/**
	 * The host activity must implement this, because onAttach casts the activity to it.
	 */
	public static interface onMenuButtonClickedListener{
		void onButtonClicked(int buttonType);
	}
	/**
	 * Set once in onAttach, and onClick calls it without a null check.
	 */
	private onMenuButtonClickedListener buttonClickListener;
	private TextView bank_value_tv;
	private TextView invested_value_tv;
	private TextView level_value_tv;
	private TextView precentage_value_tv;
	private TextView user_name_tv;
	private RelativeLayout round_ntf_bg;
	private TextView notifications_amount_tv;
	private Button all_gallemex_players_btn;
	private Button social_btn;
	private Button allBets_btn;
	private Button log_out_btn;
	private Button notification_btn;
	private Button inviteFriends_btn;
	private Button activeFriendsList_btn;
	private Button feedback_btn;
	private Button settings_btn;
	private ImageView userPicIv;
	private Button home_btn;
	private TextView current_rank_description_tv;
	private TextView next_rank_description_tv;
	private TextView rank_value_tv;
	private Button allTournaments_btn;
	private Button game_rules_btn; 
	private ProgressBar progressBar;
	private RelativeLayout rank_info_rl;
	private TextView ipServer;
	/**
	 * Snapshot of the Connector's user, read in onCreateView, in the delayed retry and in
	 * resetUserInfo; init does nothing while it is null.
	 */
	private User userInfo;
	private Button trivia_btn;
	private Button bet_btn;
	private Button liveResults_btn;
	

	@Override
	public void onAttach(Activity activity) {
		// The cast failure is rethrown with a readable message, so a host that lacks the interface
		// fails at attach time rather than on the first tap.
		try
		{
			buttonClickListener=(onMenuButtonClickedListener)activity;
		}
		catch(ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnMenuButtonClickedListener");	
		}
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Locale resources are applied before inflating so that the layout's strings come out in
		// the chosen language.
		Utils.setResoucesByLocale(getResources());	
		View rootView=inflater.inflate(R.layout.general_menu_layout, container, false);
		round_ntf_bg=(RelativeLayout)rootView.findViewById(R.id.round_ntf_bg);
		bank_value_tv=(TextView) rootView.findViewById(R.id.bank_value_tv_menu);
		invested_value_tv=(TextView) rootView.findViewById(R.id.invested_value_tv_menu_);
		level_value_tv=(TextView) rootView.findViewById(R.id.level_value_tv_menu);
		precentage_value_tv=(TextView) rootView.findViewById(R.id.precentage_value_tv_menu);
		user_name_tv=(TextView) rootView.findViewById(R.id.user_name_tv);
		ipServer=(TextView) rootView.findViewById(R.id.ipServer);
		progressBar=(ProgressBar) rootView.findViewById(R.id.progress_bar_friends);
		notifications_amount_tv=(TextView) rootView.findViewById(R.id.ntf_counter_tv);
		rank_info_rl=(RelativeLayout) rootView.findViewById(R.id.rank_info_rl);

			// consume all touches on the rank panel
			rank_info_rl.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		
		userPicIv=(ImageView) rootView.findViewById(R.id.user_pic_iv_);
	
		// With no connector there is no user data, so every field is blanked instead of filled.
		if(Connector.getConnector(getActivity()) == null){
			userPicIv.setImageBitmap(null);
			bank_value_tv.setText("");
			invested_value_tv.setText("");
			level_value_tv.setText("");
			precentage_value_tv.setText("");
			user_name_tv.setText("");
			ipServer.setText("");
			notifications_amount_tv.setText("");
		}
		else{
			userInfo =  Connector.getConnector(getActivity()).getUserInfo();
			if(userInfo != null){
				init();
			}
			else{

				// When user info is not loaded yet, one retry runs after 3 seconds. userInfo is read
				// again from the connector, and init() returns without changes if it is still null.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (getActivity() != null)
							userInfo =  Connector.getConnector(getActivity()).getUserInfo();
						init();
						
						}
				}, 3000);
			}
			
		}
		// Each button gets its code as a tag, and onClick unboxes that tag, so a listener-wired
		// button without setTag would throw there.
		allBets_btn=(Button) rootView.findViewById(R.id.all_bets_btn);
		allBets_btn.setTag(ALL_BETS_BTN);
		allBets_btn.setOnClickListener(this);
		notification_btn=(Button) rootView.findViewById(R.id.notifications_btn);
		notification_btn.setTag(NOTIFICATION_BTN);
		notification_btn.setOnClickListener(this);
		inviteFriends_btn=(Button) rootView.findViewById(R.id.invite_friends_btn);
		inviteFriends_btn.setTag(INVITEFRIENDS_BTN);
		inviteFriends_btn.setOnClickListener(this);
		activeFriendsList_btn=(Button) rootView.findViewById(R.id.active_friends_list_btn);
		activeFriendsList_btn.setTag(ACTIVE_FRIENDS_LIST);
		activeFriendsList_btn.setOnClickListener(this);
		feedback_btn=(Button) rootView.findViewById(R.id.feedback_btn);
		feedback_btn.setTag(FEEDBACK_BTN);
		feedback_btn.setOnClickListener(this);
		settings_btn=(Button) rootView.findViewById(R.id.settings_btn);
		settings_btn.setTag(SETTINGS_BTN);
		settings_btn.setOnClickListener(this);
		home_btn=(Button) rootView.findViewById(R.id.home_btn);
		home_btn.setTag(HOME);
		home_btn.setOnClickListener(this);
		// The home_btn field is reused to bind the language and tutorial buttons; only their tags
		// and listeners matter, and after these lines the field refers to the tutorial button.
		home_btn=(Button) rootView.findViewById(R.id.language_btn);
		home_btn.setTag(LANGUAGES);
		home_btn.setOnClickListener(this);	
		home_btn=(Button) rootView.findViewById(R.id.tutorial_btn);
		home_btn.setTag(TUTORIAL);
		home_btn.setOnClickListener(this);	
		all_gallemex_players_btn=(Button) rootView.findViewById(R.id.all_gallemex_players_btn);
		all_gallemex_players_btn.setTag(ALL_GALLEMEX_PLAYERS);
		all_gallemex_players_btn.setOnClickListener(this);
		log_out_btn=(Button) rootView.findViewById(R.id.log_out_btn);
		log_out_btn.setTag(LOG_OUT);
		log_out_btn.setOnClickListener(this);
		trivia_btn=(Button) rootView.findViewById(R.id.all_trivia_btn);
		trivia_btn.setTag(TRIVIA);
		trivia_btn.setOnClickListener(this);
		bet_btn=(Button) rootView.findViewById(R.id.pro_place_btn);
		bet_btn.setTag(BET);
		bet_btn.setOnClickListener(this);
		social_btn=(Button) rootView.findViewById(R.id.social_world_btn);
		social_btn.setTag(SOCIAL);
		social_btn.setOnClickListener(this);
		liveResults_btn=(Button) rootView.findViewById(R.id.live_results_btn);
		liveResults_btn.setTag(LIVE_RESULTS);
		liveResults_btn.setOnClickListener(this);
		
		return rootView;
	}
	/**
	 * Copies the current userInfo into the views and returns without changes when it is null.
	 */
	private void init(){
		if(userInfo!=null){
			if(userInfo.getUserPic() != null){
				userPicIv.setImageBitmap(userInfo.getUserPic());
			}
			else{
				// With no cached bitmap, the picture is fetched in the background by Facebook id
				// and set when GetUserPic finishes.
				new GetUserPic().execute(new String[]{userInfo.getFacebookId()});	
			}
			progressBar.setProgress(userInfo.getCurrentRankPrecentage());
			// The int cast truncates the bank toward zero before formatting, so 1234.9 is
			// formatted from "1234".
			bank_value_tv.setText(Utils.addComasToNumber(""+((int)(userInfo.getBank()))));
			// Tournament and betting-slip money are summed before the cast, e.g. 10.6 + 5.6 = 16.2
			// is formatted from "16".
			invested_value_tv.setText(Utils.addComasToNumber(""+((int)(userInfo.getInvestedMoneyInTournament()+userInfo.getInvetedMoneyInBettingSlip()))));
			level_value_tv.setText(userInfo.getRankLevel());
			// Shows the rank description, then the percentage out of 100, e.g. a description "Pro"
			// and 40 give "Pro 40/100".
			precentage_value_tv.setText(userInfo.getRankSocialDescription()+" "+userInfo.getCurrentRankPrecentage()+"/100");		
			user_name_tv.setText(userInfo.getFirstname()+" "+userInfo.getLastName());
			setNotificationCounter();
	    }
	}
	/**
	 * The badge is shown only when the connector reports unseen notifications and its notification
	 * list is loaded; otherwise it is hidden. Counts of 99 or more show "99", e.g. 150 shows "99"
	 * and 98 shows "98".
	 */
	private void setNotificationCounter(){
		int counter=Connector.getConnector(getActivity()).getAmountOfUnSeenNtf();
		if(counter>0){
			if(Connector.getConnector(getActivity()).getAllNotifications() != null){
				round_ntf_bg.setVisibility(View.VISIBLE);
				notifications_amount_tv.setText(counter<99? ""+counter:"99");
			}
			else{
				notifications_amount_tv.setText("");
				round_ntf_bg.setVisibility(View.INVISIBLE);
			}
		}
		else{
			round_ntf_bg.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onPause() {
		Log.i("menu", "on pause");
		super.onPause();
	}
	/**
	 * Refreshes only the bank text from the connector's live user info, then the badge if
	 * notifications are loaded; it calls through the connector and user info without null checks.
	 */
	public void updateUserBank(){
		bank_value_tv.setText(Utils.addComasToNumber(""+((int)(Connector.getConnector(getActivity()).getUserInfo().getBank()))));
		if(Connector.getConnector(getActivity()).getAllNotifications() != null){
			setNotificationCounter();
		}
	}
	public void UpdateUserInfo(){
	}
	@Override
	public void onClick(View v) {
		// Tags with no matching case fall to default and are ignored.
		switch ((Integer)v.getTag()) {
		case ALL_BETS_BTN:
			buttonClickListener.onButtonClicked(ALL_BETS_BTN);
			break;
		case ALL_TOURNAMENTS_BTN:
			buttonClickListener.onButtonClicked(ALL_TOURNAMENTS_BTN);
			break;
		case NOTIFICATION_BTN:
			buttonClickListener.onButtonClicked(NOTIFICATION_BTN);
			break;
		case TRIVIA:
			buttonClickListener.onButtonClicked(TRIVIA);
			break;
		case BET:
			buttonClickListener.onButtonClicked(BET);
			break;
		case SOCIAL:
			buttonClickListener.onButtonClicked(SOCIAL);
			break;
		case LIVE_RESULTS:
			buttonClickListener.onButtonClicked(LIVE_RESULTS);
			break;
		case INVITEFRIENDS_BTN:
			buttonClickListener.onButtonClicked(INVITEFRIENDS_BTN);
			break;
		case ACTIVE_FRIENDS_LIST:
			buttonClickListener.onButtonClicked(ACTIVE_FRIENDS_LIST);
			break;
		case FEEDBACK_BTN:
			buttonClickListener.onButtonClicked(FEEDBACK_BTN);
			break;
		case SETTINGS_BTN:
			buttonClickListener.onButtonClicked(SETTINGS_BTN);
			break;
		case HOME:
			buttonClickListener.onButtonClicked(HOME);
			break;
		case ALL_GALLEMEX_PLAYERS:
			buttonClickListener.onButtonClicked(ALL_GALLEMEX_PLAYERS);
			break;
		case GAME_RULES:
			buttonClickListener.onButtonClicked(GAME_RULES);
			break;
		case LOG_OUT:
			buttonClickListener.onButtonClicked(LOG_OUT);
			break;
		case LANGUAGES:
			buttonClickListener.onButtonClicked(LANGUAGES);
			break;
		case TUTORIAL:
			buttonClickListener.onButtonClicked(TUTORIAL);
			break;
		default:
			break;
		}
	}
	/**
	 * Rereads user info and repaints every field; unlike init it has no null check and sets the
	 * cached picture directly without fetching, so a missing picture clears the image.
	 */
	public void resetUserInfo(){
		userInfo =  Connector.getConnector(getActivity()).getUserInfo();
		userPicIv.setImageBitmap(userInfo.getUserPic());
		progressBar.setProgress(userInfo.getCurrentRankPrecentage());
		bank_value_tv.setText(Utils.addComasToNumber(""+((int)(userInfo.getBank()))));
		invested_value_tv.setText(Utils.addComasToNumber(""+((int)(userInfo.getInvestedMoneyInTournament()+userInfo.getInvetedMoneyInBettingSlip()))));
		level_value_tv.setText(userInfo.getRankLevel());
		precentage_value_tv.setText(userInfo.getRankSocialDescription()+" "+userInfo.getCurrentRankPrecentage()+"/100");		
		user_name_tv.setText(userInfo.getFirstname()+" "+userInfo.getLastName());
		// Here the badge text is the total number of notifications, not the unseen count that
		// setNotificationCounter shows.
		if(Connector.getConnector(getActivity()).getAllNotifications()!=null){
			notifications_amount_tv.setText(Connector.getConnector(getActivity()).getAllNotifications().size()+"");
	    }
	}
	/**
	 * Downloads the profile picture off the UI thread; the first argument is the Facebook id.
	 */
	private class GetUserPic extends AsyncTask<String, Void, Bitmap>{
		@Override
		protected Bitmap doInBackground(String... id) {
			// Width and height are both 40 times the density value from Utils, e.g. a density of 2
			// requests 80 by 80.
			String url="http://graph.facebook.com/"+id[0]+"/picture?width="+Utils.getDensity(getActivity())*40+"&height="+Utils.getDensity(getActivity())*40;			
	    	Bitmap bitmap = null;
	    	try
	    	{
	    		bitmap = BitmapFactory.decodeStream(Utils.fetch(url));
	    	}
	    	catch(Exception e) {
				Log.e("Connector", "Exception while decoding stream", e);
			}
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread, where the image view may be changed.
			userPicIv.setImageBitmap(result);
		}
	}

}
