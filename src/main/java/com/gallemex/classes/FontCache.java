package com.gallemex.classes;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each typeface from the assets once and hands the same instance to every view that asks
 * for that path.
 */
public class FontCache {

	/**
	 * Created on the first call to getFontCache; that method is synchronized so two threads cannot
	 * each create a cache.
	 */
	private static FontCache fontCache;
	private HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

	private FontCache() {
	}

	public static synchronized FontCache getFontCache() {
		if (fontCache == null)
			fontCache = new FontCache();
		return fontCache;
	}

	/**
	 * assetPath is relative to the assets folder. A missing font file throws, as
	 * Typeface.createFromAsset does.
	 */
	public synchronized Typeface getTypeFace(String assetPath, Context context) {
		Typeface typeface = typefaces.get(assetPath);
		// The path is only stored after createFromAsset returns, so a failed load is tried again
		// on the next call.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
			typefaces.put(assetPath, typeface);
		}
		return typeface;
	}
}
