/*
 * Lets the user choose a device's alarm sound from six list rows and its alarm volume with a
 * discrete seek bar. The stored sound type runs from 1 to 6; it is held here as a 0-based row
 * index and turned back into the 1-based value when sent. Each row tap and each release of the
 * seek bar sends its own request through one DeviceSettingRequest created in init, whose listener
 * handles both kinds of reply. Success leaves the screen open, and only failures show a toast.
 * Back and the left bar button close the screen without returning data.
 */
package com.zenlavex.homemate.device.alarmhost;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.DeviceSettingRequest;
import com.zenlavex.homemate.util.ConverterUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.seekbar.DiscreteSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择报警音频及音量
 */
public class SelectAlarmMediaTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener, DiscreteSeekBar.OnProgressChangeListener {

    /**
     * Row count; the list holds the values 0 to 5.
     */
    private static final int MAX_MEDIA_TYPE = 6;
    private Device mDevice;
    private DeviceSettingRequest mDeviceSettingRequest;
    /**
     * 0-based row index, one less than the stored type.
     */
    private int alarmMediaType;
    /**
     * Volume as the seek bar's progress value.
     */
    private int alarmVolume;

    private DiscreteSeekBar discrete;
    private NavigationBar mNavBar;

    private SelectAlarmMediaTypeAdapter mSelectAlarmMediaTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_alarm_media_type);
        mDevice = (Device) getIntent().getSerializableExtra("device");
        if (mDevice != null) {
            // Without a device extra both fields stay 0 and no decrement happens, so the first row
            // is highlighted.
            alarmMediaType = DeviceSettingDao.getInstance().getAlarmMediaType(mDevice.getDeviceId());

            //DeviceSettingDao中音频类型的值为1到6，而列表位置为0到5，所以这里需要减1。
            alarmMediaType--;
            alarmVolume = DeviceSettingDao.getInstance().getAlarmVolume(mDevice.getDeviceId());

        }
        init();
    }

    private void findViews() {
        ListView lv_media_type = (ListView) findViewById(R.id.lv_media_type);
        List<Integer> alarmMediaTypes = getAlarmMediaTypes();
        mSelectAlarmMediaTypeAdapter = new SelectAlarmMediaTypeAdapter(mAppContext, alarmMediaTypes, alarmMediaType);
        lv_media_type.setAdapter(mSelectAlarmMediaTypeAdapter);
        mSelectAlarmMediaTypeAdapter.notifyDataSetChanged();
        lv_media_type.setOnItemClickListener(this);

        lv_media_type.post(new Runnable() {
            @Override
            public void run() {
                // The value equals the row position, so it is used directly as the selection.
                lv_media_type.setSelection(alarmMediaType);
            }
        });
        discrete = (DiscreteSeekBar) findViewById(R.id.discrete);
        discrete.setProgress(alarmVolume);
        // Shows the thumb in its pressed state from the start.
        discrete.setPressed(true);
        discrete.setOnProgressChangeListener(this);
        // Converts 12 dp to pixels for the thumb size, e.g. density 2.0 gives 24 px.
        float density = mContext.getResources().getDisplayMetrics().density;
        int size = (int) (12 * density);
        discrete.setThumbColor(Color.parseColor("#FFFFFF"), size);
        mNavBar = (NavigationBar) findViewById(R.id.mNavBar);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 获取alarmMediaTypes
     */
    private List<Integer> getAlarmMediaTypes() {
        List<Integer> alarmMediaTypes = new ArrayList<Integer>();
        // Values equal their positions, which onCreate and the list selection rely on.
        for (int i = 0; i < MAX_MEDIA_TYPE; i++) {
            alarmMediaTypes.add(i);
        }
        return alarmMediaTypes;
    }

    private void init() {
        findViews();
        // The request object must exist before any tap or seek-bar release, because both senders
        // use it.
        initDeviceSettingRequest();
    }

    private void initDeviceSettingRequest() {
        mDeviceSettingRequest = new DeviceSettingRequest(mContext);
        mDeviceSettingRequest.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // Runs for every reply, whether it answers a sound-type or a volume request.
                mNavBar.cancelLoadProgressBar(true);
                if (!event.isSuccess()) {
                    ToastUtil.toastError(event.getResult());
                    if (event.getResult() == ErrorCode.DATA_NOT_EXIST) {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onBarLeftClick(View view) {
        returnResult(alarmMediaType);
    }

    @Override
    public void onBackPressed() {
        returnResult(alarmMediaType);
    }


    /**
     * Only finishes and never calls setResult, so the caller receives no result data.
     */
    private void returnResult(int delayTime) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view's content description holds the 0-based type to parse; a parse failure
        // leaves the field unchanged and sends nothing.
        String con = "" + view.getContentDescription();
        try {
            alarmMediaType = ConverterUtils.toInt(con);
            mSelectAlarmMediaTypeAdapter.selectAlarmMediaType(alarmMediaType);
            setAlarmMediaType();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }


    private void setAlarmMediaType() {
        mNavBar.showLoadProgressBar();
        // Adding 1 restores the stored 1-to-6 form, e.g. row index 2 is sent as "3".
        mDeviceSettingRequest.setDeviceSettingMediaType(mDevice.getUid(), userName, mDevice.getDeviceId(), (alarmMediaType + 1) + "");
    }

    private void setAlarmVolume() {
        mNavBar.showLoadProgressBar();
        mDeviceSettingRequest.setDeviceSettingVolume(mDevice.getUid(), userName, mDevice.getDeviceId(), alarmVolume + "");
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // Only logs; nothing is sent while the thumb is being dragged.
        MyLogger.kLog().d("value:" + value);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        MyLogger.kLog().d("value:" + seekBar.getProgress());
        // The volume is stored and sent once per release, so a whole drag produces a single
        // request.
        alarmVolume = seekBar.getProgress();
        setAlarmVolume();
    }
}
