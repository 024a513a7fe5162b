/*
 * Asks for fine and coarse location through Dexter on behalf of one activity, and hands the
 * combined report back to that same activity.
 */
package com.zenlavex.homemate.permission;

import android.Manifest;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.zenlavex.homemate.common.BaseActivity;

/**
 * 页面的定位权限申请：用Dexter申请，结果交给页面的onPermissionsChecked(report, false)。
 * 家庭位置（地图）相关的条件在没有家庭地址时先申请定位权限。
 */
public class HMPermissionRequester {
    private final BaseActivity mActivity;

    public HMPermissionRequester(BaseActivity activity) {
        mActivity = activity;
    }

    public void request() {
        // Both permissions are checked in one request, so the listener gets one report that covers
        // the two. Errors from Dexter itself go to SampleErrorListener, not to the activity.
        Dexter.withActivity(mActivity)
                .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new SampleMultiplePermissionListener(mActivity, null, null) {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        super.onPermissionsChecked(report);
                        // Runs after the base listener's handling and passes false as the second
                        // argument of the activity's onPermissionsChecked.
                        mActivity.onPermissionsChecked(report, false);
                    }
                })
                .withErrorListener(new SampleErrorListener())
                .check();
    }
}
