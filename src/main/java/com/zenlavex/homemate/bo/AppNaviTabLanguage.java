/*
 * Stores the display name of one navigation tab in one language, tied to AppNaviTab through
 * naviTabId; its own id field is separate from BaseBo's fields, and it has no logic beyond getters
 * and setters.
 */
package com.zenlavex.homemate.bo;

/**
 * 导航栏名称类
 */
public class AppNaviTabLanguage extends BaseBo {


    private static final long serialVersionUID = -6798894773688084457L;
    /**
     * 主键
     */
    private String id;
    /**
     * 多语言
     */
    private String language;
    /**
     * 导航栏ID
     */
    private String naviTabId;
    /**
     * 导航栏名称
     */
    private String naviName;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getNaviTabId() {
        return naviTabId;
    }

    public void setNaviTabId(String naviTabId) {
        this.naviTabId = naviTabId;
    }

    public String getNaviName() {
        return naviName;
    }

    public void setNaviName(String naviName) {
        this.naviName = naviName;
    }


    /**
     * These constants equal the four field names.
     */
    public static final transient String ID = "id";
    public static final transient String LANGUAGE = "language";
    public static final transient String NAVI_TAB_ID = "naviTabId";
    public static final transient String NAVI_NAME = "naviName";
}
