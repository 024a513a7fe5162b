/*
 * Holds the shared numbers for the CO, formaldehyde, temperature and humidity screens:
 * concentration thresholds with their units, device-type codes matched against the helper's style,
 * and storage-style codes selecting hour, day, week or month scales.
 */
package com.zenlavex.homemate.device.control.coAndFormalin;

public class CoFormalinConstant {
    public final static float CO_LEVEL1 = 30f;//健康标准小于30
    public final static float CO_LEVEL2 = 50f;//健康标准小于50
    public final static float CO_LEVEL3 = 100f;//健康标准小于100
    public final static float CO_NORMAL_MAX = CO_LEVEL3;//答到这个值就属于CO报警
    public final static String CO_UINT = "ppm";
    /**
     * Device-type codes that CoFormalinHelper compares with its style, sometimes as the literals 1
     * to 4 and 9.
     */
    public final static int CO = 1;
    public final static int FORMALIN = 2;
    public final static int TEM = 3;
    public final static int HUM = 4;
    public final static int DISTRIBUTION_BOX = 9;

    /**
     * 甲醛安全浓度level1，安全范围
     */
    public final static float FORMAIL_LEVEL1 = 0.04f;//（0,0.04）
    public final static float FORMAIL_LEVEL2 = 0.08f;//（0,0.08）
    public final static float FORMAIL_LEVEL3 = 0.12f;//（0,0.12）
    /**
     * 甲醛超标浓度,超过这个值就报警了提醒
     */
    public final static float FORMAIL_NORMAL_MAX = FORMAIL_LEVEL3;//答到这个值就属于甲醛报警
    public final static String FORMALIN_UINT = "mg/m³";
    public final static int TEM_MAX = 5;
    public final static int TEM_MIN = 7;
    public final static int HUM_MAX = 6;
    public final static int HUM_MIN = 8;
    /**
     * Storage styles 0 to 3 select the hour, day, week or month level array in CoFormalinHelper.
     */
    public final static int HOUR = 0;
    public final static int DAY = 1;
    public final static int WEEK = 2;
    public final static int MONTH = 3;
}
