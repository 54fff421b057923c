/*
 * TextView that, in each of its three constructors, sets its typeface to the Roboto regular font
 * obtained through the shared FontCache.
 */
package com.gallemex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallemex.classes.FontCache;

/** The regular font that the app uses*/
public class TextViewCustomFont extends TextView {
	/** default Roboto font path*/
	private String fontPath = "fonts/Roboto-Regular.ttf";

	public TextViewCustomFont(Context context) {
		super(context);
		// In the layout editor's edit mode the font is not loaded, so the preview shows the
		// default typeface.
		if (!isInEditMode()) {
			init();
		}
	}

	public TextViewCustomFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			init();
		}
	}

	public TextViewCustomFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			init();
		}
	}

	public void init() {
		setTypeface(FontCache.getFontCache().getTypeFace(fontPath, getContext()));
	}
}
