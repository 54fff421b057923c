/*
 * Bundles the display settings for a player's tournament position: whether points and a button are
 * shown, whether a friend's gamble may be viewed, and two int codes that choose the button and
 * status texts. The single constructor requires all five values, and the setters change them one
 * at a time.
 */
package com.gallemex.classes;

public class TournamentPositionDisplay {
	private boolean IsShowPoints;
	private boolean IsShowButton;
	/**
	 * Both text fields are plain int codes; no range is checked here, so any int is stored as
	 * given.
	 */
	private int PositionBtnTextEnum;
	private boolean IsAllowSeeFriendGamble;
	private int PositionStatusTextEnum;

	public TournamentPositionDisplay(boolean isShowPoints,
			boolean isShowButton, int PositionBtnTextEnum,
			boolean IsAllowSeeFriendGamble, int PositionStatusTextEnum) {
		this.IsShowPoints = isShowPoints;
		this.IsShowButton = isShowButton;
		this.PositionBtnTextEnum = PositionBtnTextEnum;
		this.IsAllowSeeFriendGamble = IsAllowSeeFriendGamble;
		this.PositionStatusTextEnum = PositionStatusTextEnum;

	}

	public boolean isIsShowPoints() {
		return IsShowPoints;
	}

	public void setIsShowPoints(boolean isShowPoints) {
		IsShowPoints = isShowPoints;
	}

	public boolean isIsShowButton() {
		return IsShowButton;
	}

	public void setIsShowButton(boolean isShowButton) {
		IsShowButton = isShowButton;
	}

	public int getPositionBtnTextEnum() {
		return PositionBtnTextEnum;
	}

	public void setPositionBtnTextEnum(int positionBtnTextEnum) {
		PositionBtnTextEnum = positionBtnTextEnum;
	}

	public boolean isIsAllowSeeFriendGamble() {
		return IsAllowSeeFriendGamble;
	}

	public void setIsAllowSeeFriendGamble(boolean isAllowSeeFriendGamble) {
		IsAllowSeeFriendGamble = isAllowSeeFriendGamble;
	}

	public int getPositionStatusTextEnum() {
		return PositionStatusTextEnum;
	}

	public void setPositionStatusTextEnum(int positionStatusTextEnum) {
		PositionStatusTextEnum = positionStatusTextEnum;
	}
}
