/*
 * Holds fixed help, FAQ and advertising URLs, most built by appending a page name to one base
 * address, and builds the host-lookup query URL. The help pages come as _ZH, _EN and _CN variants
 * of the same six pages, and the FAQ set adds a _DE variant.
 */
package com.zenlavex.homemate.core;

/**
 * getObtainServerHostUrl appends getHost and six query parameters to the portal base. A null
 * country, state, city or userName becomes an empty value, and values are concatenated as given.
 * Example: source "app", idc 1 and the rest null end in
 * getHost?source=app&idc=1&country=&state=&city=&userName=.
 */
public class UrlManager {

    /**
     * The shared prefix for help pages, the advertising endpoint and the default host-lookup base.
     * It ends with a slash, so appended names need none.
     */
    private static final String BASE = "http://smarthome-portal.example/";

    //设备帮助url
    public static final String HS1CA_URL_ZH = BASE + "co_zh.html";
    /**
     * Help pages per device kind; the suffix picks the language variant.
     */
    public static final String HS1CG_URL_ZH = BASE + "gas_zh.html";
    public static final String HS1EB_URL_ZH = BASE + "button_zh.html";
    public static final String HS1HT_URL_ZH = BASE + "temp_hum_zh.html";
    public static final String HS1SA_URL_ZH = BASE + "smoke_zh.html";
    public static final String HS1WL_URL_ZH = BASE + "water_zh.html";
    public static final String HS1CA_URL_EN = BASE + "co_en.html";
    public static final String HS1CG_URL_EN = BASE + "gas_en.html";
    public static final String HS1EB_URL_EN = BASE + "button_en.html";
    public static final String HS1HT_URL_EN = BASE + "temp_hum_en.html";
    public static final String HS1SA_URL_EN = BASE + "smoke_en.html";
    public static final String HS1WL_URL_EN = BASE + "water_en.html";
    public static final String HS1CA_URL_CN = BASE + "co_cn.html";
    public static final String HS1CG_URL_CN = BASE + "gas_cn.html";
    public static final String HS1EB_URL_CN = BASE + "button_cn.html";
    public static final String HS1HT_URL_CN = BASE + "temp_hum_cn.html";
    public static final String HS1SA_URL_CN = BASE + "smoke_cn.html";
    public static final String HS1WL_URL_CN = BASE + "water_cn.html";
    /**
     * COCO FAQ
     */
    public static final String COCO_URL_ZH = "http://www.vendor-site.example/software/COCOFAQ_ZH.html";
    /**
     * Unlike the help pages, the FAQ URLs are complete literals that do not use BASE, so changing
     * BASE leaves them as they are.
     */
    public static final String COCO_URL_EN = "http://www.vendor-site.example/software/COCOFAQ_EN.html";
    public static final String COCO_URL_CN = "http://www.vendor-site.example/software/COCOFAQ_CN.html";
    public static final String COCO_URL_DE = "http://www.vendor-site.example/software/COCOFAQ_DE.html";
    /**
     * 广告信息.
     */
    public static final String AD_INFO = BASE + "getAdvInfo";

    /**
     * 获取服务器的host地址.
     * @param source
     * @param idc
     * @param country
     * @param state
     * @param city
     * @param userName
     * @return
     */
    public static String getObtainServerHostUrl(String source, int idc, String country,String state, String city,String userName) {
          // The system property zenlavex.portal.url can point the lookup at another portal (a test's
          // local stand-in); BASE stays the default.
          return System.getProperty("zenlavex.portal.url", BASE) + "getHost?source=" + source + "&idc=" + idc + "&country="  + (country == null?"":country) +
                  "&state=" + (state == null?"":state) + "&city=" + (city == null?"":city) +
                  "&userName=" + (userName == null?"":userName);
    }
}
