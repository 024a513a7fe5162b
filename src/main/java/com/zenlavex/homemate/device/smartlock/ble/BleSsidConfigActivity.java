/*
 * Lets the user choose a Wi-Fi network found by a Bluetooth-connected device and send that
 * network's password to it, then opens BleDeviceConfig2Activity. On creation it reads the phone's
 * current SSID and asks the device over BLE to scan. Once the device accepts the scan command, it
 * listens for per-network reports, and checkReport merges them into the aps list that the popup
 * list displays. A network becomes the selection when a report matches the phone's SSID, when the
 * user taps it, or through the SEARCH fallback five seconds after start; checkWifi then stores it
 * in ap and sets up the password field. The start button checks the input and sends the set-SSID
 * request with the chosen report's sequence number, connecting first if the BLE link is down.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApWifiHelper;
import com.zenlavex.homemate.ble.BlePropertyReport;
import com.zenlavex.homemate.ble.BleScanSsidRequest;
import com.zenlavex.homemate.ble.BleSetSsidRequest;
import com.zenlavex.homemate.ble.listener.OnScanSsidReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.lock.response.ScanSsidReport;
import com.zenlavex.homemate.device.smartlock.util.BleConnector;
import com.zenlavex.homemate.model.ble.FailType;
import com.zenlavex.homemate.sharedPreferences.WifiCache;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PopupWindowUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * Also listens to the password field so the show/hide icon reappears when the text changes or a
 * cached password is cleared as a whole.
 */
public class BleSsidConfigActivity extends BaseBleConnectActivity implements EditTextWithCompound.OnInputListener, EditTextWithCompound.OnIntactClearListener {

    private static final int SEARCH_TIME = 5000;
    /**
     * Handler message codes: SEARCH runs the fallback selection and DISMISS_DIALOG closes the
     * progress dialog.
     */
    private static final int SEARCH = 3;
    private static final int DISMISS_DIALOG = 5;
    /**
     * A report whose getRssi() is below this counts as weak; for example 20 triggers the warning,
     * while 25 or more does not.
     */
    private static final int WEAK_SIGNAL = 25;

    /**
     * Stays null until checkWifi runs, and the start button will not send while it is null; its
     * seq is what the set-SSID request carries.
     */
    private ScanSsidReport ap;//选中的ap
    private TextView wifiNameTextView;
    private EditTextWithCompound wifiPwdEditText;
    private ImageView pwdShowHideImageView;

