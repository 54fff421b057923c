/*
 * Shows one row of the language settings list. showLanguageRow displays a language's localized
 * name and selected state, and forwards taps to the SettingLanguageFragment by position. A tap on
 * the language already chosen is ignored.
 */
package com.gallemex.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallemex.R;
import com.gallemex.classes.Language;
import com.gallemex.enums.Languages;
import com.gallemex.fragments.SettingLanguageFragment;

public class LanguageContactView extends LinearLayout {

	private RelativeLayout language_row;
	private TextView language_tv;
	private ImageView selected_iv;
	public LanguageContactView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public LanguageContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public LanguageContactView(Context context) {
		super(context);
	}
	
	protected void onFinishInflate()
	{
		language_tv = (TextView) findViewById(R.id.language_tv);
		selected_iv = (ImageView) findViewById(R.id.selected_iv);
		language_row = (RelativeLayout) findViewById(R.id.language_row);
		super.onFinishInflate();
	}
	/**
	 * The tap handler compares enum values, so the fragment only hears about a choice that differs
	 * from currentChoosenLanguage.
	 */
	public void showLanguageRow(Language lang,final int position,final SettingLanguageFragment fragment,final Languages currentChoosenLanguage)
	{
		final Language finalLang = lang;
		final int finalPosition = position;
		final Languages finalChosen = currentChoosenLanguage;
		final SettingLanguageFragment finalFragment = fragment;
		// For a null lang only the text and tick are cleared; the click listener and background
		// stay from any earlier bind.
		if(lang != null)
		{
			language_row.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(finalChosen != finalLang.getWhich()) 
					{
						finalFragment.languageIsPressed(finalPosition);
					}
				}
			});
			if(lang.isSelected())
			{
				selected_iv.setVisibility(VISIBLE);
				// These literal colours are separate from the gallemex_green resource used by the
				// other rows.
				language_row.setBackgroundColor(Color.parseColor("#54d142"));
			}
			else
			{
				selected_iv.setVisibility(INVISIBLE);
				language_row.setBackgroundColor(Color.parseColor("#44ffffff"));
			}
			// A Languages value outside these five cases leaves the label with its previous text.
			switch (lang.getWhich()) {
			case ENGLISH:
				language_tv.setText(getContext().getString(R.string.english));
				break;
			case HEBREW:
				language_tv.setText(getContext().getString(R.string.hebrew));
				break;
			case ARABIC:
				language_tv.setText(getContext().getString(R.string.arabic));
				break;
			case SPANISH:
				language_tv.setText(getContext().getString(R.string.spanish));
				break;
			case FRENCH:
				language_tv.setText(getContext().getString(R.string.french));
				break;
			default:
				break;
			}
		}
		else
		{
			language_tv.setText("");
			selected_iv.setVisibility(INVISIBLE);
		}
	}
}
