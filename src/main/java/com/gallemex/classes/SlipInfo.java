/*
 * Represents one betting slip: stake, possible win, win/loss totals, an id, a creation time and
 * its Gamble array. A slip can pass between Android components as a Parcel or through Java
 * serialization. The main constructor parses the creation date string with Utils.calendarBuilder
 * and sorts the gambles in place. The Parcel constructor rebuilds the fields in exactly the order
 * writeToParcel wrote them. Two slips are equal when both creation date and slip id match, and
 * compareTo orders slips newest first.
 */
package com.gallemex.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.gallemex.utils.Utils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Class that holds a user slip bet and its information.
 */
public class SlipInfo implements Comparable<SlipInfo>, Parcelable, Serializable {

	private static final long serialVersionUID = 4498153045215351707L;
	/**
	 * total slip amount
	 */
	private int amount;
	private int possibleWinningAmount;
	private boolean isMultyBet;
	private String slipId;
	private Calendar creationDate;
	/**
	 * amount of total winning sum or loss sum
	 */
	private int winOrLoseAmount;
	private Gamble[] gambels;
	private boolean isSlipWIn;
	/**
	 * This class has no getter or setter for this field; it is only stored and carried through the
	 * Parcel.
	 */
	private int m_slipWinOrLoseAmount;
	private int m_SingleSlipTotalInvestedAmount;
	private int m_SingleSlipTotalWinLostAmount;

	/**
	 * gambels must be non-null and its Gamble elements comparable with each other. Arrays.sort
	 * reorders the caller's array in place by Gamble's natural order.
	 */
	public SlipInfo(int amount, int possibleWinningAmount, boolean isMultyBet,
			String slipId, String creationDate, int winLossAmount,
			Gamble[] gambels, boolean isSlipWIn, int m_slipWinOrLoseAmount,
			int m_SingleSlipTotalInvestedAmount,
			int m_SingleSlipTotalWinLostAmount) {
		this.amount = amount;
		this.possibleWinningAmount = possibleWinningAmount;
		this.isMultyBet = isMultyBet;
		this.slipId = slipId;
		this.creationDate = Utils.calendarBuilder(creationDate);
		this.winOrLoseAmount = winLossAmount;
		this.gambels = gambels;
		this.isSlipWIn = isSlipWIn;
		this.m_slipWinOrLoseAmount = m_slipWinOrLoseAmount;
		this.m_SingleSlipTotalInvestedAmount = m_SingleSlipTotalInvestedAmount;
		this.m_SingleSlipTotalWinLostAmount = m_SingleSlipTotalWinLostAmount;
		// sort the gambles by their natural order
		Arrays.sort(gambels);

	}

	public SlipInfo(Parcel source) {
		this.amount = source.readInt();
		this.possibleWinningAmount = source.readInt();
		// Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
		// back as true.
		this.isMultyBet = source.readByte() == 0 ? false : true;
		this.isSlipWIn = source.readByte() == 0 ? false : true;
		this.slipId = source.readString();
		this.winOrLoseAmount = source.readInt();
		this.m_slipWinOrLoseAmount = source.readInt();
		this.m_SingleSlipTotalInvestedAmount = source.readInt();
		this.m_SingleSlipTotalWinLostAmount = source.readInt();
		// The Calendar is written with writeSerializable, so it is read back with readSerializable
		// and cast.
		this.creationDate = (Calendar) source.readSerializable();
		// readParcelableArray returns a Parcelable[]. Arrays.copyOf with Gamble[].class turns it
		// into a real Gamble[] that getGambles can return. If no array was read, gambels stays
		// null. The gambles keep the order they were written in and are not sorted again.
		Parcelable[] tmp = source.readParcelableArray(Gamble.class
				.getClassLoader());
		if (tmp != null)
			gambels = Arrays.copyOf(tmp, tmp.length, Gamble[].class);

	}

