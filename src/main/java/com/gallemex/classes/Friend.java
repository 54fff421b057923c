package com.gallemex.classes;

import android.graphics.Bitmap;

/**
 * A friend of the user as read from a Facebook friends query: full name, square picture and
 * Facebook user id.
 */
public class Friend {

	/**
	 * All three fields are fixed by the constructor; the class has no setters.
	 */
	private String name;
	private Bitmap pic;
	private String uid;

	public Friend(String name, Bitmap pic, String uid) {
		this.name = name;
		this.pic = pic;
		this.uid = uid;
	}
}
