/*
 * Shows and edits four per-device countdown durations (lighting, sterilizing, heat drying, wind
 * drying) for the device passed in the "device" argument. Stored values are loaded from
 * ClotheShorseCountdownDao in onCreate and rendered into four item views. Pushed time reports then
 * keep them current, through a registration made in onCreate and removed in onDestroy. Tapping an
 * item opens RacksTimeSetPopup unless the stored status says that function is on. The chosen time
 * returns through timeResult, which sends only the changed field to DeviceApi; onResultReturn
 * closes the progress dialog and reports failures, and the display changes only when a later
 * report arrives.
 */
package com.zenlavex.homemate.device.clotheshorse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnClotheShorseTimeReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.ClotheShorseCountdownDao;
import com.zenlavex.homemate.dao.ClotheShorseStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseTimeReport;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.popup.RacksTimeSetPopup;

/**
 * Acts as its own click, popup-result, request-result and time-report listener, so all these
 * callbacks share device, oldTime and newTime.
 */
public class ClotheShorseSetFragment extends BaseFragment implements View.OnClickListener, RacksTimeSetPopup.OnTimeResultListener, BaseResultListener, OnClotheShorseTimeReportListener {
    private Device device;

    private RacksTimeSetPopup racksTimeSetPopup;
    @BindView(R.id.itemLightingTime)
    CustomItemView itemLightingTime;
    @BindView(R.id.itemSterilizingTime)
    CustomItemView itemSterilizingTime;
    @BindView(R.id.itemHeatDryingTime)
    CustomItemView itemHeatDryingTime;
    @BindView(R.id.itemWindDryingTime)
    CustomItemView itemWindDryingTime;
    /**
     * Last known countdown values in minutes, from the store or a report; timeResult compares
     * against it so unchanged choices send nothing.
     */
    private ClotheShorseCountdown oldTime;
    /**
     * Supplies the starting time shown in the popup; replaced whenever a matching report arrives.
     */
    private ClotheShorseCountdown newTime;
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires non-null arguments whose "device" key holds a Device.
        device = (Device) getArguments().getSerializable("device");
        if (device != null) {
            // Loaded only when a device is present; initView uses oldTime right away.
            oldTime = new ClotheShorseCountdownDao().selClotheShorseCountdown(device.getDeviceId());
        }
        // Registration lasts from onCreate to onDestroy, so it outlives the view created and
        // destroyed in between.
        ClotheShorseTimeReport.getInstance(getActivity()).registerClotheShorseTimeReport(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clothe_shorse_device_edit, container, false);
        // Binding must come before initView, because initStatus writes into the bound item views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }


    private void initView() {
        newTime = oldTime.clone();
        racksTimeSetPopup = new RacksTimeSetPopup(getActivity());
        racksTimeSetPopup.setOnTimeResultListener(this);
        initStatus(oldTime);
        // All time items are hidden for these models
        if (device != null && !StringUtil.isEmpty(device.getModel())) {
            // Matched by exact string equality; an empty model, or any other model, keeps all four
            // items visible.
            if (device.getModel().equals("68bb3f1a74284e2189227bc0259d3363") || device.getModel().equals("d4c7d528472e46edb694289300fa6fbb") || device.getModel().equals("94895bb583964b2780460a35d18a8768")) {
                itemLightingTime.setVisibility(View.GONE);
                itemSterilizingTime.setVisibility(View.GONE);
                itemHeatDryingTime.setVisibility(View.GONE);
                itemWindDryingTime.setVisibility(View.GONE);
            }
        }
    }

    private void initStatus(ClotheShorseCountdown clotheShorseTime) {
        if (clotheShorseTime != null) {
            // Lighting value 0 shows the daily-lighting text instead of a time; the other three
            // are always formatted, converting minutes through getTimeByMin first.
            itemLightingTime.setRightText(clotheShorseTime.getLightingTime() == 0 ? getString(R.string.lighting_daily) : TimeUtil.getTime(TimeUtil.getTimeByMin(clotheShorseTime.getLightingTime())));
            itemSterilizingTime.setRightText(TimeUtil.getTime(TimeUtil.getTimeByMin(clotheShorseTime.getSterilizingTime())));
            itemHeatDryingTime.setRightText(TimeUtil.getTime(TimeUtil.getTimeByMin(clotheShorseTime.getHeatDryingTime())));
            itemWindDryingTime.setRightText(TimeUtil.getTime(TimeUtil.getTimeByMin(clotheShorseTime.getWindDryingTime())));
        }
    }



