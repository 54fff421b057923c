/*
 * Lists tournament invitations that the shared Connector fetches page by page, with pull-down
 * refresh, scroll-triggered paging, fading row removal and lazily delivered creator pictures.
 * onCreateView resets the page index to 0 and requests the first page. The Connector then calls
 * invitationsAreReady, which rebuilds the adapter while keeping the scroll position, and
 * invitationCreatorPicIsReady for each picture. Listeners are registered in onResume and removed
 * in onStop. When the active tournament list arrives, the host activity is notified and the
 * tournament matching the picked invitation is fetched.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.adapters.InvitationsAdapter;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;
import com.gallemex.views.InvitationsContactView;

public class TournamentInvitationFragment extends Fragment implements Connector.onInvitationsAreReady, Connector.onInvitationsCreatorsPicIsReady,Connector.onActiveListIsReady
{
	private Connector				connector;
	private InvitationsAdapter 		adapter;

	private ListView 				lv;
	private PopupWindow         	alertDialog;
	private PopupWindow 			LoadingInvitationDialog;
	private ImageButton         	active_tournament_info_iv;
	private RelativeLayout      	tournament_active_info_rl;
	private View 					root;
	/**
	 * Row to select after a data load; it is used only when setListViewPosition has set
	 * needToSetPosition.
	 */
	private int 					listPosition;
	private TextView 				message_tv;
	
	private boolean needToSetPosition;
	private loadingTournamentDataToLunchBetting loadingListener;
	/**
	 * Saved ListView scroll state, restored after each adapter swap so the list keeps its place
	 * instead of jumping to the top.
	 */
	private Parcelable state;
	/**
	 * When true and the loaded invitation list is empty, the activity is asked to switch to its
	 * gallery.
	 */
	private boolean comingFromPush;
	private PopupWindow loadingMoreInvitationsDlg;
	/**
	 * Stops the next page from being requested again while one is pending; invitationsAreReady
	 * clears it.
	 */
	private boolean loadingMoreInvitations;
	private Resources res;
	private static final String COMING_FROM_PUSH = "coming_from_push";
	private static final String LIST_POSITION    = "list_position";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);	
		  try {
			  loadingListener = (loadingTournamentDataToLunchBetting) activity;
		    } catch (ClassCastException e) {
		        Log.e("ClassCastException", activity.toString() + " must implement TournamentInvitationFragment.loadingTournamentDataToLunchBetting");
		    }
	}
	
	
	// Creates a new instance of this Fragment
	public static TournamentInvitationFragment newInstance(boolean comingFromPush,int setListToThisPosition)	
	{
		TournamentInvitationFragment fragment = new TournamentInvitationFragment();
		         
		Bundle bundle = new Bundle();
		bundle.putBoolean(COMING_FROM_PUSH, comingFromPush);
		bundle.putInt(LIST_POSITION, setListToThisPosition);
		
		fragment.setArguments(bundle);
		
		return fragment;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
		Utils.setResoucesByLocale((getResources()));
				
		root = inflater.inflate(R.layout.tournament_main_fragment_layout, null, false);
		
		// Without arguments, comingFromPush stays false and listPosition stays 0.
		if (getArguments()!=null)
		{
			comingFromPush = getArguments().getBoolean(COMING_FROM_PUSH);
			listPosition   = getArguments().getInt(LIST_POSITION);
		}
		    
		res = getResources();
		showGalleryIfNeeded();
		connector = Connector.getConnector(getActivity());
		// Resetting the page index before the first request keeps the paging threshold in onScroll
		// aligned with page 0.
		connector.setIndexOfInvitation(0);
		connector.getInvitations(0);

		// The activity flag is consumed once: when it is set, the loading dialog is skipped and
		// the flag is reset, so the next creation shows the dialog.
		if (!((TournamentMainActivity)getActivity()).dontShowDialogs_startedFromNotifications)
		{
			showLoadingInvitationDialog();
		}
		else {((TournamentMainActivity)getActivity()).dontShowDialogs_startedFromNotifications = false;}

		
		 active_tournament_info_iv = (ImageButton)root.findViewById(R.id.active_tournament_info_iv);
		 active_tournament_info_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTournamnetRulesDialog();
			}
		});
		 
		 tournament_active_info_rl = (RelativeLayout)root.findViewById(R.id.tournament_active_info_rl);
		 tournament_active_info_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showTournamnetRulesDialog();
				}
		 });
		 	 
		 lv = (ListView)root.findViewById(R.id.tournament_main_list_view);
		 lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				 // Pages hold 60 rows, so with page index n the next page is requested when the
				 // last visible row is exactly 60n+59. For example, this is row 59 on page 0 and
				 // row 119 after one more page.
				 if (lv.getLastVisiblePosition() == (connector.getIndexOfInvitation()*60) + 59 &&
						   !loadingMoreInvitations)
				 {
					 	loadingMoreInvitations = true;
					 	loadMoreInvitations();
				 }				
			}
		});
		 
		 message_tv = (TextView)root.findViewById(R.id.message_tv);
		 message_tv.setVisibility(View.INVISIBLE);
		 
		 callNotificationService();
		 lv.setOnTouchListener(new View.OnTouchListener() {

			    // Y position of the last touch down, kept between touch events
			    private float downY;

			    // Setting on Touch Listener for handling the touch inside the ListView
			    @SuppressWarnings("deprecation")
				@Override
			    public boolean onTouch(View v, MotionEvent event) 
			    {
			    	// A downward drag of more than 250 pixels from the touch-down point counts as
			    	// a pull.
			    	final float OVERSCROLL_THRESHOLD_IN_PIXELS = 250.f;
			    	
			    	boolean  topOverscroll     = false,
			                 bottomOverscroll  = false;
							
					int firstVisibleItem = lv.getFirstVisiblePosition();
					int totalItemCount = lv.getCount();
					int visibleItemCount = lv.getChildCount();
										
					// An empty list counts as being both at the top and at the bottom, so pulling
					// still works with no rows.
					if (totalItemCount > 0) 
					{
						if (firstVisibleItem == 0 &&
							lv.getChildAt(0) != null &&
							lv.getChildAt(0).getTop() == 0)
						{
							// The first item is showing - check if it's at the top
							topOverscroll = true;
						}
					}
					else {topOverscroll = true;}
	        
					if (totalItemCount > 0) 
					{
						// The last attached child's bottom equalling the list height means the end
						// of the list is flush with the view.
						if (firstVisibleItem + visibleItemCount == totalItemCount &&
						   lv.getChildAt(visibleItemCount -1).getBottom() == lv.getHeight())
						{
							// The last item is showing - check if it's at the bottom
							bottomOverscroll = true;
						}
						
					}
					else {bottomOverscroll = true;}
					
					
					
					// The down position is only recorded while at an edge; bottomOverscroll only
					// enables that recording, since the refresh below also requires topOverscroll.
					if (topOverscroll || bottomOverscroll)
					{	
						float deltaY;
						switch ( event.getAction() )
			            {
			                case MotionEvent.ACTION_DOWN:
			                {
			                    downY = event.getY();
			                }
			                break;
			                case MotionEvent.ACTION_MOVE:
			                {
			                    // For example, a touch down at y=100 and a move to y=400 give a
			                    // deltaY of 300, which is above the threshold, so a refresh starts
			                    // if the list is at the top.
			                    deltaY = event.getY() - downY;
			                    
			                    if(OVERSCROLL_THRESHOLD_IN_PIXELS < deltaY && topOverscroll)
			                    {
			                    	Log.i("pull-to-refresh", "Top overscroll");
			                    	// The flag blocks further reloads for the rest of the drag and
			                    	// for 5000 ms afterwards, when the posted Runnable clears it
			                    	// on the thread that handles the touch.
			                    	if (!pullToRefreshActive)
				                    {
			                    		pullToRefreshActive = true;
			                    		reloadInvitations();
			        					Log.i("pull-to-refresh", "## Refresh List ##");
			        					
			        					Handler handler = new Handler(); 
			        				    handler.postDelayed(new Runnable() { 
			        				         public void run() { 
			        				        	 pullToRefreshActive = false;
			        				         } 
			        				    },5000); 
				        					
				                    }
			                    	
			                    }
			                }	                	
			                break;
		              
			            }				
					}				    	
			    	// Returning false leaves the event to the ListView, so normal scrolling
			    	// continues.
			    	return false;
			    }
			    
		 });
		 
		 
		return root;
    }

	// flag for pull to refresh functionality
	private boolean pullToRefreshActive = false;
	
	/**
	 * Fades the row out over 400 ms, then removes the item at position from the Connector's
	 * invitation list; position must still point to the same item when the animation ends.
	 */
	public void removeThisRow(int position,final InvitationsContactView view)
	{	
		final int Position = position;
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0F, 0.0F);

        alphaAnim.setDuration(400);
     // keep the row faded out after the animation ends
        alphaAnim.setFillAfter(true);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
					
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
					
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Removal waits for onAnimationEnd so the row stays visible until the fade
				// finishes, and a new adapter replaces the old one instead of notifying it.
				connector.getAllInvitations().remove(Position);
				adapter = new InvitationsAdapter(getActivity(), 0, connector.getAllInvitations(),(getActivity()));
				
				if (lv != null)
				{
					if (lv != null)
						state = lv.onSaveInstanceState();
					
					lv.setAdapter(adapter);
					
					if (state != null)
						lv.onRestoreInstanceState(state);
				}
				
				// An empty list after removal shows the no-invitations text.
				if (connector.getAllInvitations().size() == 0)
					showNoAvailableInvitationsMessage();
			}
		});

        // With a null view no animation runs, so nothing is removed.
        if (view!=null) view.startAnimation(alphaAnim);		
        
	}
	
	
	
	
	@Override
	public void invitationsAreReady() 
	{
		// Reopens paging so the next threshold in onScroll can fire.
		loadingMoreInvitations = false;
		((ProgressBar)root.findViewById(R.id.progress_bar)).setVisibility(View.GONE);
		// A fresh adapter over the Connector's whole list replaces the old one on every page; the
		// list state is saved before and restored after so the position holds.
		adapter = new InvitationsAdapter(getActivity(), 0, connector.getAllInvitations(),(getActivity()));
		adapter.initializeCacheBitmap();
		if (lv != null)                              
			state = lv.onSaveInstanceState();
	
		lv.setAdapter(adapter);
	
		if (state != null)
			lv.onRestoreInstanceState(state);	
		
		// One-shot: listPosition is applied only on the first load after setListViewPosition.
		if (needToSetPosition)
		{
			needToSetPosition = false;
			lv.setSelection(listPosition);
		}	
				
		// Picture downloads start after the adapter exists, because invitationCreatorPicIsReady
		// ignores results while adapter is null.
		connector.loadInvitationsPics();
				
		if (connector.getAllInvitations().size() == 0 && comingFromPush)
		{
			((TournamentMainActivity)getActivity()).pressGalleryByTournamentFlag();
		}
		
		// Shows the empty message for an empty list and hides it otherwise.
		showEmptyInvitationsMessage();
	}
	
	public void showLoadingInvitationDialog()
	{
			// Any earlier loading popup that is still showing is dismissed before a new one is
			// built.
			if (LoadingInvitationDialog!=null && LoadingInvitationDialog.isShowing())
				LoadingInvitationDialog.dismiss();
			
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.tournament_loading_games_list_dialog_color_box,null);
			
			TextView headline=(TextView)layout.findViewById(R.id.fetching_friends_tv);
			headline.setText(res.getString(R.string.please_wait));
			
			TextView info=(TextView)layout.findViewById(R.id.loading_friends_please_wait_tv);
			info.setText(res.getString(R.string.loading_invitations_please_wait));
			
			// Fixed 700 by 370 pixel size, focusable.
			LoadingInvitationDialog = new PopupWindow(layout, 700, 370, true);
			// Posted to the root view's queue, so the progress bar is shown even when this is
			// called from onCreateView before the view is attached.
			root.post(new Runnable() {
				
				@Override
				public void run() {
					((ProgressBar)root.findViewById(R.id.progress_bar)).setVisibility(View.VISIBLE);
				}
			});
	}
	
	public void callNotificationService()
	{
		connector.getInvitations(0);
	}
	
	@Override
	public void invitationCreatorPicIsReady(int index) {
		// Pictures arriving before the first adapter exists are dropped.
		if (adapter!=null)
		{
			adapter.updateBitmapCache(connector.getAllInvitations().get(index).getOwnerPic(),index);
			// check if index is in the range of currently showing invitation . if so notifyDataChanged
			if (index >= lv.getFirstVisiblePosition() && index <= lv.getLastVisiblePosition())
			adapter.notifyDataSetChanged();
		}	
	}
		
	
	public void showLoadingGamesListDialog()
	{
		if (alertDialog!=null && alertDialog.isShowing())
			alertDialog.dismiss();
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.tournament_loading_games_list_dialog,null);
		alertDialog = new PopupWindow(layout, 700, 370, true);
		alertDialog.showAtLocation(root, Gravity.CENTER,0,0);	
	}
	
	public void dismissDialog() {
		if (alertDialog!=null)
			alertDialog.dismiss();
		((ProgressBar)root.findViewById(R.id.progress_bar)).setVisibility(View.GONE);
	}

	public void setListViewPosition() {
		// Consumed by the next invitationsAreReady, which then selects listPosition.
		needToSetPosition = true;
	}
	
	
	public void showTournamnetRulesDialog()
	{
		final Dialog dlg = new Dialog(getActivity());
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.tournament_rules_dialog,null);
        
        RelativeLayout dialog_container = (RelativeLayout)layout.findViewById(R.id.dialog_container);
        // Any touch on the container dismisses the dialog; returning false lets the touch pass on.
        dialog_container.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (dlg.isShowing())
				{
					dlg.dismiss();
				}
				
				return false;
			}
		});
        
        LinearLayout rules_canvas = (LinearLayout)layout.findViewById(R.id.rules_canvas);
        
        rules_canvas.setBackgroundResource(R.drawable.tournaments_rules_short);
        
        ImageView dismiss_btn = (ImageView)layout.findViewById(R.id.dismiss_btn);
       	dismiss_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
       	
       	dlg.setCancelable(true);
   		// A transparent window background means only the layout's own drawing is visible.
   		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
   		dlg.setContentView(layout);
   		dlg.show();
	}

	public void showNoAvailableInvitationsMessage() 
	{
		message_tv.setVisibility(View.VISIBLE);
		message_tv.setText(res.getString(R.string.no_invitations_available));
	}
	
	/**
	 * A null list leaves the message hidden, as a non-empty list does.
	 */
	public void showEmptyInvitationsMessage()
	{
		if (connector.getAllInvitations()!=null && (connector.getAllInvitations().size() == 0))
		{
			message_tv.setVisibility(View.VISIBLE);
			message_tv.setText(res.getString(R.string.no_invitations_available));
		}
		else {message_tv.setVisibility(View.INVISIBLE);}
	}


	
	@Override
	public void activeAndPendingTournamentsAreReady() {
		
		if (loadingListener != null)
		{
			loadingListener.onloadingTournamentDataToLunchBetting();	
		}
		
		if (connector.getUnitActiveList() != null && connector.getUnitActiveList().size() > 0)
		{
			// This always looks up the picked invitation; -1 means it was not found, and nothing
			// is fetched.
			int indexInUnitList = connector.getIndexOfGivenTourFromUnitList(connector.getPickedInvitationId());
			if (indexInUnitList != -1)
			{
				TournamentInfo currentTour = connector.getUnitActiveList().get(indexInUnitList);
				
		    	connector.GetTournamentByTourId(currentTour.getM_tournamentId(),currentTour.getM_currentStage(), currentTour.getM_tournamentType(),"A", indexInUnitList);					
		    }
		  	
		}	  
	}
	

	
	public interface loadingTournamentDataToLunchBetting{
		public void onloadingTournamentDataToLunchBetting();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		{
			// The message is hidden when the fragment is hidden; it is not shown again when the
			// fragment becomes visible.
			if (hidden)
			{
				message_tv.setVisibility(View.INVISIBLE);
			}
		}
			
	}


	/**
	 * The index is advanced before the request, so the request asks for the new page and the
	 * onScroll threshold moves 60 rows ahead.
	 */
	public void loadMoreInvitations() {
			showLoadingMoreInvitationsDialog();
			connector.setIndexOfInvitation(connector.getIndexOfInvitation() + 1);
			connector.getInvitations(connector.getIndexOfInvitation());
	}
	
	public void showLoadingMoreInvitationsDialog()
	{	
		// Dismisses any earlier popup, then shows the list's progress bar on the next UI pass.
		if (loadingMoreInvitationsDlg!=null && loadingMoreInvitationsDlg.isShowing())
			loadingMoreInvitationsDlg.dismiss();
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.tournament_loading_games_list_dialog,null);
		
		TextView info=(TextView)layout.findViewById(R.id.loading_friends_please_wait_tv);
		info.setText(res.getString(R.string.loading_invitations_please_wait));
		
		root.post(new Runnable() {
			
			@Override
			public void run() {
				
				((ProgressBar)root.findViewById(R.id.progress_bar)).setVisibility(View.VISIBLE);
			}
		});
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		// All three Connector listeners are removed here and added back by registerToListeners in
		// onResume.
		connector.stopListentToonInvitationsAreReady();
		connector.stopListentToonInvitationsCreatorsPicIsReady();
		connector.stopListeningToonActiveListIsReady();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		registerToListeners();
	}

	
	public void registerToListeners() {
		if (connector != null)
		{
			connector.registerForInvitationsReadyListener(this);
			connector.registerForInvitationPicDownloading(this);
			connector.registerForActiveTournamentListener(this);
		}	
	}
	
	public void reloadInvitations()
	{
		// Resets to page 0, so paging restarts from the first 60 rows.
		if (connector != null)
		{
			connector.setIndexOfInvitation(0);
			connector.getInvitations(0);
			showLoadingInvitationDialog();
		}
	}

	/**
	 * Asks the activity to show its headline; this needs TournamentMainActivity as the host, like
	 * the casts in onCreateView and invitationsAreReady.
	 */
	private void showGalleryIfNeeded() {
		((TournamentMainActivity)getActivity()).showHeadLine(true);
	}
}
