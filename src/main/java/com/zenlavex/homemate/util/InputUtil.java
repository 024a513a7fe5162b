/*
 * Hides and shows the soft keyboard through the system InputMethodManager, checks the first two
 * digits of a phone number, and throttles repeated clicks with a 500 ms window kept in one shared
 * static timestamp.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法帮助类
 */
public class InputUtil {

    /**
     * Time of the last click that isFastClick accepted; it starts at 0, so the first call always
     * counts as slow.
     */
    private static long lastClickTime;

    /**
     * 关闭输入法
     */
    public static void closeInput(Context context) {
        if (context != null) {
            // The context must be an Activity or the cast throws; peekDecorView can return null,
            // in which case the overload below does nothing.
            View view = ((Activity) context).getWindow().peekDecorView();
            closeInput(context, view);
        }
    }


    public static void closeInput(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 2);
        }

    }

    /**
     * 显示输入法
     *
     * @param context 上下文
     * @param view    视图
     */
    public static void showInput(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * 校验手机号码是否合法   合法号码的手机号前两位一般都是一样的
     *
     * @param phone 手机号码
     * @return true 合法，false 非法
     */
    public static boolean isCorrectPhone(String phone) {
        boolean isCorrect = false;
        if (!StringUtil.isEmpty(phone) && phone.length() >= 2) {
            // Only the first two characters are checked, so "13" alone or "13abc" passes.
            String str2 = phone.substring(0, 2);
            isCorrect = str2.equals("13") || str2.equals("14") || str2.equals("15") || str2.equals("17") || str2.equals("18");
        }

        return isCorrect;
    }

    /**
     * 判断快速点击
     *
     * @return true 两次点击间隔小于500毫秒
     */
    public synchronized static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFast;
        // The timestamp moves only on accepted clicks: calls at 0, 300 and 600 ms give false,
        // true, false, because 600 is measured from 0, not from 300.
        if ((currentTime - lastClickTime) < 500) {
            isFast = true;
        } else {
            lastClickTime = currentTime;
            isFast = false;
        }
        return isFast;
    }
}
