/*
 * Screen that runs a device diagnosis in the background and shows the result. onResume starts a
 * radar rotation, notes the scan start time and calls loadDiagnosis. That method runs
 * DiagnosisHelper.diagnose on BackgroundExecutor and posts MSG_EMPTY or MSG_DEVICE_LIST to
 * messageHandler, delayed so the animation lasts at least MIN_ANIMATION_DURATION. The handler
 * stops the animation and shows either the empty text or the list. The adapter then reports its
 * abnormal count through diagnosisListener, which switches between the list and an all-normal
 * message. Device status changes and OO report events rerun the whole diagnosis, and onDestroy
 * clears pending messages and unregisters both listeners.
 */
package com.zenlavex.homemate.device.manage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.api.listener.DeviceStatusListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.util.BackgroundExecutor;
import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.model.EventBusHelper;
import com.zenlavex.homemate.model.DeviceStatusManager;
import com.zenlavex.homemate.skin.theme.ThemeManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName DeviceDiagnosisActivity
 * @Description 设备诊断
 */
public class DeviceDiagnosisActivity extends BaseActivity implements DeviceStatusListener, DiagnosisAdapter.DiagnosisAdapterListener, EventBusHelper.Listener {

    /**
     * Handler message codes. They say which outcome to show once the minimum animation time is
     * over.
     */
    private static final int MSG_DEVICE_LIST = 1;
    private static final int MSG_EMPTY = 2;

    /**
     * 最短动画时间
     */
    private static final long MIN_ANIMATION_DURATION = 2000;
    private PullListMaskController maskController;
    private Animation rotateAnimation;
    private PinnedSectionListView listView;
    /**
     * Replaced by the background task in loadDiagnosis and read on the main thread by
     * messageHandler when MSG_DEVICE_LIST arrives.
     */
    private List<Object> diagnosisDevices = new ArrayList<>();
    private DiagnosisAdapter diagnosisAdapter;

    private ImageView radarBgImage;
    private ImageView radarUpperImage;
    private TextView emptyText;
    /**
     * Kept by the list's scroll listener. While true, MSG_DEVICE_LIST does not push new data into
     * the adapter.
     */
    private boolean scrolling;
    /**
     * Created without a Looper argument during activity construction, so it runs on the main
     * thread. That is what lets it touch views for results computed on the background thread.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MSG_DEVICE_LIST:
                    // The empty text is hidden only when there are devices. For an empty list it
                    // keeps whatever visibility it had.
                    if (CollectionUtils.isNotEmpty(diagnosisDevices)) {
                        emptyText.setVisibility(View.GONE);
                    }
                    animationLayout.setVisibility(View.GONE);
                    stopRadarAnimation();
                    // If the user is scrolling, the new data is not applied. The list keeps its
                    // old content until a later diagnosis posts MSG_DEVICE_LIST again.
                    if (!scrolling) {
                        diagnosisAdapter.setData(diagnosisDevices);
                    }
                    break;
                case MSG_EMPTY: {
                    stopRadarAnimation();
                    animationLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // bounds are set first to the drawable's minimum size.
                    Drawable drawable = getResources().getDrawable(R.drawable.pic_device);//预先设置图片大小
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    emptyText.setCompoundDrawables(null, drawable, null, null);
                    emptyText.setText(R.string.device_empty);
                    break;
                }
            }
        }
    };

    /**
     * Set by startRadarAnimation and reset to 0 by stopRadarAnimation. loadDiagnosis uses it to
     * work out how much animation time is left.
     */
    private long scanStartTime;
    private RelativeLayout listLayout;
    private RelativeLayout animationLayout;

