/*
 * Shows the user's friends, taken from the shared Connector, as a pickable list with a name search
 * and a toggle that limits the list to friends who use the app. onCreateView loads the friends,
 * clears old picks, builds the full array and the app-only subset, and wires the search box, the
 * toggle and the create button to rebuild or read the ListView adapter. Row picks come back
 * through friendsIsPicked, which keeps a running count that enables or disables the create button
 * and locks the adapter at the player limit. updateAdapter is the entry point for a loaded
 * picture, addressed by its index in the full array.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallemex.R;
import com.gallemex.adapters.InviteFreindsAdapter;
import com.gallemex.classes.FBFriend;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;
import com.gallemex.views.InviteFriendContactView;

import java.util.ArrayList;
import java.util.Locale;

public class TournamentInviteFriendsFragment extends Fragment implements InviteFriendContactView.onFriendPickedListener {

	/**
	 * True while the adapter holds an unfiltered array and false after a search result is shown;
	 * updateAdapter uses it to decide whether to check the visible row range.
	 */
	private boolean showingFullListOfFriends = true;
	/**
	 * fbFriends keeps the Connector's order and is the array handed to the host; appFriendsOnly
	 * holds only app users, each tagged with its index in fbFriends.
	 */
	private FBFriend[] fbFriends,
			appFriendsOnly;
	ArrayList<FBFriend> friends;
	ArrayList<FBFriend> ChoosenappFriends;
	private ArrayList<FBFriend> ChoosenfacebookFriends;
	private OnTournamentCreateBtnPressed createBtnListener;
	private InviteFreindsAdapter inviteFriendsAdapter;
	private EditText searchEt;
	private RelativeLayout createBtn;
	private boolean showOnlyAppFriends;
	/**
	 * Running count of picks, changed only by friendsIsPicked and set to zero when the view is
	 * created.
	 */
	private int amountOfFriendsPicked;
	private TextView nextBtnText;
	private int disablesBtnTextColor;
	private int enabledBtnColor;
	private int disables_btn_backgroundColor;
	private Connector connector;
	private int lastPicLoadedIndex;
	private ListView lv;
	private ImageView showOnlyGameFriendsBtn;

	public TournamentInviteFriendsFragment() {
	}

	public static TournamentInviteFriendsFragment newInstance() {
		TournamentInviteFriendsFragment fragment = new TournamentInviteFriendsFragment();

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {

		try {
			// The host activity must implement OnTournamentCreateBtnPressed; if it does not, the
			// error is logged and the listener field stays unset.
			createBtnListener = (OnTournamentCreateBtnPressed) activity;
		} catch (ClassCastException e) {
			Log.e("ClassCastException on TournamentInviteFriendsFragment",
					"hostActivity:" + activity.toString()
							+ " must implement OnTournamentPressed");
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		Utils.setResoucesByLocale(getResources()); // set the languege
		View rootView = inflater.inflate(
				R.layout.tournament_invite_friends_layout, container, false);
		connector = Connector.getConnector(getActivity()); // get the instance of
															// the of the
															// connector
		connector.loadFriendsPic();
		friends =  connector.getFriends();
		// Clears every friend's picked flag so the flags agree with the count being set to zero on
		// the next line.
		resetFriendsSelection();
		amountOfFriendsPicked = 0;
		fbFriends = new FBFriend[friends.size()];
		fbFriends = friends.toArray(fbFriends);

		makeListOfOnlyAppFriends(fbFriends);
		setIndexOFfriends(fbFriends);
		// The colour resources are read as strings and parsed, not read as colour values.
		disablesBtnTextColor = Color.parseColor(getResources().getString(
				R.color.disables_btn_text_color));
		enabledBtnColor = Color.parseColor(getResources().getString(
				R.color.gallemex_green));
		disables_btn_backgroundColor = Color.parseColor(getResources()
				.getString(R.color.transperent_black));
		nextBtnText = (TextView) rootView
				.findViewById(R.id.create_tournament_tv);
		nextBtnText.setTextColor(disablesBtnTextColor);

		/*
		 * search engine
		 */
		searchEt = (EditText) rootView.findViewById(R.id.search_et);
		searchEt.addTextChangedListener(new TextWatcher() {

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

				String SortingString = s.toString();
				FBFriend[] sortedFBF;
				// Searches whichever array the toggle currently selects. Empty text matches every
				// friend, because any full name contains "", so a non-empty source always takes
				// the first branch. The empty-text branch is reached only when the source array
				// has no friends, and the last branch clears the list when typed text matches
				// nobody.
				sortedFBF = buildNewFriendArrayBySortingString(SortingString,
						showOnlyAppFriends ? appFriendsOnly : fbFriends);
				if (sortedFBF != null) {
					showingFullListOfFriends = false;
					inviteFriendsAdapter = new InviteFreindsAdapter(
							getActivity(), sortedFBF, TournamentInviteFriendsFragment.this,false);
					lv.setAdapter(inviteFriendsAdapter);
				} else if (s.toString().equals("")) {
					if (showOnlyAppFriends) {
						showingFullListOfFriends = true;
						inviteFriendsAdapter = new InviteFreindsAdapter(
								getActivity(), appFriendsOnly,
								TournamentInviteFriendsFragment.this,false);
						lv.setAdapter(inviteFriendsAdapter);
					} else {
						showingFullListOfFriends = true;
						inviteFriendsAdapter = new InviteFreindsAdapter(
								getActivity(), fbFriends,
								TournamentInviteFriendsFragment.this,false);
						lv.setAdapter(inviteFriendsAdapter);
					}
				} else {
					lv.setAdapter(null);
				}
			}

		});

		// toggles between showing only the app user friends and showing all
		// friends
		showOnlyGameFriendsBtn = (ImageView) rootView
				.findViewById(R.id.friend_picture_iv);
		showOnlyGameFriendsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the search text fires afterTextChanged, which rebuilds the list for the
				// new mode; the flag is set first so the watcher reads the new value.
				if (showOnlyAppFriends) {

					showOnlyGameFriendsBtn
							.setImageResource(R.drawable.radio_game_friends);
					showOnlyAppFriends = false;
					searchEt.setText("");
				} else {

					showOnlyGameFriendsBtn
							.setImageResource(R.drawable.radio_game_friends_selected);
					showOnlyAppFriends = true;
					searchEt.setText("");
				}

			}
		});

		lv = (ListView) rootView.findViewById(R.id.friends_lv);// the friends
																// list view
		createBtn = (RelativeLayout) rootView
				.findViewById(R.id.create_tournament_rl);
		createBtn.setEnabled(false);
		createBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (createBtn.isEnabled()) {
					// Stops picture loading, splits the picks into app and non-app lists and
					// clears the search before handing the whole fbFriends array, with its picked
					// flags, to the host.
					connector.stopLoadingPics();

					friendsInfoExtracter();
					searchEt.setText("");
					createBtnListener.createTournamnetPressed(fbFriends);

				}
			}
		});

		inviteFriendsAdapter = new InviteFreindsAdapter(getActivity(),
				fbFriends, this,false);

		lv.setAdapter(inviteFriendsAdapter);
		return rootView;
	}

	public void enableCreateBtn() {
		createBtn.setEnabled(true);
		createBtn.setBackgroundResource(R.drawable.selector_submit_bet_tournament);
		nextBtnText.setTextColor(Color.parseColor("#ffffff"));
	}

	public void disableCreateBtn() {
		createBtn.setEnabled(false);
		createBtn.setBackgroundResource(R.drawable.add_marked_friends_un_pressed);
		nextBtnText.setTextColor(disablesBtnTextColor);
	}

	/*
	 * this method builds the array of the friends who are app users, keeping
	 * each one's index in the full friends array
	 */
	public void makeListOfOnlyAppFriends(FBFriend[] friends) {

		// Example: friends [A non-user, B user, C user] gives [B, C] with stored indexes 1 and 2.
		// With no app users the result is an empty array, not null, so the search and adapter code
		// can take it unchanged.
		ArrayList<FBFriend> justAppFriends = new ArrayList<FBFriend>(50);

		for (int i = 0; i < friends.length; i++) {
			if (friends[i].isIsAppUser()) {
				justAppFriends.add(friends[i]);
				justAppFriends.get(justAppFriends.size() - 1)
						.setIndexInRelativeToTheFullLIstOfFRiends(i);

			}
		}
		if (justAppFriends.size() > 0) {
			appFriendsOnly = new FBFriend[justAppFriends.size()];
			appFriendsOnly = justAppFriends.toArray(appFriendsOnly);
		} else {
			appFriendsOnly = new FBFriend[0];
		}
	}

	public void friendsInfoExtracter() {
		// Both lists are recreated on each call, so they reflect only the picks present at that
		// moment.
		ChoosenfacebookFriends = new ArrayList<FBFriend>(100);
		ChoosenappFriends = new ArrayList<FBFriend>(50);

		for (int i = 0; i < fbFriends.length; i++) {
			if (fbFriends[i].isPicked()) {
				if (fbFriends[i].isIsAppUser()) {
					ChoosenappFriends.add(fbFriends[i]);
				} else {
					ChoosenfacebookFriends.add(fbFriends[i]);
				}

			}
		}

	}

	/*
	 * this methods builds a new FBfriend array that contains only the elements
	 * that fit to the search string
	 */
	public FBFriend[] buildNewFriendArrayBySortingString(String sortingString,
			FBFriend[] friendsToSort) {
		FBFriend[] toReturn = null;
		// Matching is a case-insensitive substring test on "name lastName" using US locale rules.
		// For example, "a le" matches "Ana Lee" because "ana lee" contains it.
		sortingString = sortingString.toLowerCase(Locale.US);
		int sortLength = sortingString.length();
		ArrayList<FBFriend> sortedFriendsList = new ArrayList<FBFriend>(50);
		for (int i = 0; i < friendsToSort.length; i++) {
			String fullName = friendsToSort[i].getName() + " "
					+ friendsToSort[i].getLastName();// add the friend name,
														// space and the last
														// name for that full
														// name
			if (fullName.length() < sortLength)// this input of info isnt
												// neccessary
				continue;
			if (fullName.toLowerCase(Locale.US).contains(sortingString)) {
				// if found, add this friend to the new list.
				sortedFriendsList.add(friendsToSort[i]);
				sortedFriendsList.get(sortedFriendsList.size() - 1)
						.setIndexInRelativeToTheFullLIstOfFRiends(
								friendsToSort[i]
										.getIndexInRelativeToTheFullLIstOfFRiends());
			}
		}
		// Returns null, not an empty array, when nothing matches or the source array is empty; the
		// text watcher relies on this to pick its branch.
		if (sortedFriendsList.size() > 0) {
			toReturn = new FBFriend[sortedFriendsList.size()];
			toReturn = sortedFriendsList.toArray(toReturn);
		}
		return toReturn;
	}

	public void updateAdapter(int index) {

		int tempIndex = index;
		lastPicLoadedIndex = index;
		// The index addresses fbFriends and the adapter's bitmap cache. In full-list mode the
		// index is compared with the visible row positions and the list refreshes only when it
		// falls in that range; with a filtered list every loaded picture triggers a refresh.
		inviteFriendsAdapter.updateBitmapCache(fbFriends[index].getPic(),
				index);
		if (showingFullListOfFriends) {
			if ((tempIndex >= lv.getFirstVisiblePosition())
					&& tempIndex <= lv.getLastVisiblePosition()) {
				if (inviteFriendsAdapter != null && lv != null) {
					inviteFriendsAdapter.notifyDataSetChanged();
				}
			}

		} else {
			if (inviteFriendsAdapter != null && lv != null) {
				inviteFriendsAdapter.notifyDataSetChanged();
			}
		}

	}
	/*
	 * this method save the choice in the full array of friend.
	 * its basically a update operation for the the full friends array
	 */
	public void reflectChoiceToFullFreindsList(int index) {
		// Flips the picked flag of the friend at this fbFriends index, so the full array stays the
		// record of picks whichever filtered array the row came from.
		if (fbFriends[index].isPicked()) {
			fbFriends[index].setPicked(false);
		} else {
			fbFriends[index].setPicked(true);
		}
	}

	public void setIndexOFfriends(FBFriend[] friends) {
		for (int i = 0; i < friends.length; i++) {
			friends[i].setIndexInRelativeToTheFullLIstOfFRiends(i);
		}
	}

	/**
	 * Implemented by the host activity; it receives the whole friends array, and the chosen
	 * friends are the ones whose picked flag is set.
	 */
	public interface OnTournamentCreateBtnPressed {
		public void createTournamnetPressed(FBFriend[] friends);
	}

	@Override
	public void friendsIsPicked(int increaseOrDecrease) {
		// The argument is added to the count as given, so a pick and an unpick must pass values
		// that cancel each other.
		amountOfFriendsPicked += increaseOrDecrease;

		if (amountOfFriendsPicked == 0) {
			disableCreateBtn();
		} else {
			enableCreateBtn();
						
			// Picking the 49th friend locks the adapter and shows the limit message; unpicking one
			// brings the count back to 48, which unlocks it again.
			if(amountOfFriendsPicked == 48){
				inviteFriendsAdapter.unLock();
			}
			if(amountOfFriendsPicked == 49){
				Toast.makeText(getActivity(), getResources().getString(R.string.you_reached_the_max_player), Toast.LENGTH_SHORT).show();
				inviteFriendsAdapter.lock();
			}
		}
	}
	/**
	 * Walks the friends list, so it must run after that field is assigned in onCreateView.
	 */
	public void resetFriendsSelection(){
		for(int i = 0 ; i < friends.size() ; i ++){
			friends.get(i).setPicked(false);
		}
	}
}
