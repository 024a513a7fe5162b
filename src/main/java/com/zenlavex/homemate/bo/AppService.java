/*
 * Holds one service entry's identity, display data and ordering values, and compares two entries
 * by value. Getters and setters only store and return fields. equals is the one method with logic,
 * and it rewrites this object's null strings to empty before comparing, so calling it changes what
 * later getters return.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.StringUtil;

/**
 * 第三方服务
 */
public class AppService extends BaseBo {

    private static final long serialVersionUID = -7481149122171746338L;

    /**
     * Each key string equals the name of its field. Callers can therefore refer to a field by
     * constant instead of a literal. Being static, the keys are not part of an instance's
     * serialized state.
     */
    public static final transient String SERVICE_ID = "id";
    public static final transient String FACTORY_ID = "factoryId";
    public static final transient String NAME = "name";
    public static final transient String GROUP_ID = "groupId";
    public static final transient String GROUP_INDEX = "groupIndex";
    public static final transient String SEQUENCE = "sequence";
    public static final transient String VER_CODE = "verCode";
    public static final transient String ICON_URL = "iconUrl";
    public static final transient String VIEW_ID = "viewId";

    private String id;
    private String factoryId;
    /*服务名*/
    private String name;
    /*分组id*/
    private String groupId;
    /*分组序列，可能为0*/
    private int groupIndex;
    /*服务序列*/
    private int sequence;
    /*服务版本号*/
    private int verCode;
    /*服务图标*/
    private String iconUrl;
    /*服务对应视图id*/
    private String viewId;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    @Override
    public boolean equals(Object object) {
        // Starts false, so any object that is not an AppService compares unequal. That includes
        // null, because instanceof is false for null.
        boolean equal = false;
        if (object instanceof AppService) {
            AppService appService = (AppService) object;
            // Null strings of this object become empty before comparison. The other object's
            // fields are read through its getters unchanged, so only the receiver is normalized.
            if (id == null) {
                id = "";
            }
            if (factoryId == null) {
                factoryId = "";
            }
            if (name == null) {
                name = "";
            }
            if (groupId == null) {
                groupId = "";
            }
            if (iconUrl == null) {
                iconUrl = "";
            }
            if (viewId == null) {
                viewId = "";
            }
            // All six strings go through StringUtil.isTextEqual and the three ints must match
            // exactly. The && chain stops at the first difference: equal ids but verCode 2 against
            // 3 gives false.
            equal = StringUtil.isTextEqual(id, appService.getId()) && StringUtil.isTextEqual(factoryId, appService.getFactoryId()) &&
                    StringUtil.isTextEqual(name, appService.getName()) && StringUtil.isTextEqual(groupId, appService.getGroupId()) &&
                    StringUtil.isTextEqual(iconUrl, appService.getIconUrl()) && StringUtil.isTextEqual(viewId, appService.getViewId()) &&
                    groupIndex == appService.getGroupIndex() && sequence == appService.getSequence() && verCode == appService.getVerCode();
        }
        return equal;
    }
}
