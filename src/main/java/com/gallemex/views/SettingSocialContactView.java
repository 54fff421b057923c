/*
 * Renders one row of a social settings list. onFinishInflate finds the child views once, and
 * showSettingSocialRow fills them each time the row is bound. A row shows a section title only for
 * the first item of its type. Its picture comes from the item, or else from the connector's memory
 * cache and then its disk cache, with a progress bar while none is found. Its x button reports the
 * row's index and type back to the fragment, and a null item hides the row's content.
 */
package com.gallemex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.SettingGeneralType;
import com.gallemex.enums.SettingTypesEnum;
import com.gallemex.fragments.SettingSocialFragment;
import com.gallemex.network.Connector;

public class SettingSocialContactView extends LinearLayout {

	private ImageView social_setting_pic_iv;
	private ProgressBar setting_social_pb;
	private TextView social_setting_name_tv, title_name_tv;
	private ImageView social_x_sign;
	private RelativeLayout title_rl;

	public SettingSocialContactView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SettingSocialContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingSocialContactView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// These lookups need the inflated children to exist, and showSettingSocialRow relies on
		// these fields being set, so rows must be bound only after inflation finishes.
		social_setting_pic_iv = (ImageView) findViewById(R.id.social_setting_pic_iv);
		setting_social_pb = (ProgressBar) findViewById(R.id.setting_social_pb);
		social_setting_name_tv = (TextView) findViewById(R.id.social_setting_name_tv);
		social_x_sign = (ImageView) findViewById(R.id.social_x_sign);
		title_rl = (RelativeLayout) findViewById(R.id.title_rl);
		title_name_tv = (TextView) findViewById(R.id.title_name_tv);
	}

	/**
	 * Fills a row of the social settings list; a null info hides the row's content.
	 * 
	 * @param info
	 */
	public void showSettingSocialRow(final SettingGeneralType info,
			final int index, final SettingSocialFragment socialFragment) {
		
		// The connector comes from the fragment's activity, so the fragment must be attached when
		// a row is bound.
		Connector connector = Connector.getConnector(socialFragment.getActivity());
		
		if (info != null) {
			final SettingTypesEnum rowType = info.getType();
			social_setting_pic_iv.setVisibility(View.VISIBLE);
			social_setting_name_tv.setVisibility(View.VISIBLE);
			social_x_sign.setVisibility(View.VISIBLE);
			title_name_tv.setVisibility(View.VISIBLE);
			// Only the first item of a type gets the header, so for PLAYERS items at indexes 0, 1
			// and 2 only index 0 shows the players title; any other type leaves the header text
			// unchanged.
			if (info.isFirstOfItsType()) {
				title_rl.setVisibility(View.VISIBLE);
				switch (info.getType()) {
				case PLAYERS:
					title_name_tv.setText(getResources().getString(
							R.string.players));
					break;
				case TEAMS:
					title_name_tv.setText(getResources()
							.getString(R.string.teams));
					break;
				case LEAGUES:
					title_name_tv.setText(getResources().getString(
							R.string.leagues));
					break;
				default:
					break;
				}

			} else {
				title_rl.setVisibility(View.GONE);
			}
			social_setting_name_tv.setText(info.getName());
			
			if(info.getPic() != null){
				setting_social_pb.setVisibility(View.INVISIBLE);
				social_setting_pic_iv.setImageBitmap(info.getPic());
			}
			else{
				// Lookup order is the item's own bitmap, then the memory cache, then the disk
				// cache, both keyed by the Facebook id; if all miss, the spinner shows and the
				// image is cleared so a reused row keeps no old picture.
				Bitmap bmp = connector.getBitmapFromMemCache(info.getFacebookId());
				if(bmp == null){
					bmp = connector.getBitmapFromDiskCache(info.getFacebookId());
					if(bmp == null){
						setting_social_pb.setVisibility(View.VISIBLE);
						social_setting_pic_iv.setImageBitmap(null);
					}
					else {
						setting_social_pb.setVisibility(View.INVISIBLE);
						social_setting_pic_iv.setImageBitmap(bmp);
					}
				}
				else{
					setting_social_pb.setVisibility(View.INVISIBLE);
					social_setting_pic_iv.setImageBitmap(bmp);
				}
			}
			
			// The listener is replaced on each bind, so a reused row reports its current index and
			// type rather than an earlier item's.
			final int rowIndex = index;
			social_x_sign.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					socialFragment.xButtonIsPressed(rowIndex, rowType);
				}
			});
		}
		else{
			// Hides every child; the branch above sets them back to VISIBLE when the view is
			// reused for a real item.
			social_setting_pic_iv.setVisibility(View.INVISIBLE);
			setting_social_pb.setVisibility(View.INVISIBLE);
			social_setting_name_tv.setVisibility(View.INVISIBLE);
			social_x_sign.setVisibility(View.INVISIBLE);
			title_rl.setVisibility(View.INVISIBLE);
			title_name_tv.setVisibility(View.INVISIBLE);
		}
	}
}
