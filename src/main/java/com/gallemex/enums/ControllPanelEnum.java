/*
 * Five control-panel sections, TOURNAMENT through LIVE_RESULTS, ordinals following declaration
 * order.
 */
package com.gallemex.enums;

public enum ControllPanelEnum {
	TOURNAMENT,
	BETTING,
	TRIVIA,
	SOCIAL,
	LIVE_RESULTS
}
