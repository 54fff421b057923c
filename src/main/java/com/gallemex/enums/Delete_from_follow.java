/*
 * Three targets, LEAGUE, PLAYERS and TEAMS, carrying no data of their own.
 */
package com.gallemex.enums;

public enum Delete_from_follow {

	LEAGUE, PLAYERS, TEAMS

}
