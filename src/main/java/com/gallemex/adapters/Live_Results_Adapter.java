package com.gallemex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.LiveGame;
import com.gallemex.views.LiveResult_contactView;

import java.util.ArrayList;

/**
 * The Adapter for the live results list
 *
 */
public class Live_Results_Adapter extends ArrayAdapter<LiveGame> {

	private ArrayList<LiveGame> games;
	
	/** a layout inflater*/
    private LayoutInflater inflater;
    
    /** identify the context */
    Context context;
    
    /** whether the games are live */
    private boolean isLive;
    

	/**
	 * Live Results Adapter initializing
	 * @param context
	 * @param textViewResourceId
	 * @param objects
	 * @param islive
	 */
    public Live_Results_Adapter(Context context, int textViewResourceId, ArrayList<LiveGame> objects,boolean islive) {
        super(context, 0, objects);
        this.games = objects;
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isLive = islive;
        
        
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       LiveResult_contactView view = null;
       if( convertView == null )
       {
             view = (LiveResult_contactView) this.inflater.inflate( R.layout.line_content_live_results , null );

       }
       else
       {
             view = (LiveResult_contactView) convertView;

       }
       
       // A row is marked as the same league when the previous row has an equal league name; row 0
       // is never marked.
       boolean isSameLeague = false;
       if(position!=0)
       {
    		   // A null league name on this row would throw here.
    		   isSameLeague = games.get(position).getLeagueName().equals(games.get(position-1).getLeagueName());
       }

       //previous line is the same name
       view.showLiveGameRow(games.get(position),isLive,isSameLeague);
       return view;
     
    }
}
