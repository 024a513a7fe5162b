/*
 * Shows and edits a MixPad's voice-call options: an operate-view switch with its list of MixPads
 * allowed to call, auto-answer, and do-not-disturb with start and end times. The view is built
 * once, with every switch off and unclickable, and then asks MixPadVoiceCallPresenter for the
 * current settings. The presenter reports back through the MixPadVoiceCallView callbacks, and a
 * zero result code makes the switches clickable. Each tap flips its switch locally and sends the
 * new 0 or 1 value to the presenter, and leaving the page runs presenter.onExit.
 */
package com.zenlavex.homemate.device.mixpad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.device.manage.MixPadKeySetActivity;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.LineView;
import com.zenlavex.homemate.view.custom.SwitchButton;
import com.zenlavex.homemate.view.popup.DeviceSetTimePopup;
import com.smarthome.mumbiplug.R;

import java.util.List;
import java.util.Map;

/**
 * MixPad语音通话设置fragment
 */
public class MixPadVoiceCallSettingFragment extends NewBaseFragment implements MixPadVoiceCallView {

    @BindView(R.id.sb_show_operate_view)
    SwitchButton sbShowOperateView;
    //可通话的MixPad
    @BindView(R.id.rl_allow_call_mixpad)
    RelativeLayout rlAllowCallMixPad;
    @BindView(R.id.tv_allow_call_mixpad_value)
    TextView tvAllowCallMixPadRoom;
    //自动接听电话
    @BindView(R.id.sb_auto_answer)
    SwitchButton sbAutoAnswer;
    //勿扰模式
    @BindView(R.id.sb_undisturb_model)
    SwitchButton sbUndisturbModel;
    //勿扰时间段显示与隐藏
    @BindView(R.id.ll_undisturb_time)
    LinearLayout llUndisturbTime;
    //勿扰开启时间
    @BindView(R.id.tv_record_on_time)
    TextView tvStartTime;
    //勿扰结束时间
    @BindView(R.id.tv_record_off_time)
    TextView tvEndTime;
    //线
    @BindView(R.id.lineView)
    LineView lineView;
    //绑定按键
    @BindView(R.id.tv_bind_key)
    TextView tvBindKey;
    @BindView(R.id.title_page_loading_anim)
    ProgressBar loadProgressBar;
    /**
     * Created in createContentView and released in onDestroy; every read and write of the settings
     * goes through it.
     */
    private MixPadVoiceCallPresenter presenter;
    private DeviceSetTimePopup timePopup;
    /**
     * Tells the shared time popup which end of the do-not-disturb window its result belongs to;
     * clickStartTime or clickEndTime sets it just before opening the popup.
     */
    private boolean isStartTimeSelected = true;

    @Override
    protected View createContentView() {
        // An existing contentView is returned as it is, so the query runs only when the view is
        // first built.
        if (contentView == null) {
            View rootView = LayoutInflater.from(getHostContext()).inflate(R.layout.fragment_mixpad_voice_call_setting, null);
            ButterKnife.bind(this, rootView);
            // Arguments are applied before initViews and the query, because both read device.
            initArguments(getArguments());
            initViews();
            initTimePopup();
            // The spinner stays visible until onLoadResult hides it.
            loadProgressBar.setVisibility(View.VISIBLE);
            presenter = new MixPadVoiceCallPresenter(this);
            presenter.queryVoiceCallSetting(device);
            return rootView;
        }
        return contentView;
    }

    private void initViews() {
        sbShowOperateView.setIsOn(false);
        rlAllowCallMixPad.setVisibility(View.GONE);
        sbAutoAnswer.setIsOn(false);
        sbUndisturbModel.setIsOn(false);
        llUndisturbTime.setVisibility(View.GONE);
        // Switches stay disabled until onLoadResult reports code 0, so the user cannot toggle
        // values that the pending query will overwrite.
        setSwitchesClickable(false);
        // Devices with the wake-up-nearby capability hide the bind-key entry and its divider line.
        tvBindKey.setVisibility(DeviceCapabilityChecker.getInstance().supportWakeUpNearby(device) ? View.GONE : View.VISIBLE);
        lineView.setVisibility(DeviceCapabilityChecker.getInstance().supportWakeUpNearby(device) ? View.GONE : View.VISIBLE);
    }

