/*
 * Three time phases for a stage, in PAST, PRESENT, FUTURE order.
 */
package com.gallemex.enums;

public enum StageTimePhase {

	PAST,
	PRESENT,
	FUTURE
}
