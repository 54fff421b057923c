/*
 * Shows a list of tournament winners, recycling row views and passing each row its winner, its
 * position, a shared picture cache and the connector given at construction. The cache is sized to
 * the winner list and filled from each winner's own picture. updateBitmapCache then replaces
 * single entries, so rows drawn afterwards see the new picture.
 */
package com.gallemex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.TournamentWinner;
import com.gallemex.network.Connector;
import com.gallemex.views.manyWinnersContactView;

import java.util.ArrayList;

public class ManyWinnersAdapter extends ArrayAdapter<TournamentWinner> {
	
    /** all the winner*/
    private ArrayList<TournamentWinner> winners;

    private LayoutInflater inflater;

    /** cache the pictures of the winner*/
    private Bitmap cacheBitmaps[];

    private Context context;
    
    private Connector connector;
    
		
	/**
	 * Winners List Adapter initializing
	 * @param context
	 * @param textViewResourceId
	 * @param objects
	 * @param c
	 */
    public ManyWinnersAdapter(Context context, int textViewResourceId, ArrayList<TournamentWinner> objects,Connector c) {
        super(context, 0, objects);
        this.winners = objects;
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cache is sized once here; winners added to the list later have no slot.
        this.cacheBitmaps = new Bitmap[winners.size()];
        initializeCacheBitmap();
        this.connector = c;

    }
    
    /**
     * Copies each winner's current picture into the matching slot; a winner without one leaves
     * that slot null.
     */
    public void initializeCacheBitmap()
    {
    	for(int i=0 ; i<winners.size() ; i++)
    	{
    		cacheBitmaps[i] = winners.get(i).getWinnerPic();
    	}
    }
    
    public void updateBitmapCache(Bitmap bm, int index)
    {
    	// An index at or past the cache length is dropped silently.
    	if(index < this.cacheBitmaps.length)
    	{
    		this.cacheBitmaps[index] = bm;
    	}
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       manyWinnersContactView view = null;
       if( convertView == null )
       {
             view = (manyWinnersContactView) this.inflater.inflate( R.layout.tournament_winners_in_same_place_row , null );
       }
       else
       {
             view = (manyWinnersContactView) convertView;

       }

       //Get the winner information.
       TournamentWinner winner = winners.get(position);
      
       //Show the winner at the particular position
       view.showRow(winner,position,this.cacheBitmaps,this.connector);

       return view;
    }
}
