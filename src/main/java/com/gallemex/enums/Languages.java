/*
 * Languages, each carrying a fixed integer code read through getNumVal; codes jump from 4 to 7.
 */
package com.gallemex.enums;

public enum Languages {

	ENGLISH(1), HEBREW(2), ARABIC(3), SPANISH(4), FRENCH(7);
	
	private int numVal;
	
	Languages(int numVal){
		this.numVal = numVal;
	}
	
	public int getNumVal(){
		return numVal;
	}
}
