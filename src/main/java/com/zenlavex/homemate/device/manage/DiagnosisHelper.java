/*
 * Builds the diagnosis list for a family by walking its gateway binds. Uids without devices are
 * skipped. A uid with a hub yields at most one hub entry: hub offline, or its offline sub-devices
 * when the hub is online. A uid without a hub is treated as a single WiFi device that may yield a
 * connect-failure entry. The map holds whether no uid had devices, plus the list.
 */
package com.zenlavex.homemate.device.manage;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备诊断：检查当前家庭的主机是否离线、主机下的Zigbee设备是否断开、WiFi设备是否连接失败。
 * 结果："isEmptyDevice"（家庭里没有设备）和"diagnosisDevice"（{@link Diagnosis}列表）。
 */
public class DiagnosisHelper {

    /**
     * Diagnoses the family that is currently selected.
     */
    public static HashMap<String, Object> diagnose() {
        return diagnose(FamilyManager.getCurrentFamilyId());
    }

    public static HashMap<String, Object> diagnose(String familyId) {
        HashMap<String, Object> resultMap = new HashMap<>();
        List<Object> diagnosisDevices = new ArrayList<>();
        // Stays true only if every bound uid has no devices, which includes a family with no binds
        // at all.
        boolean isEmptyDevice = true;
        List<UserGatewayBind> gatewayBinds = UserGatewayBindDao.getInstance().selUserGatewayBindsByFamilyId(familyId);
        for (UserGatewayBind gatewayBind : gatewayBinds) {
            String uid = gatewayBind.getUid();
            List<Device> devices = DeviceDao.getInstance().getAllDevices(uid);
            if (CollectionUtils.isEmpty(devices)) {
                continue;
            }
            isEmptyDevice = false;
            Device hub = DeviceTool.getHubDeviceInfo(uid);
            if (hub != null) {
                // When the hub itself is offline its sub-devices are not checked, so one offline
                // hub gives one entry rather than one per device.
                if (!GatewayOnlineCache.isOnline(ViHomeApplication.getAppContext(), uid)) {
                    Diagnosis diagnosis = new Diagnosis();
                    diagnosis.setDisgnosisType(Diagnosis.DIAGNOSIS_FOR_HUB);
                    diagnosis.setDiagnosis(Diagnosis.HUB_OFFLINE);
                    diagnosis.setGateway(gatewayBind);
                    diagnosis.setDevice(hub);
                    diagnosisDevices.add(diagnosis);
                } else {
                    ArrayList<Device> offlineDevices = new ArrayList<>();
                    for (Device device : devices) {
                        // The hub is excluded both by reference and by id, so only sub-devices are
                        // checked. For example, a hub with three devices, one of them offline,
                        // gives one ZIGBEE_OFFLINE entry carrying a one-element list.
                        if (device != hub && !device.getDeviceId().equals(hub.getDeviceId()) && isOffline(device)) {
                            offlineDevices.add(device);
                        }
                    }
                    if (!offlineDevices.isEmpty()) {
                        Diagnosis diagnosis = new Diagnosis();
                        diagnosis.setDisgnosisType(Diagnosis.DIAGNOSIS_FOR_HUB);
                        diagnosis.setDiagnosis(Diagnosis.ZIGBEE_OFFLINE);
                        diagnosis.setGateway(gatewayBind);
                        diagnosis.setDevice(hub);
                        // The offline list is carried in the object field, where
                        // DiagnosisAdapter.open reads it back.
                        diagnosis.setObject(offlineDevices);
                        diagnosisDevices.add(diagnosis);
                    }
                }
            } else {
                // WiFi设备：一个uid一个设备
                Device device = devices.get(0);
                // Only the first device is checked, following the one-device-per-uid rule above.
                if (isOffline(device)) {
                    Diagnosis diagnosis = new Diagnosis();
                    diagnosis.setDisgnosisType(Diagnosis.DIAGNOSIS_FOR_DEVICE);
                    diagnosis.setDiagnosis(Diagnosis.WIFI_CONNECT_FAIL);
                    diagnosis.setDevice(device);
                    diagnosisDevices.add(diagnosis);
                }
            }
        }
        resultMap.put("isEmptyDevice", isEmptyDevice);
        resultMap.put("diagnosisDevice", diagnosisDevices);
        return resultMap;
    }

    /**
     * 有状态记录且记录为离线
     */
    private static boolean isOffline(Device device) {
        // A device with no status record counts as online, so devices that have never reported are
        // not flagged.
        DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device.getDeviceId());
        return deviceStatus != null && !deviceStatus.isOnline();
    }
}
