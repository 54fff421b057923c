/*
 * Adapts a list of TermsInfoObject entries to rows of the setting_terms_list_row layout, which
 * must inflate to a TermsContactView. A row handed back by the list is reused, and showRow fills
 * each row with the entry at its position.
 */
package com.gallemex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.TermsInfoObject;
import com.gallemex.views.TermsContactView;

import java.util.ArrayList;

public class TermsAdapter extends ArrayAdapter<TermsInfoObject>{

	private ArrayList<TermsInfoObject> terms;
	private LayoutInflater inflater;

	public TermsAdapter(Context con,ArrayList<TermsInfoObject> objects) {
		super(con, 0, objects);
		inflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.terms=objects;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TermsContactView terms = null;

		if(convertView == null) {
			terms = (TermsContactView)inflater.inflate(R.layout.setting_terms_list_row, null);
		} else {
			// Recycled views are cast directly, so every view this list hands back must be a
			// TermsContactView from this adapter.
			terms = (TermsContactView)convertView;
		}
		terms.showRow(this.terms.get(position));

		return terms;
	}


}
