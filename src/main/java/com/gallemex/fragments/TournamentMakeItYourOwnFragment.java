/*
 * Collects a tournament name, a jackpot amount and a basic/expert mode, then hands them to the
 * host activity when Next is pressed. The amount is typed on a custom numeric keyboard, a child
 * GeneralKeyBoardFragment that calls back through the onKeyBoardEvent methods. Three flags hold
 * the form state: isTournamentNameisFilled, isJeckpotIsFilled and jeckpotHasBeenFilledBefore. The
 * name's text watcher and responseToJeckputAmountchange both read these flags to pick the hint
 * shown in add_tournament_name_ll and to enable or disable Next. The host activity must implement
 * both listener interfaces declared here.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;
import com.gallemex.views.LockableScrollView;

/**
 * Form screen fragment. It also serves as the listener for its own child keyboard fragment.
 */
public class TournamentMakeItYourOwnFragment extends Fragment implements
		GeneralKeyBoardFragment.onKeyBoardEvent {

	private EditText tournament_name_et;
	private EditText jeckpot_amont_et;
	private LinearLayout add_tournament_name_ll;
	private RelativeLayout Choose_a_set_rl;
	private RelativeLayout first_row_rl;
	private RelativeLayout info_rl;
	private GeneralKeyBoardFragment keyboard_fragment;

	private RelativeLayout keyboard_container_tournamnet;
	private RelativeLayout tournamnet_make_it_your_own_next_btn;
	private Switch basic_expert_switcher;
	/**
	 * Starts true to match the switch, which onCreateView sets checked; checked means expert.
	 */
	private boolean isInExpertMode = true;
	private int disablesBtnTextColor;
	private int enabledBtnColor;
	private int disables_btn_backgroundColor;
	private onNextBtnIsPressed nextBtnpressedListener;
	private onNoEnoughMoneyCreateTour notEnoughMoneyListener;
	private TextView missingFeildAnnouncment;
	/**
	 * Set by the name watcher, or directly in onCreateView when a name is passed in.
	 * responseToJeckputAmountchange reads it to choose its hint.
	 */
	private boolean isTournamentNameisFilled;
	/**
	 * True when the jackpot text without commas is non-empty. Only onCreateView and
	 * responseToJeckputAmountchange set it, so text typed on the keyboard counts only after one of
	 * those runs.
	 */
	private boolean isJeckpotIsFilled;
	private TextView nextBtnText;
	private ImageView tournamentt_type_instructions_iv;

	private static final String TOURNAMENT_NAME = "name";
	private static final String AMOUNT = "amount";
	private ImageView choose_a_set_view_tournamnet_rules_iv;
	private TextView tournamnets_name_tv;
	/**
	 * Stays false until the first responseToJeckputAmountchange. Until then, a non-empty name with
	 * an empty jackpot shows no "add jackpot" hint.
	 */
	private boolean jeckpotHasBeenFilledBefore;
	/**
	 * Makes the touch listener open the keyboard only once. Later openings go through the click
	 * and focus listeners.
	 */
	private boolean jeckpotEtTouchedForTheFirstTime = true;

	public static interface onNextBtnIsPressed {
		public void nextBtnIsPressedOnMakeItYourOwnFragment(String tournamnetName,String jeckpotValue,boolean isExpertMode);
	}

	public static interface onNoEnoughMoneyCreateTour {
		public void notEnoughMoneyCreateTour();
	}
	/**
	 * Casts the activity to both callback types. If either cast fails, the error is only logged
	 * and the listener fields stay null.
	 */
	@Override
	public void onAttach(Activity activity) {
		try {
			nextBtnpressedListener = (onNextBtnIsPressed) activity;
			notEnoughMoneyListener = (onNoEnoughMoneyCreateTour)activity;
		} catch (ClassCastException e) {
			Log.e("Class cast Exception on TournamentMakeItYourOwnFragment",
					"host activity must implemet onNextBtnIsPressed && onNoEnoughMoneyCreateTour");
		}
		super.onAttach(activity);
	}

	/**
	 * Leaves out null arguments entirely, so the containsKey checks in onCreateView skip them
	 * rather than reading a null.
	 */
	public static TournamentMakeItYourOwnFragment newInstance(
			String tournamentName, String amount) {
		TournamentMakeItYourOwnFragment f = new TournamentMakeItYourOwnFragment();
		Bundle args = new Bundle();
		if (tournamentName != null)
			args.putString(TOURNAMENT_NAME, tournamentName);
		if (amount != null)
			args.putString(AMOUNT, amount);
		f.setArguments(args);
		return f;
	}

	/**
	 * Wires up every view and listener. Listener order matters because the name watcher writes to
	 * add_tournament_name_ll and missingFeildAnnouncment, and those are looked up further down.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Utils.setResoucesByLocale(getResources());
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		View rootView = inflater.inflate(R.layout.tournamnet_make_it_your_own,
				container, false);
		keyboard_container_tournamnet = (RelativeLayout) rootView
				.findViewById(R.id.keyboard_container_tournamnet);
		keyboard_container_tournamnet.setVisibility(View.GONE);
		// scrolling is only needed on screens too short for the whole form
		((LockableScrollView) rootView.findViewById(R.id.make_it_your_own_sv))
				.setScrollingEnabled(getScreenHeight() < 1776);
		// Resource strings are parsed into int colours once, here. disableNextBtn later applies
		// this text colour.
		disablesBtnTextColor = Color.parseColor(getResources().getString(
				R.color.disables_btn_text_color));
		enabledBtnColor = Color.parseColor(getResources().getString(
				R.color.gallemex_green));
		disables_btn_backgroundColor = Color.parseColor(getResources()
				.getString(R.color.transperent_black));
		nextBtnText = (TextView) rootView
				.findViewById(R.id.make_iyt_your_own_next_tv);
		Choose_a_set_rl = (RelativeLayout) rootView
				.findViewById(R.id.Choose_a_set_rl);
		first_row_rl = (RelativeLayout) rootView
				.findViewById(R.id.first_row_rl);
		info_rl = (RelativeLayout) rootView.findViewById(R.id.info_rl);
		info_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTournamnetRulesDialog();
			}
		});
		
		// The header row works as a back button and hands control to the activity's back handling.
		first_row_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();				
			}
		});
		tournament_name_et = (EditText) rootView
				.findViewById(R.id.tournament_name_et);
		// The prefilled name is set before the text watcher is attached, so the watcher does not
		// fire for it and the flag must be computed here.
		if (getArguments() != null
				&& getArguments().containsKey(TOURNAMENT_NAME)) {
			tournament_name_et.setText(getArguments().getString(
					TOURNAMENT_NAME));
			isTournamentNameisFilled = tournament_name_et.getText().length() > 0;
		}

		tournamnets_name_tv = (TextView) rootView
				.findViewById(R.id.tournamnets_name_tv);
		choose_a_set_view_tournamnet_rules_iv = (ImageView) rootView
				.findViewById(R.id.choose_a_set_view_tournamnet_rules_iv);
		choose_a_set_view_tournamnet_rules_iv
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showTournamnetRulesDialog();
					}
				});
		// Keeps the name flag and the Next button in step with each edit. Example: jackpot filled
		// and name cleared to "" gives the "add tournament name" hint and disables Next.
		tournament_name_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				int wordLength = s.length();
				if (wordLength > 0) {
					isTournamentNameisFilled = true;
					// Both fields are present, so the hint banner is hidden and Next is enabled.
					if (isJeckpotIsFilled) {
						add_tournament_name_ll.setVisibility(View.GONE);
						enableNextBtn();

					} else {
						// The "add jackpot" hint appears only after the jackpot has been processed
						// at least once, so it stays quiet on first entry.
						if (jeckpotHasBeenFilledBefore) {
							add_tournament_name_ll.setVisibility(View.VISIBLE);
							missingFeildAnnouncment.setText(getActivity()
									.getResources().getString(
											R.string.add_jeckpot_value));
						}

					}
				} else {
					isTournamentNameisFilled = false;
					if (isJeckpotIsFilled) {
						add_tournament_name_ll.setVisibility(View.VISIBLE);
						missingFeildAnnouncment.setText(getActivity()
								.getResources().getString(
										R.string.add_tournamnet_name));

					} else {
						add_tournament_name_ll.setVisibility(View.VISIBLE);
						missingFeildAnnouncment
								.setText(getActivity()
										.getResources()
										.getString(
												R.string.add_jeckpot_and_name_value));
					}
					disableNextBtn();
				}
			}
		});
		add_tournament_name_ll = (LinearLayout) rootView
				.findViewById(R.id.enter_amount_to_gamble_ll);
		missingFeildAnnouncment = (TextView) rootView
				.findViewById(R.id.information_to_user_tv);
		jeckpot_amont_et = (EditText) rootView
				.findViewById(R.id.jeckpot_amont_et);
		// Prefills a jackpot of 100 only when the bank can cover it. isJeckpotIsFilled is set here
		// because no text watcher tracks this field. After onCreateView, its state changes only
		// through responseToJeckputAmountchange.
		if (Connector.getConnector(getActivity()).getUserInfo().getBank() >= 100) {
			jeckpot_amont_et.setText("100");
			isJeckpotIsFilled = true;
		}
		// A passed-in amount overrides the prefill, and isJeckpotIsFilled is recomputed from the
		// new text. enableNextIfBothFieldsAreFilled at the end of onCreateView checks the text
		// directly instead.
		if (getArguments() != null && getArguments().containsKey(AMOUNT)) {
			jeckpot_amont_et.setText(getArguments().getString(AMOUNT));
			isJeckpotIsFilled = Utils.removeComasFromNumber(
					jeckpot_amont_et.getText().toString()).length() > 0;
		}
		// Returns false so the touch still reaches the EditText's normal handling, including focus
		// and click.
		jeckpot_amont_et.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (jeckpotEtTouchedForTheFirstTime) {
					keyboard_container_tournamnet.setVisibility(View.VISIBLE);
					disappearTournamnetEtForKeyboard();
					addFragmentKeyBoardAndRegisterToLIstener();
					jeckpotEtTouchedForTheFirstTime = false;
				}
				return false;
			}
		});

		// Opens the keyboard when it was never created or is not currently shown. A tap while it
		// is visible does nothing.
		jeckpot_amont_et.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (keyboard_fragment == null) {
					keyboard_container_tournamnet
							.setVisibility(View.VISIBLE);
					disappearTournamnetEtForKeyboard();
					addFragmentKeyBoardAndRegisterToLIstener();
				} else {
					if (!keyboard_fragment.isVisible()) {
						addFragmentKeyBoardAndRegisterToLIstener();
						disappearTournamnetEtForKeyboard();
						keyboard_container_tournamnet
								.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// On gaining focus the system soft keyboard is hidden so only the custom keyboard is used.
		// If the custom keyboard is already visible, gaining focus removes it, so focus acts as a
		// toggle.
		jeckpot_amont_et.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							jeckpot_amont_et.getWindowToken(), 0);
					if (keyboard_fragment == null) {
						keyboard_container_tournamnet
								.setVisibility(View.VISIBLE);
						disappearTournamnetEtForKeyboard();
						addFragmentKeyBoardAndRegisterToLIstener();
					} else {
						if (keyboard_fragment.isVisible()) {
							getChildFragmentManager()
									.beginTransaction()
									.remove(keyboard_fragment).commit();
							appearTournamnetEtForKeyboard();
							keyboard_container_tournamnet
									.setVisibility(View.GONE);
						} else {
							addFragmentKeyBoardAndRegisterToLIstener();
							disappearTournamnetEtForKeyboard();
							keyboard_container_tournamnet
									.setVisibility(View.VISIBLE);
						}
					}
				}

			}
		});

		basic_expert_switcher = (Switch) rootView
				.findViewById(R.id.basic_expert_switcher);
		basic_expert_switcher.setChecked(true);
		basic_expert_switcher.setSwitchTextAppearance(getActivity(),
				R.style.SwitchTextAppearance);
		// Only records the mode. It is read when Next is clicked.
		basic_expert_switcher
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked)
							isInExpertMode = true;
						else
							isInExpertMode = false;
					}
				});
		tournamentt_type_instructions_iv = (ImageView) rootView
				.findViewById(R.id.tournamentt_type_instructions_iv);
		tournamentt_type_instructions_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showInstructionsDialog();

			}
		});
		tournamnet_make_it_your_own_next_btn = (RelativeLayout) rootView
				.findViewById(R.id.tournamnet_make_it_your_own_next_btn);
		// Next starts disabled. enableNextIfBothFieldsAreFilled at the end of onCreateView may
		// enable it from the prefilled texts.
		tournamnet_make_it_your_own_next_btn.setEnabled(false);
		tournamnet_make_it_your_own_next_btn
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends the name as typed, the amount with commas removed (for example
						// "1,500" becomes "1500"), and the mode flag.
						nextBtnpressedListener
								.nextBtnIsPressedOnMakeItYourOwnFragment(tournament_name_et
										.getText().toString(),
										Utils.removeComasFromNumber(jeckpot_amont_et
										.getText().toString()),
										isInExpertMode);
					}
				});
		tournament_name_et
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Pressing Next on the name with an empty jackpot moves focus to the
						// jackpot field, which fires the focus listener and opens the custom
						// keyboard. Returning false lets the default action run as well.
						if (actionId == EditorInfo.IME_ACTION_NEXT) {
							if (jeckpot_amont_et.getText().toString().length() == 0) {
								jeckpot_amont_et.requestFocus();
							}
						}
						return false;
					}
				});
		enableNextIfBothFieldsAreFilled();
		return rootView;

	}

	/**
	 * Reads the raw field texts, not the flags. A jackpot holding only commas still counts as
	 * filled here.
	 */
	private void enableNextIfBothFieldsAreFilled() {
		if (!tournament_name_et.getText().toString().isEmpty()
				&& !jeckpot_amont_et.getText().toString().isEmpty())
			enableNextBtn();

	}

	/**
	 * Changes the enabled state, the background drawable and the label colour together so they
	 * always match.
	 */
	public void enableNextBtn() {
		tournamnet_make_it_your_own_next_btn.setEnabled(true);
		tournamnet_make_it_your_own_next_btn
				.setBackgroundResource(R.drawable.btn_submit_on);
		nextBtnText.setTextColor(Color.parseColor("#ffffff"));
	}

	public void disableNextBtn() {
		tournamnet_make_it_your_own_next_btn.setEnabled(false);
		tournamnet_make_it_your_own_next_btn
				.setBackgroundResource(R.drawable.btn_submit_off);
		nextBtnText.setTextColor(disablesBtnTextColor);

	}

	/**
	 * Creates a new keyboard on each call, seeded with the current amount stripped of commas so
	 * typing carries on from the existing digits. It replaces the previous keyboard_fragment
	 * reference and registers this fragment for the callbacks.
	 */
	public void addFragmentKeyBoardAndRegisterToLIstener() {
		Choose_a_set_rl.setVisibility(View.GONE);
		keyboard_fragment = GeneralKeyBoardFragment
				.newInstance(Utils.removeComasFromNumber(jeckpot_amont_et.getText().toString()));
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
		ft.add(R.id.keyboard_container_tournamnet, keyboard_fragment).commit();
		keyboard_fragment.registerToKeyBoardListener(this);
	}

	/**
	 * The keyboard sends the running total without commas, and it is shown formatted. Example:
	 * "12500" is displayed as "12,500".
	 */
	@Override
	public void numberIsPressed(String total) {
		jeckpot_amont_et.setText(Utils.addComasToNumber(total));
	}

	/**
	 * Closes the keyboard and validates the amount. A non-empty total switches the name field's
	 * IME action to Done. A total above the user's bank clears the field, disables Next and
	 * notifies the host. Integer.parseInt expects a total without commas that fits in an int.
	 */
	@Override
	public void doneButtonPressed(String total) {
		if (keyboard_fragment != null) {
			if (!total.equals("")) {
				tournament_name_et
						.setImeOptions(EditorInfo.IME_ACTION_DONE);
				if (Integer.parseInt(total) > Connector
						.getConnector(getActivity()).getUserInfo().getBank()) {
					disableNextBtn();
					jeckpot_amont_et.setText("");
					if(notEnoughMoneyListener!=null)
					notEnoughMoneyListener.notEnoughMoneyCreateTour();
				}
			}
			// Shows the name views again. This also runs responseToJeckputAmountchange, so the one
			// at the end of this method runs it a second time.
			appearTournamnetEtForKeyboard();
			getChildFragmentManager().beginTransaction()
					.remove(keyboard_fragment).commit();
			Choose_a_set_rl.setVisibility(View.VISIBLE);
			keyboard_container_tournamnet.setVisibility(View.GONE);
		}
		// Runs even when no keyboard exists, so the hint and button state are always recomputed
		// after Done.
		responseToJeckputAmountchange();
	}

	/**
	 * A long press on back clears the whole amount. The name field goes back to IME Next so Next
	 * can again jump to the empty jackpot.
	 */
	@Override
	public void backLongPressed() {
		jeckpot_amont_et.setText("");
		tournament_name_et
				.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	}

	/**
	 * Shows the shortened total. Only an empty, non-null total resets the name field's IME action
	 * to Next.
	 */
	@Override
	public void backButtonPressed(String total) {
		jeckpot_amont_et.setText(Utils.addComasToNumber(total));
		if (total != null && TextUtils.isEmpty(total)) {
			tournament_name_et
					.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		}
	}

	/**
	 * Recomputes the jackpot flag from the comma-free text and updates the hint and Next to match.
	 * Example: name filled and text "1,000" gives "1000", length 4, so the hint is hidden and Next
	 * is enabled. Empty text always disables Next and shows a hint that depends on the name flag.
	 */
	public void responseToJeckputAmountchange() {
		jeckpotHasBeenFilledBefore = true;
		int wordLength = Utils.removeComasFromNumber(jeckpot_amont_et.getText().toString()).length();
		if (wordLength > 0) {
			isJeckpotIsFilled = true;
			if (isTournamentNameisFilled) {
				add_tournament_name_ll.setVisibility(View.GONE);
				enableNextBtn();
			} else {
				add_tournament_name_ll.setVisibility(View.VISIBLE);
				missingFeildAnnouncment.setText(getActivity().getResources()
						.getString(R.string.add_tournamnet_name));
			}
		} else {
			isJeckpotIsFilled = false;
			if (isTournamentNameisFilled) {
				add_tournament_name_ll.setVisibility(View.VISIBLE);
				missingFeildAnnouncment.setText(getActivity().getResources()
						.getString(R.string.add_jeckpot_value));
			} else {
				add_tournament_name_ll.setVisibility(View.VISIBLE);
				missingFeildAnnouncment.setText(getActivity().getResources()
						.getString(R.string.add_jeckpot_and_name_value));
			}
			disableNextBtn();
		}
	}

	/**
	 * Hides the name row and the set chooser while the keyboard is open.
	 */
	public void disappearTournamnetEtForKeyboard() {
		tournament_name_et.setVisibility(View.GONE);
		tournamnets_name_tv.setVisibility(View.GONE);
		Choose_a_set_rl.setVisibility(View.GONE);
	}

	/**
	 * Restores the views hidden while the keyboard was open, then re-evaluates the jackpot state.
	 */
	public void appearTournamnetEtForKeyboard() {
		tournament_name_et.setVisibility(View.VISIBLE);
		tournamnets_name_tv.setVisibility(View.VISIBLE);
		Choose_a_set_rl.setVisibility(View.VISIBLE);
		responseToJeckputAmountchange();
	}

	/**
	 * Shows the rules image in a title-less dialog with a transparent window background. A touch
	 * anywhere in the container or on the dismiss button closes it.
	 */
	public void showTournamnetRulesDialog() {
		final Dialog dlg = new Dialog(getActivity());
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.tournament_rules_dialog, null);
		RelativeLayout dialog_container = (RelativeLayout) layout
				.findViewById(R.id.dialog_container);
		// Returns false after dismissing so the touch is still delivered normally.
		dialog_container.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (dlg.isShowing())
					dlg.dismiss();
				return false;
			}
		});
		LinearLayout rules_canvas = (LinearLayout) layout
				.findViewById(R.id.rules_canvas);
		rules_canvas
				.setBackgroundResource(R.drawable.tournaments_rules_short);

		final ImageView dismiss_btn = (ImageView) layout
				.findViewById(R.id.dismiss_btn);
		dismiss_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}

		});

		dlg.setCancelable(true);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dlg.setContentView(layout);
		dlg.show();

	}

	/**
	 * A null or empty amount leaves the field as it is, but the state is still recomputed from
	 * whatever text is already there.
	 */
	public void setJeckpotEditText(String amount) {
		if (amount != null && !amount.isEmpty())
			jeckpot_amont_et.setText(Utils.addComasToNumber(amount));
		responseToJeckputAmountchange();
	}

	/**
	 * Shows the basic/expert explanation, which closes only through its OK button or the dialog's
	 * own cancel handling.
	 */
	private void showInstructionsDialog() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.tournamnet_type_dialog_layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(layout);
		final AlertDialog alertDialog = builder.create();
		Button okThanksBtn = (Button) layout
				.findViewById(R.id.ok_thanks_dialog_btn);
		okThanksBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Returns "" when called before onCreateView has created the field.
	 */
	public String getTournamentName() {
		return tournament_name_et != null ? tournament_name_et.getText()
				.toString() : "";

	}

	/**
	 * Returns the amount as displayed, commas included, or "" before the view exists.
	 */
	public String getAmount() {
		return jeckpot_amont_et != null ? jeckpot_amont_et.getText().toString()
				: "";
	}

	/**
	 * Returns the pixel height that Display.getSize gives for the default display. onCreateView
	 * compares it with a threshold to decide whether scrolling is allowed.
	 */
	private int getScreenHeight() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point outPoint = new Point();
		display.getSize(outPoint);
		return outPoint.y;
	}

}
