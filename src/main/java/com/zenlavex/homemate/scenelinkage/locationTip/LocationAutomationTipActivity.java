/*
 * Hosts a single location-automation dialog and finishes once that dialog is dismissed; the
 * activity sets no layout of its own. The isPermissionAllowed extra picks one of two forms, and
 * the tip text and a permission state come from the launching intent. The allowed form records
 * that the tip was shown for the current family and may post a MainEvent. The denied form appends
 * permission instructions and offers a button that opens the app's permission settings.
 */
package com.zenlavex.homemate.scenelinkage.locationTip;

import android.Manifest;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.util.PermissionSettingUtil;
import com.zenlavex.homemate.util.StatusBarUtil;
import com.zenlavex.homemate.view.dialog.ImageDialog;
import com.smarthome.mumbiplug.R;

import de.greenrobot.event.EventBus;

/**
 * 基于位置自动化   权限允许后弹出的tip和权限拒绝后弹出的tip
 */

public class LocationAutomationTipActivity extends BaseActivity {
    /**
     * tip内容
     */
    private String tipText;
    private String[] permissions;
    private ImageDialog dialog;
    /**
     * Read from mLocationPermissionState and defaults to -1 when absent; only the value 1 causes
     * the MainEvent post.
     */
    private int permissionState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipText = getIntent().getStringExtra("mLocationAutomationTip");
        permissionState = getIntent().getIntExtra("mLocationPermissionState", -1);
        permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        boolean isPermissionAllowed = getIntent().getBooleanExtra("isPermissionAllowed", false);
        if (isPermissionAllowed) {
            //权限运行后弹出的tip
            showAllowedTip();
        } else {
            //权限没有运行后弹出的tip
            showDeniedTip();
        }
        StatusBarUtil.applyStatusBar(this);
    }


    /**
     * 权限允许后弹出的tip
     */
    private void showAllowedTip() {
        // Prevents a second dialog while one is visible; on the first call from onCreate, dialog
        // is still null.
        if (dialog != null && dialog.isVisible()) {
            AppLogger.getInstance().warn("Dialog is showing");
            return;
        }
        Resources resource = getResources();

        String rightButtonText = resource.getString(R.string.know);
        dialog = ImageDialog.newInstance(null, R.drawable.pic_automation, tipText, rightButtonText);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The tip is recorded under the current family id before dismissal is attempted, so
               // it is saved even if dismiss throws.
               LocationAutomationTipCache.saveTipShown(FamilyManager2.getCurrentFamilyId());
                // Event 14 is posted only when the caller passed permission state 1.
                if (permissionState == 1) {
                    MainEvent mainEvent = new MainEvent(14);
                    EventBus.getDefault().post(mainEvent);
                }

                // A failure is only logged; finish runs solely from the dismiss listener below.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    AppLogger.getInstance().warn(e.getMessage());
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Finishing on dismiss ties the activity's lifetime to the dialog, whatever closed
                // it.
                AppLogger.getInstance().logCallStack();
                finish();
            }
        });

        dialog.show(getFragmentManager(), null);
    }


    /**
     * 权限拒绝后弹出的tip
     */
    private void showDeniedTip() {
        if (dialog != null && dialog.isVisible()) {
            AppLogger.getInstance().warn("Dialog is showing");
            return;
        }
        AppLogger.getInstance().debug((Object) ("LocationAutomationTipActivity.this:" + this));
        Resources resource = getResources();
        // Fills the two format slots with the app name and the localized allow label, and the
        // result is appended directly after the tip text with no separator.
        String appLocationPermission = String.format(resource.getString(R.string.location_permission_deny_dialog_content), resource.getString(com.velravik.cloud.R.string.app_name), resource.getString(R.string.allow));
        String content = tipText + appLocationPermission;
        String centerButtonText = resource.getString(R.string.ignore);
        String rightButtonText = resource.getString(R.string.to_set);

        // Two-button form: the center button only dismisses, and the right button also opens the
        // permission settings.
        dialog = ImageDialog.newInstance(null, R.drawable.pic_automation, content, centerButtonText, rightButtonText);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //去授权
        dialog.setOnRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    AppLogger.getInstance().warn(e.getMessage());
                }
                // Dismissal is requested first, so the dismiss listener finishes this activity
                // while the settings screen opens.
                PermissionSettingUtil.openAppPermissionSettings(LocationAutomationTipActivity.this);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppLogger.getInstance().logCallStack();
                finish();
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Paired with the StatusBarUtil.applyStatusBar call made in onCreate.
     */
    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }
}
