/*
 * Describes one navigation-bar tab for a factory: its id, display order, version code, icons and
 * font colors for the unselected and selected states, and a view id. The accessors are plain
 * except getSelectedFontColor, which ignores the stored color and returns a fixed one when
 * AppTool.isHomeMateBySource() is true. The ID_ constants name default tab ids, and the trailing
 * constants equal the field names.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.AppTool;

/**
 * app的导航栏信息.<br>
 */
public class AppNaviTab extends BaseBo {
    /**
     * 声控
     */
    public static final transient String ID_VOICE_DEFAULT = "voice_default";
    /**
     * 首页
     */
    public static final transient String ID_HOME_DEFAULT = "home_default";
    /**
     * 安防
     */
    public static final transient String ID_SECURE_DEFAULT = "secure_default";
    /**
     * 场景
     */
    public static final transient String ID_SCENE_DEFAULT = "scene_default";
    /**
     * 我的
     */
    public static final transient String ID_MY_DEFAULT = "my_default";

    /**
     * view_id类型的数量
     */
    public static final transient int VIEW_ID_TYPE_COUNT = 2;

    private static final long serialVersionUID = 6769260426930334695L;
    /**
     * 项目对应的navi_tab_id
     */
    private String naviTabId;
    /**
     * 项目中的工厂ID
     */
    private String factoryId;
    /**
     * 客户端导航显示顺序
     */
    private int sequence;
    /**
     * 修改版本号
     */
    private int verCode;
    /**
     * 未选中时的图标
     */
    private String defaultIconUrl;
    /**
     * 选中时的图标
     */
    private String selectedIconUrl;
    /**
     * 未选中时的字体颜色
     */
    private String defaultFontColor;
    /**
     * 选中时的字体颜色
     */
    private String selectedFontColor;

    /**
     * 对应发给手机端的消息name
     */
    private String viewId;

    public String getNaviTabId() {
        return naviTabId;
    }

    public void setNaviTabId(String naviTabId) {
        this.naviTabId = naviTabId;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public String getDefaultFontColor() {
        return defaultFontColor;
    }

    public void setDefaultFontColor(String defaultFontColor) {
        this.defaultFontColor = defaultFontColor;
    }

    /**
     * When AppTool.isHomeMateBySource() is false, the stored value is returned unchanged, which is
     * null if it was never set. When it is true, nothing passed to the setter affects what callers
     * get.
     */
    public String getSelectedFontColor() {
        String color = selectedFontColor;
        if (AppTool.isHomeMateBySource()) {
            // homemate，橙色
            color = "#F18F00";
        }
        return color;
    }

    public void setSelectedFontColor(String selectedFontColor) {
        this.selectedFontColor = selectedFontColor;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /**
     * Prints the raw selectedFontColor field, so under the homemate source it can differ from
     * getSelectedFontColor; BaseBo's toString is appended after a space.
     */
    @Override
    public String toString() {
        return "AppNaviTab{" +
                "naviTabId='" + naviTabId + '\'' +
                ", factoryId='" + factoryId + '\'' +
                ", sequence=" + sequence +
                ", verCode=" + verCode +
                ", defaultIconUrl='" + defaultIconUrl + '\'' +
                ", selectedIconUrl='" + selectedIconUrl + '\'' +
                ", defaultFontColor='" + defaultFontColor + '\'' +
                ", selectedFontColor='" + selectedFontColor + '\'' +
                ", viewId='" + viewId + '\'' +
                '}' + " " + super.toString();
    }

    /**
     * Each of these strings equals the name of the field it pairs with; VIEW_ID_TYPE_COUNT and the
     * ID_ values are separate and are not field names.
     */
    public static final transient String NAVI_TAB_ID = "naviTabId";
    public static final transient String FACTORY_ID = "factoryId";
    public static final transient String SEQUENCE = "sequence";
    public static final transient String VER_CODE = "verCode";

    public static final transient String DEFAULT_ICON_URL = "defaultIconUrl";
    public static final transient String SELECTED_ICON_URL = "selectedIconUrl";
    public static final transient String DEFAULT_FONT_COLOR = "defaultFontColor";
    public static final transient String SELECTED_FONT_COLOR = "selectedFontColor";
    public static final transient String VIEW_ID = "viewId";
}