    private BleSsidAdapter apWifiAdapter;
    /**
     * The same instance backs apWifiAdapter and is changed in place by checkReport and the popup's
     * refresh button, so the adapter must be notified after every change.
     */
    private List<ScanSsidReport> aps;
    /**
     * Used to auto-select the matching report; it stays null when no WifiInfo is available.
     */
    private String currentSsid;
    private PopupWindow wifiPopupWindow;
    private View contentView;
    /**
     * Set once the weak-signal dialog has appeared, so the start button warns only once and sends
     * on a later tap.
     */
    private boolean hasShowWeakSinalDialog = false;
    /**
     * Both request objects are created once, reused, and stopped in onDestroy.
     */
    private BleSetSsidRequest bleSetSsidRequest;
    private BleScanSsidRequest bleScanSsidRequest;
    private Device device;
    private String deviceTypeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView is kept as the anchor for the popup in showWifiList.
        contentView = View.inflate(this, R.layout.ap_config4_activity, null);
        setContentView(contentView);
        // onClick reads this object's Bluetooth address, so the caller must supply this extra.
        device = (Device) getIntent().getSerializableExtra("device");
        deviceTypeName = getString(R.string.title_config_alarm_hub);
        init();
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(deviceTypeName);
        // Reading the phone's network before the scan lets a matching report be selected
        // automatically.
        ApWifiHelper apWifiHelper = new ApWifiHelper(mAppContext);
        WifiInfo wifiInfo = apWifiHelper.getWifiInfo();
        if (wifiInfo != null) {
            currentSsid = wifiInfo.getSSID();
        }
        // If nothing has been chosen 5000 ms after the scan request, the SEARCH message picks the
        // first reported network.
        requestScanSsid();
        handler.sendEmptyMessageDelayed(SEARCH, 5000);
    }

    private void init() {
        wifiNameTextView = (TextView) findViewById(R.id.wifiNameTextView);
        wifiNameTextView.setHint(R.string.ap_config_searching);
        wifiNameTextView.setOnClickListener(this);
        wifiPwdEditText = (EditTextWithCompound) findViewById(R.id.wifiPwdEditText);
        wifiPwdEditText.setRightfulBackgroundDrawable(null);
        wifiPwdEditText.setOnInputListener(this);
        wifiPwdEditText.setOnIntactClearListener(this);
        wifiPwdEditText.isNeedFilter(false);
        wifiPwdEditText.setNeedRestrict(false);
        pwdShowHideImageView = (ImageView) findViewById(R.id.pwdShowHideImageView);
        pwdShowHideImageView.setOnClickListener(this);
        Button configStartButton = (Button) findViewById(R.id.configStartButton);
        configStartButton.setOnClickListener(this);
        aps = new ArrayList<ScanSsidReport>();
        // The adapter wraps the same aps list, so changes to it show up once notifyDataSetChanged
        // is called.
        apWifiAdapter = new BleSsidAdapter(getApplicationContext(), aps, R.layout.ap_wifi_item);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.configStartButton:
                // With a weak selection, the first tap only shows the warning, and the flag lets
                // the next tap go through; for example, rssi 20 shows the dialog and a second tap
                // sends.
                if (!hasShowWeakSinalDialog && ap != null && ap.getRssi() < WEAK_SIGNAL) {
                    showWeakSinalDialog();
                } else {
                    final String ssid = wifiNameTextView.getText().toString();
                    final String password = wifiPwdEditText.getText().toString();
                    // A chosen report is required as well as label text, because the request uses
                    // ap's seq and not the typed text.
                    if (TextUtils.isEmpty(ssid)||ap==null) {
                        ToastUtil.showToast(R.string.ap_config_ssid_empty);
                        return;
                    }
                    // The length check runs only while the field is enabled, and checkWifi
                    // disables it when enc is 1, so such networks are sent with an empty password.
                    // For example, a 7-character password is stopped with the length toast.
                    if (wifiPwdEditText.isEnabled() && (TextUtils.isEmpty(password) || password.length() < 8)) {
                        StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_AddCoCo_WiFi_CheckPwdLength), null);
                        if (TextUtils.isEmpty(password)) {
                            ToastUtil.showToast(R.string.wifi_password_not_null);
                        } else if (password.length() < 8) {
                            ToastUtil.showToast(R.string.ap_config_check_psw_length);
                        }
                        return;
                    }
                    // When the BLE link is already up, the request goes out at once behind the
                    // progress dialog; otherwise startScan connects first and runs the task
                    // afterwards, and onBleScanStart shows the dialog.
                    if (UARTManager.getInstance().isConnected(device.getBlueExtAddr())) {
                        showDialog();
                        requestSetSsid(ap.getSeq(), password);
                    } else {
                        startScan(device.getBlueExtAddr(), new BleConnector.IConnectTask() {
                            @Override
                            public void execute() {
                                requestSetSsid(ap.getSeq(), password);
                            }
                        });
                    }
                }
                break;
            case R.id.pwdShowHideImageView:
                // The caret position is saved so it can be restored after the masking is switched;
                // a position of 0 is not restored.
                int pos = wifiPwdEditText.getSelectionStart();
                // Toggles between masked and visible text; add_close goes with visible text and
                // add_open with masked text, the same pairing that checkWifi and onIntactClear
                // use.
                if (wifiPwdEditText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    wifiPwdEditText.setTransformationMethod(null);
                    pwdShowHideImageView.setImageResource(R.drawable.add_close);
                } else {
                    wifiPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdShowHideImageView.setImageResource(R.drawable.add_open);
                }
                if (pos > 0) {
                    wifiPwdEditText.setSelection(pos);
                }
                break;
            case R.id.wifiNameTextView:
                showWifiList();
                break;
            default:
                break;
        }

    }

    /**
     * Covers the connect phase of a deferred set-SSID request with the progress dialog.
     */
    @Override
    protected void onBleScanStart() {
        super.onBleScanStart();
        showDialog();
    }

    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back just finishes the activity, and onDestroy then releases the listener, the requests
        // and the pending messages.
        finish();
    }

    /**
     * 显示wifi选择列表
     */
    private void showWifiList() {
        // The popup and its list are built on the first call only; later calls show the same
        // window again.
        if (wifiPopupWindow == null) {
            View view = View.inflate(this, R.layout.ap_wifi_list, null);
            NavigationBar popupNavigationBar = (NavigationBar) view.findViewById(R.id.navigationBar_wifi_list);
            popupNavigationBar.setBarLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wifiPopupWindow.dismiss();
                }
            });
            // The right bar button rescans: it empties the list at once so old entries disappear,
            // then resends the scan command, while the current selection in ap is kept.
            popupNavigationBar.setBarRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogNow();
                    if (aps != null) {
                        aps.clear();
                        apWifiAdapter.notifyDataSetChanged();
                    }
                    requestScanSsid();
                }
            });
            ListView wifiListView = (ListView) view.findViewById(R.id.wifiListView);
            wifiListView.setAdapter(apWifiAdapter);
            wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A manual pick cancels the pending SEARCH fallback so it no longer fires.
                    handler.removeMessages(SEARCH);
                    ScanSsidReport entityWifi = apWifiAdapter.getItem(position);
                    checkWifi(entityWifi);
                    // A weak pick leaves the popup open under the warning dialog, while a strong
                    // pick closes it; unlike the start button, this check ignores
                    // hasShowWeakSinalDialog.
                    if (entityWifi.getRssi() < WEAK_SIGNAL) {
                        showWeakSinalDialog();
                    } else {
                        wifiPopupWindow.dismiss();
                    }
                }
            });
            wifiPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            PopupWindowUtil.initPopup(wifiPopupWindow, getResources().getDrawable(R.color.transparent), PopupWindow.INPUT_METHOD_NEEDED);
        }
        // Shown full-size at the top-left of the activity's content view.
        wifiPopupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 检查wifi
     */
    private void checkWifi(ScanSsidReport entityWifi) {
        // Makes the report the selection and updates the list highlight and the label. An enc
        // value of 1 is handled as needing no password: the field is emptied and disabled, and the
        // eye icon is hidden.
        this.ap = entityWifi;
        String ssid = entityWifi.getSsid();
        apWifiAdapter.setSelectedSsid(ssid);
        wifiNameTextView.setText(ssid);
        int enc = entityWifi.getEnc();
        if (1 == enc) {
            wifiPwdEditText.setHint(R.string.ap_config_wifi_password_disable_hint);
            wifiPwdEditText.setText("");
            wifiPwdEditText.setEnabled(false);
            wifiPwdEditText.hideDeleteDrawable();
            pwdShowHideImageView.setVisibility(View.GONE);
        } else {
            wifiPwdEditText.setEnabled(true);
            wifiPwdEditText.setHint(R.string.ap_config_wifi_password_hint);
            wifiPwdEditText.showDeleteDrawable();
            // A password cached under this SSID is filled in masked, with long-click and extract
            // UI turned off and the eye icon hidden until an input callback shows it. With no
            // cached password, the field is cleared and left unmasked for typing.
            String password = WifiCache.getPassword(this, ssid);
            if (!TextUtils.isEmpty(password)) {
                wifiPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                wifiPwdEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                wifiPwdEditText.setLongClickable(false);
                pwdShowHideImageView.setImageResource(R.drawable.add_open);
                pwdShowHideImageView.setVisibility(View.GONE);
                wifiPwdEditText.setIntactText(password);
            } else {
                wifiPwdEditText.setTransformationMethod(null);
                wifiPwdEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                wifiPwdEditText.setLongClickable(true);
                pwdShowHideImageView.setImageResource(R.drawable.add_close);
                pwdShowHideImageView.setVisibility(View.VISIBLE);
                wifiPwdEditText.setText("");
            }
        }
    }

    /**
     * 显示第一次连接热点信号弱的弹出对话框
     */
    private void showWeakSinalDialog() {
        // The flag is set here, so showing the warning from the list also means the start button
        // will not warn again.
        hasShowWeakSinalDialog = true;
        CustomizeDialog customizeDialog = new CustomizeDialog(this);
        customizeDialog.showSingleKnowBtnDialog(getString(R.string.ap_config_wifi_weak_sinal));
    }

    /**
     * Created on the thread that builds the activity, so the fallback selection, dialog dismissal
     * and scan timeout all run on that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH:
                    //搜索结束，如果失败，取第一个
                    if (ap == null && !CollectionUtils.isEmpty(aps)) {
                        checkWifi(aps.get(0));
                    }
                    break;
                case DISMISS_DIALOG:
                    dismissDialog();
                    break;
                // No report arrived within TIME_OUT after the scan was accepted, so listening
                // stops; entries already received stay in the list.
                case WHAT_SCAN_SSID_TIME_OUT:
                    BlePropertyReport.getInstance().unregisterPropertyReport(onScanSsidReportListener);
                    ToastUtil.showToast(getString(R.string.TIMEOUT));
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The report listener is unregistered here as well, because otherwise only the timeout
        // removes it.
        BlePropertyReport.getInstance().unregisterPropertyReport(onScanSsidReportListener);
        if (bleSetSsidRequest != null) {
            bleSetSsidRequest.stopProcessResult();
            bleSetSsidRequest = null;
        }
        if (bleScanSsidRequest != null) {
            bleScanSsidRequest.stopProcessResult();
            bleScanSsidRequest = null;
        }
        if (handler != null) {
            // Dropping all pending messages keeps SEARCH and timeout work from running after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private OnScanSsidReportListener onScanSsidReportListener = new OnScanSsidReportListener() {
        @Override
        public void onPropertyReport(ScanSsidReport scanSsidReport) {
            // Each report cancels the pending timeout, and only another accepted scan command sets
            // it again.
            handler.removeMessages(WHAT_SCAN_SSID_TIME_OUT);
            MyLogger.hlog().d("收到热点主动上报report:" + scanSsidReport);
            checkReport(scanSsidReport);
            if (apWifiAdapter != null) {
                apWifiAdapter.notifyDataSetChanged();
            }
            // Selects the phone's current network and cancels the fallback; a report that arrives
            // later replaces a pick the user made earlier.
            if (!TextUtils.isEmpty(currentSsid)&&currentSsid.equals(scanSsidReport.getSsid())) {
                checkWifi(scanSsidReport);
                handler.removeMessages(SEARCH);
            }
        }
    };

    @Override
    public void onRightful() {
        // Each input state change brings back the eye icon that checkWifi hides while a cached
        // password is shown.
        pwdShowHideImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnlawful() {
        pwdShowHideImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClearText() {
        pwdShowHideImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onIntactClear() {
        // Clearing a cached password returns the field to plain entry, the same state checkWifi
        // sets when no password is cached.
        wifiPwdEditText.setTransformationMethod(null);
        wifiPwdEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        wifiPwdEditText.setLongClickable(true);
        pwdShowHideImageView.setImageResource(R.drawable.add_close);
        pwdShowHideImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 90000 ms, which is 90 seconds, of waiting for reports after the scan command is accepted.
     */
    private static final int TIME_OUT = 90000;//毫秒
    private static final int WHAT_SCAN_SSID_TIME_OUT = 17;

    /**
     * 请求扫描wifi热点
     */
    private void requestScanSsid() {
        // Created once; later calls, such as the popup refresh, resend the same request with the
        // same result listener.
        if (bleScanSsidRequest == null) {
            bleScanSsidRequest = new BleScanSsidRequest();
            bleScanSsidRequest.setOnScanSsidListener(new BleScanSsidRequest.OnScanSsidListener() {
                @Override
                public void onScanSsidResult(int result) {
                    dismissDialog();
                    // Only a result of 0 starts listening for reports, and the old timeout is
                    // removed before a new one is set so repeated scans do not add extra timers.
                    if (result == 0) {
                        //注册主动上报，以及超时处理
                        BlePropertyReport.getInstance().registerPropertyReport(onScanSsidReportListener);
                        handler.removeMessages(WHAT_SCAN_SSID_TIME_OUT);
                        handler.sendEmptyMessageDelayed(WHAT_SCAN_SSID_TIME_OUT, TIME_OUT);
                    } else {
                        ToastUtil.toastError(FailType.BLE, result);
                    }
                }
            });
        }
        bleScanSsidRequest.request();
    }

    private void requestSetSsid(int seq, final String pwd) {
        if (bleSetSsidRequest == null) {
            bleSetSsidRequest = new BleSetSsidRequest();
        }
        // Stops result handling from any earlier send, then attaches a listener that holds this
        // call's pwd.
        bleSetSsidRequest.stopProcessResult();
        bleSetSsidRequest.setOnSetSsidListener(new BleSetSsidRequest.OnSetSsidListener() {
            @Override
            public void onSetSsidResult(int result) {
                dismissDialog();
                if (result == 0) {
                    // 指令发送成功,跳转到绑定界面
                    Intent intent = new Intent(BleSsidConfigActivity.this, BleDeviceConfig2Activity.class);
                    intent.putExtra("set_wifi_ssid", true);//设置wifi ssid
                    intent.putExtra("oldSSID", ap.getSsid());
                    intent.putExtra("password", pwd);
                    intent.putExtra("device", device);
                    startActivity(intent);
                } else {
                    ToastUtil.toastError(FailType.BLE, result);
                }
            }
        });
        // The network is named to the device by its scan sequence number, not by its SSID text.
        bleSetSsidRequest.request(seq, pwd);
    }

    /**
     * 检查命令和report
     */
    private void checkReport(ScanSsidReport report) {
        // Merges a report into aps, matching on seq and on SSID; the loop variable ap shadows the
        // selection field, which this method leaves unchanged. eqSsid and eqSeq hold the last
        // entries that match.
        if (aps == null) {
            aps = new ArrayList<ScanSsidReport>();
        }
        ScanSsidReport eqSsid = null;
        ScanSsidReport eqSeq = null;
        for (ScanSsidReport ap : aps) {
            if (ap.getSsid().equals(report.getSsid())) {
                eqSsid = ap;
            }
            if (ap.getSeq() == report.getSeq()) {
                eqSeq = ap;
            }
        }
        // A seq match is always replaced by the report, and a different entry with the same SSID
        // is removed. For example, [{1,"A"},{2,"B"}] plus report {1,"B"} becomes [{1,"B"}].
        if (eqSeq != null) {//序列号相同
            if (eqSsid == null) {//ssid不同
                MyLogger.hlog().i("序列号相同，ssid不同");
                aps.set(aps.indexOf(eqSeq), report);
            } else if (eqSsid.getSsid().equals(eqSeq.getSsid())) {//ssid相同，同一个
                MyLogger.hlog().i("序列号相同，ssid相同，同一个");
                aps.set(aps.indexOf(eqSeq), report);
            } else {//ssid相同，不是同一个
                MyLogger.hlog().i("序列号相同，ssid相同，不是同一个");
                aps.set(aps.indexOf(eqSeq), report);
                aps.remove(eqSsid);
            }
        } else {//序列号不同
            // With no seq match, an entry with the same SSID is replaced in place; with no match
            // of either kind, the report is appended, so [{1,"A"}] plus {2,"C"} becomes two
            // entries.
            if (eqSsid == null) {//ssid不同
                MyLogger.hlog().i("序列号不同，ssid不同");
                aps.add(report);
            } else {//ssid相同
                MyLogger.hlog().i("序列号不同，ssid相同");
                aps.set(aps.indexOf(eqSsid), report);
            }
        }
    }
}
