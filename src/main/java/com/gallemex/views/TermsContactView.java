/*
 * Shows one terms entry as headline and body text, with both text views found once after inflation
 * and refilled by showRow each time the row is bound.
 */
package com.gallemex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.TermsInfoObject;

public class TermsContactView extends LinearLayout{

	private TextView terms_headline_tv;
	private TextView terms_tv;
	
	public TermsContactView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TermsContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TermsContactView(Context context) {
		super(context);
	}
	@Override
	protected void onFinishInflate() {
		terms_headline_tv = (TextView) findViewById(R.id.terms_headline_tv);
		terms_tv = (TextView) findViewById(R.id.terms_tv);
		
		super.onFinishInflate();
	}

	public void showRow(final TermsInfoObject  info) {
		
		if(info != null){
			terms_headline_tv.setText(info.getHeadline());
			terms_tv.setText(info.getBody());

		}
		else{
			// A null entry clears both texts so a reused row does not keep the previous entry's
			// words.
			terms_headline_tv.setText("");
			terms_tv.setText("");
		}
	}
	
}
