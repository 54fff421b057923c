/*
 * Shows teams as TeamContactView rows, handing each row its Team, its position, a bitmap array
 * shared by all rows and the Connector given at construction. The array has one slot per team,
 * counted when the adapter is built. initializeCacheBitmap copies every team's picture into it and
 * updateBitmapCache replaces a single slot.
 */
package com.gallemex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.Team;
import com.gallemex.network.Connector;
import com.gallemex.views.TeamContactView;

import java.util.ArrayList;

public class TeamAdapter extends ArrayAdapter<Team> {
	private ArrayList<Team> allTeams;
	private LayoutInflater inflater;
	private Bitmap[] cacheBitmaps;
	private Connector connector;
	
	public TeamAdapter(Context con,ArrayList<Team> objects, Connector connector) {
		super(con, 0, objects);
		this.allTeams= objects;
		// Fixed at the list's size now, so teams added later have no slot.
		cacheBitmaps = new Bitmap[this.allTeams.size()];
		inflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.connector=connector;
		
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeamContactView team = null;

		if(convertView == null) {
			team = (TeamContactView)inflater.inflate(R.layout.settings_team_row, null);
		} else {
			team = (TeamContactView)convertView;
		}
		
		team.showTeam(allTeams.get(position) ,position , cacheBitmaps ,connector);

		return team;
	}

	/**
	 * Not called by the constructor; until it runs, rows receive an array of nulls.
	 */
	public void initializeCacheBitmap(){
		for(int i=0;i<allTeams.size();i++){
			
			cacheBitmaps[i] = allTeams.get(i).getPic();
			
		}
	}

	/**
	 * Ignores indexes at or beyond the array length.
	 */
	public void updateBitmapCache(Bitmap b , int index){
		if(index < cacheBitmaps.length){
		cacheBitmaps[index] = b;
		}
	}



	
}
