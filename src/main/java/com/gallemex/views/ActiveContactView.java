/*
 * A tournament list row. After inflation it finds its child views. showTournament then fills them
 * from a TournamentInfo, picks the owner picture and sets the mode of the action button. The
 * convertBtnTo methods put an integer tag on the button: 200 for bet, 201 for view, 202 for
 * pending. Clicks on the button or on the whole row read that tag and pass it, with the row
 * position and the history flag, to the listener set by registerForActiveBtnPress. onFinishInflate
 * must run before showTournament, and the listener must be registered before any click, because
 * the click handlers call it directly.
 */
package com.gallemex.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

public class ActiveContactView extends RelativeLayout {

	/**
	 * Shared default. info starts as EMPTY, so a null tourInfo on the first call still leaves an
	 * object to read. On later calls, a null tourInfo keeps the info from the previous call.
	 */
	public static final TournamentInfo EMPTY = new TournamentInfo();
	private TournamentInfo info = EMPTY;

	private Context context;
	private TextView tournament_active_name_tv;
	private ImageView tournament_active_owner_pic_iv;
	private TextView tournament_active_type_tv;
	private TextView tournament_active_players_number_tv;
	private TextView jeckpot_active_value_tv;
	private TextView tournament_active_stage_tv;
	private ImageButton tournamnet_active_bet_ibtn;
	private TextView tournament_active_btn_text;
	private TextView tournament_active_date_tv;
	private Resources res;

	private TextView owner_name_tv;

	private TextView jeckpot_tv;

	private RelativeLayout active_item_container;

	/**
	 * One builder reused for the players text and the stage text. It is emptied before each use.
	 */
	private StringBuilder sb;

	private onBtnIsPressedOnActive activebtnListener;

	/**
	 * Implemented by the host Activity. btnType receives the button's tag (200, 201 or 202), so
	 * the receiver knows which mode the row was in when it was tapped.
	 */
	public interface onBtnIsPressedOnActive {
		public void btnIsPressedOnActive(int btnType, int position,
				boolean isHistory);
	}

