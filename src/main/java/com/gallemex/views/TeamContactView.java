/*
 * Binds one selectable team row: onFinishInflate reads the green highlight color and the child
 * views, and showTeam fills them from a Team and attaches a click handler. Selection is stored on
 * the Team object, so the mark and background are rebuilt from team.isSelected() on each bind and
 * toggled together with it on each click. The picture comes from the team, else from the
 * connector's memory and then disk cache keyed by Facebook id, with a spinner while no bitmap is
 * found.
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
import com.gallemex.classes.Team;
import com.gallemex.network.Connector;

/**
 * Draws a team row.
 * if the team is selected, it stays selected even when the row is reused (with marked friend sign and green background)
 *
 */
public class TeamContactView extends RelativeLayout {

	private Fragment fragment;
	private TextView friendsName;
	private ImageViewRounded friendsPic;
	private int greenColor;
	private InviteFriendContactView.onFriendPickedListener friendsPickedListener;
	private ImageView viSign;
	private ImageView marked_friend_vi;
	private RelativeLayout row;
    private ProgressBar loading_pic;

	public TeamContactView(Context context) {
		super(context);
	}

	public TeamContactView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TeamContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The color resource is read as a string and parsed, so it must be in a form
		// Color.parseColor accepts, such as #RRGGBB, or parsing throws IllegalArgumentException.
		greenColor = Color.parseColor(getContext().getResources().getString(R.color.gallemex_green));
		friendsPic = (ImageViewRounded) findViewById(R.id.friend_picture_iv);
		viSign = (ImageView) findViewById(R.id.invite_friends_vi_mark);
		marked_friend_vi = (ImageView) findViewById(R.id.marked_friend_vi_sign);
		friendsName = (TextView) findViewById(R.id.friend_name_tv);
		row = (RelativeLayout) findViewById(R.id.setting_social_rl);
		loading_pic = (ProgressBar) findViewById(R.id.setting_social_pb);

	}

	/**
	 * @param team - information on the team 
	 */
	public void showTeam(final Team team,final int position,final Bitmap[] cacheBitMaps, Connector connector) {

		// Both signs start hidden so a reused row shows no leftover mark before the team's
		// selection state is applied.
		marked_friend_vi.setVisibility(View.INVISIBLE);
		viSign.setVisibility(View.INVISIBLE);

		if (team.isSelected() == false) {
			row.setBackgroundResource(android.R.color.transparent);
			viSign.setVisibility(View.INVISIBLE);
		} else {
			marked_friend_vi.setVisibility(View.VISIBLE);
			row.setBackgroundColor(greenColor);
		}
		// When no bitmap is found the picture view is GONE and only the spinner shows; a later
		// bind that finds a bitmap swaps them back.
		if(team.getPic() != null){
			loading_pic.setVisibility(View.GONE);
			friendsPic.setVisibility(View.VISIBLE);
			friendsPic.setImageBitmap(team.getPic());
		}
		else{
			Bitmap bmp = connector.getBitmapFromMemCache(team.getFacebookId());
			if(bmp == null){
				bmp = connector.getBitmapFromDiskCache(team.getFacebookId());
				if(bmp == null){
					//no cached picture yet, show the loading indicator
					loading_pic.setVisibility(View.VISIBLE);
					friendsPic.setVisibility(View.GONE);
				}
				else {
					loading_pic.setVisibility(View.GONE);
					friendsPic.setVisibility(View.VISIBLE);
					friendsPic.setImageBitmap(bmp);
				}
			}
			else{
				loading_pic.setVisibility(View.GONE);
				friendsPic.setVisibility(View.VISIBLE);
				friendsPic.setImageBitmap(bmp);
			}
		}
		friendsPic.setTag(team.getId());
		friendsName.setText(team.getTeamName());
		

		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click flips the Team's own flag, not just the views, so a selected team
				// scrolled away and back is still drawn green by the next showTeam.
				if(team.isSelected()){
					marked_friend_vi.setVisibility(View.INVISIBLE);
					team.setSelected(false);
					row.setBackgroundResource(android.R.color.transparent);
				}
				else{
					marked_friend_vi.setVisibility(View.VISIBLE);
					team.setSelected(true);
					row.setBackgroundColor(greenColor);

				}
			}
		});
	}

}
