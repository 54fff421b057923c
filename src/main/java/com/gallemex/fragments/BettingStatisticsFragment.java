/*
 * Shows a player's betting statistics: balance, rank, overall win percentage, betting-slip and
 * tournament win records, highest winnings and trivia record. A boolean argument picks one of two
 * paths. For the player's own stats, a loading popup is shown, the data is requested from
 * Connector, and userStatsIsReady closes the popup and fills the views. For a friend's stats, the
 * data Connector already holds fills the views at once, and the friend's picture is downloaded and
 * arrives through picIsReady. findViewsById must run before init, because init writes into the
 * views it looks up.
 */
package com.gallemex.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.DialogDismisser;
import com.gallemex.classes.ParsedGetUserStatJson;
import com.gallemex.network.Connector;
import com.gallemex.utils.FacebookPicDownloader;
import com.gallemex.utils.Utils;
import com.gallemex.views.ImageViewRounded;

public class BettingStatisticsFragment extends Fragment implements
		FacebookPicDownloader.onPicIsReady, Connector.onUserStatsIsReady {

	private ImageViewRounded user_pic;
	private static final long DIALOG_DISSMIS_TIME = 12000;
	private View rootView;
	private TextView balance_value, rank_value, statistics_value,
			winning_betting_slip_value, highest_winning_beting_slip_value_tv,
			highest_winning_tournamnet_value, trivia_records_value_tv,
			winning_tournament_slip_value_tv;
	/**
	 * Bundle key under which newInstance stores the selfStatistics flag for onCreateView to read
	 * back.
	 */
	private static final String KEY = "key";
	private Connector connector;
	private PopupWindow loadinDlg;
	/**
	 * True shows the current user's stats, fetched asynchronously; false shows the friend stats
	 * Connector already holds.
	 */
	private boolean selfStatistics;
	private ProgressBar stats_pb;
	private FacebookPicDownloader facebookPicDownload;

	public BettingStatisticsFragment() {

	}

	/**
	 * The flag goes into the arguments Bundle rather than a field, so a fragment the framework
	 * recreates still knows which stats to show.
	 */
	public static BettingStatisticsFragment newInstance(boolean selfStatistics) {
		BettingStatisticsFragment fragment = new BettingStatisticsFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(KEY, selfStatistics);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires creation through newInstance; the no-argument constructor alone leaves
		// getArguments() null.
		selfStatistics = getArguments().getBoolean(KEY);
		Utils.setResoucesByLocale(getResources());
		rootView = inflater.inflate(R.layout.betting_statistics_layout,
				container, false);
		if (selfStatistics) {
			// Shown through post, once this view is in the window that the popup is anchored to.
			rootView.post(new Runnable() {
				@Override
				public void run() {
					showLoadingStatsDialog();
				}
			});
		}
		connector = Connector.getConnector(getActivity());
		stats_pb = (ProgressBar) rootView.findViewById(R.id.stats_pb);

		// For a friend, a null result leaves every value view with its layout default.
		ParsedGetUserStatJson statInfo = null;
		if(!selfStatistics)
			statInfo = connector.getFriendsStatsInfo();
		findViewsById(rootView);

		if (statInfo != null)
			init(statInfo);

		if (selfStatistics) {
			// The listener is registered before the request is made, so the reply has a receiver
			// when it arrives.
			connector.registerForUserStatsListener(this);
			connector.getUserStatData();
		}
		return rootView;
	}

	/**
	 * The index is not used because init requests exactly one picture; hiding stats_pb ends the
	 * spinner that init started.
	 */
	@Override
	public void picIsReady(Bitmap bitmap, int indexInFbStringArray) {
		stats_pb.setVisibility(View.INVISIBLE);
		user_pic.setImageBitmap(bitmap);
	}

	private void init(ParsedGetUserStatJson statInfo) {

		if (statInfo != null) {

			if (selfStatistics) {
				// The user's own picture is taken from Connector's user info, so no download is
				// needed.
				user_pic.setImageBitmap(connector.getUserInfo().getUserPic());

			} else {
				// Clears any earlier picture and shows the spinner until picIsReady supplies the
				// friend's bitmap.
				stats_pb.setVisibility(View.VISIBLE);
				user_pic.setImageDrawable(null);
				String[] fbId = { statInfo.getM_facebookId() };
				facebookPicDownload = new FacebookPicDownloader(1, fbId,
						Utils.getDensity(getActivity()), connector, false);
				facebookPicDownload
						.registerForPicDownloadListener(BettingStatisticsFragment.this);
				facebookPicDownload.startDownloadPics();

			}
			balance_value.setText(Utils.addComasToNumber(String.valueOf(statInfo
					.getM_balance())));
			// The rank line shows "level-description" only when the stats value is present;
			// otherwise it shows the unknown string.
			if (statInfo.getM_stats() != null)
			{
				rank_value.setText(statInfo.getM_rankLevel() + "-"
						+ statInfo.getM_rankDescription());
			}
			else
			{
				rank_value.setText(getString(R.string.unknown));
			}
			
			if (statInfo.getM_stats() != null)
			{
				statistics_value.setText(statInfo.getM_stats() + "%");
			}
			else
			{
				statistics_value.setText(getString(R.string.unknown));
			}
			
			// Builds "wins/total-percent%": for example, 3 winning slips out of 10 at 30 gives
			// "3/10-30%".
			StringBuilder sb = new StringBuilder();

			sb.append(statInfo.getNumWinBettingSlip()).append("/")
					.append(statInfo.getNumTotalBettingSlip()).append("-")
					.append(statInfo.getM_BettingSlipWinStats() != null ? statInfo.getM_BettingSlipWinStats() : "0")
					.append("%");
	        
			// When the slip percentage is null, the whole line shows the unknown string, so the
			// "0" fallback above never reaches the screen here.
			if (statInfo.getM_BettingSlipWinStats() != null)
	        {
				winning_betting_slip_value.setText(sb.toString());
	        }
			else
			{
				winning_betting_slip_value.setText(getString(R.string.unknown));
			}
			highest_winning_beting_slip_value_tv
					.setText(Utils.addComasToNumber(String.valueOf(statInfo
							.getM_highestWinningAmountInBettingSlips())));
			highest_winning_tournamnet_value
					.setText(Utils.addComasToNumber(String.valueOf(statInfo
							.getM_highestWinningAmountInTournament())));

			trivia_records_value_tv.setText(statInfo.getM_triviaRecord() + "");
			
			// The builder is emptied for reuse; here a null percentage shows as "0", so no
			// tournaments appears as "0/0-0%".
			sb.delete(0, sb.length());
			sb.append(statInfo.getNumOfTotalWinTournament()).append("/")
			  .append(statInfo.getNumOfTotalTournament()).append("-")
			  .append(statInfo.getM_TournamentWinStats() != null ? statInfo.getM_TournamentWinStats() : "0")
			  .append("%");
			winning_tournament_slip_value_tv.setText(sb.toString());

		}

	}

	private void findViewsById(View rootView) {

		user_pic = (ImageViewRounded) rootView.findViewById(R.id.user_pic_iv);
		balance_value = (TextView) rootView.findViewById(R.id.balance_value_tv);
		rank_value = (TextView) rootView.findViewById(R.id.rank_value_tv);
		statistics_value = (TextView) rootView
				.findViewById(R.id.statistics_value_tv);
		winning_betting_slip_value = (TextView) rootView
				.findViewById(R.id.winning_betting_slip_value_tv);
		highest_winning_beting_slip_value_tv = (TextView) rootView
				.findViewById(R.id.highest_winning_beting_slip_value_tv);
		highest_winning_tournamnet_value = (TextView) rootView
				.findViewById(R.id.highest_winning_tournamnet_value);
		trivia_records_value_tv = (TextView) rootView
				.findViewById(R.id.trivia_records_value_tv);
		winning_tournament_slip_value_tv = (TextView) rootView
				.findViewById(R.id.winning_tournament_slip_value_tv);

	}

	/**
	 * Shows a focusable popup of 700x370 pixels centred over rootView. It is kept in loadinDlg so
	 * userStatsIsReady can close it.
	 */
	public void showLoadingStatsDialog() {

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.tournament_loading_games_list_dialog, null);

		TextView fetching_tv = (TextView) layout
				.findViewById(R.id.fetching_friends_tv);
		fetching_tv.setText(getActivity().getString(R.string.loading_stats));

		TextView please_wait_tv = (TextView) layout
				.findViewById(R.id.loading_friends_please_wait_tv);
		please_wait_tv.setText(getActivity().getString(R.string.please_wait));
		loadinDlg = new PopupWindow(layout, 700, 370, true);
		loadinDlg.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}

	private void setDialogDismisser(Dialog dlg) {
		DialogDismisser dismisser = new DialogDismisser(dlg, DIALOG_DISSMIS_TIME);

		dismisser
				.setonDialogDismissListener(new DialogDismisser.dialogNeedsToBeDismissed() {

					@Override
					public void DissmmisThisDialog(Dialog dlg) {
						if (dlg != null && dlg.isShowing())
							dlg.dismiss();

					}
				});
	}

	/**
	 * Closes the loading popup first, then fills the views. If Connector returns null stats, init
	 * leaves the views unchanged.
	 */
	@Override
	public void userStatsIsReady() {
		if(loadinDlg!=null && loadinDlg.isShowing())
		{
			loadinDlg.dismiss();
		}
		init(connector.getUserStatsInfo());

	}

	@Override
	public void onPause() {
		// Listening is registered again only in onCreateView, so later stats replies reach this
		// fragment only after its view is recreated.
		super.onPause();
		if (connector != null)
			connector.stopListenToUserStats();

	}

}
