/*
 * Holds device identity strings on top of BaseBleResponse: a model ID, a hardware version, BLE and
 * Zigbee MAC addresses, an MCU unique ID, and BLE, MCU and Zigbee version strings. Each is a plain
 * property except zigbeeMAC, which is lowercased both when it is stored and when it is read.
 */
package com.zenlavex.homemate.bo.lock.response;

import android.text.TextUtils;

public class BleQueryDeviceInfoResponse extends BaseBleResponse {

    String ModelID;
    String hardwareVersion;
    String bleMAC;
    String mcuUniqueID;
    String zigbeeMAC;
    String bleVersion;
    String mcuVerion;
    String zigbeeVersion;

    public String getModelID() {
        return ModelID;
    }

    public void setModelID(String modelID) {
        ModelID = modelID;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getBleMAC() {
        return bleMAC;
    }

    public void setBleMAC(String bleMAC) {
        this.bleMAC = bleMAC;
    }

    public String getMcuUniqueID() {
        return mcuUniqueID;
    }

    public void setMcuUniqueID(String mcuUniqueID) {
        this.mcuUniqueID = mcuUniqueID;
    }

    public String getZigbeeMAC() {
        // Lowercases again on read and writes the result back to the field. This also covers a
        // value assigned straight to the package-visible field without going through the setter.
        if (!TextUtils.isEmpty(zigbeeMAC))
            zigbeeMAC = zigbeeMAC.toLowerCase();
        return zigbeeMAC;
    }

    /**
     * Stores the value, then lowercases it, so "0A:1B" is kept as "0a:1b". Null or empty input is
     * stored unchanged because isEmpty guards the toLowerCase call.
     */
    public void setZigbeeMAC(String zigbeeMAC) {
        this.zigbeeMAC = zigbeeMAC;
        if (!TextUtils.isEmpty(this.zigbeeMAC))
            this.zigbeeMAC= this.zigbeeMAC.toLowerCase();
    }

    public String getBleVersion() {
        return bleVersion;
    }

    public void setBleVersion(String bleVersion) {
        this.bleVersion = bleVersion;
    }

    public String getMcuVerion() {
        return mcuVerion;
    }

    public void setMcuVerion(String mcuVerion) {
        this.mcuVerion = mcuVerion;
    }

    public String getZigbeeVersion() {
        return zigbeeVersion;
    }

    public void setZigbeeVersion(String zigbeeVersion) {
        this.zigbeeVersion = zigbeeVersion;
    }
}
