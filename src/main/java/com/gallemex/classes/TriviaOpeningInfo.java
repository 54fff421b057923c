/*
 * Carries the values shown when trivia opens: the app-wide record with its holder, the current
 * user's record, the best friend's record with name and Facebook id, the jackpot and deposit fee
 * as text, a timer value, a response code, and a flag saying whether a friend record exists. The
 * single constructor sets every field once, and each field can then be replaced through its
 * setter.
 */
package com.gallemex.classes;

public class TriviaOpeningInfo {
	
	private int AppRecord;
    private String AppRecordUserFacebookId; 
    private String AppRecordFirstName;
    private int CurrentUserRecord;
    private String FriendsRecordFirstName;
    private int FriendsRecord;
    private String FriendRecordFacebookId;
    /**
     * Jackpot and deposit fee are strings, unlike the int records, so numeric use requires
     * parsing.
     */
    private String JeckPot;
    private String DepositFee;
    /**
     * The response code is kept as text and returned untouched by getResponseCode; this class does
     * not interpret it.
     */
    private String ResponseCode;
    private int TimerValue;
    /**
     * Stored independently of the friend fields; nothing here checks that the flag agrees with
     * FriendsRecord or the friend's name.
     */
    private boolean IsHaveFriendsRecored;
	
	
	
	/**
	 * Parameter order differs from field order: TimerValue comes before ResponseCode. Their
	 * differing types make a swapped call fail to compile rather than store wrong values.
	 */
	public TriviaOpeningInfo(int appRecord, String appRecordUserFacebookId,
			String appRecordFirstName, int currentUserRecord,
			String friendsRecordFirstName, int friendsRecord,
			String friendRecordFacebookId, String jeckPot, String depositFee,
			int TimerValue,String ResponseCode,boolean IsHaveFriendsRecored) {
		AppRecord = appRecord;
		AppRecordUserFacebookId = appRecordUserFacebookId;
		AppRecordFirstName = appRecordFirstName;
		CurrentUserRecord = currentUserRecord;
		FriendsRecordFirstName = friendsRecordFirstName;
		FriendsRecord = friendsRecord;
		FriendRecordFacebookId = friendRecordFacebookId;
		JeckPot = jeckPot;
		DepositFee = depositFee;
		this.ResponseCode = ResponseCode;
		this.TimerValue=TimerValue;
		this.IsHaveFriendsRecored=IsHaveFriendsRecored;
	}

	
	
	
	public int getAppRecord() {
		return AppRecord;
	}




	public String getAppRecordUserFacebookId() {
		return AppRecordUserFacebookId;
	}




	public String getAppRecordFirstName() {
		return AppRecordFirstName;
	}




	public int getCurrentUserRecord() {
		return CurrentUserRecord;
	}




	public String getFriendsRecordFirstName() {
		return FriendsRecordFirstName;
	}




	public int getFriendsRecord() {
		return FriendsRecord;
	}




	public String getFriendRecordFacebookId() {
		return FriendRecordFacebookId;
	}




	public String getJeckPot() {
		return JeckPot;
	}




	public String getDepositFee() {
		return DepositFee;
	}




	public String getResponseCode() {
		return ResponseCode;
	}




	public void setAppRecord(int appRecord) {
		AppRecord = appRecord;
	}




	public void setAppRecordUserFacebookId(String appRecordUserFacebookId) {
		AppRecordUserFacebookId = appRecordUserFacebookId;
	}




	public void setAppRecordFirstName(String appRecordFirstName) {
		AppRecordFirstName = appRecordFirstName;
	}




	public void setCurrentUserRecord(int currentUserRecord) {
		CurrentUserRecord = currentUserRecord;
	}




	public void setFriendsRecordFirstName(String friendsRecordFirstName) {
		FriendsRecordFirstName = friendsRecordFirstName;
	}




	public void setFriendsRecord(int friendsRecord) {
		FriendsRecord = friendsRecord;
	}




	public void setFriendRecordFacebookId(String friendRecordFacebookId) {
		FriendRecordFacebookId = friendRecordFacebookId;
	}




	public void setJeckPot(String jeckPot) {
		JeckPot = jeckPot;
	}




	public void setDepositFee(String depositFee) {
		DepositFee = depositFee;
	}




	public void setResponseCode(String responseCode) {
		ResponseCode = responseCode;
	}




	public int getTimerValue() {
		return TimerValue;
	}




	public void setTimerValue(int timerValue) {
		TimerValue = timerValue;
	}




	public boolean isIsHaveFriendsRecored() {
		return IsHaveFriendsRecored;
	}




	public void setIsHaveFriendsRecored(boolean isHaveFriendsRecored) {
		IsHaveFriendsRecored = isHaveFriendsRecored;
	}

	
	
	
	
	
	
	
	
	

}
