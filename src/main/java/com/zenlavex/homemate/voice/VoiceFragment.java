/*
 * Keeps the conversation as a list of VoiceContent entries and shows it in a RecyclerView built in
 * code, refreshing and scrolling to the last row after each new entry. The recognition callbacks
 * share the speaking flag: while it is set, new text replaces the last entry instead of adding
 * one, so one utterance stays one row. onError and the text form of onVoiceControl add a reply
 * entry. The device form adds an entry backed by a VoiceDevicePresenter; every presenter shares
 * one ControlDevice and one set of ids under control, and the IDeviceView callbacks only redraw
 * without scrolling.
 */
package com.zenlavex.homemate.voice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.voice.adapters.VoiceAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Conversation page of the voice screen: what the user said (updated while recognition runs),
 * the replies, and the devices a command found, with their switches.
 */
public class VoiceFragment extends BaseFragment implements VoiceDeviceContract.IDeviceView {
    /**
     * Given to the adapter at creation; in this class entries are only appended, or have their
     * text changed in place.
     */
    private final List<VoiceContent> voiceContents = new ArrayList<>();
    private RecyclerView recyclerView;
    private VoiceAdapter adapter;
    /**
     * Whether the last entry is the sentence being recognised (it gets replaced, not added).
     */
    private boolean speaking = false;
    /**
     * Controls the devices shown (their switches); the ids being controlled until their report.
     */
    private ControlDevice controlDevice;
    private final Set<String> controllingDevices = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VoiceAdapter(getActivity(), voiceContents);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private void refresh(boolean scrollToEnd) {
        // adapter is null until onCreateView runs, so entries added before the view exists are
        // only kept in the list.
        if (adapter != null) {
            adapter.refreshDatas(voiceContents);
            if (scrollToEnd && !voiceContents.isEmpty()) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Clears speaking, so the first partial result of a new utterance starts a new entry instead
     * of overwriting the previous sentence.
     */
    public void onBeginningOfSpeech() {
        speaking = false;
    }

    /**
     * Shows the sentence recognised so far.
     */
    public void onPartialResults(String text) {
        setSpokenText(text);
    }

    public void onResults(String text) {
        setSpokenText(text);
        // Cleared after the final text, so the next utterance gets its own entry.
        speaking = false;
    }

    private void setSpokenText(String text) {
        // The isEmpty check stops a set flag from reaching for an entry that does not exist.
        if (speaking && !voiceContents.isEmpty()) {
            voiceContents.get(voiceContents.size() - 1).setVoiceText(text);
        } else {
            voiceContents.add(VoiceContent.getSendVoiceContent(text));
            speaking = true;
        }
        refresh(true);
    }

    public void onError(String text, int error) {
        speaking = false;
        voiceContents.add(VoiceContent.getReceivedVoiceContent(text));
        refresh(true);
    }

    public void onVoiceControl(String text) {
        speaking = false;
        voiceContents.add(VoiceContent.getReceivedVoiceContent(text));
        refresh(true);
    }

    /**
     * Adds the devices the command controls, each with its switch.
     */
    public void onVoiceControl(List<Device> devices) {
        // Without an activity there is no context for ControlDevice or the presenter, so nothing
        // is added.
        if (devices == null || devices.isEmpty() || getActivity() == null) {
            return;
        }
        // Created once and reused for every later command, so all device entries control through
        // the same object and the same controllingDevices set.
        if (controlDevice == null) {
            controlDevice = new ControlDevice(getActivity()) {
                @Override
                public void onControlDeviceResult(String uid, String deviceId, int result) {
                    // the property report ends a successful control; a failed one ends here
                    if (result != ErrorCode.SUCCESS) {
                        controllingDevices.remove(deviceId);
                        ToastUtil.toastError(result);
                        refresh(false);
                    }
                }
            };
        }
        // a copy: the caller reuses its list for the next command
        VoiceDevicePresenter presenter = new VoiceDevicePresenter(this, getActivity(), familyId, new ArrayList<>(devices));
        // Handed over before initDevices is called.
        presenter.setControlDevice(controlDevice, controllingDevices);
        presenter.initDevices();
        VoiceContent content = new VoiceContent();
        content.setVoiceType(VoiceContent.receivedDeviceType);
        content.setVoiceDevicePresenter(presenter);
        voiceContents.add(content);
        refresh(true);
    }

    /**
     * Returns the live list, not a copy; changes made through it show at the next refresh.
     */
    public List<VoiceContent> getVoiceContents() {
        return voiceContents;
    }

    @Override
    public void onToast(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Progress requests from the presenter are ignored on this page.
     */
    @Override
    public void setProgressBarVisibility(int visibility) {
    }

    /**
     * The device callbacks change rows already shown, so they redraw without scrolling to the end.
     */
    @Override
    public void onControlDevice(Device device) {
        refresh(false);
    }

    @Override
    public void onRefreshDeviceStatus(int posstion) {
        refresh(false);
    }

    @Override
    public void onRefreshDeviceList() {
        refresh(false);
    }

    @Override
    public void onDeviceInit(List<Device> homeDevices, List<Device> otherDevices, Map<String, DeviceStatus> deviceStatusMap, boolean isOnNewPropertyReport) {
        refresh(false);
    }
}