    private void setSwitchesClickable(boolean clickable) {
        sbShowOperateView.setClickable(clickable);
        sbAutoAnswer.setClickable(clickable);
        sbUndisturbModel.setClickable(clickable);
    }

    private void initTimePopup() {
        timePopup = new DeviceSetTimePopup(getActivity(), true) {
            @Override
            public void onSetTime(int hour, int minute) {
                // Echoes the chosen time into the matching text view at once; for example, 7 and 5
                // show as 07:05.
                int[] time = new int[]{hour, minute};
                if (isStartTimeSelected) {
                    presenter.setStartTime(hour, minute);
                    showTime(tvStartTime, time);
                } else {
                    presenter.setEndTime(hour, minute);
                    showTime(tvEndTime, time);
                }
            }
        };
    }

    /*
   * 可通话设备的管理(按键绑定)
   * */
    @OnClick(R.id.tv_bind_key)
    public void clickBindKey() {
        Intent intent = new Intent();
        intent.putExtra("device", device);
        // MixPadVoiceCallSettingActivity checks this same extra key to show its key-binding list
        // instead of this fragment.
        intent.putExtra("mixpad_voice_call_bind_key", "mixpad_voice_call_bind_value");
        intent.setClass(getActivity(), MixPadKeySetActivity.class);
        startActivity(intent);
    }

    /*
    * 显示可操作设备和场景
    * */
    @OnClick(R.id.sb_show_operate_view)
    public void clickShowOperate() {
        // Turning the switch on also queries the allowed-call MixPads for the row it reveals;
        // turning it off only hides the row.
        if (sbShowOperateView.isOn()) {
            sbShowOperateView.setIsOn(false, true);
            rlAllowCallMixPad.setVisibility(View.GONE);
            presenter.setShowOperateView(0);
        } else {
            sbShowOperateView.setIsOn(true, true);
            rlAllowCallMixPad.setVisibility(View.VISIBLE);
            presenter.queryAllowCallMixPads(device, familyId);
            presenter.setShowOperateView(1);
        }
    }

    /*
    * 可通话设备的管理
    * */
    @OnClick(R.id.rl_allow_call_mixpad)
    public void clickAllowCallMixPad() {
        // Adds entries to this fragment's own argument bundle, or to a new bundle if there is
        // none.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("device", device);
        bundle.putInt("select_mixpad_type_key", 2);
        // Type 2 selects the allowed-call mode, and the presenter's current allowed IDs are passed
        // along.
        bundle.putStringArray("allow_call_mixpad_deviceIds", presenter.getAllowCallDeviceIds());
        AllowCallAndBindMixPadListFragment allowCallAndBindMixPadListFragment = new AllowCallAndBindMixPadListFragment();
        // onActivityResult matches request code 17 to accept the list's answer.
        allowCallAndBindMixPadListFragment.setTargetFragment(this, 17);
        allowCallAndBindMixPadListFragment.setArguments(bundle);
        showFragment(allowCallAndBindMixPadListFragment);
    }

    /*
   * 自动接听
   * */
    @OnClick(R.id.sb_auto_answer)
    public void clickAutoAnswer() {
        if (sbAutoAnswer.isOn()) {
            sbAutoAnswer.setIsOn(false, true);
            presenter.setAutoAnswer(0);
        } else {
            sbAutoAnswer.setIsOn(true, true);
            presenter.setAutoAnswer(1);
        }
    }

    /*
    * 勿扰模式开关
    * */
    @OnClick(R.id.sb_undisturb_model)
    public void clickDoNotDisturb() {
        if (sbUndisturbModel.isOn()) {
            sbUndisturbModel.setIsOn(false, true);
            llUndisturbTime.setVisibility(View.GONE);
            presenter.setDoNotDisturb(0);
        } else {
            sbUndisturbModel.setIsOn(true, true);
            llUndisturbTime.setVisibility(View.VISIBLE);
            presenter.setDoNotDisturb(1);
        }
    }

