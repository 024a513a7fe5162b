/*
 * Lets the user choose the home network and password for the device, sends them over the device's
 * AP connection, and returns to the home page once the device accepts them. readWifi fills ssid
 * from the starting intent and again from each picker result. config rejects empty input and
 * repeat taps, then hands off to ApConfig. Success and failure come back through the connection's
 * callbacks, run on the UI thread, and both clear isConfiguring, the flag that allows only one
 * setWifi request at a time.
 */
package com.zenlavex.homemate.device.ap;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApConfig;
import com.zenlavex.homemate.ap.EntitySetWifiResult;
import com.zenlavex.homemate.ap.EntityWifi;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.util.ToastUtil;

import java.io.Serializable;

/**
 * 添加Wi-Fi设备：选择设备要连接的家里的Wi-Fi，输入密码，通过设备热点发给设备。
 * The phone is on the device's hotspot (connected by the earlier steps). The network comes in
 * "ScanResult" ("parameter" 0) or "wifi" (EntityWifi, "parameter" 1); "wifiList" is offered for
 * choosing another one. When the device has taken the network it leaves AP mode and joins the
 * home Wi-Fi, and the app returns to the home page, where the new device appears.
 */
public class ApConfig4Activity extends BaseActivity {

    private static final int REQUEST_SELECT_WIFI = 1;

    private TextView ssidTextView;
    private EditText passwordEditText;
    private String ssid;
    private ApConfig apConfig;
    /**
     * True from the moment setWifi is sent until a success or failure callback runs. It blocks a
     * second send, and it makes any late failure callback do nothing.
     */
    private boolean isConfiguring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config4);
        ssidTextView = (TextView) findViewById(R.id.ssidTextView);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        ssidTextView.setOnClickListener(this);
        findViewById(R.id.configButton).setOnClickListener(this);
        readWifi(getIntent());
        apConfig = new ApConfig() {
            @Override
            protected void onScanWifi(EntityWifi entityWifi) {
            }

            @Override
            protected void onSetWifi(final EntitySetWifiResult setWifiResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onWifiSet();
                    }
                });
            }

            // The connection callbacks of ApTcpClient: the device did not answer.
            public void onTimeout() {
                onConfigFailed();
            }

            public void onSendFail() {
                onConfigFailed();
            }

            public void onConnectFail() {
                onConfigFailed();
            }
        };
        // Takes the connection the device info step opened, so the set command can be sent.
        apConfig.scanWifi();
    }

    private void readWifi(Intent intent) {
        int parameter = intent.getIntExtra("parameter", 0);
        // The wifi extra is tried as an EntityWifi only when parameter is 1; parameter defaults to
        // 0, which is the ScanResult path.
        Serializable wifi = parameter == 1 ? intent.getSerializableExtra("wifi") : null;
        if (wifi instanceof EntityWifi) {
            ssid = ((EntityWifi) wifi).getSsid();
        } else {
            Object scanResult = parameter == 0 ? intent.getParcelableExtra("ScanResult") : intent.getParcelableExtra("wifi");
            if (scanResult == null) {
                scanResult = intent.getParcelableExtra("wifi");
            }
            // If neither form is found, ssid keeps its previous value, so a picker result without
            // a network leaves the current choice in place.
            if (scanResult instanceof ScanResult) {
                ssid = ((ScanResult) scanResult).SSID;
            }
        }
        ssidTextView.setText(TextUtils.isEmpty(ssid) ? getString(R.string.ap_config4_select_wifi) : ssid);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ssidTextView) {
            Intent intent = new Intent(this, ApSelectWifiActivity.class);
            intent.putExtra("wifiList", getIntent().getSerializableExtra("wifiList"));
            intent.putExtra("checkedWifi", ssid);
            startActivityForResult(intent, REQUEST_SELECT_WIFI);
        } else if (v.getId() == R.id.configButton) {
            config();
        }
    }

    private void config() {
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.showToast(R.string.ap_config4_select_wifi);
            return;
        }
        if (isConfiguring) {
            return;
        }
        isConfiguring = true;
        showDialog();
        // The password is sent exactly as typed; an empty field is not rejected.
        apConfig.setWifi(ssid, passwordEditText.getText().toString());
    }

    void onWifiSet() {
        isConfiguring = false;
        dismissDialog();
        // The flag and dialog are cleared before this check, so the state is reset even when the
        // activity is already closing and no navigation follows.
        if (isFinishingOrDestroyed()) {
            return;
        }
        ToastUtil.showToast(R.string.ap_config4_success);
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the setup
        // screens above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void onConfigFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Several failure callbacks, or one arriving after success, give at most one
                // toast, because only the first one finds the flag set.
                if (isConfiguring) {
                    isConfiguring = false;
                    dismissDialog();
                    ToastUtil.showToast(R.string.ap_config4_fail);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_WIFI && resultCode == RESULT_OK && data != null) {
            // The picker is expected to return the same keys that readWifi reads from the starting
            // intent.
            readWifi(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apConfig != null) {
            // Cancels the ApConfig work when the screen closes, whether or not a request is
            // pending.
            apConfig.cancelConfig();
        }
    }
}
