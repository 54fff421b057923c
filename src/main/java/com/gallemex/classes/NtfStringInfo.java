/*
 * Pairs a notification string with an integer amount; the constructor sets both, the setters can
 * replace either, and no value is checked.
 */
package com.gallemex.classes;

public class NtfStringInfo {
	
	private String ntfString;
	private int ntfAmount;
	
	public NtfStringInfo(String ntfString, int ntfAmount)
	{
		this.ntfString = ntfString;
		this.ntfAmount = ntfAmount;
	}

	public String getNtfString() {
		return ntfString;
	}

	public int getNtfAmount() {
		return ntfAmount;
	}

	public void setNtfString(String ntfString) {
		this.ntfString = ntfString;
	}

	public void setNtfAmount(int ntfAmount) {
		this.ntfAmount = ntfAmount;
	}

}
