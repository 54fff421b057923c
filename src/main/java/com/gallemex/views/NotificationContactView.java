/*
 * Binds one notification to a list row: it picks a sender picture, sets the headline, HTML body
 * text and date, shades the row by status, and sends row and cancel taps back to the hosting
 * fragment. The body goes through createHtmlStringFromNotiText, which turns each amount written
 * before a "$" into yellow, comma-formatted text and the "$" into an img tag. Html.fromHtml then
 * asks this view, as its ImageGetter, for every image, and getDrawable always answers with the
 * coin drawable. The fragment passed to showNotification must implement
 * onItemClickOnNotificationContactView, because it is cast to that interface and called on each
 * tap.
 */
package com.gallemex.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.Notification;
import com.gallemex.enums.NotificationEnum;
import com.gallemex.network.Connector;
import com.gallemex.utils.Utils;

import java.util.ArrayList;

public class NotificationContactView extends RelativeLayout implements Html.ImageGetter{

	private Context context;
	private ImageView ntf_user_image_iv;
	private TextView ntf_headline;
	private TextView ntf_text;
	private TextView date_tv;
	private ImageView cancel_ntf;
	private Resources res;
	private int transparent_Black;
	private int darker_transparent_black;
	private boolean isDeleteNtfHappened;
	private RelativeLayout ntf_row;
	private ProgressBar ntf_pb;
	private onItemClickOnNotificationContactView ntfClickListener;
	
