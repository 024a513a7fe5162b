/*
 * Model identifier strings, held as compile-time constants and inlined wherever they are used. The
 * values differ in form, and some are prefixes of others.
 */
package com.zenlavex.homemate.data;

public class Model {

    public static final String HUB = "Hub";

    public static final String YD_S20 = "WFG-1";
    public static final String YD_S31 = "WFU-3";
    /**
     * Per its comment, a full identifier is this string followed by a serial, so equals against
     * INDREN won't match such a value, while startsWith will.
     */
    public static final String INDREN = "IND";//IND+Serial
    public static final String S31 = "S31";

    public static final String COCO = "E10";
    public static final String VIHOME = "VIH";
    public static final String HUB_EMBER = "HUB1";
    public static final String VICENTER300_UMBER = "VIH1";
    public static final String KEPLER = "KEP";
    public static final String LIANGBA = "SW50";

    public static final String SOC = "SOC";
    public static final String RF = "RFG";
    public static final String IRD="IRD";

    public static final String  METHANAAOKL=("SH10W");
    public static final String  ALLONE2=("CT10");
    public static final String  CLH="CLH";
    public static final String  CMR="CMR";//车状态检测器

    /**
     * S20, HD_SOCKET, YD_SOCKET and QYY_SOCKET all begin with SOC's value, and CLH002 begins with
     * CLH, so startsWith on the shorter constant also matches the longer ones.
     */
    public static final String S20 = "SOC001";
    public static final String HD_SOCKET = "SOC003";
    public static final String CUE = "CUE";
    public static final String YD_SOCKET = "SOC002";
    public static final String QYY_SOCKET = "SOC004";
    public static final String  ACG="ACG";
    public static final String  CO="SC10W";
    public static final String  MAIRUN="MR150";
    public static final String  XiaoE="FD-12GKW";
    public static final String  CLH002="CLH002";
}
