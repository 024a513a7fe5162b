/*
 * Shows one of two location dialogs, chosen by the LocationDialogType extra, and finishes when
 * that dialog closes; the activity sets no layout of its own.
 */
package com.zenlavex.homemate.scenelinkage.locationTip;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.cache.LocationTipCache;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.util.PermissionSettingUtil;
import com.zenlavex.homemate.util.StatusBarUtil;

/**
 * 打开定位关闭定位tip
 */

public class LocationTipActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyStatusBar(this);
        // Defaults to 2 when the extra is missing; any value other than 1 or 2 shows no dialog and
        // leaves the activity open.
        int locationDialogType = getIntent().getIntExtra("LocationDialogType", 2);
        AppLogger.getInstance().debug((Object) ("locationDialogType:" + locationDialogType));
        if (locationDialogType == 1) {
            // Type 1 saves itself to LocationTipCache before its dialog is shown.
            LocationTipCache.saveTipType(1);
            PermissionSettingUtil.showLocationServiceDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button opens the system location settings and finishes at once, without
                    // waiting for the dismiss listener.
                    PermissionSettingUtil.openLocationSettings(LocationTipActivity.this);
                    finish();
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        } else if (locationDialogType == 2) {
            // Type 2 depends on showLocationTipDialog returning the dialog so that a dismiss
            // listener can be attached to finish the activity.
            PermissionSettingUtil.showLocationTipDialog(this).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    /**
     * Paired with the StatusBarUtil.applyStatusBar call made at the start of onCreate.
     */
    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }
}
