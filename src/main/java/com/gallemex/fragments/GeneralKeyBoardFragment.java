package com.gallemex.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallemex.R;

/**
 * The app's number keyboard, used for amounts: each key reports the whole number typed so far
 * (digits only, no commas) to the registered listener.
 */
public class GeneralKeyBoardFragment extends Fragment implements View.OnClickListener {

	private static final String INITIAL = "initial";

	/** More digits would not fit in an int, which the listeners parse the number into. */
	private static final int MAX_DIGITS = 9;

	/** the digit keys, in the order of their digits */
	private static final int[] DIGIT_KEYS = { R.id.general_keyboard_0,
			R.id.general_keyboard_1, R.id.general_keyboard_2,
			R.id.general_keyboard_3, R.id.general_keyboard_4,
			R.id.general_keyboard_5, R.id.general_keyboard_6,
			R.id.general_keyboard_7, R.id.general_keyboard_8,
			R.id.general_keyboard_9 };

	/**
	 * Null until onCreateView runs, so a click can only arrive once the view exists.
	 */
	private StringBuilder total;

	/**
	 * May stay null. Each event checks it, and the typing still happens without a listener.
	 */
	private onKeyBoardEvent keyBoardListener;

	public interface onKeyBoardEvent {
		public void numberIsPressed(String total);

		public void doneButtonPressed(String total);

		public void backButtonPressed(String total);

		public void backLongPressed();
	}

	public GeneralKeyBoardFragment() {
	}

	/**
	 * @param initial - the number the keyboard starts from; further digits are appended to it
	 */
	public static GeneralKeyBoardFragment newInstance(String initial) {
		GeneralKeyBoardFragment fragment = new GeneralKeyBoardFragment();
		Bundle bundle = new Bundle();
		bundle.putString(INITIAL, initial);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void registerToKeyBoardListener(onKeyBoardEvent listener) {
		this.keyBoardListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments is only set when the fragment is made through newInstance. Built with the
		// bare constructor, it is null and this line throws.
		String initial = getArguments().getString(INITIAL);
		// initial is kept as given, without a length check. If it is already MAX_DIGITS or longer,
		// digit keys add nothing until back shortens it.
		total = new StringBuilder(initial != null ? initial : "");

		View rootView = inflater.inflate(R.layout.general_keyboard_layout,
				container, false);
		for (int i = 0; i < DIGIT_KEYS.length; i++) {
			View key = rootView.findViewById(DIGIT_KEYS[i]);
			// The position in DIGIT_KEYS is the digit, so the seventh key after 0 is tagged "7"
			// and onClick appends that tag.
			key.setTag(String.valueOf(i));
			key.setOnClickListener(this);
		}
		rootView.findViewById(R.id.general_keyboard_done).setOnClickListener(this);
		View back = rootView.findViewById(R.id.general_keyboard_back);
		back.setOnClickListener(this);
		// A long press on back clears the whole number.
		back.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Cleared before the listener runs, so the listener sees the number already empty.
				total.setLength(0);
				if (keyBoardListener != null)
					keyBoardListener.backLongPressed();
				// Returning true consumes the long press, so the back key's click handler does not
				// also delete a digit.
				return true;
			}
		});
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.general_keyboard_done) {
			if (keyBoardListener != null)
				keyBoardListener.doneButtonPressed(total.toString());
		} else if (v.getId() == R.id.general_keyboard_back) {
			// Back on an empty number leaves it empty, but the listener is still told, with "".
			if (total.length() > 0)
				total.deleteCharAt(total.length() - 1);
			if (keyBoardListener != null)
				keyBoardListener.backButtonPressed(total.toString());
		} else {
			// A leading zero is replaced by the next digit, so "0" then "5" gives "5".
			if (total.toString().equals("0"))
				total.setLength(0);
			// At nine digits, for example "123456789", one more digit is dropped, but the listener
			// is still called with the unchanged number.
			if (total.length() < MAX_DIGITS)
				total.append((String) v.getTag());
			if (keyBoardListener != null)
				keyBoardListener.numberIsPressed(total.toString());
		}
	}

}
