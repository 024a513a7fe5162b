/*
 * Lets the user choose whether a light switches on or stays off when power returns. The device
 * comes from the intent, and the activity closes if it is missing. The initial choice comes from
 * the local power_on_default_state setting. The choice is kept only as which of the two check
 * icons is visible. Save sends the value through DefaultPowerStateTask and, on success, writes it
 * into the local setting row and closes.
 */
package com.zenlavex.homemate.device.light;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

/**
 * 灯默认开关状态设置
 */
public class DefaultPowerStateActivity extends BaseActivity {

    private NavigationBar navigationBar;

    private View defaultOnItem;

    private ImageView defaultOnIcon;

    private View powerOffItem;

    private ImageView powerOffIcon;

    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_power_state);
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a device nothing can be loaded or saved, so the activity closes before any view
        // is bound.
        if (device == null) {
            finish();
            return;
        }

        navigationBar = (NavigationBar) findViewById(R.id.nb);
        defaultOnItem = findViewById(R.id.activity_default_power_state_item01);
        defaultOnIcon = (ImageView) findViewById(R.id.activity_default_power_state_item01_btn);
        powerOffItem = findViewById(R.id.activity_default_power_state_item02);
        powerOffIcon = (ImageView) findViewById(R.id.activity_default_power_state_item02_btn);

        navigationBar.setRightText(getString(R.string.save), -1);
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.setBarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDefaultState();
            }
        });
        defaultOnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePowerState(true);
            }
        });
        powerOffItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePowerState(false);
            }
        });

        // A missing row defaults to on. Any stored value other than 0 also shows on, so "2"
        // selects on and "0" selects off.
        DeviceSetting deviceSetting = DeviceSettingDao.getInstance().selectSetting(device.getDeviceId(), "power_on_default_state");
        if (deviceSetting == null) {
            updatePowerState(true);
        } else {
            int serverDefaultPowerState = StringUtil2.toInt(deviceSetting.getParamValue());
            if (serverDefaultPowerState == 0) {
                updatePowerState(false);
            } else {
                updatePowerState(true);
            }
        }
    }

    /**
     * @param defaultOn true表示通电后默认打开
     */
    private void updatePowerState(boolean defaultOn) {
        // The two icons are kept mutually exclusive, because saveDefaultState infers the choice
        // from defaultOnIcon's visibility alone.
        if (defaultOn) {
            defaultOnIcon.setVisibility(View.VISIBLE);
            powerOffIcon.setVisibility(View.GONE);
        } else {
            defaultOnIcon.setVisibility(View.GONE);
            powerOffIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存默认电源状态
     */
    private void saveDefaultState() {
        // The progress bar stays up until the task's result callback cancels it.
        navigationBar.showLoadProgressBar();
        //0-电源关闭 2-电源默认打开
        final int savedState = defaultOnIcon.getVisibility() == View.VISIBLE ? 2 : 0;
        DefaultPowerStateTask defaultPowerStateTask = new DefaultPowerStateTask(this, device,
                savedState, new DefaultPowerStateTask.TaskResultListener() {
            @Override
            public void onResult(boolean success, String errorMsg) {
                navigationBar.cancelLoadProgressBar();
                // The message is shown for both success and failure.
                ToastUtil.showToast(errorMsg);
                if (success) {
                    //更新local数据库中的默认电源状态
                    DeviceSetting deviceSetting = DeviceSettingDao.getInstance().selectSetting(device.getDeviceId(), "power_on_default_state");
                    // Only an existing local row is updated; if none is stored, nothing is
                    // inserted even though the save succeeded.
                    if (deviceSetting != null) {
                        deviceSetting.setParamValue("" + savedState);
                        DeviceSettingDao.getInstance().updateSetting(deviceSetting);
                    }
                    // The activity closes only on success, so after a failure the user can save
                    // again.
                    finish();
                }
            }
        });
        defaultPowerStateTask.execute();
    }

}
