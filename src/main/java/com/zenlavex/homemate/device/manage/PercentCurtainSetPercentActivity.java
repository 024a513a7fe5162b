/*
 * Edits a curtain's frequently used mode. The name field and a 0 to 100 seek bar start from the
 * passed mode, and the label under the bar follows the bar. Saving sends the new name and the bar
 * value as value1, while the command and values 2 to 4 go back unchanged. Both the device and the
 * mode extras are required; without either, the page closes at once.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 窗帘常用状态：名称和打开的百分比（value1，0为全关，100为全开）。Saved with the navigation bar's
 * right button; the page closes on success.
 */
public class PercentCurtainSetPercentActivity extends BaseActivity {

    private Device device;
    private FrequentlyMode frequentlyMode;
    private EditText nameEditText;
    private SeekBar percentSeekBar;
    private TextView percentTextView;
    private boolean isRequesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_percent_curtain_set_percent);
        device = (Device) getIntent().getSerializableExtra("device");
        frequentlyMode = (FrequentlyMode) getIntent().getSerializableExtra("frequentlyMode");
        // Finishing here returns before any view is looked up, so later code can assume both
        // fields are set.
        if (device == null || frequentlyMode == null) {
            finish();
            return;
        }
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        percentSeekBar = (SeekBar) findViewById(R.id.percentSeekBar);
        percentTextView = (TextView) findViewById(R.id.percentTextView);
        ((NavigationBar) findViewById(R.id.navigationBar)).setCenterTitleText(device.getDeviceName());
        nameEditText.setText(frequentlyMode.getName());
        // The maximum is set before the progress so a stored value up to 100 is not clipped. The
        // label is set by hand because the listener is not yet attached when the progress is set.
        percentSeekBar.setMax(100);
        percentSeekBar.setProgress(frequentlyMode.getValue1());
        showPercent(frequentlyMode.getValue1());
        percentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showPercent(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void showPercent(int value) {
        // The two ends read as fully closed and fully open; values in between show as a
        // percentage, so 35 gives 35%.
        if (value == 0) {
            percentTextView.setText(R.string.all_off);
        } else if (value == 100) {
            percentTextView.setText(R.string.all_on);
        } else {
            percentTextView.setText(value + "%");
        }
    }

    @Override
    public void onBarRightClick(View view) {
        String name = nameEditText.getText().toString().trim();
        // The name is trimmed, so a name of only blanks counts as empty and is refused before any
        // request.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(R.string.frequently_mode_name_null_error);
            return;
        }
        // Ignores further taps while a save is in flight, so one tap makes one request.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        showDialog();
        // Only the name and value1 change; the mode id, command and other values are sent back as
        // loaded.
        DeviceApi.setFrequentlyMode(userName, device.getUid(), frequentlyMode.getFrequentlyModeId(), name,
                frequentlyMode.getCommand(), percentSeekBar.getProgress(), frequentlyMode.getValue2(),
                frequentlyMode.getValue3(), frequentlyMode.getValue4(), new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent baseEvent) {
                        // The flag and dialog are reset on both outcomes so the user can retry
                        // after an error; only success closes the page.
                        isRequesting = false;
                        dismissDialog();
                        if (baseEvent.isSuccess()) {
                            finish();
                        } else {
                            ToastUtil.toastError(baseEvent.getResult());
                        }
                    }
                });
    }
}
