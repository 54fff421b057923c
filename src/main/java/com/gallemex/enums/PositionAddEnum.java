/*
 * Two constants, ADMINISTRATOR and WORLD_WIDE, with no attached data.
 */
package com.gallemex.enums;

public enum PositionAddEnum {
	ADMINISTRATOR, WORLD_WIDE
}
