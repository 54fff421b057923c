/*
 * Shows one player in a selectable friend list: name, picture, and a selected state stored on the
 * Player object itself. showFriend sets the row from the player's current flag. The row's tap
 * handler flips that flag and updates the mark and green background together, so binding the same
 * player again shows the same state.
 */
package com.gallemex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.Player;
import com.gallemex.network.Connector;

public class PlayerContactView extends RelativeLayout{

	private ImageViewRounded friendsPic;
	private ProgressBar loading_pic;
	private TextView friendsName;
	private InviteFriendContactView.onFriendPickedListener friendsPickedListener;
	private int greenColor;
	private ImageView viSign;
	private Fragment fragment;
	private RelativeLayout row;
	private ImageView marked_friend_vi;
	public PlayerContactView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public PlayerContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	
	}
	


	public PlayerContactView(Context context) {
		super(context);
	}

	/**
	 * Runs after the layout's children exist. The green is parsed once here from the color
	 * resource's string form and reused for every selection.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		greenColor = Color.parseColor(getContext().getResources().getString(R.color.gallemex_green));
		friendsPic = (ImageViewRounded)findViewById(R.id.friend_picture_iv);
		viSign = (ImageView)findViewById(R.id.invite_friends_vi_mark);
		marked_friend_vi = (ImageView) findViewById(R.id.marked_friend_vi_sign);
		friendsName = (TextView)findViewById(R.id.friend_name_tv);
		row = (RelativeLayout)findViewById(R.id.setting_social_rl);
		loading_pic = (ProgressBar)findViewById(R.id.setting_social_pb);
	}
	
	public void showFriend(final Player player,final int position,Bitmap[] cacheBitMaps,Connector connector){
		
		final Player finalPlayer = player;

		
		// Both marks start hidden so that earlier state on this view does not carry over.
		marked_friend_vi.setVisibility(View.INVISIBLE);
		// Hide invite mark
		viSign.setVisibility(View.INVISIBLE);
	
		
		// A selected player gets the visible mark and the green background; an unselected one gets
		// a transparent row.
		if(!player.isSelected()){
			// set row bacground to transperent
			row.setBackgroundResource(android.R.color.transparent);
			viSign.setVisibility(View.INVISIBLE);
		}else{
			marked_friend_vi.setVisibility(View.VISIBLE);
			row.setBackgroundColor(greenColor);
		}
		
		/*if player has picture
		 * else try to fetch pic from its facebook_id
		 */
		if(player.getPic()!=null){
			loading_pic.setVisibility(View.GONE);
			friendsPic.setVisibility(View.VISIBLE);
			friendsPic.setImageBitmap(player.getPic());
		}else{
			// With no picture on the player, the memory cache and then the disk cache are tried,
			// keyed by Facebook id. If both miss, only the spinner shows and the image view is
			// GONE.
			Bitmap bmp = connector.getBitmapFromMemCache(player.getFacebookId());
			if(bmp==null){
				bmp = connector.getBitmapFromDiskCache(player.getFacebookId());
				if(bmp==null){
					loading_pic.setVisibility(View.VISIBLE);
					friendsPic.setVisibility(View.GONE);
				}else{
					// show the image from the disk cache
					loading_pic.setVisibility(View.GONE);
					friendsPic.setVisibility(View.VISIBLE);
					friendsPic.setImageBitmap(bmp);
				}
			}else{
				loading_pic.setVisibility(View.GONE);
				friendsPic.setVisibility(View.VISIBLE);
				friendsPic.setImageBitmap(bmp);
			}
		}
		// The player's id is stored as the image view's tag.
		friendsPic.setTag(player.getId());
		friendsName.setText(player.getFirstName()+" "
				+player.getLastName());
		
		// The tap handler changes the same Player object, so a selection made here is read back by
		// the next showFriend call for that player.
		row.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(finalPlayer.isSelected()){
					marked_friend_vi.setVisibility(View.INVISIBLE);
					finalPlayer.setSelected(false);
					row.setBackgroundResource(android.R.color.transparent);
				}else{
					marked_friend_vi.setVisibility(View.VISIBLE);
					finalPlayer.setSelected(true);
					row.setBackgroundColor(greenColor);
				}
				
			}
		});
	}
	
}
