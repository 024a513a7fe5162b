/*
 * Explains why a Bluetooth lock could not be added, using intent extras. The lock may already be
 * bound to the current family, bound to another family, or need a reset. The Zigbee address and
 * the device type name in the title default to empty text when absent. An underlined how-to-reset
 * link opens a dialog with reset instructions and a warning.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.hub.addhub.HubResetDialog;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

public class BleDeviceBindedActivity extends BaseActivity {

    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;

    @BindView(R.id.img_ble_lock_fail)
    ImageView img_ble_lock_fail;
    @BindView(R.id.tv_reason)
    TextView tv_reason;
    @BindView(R.id.tv_zigbee_address)
    TextView tv_zigbee_address;
    @BindView(R.id.tv_how_to_reset)
    TextView tv_how_to_reset;

    /**
     * `isDeviceBinded` takes priority over `isShouldReset` when choosing the reason text. If
     * neither is set, the reason view keeps its layout text.
     */
    private boolean isDeviceBinded;
    private boolean isShouldReset;

    /**
     * Family the lock is bound to. It is compared with the current family to pick between the two
     * "already bound" messages.
     */
    private String bindFamilyId;
    private String zigbeeMac;
    private String deviceTypeName;
    private HubResetDialog resetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ble_device_binded);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            isDeviceBinded = intent.getBooleanExtra("is_ble_binded", false);
            isShouldReset = intent.getBooleanExtra("is_ble_should_reset", false);
            bindFamilyId = intent.getStringExtra("familyId");
            zigbeeMac = intent.getStringExtra("zigbee_mac");
            deviceTypeName = intent.getStringExtra("deviceTypeName");
        }
        // Missing or empty extras become "" so the address view and the title never show "null".
        if (StringUtil.isEmpty(zigbeeMac)) {
            zigbeeMac = "";
        }

        if (StringUtil.isEmpty(deviceTypeName)) {
            deviceTypeName = "";
        }

        tv_zigbee_address.setText(zigbeeMac);
        if (isDeviceBinded) {
            // The current family id is the receiver here, so a null `bindFamilyId` gives false and
            // shows the bound-to-another-family message.
            if (FamilyManager.getCurrentFamilyId().equals(bindFamilyId)) {
                tv_reason.setText(getString(R.string.ble_lock_self_binded));
            } else {
                tv_reason.setText(getString(R.string.ble_lock_binded));
            }
        } else if (isShouldReset) {
            tv_reason.setText(getString(R.string.ble_lock_should_reset));
        }

        // Underlines the reset text so it reads as a tappable link.
        tv_how_to_reset.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        navigationBar.setCenterTitleText(getString(R.string.add) + deviceTypeName);
    }

    @OnClick({R.id.tv_how_to_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_how_to_reset:
                showResetDialog();
                break;
        }
    }


    /**
     * Dismisses a still-visible earlier dialog before showing a new one, so repeated taps don't
     * stack dialogs. Each call builds a fresh `HubResetDialog` with the reset title, tips, warning
     * and illustration.
     */
    private void showResetDialog() {
        if (resetDialog != null && resetDialog.isVisible()) {
            resetDialog.dismiss();
        }
        resetDialog = new HubResetDialog();
        resetDialog.setTitle(getString(R.string.vicenter_add_reset_title));
        resetDialog.setContent(getString(R.string.ble_lock_reset_tips));
        resetDialog.setWarning(getString(R.string.ble_lock_reset_warning));
        resetDialog.setImg(R.drawable.add_t1_tis_1);
        resetDialog.setImageVisiblity(View.VISIBLE);
        resetDialog.show(getFragmentManager(), "");
    }


}
