/*
 * TextView that, outside the layout editor's edit mode, applies the FbTipograf regular font
 * fetched through FontCache in each of its three constructors.
 */
package com.gallemex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallemex.classes.FontCache;

public class TextViewHebrewFont extends TextView {
	/**
	 * The path is passed unchanged to FontCache on every init call.
	 */
	private String fontPath = "fonts/FbTipograf-Regular.otf";

	public TextViewHebrewFont(Context context) {
		super(context);
		if (!isInEditMode()) {
			init();
		}
	}

	public TextViewHebrewFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			init();
		}
	}

	public TextViewHebrewFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			init();
		}
	}

	public void init() {
		setTypeface(FontCache.getFontCache().getTypeFace(fontPath, getContext()));
	}
}
