/*
 * TextView that applies the bold Roboto font through FontCache from each constructor, except in
 * the layout editor's edit mode, where the default typeface stays.
 */
package com.gallemex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallemex.classes.FontCache;

public class TextViewCustomFontBold extends TextView {
	/** The font you use is bold */
	private String fontPath = "fonts/Roboto-Bold.ttf";

	public TextViewCustomFontBold(Context context) {
		super(context);
		if (!isInEditMode()) {
			init();
		}
	}

	public TextViewCustomFontBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			init();
		}
	}

	public TextViewCustomFontBold(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			init();
		}
	}

	/**
	 * Public, so callers can call it again to reapply the bold font if the typeface was changed
	 * elsewhere.
	 */
	public void init() {
		setTypeface(FontCache.getFontCache().getTypeFace(fontPath, getContext()));
	}

}
