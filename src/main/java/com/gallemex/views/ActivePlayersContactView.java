/*
 * A row in a players list. onFinishInflate finds the child views. showRow binds one player: it
 * shows the 1-based place and the name, shows the buffered picture or a progress spinner, and
 * shows either the balance with a coin icon or a stats percentage. On every call the given
 * fragment is cast into the listener for the row's view button, which reports the row position.
 */
package com.gallemex.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.ParsedGetUserStatJson;
import com.gallemex.utils.Utils;

public class ActivePlayersContactView extends LinearLayout {

	private Resources res;

	private TextView place_tv;

	private TextView players_name_tv;

	private TextView players_bank_tv;

	private ImageView user_pic_iv;

	private ImageButton view_ibtn;

	private ProgressBar user_pb;

	private ParsedGetUserStatJson statsInfo;

	private onViewBtnISPressedInActivePlayerList activebtnListener;

	private Context context;

	private ImageView coin_iv;

	public interface onViewBtnISPressedInActivePlayerList {
		public void viewBtnIsPressedInActivePlayersList(int position);
	}

	public ActivePlayersContactView(Context context) {
		super(context);
		this.context = context;
	}

	public ActivePlayersContactView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public ActivePlayersContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		res = context.getResources();
		place_tv = (TextView) findViewById(R.id.place_tv);
		players_name_tv = (TextView) findViewById(R.id.players_name_tv);
		players_bank_tv = (TextView) findViewById(R.id.players_bank_tv);
		user_pic_iv = (ImageView) findViewById(R.id.user_pic_iv);
		view_ibtn = (ImageButton) findViewById(R.id.view_ibtn);
		user_pb = (ProgressBar) findViewById(R.id.user_pb);
		coin_iv = (ImageView) findViewById(R.id.coin_iv);
	}

	public void showRow(ParsedGetUserStatJson usrInfo2, Bitmap[] bitmapBuffer,
			final int position, Fragment fragment, boolean isStatistics) {

		res = context.getResources();
		try {
			// The cast is redone on each bind. On failure it is only logged, and the click handler
			// below skips a null listener.
			activebtnListener = (onViewBtnISPressedInActivePlayerList) fragment;
		} catch (ClassCastException e) {
			Log.e("ClassCastException",
					fragment.toString()
							+ " must implement ActivePlayersContactView.onViewBtnISPressedInActivePlayerList");
		}

		if (usrInfo2 != null) {
			// Place is position plus one, so position 0 shows "1".
			place_tv.setText(new StringBuilder(String.valueOf(position + 1))
					.toString());
			// Only the first name is checked for null. The last name is appended as it is.
			if (usrInfo2.getM_firstName() != null) {
				players_name_tv.setText(new StringBuilder(String.valueOf(usrInfo2
						.getM_firstName())).append(" ")
						.append(usrInfo2.getM_lastName()).toString());
			} else {
				players_name_tv.setText(res.getString(R.string.unknown));
			}

			// With no buffered bitmap, the spinner is shown and the old image is cleared. Once the
			// bitmap is present, the spinner becomes INVISIBLE and keeps its layout space.
			if (bitmapBuffer[position] != null) {
				user_pb.setVisibility(View.INVISIBLE);
				user_pic_iv.setImageBitmap(bitmapBuffer[position]);
			} else {
				user_pb.setVisibility(View.VISIBLE);
				user_pic_iv.setImageBitmap(null);
			}

			// A zero balance shows the unknown string in both modes. Otherwise, isStatistics picks
			// between the balance formatted by Utils.addComasToNumber with the coin shown, and
			// getM_stats followed by "%" with the coin hidden.
			if (usrInfo2.getM_balance() != 0) {
				if (!isStatistics) {
					players_bank_tv.setText(Utils.addComasToNumber(new StringBuilder(
							String.valueOf(usrInfo2.getM_balance())).toString()));
					coin_iv.setVisibility(View.VISIBLE);
				} else {
					players_bank_tv.setText(new StringBuilder(String
							.valueOf(usrInfo2.getM_stats())).append("%")
							.toString());
					coin_iv.setVisibility(View.INVISIBLE);
				}
			} else {
				players_bank_tv.setText(res.getString(R.string.unknown));
			}
			view_ibtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (activebtnListener != null) {
						activebtnListener
								.viewBtnIsPressedInActivePlayersList(position);
					}
				}
			});
		}

	}

}
