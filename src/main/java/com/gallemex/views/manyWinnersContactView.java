/*
 * Fills one winner row with the first name, the points plus a localized label, the winning amount
 * and a profile picture. onFinishInflate binds the views and must run before showRow. The picture
 * comes from the caller's bitmap array at the row position, then from the Connector's memory cache
 * by user id, then from its disk cache by Facebook id, and otherwise a placeholder.
 */
package com.gallemex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.TournamentWinner;
import com.gallemex.network.Connector;

public class manyWinnersContactView extends LinearLayout{
	

	private Context context;
	private TextView two_third_places_player1_name;
	private TextView two_third_places_points_player1_tv;
	private TextView two_third_places_player1_money_earned;
	private TextView plus_tv;
	private ProgressBar few_winners_pb;
	private ImageView two_third_places_player1_pic;

	public manyWinnersContactView(Context context) {
		super(context);
		this.context=context;
	}

	public manyWinnersContactView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}

	public manyWinnersContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		two_third_places_player1_name=(TextView) findViewById(R.id.two_third_places_player1_name);
		two_third_places_points_player1_tv=(TextView) findViewById(R.id.two_third_places_points_player1_tv);
		two_third_places_player1_money_earned=(TextView) findViewById(R.id.two_third_places_player1_money_earned_);
		plus_tv=(TextView) findViewById(R.id.plus_tv);
		few_winners_pb=(ProgressBar) findViewById(R.id.few_winners_pb);
		two_third_places_player1_pic=(ImageView) findViewById(R.id.two_third_places_player1_pic);
	}
	
	/**
	 * The cacheBitMaps array must have more than position entries; a non-null slot wins over both
	 * Connector caches.
	 */
	public void showRow(final TournamentWinner winner,int position,Bitmap[] cacheBitMaps,Connector con) {
		two_third_places_player1_name.setText(winner.getFirstName());
		plus_tv.setText("+ ");
		two_third_places_points_player1_tv.setText(winner.getPoints()+" "+ context.getResources().getString(R.string.points));
		// The amount is shown exactly as the winner object returns it.
		two_third_places_player1_money_earned.setText(winner.getWiningAmount());
		
		if(cacheBitMaps[position]!=null){ // show the cache image
			few_winners_pb.setVisibility(GONE);
			two_third_places_player1_pic.setImageBitmap(cacheBitMaps[position]);
		}else{
			//check the cache memory for image
			Bitmap bmp =con.getBitmapFromMemCache(winner.getUserId());
			// The memory cache is keyed by user id, but the disk cache below is keyed by Facebook
			// id.
			if(bmp==null){
				// check the disk memory for image 
				bmp=con.getBitmapFromDiskCache(winner.getFacebookId());
				if(bmp==null){
					// When both caches miss, the placeholder is shown and the progress bar's
					// visibility is left as it was.
					two_third_places_player1_pic.setImageDrawable(getResources().getDrawable(R.drawable.no_image_available));
				}else{
					few_winners_pb.setVisibility(GONE);
					two_third_places_player1_pic.setImageBitmap(bmp);
				}
			}else{
				few_winners_pb.setVisibility(GONE);
				two_third_places_player1_pic.setImageBitmap(bmp);
			}
		}
	}

}
