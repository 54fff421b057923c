/*
 * Shows the terms and conditions in a list. onCreateView registers a Connector callback that
 * builds a TermsAdapter from the received entries, then asks the Connector to fetch them.
 */
package com.gallemex.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gallemex.R;
import com.gallemex.adapters.TermsAdapter;
import com.gallemex.classes.TermsInfoObject;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

import java.util.ArrayList;

public class SettingTermsFragment extends Fragment {

	private ListView lv;
	private TermsAdapter adapter;

	public static SettingTermsFragment newInstance() {
		SettingTermsFragment fragment = new SettingTermsFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Utils.setResoucesByLocale(getResources());
		View root = inflater.inflate(R.layout.setting_terms_fragment,
				container, false);

		lv = (ListView) root.findViewById(R.id.terms_lv);
		
		Connector connector = Connector.getConnector(getActivity());
		connector.setOnTermsListsner(new Connector.onTermsAreReady() {
			
			@Override
			public void termsAreReady(ArrayList<TermsInfoObject> terms) {
				// The callback is ignored when the fragment no longer has an activity by the time
				// the terms arrive.
				if(getActivity() != null){
					adapter = new TermsAdapter(getActivity(), terms) ;
					lv.setAdapter(adapter) ;
				}
			}
		});
		// The request is sent only after the listener is set, so the response has a receiver.
		connector.getTermsAndConditions();
		
		return root;
	}
	
	/**
	 * Builds five entries that alternate between two headings, all with the body text from
	 * getDummyText.
	 */
	private ArrayList<TermsInfoObject> getTerms(){
		ArrayList<TermsInfoObject> terms = new ArrayList<TermsInfoObject>() ;
		terms.add(new TermsInfoObject("Good to know", getDummyText()));
		terms.add(new TermsInfoObject("Privacy", getDummyText()));
		terms.add(new TermsInfoObject("Good to know", getDummyText()));
		terms.add(new TermsInfoObject("Privacy", getDummyText()));
		terms.add(new TermsInfoObject("Good to know", getDummyText()));
		return terms;
	}
	
	private String getDummyText(){
		return "Lorem Ipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown printer took a galley of type and scrambled it to make a type specimen book. It has survived not only five centuries, but also the leap into electronic typesetting, remainingessentially unchanged. It was popularised in the 1960s with the release of Letraset sheets containing Lorem Ipsum passages, and more recently with desktop publishing software like Aldus PageMaker including versions of Lorem Ipsum." ;
	}
}
