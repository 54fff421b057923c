/*
 * Builds settings rows from SettingGeneralType entries, each a SettingSocialContactView given its
 * entry, its position and the owning fragment. It also keeps a bitmap array sized to the list at
 * construction time. initializeCacheBitmap fills that array from each entry's picture and
 * updateBitmapCache replaces one slot; getView does not pass the array to the rows.
 */
package com.gallemex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.SettingGeneralType;
import com.gallemex.fragments.SettingSocialFragment;
import com.gallemex.views.SettingSocialContactView;

import java.util.ArrayList;

public class SettingSocialAdapter extends ArrayAdapter<SettingGeneralType>{
	private ArrayList<SettingGeneralType> settingTypes;
	private LayoutInflater inflater;
	private SettingSocialFragment fragment;
	private Bitmap[] cacheBitmaps;

	public SettingSocialAdapter(Context con,ArrayList<SettingGeneralType> objects,SettingSocialFragment fragment) {
		super(con, 0, objects);
		this.settingTypes= objects;
		// Sized once here, so entries added to the list later get no slot.
		cacheBitmaps = new Bitmap[settingTypes.size()];
		inflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.fragment = fragment;

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingSocialContactView settingSocialRow = null;

		if(convertView == null) {
			settingSocialRow = (SettingSocialContactView)inflater.inflate(R.layout.setting_social_list_row, null);
		} else {
			settingSocialRow = (SettingSocialContactView)convertView;
		}
		SettingGeneralType settingType = settingTypes.get(position);
		settingSocialRow.showSettingSocialRow(settingType,position, fragment);

		return settingSocialRow ;
	}


	/**
	 * Not called by the constructor, so every slot stays null until a caller runs this.
	 */
	public void initializeCacheBitmap(){
		for(int i=0;i<settingTypes.size();i++){

			cacheBitmaps[i] = settingTypes.get(i).getPic();

		}
	}

	/**
	 * Indexes at or past the array length are ignored.
	 */
	public void updateBitmapCache(Bitmap b , int index){
		if(index < cacheBitmaps.length){
			cacheBitmaps[index] = b;
		}
	}



}
