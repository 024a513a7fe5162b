/*
 * Base fragment that keeps a reference to its host activity and offers a network check plus one
 * reusable progress dialog; the reference is set on attach and every helper below depends on it.
 */
package com.velravik.cloud.fragment.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.utils.NetUtils;
import com.velravik.cloud.utils.ToastUtil;

public class BaseFragment extends Fragment {
    private ProgressDialog mDialog;
    public Activity ct;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ct = getActivity();
    }

    public boolean checkNetState() {
        // When offline, this dismisses the host BaseActivity's dialog, not this fragment's
        // mDialog, so the host must be a BaseActivity.
        boolean isConnceted = NetUtils.isConnecting(ct);
        if (!isConnceted) {
            ((BaseActivity) ct).dismissProgDialog();
            ToastUtil.showToast(R.string.velravik_cloud_net_unconected);
        }
        return isConnceted;
    }

    public void showProgDialog(CharSequence msg) {
        showProgDialog(msg, false);
    }

    public void dismissProgDialog() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * The dialog is created once and reused; later calls only update cancelability and message,
     * and show it only if it is hidden.
     */
    public void showProgDialog(CharSequence msg, boolean canCanel) {
        if (mDialog == null)
            mDialog = new ProgressDialog(ct);
        mDialog.setCancelable(canCanel);
        mDialog.setMessage(msg);
        if (!mDialog.isShowing())
            mDialog.show();
    }
}
