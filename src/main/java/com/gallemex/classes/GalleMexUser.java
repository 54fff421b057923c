/*
 * Bundles a user's slip history with the Facebook id that identifies them. It can pass between
 * Android components as a Parcel or through Java serialization. Equality and hashing use only the
 * Facebook id, so two instances with different histories but the same id are equal. writeToParcel
 * and the Parcel constructor must handle the list first and the id second, in the same order.
 */
package com.gallemex.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Class that hold the user information
 */
public class GalleMexUser implements Parcelable, Serializable {

	private static final long serialVersionUID = 6360688930037932967L;
	private ArrayList<SlipInfo> all_history_al;
	private String facebookId;

	public GalleMexUser(ArrayList<SlipInfo> all_history_al, String facebookId) {
		this.all_history_al = all_history_al;
		this.facebookId = facebookId;
	}

	public GalleMexUser(Parcel source) {
		all_history_al = new ArrayList<SlipInfo>();
		// The SlipInfo class loader is needed so the list elements can be rebuilt as SlipInfo
		// objects.
		all_history_al = source.readArrayList(SlipInfo.class.getClassLoader());
		facebookId = source.readString();
	}

	public String getFacebookId() {
		return facebookId;
	}

	public ArrayList<SlipInfo> getAll_history_al() {
		return all_history_al;
	}

	public void setAll_history_al(ArrayList<SlipInfo> all_history_al) {
		this.all_history_al = all_history_al;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null id hashes to 31 (31 * 1 + 0), which fits equals treating two null ids as equal.
		result = prime * result
				+ ((facebookId == null) ? 0 : facebookId.hashCode());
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
		GalleMexUser other = (GalleMexUser) obj;
		if (facebookId == null) {
			if (other.facebookId != null)
				return false;
		} else if (!facebookId.equals(other.facebookId))
			return false;
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(all_history_al);
		dest.writeString(facebookId);

	}

	public static final Creator<GalleMexUser> CREATOR = new Creator<GalleMexUser>() {
		@Override
		public GalleMexUser createFromParcel(Parcel source) {
			return new GalleMexUser(source);
		}

		@Override
		public GalleMexUser[] newArray(int size) {
			return new GalleMexUser[size];
		}
	};

}
