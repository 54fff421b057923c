/*
 * Six live-game tabs: LIVE, then the day tabs, then PAST and FUTURE.
 */
package com.gallemex.enums;

public enum LiveGameTab {
    LIVE,
    TODAY,
    YESTERDAY,
    TOMMOROW,
    PAST,
    FUTURE
}
