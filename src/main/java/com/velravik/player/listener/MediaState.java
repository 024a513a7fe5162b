package com.velravik.player.listener;

/**
 * State of a player's media (video, audio, talk, capture, record).
 */
public enum MediaState {
    IDLE,
    STARTING,
    STARTED,
    RUNNING,
    START_FAIL,
    TIME_OUT,
    STOPPING,
    STOPPED,
    OTHER_ERROR
}
