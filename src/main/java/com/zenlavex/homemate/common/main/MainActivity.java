/*
 * Main screen activity that builds a bottom tab bar of fragments and routes presenter callbacks,
 * view events, network changes and delayed handler messages to the fragment they concern. The tabs
 * come from navigation tab rows stored for the app source and version code; when no rows come
 * back, four built-in tabs are used. onCreate fills the default per-tab arrays, setAppNaviTab
 * rebuilds them from the rows and adds the tabs, and MainPresenter then drives refreshes, red
 * points, update dialogs and family switches through the MainView callbacks. The isMainVisible
 * flag gates most of those callbacks, while the static isWifi and isStartConfig flags are shared
 * by every instance.
 */
package com.zenlavex.homemate.common.main;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApWifiHelper;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AppNaviTab;
import com.zenlavex.homemate.bo.AppNaviTabLanguage;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.ad.ADModel;
import com.zenlavex.homemate.common.ad.ImageSize;
import com.zenlavex.homemate.common.location.LocationContract;
import com.zenlavex.homemate.core.NetChangeHelper;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.dao.AppNaviTabDao;
import com.zenlavex.homemate.dao.AppNaviTabLanguageDao;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.ap.ApConfig2Activity;
import com.zenlavex.homemate.device.home.HomeFragment;
import com.zenlavex.homemate.device.manage.add.AddZigBeeActivity;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeState;
import com.zenlavex.homemate.model.gateway.HubHelper;
import com.zenlavex.homemate.model.gateway.upgrade.CheckHubUpgrade;
import com.zenlavex.homemate.feedback.FeedBackService;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.security.ContactHelper;
import com.zenlavex.homemate.security.SecurityFragment;
import com.zenlavex.homemate.security.presenter.SecurityPresenter;
import com.zenlavex.homemate.sharedPreferences.VoiceCache;
import com.zenlavex.homemate.smartscene.SmartSceneFragment;
import com.zenlavex.homemate.update.UpgradeBo;
import com.zenlavex.homemate.user.PersonalFragment;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.AppNaviTabUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.GuideUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PermissionUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CountdownTextView;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.FragmentTabHost;
import com.zenlavex.homemate.view.custom.dialog.ButtonTextStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.voice.VoiceActivity;
import com.zenlavex.homemate.voice.VoiceTipsActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import pl.com.salsoft.sqlitestudioremote.SQLiteStudioService;

/**
 * Serves as the MainView for MainPresenter, as the listener NetChangeHelper calls on network
 * changes, as a location view, and as the Handler.Callback for its own delayed messages.
 */
public class MainActivity extends BaseActivity implements MainContract.MainView, NetChangeHelper.OnNetChangedListener, LocationContract.View, Handler.Callback {

    /**
     * Static, so it is shared across instances; set in onCreate and onNetChanged, but not while an
     * AP configuration has started and the network is down or the user is logged out.
     */
    public static boolean isWifi;
    /**
     * True from onCreate or onResume until onStop; refresh, progress, family switch, countdown and
     * scene checks do nothing while it is false.
     */
    private boolean isMainVisible = true;
    private FragmentTabHost mFragmentTabHost;

    private MainPresenter mMainPresenter;

    /**
     * Time of the last back press that showed the exit toast; a second press within 1500 ms of it
     * exits instead.
     */
    private long mExitTime = 0;


    /**
     * 最大5个bottom tab
     */
    private static final int MAX_TAB_COUNT = 5;
    /**
     * fragment
     */
    private Class[] mFragmentArr;


    /**
     * These per-tab arrays are indexed by tab position like mFragmentArr, and setAppNaviTab
     * reallocates all of them together so their lengths always match.
     */
    private String[] mTabTexts;
    private ColorStateList[] mTabColors;
    private Drawable[] mTabIcons;

    /**
     * Tab rows in display order, with the voice row removed outside CN; null or empty means the
     * default tabs are in use, and both red point setters then do nothing.
     */
    private List<AppNaviTab> appNaviTabs;
    private SecurityPresenter mSecurityPresenter;
    private NetChangeHelper netChangeHelper;

    /**
     * 红色tab标签
     */
    private ImageView[] mTabRedTips;

    /**
     * Static guard set when onNetChanged opens ApConfig2Activity; while it is set that screen is
     * not opened again, and nothing in this class clears it.
     */
    public static boolean  isStartConfig;

    /**
     * Both delays are 2000 ms; a WHAT_SWITCH_FAMILY message carries a Family in obj and a
     * WHAT_INIT_FRAGMENT message carries a tab index in arg1.
     */
    private static final int DElAY_TIME_SWITCH_FAMILY = 2 * 1000;
    private static final int DElAY_TIME_INIT_FRAGMENT = 2 * 1000;
    private static final int WHAT_SWITCH_FAMILY = 2;
    private static final int WHAT_INIT_FRAGMENT = 1;

    /**
     * Created in onCreate with this activity as its callback, before showSwitchFamilyView posts to
     * it; onDestroy clears every pending message.
     */
    private Handler mHandler;

    /**
     * The view behind each tab icon, recolored by setSelectedTabBg to mark the selected tab.
     */
    private View[] mTabIconBgs;

