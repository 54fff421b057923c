/*
 * Fragment for the trivia opening screen. It inflates the layout, blanks the text fields,
 * registers a trivia listener on the shared Connector, asks it for general trivia data after a
 * short delay and shows a loading dialog. When the data arrives, the callback stores it, hides the
 * friends-record layout if there is no friend record, hands the data to BetsActivty, fills the
 * texts and starts background loads of the two record holders' pictures (memory cache, then disk
 * cache, then HTTP). The start button does nothing until that data has arrived; after that it
 * compares the user's bank with the fee before notifying the registered listener.
 */
package com.gallemex.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.activities.BetsActivty;
import com.gallemex.classes.TriviaOpeningInfo;
import com.gallemex.enums.AnaliticsEvents;
import com.gallemex.enums.ControllPanelEnum;
import com.gallemex.enums.TriviaPicDefiner;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;
import com.gallemex.views.ImageViewRounded;
import com.gallemex.views.LockableScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class Trivia_start_screen_fragment extends Fragment {
	
	/**
	 * Obtained in onCreateView before anything else, because findViews already reads the user's
	 * first name from it. BitmapLoader also reads it from a background thread.
	 */
	private Connector connector;
	private onStartButtonIsPressed startListener;
	private ImageViewRounded friends_pic,your_pic,app_record_person_left_pic;
	private LinearLayout linearright;
	private TextView apprecord_first_name_tv,name_friend_tv,your_name_tv,right_answersleft_tv,
	right_answers_friend,right_answers_yours,jeckpot_sum_number_tv,enterence_fee_sum,startButton_TV;
	/**
	 * Assigned in the trivia callback just before startPressEnabled is set, so the click handler
	 * only reads it once data has loaded.
	 */
	private TriviaOpeningInfo triviaiInfo;
	private ProgressBar your_pb,friend_record_pb,app_record_pb;
	/**
	 * Cancelable loading dialog, dismissed by loadInfoToUi when non-null info arrives.
	 */
	private AlertDialog refreshing_data;
	/**
	 * Starts false; it is set true only in loadInfoToUi when info is non-null.
	 */
	private boolean startPressEnabled;
	
	
	public static Trivia_start_screen_fragment newInstance(){
		return new Trivia_start_screen_fragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		connector = Connector.getConnector(getActivity());
		Utils.setResoucesByLocale(getResources());
		View rootview = inflater.inflate(R.layout.trivia_start_screen, container , false);
		findViews(rootview);
		// The listener must be registered before the request goes out so the callback cannot be
		// missed, which is why sendRequsetToServer calls setListsner first.
		sendRequsetToServer();
		showRefreshingDataDialog();
		setStartClickListener();
		return rootview;
	}

	
	private void hideFriendsRecordIfNeeded(){
		// With no info yet, the layout is left visible.
		if(triviaiInfo != null && !triviaiInfo.isIsHaveFriendsRecored()){
			linearright.setVisibility(View.GONE);
		}
	}
	private void sendRequsetToServer(){
		setListsner();
		// The request is posted to this thread's looper and runs 150 ms later, after onCreateView
		// has returned.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				connector.getTriviaGeneralData();
			}
		}, 150);
		
	}

	private void findViews(View view) {
		linearright = (LinearLayout) view.findViewById(R.id.linearright);
		
		apprecord_first_name_tv = (TextView) view.findViewById(R.id.nameleft_tv);
		apprecord_first_name_tv.setText("");
		
		name_friend_tv = (TextView) view.findViewById(R.id.name_friend_tv);
		name_friend_tv.setText("");
		
		your_name_tv = (TextView) view.findViewById(R.id.your_name_tv);
		your_name_tv.setText(connector.getUserInfo().getFirstname());
		
		right_answersleft_tv = (TextView) view.findViewById(R.id.right_answersleft_tv);
		right_answersleft_tv.setText("");
		
		right_answers_friend = (TextView) view.findViewById(R.id.right_answers_friend);
		right_answers_friend.setText("");
		
		right_answers_yours = (TextView) view.findViewById(R.id.right_answers_yours);
		right_answers_yours.setText("");
		
		jeckpot_sum_number_tv = (TextView) view.findViewById(R.id.jeckpot_sum_number_tv);
		jeckpot_sum_number_tv.setText("");
		
		enterence_fee_sum = (TextView) view.findViewById(R.id.enterence_fee_sum);
		enterence_fee_sum.setText("");
		
		startButton_TV = (TextView) view.findViewById(R.id.startButton_TV);
		
		friends_pic = (ImageViewRounded) view.findViewById(R.id.friends_pic);
		app_record_person_left_pic = (ImageViewRounded) view.findViewById(R.id.app_record_person_left_pic_);
		your_pic = (ImageViewRounded) view.findViewById(R.id.your_pic);
		
		friend_record_pb = (ProgressBar) view.findViewById(R.id.friend_record_pb);
		app_record_pb = (ProgressBar) view.findViewById(R.id.app_record_pb);
		your_pb = (ProgressBar) view.findViewById(R.id.your_record_pb);
		// scrolling is only enabled on screens shorter than 1776px
		boolean h = (getScreenHeight() < 1776);
		((LockableScrollView) view.findViewById(R.id.trivia_scroller)).setScrollingEnabled(h);
	}
	
	
	private void setListsner(){
		if(connector != null){
			connector.setOnTriviaListener(new Connector.onTriviaOpenningInfoIsReady() {
				
				@Override
				public void TriviaOpenningInfoIsReady(TriviaOpeningInfo info) {
					// Stored first, so that loadInfoToUi and the start button see the same object
					// the activity receives.
					triviaiInfo = info;
					hideFriendsRecordIfNeeded();
					((BetsActivty)getActivity()).setTriviaInfo(info);
					loadInfoToUi(info);
				}
			});
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(connector != null)
			connector.unregisterTriviaListener();
	}
	
	
	@Override
	public void onResume() {
		((BetsActivty)getActivity()).setControllPanelTo(ControllPanelEnum.TRIVIA);
		super.onResume();
	}
	
	/**
	 * A null info triggers a fresh request (listener re-registered, request re-posted). setUserPic
	 * runs in both branches, so the user's own picture is set even before data arrives.
	 */
	private void loadInfoToUi(TriviaOpeningInfo info){
		if(info != null){
			if((refreshing_data != null) && refreshing_data.isShowing()){
				refreshing_data.dismiss();
			}
			startPressEnabled = true;
			// The literal text "null" is treated the same as a missing name and shown as the
			// unknown string. The next line does the same for the friend's name.
			apprecord_first_name_tv.setText((info.getAppRecordFirstName() != null && !info.getAppRecordFirstName().equals("null")) ? info.getAppRecordFirstName() : getString(R.string.unknown));
			name_friend_tv.setText((info.getFriendsRecordFirstName() != null && !info.getFriendsRecordFirstName().equals("null")) ? info.getFriendsRecordFirstName() : getString(R.string.unknown));
			right_answersleft_tv.setText( info.getAppRecord() + "" );
			right_answers_friend.setText(info.getFriendsRecord() + "");
			right_answers_yours.setText(info.getCurrentUserRecord() + "");
			// Numeric strings are formatted by Utils.addComasToNumber; a null jackpot or fee shows
			// "0".
			jeckpot_sum_number_tv.setText(info.getJeckPot() != null ? Utils.addComasToNumber(info.getJeckPot()) : "0");
			enterence_fee_sum.setText(info.getDepositFee() != null ? Utils.addComasToNumber(info.getDepositFee()) : "0");
			
			// No loader is started for a null id, so that slot keeps its progress bar and whatever
			// image the layout gives it.
			if(info.getAppRecordUserFacebookId() != null){
				new BitmapLoader(TriviaPicDefiner.APP_RECORD).execute(info.getAppRecordUserFacebookId());
			}
			if(info.getFriendRecordFacebookId() != null){
				new BitmapLoader(TriviaPicDefiner.FRIENDS_RECORD).execute(info.getFriendRecordFacebookId());
			}
			
		}else{
			sendRequsetToServer();
		}
		setUserPic();
	}
	
	/**
	 * If the connector already holds the picture, it is shown at once. Otherwise a placeholder and
	 * spinner are shown, and the listener swaps in the real picture when the connector reports it
	 * ready.
	 */
	private void setUserPic(){
		if(connector.getUserInfo().getUserPic() != null){
		
			your_pb.setVisibility(View.INVISIBLE);
			your_pic.setImageBitmap(connector.getUserInfo().getUserPic());
		
		}else{
			connector.setOnUserPicListener(new Connector.onUserPicIsReady() {
				
				@Override
				public void userPicIsReady() {
					your_pb.setVisibility(View.INVISIBLE);
					your_pic.setImageBitmap(connector.getUserInfo().getUserPic());
				}
			});
			your_pb.setVisibility(View.VISIBLE);
			your_pic.setImageResource(R.drawable.no_image_available);
		}
	}
	
	/**
	 * Wraps the entity in a BufferedHttpEntity, so the whole body is read into memory and the
	 * returned stream can be decoded independently of the connection. A new DefaultHttpClient is
	 * created per call.
	 */
	private static InputStream fetch(String address) throws MalformedURLException,IOException {
    	Log.i("check", "fetch");
	    HttpGet httpRequest = new HttpGet(URI.create(address));
	    HttpClient httpclient = new DefaultHttpClient();
	    HttpResponse response = (HttpResponse) httpclient
	            .execute(httpRequest);
	    HttpEntity entity = response.getEntity();
	    BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
	    InputStream instream = bufHttpEntity.getContent();
	    return instream;
	}
	
	private void setStartClickListener(){
		startButton_TV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks are ignored until loadInfoToUi has received non-null info. The analytics
				// event is sent on every accepted click, whether or not the money check passes.
				if(startPressEnabled){
					connector.sendGoogleAnalyticsEvent(getActivity(),AnaliticsEvents.TRIVIA_START_GAME);
					if(isUserHaveEnoughMoney()){
						if(startListener != null){
							startListener.startButtonIsPressed(triviaiInfo.getTimerValue(), triviaiInfo.getDepositFee(),triviaiInfo.getJeckPot());
						}
					}else{
						((BetsActivty)getActivity()).showNotEnoughMoneyDlg();
					}
				}
			}
		});
	}
	
	/**
	 * An empty, null or non-digit fee string counts as a fee of 0, so the check passes. For
	 * example, "1,000" fails isDigitsOnly and gives 0, while "500" with a bank of 300 gives false.
	 */
	private boolean isUserHaveEnoughMoney(){
		
		String depositFee = triviaiInfo.getDepositFee();
		int fee = 0;
		
		if(depositFee != null){
			if(depositFee.length() > 0 && TextUtils.isDigitsOnly(depositFee)){
				fee = Integer.parseInt(depositFee);
			}
		}
		
		return connector.getUserInfo().getBank() >= fee;
	}
	
	/**
	 * Called from onCreateView right after the request is scheduled. Because the request is
	 * delayed 150 ms, the dialog is normally showing before the callback can dismiss it.
	 */
	public void showRefreshingDataDialog(){
		// get dialog layout ready
		LayoutInflater inflator = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflator.inflate(R.layout.tournament_loading_games_list_dialog_color_box,
							(ViewGroup) null);
		
		TextView headlineTextView = (TextView) layout.findViewById(R.id.fetching_friends_tv);
		headlineTextView.setText(getResources().getString(R.string.loadin_data));		
		TextView secondLine = (TextView) layout.findViewById(R.id.loading_friends_please_wait_tv);
		secondLine.setText(getResources().getString(R.string.refreshing_data_just_a_sec));
		// put the widgets together
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(true);
		builder.setView(layout);
		refreshing_data  = builder.create();
		refreshing_data.show();
		
	}
	
	
	/**
	 * Without a listener, a valid start press only sends the analytics event.
	 */
	public void setonStartButtonIsPressedListener(onStartButtonIsPressed listener){
		startListener = listener;
	}
	
	
	/**
	 * Loads one profile picture off the main thread; which selects the image view and progress bar
	 * to update on completion.
	 */
	private class BitmapLoader extends AsyncTask<String, Void , Bitmap>{
		private TriviaPicDefiner which;
		
		public BitmapLoader(TriviaPicDefiner which){
			this.which = which;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try{
				if(params[0] != null && !params[0].equals("")){
					// The requested width and height are both 45 multiplied by Utils.getDensity,
					// so the image matches a 45-unit slot on any screen.
					String url = "http://graph.facebook.com/"+ params[0] +"/picture?width="+(Utils.getDensity(getActivity())*45)+"&height="+(Utils.getDensity(getActivity())*45);
					if(connector != null) {
						// Lookup order is memory cache, disk cache, then network, all keyed by the
						// raw id. Only a network result is added to the memory cache, and only
						// while the fragment still has an activity.
						bitmap = connector.getBitmapFromMemCache(params[0]);
						if (bitmap == null) {
							bitmap = connector.getBitmapFromDiskCache(params[0]);
							if (bitmap == null) {
								bitmap = BitmapFactory.decodeStream(fetch(url));
								Context context = getActivity();
								if (bitmap != null && context != null) {
									connector.addBitmapToMemoryCache(params[0], bitmap, context.getResources());
								}
							}
						}
					} else {
						// With no connector, the picture is downloaded every time and never
						// cached.
						bitmap = BitmapFactory.decodeStream(fetch(url));
					}
				}
			}catch(IOException e){
				Log.e("Pic Loading Failed" , "on BitmapLoader TriviaOpenningFragment", e);
			}
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The task can finish after the fragment has left its activity; in that case no views
			// are touched.
			if(getActivity() != null){
				switch(which){
				case APP_RECORD:
					// On failure only the image changes, and this slot's progress bar stays
					// visible beside the placeholder.
					if(result != null){
						app_record_pb.setVisibility(View.INVISIBLE);
						app_record_person_left_pic.setImageBitmap(result);
					}else{
						app_record_person_left_pic.setImageResource(R.drawable.no_image_available);
					}
					break;
				case FRIENDS_RECORD:
					if(result != null){
						friend_record_pb.setVisibility(View.INVISIBLE);
						friends_pic.setImageBitmap(result);
					}else{
						friends_pic.setImageResource(R.drawable.no_image_available);
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Receives the timer value, deposit fee and jackpot exactly as held by the loaded
	 * TriviaOpeningInfo.
	 */
	public interface onStartButtonIsPressed{
		public void startButtonIsPressed(int timer , String fee , String jackpot);
	}
	
	/**
	 * Slides the root view left by 300 times the screen density over 150 ms. Only when the
	 * animation ends does the activity remove this fragment and switch its control panel back to
	 * betting.
	 */
	public void animateOut(){
		TranslateAnimation trans = new TranslateAnimation(0, Utils.getDensity(getActivity()) * -300, 0, 0);
		trans.setDuration(150);
		trans.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				((BetsActivty)getActivity()).removeFrontFragmentAndSetControllToBetting();
			}
		});
		getView().startAnimation(trans);
	}
	
	/**
	 * Height in pixels of the default display as reported by getSize. findViews compares it with
	 * 1776.
	 */
	private int getScreenHeight() {
	    Display display = getActivity().getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    return size.y;
	}

}
