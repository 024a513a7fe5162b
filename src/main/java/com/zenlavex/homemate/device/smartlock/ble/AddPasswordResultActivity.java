/*
 * Read-only confirmation page shown after a password is written to the lock: it shows the password
 * in a disabled grid and titles the page by slot. The slot, device and password come from the
 * intent sent by AddPasswordActivity. Back is ignored, so the Finish button is the only way to
 * leave.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.util.InputUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.inputpassword.GridPasswordView;

/**
 * 功能：添加密码结果
 */
public class AddPasswordResultActivity extends BaseActivity implements View.OnClickListener {

    private int pos;

    private GridPasswordView et_password;

    private NavigationBar navigationBar;

    private TextView tv_add_password_success;
    private Button btnFinish;

    String password;
    Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_password_result);
        // These extras use the same keys that AddPasswordActivity puts into the intent on success.
        pos = getIntent().getIntExtra("ble_pwd_pos", 0);
        device = (Device) getIntent().getSerializableExtra("device");
        password = getIntent().getStringExtra("ble_pwd");
        init();
    }


    private void init() {
        et_password = findViewById(R.id.et_password);
        navigationBar = findViewById(R.id.navigationBar);
        tv_add_password_success = findViewById(R.id.tv_add_password_success);
        btnFinish = findViewById(R.id.btnFinish);
        btnFinish.setOnClickListener(this);
        // As on the entry page, slot 1 is the emergency password and any other value is a common
        // one; the success text fills that slot name into a format string.
        if (pos == 1) {
            navigationBar.setCenterTitleText(getString(R.string.title_add_emergency_password));
            String tips = String.format(getString(R.string.ble_lock_add_password_success), getString(R.string.title_emergency_password));
            tv_add_password_success.setText(tips);
        } else {
            navigationBar.setCenterTitleText(getString(R.string.title_add_common_password));
            String tips = String.format(getString(R.string.ble_lock_add_password_success), getString(R.string.title_common_password));
            tv_add_password_success.setText(tips);
        }
        // The grid is disabled, set to show clear text, given the saved password and the keyboard
        // is closed, so the page only displays the value.
        et_password.setEnabled(false);
        et_password.togglePasswordVisibility();
        et_password.setPassword(password);
        InputUtil.closeInput(this);
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFinish:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Empty on purpose, so the hardware back key does nothing; onBarLeftClick calls this too, so
     * the bar's left button also does nothing.
     */
    @Override
    public void onBackPressed() {
        //disable
    }
}