    /**
     * 语音图标
     */
    private ImageView mHomeVoiceTab;
    /**
     * Always given the same visibility as mHomeVoiceTab.
     */
    private ImageView mHomeVoiceTabBg;
    /**
     * Makes the is_voice_control extra open VoiceActivity at most once per activity instance,
     * although onResume reads the extra on every resume.
     */
    private boolean isOpenedVoice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        isMainVisible = true;

        mHomeVoiceTab = (ImageView) findViewById(R.id.iv_home_voice_tab);
        mHomeVoiceTabBg = (ImageView) findViewById(R.id.iv_home_voice_tab_bg);

        mFragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Binds the tab host to the FragmentManager with R.id.maincontent as the fragment
        // container; tabs can only be added after this call.
        mFragmentTabHost.setup(this, getFragmentManager(), R.id.maincontent);

        //设置tab的分割线
        mFragmentTabHost.getTabWidget().setDividerDrawable(null);
        //其他fragment
        mFragmentArr = new Class[]{
                HomeFragment.class,
                SmartSceneFragment.class,
                SecurityFragment.class,
                PersonalFragment.class
        };

        // The four default arrays share one order: home, smart scene, security, personal. They are
        // used unchanged when no tab rows exist.
        mTabTexts = new String[]{
                getString(R.string.main_bottom_tab_home),
                getString(R.string.main_bottom_tab_smart_scene),
                getString(R.string.main_bottom_tab_security),
                getString(R.string.main_bottom_tab_personal)
        };


        mTabColors = new ColorStateList[]{
                getResources().getColorStateList(R.color.main_bottom_tab_font_selector),
                getResources().getColorStateList(R.color.main_bottom_tab_font_selector),
                getResources().getColorStateList(R.color.main_bottom_tab_font_selector),
                getResources().getColorStateList(R.color.main_bottom_tab_font_selector)
        };


        mTabIcons = new Drawable[]{
                getResources().getDrawable(R.drawable.main_bottom_tab_home_selector),
                getResources().getDrawable(R.drawable.main_bottom_tab_scene_selector),
                getResources().getDrawable(R.drawable.main_bottom_tab_security_selector),
                getResources().getDrawable(R.drawable.main_bottom_tab_personal_selector)


        };
        // Sized to the default tabs, which are built when no tab rows come back; setAppNaviTab
        // resizes them to the real tab count.
        mTabRedTips = new ImageView[mTabTexts.length];
        mTabIconBgs = new View[mTabTexts.length];


