/*
 * Lets the user pick friends to add to a tournament. onCreateView fills m_allfriends from the
 * connector, clears every pick flag, and drops friends whose "name lastName" is in the
 * invited-names argument. It then builds an app-users-only sublist, plus array copies that the
 * list adapters display. Search text and the app-friends toggle rebuild the adapter from one of
 * the two sublists, and pick callbacks keep a running count that enables the add button. Pressing
 * add sends the picked ids through the Facebook utility. When addFriendsIdsListIsReady fires, the
 * resulting ids go to the hosting activity and all picks are cleared.
 */
package com.gallemex.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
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

import com.gallemex.R;
import com.gallemex.adapters.InviteFreindsAdapter;
import com.gallemex.classes.FBFriend;
import com.gallemex.network.Connector;
import com.gallemex.utils.FBUtilities;
import com.gallemex.utils.FacebookPicDownloader;
import com.gallemex.utils.Utils;
import com.gallemex.views.InviteFriendContactView;

import java.util.ArrayList;
import java.util.Locale;

public class TournamentAddFriendsFragment extends Fragment  implements FacebookPicDownloader.onPicIsReady, InviteFriendContactView.onFriendPickedListener,InviteFreindsAdapter.onFriendsPicked,FBUtilities.onAddFriendsListISReady {
	/**
	 * Bundle key under which newInstance stores the invited names and onCreateView reads them
	 * back.
	 */
	private static final String INVITED_NAMES = "invited_ids";

	public TournamentAddFriendsFragment (){}

	private EditText m_search_et;
	private ImageView m_app_friend_btn;
	private ListView m_friends_lv;
	private RelativeLayout m_add_friends_btn;

	private Connector m_connector;

	/**
	 * Non-invited friends in m_allfriends order; the array below holds the same objects in the
	 * same order and is what the adapter shows for the full list.
	 */
	private ArrayList<FBFriend> m_justUnInvitedFriends;
	private FBFriend []m_justUnInvitedFriendsArray;


	/**
	 * Subset of m_justUnInvitedFriends whose isIsAppUser is true, sharing the same FBFriend
	 * objects.
	 */
	private ArrayList<FBFriend> m_justUnInvitedAppFriends;
	private FBFriend []m_justUnInvitedAppFriendsArray;

	private ArrayList<FBFriend> m_allfriends;

	/**
	 * Selects which sublist the search filter reads from; flipped by the app-friend button.
	 */
	private boolean showOnlyAppFriends;
	/**
	 * Set true only when an empty search falls through to showing a whole array, and false after a
	 * filtered result; picIsReady uses it to limit refreshes to visible rows.
	 */
	private boolean showingFullListOfFriends;

	private FacebookPicDownloader picDownloader;

	private InviteFreindsAdapter adapter;
	/**
	 * Running total of the deltas passed to friendsIsPicked; the add button is enabled whenever it
	 * is not zero.
	 */
	private int amountOfFriendsPicked;



	private TextView add_btn_text;

	private int disables_btn_backgroundColor;
	private int disablesBtnTextColor;




	private String []m_invitedFriendsNamess;

	private onAddFriendsPressed addFriendsListener;

