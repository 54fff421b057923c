/*
 * Pages through bet fragments in one of two modes, pending or history, each backed by its own
 * fragment list. Only the list of the current mode is used for the page count and for getItem.
 * getItem also sets each fragment's arrows so the first page has no left arrow and the last page
 * has no right arrow. getItemPosition always returns POSITION_NONE, so after updateAdapter swaps a
 * list and the caller calls notifyDataSetChanged, every page is rebuilt.
 */
package com.gallemex.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.gallemex.fragments.BettingActiveBetsContentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Adapter that manage my bets fragments (all past my bets, all pending my bets)
 *
 */
public class MyPageAdapter extends FragmentStatePagerAdapter {

	/** all fragments that were created for the pending and we still need to maintain*/
	private List<Fragment> fragmentsPending;
	
	/** all fragments that were created for the past and we still need to maintain*/
	private List<Fragment> fragmentsHistory;
	
	/** true -> historyMode 
	 *  false -> pending mode
	 */
	private boolean HistoryMode = false;
	
	/** the fragment manager for removing fragments */
	private FragmentManager manager;
	
	/**
	 * Each counter goes up by one on every getItem call in its mode.
	 */
	int amountOfPendingFragmentsLoaded = 0;

	int amountOfHistoryFragmentsLoaded = 0;
			
    /**
     * The given list goes to the chosen mode; the other mode starts with an empty list.
     */
    public MyPageAdapter(FragmentManager fm, List<Fragment> fragments,boolean isHistoryMode) {
        super(fm);
        this.HistoryMode = isHistoryMode;
        this.fragmentsPending = new ArrayList<Fragment>();
        this.fragmentsHistory = new ArrayList<Fragment>();
        this.manager = fm;
       
        if(!isHistoryMode)
        	{
        		this.fragmentsPending = fragments;
        	}
        else
        {
        	this.fragmentsHistory = fragments;
        }
    }

    @Override
    public Fragment getItem(int position) {
    	Fragment fragment;
    	
    	// pending mode
    	if(!HistoryMode)
    	{
    		// Every fragment in the list must be a BettingActiveBetsContentFragment, or the casts
    		// below throw.
    		amountOfPendingFragmentsLoaded++;
    		
    		// fist bet
    		if(position==0)
    		{
    			((BettingActiveBetsContentFragment)this.fragmentsPending.get(position)).hideLeftArrow();
    		} else
    		{
    			((BettingActiveBetsContentFragment)this.fragmentsPending.get(position)).showLeftArrow();
    		}
    		// last bet
    		if(position+1==fragmentsPending.size())
    		{
    			((BettingActiveBetsContentFragment)this.fragmentsPending.get(position)).hideRightArrow();
    		}else
    		{
    			((BettingActiveBetsContentFragment)this.fragmentsPending.get(position)).showRightArrow();
    		}
    		
    		// Example with three fragments: position 0 hides the left arrow, position 1 shows both
    		// arrows, position 2 hides the right arrow; a single fragment hides both.
    		fragment = this.fragmentsPending.get(position);
    	}
    	
    	// history mode
    	else { 
    		
    		amountOfHistoryFragmentsLoaded++;
    			
    		// fist bet
    		if(position==0)
    		{
    			((BettingActiveBetsContentFragment)this.fragmentsHistory.get(position)).hideLeftArrow();
    		} else
    		{
    			((BettingActiveBetsContentFragment)this.fragmentsHistory.get(position)).showLeftArrow();
    		}
    		// last bet
    		if(position+1==fragmentsHistory.size())
    		{
    			((BettingActiveBetsContentFragment)this.fragmentsHistory.get(position)).hideRightArrow();
    		}else
    		{
    			((BettingActiveBetsContentFragment)this.fragmentsHistory.get(position)).showRightArrow();
    		}
    		
    		fragment = this.fragmentsHistory.get(position);
    		
    	}
    	
        return fragment; 
    }

    @Override
    public int getCount() {
        // The page count follows the active mode only, so switching modes changes the count with
        // no other step.
        return !HistoryMode ? this.fragmentsPending.size() : this.fragmentsHistory.size(); 
    }
    
    @Override
    public void finishUpdate(ViewGroup container)
    {
        // Once set this flag is never cleared, so destroy requests are only skipped before the
        // first update has finished.
        finishedUpdating = true;
    	super.finishUpdate(container);
    }
    
    boolean finishedUpdating;    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	// Until finishUpdate has run once, a request to destroy a page is skipped and the fragment
    	// stays.
    	if (finishedUpdating)
	    {
	        Log.i("destroy item position:" , position+"");
	        super.destroyItem(container, position, object);
	    }
    }
    
    @Override
    public int getItemPosition(Object object) {
            // Because no page keeps its position, every data change makes the pager drop and
            // request all pages again.
            return POSITION_NONE;
    }
     
    public void updateAdapter(List<Fragment> fragments,boolean isHistory)
    {
    	// Only the list for the given mode is replaced, and the adapter switches to that mode; it
    	// does not notify, so the caller must call notifyDataSetChanged.
    	if(isHistory)
    	{
    		this.fragmentsHistory = fragments;
    		this.HistoryMode = isHistory;
    	} else
    	{
    		this.fragmentsPending = fragments;
    		this.HistoryMode = isHistory;
    	}
    }
    
    public List<Fragment> getFragmentsPending() {
		return fragmentsPending;
	}

    public List<Fragment> getFragmentsHistory() {
		return fragmentsHistory;
	}

	public boolean isHistoryMode() {
		return HistoryMode;
	}

    
}
