/*
 * Fetches app-wide configuration over HTTP with Volley and saves it through the matching DAOs.
 * That configuration covers settings, navigation tabs, product types, my-center entries, services
 * and their per-language texts. startGetAppInfos builds the query from the current user, family
 * and phone language, then queues a JsonObjectRequest. A reply with errorCode 0 is handed to
 * ZenlavexThreadPool, where dealResult parses and saves each list and clears outdated cached
 * icons. dealResult then sends WHAT_DEAL_RESULT to a main-looper Handler, whose handleMessage
 * calls OnGetAppInfoListener. Non-zero codes, JSON errors, null replies and network errors call
 * the listener directly instead.
 */
package com.zenlavex.homemate.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AppMyCenter;
import com.zenlavex.homemate.bo.AppMyCenterLanguage;
import com.zenlavex.homemate.bo.AppNaviTab;
import com.zenlavex.homemate.bo.AppNaviTabLanguage;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.bo.AppProductTypeLanguage;
import com.zenlavex.homemate.bo.AppService;
import com.zenlavex.homemate.bo.AppServiceLanguage;
import com.zenlavex.homemate.bo.AppSetting;
import com.zenlavex.homemate.bo.AppSettingLanguage;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.ParseTableData;
import com.zenlavex.homemate.dao.AppMyCenterDao;
import com.zenlavex.homemate.dao.AppMyCenterLanguageDao;
import com.zenlavex.homemate.dao.AppNaviTabDao;
import com.zenlavex.homemate.dao.AppNaviTabLanguageDao;
import com.zenlavex.homemate.dao.AppProductTypeDao;
import com.zenlavex.homemate.dao.AppProductTypeLanguageDao;
import com.zenlavex.homemate.dao.AppServiceDao;
import com.zenlavex.homemate.dao.AppServiceLanguageDao;
import com.zenlavex.homemate.dao.AppSettingDao;
import com.zenlavex.homemate.dao.AppSettingLanguageDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取app全局参数.
 */
public class GetAppInfo  implements Handler.Callback{

