/*
 * Builds the service grid from local database rows and opens the screen a tapped service points
 * to. initData loads services for Constant.SOURCE and the app version code, keeps those that have
 * a localized name for the phone language, and fills mDatas with group headers and services in one
 * flat list. It must run before the adapter is created, because the adapter holds that same list.
 * A two-column grid gives each header a full row and each service one cell. A tap comes back here
 * by position, and the service's viewId decides whether a camera screen or a web page opens.
 */
package com.zenlavex.homemate.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.AppService;
import com.zenlavex.homemate.bo.AppServiceLanguage;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.AppServiceDao;
import com.zenlavex.homemate.dao.AppServiceLanguageDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.device.velravik.server.CameraServerActivity;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServiceActivity extends BaseActivity {
    private AppServiceDao mAppServiceDao;
    private AppServiceLanguageDao mAppServiceLanguageDao;
    private List<AppService> mAppServices;
    /**
     * Flat, mixed list: AppServiceLanguage entries are group headers and AppService entries are
     * services, and adapter positions index straight into it.
     */
    private List<Object> mDatas;
    private RecyclerView mRecyclerView;
    /**
     * Number of service groups; when it is 0, initData adds nothing and the grid stays empty.
     */
    private int groupCount = 0;
    private AppServiceAdapter mAdapter;
    private GridLayoutManager gridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_service);
        initData();
        mRecyclerView = findViewById(R.id.id_recyclerview);
        gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new AppServiceAdapter(mContext, mDatas);
        mAdapter.setOnItemClickLitener(new AppServiceAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                toGroupItemActivity(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Asked for each position after the adapter is set; a header returns 2 and fills the row,
        // while a service returns 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getSpanSize(position);
            }
        });
    }

    protected void initData() {
        mAppServiceDao = new AppServiceDao();
        mAppServiceLanguageDao = new AppServiceLanguageDao();
        mDatas = new ArrayList<>();
        groupCount = mAppServiceDao.selGroupCount(Constant.SOURCE, AppTool.getAppVersionCode(mAppContext));
        mAppServices = mAppServiceDao.getServices(Constant.SOURCE, AppTool.getAppVersionCode(mAppContext));
        if (groupCount > 0) {
            for (AppService appService : mAppServices) {
                AppServiceLanguage appServiceLanguage = mAppServiceLanguageDao
                        .getServiceLanguage(appService.getId(), PhoneUtil.getLocalLanguage(mAppContext));
                // A service with no localized row for the phone language is dropped; with one, its
                // name is replaced by the localized name even if that name turns out empty.
                if (appServiceLanguage != null) {
                    appService.setName(appServiceLanguage.getName());
                    if (!StringUtil.isEmpty(appServiceLanguage.getName())) {
                        // Group headers come from the same language table, looked up by the
                        // service's group id, and are added only while a shown service needs them.
                        appServiceLanguage = mAppServiceLanguageDao.getServiceLanguage(appService.getGroupId(), PhoneUtil.getLocalLanguage(mAppContext));
                        // The contains check keeps each header once, so it sits just before the
                        // first kept service of its group.
                        if (appServiceLanguage != null && !mDatas.contains(appServiceLanguage)) {
                            mDatas.add(appServiceLanguage);
                        }
                        mDatas.add(appService);
                    }
                }
            }
        }


    }

    private void toGroupItemActivity(int position) {
        AppService appService = null;
        // Headers share the list, so a header position leaves appService null and nothing happens.
        if (mDatas.get(position) instanceof AppService) {
            appService = (AppService) mDatas.get(position);
        }
        if (appService != null) {
            String viewId = appService.getViewId();
            if (!TextUtils.isEmpty(viewId)) {
                // split takes a regex, so the pipe is escaped; for example "id|camera_cloud_video"
                // gives ["id", "camera_cloud_video"] and opens CameraServerActivity.
                String[] viewIds = viewId.split("\\|");
                if (viewIds.length >= 2) {
                    if (viewIds[0].equals("id")) {
                        if (viewIds[1].equals("camera_cloud_video")) {
                            Intent intent = new Intent(mAppContext, CameraServerActivity.class);
                            startActivity(intent);
                        }
                    } else if (viewIds[0].equals("url")) {
                        Intent intent = new Intent(mAppContext, AppWebViewActivity.class);
                        intent.putExtra(AppWebViewActivity.WEB_TITLE, appService.getName());
                        if (viewIds[1].equals("json")) {
                            if (viewIds.length >= 3) {
                                try {
                                    JSONArray urlJsonArray = new JSONArray(viewIds[2]);
                                    for (int i = 0; i < urlJsonArray.length(); i++) {
                                        JSONObject urlJObject = urlJsonArray.getJSONObject(i);
                                        String language = urlJObject.getString("language");
                                        String url = urlJObject.getString("url");
                                        if (!StringUtil.isEmpty(language)
                                                && language.equals(PhoneUtil.getLocalLanguage(mContext))) {
                                            intent.putExtra(AppWebViewActivity.WEB_URL, url);
                                            startActivity(intent);
                                        }
                                    }

                                } catch (JSONException e) {
                                    // A malformed array, or an object missing either key, ends the
                                    // loop here and the error is logged.
                                    e.printStackTrace();
                                    MyLogger.commLog().e(e);
                                }
                            }
                        }
                    }
                }
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
