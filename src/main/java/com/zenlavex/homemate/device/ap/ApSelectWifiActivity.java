/*
 * Lets the user pick the home Wi-Fi network for device configuration from a list passed in by the
 * launching intent, and returns the choice as the activity result. Entries can be EntityWifi or
 * ScanResult objects. The chosen one goes back under "wifi", with "parameter" set to 1 or 0 to say
 * which type it is. A weak network needs two taps: the first shows a warning and remembers its
 * SSID. The right bar button subscribes to WifiSearchManager, whose callback replaces the list.
 */
package com.zenlavex.homemate.device.ap;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlavex.homemate.ap.EntityWifi;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.manage.adapter.WifiListAdapter;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApSelectWifiActivity extends BaseActivity implements WifiSearchManager.WifiSearchListener {

    /**
     * Compared against EntityWifi.getRssi(), where values below 25 count as weak. ScanResult
     * entries use a fixed −70 dBm limit instead.
     */
    private static final int WEAK_SIGNAL_THRESHOLD = 25;

    private NavigationBar navigationBar;

    private WifiSearchManager wifiSearchManager;
    private List<Object> wifiList = new ArrayList<>();
    private WifiListAdapter wifiListAdapter;
    /**
     * The SSID of the last weak network that triggered the warning; a second tap on that same SSID
     * goes through.
     */
    private String checkedSsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ap_wifi_list);
        wifiSearchManager = WifiSearchManager.getInstance();
        wifiListAdapter = new WifiListAdapter(this);

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar_wifi_list);
        navigationBar.setBarRightListener(this);

        ListView wifiListView = (ListView) findViewById(R.id.wifiListView);
        wifiListView.setAdapter(wifiListAdapter);

        wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only items before the checked position, or any item when none is checked, can be selected.
                int checkedPosition = wifiListAdapter.getCheckedPosition();
                // Taps at or after the checked position are ignored; with position 3 checked, only
                // rows 0–2 respond.
                boolean isBeforeCheckedPosition = position < checkedPosition;
                if (isBeforeCheckedPosition || checkedPosition == -1) {

                    Intent intent = new Intent();
                    Object wifi = wifiList.get(position);
                    String ssid = "";
                    boolean resultFlag = false;
                    if (wifi != null && wifi instanceof EntityWifi) {
                        EntityWifi entityWifi = (EntityWifi) wifi;
                        ssid = entityWifi.getSsid();
                        resultFlag = entityWifi.getRssi() < WEAK_SIGNAL_THRESHOLD;
                        intent.putExtra("parameter", 1);
                        intent.putExtra("wifi", entityWifi);
                    } else if (wifi != null && wifi instanceof ScanResult) {
                        ScanResult scanResult = (ScanResult) wifi;
                        ssid = scanResult.SSID;
                        resultFlag = scanResult.level < -70;
                        intent.putExtra("parameter", 0);
                        intent.putExtra("wifi", scanResult);
                    }

                    // Example: tapping a ScanResult "Home" at −80 dBm with no earlier warning
                    // shows the dialog and stores "Home". Tapping it again makes resultFlag1
                    // false, so the result is returned. Tapping a different weak network first
                    // moves the warning to that SSID.
                    boolean resultFlag1 = StringUtil2.isEmpty(checkedSsid) || !checkedSsid.equals(ssid);
                    resultFlag = resultFlag && resultFlag1;
                    if (resultFlag) {
                        checkedSsid = ssid;
                        showWeakSignalDialog();
                    } else {
                        // An entry of neither type returns RESULT_OK with an intent that holds no
                        // extras.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This local variable shadows the field. The intent's checkedWifi only tells the adapter
        // which row to mark and does not change the weak-signal memory.
        String checkedSsid = getIntent().getStringExtra("checkedWifi");
        wifiListAdapter.setCheckedSsid(checkedSsid);

        // Runs on every resume, so a list from the intent replaces any list that WifiSearchManager
        // delivered earlier.
        Serializable serializableExtra = getIntent().getSerializableExtra("wifiList");
        if (serializableExtra != null) {
            // The extra must be a List; its elements are handled as Objects, and each is typed
            // when tapped.
            wifiList = (List<Object>) serializableExtra;
            wifiListAdapter.setWifiList(wifiList);
        }
    }

    /**
     * Shows a tip that the selected wifi signal is weak.
     */
    private void showWeakSignalDialog() {
        CustomizeDialog customizeDialog = new CustomizeDialog(this);
        String message = getString(R.string.ap_config_wifi_weak_sinal);
        customizeDialog.showSingleKnowBtnDialog(message);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_tv:
                if (wifiSearchManager != null) {
                    // This only registers the activity as the listener; results arrive later
                    // through onWifiListLoaded.
                    wifiSearchManager.setListener(this);
                }
                break;
        }
    }

    @Override
    public void onWifiListLoaded(ArrayList<Object> list) {
        // Replaces the list that the click handler indexes into, keeping the adapter and the list
        // in step.
        wifiList = list;
        wifiListAdapter.setWifiList(wifiList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wifiSearchManager != null) {
            // Detaches this activity so the manager no longer calls back into it after it is
            // destroyed.
            wifiSearchManager.setListener((WifiSearchManager.WifiSearchListener) null);
        }
    }
}
