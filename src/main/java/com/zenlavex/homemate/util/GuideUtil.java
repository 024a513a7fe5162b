/*
 * Shows the scene slide tip activity once. A process-wide singleton keeps an in-memory "first
 * time" flag backed by a SharedPreferences boolean. initGuide must run before setFirst, because it
 * stores the Context that setFirst uses to write the preference.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.smartscene.SceneSlideTipActivity;

/**
 * 情景滑动提示
 */
public class GuideUtil {
    private static final String SHOW_SP = "GuideShow";
    private static GuideUtil instance = null;
    private Context context;
    /**
     * Once this flag is false, isFirst returns it without reading preferences again.
     */
    private boolean isFirst = true;


    private GuideUtil() {
    }

    public static GuideUtil getInstance() {
        // Every call takes the class lock, so only one instance is ever created.
        synchronized (GuideUtil.class) {
            if (instance == null) {
                instance = new GuideUtil();
            }
        }
        return instance;
    }

    /**
     * 第一次进入时, 显示引导页
     *
     * @param context
     * @param rootview
     * @param offset_y 触发view位于屏幕哪个y方向区域
     */
    public void initGuide(Activity context, View rootview, int offset_y) {
        this.context = context;
        if (isFirst(context)) {
            MyLogger.wulog().i("跳转到引导页面了");
            ActivityJumpUtil.jumpActWithAnim(context, SceneSlideTipActivity.class, R.anim.alpha_in, R.anim.alpha_out);
            // Writing false here stops later calls from showing the tip again, in both this
            // process and future launches.
            setFirst(false);
        }
    }

    public void finishSlideTipActivity() {
        ActivityManager.getInstance().finishActivity(SceneSlideTipActivity.class.getName());
    }

    /**
     * 是否是第一次进行
     *
     * @param context
     * @return
     */
    public boolean isFirst(Context context) {
        if (!isFirst) {
            return isFirst;
        }
        // The default is true, so a fresh install shows the guide.
        SharedPreferences sharedPreferences_One = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        isFirst = sharedPreferences_One.getBoolean(SHOW_SP, true);
        return isFirst;
    }


    /**
     * 是否是第一次进行
     *
     * @param isFirst 是否为第一次
     */
    public void setFirst(boolean isFirst) {
        // The context field is set only by initGuide, so calling this first fails with a
        // NullPointerException.
        this.isFirst = isFirst;
        // 需要一个保存引导页的sp 来判断是否是第一次安装
        SharedPreferences sharedPreferences_One = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread.
        sharedPreferences_One.edit().putBoolean(SHOW_SP, isFirst).commit();
    }

}
