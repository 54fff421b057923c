/*
 * Shows a row for picking a friend, and the picked state is kept on the FBFriend itself, so it
 * survives row recycling. showFriend binds the friend's picture, name, app-user badge and picked
 * state. A row tap toggles the picked flag, recolours the row and reports +1 or -1 to the
 * listener. registerFragmentToListener supplies both that listener and the fragment. When the
 * fragment is a TournamentInviteFriendsFragment, it is also told the friend's index in the full
 * friends list.
 */
package com.gallemex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.FBFriend;
import com.gallemex.fragments.TournamentInviteFriendsFragment;
import com.gallemex.network.Connector;

public class InviteFriendContactView extends RelativeLayout {

	private ImageViewRounded friendsPic;
	private ProgressBar loading_pic;
	private TextView friendsName;
	private ImageView viSign;
	private ImageView marked_friend_vi;
	/**
	 * Parsed from the gallemex_green colour resource, read as a string; it is the background of a
	 * picked row.
	 */
	private int greenColor;
	private onFriendPickedListener friendsPickedListener;
	private RelativeLayout row;
	private Fragment fragment;
	
	public interface onFriendPickedListener{
		public void friendsIsPicked(int number);
	}
	
	public InviteFriendContactView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public InviteFriendContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InviteFriendContactView(Context context) {
		super(context);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		greenColor = Color.parseColor(getContext().getResources().getString(R.color.gallemex_green));
		friendsPic = (ImageViewRounded) findViewById(R.id.friend_picture_iv);
		viSign = (ImageView) findViewById(R.id.invite_friends_vi_mark);
		marked_friend_vi = (ImageView) findViewById(R.id.marked_friend_vi_sign);
		friendsName = (TextView) findViewById(R.id.friend_name_tv);
		row = (RelativeLayout) findViewById(R.id.setting_social_rl);
		loading_pic = (ProgressBar) findViewById(R.id.setting_social_pb);
	}
	
	/**
	 * Pictures come from friend.getPic(), then the connector's memory cache, then its disk cache,
	 * keyed by friend id; cacheBitMaps is not read. If all three miss, the progress bar replaces
	 * the picture. reached49Friends blocks new picks but still lets a picked friend be unpicked.
	 */
	public void showFriend(final FBFriend friend, final int position, Bitmap[] cacheBitMaps, 
			final boolean isFromInviteFriendsSideMenu,boolean reached49Friends, Connector connector)
	{
		final FBFriend finalFriend = friend;
		final int index = position;
		final boolean reachedMax = reached49Friends;
		final boolean invitedFromSideMenu = isFromInviteFriendsSideMenu;
		// Both marks are hidden first because a recycled row may still show the marks of another
		// friend.
		marked_friend_vi.setVisibility(View.INVISIBLE);
		viSign.setVisibility(View.INVISIBLE);
		if(!friend.isPicked())
		{
			row.setBackgroundColor(Color.parseColor("#00ffffff"));
			viSign.setVisibility(View.INVISIBLE);
		}
		else
		{
			marked_friend_vi.setVisibility(View.VISIBLE);
			row.setBackgroundColor(greenColor);
		}
		Bitmap bmp;
		if(friend.getPic()!=null)
		{
			loading_pic.setVisibility(View.GONE);
			friendsPic.setVisibility(View.VISIBLE);
			friendsPic.setImageBitmap(friend.getPic());
		}
		else
		{
			bmp = connector.getBitmapFromMemCache(friend.getId());
			if(bmp == null)
			{
				bmp = connector.getBitmapFromDiskCache(friend.getId());
				if(bmp ==null)
				{
					loading_pic.setVisibility(View.VISIBLE);
					friendsPic.setVisibility(View.GONE);
				}
				else
				{
					loading_pic.setVisibility(View.GONE);
					friendsPic.setVisibility(View.VISIBLE);
					friendsPic.setImageBitmap(bmp);
				}
			}
			else
			{
				loading_pic.setVisibility(View.GONE);
				friendsPic.setVisibility(View.VISIBLE);
				friendsPic.setImageBitmap(bmp);
			}
			
		}
		// The picture view is tagged with the id of the friend bound here.
		friendsPic.setTag(friend.getId());
		friendsName.setText(friend.getName() + " " + friend.getLastName());
		// The app-user badge is only set outside the side-menu flow; in that flow viSign stays
		// hidden from the reset above.
		if(!isFromInviteFriendsSideMenu)
		{
			if(friend.isIsAppUser())
			{
				viSign.setVisibility(View.VISIBLE);
				viSign.setImageDrawable(getResources().getDrawable(R.drawable.sidebar_icon_szplayers_normal));
			}
			else
				viSign.setVisibility(View.INVISIBLE);
		}
		row.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// A pick reports +1 and an unpick reports -1, so a listener that adds them up
				// holds the picked count; e.g. pick two, unpick one gives 1.
				if(!finalFriend.isPicked()){
					if(reachedMax)
						return;
					marked_friend_vi.setVisibility(View.VISIBLE);
					// The fragment is told about the change before finalFriend's flag is flipped,
					// in both branches.
					if(fragment instanceof TournamentInviteFriendsFragment)
						reflectPickToFragment(finalFriend);
					finalFriend.setPicked(true);
					row.setBackgroundColor(greenColor);
					friendsPickedListener.friendsIsPicked(1);
					if(invitedFromSideMenu)
					{
						marked_friend_vi.setVisibility(View.VISIBLE);
					}
				}
				else{
					marked_friend_vi.setVisibility(View.INVISIBLE);
					if(fragment instanceof TournamentInviteFriendsFragment)
						reflectPickToFragment(finalFriend);
					Log.i("INDEX", index+"");
					finalFriend.setPicked(false);
					row.setBackgroundResource(android.R.color.transparent);
					friendsPickedListener.friendsIsPicked(-1);
					if(invitedFromSideMenu)
					{
						marked_friend_vi.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}
	/**
	 * Sends the friend's index in the full friends list, not the adapter position, so the fragment
	 * can update the matching entry there.
	 */
	public void reflectPickToFragment(FBFriend finalFriend) {
		((TournamentInviteFriendsFragment)fragment).reflectChoiceToFullFreindsList(finalFriend.getIndexInRelativeToTheFullLIstOfFRiends());
	}
	/**
	 * fragment is stored even if the cast fails; in that case friendsPickedListener keeps its
	 * earlier value and the failure is logged.
	 */
	public void registerFragmentToListener(Fragment fragment)
	{
		this.fragment = fragment;
		try
		{
			friendsPickedListener = (onFriendPickedListener) fragment;
		}
		catch(ClassCastException e)
		{
			Log.e("ClassCastException",fragment.toString()+" must Implemet InviteFriendContactView.onFriendPickedListener");
		}
	}
}
