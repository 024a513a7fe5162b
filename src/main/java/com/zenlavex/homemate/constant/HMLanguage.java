/*
 * Language identifiers: two full names and short codes.
 */
package com.zenlavex.homemate.constant;

public class HMLanguage {

    public static final String ENGLISH_FULL = "english";
    public static final String SIMPLIFIED_CHINESE_FULL = "chinese";


    //region 语言缩写
    public static final String DEFAULT = "en";
    /**
     * DEFAULT holds the same value, "en", so both constants match English.
     */
    public static final String ENGLISH = "en";
    public static final String SIMPLIFIED_CHINESE = "zh";
    /**
     * Unlike the other codes, this one carries a region suffix after an underscore.
     */
    public static final String TRADITIONAL_CHINESE = "zh_TW";
    public static final String FRENCH = "fr";
    public static final String SPANISH = "es";
    public static final String GERMAN = "de";
    public static final String PORTUGAL = "pt";
    public static final String JAPANESE = "ja";
    //endregion


}
