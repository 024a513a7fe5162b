/*
 * Chooses, by the info type of a received InfoPushMsg, a model object for a second round of
 * processing. It hands that model the original message and then runs processData on it. Several
 * types share one model; for example, 31 and 35 both use FamilyInvitePushMsg. A type with no case
 * reuses the incoming message itself, so processData then runs on that object directly.
 */
package com.zenlavex.homemate.model.push;

import com.zenlavex.homemate.bo.infopush.CommonInfoPushMsg;
import com.zenlavex.homemate.bo.infopush.InfoPushHubUpdateMsg;
import com.zenlavex.homemate.model.family.FamilyAuthorityChangedPushMsg;
import com.zenlavex.homemate.model.family.FamilyDeletedPushMsg;
import com.zenlavex.homemate.model.family.FamilyInvitePushMsg;
import com.zenlavex.homemate.model.family.FamilyInviteResponsePushMsg;

/**
 * @see InfoPushMsg 获取数据后，按消息类型做二次处理
 */
public class ProcessPushMsg {


    /**
     * 数据二次处理
     *
     * @param infoPushMsg
     * @return
     */
    public static InfoPushMsg processMsg(InfoPushMsg infoPushMsg) {
        // infoPushMsg is dereferenced here, so a null argument throws before any choice is made.
        int infoType = infoPushMsg.getInfoType();
        InfoPushMsg model = null;
        // Example: GAS_ALARM (19) yields a new InfoPushGasAlarm, while DEVICE_LOCK_PUSH_TYPE (12)
        // has no case and takes the default branch.
        switch (infoType) {
            case InfoPushType.LOW_POWER_PUSH_TYPE:
            case InfoPushType.POWER_MONTH:
            case InfoPushType.POWER_TOO_LARGE:
            case InfoPushType.OFF_POWER:
            case InfoPushType.DISTRIBUTION_BOX_PUSH_TYPE:
            case InfoPushType.XINFENG_CHANGE_FILTER_ELEMENT:
                model = new CommonInfoPushMsg();
                break;
            case InfoPushType.HUB_UPDATE:
                model = new InfoPushHubUpdateMsg();
                break;
            case InfoPushType.GAS_ALARM:
                model = new InfoPushGasAlarm();
                break;
            case InfoPushType.DEVICE_SMART_CAMERA_WARN:
                model = new InfoPushCameraAlarm();
                break;
            case InfoPushType.ENERGY_REMIND_PUSH_TYPE:
                model = new InfoPushEnergySavingRemind();
                break;
            case InfoPushType.SECURITY_PUSH_TYPE:
                model = new InfoPushSecurityTiming();
                break;
            case InfoPushType.INVITE_FAMILY_TYPE:
            case InfoPushType.FAMILY_REQUEST_JOININ:
                model = new FamilyInvitePushMsg();
                break;
            case InfoPushType.INVITE_FAMILY_RESULT_TYPE:
            case InfoPushType.FAMILY_REQUEST_JOININ_RESPONSE:
                model = new FamilyInviteResponsePushMsg();
                break;
            case InfoPushType.QUIT_FAMILY:
            case InfoPushType.FAMILY_DELETED:
                model = new FamilyDeletedPushMsg();
                break;
            case InfoPushType.FAMILY_AUTHORITY_CHANGED:
                model = new FamilyAuthorityChangedPushMsg();
                break;
            default:
                model = infoPushMsg;
                break;
        }
        if (model != null) {
            // setPushMsg runs before processData, so the model can draw on the source message
            // while processing. In the default branch, the message is handed itself.
            model.setPushMsg(infoPushMsg);
            model.processData();
        }
        // The returned object may differ from the argument, so callers must use the return value
        // rather than the message they passed in.
        return model;
    }
}
