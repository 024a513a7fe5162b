/*
 * Reads bottom navigation tab settings and turns them into UI pieces. A tab's viewId is a
 * "kind|value" string. For "id" tabs, the value picks a built-in fragment class; for "url" tabs,
 * it is a web address. Text colors come from optional hex strings on the tab, with resource colors
 * as fallbacks. Icons are built as selected/unselected drawables on a background task. The base
 * URL comes from the language setting for the phone's locale, or from the default language. Tab
 * presence is checked against tabs stored for the current source and app version code.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AppNaviTab;
import com.zenlavex.homemate.bo.AppSettingLanguage;
import com.zenlavex.homemate.dao.AppNaviTabDao;
import com.zenlavex.homemate.dao.AppSettingLanguageDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.device.home.HomeFragment;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.security.SecurityFragment;
import com.zenlavex.homemate.smartscene.SmartSceneFragment;
import com.zenlavex.homemate.user.PersonalFragment;

import java.util.List;

public class AppNaviTabUtil {

    /**
     * Prefixes that may appear before the "|" in a viewId.
     */
    public static final String ID = "id";
    public static final String URL = "url";

    /**
     * Values after "id|" that getIdFragment maps to fragment classes.
     */
    public static final String ID_HOME_DEFAULT = "home_default";
    public static final String ID_SCENE_DEFAULT = "scene_default";
    public static final String ID_SECURE_DEFAULT = "secure_default";
    public static final String ID_MY_DEFAULT = "my_default";
    public static final String ID_VOICE_DEFAULT = "voice_default";

    /**
     * Path segment between the source folder and the icon file name in icon URLs.
     */
    public static final String TAB_FOLDER = "tab";


    /**
     * 根据viewid返回对应的view(fragment 和 activity)
     *
     * @param viewIdStr id|home_default
     * @return
     */
    public static Class getIdFragment(String viewIdStr) {
        // The "|" is escaped because split takes a regex. "id|home_default" gives
        // ["id","home_default"]. Both "id|" (trailing empty part dropped) and "id|a|b" fail the
        // length check and yield null.
        String[] tabIds = viewIdStr.split("\\|");
        Class fragmentClazz = null;
        if (tabIds.length == 2) {
            String type = tabIds[0];
            if (type.equals(ID)) {
                String defaultPage = tabIds[1];
                if (defaultPage.equals(ID_HOME_DEFAULT)) {
                    fragmentClazz = HomeFragment.class;
                } else if (defaultPage.equals(ID_SCENE_DEFAULT)) {
                    fragmentClazz = SmartSceneFragment.class;
                } else if (defaultPage.equals(ID_SECURE_DEFAULT)) {
                    fragmentClazz = SecurityFragment.class;
                } else if (defaultPage.equals(ID_MY_DEFAULT)) {
                    fragmentClazz = PersonalFragment.class;
                } else if (defaultPage.equals(ID_VOICE_DEFAULT)) {
                    // Voice and "my" both resolve to PersonalFragment. Any other value leaves the
                    // result null.
                    fragmentClazz = PersonalFragment.class;
                }
            }
        }
        return fragmentClazz;
    }

    /**
     * 获取 id|XXXXX 中的XXXXX
     *
     * @param viewIdStr
     * @return
     */
    public static String getViewIdStr(String viewIdStr) {
        String viewIdStr2 = null;
        // Same parsing as getIdFragment, but returns the raw value. "id|scene_default" gives
        // "scene_default", and "url|x" gives null.
        String[] tabIds = viewIdStr.split("\\|");
        if (tabIds.length == 2) {
            String type = tabIds[0];
            if (type.equals(ID)) {
                viewIdStr2 = tabIds[1];
            }
        }
        return viewIdStr2;
    }

    /**
     * 根据配置 AppNaviTab 的显示颜色设置底部bar的字体颜色
     *
     * @param context
     * @param naviTab
     * @return ColorStateList
     */
    public static ColorStateList getTextColor(Context context, AppNaviTab naviTab) {
        String textColorDefault = naviTab.getDefaultFontColor();
        String textColorSelected = naviTab.getSelectedFontColor();

        // Fallbacks used when the tab's color strings are missing or malformed.
        int defaultColor = context.getResources().getColor(R.color.room_manager_drag_tip); //默认颜色
        int selectedColor = context.getResources().getColor(R.color.green);  //默认选中颜色

        //检查颜色格式 #FFFFFF
        if (!TextUtils.isEmpty(textColorDefault)
                && textColorDefault.startsWith("#")
                && (textColorDefault.length() == 7 || textColorDefault.length() == 9)) {
            defaultColor = Color.parseColor(textColorDefault);
        }
        if (!TextUtils.isEmpty(textColorSelected)
                && textColorSelected.startsWith("#")
                && (textColorSelected.length() == 7 || textColorSelected.length() == 9)) {
            selectedColor = Color.parseColor(textColorSelected);
        }
        // Order matters: ColorStateList takes the first state set that matches. The empty set
        // matches every state, so it must come after state_selected, or selected tabs would never
        // get selectedColor.
        int[] colors = new int[]{selectedColor, defaultColor};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }

    /**
     * 底部导航摘图片
     *
     * @param contxt
     * @param imageView
     * @param defaultDrawable
     */
    public static void displayIcon(Context contxt, final ImageView imageView,
            final AppNaviTab naviTab, final Drawable defaultDrawable) {
        AppSettingLanguage appSettingLanguage = null;
        AppSettingLanguageDao appSettingLanguageDao = new AppSettingLanguageDao();
        //取当前语言的图片
        appSettingLanguage =
                appSettingLanguageDao.getAppSettingLanguage(Constant.SOURCE, PhoneUtil.getLocalLanguage(contxt));
        // Falls back to the default language only when the phone's language has no row. If neither
        // exists, the method returns without touching imageView.
        if (appSettingLanguage == null) {
            //取默认语言的图片(当前语言没有配置)
            appSettingLanguage =
                    appSettingLanguageDao.getAppSettingLanguage(Constant.SOURCE, PhoneUtil.getAppSettingDefaultLanguage());
        }
        if (appSettingLanguage != null) {
            String defaultIconUrl = naviTab.getDefaultIconUrl();
            String selectedIconUrl = naviTab.getSelectedIconUrl();
            //defaultIconUrl，selectedIconUrl可能为空
            if (!TextUtils.isEmpty(defaultIconUrl) && !TextUtils.isEmpty(selectedIconUrl)) {
                AsyncTask<String, Integer, Drawable> asyncTask = new AsyncTask<String, Integer, Drawable>() {

                    @Override
                    protected Drawable doInBackground(String... params) {
                        String normalFilePath = params[0];
                        String selectedFilePath = params[1];
                        // Starts as the caller's fallback, so a failed load of either bitmap still
                        // shows defaultDrawable.
                        Drawable stateDrawable = defaultDrawable;
                        // Evicts cached copies so loadImageSync fetches current images for these
                        // URLs.
                        HMImageUtil.removeImageCache(normalFilePath);
                        HMImageUtil.removeImageCache(selectedFilePath);
                        StateListDrawable drawable = new StateListDrawable();
                        MyLogger.sLog().d("AsyncTask normal drawable:" + normalFilePath +
                                " selected drawable:" + selectedFilePath);
                        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(normalFilePath);
                        Bitmap bitmapSelected = ImageLoader.getInstance().loadImageSync(selectedFilePath);
                        if (bitmap != null && bitmapSelected != null) {
                            // As with the text colors, the selected state is added before the
                            // catch-all empty state, because StateListDrawable uses the first
                            // match.
                            drawable.addState(new int[]{android.R.attr.state_selected},
                                    new BitmapDrawable(bitmapSelected));//被选中
                            drawable.addState(new int[]{},
                                    new BitmapDrawable(bitmap));//其他情况
                            stateDrawable = drawable;
                        } else {
                            MyLogger.sLog().d("AsyncTask normal null:" + bitmap + " selected drawable null:" + bitmapSelected);
                        }
                        return stateDrawable;
                    }

                    @Override
                    protected void onPostExecute(Drawable stateDrawable) {
                        MyLogger.sLog().d("displayIcon drawable:" + stateDrawable);
                        imageView.setImageDrawable(stateDrawable);
                    }
                };

                // Full URL is sourceUrl + source + "/tab/" + icon name. For example, base "B/",
                // source "S" and "Home.PNG" give "B/S/tab/Home.PNG". The whole string is
                // lowercased before loading.
                String defaultImgUrlStr = appSettingLanguage.getSourceUrl() + Constant.SOURCE + "/" + TAB_FOLDER + "/" + defaultIconUrl;
                String selectedImgUrlStr = appSettingLanguage.getSourceUrl() + Constant.SOURCE + "/" + TAB_FOLDER + "/" + selectedIconUrl;
                if (naviTab != null) {
                    MyLogger.kLog().d("normalUrl:" + defaultImgUrlStr + ",selectedUrl:" + selectedImgUrlStr);
                }
                asyncTask.execute(defaultImgUrlStr.toLowerCase(), selectedImgUrlStr.toLowerCase());
            }

        }
    }


    /**
     * tab 是否已经拉取
     *
     * @param viewid
     * @return
     */
    public static boolean hasTab(String viewid) {
        MyLogger.hlog().i("hasTab viewId:" + viewid);
        if (StringUtil.isEmpty(viewid)) {
            return false;
        }
        boolean hasTab = false;
        // Reads the stored tab list on every call, filtered by source and the running app's
        // version code.
        List<AppNaviTab> mNaviTabList = new AppNaviTabDao().getNaviTabs(Constant.SOURCE, AppTool.getAppVersionCode(ViHomeApplication.getContext()));
        if (CollectionUtils.isEmpty(mNaviTabList)) {
            return false;
        }
        for (AppNaviTab appNaviTab : mNaviTabList) {
            String viewId2 = appNaviTab.getViewId();
            // Substring test, not equality. "secure_default" matches a viewId of
            // "id|secure_default", and also any longer viewId that contains it.
            if (!StringUtil.isEmpty(viewId2) && viewId2.contains(viewid)) {
                hasTab = true;
                break;
            }
        }
        return hasTab;
    }

    /**
     * 网页（商城）tab：viewId为 url|XXXXX
     */
    public static boolean isShopTab(AppNaviTab naviTab) {
        if (naviTab == null || StringUtil.isEmpty(naviTab.getViewId())) {
            return false;
        }
        String[] tabIds = naviTab.getViewId().split("\\|");
        // True only for exactly two parts with "url" first. "url|a|b" and "url|" are false.
        return tabIds.length == 2 && tabIds[0].equals(URL);
    }

    /**
     * 获取 url|XXXXX 中的XXXXX，不是网页tab时返回null
     */
    public static String getTabUrl(String viewIdStr) {
        if (StringUtil.isEmpty(viewIdStr)) {
            return null;
        }
        String[] tabIds = viewIdStr.split("\\|");
        // Same split rule as isShopTab. "url|shop" returns "shop", and "id|home_default" returns
        // null.
        if (tabIds.length == 2 && tabIds[0].equals(URL)) {
            return tabIds[1];
        }
        return null;
    }

    /**
     * 底部导航是否显示安防tab
     */
    public static boolean isNaviTabShown() {
        // True when any stored tab's viewId contains "secure_default".
        return hasTab(ID_SECURE_DEFAULT);
    }
}
