/*
 * Holds the selection page's shared state, which the adapter reads and the presenters change.
 * Devices are matched by deviceId, not by object identity. Single-choice mode keeps at most one
 * checked device.
 */
package com.zenlavex.homemate.device.mixpad.selectdevice;

import com.zenlavex.homemate.bo.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备页面的状态：当前分类（空串为全部）和勾选的设备。单选时勾选一个设备会取代之前的。
 */
public class DeviceSelectionState {
    public static final String DEFAULT_CLASSIFICATION = "";
    private final boolean singleChoice;
    /**
     * getCheckedDevices returns this live list, so callers see later changes and can alter it.
     */
    private final List<Device> checkedDevices = new ArrayList<>();
    private String classification = DEFAULT_CLASSIFICATION;

    public DeviceSelectionState(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public boolean isDefaultClassification() {
        return DEFAULT_CLASSIFICATION.equals(classification);
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        // null is stored as DEFAULT_CLASSIFICATION, which keeps isDefaultClassification working
        // and the stored value non-null.
        this.classification = classification == null ? DEFAULT_CLASSIFICATION : classification;
    }

    public List<Device> getCheckedDevices() {
        return checkedDevices;
    }

    public boolean isChecked(Device device) {
        return indexOf(device) >= 0;
    }

    /**
     * 勾选或取消勾选
     */
    public void toggle(Device device) {
        if (device == null) {
            return;
        }
        int index = indexOf(device);
        if (index >= 0) {
            checkedDevices.remove(index);
        } else {
            // Example in single-choice mode: with [A] checked, toggle(B) gives [B]; toggle(B)
            // again gives [].
            if (singleChoice) {
                checkedDevices.clear();
            }
            checkedDevices.add(device);
        }
    }

    public void check(Device device) {
        // Unlike toggle, an already checked device stays checked.
        if (device != null && indexOf(device) < 0) {
            if (singleChoice) {
                checkedDevices.clear();
            }
            checkedDevices.add(device);
        }
    }

    private int indexOf(Device device) {
        if (device == null) {
            return -1;
        }
        for (int i = 0; i < checkedDevices.size(); i++) {
            // Assumes every checked device has a non-null deviceId.
            if (checkedDevices.get(i).getDeviceId().equals(device.getDeviceId())) {
                return i;
            }
        }
        return -1;
    }
}
