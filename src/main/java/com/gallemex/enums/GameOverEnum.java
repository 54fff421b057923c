/*
 * Four game-over outcomes: three BROKE_ variants and LOST.
 */
package com.gallemex.enums;

public enum GameOverEnum {
	BROKE_PESONAL,
	BROKE_FRIEND,
	BROKE_APP,
	LOST
}
