/*
 * Four sound cues: two trivia answers, an incoming notification and slip sending.
 */
package com.gallemex.enums;

public enum SoundType {

    TRIVIA_RIGHT_ANSWER,
    TRIVIA_WRONG_ANSWER,
    INCOMING_NOTIFICATION,
    SEND_BETTING_SLIP
}
