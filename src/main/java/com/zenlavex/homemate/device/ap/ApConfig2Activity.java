/*
 * Connects to a device at the IP passed in the launching intent, plays a back-and-forth animation
 * while it waits, and moves on to the next configuration screen once device info arrives. onCreate
 * builds the ApGetDevice callbacks before init, because init ends by calling startConfig, which
 * calls getDevice straight away. A 5-second TIME_OUT message runs alongside ApGetDevice's own
 * failure callbacks, and both paths end in setErrorTips. On success the pending timeout is
 * removed, the model ID is cached, a localized product name is looked up, and the same intent is
 * forwarded with the device attached.
 */
package com.zenlavex.homemate.device.ap;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApGetDevice;
import com.zenlavex.homemate.ap.ApTcpClient;
import com.zenlavex.homemate.ap.EntityDevice;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.DeviceLanguageDao;
import com.zenlavex.homemate.sharedPreferences.DeviceModelIdCache;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * AP配置：连接设备并获取设备信息。
 */
public class ApConfig2Activity extends BaseActivity implements Handler.Callback {

    /**
     * 设备配置超时
     */
    private static final int TIME_OUT=1;
    private NavigationBar navigationTextBar;
    private ImageView willingImageView;
    private Animation animation;
    private ImageView lineImageView;
    private ApGetDevice apGetDevice;
    private Handler handler;
    private TextView tipsTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_config2_activity);
        // This must run before init, since init ends with startConfig calling
        // apGetDevice.getDevice; in the other order that call would find a null field.
        initApGetDevice();
        init();
    }

    private void init() {
        navigationTextBar = (NavigationBar) findViewById(R.id.navigationBar);
        lineImageView = (ImageView) findViewById(R.id.lineImageView);
        willingImageView = (ImageView) findViewById(R.id.willingImageView);
        tipsTextView = (TextView) findViewById(R.id.tipsTextView);

        //系统主题适配
        if(!TextUtils.isEmpty(fontColor)) {
            Drawable lineBgDrawable = DrawableColorUtil.getInstance().
                    getColorFilterView(mContext.getResources().getDrawable(R.drawable.line_bg));
            Drawable pointBgDrawable = DrawableColorUtil.getInstance().
                    getColorFilterView(mContext.getResources().getDrawable(R.drawable.point_bg));
            lineImageView.setImageDrawable(lineBgDrawable);
            willingImageView.setImageDrawable(pointBgDrawable);
        }

        // The handler is created here, before startConfig posts TIME_OUT and before any
        // onGetDevice callback uses it.
        handler = new Handler(this);

        //创建一个位移动画，循环往返播放。
        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.94f, TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        Intent intent = getIntent();
        startConfig(intent);// 开始连接设备
    }

    /**
     * 开始连接设备
     *
     * @param intent
     */
    private void startConfig(Intent intent) {
        MyLogger.aLog().d("startConfig");
        navigationTextBar.setCenterTitleText(getString(R.string.ap_config_connecting_title));
        // New WRAP_CONTENT params drop the CENTER_IN_PARENT rule that setErrorTips adds, so the
        // point starts from its default position before animating.
        RelativeLayout.LayoutParams delParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        willingImageView.setLayoutParams(delParams);
        willingImageView.setImageResource(R.drawable.point_bg);
        willingImageView.startAnimation(animation);

        tipsTextView.setText(R.string.ap_config_connecting_device);
        String ip = intent.getStringExtra("ip");
        apGetDevice.getDevice(ip);

        // A separate 5 s limit: if onGetDevice has not removed this message by then, handleMessage
        // shows the error state, even when ApGetDevice has reported nothing.
        handler.sendEmptyMessageDelayed(TIME_OUT,5000);
    }

    /**
     * 初始化ApGetDevice
     */
    private void initApGetDevice() {
        apGetDevice = new ApGetDevice() {

            // All three failure callbacks only show the error state and do not retry; TIME_OUT
            // stays queued, so setErrorTips can run again when it fires.
            @Override
            public void onTimeout() {
                setErrorTips();
            }

            @Override
            public void onSendFail() {
                setErrorTips();
            }

            @Override
            public void onConnectFail() {
                setErrorTips();
            }

            @Override
            protected void onGetDevice(EntityDevice entityDevice) {
                // Removing the pending timeout keeps the error state from appearing after a
                // successful reply.
                handler.removeMessages(TIME_OUT);
                String modeId = entityDevice.getModelId();
                // The model ID is cached per MAC only when both values are non-empty.
                if (!StringUtil.isEmpty(entityDevice.getMac()) && !StringUtil.isEmpty(modeId)) {
                    //保存modeId到sp
                    DeviceModelIdCache.saveDeviceModelId(ViHomeApplication.getAppContext(), entityDevice.getMac(), entityDevice.getModelId());
                }
                // Reusing the launching intent carries its extras, such as "ip", on to the next
                // screen.
                Intent intent = getIntent();

                DeviceDesc deviceDesc = new DeviceDescDao().selDeviceDesc(modeId);
                if (deviceDesc != null) {
                    DeviceLanguageDao deviceLanguageDao = new DeviceLanguageDao();
                    //国际化处理
                    DeviceLanguage deviceLanguage = deviceLanguageDao.selDeviceLanguage(deviceDesc.getDeviceDescId(), PhoneUtil.getLocalLanguage(mAppContext));
                    if (deviceLanguage == null) {
                        deviceLanguage = deviceLanguageDao.selDeviceLanguage(deviceDesc.getDeviceDescId(), PhoneUtil.getDefaultLanguage());
                    }
                    if (deviceLanguage != null) {
                        String deviceTypeName = deviceLanguage.getProductName();
                        if (deviceTypeName != null) {
                            deviceTypeName = deviceLanguage.getProductName();
                            intent.putExtra("deviceTypeName", deviceTypeName);
                        }
                    }
                }


                // The two hard-coded model IDs go to ApConfig3Activity only when
                // MainActivity.isWifi is false; in every other case ApConfig4Activity follows, and
                // for those two IDs deviceTypeName is replaced by a string resource.
                if (modeId != null && (modeId.equals("33abb25852a6470d81143696b4ed9294") || modeId.equals("740ea51b9b014df68850f61843f8818b")) && !MainActivity.isWifi) {
                    intent.setClass(mContext, ApConfig3Activity.class);
                } else {
                    if (modeId != null && modeId.equals("33abb25852a6470d81143696b4ed9294")) {
                        intent.putExtra("deviceTypeName", getString(R.string.device_add_co));
                    } else if (modeId != null && modeId.equals("740ea51b9b014df68850f61843f8818b")) {
                        intent.putExtra("deviceTypeName", getString(R.string.device_add_formalin));
                    }
                    intent.setClass(mContext, ApConfig4Activity.class);
                }
                intent.putExtra("entityDevice", entityDevice);
                startActivity(intent);
                // Finishing here means Back on the next screen does not return to this one.
                finish();
            }
        };
    }

    /**
     * Switches the title, tips text and images to their error versions, centers the point and
     * stops its animation; the cast assumes the point's parent is a RelativeLayout.
     */
    private void setErrorTips() {
        navigationTextBar.setCenterTitleText(getString(R.string.ap_config_connect_error_title));
        tipsTextView.setText(R.string.ap_config_connect_error);
        willingImageView.setImageResource(R.drawable.point_bg_malfunction);
        RelativeLayout.LayoutParams delParams = (RelativeLayout.LayoutParams) willingImageView.getLayoutParams();
        delParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        willingImageView.clearAnimation();
        lineImageView.setImageResource(R.drawable.line_bg_malfunction);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case TIME_OUT:
                setErrorTips();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, and a plain Handler's
        // version does nothing.
        return false;
    }

    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Leaving clears the shared MainActivity.isStartConfig flag and closes the shared
        // ApTcpClient connection.
        MainActivity.isStartConfig = false;
        ApTcpClient.getInstance().close();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        apGetDevice.cancel();
        willingImageView.clearAnimation();
        super.onDestroy();
    }
}
