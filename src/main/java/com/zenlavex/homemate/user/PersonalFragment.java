/*
 * Shows the personal-centre screen: the signed-in user's name and avatar, a title taken from the
 * navigation-tab table, and a list of menu entries read from the local database. initView builds
 * the view and the menu list once, and refresh, called from onResume and onRefresh, reloads the
 * account and avatar and rebinds the list. Each tapped entry carries a viewId such as "id|about"
 * or "url|shop|<address>", which onClick splits to pick the activity to start. EventBus
 * registration lasts from onResume to onPause, and a static avatar fetcher is created lazily and
 * cancelled in onDestroy.
 */
package com.zenlavex.homemate.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.AppMyCenter;
import com.zenlavex.homemate.bo.AppMyCenterLanguage;
import com.zenlavex.homemate.bo.AppNaviTab;
import com.zenlavex.homemate.bo.AppNaviTabLanguage;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.appwidget.WidgetSettingActivity;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.AppMyCenterDao;
import com.zenlavex.homemate.dao.AppMyCenterLanguageDao;
import com.zenlavex.homemate.dao.AppNaviTabDao;
import com.zenlavex.homemate.dao.AppNaviTabLanguageDao;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.hub.HubListActivity;
import com.zenlavex.homemate.device.manage.edit.DeviceInfoActivity;
import com.zenlavex.homemate.event.FeedBackEvent;
import com.zenlavex.homemate.feedback.FeedBackService;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.message.MessageSettingActivity;
import com.zenlavex.homemate.model.UploadAdvClick;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.user.GetAccountIcon;
import com.zenlavex.homemate.scenelinkage.LinkageActivity;
import com.zenlavex.homemate.sharedPreferences.PicCache;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.family.detailsnew.NewFamilyDetailsActivity;
import com.zenlavex.homemate.user.store.StoreActivity;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.HMStatusBarUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.tencent.stat.StatService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息的Fragment
 */

