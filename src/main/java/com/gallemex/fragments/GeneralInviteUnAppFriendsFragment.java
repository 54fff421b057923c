/*
 * Lists the user's friends who are not app users, lets the user pick some or all of them, filters
 * the list by search text, and hands the chosen ids to the host activity. onCreateView fetches the
 * friends from the Connector, clears their picked flags, keeps the non-app ones, and shows them
 * through an InviteFreindsAdapter that reports picks back through friendsIsPicked. A running count
 * of picks enables or disables the add button. On add, the host gets a comma-separated id string:
 * the picked ids in list order, or with invite-all on, a shuffle of the picked ids capped at 49.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.adapters.InviteFreindsAdapter;
import com.gallemex.classes.FBFriend;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;
import com.gallemex.views.InviteFriendContactView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class GeneralInviteUnAppFriendsFragment extends Fragment implements
		InviteFriendContactView.onFriendPickedListener

{
	/**
	 * Stays null if the host does not implement the interface, and is cleared in onDetach; the add
	 * handler checks for null before calling it.
	 */
	private onInviteFriendsBtnIsPressed inviteFriendsListener;

	/**
	 * Receives the comma-separated ids, whether invite-all was on, and the current pick count.
	 */
	public static interface onInviteFriendsBtnIsPressed {
		public void inviteFriendsBtnIsPressedOnGeneralInviteUnAppFriends(
				String stringForWebDialog, boolean inviteAllFriends,
				int miniFriendsAmount);
	}

	private ArrayList<FBFriend> friends, onlyNoneAppFriends;
	/**
	 * Holds the same FBFriend objects as the list, so picked flags set through the adapter, a
	 * search result or this array are all seen here.
	 */
	private FBFriend[] onlyNoneAppFriendsArray;
	private ListView friends_lv;
	private RelativeLayout add_friends_btn;
	private EditText search_et;
	private Connector connector;
	private InviteFreindsAdapter inviteFriendsAdapter;
	/**
	 * Moved by the deltas in friendsIsPicked, set to the full length or to zero by choose/unchoose
	 * all; zero disables the add button.
	 */
	private int amountOfFriendsPicked;
	private Resources res;
	private TextView no_unapp_friends_message_tv, add_btn_text;
	private int disablesBtnTextColor, enabledBtnColor,
			disables_btn_backgroundColor;
	private ImageView invite_all_friends_btn_iv;
	private boolean inviteAllFriends = false;

	private int lastPicLoadedIndex;

	public static GeneralInviteUnAppFriendsFragment newInstance() {
		GeneralInviteUnAppFriendsFragment f = new GeneralInviteUnAppFriendsFragment();
		return f;
	}

	@Override
	public void onAttach(android.app.Activity activity) {
		super.onAttach(activity);

		// A failed cast is only logged, so the fragment still attaches, with a null listener.
		try {
			inviteFriendsListener = (onInviteFriendsBtnIsPressed) activity;
		} catch (ClassCastException e) {
			Log.e("ClassCastException",
					activity.toString()
							+ " must implement GeneralInviteUnAppFriendsFragment.onInviteFriendsBtnIsPressed");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Utils.setResoucesByLocale(getResources());

		View rootView = inflater.inflate(R.layout.general_invite_un_app_friends, null, false);
		amountOfFriendsPicked = 0;
		connector = Connector.getConnector(getActivity());
		res = getResources();
		no_unapp_friends_message_tv = (TextView) rootView
				.findViewById(R.id.no_unapp_friends_message_tv);
		// Hidden at the start of each view and made visible by generateUnAppFriendsArray when no
		// non-app friends exist; nothing hides it again.
		no_unapp_friends_message_tv.setVisibility(View.INVISIBLE);
		invite_all_friends_btn_iv = (ImageView) rootView
				.findViewById(R.id.invite_all_friends_btn_iv);
		invite_all_friends_btn_iv
				.setImageResource(R.drawable.radio_game_friends);
		invite_all_friends_btn_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Turning invite-all on needs at least one non-app friend; otherwise the tap does
				// nothing. Turning it off unpicks everyone and disables the add button.
				if (!inviteAllFriends) {
					if (onlyNoneAppFriendsArray != null
							&& onlyNoneAppFriendsArray.length > 0) {
						invite_all_friends_btn_iv
								.setImageResource(R.drawable.radio_game_friends_selected);
						inviteAllFriends = true;
						chooseAllFriendsAndNotifyAdapter();
						enableCreateBtn();
					}
				} else {
					invite_all_friends_btn_iv
							.setImageResource(R.drawable.radio_game_friends);
					inviteAllFriends = false;
					unChooseAllFriendsAndNotifyAdapter();
					disableCreateBtn();
				}
			}
		});

		search_et = (EditText) rootView.findViewById(R.id.search_et);
		search_et.addTextChangedListener(new TextWatcher() {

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
				FBFriend[] sortedFBF;
				String SortingString = s.toString();
				sortedFBF = buildNewFriendArrayBySortingString(SortingString,
						onlyNoneAppFriendsArray);
				if (sortedFBF != null) {
					inviteFriendsAdapter = new InviteFreindsAdapter(
							getActivity(), sortedFBF,
							GeneralInviteUnAppFriendsFragment.this, true);
					friends_lv.setAdapter(inviteFriendsAdapter);
				} else {
					friends_lv.setAdapter(null);
				}
			}
		});
		friends_lv = (ListView) rootView.findViewById(R.id.friends_lv);
		add_btn_text = (TextView) rootView.findViewById(R.id.add_btn_text);
		add_friends_btn = (RelativeLayout) rootView
				.findViewById(R.id.add_friends_btn);
		// Stays disabled until at least one friend is picked.
		add_friends_btn.setEnabled(false);
		add_friends_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (add_friends_btn.isEnabled()) {
					if (!inviteAllFriends) {
						if (inviteFriendsListener != null)
							inviteFriendsListener
									.inviteFriendsBtnIsPressedOnGeneralInviteUnAppFriends(
											IdStringForWebDialog(), false,
											amountOfFriendsPicked);
					} else if (inviteFriendsListener != null) {
						// With invite-all on, the host gets the shuffled, capped id string instead
						// of the plain picked list.
						inviteFriendsListener
								.inviteFriendsBtnIsPressedOnGeneralInviteUnAppFriends(
										shuffelFriendsIdsAndInviteThe49First(),
										true, amountOfFriendsPicked);
					}
				}
			}
		});
		// Picked flags are cleared on the whole list before filtering, so a new view never starts
		// with old selections.
		friends = connector.getFriends();
		connector.loadFriendsPic();
		resetFriendsSelection();
		sortFriendsListToNoneAppFriends();
		generateUnAppFriendsArray();
		// The colour resources are read as text and parsed; the disabled text colour must be set
		// before disableCreateBtn first runs.
		disablesBtnTextColor = Color.parseColor(getResources().getString(R.color.disables_btn_text_color));
		enabledBtnColor = Color.parseColor(getResources().getString(R.color.gallemex_green));
		disables_btn_backgroundColor = Color.parseColor(getResources().getString(R.color.transperent_black));
		
		// Calling it again rebuilds the array from the same list; the field then holds exactly the
		// array this adapter shows.
		inviteFriendsAdapter = new InviteFreindsAdapter(getActivity(),generateUnAppFriendsArray(), this, true);
		friends_lv.setAdapter(inviteFriendsAdapter);
		
		friends_lv.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Checks the entry at firstVisibleItem in the full array; if that friend has no
				// picture yet, the list redraws so pictures set since then can appear.
				if (onlyNoneAppFriendsArray.length > 0) {
					if (onlyNoneAppFriendsArray[firstVisibleItem]
							.getPic() == null) {
						inviteFriendsAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		return rootView;
	}

	@Override
	public void friendsIsPicked(int increaseOrDecrease) {
		// Example: two picks (+1, +1) give 2 and enable the button; unpicking both brings it back
		// to 0 and disables it.
		amountOfFriendsPicked += increaseOrDecrease;
		if (amountOfFriendsPicked == 0) {
			disableCreateBtn();
		} else {
			enableCreateBtn();
		}
	}

	public void updateAdapter(int updateFriendSelection) {
		inviteFriendsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		inviteFriendsListener = null;
	}

	/**
	 * Keeps the order of the Connector's list.
	 */
	public void sortFriendsListToNoneAppFriends() {
		onlyNoneAppFriends = new ArrayList<FBFriend>();
		for (int i = 0; i < friends.size(); i++) {
			if (!friends.get(i).isIsAppUser()) {
				onlyNoneAppFriends.add(friends.get(i));
			}
		}
	}

	/**
	 * Rebuilds the field from onlyNoneAppFriends each time it is called and shows the empty-list
	 * message when the result has length zero.
	 */
	public FBFriend[] generateUnAppFriendsArray() {
		this.onlyNoneAppFriendsArray = new FBFriend[this.onlyNoneAppFriends
				.size()];
		for (int i = 0; i < this.onlyNoneAppFriends.size(); i++) {
			this.onlyNoneAppFriendsArray[i] = onlyNoneAppFriends.get(i);
		}

		if (this.onlyNoneAppFriendsArray.length == 0) {
			no_unapp_friends_message_tv.setVisibility(View.VISIBLE);
		}
		return this.onlyNoneAppFriendsArray;
	}

	public void enableCreateBtn() {
		add_friends_btn.setEnabled(true);
		add_friends_btn.setBackgroundResource(R.drawable.selector_submit_bet_tournament);
		add_btn_text.setTextColor(Color.parseColor("#ffffff"));
	}

	public void disableCreateBtn() {
		add_friends_btn.setEnabled(false);
		add_friends_btn.setBackgroundResource(R.drawable.add_marked_friends_un_pressed);
		add_btn_text.setTextColor(disablesBtnTextColor);
	}

	public FBFriend[] buildNewFriendArrayBySortingString(String sortingString,
			FBFriend[] friendsToSort) {
		FBFriend[] toReturn = null;
		// Both sides are lowercased with Locale.US, so the match ignores case. Example: "an s"
		// matches "Dan Smith" through "dan smith". With no match the result is null rather than an
		// empty array.
		String s = sortingString.toLowerCase(Locale.US);
		int sortLength = s.length();
		ArrayList<FBFriend> sortedFriendsList = new ArrayList<FBFriend>(50);
		for (int i = 0; i < friendsToSort.length; i++) {
			String fullFriendName = friendsToSort[i].getName() + " "
					+ friendsToSort[i].getLastName();
			if ((fullFriendName.length() >= sortLength)
					&& (fullFriendName.toLowerCase(Locale.US).contains(s))) {

				sortedFriendsList.add(friendsToSort[i]);
				sortedFriendsList.get(sortedFriendsList.size() - 1)
						.setIndexInRelativeToTheFullLIstOfFRiends(
								friendsToSort[i]
										.getIndexInRelativeToTheFullLIstOfFRiends());
			}
		}
		if (sortedFriendsList.size() > 0) {
			toReturn = new FBFriend[sortedFriendsList.size()];
			toReturn = sortedFriendsList.toArray(toReturn);
		}
		return toReturn;
	}

	public void resetFriendsSelection() {
		// Does nothing when the Connector returned no list.
		if (friends != null) {
			for (int i = 0; i < friends.size(); i++) {
				friends.get(i).setPicked(false);
			}
		}
	}

	/**
	 * Joins picked ids in array order and drops the trailing comma. Example: picked ids 11 and 33
	 * give "11,33"; no picks give "".
	 */
	private String IdStringForWebDialog() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < onlyNoneAppFriendsArray.length; i++) {
			if (onlyNoneAppFriendsArray[i].isPicked())
				sb.append(onlyNoneAppFriendsArray[i].getId()).append(",");
		}
		if (sb.length() > 0 && (sb.lastIndexOf(",")) == (sb.length() - 1)) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	public void chooseAllFriendsAndNotifyAdapter() {
		for (int i = 0; i < onlyNoneAppFriendsArray.length; i++) {
			onlyNoneAppFriendsArray[i].setPicked(true);
		}
		// The count starts at the full length, so later single unpicks through friendsIsPicked
		// count down from there.
		amountOfFriendsPicked = onlyNoneAppFriendsArray.length;
		inviteFriendsAdapter.notifyDataSetChanged();
	}

	public void unChooseAllFriendsAndNotifyAdapter() {
		for (int i = 0; i < onlyNoneAppFriendsArray.length; i++) {
			onlyNoneAppFriendsArray[i].setPicked(false);
		}
		amountOfFriendsPicked = 0;
		inviteFriendsAdapter.notifyDataSetChanged();
	}

	/**
	 * Shuffles a copy of the ids, null for a friend who is not picked, with Fisher–Yates: each
	 * step swaps position i with a random position from 0 to i. With more than 49 friends the
	 * result string is built from the picked ids among the first 49 shuffled entries, otherwise
	 * from every picked entry of onlyNoneAppFriendsArray.
	 */
	public String shuffelFriendsIdsAndInviteThe49First() {
		String[] ids = new String[onlyNoneAppFriendsArray.length];
		for (int i = 0; i < onlyNoneAppFriendsArray.length; i++) {
			ids[i] = onlyNoneAppFriendsArray[i].isPicked() ? onlyNoneAppFriendsArray[i].getId() : null;
		}

		int index;
		String temp;
		Random rnd = new Random();
		for (int i = ids.length - 1; i > 0; i--) {
			index = rnd.nextInt(i + 1);
			temp = ids[index];
			ids[index] = ids[i];
			ids[i] = temp;
		}

		StringBuilder sb = new StringBuilder();
		// Unpicked friends stay as nulls among the first 49 shuffled slots. Example: with 60
		// friends and 10 unpicked, some of those nulls can land in the first 49, so fewer than 49
		// ids may be sent.
		if (onlyNoneAppFriendsArray.length > 49) {
			for (int i = 0; i < 49; i++) {
				if (ids[i] != null)
					sb.append(ids[i]).append(",");
			}
		} else {
			for (int i = 0; i < onlyNoneAppFriendsArray.length; i++) {
				if (onlyNoneAppFriendsArray[i].isPicked())
					sb.append(onlyNoneAppFriendsArray[i].getId()).append(",");
			}
		}
		// Removes the last comma; when no id was appended the string stays "".
		if (sb.length() > 0 && (sb.lastIndexOf(",")) == (sb.length() - 1)) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();

	}

}
