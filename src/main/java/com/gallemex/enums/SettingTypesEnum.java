/*
 * Three setting categories, PLAYERS, TEAMS and LEAGUES, with no attached values.
 */
package com.gallemex.enums;

public enum SettingTypesEnum {
	PLAYERS, TEAMS, LEAGUES
}
