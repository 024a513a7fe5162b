/*
 * Uploads a gateway's module firmware versions and uses the reply to update the stored Gateway
 * record and read the upgrade flag. query builds the command with CmdManager and sends it
 * asynchronously. onMainThreadSuccessResult writes the hardware, software, coordinator and system
 * versions into the Gateway found by the reply's uid. It then parses firmwareArray as
 * QueryFirmwareVersion does. Success and failure both end in the single-argument listener
 * callback, which receives only the event.
 */
package com.zenlavex.homemate.model.firmwareupgrade;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传Hub固件版本信息
 */
public class UploadFirmwareVersion extends BaseRequest {

    /**
     * 是否需要升级
     */
    public static final String JSON_KEY_NEED_UPGRADE = "needUpgrade";
    /**
     * 固件信息列表
     */
    public static final String JSON_KEY_FIRMWARE_ARRAY = "firmwareArray";


    /**
     * This listener is called after both success and failure; when it is null, results are
     * dropped.
     */
    private OnUploadFirwareVersionListener onQueryFirwareVersion;

    /**
     * @param uid         网关Uid
     * @param hubFirmwary 固件版本数组(类型 mcu,zigbee,bt,host参照FirmwareConstant类中的常量)
     */
    public void query(String uid, List<FirmwareVersionInfo> hubFirmwary) {
        Command command = CmdManager.uploadFirmwareVersion(mContext, uid, hubFirmwary);
        this.cmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent event) {
        JSONObject jsonObject = event.getPayloadJson();
        List<FirmwareUpGrateInfo> firmwareUpGrateInfos = null;
        if (jsonObject != null) {
            // optString returns an empty string for a missing key, so a reply without these fields
            // writes empty versions into the gateway record.
            String hardVersion = jsonObject.optString("hardwareVersion");
            String softVersion = jsonObject.optString("softwareVersion");
            String coordinatorVersion = jsonObject.optString("coordinatorVersion");
            String systemVersion = jsonObject.optString("systemVersion");
            String uid = jsonObject.optString("uid");
            //更新网关版本
            Gateway gateway = GatewayDao.getInstance().selGatewayByUid(uid);
            if (gateway != null) {
                gateway.setHardwareVersion(hardVersion);
                gateway.setSoftwareVersion(softVersion);
                gateway.setCoordinatorVersion(coordinatorVersion);
                gateway.setSystemVersion(systemVersion);
                GatewayDao.getInstance().updGateway(gateway);
            }

            // optInt gives 0 when the key is absent, which equals FIRMWARE_TYPE_NO_NEW_VERSION, so
            // no parsing is attempted.
            int needUpgrade = jsonObject.optInt(JSON_KEY_NEED_UPGRADE);
            if (needUpgrade == FirmwareConstant.FIRMWARE_UPDATE_HAS_NEW_VERSION) {
                try {
                    // getJSONArray throws JSONException when the key is missing; the catch below
                    // logs it and leaves the list null.
                    JSONArray jsonArray = jsonObject.getJSONArray(JSON_KEY_FIRMWARE_ARRAY);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        Gson gson = new Gson();
                        firmwareUpGrateInfos = gson.fromJson(jsonArray.toString(), new TypeToken<List<FirmwareUpGrateInfo>>() {
                        }.getType());
                        if (CollectionUtils.isNotEmpty(firmwareUpGrateInfos)) {
                            // deviceId comes from the top level of the reply, and the same uid and
                            // deviceId are set on every entry.
                            String deviceId = jsonObject.optString("deviceId");
                            for (FirmwareUpGrateInfo firmwareUpGrateInfo : firmwareUpGrateInfos) {
                                firmwareUpGrateInfo.setUid(uid);
                                firmwareUpGrateInfo.setDeviceId(deviceId);
                            }
                        }
                    }
                } catch (JSONException e) {
                    MyLogger.kLog().e(e);
                }
            }
        }
        // The callback is reached whether or not the payload was null.
        callback(event);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        callback(event);
    }

    private void callback(BaseEvent baseEvent) {
        if (onQueryFirwareVersion != null) {
            onQueryFirwareVersion.onQueryFirwareVersion(baseEvent);
        }
    }

    /**
     * 设置查询固件版本的监听器
     *
     * @param onQueryFirwareVersion
     */
    public void setOnQueryFirwareVersion(OnUploadFirwareVersionListener onQueryFirwareVersion) {
        this.onQueryFirwareVersion = onQueryFirwareVersion;
    }

    public interface OnUploadFirwareVersionListener {
        /**
         * 固件版本查询回调
         *
         * @param baseEvent baseEvent
         */
        void onQueryFirwareVersion(BaseEvent baseEvent);
    }

}
