/*
 * Seven constants, ALL_FRIENDS through NOTIFICATIONS, carrying no values beyond their ordinal.
 */
package com.gallemex.enums;

public enum DownloadPicDefiner {
    ALL_FRIENDS, INVITATIONS, ACTIVE, HISTORY,
    POSITION_TABLE, POSITION_TABLE_GLOBAL, NOTIFICATIONS
}
