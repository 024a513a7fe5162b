/*
 * Full-screen activity whose only content is a dialog telling the user the current network is not
 * a China Telecom network. onCreate sets the status bar colour and then opens the dialog straight
 * away. The dialog cannot be cancelled, so its single button is the only way out. Pressing it
 * posts a FastControlEvent on the default EventBus, asks ActivityManager to finish activities
 * while exempting four named activity classes, and then dismisses the dialog.
 */
package com.zenlavex.homemate.device;

import android.content.DialogInterface;
import android.os.Bundle;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.infopush.PushDialogActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.device.home.fastcontrol.FastControlEvent;
import com.zenlavex.homemate.user.family.FamilyDeletedDialogActivity;
import com.zenlavex.homemate.user.family.FamilyInviteDialogActivity;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.StatusBarUtil;
import com.zenlavex.homemate.view.custom.dialog.ButtonTextStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.smarthome.mumbiplug.R;

import de.greenrobot.event.EventBus;

/**
 * 描述：提示当前不是电信网络的对话框页面
 */
public class ChinatelecomDialogActivity extends BaseActivity {


    /**
     * Kept as a field so the dialog created in showNotChinatelecomDialog stays referenced after
     * that method returns.
     */
    private CustomizeDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.tran), true);
        showNotChinatelecomDialog();
    }

    @Override
    protected boolean userDefaultStatusBar() {
        // Returns false, overriding the base class default while onCreate sets the status bar
        // colour itself.
        return false;
    }

    private void showNotChinatelecomDialog(){
        String strMsg = getResources().getString(R.string.NOT_CHINATELECOM_NET);
        dialog = new CustomizeDialog(this);
        dialog.setContentInCenter(true);
        // With cancelling turned off, back presses and outside touches do not close the dialog, so
        // the button handler's steps always run before it goes away.
        dialog.setCancelable(false);
        // The dismiss listener is empty, so dismissing the dialog does not finish this activity by
        // itself.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.showSingleBtnDialog(strMsg, ButtonTextStyle.KNOW_BTN, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                EventBus.getDefault().post(new FastControlEvent());
                // The main screen, the family invite and family deleted dialogs, and the push
                // dialog activity are passed as the exceptions, so those stay open while other
                // tracked activities are finished.
                ActivityManager.getInstance().finishActivitysWithout(MainActivity.class.getName(), FamilyInviteDialogActivity.class.getName(), FamilyDeletedDialogActivity.class.getName(), PushDialogActivity.class.getName());
                dialog.dismiss();
            }
        });
    }

}
