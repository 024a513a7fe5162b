package com.velravik.cloud.constant;

/**
 * What a list screen shows: the list, a loading sign, an empty sign or an error.
 */
public enum DisplayType {
    Normal,
    Loading,
    Empty,
    Error
}
