/*
 * Drives a manual test screen for a Bluetooth smart lock. Two buttons step through a fixed list of
 * command labels, and a third sends the command at the current index: it builds the matching
 * Ble*Request, attaches a listener that mostly toasts success or failure, and calls request(). The
 * first text box sets the UART send interval and also supplies the user id and the join argument,
 * and the second picks a 1-based slot. While UARTManager reports a connecting device, a
 * single-thread scheduler retries connect every ten seconds. Firmware update takes two presses:
 * the start command reads a .bin file and stores the resume offset, which the data transfer
 * command then uses.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.ble.BleAddIdentifyInfoRequest;
import com.zenlavex.homemate.ble.BleAddUserRequest;
import com.zenlavex.homemate.ble.BleCancelFingerInputRequest;
import com.zenlavex.homemate.ble.BleClearKeyRequest;
import com.zenlavex.homemate.ble.BleDeleteIdentifyInfoRequest;
import com.zenlavex.homemate.ble.BleDeleteUserRequest;
import com.zenlavex.homemate.ble.BleDeviceJoinRequest;
import com.zenlavex.homemate.ble.BleHandShakeRequest;
import com.zenlavex.homemate.ble.BleKeyRequest;
import com.zenlavex.homemate.ble.BleOTAStartRequest;
import com.zenlavex.homemate.ble.BleOTAStopRequest;
import com.zenlavex.homemate.ble.BlePropertyReport;
import com.zenlavex.homemate.ble.BleQueryDeviceInfoRequest;
import com.zenlavex.homemate.ble.BleQueryJoinStatusRequest;
import com.zenlavex.homemate.ble.BleQueryUserInfoRequest;
import com.zenlavex.homemate.ble.BleTimeSyncRequest;
import com.zenlavex.homemate.ble.BleUserIdentifyRequest;
import com.zenlavex.homemate.ble.listener.OnAddFingerReportListener;
import com.zenlavex.homemate.ble.utils.AppTool;
import com.zenlavex.homemate.ble.utils.ByteUtils;
import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.lock.BleInfoEvent;
import com.zenlavex.homemate.bo.lock.response.AddFingerReport;
import com.zenlavex.homemate.bo.lock.response.BleQueryDeviceInfoResponse;
import com.zenlavex.homemate.bo.lock.response.BleQueryMemberInfoResponse;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.core.AESCoder;
import com.zenlavex.homemate.exception.DecryptException;
import com.zenlavex.homemate.exception.EncryptException;
import com.zenlavex.homemate.model.ble.BleOTAUploadRequestX;
import com.zenlavex.homemate.uart.ParserUtils;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ConverterUtils;
import com.zenlavex.homemate.util.FileUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Test activity that keeps the selected command index, the current user id, OTA upload state and
 * the reconnect timer as fields shared across button presses and callbacks.
 */
