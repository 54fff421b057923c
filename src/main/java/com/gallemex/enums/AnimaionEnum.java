/*
 * Two animation states, STARTED and FINISHED, with no data attached.
 */
package com.gallemex.enums;

public enum AnimaionEnum {
	STARTED,
	FINISHED
}
