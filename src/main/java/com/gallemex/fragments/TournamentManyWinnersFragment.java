/*
 * Shows one finishing place and the list of tournament winners who share it, then fetches each
 * winner's profile picture. The place number comes from the arguments set by newInstance, while
 * the winners list must be handed in through setWinners before the view is built. onCreateView
 * builds the adapter over that list and passes the winners' Facebook ids, in list order, to a
 * FacebookPicDownloader. The downloader reports each finished picture through picIsReady, which
 * hands it to the adapter by index.
 */
package com.gallemex.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.adapters.ManyWinnersAdapter;
import com.gallemex.classes.TournamentWinner;
import com.gallemex.network.Connector;
import com.gallemex.utils.FacebookPicDownloader;
import com.gallemex.utils.Utils;

import java.util.ArrayList;

public class TournamentManyWinnersFragment extends Fragment implements
		FacebookPicDownloader.onPicIsReady {

	private static final String PLACE = "place";
	private ArrayList<TournamentWinner> winners;
	private int placeInWinnerPod;
	private TextView place_tv;
	private ListView many_winners_lv;
	private ManyWinnersAdapter adapter;
	private FacebookPicDownloader picDownloader;

	/**
	 * The place goes into the arguments bundle so onCreateView can read it back through
	 * getArguments; the winners list is not in the bundle and has to be set separately.
	 */
	public static TournamentManyWinnersFragment newInstance(int placeInwinnerPod) {
		TournamentManyWinnersFragment fragment = new TournamentManyWinnersFragment();
		Bundle args = new Bundle();
		args.putInt(PLACE, placeInwinnerPod);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Utils.setResoucesByLocale(getResources());
		View root = inflater.inflate(
				R.layout.tournament_2_in_the_same_position, null, false);
		hideGalleryIfNeeded();
		placeInWinnerPod = getArguments().getInt(PLACE);
		place_tv = (TextView) root.findViewById(R.id.place_tv);
		many_winners_lv = (ListView) root.findViewById(R.id.many_winners_lv);

		// Concatenating with an empty string turns the int into text; passing the int straight to
		// setText would make Android treat it as a string resource id.
		place_tv.setText("" + placeInWinnerPod);
		// If setWinners was not called first, an empty list is used, so the adapter has no rows
		// and the downloader gets a zero-length id array.
		if (winners == null) {
			winners = new ArrayList<TournamentWinner>();
		}
		if (winners != null) {
			adapter = new ManyWinnersAdapter(getActivity(), 0, winners,
					Connector.getConnector(getActivity()));
		}
		this.many_winners_lv.setAdapter(adapter);
		// Ids are copied in the same order as the winners list, so the index the downloader
		// reports matches the adapter row.
		String[] facebookIds = new String[winners.size()];
		for (int i = 0; i < winners.size(); i++) {
			facebookIds[i] = winners.get(i).getFacebookId();
		}
		picDownloader = new FacebookPicDownloader(
				2, facebookIds, Utils
						.getDensity(getActivity()), Connector
						.getConnector(getActivity()), true);
		picDownloader.registerForPicDownloadListener(this);
		picDownloader.startDownloadPics();
		return root;
	}

	public ArrayList<TournamentWinner> getWinners() {
		return winners;
	}

	public void setWinners(ArrayList<TournamentWinner> winners) {
		this.winners = winners;
	}

	@Override
	public void picIsReady(Bitmap bitmap, int indexInFbStringArray) {
		adapter.updateBitmapCache(bitmap, indexInFbStringArray);
		// lazy loading check
		if (indexInFbStringArray >= this.many_winners_lv
				.getFirstVisiblePosition()
				&& indexInFbStringArray <= this.many_winners_lv
						.getLastVisiblePosition()) {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Does nothing while the fragment is not attached; otherwise casts the host to
	 * TournamentMainActivity to hide its headline.
	 */
	public void hideGalleryIfNeeded() {
		if (getActivity() != null) {
			((TournamentMainActivity) getActivity()).hideHeadline();
		}
	}
}
