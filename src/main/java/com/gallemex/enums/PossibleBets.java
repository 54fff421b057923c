/*
 * Three match outcomes plus NONE, declared in home, tie, away order.
 */
package com.gallemex.enums;

public enum PossibleBets {
	HOME_TEAM,
	TIE,
	AWAY_TEAM,
	NONE
}
