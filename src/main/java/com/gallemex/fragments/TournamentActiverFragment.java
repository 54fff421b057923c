/*
 * Lists tournaments in one of two modes fixed at creation: active and pending, or history.
 * onCreateView registers with the shared Connector and asks it for page 0 of the chosen list.
 * Connector then calls the ready methods, which build a fresh ActiveTourAdapter, register for
 * picture callbacks and start picture loading. Picture callbacks put each owner picture into the
 * adapter cache and redraw only when that row is on screen. The scroll listener pages through
 * history, a pull down at the top reloads either mode from page 0, and onStop drops the listeners
 * that onResume registers again.
 */
package com.gallemex.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.gallemex.adapters.ActiveTourAdapter;
import com.gallemex.classes.DialogDismisser;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

import java.util.ArrayList;

public class TournamentActiverFragment extends Fragment implements
		Connector.onActiveListIsReady, Connector.onactivePicIsReady, Connector.onHistoryIsReadyInConnector, Connector.onhistoryPicIsReady {
	
	/**
	 * Key for the mode flag; onCreateView reads it from getArguments, so the fragment must be made
	 * through newInstance or the arguments are null.
	 */
	private static final String HISTORY = "history";
	private View rootView;
	private ArrayList<TournamentInfo> allTournamentsActiveAndPending, allHistory;
	private ActiveTourAdapter adapter;
	/**
	 * isHistoryMode comes from the arguments; loadingMoreHistoryTours blocks further page requests
	 * from the scroll listener until a ready callback clears it.
	 */
	private boolean isHistoryMode, loadingMoreHistoryTours;
	/**
	 * Row to select the next time the active list is built; ScrollToPreviosLocation sets it, and
	 * it is 0 by default.
	 */
	private int scrollToPosition;
	private TextView message_tv;
	private ImageButton info_iv;
	private RelativeLayout tournament_active_info_rl;
	private ListView lv;
	private Connector connector;
	/**
	 * Scroll state of the list, saved just before the history adapter is swapped so the view keeps
	 * its place.
	 */
	private Parcelable state;
	private View root;
	private PopupWindow alertDialog;
	private AlertDialog loadingMoreTournamentsDlg;

	public static TournamentActiverFragment newInstance(boolean history) {
		TournamentActiverFragment toReturn = new TournamentActiverFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(HISTORY, history);
		toReturn.setArguments(bundle);
		return toReturn;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Utils.setResoucesByLocale(getResources());
		rootView = inflater.inflate(R.layout.tournament_main_fragment_layout, null, false);
		showGalleryIfNeeded();
		
		isHistoryMode = getArguments().getBoolean(HISTORY);
		connector = Connector.getConnector(getActivity());
		// Only the list listener for this mode is registered here, whereas registerListeners
		// registers both.
		if(!isHistoryMode)
			connector.registerForActiveTournamentListener(this);
		else
			connector.registerForHistoryListener(this);
		
		connector.registerForTournamentDataListener(getActivity());
		
		lv = (ListView) rootView.findViewById(R.id.tournament_main_list_view);

		if (!isHistoryMode) {
			connector.getActiveTournaments(0);
			connector.getIndexManager().setCurrentIndexActivePics(0);
			// Posted to the view's queue, so the progress bar becomes visible after this method
			// returns.
			rootView.post(new Runnable() {
				
				@Override
				public void run() {
					((ProgressBar)rootView.findViewById(R.id.progress_bar)).setVisibility(View.VISIBLE);
				}
			});
		} else {
			// The scroll listener is set before page 0 is requested, and the history index is
			// reset to 0 so paging restarts from the first page.
			setScrollListenerToHistoryListView();
			connector.setHistoryPicDownloadCompleted(false);
			connector.setIndexOftournamentHistory(0);
			connector.getIndexManager().setCurrentIndexHistoryPics(0);
			connector.getTournamentHistory(0);
		}

		info_iv = (ImageButton) rootView.findViewById(R.id.active_tournament_info_iv);

		info_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTournamnetRulesDialog();
			}
			
		});

		message_tv = (TextView) rootView.findViewById(R.id.message_tv);
		message_tv.setVisibility(View.INVISIBLE);
		tournament_active_info_rl = (RelativeLayout) rootView.findViewById(R.id.tournament_active_info_rl);
		tournament_active_info_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTournamnetRulesDialog();
			}
		});
		
		// Detects a pull past the list's edge; returning false leaves normal scrolling to the
		// ListView.
		lv.setOnTouchListener(new View.OnTouchListener() {
		    private float downY;
		    // For example, a finger down at y 100 that moves to y 400 gives deltaY 300, which is
		    // above 250, so a refresh starts if none is active.
		    private static final float OVERSCROLL_THRESHOLD_IN_PIXELS = 250;

		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        int firstVisibleItem = lv.getFirstVisiblePosition();
		        int totalItemCount = lv.getCount();
		        int visibleItemCount = lv.getChildCount();
		        // An empty list counts as both top and bottom; otherwise top means the first row
		        // is shown with its top at 0, and bottom means the last row is shown with its
		        // bottom at the list's height.
		        boolean onTop = totalItemCount > 0
		                ? firstVisibleItem == 0 && lv.getChildAt(0) != null && lv.getChildAt(0).getTop() == 0
		                : true;
		        boolean onBottom = totalItemCount > 0
		                ? firstVisibleItem + visibleItemCount == totalItemCount && lv.getChildAt(visibleItemCount - 1).getBottom() == lv.getHeight()
		                : true;
		        if (onTop || onBottom) {
		            switch (event.getAction()) {
		                case MotionEvent.ACTION_DOWN:
		                    downY = event.getY();
		                    break;
		                case MotionEvent.ACTION_MOVE:
		                    float deltaY = event.getY() - downY;
		                    // pulling down past the threshold at the top reloads the list
		                    if (onTop && deltaY > OVERSCROLL_THRESHOLD_IN_PIXELS) {
		                        Log.i("pull-to-refresh", "Top overscroll");
		                        // Lets one refresh through per pull; the flag clears 5 s later, so
		                        // further moves past the threshold within that window start no new
		                        // request.
		                        if(!pullToRefreshActive){
		                        	pullToRefreshActive = true;
		                        	showLoadingDialog();
		                        	// Repeats the same reset-and-load steps as onCreateView for
		                        	// the current mode.
		                        	if (!isHistoryMode) {
		                    			connector.getActiveTournaments(0);
		                    			connector.getIndexManager().setCurrentIndexActivePics(0);
		                    		} else {
		                    			setScrollListenerToHistoryListView();
		                    			connector.setHistoryPicDownloadCompleted(false);
		                    			connector.setIndexOftournamentHistory(0);
		                    			connector.getIndexManager().setCurrentIndexHistoryPics(0);
		                    			connector.getTournamentHistory(0);
		                    		}
		                        	Log.i("pull-to-refresh", "## Refresh List ##");
		                        	Handler handler = new Handler();
		                        	handler.postDelayed(new Runnable() {
		                    			
		                    			@Override
		                    			public void run() {
		                    				pullToRefreshActive = false;
		                    			}
		                    		}, 5000L);
		                        	
		                        }
		                    }
		                    break;
		                default:
		                    break;
		            }
		        }
		        return false;
		    }
		});
		return rootView;
	}

	@Override
	public void activeAndPendingTournamentsAreReady() {
		loadingMoreHistoryTours = false;
		connector.setNeedToRefreshActive(false);
		// Connector's list becomes the adapter data, and picture callbacks later index that same
		// list by position.
		allTournamentsActiveAndPending = connector.getUnitActiveList();
		ProgressBar pBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		if(pBar.getVisibility() == View.VISIBLE){
			pBar.setVisibility(View.GONE);
		}
		adapter = new ActiveTourAdapter(getActivity(), 0, allTournamentsActiveAndPending, getActivity(), isHistoryMode, connector.getLanguage().equals("es"));
		// Registered before loadActivePics, so picture callbacks from this load can reach the
		// fragment.
		connector.registerForActivePicListener(this);
		lv.setAdapter(adapter);
		// A new adapter would start at the top, so the row kept by ScrollToPreviosLocation is
		// applied here.
		lv.setSelection(scrollToPosition);
		connector.loadActivePics();
		showEmptyInvitationsMessage();
	}
	
	public void showLoadingDialog() {
		ProgressBar pBar = (ProgressBar)rootView.findViewById(R.id.progress_bar);
		pBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds an untitled dialog with a transparent window; a touch anywhere on its container, the
	 * dismiss button or the back key closes it.
	 */
	@SuppressWarnings("deprecation")
	public void showTournamnetRulesDialog() {
		
		final Dialog dlg = new Dialog(getActivity());
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater layoutInflater
	     = (LayoutInflater)getActivity()
	      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  View layout = layoutInflater.inflate(R.layout.tournament_rules_dialog, null);
	  RelativeLayout dialog_container = (RelativeLayout) layout.findViewById(R.id.dialog_container);
	  dialog_container.setOnTouchListener(new View.OnTouchListener() {
		  @Override
		  public boolean onTouch(View v, MotionEvent event) {
			  if(dlg.isShowing())
				  dlg.dismiss();
			return false;
		  }
	  });
	  ((LinearLayout)layout.findViewById(R.id.rules_canvas)).setBackgroundResource(R.drawable.tournaments_rules_short);
	  	  
	  ImageView dismiss_btn = (ImageView) layout.findViewById(R.id.dismiss_btn);
	  dismiss_btn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dlg.dismiss();
		}
	});
	dlg.setCancelable(true);	 
	dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	dlg.setContentView(layout);
	
	dlg.show();
	}
	
	/**
	 * Guard for pull-to-refresh, shared between the touch listener and its delayed reset.
	 */
	private boolean pullToRefreshActive = false;
	
	
	public void loadingMoreTournamentsDialog() {
		ProgressBar pBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		// Shows the bar only if it is GONE; a bar left INVISIBLE stays as it is.
		if(pBar.getVisibility() == View.GONE) {
			pBar.setVisibility(View.VISIBLE);
		}
	}

	private void setDialogDismisser(Dialog dlg) {
			// 1000 * 12 gives 12000 ms, which is passed with the dialog to DialogDismisser; the
			// listener dismisses only a dialog that is non-null and still showing.
			DialogDismisser dismisser = new DialogDismisser(dlg, 1000 * 12);
			dismisser.setonDialogDismissListener(new DialogDismisser.dialogNeedsToBeDismissed() {
				
				@Override
				public void DissmmisThisDialog(Dialog dlg) {
					if(dlg != null  && dlg.isShowing()) {
						dlg.dismiss();
					} 
				}
			});
		
	}
	
	@Override
	public void onActivePicIsReady(int index) {
		// The adapter is null until a list has arrived. With rows 3 to 9 on screen, a ready index
		// of 12 only caches the picture, while index 5 also redraws.
		if (adapter != null) {
			adapter.updateBitmapCache(connector.getUnitActiveList().get(index).getOwnerPic(), index);
			if(index >= lv.getFirstVisiblePosition() && index <= lv.getLastVisiblePosition())
				adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Only stores the row; it takes effect the next time activeAndPendingTournamentsAreReady runs.
	 */
	public void ScrollToPreviosLocation(int position) {
		scrollToPosition = position;
	}
	
	/**
	 * Only sets the message visible, and only for a non-null empty list; onHiddenChanged is where
	 * it is hidden again.
	 */
	public void showEmptyInvitationsMessage() {
		if(!isHistoryMode) {
			if(connector.getUnitActiveList() != null && connector.getUnitActiveList().size() == 0) {
				message_tv.setVisibility(View.VISIBLE);
				message_tv.setText(getResources().getString(R.string.no_active_tournament_available));
			}
		} else {
			if(connector.getHistoryList() != null && connector.getHistoryList().size() == 0) {
				message_tv.setVisibility(View.VISIBLE);
				message_tv.setText(getResources().getString(R.string.no_history_available));
			}
		}
	}

	@Override
	public void historyIsReadyInConnector() {
		loadingMoreHistoryTours = false;
		allHistory = connector.getHistoryList();
		ProgressBar pBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		// Flips the bar: it is visible after loadingMoreTournamentsDialog for a next page, so it
		// is hidden here, and from GONE it is shown.
		if(pBar.getVisibility() == View.GONE) {
			pBar.setVisibility(View.VISIBLE);
		} else 
			pBar.setVisibility(View.GONE);
		adapter = new ActiveTourAdapter(getActivity(), 0, allHistory, getActivity(), isHistoryMode, connector.getLanguage().equals("es"));
		connector.registerForHistoryPicListener(this);
		showEmptyInvitationsMessage();
		// The state is taken from the old adapter before the rebuilt one replaces it, then
		// restored onto the new one.
		if(lv != null)
			state = lv.onSaveInstanceState();
		lv.setAdapter(adapter);
		if(state != null)
		lv.onRestoreInstanceState(state);
	}

	@Override
	public void historyPicIsReady(int positionInHistoryList) {
		// Uses the same caching and on-screen check as onActivePicIsReady, with positions in the
		// history list.
		if (adapter != null) {
			adapter.updateBitmapCache(connector.getHistoryList().get(positionInHistoryList).getOwnerPic(), positionInHistoryList);
			if(positionInHistoryList >= lv.getFirstVisiblePosition() && positionInHistoryList <= lv.getLastVisiblePosition())
				adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The empty-list message is hidden when the fragment is hidden, since nothing else here
		// hides it.
		if(hidden)
			message_tv.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.i("OnStop", "ActiveFragment");
		// Drops this fragment's four callbacks from Connector while it is stopped.
		connector.stopListeningToonActiveListIsReady();
		connector.stopListeningToOnHistoryIsReadyInConnector();
		connector.stopListeningToonactivePicIsReady();
		connector.stopListentingToOnhistoryPicIsReady();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Picture loading stops on pause and restarts for the current mode in onResume.
		connector.stopLoadingPics();
	}
	
	@Override
	public void onResume() {
		Log.i("OnResume", "ActiveFragment");
		if(connector != null) {
			registerListeners();
			if(!isHistoryMode)
				connector.loadActivePics();
			else 
				connector.loadHistoryPics();
		}		
		super.onResume();
	}
	
	/**
	 * Registers both the active and history listeners whatever the mode, unlike onCreateView, and
	 * the activity as the tournament data listener.
	 */
	public void registerListeners() {
		Log.i("register", "ActiveFragment");
		if(connector != null) {
			connector.registerForActiveTournamentListener(this);
			connector.registerForHistoryListener(this);
			connector.registerForActivePicListener(this);
			connector.registerForHistoryPicListener(this);
			connector.registerForTournamentDataListener(getActivity());
		}
	}
	
	/**
	 * Always shows the host's headline; the cast requires the host to be a TournamentMainActivity.
	 */
	private void showGalleryIfNeeded() {
		((TournamentMainActivity)getActivity()).showHeadLine(true);
	}
	
	private void setScrollListenerToHistoryListView() {
		
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// history is loaded in pages of 60; fetch the next page when the last row of the current one shows
				if(lv.getLastVisiblePosition() == (connector.getIndexOftournamentHistory() * 60) + 59 && !loadingMoreHistoryTours){
					loadingMoreHistoryTours = true;
					loadingMoreTournamentsDialog();
					// The index is advanced before the request, so getTournamentHistory receives
					// the new page number.
					connector.setIndexOftournamentHistory(connector.getIndexOftournamentHistory() + 1);
					connector.getTournamentHistory(connector.getIndexOftournamentHistory());
				}
			}
		});
	}
}
