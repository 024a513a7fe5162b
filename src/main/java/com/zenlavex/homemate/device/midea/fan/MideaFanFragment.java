/*
 * Builds the quick-control dialog for a fan, with a temperature picker from 10 to 30 preset from
 * the stored status. onCreate creates a FanPresenter, attaches this fragment as its view and gives
 * it the device. onCreateDialog then inflates the layout, fills the picker and registers the
 * fragment with DeviceStatusManager before wrapping the view in the base class dialog. The view,
 * picker and status callbacks have empty bodies, so selections and updates change nothing.
 */
package com.zenlavex.homemate.device.midea.fan;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.api.listener.DeviceStatusListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.home.fastcontrol.BaseFastControlFragment;
import com.zenlavex.homemate.model.DeviceStatusManager;
import com.zenlavex.homemate.util.DeviceValueUtil;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.view.custom.horizontalwheelview.HorizontalView;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fast control dialog for a Midea fan.
 */
public class MideaFanFragment extends BaseFastControlFragment implements DeviceStatusListener, FanView, HorizontalView.OnItemSelectListener {

    private FanPresenter presenter;
    /**
     * Backing list for the picker; buildTemperatureList clears and refills it, so it holds 21
     * entries after each call.
     */
    private List<String> temperatures = new ArrayList<>();
    private HorizontalView temperaturePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new FanPresenter();
        presenter.attachView(this);
        presenter.setDevice(mDevice);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_fan_fast_control, null);
        initViews(view);

        // The fragment registers as a status listener each time the dialog is created.
        DeviceStatusManager.getInstance(ViHomeProApp.getAppContext()).addListener(this);

        return getFastControlDialog(view);
    }

    private void initViews(View view) {
        temperaturePicker = (HorizontalView) view.findViewById(R.id.pickViewTemp);
        mDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
        mDeviceIcon = (ImageView) view.findViewById(R.id.iv_device_icon);
        view.findViewById(R.id.ivMore).setVisibility(View.GONE);
        view.findViewById(R.id.view_top).setOnClickListener(this);
        view.findViewById(R.id.view_bottom).setOnClickListener(this);


        DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDeviceId);
        temperaturePicker.setDataLimit(2, 2, 5);
        temperaturePicker.setTextWidth(DisplayUtil.dipToPx(ViHomeProApp.getApp(), 60.0F));
        temperaturePicker.setVoice(true, 4);
        // Java evaluates arguments left to right, so buildTemperatureList fills the list before
        // indexOf searches it. A temperature of 24 gives index 14; one outside 10 to 30 gives -1.
        temperaturePicker.setData(buildTemperatureList(), temperatures.indexOf(DeviceValueUtil.getTemperature(deviceStatus) + ""));
        temperaturePicker.setOnItemSelectListener(this);
    }

    private List<String> buildTemperatureList() {
        if (temperatures != null) {
            temperatures.clear();
            for (int i = 10; i <= 30; i++) {
                temperatures.add(i + "");
            }
            return temperatures;
        }
        return null;
    }

    @Override
    public void onPowerChanged(boolean power) {

    }

    @Override
    public void onModeChanged(int mode, int wind, boolean power, int temperature) {

    }

    @Override
    public void onItemSelect(int index) {
    }

    @Override
    public void onDeviceStatusUpdated(Device device, DeviceStatus deviceStatus, PayloadData payload) {

    }

    @Override
    public void onNameChanged(String newName, String deviceId, int errorCode) {

    }

}
