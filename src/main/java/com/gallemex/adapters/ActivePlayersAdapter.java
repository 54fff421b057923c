package com.gallemex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.ParsedGetUserStatJson;
import com.gallemex.views.ActivePlayersContactView;

import java.util.ArrayList;

/**
 * Adapter for the active players rows (by money, or by statistics), with a picture cache indexed
 * by position.
 */
public class ActivePlayersAdapter extends ArrayAdapter<ParsedGetUserStatJson> {

	/** all the players in the list */
	private ArrayList<ParsedGetUserStatJson> players;

	/** a layout inflater*/
	private LayoutInflater inflater;

	/** the fragment that listens to the view buttons */
	private Fragment fragment;

	/** cache the pictures of the players*/
	private Bitmap cacheBitmaps[];

	/** true when the rows show the statistics percentage instead of the bank */
	private boolean isStatistics;

	/**
	 * textViewResourceId is not used, because the row layout is fixed. The list is kept, not
	 * copied, and the ArrayAdapter holds the same list.
	 */
	public ActivePlayersAdapter(Context context, int textViewResourceId,
			ArrayList<ParsedGetUserStatJson> objects, Fragment fragment,
			boolean isStatistics) {
		super(context, 0, objects);
		this.players = objects;
		this.fragment = fragment;
		this.isStatistics = isStatistics;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Pictures already downloaded for these players are shown at once; the others go in
		// through updateBitmapCache.
		this.cacheBitmaps = new Bitmap[players.size()];
		for (int i = 0; i < players.size(); i++) {
			cacheBitmaps[i] = players.get(i).getUserPic();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivePlayersContactView view = null;
		if (convertView == null) {
			view = (ActivePlayersContactView) this.inflater.inflate(
					R.layout.general_active_players_list_row, null);
		} else {
			view = (ActivePlayersContactView) convertView;
		}
		// The row gets the whole cache and its position, so every redraw, new or recycled, uses
		// the slot of the row it now shows.
		view.showRow(players.get(position), this.cacheBitmaps, position,
				this.fragment, isStatistics);
		return view;
	}

	/**
	 * Indexes at or past the cache length are ignored.
	 */
	public void updateBitmapCache(Bitmap bm, int index) {
		// The cache keeps the list size from construction, so a row added later has no slot and
		// its picture is dropped.
		if (index < cacheBitmaps.length) {
			this.cacheBitmaps[index] = bm;
		}
	}

}
