package com.gallemex.classes;

import android.graphics.Bitmap;

import com.gallemex.enums.SettingTypesEnum;

/**
 * A followed player, league or team in one mixed settings list. The first entry of each type
 * carries the flag that shows the type's header.
 */
public class SettingGeneralType {

	private SettingTypesEnum type;
	private String id;
	private String name;
	private String facebookId;
	/**
	 * Fixed at construction. Reordering or filtering the list needs new entries for the headers to
	 * move.
	 */
	private boolean firstOfItsType;
	/**
	 * Null until setPic is called.
	 */
	private Bitmap pic;

	public SettingGeneralType(SettingTypesEnum type, String id, String name, String facebookId,
			boolean firstOfItsType) {
		this.type = type;
		this.id = id;
		this.name = name;
		this.facebookId = facebookId;
		this.firstOfItsType = firstOfItsType;
	}

	public SettingTypesEnum getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public boolean isFirstOfItsType() {
		return firstOfItsType;
	}

	public Bitmap getPic() {
		return pic;
	}

	public void setPic(Bitmap pic) {
		this.pic = pic;
	}
}
