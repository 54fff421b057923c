package com.gallemex.classes;

/**
 * Which slip the bets screen should open, and whether it is in the history list or the active
 * one.
 */
public class ActiveBetsFlags {

	private String slipId;
	private boolean isHistory;

	/**
	 * Both values are set once here, and there are no setters.
	 */
	public ActiveBetsFlags(String slipId, boolean isHistory) {
		this.slipId = slipId;
		this.isHistory = isHistory;
	}

	public String getSlipId() {
		return slipId;
	}

	public boolean isHistory() {
		return isHistory;
	}
}