        // The handler has to exist before showSwitchFamilyView below posts its delayed message, or
        // that switch is dropped.
        mHandler = new Handler(this);
        // A failure while building the tabs is logged and swallowed so the presenter is still
        // created; in that case the tab bar may be only partly built.
        try {
            setAppNaviTab();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        // The presenter reads the launch intent here, and onNewIntent passes it any later intents.
        mMainPresenter = new MainPresenter(this, this);
        mMainPresenter.init(getIntent());

        //初始化当前用户安防状态展示
        mSecurityPresenter = SecurityPresenter.getInstance();

        isWifi = NetUtil.isWifi(mAppContext);

        // Registers for network change callbacks; onDestroy unregisters through cancelCheck.
        netChangeHelper = NetChangeHelper.getInstance(mAppContext);
        netChangeHelper.doCheck(this);
        // Passing false posts the family switch with the 2000 ms delay instead of calling
        // addFirstFamilySwitch right away.
        showSwitchFamilyView(getIntent(), false);

        // The voice tips screen is considered only for one particular source constant.
        if (Constant.SOURCE.equals("ZhiJia365")) {
            showVoiceTips();
        }
        // Contacts are written only when the permission is already granted; nothing here asks for
        // it.
        if (PermissionUtil.hasPermission(this, Manifest.permission.WRITE_CONTACTS)) {
            MyLogger.wulog().i("首页判断有写入通讯录权限");
            ContactHelper.writeContact(this);
        } else {
            MyLogger.wulog().i("首页判断无写入通讯录权限");
        }
        // FLAG_DEBUGGABLE is set only in debuggable builds, so the SQLiteStudio remote database
        // service starts only there.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            SQLiteStudioService.instance().start(this);
        }
    }

    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }

    /**
     * Switches to the family whose id is in the switchFamily extra: right away when now is true,
     * or through a WHAT_SWITCH_FAMILY message after 2000 ms. With no extra nothing happens, and an
     * unknown id only logs a warning. The id is read from getIntent(), so callers set the activity
     * intent first, as onNewIntent does.
     */
    protected void showSwitchFamilyView(Intent intent, boolean now) {
        if (intent != null && intent.hasExtra("switchFamily")) {
            String familyId = getIntent().getStringExtra("switchFamily");
            Family family = FamilyDao.getInstance().getFamily(familyId);
            if (family == null) {
                MyLogger.kLog().w("Could not get family.familyId:" + familyId);
            } else {
                if (now) {
                    addFirstFamilySwitch(family);
                } else {
                    // mHandler is null only before onCreate creates it, and in that case the
                    // switch is dropped.
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage(WHAT_SWITCH_FAMILY);
                        msg.obj = family;
                        mHandler.sendMessageDelayed(msg, DElAY_TIME_SWITCH_FAMILY);
                    }
                }
            }
        }
    }

    /**
     * Loads the tab rows for the source and app version and drops the voice row outside CN. It
     * then reallocates the per-tab arrays and fills them from the rows with default fallbacks.
     * Next it inflates one indicator per index, adds each tab to the host, and wires the tab
     * change and voice button listeners. With no rows the default arrays from onCreate are used as
     * they are.
     */
    private void setAppNaviTab() throws Exception {
        appNaviTabs = new AppNaviTabDao().getNaviTabs(Constant.SOURCE, AppTool.getAppVersionCode(mAppContext));
        // Becomes true only when a voice row exists and the phone is CN.
        boolean hasVoiceTab=false;
        if (!CollectionUtils.isEmpty(appNaviTabs)) {
            // Only the first voice row is handled, because the loop breaks after it whether it was
            // kept or removed; so removing index i never causes an entry to be skipped.
            for (int i = 0; i < appNaviTabs.size(); i++) {
                AppNaviTab appNaviTab = appNaviTabs.get(i);
                boolean isVoiceTab = isVoiceTab(appNaviTab);
                if (isVoiceTab) {
                    if (PhoneUtil.isCN()) {
                        hasVoiceTab = true;
                    } else {
                        //海外需要移除语音Tab数据，防止占位。底部tab数量＝appNaviTabs.size()
                        appNaviTabs.remove(i);
                    }
                    break;
                }
            }

            // tabSize is the count after any removal. The arrays are new, so any slot the loop
            // below does not fill stays null.
            int tabSize = appNaviTabs.size();
            mFragmentArr = new Class[tabSize];
            mTabTexts = new String[tabSize];
            mTabColors = new ColorStateList[tabSize];
            mTabIcons = new Drawable[tabSize];
            mTabRedTips = new ImageView[tabSize];
            mTabIconBgs = new View[tabSize];
            AppNaviTabLanguageDao appNaviTabLanguageDao = new AppNaviTabLanguageDao();

            for (int i = 0; i < appNaviTabs.size(); i++) {
                AppNaviTab appNaviTab = appNaviTabs.get(i);
                String viewId = appNaviTab.getViewId();

                // When viewId is empty or maps to no fragment class, the loop only logs an error
                // and leaves that slot unset.
                if (!TextUtils.isEmpty(viewId)) {
                    Class fragment = AppNaviTabUtil.getIdFragment(viewId);
                    if (fragment != null) {
                        mFragmentArr[i] = fragment;
                    } else {
                        MyLogger.kLog()
                                .e("fragment is null." +
                                        "\nappNaviTab:" + appNaviTab);
                    }
                } else {
                    MyLogger.kLog()
                            .e("viewId is empty." +
                                    "\nappNaviTab:" + appNaviTab);
                }
                MyLogger.kLog().d("appNaviTab:" + appNaviTab);
                // The tab name comes from the row for the device language, then from the row for
                // the app's default language, then from MainHelper's default name for the viewId.
                AppNaviTabLanguage appNaviTabLanguage = appNaviTabLanguageDao.getNaviTabLanguage(appNaviTab.getNaviTabId(),
                        PhoneUtil.getLocalLanguage(mAppContext));
                if (appNaviTabLanguage == null) {
                    appNaviTabLanguage = appNaviTabLanguageDao.getNaviTabLanguage(appNaviTab.getNaviTabId(),
                            PhoneUtil.getAppSettingDefaultLanguage());
                }
                if (appNaviTabLanguage != null) {
                    mTabTexts[i] = appNaviTabLanguage.getNaviName();
                } else if (!TextUtils.isEmpty(viewId)) {
                    String text = MainHelper.getTabDefaultName(mAppContext, viewId);
                    if (!TextUtils.isEmpty(text)) {
                        mTabTexts[i] = text;
                    }
                }

                // The text colors come from the row, or failing that from MainHelper's defaults
                // for the viewId.
                ColorStateList colorStateList = AppNaviTabUtil.getTextColor(mAppContext, appNaviTab);
                if (colorStateList != null) {
                    mTabColors[i] = colorStateList;
                } else if (!TextUtils.isEmpty(viewId)) {
                    ColorStateList defaultColors = MainHelper.getTabDefaultColors(mAppContext, viewId);
                    if (defaultColors != null) {
                        mTabColors[i] = defaultColors;
                    }
                }

                // The slot is replaced only by a non-null drawable; the array is new, so with no
                // default image the slot stays null.
                Drawable drawable = MainHelper.getTabDefaultImg(mAppContext, viewId);
                if (drawable != null) {
                    mTabIcons[i] = drawable;
                }
            }
        }
        // The loop goes by the array length. With rows the arrays match appNaviTabs; with none
        // they keep the default tabs, which have no row.
        int tabCount = mTabTexts.length;
        // The image loader is configured before displayIcon below uses it.
        ImageLoader.getInstance().initImageConfig(mAppContext);

        // Once set, this stays true for the rest of the loop. It hides the voice row's indicator
        // and, together with hasVoiceTab, shows the separate voice button.
        boolean showVoiceTabLikeHomeMate=false;
        boolean isHomeMate = AppTool.isHomeMate(mContext);
        for (int i = 0; i < tabCount; i++) {
            // With no rows appNaviTab is null for every default tab, so voice handling, remote
            // icons and red tip ids do not apply to them.
            AppNaviTab appNaviTab = CollectionUtils.isEmpty(appNaviTabs) ? null : appNaviTabs.get(i);
            MyLogger.kLog().d(appNaviTab);
            boolean isVoiceTab = appNaviTab != null && isVoiceTab(appNaviTab);
            View view = View.inflate(this, R.layout.main_bottom_tab, null);
            if (isVoiceTab) {
                // && binds tighter than ||, so the voice row floats either when it sits exactly in
                // the middle of an odd tab count or in any HomeMate build. Example: with 5 tabs
                // and the voice row at index 2, 5/2 == 2 and 5%2 == 1, so it floats; at index 1 it
                // stays a normal tab unless isHomeMate is true.
                if (tabCount / 2 == i && tabCount % 2 == 1 || isHomeMate) {
                    showVoiceTabLikeHomeMate = true;
                }
                // INVISIBLE rather than GONE keeps the empty slot taking its share of the tab row.
                view.setVisibility(showVoiceTabLikeHomeMate ? View.INVISIBLE : View.VISIBLE);
            }

            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(mTabTexts[i]);
            textView.setTextColor(mTabColors[i]);
            textView.setTextSize(11);
            mTabIconBgs[i] = view.findViewById(R.id.iconBg);
            // The default icon is shown at once and is also handed to displayIcon as the fallback.
            Drawable failureIcon = null;
            if (mTabIcons.length > i) {
                failureIcon = mTabIcons[i];
            }
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            icon.setImageDrawable(failureIcon);
            // The remote icon is tried only for rows and only when READ_EXTERNAL_STORAGE is
            // granted; otherwise the default icon stays.
            if (appNaviTab != null && PermissionUtil.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AppNaviTabUtil.displayIcon(mAppContext, icon, appNaviTab, failureIcon);
            }
            ImageView redTip_iv = (ImageView) view.findViewById(R.id.icon_hint);
            mTabRedTips[i] = redTip_iv;
            // The content description holds the viewId so that setTabReadTip can find this tab's
            // red tip; default tabs get null and can never match.
            mTabRedTips[i].setContentDescription(appNaviTab == null ? null : appNaviTab.getViewId());
            // Each tab tag is its fragment's class name. Other methods rely on this when they call
            // findFragmentByTag with a class name, and onTabChanged compares tabId with
            // PersonalFragment's name.
            TabHost.TabSpec spec = mFragmentTabHost.newTabSpec(mFragmentArr[i].getName()).setIndicator(view);

            mFragmentTabHost.addTab(spec, mFragmentArr[i], null);
            // The smart scene tab is asked to preload its fragment right away instead of on first
            // selection.
            if (mFragmentArr[i].getName().equals(SmartSceneFragment.class.getName())){
                mFragmentTabHost.preLoadTabFragment(i);
            }
        }

        // On every tab change this highlights the new tab, has the presenter schedule a notice
        // refresh with the value 1, and for the personal tab fetches the unread feedback count.
        mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                int curTab = mFragmentTabHost.getCurrentTab();
                MyLogger.kLog().d("tabId:" + tabId + ",curTab:" + curTab);
                setSelectedTabBg(curTab);
                mMainPresenter.delayNoticeRefresh(1);
                if (PersonalFragment.class.getName().equals(tabId)) {
                    //意见反馈
                    FeedBackService.obtainUnreadCount();
                }
            }
        });
        // Highlights whichever tab is current once setup is done.
        setSelectedTabBg(mFragmentTabHost.getCurrentTab());

        // The floating voice button shows only when a voice row was kept (CN) and chosen to float
        // above.
        mHomeVoiceTab.setVisibility(hasVoiceTab && showVoiceTabLikeHomeMate ? View.VISIBLE : View.GONE);
        mHomeVoiceTabBg.setVisibility(mHomeVoiceTab.getVisibility());
        mHomeVoiceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The jump is skipped when VoiceActivity is already in the foreground.
                if (!AppTool.isForeground(getApplication(), VoiceActivity.class.getName())) {
                    ActivityJumpUtil.jumpAct(MainActivity.this, VoiceActivity.class);
                }
            }
        });
    }

    /**
     * 设置TAB背景的颜
     *
     * @param index
     */
    private void setSelectedTabBg(int index) {
        // Resets every icon background to transparent and then paints the selected one green. When
        // the app setting's topic color starts with # and has length 7 or 9, a form
        // Color.parseColor accepts, that color is used instead. An index out of range only logs,
        // and any exception is logged rather than thrown.
        try {
            if (mTabIconBgs.length > index && index >= 0) {
                for (View view : mTabIconBgs) {
                    view.setBackgroundResource(R.color.transparent);
                }
                mTabIconBgs[index].setBackgroundResource(R.color.green);

                if (ViHomeApplication.sAppSetting != null) {
                    String topicColor = AppSettingUtil.getTopicColor();
                    if (!TextUtils.isEmpty(topicColor)) {
                        //判断是否以#开头并且字符串长度为7或者9
                        if (topicColor.startsWith("#") &&
                                (topicColor.length() == 7 || topicColor.length() == 9)) {
                            mTabIconBgs[index].setBackgroundColor(Color.parseColor(topicColor));
                        }
                    }
                }
            } else {
                MyLogger.commLog().d(" MainActivity set Tab index = " + index);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }


    /**
     * 设置Tab的红点小提示
     *
     * @param des        标识
     * @param showRedTip 是否显示红旗
     */
    private void setTabReadTip(String des, boolean showRedTip) {
        MyLogger.wulog().d("showRedTip:" + showRedTip + ",des:" + des);
        // Shows or hides the red tip of the first tab whose content description equals des, which
        // is the viewId stored in setAppNaviTab, and returns after that first match. An empty des
        // or no match changes nothing.
        if (mTabRedTips != null && !StringUtil.isEmpty(des)) {
            for (int i = 0, length = mTabRedTips.length; i < length; i++) {
                CharSequence cs = mTabRedTips[i].getContentDescription();
                if (cs != null) {
                    String descTemp = (String) cs;
                    if (!StringUtil.isEmpty(descTemp)) {
                        if (des.equals(descTemp)) {
                            mTabRedTips[i].setVisibility(showRedTip ? View.VISIBLE : View.GONE);
                            return;
                        }
                    }
                }

            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyLogger.commLog().d("onNewIntent()");
        // setIntent runs first so that onResume and showSwitchFamilyView, which read getIntent(),
        // see the new extras such as tab and switchFamily.
        setIntent(intent);
        getIntent().putExtras(intent);
        mMainPresenter.onNewIntent(intent);
        showSwitchFamilyView(intent, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMainPresenter.activityResume();
        isMainVisible = true;
        //处理首页被其他界面干扰栈后重新打开链接指向后的tab索引转换
        int tab = getIntent().getIntExtra("tab", -1);
        MyLogger.wlog().i("MainActivity onResume() TAB:" + tab);

        // Only indices 0 to 4 are honoured, because MAX_TAB_COUNT sets the limit whatever the real
        // number of tabs.
        if (tab >= 0 && tab < MAX_TAB_COUNT) {
            mFragmentTabHost.setCurrentTab(tab);
            setSelectedTabBg(mFragmentTabHost.getCurrentTab());
            // Removing the extra keeps later resumes from forcing the same tab again.
            getIntent().removeExtra("tab");
            //后退到首页的场景
            if (tab == 0) {
                // Returning to the home tab with isSwitchToDefalut set posts a home view refresh
                // event with type 4.
                if (getIntent().getBooleanExtra("isSwitchToDefalut", false)) {
                    EventBus.getDefault().post(new HomeViewRefreshEvent(4));
                }
            }
        }

        boolean toVoiceActivity = getIntent().getBooleanExtra("is_voice_control",false);
        if(toVoiceActivity && !isOpenedVoice){
            isOpenedVoice = true;
            if (!AppTool.isForeground(getApplication(), VoiceActivity.class.getName())) {
                ActivityJumpUtil.jumpAct(this, VoiceActivity.class);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMainPresenter.activityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This is cleared in onStop, not onPause, so a paused screen that is still visible keeps
        // handling refreshes.
        isMainVisible = false;
    }


    private void showVoiceTips() {
        // Shown once and only in CN, since the first-clicked flag is saved before the jump.
        if (!VoiceCache.getFirstClicked(mContext) && PhoneUtil.isCN()) {
            VoiceCache.saveFirstClicked(mContext);
            ActivityJumpUtil.jumpAct(this, VoiceTipsActivity.class);
        }
    }


    public boolean isMainVisible() {
        return isMainVisible;
    }


    /**
     * Rereshua View -> Fragment,Listener
     *
     * @param event
     */
    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        MyLogger.kLog().d(event);
        // Events are ignored while finishing or hidden. loadDataType 5 refreshes the current
        // fragment with type 4 and 6 or 7 with type 5. Type 8 restarts the security countdown for
        // the current family, and any other type goes to the presenter.
        if (isFinishingOrDestroyed()) {
            MyLogger.kLog().e("isFinishingOrDestroyed");
        } else if (isMainVisible()) {
            int loadDataType = event.loadDataType;
            if (loadDataType == 5) {
                refreshCurrentFragment(4);
            } else if (loadDataType == 7
                    || loadDataType == 6) {
                refreshCurrentFragment(5);
            } else if (loadDataType == 8) {
                //开启安防倒计时
                mMainPresenter.securityCountDown(mContext, FamilyCache.getCurrentFamilyId());
            } else {
                mMainPresenter.noticeRefreshView(event);
            }
        }
    }


    /**
     * 刷新fragment
     *
     * @param mainRefreshType mainRefreshType
     */
    private void refreshCurrentFragment(int mainRefreshType) {
        // The current tag is a fragment class name, so this finds the current tab's fragment; the
        // cast requires every tab fragment to be a BaseFragment.
        String tag = mFragmentTabHost.getCurrentTabTag();
        BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentByTag(tag);
        MyLogger.kLog().d("Current tag is " + tag + "," + fragment + ",mainRefreshType:" + mainRefreshType);


        // For any tab other than smart scene, including when no fragment is found, the slide tip
        // activity is closed.
        if (!(fragment instanceof SmartSceneFragment)) {
            //切换界面时，直接调用该方法，用于判断浮窗是否显示
            GuideUtil.getInstance().finishSlideTipActivity();
        }
        if (fragment != null) {
            fragment.onRefresh();
        }
    }


    /**
     * 通知刷新Smart场景
     */
    public void refreshSceneFragment() {
        MyLogger.hlog().d();
        // Found by its class-name tag whatever tab is current; this is null if the scene fragment
        // was never created.
        BaseFragment smartFragment = (BaseFragment) getFragmentManager().findFragmentByTag(SmartSceneFragment.class.getName());
        if (smartFragment != null) {
            smartFragment.onRefresh();//刷新SmartSceneFragment
        }
    }

    /**
     * 刷新安防状态tab
     */
    public void refreshSecurityTab() {
        MyLogger.wulog().d("切换家庭成功后刷新安防tab");
        // Refreshes the security state and countdown for the current family, usually after a
        // family switch.
        if (mMainPresenter != null) {
            //安防状态和倒计时刷新
            mMainPresenter.securityCountDown(mContext, FamilyCache.getCurrentFamilyId());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the first back event, not to auto-repeats.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While the scene fragment is in edit mode, back only leaves edit mode and is
            // consumed.
            Fragment fragment = getFragmentManager().findFragmentByTag(SmartSceneFragment.class.getName());
            if (fragment != null && fragment instanceof SmartSceneFragment) {
                SmartSceneFragment smartSceneFragment = (SmartSceneFragment) fragment;
                if (smartSceneFragment.isEditMode()) {
                    smartSceneFragment.titleBarSwitchDefaultModel();
                    return true;
                }
            }

            // Double press to exit. Example: presses at t=0 and t=1200 ms exit, while presses at
            // t=0 and t=2000 ms only show the toast twice, the second press resetting mExitTime.
            if (System.currentTimeMillis() - mExitTime > 1500) {
                ToastUtil.showToast(R.string.main_exitToast);
                mExitTime = System.currentTimeMillis();
                return true;
            } else {
                MyLogger.kLog().w("双击退出app");
                // On exit the other activities are popped first, and then the process is killed
                // outright when the service is to stop; otherwise ad info is queried for the
                // screen size and the key falls through to super.onKeyDown.
                ActivityManager.getInstance().popOtherActivity(this);
                AppTool.doubleClickExitApp(mAppContext);
                if (AppTool.isStopService(mAppContext)) {
                    System.exit(0);
                } else if (!isFinishingOrDestroyed()) {

                    ADModel adModel = new ADModel(mAppContext);
                    adModel.queryADInfo(ImageSize.getPhoneImageSize(this));
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Public, and holds the most recent listener returned by securityCountDown.
     */
    public CountdownTextView.OnCountdownFinishedListener listener;

    /**
     * 安防状态倒计时监听
     *
     * @return
     */
    public CountdownTextView.OnCountdownFinishedListener securityCountDown() {
        // Every call replaces the stored listener with a new one. When its countdown finishes it
        // asks the presenter for the security state again, but only while the main screen is
        // visible.
        listener = null;
        listener = new CountdownTextView.OnCountdownFinishedListener() {
            @Override
            public void onCountdownFinished() {
                if (isMainVisible()) {
                    mMainPresenter.securityCountDown(mContext, FamilyManager.getCurrentFamilyId());
                }
            }
        };
        return listener;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the presenter, then clears pending handler messages so that a delayed family
        // switch cannot run afterwards.
        if (mMainPresenter != null) {
            mMainPresenter.mainDestory();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSecurityPresenter != null) {
            mSecurityPresenter.removeListener();
            // Destroys the shared SecurityPresenter instance obtained in onCreate, not only this
            // reference to it.
            SecurityPresenter.destoryInstance();
            mSecurityPresenter = null;
        }
        // Matches the doCheck registration made in onCreate.
        NetChangeHelper.getInstance(mAppContext).cancelCheck(this);

    }

    @Override
    public void onRefresh(int mainRefreshType) {
        MyLogger.kLog().d("mainRefreshType:" + mainRefreshType);
        // Presenter-driven refreshes are dropped while the screen is hidden.
        if (isMainVisible()) {
            refreshCurrentFragment(mainRefreshType);
        }
    }

    @Override
    public void onTabSelected(String tag, boolean fromUser) {
        MyLogger.kLog().d("tab:" + tag + ",fromUser:" + fromUser);
        // The tag is a fragment class name; an empty tag is ignored, and the highlight is
        // reapplied after switching.
        if (!TextUtils.isEmpty(tag)) {
            if (mFragmentTabHost != null) {
                mFragmentTabHost.setCurrentTabByTag(tag);
                setSelectedTabBg(mFragmentTabHost.getCurrentTab());
            }

        }
    }

    @Override
    public void onNetChanged() {
        // Acts only on a connected network while the user is logged in. On a device's AP Wi-Fi it
        // opens ApConfig2Activity once, passing the AP's DHCP address as the ip extra; on any
        // other connected network it refreshes isWifi.
        if (!isFinishingOrDestroyed()) {
            ConnectivityManager con = (ConnectivityManager) getSystemService(mAppContext.CONNECTIVITY_SERVICE);
            if (con == null) {
                MyLogger.kLog().e("con is null");
            } else {
                NetworkInfo networkInfo = con.getActiveNetworkInfo();
                MyLogger.commLog().d("onNetChanged()-networkInfo:" + networkInfo);
                if (networkInfo != null
                        && networkInfo.getState() == NetworkInfo.State.CONNECTED
                        && (UserManager.getInstance(mAppContext).isLogined())) {
                    if (NetUtil.isWifiDeviceAP(mAppContext)) {
                        //如果接入的是硬件ap且已登录，则进入ap配置界面，接入其他路由器方式配置
                        if (!isStartConfig) {
                            isStartConfig = true;
                            //有些手机已登录则需要立即进入ap配置界面(AP配置界面需要登录后才能访问)
                            ApWifiHelper apWifiHelper = new ApWifiHelper(mContext);
                            String serverIp = apWifiHelper.getDhcpIp();
                            Intent intent = new Intent(mContext, ApConfig2Activity.class);
                            intent.putExtra("ip", serverIp);
                            startActivity(intent);
                        }
                    } else {
                        isWifi = NetUtil.isWifi(mAppContext);
                    }

                } else {
                    // When disconnected or logged out, isWifi is refreshed only if no AP
                    // configuration has started.
                    if (!isStartConfig) {
                        isWifi = NetUtil.isWifi(mAppContext);
                    }
                }
            }
        }
    }

    @Override
    public void setLoadingProgress(boolean show) {
        MyLogger.kLog().d("show:" + show);
        // The progress bar lives on HomeFragment, which is looked up by its class-name tag even
        // when another tab is current, and is changed only once that fragment is added.
        if (!isFinishingOrDestroyed()) {
            if (isMainVisible()) {
                Fragment fragment = getFragmentManager().findFragmentByTag(HomeFragment.class.getName());
                if (fragment != null && fragment instanceof HomeFragment) {
                    HomeFragment homeFragment = (HomeFragment) fragment;
                    if (homeFragment.isAdded()) {
                        homeFragment.setProgressBarIsVisible(show, false);
                    }
                }
            } else {
                MyLogger.kLog().w("Main is hide,don't show progress");
            }
        }
    }

    @Override
    public void addFirstFamilySwitch(Family family) {
        MyLogger.kLog().i("Switch to " + family);
        // The switch happens only if the current tab is HomeFragment and it is added; on any other
        // tab, or while hidden, the request is dropped and not retried.
        if (!isFinishingOrDestroyed()) {
            if (isMainVisible()) {
                Fragment fragment = getFragmentManager().findFragmentByTag(mFragmentTabHost.getCurrentTabTag());
                if (fragment != null && fragment instanceof HomeFragment) {
                    HomeFragment homeFragment = (HomeFragment) fragment;
                    if (homeFragment.isAdded()) {
                        homeFragment.switchFamilyLogin(family.getFamilyId());
                    }
                }
            } else {
                MyLogger.kLog().w("Main is hide,don't show progress");
            }
        }
    }

    @Override
    public void onFamilyChanged() {
        // Only logs; the family change needs no handling here.
        MyLogger.aLog().d("onFamilyChanged");
    }

    /**
     * 场景界面的编辑的状态
     */
    public boolean isCurrentScenetFragment() {
        // Checks only which fragment is current, not its edit state, and returns false while
        // hidden.
        if (isMainVisible()) {
            Fragment fragment = getFragmentManager().findFragmentByTag(mFragmentTabHost.getCurrentTabTag());
            if (fragment != null && fragment instanceof SmartSceneFragment) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void toast(String content) {
        MyLogger.kLog().d("toast content:" + content);
        ToastUtil.showToast(content);
    }

    @Override
    public void setPersonalTabRedPoint(boolean showRedPoint) {
        // Toggles the red tip of the row whose viewId is exactly id|my_default, matched through
        // the content description; with no rows nothing happens.
        if (!CollectionUtils.isEmpty(appNaviTabs)) {
            //判断小红点
            for (int i = 0; i < appNaviTabs.size(); i++) {
                AppNaviTab appNaviTab = appNaviTabs.get(i);
                String viewId = appNaviTab.getViewId();
                if (!StringUtil.isEmpty(viewId) && viewId.equals("id|my_default")) {
                    setTabReadTip(viewId, showRedPoint);
                }
            }
        }
    }

    @Override
    public void setSecurityTabRedPoint(boolean showRedPoint) {
        // Same as the personal tab, but for the row whose viewId is id|secure_default.
        if (!CollectionUtils.isEmpty(appNaviTabs)) {
            //判断小红点
            for (int i = 0; i < appNaviTabs.size(); i++) {
                AppNaviTab appNaviTab = appNaviTabs.get(i);
                String viewId = appNaviTab.getViewId();
                if (!StringUtil.isEmpty(viewId) && viewId.equals("id|secure_default")) {
                    setTabReadTip(viewId, showRedPoint);
                }
            }
        }
    }

    @Override
    public void showAppUpdateDialog(final UpgradeBo upgradeBo) {
        final DialogFragmentTwoButton dialogFragmentTwoButton = new DialogFragmentTwoButton();

        // The forced layout applies only when the upgrade is forced and the phone is on Wi-Fi: a
        // fixed message, no left button, and not cancelable. Otherwise the update text from
        // upgradeBo and a "not now" button are shown.
        if (upgradeBo.forceUpgrade && NetUtil.isWifi(mAppContext)) {
            dialogFragmentTwoButton.setTitle(mContext.getString(R.string.about_update_tip));
            dialogFragmentTwoButton.setContent(mContext.getString(R.string.about_update_force_content));
            dialogFragmentTwoButton.setCancelable(false);
        } else {
            dialogFragmentTwoButton.setTitle(mContext.getString(R.string.about_update_tip));
            dialogFragmentTwoButton.setContent(upgradeBo.updContent);
            dialogFragmentTwoButton.setLeftButtonText(mContext.getString(R.string.about_update_not_now));
        }
        dialogFragmentTwoButton.setRightButtonText(mContext.getString(R.string.about_update_now));
        dialogFragmentTwoButton.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                MyLogger.kLog().w("用户点击了以后再说");
            }

            @Override
            public void onRightButtonClick(View view) {
                // The right button always starts the upgrade through the presenter, whichever
                // layout was chosen.
                mMainPresenter.execAppUpgrade(upgradeBo);
            }
        });
        // Any exception while showing the dialog, such as an IllegalStateException after the state
        // is saved, is logged rather than thrown.
        try {
            dialogFragmentTwoButton.show(getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 检查当前家庭的主机是否有固件可升级，有则打开第一个可升级主机的升级页面
     */
    public void checkHubUpgrade() {
        String currentFamilyId = FamilyManager.getCurrentFamilyId();
        // Needs a current family and a working network; otherwise nothing is checked.
        if (TextUtils.isEmpty(currentFamilyId) || !NetUtil.isNetworkEnable(mAppContext)) {
            return;
        }
        CheckHubUpgrade checkHubUpgrade = new CheckHubUpgrade(mAppContext) {
            @Override
            protected void onHubUpgradeStatus(List<HubUpgradeState> hubUpgradeStates, int result) {
                super.onHubUpgradeStatus(hubUpgradeStates, result);
                // Checking stops on the first status callback, whatever the result.
                stopCheckUpgrade();
                if (result == ErrorCode.SUCCESS && CollectionUtils.isNotEmpty(hubUpgradeStates)) {
                    for (HubUpgradeState hubUpgradeState : hubUpgradeStates) {
                        // Opens the upgrade view for the first hub whose upgradeStatus is 0 and
                        // ignores the rest.
                        if (hubUpgradeState.upgradeStatus == 0) {
                            HubHelper.toHubHupgradeView(hubUpgradeState.uid, hubUpgradeState.upgradeStatus);
                            break;
                        }
                    }
                }
            }
        };
        checkHubUpgrade.checkFamilyHubUpgrade(currentFamilyId);
    }

    @Override
    public void onCheckHubUpgrade() {
        MyLogger.kLog().d("检查主机是否升级");
        checkHubUpgrade();
    }

    @Override
    public void onExitApp() {
        // Called by the presenter; it only finishes this activity.
        finish();
    }

    @Override
    public void onLocationPermissionForbid() {
        // Both location callbacks only log.
        MyLogger.kLog().e("无定位权限");
    }

    @Override
    public void onLocationFail(int errorCode) {
        MyLogger.kLog().e("定位失败,errorCode:" + errorCode);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current tab under "index", the key onRestoreInstanceState reads back.
        outState.putInt("index", mFragmentTabHost.getCurrentTab());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults to the first tab when the key is missing, and the highlight is reapplied after
        // restoring.
        int dex = savedInstanceState.getInt("index", 0);
        MyLogger.wlog().i("记录到上次的index为" + dex);
        mFragmentTabHost.setCurrentTab(dex);
        setSelectedTabBg(mFragmentTabHost.getCurrentTab());
    }

    @Override
    public void onNewDevice(Device device) {
        // Skipped while AddZigBeeActivity's gateway networking flag is set. Otherwise a
        // single-button dialog names the device, and pressing the button dismisses it and
        // refreshes the current fragment with type 4.
        if (!AddZigBeeActivity.isGatewayNetworing) {
            final CustomizeDialog customizeDialog = new CustomizeDialog(this);
            customizeDialog.setDialogTitleText(getString(R.string.device_add_find_new_device_title));
            customizeDialog.showSingleBtnDialog(String.format(getString(R.string.vrv_panel_auto_add), device.getDeviceName()), ButtonTextStyle.KNOW_BTN, new OnBtnClickL[]{null,
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            customizeDialog.dismiss();
                            refreshCurrentFragment(4);
                        }
                    }});
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run too, which by default does
        // nothing.
        if (msg.what == WHAT_INIT_FRAGMENT) {
            int arg1 = msg.arg1;
            MyLogger.kLog().d("Pre init fragment "+arg1);
            mFragmentTabHost.preLoadTabFragment(arg1);
        } else if (msg.what == WHAT_SWITCH_FAMILY) {
            Family family = (Family) msg.obj;
            addFirstFamilySwitch(family);
        }
        return false;
    }

    private boolean isVoiceTab(AppNaviTab appNaviTab) {
        // Compares the string AppNaviTabUtil.getViewIdStr derives from the row's viewId with
        // voice_default, ignoring case.
        return AppNaviTabUtil.getViewIdStr(appNaviTab.getViewId())
                .equalsIgnoreCase("voice_default");
    }
}
