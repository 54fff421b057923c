/*
 * Shows the tournament start screen, with a start button and a tournament rules popup. onAttach
 * requires the host activity to implement onStartBtnPressed, and the start button's click is
 * forwarded to it. Creating the view asks the host, cast to TournamentMainActivity, to show its
 * headline. It also clears the template choices held by the shared Connector. Both the rules area
 * and the rules icon open the same dialog built by showTournamnetRulesDialog.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallemex.R;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

public class Tournament_create_fragment extends Fragment {

	private ImageView startBtn;

	private onStartBtnPressed startPressedListener;

	private RelativeLayout rules_container_rl;

	private ImageView show_tournament_rules_create;

	/**
	 * 
	 * Container Activity must implement this interface
	 * 
	 */
	public interface onStartBtnPressed {
		public void startIsPressed();
	}

	@Override
	public void onAttach(Activity activity) {
		try {
            // A host that does not implement the interface is rejected at attach time with a
            // descriptive ClassCastException, rather than failing later on click.
            startPressedListener = (onStartBtnPressed) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "(host activity) must implement CreateTournamnet_fragment.onStartBtnPressed");
		}
		super.onAttach(activity);
	}

    public static Tournament_create_fragment newInstance() {
        Tournament_create_fragment toReturn = new Tournament_create_fragment();
		return toReturn;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Utils.setResoucesByLocale(getResources());

		View rootView = inflater.inflate(
				R.layout.tournamnet_create_fragment_layout, null, false);

		showGalleryIfNeeded();

		// Runs on every view creation, so returning to this screen resets any template choices
		// made earlier.
		Connector.getConnector(getActivity()).cleanTemplatesChoices();

		// SENDING START TO CONTAINER IF BUTTON IS PRESSED
		startBtn = (ImageView) rootView.findViewById(R.id.start_btn);

		startBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startPressedListener.startIsPressed();

			}
		});

		rules_container_rl = (RelativeLayout) rootView
				.findViewById(R.id.rules_container_rl);

		rules_container_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showTournamnetRulesDialog();

			}
		});

		show_tournament_rules_create = (ImageView) rootView
				.findViewById(R.id.show_tournament_rules_create_);

		show_tournament_rules_create.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showTournamnetRulesDialog();

			}
		});

		return rootView;

	}

	public void showTournamnetRulesDialog() {

		// A new dialog is built on each call, so repeated taps can stack several dialogs.
		final Dialog dlg = new Dialog(getActivity());
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.tournament_rules_dialog, null);

		RelativeLayout dialog_container = (RelativeLayout) layout
				.findViewById(R.id.dialog_container);

		dialog_container.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the container closes the dialog; returning false leaves the touch
				// unconsumed.
				if (dlg.isShowing()) {
					dlg.dismiss();
				}
				return false;
			}
		});

		ImageView dismiss_btn = (ImageView) layout
				.findViewById(R.id.dismiss_btn);

		dismiss_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();

			}
		});

		// Cancelable, so the back key also closes it; the transparent window background lets the
		// inflated layout draw its own shape.
		dlg.setCancelable(true);
		dlg.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dlg.setContentView(layout);
		dlg.show();

	}

	/**
	 * Casts the host without checking its type, so this screen only works inside
	 * TournamentMainActivity.
	 */
	private void showGalleryIfNeeded() {
		((TournamentMainActivity) getActivity()).showHeadLine(true);
	}

}
