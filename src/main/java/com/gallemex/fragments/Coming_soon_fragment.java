/*
 * Placeholder screen for a feature that is not available yet, tagged with a ComingSoonEnum kind
 * passed through its arguments. The hosting activity registers itself as the listener, and on
 * every resume the fragment reports its kind so the activity can react to which placeholder is
 * visible.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallemex.R;
import com.gallemex.enums.ComingSoonEnum;

public class Coming_soon_fragment extends Fragment {

	private ComingSoonEnum type;

	private static final String TYPE = "type";
	private onComingSoonVisible coming_soon_listerner;

	public Coming_soon_fragment() {
	}

	public static Coming_soon_fragment newInstance(ComingSoonEnum type) {

		Coming_soon_fragment coming_soon_fragment = new Coming_soon_fragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(TYPE, type);
		coming_soon_fragment.setArguments(bundle);
		return coming_soon_fragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// type is read here, so it stays null until the first onCreateView.
		type = (ComingSoonEnum) getArguments().getSerializable(TYPE);
		return inflater.inflate(R.layout.coming_soon_fragment, container, false);
	}

	/**
	 * The listener is set only when the activity implements onComingSoonVisible; otherwise the
	 * cast failure is logged and the listener stays null.
	 */
	public void registerToonComingSoonVisible(Activity activity) {
		try {
			coming_soon_listerner = (onComingSoonVisible) activity;
		} catch (ClassCastException e) {
			Log.e("ClassCastException",
					activity.toString()
							+ " must implement ComingSoonFragment.onComingSoonVisible");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Both checks are needed: without a listener or a type, nothing is reported.
		if (coming_soon_listerner != null && type != null)
			coming_soon_listerner.comingSoonIsVisible(type);

	}

	public ComingSoonEnum getType()
	{
		return type;
	}
	
	public interface onComingSoonVisible {

		public void comingSoonIsVisible(ComingSoonEnum comingSoonType);
	}
}