	/**
	 * @return the amount
	 */
	public int getAmount() {
		return amount;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * @return the possibleWinningAmount
	 */
	public int getPossibleWinningAmount() {
		return possibleWinningAmount;
	}

	/**
	 * @param possibleWinningAmount
	 *            the possibleWinningAmount to set
	 */
	public void setPossibleWinningAmount(int possibleWinningAmount) {
		this.possibleWinningAmount = possibleWinningAmount;
	}

	/**
	 * @return the isMultyBet
	 */
	public boolean isMultyBet() {
		return isMultyBet;
	}

	/**
	 * @param isMultyBet
	 *            the isMultyBet to set
	 */
	public void setMultyBet(boolean isMultyBet) {
		this.isMultyBet = isMultyBet;
	}

	/**
	 * @return the slipId
	 */
	public String getSlipId() {
		return slipId;
	}

	/**
	 * @param slipId
	 *            the slipId to set
	 */
	public void setSlipId(String slipId) {
		this.slipId = slipId;
	}

	/**
	 * @return the creationDate
	 */
	public Calendar getCreationDate() {
		return creationDate;
	}

	/**
	 * @param creationDate
	 *            the creationDate to set
	 */
	public void setCreationDate(Calendar creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * @return the winOrLoseAmount
	 */
	public int getWinOrLoseAmount() {
		return winOrLoseAmount;
	}

	/**
	 * @param winningAmount
	 *            the winOrLoseAmount to set
	 */
	public void setWinOrLoseAmount(int winningAmount) {
		this.winOrLoseAmount = winningAmount;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes show in this slip.
	 */
	public Gamble[] getGambles() {
		return gambels;
	}

	/**
	 * @param gambles
	 *            the gambles to set
	 */
	public void setGames(Gamble[] gambles) {
		this.gambels = gambles;
	}

	/**
	 * @return true if the slip won, otherwise false
	 */
	public boolean isSlipWIn() {
		return isSlipWIn;
	}

	/**
	 * @return the m_SingleSlipTotalInvestedAmount
	 */
	public int getM_SingleSlipTotalInvestedAmount() {
		return m_SingleSlipTotalInvestedAmount;
	}

	/**
	 * @return the m_SingleSlipTotalWinLostAmount
	 */
	public int getM_SingleSlipTotalWinLostAmount() {
		return m_SingleSlipTotalWinLostAmount;
	}

	/**
	 * @param m_SingleSlipTotalWinLostAmount
	 *            the m_SingleSlipTotalWinLostAmount to set
	 */
	public void setM_SingleSlipTotalWinLostAmount(
			int m_SingleSlipTotalWinLostAmount) {
		this.m_SingleSlipTotalWinLostAmount = m_SingleSlipTotalWinLostAmount;
	}

	/**
	 * Hashes the same two fields that equals compares, so equal slips share a hash code.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((creationDate == null) ? 0 : creationDate.hashCode());
		result = prime * result + ((slipId == null) ? 0 : slipId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SlipInfo other = (SlipInfo) obj;
		if (creationDate == null) {
			if (other.creationDate != null)
				return false;
		} else if (!creationDate.equals(other.creationDate))
			return false;
		if (slipId == null) {
			if (other.slipId != null)
				return false;
		} else if (!slipId.equals(other.slipId))
			return false;
		return true;
	}

	@Override
	public int compareTo(SlipInfo another) {

		// The order is reversed. A slip created at 2000 ms compared with one created at 1000 ms
		// returns -1, so newer slips sort first. Both creation dates must be non-null.
		if (this.getCreationDate().getTimeInMillis() < another
				.getCreationDate().getTimeInMillis()) {
			return 1;
		} else if (this.getCreationDate().getTimeInMillis() > another
				.getCreationDate().getTimeInMillis()) {
			return -1;
		}
		return 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match the Parcel constructor exactly; adding or moving a field
		// on one side only shifts every later read.
		dest.writeInt(amount);
		dest.writeInt(possibleWinningAmount);
		dest.writeByte((byte) (isMultyBet ? 1 : 0));
		dest.writeByte((byte) (isSlipWIn ? 1 : 0));
		dest.writeString(slipId);
		dest.writeInt(winOrLoseAmount);
		dest.writeInt(m_slipWinOrLoseAmount);
		dest.writeInt(m_SingleSlipTotalInvestedAmount);
		dest.writeInt(m_SingleSlipTotalWinLostAmount);
		dest.writeSerializable(creationDate);
		dest.writeParcelableArray(gambels, 0);

	}

	public static final Creator<SlipInfo> CREATOR = new Creator<SlipInfo>() {
		@Override
		public SlipInfo createFromParcel(Parcel source) {
			return new SlipInfo(source);
		}

		@Override
		public SlipInfo[] newArray(int size) {
			return new SlipInfo[size];
		}
	};

}
