/*
 * Two trivia record kinds, APP_RECORD and FRIENDS_RECORD, with no values.
 */
package com.gallemex.enums;

public enum TriviaPicDefiner {
	
	APP_RECORD, FRIENDS_RECORD;

}