	public ActiveContactView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public ActiveContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ActiveContactView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// res and sb are created here and not in the constructors, so showTournament needs the
		// view to have been inflated first.
		res = context.getResources();
		sb = new StringBuilder();
		tournament_active_owner_pic_iv = (ImageView) findViewById(R.id.tournament_active_owner_pic_iv);
		tournament_active_name_tv = (TextView) findViewById(R.id.tournament_active_name_tv);
		jeckpot_active_value_tv = (TextView) findViewById(R.id.jeckpot_active_value_tv);
		tournament_active_players_number_tv = (TextView) findViewById(R.id.tournament_active_players_number_tv);
		tournament_active_type_tv = (TextView) findViewById(R.id.tournament_active_type_tv);
		tournament_active_stage_tv = (TextView) findViewById(R.id.tournament_active_stage_tv);
		tournamnet_active_bet_ibtn = (ImageButton) findViewById(R.id.tournamnet_active_bet_ibtn);
		tournament_active_btn_text = (TextView) findViewById(R.id.tournament_active_btn_text);
		tournament_active_date_tv = (TextView) findViewById(R.id.tournament_active_date_tv);
		owner_name_tv = (TextView) findViewById(R.id.owner_name_tv);
		jeckpot_tv = (TextView) findViewById(R.id.jeckpot_tv);
		active_item_container = (RelativeLayout) findViewById(R.id.active_item_container);

	}

	public void showTournament(TournamentInfo tourInfo, final int position,
			Bitmap[] bitmapBuffer, final boolean isHistory,
			boolean isEspaniol, Connector connector) {

		if (tourInfo != null) {
			info = tourInfo;
		}

		// Picture order: an administrator id of "1" always gets the green logo. Otherwise the
		// order is the buffered bitmap for this position, then the connector's memory cache, then
		// its disk cache, then the no-image drawable. The caches are tried only when there is no
		// buffered bitmap. bitmapBuffer must have an index for position.
		if (bitmapBuffer[position] != null) {
			if (info.getM_AdminstratorGalleMexId().equals("1")) {
				tournament_active_owner_pic_iv.setImageDrawable(res
						.getDrawable(R.drawable.gallemex_logo_green));
			} else {
				tournament_active_owner_pic_iv
						.setImageBitmap(bitmapBuffer[position]);
			}
		} else if (info.getM_AdminstratorGalleMexId().equals("1")) {
			tournament_active_owner_pic_iv.setImageDrawable(res
					.getDrawable(R.drawable.gallemex_logo_green));
		} else {
			if (connector != null) {
				String userId = info.getM_AdminstratorGalleMexId();
				Bitmap bmp = connector.getBitmapFromMemCache(userId);
				if (bmp == null) {
					bmp = connector.getBitmapFromDiskCache(userId);
					if (bmp == null) {
						tournament_active_owner_pic_iv.setImageDrawable(res
								.getDrawable(R.drawable.no_image_available));
					} else {
						tournament_active_owner_pic_iv.setImageBitmap(bmp);
					}
				} else {
					tournament_active_owner_pic_iv.setImageBitmap(bmp);
				}
			} else {
				tournament_active_owner_pic_iv.setImageDrawable(res
						.getDrawable(R.drawable.no_image_available));
			}

		}

		tournament_active_name_tv.setText(info.getM_tournamentName());
		// Clears any stage text left in the builder from the previous call before the players text
		// is built.
		if (sb.length() > 0) {
			cleanStringBuilder();
		}
		final int numberOfPlayers = info.getM_numberOfPlayers();
		sb.append(info.getM_numberOfPlayers()).append(" ");
		// Counts above 1 take the plural string and 0 or 1 take the singular. For example, 3 gives
		// "3 " plus the players string, and 1 gives "1 " plus the player string.
		sb.append(numberOfPlayers > 1 ? res.getString(R.string.players) : res
				.getString(R.string.player));
		tournament_active_players_number_tv.setText(sb.toString());
		tournament_active_type_tv
				.setText(info.isM_isTournamentWithGameScore() ? res
						.getString(R.string.expert) : res
						.getString(R.string.basic));
		// For active rows, the jackpot is cut to an int and passed through Utils.addComasToNumber.
		// History rows instead show the win or loss amount as a plain int and relabel jeckpot_tv
		// as won or lost.
		if (!isHistory) {
			jeckpot_active_value_tv.setText(Utils
					.addComasToNumber((new StringBuilder(String
							.valueOf((int) info.getM_jeckPot())).toString())));
		} else {
			if (!info.isWInner()) {
				jeckpot_tv.setText(res.getString(R.string.you_lost));
				jeckpot_active_value_tv.setText(new StringBuilder(String
						.valueOf((int) info.getWinOrLostAmount())).toString());
			} else {
				jeckpot_tv.setText(res.getString(R.string.you_win));
				jeckpot_active_value_tv.setText(new StringBuilder(String
						.valueOf((int) info.getWinOrLostAmount())).toString());
			}
		}

		// Builds the stage label: for example, current stage 2 of 5 gives the stage string
		// followed by " 2/5".
		cleanStringBuilder();
		sb.append(res.getString(R.string.stage)).append(" ");
		sb.append(info.getM_currentStage()).append("/");
		sb.append(info.getM_totalNumberOfStages());
		tournament_active_stage_tv.setText(sb.toString());
		tournament_active_date_tv.setText(Utils
				.plainDateFromTimeString(info.getM_startDate()));

		owner_name_tv.setText(info.getM_AdminstratorFirstName());
		owner_name_tv.setVisibility(View.VISIBLE);

		// Listeners are set again on every call so that they capture this call's position and
		// isHistory. The tag is read at click time, so it reflects the last convertBtnTo call.
		tournamnet_active_bet_ibtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("actionBtn", "click on ibtn active");
				Log.e("actionBtn", "click on ibtn active");
				activebtnListener.btnIsPressedOnActive(
						(Integer) tournamnet_active_bet_ibtn.getTag(),
						position, isHistory);

			}
		});

		active_item_container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("actionBtn", "click on ibtn active");
				Log.e("actionBtn", "click on ibtn active");
				activebtnListener.btnIsPressedOnActive(
						(Integer) tournamnet_active_bet_ibtn.getTag(),
						position, isHistory);

			}
		});
		// Pending takes precedence over bet-needed. History rows always get the view mode.
		if (!isHistory) {
			if (info.isPending()) {
				convertBtnToPending(isEspaniol);
			} else if (info.isM_isBetNedded()) {
				convertBtnToBet(isEspaniol);
			} else {
				convertBtnToView(isEspaniol);
			}
		} else {
			convertBtnToView(isEspaniol);
		}

	}

	/**
	 * Tag 201 marks view mode. The label is 14sp when isEspaniol is true and 18sp otherwise.
	 */
	public void convertBtnToView(boolean isEspaniol) {
		tournamnet_active_bet_ibtn.setImageDrawable(res
				.getDrawable(R.drawable.selector_view_btn));
		tournamnet_active_bet_ibtn.setTag(Integer.valueOf(201));
		tournament_active_btn_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				isEspaniol ? 14 : 18);
		tournament_active_btn_text.setText(res.getString(R.string.view));
	}

	/**
	 * Tag 200 marks bet mode. It uses the same 14sp and 18sp label sizes as the view mode.
	 */
	public void convertBtnToBet(boolean isEspaniol) {
		tournamnet_active_bet_ibtn.setImageDrawable(res
				.getDrawable(R.drawable.selector_btn_bet));
		tournamnet_active_bet_ibtn.setTag(Integer.valueOf(200));
		tournament_active_btn_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				isEspaniol ? 14 : 18);
		tournament_active_btn_text.setText(res
				.getString(R.string.bet_lower_case));
	}

	/**
	 * Tag 202 marks pending mode. Its label uses smaller sizes, 10sp or 12sp, than the other two
	 * modes.
	 */
	public void convertBtnToPending(boolean isEspaniol) {
		tournamnet_active_bet_ibtn.setImageDrawable(res
				.getDrawable(R.drawable.selector_btn_pending));
		tournamnet_active_bet_ibtn.setTag(Integer.valueOf(202));
		tournament_active_btn_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				isEspaniol ? 10 : 12);
		tournament_active_btn_text.setText(res
				.getString(R.string.pending_lower_case));
	}

	public void cleanStringBuilder() {
		sb.delete(0, sb.length());
	}

	/**
	 * If the Activity does not implement onBtnIsPressedOnActive, the failed cast is only logged
	 * and activebtnListener keeps its previous value.
	 */
	public void registerForActiveBtnPress(Activity fragmentContainer) {
		try {
			activebtnListener = (onBtnIsPressedOnActive) fragmentContainer;
		} catch (ClassCastException e) {
			Log.e("ClassCastException",
					fragmentContainer.toString()
							+ " must implement ActiveContactViewonBtnIsPressedOnActive");
		}
	}

}
