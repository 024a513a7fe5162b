/*
 * Describes what a load should fetch: family, gateway uid, device, extAddr and table name, plus a
 * loadType code for the kind of load. Objects come only from static factories, one per kind, each
 * filling the fields that kind uses and leaving the rest null or empty. getUpdateTimeKey joins the
 * non-empty fields in a fixed order with underscores to form the key under which that target's
 * last update time is cached; targets with the same non-empty values share one key even when their
 * load types differ.
 */
package com.zenlavex.homemate.core.load;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 被加载的实体类
 */

public class LoadTarget implements Serializable {

    /*
    查询的系统表的名称
     */
    public String tableName;
    /**
     * 家庭ID，可为null
     */
    public String familyId;
    /**
     * 网关ID，可以为空
     */
    public String uid;
    /**
     * 设备ID,可为null
     */
    public String deviceId;
    public String extAddr;

    /**
     * 主动或被动加载的类型
     */
    public int loadType;

    private LoadTarget() {
    }

    public static LoadTarget getServerTarget(String familyId) {
        LoadTarget target = new LoadTarget();
        target.familyId = familyId;
        // uid is "" rather than null; either way addKey leaves it out of the key.
        target.uid = "";
        target.deviceId = null;
        target.tableName = null;
        target.loadType = LoadType.LOAD_SERVER_ALL_DATA;
        return target;
    }

    public static LoadTarget getFamilySingleTableTarget(String familyId, String tableName) {
        LoadTarget target = new LoadTarget();
        target.familyId = familyId;
        target.uid = "";
        target.deviceId = null;
        target.tableName = tableName;
        target.loadType = LoadType.LOAD_FAMILY_SINGLE_TABLE_DATA;
        return target;
    }

    public static LoadTarget getDeviceSingleTableTarget(String familyId, String deviceId, String tableName, String... uid) {
        LoadTarget target = new LoadTarget();
        target.uid = "";
        target.familyId = familyId;
        target.deviceId = deviceId;
        // Only a single uid argument is used; none, or two or more, leave uid empty.
        if (uid.length == 1) {
            target.uid = uid[0];
        }
        target.tableName = tableName;
        target.loadType = LoadType.LOAD_DEVICE_SINGLE_TABLE_DATA;
        return target;
    }

    /**
     * deviceId and extAddr stay null, so the key holds only familyId, uid and tableName.
     */
    public static LoadTarget getHubSingleTableTarget(String familyId, String uid, String tableName) {
        LoadTarget target = new LoadTarget();
        target.familyId = familyId;
        target.uid = uid;
        target.tableName = tableName;
        target.loadType = LoadType.LOAD_HUB_SINGLE_TABLE_DATA;
        return target;
    }

    public static LoadTarget getExtAddrDeviceSingleTableTarget(String familyId, String uid, String extAddr, String tableName) {
        LoadTarget target = new LoadTarget();
        target.familyId = familyId;
        target.uid = uid;
        target.extAddr = extAddr;
        target.tableName = tableName;
        target.loadType = LoadType.LOAD_EXTADDR_DEVICE_SINGLE_TABLE_DATA;
        return target;
    }

    /**
     * Builds a throwaway server target so the key is exactly the familyId, or "" when it is empty
     * or null.
     */
    public static String getServerUpdateTimeKey(String familyId) {
        LoadTarget target = getServerTarget(familyId);
        return target.getUpdateTimeKey();
    }

    /**
     * Order is familyId, uid, extAddr, deviceId, tableName, skipping empty and null ones; family
     * "f1", empty uid and table "t" give "f1_t".
     */
    public String getUpdateTimeKey() {
        StringBuffer key = new StringBuffer();
        key = addKey(key, familyId);
        key = addKey(key, uid);
        key = addKey(key, extAddr);
        key = addKey(key, deviceId);
        key = addKey(key, tableName);
        return key.toString();
    }

    /**
     * The buffer is changed in place and the same object is returned, so the reassignments in
     * getUpdateTimeKey only chain calls.
     */
    private StringBuffer addKey(StringBuffer stringBuffer, String param) {
        if (!TextUtils.isEmpty(param)) {
            addSplit(stringBuffer);
            stringBuffer.append(param);
        }
        return stringBuffer;
    }

    /**
     * A separator is added only after something has been appended, so the key never starts with
     * "_".
     */
    private StringBuffer addSplit(StringBuffer stringBuffer) {
        if (!TextUtils.isEmpty(stringBuffer.toString())) {
            stringBuffer.append("_");
        }
        return stringBuffer;
    }

    @Override
    public String toString() {
        // Leaves out extAddr and loadType.
        return "LoadTarget{" +
                ", familyId='" + familyId + '\'' +
                ", uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", tableName='" + tableName + '\'' +
                '}';
    }

    /**
     * Integer codes stored in loadType; each factory above sets exactly one of them.
     */
    public static class LoadType {
        /*
       表示加载所有的数据，主动加载
        */
        public static final int LOAD_SERVER_ALL_DATA = 0;
        /**
         * 表示加载所有的数据，设备引起的联动或变化
         */
        public static final int LOAD_HUB_ALL_DATA = 1;
        /**
         * 加载单个设备的表数据
         */
        public static final int LOAD_DEVICE_SINGLE_TABLE_DATA = 2;
        /**
         * 根据家庭Id加载数据
         */
        public static final int LOAD_FAMILY_SINGLE_TABLE_DATA = 3;

        /**
         * 加载网关表的数据
         */
        public static final int LOAD_HUB_SINGLE_TABLE_DATA = 4;
        /**
         * 加载用户表的数据
         */
        public static final int LOAD_USER_SINGLE_TABLE_DATA = 5;

        /**
         * Set by getExtAddrDeviceSingleTableTarget, whose key includes extAddr.
         */
        public static final int LOAD_EXTADDR_DEVICE_SINGLE_TABLE_DATA = 6;

    }
}