	public NotificationContactView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public NotificationContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}
	
	public NotificationContactView(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Callback to the hosting fragment. isDeleteNtf is true after the cancel icon's fade-out and
	 * false for a tap on the row, and position is the index that was passed to showNotification.
	 */
	public interface onItemClickOnNotificationContactView{
		public void notificationItemIsClicked(NotificationEnum ntfType,boolean isDeleteNtf,int position);
	}
	
	/**
	 * Looks up the child views once the layout XML has been inflated. showNotification uses these
	 * fields, so it must not run before this.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ntf_user_image_iv = (ImageView) findViewById(R.id.ntf_user_image_iv);
		ntf_headline = (TextView) findViewById(R.id.ntf_headline);
		ntf_row = (RelativeLayout) findViewById(R.id.ntf_row);
		ntf_text = (TextView) findViewById(R.id.ntf_text);
		date_tv = (TextView) findViewById(R.id.date_tv);
		cancel_ntf = (ImageView) findViewById(R.id.cancel_ntf);
		ntf_pb = (ProgressBar) findViewById(R.id.ntf_pb);
	}
	
	/**
	 * cacheBitMaps must have an entry at position. fragment must implement the callback interface,
	 * or the cast throws ClassCastException.
	 */
	public void showNotification(final Notification ntf,Bitmap[] cacheBitMaps,final int position,Fragment fragment,Connector connector){
		// Type 1 is the fallback when the app type is empty or not all digits.
		int ntfType = 1;
		// isEmpty is checked first, so a null type never reaches isDigitsOnly. For example, "3"
		// gives 3, while "", null or "3a" keep 1.
		if(!TextUtils.isEmpty(ntf.getNotificationAppType()) && TextUtils.isDigitsOnly(ntf.getNotificationAppType()))
			ntfType = Integer.parseInt(ntf.getNotificationAppType());
		final NotificationEnum ntfEnum = NotificationEnum.getNtfEnum(ntfType);
		final int Position = position;
		ntfClickListener = (onItemClickOnNotificationContactView)fragment;
		res = context.getResources();
		// Color resources are read as strings and then parsed, so they must be in a form
		// Color.parseColor accepts, such as #AARRGGBB.
		transparent_Black = Color.parseColor(res.getString(R.color.transperent_black));
		darker_transparent_black = Color.parseColor(res.getString(R.color.dark_transparent_black));
		// Picture choice: a notification from the app itself shows the logo, and a null slot in
		// cacheBitMaps shows the spinner. Otherwise the memory cache, then the disk cache, both
		// keyed by the sender's Facebook id, take priority over the bitmap passed in.
		if(ntf.isNotificationFromGalleMex()){
			ntf_pb.setVisibility(View.INVISIBLE);
			ntf_user_image_iv.setImageDrawable(res.getDrawable(R.drawable.gallemex_logo_green));
		}else if(cacheBitMaps[position]==null){
			ntf_pb.setVisibility(View.VISIBLE);
			ntf_user_image_iv.setImageBitmap(cacheBitMaps[position]);
		}else{
			Bitmap bmp = connector.getBitmapFromMemCache(ntf.getFromUserFacebookId());
			if(bmp==null){
				bmp = connector.getBitmapFromDiskCache(ntf.getFromUserFacebookId());
				if(bmp==null){
					// not in mem or disk cache, show the bitmap passed in
					ntf_pb.setVisibility(View.INVISIBLE);
					ntf_user_image_iv.setImageBitmap(cacheBitMaps[position]);
				}else{
					// show the image from the disk cache
					ntf_pb.setVisibility(View.INVISIBLE);
					ntf_user_image_iv.setImageBitmap(bmp);
				}
			}else{
				ntf_pb.setVisibility(View.INVISIBLE);
				ntf_user_image_iv.setImageBitmap(bmp);
			}
		}
		
		if(ntf.getNotificationHeader()!=null)
			ntf_headline.setText(ntf.getNotificationHeader());
		else
			ntf_headline.setText("");
		if(ntf.getNotificationText()!=null){
			// The built HTML is parsed with this view as the ImageGetter, so each img tag becomes
			// the coin drawable.
			Spanned spanned = Html.fromHtml(createHtmlStringFromNotiText(ntf.getNotificationText()),NotificationContactView.this, null);
			ntf_text.setText(spanned);
		}
		else
			ntf_text.setText("");
		// An empty date string is treated like null and leaves the field blank.
		if(ntf.getNotificationDate()!=null && !ntf.getNotificationDate().equals(""))
			date_tv.setText(Utils.plainDateFromTimeString(ntf.getNotificationDate()));
		else
			date_tv.setText("");
	

		
		cancel_ntf.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			    // Fades the whole row from opaque to transparent over 300 ms. setFillAfter keeps
			    // it transparent after the animation ends, and the delete callback fires only when
			    // the fade has finished.
			    AlphaAnimation alphaAnim=new AlphaAnimation(1.0f, 0.0f);
			    alphaAnim.setDuration(300);
			    alphaAnim.setFillAfter(true);
			    alphaAnim.setAnimationListener(new AlphaAnimation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
					
						ntfClickListener.notificationItemIsClicked(ntfEnum,true,Position);
			
					}
				});
				startAnimation(alphaAnim);
			}
		});

		// Status "5" gets the darker background and any other status the lighter one.
		// getNotificationStatus must not return null here.
		if(ntf.getNotificationStatus().equals("5"))
			ntf_row.setBackgroundColor(darker_transparent_black);
		else
			ntf_row.setBackgroundColor(transparent_Black);
		
		ntf_row.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ntfClickListener.notificationItemIsClicked(ntfEnum,false,Position);
			}
		});

	}
	
	/**
	 * Swaps every "$" for an img tag with an empty source. getDrawable ignores the source and
	 * returns the coin.
	 */
	public String replaceAllDolarsWIthCoins(String text){
		String coin = "<img src=>";
		return text.replace("$", coin);
	}
	


	
	/**
	 * The loop runs once per "$" in the input. Each pass handles the first "$" still left in the
	 * builder, because earlier ones have already become img tags. Example: in "You won 1000$
	 * today" it collects " 1000", strips the space, formats the number, puts the space back, wraps
	 * it in yellow and replaces positions 7 to 12. The "$" then becomes the img tag.
	 */
	public String createHtmlStringFromNotiText(String text){	
		StringBuilder sb = new StringBuilder(text);
		Integer[] allIndexesOf$ = getAllIndexesOfTarget(text,"$");
		for(int i=0;i<allIndexesOf$.length;i++){
			// add coma to number 
			StringBuilder sb2 = new StringBuilder();			
			String theChar = "$";
			int indexOfTheWordBeforeTheDollar = sb.toString().indexOf("$");
			// Characters are appended while walking left, so sb2 is backwards until it is
			// reversed. The space that ends the walk is appended too, but reaching the start of
			// the text ends the walk without appending anything.
			while(!theChar.equals(" ")){
				if(--indexOfTheWordBeforeTheDollar>=0){
					theChar= new StringBuilder(String.valueOf(sb.toString().charAt(indexOfTheWordBeforeTheDollar))).toString();
					sb2.append(theChar);					
				}else{
					theChar = " ";
				}
				

			}
			sb2.reverse();
			String toFormat = sb2.toString();
			// check if has coma
			if(!toFormat.toString().contains(",")){ // orignal text has no coma
				// drop the leading space, if the word had one
				if(toFormat.startsWith(" "))
					toFormat = toFormat.substring(1, toFormat.length());
				toFormat = Utils.addComasToNumber(toFormat);
				toFormat = " " + toFormat ;
			}
			
			// -1 means the walk reached the start of the text. For "500$ bonus" the replace then
			// starts at 0 and covers "500".
			if(indexOfTheWordBeforeTheDollar == -1)
				indexOfTheWordBeforeTheDollar = 0;
			
			// The replaced range stops just before the "$", which stays in place for the next
			// step.
			sb = sb.replace(indexOfTheWordBeforeTheDollar, sb.toString().indexOf("$"), colorToYellow(toFormat));
			
			//Replace $ with image
			indexOfTheWordBeforeTheDollar = sb.toString().indexOf("$");
			sb.replace(indexOfTheWordBeforeTheDollar, indexOfTheWordBeforeTheDollar+1, "<img src= style=\"margin-bottom:10px>");
	
		}
		
		return sb.toString();
	}
	
	
	/**
	 * Html.fromHtml renders text inside this font tag in the fixed yellow #eaca15.
	 */
	public String colorToYellow(String text){		
		return "<font color=#eaca15>"+text+"</font>";
	}
	
	/**
	 * Returns the position of every match, in order. The search resumes one character past each
	 * hit, so overlapping matches are each counted; for example, "$$" gives 0 and 1.
	 * createHtmlStringFromNotiText uses only the count.
	 */
	public Integer[] getAllIndexesOfTarget(String text, String targetStr){
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		int lastIndexFound = text.indexOf(targetStr);
		while((lastIndexFound != -1)){
			indexes.add(lastIndexFound);
			lastIndexFound = text.indexOf(targetStr, lastIndexFound+1);
			
		}
		Integer[] toReturn = new Integer[indexes.size()];
			
		return (Integer[])indexes.toArray(toReturn);
		
	}
	

	/**
	 * Answers every img source with the coin drawable. The LevelListDrawable holds it at level 0,
	 * and its bounds are set to the coin's own size so the image takes that size in the text.
	 */
	@Override
	public Drawable getDrawable(String source) {
		LevelListDrawable d = new LevelListDrawable();
		Drawable empty = getResources().getDrawable(R.drawable.coin30_noti);
	    d.addLevel(0, 0, empty);
	    d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
		
		return d;
	}

}
