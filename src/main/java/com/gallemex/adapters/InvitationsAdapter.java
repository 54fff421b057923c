package com.gallemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.network.Connector;
import com.gallemex.views.InvitationsContactView;

import java.util.ArrayList;

/**
 * Adapter for tournament invitation rows; each row receives a shared picture cache indexed by list
 * position.
 */
public class InvitationsAdapter extends ArrayAdapter<TournamentInfo> {

	private Connector connector;

	/** all the tournaments in the list */
	private ArrayList<TournamentInfo> tournaments;

	/** a layout inflater*/
	private LayoutInflater inflater;

	/** activity*/
	private Activity activity;

	/** cache the pictures of the profiles*/
	private Bitmap cacheBitmaps[];

	private Context context;



	public InvitationsAdapter(Context context, int textViewResourceId,
			ArrayList<TournamentInfo> objects, Activity activity) {
		super(context, 0, objects);
		this.tournaments = objects;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cache is sized once from the list; removing items later does not shrink it.
		this.cacheBitmaps = new Bitmap[tournaments.size()];
		initializeCacheBitmap();
		this.activity = activity;
		// The connector comes from the activity given here, so the activity must be set before
		// this line.
		connector = Connector.getConnector(this.activity);

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvitationsContactView view = null;
		if (convertView == null) {
			view = (InvitationsContactView) this.inflater.inflate(
					R.layout.tournament_invitations_list_row, null);
			Log.i("converview id:", view.getId() + "");

		} else {
			view = (InvitationsContactView) convertView;

		}
		TournamentInfo tour = tournaments.get(position);
		//Register to listener
		view.registerForBtnPressedOnInvitations(this.activity);
		view.showTournament(tour,position,this.cacheBitmaps,connector);
		return view;
	}

	public void initializeCacheBitmap() {
		for (int i = 0; i < tournaments.size(); i++) {
			cacheBitmaps[i] = tournaments.get(i).getOwnerPic();
		}
	}

	/**
	 * Indexes at or past the cache length are ignored; a negative index still throws.
	 */
	public void updateBitmapCache(Bitmap bm, int index) {
		if (index < cacheBitmaps.length) {
			this.cacheBitmaps[index] = bm;
		}
	}

	/** 
	 *  Remove a certain tournament from the invitations array
	 * @param position - the tournament to remove
	 */
	public void removeThisTournament(int position)
	{
		// Removing shifts later tournaments down one position; the cache is shifted the same way.
		this.tournaments.remove(position);
		if (position < cacheBitmaps.length) {
			System.arraycopy(cacheBitmaps, position + 1, cacheBitmaps, position,
					cacheBitmaps.length - position - 1);
			cacheBitmaps[cacheBitmaps.length - 1] = null;
		}
		this.notifyDataSetChanged();
	}

}
