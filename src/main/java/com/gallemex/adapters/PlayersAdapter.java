package com.gallemex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.Player;
import com.gallemex.fragments.SettingUpdateFragment;
import com.gallemex.network.Connector;
import com.gallemex.views.PlayerContactView;

import java.util.ArrayList;

/**
 * Adapter for player rows in settings, with a picture cache indexed by position.
 */
public class PlayersAdapter extends ArrayAdapter<Player> {

	/**
	 * All players
	 */
	private ArrayList<Player> allPlayers;

	/**
	 * A layout inflater
	 */
	private LayoutInflater inflater;

	/**
	 * An array of all cache bitmaps
	 */
	private Bitmap cacheBitmaps[];

	/**
	 * The fragment that creates the view
	 */
	private SettingUpdateFragment fragment;

	/**
	 * Initializes an Player Adapter using the context, player list and the fragment that creates the view
	 * @param context - the context
	 * @param objects - the array of all players
	 * @param _fragment - the fragment that creates the view
	 */
	public PlayersAdapter(Context context, ArrayList<Player> objects,SettingUpdateFragment _fragment) {
		super(context, 0, objects);
		this.allPlayers = objects;
		this.fragment = _fragment;
		// The cache starts empty; nothing fills it until initializeCacheBitmap is called.
		this.cacheBitmaps = new Bitmap[allPlayers.size()];
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Get the view to be managed by this listener
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayerContactView view = null;
		if( convertView == null )
		{
			view = (PlayerContactView) this.inflater.inflate( R.layout.setting_player_list_row , null );
			Log.i("converview id:" , view.getId() + "");

		}
		else
		{
			view = (PlayerContactView) convertView;

		}

		//Show the player row
		Player player = allPlayers.get(position);
		// The connector is looked up on every bind, so the fragment must stay attached while rows
		// are drawn.
		view.showFriend(player, position,this.cacheBitmaps ,Connector.getConnector(fragment.getActivity()));
		return view;
	}

	/**
	 * Initializes an array of cache bitmaps
	 */
	public void initializeCacheBitmap()
	{
		// The list must not grow past the size the cache had at construction, or this throws.
		for(int i=0 ; i<allPlayers.size() ; i++)
		{
			cacheBitmaps[i] = allPlayers.get(i).getPic();
		}
	}

	/**
	 * Update the cache bitmap array with a new bitmap in a certain index
	 * @param bm - the new bitmap
	 * @param index - the index in the array to update
	 */
	public void updateBitmapCache(Bitmap bm, int index)
	{
		// Indexes at or past the cache length are ignored; a negative index still throws.
		if(index < this.cacheBitmaps.length)
		{
			this.cacheBitmaps[index] = bm;
		}
	}

}
