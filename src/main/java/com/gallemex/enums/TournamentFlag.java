/*
 * Five tournament list flags, ACTIVE through WORLD_WIDE, carrying no values.
 */
package com.gallemex.enums;

public enum TournamentFlag {
	ACTIVE, INVITATIONS, HISTORY, CREATE, WORLD_WIDE
}
