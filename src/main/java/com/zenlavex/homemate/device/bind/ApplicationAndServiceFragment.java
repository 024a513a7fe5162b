/*
 * Shows two rows, music and voice call, and marks the row that matches the action passed in.
 * Tapping a row opens a further selection fragment. A music tap first checks the current device's
 * music service status, taking it from MusicStatusManager when cached and otherwise from a
 * MusicServiceStatusQueryRequest. Only status 1 opens SelectMusicActionFragment; other known
 * statuses show a toast. A voice-call tap opens SelectVoiceCallActionFragment directly, and that
 * row and its divider are shown only when LowSystemVersionUtil accepts the device. Both
 * sub-fragments receive this fragment's own argument bundle with "device" added.
 */
package com.zenlavex.homemate.device.bind;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.model.music.MusicServiceStatusQueryRequest;
import com.zenlavex.homemate.model.music.MusicStatusManager;
import com.zenlavex.homemate.model.music.bo.MusicServiceStatus;
import com.zenlavex.homemate.model.music.bo.MusicStatus;
import com.zenlavex.homemate.roomfloor.util.RoomFloorUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.LowSystemVersionUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.List;

public class ApplicationAndServiceFragment extends NewBaseFragment {

    @BindView(R.id.nar)
    NavigationBar nar;
    @BindView(R.id.ctl_music)
    ConstraintLayout ctlMusic;
    @BindView(R.id.tv_music_title)
    TextView tvMusicTitle;
    @BindView(R.id.tv_music_value)
    TextView tvMusicValue;
    @BindView(R.id.ctl_voice_call)
    ConstraintLayout ctlVoiceCall;
    @BindView(R.id.tv_voice_call_title)
    TextView tvVoiceCallTitle;
    @BindView(R.id.tv_voice_call_value)
    TextView tvVoiceCallValue;
    @BindView(R.id.fragment_application_and_service_line_01)
    View line01;

    /**
     * Action read from the "action" argument; when null, refreshActions marks neither row, leaving
     * both in their layout state.
     */
    private Action action;

    @Override
    protected View createView() {
        // Inflation, binding and argument reading happen only when rootView is unset; otherwise
        // the existing view is returned untouched.
        if (rootView == null) {
            View view = LayoutInflater.from(getAppContext()).inflate(R.layout.fragment_application_and_service, null);
            ButterKnife.bind(this, view);
            Bundle bundle = getArguments();
            // getArguments must be non-null here; ApplicationAndServiceActivity always sets a
            // bundle before adding this fragment.
            action = (Action) bundle.getSerializable("action");
            // Kept ahead of refreshActions, which reads the base-class currentDevice and familyId
            // state.
            initArguments(bundle);
            refreshActions();
            return view;
        }
        return rootView;
    }

    private void refreshActions() {
        if (action != null) {
            // The music check is tried first; an action of neither type leaves both rows
            // unselected.
            if (ActionTypeUtil.isMusicAction(action)) {
                showMusicAction(action);
            } else if (ActionTypeUtil.isVoiceCallAction(action)) {
                showVoiceCallAction(action);
            }
        }

        // The voice-call row and its divider line01 are always shown or hidden together, so the
        // list never keeps a stray separator.
        if (LowSystemVersionUtil.isVersionAboveMin(currentDevice)) {
            ctlVoiceCall.setVisibility(View.VISIBLE);
            line01.setVisibility(View.VISIBLE);
        } else {
            ctlVoiceCall.setVisibility(View.GONE);
            line01.setVisibility(View.GONE);
        }
    }

    private void showMusicAction(Action action) {
        setItemSelected(tvMusicTitle, tvMusicValue, true);
        setItemSelected(tvVoiceCallTitle, tvVoiceCallValue, false);
        tvMusicValue.setText(action.getActionName());

    }

    private void showVoiceCallAction(Action action) {
        setItemSelected(tvMusicTitle, tvMusicValue, false);
        setItemSelected(tvVoiceCallTitle, tvVoiceCallValue, true);
        // Any voice-call action shows its own name unless it calls a device, which is relabelled
        // below.
        String text = action.getActionName();
        if (ActionTypeUtil.isCallDeviceAction(action)) {
            String roomName = "";
            String deviceName = "";
            // If the device isn't found locally, both names stay empty and the text becomes the
            // call string followed by two spaces.
            Device device = DeviceManager.getInstance().getDevice(action.getDeviceId());
            if (device != null) {
                roomName = RoomFloorUtil.getRoomName(device.getRoomId(), familyId);
                deviceName = device.getDeviceName();
            }
            text = getString(R.string.call) + " " + roomName + " " + deviceName;
        }
        tvVoiceCallValue.setText(text);
    }