    @Override
    public void timeResult(View v, int hour, int minute) {
        // Converts the popup's choice to minutes to match the stored values, e.g. 1 hour 30
        // minutes gives 90.
        int time = (hour * 60 + minute);
        switch (v.getId()) {
            case R.id.itemLightingTime:
                // An unchanged value shows no dialog and sends no request.
                if (time != oldTime.getLightingTime()) {
                    showDialog();
                    // The field being set takes the new minutes and the other three get -1, in the
                    // order lighting, sterilizing, heat drying, wind drying; passing this routes
                    // the reply to onResultReturn.
                    DeviceApi.clotheShorseTimeSet(UserCache.getCurrentUserName(getActivity()), device.getUid(),
                            device.getDeviceId(), time, -1, -1, -1, this);
                }
                break;
            case R.id.itemSterilizingTime:
                if (time != oldTime.getSterilizingTime()) {
                    showDialog();
                    DeviceApi.clotheShorseTimeSet(UserCache.getCurrentUserName(getActivity()), device.getUid(),
                            device.getDeviceId(), -1, time, -1, -1, this);
                }
                break;
            case R.id.itemHeatDryingTime:
                if (time != oldTime.getHeatDryingTime()) {
                    showDialog();
                    DeviceApi.clotheShorseTimeSet(UserCache.getCurrentUserName(getActivity()), device.getUid(),
                            device.getDeviceId(), -1, -1, time, -1, this);
                }
                break;
            case R.id.itemWindDryingTime:
                if (time != oldTime.getWindDryingTime()) {
                    showDialog();
                    DeviceApi.clotheShorseTimeSet(UserCache.getCurrentUserName(getActivity()), device.getUid(),
                            device.getDeviceId(), -1, -1, -1, time, this);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClotheShorseTimeReport(ClotheShorseCountdown clotheShorseTime) {
        // A report is used only when its device id equals this fragment's non-empty device id;
        // others are dropped.
        if (device != null) {
            if (StringUtil.isEmpty(device.getDeviceId())) {
                return;
            }
            if (clotheShorseTime != null) {
                if (device.getDeviceId().equals(clotheShorseTime.getDeviceId())) {
                    oldTime = clotheShorseTime;
                    newTime = oldTime.clone();
                    // One bound view stands for all four, since binding sets them together and
                    // unbind clears them together.
                    if (itemLightingTime != null) {
                        initStatus(clotheShorseTime);
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // Balances the registration made in onCreate, before the superclass tears down.
        ClotheShorseTimeReport.getInstance(getActivity()).unregisterClotheShorseTimeReport(this);
        super.onDestroy();
    }

    /**
     * Reads the stored status afresh on every call and returns true only when the state for the
     * given id equals "on"; any other id returns false. Example: wind drying stored as "on" makes
     * a tap on its item show a toast instead of the popup.
     */
    public boolean isWorking(int id) {
        ClotheShorseStatusDao dao = new ClotheShorseStatusDao();
        ClotheShorseStatus status = dao.selClotheShorseStatus(device.getDeviceId());
        switch (id) {
            case R.id.itemHeatDryingTime:
                // Exact comparison with "on"; any other state falls through to false.
                if (status.getHeatDryingState().equals("on")){
                    return true;
                }
                break;
            case R.id.itemLightingTime:
                if (status.getLightingState().equals("on")) {
                    return true;
                }
                break;
            case R.id.itemSterilizingTime:
                if (status.getSterilizingState().equals("on")) {
                    return true;
                }
                break;
            case R.id.itemWindDryingTime:
                if (status.getWindDryingState().equals("on")) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Dismisses on success and failure alike, matching the showDialog in timeResult.
        dismissDialog();
        // A failure shows an error toast for its code; success shows nothing and the display waits
        // for the next report.
        if (baseEvent.getResult() != ErrorCode.SUCCESS) {
            ToastUtil.toastError(baseEvent.getResult());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so bound views are cleared once the view hierarchy is gone; reports
        // arriving after this only update the stored values.
        unbinder.unbind();
    }

    /**
     * One handler for all four items; timeResult later dispatches on the same four ids.
     */
    @OnClick({R.id.itemLightingTime, R.id.itemSterilizingTime, R.id.itemHeatDryingTime, R.id.itemWindDryingTime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.itemLightingTime:
                if (!isWorking(R.id.itemLightingTime)) {
                    // Unlike the other three, the lighting title has no "select" prefix; each
                    // popup starts from newTime converted from minutes.
                    racksTimeSetPopup.show(view, getString(R.string.item_lighting_time), TimeUtil.getTimeByMin(newTime.getLightingTime()));
                } else {
                    ToastUtil.showToast(getString(R.string.cth_time_change_tip));
                }
                break;
            case R.id.itemSterilizingTime:
                if (!isWorking(R.id.itemSterilizingTime)) {
                    racksTimeSetPopup.show(view, getString(R.string.select) + getString(R.string.item_sterilizing_time), TimeUtil.getTimeByMin(newTime.getSterilizingTime()));
                } else {
                    ToastUtil.showToast(getString(R.string.cth_time_change_tip));
                }
                break;
            case R.id.itemHeatDryingTime:
                if (!isWorking(R.id.itemHeatDryingTime)) {
                    racksTimeSetPopup.show(view, getString(R.string.select) + getString(R.string.item_heat_drying_time), TimeUtil.getTimeByMin(newTime.getHeatDryingTime()));
                } else {
                    ToastUtil.showToast(getString(R.string.cth_time_change_tip));
                }
                break;
            case R.id.itemWindDryingTime:
                if (!isWorking(R.id.itemWindDryingTime)) {
                    racksTimeSetPopup.show(view, getString(R.string.select) + getString(R.string.item_wind_drying_time), TimeUtil.getTimeByMin(newTime.getWindDryingTime()));
                } else {
                    ToastUtil.showToast(getString(R.string.cth_time_change_tip));
                }
                break;
        }
    }
}
