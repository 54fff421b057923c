/*
 * Hosts a pager of stage fragments, letting the parent show one stage at a time and control
 * swiping. The caller builds it with newInstance, which stores the history flag and the stage to
 * show in the arguments. It then hands over the page list through setFragments before the view is
 * created. onCreateView reads those arguments and binds the list to the pager through the adapter.
 * It then opens either the last page or the requested stage. setPage and lockViewPagerIfNeeded
 * drive the pager afterwards, so both need onCreateView to have run.
 */
package com.gallemex.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallemex.R;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.adapters.TournamentBetPageAdapter;
import com.gallemex.utils.Utils;
import com.gallemex.views.CustomViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class TournamentViewPager extends Fragment {

	private TournamentBetPageAdapter pageAdapter;

	private ArrayList<Fragment> fragments;

	private CustomViewPager tournament_bets_pageview;

	private boolean isFromHistory;

	private static final String HISTORY = "history";

	private static final String STAGE = "stage";

	private int currentStageToDisplay;

    /**
     * Stages are 1-based: onCreateView later shows page CurrentStageToDisplay - 1.
     */
    public static TournamentViewPager newInstance(boolean isFromHistory,
			int CurrentStageToDisplay) {
        TournamentViewPager fragment = new TournamentViewPager();

		Bundle bundle = new Bundle();
		bundle.putBoolean(HISTORY, isFromHistory);
		bundle.putInt(STAGE, CurrentStageToDisplay);

		fragment.setArguments(bundle);

        return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Utils.setResoucesByLocale(getResources());

		View root = inflater.inflate(R.layout.tournament_view_pager, null,
				false);

		isFromHistory = getArguments().getBoolean(HISTORY);

		currentStageToDisplay = getArguments().getInt(STAGE);

		tournament_bets_pageview = (CustomViewPager) root
				.findViewById(R.id.tournament_bets_pageview);

		// If setFragments was not called before the view was created, the pager gets an empty list
		// instead of null.
		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		}

		pageAdapter = new TournamentBetPageAdapter(getChildFragmentManager(),
				fragments);
		tournament_bets_pageview.setAdapter(pageAdapter);

		// From history the last page is opened; otherwise stage 3, for example, maps to page index
		// 2.
		if (isFromHistory) {
			tournament_bets_pageview.setCurrentItem(fragments.size() - 1);

		} else {

			tournament_bets_pageview.setCurrentItem(currentStageToDisplay - 1);

		}

		dismissDialogWithDelay();

		return root;
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		this.fragments = fragments;

	}

	public void setPage(int increaseStageBy) {
		// Moves relative to the current page with a smooth scroll, e.g. page 1 with
		// increaseStageBy 1 scrolls to page 2.
		tournament_bets_pageview.setCurrentItem(
				tournament_bets_pageview.getCurrentItem() + increaseStageBy,
				true);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the support Fragment's private child manager field by reflection, so a later
		// getChildFragmentManager call builds a fresh one. If the field is absent or inaccessible,
		// detaching fails with a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void lockViewPagerIfNeeded(int event) {

		// An idle scroll state turns swiping off; the dragging state and the codes 400 and 401
		// turn it back on.
		if (event == ViewPager.SCROLL_STATE_IDLE) {

			if (tournament_bets_pageview.isPagingEnabled())
				tournament_bets_pageview.setPagingEnabled(false);

		} else if (event == ViewPager.SCROLL_STATE_DRAGGING) {

			tournament_bets_pageview.setPagingEnabled(true);

		} else if (event == 400) {
			tournament_bets_pageview.setPagingEnabled(true);

		} else if (event == 401) {

			tournament_bets_pageview.setPagingEnabled(true);

		}

	}

	private void dismissDialogWithDelay() {
		// The Handler posts to the looper of the thread that created it, and the runnable runs 500
		// ms later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				TournamentMainActivity act = (TournamentMainActivity) getActivity();
				// The fragment may have been detached during the delay, in which case getActivity
				// returns null and nothing is dismissed.
				if (act != null) {
					((TournamentMainActivity) getActivity())
							.dissmissDialogsIfNeeded();

				}
			}
		}, 500);

	}

}
