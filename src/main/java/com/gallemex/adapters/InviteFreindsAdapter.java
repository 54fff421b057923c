/*
 * Fills a friends list from a fixed array of friends, recycling row views and handing each row its
 * friend, its position, a shared picture cache, the menu flag, the lock state and a connector. The
 * picture cache starts from each friend's own picture and is later patched per index through
 * updateBitmapCache. lock and unLock flip one flag and redraw the list, so every visible row is
 * rebuilt with the new state.
 */
package com.gallemex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gallemex.R;
import com.gallemex.classes.FBFriend;
import com.gallemex.network.Connector;
import com.gallemex.views.InviteFriendContactView;

import java.util.ArrayList;

public class InviteFreindsAdapter extends ArrayAdapter<FBFriend> {

	private LayoutInflater inflater;

	private FBFriend[] friends;

	private ArrayList<View> ConvertViews = new ArrayList<View>();

	// flag for diff views
	private boolean doubleView;

	private Bitmap cacheBitmaps[];

	private Fragment fragment;

	private boolean lock = false;
	
	/** identify when opened in side menu*/
	private boolean isFromInviteFriendsSideMenu;

	private int amountOfFriendsPicked;
	
	/** the green color of the app*/
	private int greenColor;
	
	private Connector connector;


	/**
	 * Callback that receives a count of picked friends.
	 */
	public interface onFriendsPicked {

		public void friendIsPicked(int amount);
	}

	/**
	 * @param context
	 * @param friends
	 * @param fragment
	 * @param isFromInviteFriendsSideMenu
	 */
	public InviteFreindsAdapter(Context context, FBFriend[] friends, Fragment fragment,boolean isFromInviteFriendsSideMenu) {
		super(context, R.layout.tournament_find_friends_list_row, friends);
		this.friends = friends;
		this.fragment = fragment;
		this.greenColor = Color.parseColor(context.getResources().getString(R.color.gallemex_green));
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cache has exactly one slot per friend, so a row's position is also its cache index.
		this.cacheBitmaps = new Bitmap[friends.length];
		initializeCacheBitmap();
		this.isFromInviteFriendsSideMenu = isFromInviteFriendsSideMenu;
		
		// The fragment must already be attached, or getActivity gives no activity for the
		// connector.
		connector = Connector.getConnector(fragment.getActivity());		

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteFriendContactView view = null;

		if (convertView == null) {
			view = (InviteFriendContactView) inflater.inflate(
					R.layout.tournament_find_friends_list_row, null);
			Log.i("converview id:", view.getId() + "");

		} else {
			view = (InviteFriendContactView) convertView;

		}

		
		FBFriend friend = friends[position];
		// The same cache array goes to every row, so a picture a row stores there is seen by later
		// rows at that position.
		view.showFriend(friend, position,cacheBitmaps,isFromInviteFriendsSideMenu,lock,connector);
		
		// The listener is registered on every bind, so a recycled view always reports to this
		// fragment.
		view.registerFragmentToListener(fragment);

		return view;

	}

	@Override
	public boolean isEmpty() {
		return friends.length == 0;
	}	

	public void initializeCacheBitmap() {
		for (int i = 0; i < friends.length; i++) {
			cacheBitmaps[i] = friends[i].getPic();
		}
	}

	public void updateBitmapCache(Bitmap bm, int index) {
		// Indices at or past the cache length are ignored, so a late picture for a missing row
		// changes nothing.
		if (index < cacheBitmaps.length) {
			this.cacheBitmaps[index] = bm;
		}
	}

	/**
	 * Locks the picking of friends 
	 */
	public void lock()
	{
		lock = true;
		this.notifyDataSetChanged();
		
	}
	
	/**
	 * unlocks the picking of friends
	 */
	public void unLock()
	{
		lock = false;
		this.notifyDataSetChanged();
	}


}
