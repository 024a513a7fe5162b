/*
 * Polls the phone's Wi-Fi scan list for the device's access point, then moves on to the next
 * configuration screen. A delayed MSG_CHECK_WIFI on the main handler checks that Wi-Fi is on and
 * runs a scan on BackgroundExecutor. If a result whose SSID contains defaultSsid is found, it is
 * removed, the remaining results go into a WifiResultHolder and ApConfig4Activity is started with
 * a chosen home network. Otherwise the check is re-posted every 4 s up to MAX_SEARCH_COUNT scans,
 * and then MSG_SEARCH_FAILED shows the error layout. The handler, the worker runnable and the
 * re-search button all share searchCount and scanResults.
 */
package com.zenlavex.homemate.device.ap;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.ap.ApConnectHelper;
import com.zenlavex.homemate.ap.ApConstants;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.util.BackgroundExecutor;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.data.DataConstants;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApConfigSearchActivity extends BaseActivity {

    private static final int MSG_CHECK_WIFI = 1;
    private static final int MSG_SEARCH_FAILED = 2;
    /**
     * Total scans before giving up. The first check comes 1 s after start and each retry 4 s after
     * a failed scan, so failure is reported after 15 scans, about 1 + 14 × 4 = 57 s plus scan
     * time.
     */
    private static final int MAX_SEARCH_COUNT = 15;

    private NavigationBar navigationBar;
    private RelativeLayout searchLayout;
    private RelativeLayout errorLayout;
    private Button reSearchButton;
    private ImageView wifiIconView;

    private String defaultSsid;
    private ApConnectHelper apWifiHelper;

    private Animation rotateAnimation;
    private List<ScanResult> scanResults = new ArrayList<>();
    /**
     * Counts scans since the start or the last re-search; btnReSearch resets it to 0.
     */
    private int searchCount;
    private WifiResultHolder wifiResultHolder;

    /**
     * The handler is created on the main thread, so both messages update views there even when
     * they are posted from the background scan.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_WIFI:
                    // If Wi-Fi is off, the error layout is shown at once; no scan is made and
                    // searchCount stays unchanged.
                    boolean wifiEnabled = apWifiHelper.isWifiEnabled();

                    if (wifiEnabled) {
                        searchWifiAsync();
                    } else {
                        AppLogger.getInstance().log("wifi 没有打开");
                        showEmptyView();
                    }
                    break;
                case MSG_SEARCH_FAILED:
                    hideSearchingAnimation();
                    showEmptyView();
                    break;
            }
        }
    };
    /**
     * An optional device read from the launching intent; it is passed on to ApConfig4Activity only
     * when present.
     */
    private Device bleDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config_search);

        Intent intent = getIntent();
        String type = intent.getStringExtra("add_device_scheme");
        bleDevice = (Device) intent.getSerializableExtra("ble_device");

        // Most launches look for the shared default SSID. Only the "socket/coco" scheme under one
        // specific brand constant switches to a different SSID.
        defaultSsid = ApConstants.DEFAULT_SSID;
        // The add_device_scheme extra must be present, since equals is called on it.
        if (type.equals("socket/coco") && DataConstants.BRAND.equals("ZhiJia365")) {
            defaultSsid = "alink_ZENLAVEX";
        }

        searchCount = 0;
        apWifiHelper = new ApConnectHelper(mAppContext);
        wifiResultHolder = new WifiResultHolder();

        navigationBar = (NavigationBar) findViewById(R.id.nb);
        searchLayout = (RelativeLayout) findViewById(R.id.llSearchLayout);
        errorLayout = (RelativeLayout) findViewById(R.id.llErrorLayout);
        reSearchButton = (Button) findViewById(R.id.btnReSearch);
        wifiIconView = (ImageView) findViewById(R.id.ivIconWifi);

        // The first check is delayed 1 s, while the activity starts in the searching state with
        // the rotating icon shown.
        handler.sendEmptyMessageDelayed(MSG_CHECK_WIFI, 1000);
        reSearchButton.setOnClickListener(this);

        rotateAnimation = AnimationUtils.loadAnimation(mAppContext, R.anim.rotate_0_to_360_slow);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        showSearchingAnimation();
    }

    private void searchWifiAsync() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread and increments before scanning, so the first scan
                // counts as 1.
                searchCount++;

                // The whole list is replaced on each pass, so retries never pile up old results.
                scanResults = apWifiHelper.getScanResults();
                // Removing the device's own access point keeps it out of the list handed to
                // WifiResultHolder and later offered as a home network.
                boolean result = removeMatchingResult(defaultSsid);
                if (result) {
                    wifiResultHolder.setScanResults(scanResults);
                    // The network named by the oldSSID extra is preferred if it was scanned; the
                    // result is null when the extra is absent or the network was not found.
                    String oldSSID = getIntent().getStringExtra("oldSSID");
                    ScanResult scanResult = findScanResult(oldSSID);
                    goToConfigStep(scanResult);
                } else {
                    // Example: after scan 14 fails, a new check is queued 4 s later; when scan 15
                    // fails, the failure message is sent instead.
                    if (searchCount < MAX_SEARCH_COUNT) {
                        AppLogger.getInstance().log("尝试刷新查询手机wifi列表是否有默认ssid" + defaultSsid);
                        handler.sendEmptyMessageDelayed(MSG_CHECK_WIFI, 4000);
                    } else {
                        AppLogger.getInstance().log("wifi 列表没有默认的ssid" + defaultSsid);
                        handler.sendEmptyMessage(MSG_SEARCH_FAILED);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Resets the counter so a fresh run of MAX_SEARCH_COUNT scans starts, and swaps the
            // error layout back for the searching layout with the 1 s first delay.
            case R.id.btnReSearch:
                searchCount = 0;
                showSearchingAnimation();
                navigationBar.setCenterTitleText(getString(R.string.searching_title));
                errorLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(MSG_CHECK_WIFI, 1000);
                break;
        }
    }

    private ScanResult findScanResult(String oldSSID) {
        // Returns null for an empty list or an empty oldSSID. Entries flagged by
        // WifiResultHolder.isIgnored are skipped, and the first exact SSID match wins.
        if (!CollectionUtils.isEmpty(scanResults) && !StringUtil2.isEmpty(oldSSID)) {
            for (ScanResult scanResult : scanResults) {
                if (!(WifiResultHolder.isIgnored(scanResult))) {
                    if (scanResult.SSID.equals(oldSSID)) {
                        return scanResult;
                    }
                }

            }
        }

        return null;
    }

    private boolean removeMatchingResult(String ssidFilter) {
        // An SSID matches when it contains the filter, so the filter "abc" matches both "abc" and
        // "abc_01". Only the first match is removed before returning true, and later matches stay
        // in the list.
        if (!CollectionUtils.isEmpty(scanResults) && !StringUtil2.isEmpty(ssidFilter)) {
            Iterator<ScanResult> iterator = scanResults.iterator();
            while (iterator.hasNext()) {
                ScanResult resultSSID = iterator.next();
                // SSID 等于或包含默认 ssid 都算匹配
                if (resultSSID.SSID.equals(ssidFilter) || resultSSID.SSID.contains(ssidFilter)) {
                    iterator.remove();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 跳转至第四步
     *
     * @param scanResult
     */
    private void goToConfigStep(ScanResult scanResult) {
        // Reads the candidate list from the holder that searchWifiAsync filled just before this
        // call.
        ArrayList<Object> wifiList = wifiResultHolder.getWifiList(1);

        // With no remembered network, the entry at index 1 is used when the list has at least two
        // entries, and that entry must be a ScanResult. With fewer entries the next screen gets a
        // null ScanResult.
        if (scanResult == null && wifiList != null && wifiList.size() >= 2) {
            scanResult = (ScanResult) wifiList.get(1);
            AppLogger.getInstance().log("从列表里面拿wifi ssid=" + scanResult.SSID);
        } else if (scanResult != null) {
            AppLogger.getInstance().log("使用手机连接成功的wifi ssid=" + scanResult.SSID);
        }

        Intent intent = new Intent(this, ApConfig4Activity.class);
        // parameter 0 marks the passed wifi as a ScanResult, the same value ApSelectWifiActivity
        // puts in its result for ScanResult entries.
        intent.putExtra("parameter", 0);
        intent.putExtra("ScanResult", scanResult);
        intent.putExtra("default_ssid", defaultSsid);
        intent.putExtra("wifiList", wifiList);
        intent.putExtra("add_device_scheme", getIntent().getStringExtra("add_device_scheme"));
        intent.putExtra("deviceTypeName", getIntent().getStringExtra("deviceTypeName"));
        if (bleDevice != null) {
            intent.putExtra("ble_device", bleDevice);
        }
        startActivity(intent);
        // Finishing removes this screen, so going back skips the search.
        finish();
    }

    private void showEmptyView() {
        errorLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        navigationBar.setCenterTitleText(getString(R.string.ap_config_empty));
    }

    private void showSearchingAnimation() {
        if (wifiIconView != null && rotateAnimation != null) {
            wifiIconView.setVisibility(View.VISIBLE);
            wifiIconView.startAnimation(rotateAnimation);
        }
    }

    private void hideSearchingAnimation() {
        if (wifiIconView != null) {
            wifiIconView.setVisibility(View.GONE);
            // clearAnimation stops the rotation so the icon is not left spinning while hidden.
            wifiIconView.clearAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending checks so no delayed scan starts after the activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
