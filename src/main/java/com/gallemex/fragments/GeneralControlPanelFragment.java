/*
 * Shows a row of five navigation buttons, marks the tapped one as selected, and tells the host
 * activity which one was tapped. The selection is a five-slot boolean array, taken from the
 * Connector when one exists. Index 0 is tournament, 1 betting, 2 trivia, 3 social and 4 live
 * results, and tournament is the default when no slot is set. Each tap clears the array and sets
 * one slot, recolours the five labels, redraws all five button images from the array, and only
 * then calls the listener.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.enums.ControllPanelEnum;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

public class GeneralControlPanelFragment extends Fragment {
	
	/**
	 * The host activity implements this, and it is called with the tapped button's enum after the
	 * panel has already redrawn itself.
	 */
	public static interface onControlPanelButtonPress {
		public void onControlButtonPressed(ControllPanelEnum buttonPressed);
	}
	/**
	 * Set only in onAttach, where a failed cast throws, so it is non-null whenever the fragment is
	 * attached.
	 */
	private onControlPanelButtonPress btnPressListener;
	
	// in this array we keep which button from the control panel is pressed
	private boolean[] SubMenuController;
	
	// refernces to needed status ui elements
	private Button betting_btn,tournament_btn,triviaBtn,socialBtn,liveResultBtn;
	/**
	 * One label per button; only their text colour changes, in
	 * colorButtonsTextAccordingToUserChoice.
	 */
	private TextView betting_nav_tv,tour_nav_tv,trivia_nav_tv,live_results_nav_tv,social_nav_tv;
	
	private Activity activity;
	
	
	
	
	/**
	 * Rethrows the cast failure with the activity's name, so the fragment cannot attach to a host
	 * that lacks the callback.
	 */
	@Override
	public void onAttach(Activity activity) {
		try{
			btnPressListener = (onControlPanelButtonPress)activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+"(host activity) must implement " +
					"ControlPanelFragment.onControlPanelButtonPress");
		}
		super.onAttach(activity);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Runs before inflation so that whatever it changes on the Resources applies to the
		// inflated layout.
		Utils.setResoucesByLocale(getResources());
		View rootView = inflater.inflate(R.layout.general_control_pannel_layout, container, false);
		
		// Without a connector a fresh all-false array is used; otherwise the field refers to the
		// returned array, and later taps write straight into that array.
		if (Connector.getConnector(getActivity()) == null)
			SubMenuController = new boolean[5];
		else
			SubMenuController = Connector.getConnector(getActivity()).getSubMenuPressedController();
		
		// Example: a fresh array [false,false,false,false,false] gets slot 0 set, so the
		// tournament image is drawn selected; label colours are not set here and keep their layout
		// values until the first tap.
		if (isControllerAllFalse())
			SubMenuController[0] = true;
		
		// Each setter reads SubMenuController, so the array must be ready before these calls.
		betting_btn = (Button)rootView.findViewById(R.id.betting_btn_);
		SetBettingBtn();
		tournament_btn=(Button)rootView.findViewById(R.id.tournaments_btn_);
		setTournamnetBtn();
		triviaBtn = (Button)rootView.findViewById(R.id.trivia_btn);
		setTriviaBtn();
		socialBtn = (Button)rootView.findViewById(R.id.social_btn);
		setSocialBtn();
		liveResultBtn = (Button)rootView.findViewById(R.id.live_result_btn);
		setLiveResultsBtn();
		
		// The labels are only needed on the click path, which recolours them, so looking them up
		// after the buttons is enough.
		live_results_nav_tv = (TextView)rootView.findViewById(R.id.live_results_nav_tv);
		social_nav_tv = (TextView) rootView.findViewById(R.id.social_nav_tv);
		trivia_nav_tv = (TextView) rootView.findViewById(R.id.trivia_nav_tv);
		betting_nav_tv = (TextView)rootView.findViewById(R.id.betting_nav_tv);
		tour_nav_tv = (TextView) rootView.findViewById(R.id.tour_nav_tv);
		
		

		

		

		
		// Every listener keeps this order: update the array and labels, redraw the images from the
		// array, then notify the host.
		betting_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setOnlyOneResult(ControllPanelEnum.BETTING);
				setAllButtons();
				btnPressListener.onControlButtonPressed(ControllPanelEnum.BETTING);
			}
		});
		
		
		tournament_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setOnlyOneResult(ControllPanelEnum.TOURNAMENT);
				setAllButtons();
				btnPressListener.onControlButtonPressed(ControllPanelEnum.TOURNAMENT);
			}
		});
		
		
		triviaBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setOnlyOneResult(ControllPanelEnum.TRIVIA);
				setAllButtons();
				btnPressListener.onControlButtonPressed(ControllPanelEnum.TRIVIA);
				
			}
		});
		
		socialBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setOnlyOneResult(ControllPanelEnum.SOCIAL);
				setAllButtons();
				btnPressListener.onControlButtonPressed(ControllPanelEnum.SOCIAL);
				
			}
		});
		
		liveResultBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setOnlyOneResult(ControllPanelEnum.LIVE_RESULTS);
				setAllButtons();
				btnPressListener.onControlButtonPressed(ControllPanelEnum.LIVE_RESULTS);
				
			}
		});
		
		return rootView;
	}

	

	
	
	/**
	 * will set the right img to the user pressed
	 */
	public void SetBettingBtn(){
		// Betting reads slot 1, not 0; slot 0 belongs to the tournament button.
		if(SubMenuController[1])
			betting_btn.setBackgroundResource(R.drawable.betting_navigation_icon_selected_notext);
		else
			betting_btn.setBackgroundResource(R.drawable.betting_navigation_icon_normal_notext);
	}
	public void setTournamnetBtn(){
		if(SubMenuController[0])
			tournament_btn.setBackgroundResource(R.drawable.tournaments_navigation_icon_selected_notext);
		else
			tournament_btn.setBackgroundResource(R.drawable.tournaments_navigation_icon_normal_notext);
	}
	public void setTriviaBtn(){
		if(SubMenuController[2])
			triviaBtn.setBackgroundResource(R.drawable.trivia_navigation_icon_selected_notext);
		else
			triviaBtn.setBackgroundResource(R.drawable.trivia_navigation_icon_normal_notext);
	}
	public void setSocialBtn(){
		if(SubMenuController[3])
			socialBtn.setBackgroundResource(R.drawable.social_navigation_icon_selected_notext);
		else
			socialBtn.setBackgroundResource(R.drawable.social_navigation_icon_normal_notext);
	}
	public void setLiveResultsBtn(){
		if(SubMenuController[4])
			liveResultBtn.setBackgroundResource(R.drawable.liveresults_navigation_icon_selected_notext);
		else
			liveResultBtn.setBackgroundResource(R.drawable.liveresults_navigation_icon_normal_notext);
	}
	/**
	 * refreshes the images of all control panel buttons
	 */
	public void setAllButtons(){
		SetBettingBtn();
		setTournamnetBtn();
		setTriviaBtn();
		setSocialBtn();
		setLiveResultsBtn();
	}
	/**
	 * Clears every slot before setting one, so at most one slot is true afterwards; an enum value
	 * outside the five cases leaves all of them false. Example: BETTING gives
	 * [false,true,false,false,false]. It also recolours the labels, so it needs the label views
	 * from onCreateView.
	 */
	public void setOnlyOneResult(ControllPanelEnum choose){
		for(int i=0;i<SubMenuController.length;i++)
			SubMenuController[i] = false;
		switch (choose) {
		case TOURNAMENT:
			SubMenuController[0] = true;
			break;
			
		case BETTING:
			SubMenuController[1] = true;
			break;
			
		case TRIVIA:
			SubMenuController[2] = true;
			break;
			
		case SOCIAL:
			SubMenuController[3] = true;
			break;
			
		case LIVE_RESULTS:
			SubMenuController[4] = true;
			break;

		default:
			break;
		}
		colorButtonsTextAccordingToUserChoice(choose);
	}
	/**
	 * Returns true when no slot is set; onCreateView uses this to choose the default.
	 */
	public boolean isControllerAllFalse(){
		for(int i=0;i<SubMenuController.length;i++)
		if(SubMenuController[i])		
			return false;
		return true;	
	}
	
	/**
	 * Resets all five labels to the muted colour, then whitens only the chosen one; the default
	 * case leaves all five muted.
	 */
	private void colorButtonsTextAccordingToUserChoice(ControllPanelEnum whichBtn){
		live_results_nav_tv.setTextColor(Color.parseColor("#55649b"));
		social_nav_tv.setTextColor(Color.parseColor("#55649b"));
		trivia_nav_tv.setTextColor(Color.parseColor("#55649b"));
		betting_nav_tv.setTextColor(Color.parseColor("#55649b"));		
		tour_nav_tv.setTextColor(Color.parseColor("#55649b"));
		

		switch (whichBtn) {
		case TOURNAMENT:
			tour_nav_tv.setTextColor(Color.parseColor("#ffffff"));
			break;
			
		case BETTING:
			betting_nav_tv.setTextColor(Color.parseColor("#ffffff"));
			break;
			
		case TRIVIA:
			trivia_nav_tv.setTextColor(Color.parseColor("#ffffff"));
			break;
			
		case SOCIAL:
			social_nav_tv.setTextColor(Color.parseColor("#ffffff"));
			break;
			
		case LIVE_RESULTS:
			live_results_nav_tv.setTextColor(Color.parseColor("#ffffff"));
			break;

		default:
			break;
		}
	}

}
