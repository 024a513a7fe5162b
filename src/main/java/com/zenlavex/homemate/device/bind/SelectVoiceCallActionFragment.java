/*
 * Lets the user pick a voice-call action for a device: either open the voice call page or call
 * another mixpad in the family. createContentView reads the fragment arguments and any existing
 * Action. It builds the list of callable mixpads in one of two ways, chosen by
 * LowSystemVersionUtil.isVersionAboveMin on the current device, and highlights the mode that
 * matches the existing action. Choosing the voice call page, or picking a mixpad through the
 * VoiceCallSelectionListener callback, builds a new Action and finishes the host activity with
 * RESULT_OK. Tapping the mixpad option only shows and refreshes the list, or shows a toast when
 * there are no mixpads.
 */
package com.zenlavex.homemate.device.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.device.bind.adapter.MixpadCallAdapter;
import com.zenlavex.homemate.device.mixpad.MixPadAuthorityUtil;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.LowSystemVersionUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.smarthome.mumbiplug.R;

import java.util.List;

public class SelectVoiceCallActionFragment extends NewBaseFragment implements VoiceCallSelectionListener {

    @BindView(R.id.tv_call_mixpad)
    TextView tvCallTheMixPad;
    @BindView(R.id.rcv_mixpad_list)
    RecyclerView rcvMixPadList;
    @BindView(R.id.tv_voice_call)
    TextView tvVoiceCall;

    private MixpadCallAdapter mixpadAdapter;
    private List<Device> devices;
    private Action action;


    @Override
    protected View createContentView() {
        // Inflation, binding and argument reading happen only while rootView is null; otherwise
        // the existing root is returned unchanged.
        if (rootView == null) {
            View view = LayoutInflater.from(getHostContext()).inflate(R.layout.fragment_voice_call_action, null);
            ButterKnife.bind(this, view);


            Bundle data = getArguments();
            readArguments(data);
            action = (Action) data.getSerializable("action");

            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            rcvMixPadList.setLayoutManager(manager);

            // Devices that pass the version check list every family mixpad except the current
            // device; other devices get their list from MixPadAuthorityUtil.getCallableMixPads.
            if (LowSystemVersionUtil.isVersionAboveMin(mDevice)) {
                devices = loadOtherMixpads();
            } else {
                devices = MixPadAuthorityUtil.getCallableMixPads(mDevice, familyId);
            }

            updateCallModeViews();
            return view;
        }
        return rootView;
    }

    @OnClick(R.id.tv_voice_call)
    public void onClickVoiceCall() {
        // Uses the current device's id, or "" when there is no device, with the command "mixpad
        // card" and the voice call page label as its name.
        action = new Action(mDevice != null ? mDevice.getDeviceId() : "", "mixpad card", 2, 0, 0, 0, getResources().getString(R.string.voice_call_page));
        action.setActionName(getResources().getString(R.string.voice_call_page));
        action.setName(getResources().getString(R.string.voice_call_page));
        SelectionTextStyler.setSelectedStyle(true, tvVoiceCall, AppSettingUtil.getFontColor(), mFont);
        SelectionTextStyler.setSelectedStyle(false, tvCallTheMixPad, AppSettingUtil.getFontColor(), mFont);

        // Resets the mixpad option's label, which holds the chosen mixpad's name after a
        // selection.
        tvCallTheMixPad.setText(R.string.call_the_room_mixpad);
        rcvMixPadList.setVisibility(View.GONE);
        finishWithResult();
    }

    @OnClick(R.id.tv_call_mixpad)
    public void onClickCallTheMixPad() {
        if (CollectionUtils.isNotEmpty(devices)) {
            // Tapping again while this option is already selected does nothing.
            if (!tvCallTheMixPad.isSelected()) {
                SelectionTextStyler.setSelectedStyle(false, tvVoiceCall, AppSettingUtil.getFontColor(), mFont);
                SelectionTextStyler.setSelectedStyle(true, tvCallTheMixPad, AppSettingUtil.getFontColor(), mFont);
                updateMixpadList();
                rcvMixPadList.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtil.show(R.string.no_other_mixpad);
        }

    }

    private void updateMixpadList() {
        if (mixpadAdapter == null) {
            mixpadAdapter = new MixpadCallAdapter(mContext, devices, this);
            // onMixPadSelected stores the chosen mixpad's uid in the action's pluse data, so the
            // list can mark it as selected; "" is used when there is no action.
            mixpadAdapter.setSelectedUid(action!=null? action.getPluseData():"");
            rcvMixPadList.setAdapter(mixpadAdapter);
        } else {
            mixpadAdapter.setSelectedUid(action!=null? action.getPluseData():"");
            mixpadAdapter.updateDevices(devices);
        }
    }

    private void updateCallModeViews() {
        // When the action matches neither type, the views keep the state they got from the layout.
        if(VoiceCallActionHelper.isVoiceCallPage(action)){
            SelectionTextStyler.setSelectedStyle(true, tvVoiceCall, AppSettingUtil.getFontColor(), mFont);
            SelectionTextStyler.setSelectedStyle(false, tvCallTheMixPad, AppSettingUtil.getFontColor(), mFont);
            rcvMixPadList.setVisibility(View.GONE);
        }else if(VoiceCallActionHelper.isVoiceIntercom(action)){
            SelectionTextStyler.setSelectedStyle(false, tvVoiceCall, AppSettingUtil.getFontColor(), mFont);
            SelectionTextStyler.setSelectedStyle(true, tvCallTheMixPad, AppSettingUtil.getFontColor(), mFont);
            updateMixpadList();
            rcvMixPadList.setVisibility(View.VISIBLE);
        }
    }

    private List<Device> loadOtherMixpads() {
        // Removes the current device so it cannot be chosen to call itself. Example: [A, self, B]
        // becomes [A, B]. If the uid appears more than once, only the last match is removed.
        List<Device> devices = DeviceManager.getInstance().getMixPads(familyId);
        if (CollectionUtils.isNotEmpty(devices)) {
            int size = devices.size();
            int index = -1;
            for (int i = 0; i < size; i++) {
                Device device = devices.get(i);
                if (device.getUid().equals(mDevice.getUid())) {
                    index = i;
                }
            }
            if (index != -1) {
                devices.remove(index);
            }
        }
        return devices;
    }

    @Override
    public void onMixPadSelected(Object object, String roomName, String deviceName) {
        // The instanceof test alone already rejects null.
        if (object != null && object instanceof Device) {
            Device device = (Device) object;
            // The label joins the localized call word, the room name and the device name with
            // spaces.
            String actionName = getText(R.string.call) + " " + roomName + " " + deviceName;
            // Targets the chosen device with the command "voice intercom". Its uid is stored as
            // pluse data so the list can highlight that device when it is shown again.
            action = new Action(device.getDeviceId(), "voice intercom", 0, 0, 0, 0, actionName);
            action.setActionName(actionName);
            action.setPluseData(device.getUid());
            tvCallTheMixPad.setText(actionName);
            updateMixpadList();
            finishWithResult();
        } else {
            AppLogger.logger().e("object is null or not instanceof Device" + object);
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("action", action);
        // The result is set on the host activity, which is then finished, so the selection ends
        // the whole screen.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
