/*
 * Shows a selectable league row in the settings screen. showLeague binds the league name, picture
 * and selected state from a LeagueForSettings. A tap toggles that object's selected flag and the
 * row's green highlight, and no listener is notified. The selection is therefore read back from
 * the LeagueForSettings objects themselves.
 */
package com.gallemex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.LeagueForSettings;

public class LeagueContactView extends RelativeLayout {

	private ImageViewRounded friendsPic;
	private ProgressBar loading_pic;
	private TextView friendsName;
	private ImageView viSign;
	private ImageView marked_friend_vi;
	private int greenColor;
	private RelativeLayout row;
	
	public LeagueContactView(Context context) {
    	super(context);
    }

    public LeagueContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeagueContactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The colour resource is read as a string and parsed; it becomes the background of a
		// selected row.
		greenColor = Color.parseColor(getContext().getResources().getString(R.color.gallemex_green));
		friendsPic = (ImageViewRounded) findViewById(R.id.friend_picture_iv);
		viSign = (ImageView) findViewById(R.id.invite_friends_vi_mark);
		marked_friend_vi = (ImageView) findViewById(R.id.marked_friend_vi_sign);
		friendsName = (TextView) findViewById(R.id.friend_name_tv);
		row = (RelativeLayout) findViewById(R.id.setting_social_rl);
		loading_pic = (ProgressBar) findViewById(R.id.setting_social_pb);
	}
	
	/**
	 * The picture comes only from league.getPic(). While it is null, the progress bar stays
	 * visible in its place until a later bind supplies a picture.
	 */
	public void showLeague(final LeagueForSettings league, final int i,Bitmap[] cacheBitMaps)
	{
		final LeagueForSettings finalLeague = league;
		// Marks are reset because a recycled row may carry another league's state.
		marked_friend_vi.setVisibility(View.INVISIBLE);
		viSign.setVisibility(View.INVISIBLE);
		if(!league.isSelected())
		{
			row.setBackgroundResource(android.R.color.transparent);
			viSign.setVisibility(View.INVISIBLE);
		}
		else
		{
			marked_friend_vi.setVisibility(View.VISIBLE);
			row.setBackgroundColor(greenColor);
		}
		
		if(league.getPic()!=null)
		{
			loading_pic.setVisibility(View.GONE);
			friendsPic.setVisibility(View.VISIBLE);
			friendsPic.setImageBitmap(league.getPic());
		}
		else
		{
			loading_pic.setVisibility(View.VISIBLE);
			friendsPic.setVisibility(View.GONE);
		}
		// The picture view is tagged with the id of the league bound here.
		friendsPic.setTag(league.getId());
		friendsName.setText(league.getLeagueName());
		// A tap flips the flag on the bound object; e.g. tapping a selected league deselects it
		// and clears the background to transparent.
		row.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(finalLeague.isSelected()){
					marked_friend_vi.setVisibility(View.INVISIBLE);
					finalLeague.setSelected(false);
					row.setBackgroundResource(android.R.color.transparent);
				}
				else{
					marked_friend_vi.setVisibility(View.VISIBLE);
					finalLeague.setSelected(true);
					row.setBackgroundColor(greenColor);
				}
			}
		});
	}
}
