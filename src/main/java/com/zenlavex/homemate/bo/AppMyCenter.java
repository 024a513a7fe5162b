/*
 * Carries one entry of a factory's personal-center configuration: an entry id, a group index, a
 * sequence number, a version code, an icon URL and a view id. All of these are plain fields with
 * getters and setters and no further logic.
 */
package com.zenlavex.homemate.bo;

/**
 * app的个人中心信息.<br>
 * Bo类包含了数据库的uid和delFlag字段.<br>
 */
public class AppMyCenter extends BaseBo {

    private static final long serialVersionUID = -7481149122171746338L;

    private String myCenterId;

    public String getMyCenterId() {
        return myCenterId;
    }

    public void setMyCenterId(String myCenterId) {
        this.myCenterId = myCenterId;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /**
     * These fields are declared after the accessors, which Java allows; moving them changes
     * nothing.
     */
    private String factoryId;

    private int groupIndex;

    private int sequence;

    private int verCode;

    private String iconUrl;

    /**
     * 对应发给手机端的消息name
     */
    private String viewId;



    /**
     * These string constants equal the field names, one for each field declared in this class; the
     * BaseBo fields have no constant here.
     */
    public static final transient String MY_CENTER_ID = "myCenterId";
    public static final transient String FACTORY_ID = "factoryId";
    public static final transient String GROUP_INDEX = "groupIndex";
    public static final transient String SEQUENCE = "sequence";
    public static final transient String VER_CODE = "verCode";
    public static final transient String ICON_URL = "iconUrl";
    public static final transient String VIEW_ID = "viewId";
}
