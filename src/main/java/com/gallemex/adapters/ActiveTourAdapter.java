package com.gallemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.network.Connector;
import com.gallemex.views.ActiveContactView;

import java.util.ArrayList;

/**
 * Adapter for the active (or history) tournament rows; each row receives a shared picture cache
 * indexed by list position.
 */
public class ActiveTourAdapter extends ArrayAdapter<TournamentInfo> {

	/**
	 * One connector is shared by every row and fetched once in the constructor.
	 */
	private Connector connector;

	/** all the tournaments in the list */
	private ArrayList<TournamentInfo> tournaments;

	/** a layout inflater*/
	private LayoutInflater inflater;

	/** the activity that listens to the row buttons */
	private Activity activity;

	/** cache the pictures of the owners*/
	private Bitmap cacheBitmaps[];

	/** true when the rows show finished tournaments */
	private boolean isHistory;

	/** true when the app is in spanish, which takes a smaller button text */
	private boolean isEspaniol;

	/**
	 * textViewResourceId is not used, because the row layout is fixed. The list is kept as given
	 * and shared with the ArrayAdapter.
	 */
	public ActiveTourAdapter(Context context, int textViewResourceId,
			ArrayList<TournamentInfo> objects, Activity activity,
			boolean isHistory, boolean isEspaniol) {
		super(context, 0, objects);
		this.tournaments = objects;
		this.activity = activity;
		this.isHistory = isHistory;
		this.isEspaniol = isEspaniol;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Sized once from the list; pictures that arrive later go in through updateBitmapCache.
		this.cacheBitmaps = new Bitmap[tournaments.size()];
		for (int i = 0; i < tournaments.size(); i++) {
			cacheBitmaps[i] = tournaments.get(i).getOwnerPic();
		}
		connector = Connector.getConnector(this.activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActiveContactView view = null;
		if (convertView == null) {
			view = (ActiveContactView) this.inflater.inflate(
					R.layout.tournament_active_list_row, null);
		} else {
			view = (ActiveContactView) convertView;
		}
		// This is set on every bind, so a recycled row also reports to this adapter's activity.
		view.registerForActiveBtnPress(this.activity);
		// position indexes both the list and the cache, so the two must stay in the same order.
		view.showTournament(tournaments.get(position), position,
				this.cacheBitmaps, isHistory, isEspaniol, connector);
		return view;
	}

	/**
	 * Indexes at or past the cache length are ignored.
	 */
	public void updateBitmapCache(Bitmap bm, int index) {
		// The cache is sized at construction, so a tournament added later has no slot and its
		// picture is dropped.
		if (index < cacheBitmaps.length) {
			this.cacheBitmaps[index] = bm;
		}
	}

}
