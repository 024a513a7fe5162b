/*
 * Keeps distribution-box settings through preference helpers inherited from BaseCache. It holds a
 * per-uid flag that marks a device search as done, a per-device overload tag, and a per-device
 * list of shown data items stored as one comma-separated string. Each key comes from the inherited
 * getKey, which combines an id with one of the public constants.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 与配电箱相关的缓存
 */
public class DistributionBoxCache extends BaseCache{
    // 是否已查找过设备
    public static final String DISTRIBUTION_FIND_DEVICE = "distribution_find_device";
    //过载标志
    public static final String DISTRIBUTION_TAG_OVERLOAD = "distribution_tag_overload";
    // 配电箱显示的数据项,以逗号分隔
    public static final String DISTRIBUTION_DATA_SHOW = "distribution_data_show";

    public static boolean isFindDevice(String uid){
        return getBoolean(getKey(uid,DISTRIBUTION_FIND_DEVICE),false);
    }

    /**
     * Only ever stores true; no method here sets the flag back.
     */
    public static void setFindDevice(String uid){
        putBoolean(getKey(uid,DISTRIBUTION_FIND_DEVICE),true);
    }

    public static void setDistributionDataShow(String deviceId, String dataIds) {
        putString(getKey(deviceId, DISTRIBUTION_DATA_SHOW), dataIds);
    }

    public static List<String> getDistributionDataShow(String deviceId) {
        // The null default makes an unsaved entry produce an empty list below.
        String deviceIds = getString(getKey(deviceId, DISTRIBUTION_DATA_SHOW), null);

        List<String> deviceIdList = new ArrayList<>();
        if (!TextUtils.isEmpty(deviceIds)) {
            // Example: "a,b,c" gives [a, b, c]. split drops trailing empty strings, so "a,b,"
            // gives [a, b], and an empty or missing value skips this and returns an empty list.
            Collections.addAll(deviceIdList, deviceIds.split(","));
        }
        return deviceIdList;
    }

    public static void setOverLoadTag(String deviceId, int tag) {
        putInt(getKey(deviceId, DISTRIBUTION_TAG_OVERLOAD), tag);
    }

    public static int getOverLoadTag(String deviceId) {
        return getInt(getKey(deviceId, DISTRIBUTION_TAG_OVERLOAD));
    }

}