    /**
     * Title and value share one selected state, and the value is hidden when unselected, so only
     * the selected row shows its detail.
     */
    private void setItemSelected(TextView tvTitle, TextView tvValue, boolean isSelected) {
        tvTitle.setSelected(isSelected);
        tvValue.setSelected(isSelected);
        if (isSelected) {
            tvValue.setVisibility(View.VISIBLE);
        } else {
            tvValue.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ctl_music)
    public void onClickMusic() {
        queryMusicStatus();
    }

    /**
     * 如果 音乐服务状态为：
     * 可用，则打开音乐服务选择页面
     * 不可用，则直接提示
     */
    private void queryMusicStatus() {
        // With no current device, a tap on the music row does nothing.
        if (currentDevice != null) {
            MusicStatus musicStatus = MusicStatusManager.getMusicStatus(currentDevice.getUid());
            // A cached status skips the network; without one, the progress bar is shown until the
            // request answers.
            if (musicStatus == null) {
                nar.showLoadProgressBar();
                new MusicServiceStatusQueryRequest(currentDevice.getUid()).setHttpCallBack(new HttpCallBack<List<MusicStatus>>() {
                    @Override
                    public void onSuccess(HttpResult<List<MusicStatus>> httpResult) {
                        // After the fragment is detached or removing, the views may be gone, so
                        // the result is dropped before touching nar.
                        if (isDetached() || isRemoving()) {
                            AppLogger.logger().d("Activity maybe destroy.");
                            return;
                        }
                        nar.cancelLoadProgressBar(true);
                        if (httpResult != null) {
                            // The returned list is wrapped in a MusicServiceStatus, and its error
                            // code picks between scanning the list and logging the message.
                            MusicServiceStatus musicServiceStatus = new MusicServiceStatus();
                            musicServiceStatus.setData(httpResult.getData());
                            if (musicServiceStatus.getErrorCode() == 0) {
                                List<MusicStatus> musics = musicServiceStatus.getData();
                                if (CollectionUtils.isNotEmpty(musics)) {
                                    // Only entries whose uid equals the current device's are
                                    // handled; the first with status 0, 1 or 2 ends the callback.
                                    // If none qualifies, such as a single matching entry with
                                    // status 3, the loop falls through to the no-service toast.
                                    for (MusicStatus music : musics) {
                                        if (currentDevice.getUid().equals(music.getUid())) {
                                            if (handleMusicStatus(music)) {
                                                return;
                                            }
                                        }
                                    }
                                }
                                ToastUtil.show(R.string.no_enable_music_server_mixpad);
                            } else {
                                AppLogger.logger().e("errorMessage:" + musicServiceStatus.getErrorMessage());
                            }
                        } else {
                            AppLogger.logger().d("httpResult is null");
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        AppLogger.logger().d("查询MixPad音乐服务状态失败，errorCode = " + errorCode + ";msg = " + msg);
                        // Hides the progress bar and shows a toast derived from errorCode.
                        nar.cancelLoadProgressBar(true);
                        ToastUtil.showError(errorCode);
                    }
                }).request();
            } else {
                // The boolean result is ignored here, so a cached status other than 0, 1 or 2
                // gives no feedback.
                handleMusicStatus(musicStatus);
            }
        }

    }

    /**
     * 处理音乐状态
     *
     * @return 已处理返回真，否则返回假
     */
    private boolean handleMusicStatus(MusicStatus musicStatus) {
        // Status 1 opens the music list, 2 shows the expired toast and 0 the not-enabled toast;
        // null or any other value returns false so the caller can fall back.
        if (musicStatus != null) {
            int status = musicStatus.getStatus();
            if (status == 1) {
                openMusicSelect();
                return true;
            } else if (status == 2) {
                ToastUtil.show(R.string.mixpad_music_service_has_expired);
                return true;
            } else if (status == 0) {
                ToastUtil.show(R.string.no_enable_music_server_mixpad);
                return true;
            }
        }
        return false;
    }

    private void openMusicSelect() {
        // The same Bundle object is passed on, so "device" is also written into this fragment's
        // arguments, and the next fragment still sees the "action" key for its current choice.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("device", currentDevice);
        NewBaseFragment fragment = new SelectMusicActionFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    @OnClick(R.id.ctl_voice_call)
    public void onClickVoiceCall(View view) {
        openVoiceCallSelect();
    }

    private void openVoiceCallSelect() {
        // Same bundle sharing as openMusicSelect, but without any service status check.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("device", currentDevice);
        NewBaseFragment fragment = new SelectVoiceCallActionFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

}
