/*
 * Holds the JSON key names used by Bluetooth lock requests and replies as shared string constants,
 * with no behavior of its own.
 */
package com.zenlavex.homemate.model.lock.ble;

public class PARAM {


    /**
     * The constant name and its key differ: AUTHORIZED maps to the key authorizedId.
     */
    public static final String AUTHORIZED = "authorizedId";

    public static final String BLUE_EXT_ADDR = "blueExtAddr";

    public static final String DEVICE_ID = "deviceId";

    public static final String EXTADDR = "extAddr";

    public static final String FAMILYID = "familyId";

    public static final String FAMILY_NAME = "familyName";

    public static final String MODEL_ID = "modelId";

    public static final String NAME = "name";

    public static final String SOFT_VERSION = "softwareVersion ";

    public static final String STATUS = "status";

    public static final String SYSTEM_VERSION = "systemVersion";

    public static final String TYPE = "type";

    public static final String USER_ID = "userId";

    public static final String UID = "uid";

    public static final String VERSION = "version";

    public static final String PASSWORD = "password";
    public static final String LANGUAGE = "language";

}