    /**
     * Called by DiagnosisAdapter with the number of abnormal entries. Zero hides the list and
     * shows the all-normal picture and text. Any other count shows the list and hides the empty
     * text.
     */
    private DiagnosisStatusListener diagnosisListener = new DiagnosisStatusListener() {

        @Override
        public void onDiagnosisResult(int abnormalNumber) {
            if (abnormalNumber == 0) {
                listLayout.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.pic_normal);//预先设置图片大小
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setCompoundDrawables(null, drawable, null, null);
                emptyText.setText(R.string.all_device_ok);
            } else {
                listLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_diagnosis);
        // Both registrations are undone in onDestroy. Without that, the managers would keep
        // calling back into a finished activity.
        EventBusHelper.getInstance(this).addListener(this);
        DeviceStatusManager.getInstance(this).addListener(this);
        // The adapter must exist before initViews, because initViews sets it on the list view.
        diagnosisAdapter = new DiagnosisAdapter(this, diagnosisListener);
        diagnosisAdapter.setDiagnosisAdapterListener(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animation starts first so scanStartTime is set before the background task computes
        // its delay.
        startRadarAnimation();
        loadDiagnosis();
    }

    private void loadDiagnosis() {
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // The result map must hold a Boolean under isEmptyDevice and a list under
                    // diagnosisDevice. If the map is null, the flag is missing or not a Boolean,
                    // or diagnose throws, nothing is posted and the radar keeps spinning.
                    HashMap<String, Object> resultMap = DiagnosisHelper.diagnose();
                    if (resultMap != null) {
                        Object ob = resultMap.get("isEmptyDevice");
                        if (ob != null && ob instanceof Boolean) {
                            boolean isEmptyDevice = (boolean) ob;
                            // For example, a scan started 500 ms ago gives a delay of 2000 - 500 =
                            // 1500 ms, and one started 2500 ms ago posts at once. Once the
                            // animation has stopped, scanStartTime is 0, so timeSpace is the whole
                            // clock value and the delay is 0.
                            long timeSpace = System.currentTimeMillis() - scanStartTime;
                            diagnosisDevices = (List<Object>) resultMap.get("diagnosisDevice");
                            // Pending messages of both kinds are dropped first. When several loads
                            // overlap, only the latest outcome is shown.
                            messageHandler.removeMessages(MSG_EMPTY);
                            messageHandler.removeMessages(MSG_DEVICE_LIST);
                            messageHandler.sendEmptyMessageDelayed(isEmptyDevice ? MSG_EMPTY : MSG_DEVICE_LIST, timeSpace >= MIN_ANIMATION_DURATION ? 0 : (MIN_ANIMATION_DURATION - timeSpace));
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    private void initViews() {
        listLayout = (RelativeLayout) findViewById(R.id.rlList);
        animationLayout = (RelativeLayout) findViewById(R.id.rlAnimation);

        emptyText = (TextView) findViewById(R.id.tvEmpty);

        listView = (PinnedSectionListView) findViewById(R.id.listView);
        ErrorMaskView maskView = (ErrorMaskView) findViewById(R.id.maskView);
        maskController = new PullListMaskController(listView, maskView);
        maskController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_NO_MORE);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        radarBgImage = (ImageView) findViewById(R.id.iv_add_device_circle_bg);
        radarBgImage.setImageDrawable(ThemeManager.getInstance().getThemeDrawable(mContext.getResources().getDrawable(R.drawable
                .add_radar_bg1)));

        radarUpperImage = (ImageView) findViewById(R.id.searchDeviceImageView1);
        radarUpperImage.setImageDrawable(ThemeManager.getInstance().getThemeDrawable(mContext.getResources().getDrawable(R.drawable
                .add_radar_upper1)));

        listView.setShadowVisible(false);
        listView.setAdapter(diagnosisAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any state other than idle, whether touch scrolling or a fling, counts as
                // scrolling.
                scrolling = i != SCROLL_STATE_IDLE;
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * Does nothing if the image was not found. Otherwise it records the start time that
     * loadDiagnosis measures against.
     */
    private void startRadarAnimation() {
        if (radarUpperImage != null) {
            scanStartTime = System.currentTimeMillis();
            radarUpperImage.startAnimation(rotateAnimation);
        }
    }

    private void stopRadarAnimation() {
        if (radarUpperImage != null) {
            // Resetting to 0 makes a later result that comes without a new start post immediately,
            // as the delay arithmetic in loadDiagnosis shows.
            scanStartTime = 0;
            radarUpperImage.clearAnimation();
        }
    }

    @Override
    public void openDeviceDiagnosisInfo(Device d, Diagnosis diagnosis) {
        Intent intent = new Intent(this, DeviceDiagnosisInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS_TYPE, diagnosis.getDisgnosisType());
        bundle.putInt(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS, diagnosis.getDiagnosis());
        bundle.putSerializable(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS_BEAN, diagnosis);
        intent.putExtra(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS_BUNDLE, bundle);
        startActivity(intent);
    }

    @Override
    public void openGatewayDiagnosisInfo(UserGatewayBind gatewayBind, Diagnosis diagnosis, List<Device> deviceList) {
        Intent intent = new Intent(this, DeviceDiagnosisInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS, diagnosis.getDiagnosis());
        bundle.putInt(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS_TYPE, diagnosis.getDisgnosisType());
        bundle.putSerializable(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS_BEAN, diagnosis);
        if (deviceList != null) {
            bundle.putSerializable(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS_DEVICE_LIST, (Serializable) deviceList);
        }
        intent.putExtra(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS_BUNDLE, bundle);
        startActivity(intent);
    }

    @Override
    public void openDeviceListDiagnosisInfo(Device mixpad, Diagnosis diagnosis, List<Device> deviceList) {
        Intent intent = new Intent(this, DeviceDiagnosisInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS, diagnosis.getDiagnosis());
        bundle.putInt(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS_TYPE, diagnosis.getDisgnosisType());
        bundle.putSerializable(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS_BEAN, diagnosis);
        if (deviceList != null) {
            bundle.putSerializable(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS_DEVICE_LIST, (Serializable) deviceList);
        }
        intent.putExtra(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS_BUNDLE, bundle);
        startActivity(intent);
    }

    @Override
    public void onDeviceStatusChanged(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        loadDiagnosis();
    }

    @Override
    public void onOOReport(OOReportEvent event) {
        loadDiagnosis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing every pending message and callback stops a delayed result from touching views
        // of the destroyed activity.
        messageHandler.removeCallbacksAndMessages(null);
        stopRadarAnimation();
        EventBusHelper.getInstance(this).removeListener(this);
        DeviceStatusManager.getInstance(this).removeListener(this);
    }
}
