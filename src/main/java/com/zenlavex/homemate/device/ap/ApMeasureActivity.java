/*
 * Shows live readings from a measuring device on a circular dial. onCreate sets up a tinted
 * translucent status bar, then init reads the EntityDevice from the "entityDevice" intent extra
 * and picks the dial style and title by model id. initApMeasure then creates an ApMeasure whose
 * callbacks push readings to the dial and show a disconnect message on failures. The dial reports
 * colors back through setColor, which tints the status bar. Leaving goes back through
 * MainActivity, and onDestroy sends a final requestMeasure before cancelling the measurement.
 */
package com.zenlavex.homemate.device.ap;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApMeasure;
import com.zenlavex.homemate.ap.EntityDevice;
import com.zenlavex.homemate.ap.EntityMeasureData;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.view.custom.ArmCircleProressBar;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ApMeasureActivity extends BaseActivity implements Handler.Callback, ArmCircleProressBar.StatusColorListener {

    private NavigationBar navigationBar;
    private ArmCircleProressBar armCircleBar;
    private TextView remainTimeTextView;
    private TextView finishTextView;
    private Handler handler;
    private int remainTime;
    private ApMeasure apMeasure;
    private EntityDevice entityDevice;
    /**
     * Only created on API levels above 18, so setStatusBarTintColor must keep its null check for
     * older devices.
     */
    public SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and up the status bar is made translucent and the navigation bar is not, so
        // the tint manager can paint behind the status bar.
        if (Build.VERSION.SDK_INT > 18) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
        }
        // The layout must be set before init, which looks up views in it.
        setContentView(R.layout.activity_co_formalin_sensor);
        init();
        // Runs after init because it reads entityDevice, which init assigns.
        initApMeasure();
    }

    private void init() {
        navigationBar = (NavigationBar) findViewById(R.id.nb_title);
        armCircleBar = (ArmCircleProressBar) findViewById(R.id.armCircleBar);
        armCircleBar.setIsHideArrow(true);
        findViewById(R.id.tipsLayout).setVisibility(View.VISIBLE);
        remainTimeTextView = (TextView) findViewById(R.id.remainTimeTextView);
        finishTextView = (TextView) findViewById(R.id.finishTextView);
        finishTextView.setVisibility(View.VISIBLE);
        finishTextView.setOnClickListener(this);
        navigationBar.setBarLeftListener(this);
        navigationBar.setLeftText("");
        navigationBar.setLeftTextColor(getResources().getColor(R.color.white));
        navigationBar.setRightImageVisibilityState(View.GONE);
        findViewById(R.id.history_layout).setVisibility(View.GONE);
        // Messages go to this activity's handleMessage on the UI thread, which created the
        // handler.
        handler = new Handler(this);
        entityDevice = (EntityDevice) getIntent().getSerializableExtra("entityDevice");
        String modelId = entityDevice.getModelId();
        // Both known model ids start the dial at level 0. Any other non-empty id keeps the default
        // style and title but still gets the color listener.
        if (!TextUtils.isEmpty(modelId)) {
            if (modelId.equals("33abb25852a6470d81143696b4ed9294")) {
                armCircleBar.setStyle(1);
                armCircleBar.setLevel_value(0);
                navigationBar.setCenterTitleText(getString(R.string.co_equment));
            } else if (modelId.equals("740ea51b9b014df68850f61843f8818b")) {
                armCircleBar.setStyle(2);
                armCircleBar.setLevel_value(0);
                navigationBar.setCenterTitleText(getString(R.string.formalin_equment));
            }
            armCircleBar.setColorListener(this);
        } else {
            // A null or empty model id closes the screen.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from finishTextView, the only view registered here, leave the screen the same way
        // as the back key.
        super.onClick(v);
        onBackPressed();
    }

    @Override
    public void setColor(int value) {
        // Called by the dial when its status color changes, so the status bar follows the dial's
        // color.
        setStatusBarTintColor(value);
    }

    public void setStatusBarTintColor(int value) {
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(value);
        }
    }

    /**
     * 初始化设备测量请求
     */
    private void initApMeasure() {
        apMeasure=new ApMeasure() {
            @Override
            protected void onRequestMeasure(int measureState) {
            }

            @Override
            protected void onReceiveMeasureData(final EntityMeasureData entityMeasureData) {
                // Called on ApTcpClient's receiving thread; the dial animates on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Readings for any other model id are ignored.
                        String modelId = entityDevice.getModelId();
                        if (modelId.equals("33abb25852a6470d81143696b4ed9294")) {
                            armCircleBar.setLevel_value(entityMeasureData.getCoConcentration());
                        } else if (modelId.equals("740ea51b9b014df68850f61843f8818b")) {
                            // The formalin value is scaled by 0.01 before display, so a raw 35
                            // shows as 0.35. The CO value is passed unchanged.
                            armCircleBar.setLevel_value(entityMeasureData.getHchoConcentration()*0.01f);
                        }
                    }
                });
            }

            @Override
            protected void onRemainTime(int remainTime) {
            }

            @Override
            public void onConnectFail() {
                // A connect failure, a send failure and a timeout all end in the same disconnect
                // message.
                ApMeasureActivity.this.onDisconnect();
            }

            @Override
            public void onSendFail() {
                ApMeasureActivity.this.onDisconnect();
            }

            @Override
            public void onTimeout(){
                ApMeasureActivity.this.onDisconnect();
            }
        };
        // Starts measuring for the device's MAC with argument 0. onDestroy sends the same call
        // with 1.
        apMeasure.requestMeasure(entityDevice.getMac(), 0);
    }

    private void onDisconnect() {
        remainTimeTextView.setVisibility(View.VISIBLE);
        remainTimeTextView.setText(R.string.ap_config_measure_disconnect);
        // Stops the countdown driven by message 0 in handleMessage.
        handler.removeMessages(0);
    }

    private String getTemLevel(int temValue) {
        // The boundaries trace as follows: 9 gives level1, 10 gives level2, 18 gives level3, 28
        // and 36 give level4, and 37 gives level5.
        return temValue < 10 ? getString(R.string.temp_level1) : temValue >= 10 && temValue < 18 ? getString(R.string.temp_level2) : temValue >= 18 && temValue < 28 ? getString(R.string.temp_level3) : temValue >= 28 && temValue <= 36 ? getString(R.string.temp_level4) : getString(R.string.temp_level5);
    }

    private String getHumLevel(int humValue) {
        // The boundaries trace as follows: 19 gives level1, 20 gives level2, 40 gives level3, 70
        // and 80 give level4, and 81 gives level5.
        return humValue < 20 ? getString(R.string.hum_level1) : humValue >= 20 && humValue < 40 ? getString(R.string.hum_level2) : humValue >= 40 && humValue < 70 ? getString(R.string.hum_level3) : humValue >= 70 && humValue <= 80 ? getString(R.string.hum_level4) : getString(R.string.hum_level5);
    }

    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started before finishing, so leaving always lands on the main screen,
        // whatever lies below in the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared config flag, sends requestMeasure with 1, then cancels the ApMeasure,
        // in that order.
        MainActivity.isStartConfig = false;
        apMeasure.requestMeasure(entityDevice.getMac(), 1);
        apMeasure.cancelMeasure();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The value is decremented before it is shown. From 3 the screen shows 2 and reschedules
        // in one second. When the value drops from 0 to -1, the disconnect message replaces the
        // countdown.
        remainTime--;
        if (remainTime >= 0) {
            remainTimeTextView.setText(String.format(getString(R.string.ap_config_measure_remain_time), remainTime));
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            onDisconnect();
        }
        return true;
    }
}
