/*
 * Lists notification kinds, each tied to an integer code. getNumVal gives a constant's code, and
 * getNtfEnum turns a code back into a constant through a hand-written switch. The constant list
 * and the switch are separate, so both must be updated together when a kind is added.
 */
package com.gallemex.enums;

/**
 * Notification types, each with the numeric code used by getNtfEnum. Codes are sparse, e.g. 51-53
 * follow 5.
 */
public enum NotificationEnum {
    NEW_INVITATION(1),
    NEXT_STAGE_OPEN_TO_BET(2),
    FRIEND_ACCEPTED_INVITATION(4),
    YOU_ARE_THE_WINNER(5),
    YOU_ARE_IN_SECOND_PLACE(51),
    YOU_ARE_IN_THIRD_PLACE(52),
    YOU_LOST_IN_TOURNAMENT(53),
    YOUR_SLIP_WON(6),
    YOUR_SLIP_LOST(61),
    YOU_WON_SINGLE_BETTING(7),
    YOU_LOST_IN_SINGLE_BETTING(9),
    NEW_RANK(10),
    NEW_WORLD_WIDE_TOUR(8),
    NEW_TOURNAMENT_TEMPLATE(11),
    YOU_WON_IN_MULTI_BET(13),
    YOU_BREAK_TRIVIA_RECORD(14),
    NEW_DEPOSIT(15),
    YOU_HAVE_BEEN_POKED(20),
    FRIEND_INVITE_YOU_TO_WORLD_WIDE(21),
    STAGE_IS_OVER_YOU_LOST_OR_WON_FIRST(22),
    ALL_FRIENDS_REJECTED_INVITATIONS(41),
    FRIEND_REJECTED_YOUR_INVITATION(17),
    ALL_USERS_REJECTED_YOUR_INVITATION(16),
    NEW_LIVE_RESULT(100);

    /**
     * Set once per constant in the constructor and never reassigned, so a constant's code does not
     * change at run time.
     */
    private int numVal;

    NotificationEnum(int numVal) {
        this.numVal = numVal;
    }

    public int getNumVal() {
        return numVal;
    }

    /**
     * Maps a numeric code to its type. Unknown codes, including 17, fall back to
     * NEW_INVITATION. Code 42 returns FRIEND_REJECTED_YOUR_INVITATION even though that constant
     * holds 17, so getNumVal and this lookup do not round-trip for it.
     */
    public static NotificationEnum getNtfEnum(int val) {
        // Default result: any code that no case matches, such as 3 or 12, keeps this value, so the
        // method never returns null.
        NotificationEnum ntfEnum = NEW_INVITATION;

        // Cases are not in numeric order, since 16, 41 and 42 come after 22. Search the whole
        // switch before adding a code, because a duplicate case label will not compile.
        switch (val) {
            case 1:
                ntfEnum = NEW_INVITATION;
                break;
            case 2:
                ntfEnum = NEXT_STAGE_OPEN_TO_BET;
                break;
            case 4:
                ntfEnum = FRIEND_ACCEPTED_INVITATION;
                break;
            case 5:
                ntfEnum = YOU_ARE_THE_WINNER;
                break;
            case 6:
                ntfEnum = YOUR_SLIP_WON;
                break;
            case 7:
                ntfEnum = YOU_WON_SINGLE_BETTING;
                break;
            case 8:
                ntfEnum = NEW_WORLD_WIDE_TOUR;
                break;
            case 9:
                ntfEnum = YOU_LOST_IN_SINGLE_BETTING;
                break;
            case 10:
                ntfEnum = NEW_RANK;
                break;
            case 11:
                ntfEnum = NEW_TOURNAMENT_TEMPLATE;
                break;
            case 13:
                ntfEnum = YOU_WON_IN_MULTI_BET;
                break;
            case 14:
                ntfEnum = YOU_BREAK_TRIVIA_RECORD;
                break;
            case 15:
                ntfEnum = NEW_DEPOSIT;
                break;
            case 20:
                ntfEnum = YOU_HAVE_BEEN_POKED;
                break;
            case 21:
                ntfEnum = FRIEND_INVITE_YOU_TO_WORLD_WIDE;
                break;
            case 22:
                ntfEnum = STAGE_IS_OVER_YOU_LOST_OR_WON_FIRST;
                break;
            case 16:
                ntfEnum = ALL_USERS_REJECTED_YOUR_INVITATION;
                break;
            case 41:
                ntfEnum = ALL_FRIENDS_REJECTED_INVITATIONS;
                break;
            // The placement codes 51 and 52 and the tournament-loss code 53 map back to their own
            // constants, so they round-trip with getNumVal.
            case 51:
                ntfEnum = YOU_ARE_IN_SECOND_PLACE;
                break;
            case 52:
                ntfEnum = YOU_ARE_IN_THIRD_PLACE;
                break;
            case 53:
                ntfEnum = YOU_LOST_IN_TOURNAMENT;
                break;
            case 61:
                ntfEnum = YOUR_SLIP_LOST;
                break;
            case 42:
                ntfEnum = FRIEND_REJECTED_YOUR_INVITATION;
                break;
            // Example: getNtfEnum(100) returns NEW_LIVE_RESULT, whose getNumVal is also 100.
            case 100:
                ntfEnum = NEW_LIVE_RESULT;
                break;
        }

        return ntfEnum;
    }

}
