/*
 * Shows one betting slip at a time, chosen by an index from either the user's history or the
 * active slips; onAttach fetches both lists from the Connector. newInstance stores the mode and
 * the index in the arguments. onCreateView reads them, picks the list, then fills the header, the
 * totals and a GamblesAdapter-backed list; if the picked list is empty, it inflates a no-history
 * layout instead. Next and previous taps are not handled here: they pass the current index to the
 * host activity through the two listener interfaces. The arrow show and hide methods record a
 * flag, so they also work before the view exists; onCreateView applies that flag.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.adapters.GamblesAdapter;
import com.gallemex.classes.SlipInfo;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BettingActiveBetsContentFragment extends Fragment {
    private SlipInfo slipInfo;
    /**
     * Read from the arguments in onCreateView. True selects the history slips and false the active
     * ones, and the flag also switches the headline text, the totals and the share button.
     */
    private boolean HistoryMode;
    /**
     * These argument keys are shared by newInstance and onCreateView. The mode key's text differs
     * from the constant's name, so use the constants rather than string literals.
     */
    private static final String INDEX = "index";
    private static final String DESCRIBABLE_KEY = "history_mode";

    private TextView
            bettingSlipNumberTv,
            total_bet_or_you_won_lost_tv,
            single_or_multiple_text_tv,
            all_bets_date_tv,
            all_bets_total_bet_value_tv,
            all_bets_possible_or_total_value_tv;
    private ListView gamblesLv;
    private GamblesAdapter gamblesAdapter;
    //active bets
    private ArrayList<SlipInfo> allSlips;
    private ArrayList<SlipInfo> allSlipsHistory;
    private ArrayList<SlipInfo> allActiveSlips;
    private RelativeLayout headline;
    private ImageView headline_icon_iv;
    private onNextButtonPressed nextButtonListener;
    private onPrevButtonIsPressed prevButtonListener;
    /**
     * Zero-based position within allSlips. The user sees it as index + 1, and it is passed
     * unchanged to the host's next and previous callbacks.
     */
    private int slipIndex;
    private ListView all_bets_lv;
    private ImageButton move_slip_prev_btn, move_slip_next_btn, active_bets_share_ibtn;

    /**
     * Arrow visibility recorded by the show and hide methods so that onCreateView can apply it to
     * buttons created later. Both start false, which leaves the arrows GONE.
     */
    private boolean showLeftArrow, showRightArrow;

    Resources res;

    /**
     * Example: newInstance(true, 2) builds a fragment that shows the third history slip.
     */
    public static BettingActiveBetsContentFragment newInstance(boolean HistoryMode, int index) {
        BettingActiveBetsContentFragment activeBetsContentFrag = new BettingActiveBetsContentFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(DESCRIBABLE_KEY, HistoryMode);
        bundle.putInt(INDEX, index);

        activeBetsContentFrag.setArguments(bundle);

        return activeBetsContentFrag;
    }

    /**
     * Host callback for the next arrow. It receives the index of the slip on screen, and the host
     * decides which slip to show next.
     */
    public interface onNextButtonPressed {
        public void nextButtonIspressed(int index);
    }

    public interface onPrevButtonIsPressed {
        public void prevButtonIsPressed(int index);
    }

    /**
     * Fetches both slip lists before the view is built, because onCreateView picks one of them. If
     * the activity does not implement both listeners, the cast failure is only logged, and the
     * listener whose cast failed stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        // init bet index
        slipIndex = 0;
        // all active bets AL <SlipInfo>
        allActiveSlips = Connector.getConnector(getActivity()).getAllActiveBetsAL();
        allSlipsHistory = Connector.getConnector(getActivity()).getUserInfo().getHistory();
        try {
            nextButtonListener = (onNextButtonPressed) activity;
            prevButtonListener = (onPrevButtonIsPressed) activity;
        } catch (ClassCastException e) {
            Log.e("ActiveBetsContentFragment", activity.toString()
                    + " must implement onNextButtonPressed & onPrevButtonIsPressed");
        }

        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments, the mode keeps its current value (false unless setHistoryMode was
        // called) and the index stays at 0 from onAttach.
        if (getArguments() != null) {
            // the describable flag
            HistoryMode = getArguments().getBoolean(DESCRIBABLE_KEY);
            slipIndex = getArguments().getInt(INDEX);
        }

        // If the Connector returned null, allSlips is null: neither branch below runs, and the
        // plain slip layout is returned without its fields filled.
        if (HistoryMode) {
            allSlips = allSlipsHistory;
        } else {
            allSlips = allActiveSlips;
        }

        Utils.setResoucesByLocale(getResources());

        View ll = inflater.inflate(R.layout.betting_active_bets_content, null, false);

        res = getResources();
        // The index must be smaller than allSlips.size(), otherwise get(slipIndex) throws
        // IndexOutOfBoundsException. An empty list skips all binding here.
        if (allSlips != null && allSlips.size() > 0) {

            move_slip_prev_btn = (ImageButton) ll.findViewById(R.id.all_bettings_prev_ibtn);
            move_slip_next_btn = (ImageButton) ll.findViewById(R.id.all_bettings_next_ibtn);

//			default visiblity
            move_slip_prev_btn.setVisibility(showLeftArrow ? View.VISIBLE : View.GONE);
            move_slip_next_btn.setVisibility(showRightArrow ? View.VISIBLE : View.GONE);

            slipInfo = allSlips.get(slipIndex);

            //<-- active bet headline
            headline = (RelativeLayout) ll.findViewById(R.id.headline_rl);
            headline_icon_iv = (ImageView) ll.findViewById(R.id.headline_pending_or_thumb_iv);
            //<-- not active taxt headline
            total_bet_or_you_won_lost_tv = (TextView) ll.findViewById(R.id.total_bet_or_you_won_lost_tv);
            // In history mode a negative amount shows you_lost and zero or more shows you_win;
            // otherwise the text is total_bet. Example: amount -50 gives you_lost. This view must
            // be found first, because setColorAndIconOfHeadline, called next, writes to it and in
            // history mode overwrites the text based on isSlipWIn.
            total_bet_or_you_won_lost_tv.setText(HistoryMode ? slipInfo.getAmount() < 0 ? res.getString(R.string.you_lost) : res.getString(R.string.you_win) : res.getString(R.string.total_bet));
            setColorAndIconOfHeadline();
            bettingSlipNumberTv = (TextView) ll.findViewById(R.id.tournament_place_bet_tournaments_name);
            // Counter such as 3/10. The denominator comes from the Connector's slip counts, not
            // from allSlips.size().
            bettingSlipNumberTv.setText(HistoryMode ? (slipIndex + 1) + "/" + Connector.getConnector(getActivity()).getAmountOfTotalBettingSlips()
                    : (slipIndex + 1) + "/" + Connector.getConnector(getActivity()).getAmountOfActiveBettingSlips());
            all_bets_lv = (ListView) ll.findViewById(R.id.all_bets_lv);
            all_bets_date_tv = (TextView) ll.findViewById(R.id.tournament_place_bet_stage_value_tv);
            all_bets_date_tv.setText(timeStringFromCalendar(slipInfo.getCreationDate()));
            all_bets_total_bet_value_tv = (TextView) ll.findViewById(R.id.all_bets_total_bet_value_tv);
            // setTotalAmount chooses the figure by mode and outcome, and addComasToNumber then
            // formats it.
            all_bets_total_bet_value_tv.setText(Utils.addComasToNumber(setTotalAmount(slipInfo)));

            all_bets_possible_or_total_value_tv = (TextView) ll.findViewById(R.id.total_bet_possible_winning);
            // History mode shows the raw amount without comma formatting. Active mode shows the
            // possible winning, formatted.
            all_bets_possible_or_total_value_tv.setText(HistoryMode ? res.getString(R.string.total_bet) + " " + slipInfo.getAmount() : res.getString(R.string.possible_winning) + " "
                    + Utils.addComasToNumber(Integer.toString(slipInfo.getPossibleWinningAmount())));

            move_slip_next_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // slipIndex is read at click time. This fragment does not change it after
                    // onCreateView, so the host receives the index this slip was built with.
                    nextButtonListener.nextButtonIspressed(slipIndex);
                }
            });
            move_slip_prev_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    prevButtonListener.prevButtonIsPressed(slipIndex);
                }
            });

            single_or_multiple_text_tv = (TextView) ll.findViewById(R.id.tournament_place_bets_stage_tv);
            single_or_multiple_text_tv.setText(slipInfo.isMultyBet() ? res.getString(R.string.multiple) : res.getString(R.string.single));

            // The third argument is true for single-bet slips and false for multiple ones.
            gamblesAdapter = new GamblesAdapter(getActivity(), slipInfo.getGambles(), slipInfo.isMultyBet() ? false : true);
            all_bets_lv.setAdapter(gamblesAdapter);

            active_bets_share_ibtn = (ImageButton) ll.findViewById(R.id.active_bets_share_ibtn);
            // The share button is visible only in history mode. The click handler repeats the mode
            // check, so calling setHistoryMode(false) after creation also stops sharing.
            if (!isHistoryMode()) {
                active_bets_share_ibtn.setVisibility(View.INVISIBLE);
            }
            active_bets_share_ibtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HistoryMode)
                        return;
                    // Won slips share the won image and all others share the lost image; every
                    // other argument is the same.
                    if (slipInfo.isSlipWIn()) {
                        Connector.getConnector(getActivity()).getFbUtility().publishFeedDialog(getActivity(), "http://betshare.example/img/MobileShareImg/won_bettingSlip_eng_withSubLine.jpg", "&#32;", getString(R.string.feel_the_excitment), getString(R.string.the_best_sports_social));
                    } else {
                        Connector.getConnector(getActivity()).getFbUtility().publishFeedDialog(getActivity(), "http://betshare.example/img/MobileShareImg/lost_bettingSlip_eng_withSubLine.jpg", "&#32;", getString(R.string.feel_the_excitment), getString(R.string.the_best_sports_social));
                    }
                }
            });
        } else if (allSlips != null) {
            // Reached only when the list exists but is empty; the slip layout inflated above is
            // discarded.
            ll = inflater.inflate(R.layout.betting_no_history_layout, null, false);
        }
        return ll;
    }

    /**
     * Builds day/month/year with the month zero-padded and the day not padded. Calendar months
     * start at 0, hence the +1. Example: DAY_OF_MONTH 5 and MONTH 2 give 5/03/ followed by the
     * year.
     */
    public String timeStringFromCalendar(Calendar cal) {
        StringBuilder sb = new StringBuilder();

        int day = cal.get(Calendar.DAY_OF_MONTH);
        int monthInt = cal.get(Calendar.MONTH) + 1;
        String month = (monthInt < 10) ? "0" + monthInt : monthInt + "";
        int year = cal.get(Calendar.YEAR);
        sb.append(day).append("/").append(month).append("/").append(year);

        return sb.toString();
    }

    public boolean isHistoryMode() {
        return HistoryMode;
    }

    public void setHistoryMode(boolean historyMode) {
        this.HistoryMode = historyMode;
    }

    // setting headline background, text and icon by the slip success.

    public void setColorAndIconOfHeadline() {
        Map<String, Integer> drawablesIds = new HashMap<String, Integer>();
        drawablesIds.put("you_win", R.drawable.icon_you_win);
        drawablesIds.put("you_lose", R.drawable.icon_you_lose);

        if (HistoryMode) {
            //final slip mode.
            if (!this.slipInfo.isSlipWIn()) {
                // LOST
                headline.setBackgroundResource(R.color.transperant_red);
                total_bet_or_you_won_lost_tv.setText(res.getString(R.string.you_lost));
                headline_icon_iv.setImageResource(R.drawable.icon_you_lose);
            } else if (this.slipInfo.isSlipWIn()) {
                // WIN
                headline.setBackgroundResource(R.color.transperent_gallemex_green);
                total_bet_or_you_won_lost_tv.setText(res.getString(R.string.you_win));
                headline_icon_iv.setImageResource(R.drawable.icon_you_win);

            }
        }
    }

    /**
     * Picks the figure by mode and outcome. A won multiple slip gives getWinOrLoseAmount and a
     * lost multiple slip gives getAmount; single slips in history give
     * getM_SingleSlipTotalWinLostAmount whether won or lost. Active mode always gives getAmount.
     */
    public String setTotalAmount(SlipInfo slipInfo) {
        String toReturn = "";
        if (HistoryMode) {
            if (slipInfo.isSlipWIn()) {
                // slip win
                if (slipInfo.isMultyBet()) {
                    // Multiple
                    toReturn = slipInfo.getWinOrLoseAmount() + "";

                } else if (!slipInfo.isMultyBet()) {
                    // Single
                    toReturn = slipInfo.getM_SingleSlipTotalWinLostAmount() + "";

                }
            } else if (!slipInfo.isSlipWIn()) {
                // slip lose
                if (slipInfo.isMultyBet()) {
                    // MULTIPLE BET
                    toReturn = slipInfo.getAmount() + "";

                } else if (!slipInfo.isMultyBet()) {
                    // SINGLE BET
                    toReturn = slipInfo.getM_SingleSlipTotalWinLostAmount() + "";

                }

            }
        } else
            toReturn = slipInfo.getAmount() + "";

        return toReturn;
    }

    /**
     * Records the choice for onCreateView and, if the button already exists, makes it INVISIBLE
     * right away.
     */
    public void hideLeftArrow() {
        showLeftArrow = false;
        if (move_slip_prev_btn != null)
            move_slip_prev_btn.setVisibility(View.INVISIBLE);
    }

    public void showLeftArrow() {
        showLeftArrow = true;
        if (move_slip_prev_btn != null)
            move_slip_prev_btn.setVisibility(View.VISIBLE);
    }

    public void hideRightArrow() {
        showRightArrow = false;
        if (move_slip_next_btn != null)
            move_slip_next_btn.setVisibility(View.INVISIBLE);
    }

    /**
     * Records the choice for onCreateView and, if the button already exists, makes it visible
     * right away.
     */
    public void showRightArrow() {
        showRightArrow = true;
        if (move_slip_next_btn != null)
            move_slip_next_btn.setVisibility(View.VISIBLE);

    }

}
