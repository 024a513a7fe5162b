/*
 * Forwards a single-permission Dexter result to a BaseActivity: a grant by permission name, a
 * denial by permission name with its permanent flag, or a rationale request together with its
 * token. The constructor first passes the denial and rationale texts to the activity's setters.
 */
package com.zenlavex.homemate.permission;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zenlavex.homemate.common.BaseActivity;

public class SamplePermissionListener implements PermissionListener {

    /**
     * Private, so the background-thread subclass reaches the activity only by calling these
     * methods through super.
     */
    private BaseActivity mBaseActivity;

    public SamplePermissionListener(BaseActivity baseActivity, String permissionDeniedStr, String permissionRationaleStr) {
        mBaseActivity = baseActivity;
        mBaseActivity.setmPermissionDeniedStr(permissionDeniedStr);
        mBaseActivity.setmPermissionRationaleStr(permissionRationaleStr);
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
        mBaseActivity.showPermissionGranted(permissionGrantedResponse.getPermissionName());
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
        mBaseActivity.showPermissionDenied(permissionDeniedResponse.getPermissionName(), permissionDeniedResponse.isPermanentlyDenied());
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
        mBaseActivity.showPermissionRationale(permissionRequest, permissionToken);
    }
}
