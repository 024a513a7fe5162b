/*
 * Runs a timed ZigBee join session for the current family and shows its progress in three overlaid
 * sections: mView1 while searching, mView2 listing the devices that joined, and mView3 for errors.
 * onCreate starts DeviceJoinin.joinin, a Handler countdown ticking once per second, and the radar
 * rotations. SearchDeviceListener receives the join callbacks, collapses multi-record devices into
 * one list entry and switches to mView2. Network loss, a join error or the countdown running out
 * ends the session through stop(). The devices list is shared by the adapter, the listener,
 * onClick and onActivityResult, so list indexes must stay consistent between them.
 */
package com.zenlavex.homemate.device.manage.add;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.device.manage.adapter.AddDeviceSuccessAdapter;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.model.adddevice.vicenter.DeviceJoinin;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Zigbee组网页面
 */

public class AddZigBeeActivity extends BaseActivity implements Handler.Callback {
    /**
     * Public static flag set true by onOpened and false by onClosed and stop(), so other classes
     * can read whether a join window is open.
     */
    public static boolean isGatewayNetworing = false;
    /**
     * Seconds the countdown starts from; handleMessage subtracts one on each one-second tick.
     */
    private static final int TIME_BIND_HUB = 250;//n秒

    /**
     * Message.what used for every countdown tick.
     */
    private static final int WHAT_COUNTDOWN = 2;
    private Animation rotateAnim1;
    private Animation rotateAnim2;
    private ImageView iv_add_device_circle_bg;
    private ImageView searchDeviceImageView1;
    private Button cancelButton1;
    private View searchDeviceLayout2;
    private View searchDevice2;
    private ImageView searchDeviceBgImageView2;
    private ImageView searchDeviceImageView2;
    private TextView addDeviceNum;
    private TextView addDeviceTip;
    private RecyclerView deviceListView;
    private TextView timeOutShowDevice;
    private Button cancelButton2;
    private TextView errorTitle;
    private TextView errorMessage;
    private Button cancelButton3;
    private View mView1;
    private View mView2;
    private View mView3;

