/*
 * TextView that applies the bold FbTipograf font through FontCache from each constructor, leaving
 * the default typeface in the layout editor's edit mode.
 */
package com.gallemex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallemex.classes.FontCache;

public class TextViewHebrewFontBold extends TextView {
	/**
	 * Field initializers run before the constructor body, so this path is already set when the
	 * constructors call init.
	 */
	private String fontPath = "fonts/FbTipograf-Bold.otf";

	public TextViewHebrewFontBold(Context context) {
		super(context);
		if (!isInEditMode()) {
			init();
		}
	}

	public TextViewHebrewFontBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			init();
		}
	}

	public TextViewHebrewFontBold(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			init();
		}
	}

	public void init() {
		setTypeface(FontCache.getFontCache().getTypeFace(fontPath, getContext()));
	}
}
