/*
 * Carries one set of app-level settings: colors, a start value, several int switches, third-party
 * auth strings, a map key and a core code, each tied to an owner id and a platform string. The
 * class only stores values through paired getters and setters. toString prints every field and
 * then appends BaseBo's text, which parses the inherited create and update times.
 */
package com.zenlavex.homemate.bo;

/**
 * 设置参数实体类
 *
 */

public class AppSetting extends BaseBo {


    /**
     * Each key constant spells exactly the name of its field; for example A_MAP_KEY is "aMapKey".
     * A field rename needs the matching constant changed to keep the two in step.
     */
    public static final transient String ID = "id";
    public static final transient String FACTORY_ID = "factoryId";
    public static final transient String PLATFORM = "platform";
    public static final transient String BG_COLOR = "bgColor";
    public static final transient String FONT_COLOR = "fontColor";
    public static final transient String TOPIC_COLOR = "topicColor";
    public static final transient String SECURITY_BG_COLOR = "securityBgColor";
    public static final transient String START_SEC = "startSec";
    public static final transient String SCAN_BAR_ENABLE = "scanBarEnable";
    public static final transient String SMS_REGISTER_ENABLE = "smsRegisterEnable";
    public static final transient String EMAIL_REGISTER_ENABLE = "emailRegisterEnable";
    public static final transient String QQ_AUTH = "qqAuth";
    public static final transient String WECHAT_AUTH = "wechatAuth";
    public static final transient String WEIBO_AUTH = "weiboAuth";
    public static final transient String XIAOF_AUTHORITY = "xiaoFAuthority";
    public static final transient String A_MAP_KEY = "aMapKey";
    public static final transient String DALA_CORE_CODE = "daLaCoreCode";
    /**
     * DISABLE and ENABLE are 0 and 1. The setters for the int switch fields below accept any int
     * and do not check it against these values.
     */
    public static final transient int DISABLE = 0;
    public static final transient int ENABLE = 1;
    /**
     * A fixed serial version keeps serialized instances readable after the class is recompiled, as
     * long as the field layout stays compatible.
     */
    private static final long serialVersionUID = 1094908997989779272L;
    private String id;
    private String factoryId;
    private String platform;
    private String bgColor;
    private String fontColor;
    private String topicColor;
    private String securityBgColor;
    /**
     * Held as an int rather than a String, unlike the color fields. It defaults to 0 when never
     * set.
     */
    private int startSec;
    /**
     * The three *Enable fields are ints rather than booleans. They default to 0, the same value as
     * DISABLE.
     */
    private int scanBarEnable;
    private int smsRegisterEnable;
    private int emailRegisterEnable;
    private String qqAuth;
    private String wechatAuth;
    private String weiboAuth;
    private String xiaoFAuthority;
    /**
     * The name has a lowercase letter followed by an uppercase one, which is why its accessors are
     * getaMapKey and setaMapKey rather than getAMapKey.
     */
    private String aMapKey;
    private String daLaCoreCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Colors are stored exactly as given; no format is checked here.
     */
    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getTopicColor() {
        return topicColor;
    }

    public void setTopicColor(String topicColor) {
        this.topicColor = topicColor;
    }

    public String getSecurityBgColor() {
        return securityBgColor;
    }

    public void setSecurityBgColor(String securityBgColor) {
        this.securityBgColor = securityBgColor;
    }

    public int getStartSec() {
        return startSec;
    }

    public void setStartSec(int startSec) {
        this.startSec = startSec;
    }

    public int getScanBarEnable() {
        return scanBarEnable;
    }

    public void setScanBarEnable(int scanBarEnable) {
        this.scanBarEnable = scanBarEnable;
    }

    public int getSmsRegisterEnable() {
        return smsRegisterEnable;
    }

    public void setSmsRegisterEnable(int smsRegisterEnable) {
        this.smsRegisterEnable = smsRegisterEnable;
    }

    public int getEmailRegisterEnable() {
        return emailRegisterEnable;
    }

    public void setEmailRegisterEnable(int emailRegisterEnable) {
        this.emailRegisterEnable = emailRegisterEnable;
    }

    public String getQqAuth() {
        return qqAuth;
    }

    public void setQqAuth(String qqAuth) {
        this.qqAuth = qqAuth;
    }

    public String getWechatAuth() {
        return wechatAuth;
    }

    public void setWechatAuth(String wechatAuth) {
        this.wechatAuth = wechatAuth;
    }

    public String getWeiboAuth() {
        return weiboAuth;
    }

    public void setWeiboAuth(String weiboAuth) {
        this.weiboAuth = weiboAuth;
    }

    public String getXiaoFAuthority() {
        return xiaoFAuthority;
    }

    public void setXiaoFAuthority(String xiaoFAuthority) {
        this.xiaoFAuthority = xiaoFAuthority;
    }

    public String getaMapKey() {
        return aMapKey;
    }

    public void setaMapKey(String aMapKey) {
        this.aMapKey = aMapKey;
    }

    public String getDaLaCoreCode() {
        return daLaCoreCode;
    }

    public void setDaLaCoreCode(String daLaCoreCode) {
        this.daLaCoreCode = daLaCoreCode;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints are not, so a null string prints as
        // 'null'. The trailing super.toString() calls BaseBo's time getters. Those throw
        // NumberFormatException if a stored time string has no ':' or '-' and is not a number.
        return "AppSetting{" +
                "id='" + id + '\'' +
                ", factoryId='" + factoryId + '\'' +
                ", platform='" + platform + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", fontColor='" + fontColor + '\'' +
                ", topicColor='" + topicColor + '\'' +
                ", securityBgColor='" + securityBgColor + '\'' +
                ", startSec=" + startSec +
                ", scanBarEnable=" + scanBarEnable +
                ", smsRegisterEnable=" + smsRegisterEnable +
                ", emailRegisterEnable=" + emailRegisterEnable +
                ", qqAuth='" + qqAuth + '\'' +
                ", wechatAuth='" + wechatAuth + '\'' +
                ", weiboAuth='" + weiboAuth + '\'' +
                ", xiaoFAuthority='" + xiaoFAuthority + '\'' +
                ", aMapKey='" + aMapKey + '\'' +
                ", daLaCoreCode='" + daLaCoreCode + '\'' +
                "} " + super.toString();
    }
}
