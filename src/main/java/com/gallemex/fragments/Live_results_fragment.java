/*
 * Shows game results in four tabs (live, today, tomorrow, yesterday), picked from a horizontal
 * Gallery and listed in a ListView. onResume registers a result listener on the Connector, shows a
 * loading dialog, calls the results service 150 ms later, and builds the gallery and its click
 * handler right away. When results arrive, the games are split into per-tab lists, adapters are
 * rebuilt, and a simulated gallery click opens the first tab that has games. Choosing the live tab
 * starts a timer that reloads live games each tick; other tabs and onPause cancel it. Dragging the
 * list down past its top reruns the same load as onResume.
 */
package com.gallemex.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.activities.BetsActivty;
import com.gallemex.adapters.Live_Results_Adapter;
import com.gallemex.adapters.Live_games_options_gallery_adapter;
import com.gallemex.classes.AllGamesForLiveResults;
import com.gallemex.classes.LiveGame;
import com.gallemex.classes.Options;
import com.gallemex.enums.AnaliticsEvents;
import com.gallemex.enums.ControllPanelEnum;
import com.gallemex.enums.LiveGameTab;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class Live_results_fragment extends Fragment {
	
	
	/**
	 * Gallery positions and indexes into the options array; the gallery shows them in index order,
	 * so LIVE is position 0 and YESTERDAY position 3.
	 */
	private static final int TOMMOROW = 2;
	private static final int YESTERDAY = 3;
	private static final int TODAY = 1;
	private static final int LIVE = 0;
	Gallery live_today_tomorrow_gallery;
	ListView livegames_lv;
	TextView no_games_tv;
	/**
	 * Latest download; replaced by every result callback.
	 */
	AllGamesForLiveResults allGamesForLive;
	/**
	 * Per-tab game lists, rebuilt by populate_the_lists on each result and read by the click
	 * handler to pick the empty-text message.
	 */
	ArrayList<LiveGame> live_games_arreylist,today_games_arraylist,tomorrow_games_arreylist,yesterday_games_arreylist;
	/**
	 * Drives the periodic live reload; only one is kept, and it is cancelled before a new one
	 * starts.
	 */
	private CountDownTimer timer;
	/**
	 * The one loading dialog this fragment tracks; every path that shows or ends a load dismisses
	 * it through this field.
	 */
	AlertDialog alertDialog_loadingGames;
	
	Options[] options;
	/**
	 * Lets the first live-tab click reuse the data already downloaded instead of fetching again.
	 */
	private boolean isLiveTabShowingForFirstTime=true;
	private Live_games_options_gallery_adapter adapter;
	/**
	 * Option marked as chosen last, so the next click can unmark it.
	 */
	private Options lastOptionPicked;
	Connector connector;
	private boolean isComingFromPush;
	
	Live_Results_Adapter live_adapter,today_adapter,tomorrow_adapter,yesterday_adapter;
	
	/**
	 * Set while a pull-to-refresh load is running, so one long drag starts a single reload.
	 */
	private boolean pullToRefreshActive = false;

	
	public static Live_results_fragment getInstance(){
		
		Live_results_fragment frag =  new Live_results_fragment();
		return frag;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Utils.setResoucesByLocale(getResources());
		View rootview = inflater.inflate(R.layout.live_results_layout, container, false);
		findViews(rootview);
		// Empty lists exist before the first download, so size checks in the click handler and
		// show_first_populated_list work before results arrive.
		live_games_arreylist = new ArrayList<LiveGame>();
		today_games_arraylist = new ArrayList<LiveGame>();
		tomorrow_games_arreylist = new ArrayList<LiveGame>();
		yesterday_games_arreylist = new ArrayList<LiveGame>();
		return rootview;
	
	}
	
	/**
	 * Chooses the tab to open after a download. With no live games it prefers today, then
	 * yesterday, then tomorrow, and falls back to live if all are empty. A null live list also
	 * opens live. performItemClick goes through the listener set in handleGalleryPress, so that
	 * listener must be attached before results arrive.
	 */
	private void show_first_populated_list() {
		if((live_games_arreylist!=null && live_games_arreylist.size()==0)){
			
			if(today_games_arraylist!=null && today_games_arraylist.size() > 0){
				live_today_tomorrow_gallery.performItemClick(live_today_tomorrow_gallery, TODAY, live_today_tomorrow_gallery.getItemIdAtPosition(TODAY));
				live_today_tomorrow_gallery.setSelection(TODAY);
			}else if(yesterday_games_arreylist!=null && yesterday_games_arreylist.size() >0){
				live_today_tomorrow_gallery.performItemClick(live_today_tomorrow_gallery, YESTERDAY, live_today_tomorrow_gallery.getItemIdAtPosition(YESTERDAY));
				live_today_tomorrow_gallery.setSelection(YESTERDAY);
			}else if(tomorrow_games_arreylist !=null && tomorrow_games_arreylist.size()>0){
				live_today_tomorrow_gallery.performItemClick(live_today_tomorrow_gallery, TOMMOROW, live_today_tomorrow_gallery.getItemIdAtPosition(TOMMOROW));
				live_today_tomorrow_gallery.setSelection(TOMMOROW);
			}else{
				live_today_tomorrow_gallery.performItemClick(live_today_tomorrow_gallery, LIVE, live_today_tomorrow_gallery.getItemIdAtPosition(LIVE));
				live_today_tomorrow_gallery.setSelection(LIVE);
			}
		}else{
			live_today_tomorrow_gallery.performItemClick(live_today_tomorrow_gallery, LIVE, live_today_tomorrow_gallery.getItemIdAtPosition(LIVE));
			live_today_tomorrow_gallery.setSelection(LIVE);
		}
	}


	private void findViews(View rootview) {
		live_today_tomorrow_gallery = (Gallery)rootview.findViewById(R.id.live_today_tomorrow_gallery__);
		livegames_lv = (ListView)rootview.findViewById(R.id.livegames_lv_);
		no_games_tv = (TextView)rootview.findViewById(R.id.no_games_tv);
		
		// dragging down past the top of the list reloads the games
		livegames_lv.setOnTouchListener(new View.OnTouchListener() {

		    // Drag distance in pixels: a finger put down at y=100 and moved to y=400 gives 300,
		    // which is past 250 and starts a reload.
		    private static final float OVERSCROLL_THRESHOLD_IN_PIXELS = 250;
		    private float downY;

		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		  
		    	
		    	int firstVisibleItem = livegames_lv.getFirstVisiblePosition();
				int totalItemCount = livegames_lv.getCount();
				int visibleItemCount = livegames_lv.getChildCount();
				// At the top only when the first row is visible and its top edge sits exactly at
				// 45 px. An empty list counts as both top and bottom.
				boolean onTop = (totalItemCount > 0) ? (firstVisibleItem == 0 && livegames_lv.getChildAt(0)!=null && livegames_lv.getChildAt(0).getTop() == 45) : true;
			    boolean onBottom = (totalItemCount > 0) ? (firstVisibleItem + visibleItemCount == totalItemCount && livegames_lv.getChildAt(visibleItemCount - 1).getBottom() == livegames_lv.getHeight()) : true;
			    
			    // The down position is recorded only at an edge. A drag that begins mid-list
			    // measures from the last stored downY.
			    if(onTop||onBottom){
			    	
			    	
		        switch (event.getAction()) {
		            case MotionEvent.ACTION_DOWN:
		                this.downY = event.getY();
		                break;

		            case MotionEvent.ACTION_MOVE:
		                float currentY = event.getY();
		                float yDiff = currentY - downY;

		                if (onTop && yDiff > OVERSCROLL_THRESHOLD_IN_PIXELS) {
		                    Log.i("pull-to-refresh", "Top overscroll");
		                    if(!pullToRefreshActive) {
		                    	pullToRefreshActive=true;
		                    	
		                    	((BetsActivty)getActivity()).setControllPanelTo(ControllPanelEnum.LIVE_RESULTS);
		        				connector = Connector.getConnector(getActivity());
		        				connector.setonLiveResultsListener(new Connector.onLiveResultsReceived() {
		        					
		        					@Override
		        					public void livegamesReady(AllGamesForLiveResults allgames_live) {
		        						if(getActivity()!=null){
		        							if ((alertDialog_loadingGames != null) && alertDialog_loadingGames.isShowing()) {
		        								alertDialog_loadingGames.dismiss();
		        							}
		        							allGamesForLive = allgames_live;
		        							
		        							populate_the_lists(allGamesForLive);
		        							intialize_adapters();
		        							show_first_populated_list();
		        						}
		        						
		        					}
		        				});
		        				
		        				showDownloadingTemplatesDialog();
		        				Handler handler = new Handler();
		        				handler.postDelayed(new Runnable() {
		        					
		        					@Override
		        					public void run() {
		        						if(getActivity()!= null){
		        							connector.callLiveResultsService();
		        						}
		        						
		        						}
		        				}, 150);
		        				initializeGallery();
		        				handleGalleryPress();
		                    	
		                    	Log.i("pull-to-refresh", "** Refresh Games List **");
		                    	
		                    }
		                }
		               
		            // Each move event at an edge posts a job that clears the flag 4000 ms later.
		            // Until one of those jobs runs, further pulls do not start another reload.
		            Handler handler = new Handler();
	                handler.postDelayed(new Runnable() {
	                  

						@Override
	                    public void run() {pullToRefreshActive=false;
	                        
	                    }
	                }, 4000);
                
		                break;

		        }
			    }
		        // Returning false leaves the event to the ListView, so normal scrolling still
		        // works during the pull.
		        return false;
		    }

		});
	}
	
	
	/**
	 * The live list is taken straight from the result and assigned before the today list is
	 * filled. The duplicate check therefore compares against the new live games. A today game
	 * whose teams also appear among live games is left out of today. Games tagged with any other
	 * tab enum are ignored here.
	 */
	private void populate_the_lists(AllGamesForLiveResults allgames_live) {
		ArrayList<LiveGame> allgames = allgames_live.getAllGames();
		live_games_arreylist = allgames_live.getLiveGames();
		clearLists();
		for(LiveGame liveGame:allgames){
			switch (liveGame.getLive_game_tab_enum()) {
			case TODAY:
				if(!isThisGameExistInLiveGamesList(liveGame))
					today_games_arraylist.add(liveGame);
				break;
			case YESTERDAY:
				yesterday_games_arreylist.add(liveGame);
				break;
			case TOMMOROW:
				tomorrow_games_arreylist.add(liveGame);
			}
		}
		
	}


	/**
	 * Two games match when both the home team and the away team are equal. Returns false on a null
	 * or empty live list.
	 */
	private boolean isThisGameExistInLiveGamesList(LiveGame liveGame) {
		boolean isExist=false;
		if(live_games_arreylist!=null && live_games_arreylist.size() > 0){
			for(LiveGame game : live_games_arreylist){
				if(liveGame.getHomeTeam().equals(game.getHomeTeam()) && liveGame.getAwayTeam().equals(game.getAwayTeam())){
					isExist = true;
					break;
				}
					
			}
		}
		return isExist;
	}


	/**
	 * Clears in place when the list exists, so each tab list ends up empty but non-null before it
	 * is refilled.
	 */
	private void clearLists() {
		if(today_games_arraylist!=null)
			today_games_arraylist.clear();
		else 
			today_games_arraylist = new ArrayList<LiveGame>();
		
		if(yesterday_games_arreylist!=null)
			yesterday_games_arreylist.clear();
		else yesterday_games_arreylist = new ArrayList<LiveGame>();
		
		if(tomorrow_games_arreylist!=null)
			tomorrow_games_arreylist.clear();
		else tomorrow_games_arreylist = new ArrayList<LiveGame>();
			
	}
	
	@Override
	public void onResume() {
		((BetsActivty)getActivity()).setControllPanelTo(ControllPanelEnum.LIVE_RESULTS);
		connector = Connector.getConnector(getActivity());
		
		// The listener is registered before the service is called, so the result has somewhere to
		// go. It skips the update once the fragment is detached.
		connector.setonLiveResultsListener(new Connector.onLiveResultsReceived() {
			
			@Override
			public void livegamesReady(AllGamesForLiveResults allgames_live) {
				if(getActivity()!=null){
					if ((alertDialog_loadingGames != null) && alertDialog_loadingGames.isShowing()) {
						alertDialog_loadingGames.dismiss();
					}
					
					allGamesForLive = allgames_live;
					
					populate_the_lists(allGamesForLive);
					intialize_adapters();
					show_first_populated_list();
				}
				
			}
		});
		
		showDownloadingTemplatesDialog();
		Handler handler = new Handler();
		// The service call runs 150 ms later, after the gallery and its click handler below are
		// set up, and only if the fragment is still attached.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(getActivity()!= null){
					connector.callLiveResultsService();
				}
				
				}
		}, 150);
		initializeGallery();
		handleGalleryPress();
		
		super.onResume();
	}


	/**
	 * Creates fresh options on every call, all unchosen, each labelled with a localized string and
	 * stored at its tab index.
	 */
	private void initializeGallery() {
		Resources res = getResources();
		options = new Options[4];
		options[LIVE] = new Options(false, res.getString(R.string.live),LIVE);
    	options[TODAY] = new Options(false, res.getString(R.string.today),TODAY);
    	options[TOMMOROW] = new Options(false, res.getString(R.string.tomorrow),TOMMOROW);
    	options[YESTERDAY] = new Options(false, res.getString(R.string.yesterday),YESTERDAY);
    	adapter = new Live_games_options_gallery_adapter(getActivity(), options);
    	live_today_tomorrow_gallery.setAdapter(adapter);
		
	}
	
	


	/**
	 * New adapters are built on every result, wrapping the current list objects. Only the live
	 * adapter gets true as its last argument.
	 */
	private void intialize_adapters() {
		live_adapter = new Live_Results_Adapter(getActivity(), 0, live_games_arreylist, true);
		yesterday_adapter = new Live_Results_Adapter(getActivity(), 0, yesterday_games_arreylist, false);
		tomorrow_adapter = new Live_Results_Adapter(getActivity(), 0, tomorrow_games_arreylist, false);
		today_adapter = new Live_Results_Adapter(getActivity(), 0, today_games_arraylist, false);
	}


	/**
	 * Each click unmarks the previous option, marks the new one and redraws the gallery. It then
	 * shows the chosen tab's adapter and sends that tab's analytics event. Tabs other than live
	 * stop the reload timer first.
	 */
	private void handleGalleryPress() {
		live_today_tomorrow_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> gallery, View view, final int position,long id) {
				if(lastOptionPicked!=null)
					lastOptionPicked.setChosen(false);
				options[position].setChosen(true);
				lastOptionPicked = options[position];
				adapter.notifyDataSetChanged();	
				switch (position) {
				
				case TOMMOROW:
					if(timer!=null) timer.cancel();
					// An empty list shows the tab's "no games" text over the list; otherwise the
					// text is hidden but keeps its space.
					if(tomorrow_games_arreylist.size()==0){
						
						no_games_tv.setText(getString(R.string.no_games_tommorow));
						no_games_tv.setVisibility(View.VISIBLE);
					}else{
						
						no_games_tv.setVisibility(View.INVISIBLE);
					}
					livegames_lv.setAdapter(tomorrow_adapter);
					
					connector.sendGoogleAnalyticsEvent(getActivity(), AnaliticsEvents.LIVE_RESULTS_TOMMOROW_BTN);
					break;
				case LIVE:
					
					/**
					 * while the live tab is chosen the live games are reloaded from the service
					 * on every tick of a count down timer (once a minute, for up to 90 minutes).
					 * the first time the tab is shown it uses the data that was already downloaded.
					 */
					if(timer!=null) timer.cancel();
					
					// 5,400,000 ms total and 60,000 ms between ticks, so the reloads stop after
					// roughly 90 ticks. Each tick re-registers a listener that only refreshes the
					// live list, and it does not touch the loading dialog.
					timer = new CountDownTimer(5400000, 60000) {

						public void onTick(long millisUntilFinished) {

							connector = Connector.getConnector(getActivity());
							connector.setonLiveResultsListener(new Connector.onLiveResultsReceived() {
								
								@Override
								public void livegamesReady(AllGamesForLiveResults allgames_live) {
									
									// Like the onResume listener, this one skips the update once
									// the fragment is detached.
									if(getActivity()==null) return;
									allGamesForLive = allgames_live;
									
									populate_the_lists(allGamesForLive);
									intialize_adapters();
									if(live_games_arreylist.size()==0){
										
										no_games_tv.setText(getString(R.string.no_live_games_found));
										no_games_tv.setVisibility(View.VISIBLE);
									}else{
										
										no_games_tv.setVisibility(View.INVISIBLE);
									}
									livegames_lv.setAdapter(live_adapter);
								}

								
							});
							
							connector.callLiveResultsService();
							
						}

						public void onFinish() {
						}
					};
					timer.start();
					if(isLiveTabShowingForFirstTime){
						isLiveTabShowingForFirstTime = false;
						if(live_games_arreylist.size()==0){
							
							no_games_tv.setText(getString(R.string.no_live_games_found));
							no_games_tv.setVisibility(View.VISIBLE);
						}else{
							
							no_games_tv.setVisibility(View.INVISIBLE);
						}
						livegames_lv.setAdapter(live_adapter);
					}else{
						
						// Later visits to the live tab fetch fresh data at once instead of waiting
						// for the first timer tick.
						connector = Connector.getConnector(getActivity());
						connector.setonLiveResultsListener(new Connector.onLiveResultsReceived() {
							
							@Override
							public void livegamesReady(AllGamesForLiveResults allgames_live) {
								if(getActivity()==null) return;
								
								allGamesForLive = allgames_live;
								
								populate_the_lists(allGamesForLive);
								intialize_adapters();
								if(live_games_arreylist.size()==0){
									
									no_games_tv.setText(getString(R.string.no_live_games_found));
									no_games_tv.setVisibility(View.VISIBLE);
								}else{
									
									no_games_tv.setVisibility(View.INVISIBLE);
								}
								livegames_lv.setAdapter(live_adapter);
							}

						});
						
						showDownloadingTemplatesDialog();
						connector.callLiveResultsService();
					}
					connector.sendGoogleAnalyticsEvent(getActivity(), AnaliticsEvents.LIVE_RESULTS_LIVE_BTN);
					break;
					
				case TODAY:
					if(timer!=null) timer.cancel();
						if(today_games_arraylist.size()==0){
						
						no_games_tv.setText(getString(R.string.no_games_today));
						no_games_tv.setVisibility(View.VISIBLE);
					}else{
						
						no_games_tv.setVisibility(View.INVISIBLE);
					}
					livegames_lv.setAdapter(today_adapter);	

					connector.sendGoogleAnalyticsEvent(getActivity(), AnaliticsEvents.LIVE_RESULTS_TODAY_BTN );					break;
				case YESTERDAY :
					if(timer!=null) timer.cancel();
						if(yesterday_games_arreylist.size()==0){
						
						no_games_tv.setText(getString(R.string.no_games_yesterday));
						no_games_tv.setVisibility(View.VISIBLE);
					}else{
						
						no_games_tv.setVisibility(View.INVISIBLE);
					}
					livegames_lv.setAdapter(yesterday_adapter);
					
					connector.sendGoogleAnalyticsEvent(getActivity(), AnaliticsEvents.LIVE_RESULTS_YESTERDAY_BTN);
					break;
				}
				
				// Runs after every tab change, including the simulated click made when results
				// arrive.
				if ((alertDialog_loadingGames != null) && alertDialog_loadingGames.isShowing()) {
					alertDialog_loadingGames.dismiss();
				}

			}

		});
	
		
	}
	
	 /**
	  * Builds the "loading live games / please wait" dialog from a custom layout. Cancelable lets
	  * the user dismiss it with back. A dialog already showing is dismissed before the field is
	  * replaced, so the field always refers to the newest dialog.
	  */
	 public  void showDownloadingTemplatesDialog() {
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.tournament_loading_games_list_dialog_color_box, null);
			TextView headline = (TextView) layout.findViewById(R.id.fetching_friends_tv);
			headline.setText(getString(R.string.loading_live_games));
			TextView info = (TextView) layout.findViewById(R.id.loading_friends_please_wait_tv);
			info.setText(getString(R.string.please_wait));
			 
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		    builder.setCancelable(true);
			builder.setView(layout);
			
			if ((alertDialog_loadingGames != null) && alertDialog_loadingGames.isShowing()) {
				alertDialog_loadingGames.dismiss();
			}
			
			alertDialog_loadingGames = builder.create();
			alertDialog_loadingGames.show();
			 
			
		}

	 /**
	  * Slides the fragment's view right by 300 times the screen density (600 px at density 2) over
	  * 150 ms. The activity removes the fragment and switches its panel only when the animation
	  * ends.
	  */
	 public void animateOut() {
			TranslateAnimation trans = new TranslateAnimation(0, 300*Utils.getDensity(getActivity()), 0, 0);
			trans.setDuration(150);
			trans.setAnimationListener(new Animation.AnimationListener() {
				@Override public void onAnimationStart(Animation animation) {}
				@Override public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					((BetsActivty)getActivity()).removeFrontFragmentAndSetControllToBetting();
				}
			});
			getView().startAnimation(trans);
			
			
		}
	
	/**
	 * Stops the live reload timer so no ticks call the service while paused, and closes any
	 * loading dialog; onResume starts a new load.
	 */
	public void onPause() {
		if(timer!=null) timer.cancel();
		if ((alertDialog_loadingGames != null) && alertDialog_loadingGames.isShowing()) {
			alertDialog_loadingGames.dismiss();
		}
	    super.onPause();
	}
}
