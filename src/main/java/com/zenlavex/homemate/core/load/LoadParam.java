/*
 * Bundles what one data load needs: the LoadTarget naming what to fetch, the last update time to
 * fetch from, a refresh flag, the request configuration and an optional serial. Instances come
 * only from the static factories; each builds a target through the matching LoadTarget factory,
 * sets notifyRefresh true and a remote-only RequestConfig, then looks up lastUpdateTime under the
 * target's update-time key. Server-wide loads read that time from UpdateTimeCache, while the
 * single-table loads read it from LoadTableCache. serial stays -1, so a caller wanting a
 * completion broadcast must set it before handing the param to LoadHelper.
 */
package com.zenlavex.homemate.core.load;

import android.content.Context;

import com.zenlavex.homemate.core.load.loadtable.LoadTableCache;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;

import java.io.Serializable;

/**
 * load参数
 */

public class LoadParam implements Serializable{

    public LoadTarget loadTarget;
    /**
     * -1 marks the time as unset; every factory overwrites it with the cached value.
     */
    public long lastUpdateTime = -1L;
    public boolean notifyRefresh = true;
    /**
     * 请求Server或网关的配置信息
     */
    public RequestConfig requestConfig;
    /**
     * 请求序列号
     */
    public long serial = -1L;

    /**
     * Only the factories below can construct a param, and each sets every field except serial.
     */
    private LoadParam() {
    }

    public static LoadParam getLoadServerParam(Context context) {
        // Uses whichever family is current at call time.
        LoadTarget loadTarget = LoadTarget.getServerTarget(FamilyManager.getCurrentFamilyId());
        LoadParam param = new LoadParam();
        param.loadTarget = loadTarget;
        param.notifyRefresh = true;
        param.requestConfig = RequestConfig.getOnlyRemoteConfig();
        param.lastUpdateTime = UpdateTimeCache.getUpdateTime(context, loadTarget.getUpdateTimeKey());
        return param;
    }

    /**
     * userId is not read; only familyId selects the target.
     */
    public static LoadParam getLoadServerParam(Context context, String userId, String familyId) {
        LoadTarget loadTarget = LoadTarget.getServerTarget(familyId);
        LoadParam param = new LoadParam();
        param.loadTarget = loadTarget;
        param.notifyRefresh = true;
        param.requestConfig = RequestConfig.getOnlyRemoteConfig();
        param.lastUpdateTime = UpdateTimeCache.getUpdateTime(context, loadTarget.getUpdateTimeKey());
        return param;
    }

    /**
     * uid is varargs: exactly one value becomes the gateway uid, and any other count leaves it
     * empty.
     */
    public static LoadParam getLoadDeviceSingleTableParam(Context context, String familyId, String deviceId, String tableName, String... uid) {
        LoadParam param = new LoadParam();
        param.loadTarget = LoadTarget.getDeviceSingleTableTarget(familyId, deviceId, tableName, uid);
        param.notifyRefresh = true;
        param.requestConfig = RequestConfig.getOnlyRemoteConfig();
        // The key joins the non-empty target fields; family "f1", empty uid, device "d1" and table
        // "t" give "f1_d1_t".
        param.lastUpdateTime = LoadTableCache.getTableLatestUpdateTime(context, param.loadTarget.getUpdateTimeKey());
        return param;
    }

    public static LoadParam getLoadHubSingleTableParam(Context context, String familyId, String uid, String tableName) {
        LoadParam param = new LoadParam();
        param.loadTarget = LoadTarget.getHubSingleTableTarget(familyId, uid, tableName);
        param.notifyRefresh = true;
        param.requestConfig = RequestConfig.getOnlyRemoteConfig();
        param.lastUpdateTime = LoadTableCache.getTableLatestUpdateTime(context, param.loadTarget.getUpdateTimeKey());
        return param;
    }

    /**
     * Builds an extAddr-device target, so its cache key places extAddr between uid and table name.
     */
    public static LoadParam getLoadSingleTableParam(Context context, String familyId, String uid, String extAddr, String tableName) {
        LoadParam param = new LoadParam();
        param.loadTarget = LoadTarget.getExtAddrDeviceSingleTableTarget(familyId, uid, extAddr, tableName);
        param.notifyRefresh = true;
        param.requestConfig = RequestConfig.getOnlyRemoteConfig();
        param.lastUpdateTime = LoadTableCache.getTableLatestUpdateTime(context, param.loadTarget.getUpdateTimeKey());
        return param;
    }

    public static LoadParam getLoadFamilySingleTableParam(Context context, String familyId, String tableName) {
        LoadParam param = new LoadParam();
        param.loadTarget = LoadTarget.getFamilySingleTableTarget(familyId, tableName);
        param.notifyRefresh = true;
        param.requestConfig = RequestConfig.getOnlyRemoteConfig();
        param.lastUpdateTime = LoadTableCache.getTableLatestUpdateTime(context, param.loadTarget.getUpdateTimeKey());
        return param;
    }

    @Override
    public String toString() {
        return "LoadParam{" +
                "loadTarget='" + loadTarget + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                ", notifyRefresh=" + notifyRefresh +
                ", requestConfig=" + requestConfig +
                ", serial=" + serial +
                '}';
    }
}
