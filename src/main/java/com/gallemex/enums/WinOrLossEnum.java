/*
 * Three result states: not played yet, user lost, user won.
 */
package com.gallemex.enums;

public enum WinOrLossEnum {

	DID_NOT_PLAYED_YET,
	USER_LOST,
	USER_WON	
}
