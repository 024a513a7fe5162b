/*
 * Fetches per-user ad info from the ad server, turns the JSON into an ADInfo with Gson, and caches
 * the raw response through ADCache. When the new info asks for an ad whose image URL or update
 * time differs from the cached entry, it starts an image download. The static switches combine the
 * "ads_on" flag, read from the startTxt of the settings row for the device language, with the
 * cached ADInfo. They never touch the network. An instance holds the context, the current HTTP
 * client and the user id from the last query, so a listener should be set before queryADInfo, and
 * stopQuery cancels whatever that client still has running.
 */
package com.zenlavex.homemate.common.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlavex.homemate.bo.AppSettingLanguage;
import com.zenlavex.homemate.dao.AppSettingLanguageDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.image.ImageLoaderListener;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ADModel {
    private Context mContext;
    private AsyncHttpClient asyncHttpClient;
    private static final String ADS_TIME = "ads_time";
    private static final String ADS_ON = "ads_on";
    /**
     * Timeout in milliseconds (10 seconds) passed to AsyncHttpClient.setTimeout for the ad query.
     */
    private static final int TIMEOUT = 10000;
    /**
     * Set through setOnQueryADInfoListener; while it is null, processAdInfo skips the callback and
     * still caches the result.
     */
    private OnQueryADInfoListener onQueryADInfoListener;


    public ADModel(Context context) {
        mContext = context;
    }

    /**
     * 解析json, 生成广告对象
     *
     * @param adInfoJson
     * @return
     */
    public static ADInfo parseADInfoJson(String adInfoJson) {
        ADInfo adInfo = null;
        // Null or empty JSON returns null without parsing, and any parse exception is logged and
        // also yields null, so callers only need a null check.
        if (!TextUtils.isEmpty(adInfoJson)) {
            try {
                Gson gson = new Gson();
                adInfo = gson.fromJson(adInfoJson, new TypeToken<ADInfo>() {
                }.getType());
                MyLogger.kLog().d("adInfo:" + adInfo);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return adInfo;
    }

    /**
     * 是否查询广告
     *
     * @param context
     * @return
     */
    public static boolean checkIsQueryAd(Context context) {
        boolean isQuery = false;
        // The settings row is looked up by Constant.SOURCE and the device language, so the ad
        // switch can differ per language.
        AppSettingLanguage appSettingLanguage = new AppSettingLanguageDao().getAppSettingLanguage(Constant.SOURCE,
                PhoneUtil.getLocalLanguage(context));
        MyLogger.kLog().d(appSettingLanguage);
        if (appSettingLanguage != null) {
            String startTxt = appSettingLanguage.getStartTxt();
            if (!StringUtil.isEmpty(startTxt)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(startTxt);
                    if (jsonObject != null) {
                        // optInt gives 0 when "ads_on" is missing or not numeric, so only an
                        // explicit 1 enables ads; unparsable startTxt is caught and leaves the
                        // result false.
                        int isAd = jsonObject.optInt(ADS_ON, 0);
                        if (isAd == 1) {
                            isQuery = true;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return isQuery;
    }

    /**
     * 是否显示用户不在服务器预存选项
     *
     * @param context
     * @return
     */
    public static boolean showStoreItem(Context context) {
        boolean show = false;
        // When PhoneUtil.isCN returns false, the answer is false without reading the cache;
        // otherwise it is the cached isTarget flag, or false when nothing is cached for the
        // current user.
        if (PhoneUtil.isCN()) {
            ADInfo adInfo = ADCache.getADInfo(context, UserCache.getCurrentUserId(context));
            if (adInfo != null) {
                show = adInfo.isTarget();
            }
        }
        return show;
    }

    //---------------------------------------广告开关 start----------------------
    /**
     * 是否显示启动页广告
     *
     * @param context
     * @return
     */
    public static boolean showLaunchAD(Context context) {
        boolean show = false;
        if (context != null) {
            // Both must hold: the language setting must enable ads, and the current user's cached
            // ADInfo must have showAdv set.
            if (checkIsQueryAd(context)) {
                ADInfo adInfo = ADCache.getADInfo(context, UserCache.getCurrentUserId(context));
                show = showLaunchAD(adInfo);
            }
        }
        return show;
    }

    /**
     * 是否显示启动页广告
     *
     * @param adInfo
     * @return
     */
    public static boolean showLaunchAD(ADInfo adInfo) {
        boolean show = false;
        if (adInfo != null) {
            show = adInfo.isShowAdv();
        }
        return show;
    }

    /**
     * 是否可以跳转广告链接
     *
     * @param adInfo
     * @return
     */
    public static boolean canGotoAD(ADInfo adInfo) {
        // showLaunchAD returns false for a null adInfo, so the && stops before getUrl could be
        // called on null.
        return showLaunchAD(adInfo) && !TextUtils.isEmpty(adInfo.getUrl());
    }

    //---------------------------------------广告开关 end-------------------------------


    /**
     * 查询广告信息, 若发现有新的广告则自动加载广告图
     *
     * @param imageSize 图片尺寸 {@link ImageSize#PIXEL_101_720x1280},
     *                  {@link ImageSize#PIXEL_102_1080x1920}.
     * @see #setOnQueryADInfoListener(OnQueryADInfoListener)
     */
    public void queryADInfo(int imageSize) {
        // Stored in a field because processAdInfo, running later in the response callback, reads
        // and writes the cache under this same user.
        mUserId = UserCache.getCurrentUserId(mContext);
        if (TextUtils.isEmpty(mUserId)) {
            MyLogger.kLog().e("获取不到userId");
        } else {
            String url = "http://ad-server.example/getAdvInfo";
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setTimeout(TIMEOUT);
            RequestParams params = new RequestParams();
            params.put("userId", mUserId);
            params.put("imageSize", imageSize);
            // qUrl is built only for the log line; the request itself passes url and params
            // separately.
            String qUrl = AsyncHttpClient.getUrlWithQueryString(true, url, params);
            MyLogger.kLog().d("params:" + params + ",url:" + qUrl);
            asyncHttpClient.get(mContext, url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String response = new String(responseBody);
                    MyLogger.kLog().d("response:" + response);
                    // An empty body is ignored, leaving the cached entry as it was.
                    if (response.length() != 0) {
                        try {
                            processAdInfo(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Failures are only logged; the listener is not called and the cache keeps its
                    // previous value.
                    MyLogger.kLog().e("statusCode:" + statusCode);
                }
            });
        }
    }

    private void processAdInfo(String response) throws JSONException {
        ADInfo adInfo = parseADInfoJson(response);
        if (adInfo == null) {
            MyLogger.kLog().e("无法解析广告信息");
            return;
        }

        // Only a response with errorCode 0 is delivered to the listener and cached; any other code
        // is dropped.
        if (adInfo.getErrorCode() == 0) {

            if (onQueryADInfoListener != null) {
                onQueryADInfoListener.onQueryADInfo(adInfo);
            }

            // The old entry must be read before saveADInfo overwrites it, otherwise the image
            // check would compare the new info with itself and never see a changed image.
            ADInfo oldADInfo = ADCache.getADInfo(mContext, mUserId);
            // The raw response string is cached rather than a re-serialized object, so later reads
            // parse exactly what the server sent.
            ADCache.saveADInfo(mContext, mUserId, response);

            //下载广告图片
            checkLoadLaunchImg(adInfo, oldADInfo);
        }
    }

    /**
     * 检查是否需要下载启动页图片
     *
     * @param newADInfo
     * @param oldADInfo
     */
    private void checkLoadLaunchImg(ADInfo newADInfo, ADInfo oldADInfo) {
        MyLogger.kLog().d("newADInfo:" + newADInfo + "\noldADInfo:" + oldADInfo);
        if (shouldLoadLaunchImg(newADInfo, oldADInfo)) {
            final String imgUrl = newADInfo.getImage();
            MyLogger.kLog().w("需要下载启动页图片，开始下载:" + imgUrl);
            // The listener only logs each outcome; nothing here waits for the download or reports
            // its result to the caller.
            ImageLoader.getInstance().loadImage(imgUrl, new ImageLoaderListener() {
                @Override
                public void onLoadingStarted(String loadingMsg, View v) {
                    MyLogger.kLog().d(loadingMsg);
                }

                @Override
                public void onLoadingFailed(String failMsg, View v, Throwable failReason) {
                    MyLogger.kLog().w(failMsg);
                }

                @Override
                public void onLoadingComplete(String completeMsg, View v, Bitmap loadedImage) {
                    MyLogger.kLog().i(completeMsg);
                }

                @Override
                public void onLoadingCancelled(String cancelMsg, View v) {
                    MyLogger.kLog().w(cancelMsg);
                }
            });
        } else {
            MyLogger.kLog().i("不需要下载启动页图片");
        }
    }

    /**
     * 是否需要下载启动页图片：需要显示广告，且之前没有缓存、图片url变化或更新时间变化
     *
     * @param newADInfo
     * @param oldADInfo
     * @return
     */
    private boolean shouldLoadLaunchImg(ADInfo newADInfo, ADInfo oldADInfo) {
        boolean should = false;
        // Example: showAdv true, old and new image both "a.jpg", update times 5 and 6: the URLs
        // match but the times differ, so it downloads. When showAdv is false, nothing is
        // downloaded whatever the cache holds.
        if (newADInfo != null) {
            boolean isShowAdv = newADInfo.isShowAdv();
            if (isShowAdv && oldADInfo == null) {//必须要显示广告图, 且之前没有广告图(第一次下载广告图)
                should = true;
            } else if (isShowAdv && oldADInfo != null) {//之前有广告图
                String newImageUrl = newADInfo.getImage();
                // An empty new URL skips this test and falls through to the update-time
                // comparison.
                if (!TextUtils.isEmpty(newImageUrl) && !newImageUrl.equals(oldADInfo.getImage())) {
                    //需要显示广告图并且有新图的url, 而且那个url和本地缓存的不一样
                    should = true;
                } else if (newADInfo.getUpdateTime() != oldADInfo.getUpdateTime()) {
                    //更新时间和本地缓存的不一样
                    should = true;
                }
            }
        }
        return should;
    }


    private String mUserId;


    /**
     * 停止查询
     */
    public void stopQuery() {
        // Null before the first queryADInfo; passing true lets cancelRequests interrupt a request
        // that is already running for this context.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(mContext, true);
        }
    }

    /**
     * 获取广告图秒数
     *
     * @param context
     * @return
     */
    public int getLaunchAdTime(Activity context) {
        int time = 0;
        AppSettingLanguage appSettingLanguage = new AppSettingLanguageDao().getAppSettingLanguage(Constant.SOURCE,
                PhoneUtil.getLocalLanguage(context));
        if (appSettingLanguage != null) {
            String startTxt = appSettingLanguage.getStartTxt();
            if (!StringUtil.isEmpty(startTxt)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(startTxt);
                    if (jsonObject != null) {
                        // The result stays 0 when "ads_time" is absent or not numeric, or when
                        // startTxt is empty or unparsable or the settings row is missing.
                        time = jsonObject.optInt(ADS_TIME, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return time;
    }

    /**
     * Call before queryADInfo so the callback is in place when the response arrives.
     */
    public void setOnQueryADInfoListener(OnQueryADInfoListener onQueryADInfoListener) {
        this.onQueryADInfoListener = onQueryADInfoListener;
    }
}