    private Handler handler;
    private List<Device> devices;
    private DeviceJoinin deviceJoinin;
    private SearchDeviceListener searchDeviceListener;
    private AddDeviceSuccessAdapter addDeviceSuccessAdapter;
    /**
     * List index of the device whose settings page was last opened from a set_tv click; -1 means
     * none, so onActivityResult does nothing.
     */
    private int settingDevicePosition = -1;

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    /**
     * Pixel size of the margin_x4 dimension: it caps the header's horizontal shift and sets how
     * fast the radar shrinks.
     */
    private int deltaScrollX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init() must run before deviceJoinin and startCountdown, because it creates the handler,
        // the DeviceJoinin instance and the listener they use; familyId comes from the base class.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_zigbee);
        mView1 = findViewById(R.id.view1);
        mView2 = findViewById(R.id.view2);
        mView3 = findViewById(R.id.view3);
        init();
        deviceJoinin(familyId, true);
        startCountdown();
        startAnim();
    }

    /**
     * Binds the views of the three sections, tints the radar drawables through DrawableColorUtil,
     * backs the adapter with the shared devices list, and creates the Handler with this activity
     * as its callback.
     */
    private void init() {
        rotateAnim1 = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        rotateAnim2 = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);

        iv_add_device_circle_bg = (ImageView) mView1.findViewById(R.id.iv_add_device_circle_bg);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.add_radar_bg1);
        Drawable colorFilterView = DrawableColorUtil.getInstance().getColorFilterView(drawable);
        iv_add_device_circle_bg.setImageDrawable(colorFilterView);
        searchDeviceImageView1 = (ImageView) mView1.findViewById(R.id.searchDeviceImageView1);
        searchDeviceImageView1.setImageDrawable(DrawableColorUtil.getInstance().getColorFilterView(mContext.getResources().getDrawable(R.drawable.add_radar_upper1)));

        cancelButton1 = (Button) mView1.findViewById(R.id.cancelButton1);
        cancelButton1.setOnClickListener(this);

        searchDeviceLayout2 = mView2.findViewById(R.id.searchDeviceLayout2);
        searchDevice2 = mView2.findViewById(R.id.searchDevice2);
        collapsingToolbarLayout = (CollapsingToolbarLayout) mView2.findViewById(R.id.collapsingToolbarLayout);

        deltaScrollX = getResources().getDimensionPixelOffset(R.dimen.margin_x4);
        appBarLayout = (AppBarLayout) mView2.findViewById(R.id.appBarLayout);
        searchDeviceBgImageView2 = (ImageView) mView2.findViewById(R.id.searchDeviceBgImageView2);
        searchDeviceBgImageView2.setImageDrawable(DrawableColorUtil.getInstance().getColorFilterView(mContext.getResources().getDrawable(R.drawable.add_radar_bg2)));
        searchDeviceImageView2 = (ImageView) mView2.findViewById(R.id.searchDeviceImageView2);
        searchDeviceImageView2.setImageDrawable(DrawableColorUtil.getInstance().getColorFilterView(mContext.getResources().getDrawable(R.drawable.add_radar_upper2)));
        timeOutShowDevice = (TextView) mView2.findViewById(R.id.timeOutShowDevice);
        addDeviceTip = (TextView) mView2.findViewById(R.id.addDeviceTip);
        addDeviceNum = (TextView) mView2.findViewById(R.id.addDeviceNum);
        deviceListView = (RecyclerView) mView2.findViewById(R.id.deviceListView);
        cancelButton2 = (Button) mView2.findViewById(R.id.cancelButton2);
        cancelButton2.setOnClickListener(this);

        errorTitle = (TextView) mView3.findViewById(R.id.errorTitle);
        errorMessage = (TextView) mView3.findViewById(R.id.errorMessage);
        cancelButton3 = (Button) mView3.findViewById(R.id.cancelButton3);
        cancelButton3.setOnClickListener(this);

        devices = new ArrayList<>();
        deviceListView.setLayoutManager(new LinearLayoutManager(this));
        deviceListView.addItemDecoration(new DividerItemDecoration(this, 1));
        // The activity is passed in and also serves as click listener; onClick reads set_tv clicks
        // through the tag_device and tag_position tags.
        addDeviceSuccessAdapter = new AddDeviceSuccessAdapter(mAppContext, devices, this);
        deviceListView.setAdapter(addDeviceSuccessAdapter);

        handler = new Handler(this);
        deviceJoinin = new DeviceJoinin(mAppContext);

        searchDeviceListener = new SearchDeviceListener();
        deviceJoinin.setOnDeviceJoininListener(searchDeviceListener);
        addScrollListener();
    }

    private void deviceJoinin(String familyId, boolean startNewGateWay) {
        // Registers the listener again before each join so callbacks reach it; startNewGateWay is
        // passed on unchanged.
        deviceJoinin.setOnDeviceJoininListener(searchDeviceListener);
        deviceJoinin.joinin(familyId, startNewGateWay);
    }


    private void startCountdown() {
        // Clearing pending messages first keeps a single tick chain; two chains would count down
        // twice as fast.
        stopCountdown();
        sendCountdownMessage();
    }

    private void sendCountdownMessage() {
        Message msg = handler.obtainMessage(WHAT_COUNTDOWN);
        msg.arg1 = TIME_BIND_HUB;
        // The first tick arrives one second later carrying 250; handleMessage turns that into 249
        // and posts the next tick.
        handler.sendMessageDelayed(msg, 1000);
    }

    private void stopCountdown() {
        if (handler != null) {
            // A null token removes every pending message and callback on this handler, countdown
            // ticks included.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Ends the session: clears the static flag and the countdown on the calling thread, then stops
     * joining and detaches the listener on a pool thread, and finally stops the radar animations.
     */
    private void stop() {
        isGatewayNetworing = false;
        stopCountdown();
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                if (deviceJoinin != null) {
                    deviceJoinin.stopJoinin(true);
                    deviceJoinin.removeListener(searchDeviceListener);
                }
            }
        });
        stopAnim();
    }

    /**
     * Moves and shrinks the header radar as the app bar collapses. verticalOffset runs from 0 down
     * to negative values. With deltaScrollX = 40 px and offset -100: scrollX = -20 and scale = 1 +
     * (-20)/40 = 0.5, clamped to 0.7. At offset -300, scrollX = -60, clamped to -40. The scale
     * floor is reached before the shift cap.
     */
    private void addScrollListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset为负值，左移，加上偏移值
                float parallax = 0.2f;
                int scrollX = (int) (verticalOffset * parallax);
                if (scrollX < -deltaScrollX) {
                    scrollX = -deltaScrollX;
                }
                float minScale = 0.7f;
                float scale = 1 + (verticalOffset * parallax) / deltaScrollX;
                if (scale < minScale) {
                    scale = minScale;
                }
                MyLogger.aLog().d("scrollX:" + scrollX);
                MyLogger.aLog().d("scale:" + scale);
                //平移+缩放
                searchDevice2.setTranslationX(scrollX);
                searchDevice2.setScaleX(scale);
                searchDevice2.setScaleY(scale);
                //平移
                addDeviceNum.setTranslationX(scrollX * (2 - minScale));
                addDeviceNum.setTranslationY(scrollX);
                //平移
                addDeviceTip.setTranslationY(verticalOffset);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_COUNTDOWN:
                int lastTime = msg.arg1;
                lastTime--;
                MyLogger.kLog().d("last time " + lastTime + " s");
                if (lastTime >= 0) {
                    if (NetUtil.isNetworkEnable(mContext)) {
                        Message msg1 = handler.obtainMessage(WHAT_COUNTDOWN);
                        msg1.arg1 = lastTime;
                        handler.sendMessageDelayed(msg1, 1000);
                    } else {
                        stopCountdown();
                        if (searchDeviceListener != null) {
                            searchDeviceListener.onError(ErrorCode.NET_DISCONNECT);
                        }
                    }
                } else {
                    processTimeout();
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * @desc 处理超时
     */
    private void processTimeout() {
        MyLogger.kLog().d();
        stop();
        if (devices.isEmpty()) {
            //网关入网失败
            mView1.setVisibility(View.GONE);
            mView2.setVisibility(View.GONE);
            mView3.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.device_add_fail_title);
            errorMessage.setText(R.string.device_add_fail_content);
        } else {
            searchDeviceBgImageView2.setVisibility(View.GONE);
            searchDeviceImageView2.setImageResource(R.drawable.add_confirm_big);
            String topicColor = AppSettingUtil.getTopicColor();
            // Only with a topic colour set is the confirm image replaced by the tinted version;
            // otherwise the plain resource from the line above stays.
            if (!StringUtil.isEmpty(topicColor)) {
                searchDeviceImageView2.setImageDrawable(DrawableColorUtil.getInstance().getAddConfirmBigView(mContext));
            }
            addDeviceNum.setVisibility(View.GONE);
            addDeviceTip.setVisibility(View.GONE);
            timeOutShowDevice.setVisibility(View.VISIBLE);
            timeOutShowDevice.setText(String.format(getString(R.string.device_add_finish_content), devices.size() + ""));
        }
    }

    /**
     * @desc 开始雷达动画
     */
    private void startAnim() {
        if (searchDeviceImageView1 != null) {
            searchDeviceImageView1.startAnimation(rotateAnim1);
        }
        if (searchDeviceImageView2 != null) {
            searchDeviceImageView2.startAnimation(rotateAnim2);
        }
    }

    /**
     * @desc 关闭雷达动画
     */
    private void stopAnim() {
        if (searchDeviceImageView1 != null) {
            searchDeviceImageView1.clearAnimation();
        }
        if (searchDeviceImageView2 != null) {
            searchDeviceImageView2.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        MyLogger.kLog().d(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancelButton1:
            case R.id.cancelButton3:
                onBackPressed();
                break;
            case R.id.cancelButton2:
                if (!devices.isEmpty()) {
                    // The de-duplicated uid list is only written to the log.
                    List<String> uids = new ArrayList<>();
                    for (Device device : devices) {
                        if (!uids.contains(device.getUid())) {
                            uids.add(device.getUid());
                        }
                    }
                    MyLogger.kLog().d("Notice load " + uids + " hub(s) data");
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("tab", 0);
                    intent.putExtra("isSwitchToDefalut", true);
                    startActivity(intent);
                }
                super.onBackPressed();
                break;
            case R.id.set_tv:
                //设备设置
                Device clickDevice = (Device) v.getTag(R.id.tag_device);
                // The tag_position tag is unboxed to int here, so the adapter's tag must be an
                // Integer.
                settingDevicePosition = (int) v.getTag(R.id.tag_position);
                Intent intent = new Intent(mContext, BaseDeviceSettingActivity.class);
                intent.putExtra("device", clickDevice);
                intent.putExtra("first_edit_device", true);
                // Request code 0; onActivityResult ignores both the request and result codes and
                // always refreshes the remembered row.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When at least one device joined, asks for a server data reload and opens MainActivity
        // before this activity finishes.
        if (!devices.isEmpty()) {
            LoadUtil.noticeLoadServerData();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从设备设置页面返回，刷新设备显示
        if (settingDevicePosition != -1 && devices.size() > settingDevicePosition) {
            Device resultDevice = devices.get(settingDevicePosition);
            // Re-reads the device from DeviceDao by id to pick up edits made on the settings page.
            // If no record is found, the old entry stays.
            resultDevice = DeviceDao.getInstance().getDevice(resultDevice.getDeviceId());
            if (resultDevice != null) {
                devices.set(settingDevicePosition, resultDevice);
                addDeviceSuccessAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // stop() already clears the handler; the second clear below also covers anything posted in
        // between.
        stop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 组网解析器
     */
    private class SearchDeviceListener implements DeviceJoinin.OnDeviceJoininListener {

        @Override
        public void onTimeRemaining(int time) {
            // Only logs; the on-screen countdown is driven by the activity's own Handler ticks.
            MyLogger.commLog().d("onTimeRemaining()-time:" + time);
            if (isFinishingOrDestroyed()) {
                return;
            }

        }

        @Override
        public void onFinish() {
            MyLogger.commLog().d("onRequestTimeout()");
            if (isFinishingOrDestroyed()) {
                return;
            }
        }

        @Override
        public void onNewDevice(Device device) {
            MyLogger.commLog().d("onNewDevice()-device:" + device);
            if (isFinishingOrDestroyed()) {
                return;
            }

            if (ProductManager.isBLELock(device)) {
                return;
            }

            if (device == null) {
                return;
            }
            // A sky RGBW device is shown only once DeviceDao holds exactly two records for its
            // extAddr. The RGB record then represents it; if neither is RGB, the reported record
            // is kept.
            if (ProductManager.isSkyRGBW(device)) {
                //天空rgbw两个设备显示一个
                List<Device> ofDevices = DeviceDao.getInstance().getDevicesByExtAddr(device.getUid(), device.getExtAddr());
                if (ofDevices != null && ofDevices.size() == 2) {
                    for (Device of : ofDevices) {
                        if (of.getDeviceType() == DeviceType.RGB) {
                            device = of;
                            break;
                        }
                    }
                } else {
                    return;
                }
            }

            // For a distribution box, only the endpoint-17 report counts, and only when DeviceDao
            // holds exactly 18 records for the extAddr; the record at index 1 of that list is
            // shown.
            if (device.getDeviceType() == DeviceType.DISTRIBUTION_BOX) {
                MyLogger.jLog().d(device);
                if (device.getEndpoint() != 17) {
                    return;
                }
                List<Device> allDevices = DeviceDao.getInstance().getDevicesByExtAddr(device.getUid(), device.getExtAddr(), true);
                if (allDevices != null && allDevices.size() == 18) {

                    device = allDevices.get(1);
                } else {
                    return;
                }
            }

            // For a V2 distribution box, only the endpoint-16 report counts, and it is replaced by
            // the endpoint-0 record of the same extAddr.
            if (device.getDeviceType() == DeviceType.DISTRIBUTION_BOX_V2) {
                MyLogger.jLog().d(device);
                if (device.getEndpoint() != 16) {
                    return;
                }
                // This lookup may return null when the endpoint 0 record is not stored yet.
                device = DeviceDao.getInstance().getDeviceByExtAddrAndPoint(device.getUid(), device.getExtAddr(), 0);
                if (device == null) {
                    return;
                }
            }

            String deviceId = device.getDeviceId();
            if (!StringUtil.isEmpty(deviceId)) {
                boolean isAdd = false;
                int deleteIndex = -1;
                // The loop stops at the first match of either kind. Example: list [A id1]; B id2
                // arrives and isSameDevice(B, A) is true, so A is removed and B appended, and the
                // count stays 1.
                for (int i = 0; i < devices.size(); i++) {
                    Device d = devices.get(i);
                    if (deviceId.equals(d.getDeviceId())) {
                        isAdd = true;
                        devices.set(i, device);
                        break;
                    } else if (DeviceTool.isSameDevice(device, d)) {
                        deleteIndex = i;
                        break;
                    }
                }
                if (deleteIndex >= 0) {
                    try {
                        devices.remove(deleteIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
                // Only a new entry updates the count and switches to mView2; a repeat report just
                // refreshes the adapter.
                if (!isAdd) {
                    devices.add(device);
                    addDeviceSuccessAdapter.refresh(devices);
                    // The count is formatted as a string into the
                    // vicenter_add_search_device_success text.
                    addDeviceNum.setText(String.format(getString(R.string.vicenter_add_search_device_success), devices.size() + ""));
                    mView1.setVisibility(View.GONE);
                    mView2.setVisibility(View.VISIBLE);
                    mView3.setVisibility(View.GONE);
                    startAnim();
                } else {
                    addDeviceSuccessAdapter.refresh(devices);
                    MyLogger.commLog().w("onNewDevice()-已经接收到此设备入网请求:" + device);
                }
            }
        }

        @Override
        public void onNewCamera(CameraInfo cameraInfo) {
        }

        @Override
        public void onError(int errorCode) {
            MyLogger.commLog().e("onError()-errorCode:" + errorCode + ",thread:" + Thread.currentThread());
            if (isFinishingOrDestroyed()) {
                return;
            }

            mView1.setVisibility(View.GONE);
            mView2.setVisibility(View.GONE);
            mView3.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.device_add_fail_title);
            errorMessage.setText(ErrorMessage.getError(mAppContext, errorCode));
            stop();
        }

        @Override
        public void onOpened() {
            // The join window is open; only the static flag changes.
            isGatewayNetworing = true;
            MyLogger.kLog().d();
        }

        @Override
        public void onClosed() {
            // Stopping the countdown here means processTimeout will not run for this session, and
            // the views stay as they are.
            isGatewayNetworing = false;
            MyLogger.kLog().d();
            stopCountdown();
        }

    }


}
