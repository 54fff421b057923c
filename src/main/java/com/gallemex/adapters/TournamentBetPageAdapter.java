package com.gallemex.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * The adapter of the tournament stages pager: one fragment a stage, in stage order.
 */
public class TournamentBetPageAdapter extends FragmentStatePagerAdapter {

	/** the stage fragments */
	private ArrayList<Fragment> fragments;

	public TournamentBetPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// A page may be destroyed and asked for again, and the same fragment from the list is
		// returned each time.
		return this.fragments.get(position);
	}

	@Override
	public int getCount() {
		// The list is kept, not copied, so after changing it the pager must be told through
		// notifyDataSetChanged.
		return this.fragments.size();
	}

}
