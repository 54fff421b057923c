package com.gallemex.classes;

import com.gallemex.enums.Languages;

/**
 * A row of the language settings list.
 */
public class Language {

	private Languages which;
	private boolean selected;

	public Language(Languages which, boolean selected) {
		this.which = which;
		this.selected = selected;
	}

	public Languages getWhich() {
		return which;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The language_COUNTRY string kept under "lang" in the preferences, the same one the connector
	 * stores for each language id at login.
	 */
	public String getLocalStringForPrefs() {
		// A null language makes this switch throw NullPointerException. Any value not listed here
		// gives en_US.
		switch (which) {
		case HEBREW:
			return "he_IL";
		case ARABIC:
			return "ar_IL";
		case SPANISH:
			return "es_ES";
		case FRENCH:
			return "fr_FR";
		default:
			return "en_US";
		}
	}
}
