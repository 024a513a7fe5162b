/*
 * Shows the control screen for a device under an RF hub: it picks a control fragment from the
 * device type and sends the key values that fragment's views report. Curtain-like types are handed
 * to a separate curtain screen, and this activity finishes without adding a fragment. The fragment
 * calls back into onClick, which turns a view's tag into a value for controlDevice. The result
 * comes back asynchronously and only touches the title bar while the activity is still usable. The
 * title bar's right button opens a menu that leads to timing and, for family admins, to device
 * settings.
 */
package com.zenlavex.homemate.device.rfhub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.control.CurtainCommonActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.TimingCountdownActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.popup.SelectMenu;
import com.zenlavex.homemate.view.popup.SelectMenuPopup;

/**
 * 针对（RFhub）遥控类设备的控制页面
 */
public class RfControlActivity extends BaseControlActivity {
    /**
     * Set in initData. It stays null for device types the switch does not match, so no fragment is
     * shown for them.
     */
    private RfBaseFragment fragment;
    protected NavigationBar navigationGreenBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rf_control);
        navigationGreenBar = findViewById(R.id.nbTitle);
        initData();
    }

    /**
     * Relies on the base class having set device before this runs. The bundle passes that same
     * device to the new fragment.
     */
    protected void initData() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        switch (device.getDeviceType()) {
            case DeviceType.RF_SWITCH_STATUS://按开关型设备
                fragment = new RfStatusSwitchFragment();
                break;
            case DeviceType.RF_SWITCH_NO_STATUS://定时型设备
                fragment = new RfNoStatusSwitchFragment();
                break;
            case DeviceType.CURTAIN_PERCENT:
            case DeviceType.ROLLER_SHUTTERS:
            case DeviceType.SLIDING_PANEL:
            case DeviceType.VERTICAL_WINDOW_SHADES:
                // These four types skip the fragment entirely, and the return below keeps the
                // fragment setup from running.
                Intent intent = new Intent(this, CurtainCommonActivity.class);
                intent.putExtra("device", device);
                startActivity(intent);
                finish();
                return;
            case DeviceType.CLOTHE_SHORSE://电动晾衣架
                fragment = new RfClotheShorseFragment();
                break;
        }
        if (fragment != null) {
            fragment.setArguments(bundle);
            fragment.setOnClickListener(this);
            // A recreated activity wires its restored fragment instead of adding a second one.
            if (getFragmentManager().findFragmentById(R.id.fragment_container) instanceof RfBaseFragment) {
                // The restored instance replaces the one just built, which is then discarded. The
                // listener is set again on the restored instance because the one set above went to
                // the discarded fragment.
                fragment = (RfBaseFragment) getFragmentManager().findFragmentById(R.id.fragment_container);
                fragment.setOnClickListener(this);
                return;
            }
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost that the add may be lost if the activity is later restored.
            getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // Views without a tag fall back to the base handling. Tagged views come from the fragment
        // and carry the control value, whose string form must parse as an int; for example, tag
        // "3" sends value1 = 3.
        if (v.getTag() == null) {
            super.onClick(v);
        } else {
            controlDevice(Integer.parseInt(v.getTag().toString()));
        }
    }

    @Override
    public void onBarRightClick(View view) {
        showSelectPopupMenu(view);
    }

    public void showSelectPopupMenu(View view) {
        SelectMenuPopup popupMenu = new SelectMenuPopup(this);
        popupMenu.addAction(new SelectMenu(getString(R.string.timing)));
        if (FamilyManager.isAdminFamilyByCurrentFamily()) {
            popupMenu.addAction(new SelectMenu(getString(R.string.setting)));
        }
        popupMenu.setItemOnClickListener(new SelectMenuPopup.PopupWindowOnItemClickListener() {
            @Override
            public void onItemClick(SelectMenu item, int position) {
                // Position 0 is always the timing entry because it is added first. Any other
                // position can only be the settings entry, which exists only for an admin of the
                // current family.
                if (position == 0) {
                    Intent intent = new Intent(RfControlActivity.this, TimingCountdownActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(RfControlActivity.this, BaseDeviceSettingActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                }
            }
        });
        popupMenu.show(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume rather than once in onCreate, so it shows whatever deviceName holds
        // at that time.
        navigationGreenBar.setCenterTitleText(deviceName);
    }

    /**
     * 控制设备
     *
     * @param value1 value1
     */
    private void controlDevice(int value1) {
        // The indicator is cleared only in the callback, and only when the activity is still
        // usable. value1 is the only variable argument; the other four values are sent as 0.
        navigationGreenBar.showLoadProgressBar();
        DeviceControlApi.controlRfDevice(userName, uid, deviceId, "rf control",
                value1, 0, 0, 0, 0, new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent baseEvent) {
                        //当前activity不可用，不做处理
                        if (isFinishingOrDestroyed()) {
                            // Once the activity is finishing or destroyed, the result is only
                            // logged so that no views of a dead screen are touched.
                            MyLogger.kLog().e(baseEvent);
                            return;
                        }
                        navigationGreenBar.cancelLoadProgressBar();
                        AlloneUtil.dealControlResult(baseEvent);
                    }
                });
    }
}