    /**
     * Only message code handleMessage reacts to. Any other what is ignored.
     */
    private static final int WHAT_DEAL_RESULT = 1;
    private OnGetAppInfoListener onGetAppInfoListener;
    /**
     * Bound to the main looper with this object as callback, so dealResult's message is handled on
     * the main thread whichever thread dealResult ran on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);

    public void startGetAppInfos(String source, long lastUpdateTime) {
        // User id, family id and language are read at call time and sent as query parameters after
        // source and lastUpdateTime.
        String params = "&userId=" + UserCache.getCurrentUserId(ViHomeApplication.getContext())
                + "&familyId=" + FamilyManager.getCurrentFamilyId()
                + "&language=" + PhoneUtil.getLocalLanguage(ViHomeApplication.getContext());
        // Base URL comes from the zenlavex.portal.url system property, with a built-in fallback.
        // "getAppInfo?" is appended directly, so the base must end with a slash.
        String strUrl = System.getProperty("zenlavex.portal.url", "https://homemate.example/") + "getAppInfo?" + "source=" + source
                + "&lastUpdateTime=" + lastUpdateTime + params;
        MyLogger.commLog().e("strUrl=" + strUrl);
        JsonObjectRequest req = new JsonObjectRequest(strUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(final JSONObject response) {
                        // Starts at 1, so a null response or a JSON error is reported as failure.
                        // Only an errorCode of 0 counts as success.
                        int resultCode = 1;
                        String errorMessage = null;
                        if (response != null) {
                            try {
                                // Both keys must be present. A missing errorCode throws before
                                // errorMessage is read, leaving the message null in the catch
                                // below.
                                resultCode = response.getInt("errorCode");
                                errorMessage = response.getString("errorMessage");
                                MyLogger.commLog().d("response=" + response);
                                if (resultCode == 0) {
                                    // Parsing and database writes leave the Volley callback. The
                                    // listener is told later through mHandler, not here.
                                    ZenlavexThreadPool.getInstance().submitJsonTask(new Runnable() {
                                        @Override
                                        public void run() {
                                            dealResult(response);
                                        }
                                    });
                                } else {
                                    if (onGetAppInfoListener != null) {
                                        onGetAppInfoListener.onGetAppInfoResult(resultCode, errorMessage);
                                    }
                                }
                            } catch (JSONException e) {
                                MyLogger.commLog().e(e);
                                // Reset because getInt may already have stored 0 before getString
                                // failed. For example, errorCode 0 with no errorMessage key would
                                // otherwise report success.
                                resultCode = 1;
                                if (onGetAppInfoListener != null) {
                                    onGetAppInfoListener.onGetAppInfoResult(resultCode, errorMessage);
                                }
                            }
                        } else {
                            MyLogger.kLog().e("response is null");
                            if (onGetAppInfoListener != null) {
                                onGetAppInfoListener.onGetAppInfoResult(resultCode, errorMessage);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyLogger.commLog().e("error=" + error);
                if (onGetAppInfoListener != null) {
                    // Network failures report code 1 and an empty message, not the VolleyError
                    // text.
                    onGetAppInfoListener.onGetAppInfoResult(1, "");
                }
            }
        });
        // Each attempt waits 50000 ms (50 s). retry() rethrows, so a failed request is not re-sent.
        req.setRetryPolicy(new RetryPolicy() {

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        // Sends through the application-wide request queue. The listener hears back only from the
        // callbacks above.
        ViHomeApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Each list is optional: a key that is absent or JSON null is skipped and its table left
     * untouched, so a partial reply updates only the tables it names.
     */
    private void dealResult(JSONObject response) {
        String errorMessage = "";
        long startTime = System.currentTimeMillis();
        try {
            if(!response.isNull("appSettingInfoList")) {
                JSONArray jsonArray = response.getJSONArray("appSettingInfoList");
                List<AppSetting> appSettings = ParseTableData.parseAppSettingInfos(jsonArray);
                for (AppSetting appSetting : appSettings) {
                    MyLogger.kLog().d("appSetting:" + appSetting);
                }
                // Each list is parsed and saved before the next is read. A JSONException in a
                // later section leaves the earlier tables already updated.
                new AppSettingDao().updateListData(appSettings);
            }

            if(!response.isNull("appSettingLanguageList")) {
                JSONArray jsonArray = response.getJSONArray("appSettingLanguageList");
                List<AppSettingLanguage> languages = ParseTableData.parseAppSettingLanduages(jsonArray);
                new AppSettingLanguageDao().updateListData(languages);
            }

            if(!response.isNull("appNaviTabList")) {
                JSONArray jsonArray = response.getJSONArray("appNaviTabList");
                List<AppNaviTab> appNaviTabs = ParseTableData.parseNaviTabs(jsonArray);
                new AppNaviTabDao().updateListData(appNaviTabs);
                // clearImageCache reads the source URL from AppSettingLanguageDao. Because the
                // settings-language list is saved above, icon URLs are built from the freshly
                // stored row.
                clearImageCache(appNaviTabs);
            }

            if(!response.isNull("appNaviTabLanguageList")) {
                JSONArray jsonArray = response.getJSONArray("appNaviTabLanguageList");
                List<AppNaviTabLanguage> languages = ParseTableData.parseNaviTabLanguages(jsonArray);
                new AppNaviTabLanguageDao().updateListData(languages);
            }

            if(!response.isNull("appProductTypeList")) {
                JSONArray jsonArray = response.getJSONArray("appProductTypeList");
                List<AppProductType> appProductTypes = ParseTableData.parseAppProductTypes(jsonArray);
                new AppProductTypeDao().updateListData(appProductTypes);
                clearImageCache(appProductTypes);
            }

            if(!response.isNull("appProductTypeLanguageList")) {
                JSONArray jsonArray = response.getJSONArray("appProductTypeLanguageList");
                List<AppProductTypeLanguage> languages = ParseTableData.parseAppProductTypeLanguages(jsonArray);
                new AppProductTypeLanguageDao().updateListData(languages);
            }

            if(!response.isNull("appMyCenterList")) {
                JSONArray jsonArray = response.getJSONArray("appMyCenterList");
                List<AppMyCenter> appMyCenters = ParseTableData.parseAppMyCenters(jsonArray);
                new AppMyCenterDao().updateListData(appMyCenters);
                clearImageCache(appMyCenters);
            }

            if(!response.isNull("appMyCenterLanguageList")) {
                JSONArray jsonArray = response.getJSONArray("appMyCenterLanguageList");
                List<AppMyCenterLanguage> languages = ParseTableData.parseAppMyCenterLanguages(jsonArray);
                new AppMyCenterLanguageDao().updateListData(languages);
            }

            if(!response.isNull("appServiceList")) {
                JSONArray jsonArray = response.getJSONArray("appServiceList");
                List<AppService> appServices = ParseTableData.parseAppServices(jsonArray);
                new AppServiceDao().updateListData(appServices);
                clearImageCache(appServices);
            }

            if(!response.isNull("appServiceLanguageList")) {
                JSONArray jsonArray = response.getJSONArray("appServiceLanguageList");
                List<AppServiceLanguage> languages = ParseTableData.parseAppServiceLanguages(jsonArray);
                new AppServiceLanguageDao().updateListData(languages);
            }

            long costTime = System.currentTimeMillis() - startTime;
            MyLogger.kLog().d("Deal app info data cost " + costTime + " ms");
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        // Posted whether or not a JSONException was caught above, always with arg1 0 and an empty
        // message.
        Message msg = mHandler.obtainMessage(WHAT_DEAL_RESULT);
        msg.arg1 = 0;
        msg.obj = errorMessage;
        mHandler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so the Handler's own handleMessage still runs after this callback.
        if (msg.what == WHAT_DEAL_RESULT) {
            int resultCode = msg.arg1;
            String errorMessage = (String) msg.obj;
            if (onGetAppInfoListener != null) {
                onGetAppInfoListener.onGetAppInfoResult(resultCode, errorMessage);
            }
        }
        return false;
    }

    /**
     * 用于检测服务器的图片是否有更新,如果有，则清除之前的图片缓存
     */
    private <T> void clearImageCache(List<T> list){
        // Folder segments placed between the source segment and the icon file name in each cached
        // image URL.
        String TAB_FOLDER = "tab";
        String LEVEL_FOLDER = "list";
        String MY_FOLDER = "my";

        AppSettingLanguageDao languageDao = new AppSettingLanguageDao();
        // Uses the phone's language for Constant.SOURCE and falls back to the app's default
        // language. If neither row exists, nothing is cleared.
        AppSettingLanguage appSettingLanguage = languageDao.getAppSettingLanguage(Constant.SOURCE, PhoneUtil.getLocalLanguage(ViHomeApplication.getAppContext()));
        if (appSettingLanguage == null){
            appSettingLanguage = languageDao.getAppSettingLanguage(Constant.SOURCE, PhoneUtil.getAppSettingDefaultLanguage());
        }

        if (!CollectionUtils.isEmpty(list) && appSettingLanguage != null){
            // The branch is chosen from the first element's class, so the list must hold a single
            // type. An empty list, or one of another type, clears nothing.
            if (list.get(0) instanceof AppNaviTab){
                for (T t:list){
                    String defaultIconUrl = ((AppNaviTab)t).getDefaultIconUrl();
                    String selectedIconUrl = ((AppNaviTab)t).getSelectedIconUrl();
                    if (!StringUtil.isEmpty(defaultIconUrl)){
                        // Cache keys are lower-case, so the whole URL, including sourceUrl and the
                        // icon name, is lower-cased before removal.
                        String defaultUrlDownload = appSettingLanguage.getSourceUrl() + Constant.SOURCE + "/" + TAB_FOLDER + "/" + defaultIconUrl;
                        //url统一传进来都变成了小写，所以URL都要改为小写才行
                        ImageLoader.getInstance().removeImageCache(defaultUrlDownload.toLowerCase());
                    }
                    if (!StringUtil.isEmpty(selectedIconUrl)){
                        String selectedUrlDownload = appSettingLanguage.getSourceUrl()+Constant.SOURCE+"/"+TAB_FOLDER+"/"+selectedIconUrl;
                        ImageLoader.getInstance().removeImageCache(selectedUrlDownload.toLowerCase());
                    }
                }
            }else if (list.get(0) instanceof AppProductType){
                for (T t:list){
                    String smallIconUrl = ((AppProductType)t).getSmallIconUrl();
                    if (!StringUtil.isEmpty(smallIconUrl)){
                        // Product icons add the level as a folder. For example, level 2 with icon
                        // Lamp.PNG gives sourceUrl + SOURCE + "/list/2/Lamp.PNG", lower-cased to
                        // ".../list/2/lamp.png".
                        String smallUrlDownload = appSettingLanguage.getSourceUrl()+Constant.SOURCE+"/"+LEVEL_FOLDER+"/"+((AppProductType)t).getLevel()+"/"+smallIconUrl;
                        ImageLoader.getInstance().removeImageCache(smallUrlDownload.toLowerCase());
                    }
                }
            }else if (list.get(0) instanceof AppMyCenter){
                for (T t:list){
                    String partIconUrl = ((AppMyCenter)t).getIconUrl();
                    if (!StringUtil.isEmpty(partIconUrl)){
                        // My-center entries and services both keep their icons under the "my"
                        // folder, so both branches build the same URL shape.
                        String urlDownload = appSettingLanguage.getSourceUrl()+Constant.SOURCE+"/"+MY_FOLDER+"/"+partIconUrl;
                        ImageLoader.getInstance().removeImageCache(urlDownload.toLowerCase());
                    }
                }
            } else if (list.get(0) instanceof AppService){
                for (T t:list){
                    String partIconUrl = ((AppService)t).getIconUrl();
                    if (!StringUtil.isEmpty(partIconUrl)){
                        String urlDownload = appSettingLanguage.getSourceUrl()+Constant.SOURCE+"/"+MY_FOLDER+"/"+partIconUrl;
                        ImageLoader.getInstance().removeImageCache(urlDownload.toLowerCase());
                    }
                }
            }
        }

    }


    /**
     * Receives 0 after the background save and 1 for failures handled here. The message is empty
     * on the handler path, and on direct failure paths it is the server text, null or empty.
     */
    public interface OnGetAppInfoListener {
        public void onGetAppInfoResult(int resultCode, String errorMessage);
    }

    /**
     * May be replaced at any time. With no listener set, results are dropped after logging.
     */
    public void setOnGetAppInfoListener(OnGetAppInfoListener onGetAppInfoListener) {
        this.onGetAppInfoListener = onGetAppInfoListener;
    }

}
