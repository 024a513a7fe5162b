/*
 * Lets the user pick one of two voice control scopes for a device, 0 for all and 1 for part, and
 * saves the choice as a device setting. onCreate reads the device and the current scope from the
 * intent, and both selectedScope and originalScope start from that value. Tapping a row changes
 * selectedScope and redraws the check icons. The save button is enabled only while the selection
 * differs from originalScope. Saving sends one integer setting through a ContinuousDialogueModel;
 * success closes the screen and failure shows a toast.
 */
package com.zenlavex.homemate.device.mixpad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.theme.manager.ThemeManager;
import com.zenlavex.homemate.model.ContinuousDialogueModel;
import com.zenlavex.homemate.model.RequestManager;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public class MixPadVoiceControlScopeActivity extends BaseActivity {

    private NavigationBar navigationBar;
    private Device device;
    /**
     * The one request in flight, if any; it is stopped before being replaced and when the activity
     * is destroyed.
     */
    private ContinuousDialogueModel request;
    private ImageView allScopeIcon;
    private ImageView partScopeIcon;
    private TextView partScopeDesc;

    private int selectedScope; // 选在的语音控制范围 0 全开放； 1 部分控制
    private int originalScope; // 之前的语音控制范围 0 全开放； 1 部分控制

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixpad_voice_control_scope);
        Intent intent = getIntent();
        // If the extra is absent, device stays null and saveScope() does nothing.
        if (intent.hasExtra("device")) {
            device = (Device) intent.getSerializableExtra("device");
        }

        // The scope defaults to 0 (all) when the intent does not carry it.
        originalScope = getIntent().getIntExtra("mixpad_key_voice_control_scope_value", 0);
        selectedScope = originalScope;

        navigationBar = (NavigationBar) findViewById(R.id.bar);
        // The navigation bar's right-hand button acts as the save button.
        navigationBar.setBarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtil.isFastDoubleClick() filters repeated taps so a save is not sent twice.
                if (ClickUtil.isFastDoubleClick()) return;
                saveScope();
            }
        });

        allScopeIcon = (ImageView) findViewById(R.id.mixpad_voice_control_scope_all_iv);
        partScopeIcon = (ImageView) findViewById(R.id.mixpad_voice_control_scope_part_iv);
        partScopeDesc = (TextView) findViewById(R.id.mixpad_voice_control_scope_part_des_tv);

        // Both scope rows send their taps to this activity's onClick(), which maps each row id to
        // a scope value.
        findViewById(R.id.item_title_describe_check).setOnClickListener(this);
        findViewById(R.id.item_mixpad_voice_control_scope_part).setOnClickListener(this);
        // Fills the device name string into the description of the partial scope option.
        partScopeDesc.setText(String.format(getString(R.string.mixpad_voice_control_scope_part_des), getString(R.string.mixpad)));
        // On first display the selection equals the original value, so this call also leaves the
        // save button disabled.
        updateScopeView(selectedScope);
    }

    /**
     * Stops any earlier request before creating a new one, so only the latest reply updates the
     * progress bar and decides whether to close the screen.
     */
    private void saveScope() {
        if (device != null) {
            navigationBar.showLoadProgressBar();
            RequestManager.stopRequests(request);
            request = new ContinuousDialogueModel(mAppContext);
            request.setEventDataListener(new EventDataListener() {
                @Override
                public void onResultReturn(BaseEvent event) {
                    navigationBar.cancelLoadProgressBar(true);
                    // The request is stopped once its reply arrives, whether it succeeded or
                    // failed.
                    RequestManager.stopRequests(request);
                    if (event.isSuccess()) {
                        finish();
                    } else {
                        ToastUtil.toastError(event.getResult());
                    }
                }
            });
            // Sends the scope as a decimal string tagged with the ordinal of the INT parameter
            // type; for example selectedScope 1 is sent as "1".
            request.setDeviceParam(device.getUid(), userName, device.getDeviceId(), "voice_control_scope", DeviceSetting.ParmType.INT.ordinal(), selectedScope + "", null);
        }
    }

    /**
     * Taps on any view other than the two scope rows leave the selection unchanged after the base
     * class handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int viewId = v.getId();
        if (viewId == R.id.item_title_describe_check) {
            selectedScope = 0;
            updateScopeView(selectedScope);
        } else if (viewId == R.id.item_mixpad_voice_control_scope_part) {
            selectedScope = 1;
            updateScopeView(selectedScope);
        }
    }

    /**
     * Any value other than 0 is shown as the partial scope, and exactly one of the two check icons
     * is visible.
     */
    private void updateScopeView(int value) {
        if (value == 0) {
            allScopeIcon.setVisibility(View.VISIBLE);
            allScopeIcon.setImageDrawable(ThemeManager.getInstance().getDrawable(mAppContext, R.drawable.icon_choice));
            partScopeIcon.setVisibility(View.GONE);
        } else {
            partScopeIcon.setVisibility(View.VISIBLE);
            partScopeIcon.setImageDrawable(ThemeManager.getInstance().getDrawable(mAppContext, R.drawable.icon_choice));
            allScopeIcon.setVisibility(View.GONE);
        }
        updateRightButton(value);
    }

    private void updateRightButton(int value) {
        // For example, with an original value of 0, choosing part (1) enables save, and choosing
        // all (0) again disables it.
        boolean isEnable = originalScope != value;
        navigationBar.setRightTextColor(isEnable ? ThemeManager.getInstance().getPrimaryColor() : getResources().getColor(R.color.edit_text_unable));
        navigationBar.setRightTextEnable(isEnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending save so its reply does not touch the views of a destroyed activity.
        RequestManager.stopRequests(request);
    }
}
