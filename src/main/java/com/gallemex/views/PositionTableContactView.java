/*
 * Binds one row of a ranking table: rank number, picture, points, first name, an optional poke or
 * gamble button, and a status icon with text. The button and status choices come from integer
 * codes on the row's PositionTableList. Button presses go to the hosting activity, which is cast
 * to onBtnIsPressedOnPositionTable the first time showRow runs without a listener. Poke state is
 * stored on the bound PositionTable, so a row bound again for a player who was already poked keeps
 * the button hidden.
 */
package com.gallemex.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.PositionTable;

public class PositionTableContactView extends LinearLayout {
	private TextView position_tv;
	private TextView points_tv;
	private ImageView position_user_pic;
	private TextView user_name;
	private ProgressBar position_table_pb;
	private Resources res;
	private Context context;
	private Button show_gamble_or_poke_btn;
	/**
	 * 0 means poke and 1 means gamble. It is set only when the button is shown; otherwise it keeps
	 * the value from an earlier bind.
	 */
	private int ButtonType;
	private onBtnIsPressedOnPositionTable btnListener;
	private RelativeLayout position_table_row_container;
	private TextView position_icon_text_tv;
	private ImageView position_icon_iv;
	/**
	 * Starts as the shared EMPTY instance so it is never null before the first showRow.
	 */
	private PositionTable m_position_table = EMPTY;
	/**
	 * One instance shared by every view of this class.
	 */
	public static final PositionTable EMPTY = new PositionTable();
	public PositionTableContactView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Implemented by the hosting activity. buttonType is 0 for poke and 1 for gamble, and position
	 * is the zero-based row index.
	 */
	public interface onBtnIsPressedOnPositionTable{
		public void btnIsPressedOnPositionTable(int buttonType,int position,String galleMexUserId,String otherPlayersName,int currentDisplayedStage,String playerGalleMexID);
	}
	
