package com.gallemex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.LeagueForSettings;
import com.gallemex.fragments.SettingUpdateFragment;
import com.gallemex.views.LeagueContactView;

import java.util.ArrayList;

/**
 * Leagues Search Settings Adapter
 *
 */
public class LeaguesSettingsAdapter extends ArrayAdapter<LeagueForSettings> {

	/**
	 * The array of all leagues
	 */
	private ArrayList<LeagueForSettings> allLeagues;
	
	/**
	 * A layout inflater
	 */
	private LayoutInflater inflater;
	
	/**
	 * An array of all cache bitmaps
	 */
	private Bitmap cacheBitmaps[];
		
	/**
	 * Initializes an Leagues Adapter using the context, league list and the fragment that creates the view
	 * @param context - the context
	 * @param objects - the array of all leagues
	 * @param fragment - the fragment that creates the view
	 */
    public LeaguesSettingsAdapter(Context context, ArrayList<LeagueForSettings> objects,SettingUpdateFragment fragment) {
        super(context, 0, objects);
        allLeagues = objects;
        // The cache starts empty; nothing fills it until initializeCacheBitmap is called.
        this.cacheBitmaps = new Bitmap[allLeagues.size()];        
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get the view to be managed by this listener
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeagueContactView view = null;
        if( convertView == null )
        {
              view = (LeagueContactView) this.inflater.inflate( R.layout.settings_league_list_row , null );
              Log.i("converview id:" , view.getId() + "");
 
        }
        else
        {
              view = (LeagueContactView) convertView;
 
        }

        //Show the league row
        LeagueForSettings league = allLeagues.get(position);        
		// Every row gets the same cache array and reads its own slot by position.
		view.showLeague(league,position,this.cacheBitmaps);
        return view;
    }

    /**
	 * Initializes an array of cache bitmaps
	 */
	public void initializeCacheBitmap()
	{
		// This must run after allLeagues holds the leagues, and the list must not grow beyond the
		// cache size.
		for(int i=0 ; i<allLeagues.size() ; i++)
		{
			cacheBitmaps[i] = allLeagues.get(i).getPic();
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
