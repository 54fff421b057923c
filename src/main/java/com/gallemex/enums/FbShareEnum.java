/*
 * Share kinds, each combining an outcome, a game type and a language suffix, ENG or HEB.
 */
package com.gallemex.enums;

public enum FbShareEnum {
	LOSE_BETTING_ENG,
	LOSE_BETTING_HEB,
	LOSE_TOURNAMENT_HEB,
	LOSE_TRIVIA_ENG,
	LOSE_TRIVIA_HEB,
	WON_BETTINGSLIP_ENG,
	WON_BETTINGSLIP_HEB,
	WON_TOURNAMNET_ENG,
	WON_TOURNAMNET_HEB,
	WON_TRIVIA_ENG,
	WON_TRIVIA_HEB
}
