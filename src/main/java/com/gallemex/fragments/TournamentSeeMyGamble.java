/*
 * Shows one player's bets for a tournament stage, with their picture, a name header and a
 * total-points banner. newInstance stores the expert flag, Facebook id, index in the position
 * table and stage in the arguments, while the bets themselves must be passed through setGames
 * before the view is built. When bets are present, onCreateView picks the expert or basic adapter,
 * starts a one-picture download whose result lands in the header image, and calls setHeadline.
 * setHeadline sums the points and colours the banner. With no bets set, only the empty layout is
 * shown.
 */
package com.gallemex.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.activities.TournamentMainActivity;
import com.gallemex.adapters.ExpertBetAdapter;
import com.gallemex.adapters.TournamentBasicBetResultAdapter;
import com.gallemex.classes.TournamentBetGame;
import com.gallemex.classes.TournamentData;
import com.gallemex.classes.TournamentStageData;
import com.gallemex.network.Connector;
import com.gallemex.utils.FacebookPicDownloader;
import com.gallemex.utils.Utils;

import java.util.ArrayList;

public class TournamentSeeMyGamble extends Fragment implements
		FacebookPicDownloader.onPicIsReady {

	private static final String FBID = "fbid";
	private static final String POSITION = "position";
	private static final String EXPERT = "expert";
	private static final String CURRENT_DISPLAYED_STAGE = "current_displayed_position";
	private ListView see_gamble_lv;
	private ArrayList<TournamentBetGame> games;
	private TournamentBasicBetResultAdapter basicAdapter;
	private ImageView show_gamble_user_pic_iv;
	private FacebookPicDownloader picDownloader;
	private ExpertBetAdapter expertAdapter;
	private boolean isExpertMode;
	private int indexInPositionList;
	private String facebookId;
	private TextView friend_name;
	private RelativeLayout friend_gamble_headline_rl;
	private TextView friends_result_tv;
	private int currentDisplayedStage;

	/**
	 * position indexes the connector's position table list for the player's name;
	 * currentDisplayedStage is 1-based, since setHeadline reads stage index
	 * currentDisplayedStage-1.
	 */
	public static TournamentSeeMyGamble newInstance(
			boolean expertOrBeginnerTournament, String fBid, int position,
			int currentDisplayedStage) {
		TournamentSeeMyGamble seeMyGambleFragment = new TournamentSeeMyGamble();
		Bundle args = new Bundle();
		args.putInt(POSITION, position);
		args.putBoolean(EXPERT, expertOrBeginnerTournament);
		args.putString(FBID, fBid);
		args.putInt(CURRENT_DISPLAYED_STAGE, currentDisplayedStage);
		seeMyGambleFragment.setArguments(args);
		return seeMyGambleFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Utils.setResoucesByLocale(getResources());
		View root = inflater.inflate(R.layout.tournament_friends_gamble, null,
				false);
		hideGalleryIfNeeded();
		friend_gamble_headline_rl = (RelativeLayout) root
				.findViewById(R.id.friend_gamble_headline_rl);
		friends_result_tv = (TextView) root
				.findViewById(R.id.friends_result_tv);
		ViewGroup header = (ViewGroup) inflater.inflate(
				R.layout.friends_gamble_header, see_gamble_lv, false);
		show_gamble_user_pic_iv = (ImageView) header
				.findViewById(R.id.show_gamble_user_pic_iv);
		// Placeholder image until picIsReady delivers the downloaded picture.
		show_gamble_user_pic_iv.setImageDrawable(getResources().getDrawable(
				R.drawable.no_image_available));
		see_gamble_lv = (ListView) root.findViewById(R.id.see_gamble_lv);
		// The header is added before either adapter is set and cannot be selected, so it scrolls
		// with the bets as the list's first row.
		see_gamble_lv.addHeaderView(header, null, false);
		friend_name = (TextView) header.findViewById(R.id.friend_name);
		isExpertMode = getArguments().getBoolean(EXPERT);
		indexInPositionList = getArguments().getInt(POSITION);
		facebookId = getArguments().getString(FBID);
		currentDisplayedStage = getArguments().getInt(
				CURRENT_DISPLAYED_STAGE);
		// List content, picture and banner are set up only when bets were provided; the name is
		// written only when there is at least one bet.
		if (games != null) {
			if (games.size() > 0) {
				Connector connector = Connector.getConnector(getActivity());
				// Left-to-right layouts put the first name before the suffix text; right-to-left
				// ones put the suffix, a space, then the name.
				if (!connector.isRtl()) {
					friend_name.setText(connector.getTournamnetData()
							.getPositionTableList().get(indexInPositionList)
							.getM_firstName()
							+ getResources().getString(R.string.xxx_s_gamble));
				} else {
					friend_name.setText(getResources().getString(
							R.string.xxx_s_gamble)
							+ " "
							+ connector.getTournamnetData()
									.getPositionTableList()
									.get(indexInPositionList).getM_firstName());
				}
			}

			if (isExpertMode) {
				expertAdapter = new ExpertBetAdapter(getActivity(), 0, games,
						this);
				see_gamble_lv.setAdapter(expertAdapter);
			} else {
				basicAdapter = new TournamentBasicBetResultAdapter(
						getActivity(), games, getActivity());
				see_gamble_lv.setAdapter(basicAdapter);
			}
			// load the image of the operator, so that we would be able to show
			// him something
			String[] fbId = new String[1];
			fbId[0] = facebookId;
			picDownloader = new FacebookPicDownloader(
					1, fbId, Utils
							.getDensity(getActivity()), Connector
							.getConnector(getActivity()), true);
			picDownloader.registerForPicDownloadListener(this);
			picDownloader.startDownloadPics();
			setHeadline();
		}
		return root;
	}

	public ArrayList<TournamentBetGame> getGames() {
		return games;
	}

	public void setGames(ArrayList<TournamentBetGame> games) {
		this.games = games;
	}

	// response to a notification from FacebookPicDownloader which says that the
	// image is ready.
	@Override
	public void picIsReady(Bitmap bitmap, int indexInFbStringArray) {
		show_gamble_user_pic_iv.setImageBitmap(bitmap);
	}

	/**
	 * Banner rules: only point strings that are non-empty and all digits are summed. For example
	 * "3", "", "-1" and "2" give 5, because "-1" fails isDigitsOnly. The banner shows only after
	 * the stage's first gamble is finished, reading the total-points label, the sum and the points
	 * suffix.
	 */
	public void setHeadline() {
		TournamentData data = Connector.getConnector(getActivity())
				.getTournamnetData();
		TournamentStageData stageData = data
				.getTournamentStages().get(currentDisplayedStage - 1);
		boolean ShowHeadline = stageData.isIsFirstGambleInStageFinish();
		int totalPointsSum = 0;
		boolean win = false;
		for (int i = 0; i < games.size(); i++) {

			if (!TextUtils.isEmpty(games.get(i).getM_points())
					&& TextUtils.isDigitsOnly(games.get(i).getM_points())) {
				totalPointsSum += Integer.parseInt(games.get(i).getM_points());
			}
		}
		if (totalPointsSum > 0) {
			win = true;
		}
		if (!ShowHeadline) {
			friend_gamble_headline_rl.setVisibility(View.GONE);
			friends_result_tv.setVisibility(View.GONE);
		} else {
			if (ShowHeadline) {
				friend_gamble_headline_rl.setVisibility(View.VISIBLE);
				friends_result_tv.setVisibility(View.VISIBLE);
				friends_result_tv.setText(getResources().getString(
						R.string.total_points)
						+ " "
						+ totalPointsSum
						+ " "
						+ getResources().getString(R.string.P_for_points));
				// Green when the total is above 0, red when it is 0; the colour resources are read
				// as strings and parsed.
				if (win) {
					friend_gamble_headline_rl
							.setBackgroundColor(Color.parseColor(getResources()
									.getString(
											R.color.transperent_gallemex_green)));
				} else {
					friend_gamble_headline_rl
							.setBackgroundColor(Color.parseColor(getResources()
									.getString(R.color.transperant_red)));
				}
			}
		}
	}

	public void hideGalleryIfNeeded() {
		if (getActivity() != null) {
			((TournamentMainActivity) getActivity()).hideHeadline();
		}
	}

}
