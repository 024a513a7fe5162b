/*
 * Shows a tip screen for a missing permission, chosen by the "permission" intent extra: Wi-Fi
 * state or audio recording. onCreate sets the title, text and button labels for the matching case,
 * and onClick checks the same extra to open either the Wi-Fi settings or this app's settings page
 * before closing. The back key is ignored, so the user can leave only through one of the two
 * buttons. Any other extra value keeps the layout's default texts, and the settings button then
 * just closes the screen.
 */
package com.zenlavex.homemate.home;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.model.location.LocationServiceChecker;
import com.zenlavex.homemate.util.PermissionSettingUtil;
import com.zenlavex.homemate.util.StatusBarUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.smarthome.mumbiplug.R;

/**
 * <p>
 * 权限不足提示页，处理录音权限和WiFi状态权限。
 * </p>
 */
public class NoPermissionTipActivity extends BaseActivity {
    private Button cancelButton;
    private Button toSetButton;
    private TextView titleTextView;
    private TextView contentTextView;
    /**
     * Read once in onCreate. Both the label setup and the click routing compare against this
     * value, so their two branches must stay in step.
     */
    private String permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_audio_permission_tip);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.tran), true);
        permission = getIntent().getStringExtra("permission");
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        toSetButton = (Button) findViewById(R.id.btn_to_set);
        // Both buttons report to this activity's onClick, which first passes the click to the base
        // class.
        cancelButton.setOnClickListener(this);
        toSetButton.setOnClickListener(this);
        contentTextView = (TextView) findViewById(R.id.tv_content_tip);
        titleTextView = (TextView) findViewById(R.id.tv_title_tip);

        // The isEmpty check guards the equals call. For a null or empty extra neither branch runs,
        // and the layout's own texts stay.
        if (!StringUtil2.isEmpty(permission) && permission.equals(Manifest.permission.ACCESS_WIFI_STATE)) {
            cancelButton.setText(getResources().getString(R.string.know));
            toSetButton.setText(getResources().getString(R.string.colorful_music_set_wifi));
            titleTextView.setText(getResources().getString(R.string.tips));
            contentTextView.setText(getResources().getString(R.string.colorful_music_lan_tips));
        } else if (!StringUtil2.isEmpty(permission) &&permission.equals(Manifest.permission.RECORD_AUDIO)) {
            cancelButton.setText(getResources().getString(R.string.cancel));
            toSetButton.setText(getResources().getString(R.string.to_set));
            titleTextView.setText(getResources().getString(R.string.colorful_music_permission_error));
            // The tip string takes one format argument, filled with the app name from the cloud
            // module's resources.
            contentTextView.setText(String.format(getResources().getString(R.string.colorful_music_permission_tips), getResources().getString(com.velravik.cloud.R.string.app_name)));
        }
    }


    @Override
    protected boolean userDefaultStatusBar() {
        return false;
    }

    /**
     * The empty body swallows the back key, so finishing happens only in onClick.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The settings button opens the screen that matches the permission and then always
        // finishes. With no matching permission it only finishes.
        if (v.getId() == R.id.btn_to_set) {
            if (!StringUtil2.isEmpty(permission) && permission.equals(Manifest.permission.ACCESS_WIFI_STATE)) {
                LocationServiceChecker.openWifiSettings(mContext);
            } else if (!StringUtil2.isEmpty(permission) && permission.equals(Manifest.permission.RECORD_AUDIO)) {
                PermissionSettingUtil.openAppSettings(this);
            }
            finish();
        } else if (v.getId() == R.id.btn_cancel) {
            finish();
        }
    }
}
