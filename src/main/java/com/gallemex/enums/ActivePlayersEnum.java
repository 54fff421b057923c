/*
 * Three constants naming which active-player set applies, NONE included.
 */
package com.gallemex.enums;

public enum ActivePlayersEnum {
    ACTIVE_FRIENDS, TOP_GALLEMEX_PLAYERS, NONE
}
