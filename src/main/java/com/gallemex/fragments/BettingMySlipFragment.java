/*
 * Shows a betting slip for the games passed in as arguments, lets the user enter a stake through a
 * child keyboard fragment, and posts the bet to the server. Each keypad callback writes the
 * comma-formatted amount into the field and passes the raw digits to dealWithPressEvent. That
 * method enables or disables the place-bet button and recomputes the totals with the single or
 * multiple calculation chosen by the switch. The host activity is cast to three listener
 * interfaces in onAttach and is told about posts, clears and refused bets. The views are assigned
 * in onCreateView, so the public methods that touch them need it to have run first.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.activities.BetsActivty;
import com.gallemex.adapters.CustomBetInfoAdapter;
import com.gallemex.classes.Game;
import com.gallemex.enums.PossibleBets;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

import java.util.ArrayList;

/**
 * Implements the keyboard callbacks so that the child GeneralKeyBoardFragment can push digit, done
 * and back events into this slip once registerToKeyBoardListener(this) has been called.
 */
public class BettingMySlipFragment extends Fragment implements
		GeneralKeyBoardFragment.onKeyBoardEvent {

	/**
	 * Bundle key that pairs newInstance with onCreateView, which reads the parcelable game list
	 * back under the same key.
	 */
	private static final String DESCRIBABLE_KEY = "chosen_games_arralist";

	private ListView lv;
	private TextView amountOfBetsTv;
	private EditText betAmountEt;
	private Switch singleOrMultipleSwitcher;

	private Button clearAllBets;
	private Button placeYourBet;
	private LinearLayout enter_amount_to_gamble_ll;
	private ImageView coin;
	private ImageButton game_list_ibtn;

	private TextView totalBetValue;
	private TextView possibleWinningValue;
	private TextView total_bets_text_tv;
	
	private CustomBetInfoAdapter customAdapter;

	private ArrayList<Game> choosenGamesList;
	/**
	 * Lets only the first touch on the amount field open the keyboard from the touch listener;
	 * later openings go through the click listener.
	 */
	private boolean amountEtTouchedForTheFirstTime=true;

	/**
	 * True means each game gets its own stake of the entered amount; false means one combined bet
	 * whose odds are the product of all chosen odds.
	 */
	private boolean singleMode; // indicates for single or multiple mode
	/**
	 * The place-bet click handler reads this flag; the button's background is the same in both
	 * states, so this flag is the real switch.
	 */
	private boolean placeYourButtonEnabled;

	/**
	 * Holds the most recently added keypad; it is null until the amount field is first touched or
	 * clicked, and it is not cleared after removal.
	 */
	private GeneralKeyBoardFragment keyboard_fragment;
	private onPostingGambels postListener;
	private onClearIsPressed clearListener;
	private onShowNotEnoughMoneyDlg showDlgListener;

	private boolean isRegisteredForKeyboardEvents;
	
	Resources res;

	public interface onPostingGambels {
		public void GambleHasJustBeenPosted(int total_bet);
	}

	public interface onClearIsPressed {
		public void clearIsPressedOnBettingFragment();
	}

	public interface onShowNotEnoughMoneyDlg {
		public void BettingSlipAskToDisplayNotEnoughMoney();
	}

	/**
	 * Factory that stores the chosen games in the arguments bundle, so the list is restored from
	 * the arguments whenever the view is recreated.
	 */
	public static BettingMySlipFragment newInstance(ArrayList<Game> games) {
		// Create a new Fragment to be placed in the activity layout
		BettingMySlipFragment fragment = new BettingMySlipFragment();

		// Supply this input as an argument.
		Bundle args = new Bundle();
		args.putParcelableArrayList(DESCRIBABLE_KEY, games);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onAttach(Activity context) {
		// The ClassCastException is logged rather than thrown, so a host that does not implement
		// every interface still attaches; any listener whose cast did not succeed is not assigned.
		try {
			postListener = (onPostingGambels) context;
			clearListener = (onClearIsPressed) context;
			showDlgListener = (onShowNotEnoughMoneyDlg) context;
		} catch (ClassCastException e) {
			Log.e("error on MyBettingSlipFragment",
					"host activity must implement MyBettingFragment.onPostingGambels && onClearIsPressed && onShowNotEnoughMoneyDlg",
					e);
		}
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		res = 	getResources();
		singleMode = true;
		// The working list is the one taken from the arguments; the adapter, the deletes and the
		// clear-all action all act on this same list object.
		choosenGamesList = getArguments().getParcelableArrayList(
				DESCRIBABLE_KEY);
		// set up right locale
		Utils.setResoucesByLocale(getResources());

		View rootView = inflater.inflate(R.layout.betting_my_betting_slip,
				null, false);
		lv = (ListView) rootView.findViewById(R.id.games_chosen_lv);
		
		total_bets_text_tv = (TextView) rootView.findViewById(R.id.total_bets_text_tv);
		coin = (ImageView) rootView.findViewById(R.id.coin_iv);
		enter_amount_to_gamble_ll = (LinearLayout) rootView
				.findViewById(R.id.enter_amount_to_gamble_ll);
		
		
		enter_amount_to_gamble_ll.setVisibility(View.GONE);

		game_list_ibtn = (ImageButton) rootView.findViewById(R.id.show_info);
		game_list_ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showInfoDialog();
			}
		});
		
		placeYourBet = (Button) rootView.findViewById(R.id.place_your_bet_btn);
		// important note: always disable place your bet
		// button before enable it!!! (not the oposite)
		disablePlaceYourBetsBtn();
		placeYourBet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the button is not enabled, the click only reveals the enter-amount hint
				// row, which enablePlaceYourBetsBtn hides again.
				if (placeYourButtonEnabled) {
					closeKeyboard();
					Game[] allchosenGames = null;
					if ((choosenGamesList.size() > 0)) {
						allchosenGames = new Game[choosenGamesList.size()];

					}
					// slip type sent to the server: 0 = single, 1 = multiple
					int slipType;
					if (singleMode) {
						slipType = 0;
					} else {
						slipType = 1;
					}

					// An empty field or a bare 0 skips posting and calls the not-enough-money
					// listener instead.
					if (!betAmountEt.getText().toString().isEmpty()
							&& !betAmountEt.getText().toString().equals("0")
							&& !betAmountEt.getText().toString().equals("")) {

						int amount = Integer.parseInt(Utils
								.removeComasFromNumber(betAmountEt.getText()
										.toString()));
						// The expected total is computed in long arithmetic; for example, 3 games
						// at 50 gives 150 in single mode, while in multiple mode the cost is just
						// the entered amount.
						long cost = singleMode ? (long) amount
								* choosenGamesList.size() : amount;
						if (singleMode)
							amount = singleModeCalculate(amount);

						// In single mode the int product from singleModeCalculate equals the long
						// cost unless the int multiplication overflowed, in which case the bet is
						// refused. The total must also not exceed the user's bank.
						if (amount == cost && amount <= Connector.getConnector(getActivity())
								.getUserInfo().getBank()) {
							// make sure we dont have null exception

							if (allchosenGames != null) {
								allchosenGames = choosenGamesList
										.toArray(allchosenGames);

								Connector.getConnector(getActivity())
										.postGambels(allchosenGames, amount,
												slipType, getActivity());
								// The host receives the full stake, so in the 3 × 50 example it
								// gets 150 rather than 50.
								postListener.GambleHasJustBeenPosted(amount);
							} else {
								placeYourBet
										.setBackgroundResource(R.color.transperent_black);
								placeYourBet.setEnabled(false);

							}

						} else {
							betAmountEt.setText("");
							if(showDlgListener!=null)
								showDlgListener.BettingSlipAskToDisplayNotEnoughMoney();
						}

					} else {
						betAmountEt.setText("");
						if(showDlgListener!=null)
							showDlgListener
								.BettingSlipAskToDisplayNotEnoughMoney();
					}

				} else
					enter_amount_to_gamble_ll.setVisibility(View.VISIBLE);
			}
		});

		betAmountEt = (EditText) rootView.findViewById(R.id.jeckpot_amont_et);
		betAmountEt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event){
				// Returning false leaves the touch unconsumed, so the click listener below still
				// runs after the keyboard has been opened here.
				if(amountEtTouchedForTheFirstTime){
				lv.setVisibility(View.GONE);
				addFragmentKeyBoardAndRegisterToLIstener();
				amountEtTouchedForTheFirstTime=false;
				}
				return false;
				
			}

		});
		betAmountEt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The keypad is added again only when none exists yet or the last one is no longer
				// visible, which avoids stacking a second keypad over a visible one.
				if (keyboard_fragment == null) {
					lv.setVisibility(View.GONE);
					addFragmentKeyBoardAndRegisterToLIstener();
				} else if (!keyboard_fragment.isVisible()) {
				addFragmentKeyBoardAndRegisterToLIstener();

				}

			}
		});

		singleOrMultipleSwitcher = (Switch) rootView
				.findViewById(R.id.basic_expert_switcher);
		singleOrMultipleSwitcher.setSwitchTextAppearance(getActivity(),
				R.style.SwitchTextAppearance);
		singleOrMultipleSwitcher
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked means multiple mode: the label switches to total odds and the
						// coin icon is hidden with its width set to zero. The odds figure is then
						// recomputed from the current amount, or from 0 when the field is empty.
						if (isChecked) {
							total_bets_text_tv.setText(res.getString(R.string.total_odds));
							coin.setVisibility(View.INVISIBLE);
							coin.getLayoutParams().width = 0;
							
							singleMode = false;

							if (betAmountEt.getText().toString().length() > 0)
								totalBetValue.setText(multipleModeAlgorythem(Integer
										.parseInt(Utils
												.removeComasFromNumber(betAmountEt
														.getText().toString())))
										+ "%");
							else
								totalBetValue.setText(multipleModeAlgorythem(0)
										+ "%");


						} else {
							total_bets_text_tv.setText(res.getString(R.string.total_bet));
							
							coin.setVisibility(View.VISIBLE);
							// The cast assumes the coin's parent is a RelativeLayout; restoring
							// WRAP_CONTENT undoes the zero width set in multiple mode.
							RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) coin.getLayoutParams();
							params.width =RelativeLayout.LayoutParams.WRAP_CONTENT;
							coin.setLayoutParams(params);
							
							singleMode = true;
							// Commas are stripped before parsing, because the field holds the
							// formatted value produced by Utils.addComasToNumber.
							if (betAmountEt.getText().toString().length() > 0)
								singleModeAlgorithem(Integer
										.parseInt(Utils
												.removeComasFromNumber(betAmountEt
														.getText().toString())));
							else
								singleModeAlgorithem(0);
						}
					}
				});

		totalBetValue = (TextView) rootView.findViewById(R.id.total_bet_value_tv);
		possibleWinningValue = (TextView) rootView
				.findViewById(R.id.possible_winning_value_tv);

		clearAllBets = (Button) rootView.findViewById(R.id.clear_btn);

		clearAllBets.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				
				builder.setTitle(res.getString(R.string.remove_all_bets))
						.setCancelable(false)
						.setMessage(res.getString(R.string.are_you_sure_you_want_to_remove_all_games))
						.setPositiveButton(res.getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// The same list object is cleared, and setting the adapter
										// again makes the ListView redraw from the now empty list
										// before the host is notified.
										choosenGamesList.clear();
										lv.setAdapter(customAdapter);
										totalBetValue.setText("0");
										possibleWinningValue.setText("0");
										betAmountEt.setText("");
										clearListener
												.clearIsPressedOnBettingFragment();
									}
								});
				// negative button
				builder.setNegativeButton(res.getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// do nothing
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			}
		});

		customAdapter = new CustomBetInfoAdapter(getActivity(), choosenGamesList);

		lv.setAdapter(customAdapter);

		// Runs once with the initial field text so that the button state and the totals match the
		// entered amount from the start.
		dealWithPressEvent(betAmountEt.getText().toString());
		((BetsActivty)getActivity()).myBettingSlipIsAttached();
		return rootView;
	}

	/**
	 * Removes the first game with a matching id, refreshes the list and recomputes the totals for
	 * the current mode when an amount is entered. When no games remain, the slip is zeroed and the
	 * activity's back action runs after a 150 ms delay on a new Handler.
	 */
	public void onGameDelete(String gameId) {
		removeGameFromGameList(gameId);

		// notify the list that change was made
		lv.setAdapter(customAdapter);

		if (!betAmountEt.getText().toString().equals("")) {
			if (singleMode)
				singleModeAlgorithem(Integer.parseInt(Utils
						.removeComasFromNumber(betAmountEt.getText()
								.toString())));
			else
				// multiple mode
				multipleModeAlgorythem(Integer.parseInt(Utils
						.removeComasFromNumber(betAmountEt.getText()
								.toString())));
		}

		// no games left: reset the slip and leave the screen
		if (choosenGamesList.size() == 0) {
			disablePlaceYourBetsBtn();
			totalBetValue.setText("0");
			possibleWinningValue.setText("0");
			betAmountEt.setText("");
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					getActivity().onBackPressed();

				}
			}, 150L);
	
		}

	}
	
	/*
	 * function that check which teams is the chosen team and return its odd
	 * value
	 */
	public double oddofChosenTeam(Game game) {
		double odd = 0;
		// A NONE choice yields 0, which adds nothing in single mode and makes the whole product 0
		// in multiple mode.
		switch (game.getChoosenTeam().getChoise()) {
		case HOME_TEAM:
			odd = game.getOdds_HomeTeam();
			break;
		case TIE:
			odd = game.getOdds_tie();
			break;
		case AWAY_TEAM:
			odd = game.getOdds_AwayTeam();
			break;
		case NONE:
			odd = 0;
			break;
		}
		return odd;
	}

	/**
	 * Sums the stake times each game's odds. Because of the compound assignment to an int, each
	 * addition is truncated: total 100 with odds 1.5 and 2.25 gives 150 + 225 = 375, and the
	 * displayed total bet is 100 × 2 = 200.
	 */
	public void singleModeAlgorithem(int total) {

		int sumBet = 0;
		// loop over all gamles to calculate oppurtonity to win in single bet
		if (choosenGamesList.size() > 0) {
			for (int i = 0; i < choosenGamesList.size(); i++) {
				double odd = oddofChosenTeam(choosenGamesList.get(i));
				sumBet += total * odd;
			}
			totalBetValue.setText(Utils.addComasToNumber(""
					+ ((long) total * choosenGamesList.size())));
			possibleWinningValue.setText(Utils.addComasToNumber(""
					+ sumBet));
		} else {
			totalBetValue.setText("0");
			possibleWinningValue.setText("0");
		}

	}

	/**
	 * Multiplies all chosen odds, shows the truncated winnings and returns the odds rounded down
	 * to two decimals. For example, 100 with odds 1.5 and 2.25 gives a product of 3.375, winnings
	 * of 337 and a returned value of 3.37. An empty list returns 0 without touching totalBetValue.
	 */
	public double multipleModeAlgorythem(int total) {
		// loop over all gamles to calculate oppurtonity to win in multiple bet
		double odd = 1.0;
		double sumBet;
		if (choosenGamesList.size() > 0) {
			for (int i = 0; i < choosenGamesList.size(); i++)
				odd = odd * oddofChosenTeam(choosenGamesList.get(i));
			sumBet = (int) (total * odd);
			possibleWinningValue.setText(Utils.addComasToNumber(""
					+ (int) sumBet));

			// Display odd value truncated to two digits after the dot
			odd = Math.floor(odd * 100) / 100;
			totalBetValue.setText(odd + "%");
			return odd;
		} else {
			possibleWinningValue.setText("0");
			return 0;
		}

	}

	/**
	 * Returns the total stake for single mode; the int product can overflow, which the place-bet
	 * handler detects by comparing it with its long cost.
	 */
	public int singleModeCalculate(int total) {
		return choosenGamesList.size() * total;
	}

	public void showNotEnoughMoneyDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// The bank balance is cast to int before it is appended to the message; pressing OK clears
		// the entered amount.
		builder.setTitle(res.getString(R.string.insufficient_credit))
				.setCancelable(false)
				.setMessage(
						res.getString(R.string.not_enough_credit_info)
								+ " "
								+ (int) Connector.getConnector(getActivity())
										.getUserInfo().getBank())
				.setPositiveButton(res.getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// make the amount entered to be reset!!
								betAmountEt.setText("");
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showYouMustEnterAmountDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(res.getString(R.string.bet_amuont_cannot_be_zero))
				.setCancelable(false)
				.setMessage(res.getString(R.string.please_enter_your_bet_amount))
				.setPositiveButton(res.getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Pressing OK moves focus back to the amount field so that the
								// user can enter a stake.
								betAmountEt.requestFocus();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Only the flag changes the behaviour here; the background resource set is the same one that
	 * enablePlaceYourBetsBtn uses.
	 */
	public void disablePlaceYourBetsBtn() {
		placeYourBet.setBackgroundResource(R.drawable.selector_place_your_bet);
		placeYourButtonEnabled = false;
	}

	public void enablePlaceYourBetsBtn() {
		enter_amount_to_gamble_ll.setVisibility(View.GONE);
		placeYourBet.setBackgroundResource(R.drawable.selector_place_your_bet);
		placeYourButtonEnabled = true;
	}

	public void resetGameList() {
		// Replaces the reference with a new empty list; the adapter built in onCreateView was
		// given the earlier list object.
		choosenGamesList = new ArrayList<Game>();
	}

	/*
	 * This method will be invoked by the keyboard fragment when a numeric
	 * button is pressed
	 */
	@Override
	public void numberIsPressed(String total) {
		// The field shows the comma-formatted value, while dealWithPressEvent gets the raw digits
		// it can parse.
		betAmountEt.setText(Utils.addComasToNumber(total));
		dealWithPressEvent(total);

	}

	/*
	 * This method will be invoked by the keyboard fragment when the DONE
	 * button is pressed
	 */
	@Override
	public void doneButtonPressed(String total) {
		betAmountEt.setText(Utils.addComasToNumber(total));

		if (keyboard_fragment != null) {
			// Removing the keypad brings back the game list that was hidden while it was shown.
			getChildFragmentManager().beginTransaction()
					.remove(keyboard_fragment).commit();
			lv.setVisibility(View.VISIBLE);
		}
		dealWithPressEvent(total);
	}

	/*
	 * This method will be invoked by the keyboard fragment when the BACK
	 * button is long pressed
	 */
	@Override
	public void backLongPressed() {
		// Clears the field and passes "0", which disables the button and zeroes both totals
		// without recalculating.
		if (keyboard_fragment != null)
			getChildFragmentManager().beginTransaction()
					.remove(keyboard_fragment).commit();
		betAmountEt.setText("");
		dealWithPressEvent("0");
	}

	@Override
	public void backButtonPressed(String total) {
		betAmountEt.setText(Utils.addComasToNumber(total));
		dealWithPressEvent(total);
	}

	/*
	 * this function takes care of numeric events
	 */
	public void dealWithPressEvent(String total) {

		// Expects digits without commas, because the value goes to Integer.parseInt. A "0" or an
		// empty string disables the button and zeroes the totals. A non-zero amount enables the
		// button only when games remain, then runs the calculation for the current mode.
		if (total.length() > 0)
			if ( total.toString().equals("0")) {
				disablePlaceYourBetsBtn();
				totalBetValue.setText("0");
				possibleWinningValue.setText("0");

			} else if (choosenGamesList.size() != 0) {

				int totalSum = Integer.parseInt(total);
				enablePlaceYourBetsBtn();

				if (singleMode) {
					singleModeAlgorithem(totalSum);
				} else {
					multipleModeAlgorythem(totalSum);
				}

			} else
				disablePlaceYourBetsBtn();

		if (total.length() == 0) {
			disablePlaceYourBetsBtn();
			totalBetValue.setText("0");
			possibleWinningValue.setText("0");
		}
	}

	public void addFragmentKeyBoardAndRegisterToLIstener() {

		// The new keypad starts from the current amount with commas stripped, and this fragment
		// registers for its callbacks only after the add transaction has been committed.
		keyboard_fragment = GeneralKeyBoardFragment
				.newInstance(Utils.removeComasFromNumber(betAmountEt.getText()
						.toString()));
		lv.setVisibility(View.GONE);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
		ft.add(R.id.keyboard_container, keyboard_fragment).commit();

		keyboard_fragment.registerToKeyBoardListener(this);

	}

	/**
	 * Returns true only when a visible keypad was removed, so the caller can treat the back press
	 * as handled instead of leaving the screen.
	 */
	public boolean backButtonWasPressedAndKeyBoardIsVisible() {
		boolean value = false;
		if (keyboard_fragment != null)
			if (keyboard_fragment.isVisible()) {
				getChildFragmentManager().beginTransaction()
						.remove(keyboard_fragment).commit();
				lv.setVisibility(View.VISIBLE);
				value = true;
			}
		return value;
	}

	/*
	 * Simple function which dispaly information board about to explain to 
	 * user difference between basic and expert mode
	 */
	public void showInfoDialog() {

		// Inflates a custom layout whose OK button and dismiss icon both close the same dialog
		// instance.
		View layout = ((LayoutInflater) getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.betting_basic_expert_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(layout);
		final AlertDialog alertDialog = builder.create();
		Button okThanksBtn = (Button) layout
				.findViewById(R.id.ok_thanks_dialog_btn);
	
		ImageView dissmiss=(ImageView) layout.findViewById(R.id.dismiss_dlg_iv);
		
		dissmiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				alertDialog.dismiss();
			}
		});

		okThanksBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
			}
		});
	
		alertDialog.show();

	}

	/*
	 * simple func which closes keyboard
	 */
	private void closeKeyboard() {

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(betAmountEt.getWindowToken(), 0);

	}

	/*
	 * helper function that call from outside in order to load the value into
	 * the bet amount
	 */
	public void setAmountEt(String amount) {
		// The field is updated only when the view already exists, but the amount is always passed
		// on to dealWithPressEvent.
		if (betAmountEt != null)
			betAmountEt.setText(Utils.addComasToNumber(amount));
		dealWithPressEvent(amount);
	}

	private void removeGameFromGameList(String id) {

		boolean found = false;
		// The found flag stops the loop right after the removal, so only the first matching game
		// is removed and the shifted indexes are never visited.
		for (int i = 0; i < choosenGamesList.size() && !found; i++) {
			if (id.equals(choosenGamesList.get(i).getGameId())) {
				choosenGamesList.remove(i);
				found = true;
			}
		}

	}

}
