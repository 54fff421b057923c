/*
 * Shows the stages of one tournament or template with a single action button whose label and click
 * payload depend on the mode given at creation. newInstance packs the stages, the mode name and
 * either a template id or a list index into the arguments. onCreateView reads them back, and
 * initializeMode sets the button text and the fields a click later hands to the host activity. The
 * fragment also listens to the shared Connector for the active tournament list and, when it
 * arrives, asks the Connector to fetch one tournament from it.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.gallemex.R;
import com.gallemex.adapters.TemplateGameListAdapter;
import com.gallemex.classes.Stage;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.enums.GameListModes;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

import java.util.ArrayList;

public class TournamentGameListFragment extends Fragment implements Connector.onActiveListIsReady{

	private ArrayList<Stage> stages;
	private Button action_btn;
	private GameListModes currentMode;
	/**
	 * Stays 0 unless the mode is invitations or world-wide, so clicks in create mode send 0.
	 */
	private int index_in_lists = 0;
	private onActionBtnPressedOnGameList actionBtnListener;
	private onJoiningTournamentInvitationFromGameList loadingListener;
	private ListView lv;
	/**
	 * Only set in create mode; clicks in the other modes send null here.
	 */
	private String template_id;
	private Connector connector;
	
	public interface onActionBtnPressedOnGameList {
		public void ActionButtonIsPressedOnGameListFragment(GameListModes mode,String template_id,int tourIndex);
	}

	public interface onJoiningTournamentInvitationFromGameList{
		public void joinTournamentInvitationFromGameList();
	}
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);	
		  try {
			  	// Both casts share one try, so if the first cast fails the second is never tried
			  	// and both listeners stay null; the null checks in the click handler and in
			  	// activeAndPendingTournamentsAreReady then skip the callbacks.
			  	actionBtnListener        = (onActionBtnPressedOnGameList) activity;
			  	loadingListener          = (onJoiningTournamentInvitationFromGameList) activity;
		    } catch (ClassCastException e) {
		        Log.e("ClassCastException", activity.toString() + " must implement TournamentGameListFragment.onActionBtnPressedOnGameList" +
		        																		" && onJoiningTournamentInvitationFromGameList",e);
		    }
}

	private static final String TEMPLATE_ID = "template_id";
	private static final String INDEX_IN_LIST = "index_in_list";
	private static final String MODE = "mode";
	

	// Creates a new instance of this Fragment
	public static TournamentGameListFragment newInstance(ArrayList<Stage> stages,GameListModes mode,int indexInList_invitations_or_WWTour,String TemplateId_for_create_only)	
	{
		TournamentGameListFragment fragment = new TournamentGameListFragment();
		         
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("Stages_List", stages);
		// The mode is stored as its enum name string and matched back by string in initializeMode,
		// so the two must agree.
		bundle.putString(MODE,mode.name());
		// Only the extra that a mode needs is stored: create mode gets the template id, and
		// world-wide falls through to share the list index with invitations mode.
		switch(mode)
		{
			case CREATE_TOURNAMENT_MODE: 	bundle.putString(TEMPLATE_ID, TemplateId_for_create_only);
										break;
			case WORLD_WIDE_MODE:		 
			case INVITATIONS_MODE:		bundle.putInt(INDEX_IN_LIST, indexInList_invitations_or_WWTour);
										break;
		}
		
		fragment.setArguments(bundle);
		
		return fragment;
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Utils.setResoucesByLocale(getResources());	
		
		LayoutInflater localInflatter	=	inflater;			
		View view						=   localInflatter.inflate(R.layout.tournament_game_list_layout, container, false);
		
		
		Bundle bundle      = this.getArguments();
		stages			   = bundle.getParcelableArrayList("Stages_List");
		
		connector          = Connector.getConnector(getActivity());
		// Registration happens on every view creation and again on resume; onStop unregisters.
		connector.registerForActiveTournamentListener(this);

		lv                 = (ListView)view.findViewById(R.id.game_list_lv);
		action_btn         = (Button)view.findViewById(R.id.action_btn);
		
		action_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the fields that initializeMode set, so a click relies on initializeMode
				// having run first in onCreateView.
				if (actionBtnListener!=null)
					actionBtnListener.ActionButtonIsPressedOnGameListFragment(currentMode, template_id, index_in_lists);	
			}
		});
		
		// Must run after action_btn is found, because it sets the button text.
		initializeMode(bundle);
		
		lv.setAdapter(new TemplateGameListAdapter(getActivity(),stages));
		
		return view;
	}

	@Override
	public void onStop() {
		super.onStop();
		connector.stopListeningToonActiveListIsReady();
	}

	@Override
	public void onResume() {
		super.onResume();
		connector.registerForActiveTournamentListener(this);
	}

	/**
	 * A mode string matching none of the three branches leaves currentMode, the index, the
	 * template id and the button text unchanged.
	 */
	public void initializeMode(Bundle bundle) {
		String mode = bundle.getString(MODE);
		
		if (mode.equals(GameListModes.INVITATIONS_MODE.name()))
		{
			currentMode = GameListModes.INVITATIONS_MODE;
			index_in_lists = bundle.getInt(INDEX_IN_LIST);
			this.action_btn.setText(getResources().getString(R.string.join_this_tournament));
		}
		else if (mode.equals(GameListModes.CREATE_TOURNAMENT_MODE.name()))
		{
			currentMode = GameListModes.CREATE_TOURNAMENT_MODE;
			template_id = bundle.getString(TEMPLATE_ID);
			this.action_btn.setText(getResources().getString(R.string.choose_this_template));
		}
		else if (mode.equals(GameListModes.WORLD_WIDE_MODE.name()))
		{
			currentMode = GameListModes.WORLD_WIDE_MODE;
			index_in_lists = bundle.getInt(INDEX_IN_LIST);
			this.action_btn.setText(getResources().getString(R.string.join_this_tournament));
		}
	
	}
	
	@Override
	public void activeAndPendingTournamentsAreReady() {

		// The host is told before the list is checked, so it is notified even when the list is
		// empty.
		if (loadingListener != null)
		{
			loadingListener.joinTournamentInvitationFromGameList();	
		}	
		
		if (connector.getUnitActiveList() != null && connector.getUnitActiveList().size() > 0)
		{
			// An invitation joined from its game list opens that tournament; otherwise the first.
			int indexInUnitList = currentMode == GameListModes.INVITATIONS_MODE
					? connector.getIndexOfGivenTourFromUnitList(connector.getPickedInvitationId()) : 0;
			// -1 means the picked invitation is not in the unit active list, and nothing is
			// fetched.
			if (indexInUnitList == -1)
				return;
			TournamentInfo currentTour = connector.getUnitActiveList().get(indexInUnitList);
			
	    	// The fetch uses the id, current stage and type of the chosen entry; in create or
	    	// world-wide mode this is always entry 0.
	    	connector.GetTournamentByTourId(currentTour.getM_tournamentId(),currentTour.getM_currentStage(), currentTour.getM_tournamentType(),"A", indexInUnitList);    					    	   	
		
		}
	}
}