	public PositionTableContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PositionTableContactView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

	}
	
	/**
	 * Resources are fetched here along with the child views, so showRow must run only after
	 * inflation.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		position_tv = (TextView) findViewById(R.id.position_tv);
		points_tv = (TextView) findViewById(R.id.points_tv);
		position_user_pic = (ImageView) findViewById(R.id.position_user_pic);
		position_icon_iv = (ImageView) findViewById(R.id.position_icon_iv_);
		position_icon_text_tv = (TextView)findViewById(R.id.position_icon_text_tv);
		show_gamble_or_poke_btn = (Button) findViewById(R.id.show_gamble_or_poke_btn);
		user_name = (TextView) findViewById(R.id.user_name);
		position_table_pb = (ProgressBar) findViewById(R.id.position_table_pb);
		res = context.getResources();
		position_table_row_container = (RelativeLayout) findViewById(R.id.position_table_row_container);

	}
	/*
	 * main method to display info in the position table row
	 */
	public void showRow(PositionTable positionTable,Bitmap[] cacheBitmaps,final int position,Activity activity,final int CURRENT_DISPLAYED_STAGE){
		// cacheBitmaps must hold an entry at position. The final copies made here are what the
		// button's click handler reads later.
		final PositionTable POSITION_TABLE = positionTable; // creating a final pointer to the position_table
		// disable touch events on the row
		disableTuchEventOnRow();
		final String galleMex = positionTable.getM_galleMexID();
		final String name = positionTable.getM_firstName();
		// Registration happens only while no listener is set. If the cast fails, the listener
		// stays null and the next showRow tries again.
		if(btnListener==null)
			registerForPositionButtonListener(activity);
		
		// From here on, the points text, the poke check and the click handler's poke flag all go
		// through m_position_table.
		if(positionTable!=null)
			m_position_table = positionTable;
		
		final int finalPosition = position;
		
		// position user pic
		if(cacheBitmaps[position]!=null){
			position_table_pb.setVisibility(View.INVISIBLE);
			position_user_pic.setImageBitmap(cacheBitmaps[position]);
			
		}else{
			position_table_pb.setVisibility(View.VISIBLE);
			position_user_pic.setImageDrawable(res.getDrawable(R.drawable.no_image_available));
		}
		// Positions are zero-based and ranks below 10 get two digits: position 0 shows "01", 8
		// shows "09" and 9 shows "10".
		position_tv.setText(position<9?("0"+(position+1)):((position+1)+""));
		// Text size drops as the rank gets longer: positions up to 98 (ranks 1 to 99) use 40sp,
		// positions 99 to 997 (ranks 100 to 998) use 25sp, and higher positions use 15sp.
		if (position > 98){
			if(position < 998)
				position_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			else
				position_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		} else
			position_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		
		// Hidden points use INVISIBLE, so the row keeps its layout space.
		if(positionTable.getPositionTableList().isIsShowPoints()){
			points_tv.setText(m_position_table.getM_points()+" "+res.getString(R.string.points));
		}
		else{
			points_tv.setVisibility(INVISIBLE);
		}
		
		
		user_name.setText(positionTable.getM_firstName());
		
		// Code 0 shows poke only if this player has not been poked yet, and code 1 always shows
		// gamble. Any other code leaves the button as it was.
		if(positionTable.getPositionTableList().isIsShowButton()){
			switch (positionTable.getPositionTableList().getPositionBtnTextEnum()) {
			case 0: // poke button
				if(!m_position_table.isPlayerHasBEnnPoked()){
					show_gamble_or_poke_btn.setVisibility(VISIBLE);
					show_gamble_or_poke_btn.setText(res.getString(R.string.poke));
					ButtonType = 0;
				}
				else
					show_gamble_or_poke_btn.setVisibility(INVISIBLE);
				break;
			case 1: // gamble button
				show_gamble_or_poke_btn.setVisibility(VISIBLE);
				show_gamble_or_poke_btn.setText(res.getString(R.string.my_gamble));
				ButtonType = 1;
				break;
		
			default:
				break;
			}
		}else{
			show_gamble_or_poke_btn.setVisibility(INVISIBLE);
		}
		
		// Status codes 0 to 5 each set an icon, a text and a color; codes 1 and 3 share the bet
		// icon and codes 4 and 5 the not-bet icon. Other codes leave the previous status in place.
		switch (positionTable.getPositionTableList().getPositionStatusTextEnum()) {
		case 0:
			position_icon_iv.setImageDrawable(res.getDrawable(R.drawable.icon_panding));
			position_icon_text_tv.setText(res.getString(R.string.pending_lower_case));
			position_icon_text_tv.setTextColor(Color.parseColor(res.getString(R.color.grey)));
			break;
		case 1:
			position_icon_iv.setImageDrawable(res.getDrawable(R.drawable.icon_bet));
			position_icon_text_tv.setText(res.getString(R.string.accept));
			position_icon_text_tv.setTextColor(Color.parseColor(res.getString(R.color.gallemex_green)));
			break;
		case 2:
			position_icon_iv.setImageDrawable(res.getDrawable(R.drawable.icon_reject));
			position_icon_text_tv.setText(res.getString(R.string.reject));
			position_icon_text_tv.setTextColor(Color.parseColor(res.getString(R.color.red)));
			break;
		case 3:
			position_icon_iv.setImageDrawable(res.getDrawable(R.drawable.icon_bet));
			position_icon_text_tv.setText(res.getString(R.string.bet));
			position_icon_text_tv.setTextColor(Color.parseColor(res.getString(R.color.gallemex_green)));
			break;
		case 4:
			position_icon_iv.setImageDrawable(res.getDrawable(R.drawable.icon_not_bet));
			position_icon_text_tv.setText(res.getString(R.string.no_bet));
			position_icon_text_tv.setTextColor(Color.parseColor(res.getString(R.color.grey)));
			break;
		case 5:
			position_icon_iv.setImageDrawable(res.getDrawable(R.drawable.icon_not_bet));
			position_icon_text_tv.setText(res.getString(R.string.no_status));
			position_icon_text_tv.setTextColor(Color.parseColor(res.getString(R.color.grey)));
			break;

		default:
			break;
		}
		
		
		show_gamble_or_poke_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The player's id is passed twice, once from the copy made at the start and once
				// from POSITION_TABLE. After a poke, the table is marked as poked and the button
				// is hidden, so later binds of that table keep it hidden.
				btnListener.btnIsPressedOnPositionTable(ButtonType, finalPosition,galleMex,name,CURRENT_DISPLAYED_STAGE,POSITION_TABLE.getM_galleMexID());
				// save the poke
				if(ButtonType==0){
					m_position_table.setPlayerHasBEnnPoked(true);
					// hid the btn
					show_gamble_or_poke_btn.setVisibility(View.INVISIBLE);
				}
				
			}
		});
		
		
	}
	/**
	 * The activity must implement onBtnIsPressedOnPositionTable. A ClassCastException is only
	 * logged and leaves btnListener unchanged.
	 */
	public void registerForPositionButtonListener(Activity activity){
		// insure that the activity implemnts the listener
		try {
			btnListener = (onBtnIsPressedOnPositionTable) activity;
		} catch (ClassCastException e) {
			Log.e("ClassCastException", activity.toString()
							+ " must implement PositionTableContactView.onBtnIsPressedOnPositionTable");
		}
	}
	
	/*
	 * dissable all touch events on the row
	 */
	public void disableTuchEventOnRow(){
		// Returning true marks every touch event delivered to the row container as handled.
		position_table_row_container.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

}
