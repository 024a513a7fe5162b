/*
 * Asks for the firmware versions of a gateway's modules and reports whether an upgrade is
 * available. query stores the manual flag, builds the command with CmdManager and sends it
 * asynchronously. The reply is handled in onEventMainThread, which reads needUpgrade and, only
 * when it equals 1, parses firmwareArray with Gson and stamps each entry with the reply's uid and
 * deviceId. A send exception is posted as the same event type carrying the serial and error code.
 * The listener receives the event, the stored manual flag, the upgrade flag and the list.
 */
package com.zenlavex.homemate.model.firmwareupgrade;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryFrimwareVersionEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询固件版本
 */
public class QueryFirmwareVersion extends BaseRequest {

    /**
     * 是否需要升级
     */
    public static final String JSON_KEY_NEED_UPGRADE = "needUpgrade";
    /**
     * 固件信息列表
     */
    public static final String JSON_KEY_FIRMWARE_ARRAY = "firmwareArray";


    /**
     * 固件类型数组
     */
    public static final String JSON_KEY_FIRMWARE_TYPE_ARRAY = "typeArr";

    /**
     * This is public and can also be set through the setter; when it is null, results are dropped.
     */
    public OnQueryFirwareVersionListener mOnQueryFirwareVersionListener;
    /**
     * query stores this value and callback echoes it back, so a second query sent before the first
     * reply overwrites it.
     */
    private boolean isManual;

    /**
     * 查询主机和Zigbee模块固件版本
     *
     * @param isManual        是否手动点击查询
     * @param uid             网关Uid
     * @param zigbeeMac       Zigbee设备标识
     * @param language        系统语言
     * @param firmwareTypeArr 固件类型数组(参照FirmwareConstant类中的常量)
     */
    public void query(boolean isManual, String uid, String zigbeeMac, String
            language, List<String> firmwareTypeArr) {
        this.isManual = isManual;
        Command command = CmdManager.queryFirmwareVersion(mContext, uid, zigbeeMac, language,
                firmwareTypeArr);
        this.cmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }

    protected void onEventMainThread(QueryFrimwareVersionEvent event) {
        // These defaults are 0 (no new version) and a null list, so a null payload reaches the
        // listener with these values.
        int needUpgrade = 0;
        List<FirmwareUpGrateInfo> firmwareUpGrateInfos = null;
        JSONObject jsonObject = event.getPayloadJson();
        if (jsonObject != null) {
            needUpgrade = jsonObject.optInt(JSON_KEY_NEED_UPGRADE);
            if (needUpgrade == FirmwareConstant.FIRMWARE_UPDATE_HAS_NEW_VERSION) {
                try {
                    // getJSONArray throws JSONException when the key is missing or is not an
                    // array. The catch logs it, and the listener then gets needUpgrade 1 with a
                    // null list.
                    JSONArray jsonArray = jsonObject.getJSONArray(JSON_KEY_FIRMWARE_ARRAY);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic
                        // List<FirmwareUpGrateInfo> type, so Gson builds typed elements instead of
                        // maps.
                        firmwareUpGrateInfos = gson.fromJson(jsonArray.toString(), new TypeToken<List<FirmwareUpGrateInfo>>() {
                        }.getType());
                        if (CollectionUtils.isNotEmpty(firmwareUpGrateInfos)) {
                            // uid and deviceId are read from the top level of the reply, so every
                            // entry in the list gets the same pair.
                            String uid = jsonObject.optString("uid");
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
        // The listener is called on every path through this method, including a null payload.
        callback(event, needUpgrade, firmwareUpGrateInfos);
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        //发生异常，发送消息
        EventBus.getDefault().post(new QueryFrimwareVersionEvent(Cmd.VIHOME_CMD_QUERY_FIRMWARE_VERSION, serial, errorCode, null));
    }

    private void callback(BaseEvent baseEvent, int needUpgrade, List<FirmwareUpGrateInfo> firmwareUpdateInfos) {
        if (mOnQueryFirwareVersionListener != null) {
            mOnQueryFirwareVersionListener.onQueryFirmwareVersion(baseEvent, isManual, needUpgrade, firmwareUpdateInfos);
        }
    }

    /**
     * 设置查询固件版本的监听器
     *
     * @param onQueryFirwareVersionListener
     */
    public void setOnQueryFirwareVersionListener(OnQueryFirwareVersionListener onQueryFirwareVersionListener) {
        this.mOnQueryFirwareVersionListener = onQueryFirwareVersionListener;
    }

    public interface OnQueryFirwareVersionListener {
        /**
         * 固件版本查询回调
         *
         * @param baseEvent              baseEvent
         * @param isManual               是否手动点击查询
         * @param needUpdate             是否需要升级
         * @param firmwareUpdateInfoList 各个模块固件升级信息数组
         */
        void onQueryFirmwareVersion(BaseEvent baseEvent, boolean isManual, int needUpdate, List<FirmwareUpGrateInfo> firmwareUpdateInfoList);
    }
}
