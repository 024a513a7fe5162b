/*
 * Holds the parameters of a device version query: a device id, a target string, a target kind and
 * a list of firmware type codes, which getFirmwareArray turns into an org.json array.
 */
package com.zenlavex.homemate.model.device.queryDeviceVersion;

import com.zenlavex.homemate.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class DeviceVersion implements Serializable {

    private String uid;
    private String target;
    private int targetType;
    private List<Integer> firmwareTypeArray;
    /**
     * Values meant for targetType; nothing in this class checks that targetType is one of them.
     */
    public static final int ZIGBEE_TARGET = 0;
    public static final int WIFI_TARGET = 1;

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public List<Integer> getFirmwareTypeArray() {
        return firmwareTypeArray;
    }


    /**
     * 返回jsonarray格式的数据
     */
    public JSONArray getFirmwareArray() {
        // A new array is built on each call, so changing it does not touch firmwareTypeArray; the
        // list [1, 3] gives [1,3] in list order, and an empty list gives [].
        JSONArray firmwareArray = new JSONArray();
        if (!CollectionUtils.isEmpty(firmwareTypeArray)) {
            for (Integer firmware : firmwareTypeArray) {
                firmwareArray.put(firmware);
            }
        }
        return firmwareArray;
    }

    public void setFirmwareTypeArray(List<Integer> firmwareTypeArray) {
        this.firmwareTypeArray = firmwareTypeArray;
    }

}
