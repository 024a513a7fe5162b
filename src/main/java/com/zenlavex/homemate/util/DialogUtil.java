/*
 * Shared prompt dialogs built on CustomizeDialog: a WiFi-socket offline notice that offers a FAQ
 * link for COCO, an offline notice reusing a dialog the caller owns, and a warning whose
 * never-remind button records the hub in DistributionBoxCache. Each method returns silently when
 * it cannot show anything.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Intent;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.manage.DeviceFAQActivity;
import com.zenlavex.homemate.sharedPreferences.DistributionBoxCache;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

/**
 * 公用的提示弹框
 */
public class DialogUtil {

    /**
     * wifi插座(S20/S25、COCO)离线的提示
     *
     * @param isCoco COCO排插另有常见问题页面
     */
    public static void showS20OfflineTips(final Activity activity, boolean isCoco) {
        // A null or finishing Activity cannot host a dialog window, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final CustomizeDialog dialog = new CustomizeDialog(activity);
        if (isCoco) {
            // Both buttons close the dialog; only the right one also opens DeviceFAQActivity,
            // which is why the listeners capture the final dialog and activity.
            dialog.showTwoBtnCustomDialog2(activity.getString(R.string.device_offline), true,
                    activity.getString(R.string.cancel), activity.getString(R.string.faq_coco),
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                            Intent intent = new Intent(activity, DeviceFAQActivity.class);
                            activity.startActivity(intent);
                        }
                    });
        } else {
            dialog.showSingleKnowBtnDialog(activity.getString(R.string.device_offline));
        }
    }

    /**
     * 小方离线的提示
     */
    public static void showMagiccubeOffline(CustomizeDialog dialog) {
        // Reuses the caller's dialog and does nothing while it is already showing, so repeated
        // offline events do not stack dialogs.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        // The text is resolved through the dialog's own mContext, so no Activity is needed here.
        dialog.showSingleKnowBtnDialog(dialog.mContext.getString(R.string.device_offline));
    }

    /**
     * 带"不再提示"的提示框，选"不再提示"后该主机不再弹出
     *
     * @param neverText  左边按钮（不再提示）
     * @param buttonText 右边按钮
     */
    public static void showWarningDialog(Activity activity, String content, String neverText, String buttonText, final String uid) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final CustomizeDialog dialog = new CustomizeDialog(activity);
        dialog.showTwoBtnCustomDialog2(content, true, neverText, buttonText,
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Only the left button stores the uid; the right button just closes the
                        // dialog and records nothing.
                        DistributionBoxCache.setFindDevice(uid);
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
    }
}
