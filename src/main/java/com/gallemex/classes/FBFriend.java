package com.gallemex.classes;

import android.graphics.Bitmap;

/**
 * A Facebook friend of the user, either an app user or one who can be invited. The picture is
 * downloaded later and set on the object.
 */
public class FBFriend {

	/**
	 * The id comes from the caller and can be replaced later through setId.
	 */
	private String id;
	private String name;
	private String lastName;
	private String picUrl;
	private Bitmap pic;
	/**
	 * Starts false, and setPicked is the only thing that changes it.
	 */
	private boolean picked;
	/**
	 * Starts false until setIsAppUser is called, since the constructor takes no such argument.
	 */
	private boolean isAppUser;
	/**
	 * Position of this friend in the full friends list, so a pick made in a filtered list can be
	 * reflected there.
	 */
	private int indexInRelativeToTheFullLIstOfFRiends;

	/**
	 * name is the first name.
	 */
	public FBFriend(String id, String name, String lastName, String picUrl) {
		// The picture stays null until setPic is called, and the full-list index stays 0 until it
		// is set.
		this.id = id;
		this.name = name;
		this.lastName = lastName;
		this.picUrl = picUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public Bitmap getPic() {
		return pic;
	}

	public void setPic(Bitmap pic) {
		this.pic = pic;
	}

	public boolean isPicked() {
		return picked;
	}

	public void setPicked(boolean picked) {
		this.picked = picked;
	}

	public boolean isIsAppUser() {
		return isAppUser;
	}

	public void setIsAppUser(boolean isAppUser) {
		this.isAppUser = isAppUser;
	}

	public int getIndexInRelativeToTheFullLIstOfFRiends() {
		return indexInRelativeToTheFullLIstOfFRiends;
	}

	public void setIndexInRelativeToTheFullLIstOfFRiends(int indexInRelativeToTheFullLIstOfFRiends) {
		this.indexInRelativeToTheFullLIstOfFRiends = indexInRelativeToTheFullLIstOfFRiends;
	}
}
