/*
 * Lets the user pick a time zone for a device and sends the choice with a stored time value.
 * initViews builds one list entry per name in the time_area string array and reads the alarm info
 * and time from the fragment arguments. A tap shows a loading dialog and calls the presenter. The
 * presenter answers through TimeSettingResult: success finishes the activity with RESULT_OK, and
 * showError hides the dialog and shows a failure toast.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlavex.homemate.camera.velravik.setting.TimeSettingModelImpl;
import com.zenlavex.homemate.camera.velravik.setting.TimeSettingPresenter;
import com.zenlavex.homemate.camera.velravik.setting.TimeSettingPresenterImpl;
import com.zenlavex.homemate.camera.velravik.setting.TimeSettingResult;
import com.zenlavex.homemate.util.ToastUtil;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 大拿设置时区
 */

public class VelravikTimeZoneListFragment extends VelravikBaseFragment implements
        AdapterView.OnItemClickListener, TimeSettingResult {
    private ListView timeZoneListView;
    /**
     * One entry per time_area name, in array order; the adapter reads them by list position.
     */
    private List<PopupTimeZoneBean> timeZoneBeans = new ArrayList<>();
    private String[] timeZoneNames;
    private TimeZoneAdapter adapter;
    private TimeSettingPresenter presenter;
    private String alarmInfo;
    /**
     * Time value from the arguments, sent unchanged with whichever zone the user taps.
     */
    private long time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timezone_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The presenter is created after the list is wired, so a tap can in principle come before
        // it exists; taps are only possible once the view is shown.
        presenter = new TimeSettingPresenterImpl(new TimeSettingModelImpl(), this);

    }

    private void initViews(View view) {
        timeZoneListView = (ListView) view.findViewById(R.id.lv_timezone);
        timeZoneNames = getResources().getStringArray(R.array.time_area);
        for (String timeZoneName : timeZoneNames) {
            // The first nine characters of each name become the zone id. A name shorter than nine
            // characters throws StringIndexOutOfBoundsException.
            String zoneId = timeZoneName.substring(0, 9);
            PopupTimeZoneBean timeZoneBean = new PopupTimeZoneBean();
            timeZoneBean.setTimeZoneId(zoneId);
            timeZoneBean.setTimeZoneDisplayName(timeZoneName);
            timeZoneBeans.add(timeZoneBean);
        }
        // The fragment requires arguments; with none, getArguments returns null and these reads
        // throw.
        alarmInfo = getArguments().getString("velravik_alarminfo_key");
        time = getArguments().getLong("velravik_time_key");
        // A missing alarm info string reaches the adapter as "".
        adapter = new TimeZoneAdapter(getActivity(), timeZoneBeans, alarmInfo == null ? "" : alarmInfo);
        timeZoneListView.setAdapter(adapter);
        timeZoneListView.setOnItemClickListener(this);
    }

    /**
     * 设置成功, 结束Activity
     */
    private void finishWithResultOk() {
        // The result may arrive after the fragment has detached; then there is no activity to
        // finish, so nothing happens.
        if (getActivity() == null) {
            return;
        }
        hideLoadingDialog();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * 设置失败
     */
    private void showSetTimeFailure() {
        if (getActivity() == null) {
            return;
        }
        hideLoadingDialog();
        ToastUtil.showToast(R.string.set_fail);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showLoadingDialog();
        // The presenter receives the full display name, not the nine-character id.
        PopupTimeZoneBean bean = (PopupTimeZoneBean) adapter.getItem(position);
        presenter.setTime(velravikDevice.getDeviceId(), time, bean.getTimeZoneDisplayName());
    }

    /**
     * Returns the position of currentTimeZone in timeZones. It returns 0 for a null or empty list
     * and also when there is no match, so "not found" and "first entry" look the same.
     */
    private int indexOfTimeZone(List<String> timeZones, String currentTimeZone) {
        if (timeZones == null || timeZones.isEmpty()) {
            return 0;
        }

        for (int i = 0; i < timeZones.size(); i++) {
            if (TextUtils.equals(timeZones.get(i), currentTimeZone)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Reading the time and time zone, and the presenter's own loading callbacks, need no action
     * here because this screen only sets the time.
     */
    @Override
    public void onGetTime(long time) {
    }

    @Override
    public void onSetTimeSucc() {
        finishWithResultOk();
    }

    @Override
    public void onGetTimeZone(String timeZone) {

    }

    @Override
    public void showError(String msg) {
        showSetTimeFailure();

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
