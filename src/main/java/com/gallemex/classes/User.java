/*
 * Holds one user's profile, balance and ranking values, friend and slip-history lists, and server
 * flags. It is filled either through the full constructor or field by field with setters after the
 * no-argument constructor. Getters and setters pass field values and list references straight
 * through with no checks. equals and hashCode use the same three fields, so instances can serve as
 * keys in hash-based collections.
 */
package com.gallemex.classes;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Plain data holder for the signed-in user. Serializable so it can be passed whole between
 * components; Bitmap is not Serializable, so userPic is transient and is not carried along.
 */
public class User implements Serializable{
	
	/**
	 * Serialized copies must carry this same value to be read back; changing it makes previously
	 * written User instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 7069348113001394829L;
	private String gallemexId;
	private String facebookId;
	private String firstname;
	private String lastName;
	private String	m_androidMarketVersion;
	private String	m_iosMarketVersion;
	private float bank;
	
	
	private float invetedMoneyInBettingSlip;
	private float investedMoneyInTournament;
	private int CurrentRankPrecentage;
	private String rankLevel;
	private String rankSocialDescription,rankSocialDescriptionInNextLevel;
	 
	private float startRankLevel;
	private String defaultLanguage;
	
	private float timeZone;
	/**
	 * Being transient, this is null in any copy produced by deserialization and must be set again
	 * by the receiver.
	 */
	private transient Bitmap userPic;
	private String m_langId;

	
	/**
	 * Each element of this list and of the two friend lists is written along with the User, so
	 * SlipInfo and Friend objects must be Serializable or writing fails with
	 * NotSerializableException.
	 */
	private ArrayList<SlipInfo> history;
	
	private ArrayList<Friend> friends;
	
	private ArrayList<Friend> appFriends;
	
	/**
	 * These three flags have no setters; only the full constructor assigns them, and otherwise
	 * they stay false.
	 */
	private boolean IsHaveNewInvitation;
	private boolean IsHaveActiveTournaments;
	private boolean IsHaveWorldWide;
	
	/**
	 * Leaves every field at its Java default: strings and all three lists null, numbers 0, flags
	 * false. Callers using this constructor must call setHistory, setFriends and setAppFriends
	 * before iterating those lists.
	 */
	public User() {
		
	}
	
	/**
	 * Starts history, friends and appFriends as fresh empty lists instead of taking them as
	 * arguments. It never sets userPic or the two market-version strings, which stay null until
	 * their setters run.
	 */
	public User(String gallemexId, String facebookId, String firstname,
			String lastName, float bank, float invetedMoneyInBettingSlip,
			float investedMoneyInTournament, int currentRankPrecentage,
			String rankLevel,String rankSocialDescription,
			String rankSocialDescriptionInNextLevel, float startRankLevel,
			String defaultLanguage, float timeZone, String m_langId, boolean isHaveNewInvitation, boolean isHaveActiveTournaments, boolean isHaveWorldWide) {
		super();
		this.gallemexId = gallemexId;
		this.facebookId = facebookId;
		this.firstname = firstname;
		this.lastName = lastName;
		this.bank = bank;
		this.invetedMoneyInBettingSlip = invetedMoneyInBettingSlip;
		this.investedMoneyInTournament = investedMoneyInTournament;
		CurrentRankPrecentage = currentRankPrecentage;
		this.rankLevel = rankLevel;
		this.rankSocialDescription=rankSocialDescription;
		this.rankSocialDescriptionInNextLevel=rankSocialDescriptionInNextLevel;
		this.startRankLevel = startRankLevel;
		this.defaultLanguage = defaultLanguage;
		this.timeZone = timeZone;
		history = new ArrayList<SlipInfo>();		
		this.friends = new ArrayList<Friend>();
		this.appFriends = new ArrayList<Friend>();
		IsHaveNewInvitation = isHaveNewInvitation;
		IsHaveActiveTournaments = isHaveActiveTournaments;
		IsHaveWorldWide = isHaveWorldWide;
		this.m_langId = m_langId;
	}

	public String getGallemexId() {
		return gallemexId;
	}

