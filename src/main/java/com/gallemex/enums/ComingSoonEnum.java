/*
 * Two constants, TRIVIA and LIVE_RESULTS; the trailing comma is legal Java.
 */
package com.gallemex.enums;

public enum ComingSoonEnum {

	TRIVIA,
	LIVE_RESULTS,
}
