/*
 * Reports a multi-permission Dexter check to a BaseActivity one permission at a time. The
 * constructor hands the activity the denial and rationale texts through its setters.
 * onPermissionsChecked then calls showPermissionGranted for every granted permission, and after
 * that showPermissionDenied for every denied one, passing whether each denial is permanent.
 */
package com.zenlavex.homemate.permission;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zenlavex.homemate.common.BaseActivity;

import java.util.List;

public class SampleMultiplePermissionListener implements MultiplePermissionsListener {

    private BaseActivity mBaseActivity;

    public SampleMultiplePermissionListener(BaseActivity baseActivity, String permissionDeniedStr, String permissionRationaleStr) {
        mBaseActivity = baseActivity;
        mBaseActivity.setmPermissionDeniedStr(permissionDeniedStr);
        mBaseActivity.setmPermissionRationaleStr(permissionRationaleStr);
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {

        for (PermissionGrantedResponse response : report.getGrantedPermissionResponses()) {
            mBaseActivity.showPermissionGranted(response.getPermissionName());
        }
        for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
            mBaseActivity.showPermissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Each request gets its own showPermissionRationale call, and all of these calls share the
        // one token, so the activity may receive the same token several times.
        for (PermissionRequest request : permissions) {
            mBaseActivity.showPermissionRationale(request, token);
        }
    }

}