	public void setGallemexId(String gallemexId) {
		this.gallemexId = gallemexId;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public float getBank() {
		return bank;
	}

	public void setBank(float bank) {
		this.bank = bank;
	}

	

	public float getInvetedMoneyInBettingSlip() {
		return invetedMoneyInBettingSlip;
	}

	public void setInvetedMoneyInBettingSlip(float invetedMoneyInBettingSlip) {
		this.invetedMoneyInBettingSlip = invetedMoneyInBettingSlip;
	}

	public float getInvestedMoneyInTournament() {
		return investedMoneyInTournament;
	}

	public void setInvestedMoneyInTournament(float investedMoneyInTournament) {
		this.investedMoneyInTournament = investedMoneyInTournament;
	}

	public int getCurrentRankPrecentage() {
		return CurrentRankPrecentage;
	}

	public void setCurrentRankPrecentage(int currentRankPrecentage) {
		CurrentRankPrecentage = currentRankPrecentage;
	}

	public String getRankLevel() {
		return rankLevel;
	}

	public void setRankLevel(String rankLevel) {
		this.rankLevel = rankLevel;
	}

	public String getRankSocialDescription() {
		return rankSocialDescription;
	}

	public void setRankSocialDescription(String rankSocialDescription) {
		this.rankSocialDescription = rankSocialDescription;
	}

	public String getRankSocialDescriptionInNextLevel() {
		return rankSocialDescriptionInNextLevel;
	}

	public void setRankSocialDescriptionInNextLevel(
			String rankSocialDescriptionInNextLevel) {
		this.rankSocialDescriptionInNextLevel = rankSocialDescriptionInNextLevel;
	}
	
	public float getStartRankLevel() {
		return startRankLevel;
	}

	public void setStartRankLevel(float startRankLevel) {
		this.startRankLevel = startRankLevel;
	}

	public String getDefaultLanguage() {
		return defaultLanguage;
	}

	public void setDefaultLanguage(String defaultLanguage) {
		this.defaultLanguage = defaultLanguage;
	}

	public float getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(float timeZone) {
		this.timeZone = timeZone;
	}

	public Bitmap getUserPic() {
		return userPic;
	}
	
	public void setUserPic(Bitmap userPic) {
		this.userPic = userPic;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so adding or removing slips through the result
	 * changes this User; getFriends and getAppFriends behave the same way.
	 */
	public ArrayList<SlipInfo> getHistory() {
		return history;
	}

	/**
	 * Keeps the caller's list reference as is, so later changes to that list show here; null is
	 * accepted and makes getHistory return null.
	 */
	public void setHistory(ArrayList<SlipInfo> history) {
		this.history = history;
	}
	
	public ArrayList<Friend> getFriends() {
		return friends;
	}
	
	public void setFriends(ArrayList<Friend> friends) {
		this.friends = friends;
	}
	
	public boolean isIsHaveNewInvitation() {
		return IsHaveNewInvitation;
	}
	
	public boolean isIsHaveActiveTournaments() {
		return IsHaveActiveTournaments;
	}
	
	public boolean isIsHaveWorldWide() {
		return IsHaveWorldWide;
	}

	public ArrayList<Friend> getAppFriends() {
		return appFriends;
	}
	
	public void setAppFriends(ArrayList<Friend> appFriends) {
		this.appFriends = appFriends;
	}
	
	public String getM_langId() {
		return m_langId;
	}
	
	public void setM_langId(String m_langId) {
		this.m_langId = m_langId;
	}
	
	/**
	 * Combines only the three fields equals compares, so equal users get equal hashes; a null
	 * field counts as 0, e.g. all three null gives 31*(31*(31*1+0)+0)+0 = 29791. Changing one of
	 * these fields while the User is a HashSet member or HashMap key leaves it under its old hash,
	 * where lookups miss it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((facebookId == null) ? 0 : facebookId.hashCode());
		result = prime * result + ((firstname == null) ? 0 : firstname.hashCode());
		result = prime * result + ((lastName == null) ? 0 : lastName.hashCode());
		return result;
	}

	/**
	 * Identity is facebookId, firstname and lastName only; two users with different gallemexId,
	 * bank or lists are still equal. Null matches only null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match rather than instanceof, so a subclass instance never
		// equals a plain User.
		if (getClass() != obj.getClass())
			return false;
		User other = (User) obj;
		// Each field is checked the same way: both null is a match, otherwise String.equals
		// decides, and the first mismatch returns false.
		if (facebookId == null) {
			if (other.facebookId != null)
				return false;
		} else if (!facebookId.equals(other.facebookId))
			return false;
		if (firstname == null) {
			if (other.firstname != null)
				return false;
		} else if (!firstname.equals(other.firstname))
			return false;
		if (lastName == null) {
			if (other.lastName != null)
				return false;
		} else if (!lastName.equals(other.lastName))
			return false;
		return true;
	}

	public String getM_androidMarketVersion() {
		return m_androidMarketVersion;
	}

	public void setM_androidMarketVersion(String m_androidMarketVersion) {
		this.m_androidMarketVersion = m_androidMarketVersion;
	}

	public String getM_iosMarketVersion() {
		return m_iosMarketVersion;
	}

	public void setM_iosMarketVersion(String m_iosMarketVersion) {
		this.m_iosMarketVersion = m_iosMarketVersion;
	}
	
}
