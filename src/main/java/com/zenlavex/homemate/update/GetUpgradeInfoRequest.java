/*
 * Builds and sends a GET request for app upgrade info whose annotated fields become request
 * parameters. The constructor fills them from the given context: package name, current user ID,
 * version code, language, the source constant and a fixed "Android" os. request() sends it; on
 * success the returned UpdateInfo is saved to UpgradeInfoCache and passed on with code 0, and on
 * failure the error is logged, the cache is cleared only for code 506, and the code is passed on
 * with null info. onGetUpgradeInfoResult does nothing here, so a subclass overrides it to receive
 * the outcome.
 */
package com.zenlavex.homemate.update;

import android.content.Context;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RequiredParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.common.http.annotations.RestMethodUrl;
import com.zenlavex.homemate.data.DataConstants;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.model.base.HMHttpRequest;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.common.debug.log.AppLogger;

@RestMethodUrl("https://upgrade.example/")
@RestMethodExtUrlParam("getAppUpgradeInfo")
@HttpMethod("GET")
public class GetUpgradeInfoRequest extends HMHttpRequest<UpdateInfo> {

    // source是访问渠道
    @RequiredParam("source")
    private String source;

    //packageName是包名
    @RequiredParam("packageName")
    private String packageName;

    //userId是用户Id，可选
    @OptionalParam("userId")
    private String userId;

    //versionCode是现版本代码
    @RequiredParam("versionCode")
    private int versionCode;

    //language：语言
    @RequiredParam("language")
    private String language;

    //os：源环境
    @RequiredParam("os")
    private String os;

    /**
     * Read only by the constructor to fill the parameters.
     */
    private Context mContext;

    public GetUpgradeInfoRequest(Context context) {
        mContext = context;
        this.source = DataConstants.UPGRADE_SOURCE;
        this.packageName = mContext.getPackageName();
        this.userId = UserCache.getCurrentUserId(context);
        this.versionCode = AppTool.getAppVersionCode(mContext);
        this.language = DisplayUtil.getLanguage(context);
        this.os = "Android";
    }

    public void request() {
        request(new HttpCallBack<UpdateInfo>() {
            @Override
            public void onSuccess(HttpResult<UpdateInfo> result) {
                AppLogger.getLogger().info(result);
                // Success is always reported as 0, whatever the returned data holds.
                int errorCode = 0;
                UpdateInfo info = result.getData();
                // The cache is written before the hook runs, so an override already sees the new
                // info there.
                UpgradeInfoCache.save(info);
                onGetUpgradeInfoResult(errorCode, info);
            }

            @Override
            public void onFail(final int errorCode, String msg) {
                AppLogger.getLogger().warn("Fail to get app upgrade info.errorCode:" + errorCode + ",msg:" + msg);
                // Only 506 wipes cached upgrade info; any other failure leaves the earlier cached
                // value in place.
                if (errorCode == 506) {
                    UpgradeInfoCache.clear();
                }
                onGetUpgradeInfoResult(errorCode, null);
            }
        });
    }

    /**
     * Called from both callbacks; info is null on every failure path.
     */
    public void onGetUpgradeInfoResult(int errorCode, UpdateInfo info) {

    }
}
