/*
 * Security mode codes: 0 is disarmed, 1 and 3 are home, 2, 4 and 5 are out, and -1 is invalid.
 * Also holds normal and alarm flags, a sort key and a preferences file name.
 */
package com.zenlavex.homemate.constant;

public class SecurityConstant {

    public final static int OUT_SECURITY_ARM = 4;
    public final static int OUT_SECURITY = 2;
    public final static int HOME_SECURITY_ARM = 3;
    public final static int HOME_SECURITY = 1;
    public final static int DISARM_SECURITY = 0;
    public final static int SECURITY_STATUS_INVALID = -1;
    public final static int OUT_SECURITY_ARM_SETTING = 5;

    public final static String SECURITY_SORT_FIRST = "SECURITY_SORT_FIRST";

    public static final int isNormal = 0;
    public static final int isAlarm = 1;

    public static final String SHAREFERENCE_NAME = "SECURITY_STATUS";
}
