/*
 * Three update categories, PLAYRES, TEAMS and LEAGUES, with no attached values.
 */
package com.gallemex.enums;

public enum SettingsUpdateEnum {
	PLAYRES, TEAMS, LEAGUES
}
