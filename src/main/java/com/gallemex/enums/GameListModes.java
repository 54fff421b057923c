/*
 * Three game-list modes: tournament creation, world-wide and invitations.
 */
package com.gallemex.enums;

public enum GameListModes {
	CREATE_TOURNAMENT_MODE, WORLD_WIDE_MODE, INVITATIONS_MODE
}
