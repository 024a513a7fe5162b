/*
 * Key names for reading the server's update info map: message text per language, new and old
 * version numbers, download name and URL, the reminder interval in days, size and package name.
 */
package com.zenlavex.homemate.update;

public class UpdateInfo {

    public static final String MESSAGE = "message";
    public static final String MESSAGE__ZH_RTW = "message_zh_rTW";
    public static final String MESSAGE_EN = "message_en";
    public static final String VERSION = "version";
    public static final String OLD_VERSION = "oldVersion";

    public static final String NAME = "name";
    public static final String URL = "url";

    public static final String DAY = "day";
    public static final String SIZE = "size";
    public static final String PACKAGENAME = "packagename";
}