public class BleTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Period in milliseconds between reconnect attempts passed to scheduleAtFixedRate, so one
     * attempt runs every 10 seconds.
     */
    private static final int RECONNECT_INTERVAL = 10000;
    private static final int MAX_RECONNECT_COUNT = 20;

    public static final String TAG = "BleDeviceListActivity";
    private Button btn_pre, btn_request, btn_next;
    /**
     * Position of the selected command in btnContents, kept in the range 0 to btnContents.length -
     * 1 by onClick; request() switches on it.
     */
    private int index = 0;
    private static final int PWD_LENGTH = 6;


    private EditText et_send_interval, et_position;
    /**
     * User id for the user, password, fingerprint and cancel commands; request() re-reads it from
     * the first text box on every press, and values of 0 or below block those commands.
     */
    private int userId = 1;

    private ListView lv_log;
    /**
     * Log lines shown in lv_log, newest at index 0; the adapter holds this same list, so edits
     * must be followed by notifyDataSetChanged.
     */
    private List<String> infos;
    private DeviceAdapter deviceAdapter;
    /**
     * Labels shown on the request button; each entry's position is the case number in request()
     * that sends that command, so the order here and the switch cases must stay aligned.
     */
    private String[] btnContents = new String[]{

            "获取秘钥",
            "用户身份验证",
            "时间同步",
            "获取设备信息",
            "zigbee组网控制命令(0,1,2)",
            "获取zigbee组网状态",
            "获取成员信息",
            "增加成员",
            "删除成员",
            "添加用户密码验证",
            "删除用户密码验证",
            "添加用户指纹验证",
            "删除用户指纹验证",
            "取消指纹录入",
            "握手",
            "清除密钥",
            "启动固件升级",
            "固件数据传输",
            "终止升级",
            "wifi热点扫描",
            "清除本地秘钥"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_ble_test);
        // Views are looked up before refreshButton runs, because it writes into btn_request.
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText("蓝牙Test");
        btn_pre = (Button) findViewById(R.id.btn_pre);
        btn_request = (Button) findViewById(R.id.btn_request);
        btn_next = (Button) findViewById(R.id.btn_next);
        lv_log = (ListView) findViewById(R.id.lv_log);

        et_send_interval = (EditText) findViewById(R.id.et_send_interval);

        btn_pre.setOnClickListener(this);
        btn_request.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        et_position = (EditText) findViewById(R.id.et_position);
        // The adapter is given the same list instance that onEventMainThread later prepends to.
        infos = new ArrayList<>();
        deviceAdapter = new DeviceAdapter(getApplicationContext(), infos);
        lv_log.setAdapter(deviceAdapter);
        // Shows the label for the starting index 0 on the request button.
        refreshButton();

        // Installs the reconnect policy on the shared UARTManager: a connecting device starts the
        // retry timer and a connected device resets the attempt count and stops it.
        UARTManager.getInstance().setOnConnectStateChangeListener(new UARTManager.OnConnectStateChangeListener() {
            @Override
            public void onDeviceConnecting(BluetoothDevice device) {
                MyLogger.hlog().e("onDeviceConnecting>>>>>>>>>>>>onDeviceConnecting");
                // A non-null executor means a timer already exists, so a second connecting event
                // does not start another scheduler.
                if (mScheduledExecutorService != null) {
                    MyLogger.hlog().e("正在开始定时");
                } else {
                    startTimer(device);
                }
            }

            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                // Clearing the count before stopping the timer gives the next connection loss a
                // fresh set of attempts.
                reconnectCount = 0;
                stopTimer();
            }

            @Override
            public void onDeviceDisconnecting(BluetoothDevice device) {

            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device) {

            }

            @Override
            public void onDeviceReady(BluetoothDevice device) {

            }

            @Override
            public void onDeviceNotSupported(BluetoothDevice device) {

            }
        });
    }

    /**
     * Number of times startTimer has been entered since the last successful connection; it is only
     * cleared in onDeviceConnected.
     */
    private int reconnectCount;
    /**
     * Reconnect scheduler; null means no timer is running, and startTimer and stopTimer set it and
     * clear it.
     */
    private ScheduledExecutorService mScheduledExecutorService;

    /**
     * Stops any running reconnect attempts and drops the executor, so the next connecting event
     * can create a new one.
     */
    private void stopTimer() {
        if (mScheduledExecutorService != null) {
            // shutdownNow also interrupts an attempt that is running, not just future ones.
            mScheduledExecutorService.shutdownNow();
            mScheduledExecutorService = null;
        }
    }

    /**
     * Counts this attempt and, unless more than 20 have been made, schedules UARTManager.connect
     * for the device. The first call runs at once (initial delay 0) and then every
     * RECONNECT_INTERVAL milliseconds until stopTimer runs.
     */
    private void startTimer(final BluetoothDevice device) {
        mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The count is raised before the check, so the 21st entry since the last connection is the
        // first to return without scheduling.
        reconnectCount++;
        if (reconnectCount > 20) {
            MyLogger.hlog().e("超过最大重连次数");
            return;
        }

        mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                MyLogger.hlog().e("开始重连");
                UARTManager.getInstance().connect(device);
            }
        }, 0, RECONNECT_INTERVAL, TimeUnit.MILLISECONDS);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reconnect attempts stop whenever the screen leaves the foreground; a later connecting
        // event starts them again.
        stopTimer();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Next and previous wrap around the label list. With 21 labels, next from index 20 goes to
        // 0 and previous from 0 goes to 20; the request button then shows the new label.
        switch (v.getId()) {
            case R.id.btn_next:
                index++;
                if (index >= btnContents.length) {
                    index = 0;
                }
                refreshButton();
                break;
            case R.id.btn_pre:
                index--;
                if (index < 0) {
                    index = btnContents.length - 1;
                }
                refreshButton();
                break;
            case R.id.btn_request:
                request();
                break;
            default:
                break;
        }

    }


    /**
     * Keeps the request button's text in step with index; it is called after every change to index
     * and once in onCreate.
     */
    private void refreshButton() {
        btn_request.setText(btnContents[index]);
    }


    /**
     * Reads both text boxes, applies the send interval, derives userId and the slot, then sends
     * the command chosen by index. Most replies are only reported through showToast or the log.
     */
    private void request() {

        String et = et_send_interval.getText().toString();
        String position = et_position.getText().toString();
        // Reads the first text box with 20 as the default. Values below 20 are raised to 20, so
        // "5" gives an interval of 20 and "50" gives 50.
        int interval = ConverterUtils.toInt(et, 20);
        if (interval < 20) {
            interval = 20;
        }
        UARTManager.getInstance().setmSleepInterval(interval);
        // The same text box is read again as the user id with default 0, so a single number sets
        // both. For "3", userId is 3 and the interval is clamped up to 20.
        userId = ConverterUtils.toInt(et, 0);
        if (StringUtil.isEmpty(position)) {
            position = "1";
        }
        // Converts the 1-based slot to 0-based: an empty box becomes "1" and gives item 0, and "3"
        // gives item 2. It feeds the DoorUserBindHelper lookups and getPwd.
        int item = ConverterUtils.toInt(position, 1) - 1;
        switch (index) {
            case 0:
                BleKeyRequest bleKeyRequest = new BleKeyRequest();
                bleKeyRequest.setOnRequestKeyListener(new BleKeyRequest.OnRequestKeyListener() {
                    @Override
                    public void onRequestKeyResult(int result, String secretKey) {
                        showToast(result);
                    }
                });
                bleKeyRequest.request();
                break;
            case 1:

                BleUserIdentifyRequest bleUserIdentifyRequest = new BleUserIdentifyRequest();
                bleUserIdentifyRequest.setOnUserIdentifyListener(new BleUserIdentifyRequest.OnUserIdentifyListener() {
                    @Override
                    public void onUserIdentify(int result, int recoverTime, int failCount) {
                        showToast(result);
                    }
                });
                bleUserIdentifyRequest.request();
                break;

            case 2:
                BleTimeSyncRequest bleTimeSyncRequest = new BleTimeSyncRequest();
                bleTimeSyncRequest.setOnTimeSyncListener(new BleTimeSyncRequest.OnTimeSyncListener() {
                    @Override
                    public void onTimeSync(int result) {
                        showToast(result);
                    }
                });
                bleTimeSyncRequest.request();
                break;

            case 3:

                BleQueryDeviceInfoRequest bleQueryDeviceInfoRequest = new BleQueryDeviceInfoRequest();
                bleQueryDeviceInfoRequest.setOnQueryDeviceInfoListener(new BleQueryDeviceInfoRequest.OnQueryDeviceInfoListener() {
                    @Override
                    public void onQueryResult(int result, BleQueryDeviceInfoResponse response) {
                        showToast(result);

                    }
                });
                bleQueryDeviceInfoRequest.request();
                break;


            case 4:

                BleDeviceJoinRequest bleDeviceJoinRequest = new BleDeviceJoinRequest();
                bleDeviceJoinRequest.setOnDeviceJoinListener(new BleDeviceJoinRequest.OnDeviceJoinListener() {
                    @Override
                    public void onDeviceJoin(int result) {
                        showToast(result);
                    }
                });
                // The join command takes the first text box as its argument instead of the user id
                // field.
                bleDeviceJoinRequest.request(ConverterUtils.toInt(et, 0));
                break;
            case 5:
                BleQueryJoinStatusRequest bleQueryJoinStatusRequest = new BleQueryJoinStatusRequest();
                // This listener has two callbacks: the query reply toasts its result, and
                // onSetSsidReport toasts the network status value through the same success/failure
                // rule.
                bleQueryJoinStatusRequest.setOnQueryJoinStatusListener(new BleQueryJoinStatusRequest.OnQueryJoinStatusListener() {
                    @Override
                    public void onQueryJoinStatus(int result, int nwkStatus, int paired) {
                        showToast(result);
                    }

                    @Override
                    public void onSetSsidReport(int nwkStatus, String uid, int paired) {
                        showToast(nwkStatus);
                    }
                });
                bleQueryJoinStatusRequest.request();
                break;
            case 6:
                BleQueryUserInfoRequest bleQueryUserInfoRequest = new BleQueryUserInfoRequest();
                bleQueryUserInfoRequest.setOnQueryUserInfoListener(new BleQueryUserInfoRequest.OnQueryUserInfoListener() {
                    @Override
                    public void onQueryUserInfo(int result, BleQueryMemberInfoResponse response) {
                        showToast(result);
                        MyLogger.hlog().d("response>>>>" + response);
                    }
                });
                // Queries member info with -1 as the argument; the reply object is only written to
                // the log.
                bleQueryUserInfoRequest.request(-1);
                break;

            case 7:

                BleAddUserRequest bleAddUserRequest = new BleAddUserRequest();
                bleAddUserRequest.setOnAddUserListener(new BleAddUserRequest.OnAddUserListener() {
                    @Override
                    public void onAddUser(int result, int userId) {
                        MyLogger.hlog().e("userId>>>>>" + userId);
                        // The new id is stored in the field and also written into the first text
                        // box, because request() re-reads userId from that box on the next press.
                        // Writing it there also makes it the send interval, clamped to at least
                        // 20.
                        BleTestActivity.this.userId = userId;
                        et_send_interval.setText("" + userId);
                        showToast(result);
                    }
                });
                bleAddUserRequest.request();

                break;
            case 8:
                BleDeleteUserRequest bleDeleteUserRequest = new BleDeleteUserRequest();
                bleDeleteUserRequest.setOnDeleteUserListener(new BleDeleteUserRequest.OnDeleteUserListener() {
                    @Override
                    public void onDeleteUser(int result) {
                        showToast(result);
                    }
                });
                // The listener is attached first, but nothing is sent while no positive user id is
                // set; the same guard is repeated in cases 9 to 13.
                if (userId <= 0) {
                    ToastUtil.showToast("还没有用户");
                    break;
                }
                bleDeleteUserRequest.request(userId);
                break;
            case 9:
                BleAddIdentifyInfoRequest bleAddIdentifyInfoRequest = new BleAddIdentifyInfoRequest();
                bleAddIdentifyInfoRequest.setOnAddIdentifyInfoListener(new BleAddIdentifyInfoRequest.OnAddIdentifyInfoListener() {
                    @Override
                    public void onAddIdentifyInfo(int result, int regnbr) {
                        showToast(result);
                    }
                });
                if (userId <= 0) {
                    ToastUtil.showToast("还没有用户");
                    break;
                }
                // Adds a password for the user in the chosen slot. The slot code comes from
                // DoorUserBindHelper.getPwdItem and the password from getPwd, so user 3 in slot 1
                // sends "333331".
                bleAddIdentifyInfoRequest.request(userId, DoorUserBindHelper.getPwdItem(item), getPwd(userId, item));


                break;
            case 10:
                BleDeleteIdentifyInfoRequest bleDeleteIdentifyInfoRequest = new BleDeleteIdentifyInfoRequest();
                bleDeleteIdentifyInfoRequest.setOnDeleteIdentifyInfoListener(new BleDeleteIdentifyInfoRequest.OnDeleteIdentifyInfoListener() {
                    @Override
                    public void onDeleteIdentifyInfo(int result) {
                        showToast(result);
                    }

                    @Override
                    public void onPropertyReport(int result, String item) {
                        MyLogger.hlog().e("result>>>" + result + "," + item);
                    }
                });
                if (userId <= 0) {
                    ToastUtil.showToast("还没有用户");
                    break;
                }
                // Deletes the password entry for the same slot code used when adding it.
                bleDeleteIdentifyInfoRequest.request(userId, DoorUserBindHelper.getPwdItem(item));
                break;
            case 11:
                bleAddIdentifyInfoRequest = new BleAddIdentifyInfoRequest();
                bleAddIdentifyInfoRequest.setOnAddIdentifyInfoListener(new BleAddIdentifyInfoRequest.OnAddIdentifyInfoListener() {
                    @Override
                    public void onAddIdentifyInfo(int result, int regnbr) {
                        showToast(result);
                    }
                });
                if (userId <= 0) {
                    ToastUtil.showToast("还没有用户");
                    break;
                }
                // Starts fingerprint enrollment for the chosen fingerprint slot; progress arrives
                // separately through the property report listener below.
                bleAddIdentifyInfoRequest.requestAddFinger(userId, DoorUserBindHelper.getFingerItem(item));

                // Registers with BlePropertyReport's shared instance a listener that toasts the
                // counts carried by each AddFingerReport.
                BlePropertyReport.getInstance().registerPropertyReport(new OnAddFingerReportListener() {
                    @Override
                    public void onPropertyReport(AddFingerReport deviceControlCmd) {
                        ToastUtil.showToast("recordnbr:" + deviceControlCmd.getCur_sum_nbr() + " invalidnbr:" + deviceControlCmd.getCur_valid_nbr());
                    }
                });
                break;
            case 12:
                bleDeleteIdentifyInfoRequest = new BleDeleteIdentifyInfoRequest();
                bleDeleteIdentifyInfoRequest.setOnDeleteIdentifyInfoListener(new BleDeleteIdentifyInfoRequest.OnDeleteIdentifyInfoListener() {
                    @Override
                    public void onDeleteIdentifyInfo(int result) {
                        showToast(result);
                    }

                    @Override
                    public void onPropertyReport(int result, String item) {
                        MyLogger.hlog().e("result>>>" + result + "," + item);
                    }
                });
                if (userId <= 0) {
                    ToastUtil.showToast("还没有用户");
                    break;
                }
                // Deletes a fingerprint slot through the same delete request class as passwords,
                // using the finger slot code instead of the password one.
                bleDeleteIdentifyInfoRequest.request(userId, DoorUserBindHelper.getFingerItem(item));
                break;
            case 13:
                BleCancelFingerInputRequest bleCancelFingerInputRequest = new BleCancelFingerInputRequest();
                bleCancelFingerInputRequest.setOnCancelFingerInputListener(new BleCancelFingerInputRequest.OnCancelFingerInputListener() {
                    @Override
                    public void onCancelFingerInput(int result, int userId) {
                        // Passes the raw result code to ToastUtil instead of the success/failure
                        // mapping used by the other cases.
                        ToastUtil.showToast(result);
                    }
                });
                if (userId <= 0) {
                    ToastUtil.showToast("还没有用户");
                    break;
                }
                bleCancelFingerInputRequest.request(userId);
                break;
            case 14:
                BleHandShakeRequest bleHandShakeRequest = new BleHandShakeRequest();
                bleHandShakeRequest.setOnHandShakeListener(new BleHandShakeRequest.OnHandShakeListener() {
                    @Override
                    public void onHandShake(int result) {
                        MyLogger.hlog().d("result>>>>>>>>>>>" + result);
                    }
                });
                bleHandShakeRequest.request();
                break;
            case 15:
                BleClearKeyRequest bleClearKeyRequest = new BleClearKeyRequest();
                bleClearKeyRequest.setOnClearKeyListener(new BleClearKeyRequest.OnClearKeyListener() {
                    @Override
                    public void onClearKeyResult(int result) {
                        MyLogger.hlog().e("clearResult>>>>>>>>>>>" + result);
                    }
                });
                bleClearKeyRequest.request();
                break;

            case 16:
                // Starting an upgrade reads the firmware file first; the start request is only
                // sent from the file read callback in readFile.
                readFile();
                break;
            case 17:
                // Data transfer needs the bytes loaded by the start upgrade command; until then
                // data is null and only a toast is shown.
                if (data != null && data.length > 0) {
                    // Start time of this transfer, used by onSuccess to show the elapsed
                    // milliseconds.
                    cur = System.currentTimeMillis();
                    // The upload request and its listener are created once and reused on later
                    // presses; only the file and offset are refreshed each time.
                    if (bleOTAUploadRequestX == null) {
                        bleOTAUploadRequestX = new BleOTAUploadRequestX(data, 0);
                        bleOTAUploadRequestX.setOnUploadListener(new BleOTAUploadRequestX.onUploadListener() {
                            @Override
                            public void onProgress(long progress, long total, int otaTye) {
                                // Progress and success update the button through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btn_request.setText("progress:" + progress + "/" + total);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(int otaTye) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btn_request.setText("文件发送完成" + (System.currentTimeMillis() - cur));
                                    }
                                });
                            }

                            @Override
                            public void onFail(int result, long progress, int otaTye) {
                                MyLogger.hlog().e("result>>>>>>>>>>" + result);
                                ToastUtil.showToast("发送失败，已成功发送" + progress);
                            }
                        });

                    }
                    // Resumes from lastSize, the received size the lock returned in its OTA start
                    // reply, or 0 if no start reply has succeeded.
                    bleOTAUploadRequestX.setFile(data);
                    bleOTAUploadRequestX.setOffset(lastSize);

                    bleOTAUploadRequestX.request();

                } else {
                    ToastUtil.showToast("得先发送开始升级请求");
                }

                break;
            case 18:
                BleOTAStopRequest bleOTAStopRequest = new BleOTAStopRequest();
                bleOTAStopRequest.setOnOTAStopListener(new BleOTAStopRequest.OnOTAStopListener() {
                    @Override
                    public void onOTAStop(int result) {
                        MyLogger.hlog().d("result>>>>>" + result);
                    }
                });
                bleOTAStopRequest.request();
                break;
            case 19:
                // The hotspot scan entry opens BleSsidConfigActivity instead of sending a command.
                ActivityJumpUtil.jumpAct(this, BleSsidConfigActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a 6-digit test password: userId is written five times, then the 1-based slot, and the
     * first PWD_LENGTH characters are kept. For userId 3 and item 0 that is "33333" + "1" =
     * "333331". For userId 12 it is "121212", so the slot digit is cut off once the id has two or
     * more digits.
     */
    private String getPwd(int userId, int item) {
        StringBuilder appendPwd = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            appendPwd.append(userId + "");
        }
        appendPwd.append(item + 1 + "");
        return appendPwd.substring(0, PWD_LENGTH);
    }


    /***************************************OTA测试**********************************************/
    long cur = System.currentTimeMillis();
    /**
     * Full path of the firmware file, rebuilt on every readFile call and read again in its
     * completion callback.
     */
    String sdcardPath = "";
    /**
     * Offset to resume uploading from, set from a successful OTA start reply and applied in the
     * data transfer case.
     */
    int lastSize = 0;
    String lastVersion;
    private long fileSize;
    /**
     * Upload request shared across data transfer presses; created lazily in case 17.
     */
    BleOTAUploadRequestX bleOTAUploadRequestX;
    private long fileCrc;
    /**
     * Firmware bytes from the last completed file read; case 17 treats null or empty as "start not
     * sent yet".
     */
    private byte[] data;

    /**
     * 读文件
     */
    private void readFile() {
        // 检查sd卡是否存在
        boolean isSdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSdCardExist) {
            sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HomeMate";
        } else {
            sdcardPath = ViHomeApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "HomeMate";
        }
        sdcardPath += File.separator + "DOOR_LOCKER2.bin";

        MyLogger.wulog().i("sdcardPath=" + sdcardPath);
        // The start request is built inside the read callback, so it is only sent once the file
        // bytes are available.
        FileUtils.readFile(sdcardPath, new FileUtils.OnReadListener() {
            @Override
            public void onComplete(byte[] bytes) {
                File file = new File(sdcardPath);
                // fileSize comes from the file's length on disk, while the CRC is taken over the
                // bytes returned by the read.
                fileSize = file.length();
                data = bytes;
                String version = "0.1.1";
                // CRC32 of the whole file, sent with the size so the lock can check the image it
                // receives.
                fileCrc = AppTool.getCrc32Value(bytes);
                int type = 1;
                BleOTAStartRequest bleOTAStartRequest = new BleOTAStartRequest();
                bleOTAStartRequest.setOnOTAStartListener(new BleOTAStartRequest.OnOTAStartListener() {
                    @Override
                    public void onOTAStart(int result, int lastReceSize, String version) {
                        // Only a zero result updates the resume offset and version; any other
                        // result leaves lastSize unchanged and shows the error through
                        // ToastUtil.toastError.
                        if (result == 0) {
                            lastSize = lastReceSize;
                            lastVersion = version;
                            MyLogger.wulog().i("lastSize=" + lastSize + " lastVersion=" + lastVersion);
                        } else {
                            ToastUtil.toastError(result);
                        }
                    }
                });
                // Sends the fixed version string, file size, CRC, type 1 and 128 as the start
                // upgrade parameters.
                bleOTAStartRequest.request(version, fileSize, fileCrc, type, 128);

            }
        });

    }

    private void testLongParse() {
    }

    /**
     * Reads a length value through ByteUtils.bytesToIntLittle with arguments 2 and 4, then logs
     * and returns it.
     */
    private int getDesiredLength(byte[] bytes) {
        int desiredLength = ByteUtils.bytesToIntLittle(bytes, 2, 4);
        MyLogger.hlog().i("receive data desired length:" + desiredLength);
        return desiredLength;
    }

    /**
     * Maps a reply code to a toast: 0 shows the success text and any other value the failure text.
     */
    private void showToast(int result) {
        if (result == 0) {
            ToastUtil.showToast("请求成功");
        } else {
            ToastUtil.showToast("请求失败");
        }
    }

    /**
     * List adapter that shows each log string as a small black TextView; it reads the activity's
     * list directly and keeps no copy of its own.
     */
    private static class DeviceAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<String> infos;


        public DeviceAdapter(Context context, List<String> devices) {
            inflater = LayoutInflater.from(context);
            this.infos = devices;
        }

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public Object getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // Reuses a recycled row when the ListView gives one, so inflation only happens for new
            // rows; the text, size and colour are set again every time because a recycled row may
            // hold an older entry.
            if (convertView != null) {
                tv = (TextView) convertView;
            } else {
                tv = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, null);
            }
            tv.setTextSize(8f);
            tv.setTextColor(ContextCompat.getColor(ViHomeProApp.getContext(), android.R.color.black));
            tv.setText(infos.get(position));

            return tv;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Prepends each BLE info message with a millisecond timestamp, refreshes the list and scrolls
     * to the top so the newest line is visible; null events are ignored.
     */
    public void onEventMainThread(BleInfoEvent bleInfoEvent) {

        if (bleInfoEvent != null) {
            infos.add(0, Calendar.getInstance().getTimeInMillis() + ":" + bleInfoEvent.info);
            deviceAdapter.notifyDataSetChanged();
            lv_log.smoothScrollToPosition(0);
        }

    }

    /**
     * Converts a hex key to bytes, encrypts and then decrypts the string "hello" with AESCoder,
     * and logs the key, source, ciphertext and decrypted bytes; either exception is only printed.
     */
    private void testKey(String key) {
        byte[] keyBytes = StringUtil.hexStringToBytes(key);
        MyLogger.hlog().e("json byute>>>" + ParserUtils.parse(keyBytes));
        String source = "hello";
        try {
            MyLogger.hlog().e("source:" + ParserUtils.parse(source.getBytes()));
            byte[] bytes = AESCoder.encrypt(source.getBytes(), keyBytes);
            MyLogger.hlog().e("encryprt:" + ParserUtils.parse(bytes));
            bytes = AESCoder.decrypt(bytes, keyBytes);
            MyLogger.hlog().e("decrypt:" + ParserUtils.parse(bytes));
        } catch (EncryptException e) {
            e.printStackTrace();

        } catch (DecryptException e) {
            e.printStackTrace();
        }
    }
}
