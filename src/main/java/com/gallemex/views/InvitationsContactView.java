/*
 * Shows one tournament invitation as a list row. onFinishInflate caches the child views, the
 * StringBuilder and the Resources, so showTournament can only run after inflation. showTournament
 * fills the row from a TournamentInfo and a picture lookup, then attaches click handlers. Those
 * handlers send join, game-list and remove presses to the Activity set by
 * registerForBtnPressedOnInvitations. That registration must happen before any tap, because every
 * handler calls btnListener directly.
 */
package com.gallemex.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.constants.Constants;
import com.gallemex.R;
import com.gallemex.classes.TournamentInfo;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

public class InvitationsContactView extends RelativeLayout {

	private TextView tournament_invitations_players_number_tv;
	private TextView tournament_invitations_creator_name_tv;
	private TextView tournament_invitation_type_tv;
	private TextView tournament_invitation_date_tv;
	private TextView buy_in_invitations_value_tv;
	private TextView tournament_invitations_name_tv;
	private TextView tournament_invitation_stage_tv;
	
	private ImageButton tournamnet_invitations_join_ibtn;
	private ImageButton tournamnet_invitations_list_ibtn;
	private RelativeLayout layout_recored_ibtn;
	
	private ImageView tournament_invitations_owner_pic_iv;
	private ImageView remove_invitation_btn;

	private StringBuilder sb;
	/**
	 * Starts as the shared EMPTY instance, so a first bind with a null TournamentInfo still has an
	 * object to read fields from.
	 */
	private TournamentInfo info=EMPTY;
	private Context context;
	private onBtnIsPressedOnInvitations btnListener;
	private Resources res;
	/**
	 * Shared by every row; any row that never received a TournamentInfo reads from this same
	 * instance.
	 */
	public static final TournamentInfo EMPTY = new TournamentInfo();
	
	
	/**
	 * whichBtn is one of Constants.JOIN_BTN, GAME_LIST_BTN or REMOVE_BTN, and position is the
	 * adapter position the row was last bound with.
	 */
	public interface onBtnIsPressedOnInvitations
	{
		public void btnIsPressedOnInVitations(int whichBtn,int position,InvitationsContactView row);
	}
	
	public InvitationsContactView(Context context) {
		super(context);
		this.context=context;
	}
	
	public InvitationsContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	public InvitationsContactView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	
	/**
	 * relativeLayout1 is the row area whose tap opens the game list.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		sb = new StringBuilder();
		res = context.getResources();
		tournament_invitations_owner_pic_iv=(ImageView)findViewById(R.id.tournament_invitations_owner_pic_iv);
		tournament_invitations_name_tv=(TextView)findViewById(R.id.tournament_invitations_name_tv);
		tournament_invitations_players_number_tv=(TextView)findViewById(R.id.tournament_invitations_players_number_tv);
		tournament_invitation_type_tv=(TextView)findViewById(R.id.tournament_invitation_type_tv);
		buy_in_invitations_value_tv=(TextView)findViewById(R.id.buy_in_invitations_value_tv);
		tournament_invitation_stage_tv=(TextView)findViewById(R.id.tournament_invitation_stage_tv);
		tournamnet_invitations_join_ibtn=(ImageButton)findViewById(R.id.tournamnet_invitations_join_ibtn);
		remove_invitation_btn = (ImageView) findViewById(R.id.remove_invitation_btn);
		tournament_invitation_date_tv=(TextView)findViewById(R.id.tournament_invitation_date_tv);
		tournament_invitations_creator_name_tv=(TextView)findViewById(R.id.tournament_invitations_creator_name_tv);
		layout_recored_ibtn=(RelativeLayout)findViewById(R.id.relativeLayout1);
	}

	/**
	 * The picture comes from the first source that has one: the cacheBitMaps slot at position,
	 * then the connector's memory cache, then its disk cache. Both caches are keyed by the
	 * administrator's Facebook id. If all three miss, a placeholder drawable is shown.
	 * cacheBitMaps must have at least position+1 entries. Listeners are replaced on each call, so
	 * a recycled row reports the position of its latest bind.
	 */
	public void showTournament(TournamentInfo tourInfo,final int position,Bitmap [] cacheBitMaps,Connector connector)
	{
		Bitmap bmp;
		// A null tourInfo keeps whatever info was shown before, so the row repeats its previous
		// content rather than clearing.
		if(tourInfo!=null)
			this.info = tourInfo;
		final int finalPosition = position;
		// The players label and the stages label share sb, so it is emptied before each one; e.g.
		// 8 players gives "8 " followed by the players string.
		cleanStringBuilder();
		if(cacheBitMaps[position]!=null)
		{
			tournament_invitations_owner_pic_iv.setImageBitmap(cacheBitMaps[position]);
		}
		else
		{
			bmp = connector.getBitmapFromMemCache(info.getM_AdminstratorFacebookId());
			if(bmp == null)
			{
				bmp = connector.getBitmapFromDiskCache(info.getM_AdminstratorFacebookId());
				if(bmp == null)
				{
					tournament_invitations_owner_pic_iv.setImageDrawable(res.getDrawable(R.drawable.no_image_available));
				}
				else
				{
					tournament_invitations_owner_pic_iv.setImageBitmap(bmp);
				}
			}
			else
			{
				tournament_invitations_owner_pic_iv.setImageBitmap(bmp);
			}
				
		}
		tournament_invitations_name_tv.setText(info.getM_tournamentName());
		sb.append(info.getM_numberOfPlayers()).append(" ").append(res.getString(R.string.players));
		tournament_invitations_players_number_tv.setText(sb.toString());
		tournament_invitation_type_tv.setText(info.isM_isTournamentWithGameScore() ? res.getString(R.string.expert) : res.getString(R.string.basic));
		buy_in_invitations_value_tv.setText(info.getM_EntrenceFee());
		cleanStringBuilder();
		// For 3 stages the label is "3" followed directly by the stages string, with no separator
		// added here.
		sb.append(info.getM_totalNumberOfStages()).append(res.getString(R.string.stages));
		tournament_invitation_stage_tv.setText(sb.toString());
		// The raw start-time string is turned into display text by Utils.plainDateFromTimeString.
		tournament_invitation_date_tv.setText(Utils.plainDateFromTimeString(info.getM_startDate()));
		tournament_invitations_creator_name_tv.setText(info.getM_AdminstratorFirstName());
		
		tournamnet_invitations_join_ibtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				btnListener.btnIsPressedOnInVitations(Constants.JOIN_BTN, finalPosition, InvitationsContactView.this);
				
			}
			
		});
		layout_recored_ibtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				btnListener.btnIsPressedOnInVitations(Constants.GAME_LIST_BTN, finalPosition, InvitationsContactView.this);
			}});
		this.remove_invitation_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btnListener.btnIsPressedOnInVitations(Constants.REMOVE_BTN, finalPosition, InvitationsContactView.this);
			}
		});
	}
	
	/**
	 * Empties the builder in place instead of allocating a new one; sb is null until
	 * onFinishInflate has run.
	 */
	public void cleanStringBuilder()
	{
		sb.delete(0, sb.length());
	}
	
	/**
	 * If the Activity does not implement the callback, the cast fails, the error is logged and
	 * btnListener keeps its earlier value.
	 */
	public void registerForBtnPressedOnInvitations(Activity activity)
	{
		try
		{
			this.btnListener = (onBtnIsPressedOnInvitations) activity;
		}
		catch(ClassCastException e)
		{
			Log.e("ClassCastException", activity.toString()+" must implement InvitationsContactView.onBtnIsPressedOnInvitations",e);
		}
	}
	
}
