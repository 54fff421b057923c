/*
 * Shows player statistics in a list, either the user's app friends or all top players, as chosen
 * by a boolean in the fragment arguments. Data is requested from the shared Connector and comes
 * back through activePlayersresultIsReady, which caches it per order (money or statistics). Each
 * display rebuilds an ActivePlayersAdapter and starts a FacebookPicDownloader whose picIsReady
 * callbacks put bitmaps into rows by index. In friends mode, the edit text filters by full name
 * into filterdUsersStats. Tapping a row's view button shows a BettingStatisticsFragment in a child
 * container. The fragment registers with the connector in onCreateView and onResume and
 * unregisters in onPause.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.adapters.ActivePlayersAdapter;
import com.gallemex.classes.ParsedGetUserStatJson;
import com.gallemex.network.Connector;
import com.gallemex.utils.FacebookPicDownloader;
import com.gallemex.utils.Utils;
import com.gallemex.views.ActivePlayersContactView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as the listener for three callbacks: finished pictures, the view button in a row, and
 * player results from the connector.
 */
public class GeneralActivePlayersFragment extends Fragment
		implements FacebookPicDownloader.onPicIsReady,
		ActivePlayersContactView.onViewBtnISPressedInActivePlayerList,
		Connector.onActivePlayersResult {

	/**
	 * The host activity implements this; it is told each time this fragment builds its view.
	 */
	public interface onActivePlayersAttached {
		public void ActivePlayersAttached();
	}

	private ProgressBar active_players_pb;
	private ListView active_players_lv;
	private ImageView order_by_statictics_iv;
	private TextView active_players_headline_tv;
	private TextView order_by_statistics_tv;
	private EditText active_players_et;
	private ImageView search_icon_iv;
	private RelativeLayout active_friends_headline;

	private ActivePlayersAdapter adapter;
	private FacebookPicDownloader fbDownloader;
	/**
	 * False means money order. The flag picks which cached list is shown and which arriving result
	 * gets displayed.
	 */
	private boolean sortByStatistics = false;
	/**
	 * Read from the arguments in onCreateView; true shows app friends with search, false shows top
	 * players.
	 */
	private boolean isActiveFriends;

	// members for user stats.
	private ArrayList<ParsedGetUserStatJson> usersStats,
			filterdUsersStats, usersByMoney, usersByStatistics;

	/**
	 * Full name shown in the headline while the statistics fragment is open.
	 */
	private String nameOfPlayerForStatistics;
	/**
	 * Key of the mode flag in the arguments bundle.
	 */
	private static final String MODE = "mode";
	private BettingStatisticsFragment statisticsFragment;
	private RelativeLayout fragment_container_rl;

	// api member
	private Connector connector;
	private Resources res;
	private onActivePlayersAttached activePlayerListenr;

	/**
	 * Keeps the mode in the arguments so it survives recreation of the fragment; onCreateView
	 * reads it back.
	 */
	public static GeneralActivePlayersFragment newInstance(boolean isActiveFriends) {
		GeneralActivePlayersFragment toReturn = new GeneralActivePlayersFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(MODE, isActiveFriends);
		toReturn.setArguments(bundle);
		return toReturn;
	}

	/**
	 * Creates empty lists and gets the connector before any view exists. A host that does not
	 * implement onActivePlayersAttached is only logged, leaving the listener null, so onCreateView
	 * skips the notification.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		usersStats = new ArrayList<ParsedGetUserStatJson>();
		filterdUsersStats = new ArrayList<ParsedGetUserStatJson>();
		connector = Connector.getConnector(getActivity());
		try {
			activePlayerListenr = (onActivePlayersAttached) activity;
		} catch (ClassCastException e) {
			Log.e("ClassCastException", activity.toString()
					+ " must implement onActivePlayersAttached", e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Utils.setResoucesByLocale(getResources());
		View root = inflater.inflate(R.layout.general_active_friends_and_top_layout,
				null, false);
		if (activePlayerListenr != null) {
			activePlayerListenr.ActivePlayersAttached();
		}
		res = getResources();
		// Registers before requesting data so the result is delivered to this fragment.
		connector.registerToOnActivePlayersResult(this);
		isActiveFriends = getArguments().getBoolean(MODE);

		active_players_headline_tv = (TextView) root
				.findViewById(R.id.active_players_headline_tv);
		order_by_statistics_tv = (TextView) root
				.findViewById(R.id.order_by_statistics_tv);
		active_players_et = (EditText) root.findViewById(R.id.active_players_et);
		addTextWatcherToEt();
		active_friends_headline = (RelativeLayout) root
				.findViewById(R.id.active_friends_headline);

		order_by_statictics_iv = (ImageView) root
				.findViewById(R.id.order_by_statictics_iv);
		active_players_lv = (ListView) root.findViewById(R.id.active_players_lv);
		search_icon_iv = (ImageView) root.findViewById(R.id.search_icon_iv);
		active_players_pb = (ProgressBar) root
				.findViewById(R.id.active_players_pb);
		fragment_container_rl = (RelativeLayout) root
				.findViewById(R.id.fragment_container_rl);
		active_players_pb.setVisibility(View.VISIBLE);
		if (isActiveFriends) {
			active_players_headline_tv.setText(res
					.getString(R.string.active_friends_list));
			active_players_et.setVisibility(View.VISIBLE);
			search_icon_iv.setVisibility(View.VISIBLE);
			// Uses the cached friend id string when present, otherwise builds one. The flag passed
			// is true for this first request in the default money order; sendSortRequest passes
			// false when asking for statistics order.
			if (connector.getAppFriendfbIdsString() == null) {
				connector.getFriendsStatData(connector.generateAppFriendsString(),
						true);
			} else {
				connector.getFriendsStatData(
						connector.getAppFriendfbIdsString(), true);
			}
		} else {
			connector.getTopPlayerStatsData(true);
			active_players_headline_tv.setText(res
					.getString(R.string.all_gallemex_players));
			active_players_et.setVisibility(View.INVISIBLE);
			search_icon_iv.setVisibility(View.INVISIBLE);
		}
		search_icon_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Only the IME search action is consumed (returns true); other actions return false so the
		// default handling continues.
		active_players_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean toReturn = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							performSearch();
							toReturn = true;
						}
						return toReturn;
					}
				});
		// Toggles the order. The running downloader is stopped first so its indices from the old
		// list are not applied to the new one. In friends mode filterdUsersStats is pointed at the
		// new order's list, which is still null if that order has not loaded yet.
		order_by_statictics_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fbDownloader != null) {
					fbDownloader.stopDownloading();
				}
				if (sortByStatistics) { // "by money"
					sortByStatistics = false;
					order_by_statictics_iv
							.setImageResource(R.drawable.radio_game_friends);
					if (isActiveFriends) {
						filterdUsersStats = usersByMoney;
					}
					sendSortRequest();
				} else if (!sortByStatistics) {
					sortByStatistics = true;
					order_by_statictics_iv
							.setImageResource(R.drawable.radio_game_friends_selected);
					if (isActiveFriends) {
						filterdUsersStats = usersByStatistics;
					}
					sendSortRequest();
				}
			}
		});
		return root;
	}

	/**
	 * The index is a position in the id array given to the downloader. The bitmap is stored on the
	 * model of the current order's full list and in the adapter cache. The list is refreshed only
	 * when that row is on screen: with rows 3 to 10 visible, index 12 causes no refresh.
	 */
	@Override
	public void picIsReady(Bitmap bitmap, int indexInFbStringArray) {
		if (adapter != null) {
			if (sortByStatistics) {
				if (usersByStatistics!=null) {
					usersByStatistics.get(indexInFbStringArray)
							.setUserPic(bitmap);
				}
			} else {
				if (usersByMoney!=null) {
					usersByMoney.get(indexInFbStringArray).setUserPic(bitmap);
				}
			}
			adapter.updateBitmapCache(bitmap, indexInFbStringArray);
			if (indexInFbStringArray >= active_players_lv
					.getFirstVisiblePosition()
					&& indexInFbStringArray <= active_players_lv
							.getLastVisiblePosition()) {
				adapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Replaces the list read by getUsersFacebookIdsAsArray; the display lists are separate.
	 */
	public void setUserStats(ArrayList<ParsedGetUserStatJson> usersStats) {
		this.usersStats = usersStats;
	}

	/**
	 * Ids come out in list order; an empty list gives an empty array.
	 */
	public String[] getUsersFacebookIdsAsArray() {
		String[] toReturn = new String[this.usersStats.size()];
		for (int i = 0; i < (usersStats.size()); i++) {
			toReturn[i] = usersStats.get(i).getM_facebookId();
		}
		return toReturn;
	}

	public void performSearch() {

	}

	/**
	 * In statistics order, the first switch requests data with false and the result is shown by
	 * activePlayersresultIsReady; later switches reuse the cache. In money order nothing is
	 * requested, because onCreateView already asked for it; it only redisplays once the data is
	 * there.
	 */
	public void sendSortRequest() {
		if (sortByStatistics) { // sort by statistics
			if (usersByStatistics == null) { // data is not here yet ..
				if (isActiveFriends) {
					connector.getFriendsStatData(
							connector.getAppFriendfbIdsString(), false);
				} else {
					connector.getTopPlayerStatsData(false);
				}

			} else { // we have the data already.
				setAdapterAndDownloadPics(false);
			}
		} else { // sort by money
			if (usersByMoney != null) { // the data is here for sorting my money
										// dont do it again.
				setAdapterAndDownloadPics(true);
			}
		}
	}

	/**
	 * The position indexes the list the adapter shows: filterdUsersStats in friends mode, the
	 * current order's full list for top players. The chosen stats go to the connector before the
	 * fragment is added. Without a connector the name is cleared and nothing opens.
	 */
	@Override
	public void viewBtnIsPressedInActivePlayersList(int position) {
		if (connector != null) {
			if (isActiveFriends) {
				connector.setFriendsStatsInfo(filterdUsersStats.get(position));
				nameOfPlayerForStatistics = filterdUsersStats.get(position)
						.getM_firstName()
						+ " "
						+ filterdUsersStats.get(position).getM_lastName();
				addStatisticsFragment();
			} else {
				connector.setFriendsStatsInfo(sortByStatistics ? usersByStatistics
						.get(position) : usersByMoney.get(position));
				nameOfPlayerForStatistics = sortByStatistics ? usersByStatistics
						.get(position).getM_firstName()
						+ " "
						+ usersByStatistics.get(position).getM_lastName()
						: usersByMoney.get(position).getM_firstName()
								+ " "
								+ usersByMoney.get(position).getM_lastName();
				addStatisticsFragment();
			}
		} else {
			nameOfPlayerForStatistics = "";
		}
	}

	/**
	 * Stops picture downloads and unregisters so results are not delivered while paused; onResume
	 * registers again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (fbDownloader != null) {
			fbDownloader.stopDownloading();
		}
		if (connector != null) {
			connector.stopListeningToOnActivePlayersListener();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		connector.registerToOnActivePlayersResult(this);
	}

	/**
	 * Every result is cached under its order. It is displayed only if it matches the current
	 * order: with sortByStatistics true, a money result gives true == true and returns. Friends
	 * mode goes through the filter so the current search text is applied, whether empty or not.
	 */
	@Override
	public void activePlayersresultIsReady(
			ArrayList<ParsedGetUserStatJson> useresStats, boolean isSortByMoney) {
		if (isSortByMoney) {
			usersByMoney = useresStats;
		} else {
			usersByStatistics = useresStats;
		}
		if (isSortByMoney == sortByStatistics) {
			// Result for the order not currently shown is kept for later.
			return;
		}
		if (fbDownloader != null) {
			fbDownloader.stopDownloading();
		}

		if (isActiveFriends) {
			filterUserByString(active_players_et.getText().toString());

		} else {
			setAdapterAndDownloadPics(isSortByMoney);
		}

	}

	/**
	 * Ids are in the same order as the list, so downloader indices match adapter positions.
	 */
	public String[] generateActivePlayersFbsArray(
			ArrayList<ParsedGetUserStatJson> useresStats) {
		String[] toReturn = new String[useresStats.size()];
		for (int i = 0; i < useresStats.size(); i++) {
			toReturn[i] = useresStats.get(i).getM_facebookId();
		}
		return toReturn;
	}

	/**
	 * Reuses one statistics fragment instance. The back stack entry lets back navigation pop it.
	 * The list and the headline row are hidden, and the title shows the player's name.
	 */
	public void addStatisticsFragment() {
		active_players_lv.setVisibility(View.INVISIBLE);
		if (statisticsFragment == null) {
			statisticsFragment = BettingStatisticsFragment.newInstance(false);
		}
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container_rl, statisticsFragment)
				.addToBackStack(null).commit();
		active_friends_headline.setVisibility(View.GONE);
		active_players_headline_tv.setText(nameOfPlayerForStatistics);
	}

	/**
	 * Assumes addStatisticsFragment ran before, because statisticsFragment is dereferenced.
	 * Restores the list, the headline row and the mode's title.
	 */
	public void removeStatisticsFragment() {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.remove(statisticsFragment).commit();
		active_friends_headline.setVisibility(View.VISIBLE);
		active_players_lv.setVisibility(View.VISIBLE);
		active_players_headline_tv
				.setText(isActiveFriends ? res
						.getString(R.string.active_friends_list) : res
						.getString(R.string.all_gallemex_players));
	}

	/**
	 * False when the statistics fragment was never created.
	 */
	public boolean isStatisticsFragmentIsVisible() {
		return statisticsFragment != null ? statisticsFragment.isVisible()
				: false;
	}
	
	/**
	 * In friends mode with search text, it delegates to the filter so the list stays filtered.
	 * Otherwise the adapter shows the full list, and the last argument (!byMoney) marks statistics
	 * mode. A new downloader replaces the old reference, so callers stop the previous one first.
	 */
	public void setAdapterAndDownloadPics(boolean byMoney){
		if (isActiveFriends&&!active_players_et.getText().toString().isEmpty()) {
			filterUserByString(active_players_et.getText().toString());
		} else {
			adapter = new ActivePlayersAdapter(getActivity(),
					0, byMoney ? usersByMoney
							: usersByStatistics, this, !byMoney);
			active_players_lv.setAdapter(adapter);
			active_players_pb.setVisibility(View.INVISIBLE);
			fbDownloader = new FacebookPicDownloader(
					2,
					generateActivePlayersFbsArray(byMoney ? usersByMoney : usersByStatistics),
					Utils.getDensity(getActivity()), connector, isActiveFriends);
			fbDownloader.registerForPicDownloadListener(this);
			fbDownloader.startDownloadPics();
		}
	}
	
	/**
	 * Only afterTextChanged acts; the other two callbacks are empty.
	 */
	private void  addTextWatcherToEt(){
		active_players_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Filtering only starts once a downloader exists and the list for the current
				// order is loaded. The old downloader is stopped first so its
				// callbacks do not write into the new adapter's rows.
				if (fbDownloader!=null && (sortByStatistics ? usersByStatistics
						: usersByMoney) != null) {
					fbDownloader.stopDownloading();
					filterUserByString(s.toString());
				}
			}
		});
	}
	/**
	 * Shows filterdUsersStats and downloads pictures for exactly its entries, so indices refer to
	 * filtered positions.
	 */
	private void setAdapterWithFilterdArray(boolean isStatistics) {
		adapter = new ActivePlayersAdapter(getActivity(), 0,
				filterdUsersStats, this, isStatistics);
		active_players_lv.setAdapter(adapter);
		active_players_pb.setVisibility(View.INVISIBLE);
		fbDownloader = new FacebookPicDownloader(
				2,
				generateActivePlayersFbsArray(filterdUsersStats),
				Utils.getDensity(getActivity()), connector, false);
		fbDownloader.registerForPicDownloadListener(this);
		fbDownloader.startDownloadPics();
	}

	/**
	 * Case-insensitive substring match on "first last": "jo" matches "John Doe". An empty filter
	 * points filterdUsersStats at the full list itself and rebuilds through
	 * setAdapterAndDownloadPics. That call cannot loop back here, because the edit text is then
	 * empty. The current order's list must be non-null, which afterTextChanged checks and
	 * activePlayersresultIsReady has just set.
	 */
	private void filterUserByString(String filterString) {
		// Locale.US keeps lowercasing independent of the device language, so matches are the same
		// on every device.
		String filterString_lowercase = filterString.toLowerCase(Locale.US);
		if (sortByStatistics) {
			if (!filterString.isEmpty()) {
				filterdUsersStats = new ArrayList<ParsedGetUserStatJson>();
				for (int i = 0; i < usersByStatistics.size(); i++) {
					String fullName = usersByStatistics.get(i)
							.getM_firstName()
							+ " "
							+ usersByStatistics.get(i).getM_lastName();
					if (fullName.length()>=filterString.length()&&fullName.toLowerCase(Locale.US)
							.contains(filterString_lowercase)) {
						filterdUsersStats.add(usersByStatistics.get(i));
					}
				}
				setAdapterWithFilterdArray(true);
			} else {
				filterdUsersStats = usersByStatistics;
				setAdapterAndDownloadPics(false);
			}
		} else if (sortByStatistics==false) {
			if (!filterString.isEmpty()) {
				filterdUsersStats = new ArrayList<ParsedGetUserStatJson>();
				for (int i = 0; i < usersByMoney.size(); i++) {
					String fullName = usersByMoney.get(i).getM_firstName() + " "
							+ usersByMoney.get(i).getM_lastName();
					if (fullName.toLowerCase(Locale.US).contains(
							filterString_lowercase)) {
						filterdUsersStats.add(usersByMoney.get(i));
					}
				}
				setAdapterWithFilterdArray(false);
			} else {
				filterdUsersStats = usersByMoney;
				setAdapterAndDownloadPics(true);
			}
		}
	}
}
