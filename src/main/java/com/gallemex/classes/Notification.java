/*
 * Holds one notification's text, sender, status, date, tournament and slip references, and passes
 * it between Android components as a Parcelable. writeToParcel writes seven strings, three flag
 * bytes and then five more strings. The Parcel constructor reads them back in that same order, so
 * any field added or moved must change in both places together. The bitmap in ntfPic is never
 * parcelled, so it is null on the receiving side. ignoreNtf has no constructor parameter; it is
 * false until setIgnoreNtf or a parcel sets it.
 */
package com.gallemex.classes;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Notification implements Parcelable {
	
	/**
	 * These seven strings are the first values in the parcel, in this declaration order, and are
	 * read back in the same order.
	 */
	private String notificationAppType, notificationID, notificationText, 
	notificationStatus, fromUserFacebookId, notificationHeader, notificationDate;
	/**
	 * Kept in memory only: neither writeToParcel nor the Parcel constructor touches it, so a
	 * notification rebuilt from a parcel always has a null picture.
	 */
	private Bitmap ntfPic;
	/**
	 * ignoreNtf is parcelled as the second of the three flag bytes, but the field constructor
	 * never sets it.
	 */
	private boolean isNotificationFromGalleMex, ignoreNtf;
	private String TourCurrentStage;
	private String TourGalleMexAdmin;
	private String TournamentType;
	private String TournamentId;
	private String SlipId;
	private boolean IsToPush;

	/**
	 * Copies every argument as given, with no null checks. It leaves ntfPic null and ignoreNtf
	 * false.
	 */
	public Notification (String notificationAppType, String notificationID, String notificationText, 
			String notificationStatus, String fromUserFacebookId, String notificationHeader,
			String notificationDate, boolean isNotificationFromGalleMex, String tourCurrentStage,
			String tourGalleMexAdmin, String tournamentType, String tournamentId,
			String slipId, boolean isToPush) 
	{
		this.notificationAppType = notificationAppType;
		this.notificationID = notificationID;
		this.notificationText = notificationText;
		this.notificationStatus = notificationStatus;
		this.fromUserFacebookId = fromUserFacebookId;
		this.notificationHeader = notificationHeader;
		this.notificationDate = notificationDate;
		this.isNotificationFromGalleMex = isNotificationFromGalleMex;
		this.TourCurrentStage = tourCurrentStage;
		this.TourGalleMexAdmin = tourGalleMexAdmin;
		this.TournamentType = tournamentType;
		this.TournamentId = tournamentId;
		this.SlipId = slipId;
		this.IsToPush = isToPush;
	}
	
	// constructor to use when re-constructing object from a parcel
	public Notification(Parcel in) {
		// readString returns null where null was written, so a null field survives the round trip
		// as null.
		this.notificationAppType = in.readString();
		this.notificationID = in.readString();
		this.notificationText = in.readString();
		this.notificationStatus = in.readString();
		this.fromUserFacebookId = in.readString();
		this.notificationHeader = in.readString();
		this.notificationDate = in.readString();
		// The three flags are read in the same order they are written: from GalleMex, ignore,
		// push.
		this.isNotificationFromGalleMex = in.readByte() != 0; //saves 0 for false, 1 for true
		this.ignoreNtf = in.readByte() != 0; //saves 0 for false, 1 for true
		this.IsToPush = in.readByte() != 0; //saves 0 for false, 1 for true
		// The five tournament and slip strings come after the flag bytes because writeToParcel
		// writes them last.
		this.TourCurrentStage = in.readString();
		this.TourGalleMexAdmin = in.readString();
		this.TournamentType = in.readString();
		this.TournamentId = in.readString();
		this.SlipId = in.readString();
	}

	public String getNotificationAppType() {
		return notificationAppType;
	}

	public String getNotificationID() {
		return notificationID;
	}

	public String getNotificationText() {
		return notificationText;
	}

	public String getNotificationStatus() {
		return notificationStatus;
	}

	public String getFromUserFacebookId() {
		return fromUserFacebookId;
	}

	public boolean isNotificationFromGalleMex() {
		return isNotificationFromGalleMex;
	}

	public void setNotificationAppType(String notificationAppType) {
		this.notificationAppType = notificationAppType;
	}

	public void setNotificationID(String notificationID) {
		this.notificationID = notificationID;
	}

	public void setNotificationText(String notificationText) {
		this.notificationText = notificationText;
	}

	public void setNotificationStatus(String notificationStatus) {
		this.notificationStatus = notificationStatus;
	}

	public void setFromUserFacebookId(String fromUserFacebookId) {
		this.fromUserFacebookId = fromUserFacebookId;
	}

	public void setNotificationFromGalleMex(boolean isNotificationFromGalleMex) {
		this.isNotificationFromGalleMex = isNotificationFromGalleMex;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and bytes, with no file descriptors.
		return 0;
	}

	public String getNotificationHeader() {
		return notificationHeader;
	}

	public String getNotificationDate() {
		return notificationDate;
	}

	public void setNotificationHeader(String notificationHeader) {
		this.notificationHeader = notificationHeader;
	}

	public void setNotificationDate(String notificationDate) {
		this.notificationDate = notificationDate;
	}

	public Bitmap getNtfPic() {
		return ntfPic;
	}

	public void setNtfPic(Bitmap ntfPic) {
		this.ntfPic = ntfPic;
	}

	public boolean isIgnoreNtf() {
		return ignoreNtf;
	}

	public void setIgnoreNtf(boolean ignoreNtf) {
		this.ignoreNtf = ignoreNtf;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the contract the Parcel constructor depends on. Swapping two
		// strings would not fail, but it would silently put each value into the other's field.
		dest.writeString(this.notificationAppType);
		dest.writeString(this.notificationID);
		dest.writeString(this.notificationText);
		dest.writeString(this.notificationStatus);
		dest.writeString(this.fromUserFacebookId);
		dest.writeString(this.notificationHeader);
		dest.writeString(this.notificationDate);
		// Each boolean becomes a single byte, 1 for true and 0 for false. The reader treats any
		// nonzero byte as true.
		dest.writeByte((byte) (isNotificationFromGalleMex ? 1 : 0));
		dest.writeByte((byte) (ignoreNtf ? 1 : 0));
		dest.writeByte((byte) (IsToPush ? 1 : 0));
		dest.writeString(this.TourCurrentStage);
		dest.writeString(this.TourGalleMexAdmin);
		dest.writeString(this.TournamentType);
		dest.writeString(this.TournamentId);
		dest.writeString(this.SlipId);
	}

	// re-creates Notification objects through the Notification(Parcel) constructor
	public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
		@Override
		public Notification createFromParcel(Parcel in) {
			// Delegates to the Parcel constructor, so the read order is defined in one place.
			return new Notification(in);
		}

		@Override
		public Notification[] newArray(int size) {
			// The returned array holds only nulls; the framework fills it.
			return new Notification[size];
		}
	};

	public String getTourCurrentStage() {
		return TourCurrentStage;
	}

	public String getTourGalleMexAdmin() {
		return TourGalleMexAdmin;
	}

	public String getTournamentType() {
		return TournamentType;
	}

	public String getTournamentId() {
		return TournamentId;
	}

	public String getSlipId() {
		return SlipId;
	}

	public void setTourCurrentStage(String tourCurrentStage) {
		this.TourCurrentStage = tourCurrentStage;
	}

	public void setTourGalleMexAdmin(String tourGalleMexAdmin) {
		this.TourGalleMexAdmin = tourGalleMexAdmin;
	}

	public void setTournamentType(String tournamentType) {
		this.TournamentType = tournamentType;
	}

	public void setTournamentId(String tournamentId) {
		this.TournamentId = tournamentId;
	}

	public void setSlipId(String slipId) {
		this.SlipId = slipId;
	}

	/**
	 * Returns the push flag, which is set by the field constructor, setIsToPush or the third flag
	 * byte of a parcel.
	 */
	public boolean isIsToPush() {
		return IsToPush;
	}

	public void setIsToPush(boolean isToPush) {
		this.IsToPush = isToPush;
	}
	
}
