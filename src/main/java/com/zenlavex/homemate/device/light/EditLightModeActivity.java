/*
 * Edits a saved light mode's name, icon and action. The FrequentlyMode and Device come from the
 * intent. The icon row opens SelectLightModePicActivity and the action row opens
 * SingleActionLightActivity, and their results are written back into the same FrequentlyMode
 * object. The save button checks that the name is not empty, sets it on the mode and sends
 * modifyFrequentlyMode through FrequentlyModeController. onResultReturn closes on success or shows
 * the error. Nothing goes to the server before save.
 */
package com.zenlavex.homemate.device.light;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenlavex.homemate.api.FrequentlyModeController;
import com.zenlavex.homemate.api.listener.ControlCallback;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.light.action.SingleActionLightActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.util.KeyboardUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.ActionView;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

/**
 * 编辑灯光常用模式
 */

public class EditLightModeActivity extends BaseActivity implements ControlCallback {
    /**
     * Request code for the icon picker; onActivityResult reads the "pic" extra for it.
     */
    public static final int REQUEST_SELECT_PIC = 1;
    /**
     * Request code for the action editor; onActivityResult reads the "action" extra for it.
     */
    public static final int REQUEST_EDIT_ACTION = 2;

    private NavigationBar navigationBar;
    private EditTextWithCompound nameEdit;
    private RelativeLayout picLayout;
    private ImageView sceneImage;
    private LinearLayout actionLayout;
    private ActionView actionView;
    private FrequentlyMode frequentlyMode;
    private int picIndex;
    private Device device;
    /**
     * Taken from the device and used both for the modify request and for the online check; it
     * stays null when no device is passed.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_light_mode);
        frequentlyMode = (FrequentlyMode) getIntent().getSerializableExtra("frequentlyMode");
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a mode the layout is shown but no view is bound or wired.
        if (frequentlyMode == null) {
            return;
        }
        if (device != null) {
            uid = device.getUid();
        }
        initViews();
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationCocoBar);
        nameEdit = (EditTextWithCompound) findViewById(R.id.frequentlyModeName);
        nameEdit.setMaxLength(32);
        nameEdit.setRightfulBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        String name = frequentlyMode.getName();
        navigationBar.setCenterTitleText(name);
        nameEdit.setText(name);
        // Moves the cursor to the end, measured on the text the field actually holds after
        // setText.
        if (!StringUtil2.isEmpty(name)) {
            name = nameEdit.getText().toString();
            nameEdit.setSelection(name.length());
        }

        //情景图标
        picLayout = (RelativeLayout) findViewById(R.id.rl_select_light_mode_pic);
        sceneImage = (ImageView) findViewById(R.id.iv_scene_pic);

        //编辑动作控件
        actionLayout = (LinearLayout) findViewById(R.id.llAction);
        actionView = (ActionView) findViewById(R.id.av_bindaction);

        picIndex = frequentlyMode.getPic();
        //根据pic显示图标
        sceneImage.setImageResource(LightModeResources.getPicResId(picIndex));
        // The mode's command and values are shown through a fresh Action built by toAction.
        actionView.setAction(toAction(frequentlyMode));

        // Both rows route their clicks to onClick below.
        actionLayout.setOnClickListener(this);
        picLayout.setOnClickListener(this);
    }

    /**
     * Copies only the command, value1 to value4 and the device id. Each call builds a new Action,
     * so edits made elsewhere do not reach the mode until a result is copied back.
     */
    private Action toAction(FrequentlyMode frequentlyMode) {
        Action action = new Action();
        action.setCommand(frequentlyMode.getCommand());
        action.setValue1(frequentlyMode.getValue1());
        action.setValue2(frequentlyMode.getValue2());
        action.setValue3(frequentlyMode.getValue3());
        action.setValue4(frequentlyMode.getValue4());
        action.setDeviceId(frequentlyMode.getDeviceId());
        return action;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //编辑动作
            case R.id.llAction:
                // The action editor needs the device; without one the tap does nothing.
                if (device != null) {
                    Intent intent = new Intent(this, SingleActionLightActivity.class);
                    intent.putExtra("device", device);
                    intent.putExtra("action", toAction(frequentlyMode));
                    intent.putExtra("bindActionType", 9);
                    intent.putExtra("is_action", true);
                    //是否从首页进入的控制界面
                    intent.putExtra("is_home_click", true);
                    startActivityForResult(intent, REQUEST_EDIT_ACTION);
                }
                break;
            //选择灯情景图片
            case R.id.rl_select_light_mode_pic:
                Intent intent = new Intent(this, SelectLightModePicActivity.class);
                intent.putExtra("pic", picIndex);
                startActivityForResult(intent, REQUEST_SELECT_PIC);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBarRightClick(View v) {
        //保存数据
        String name = nameEdit.getText().toString();
        // An empty name is rejected before the loading dialog appears.
        if (StringUtil2.isEmpty(name)) {
            Toast.makeText(mAppContext, getString(R.string.frequently_mode_name_null_error), Toast.LENGTH_SHORT).show();
            return;
        }
        showDialog();
        // The name is set on the mode before the request, so the object keeps it even if the
        // request fails.
        frequentlyMode.setName(name);
        if (device != null) {
            // Sensor devices use the overload that takes an extra argument of 1; all other devices
            // use the shorter call.
            if (DeviceCapabilityChecker.isSensorDevice(device)) {
                FrequentlyModeController.modifyFrequentlyMode(userName, uid, frequentlyMode,
                        1, this);
            } else {
                FrequentlyModeController.modifyFrequentlyMode(userName, uid, frequentlyMode, this);
            }
        }
    }

    @Override
    public void onResultReturn(BaseEvent event) {
        // Results that arrive while the activity is finishing are dropped, so neither the dialog
        // nor a toast acts on it.
        if (isFinishingOrDestroyed()) {
            return;
        }
        dismissDialog();
        int result = event.getResult();
        if (result == ErrorCode.SUCCESS) {
            finish();
        } else {
            //uid离线时改为提示设备状态错误
            if (result == ErrorCode.DEVICE_OFFLINE) {
                // The cached gateway state for uid decides: if it is offline, the error is
                // replaced by 10373; if it is online, DEVICE_OFFLINE is shown as it is.
                boolean isOnline = GatewayOnlineCache.isOnline(getApplicationContext(), uid);
                AppLogger.defaultLogger().info("uid：" + uid + ", isOnline:" + isOnline);
                if (!isOnline) {
                    result = 10373;
                }
            }
            ToastUtil.toastError(result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; for RESULT_OK the data intent is read without a null
        // check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_PIC:
                    // A result without the extra selects icon 0.
                    picIndex = data.getIntExtra("pic", 0);
                    sceneImage.setImageResource(LightModeResources.getPicResId(picIndex));//根据pic显示图标
                    if (frequentlyMode != null) {
                        frequentlyMode.setPic(picIndex);
                    }
                    break;
                case REQUEST_EDIT_ACTION:
                    Action action = (Action) data.getSerializableExtra("action");
                    // Only the command and values are copied back; the mode's device id stays as
                    // it was.
                    if (action != null && frequentlyMode != null) {
                        frequentlyMode.setCommand(action.getCommand());
                        frequentlyMode.setValue1(action.getValue1());
                        frequentlyMode.setValue2(action.getValue2());
                        frequentlyMode.setValue3(action.getValue3());
                        frequentlyMode.setValue4(action.getValue4());
                        actionView.setAction(action);
                        AppLogger.defaultLogger().info("frequentlyMode:" + frequentlyMode);
                    }
                    break;
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard left open by the name field when the screen goes to the
        // background.
        KeyboardUtil.hideKeyboard(this, nameEdit);
    }
}