public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    private AccountDao mAccountDao;
    private LinearLayout iv_personal_user_layout;
    private ImageView iv_personal_user_icon;
    private TextView tv_personal_userName;
    /**
     * Static, so it is shared by every instance of this fragment; setUserIcon creates it on first
     * use and onDestroy cancels it and sets it back to null.
     */
    private static GetAccountIcon sGetAccountIcon;
    /**
     * Last avatar URL applied after a successful fetch; it starts empty, so the first non-empty
     * result always counts as a change.
     */
    private String share_picUrl = "";
    private ListView lv_personal;
    private PersonalAdapter personalAdapter;
    private AppMyCenterLanguageDao appMyCenterLanguageDao;
    /**
     * Built once in initView from the filtered menu entries; every later rebind passes this same
     * list back to the adapter.
     */
    private List<AppMyCenter> appMyCenters;
    private NavigationBar nb_title;
    private Button testBtn;
    private Account account;

    /**
     * Root view kept across onCreateView calls, so widgets and the menu list survive view
     * recreation; setBgColor also reads it.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        MyLogger.commLog().d("onCreateView()");
        // initView runs only on first inflation, so the findViewById lookups, title and menu list
        // are set up once per fragment instance; later calls return the same view after
        // removeRootView.
        if (view == null) {
            view = inflater.inflate(R.layout.personal_fragment, container, false);
            initView(view);
        }

        removeRootView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume can run many times while the instance lives, so registration is guarded; the
        // matching unregister in onPause means events are only handled while the fragment is
        // resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        HMStatusBarUtil.setStatusBarWhiteBgColor(getActivity());
        refresh();
    }

    /**
     * 接收反馈相关的Event
     *
     * @param feedBackEvent 反馈相关的信息
     */
    public final void onEventMainThread(FeedBackEvent feedBackEvent) {
        if (personalAdapter != null && !CollectionUtils.isEmpty(appMyCenters)) {
            personalAdapter.refresh(appMyCenters);
        }
    }

    private void initTitle() {
        List<AppNaviTab> appNaviTabs;
        AppNaviTab appNaviTab;
        AppNaviTabLanguageDao appNaviTabLanguageDao;
        AppNaviTabLanguage appNaviTabLanguage;
        String naviName;
        // Looks for the tab whose viewId is "id|my_default" and uses its name in the phone's
        // language as the bar title; if several tabs match, the last one with a non-empty name
        // wins, and with no match the layout's title stays.
        appNaviTabs = new AppNaviTabDao().getNaviTabs(Constant.SOURCE, AppTool.getAppVersionCode(mAppContext));
        if (!CollectionUtils.isEmpty(appNaviTabs)) {
            appNaviTabLanguageDao = new AppNaviTabLanguageDao();
            for (int i = 0; i < appNaviTabs.size(); i++) {
                appNaviTab = appNaviTabs.get(i);
                if (appNaviTab.getViewId().equals("id|my_default")) {
                    appNaviTabLanguage = appNaviTabLanguageDao.getNaviTabLanguage(appNaviTab.getNaviTabId(), PhoneUtil.getLocalLanguage(mAppContext));
                    if (appNaviTabLanguage != null) {
                        naviName = appNaviTabLanguage.getNaviName();
                        if (!StringUtil.isEmpty(naviName)) {
                            nb_title.setCenterTitleText(naviName);
                        }
                    }
                }
            }
        }
    }

    private void initView(View view) {
        nb_title = (NavigationBar) view.findViewById(R.id.nb_title);
        // When the status bar background can be set, the bar is pushed down by the status bar
        // height so its content is not drawn under the status bar.
        if (HMStatusBarUtil.isSupportSetStatsBarBg()) {
            int statusBarHeight = PhoneUtil.getStatusHeight(getActivity());
            nb_title.setPadding(0, statusBarHeight, 0, 0);
        }
        initTitle();
        mAccountDao = AccountDao.getInstance();
        iv_personal_user_layout = (LinearLayout) view.findViewById(R.id.iv_personal_user_layout);
        iv_personal_user_layout.setOnClickListener(this);
        iv_personal_user_icon = (ImageView) view.findViewById(R.id.iv_personal_user_icon);
        tv_personal_userName = (TextView) view
                .findViewById(R.id.tv_personal_userName);

        lv_personal = (ListView) view.findViewById(R.id.lv_personal);
        final AppMyCenterDao appMyCenterDao = new AppMyCenterDao();
        final AppMyCenterLanguageDao appMyCenterLanguageDao = new AppMyCenterLanguageDao();
        // The loop below calls size() on this result directly, so getMyCenters must return a list,
        // possibly empty, never null.
        List<AppMyCenter> tempAppCenters = appMyCenterDao.getMyCenters(Constant.SOURCE, AppTool.getAppVersionCode(mAppContext));
        appMyCenters = new ArrayList<AppMyCenter>();
        for (int i = 0; i < tempAppCenters.size(); i++) {
            AppMyCenter appMyCenterI = tempAppCenters.get(i);
            boolean needAdd = true;
            // Skip entries superseded by another entry with the same viewId and a higher version code
            for (int j = 0; j < tempAppCenters.size(); j++) {
                AppMyCenter appMyCenterJ = tempAppCenters.get(j);
                if (appMyCenterI.getViewId() != null && appMyCenterI.getViewId().equals(appMyCenterJ.getViewId())) {
                    if (appMyCenterI.getMyCenterId() != null && !appMyCenterI.getMyCenterId().equals(appMyCenterJ.getMyCenterId())) {
                        // Example: entries A (verCode 3) and B (verCode 5) both with viewId
                        // "id|about" and different ids; A is dropped because B is newer, B is
                        // kept; with equal verCodes both stay, and an entry with a null viewId or
                        // null id is never dropped here.
                        if (appMyCenterI.getVerCode() < appMyCenterJ.getVerCode()) {
                            needAdd = false;
                        }
                    }
                }
            }

            // An entry is shown only when a language row exists for the current phone language
            // with a non-empty name; unlike the "url|json" click path, there is no fallback to the
            // default language.
            if (needAdd) {
                AppMyCenterLanguage appMyCenterLanguage = appMyCenterLanguageDao.getMyCenterLanguage(appMyCenterI.getMyCenterId(), PhoneUtil.getLocalLanguage(context));
                if (appMyCenterLanguage != null) {
                    String name = appMyCenterLanguage.getName();
                    if (!StringUtil.isEmpty(name)) {
                        appMyCenters.add(appMyCenterI);
                    }
                }
            }
        }
        // With no entries left, personalAdapter stays null, so every later rebind is skipped and
        // the list stays empty for this view's lifetime.
        if (!CollectionUtils.isEmpty(appMyCenters)) {
            personalAdapter = new PersonalAdapter(mAppContext, appMyCenters, this);
            lv_personal.setAdapter(personalAdapter);
        }

        // Runs after onCreateView has assigned the view field, which this method paints.
        setBgColor();

        testBtn = (Button) view.findViewById(R.id.test);
        testBtn.setOnClickListener(this);
    }

    private void setBgColor() {
        if (ViHomeApplication.sAppSetting != null) {
            String bgColor = AppSettingUtil.getBgColor();
            if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith("#")) {
                // Only "#RRGGBB" (7 chars) or "#AARRGGBB" (9 chars) forms reach Color.parseColor;
                // for example "#FF0000" is applied, while "#F00" or a colour name is ignored and
                // the layout background stays.
                if (bgColor.length() == 7 || bgColor.length() == 9) {
                    view.setBackgroundColor(Color.parseColor(bgColor));
                }
            }
        }

    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        refresh();
    }

    public void refresh() {
        // Resolves the account by the cached user id first and, if none is found and a cached user
        // name exists, by that name; a missing account or blank name shows the "no nickname"
        // string.
        String userId = UserCache.getCurrentUserId(context);
        String appUserName = UserCache.getCurrentUserName(context);
        MyLogger.commLog().d("appUserName:" + appUserName + ",userId:" + userId);
        account = mAccountDao.selAccountByUserId(userId);
        MyLogger.commLog().d("account:" + account);
        if (account == null) {
            MyLogger.commLog().w("Could not found account info by " + userId);
            if (!StringUtil.isEmpty(appUserName)) {
                account = mAccountDao.selAccountdByUserName(appUserName);
                MyLogger.commLog().d("account:" + account);
            }
        }
        String userName = null;
        if (account != null) {
            userName = account.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                tv_personal_userName.setText(userName);
            } else {
                tv_personal_userName.setText(R.string.user_nickname_no);
            }
        } else {
            tv_personal_userName.setText(R.string.user_nickname_no);
        }

        // The avatar cached for this user id is shown at once; setUserIcon then asks the server
        // for the current one and replaces it if it changed.
        String picUrl = PicCache.getPicUrl(mAppContext, userId);
        setUserIcon(picUrl);
        // Called on every refresh, alongside the list rebind below.
        FeedBackService.obtainUnreadCount();

        if (personalAdapter != null && !CollectionUtils.isEmpty(appMyCenters)) {
            personalAdapter.refresh(appMyCenters);
        }
    }

    @Override
    public void onVisible() {
        // Unlike refresh, only rebinds the menu list; the account, name and avatar are not
        // reloaded.
        MyLogger.commLog().d("======= onVisible =======");
        if (personalAdapter != null && !CollectionUtils.isEmpty(appMyCenters)) {
            personalAdapter.refresh(appMyCenters);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps for which ClickUtil.isFastDoubleClick returns true are dropped entirely, for both
        // the user header and the list rows.
        if (!ClickUtil.isFastDoubleClick()) {
            if (view.getId() == R.id.iv_personal_user_layout) {
                // Looked up by user id only, without the user-name fallback used in refresh, so
                // the extra passed to UserActivity can be null.
                account =
                        mAccountDao.selAccountByUserId(UserCache
                                .getCurrentUserId(context));
                Intent intent = new Intent(context, UserActivity.class);
                intent.putExtra("account", account);
                startActivity(intent);
            } else {
                // String concatenation turns a missing content description into the text "null",
                // so itemText is never null; rows carry their AppMyCenter in the view tag.
                String itemText = "" + view.getContentDescription();
                AppMyCenter appMyCenter = (AppMyCenter) view.getTag();
                MyLogger.kLog().d("itemText:" + itemText + ",appMyCenter:" + appMyCenter);
                String viewId = appMyCenter == null ? null : appMyCenter.getViewId();
                if (!TextUtils.isEmpty(viewId)) {
                    // The viewId is split on "|": "id|about" gives ["id", "about"], and
                    // "url|shop|<address>" gives a third part used as the page address; fewer than
                    // two parts does nothing.
                    String[] viewIds = viewId.split("\\|");
                    if (viewIds.length >= 2) {
                        Intent intent = null;
                        if (viewIds[0].equals("id")) {
                            // Requires login. When logged in, the details screen opens only if the
                            // current family exists in the database, and the method returns either
                            // way; when not logged in, the login dialog is shown and intent stays
                            // null.
                            if (viewIds[1].equals("family_manage")) {
                                if(UserManager.getInstance(context).isLogined()){
                                    Intent familyIntent = new Intent(context, NewFamilyDetailsActivity.class);
                                    String currentFamilyId = FamilyManager.getCurrentFamilyId();
                                    Family currentFamily = FamilyDao.getInstance().getFamily(currentFamilyId);
                                    if (currentFamily != null) {
                                        familyIntent.putExtra("family_key", currentFamily);
                                        startActivity(familyIntent);
                                    }else{
                                        MyLogger.llog().i("CurrentFamily is null");
                                    }
                                    return;
                                }else {
                                    showLoginDialog();
                                }
                            } else if (viewIds[1].equals("device_linkage")) {
                                intent = new Intent(context, LinkageActivity.class);
                            } else if (viewIds[1].equals("message_setting")) {
                                if(UserManager.getInstance(context).isLogined()){
                                    intent = new Intent(context, MessageSettingActivity.class);
                                    if (!TextUtils.isEmpty(itemText)) {
                                        intent.putExtra("barTitle", itemText);
                                    }
                                }else {
                                    showLoginDialog();
                                }
                            } else if (viewIds[1].equals("my_host")) {
                                // The cast requires getCurrentFamilyHubUids to return an
                                // ArrayList. One hub opens its device info screen with the gateway
                                // found by its uid, several open the hub list, and none only logs
                                // a warning and opens nothing.
                                ArrayList<String> hubUids = (ArrayList<String>) FamilyManager.getCurrentFamilyHubUids();
                                int size = hubUids.size();
                                if (size == 1) {
                                    String uid = hubUids.get(0);
                                    Device device = DeviceTool.getHubDeviceInfo(uid);
                                    MyLogger.commLog().d(device);
                                    intent = new Intent(context, DeviceInfoActivity.class);
                                    Gateway gateway = GatewayDao.getInstance().selGatewayByUid(device.getUid());
                                    MyLogger.kLog().d("gateway:" + gateway);
                                    MyLogger.kLog().d(device);
                                    intent.putExtra("gateway", gateway);
                                    intent.putExtra("device", device);
                                } else if(size > 1) {
                                    intent = new Intent(getActivity(), HubListActivity.class);
                                    intent.putExtra("uids", hubUids);
                                } else {
                                    MyLogger.kLog().w("没有主机");
                                }
                            } else if (viewIds[1].equals("sound")) {
                                //声音
                                intent = new Intent(context, WidgetSettingActivity.class);
                            } else if (viewIds[1].equals("service")) {
                                intent = new Intent(context, AppServiceActivity.class);
                            } else if (viewIds[1].equals("about")) {
                                intent = new Intent(context, AboutActivity.class);
                            }
                        } else if (viewIds[0].equals("url")) {
                            // Opens the store page, with the optional third viewId part as its
                            // address.
                            if (viewIds[1].equals("shop")) {
                                intent = new Intent(context, StoreActivity.class);
                                if (viewIds.length >= 3) {
                                    intent.putExtra("webURL", viewIds[2]);
                                }
                            } else if (viewIds[1].equals("json")) {
                                // The store title is this entry's name in the phone's language, or
                                // in the app's default language when that row is missing.
                                intent = new Intent(context, StoreActivity.class);
                                UploadAdvClick.upload(1, 2);
                                if (viewIds.length >= 3) {
                                    AppMyCenterLanguageDao appMyCenterLanguageDao = new AppMyCenterLanguageDao();
                                    AppMyCenterLanguage appMyCenterLanguage = appMyCenterLanguageDao.getMyCenterLanguage(appMyCenter.getMyCenterId(), PhoneUtil.getLocalLanguage(context));
                                    if (appMyCenterLanguage == null) {
                                        appMyCenterLanguage = appMyCenterLanguageDao.getMyCenterLanguage(appMyCenter.getMyCenterId(), PhoneUtil.getAppSettingDefaultLanguage());
                                    }
                                    if (appMyCenterLanguage != null) {
                                        intent.putExtra("webTitle", appMyCenterLanguage.getName());
                                    }

                                    try {
                                        // The third part is a JSON array of objects with
                                        // "language", "url" and an optional "event_id". The url of
                                        // the entry whose language matches the phone's becomes
                                        // webURL, and if several match, the last wins. A missing
                                        // "language" or "url" throws JSONException, ending the
                                        // loop, but the store page still opens with whatever
                                        // extras were set before.
                                        JSONArray urlJsonArray = new JSONArray(viewIds[2]);
                                        for (int i = 0; i < urlJsonArray.length(); i++) {
                                            JSONObject urlJObject = urlJsonArray.getJSONObject(i);
                                            String language = urlJObject.getString("language");
                                            String url = urlJObject.getString("url");
                                            String eventId = urlJObject.optString("event_id");
                                            // An event_id equal to the MTAClick_ZongChou_Click
                                            // string reports a custom event to StatService.
                                            if (!StringUtil.isEmpty(eventId) && eventId.equals(getString(R.string.MTAClick_ZongChou_Click))) {
                                                StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_ZongChou_Click), null);
                                            }
                                            if (!StringUtil.isEmpty(language) && language.equals(PhoneUtil.getLocalLanguage(context))) {
                                                intent.putExtra("webURL", url);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        MyLogger.commLog().e(e);
                                    }
                                }
                            }
                        }

                        // intent is still null for unknown ids, login-required cases without
                        // login, and families with no hub, so nothing starts in those cases.
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    private void setUserIcon(String iconUrl) {
        // Shows the given URL at once with the default head drawable as placeholder, then starts
        // the server request whose callback may replace it.
        ImageLoader.getInstance().displayCircleImg(iconUrl, iv_personal_user_icon, R.drawable.bg_head_portrait_normal);
        if (sGetAccountIcon == null) {
            sGetAccountIcon = new GetAccountIcon() {
                @Override
                public void onGetAccountIconResult(String picUrl, int result,
                        String msg) {
                    MyLogger.kLog().d();
                    // Results other than ErrorCode.SUCCESS are ignored, so the avatar shown above
                    // stays in place.
                    switch (result) {
                        case ErrorCode.SUCCESS:
                            // Example: share_picUrl starts as "", so the first successful URL is
                            // saved to PicCache and displayed; a later result with the same URL,
                            // compared ignoring case, is only logged.
                            if (!picUrl.equalsIgnoreCase(share_picUrl)) {
                                PicCache.savePic(mAppContext, userId, picUrl);
                                share_picUrl = picUrl;
                                // The cached image for this URL is evicted before display so the
                                // image loader downloads it again instead of reusing its cached
                                // copy.
                                ImageLoader.getInstance().removeImageCache(picUrl);
                                ImageLoader.getInstance().displayCircleImg(picUrl, iv_personal_user_icon, R.drawable.bg_head_portrait_normal);
                            } else {
                                MyLogger.kLog().d("User icon not change,don't reload icon.picUrl:" + picUrl);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        MyLogger.kLog().d("sGetAccountIcon:" + sGetAccountIcon);
        sGetAccountIcon.startGetAccountIcon(Constant.SOURCE,userName,
                SessionIdCache.getServerSessionId(mAppContext));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the guarded register in onResume, so a paused fragment receives no
        // FeedBackEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending avatar request and clears the static field, so the next instance's
        // setUserIcon builds a new listener tied to that instance.
        if (sGetAccountIcon != null) {
            sGetAccountIcon.cancelRequest();
            sGetAccountIcon = null;
        }
    }
}
