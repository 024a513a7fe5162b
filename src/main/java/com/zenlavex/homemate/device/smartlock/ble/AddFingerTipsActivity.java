/*
 * Prepares fingerprint enrollment by showing instructions. When the user taps next, it checks the
 * phone's network, the server heartbeat state and the BLE link to the lock, and only then asks the
 * lock to start adding a finger. If the lock is not connected it starts a scan, and onBleConnected
 * reruns the same checks so the request follows the connection. A zero result forwards the user
 * id, finger slot, device and the lock's valid count to AddFingerActivity, which handles the live
 * reads.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.BleAddIdentifyInfoRequest;
import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.core.reconnect.ReconnectHepler;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.ble.FailType;
import com.zenlavex.homemate.model.heartbeat.Heartbeat;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

public class AddFingerTipsActivity extends BaseBleConnectActivity implements View.OnClickListener {

    /**
     * Line spacing multiplier for the instructions; the added spacing comes from a dimension
     * resource.
     */
    private static final float LINE_SPACING = 1.2f;
    private ImageView blueGrayImageView;
    private TextView tipTextView1, tipTextView2;
    private Button nextButton;
    private BleAddIdentifyInfoRequest bleAddIdentifyInfoRequest;
    private Heartbeat heartbeat;
    /**
     * Finger slot and lock user id from the intent; both stay 0 when the extras are absent, and
     * pos also selects the lock's finger item.
     */
    private int pos;
    private int authorized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_zigbee_device);
        Intent intent = getIntent();
        if (intent != null) {
            authorized = intent.getIntExtra("authorizedId", 0);
            pos = intent.getIntExtra("ble_finger_pos", 0);
        }
        init();
    }

    private void init() {
        blueGrayImageView = (ImageView) findViewById(R.id.blueGrayImageView);
        tipTextView1 = (TextView) findViewById(R.id.tipTextView1);
        tipTextView2 = (TextView) findViewById(R.id.tipTextView2);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);
        // The title is the common-finger one whatever pos is.
        navigationBar.setCenterTitleText(getString(R.string.title_add_common_finger));

        tipTextView1.setText(R.string.ble_lock_add_finger_tips);
        tipTextView1.setGravity(Gravity.LEFT);
        tipTextView1.setLineSpacing(getResources().getDimension(R.dimen.progress_swiperefresh_hgith), LINE_SPACING);
        tipTextView2.setVisibility(View.GONE);
        blueGrayImageView.setImageResource(R.drawable.bg_t1_fingerprint);
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextButton:
                addDevice();
                break;
        }
    }

    private void addDevice() {
        // The checks run in order and stop at the first failure. No network gives a toast, and an
        // unusable server heartbeat starts a heartbeat and toasts. With no BLE link a scan starts,
        // after which onBleConnected calls this method again.
        if (!NetUtil.isNetworkEnable(this)) {
            ToastUtil.showToast(R.string.net_not_connect, Toast.LENGTH_SHORT);
        } else if (!Reconnect.getInstance().canTestSearverHeartbeat()) {
            startHeartBeat();
            ToastUtil.showToast(mContext.getString(R.string.network_canot_work));
        } else if (!UARTManager.getInstance().isConnected(device.getBlueExtAddr())) {
            startScan(device.getBlueExtAddr());
        } else {
            // Progress is shown before the request and cleared in the listener whatever the
            // result.
            showProgress();
            requestAddFinger(authorized, DoorUserBindHelper.getFingerItem(pos));
        }
    }

    @Override
    protected void onBleScanStart() {
        super.onBleScanStart();
        showProgress();
    }

    @Override
    protected void onBleConnected() {
        super.onBleConnected();
        addDevice();
    }

    private void requestAddFinger(final int userId, String fingerItem) {
        bleAddIdentifyInfoRequest = new BleAddIdentifyInfoRequest();
        bleAddIdentifyInfoRequest.setOnAddIdentifyInfoListener(new BleAddIdentifyInfoRequest.OnAddIdentifyInfoListener() {
            @Override
            public void onAddIdentifyInfo(int result, int validNbr) {
                cancelProgress();
                if (result == 0) {
                    //跳转到录入指纹。
                    Intent intent = new Intent();
                    // These extra keys must match the ones AddFingerActivity reads in onCreate.
                    intent.putExtra("authorizedId", userId);
                    intent.putExtra("ble_finger_pos", pos);
                    intent.putExtra("device", device);
                    intent.putExtra("ble_finger_valid_nbr", validNbr);

                    ActivityJumpUtil.jumpAct(AddFingerTipsActivity.this, AddFingerActivity.class, intent);
                } else {
                    ToastUtil.toastError(FailType.BLE, result);
                }
            }
        });
        bleAddIdentifyInfoRequest.requestAddFinger(userId, fingerItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending request stops processing results and the reference is dropped once the
        // screen is destroyed.
        if (bleAddIdentifyInfoRequest != null) {
            bleAddIdentifyInfoRequest.stopProcessResult();
            bleAddIdentifyInfoRequest = null;
        }
    }

    private void initHeartBeat() {
        // The Heartbeat is created only once per activity and is started when it is created.
        if (heartbeat == null) {
            heartbeat = new Heartbeat(getApplicationContext()) {
                @Override
                public void onServerHeartbeatResult(int resultCode) {
                    super.onServerHeartbeatResult(resultCode);
                    MyLogger.hlog().i("onServerHeartbeatResult:" + resultCode);
                }
            };
            heartbeat.startServerHeartbeat(RequestConfig.getOnlyRemoteConfig());
        }
    }

    public void startHeartBeat() {
        // Runs only when ReconnectHepler allows a request; otherwise it just logs a warning.
        // initHeartBeat creates the Heartbeat on first use, and the start call below runs on every
        // call.
        if (ReconnectHepler.canRequest(getApplicationContext())) {
            MyLogger.debugLog().i("Start heartbeat.");
            initHeartBeat();
            heartbeat.startServerHeartbeat(RequestConfig.getOnlyRemoteConfig());
        } else {
            MyLogger.debugLog().w("Please check your network.");
        }
    }
}
