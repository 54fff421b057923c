/*
 * Shows the list of world-wide tournaments in a fragment and lets the user open a tournament's
 * game list or join it, driven by callbacks from the shared Connector. onCreateView registers the
 * fragment with the Connector and either reuses the tours it has already downloaded or starts a
 * download; toursAreReady() then builds the list through initialize(). A join checks the entry fee
 * against the bank and sends one request at a time. On success it removes the row and, 250 ms
 * later, asks for active tournaments so activeAndPendingTournamentsAreReady() can fetch the joined
 * one. Listeners are released in onStop and registered again in onResume.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallemex.R;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.adapters.WorldwideAdapter;
import com.gallemex.classes.DialogDismisser;
import com.gallemex.classes.GameListInfo;
import com.gallemex.classes.ParsedGetWorldWideTour;
import com.gallemex.classes.Stage;
import com.gallemex.classes.Template;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.enums.AnaliticsEvents;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

import java.util.ArrayList;

public class Tournament_world_wide_main_fragment extends Fragment 
		implements WorldwideAdapter.onGameListPressed,
				   WorldwideAdapter.onJoinButonPressed,
				   Connector.onWorldWideTemplatesGameListIsReady,
				   Connector.onWorldWideJoinComplete,
				   Connector.onActiveListIsReady {
	
	/**
	 * Set when a pull-to-refresh starts and cleared 5000 ms later, so one long drag sends only one
	 * download request.
	 */
	private boolean pullToRefreshActive  = false;
	private ArrayList<ParsedGetWorldWideTour> tours;
	
	private Connector connector;
	private View rootView;
	private ListView lv;
	private TextView message_tv;
	private WorldwideAdapter adapter;
	private onGameListPressedOnWorldWideTour gameListListener;
	private onInitializeGameInfo initializeListener;
	private onLoadingTournamentRules loadingListener;
	private onWorldWideNotEnoughMoney notEnoughMoneyListener;
	private AlertDialog loadingWWToursDlg;
	//indicates for which index in the ParsedGetWorldWideTour,we pressed.
	private int currentIndexOfParsedGetWorldWideTourPassedToConnector;
	
	
	private String choosenTourId;
	
	
	/**
	 * Row removed from tours when the join succeeds, and the row whose name is shown in the
	 * failure toast.
	 */
	private int JoinedTourIndex;
	private ImageButton active_tournament_info_iv;
	private AlertDialog joiningTournamentDlg;
	private GameListInfo info; 
	private PopupWindow alertDialog;
	private Handler handler;
	/**
	 * Posted 250 ms after a successful join; the reply arrives in
	 * activeAndPendingTournamentsAreReady().
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			 connector.getActiveTournaments(0);
			
		}
	};
	private RelativeLayout tournament_active_info_rl;
	private Resources res;
	/**
	 * True from sending a join request until worldWideJoining() answers it; joinPressedOn and
	 * initialize send nothing while it is set.
	 */
	private boolean joiningTournament;
	private int indexOfJoinPressed;
	private int indexOfgameListPressed;
	/**
	 * Twelve seconds, given to the DialogDismisser built in setDialogDismisser().
	 */
	private static final long DIALOG_DISSMIS_TIME= 12000;
	
	
	/**
	 * Stores the list position in the arguments; onCreateView reads it back, and initialize()
	 * scrolls the list to it.
	 */
	public static Tournament_world_wide_main_fragment newInstance(int listPosition) {
		Tournament_world_wide_main_fragment toReturn = new Tournament_world_wide_main_fragment();
		Bundle bundle = new Bundle();
		bundle.putInt("list_position",listPosition);
		toReturn.setArguments(bundle);
		return toReturn;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Cached for the strings that showjoinWWDialog() and initialize() set.
		res = getActivity().getResources();
		 try {
			 // The casts run in order, so if the activity lacks one interface, that listener and
			 // all after it stay null; every later call checks for null first.
			 gameListListener = (onGameListPressedOnWorldWideTour) activity;
			 loadingListener = (onLoadingTournamentRules) activity;
			 initializeListener = (onInitializeGameInfo) activity;
			 notEnoughMoneyListener = (onWorldWideNotEnoughMoney) activity;
	        } catch (ClassCastException e) {
	            Log.e("ClassCastException", activity.toString() + " must implement Tournament_world_wide_main_fragment.onGameListPressedOnWorldWideTour && loadingListener && onWorldWideNotEnoughMoney",e );
	        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		 Utils.setResoucesByLocale(getResources());
		 rootView = inflater.inflate(R.layout.tournament_main_fragment_layout, null, false);
		 showGalleryIfNeeded();
		 handler = new Handler();
		 connector = Connector.getConnector(getActivity());
		 connector.registerToWorldWideStagesListener(this);
		 connector.registerForWorldWideJoinResposnse(this);
		 connector.registerForActiveTournamentListener(this);
		 // Needs the arguments set by newInstance; without them getArguments() returns null.
		 indexOfgameListPressed = getArguments().getInt("list_position");
		 lv = (ListView) rootView.findViewById(R.id.tournament_main_list_view);
		 active_tournament_info_iv = (ImageButton) rootView.findViewById(R.id.active_tournament_info_iv);
		 message_tv = (TextView) rootView.findViewById(R.id.message_tv);
		 message_tv.setVisibility(View.INVISIBLE);
		 choosenTourId = null;
		 tournament_active_info_rl = (RelativeLayout) rootView.findViewById(R.id.tournament_active_info_rl);
		 tournament_active_info_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTournamnetRulesDialog();
			}
		});
		 // Posting defers the activity's loading dialog until the view runs its queued work. Until
		 // toursAreReady() reads the list from the connector, tours stays null.
		 if (!connector.isWorldWideTournamnetHasAlreadyBennDownloaded()){
			 rootView.post(new Runnable() {
				
				@Override
				public void run() {
					((TournamentMainActivity)getActivity()).showLoadingWorldWideDialog();
				}
			});
			 connector.GetAvailableWorldWideTournaments();
		 }else{
			 tours = connector.getWorldTournaments();
			 initialize();
		 }
		 
		 
		 
		return rootView;
	}
	



	@Override
	public void joinPressedOn(int position) {
		// The fee may equal the bank: with a fee of 100 and a bank of 100 the join goes ahead,
		// while a bank of 99 goes to notEnoughMoneyInWorldWide().
		if (tours.get(position).getM_EntrenceFee() <= connector.getUserInfo().getBank()){
			 // Only one join request is in flight at a time. A second press while
			 // joiningTournament is true records and sends nothing, so the index and tour id
			 // stay those of the request that worldWideJoining() answers.
			 if (!joiningTournament){
				 // The joining dialog is shown only with a request that worldWideJoining() ends.
				 showjoinWWDialog();
				 JoinedTourIndex = position;
				 choosenTourId = tours.get(position).getM_tournamentId();
				 indexOfJoinPressed = position;
				 joiningTournament = true;
				 // The request names the tour by its position in the list, not by its id.
				 connector.joinWorldWideTournament(position);
			 }
			
			
		}else{
			if (notEnoughMoneyListener!=null){
				notEnoughMoneyListener.notEnoughMoneyInWorldWide();
			}
		}
		
		

	}

	@Override
	public void gameListPressedOn(int position) {
		if (gameListListener!=null){
			gameListListener.gameListIsPressedOnWorldWideTour(position);
		}
		if (initializeListener!=null){
			initializeListener.initializeGameInfofromWWFragment(position);
		}
		
		if (tours.get(position).getTemplate()==null){
			// Remembered so that worldWideTemplatesLIstGameIsReady(), which receives only the
			// stages, knows which tour to attach them to.
			currentIndexOfParsedGetWorldWideTourPassedToConnector = position;
			connector.getTemplateByIdWorldWIde(tours.get(position).getM_tournamentTemplateId(), position);
		}else{
			addGameListFragment(tours.get(position).getTemplate());
		}
		
	}
	
	public void showLoadingGamesListDialog() {
		 ProgressBar pbar = (ProgressBar)rootView.findViewById(R.id.progress_bar);
		 pbar.setVisibility(View.VISIBLE);
		
	}



	

	@Override
	public void worldWideTemplatesLIstGameIsReady(ArrayList<Stage> stages) {
		if (alertDialog != null) {
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
		}
		ProgressBar pbar = (ProgressBar)rootView.findViewById(R.id.progress_bar);
		pbar.setVisibility(View.GONE);
		Template emptyTemplateWithStagesToPassToAdapter = new Template();
		emptyTemplateWithStagesToPassToAdapter.setStages(stages);
		tours.get(currentIndexOfParsedGetWorldWideTourPassedToConnector).setTemplate(emptyTemplateWithStagesToPassToAdapter);
		
		addGameListFragment(emptyTemplateWithStagesToPassToAdapter);
	}
	
	/**
	 * Only the template's stages reach the activity.
	 */
	public void addGameListFragment(Template template){
		((TournamentMainActivity)getActivity()).addGameListFragment(template.getStages());
	}


	@Override
	public void worldWideJoining(boolean successful) {
		 if (joiningTournamentDlg!=null){
			 if (joiningTournamentDlg.isShowing()){
				 joiningTournamentDlg.dismiss();
			 }
			
		}
		joiningTournament = false;
		if (successful){
			 tours.remove(JoinedTourIndex);
			 adapter.notifyDataSetChanged();
			 handler.postDelayed(runnable, 250);
			 if (loadingListener!=null){
				 loadingListener.loadingTournamentOnWorldWideStarted();
			 }
			 connector.sendGoogleAnalyticsEvent(getActivity(),AnaliticsEvents.JOIN_WORLD_WIDE);
			
		}else{
			 Toast.makeText(  getActivity(), getResources().getString(R.string.failed_to_join) + " " + tours.get(JoinedTourIndex).getM_tournamentName(), Toast.LENGTH_SHORT).show();
		}
		
		
	}
	
	/**
	 * Called after a successful world-wide join.
	 */
	public static interface onLoadingTournamentRules{
		public void loadingTournamentOnWorldWideStarted();
	}
	/**
	 * Builds a new title-less dialog on each call. A touch anywhere on its container dismisses it,
	 * and the transparent window background leaves only the layout's own drawable visible.
	 */
	public void showTournamnetRulesDialog() {
		final Dialog dlg = new Dialog(getActivity());
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.tournament_rules_dialog,null);
		RelativeLayout dialog_container = (RelativeLayout)layout.findViewById(R.id.dialog_container);
		dialog_container.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (dlg.isShowing()){
					dlg.dismiss();
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});
		LinearLayout canvas = (LinearLayout)layout.findViewById(R.id.rules_canvas);
		canvas.setBackgroundResource(R.drawable.tournaments_rules_short);
		ImageView dismiss_btn = (ImageView)layout.findViewById(R.id.dismiss_btn);
		dismiss_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				
			}
		});
		dlg.setCancelable(true);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dlg.setContentView(layout);
		dlg.show();
		
		
		
	}

	@Override
	public void activeAndPendingTournamentsAreReady() {
		Log.i("activeAndPendingTournamentsAreReady"  , "choosenTourId = " + choosenTourId);
		 if (!connector.isRESTART()){
			  int indexInUnitList =0;
			  boolean found  = false;
			  ArrayList<TournamentInfo> unitList = connector.getUnitActiveList();	
			  if (unitList!=null){
					if (choosenTourId!=null){
						// The search stops at the first tour whose id matches choosenTourId. If no
						// tour matches, indexInUnitList stays 0 and the first active tournament is
						// requested.
						for (int i = 0; i < unitList.size() && !found; i++) {
							if (choosenTourId.equals( unitList.get(i).getM_tournamentId())){
								indexInUnitList = i;
								found = true;
							}
						}
					}
					
					 if ((choosenTourId!=null) && (connector.getUnitActiveList().size()>0)){
						 Log.i("www", "getUnitActiveList()>0");
						 TournamentInfo info = connector.getUnitActiveList().get(indexInUnitList);
						 // If the joined id sits at position 3 of the active list, the tour at
						 // index 3 is fetched, and 3 is passed along with it.
						 connector.GetTournamentByTourId(info.getM_tournamentId(), info.getM_currentStage(),info.getM_tournamentType(),"A",indexInUnitList);
				
					 }
			
			  }
			  
		 }
		
		
	}
	
	/**
	 * A pending game-list choice set by a caller; initialize() acts on it once.
	 */
	public GameListInfo getInfo() {
		return info;
	}
	public void setInfo(GameListInfo info) {
		this.info = info;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden){
			message_tv.setVisibility(View.INVISIBLE);
		}
		
	}
	@Override
	public void onStop() {
		super.onStop();
		connector.stopListeningToWorldWideSTageListener();
		connector.stopListeningToonWorldWideJoinComplete();
		connector.stopListeningToonActiveListIsReady();
	}
	@Override
	public void onResume() {
		super.onResume();
		// connector is null only if onCreateView has not run yet.
		if (connector!=null){
			connector.registerToWorldWideStagesListener(this);
			connector.registerForWorldWideJoinResposnse(this);
			connector.registerForActiveTournamentListener(this);
		}
	}
	
	public static interface onInitializeGameInfo{
		public void initializeGameInfofromWWFragment(int index);
	}
	
	public static interface onWorldWideNotEnoughMoney{
		public void notEnoughMoneyInWorldWide();
	}
	
	/**
	 * Each call creates a new dialog and replaces the reference, and worldWideJoining() dismisses
	 * only the dialog referenced at that time.
	 */
	public void showjoinWWDialog() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.tournament_loading_games_list_dialog_color_box,null);
		TextView headline = (TextView) layout.findViewById(R.id.fetching_friends_tv);
		headline.setText(res.getString(R.string.joining_tournament));
		TextView info = (TextView) layout.findViewById(R.id.loading_friends_please_wait_tv);
		info.setText(res.getString(R.string.joining_tournament_please_wait));
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(layout);
		joiningTournamentDlg = builder.create();
		joiningTournamentDlg.show();
    }
	private void showGalleryIfNeeded(){
		((TournamentMainActivity)getActivity()).showHeadLine(true);
	}
	
	/**
	 * Runs once the tours list is non-null. An empty list shows the message but still gets an
	 * adapter, so a later refresh can fill it.
	 */
	private void initialize(){
		ProgressBar pbar = (ProgressBar)rootView.findViewById(R.id.progress_bar);
		pbar.setVisibility(View.GONE);
		 
		 if (tours.size()==0){
			
			 message_tv.setText(res.getString(R.string.no_world_wide_tournaments_available));
			 message_tv.setVisibility(View.VISIBLE);
		 }
		 
		 
		 active_tournament_info_iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showTournamnetRulesDialog();
				}
			});
		 adapter = new WorldwideAdapter(getActivity(), 0,tours,this);
		 lv.setAdapter(adapter);
		 lv.setSelection(indexOfgameListPressed);
		
		 if (info !=null){
			
			 // A pending info entry goes through the same fee check and single-request guard as
			 // joinPressedOn, using the stored index in place of a tap.
			 if (tours.get(info.getIndex_in_lists()).getM_EntrenceFee() <= connector.getUserInfo().getBank()){
				 if (!joiningTournament){
					 choosenTourId = tours.get(info.getIndex_in_lists()).getM_tournamentId();
					 JoinedTourIndex = indexOfJoinPressed = info.getIndex_in_lists();
					 joiningTournament = true;
					 connector.joinWorldWideTournament(info.getIndex_in_lists());
				 }
				
			}else{
				if (notEnoughMoneyListener!=null){
					notEnoughMoneyListener.notEnoughMoneyInWorldWide();
				}
			}
			 // Cleared after the fee check, pass or fail, so a second initialize() does not join
			 // again.
			 info = null;
		}
		 
		 //pull_to_refresh
		 lv.setOnTouchListener(new View.OnTouchListener(){
			    private float downY;
			    private static final float OVERSCROLL_THRESHOLD_IN_PIXELS = 250.0f;

			    public boolean onTouch(View v, MotionEvent event) {  
			        final boolean onTop;
			        final boolean onBottom;
			        int firstVisibleItem = lv.getFirstVisiblePosition();
			        int totalItemCount = lv.getCount();
			        int visibleItemCount = lv.getChildCount();

			        // An empty list counts as being at the top, so an empty screen can still be
			        // pulled to refresh. Otherwise the first row must be at position 0 with its
			        // top edge at 0.
			        if(totalItemCount > 0)
			            onTop = (firstVisibleItem == 0 && lv.getChildAt(0) != null && lv.getChildAt(0).getTop() == 0);
			        else
			            onTop = true;

			        // The last row must be visible and its bottom must touch the list's bottom
			        // edge.
			        if(totalItemCount > 0) 
			            onBottom = firstVisibleItem + visibleItemCount == totalItemCount && 
			            		   lv.getChildAt(visibleItemCount - 1).getBottom() == lv.getHeight();
			        else 
			            onBottom = true;

			        if(onTop || onBottom) {
			            switch(event.getAction()) {
			                case MotionEvent.ACTION_DOWN:
			                    downY = event.getY();
			                    break;
			                case MotionEvent.ACTION_MOVE:
			                    float y = event.getY();
			                        float yDiff = y - downY;

			                        // Only a downward drag at the top refreshes: a press at y=100
			                        // that moves to y=400 gives 300, which is above 250 and
			                        // triggers the refresh, while a move to y=300 gives 200 and
			                        // does not.
			                        if(onTop && yDiff > OVERSCROLL_THRESHOLD_IN_PIXELS) {
			                            Log.i("pull-to-refresh", "Top overscroll");
			                            
			                            if (!pullToRefreshActive) {
			                            	pullToRefreshActive = true;
			                            	ProgressBar pBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
			                            	pBar.setVisibility(View.VISIBLE);
			                            	connector.GetAvailableWorldWideTournaments();
			                            	Log.i("pull-to-refresh", "## Refresh List ##");
			                            	// A separate Handler resets the flag after 5000 ms, so
			                            	// no second refresh can start during that time.
			                            	Handler handler = new Handler();
			        						handler.postDelayed(new Runnable()
			        						{
			        							public void run()
			        							{
			        								pullToRefreshActive = false;
			        							}
			        						}, 5000);
			                            }
			                            

			                        }

			                    break;
			                default:
			                    break;   
			            }
			        }
			        // Returning false lets the ListView go on scrolling with the same events.
			        return false;
			    }
			});
		 
	}

	/**
	 * Shows the same progress bar as showLoadingGamesListDialog().
	 */
	public void showLoadingToursDialog() {
		ProgressBar pBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        pBar.setVisibility(View.VISIBLE);
	}
	
	public interface onGameListPressedOnWorldWideTour {
		public void gameListIsPressedOnWorldWideTour(int index);
	}
	/**
	 * Wraps the dialog in a DialogDismisser with the twelve-second timeout, and its callback
	 * dismisses the dialog only if it is non-null and still showing.
	 */
	private void setDialogDismisser(final Dialog dlg) {
		 
		  final DialogDismisser dismiss = new DialogDismisser(dlg,DIALOG_DISSMIS_TIME); 
		  dismiss.setonDialogDismissListener(new DialogDismisser.dialogNeedsToBeDismissed() {
				
				@Override
				public void DissmmisThisDialog(Dialog dlg) {
					if (dlg!=null){
						if (dlg.isShowing()){
							dlg.dismiss();
						}
					}
					
				}
			});
		
		}


	/**
	 * Reads the list from the connector after a download. A null list shows the message and hides
	 * the progress bar without building an adapter.
	 */
	public void toursAreReady() {
		tours = connector.getWorldTournaments();
		if (tours!=null){
				initialize();
		}else{
			message_tv.setText(res.getString(R.string.no_world_wide_tournaments_available));
			message_tv.setVisibility(View.VISIBLE);
			ProgressBar pbar = (ProgressBar)rootView.findViewById(R.id.progress_bar);
			pbar.setVisibility(View.GONE);
		}
	}

}
