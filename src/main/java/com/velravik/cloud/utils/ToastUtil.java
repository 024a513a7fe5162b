/*
 * Shows toast messages through one shared Toast, created on first use from the module context.
 * Later calls change its text and duration and show it again. Both full overloads are synchronized
 * on the class. Exceptions from the toast are printed instead of thrown, and the message is logged
 * afterwards either way.
 */
package com.velravik.cloud.utils;

import android.widget.Toast;

import com.velravik.cloud.VelravikCloudModule;

public class ToastUtil {

    public static final String TAG = ToastUtil.class.getSimpleName();
    public static Toast toast;

    public static void showToast(String content) {
        showToast(content, Toast.LENGTH_SHORT);
    }

    public static void showToast(int id) {
        showToast(id, Toast.LENGTH_SHORT);
    }


    public static synchronized void showToast(String content, int length) {

        try {
            if (toast != null) {
                toast.setText(content);
                toast.setDuration(length);
            } else {
                toast = Toast.makeText(VelravikCloudModule.getContext(), content, length);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "Show Toast:" + content);
    }

    /**
     * Same as the String overload, except the text comes from a string resource id.
     */
    public static synchronized void showToast(int id, int length) {

        try {
            if (toast != null) {
                toast.setText(id);
                toast.setDuration(length);
            } else {
                toast = Toast.makeText(VelravikCloudModule.getContext(), id, length);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "Show Toast : " + VelravikCloudModule.getContext().getString(id));
    }

}
