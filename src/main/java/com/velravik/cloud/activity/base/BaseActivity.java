/*
 * Gives each cloud screen one shared progress dialog and a network check. It forwards every
 * lifecycle step to a single static OnBaseActivityCallback, which is skipped while it is null.
 * Because the callback is static, the one last set applies to all instances.
 */
package com.velravik.cloud.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velravik.cloud.R;
import com.velravik.cloud.utils.NetUtils;
import com.velravik.cloud.utils.ToastUtil;

/**
 * Base of the cloud service screens: a progress dialog, the network check, and the host app's
 * lifecycle callback (set once by VelravikCloudModule.init).
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Each call to setActivityCallback replaces the callback for every screen, and passing null
     * turns the forwarding off.
     */
    private static OnBaseActivityCallback activityCallback;
    private ProgressDialog mDialog;

    public interface OnBaseActivityCallback {
        void onCreateCallback(Activity activity);

        void onResumeCallback(Activity activity);

        void onPauseCallback(Activity activity);

        void onStopCallback(Activity activity);

        void onDestroyCallback(Activity activity);
    }

    public static void setActivityCallback(OnBaseActivityCallback callback) {
        activityCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each callback runs after the framework's own step.
        if (activityCallback != null) {
            activityCallback.onCreateCallback(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (activityCallback != null) {
            activityCallback.onResumeCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (activityCallback != null) {
            activityCallback.onPauseCallback(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (activityCallback != null) {
            activityCallback.onStopCallback(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away, so it is not left attached to a
        // destroyed activity.
        dismissProgDialog();
        super.onDestroy();
        if (activityCallback != null) {
            activityCallback.onDestroyCallback(this);
        }
    }

    /** Without a network the dialog is closed and a toast says so; returns whether there is one. */
    public boolean checkNetState() {
        boolean connected = NetUtils.isConnecting(this);
        if (!connected) {
            dismissProgDialog();
            ToastUtil.showToast(R.string.velravik_cloud_net_unconected);
        }
        return connected;
    }

    public void showProgDialog(CharSequence msg) {
        showProgDialog(msg, false);
    }

    public void showProgDialog(CharSequence msg, boolean canCancel) {
        // A finishing activity's window may already be gone, so no dialog is shown then.
        if (isFinishing()) {
            return;
        }
        // One dialog is created lazily and reused, so repeated calls only change its message and
        // cancelability and never stack dialogs.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        mDialog.setCancelable(canCancel);
        mDialog.setMessage(msg);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissProgDialog() {
        // Does nothing when no dialog was made or it is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