    /*
    * 勿扰开始时间
    * */
    @OnClick(R.id.tv_record_on_time)
    public void clickStartTime() {
        isStartTimeSelected = true;
        // The popup opens at the presenter's current start time, read as hour then minute.
        int[] now = presenter.getStartTime();
        timePopup.show(getString(R.string.time_start_choose), now[0], now[1]);
    }

    /*
     * 勿扰结束时间
     * */
    @OnClick(R.id.tv_record_off_time)
    public void clickEndTime() {
        isStartTimeSelected = false;
        int[] now = presenter.getEndTime();
        timePopup.show(getString(R.string.time_end_choose), now[0], now[1]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 17 is handled; its extras carry the chosen MixPads and a
        // map of room names, and both go to the presenter.
        if (resultCode==Activity.RESULT_OK && requestCode==17){
            List mixPadContacts = (List)data.getSerializableExtra("select_allow_call_mixpad_list");
            Map<String,String> mapShowRoomName = (Map<String,String>)data.getSerializableExtra("mixpad_roomname_list");
            presenter.updateAllowCallMixPads(mixPadContacts,mapShowRoomName);
        }
    }

    @Override
    public void showAllowCallRoomNames(String roomNames) {
        tvAllowCallMixPadRoom.setText(roomNames);
    }

    @Override
    public void showOperateViewState(int status, String roomNames) {
        // Presenter callbacks may arrive after the fragment is no longer active; this guard,
        // repeated in the callbacks below, keeps them from touching its views.
        if (isFragmentActive()) {
            // Status 0 hides the allowed-call row; any other value shows it.
            if (status == 0) {
                sbShowOperateView.setIsOn(false);
                rlAllowCallMixPad.setVisibility(View.GONE);
            } else {
                sbShowOperateView.setIsOn(true);
                rlAllowCallMixPad.setVisibility(View.VISIBLE);
            }
            tvAllowCallMixPadRoom.setText(roomNames);
        }
    }

    @Override
    public void showAutoAnswerState(int autoAnswer) {
        if (isFragmentActive()) {
            if (autoAnswer == 0) {
                sbAutoAnswer.setIsOn(false);
            } else {
                sbAutoAnswer.setIsOn(true);
            }
        }
    }

    @Override
    public void showDoNotDisturbState(int silenceType, int[] startTime, int[] endTime) {
        if (isFragmentActive()) {
            // Both times are written whether or not do-not-disturb is on, so the hidden row is
            // already filled when it is switched on.
            if(silenceType == 0){
                sbUndisturbModel.setIsOn(false);
                llUndisturbTime.setVisibility(View.GONE);
            }else{
                sbUndisturbModel.setIsOn(true);
                llUndisturbTime.setVisibility(View.VISIBLE);
            }
            showTime(tvStartTime, startTime);
            showTime(tvEndTime, endTime);
        }
    }

    //查询结束，成功后开关才可点击
    @Override
    public void onLoadResult(int code) {
        if (isFragmentActive()) {
            loadProgressBar.setVisibility(View.GONE);
            // A nonzero code leaves the switches disabled and shows the error for that code.
            if (code == 0) {
                setSwitchesClickable(true);
            } else {
                ToastUtil.showErrorToast(code);
            }
        }
    }

    @Override
    public void showLoading() {
        loadProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClosePage() {
        if (isFragmentActive()) {
            closePage();
        }
    }

    /**
     * Pads hour and minute to two digits: {9, 30} gives 09:30 and {14, 5} gives 14:05. A null
     * view, a null array or an array shorter than two is ignored.
     */
    private void showTime(TextView textView, int[] time) {
        if (textView != null && time != null && time.length >= 2) {
            int h = time[0];
            int m = time[1];
            String hStr = String.valueOf(h);
            String mStr = String.valueOf(m);
            String showTime = (h < 10 ? "0" + h : hStr) + ":" + (m < 10 ? "0" + m : mStr);
            textView.setText(showTime);
        }
    }

    @Override
    public void onBarLeftClick(View v) {
        // Both the title bar's left button and the back key hand the device to presenter.onExit.
        presenter.onExit(device);
    }

    @Override
    public boolean onBackPressed() {
        presenter.onExit(device);
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base teardown.
        presenter.destroy();
    }
}
