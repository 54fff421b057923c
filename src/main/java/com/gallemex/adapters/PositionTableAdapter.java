/*
 * Supplies list rows for a position table: each row is a PositionTableContactView given its
 * PositionTable entry, a bitmap array shared by all rows, its index, the activity and the stage
 * number passed to the constructor. The bitmap array is seeded from each entry's user picture when
 * the adapter is built. updateBitmapCache later replaces one slot and also pushes the new picture
 * onto matching entries. Rows receive that array by reference, so a slot changed through
 * updateBitmapCache is what a row sees the next time it is drawn.
 */
package com.gallemex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.PositionTable;
import com.gallemex.views.PositionTableContactView;

import java.util.ArrayList;

public class PositionTableAdapter extends ArrayAdapter<PositionTable> implements InviteFreindsAdapter.onFriendsPicked{
	private Context context;
	private ArrayList<PositionTable> positions;
	private LayoutInflater inflater;
	private Activity activity;
	private int currentDisplayedStage;
	/**
	 * Left null when the list is null or empty; otherwise it holds one slot per entry, in list
	 * order.
	 */
	private Bitmap[] cacheBitmaps;




	public PositionTableAdapter(Context con,int resource , ArrayList<PositionTable> objects ,Activity activity , int currentDisplayedStage) {
		super(con, 0, objects);

		this.positions= objects;
		this.context=con;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity =activity;
		this.currentDisplayedStage = currentDisplayedStage;
		if(positions != null && positions.size()>0){
			cacheBitmaps = new Bitmap[positions.size()];
		}
		initializeCacheBitmap();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PositionTableContactView pos = null;

		if(convertView == null) {
			pos = (PositionTableContactView)inflater.inflate(R.layout.tournament_position_table_row, null);
		} else {
			pos = (PositionTableContactView)convertView;
		}
		PositionTable positionRow = positions.get(position);
		pos.showRow(positionRow , cacheBitmaps , position , activity , currentDisplayedStage);

		return pos ;
	}


	/**
	 * Copies each entry's user picture into the matching slot, and does nothing for a null or
	 * empty list, which is also the case where cacheBitmaps was never allocated.
	 */
	public void initializeCacheBitmap(){
		if(positions != null && positions.size()>0){
			for(int i=0;i<positions.size();i++){
				cacheBitmaps[i] = positions.get(i).getUserPic();
			}
		}
	}

	/**
	 * Allocates the array if it is still null and the list now has entries, then updates matching
	 * entries, and sets the slot only when index lies inside the array; positions.get(index) is
	 * read first, so index must be a valid list position.
	 */
	public void updateBitmapCache(Bitmap b , int index){
		if(cacheBitmaps ==null && positions != null && positions.size()>0){
			cacheBitmaps = new Bitmap[positions.size()];
		}
		setPicToRightIndex(b, index);
		if(cacheBitmaps != null && index < cacheBitmaps.length){
			cacheBitmaps[index] = b;
		}
	}
	/**
	 * Takes the facebook id of the entry at index and sets the picture on every entry whose
	 * galleMex id equals it, so several matching entries all receive b and no match changes
	 * nothing.
	 */
	private void setPicToRightIndex(Bitmap b , int index){
		String id = positions.get(index).getM_facebookId();
		for(int i=0;i<positions.size();i++){
			if(positions.get(i).getM_galleMexID().equals(id)){
				positions.get(i).setUserPic(b);
			}
		}

	}

	@Override
	public void friendIsPicked(int amoutOfFriendsPicked) {




	}

}