	public interface onAddFriendsPressed 
	{
		public void addFriendsIsPressedonTournamentAddFriendsFragment(String[] m_pickedFriendsArray);
	}



	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		try 
		{
			// If the activity does not implement the interface, the cast fails, the error is only
			// logged and the listener stays null, so addFriendsIdsListIsReady skips the callback.
			addFriendsListener = (onAddFriendsPressed) activity;
		} catch (ClassCastException e) 
		{
			Log.e("ClassCastException", activity.toString()+ 
					" must implement TournamentAddFriendsFragment.onAddFriendsPressed");

		}

	}

	/**
	 * The array must be non-null, because generateOnlyNoneInvitedList reads its length; an empty
	 * array excludes nobody.
	 */
	public static TournamentAddFriendsFragment newInstance(String[]invitedFriendsString)
	{
		TournamentAddFriendsFragment fragment = new TournamentAddFriendsFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArray(TournamentAddFriendsFragment.INVITED_NAMES, invitedFriendsString);
		fragment.setArguments(bundle);
		return fragment;
	}


	/**
	 * Maps a position in the id list handed to the downloader back to an index in
	 * m_justUnInvitedFriends; filled by loadPics and read by picIsReady.
	 */
	private ArrayList<Integer> indexesToPutPicsAfterdownload;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {


		Utils.setResoucesByLocale(this.getResources());


		final View rootView=inflater.inflate(R.layout.tournament_add_players_layout, null, false);

		//load friends pics
		Connector.getConnector(getActivity()).loadFriendsPic();

		disablesBtnTextColor=Color.parseColor(this.getResources().getString(R.color.disables_btn_text_color));

		disables_btn_backgroundColor=Color.parseColor(this.getResources().getString(R.color.transperent_black));

		m_invitedFriendsNamess=this.getArguments().getStringArray(TournamentAddFriendsFragment.INVITED_NAMES);


		m_search_et=(EditText) rootView.findViewById(R.id.search_et);
		m_app_friend_btn=(ImageView) rootView.findViewById(R.id.app_friend_btn);
		m_friends_lv=(ListView) rootView.findViewById(R.id.friends_lv);
		m_add_friends_btn=(RelativeLayout) rootView.findViewById(R.id.add_friends_btn);
		add_btn_text=(TextView) rootView.findViewById(R.id.add_btn_text);
		// Must follow the colour parsing and view lookups above, because it uses add_btn_text and
		// disables_btn_backgroundColor.
		disableAddBtn();//nobody is picked yet.



		m_connector= Connector.getConnector(getActivity());

		m_allfriends=new ArrayList<FBFriend>();


		m_justUnInvitedAppFriends=new ArrayList<FBFriend>(50);


		// Order matters: m_allfriends must be filled before picks are cleared and invited friends
		// filtered. initializeJustAppFriendsList reads m_justUnInvitedFriends and creates the
		// arrays the adapter below needs.
		initializeListsOfFriends();

		clearAllFriendsPicks();

		m_justUnInvitedFriends=generateOnlyNoneInvitedList();




		initializeJustAppFriendsList();



		m_search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String SortingString=s.toString();

				// The filter reads the list for the current toggle state, so changing
				// showOnlyAppFriends and then resetting the text rebuilds from the other list.
				FBFriend fbf[]=buildNewFriendArrayBySortingString(SortingString, showOnlyAppFriends?m_justUnInvitedAppFriends:m_justUnInvitedFriends);

				// A zero-length query matches every name, since every name starts with "". So fbf
				// is null only when nothing matches or the source list is empty, and the
				// empty-text branch below runs only in that last case.
				if(fbf!=null)
				{
					showingFullListOfFriends=false;

					adapter= new InviteFreindsAdapter(getActivity(), fbf, TournamentAddFriendsFragment.this,false);
					m_friends_lv.setAdapter(adapter);

				}

				else
					if(s.toString().equals("")) 
					{
						if(showOnlyAppFriends)
						{
							showingFullListOfFriends=true;

							adapter= new InviteFreindsAdapter(getActivity(), m_justUnInvitedAppFriendsArray, TournamentAddFriendsFragment.this,false);
							m_friends_lv.setAdapter(adapter);
						}
						else
						{
							showingFullListOfFriends=true;

							adapter= new InviteFreindsAdapter(getActivity(), m_justUnInvitedFriendsArray, TournamentAddFriendsFragment.this,false);

							m_friends_lv.setAdapter(adapter);
						}
					}
					else
					{

						// Text that matches no one detaches the adapter, so the list shows no
						// rows.
						m_friends_lv.setAdapter(null);

					}	


			}
		});


		// Each tap flips the flag and the icon, then clears the search text. That fires
		// afterTextChanged, which rebuilds the list from the newly selected sublist, so the flag
		// must be set before setText.
		m_app_friend_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(showOnlyAppFriends)
				{
					m_app_friend_btn.setImageResource(R.drawable.radio_game_friends);

					showOnlyAppFriends=false;
					m_search_et.setText("");
				}
				else
				{
					m_app_friend_btn.setImageResource(R.drawable.radio_game_friends_selected);

					showOnlyAppFriends=true;
					m_search_et.setText("");
				}

			}
		});


		m_add_friends_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// The enabled state mirrors amountOfFriendsPicked, so taps with nothing picked do
				// nothing.
				if(m_add_friends_btn.isEnabled())
				{
					//in here i need to make call to FButility.extractRealids()



					Connector.getConnector(getActivity()).getFbUtility().extractRealIds(Connector.getConnector(getActivity()).getSession(), TournamentAddFriendsFragment.this,
							getResources().getString(R.string.come_join_my_tournament), 
							getResources().getString(R.string.i_challenge_you),
							Utils.generateFacebookIdsStringSeperatedWithComas(generatePickedFriendsArray()));


				}


			}
		});


		// Starts on the full non-invited array. showingFullListOfFriends is still false here, so
		// picIsReady refreshes on every picture until a search changes it.
		adapter= new InviteFreindsAdapter(getActivity(), m_justUnInvitedFriendsArray, this,false);
		m_friends_lv.setAdapter(adapter);

		return rootView;
	}




	/**
	 * Adds references, not copies, so setPicked or setPic through any list changes the same
	 * FBFriend objects the connector returned.
	 */
	public void initializeListsOfFriends()
	{
		ArrayList<FBFriend> friends=m_connector.getFriends();
		for(int i=0;i<friends.size();i++)
		{
			m_allfriends.add(friends.get(i));
		}

		//luckily both those array list will refer to the same elements..so changing 1 will affect others
	}


	/**
	 * Each app user gets its position i in m_justUnInvitedFriends. For example, [A, B(app),
	 * C(app)] yields an app list [B, C] with indexes 1 and 2. setIndexOFfriends then writes the
	 * same positions again for every friend.
	 */
	public void initializeJustAppFriendsList()
	{

		for(int i=0;i<m_justUnInvitedFriends.size();i++)
		{
			if(m_justUnInvitedFriends.get(i).isIsAppUser())
			{
				m_justUnInvitedAppFriends.add(m_justUnInvitedFriends.get(i));
				m_justUnInvitedAppFriends.get(m_justUnInvitedAppFriends.size()-1).setIndexInRelativeToTheFullLIstOfFRiends(i);

			}
		}

		m_justUnInvitedAppFriendsArray = new FBFriend[m_justUnInvitedAppFriends.size()];
		m_justUnInvitedAppFriends.toArray(m_justUnInvitedAppFriendsArray);

		m_justUnInvitedFriendsArray = new FBFriend[m_justUnInvitedFriends.size()];
		m_justUnInvitedFriends.toArray(m_justUnInvitedFriendsArray);
		setIndexOFfriends(m_justUnInvitedFriendsArray);


	}


	//returns all friends whose "name lastName" is not among the invited names
	public ArrayList<FBFriend> generateOnlyNoneInvitedList()
	{
		// Matching is exact and case-sensitive on name, a space and last name. A friend matching
		// several invited names gets repeated entries in indexesToRemove, which is harmless
		// because only membership is tested.
		ArrayList<FBFriend> toReturn=new ArrayList<FBFriend>();

		String name;

		ArrayList<Integer> indexesToRemove=new ArrayList<Integer>();

		for(int i=0;i<m_invitedFriendsNamess.length;i++)
		{
			name=m_invitedFriendsNamess[i];

			for(int j=0;j<m_allfriends.size();j++)
			{
				if((m_allfriends.get(j).getName()+" "+m_allfriends.get(j).getLastName()).equals(name))
				{
					indexesToRemove.add(j);
				}
			}
		}

		boolean shouldAdd;

		for(int i=0;i<m_allfriends.size();i++)
		{
			shouldAdd=true;

			for(int j=0;j<indexesToRemove.size();j++)
			{
				if(i==indexesToRemove.get(j))
				{
					shouldAdd=false;
				}
			}

			if(shouldAdd)
			{
				toReturn.add(m_allfriends.get(i));
			}
		}

		return toReturn;


	}


	/**
	 * Builds two parallel lists: positions in m_justUnInvitedFriends of friends without a picture,
	 * and their ids. The downloader reports each result by its position in the id list.
	 */
	public void loadPics()
	{
		indexesToPutPicsAfterdownload=new ArrayList<Integer>();
		ArrayList<String> fbIdsToDownload=new ArrayList<String>();

		for(int i=0;i<m_justUnInvitedFriends.size();i++)
		{
			if(m_justUnInvitedFriends.get(i).getPic()==null)
			{
				indexesToPutPicsAfterdownload.add(i);
				fbIdsToDownload.add(m_justUnInvitedFriends.get(i).getId());
			}
		}

		picDownloader=new FacebookPicDownloader(2, fbIdsToDownload, this.getActivity());



	}



	@Override
	public void picIsReady(Bitmap bitmap, int indexInFbStringArray) {



		// Example: if friends 3 and 7 had no picture, the mapping is [3, 7], and a result for
		// download position 1 belongs to friend 7.
		int realIndex=indexesToPutPicsAfterdownload.get(indexInFbStringArray);



		m_justUnInvitedFriends.get(realIndex).setPic(bitmap);
		// The cache is keyed by realIndex, a position in the full list, even while a filtered
		// array is shown.
		if(adapter!=null)
			adapter.updateBitmapCache(bitmap, indexesToPutPicsAfterdownload.get(indexInFbStringArray));
		//if its not one of the visible images (according to the friends list view)
		//return.

		if(showingFullListOfFriends)
		{
			// On the full list only rows inside the visible range trigger a refresh; off-screen
			// rows pick up the stored bitmap when they are next bound.
			if(realIndex>=m_friends_lv.getFirstVisiblePosition()
					&&
					realIndex<=m_friends_lv.getLastVisiblePosition())
				if(adapter==null||m_friends_lv ==null)
					return;
				else{adapter.notifyDataSetChanged();}

		}
		else
		{
			if(adapter==null||m_friends_lv ==null)
				return;
			else{adapter.notifyDataSetChanged();}


		}

	}


	/**
	 * Case-insensitive prefix match on the first name only, lowercased with the US locale. The
	 * length check keeps substring from throwing on names shorter than the query. For example,
	 * "sa" keeps "Sam" and "Sara" but not "Isaac". Returns null, not an empty array, when nothing
	 * matches.
	 */
	public FBFriend[] buildNewFriendArrayBySortingString(String sortingString,ArrayList<FBFriend> friendsToSort)
	{
		FBFriend toReturn[]=null;

		sortingString=sortingString.toLowerCase(Locale.US);

		int sortLength=sortingString.length();	

		ArrayList<FBFriend> sortedFriendsList=new ArrayList<FBFriend>(50);






		for(int i=0;i<friendsToSort.size();i++)
		{

			if(friendsToSort.get(i).getName().length()>=sortLength
					&&friendsToSort.get(i).getName().toLowerCase(Locale.US).substring(0, sortLength).equals(sortingString))
			{
				sortedFriendsList.add(friendsToSort.get(i));
				// Writes back the value the friend already holds, so each match keeps its index in
				// the full list.
				sortedFriendsList.get(sortedFriendsList.size()-1).setIndexInRelativeToTheFullLIstOfFRiends(
						friendsToSort.get(i).getIndexInRelativeToTheFullLIstOfFRiends());
			}
		}



		if(sortedFriendsList.size()>0)
		{
			toReturn=new FBFriend[sortedFriendsList.size()];
			toReturn=sortedFriendsList.toArray(toReturn);
		}
		return toReturn;
	}

	@Override
	public void friendIsPicked(int amoutOfFriendsPicked) {

		//not doing anything;
	}

	@Override
	public void friendsIsPicked(int increaseOrDecrease) {


		// The delta is added as given, so any non-zero total, even a negative one, enables the
		// button.
		amountOfFriendsPicked+=increaseOrDecrease;



		if(amountOfFriendsPicked==0){

			disableAddBtn();

		}
		else
		{
			enableAddBtn();
		}

	}


	public void disableAddBtn()
	{

		m_add_friends_btn.setEnabled(false);

		m_add_friends_btn.setBackgroundColor(disables_btn_backgroundColor);
		add_btn_text.setTextColor(disablesBtnTextColor);

	}


	public void enableAddBtn()
	{


		m_add_friends_btn.setEnabled(true);

		// Enabling swaps the flat disabled colour for a drawable background and white text;
		// disableAddBtn reverses both.
		m_add_friends_btn.setBackgroundResource(R.drawable.selector_submit_bet_tournament);
		add_btn_text.setTextColor(Color.parseColor("#ffffff"));

	}



	public void setIndexOFfriends(FBFriend[] friends)
	{
		for(int i=0;i<friends.length;i++)
		{

			// Index equals the array position, which for m_justUnInvitedFriendsArray is the
			// position in m_justUnInvitedFriends.
			friends[i].setIndexInRelativeToTheFullLIstOfFRiends(i);
		}
	}


	/**
	 * Scans non-invited friends in order, so names and ids line up by position. Names are stored
	 * as "name~lastName"; for example, first name "Sam" and last name "Lee" gives "Sam~Lee". Both
	 * arrays are also saved on the connector as side effects before the ids are returned.
	 */
	public String [] generatePickedFriendsArray()
	{
		ArrayList<String> pickedFriendsIds=new ArrayList<String>();
		ArrayList<String> namesOfPickedFriends=new ArrayList<String>();
		for(int i=0;i<m_justUnInvitedFriends.size();i++)
		{
			if(m_justUnInvitedFriends.get(i).isPicked())
			{
				namesOfPickedFriends.add(m_justUnInvitedFriends.get(i).getName()+"~"+m_justUnInvitedFriends.get(i).getLastName());



				pickedFriendsIds.add(m_justUnInvitedFriends.get(i).getId());
			}
		}

		String toReturn[]=new String[pickedFriendsIds.size()];


		String names[] = new String[namesOfPickedFriends.size()];
		//store the names somewhere
		Connector.getConnector(getActivity()).setNamesOfAddedFriends(namesOfPickedFriends.toArray(names));



		toReturn=pickedFriendsIds.toArray(toReturn);	

		Connector.getConnector(getActivity()).setIdsToExcludeAddFriendsToTour(toReturn);



		return toReturn;

	}




	public void updateAdapter()
	{
		// adapter is assigned in onCreateView, so this must not be called before the view is
		// created.
		adapter.notifyDataSetChanged();
	}

	public void clearAllFriendsPicks()
	{
		for(int i=0;i<m_allfriends.size();i++)
		{
			m_allfriends.get(i).setPicked(false);
		}
	}

	/**
	 * Forwards the id list collected by the Facebook utility to the activity when a listener is
	 * attached. It then clears every pick flag on the shared friend objects.
	 */
	@Override
	public void addFriendsIdsListIsReady() {

		ArrayList<String> addedIds=Connector.getConnector(getActivity()).getFbUtility().getM_AddedFriendsIdsLIst();
		String addedIdsArray[]=new String[addedIds.size()];
		addedIdsArray=addedIds.toArray(addedIdsArray);

		if(addFriendsListener!=null)
			addFriendsListener.addFriendsIsPressedonTournamentAddFriendsFragment(addedIdsArray);


		clearAllFriendsPicks();
	}


}
