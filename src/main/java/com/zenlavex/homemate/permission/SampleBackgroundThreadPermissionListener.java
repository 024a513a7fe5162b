/*
 * Wraps SamplePermissionListener so that each Dexter callback, whichever thread delivers it, is
 * reposted to the main looper and only then handled by the parent, which forwards it to the
 * activity. Posted callbacks run in the order they were posted, after the current method has
 * returned. A caller therefore can't rely on the activity having been updated by the time an
 * onPermission method returns.
 */
package com.zenlavex.homemate.permission;

import android.os.Handler;
import android.os.Looper;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.zenlavex.homemate.common.BaseActivity;

public class SampleBackgroundThreadPermissionListener extends SamplePermissionListener {

    /**
     * Bound to the main looper rather than to the constructing thread's looper, so the listener
     * can be built on any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public SampleBackgroundThreadPermissionListener(BaseActivity baseActivity,String permissionDeniedStr,String permissionRationaleStr) {
        super(baseActivity, permissionDeniedStr,permissionRationaleStr);
    }

    @Override
    public void onPermissionGranted(final PermissionGrantedResponse permissionGrantedResponse) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A plain super here would mean the anonymous Runnable's superclass, so the outer
                // class's parent is named explicitly.
                SampleBackgroundThreadPermissionListener.super.onPermissionGranted(permissionGrantedResponse);
            }
        });
    }

    @Override
    public void onPermissionDenied(final PermissionDeniedResponse permissionDeniedResponse) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SampleBackgroundThreadPermissionListener.super.onPermissionDenied(permissionDeniedResponse);
            }
        });
    }

    @Override
    public void onPermissionRationaleShouldBeShown(final PermissionRequest permissionRequest, final PermissionToken permissionToken) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SampleBackgroundThreadPermissionListener.super.onPermissionRationaleShouldBeShown(permissionRequest, permissionToken);
            }
        });
    }
}
