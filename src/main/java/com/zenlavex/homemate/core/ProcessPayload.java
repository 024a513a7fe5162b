/*
 * Decodes each JSON reply or report from a gateway or the server and turns it into events on the
 * default EventBus, writing part of the data into local tables on the way. process reads cmd,
 * serial, status and uid once, drops replies on an expired session, and posts a generic BaseEvent
 * for everything else. It then switches on cmd to a handler that parses the payload and posts a
 * typed event, sometimes after a DAO write. After the switch, some statuses start follow-up work:
 * a server reload, a switch to local socket mode, a sticky hub-upgrade notice or a fresh hub
 * login. Exceptions thrown by a handler are caught and logged inside process, so the next payload
 * is processed as usual.
 */
package com.zenlavex.homemate.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.AuthorityDevice;
import com.zenlavex.homemate.bo.AuthorityRoom;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.ChannelCollection;
import com.zenlavex.homemate.bo.ControllerData;
import com.zenlavex.homemate.bo.ControllerPowerData;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.DeleteLinkageFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DistributionBoxCacheData;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageFail;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessageLast;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.SecLeftCallCount;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;
import com.zenlavex.homemate.bo.table.BaseStatistics;
import com.zenlavex.homemate.core.load.LoadHelper;
import com.zenlavex.homemate.core.load.LoadManage;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.ReadDataResult;
import com.zenlavex.homemate.core.load.TableLoadStatistics;
import com.zenlavex.homemate.core.load.loadtable.LoadDataHelper;
import com.zenlavex.homemate.core.load.loadtable.LoadTableCache;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.ClotheShorseCountdownDao;
import com.zenlavex.homemate.dao.ClotheShorseStatusDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceJoinInDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.DistributionBoxDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.KKDeviceDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.MessageLastDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.event.ActivateCountdownEvent;
import com.zenlavex.homemate.event.ActivateLinkageEvent;
import com.zenlavex.homemate.event.ActivateTimerEvent;
import com.zenlavex.homemate.event.AddCameraEvent;
import com.zenlavex.homemate.event.AddCountdownEvent;
import com.zenlavex.homemate.event.AddDeviceEvent;
import com.zenlavex.homemate.event.AddFloorAndRoomEvent;
import com.zenlavex.homemate.event.AddFloorEvent;
import com.zenlavex.homemate.event.AddIrKeyEvent;
import com.zenlavex.homemate.event.AddLinkageEvent;
import com.zenlavex.homemate.event.AddModifyTimingGroupEvent;
import com.zenlavex.homemate.event.AddRoomEvent;
import com.zenlavex.homemate.event.AddSceneBindEvent;
import com.zenlavex.homemate.event.AddSceneEvent;
import com.zenlavex.homemate.event.AddTimerEvent;
import com.zenlavex.homemate.event.AlarmLevelSetEvent;
import com.zenlavex.homemate.event.AlarmMuteSetEvent;
import com.zenlavex.homemate.event.AlloneLearnedEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.BrightnessControlEvent;
import com.zenlavex.homemate.event.CancelCollectChannelEvent;
import com.zenlavex.homemate.event.CheckEmailCodeEvent;
import com.zenlavex.homemate.event.CheckSmsCodeEvent;
import com.zenlavex.homemate.event.ClearArmEvent;
import com.zenlavex.homemate.event.ClockSyncEvent;
import com.zenlavex.homemate.event.CollectChannelEvent;
import com.zenlavex.homemate.event.ControlDeviceEvent;
import com.zenlavex.homemate.event.ControllerDataQueryEvent;
import com.zenlavex.homemate.event.ControllerOnOffEvent;
import com.zenlavex.homemate.event.ControllerProtectEvent;
import com.zenlavex.homemate.event.ControllerQueryPowerEvent;
import com.zenlavex.homemate.event.ControllerSortEvent;
import com.zenlavex.homemate.event.DeleteActivateTimingGroupEvent;
import com.zenlavex.homemate.event.DeleteCountdownEvent;
import com.zenlavex.homemate.event.DeleteDeviceEvent;
import com.zenlavex.homemate.event.DeleteFamilyMemberEvent;
import com.zenlavex.homemate.event.DeleteFloorEvent;
import com.zenlavex.homemate.event.DeleteIrKeyEvent;
import com.zenlavex.homemate.event.DeleteLinkageEvent;
import com.zenlavex.homemate.event.DeleteRoomEvent;
import com.zenlavex.homemate.event.DeleteSceneBindEvent;
import com.zenlavex.homemate.event.DeleteSceneBindReportEvent;
import com.zenlavex.homemate.event.DeleteSceneEvent;
import com.zenlavex.homemate.event.DeleteTimerEvent;
import com.zenlavex.homemate.event.DeleteUserEvent;
import com.zenlavex.homemate.event.DeviceBindEvent;
import com.zenlavex.homemate.event.DeviceQueryUnbindEvent;
import com.zenlavex.homemate.event.DeviceSearchEvent;
import com.zenlavex.homemate.event.DeviceSettingEvent;
import com.zenlavex.homemate.event.DeviceUnbindEvent;
import com.zenlavex.homemate.event.DistributionBoxCacheDataEvent;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;
import com.zenlavex.homemate.event.EnableSceneServiceEvent;
import com.zenlavex.homemate.event.ErrorTipEvent;
import com.zenlavex.homemate.event.FamilyMemberResponseEvent;
import com.zenlavex.homemate.event.GatewayBindingEvent;
import com.zenlavex.homemate.event.GetEmailCodeEvent;
import com.zenlavex.homemate.event.GetSecurityCallCountEvent;
import com.zenlavex.homemate.event.GetSmsCodeEvent;
import com.zenlavex.homemate.event.HeartbeatEvent;
import com.zenlavex.homemate.event.InfoPushEvent;
import com.zenlavex.homemate.event.InviteFamilyMemberEvent;
import com.zenlavex.homemate.event.InviteUserEvent;
import com.zenlavex.homemate.event.LevelDelayTimeEvent;
import com.zenlavex.homemate.event.LogoutEvent;
import com.zenlavex.homemate.event.ModifyCountdownEvent;
import com.zenlavex.homemate.event.ModifyDeviceEvent;
import com.zenlavex.homemate.event.ModifyFloorEvent;
import com.zenlavex.homemate.event.ModifyHomeNameEvent;
import com.zenlavex.homemate.event.ModifyIrKeyEvent;
import com.zenlavex.homemate.event.ModifyNicknameEvent;
import com.zenlavex.homemate.event.ModifyPasswordEvent;
import com.zenlavex.homemate.event.ModifyRoomEvent;
import com.zenlavex.homemate.event.ModifySceneBindEvent;
import com.zenlavex.homemate.event.ModifySceneEvent;
import com.zenlavex.homemate.event.ModifyTimerEvent;
import com.zenlavex.homemate.event.NewDeviceEvent;
import com.zenlavex.homemate.event.NewSecurityEvent;
import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.event.OffDelayTimeEvent;
import com.zenlavex.homemate.event.PropertyReportEvent;
import com.zenlavex.homemate.event.QueryDataEvent;
import com.zenlavex.homemate.event.QueryFrimwareVersionEvent;
import com.zenlavex.homemate.event.QueryLastMessageEvent;
import com.zenlavex.homemate.event.QuerySearchSpecialDataEvent;
import com.zenlavex.homemate.event.QueryStatisticsEvent;
import com.zenlavex.homemate.event.QueryUserMessageEvent;
import com.zenlavex.homemate.event.QueryWifiDeviceDataEvent;
import com.zenlavex.homemate.event.RegisterEvent;
import com.zenlavex.homemate.event.RequestKeyEvent;
import com.zenlavex.homemate.event.ResetEvent;
import com.zenlavex.homemate.event.ResetPasswordEvent;
import com.zenlavex.homemate.event.SceneBindReportEvent;
import com.zenlavex.homemate.event.SensorAverageEvent;
import com.zenlavex.homemate.event.SensorDataReportEvent;
import com.zenlavex.homemate.event.SensorReportEvent;
import com.zenlavex.homemate.event.SetDistributionBoxMainBreakEvent;
import com.zenlavex.homemate.event.SetFrequentlyModeEvent;
import com.zenlavex.homemate.event.SetLinkageEvent;
import com.zenlavex.homemate.event.SetMessagePushEvent;
import com.zenlavex.homemate.event.SetSecurityWarningEvent;
import com.zenlavex.homemate.event.SetSubDeviceTypeEvent;
import com.zenlavex.homemate.event.StartLearningEvent;
import com.zenlavex.homemate.event.StartLearningResultEvent;
import com.zenlavex.homemate.event.StatusRecordEvent;
import com.zenlavex.homemate.event.StopLearningEvent;
import com.zenlavex.homemate.event.SyscnDataEvent;
import com.zenlavex.homemate.event.ThirdBindEvent;
import com.zenlavex.homemate.event.ThirdPlatBaseEvent;
import com.zenlavex.homemate.event.ThirdRegisterEvent;
import com.zenlavex.homemate.event.ThirdUnbindEvent;
import com.zenlavex.homemate.event.ThirdVerifyEvent;
import com.zenlavex.homemate.event.TokenReportEvent;
import com.zenlavex.homemate.event.UserBindEvent;
import com.zenlavex.homemate.event.bindaction.remote.DeleteRemoteBindReportEvent;
import com.zenlavex.homemate.event.bindaction.remote.NRemoteBindEvent;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindEvent;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindEventAction;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindReportEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseAllStatusEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseControlEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseStatusReportEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseTimeReportEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheshorseTimeSetEvent;
import com.zenlavex.homemate.event.velravik.VelravikApplyServiceEven;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.event.velravik.VelravikQueryShareUsersEvent;
import com.zenlavex.homemate.event.velravik.VelravikSearchUserNameEvent;
import com.zenlavex.homemate.event.family.AddFamilyEvent;
import com.zenlavex.homemate.event.family.DeleteFamilyEvent;
import com.zenlavex.homemate.event.family.DeleteFamilyUserEvent;
import com.zenlavex.homemate.event.family.InviteFamilyEvent;
import com.zenlavex.homemate.event.family.JoinFamilyAsAdminEvent;
import com.zenlavex.homemate.event.family.JoinFamilyEvent;
import com.zenlavex.homemate.event.family.JoinFamilyResponseEvent;
import com.zenlavex.homemate.event.family.LeaveFamilyEvent;
import com.zenlavex.homemate.event.family.ModifyAdminAuthroityEvent;
import com.zenlavex.homemate.event.family.ModifyAuthroityDeviceEvent;
import com.zenlavex.homemate.event.family.ModifyAuthroityRoomEvent;
import com.zenlavex.homemate.event.family.ModifyFamilyEvent;
import com.zenlavex.homemate.event.family.ModifyFamilyMemberEvent;
import com.zenlavex.homemate.event.family.QueryAdminFamilyEvent;
import com.zenlavex.homemate.event.family.QueryFamilyDeviceAuthroityEvent;
import com.zenlavex.homemate.event.family.QueryFamilyEvent;
import com.zenlavex.homemate.event.family.QueryFamilyInfoEvent;
import com.zenlavex.homemate.event.family.QueryFamilyRoomAuthroityEvent;
import com.zenlavex.homemate.event.family.QueryFamilyUsersEvent;
import com.zenlavex.homemate.event.family.RecoveryFamilyEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeState;
import com.zenlavex.homemate.event.gateway.UdpSearchGatewayEvent;
import com.zenlavex.homemate.event.lock.AuthCancelUnlockEvent;
import com.zenlavex.homemate.event.lock.AuthClearRecordEvent;
import com.zenlavex.homemate.event.lock.AuthResendUnlockEvent;
import com.zenlavex.homemate.event.lock.AuthSetNameEvent;
import com.zenlavex.homemate.event.lock.AuthUnlockEvent;
import com.zenlavex.homemate.model.base.BaseResult;
import com.zenlavex.homemate.model.velravik.VelravikAccessTokenUserNameBean;
import com.zenlavex.homemate.model.velravik.VelravikApplyServiceResponeBean;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;
import com.zenlavex.homemate.model.velravik.DeviceShareBean;
import com.zenlavex.homemate.model.device.DeviceDeletedReportEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.login.ClientLogin;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.model.power.DevicePower;
import com.zenlavex.homemate.model.power.QueryPowerEvent;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.sharedPreferences.DeviceCache;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.sharedPreferences.KeyCache;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.sharedPreferences.SmartLockCache;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CmdTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.data.WifiInfoCache;
import com.zenlavex.searchgateway.util.HNetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload处理类
 */
public class ProcessPayload {

    /**
     * Key under which many replies carry their main JSON array. The inline cases in process,
     * queryControllerPower and querySensorAverage check isNull before reading it and fall back to
     * an empty list or null. The message and authority handlers read it directly and catch the
     * JSONException themselves.
     */
    private static final String DATA = "data";
    /**
     * Application context given by the owner. It is used for the cache classes, the user and host
     * lookups, the network checks and the hub relogin, so every cache write in the handlers goes
     * through it.
     */
    private Context mContext;
    /**
     * Shared status DAO. propertyReport reads the old online flag and writes new status values
     * through it, and ooReport writes the online flag reported by the gateway.
     */
    private DeviceStatusDao mDeviceStatusDao;
    /**
     * Shared device DAO. It is used to look devices up by id in the property, clothes-horse and
     * online reports, and to store the devices announced by a new-device report.
     */
    private DeviceDao mDeviceDao;
    /**
     * Built per instance with the context. process uses it only to reload server data after a
     * DATA_CHANGED status, passing the request's serial along.
     */
    private LoadHelper loadHelper;
    /**
     * Shared load bookkeeping. process asks it, by serial, whether a reload cap has been reached
     * and whether a full reload is allowed before reloading after DATA_CHANGED.
     */
    private LoadManage mLoadManage;

    /**
     * Takes the singleton DAOs and LoadManage once, so every handler of this instance works
     * through the same objects. Only LoadHelper is created fresh here, with the given context.
     */
    public ProcessPayload(Context context) {
        mContext = context;
        mDeviceStatusDao = DeviceStatusDao.getInstance();
        mDeviceDao = DeviceDao.getInstance();
        mLoadManage = LoadManage.getInstance();
        loadHelper = new LoadHelper(context);
    }

    /**
     * Entry point for one decoded payload. The envelope fields are read once and passed down, so
     * handlers take result and serial as arguments instead of parsing them again. sessionId is
     * used only by the key reply and the permission check. ip reaches the UDP search and
     * third-party verify handlers, and port reaches only the UDP search. The method returns
     * nothing: every outcome is reported through EventBus, a cache or a DAO.
     */
    public void process(JSONObject payloadJsonObject, String sessionId, String ip, int port) {
        try {
            // optInt yields 0 when cmd is missing. serial and status default to -1 when absent, so
            // a reply with no status field doesn't read as the value optInt would otherwise
            // return.
            int cmd = payloadJsonObject.optInt("cmd");
            long serial = payloadJsonObject.optLong("serial", -1L);
            int result = payloadJsonObject.optInt("status", -1); //status失败码
            // optString returns an empty string, not null, when uid is absent. That empty value
            // then goes into BaseEvent, the inline events and the recovery calls after the switch.
            final String uid = payloadJsonObject.optString("uid");

            // A reply on an expired session stops here. Neither the generic event nor any typed
            // event is posted, and none of the status recovery after the switch runs.
            if (result == ErrorCode.SESSION_EXPIRED) {
                MyLogger.commLog().e("sessionId:" + sessionId + "失效");
                return;
            }

            //status=60：主机没有本地登录，但用户操作了其他接口导致主机返回无权限操作
            if (result == ErrorCode.NO_ADMIN_PERMISSIONS && ProductManager.getInstance().isVicenter300(uid)) {
                if (!UserManager.isHubLocalLoginSuccess(mContext, uid)) {
                    String hubSessionId = SessionIdCache.getGatewaySessionId(mContext, uid);
                    if (!TextUtils.isEmpty(hubSessionId) && hubSessionId.equals(sessionId)) {
                        MyLogger.kLog().e(uid + "主机没有本地登录，但用户操作了其他接口导致主机返回无权限操作，通知重连主机");
                    }
                }
            }

            // Envelope-only event built from cmd, serial, uid and status. The inline family,
            // remote-bind, cache and controller cases and sensorStatusRecord reuse it, so their
            // typed events carry the same four values.
            BaseEvent baseEvent = new BaseEvent(cmd, serial, uid, result);
            // The generic event goes out before the switch and carries the whole payload.
            // Subscribers to BaseEvent therefore see every message that passed the session check
            // ahead of its typed event, including commands with no case below.
            postBaseEvent(cmd, serial, result, payloadJsonObject);
            // Each case either calls a handler or posts an event directly. A command with no case
            // reaches default and gets only the generic event and the status handling after the
            // switch.
            switch (cmd) {
                case Cmd.VIHOME_CMD_RK:
                    resquestKey(result, serial, payloadJsonObject, sessionId);
                    break;
                case Cmd.VIHOME_CMD_QS:
                    queryStatistics(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_QD:
                    queryData(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DC:
                    deviceSearch(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_AF:
                    addFloor(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_AR:
                    addRoom(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_MF:
                    modifyFloor(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_MR:
                    modifyRoom(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_MN:
                    modifyHomeName(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DF:
                    deleteFloor(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DR:
                    deleteRoom(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_MD:
                // Both device-modify commands share one handler. cmd is passed through, so the
                // posted event still tells them apart.
                case Cmd.VIHOME_CMD_MDEVICE:
                    modifyDevice(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_CD:
                    controlDevice(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_AD:
                // Both add-device commands share addDevice, which reads cmd from the payload
                // itself instead of taking it as a parameter.
                case Cmd.VIHOME_CMD_ADD_DEVICE:
                    addDevice(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DD:
                    deleteDevice(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_AS:
                    addScene(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_MS:
                    modifyScene(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DS:
                    deleteScene(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_AB:
                    addSceneBind(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_MB:
                    modifySceneBind(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DB:
                    deleteSceneBind(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SL:
                    startLearning(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SO:
                    stopLearning(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_AM:
                    // The three remote-bind replies differ only in the action tag handed to the
                    // shared poster. cmd and status are passed as received.
                    senRemoteBindEvent(RemoteBindEventAction.ADD, cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_MM:
                    senRemoteBindEvent(RemoteBindEventAction.MODIFY, cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DM:
                    senRemoteBindEvent(RemoteBindEventAction.DELETE, cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_RS:
                    reset(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_HB:
                    heartbeat(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DU:
                    deleteUser(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_MP:
                    modifyPassword(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_ND:
                    // newDevice takes no status argument, so a new-device report is processed
                    // whatever status it carries.
                    newDevice(serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SA:
                case Cmd.VIHOME_CMD_SM:
                    // Both report commands share one handler. It reads cmd from the payload again,
                    // so the posted events still differ.
                    sceneBindReport(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SD:
                    deleteSceneBindReport(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_PR:
                    propertyReport(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_LR:
                    startLearningResult(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_RA:
                case Cmd.VIHOME_CMD_RM:
                    // remoteBindReport also reads cmd from the payload, so RA and RM reports post
                    // events with different cmd values.
                    remoteBindReport(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_RD:
                    deleteRemoteBind(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_CS:
                    ClockSync(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DBD:
                    deviceBind(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_GSC:
                    getSmsCode(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_CSC:
                    checkSmsCode(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_RST:
                    register(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_AFR:
                    AddFloorAndRoom(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_OO:
                    ooReport(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_AC:
                    addCamera(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_AT:
                // Timer and security-scene commands share each handler through to the end of this
                // group. cmd is passed so every event keeps the command that actually arrived.
                case Cmd.VIHOME_CMD_ADD_SECURITY_SCENE:
                    addTimer(result, cmd, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_LO:
                    logout(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DT:
                case Cmd.VIHOME_CMD_DELETE_SECURITY_SCENE:
                    deleteTimer(result, cmd, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_ACT:
                case Cmd.VIHOME_CMD_ACTIVATE_SECURITY_SCENE:
                    activateTimer(result, cmd, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_MT:
                case Cmd.VIHOME_CMD_MODIFY_SECURITY_SCENE:
                    modifyTimer(result, cmd, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_AL:
                // Legacy and service linkage commands share the add, set and delete handlers with
                // cmd passed through. activateLinkage, further down, instead stamps its event with
                // the service-active command in both of its cases.
                case Cmd.VIHOME_CMD_LINKAGE_SERVICE_CREATE:
                    addLinkage(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SLK:
                case Cmd.VIHOME_CMD_LINKAGE_SERVICE_SET:
                    setLinkage(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DLK:
                case Cmd.VIHOME_CMD_LINKAGE_SERVICE_DELETE:
                    deleteLinkage(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_AIK:
                    addIrKey(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_MIK:
                    modifyIrKey(result, serial);
                    break;
                case Cmd.VIHOME_CMD_DIK:
                    deleteIrKey(result, serial, payloadJsonObject);
                    break;
                case Cmd.CLOUD_CMD_QUB:
                    queryUnbind(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_UB:
                    userBind(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_GEC:
                    getEmailCode(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_CEC:
                    checkEmailCode(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SN:
                    modifyNickname(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DUB:
                    deviceUnbind(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_RSP:
                    resetPassword(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_INP:
                    // Pushes are handled without status or serial. Only the context and payload
                    // are passed.
                    infoPush(mContext, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_TR:
                    tokenReport(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_ACL:
                case Cmd.VIHOME_CMD_LINKAGE_SERVICE_ACTIVE:
                    activateLinkage(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_UDP:
                    // The reply's source address and port are passed on, so the handler can store
                    // the gateway's local IP.
                    udpSearchGateway(cmd, result, serial, payloadJsonObject, ip, port);
                    break;
                case Cmd.VIHOME_CMD_IFM:
                    inviteFamily(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DFM:
                    deleteFamily(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_FMR:
                    familyResponse(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SP:
                    sensorMessagePush(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.CLOTHESHORSE_CMD_CONTROL:
                    clotheShorseControl(result, serial, payloadJsonObject);
                    break;
                case Cmd.CLOTHESHORSE_CMD_STATUS_REPORT:
                    clotheShorseStatusReport(result, serial, payloadJsonObject);
                    break;
                case Cmd.CLOTHESHORSE_CMD_STATUS_QUERY:
                    queryClothShoreStatus(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.CLOTHESHORSE_CMD_COUNTDOWN_SETTING:
                    clotheShorseTimeSet(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.CLOTHESHORSE_CMD_COUNTDOWN_REPORT:
                    clotheShorseTimeReport(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SFM:
                    setFrequentlyMode(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_AUU:
                    authUnlock(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_AUC:
                    authCancelUnlock(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SDUN:
                    authSetName(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_RSAS:
                    authResendUnlock(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_ACD:
                    addCountdown(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_MCD:
                    modifyCountdown(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DCD:
                    deleteCountdown(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_ACCD:
                    activateCountdown(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DUN:
                    //数据更新通知一律按成功处理
                    result = ErrorCode.SUCCESS;
                    dataUpdated(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DDR:
                    authClearRecord(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_IR_REPORT:
                    kkIrReport(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_NEW_SECURITY:
                    security(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_LD:
                    levelDelayTime(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_OD:
                    offDelayTime(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_THIRD_REG:
                    thirdRegister(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_THIRD_BIND:
                    thirdBind(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_THIRD_VERIFY:
                    // thirdVerify needs the reply's source IP to record which server answered for
                    // the verified user.
                    thirdVerify(result, serial, payloadJsonObject, ip);
                    break;
                case Cmd.VIHOME_CMD_ACCOUNT_UNBIND:
                    thirdUnbind(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_QUERY_POWER:
                    queryPower(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_STATUS_RECORD:
                    // This handler gets the envelope event built above instead of separate cmd and
                    // serial values.
                    sensorStatusRecord(baseEvent, result, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SET_SECURITY_WARNING:
                    setSecurityWarning(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_GET_SECURITY_CALL_COUNT:
                    getSecurityCallCount(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_ADD_TIMEMODEL:
                    addModifyTimingGroup(Cmd.VIHOME_CMD_ADD_TIMEMODEL, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_MODIFY_TIMEMODEL:
                    addModifyTimingGroup(Cmd.VIHOME_CMD_MODIFY_TIMEMODEL, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DELETE_TIMEMODEL:
                    deleteActivateTimingGroup(Cmd.VIHOME_CMD_DELETE_TIMEMODEL, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_ACTIVATE_TIMEMODEL:
                    deleteActivateTimingGroup(Cmd.VIHOME_CMD_ACTIVATE_TIMEMODEL, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_QUERY_USERNAME:
                    velravikSearchUserName(cmd, serial, result, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_UPGRADE_REPORT:
                    // The upgrade report handler is given a fixed SUCCESS, not the received
                    // status.
                    upgradeReport(ErrorCode.SUCCESS, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_COLLECTION_CHANNEL:
                    collectChannel(Cmd.VIHOME_CMD_COLLECTION_CHANNEL, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_COLLECTION_CHANNEL_CANCLE:
                    cancelCollectChannel(Cmd.VIHOME_CMD_COLLECTION_CHANNEL_CANCLE, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_INVITE_USER:
                    inviteUser(Cmd.VIHOME_CMD_INVITE_USER, result, serial);
                    break;
                case Cmd.CHECK_HUB_UPGRADE:
                case Cmd.VIHOME_CMD_CHECK_MULTI_HUBS_UPGRADE_STATUS:
                    checkUpgradeStatus(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_SENSOR_DATA_REPORT:
                    sensorDataReport(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_SENSOR_EVENT_REPORT:
                    sensorEventReport(result, serial, payloadJsonObject);
                    break;
                case Cmd.QUERY_WIFI_DEVICE_DATA:
                    queryWifiDeviceData(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_GET_DANA_TOKEN:
                    velravikGetAccessToken(cmd, serial, result, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_ALARMLEVEL_SELECT:
                    setArmLevel(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_BRIGHTNESS_CONTROL:
                    // uid here is the envelope uid read at the top, not read again from the
                    // payload.
                    brightnessControl(Cmd.VIHOME_CMD_BRIGHTNESS_CONTROL, result, uid, serial);
                    break;
                case Cmd.VIHOME_CMD_ALARM_CLEAR:
                    clearArm(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_ALARMVOICE_QUIET:
                    setArmMuteStatus(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_POWER_SORT:
                    // The three power-controller commands post envelope events directly, each with
                    // its own constant as cmd. No payload field is read.
                    EventBus.getDefault().post(new ControllerSortEvent(Cmd.VIHOME_CMD_POWER_SORT, serial, uid, result));
                    break;
                case Cmd.VIHOME_CMD_POWER_ONOFF:
                    EventBus.getDefault().post(new ControllerOnOffEvent(Cmd.VIHOME_CMD_POWER_ONOFF, serial, uid, result));
                    break;
                case Cmd.VIHOME_CMD_POWER_CUR:
                    EventBus.getDefault().post(new ControllerProtectEvent(Cmd.VIHOME_CMD_POWER_CUR, serial, uid, result));
                    break;
                case Cmd.VIHOME_CMD_QUERY_AVERAGE_POWER:
                    queryControllerPower(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_WIFI_DEVICE_DELETED:
                    deviceDeletedReport(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_QUERY_SENSOR_AVERAGE:
                    querySensorAverage(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DANA_APPLY:
                    danaleapplyServiceAndBind(cmd, serial, result, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SEARCH_ATTRIBUTE:
                    queryDistributionBoxData(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SEARCH_LAST_ATTRIBUTE:
                    // Starts as an empty list, so subscribers get a list even when the payload has
                    // no data array.
                    List<DistributionBoxCacheData> distributionBoxCaches = new ArrayList<>();
                    if (!payloadJsonObject.isNull(DATA)) {
                        distributionBoxCaches = ParseTableData.parseDistributionBoxCache(payloadJsonObject.getJSONArray(DATA));
                    }
                    EventBus.getDefault().post(new DistributionBoxCacheDataEvent(baseEvent, distributionBoxCaches));
                    break;
                case Cmd.VIHOME_CMD_QUERY_LAST_MESSAGE:
                    queryLastMessage(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_QUERY_USER_MESSAGE:
                    queryUserMessage(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_ADD_FAMILY:
                    // parseFamily reads the whole payload object, not a nested field. The modify
                    // and member-modify cases below do the same.
                    Family addFamily = ParseTableData.parseFamily(payloadJsonObject);
                    EventBus.getDefault().post(new AddFamilyEvent(baseEvent, addFamily));
                    break;
                case Cmd.VIHOME_CMD_MODIFY_FAMILY:
                    Family family = ParseTableData.parseFamily(payloadJsonObject);
                    EventBus.getDefault().post(new ModifyFamilyEvent(baseEvent, family));
                    break;
                case Cmd.VIHOME_CMD_DELETE_FAMILY:
                    EventBus.getDefault().post(new DeleteFamilyEvent(baseEvent));
                    break;
                case Cmd.VIHOME_CMD_FAMILY_INVITE:
                    // Both stay null, not empty, when the keys are absent. Subscribers can then
                    // tell a missing field from an empty one.
                    String familyUserName = null;
                    String familyNickName = null;
                    if (payloadJsonObject.has("userName")) {
                        familyUserName = payloadJsonObject.optString("userName");
                    }
                    if (payloadJsonObject.has("nickname")) {
                        familyNickName = payloadJsonObject.optString("nickname");
                    }
                    EventBus.getDefault().post(new InviteFamilyEvent(baseEvent, familyUserName, familyNickName));
                    break;
                case Cmd.VIHOME_CMD_FAMILY_INVITE_RESPONSE:
                    // This event carries cmd, serial and status but no uid, unlike the family
                    // events built from baseEvent.
                    EventBus.getDefault().post(new FamilyMemberResponseEvent(Cmd.VIHOME_CMD_FAMILY_INVITE_RESPONSE, serial, result));
                    break;
                case Cmd.VIHOME_CMD_QUERY_FAMILY_USERS:
                    queryFamilyMemberList(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SET_DEVICE_PARAM:
                    DeviceSettingRequest(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SCENE_SERVICE_CREATE:
                    addSceneServer(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SCENE_SERVICE_MODIFY:
                    modifySceneServer(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SCENE_SERVICE_DELETE:
                    deleteSceneServer(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SCENE_SERVICE_ADD_BIND:
                    addSceneBindServer(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SCENE_SERVICE_MODIFY_BIND:
                    modifySceneBindServer(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SCENE_SERVICE_DELETE_BIND:
                    deleteSceneBindServer(cmd, result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SCENE_SERVICE_EXECUTE:
                    enableSceneService(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_QUERY_SHARE_USERS:
                    velravikQueryShareUsers(cmd, serial, result, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_QUERY_FAMILYS:
                    queryFamilyList(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_DELETE_FAMILY_USERS:
                    // optString yields an empty string when familyUserId is absent. The event is
                    // posted either way.
                    String familyUserId = payloadJsonObject.optString("familyUserId");
                    EventBus.getDefault().post(new DeleteFamilyUserEvent(baseEvent, familyUserId));
                    break;
                case Cmd.VIHOME_CMD_LEAVE_FAMILYS:
                    EventBus.getDefault().post(new LeaveFamilyEvent(baseEvent));
                    break;
                case Cmd.VIHOME_CMD_QUERY_POWERCONFIG_DEVICE:
                    // Same empty-list default as the distribution-box cache case above.
                    List<ControllerData> controllerDatas = new ArrayList<>();
                    if (!payloadJsonObject.isNull(DATA)) {
                        controllerDatas = ParseTableData.parseControllerData(payloadJsonObject.getJSONArray(DATA));
                    }
                    EventBus.getDefault().post(new ControllerDataQueryEvent(baseEvent, controllerDatas));
                    break;
                case Cmd.VIHOME_CMD_MODIFY_FAMILY_USERS:
                    Family memberFamily = ParseTableData.parseFamily(payloadJsonObject);
                    EventBus.getDefault().post(new ModifyFamilyMemberEvent(baseEvent, memberFamily));
                    break;
                case Cmd.VIHOME_CMD_BIND_HOST:
                    gatewayBind(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SET_SUB_DEVICE_TYPE:
                    EventBus.getDefault().post(new SetSubDeviceTypeEvent(Cmd.VIHOME_CMD_SET_SUB_DEVICE_TYPE, serial, result));
                    break;
                case Cmd.VIHOME_CMD_ADD_REMOTE_BIND_NEW:
                    RemoteBind nRemoteBind = ParseTableData.parseRemoteBind(payloadJsonObject);
                    EventBus.getDefault().post(new NRemoteBindEvent(baseEvent, nRemoteBind));
                    break;
                case Cmd.VIHOME_CMD_MODIFY_REMOTE_BIND_NEW:
                    // A modify carries both the new bind and the id of the bind it replaces in one
                    // NRemoteBindEvent. Add and delete use the other two constructors of the same
                    // event type.
                    String deleteRemoteBindId = payloadJsonObject.optString("deleteRemoteBindId");
                    RemoteBind modifyRemoteBind = ParseTableData.parseRemoteBind(payloadJsonObject);
                    EventBus.getDefault().post(new NRemoteBindEvent(baseEvent, modifyRemoteBind, deleteRemoteBindId));
                    break;
                case Cmd.VIHOME_CMD_DELETE_REMOTE_BIND_NEW:
                    String remoteBindId = payloadJsonObject.optString("remoteBindId");
                    EventBus.getDefault().post(new NRemoteBindEvent(baseEvent, remoteBindId));
                    break;
                case Cmd.VIHOME_CMD_REQUEST_JOIN_FAMILY:
                    EventBus.getDefault().post(new JoinFamilyEvent(baseEvent));
                    break;
                case Cmd.VIHOME_CMD_RESPONSE_JOIN_FAMILY:
                    EventBus.getDefault().post(new JoinFamilyResponseEvent(baseEvent));
                    break;
                case Cmd.VIHOME_CMD_MODIFY_FAMILY_ADMIN_AUTHORITY:
                    EventBus.getDefault().post(new ModifyAdminAuthroityEvent(Cmd.VIHOME_CMD_MODIFY_FAMILY_ADMIN_AUTHORITY, serial, result));
                    break;
                case Cmd.VIHOME_CMD_REQUEST_JOIN_FAMILY_AS_ADMIN:
                    EventBus.getDefault().post(new JoinFamilyAsAdminEvent(baseEvent));
                    break;
                case Cmd.VIHOME_CMD_FAMILY_AUTHORITY_ROOM_QUERY:
                    queryFamilyAuthorityRoomList(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_FAMILY_AUTHORITY_DEVICE_QUERY:
                    queryFamilyAuthorityDeviceList(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_MODIFY_FAMILY_AUTHORITY_ROOM:
                    modifyRoomAuthroity(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_MODIFY_FAMILY_AUTHORITY_DEVICE://修改授权房间下的设备权限
                    EventBus.getDefault().post(new ModifyAuthroityDeviceEvent(Cmd.VIHOME_CMD_MODIFY_FAMILY_AUTHORITY_DEVICE, serial, result));
                    break;
                case Cmd.VIHOME_CMD_QUERY_ADMIN_FAMILY:
                    queryAdminFamilyList(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_QUERY_FAMILY_BY_FAMILYID:
                    queryFamilyInfo(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SET_GENERAL_GATE:
                    EventBus.getDefault().post(new SetDistributionBoxMainBreakEvent(Cmd.VIHOME_CMD_SET_GENERAL_GATE, serial, uid, result));
                    break;
                case Cmd.VIHOME_CMD_SEARCH_SPECIFIED_DATA:
                    searchSpecialData(result, serial, payloadJsonObject);
                    break;
                case Cmd.VIHOME_CMD_SEQUENCE_SYNCHRONIZATION:
                    EventBus.getDefault().post(new SyscnDataEvent(Cmd.VIHOME_CMD_SEQUENCE_SYNCHRONIZATION, serial, result));
                    break;
                case Cmd.VIHOME_CMD_QUERY_FIRMWARE_VERSION:
                    EventBus.getDefault().post(new QueryFrimwareVersionEvent(Cmd.VIHOME_CMD_QUERY_FIRMWARE_VERSION, serial, result, payloadJsonObject));
                    break;
                case Cmd.VIHOME_CMD_RESTORE_FAMILY_DELETED:
                    EventBus.getDefault().post(new RecoveryFamilyEvent(baseEvent));
                    break;
                case 313:
                    // This command is matched by its literal value. Its event gets the whole
                    // payload and the response field, which is null when absent because null is
                    // the fallback passed to optString.
                    ThirdPlatBaseEvent thirdPlatBaseEvent = new ThirdPlatBaseEvent(313, serial, result);
                    thirdPlatBaseEvent.setPayloadJson(payloadJsonObject);
                    thirdPlatBaseEvent.setResponse(payloadJsonObject.optString(ThirdPlatBaseEvent.KEY_RESPONSE, null));
                    EventBus.getDefault().post(thirdPlatBaseEvent);
                    break;
                default:
                    break;
            }

            //通知读取数据
            if (result == ErrorCode.DATA_NOT_EXIST && !CmdTool.dealDataNotExist(cmd)) {
                MyLogger.kLog().w(uid + "数据不存在，通知读取数据");
                LoadParam loadParam = LoadParam.getLoadServerParam(mContext, UserCache.getCurrentUserId(mContext),
                        FamilyManager.getCurrentFamilyId());
                LoadUtil.noticeLoadServerData(loadParam);
            } else if (result != ErrorCode.DEVICE_NOT_BIND_USERID) {
                // The server reports the gateway as disconnected, but the phone is on Wi-Fi and
                // either sees the gateway on the LAN or already holds a socket to it. Socket mode
                // 0 is then saved for that uid, which the log describes as setting it to local.
                if (result == ErrorCode.GATEWAY_DISCONNECT_SERVER && NetUtil.isWifi(mContext)
                        && (NetUtil.isLocalLan(mContext, uid) || MinaSocket.isGatewayConnected(uid))) {
                    MyLogger.commLog().i("Set " + uid + " to local.");
                    SocketModeCache.saveSocketMode(mContext, uid, 0);
                } else if (result == ErrorCode.DATA_CHANGED) {
                    // LoadManage caps the reloads done for one serial. Once the cap is reached the
                    // reload is skipped and only logged, so repeated DATA_CHANGED answers to the
                    // same request stop starting loads.
                    if (mLoadManage.isMaxLoad(serial)) {
                        MyLogger.commLog().e("cmd:" + cmd + " Can not load " + uid + " data because " + serial
                                + " has been loaded more than 3 count and reset " + uid + "'s latestUpdateTime.");
                    } else {
                        boolean isLoadAllData = mLoadManage.isCanLoadAllData(serial);
                        // When a full reload is allowed, the stored update time of the current
                        // family's server target is reset first. The load that follows then starts
                        // from the reset value, not the last stored time.
                        if (isLoadAllData) {
                            UpdateTimeCache.resetUpdateTime(mContext,
                                    LoadTarget.getServerTarget(FamilyManager.getCurrentFamilyId()).getUpdateTimeKey());
                        }
                        LoadParam loadParam = LoadParam.getLoadServerParam(mContext,
                                UserCache.getCurrentUserId(mContext), FamilyManager.getCurrentFamilyId());
                        // The request's serial goes with the load, the same serial that isMaxLoad
                        // and isCanLoadAllData were asked about.
                        loadParam.serial = serial;
                        loadHelper.loadServerData(loadParam);
                    }
                } else if (result == ErrorCode.HUB_UPGRADING) {
                    // The bind-host command is left out here. For every other command, a MainEvent
                    // built with 4 and holding a HubUpgradeEvent for this uid is posted sticky. A
                    // subscriber that registers later still receives the latest one.
                    if (cmd != Cmd.VIHOME_CMD_BIND_HOST) {
                        MainEvent messageEvent = new MainEvent(4);
                        messageEvent.setHubUpgradeEvent(new HubUpgradeEvent(uid, -1L, 0, 0));
                        MyLogger.kLog().e("mainEvent:" + messageEvent);
                        EventBus.getDefault().postSticky(messageEvent);
                    }
                } else if (result == ErrorCode.NOT_LOGIN_ERROR) {
                    // Logs in to the hub again with the current user's name and the MD5 password
                    // cached for that name, scoped to the current family id.
                    ClientLogin clientLogin = new ClientLogin(mContext);
                    String userName = UserCache.getCurrentUserName(mContext);
                    String password = UserCache.getMd5Password(mContext, userName);
                    clientLogin.login(LoginParam.getLoginHubParam(uid, userName,
                            password, FamilyManager.getCurrentFamilyId()));
                }
            }
        } catch (JSONException e) {
            // JSON errors from a handler end here and are logged. The generic event already went
            // out, and if the handler threw before posting, no typed event is sent for this
            // message.
            MyLogger.hlog().e(e);
        } catch (Exception e) {
            // Any other exception, such as a failed cast or a null dereference inside a handler,
            // is logged the same way instead of reaching the caller.
            MyLogger.hlog().e(e);
        }
    }

    private void getSmsCode(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        // The SMS and email code replies below carry nothing beyond the envelope. Each posts its
        // fixed command constant with serial and status.
        EventBus.getDefault().post(new GetSmsCodeEvent(Cmd.VIHOME_CMD_GSC, serial, result));
    }

    private void getEmailCode(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        EventBus.getDefault().post(new GetEmailCodeEvent(Cmd.VIHOME_CMD_GEC, serial, result));
    }

    private void checkSmsCode(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        EventBus.getDefault().post(new CheckSmsCodeEvent(Cmd.VIHOME_CMD_CSC, serial, result));
    }

    private void checkEmailCode(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        EventBus.getDefault().post(new CheckEmailCodeEvent(Cmd.VIHOME_CMD_CEC, serial, result));
    }

    /**
     * The new user id is read only on success and when not null. Otherwise the event gets an empty
     * string, not null.
     */
    private void register(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String userId = "";
        if (result == ErrorCode.SUCCESS && !payloadJsonObject.isNull("userId")) {
            userId = payloadJsonObject.optString("userId");
        }
        EventBus.getDefault().post(new RegisterEvent(Cmd.VIHOME_CMD_RST, serial, result, userId));
    }

    /**
     * 处理设备搜索事件消息
     *
     * @param result             返回码
     * @param serial             消息序列号
     * @param payloadJsonObject  Json入参
     */
    private void deviceSearch(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        // The event's uid argument is filled from the payload's familyId key. An absent key gives
        // an empty string.
        String uid = payloadJsonObject.optString("familyId");
        EventBus.getDefault().post(new DeviceSearchEvent(Cmd.VIHOME_CMD_DC, serial, uid, result));
    }

    /**
     * On success the key is saved in KeyCache under the socket's session id before the event is
     * posted, so a subscriber that reads the cache finds it. On failure the cache is left alone
     * and the event carries a null key. A successful reply with no key field stores an empty
     * string, because that is what optString returns.
     */
    private void resquestKey(int result, long serial, JSONObject payloadJsonObject, String sessionId) {
        String secretKey = null;
        if (result == ErrorCode.SUCCESS) {
            secretKey = payloadJsonObject.optString("key");
            KeyCache.saveSecretKey(mContext, sessionId, secretKey);
        }

        RequestKeyEvent requestKeyEvent = new RequestKeyEvent(Cmd.VIHOME_CMD_RK, serial, result, secretKey, sessionId);
        MyLogger.commLog().d("resquestKey()-event:" + requestKeyEvent);
        EventBus.getDefault().post(requestKeyEvent);
    }

    /**
     * Turns an update notice into one load action, checked in this order: lastTimeChanged true
     * loads the family's latest messages; messageType loads that message type; tableNameList loads
     * each listed table; tableName loads one table. Otherwise a uid with dataSource 1, or no uid
     * at all, reloads the family from the server if it is the current one. For example, a notice
     * with both messageType and tableName only loads messages.
     */
    private void dataUpdated(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        if (result != ErrorCode.SUCCESS) {
            MyLogger.commLog().w("Fail to update data because app received error[" + result + "]");
        } else {
            String uid = "";
            if (!payloadJsonObject.isNull("uid")) {
                uid = payloadJsonObject.optString("uid");
            }
            String retFamilyId = payloadJsonObject.optString("familyId");
            // isNull is true for a missing key as well as a JSON null, so this branch needs the
            // flag present and true. A false flag falls through to the later checks.
            if (!payloadJsonObject.isNull("lastTimeChanged") && payloadJsonObject.optBoolean("lastTimeChanged")) {
                //查询家庭中全部用户最新消息
                LoadUtil.queryLatestMessages(retFamilyId);
            } else if (!payloadJsonObject.isNull("messageType")) {
                int messageType = payloadJsonObject.optInt("messageType");
                //查询某个用户最新消息
                LoadUtil.queryUserMessage(messageType, retFamilyId);
            } else if (!payloadJsonObject.isNull("tableNameList")) {
                JSONArray tableNameListArray = payloadJsonObject.getJSONArray("tableNameList");
                if (tableNameListArray != null && tableNameListArray.length() > 0) {
                    // Each entry is an object with its own tableName and lastUpdateTime, and it is
                    // handed whole to noticeLoadTableData. An empty array does nothing, and the
                    // later branches are not tried.
                    int length = tableNameListArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject tableDataArray = tableNameListArray.getJSONObject(i);
                        String tableName = tableDataArray.optString("tableName");
                        //statusRecord表不在此处读取
                        if ("statusRecord".equals(tableName)) {
                            continue;
                        }
                        // The family table is refreshed through AppTool rather than the table
                        // loader. Every other name goes through the time comparison in
                        // noticeLoadTableData.
                        if (!TextUtils.isEmpty(tableName) && tableName.equals("family")) {
                            AppTool.getUserFamilyInfo(mContext);
                        } else {
                            noticeLoadTableData(retFamilyId, uid, tableDataArray);
                        }
                    }
                }
            } else if (!payloadJsonObject.isNull("tableName")) {
                noticeLoadTableData(retFamilyId, uid, payloadJsonObject);
            } else if (!TextUtils.isEmpty(uid)) {
                // With a uid, only dataSource 1 acts. A missing field reads as 0, and such a
                // notice ends with no load and no event.
                int dataSource = payloadJsonObject.optInt("dataSource", 0);
                if (dataSource == 1) {
                    // For a family other than the current one, nothing is loaded and a generic
                    // event with cmd 113 and this serial is posted instead.
                    if (canLoadData(retFamilyId)) {
                        LoadParam loadParam = LoadParam.getLoadServerParam(mContext,
                                UserCache.getCurrentUserId(mContext), retFamilyId);
                        LoadUtil.noticeLoadServerData(loadParam);
                    } else {
                        postBaseEvent(113, serial, result, payloadJsonObject);
                    }
                }
            } else if (TextUtils.isEmpty(uid)) {
                // Same family check as above, but this load keeps the notice's serial.
                if (canLoadData(retFamilyId)) {
                    LoadParam loadParam = LoadParam.getLoadServerParam(mContext,
                            UserCache.getCurrentUserId(mContext), retFamilyId);
                    loadParam.serial = serial;
                    LoadUtil.noticeLoadServerData(loadParam);
                } else {
                    postBaseEvent(113, serial, result, payloadJsonObject);
                }
            }
        }
    }

    /**
     * Builds a BaseResult from the three envelope numbers and posts it with the full payload.
     * process calls it with the received cmd; dataUpdated calls it with a substitute cmd value.
     */
    private void postBaseEvent(int cmd, long serial, int result, JSONObject payloadJsonObject) {
        BaseResult baseData = new BaseResult();
        baseData.cmd = cmd;
        baseData.result = result;
        baseData.serial = serial;
        BaseEvent baseEvent = new BaseEvent(baseData, payloadJsonObject);
        EventBus.getDefault().post(baseEvent);
    }

    /**
     * An empty family id counts as the current family. Examples: "" gives true; "A" while the
     * current family is "A" gives true; "A" while it is "B" gives false and is logged.
     */
    private boolean canLoadData(String retFamilyId) {
        String curFamilyId = FamilyManager.getCurrentFamilyId();
        boolean canLoad = TextUtils.isEmpty(retFamilyId) || retFamilyId.equals(curFamilyId);
        if (!canLoad) {
            MyLogger.kLog().d(retFamilyId + " family data updated,curFamilyId:" + curFamilyId);
        }
        return canLoad;
    }

    /**
     * Loads one table only when the notice's time is strictly newer than the cached time for that
     * table's load target. Example: notice 120 with cache 100 loads; notice 100 with cache 100 is
     * skipped with a warning. lastUpdateTime is read as an int that defaults to 0, so a notice
     * without it never beats a positive cached time.
     */
    private void noticeLoadTableData(String retFamilyId, String uid, JSONObject tableDataArray) throws
            JSONException {
        String tableName = tableDataArray.optString("tableName");
        int lastUpdateTime = tableDataArray.optInt("lastUpdateTime");
        LoadParam loadParam = LoadParam.getLoadFamilySingleTableParam(mContext, retFamilyId, tableName);
        long curTime = LoadTableCache.getTableLatestUpdateTime(mContext, loadParam
                .loadTarget.getUpdateTimeKey());
        if (lastUpdateTime > curTime) {
            LoadUtil.noticeLoadTable(loadParam);
        } else {
            MyLogger.commLog().w("lastUpdateTime:" + lastUpdateTime + ",curTime:" +
                    curTime);
        }
    }

    private void modifyHomeName(int result, long serial, JSONObject payloadJsonObject) {
        String uid = payloadJsonObject.optString("uid");
        // cmd 11 is fixed here, not taken from the payload. uid is an empty string when absent.
        EventBus.getDefault().post(new ModifyHomeNameEvent(uid, 11, serial, result));
    }

    /**
     * The floor and room add and modify handlers share this shape. The object is parsed only on
     * success, so a failed reply posts a null object with its status.
     */
    private void addFloor(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        Floor floor = null;
        if (result == ErrorCode.SUCCESS) {
            floor = ParseTableData.parseFloor(payloadJsonObject);
        }
        EventBus.getDefault().post(new AddFloorEvent(Cmd.VIHOME_CMD_AF, serial, result, floor));
    }

    private void modifyFloor(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        Floor floor = null;
        if (result == ErrorCode.SUCCESS) {
            floor = ParseTableData.parseFloor(payloadJsonObject);
        }
        EventBus.getDefault().post(new ModifyFloorEvent(Cmd.VIHOME_CMD_MF, serial, result, floor));
    }

    /**
     * The deleted floor's id is read only on success. A failed reply posts null.
     */
    private void deleteFloor(int result, long serial, JSONObject payloadJsonObject) {
        String floorId = null;
        if (result == ErrorCode.SUCCESS) {
            floorId = payloadJsonObject.optString("floorId");
        }
        EventBus.getDefault().post(new DeleteFloorEvent(Cmd.VIHOME_CMD_DF, serial, result, floorId));
    }

    private void AddFloorAndRoom(int result, long serial, JSONObject payloadJsonObject) {
        // The raw payload is forwarded unchanged; parsing is left to the subscribers.
        EventBus.getDefault().post(new AddFloorAndRoomEvent(Cmd.VIHOME_CMD_AFR, serial, result, payloadJsonObject));
    }

    private void addRoom(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        Room room = null;
        if (result == ErrorCode.SUCCESS) {
            room = ParseTableData.parseRoom(payloadJsonObject);
        }
        EventBus.getDefault().post(new AddRoomEvent(Cmd.VIHOME_CMD_AR, serial, result, room));
    }

    private void modifyRoom(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        Room room = null;
        if (result == ErrorCode.SUCCESS) {
            room = ParseTableData.parseRoom(payloadJsonObject);
        }
        EventBus.getDefault().post(new ModifyRoomEvent(Cmd.VIHOME_CMD_MR, serial, result, room));
    }

    private void deleteRoom(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        // Like deleteFloor, the room id is read only on success and is null otherwise.
        String roomId = null;
        if (result == ErrorCode.SUCCESS) {
            roomId = payloadJsonObject.optString("roomId");
        }
        EventBus.getDefault().post(new DeleteRoomEvent(Cmd.VIHOME_CMD_DR, serial, result, roomId));
    }

    private void deleteDevice(int result, long serial, JSONObject payloadJsonObject) {
        String uid = payloadJsonObject.optString("uid");
        // cmd 18 is fixed here, not taken from the payload.
        EventBus.getDefault().post(new DeleteDeviceEvent(uid, 18, serial, result));
    }

    private void addDevice(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        Device device = null;
        String uid = payloadJsonObject.optString("uid");
        // cmd comes from the payload, so both add-device commands keep their own value. The device
        // is parsed with parseIRDevice and only on success.
        int cmd = payloadJsonObject.optInt("cmd");
        if (result == ErrorCode.SUCCESS) {
            device = ParseTableData.parseIRDevice(uid, payloadJsonObject);
        }
        EventBus.getDefault().post(new AddDeviceEvent(cmd, serial, result, device));
    }

    private void modifyDevice(int cmd, int result, long serial, JSONObject payloadJsonObject) {
        String uid = payloadJsonObject.optString("uid");
        // deviceId defaults to an empty string when absent. uid also comes back empty if missing.
        String deviceId = payloadJsonObject.optString("deviceId", "");
        EventBus.getDefault().post(new ModifyDeviceEvent(cmd, serial, result, uid, deviceId));
    }

    private void gatewayBind(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        Gateway gateway = null;
        UserGatewayBind userGatewayBind = null;
        Device device = null;
        List<LinkageOutput> linkageOutputs = null;

        String uid = payloadJsonObject.optString("uid");
        // Each part of a bind-host reply is optional and parsed on its own on success. The device
        // is stored under the parsed gateway's uid, so a reply with a device but no gateway posts
        // a null device. Linkage outputs are parsed with a null uid and an empty linkage id. The
        // event's uid comes from the envelope.
        if (result == ErrorCode.SUCCESS) {
            JSONObject gatewayJsonObj = payloadJsonObject.optJSONObject("gateway");
            if (gatewayJsonObj != null) {
                gateway = ParseTableData.parseGateway(null, gatewayJsonObj);
            }
            JSONObject userGatewayBindJsonObj = payloadJsonObject.optJSONObject("userGatewayBind");
            if (userGatewayBindJsonObj != null) {
                userGatewayBind = ParseTableData.parseUserGatewayBind(userGatewayBindJsonObj);
            }

            JSONObject deviceJsonObj = payloadJsonObject.optJSONObject("device");
            if (deviceJsonObj != null && gateway != null) {
                device = ParseTableData.parseDevice(gateway.getUid(), deviceJsonObj);
            }

            JSONArray linkOutputJsonArray = payloadJsonObject.optJSONArray("linkageOutput");
            if (linkOutputJsonArray != null) {
                linkageOutputs = ParseTableData.parseLinkageOutputList(null, "",
                        linkOutputJsonArray);
            }
        }
        EventBus.getDefault().post(new GatewayBindingEvent(Cmd.VIHOME_CMD_BIND_HOST, serial, result,
                uid, gateway, userGatewayBind, device, linkageOutputs));
    }

    /**
     * 处理新设备
     *
     * @param serial            消息序列号
     * @param payloadJsonObject Json入参
     */
    private void newDevice(long serial, JSONObject payloadJsonObject) throws JSONException {
        MyLogger.commLog().d("newDevice()");
        DeviceJoinIn deviceJoinIn = null;
        Device device = null;
        CameraInfo cameraInfo = null;
        List<LinkageCondition> linkageConditions = new ArrayList<>();

        String uid = payloadJsonObject.optString("uid");

        boolean isNewDevice = true;
        if (payloadJsonObject.has("deviceJoinIn")) {
            JSONArray deviceJoinInJsonArray = payloadJsonObject.getJSONArray("deviceJoinIn");
            if (deviceJoinInJsonArray != null && deviceJoinInJsonArray.length() > 0) {
                isNewDevice = true;
            }
        }

        // Devices are parsed one per entry. An entry with no id is logged and skipped. For the
        // others, deleteNewDevice runs for every type except curtains, before the insert done in
        // processNewDevice. device is reassigned on each pass, so the event carries the entry from
        // the last iteration.
        if (payloadJsonObject.has("device") && isNewDevice) {
            JSONArray deviceJsonArray = payloadJsonObject.getJSONArray("device");
            if (deviceJsonArray != null && deviceJsonArray.length() > 0) {
                List<Device> devices = new ArrayList<Device>();
                int deviceLength = deviceJsonArray.length();

                for (int i = 0; i < deviceLength; i++) {
                    JSONObject jsonObject = deviceJsonArray.getJSONObject(i);
                    device = ParseTableData.parseDevice(uid, jsonObject);

                    if (device != null) {
                        if (TextUtils.isEmpty(device.getDeviceId())) {
                            MyLogger.kLog().e("Could not get deviceId by " + jsonObject);
                            continue;
                        }
                        if (device.getDeviceType() != DeviceType.CURTAIN) {
                            mDeviceDao.deleteNewDevice(device);
                        }
                    }
                    devices.add(device);
                }
            }
        }

        // A condition without an id is logged but still added, so the list can hold entries with
        // empty ids.
        if (payloadJsonObject.has("linkageCondition") && isNewDevice) {
            JSONArray linkageConditionJsonArray = payloadJsonObject.getJSONArray("linkageCondition");
            if (linkageConditionJsonArray != null && linkageConditionJsonArray.length() > 0) {
                int jsonArrayLength = linkageConditionJsonArray.length();
                for (int j = 0; j < jsonArrayLength; j++) {
                    JSONObject linkageConditionJsonObject = linkageConditionJsonArray.getJSONObject
                            (j);
                    LinkageCondition linkageCondition = ParseTableData.parseLinkageCondition(uid,
                            linkageConditionJsonObject);
                    if (linkageCondition != null && TextUtils.isEmpty(linkageCondition
                            .getLinkageConditionId())) {
                        MyLogger.commLog().e("newDevice()-Could not get linkageCondition by " +
                                linkageConditionJsonObject);
                    }
                    linkageConditions.add(linkageCondition);
                }
            }
        }

        // Status rows are written straight to the DB under the report's uid here, before any event
        // is posted.
        if (payloadJsonObject.has("deviceStatus") && isNewDevice) {
            JSONArray deviceStatusJsonArray = payloadJsonObject.getJSONArray("deviceStatus");
            List<DeviceStatus> deviceStatuses = ParseTableData.parseDeviceStatuses
                    (deviceStatusJsonArray);
            DeviceStatusDao.getInstance().updateListData(deviceStatuses, uid);
        }

        // Frequently-used modes are written to the DB in the same way, before the event.
        if (payloadJsonObject.has("frequentlyMode") && isNewDevice) {
            JSONArray frequentlyModeJsonArray = payloadJsonObject.getJSONArray("frequentlyMode");
            List<FrequentlyMode> frequentlyModes = ParseTableData.parseFrequentlyModes
                    (frequentlyModeJsonArray);
            new FrequentlyModeDao().updateListData(frequentlyModes);
        }

        // As with devices, cameraInfo is reassigned for each entry, so only the last parsed camera
        // reaches the event.
        if (payloadJsonObject.has("cameraInfo") && isNewDevice) {
            JSONArray cameraInfoJsonArray = payloadJsonObject.getJSONArray("cameraInfo");
            if (cameraInfoJsonArray != null && cameraInfoJsonArray.length() > 0) {
                List<CameraInfo> cameraInfos = new ArrayList<CameraInfo>();
                int cameraInfoLength = cameraInfoJsonArray.length();

                for (int i = 0; i < cameraInfoLength; i++) {
                    JSONObject jsonObject = cameraInfoJsonArray.getJSONObject(i);
                    cameraInfo = ParseTableData.parseCameraInfo(uid, jsonObject);
                    cameraInfos.add(cameraInfo);
                }
            }
        }

        if (isNewDevice) {
            NewDeviceEvent newDeviceEvent = new NewDeviceEvent(uid, serial, device, deviceJoinIn,
                    cameraInfo, linkageConditions);
            // processNewDevice does its DB writes before the post, so subscribers that query the
            // DB see the new rows.
            processNewDevice(newDeviceEvent);
            EventBus.getDefault().post(newDeviceEvent);
        } else {
            MyLogger.commLog().w("newDevice()-The device isn't new device.");
        }
    }

    /**
     * 将新设备事件中的数据保存到数据库
     *
     * @param newDeviceEvent 新设备事件
     */
    private void processNewDevice(NewDeviceEvent newDeviceEvent) {
        String uid = newDeviceEvent.getUid();
        // Nothing is stored when the event has no uid. A report without a device stores only its
        // camera, if there is one. Otherwise the device is stamped with the uid and inserted,
        // followed by any join-in record and the conditions.
        if (!StringUtil.isEmpty(uid)) {
            Device device = newDeviceEvent.getDevice();
            DeviceJoinIn deviceJoinIn = newDeviceEvent.getDeviceJoinIn();
            if (device == null) {
                CameraInfo cameraInfo = newDeviceEvent.getCameraInfo();
                if (cameraInfo != null) {
                    new CameraInfoDao().insertData(cameraInfo);
                }
            } else {
                device.setUid(uid);
                mDeviceDao.insertData(device);
                if (deviceJoinIn != null) {
                    DeviceJoinInDao.getInstance().insDeviceJoinIn(deviceJoinIn);
                }

                List<LinkageCondition> linkageConditions = newDeviceEvent.getLinkageConditions();
                if (linkageConditions != null && linkageConditions.size() > 0) {
                    LinkageConditionDao.getInstance().updateListData(linkageConditions);
                }
            }
        }
    }

    private void deleteUser(int result, long serial, JSONObject payloadJsonObject) {
        // userId comes back as an empty string when absent. The event is posted whatever the
        // status.
        String userId = payloadJsonObject.optString("userId");
        EventBus.getDefault().post(new DeleteUserEvent(Cmd.VIHOME_CMD_DU, serial, result, userId));
    }

    private void modifyPassword(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        String uid = null;
        EventBus.getDefault().post(new ModifyPasswordEvent(Cmd.VIHOME_CMD_MP, serial, result, uid));
    }

    private void resetPassword(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        // The password, account-bind, nickname, clock and reset replies near here post envelope
        // events. Only the clock sync also reads uid.
        EventBus.getDefault().post(new ResetPasswordEvent(Cmd.VIHOME_CMD_RSP, serial, result));
    }

    private void userBind(int cmd, int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        EventBus.getDefault().post(new UserBindEvent(cmd, serial, result));
    }

    private void modifyNickname(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        EventBus.getDefault().post(new ModifyNicknameEvent(Cmd.VIHOME_CMD_SN, serial, result));
    }

    private void ClockSync(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        String uid = payloadJsonObject.optString("uid");
        EventBus.getDefault().post(new ClockSyncEvent(Cmd.VIHOME_CMD_CS, serial, result, uid));
    }

    private void reset(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        EventBus.getDefault().post(new ResetEvent(Cmd.VIHOME_CMD_RS, serial, result));
    }

    private void clientLogin(int result, long serial, JSONObject payloadJsonObject, String
            sockSessionId) throws JSONException {
        // Posts a generic BaseEvent with cmd 2 and the whole payload, the same shape postBaseEvent
        // builds.
        BaseResult baseData = new BaseResult();
        baseData.cmd = 2;
        baseData.result = result;
        baseData.serial = serial;

        BaseEvent baseEvent = new BaseEvent(baseData, payloadJsonObject);
        EventBus.getDefault().post(baseEvent);
    }

    /**
     * 查询客户最新设备数据
     *
     * @param result            结果码
     * @param serial            消息序列号
     * @param payloadJsonObject Json入参
     * @throws JSONException
     */
    private void queryWifiDeviceData(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String userId;
        // Without a userId in the reply, an error is logged and the current user's id is used.
        if (!payloadJsonObject.isNull("userId")) {
            userId = payloadJsonObject.optString("userId");
        } else {
            MyLogger.commLog().e("queryWifiDeviceData()-json没有userId参数");
            userId = UserCache.getCurrentUserId(mContext);
        }

        // pageCount and pageIndex stay -1 when the reply failed. updateTime stays 0 when no table
        // was written.
        int pageCount = -1;
        int pageIndex = -1;
        long updateTime = 0;
        List<String> tableNames = null;

        if (result == ErrorCode.SUCCESS) {
            pageCount = payloadJsonObject.optInt("tPage");
            pageIndex = payloadJsonObject.optInt("pageIndex");
            if (!payloadJsonObject.isNull("tableNameList")) {
                JSONArray tableNameListArray = payloadJsonObject.getJSONArray("tableNameList");
                MyLogger.commLog().d("tableNameListArray:" + tableNameListArray);
                //更新数据库数据
                tableNames = new ArrayList<>();
                int length = tableNameListArray.length();
                // Each listed name is also a payload key holding that table's rows. The rows are
                // parsed, written to the DB, and the time the write returns is folded into a
                // running maximum that skips deviceStatus. Example: device 500, deviceStatus 900
                // and room 700 give 700.
                for (int index = 0; index < length; index++) {
                    String tableName = (String) tableNameListArray.get(index);
                    JSONArray json = payloadJsonObject.getJSONArray(tableName);
                    List<?> datas = ParseTableData.parseData(mContext, null, tableName, json);
                    long time = LoadDataHelper.updateTableToDB(mContext, null, tableName, datas);
                    if (!"deviceStatus".equals(tableName)) {
                        updateTime = Math.max(time, updateTime);
                    }

                    MyLogger.kLog().d("tableName:" + tableName + ",tTime:" + time + ",lastUpdateTime:" + updateTime);

                    // Names are deduplicated and kept in first-seen order.
                    if (!tableNames.contains(tableName)) {
                        tableNames.add(tableName);
                    }
                }
            }
        }
        EventBus.getDefault().post(new QueryWifiDeviceDataEvent(Cmd.QUERY_WIFI_DEVICE_DATA, serial, result,
                userId, pageCount, pageIndex, updateTime, tableNames));
    }

    private void queryStatistics(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        String family = payloadJsonObject.optString("uid");
        ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatistics = null;
        // Builds the per-table load plan. Each top-level key that CmdTool does not treat as a
        // common word, and whose value is an object, is read as a statistics block. A table is
        // kept only when both allNum and allPageNum are positive. Example:
        // {"device":{"allNum":12,"allPageNum":2},"room":{"allNum":0}} keeps only device, with 2
        // pages and 12 rows. On failure the map stays null.
        if (result == ErrorCode.SUCCESS) {
            tableLoadStatistics = new ConcurrentHashMap<>();
            Iterator<String> iterator = payloadJsonObject.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String table = iterator.next();
                    if (!TextUtils.isEmpty(table)) {
                        try {
                            BaseStatistics baseStatistics = getStatistics(payloadJsonObject, table);
                            if (baseStatistics != null && baseStatistics.allNum > 0 && baseStatistics.allPageNum > 0) {
                                tableLoadStatistics.put(table, new TableLoadStatistics(family, table, baseStatistics.allPageNum, baseStatistics.allNum));
                            }
                        } catch (JSONException e) {
                            MyLogger.kLog().w("" + e.getMessage());
                        }
                    }
                }
            }

            MyLogger.commLog().d("queryStatistics()-" + family + " need to load " + tableLoadStatistics.keys());
        }
        String username = UserCache.getCurrentUserName(mContext);
        // cmd 3 is fixed. The current user name from UserCache goes into the event with the uid
        // read above.
        QueryStatisticsEvent event = new QueryStatisticsEvent(family, username, 3, serial, result, tableLoadStatistics);
        EventBus.getDefault().post(event);
    }

    /**
     * Returns null for JSON-null values and for keys CmdTool marks as common words. getJSONObject
     * throws for non-object values, and the caller catches that per table.
     */
    private BaseStatistics getStatistics(JSONObject object, String table) throws JSONException {
        BaseStatistics baseStatistics = null;
        if (!object.isNull(table) && !CmdTool.isCommonJsonWord(table)) {
            JSONObject tableObject = object.getJSONObject(table);
            baseStatistics = getBaseStatistics(tableObject);
        }
        return baseStatistics;
    }

    /**
     * Each of the eight counters falls back to 0 when missing or JSON null, so a partial block
     * still gives a full BaseStatistics.
     */
    private BaseStatistics getBaseStatistics(JSONObject object) throws JSONException {
        int addNum = 0;
        if (!object.isNull("addNum")) {
            addNum = object.optInt("addNum");
        }
        int addPageNum = 0;
        if (!object.isNull("addPageNum")) {
            addPageNum = object.optInt("addPageNum");
        }
        int modifyNum = 0;
        if (!object.isNull("modifyNum")) {
            modifyNum = object.optInt("modifyNum");
        }
        int modifyPageNum = 0;
        if (!object.isNull("modifyPageNum")) {
            modifyPageNum = object.optInt("modifyPageNum");
        }
        int deleteNum = 0;
        if (!object.isNull("deleteNum")) {
            deleteNum = object.optInt("deleteNum");
        }
        int deletePageNum = 0;
        if (!object.isNull("deletePageNum")) {
            deletePageNum = object.optInt("deletePageNum");
        }
        int allNum = 0;
        if (!object.isNull("allNum")) {
            allNum = object.optInt("allNum");
        }
        int allPageNum = 0;
        if (!object.isNull("allPageNum")) {
            allPageNum = object.optInt("allPageNum");
        }
        return new BaseStatistics(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum, allNum, allPageNum);
    }

    /**
     * 查询客户所有的相关的数据，并更新到数据库
     */
    private void queryData(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        String uid = null;
        List<?> datas = new ArrayList<>();
        ReadDataResult baseData = new ReadDataResult();
        if (result == ErrorCode.SUCCESS) {
            uid = payloadJsonObject.optString("uid");
            String tableName = payloadJsonObject.optString("tableName");
            int pageIndex = payloadJsonObject.optInt("pageIndex");
            // tPage is -1 when absent or JSON null. pageIndex is 0 when absent.
            int pageCount = -1;
            if (!payloadJsonObject.isNull("tPage")) {
                pageCount = payloadJsonObject.optInt("tPage");
            }

            String dataType = null;
            List<?> dataList = null;
            JSONArray jsonArray;
            // Only the first list present is used, checked in the order all, add, modify, delete,
            // and dataType records which one it was. If none is present, dataList and dataType
            // stay null, and that null list is what is passed to updateTableToDB.
            if (!payloadJsonObject.isNull("allList")) {
                jsonArray = payloadJsonObject.getJSONArray("allList");
                dataList = ParseTableData.parseData(mContext, uid, tableName, jsonArray);
                dataType = "all";
            } else if (!payloadJsonObject.isNull("addList")) {
                jsonArray = payloadJsonObject.getJSONArray("addList");
                dataType = "add";
                dataList = ParseTableData.parseData(mContext, uid, tableName, jsonArray);
            } else if (!payloadJsonObject.isNull("modifyList")) {
                jsonArray = payloadJsonObject.getJSONArray("modifyList");
                dataType = "modify";
                dataList = ParseTableData.parseData(mContext, uid, tableName, jsonArray);
            } else if (!payloadJsonObject.isNull("deleteList")) {
                jsonArray = payloadJsonObject.getJSONArray("deleteList");
                dataType = "delete";
                dataList = ParseTableData.parseData(mContext, uid, tableName, jsonArray);
            }

            // The table is written before the event, and the time returned by the write is
            // reported as the table's latest update time.
            long updateTime = LoadDataHelper.updateTableToDB(mContext, uid, tableName, dataList);
            baseData.dataType = dataType;
            baseData.latestTableUpdateTime = updateTime;
            baseData.tableName = tableName;
            baseData.tPage = pageCount;
            baseData.pageIndex = pageIndex;
            datas = dataList;
        }
        // cmd 4 is fixed. On failure, uid is null and datas is the empty list created at the
        // start.
        baseData.uid = uid;
        baseData.cmd = 4;
        baseData.result = result;
        baseData.serial = serial;
        baseData.datas = datas;
        QueryDataEvent queryDataEvent = new QueryDataEvent(baseData);
        EventBus.getDefault().post(queryDataEvent);
    }

    /**
     * 处理设备控制事件
     *
     * @param result            状态码
     * @param serial            消息序列号
     * @param payloadJsonObject Json入参
     */
    private void controlDevice(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String uid = payloadJsonObject.optString("uid");
        // The event is posted first, then the gateway's online flag is set. SUCCESS marks it
        // online. GATEWAY_DISCONNECT_SERVER marks it offline and also posts an offline
        // OOReportEvent with no device id. Other statuses leave the cache as it was.
        EventBus.getDefault().post(new ControlDeviceEvent(uid, 15, serial, result));
        if (result == ErrorCode.SUCCESS) {
            GatewayOnlineCache.setOnline(mContext, uid);
        } else if (result == ErrorCode.GATEWAY_DISCONNECT_SERVER) {
            GatewayOnlineCache.setOffline(mContext, uid);
            EventBus.getDefault().post(new OOReportEvent(uid, null, 0, serial, false));
        }
    }

    /**
     * 处理控制智能晾衣架的控制事件
     *
     * @param payloadJsonObject Json入参
     * @param result            结果码
     * @param serial            消息序列号
     * @throws JSONException
     */
    private void clotheShorseControl(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        String uid = payloadJsonObject.optString("uid");
        // Follows controlDevice with cmd 98, except that DEVICE_OFFLINE also marks the gateway
        // offline and posts the offline report.
        EventBus.getDefault().post(new ClotheShorseControlEvent(uid, 98, serial, result));

        if (result == ErrorCode.SUCCESS) {
            GatewayOnlineCache.setOnline(mContext, uid);
        } else if (result == ErrorCode.DEVICE_OFFLINE || result == ErrorCode.GATEWAY_DISCONNECT_SERVER) {
            GatewayOnlineCache.setOffline(mContext, uid);
            EventBus.getDefault().post(new OOReportEvent(uid, null, 0, serial, false));
        }
    }

    /**
     * 处理智能晾衣架设置时间后的事件
     *
     * @param cmd               操作码
     * @param result            结果码
     * @param serial            消息序列号
     * @param payloadJsonObject Json入参
     */
    private void clotheShorseTimeSet(int cmd, int result, long serial, JSONObject
            payloadJsonObject) throws JSONException {
        // Without a uid, no event is posted for the timer reply.
        if (!payloadJsonObject.isNull("uid")) {
            String uid = payloadJsonObject.optString("uid");
            EventBus.getDefault().post(new ClotheshorseTimeSetEvent(uid, cmd, serial, result));
        }
    }

    private void authUnlock(int cmd, int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        String uid = null;
        AuthUnlockData authorizedUnlock = null;
        DoorUserData doorUser = null;

        // Parses an authorized-unlock reply. The logged copy lacks the code field; the real code
        // is stored in SmartLockCache under the current user id, device id and unlock id joined
        // without separators. On success with a uid, the newer of the two update times is saved
        // for that uid when positive. Example: unlock 100 and door user 150 save 150. The event is
        // posted even without a uid, with both objects null.
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
            //日志中不输出授权码
            JSONObject logObject = new JSONObject(payloadJsonObject.toString());
            logObject.remove("code");
            MyLogger.jLog().d("object=" + logObject.toString());
            if (!payloadJsonObject.isNull("authorizedUnlock")) {
                Gson gson = new Gson();
                authorizedUnlock = gson.fromJson(payloadJsonObject.optString("authorizedUnlock"), AuthUnlockData.class);
                if (!payloadJsonObject.isNull("code") && authorizedUnlock != null) {
                    SmartLockCache.setSmsCode(UserCache.getCurrentUserId(mContext) + authorizedUnlock.getDeviceId() + authorizedUnlock.getAuthorizedUnlockId(), payloadJsonObject.optString("code"));
                }
            }
            if (!payloadJsonObject.isNull("doorUser")) {
                Gson gson = new Gson();
                doorUser = gson.fromJson(payloadJsonObject.optString("doorUser"), DoorUserData.class);
            }

            if (result == ErrorCode.SUCCESS && !TextUtils.isEmpty(uid)) {
                long updateTime = 0;
                if (authorizedUnlock != null) {
                    updateTime = authorizedUnlock.getUpdateTime();
                }
                if (doorUser != null) {
                    updateTime = Math.max(updateTime, doorUser.getUpdateTime());
                }
                if (updateTime > 0) {
                    UpdateTimeCache.saveUpdateTime(mContext, uid, updateTime);
                }
            }
        }
        EventBus.getDefault().post(new AuthUnlockEvent(authorizedUnlock, doorUser, cmd, serial, uid, result));
    }

    private void authCancelUnlock(int cmd, int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        // The four lock replies that follow carry only the envelope. uid stays null when the field
        // is absent or JSON null.
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        EventBus.getDefault().post(new AuthCancelUnlockEvent(cmd, serial, uid, result));
    }

    private void authClearRecord(int cmd, int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        EventBus.getDefault().post(new AuthClearRecordEvent(cmd, serial, uid, result));
    }

    private void authSetName(int cmd, int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        EventBus.getDefault().post(new AuthSetNameEvent(cmd, serial, uid, result));
    }

    private void authResendUnlock(int cmd, int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        EventBus.getDefault().post(new AuthResendUnlockEvent(cmd, serial, uid, result));
    }

    /**
     * 处理设备上报的属性数据
     *
     * @param result            状态码
     * @param serial            消息序列号
     * @param payloadJsonObject Json入参
     */
    private void propertyReport(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        // Reports without a deviceId are dropped before any cache write or event.
        if (payloadJsonObject.isNull("deviceId")) {
            MyLogger.commLog().e("json not contain deviceId.");
            return;
        }
        String deviceId = payloadJsonObject.optString("deviceId");
        String retUid = payloadJsonObject.optString("uid");
        Device device = mDeviceDao.getDevice(deviceId);
        // A deviceId of "0", or a device of COCO type, is resolved. A device that was found keeps
        // its own id. Otherwise the first device stored under the report's uid takes its place,
        // and if none is stored the id stays "0" with a null device.
        if ("0".equals(deviceId) || device != null && device.getDeviceType() == DeviceType.COCO) {
            if (device != null) {
                deviceId = device.getDeviceId();
            } else {
                List<Device> devices = mDeviceDao.getAllDevices(retUid);
                if (CollectionUtils.isNotEmpty(devices)) {
                    device = devices.get(0);
                    deviceId = device.getDeviceId();
                }
            }
        }

        long updateTime;
        // updateTimeSec is multiplied as a long, because seconds times 1000 overflows an int for
        // current epoch values: 1,700,000,000 × 1000 is far above Integer.MAX_VALUE. Without
        // either time field, the phone's current time is used.
        if (!payloadJsonObject.isNull("updateTimeSec")) {
            int updateTimeSec = payloadJsonObject.optInt("updateTimeSec");
            updateTime = updateTimeSec * 1000L;
        } else if (!payloadJsonObject.isNull("updateTime")) {
            String updateTimeStr = payloadJsonObject.optString("updateTime");
            updateTime = DateUtil.dateStrToMillisecond(updateTimeStr);
        } else {
            updateTime = System.currentTimeMillis();
        }

        // Both times are saved even when the device isn't known locally, which happens before the
        // null check below.
        DeviceCache.saveDeviceStatusReportTime(retUid, deviceId, updateTime);
        DeviceCache.saveDeviceStatusReportPhoneTime(retUid, deviceId, System.currentTimeMillis());
        if (device != null) {
            int statusType = payloadJsonObject.optInt("statusType");
            int value1 = payloadJsonObject.optInt("value1");
            int value2 = payloadJsonObject.optInt("value2");
            int value3 = payloadJsonObject.optInt("value3");
            int value4 = 0;
            if (!payloadJsonObject.isNull("value4")) {
                value4 = payloadJsonObject.optInt("value4");
            }
            int alarmType = 0;
            if (!payloadJsonObject.isNull("alarmType")) {
                alarmType = payloadJsonObject.optInt("alarmType");
            }
            //配电箱数据只更新数据库
            if (statusType == 64 || statusType == 104) {
                if (value1 == 4178) {
                    DistributionBoxDao.getInstance().updateData(deviceId, "currentOverload", value2);
                } else if (value1 == 4179) {
                    DistributionBoxDao.getInstance().updateData(deviceId, "voltageOverload", value2);
                } else if (value1 == 16) {
                    DistributionBoxDao.getInstance().updateMainsAlarmMask(deviceId, value2, updateTime);
                }
                // Type 104 maps four more value1 codes to their own columns. Codes not listed
                // write nothing.
                if (statusType == 104) {
                    if (value1 == 4161) {
                        DistributionBoxDao.getInstance().updateData(deviceId, "mainsCurrent", value2);
                    } else if (value1 == 4162) {
                        DistributionBoxDao.getInstance().updateData(deviceId, "power", value2);
                    } else if (value1 == 0) {
                        DistributionBoxDao.getInstance().updateData(deviceId, "mainsVoltage", value2);
                    } else if (value1 == 4188) {
                        DistributionBoxDao.getInstance().updateData(deviceId, "AlarmMask_16bit", value2);
                    }
                }
                EventBus.getDefault().post(new ErrorTipEvent());
                return;
            }

            PayloadData payloadData = null;
            if (!payloadJsonObject.isNull("payload")) {
                Gson gson = new Gson();
                payloadData = gson.fromJson(payloadJsonObject.optString("payload"), PayloadData.class);
                if (payloadData != null) {
                    DoorUserDao.getInstance().getDoorUser(payloadData.getDeviceId(), payloadData.getAuthorizedId());
                }
            }
            // Read before the status write, so the check at the end compares against the state
            // before this report.
            boolean oldOnline = mDeviceStatusDao.isOnline(deviceId);
            DeviceStatus deviceStatus;
            // For BLE locks with statusType 107, value3 is stored as -1. value1 is also stored as
            // -1 when the payload's authorizedId is 65535 or value1 is 10, 11 or 12. All other
            // reports store the four values as received.
            if (statusType == 107 && ProductManager.isBLELock(device)) {
                if ((payloadData != null && payloadData.getAuthorizedId() == 65535) || value1 == 10
                        || value1 == 11 || value1 == 12) {
                    deviceStatus = mDeviceStatusDao.updDeviceStatus(retUid, deviceId, -1, value2, -1, value4, alarmType, 1, updateTime);
                } else {
                    deviceStatus = mDeviceStatusDao.updDeviceStatus(retUid, deviceId, value1, value2, -1, value4, alarmType, 1, updateTime);
                }
            } else {
                deviceStatus = mDeviceStatusDao.updDeviceStatus(retUid, deviceId, value1, value2, value3, value4, alarmType, 1, updateTime);
            }

            // A positive report time replaces whatever time is on the status object the DAO
            // returned.
            if (deviceStatus != null && updateTime > 0) {
                deviceStatus.setUpdateTime(updateTime);
            }

            // The event needs both the device and a status row. Without a status row, only an
            // error is logged.
            if (deviceStatus != null) {
                PropertyReportEvent propertyReportEvent = new PropertyReportEvent(Cmd.VIHOME_CMD_PR, serial, result, retUid, deviceId, statusType,
                        device.getDeviceType(), device.getAppDeviceId(), value1, value2, value3, value4, alarmType, payloadData, device, deviceStatus);
                EventBus.getDefault().post(propertyReportEvent);
            } else {
                MyLogger.commLog().e("deviceStatus is null.");
            }

            //设备之前离线，收到上报后置为在线并通知
            if (!oldOnline) {
                MyLogger.kLog().d(deviceId + " is offline before,set it online now.");
                GatewayOnlineCache.setOnline(mContext, retUid);
                EventBus.getDefault().post(new OOReportEvent(retUid, device.getDeviceId(), 1, serial, false));
            }
        } else {
            MyLogger.commLog().e("Not found the device which deviceId is " + deviceId + ",uid is " + retUid);
        }
    }

    /**
     * 处理智能晾衣架返回的状态数据
     *
     * @param result            结果码
     * @param serial            消息序列号
     * @param payloadJsonObject Json入参
     * @throws JSONException
     */
    private void clotheShorseStatusReport(int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        MyLogger.commLog().i("ProcessPayload clotheShorseStatusReport():payloadJsonObject=" + payloadJsonObject);
        String uid = payloadJsonObject.optString("uid");
        // has is true even for a JSON-null deviceId, unlike the isNull checks used elsewhere. Such
        // a value reaches the device lookup as a string.
        if (!payloadJsonObject.has("deviceId")) {
            MyLogger.commLog().e("clotheShorseReport()-json not contain deviceId.");
            return;
        }
        String deviceId = payloadJsonObject.optString("deviceId");
        Device device = mDeviceDao.getDevice(deviceId);
        if (device != null) {
            // The parsed status is stored, then two events follow: the status report, and a
            // control event with cmd 99, result 0 and the device id.
            ClotheShorseAllStatus clotheShorseStatus = ParseTableData.parseClotheShorseAllStatus(payloadJsonObject);
            new ClotheShorseStatusDao().insertData(clotheShorseStatus);
            ClotheShorseStatusReportEvent clotheShorseReportEvent = new ClotheShorseStatusReportEvent(
                    clotheShorseStatus, 99, serial, result);
            EventBus.getDefault().post(clotheShorseReportEvent);

            ClotheShorseControlEvent event = new ClotheShorseControlEvent(uid, 99, serial, 0, deviceId);
            EventBus.getDefault().post(event);
        } else {
            MyLogger.commLog().e("clotheShorseReport()-Not found the device which deviceId is " + deviceId);
        }
    }

    /**
     * 处理智能晾衣架返回的倒计时时间
     *
     * @param result            结果码
     * @param serial            消息序列号
     * @param payloadJsonObject Json入参
     * @throws JSONException
     */
    private void clotheShorseTimeReport(int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        // Unlike the status report, the countdown is stored without checking that the device
        // exists locally.
        if (!payloadJsonObject.has("deviceId")) {
            MyLogger.commLog().e("clotheShorseTimeReport()-json not contain deviceId.");
            return;
        }
        ClotheShorseCountdown clotheShorseCountdown = ParseTableData.parseClotheShorseTime(payloadJsonObject);
        new ClotheShorseCountdownDao().insertData(clotheShorseCountdown);
        ClotheShorseTimeReportEvent clotheShorseReportEvent = new ClotheShorseTimeReportEvent(
                clotheShorseCountdown, 99, serial, result);
        EventBus.getDefault().post(clotheShorseReportEvent);
    }

    /**
     * 处理红外学习结果上报，保存到数据库
     *
     * @param result            结果码
     * @param serial            消息序列号
     * @param payloadJsonObject Json入参
     */
    private void kkIrReport(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        // Each part is stored when present. The event carries SUCCESS whatever status arrived.
        if (!payloadJsonObject.isNull("kkDevice")) {
            String kkDeviceString = payloadJsonObject.optString("kkDevice");
            KKDevice kkDevice = ParseTableData.parseKKDevice(kkDeviceString);
            KKDeviceDao.getInstance().insertData(kkDevice);
        }
        if (!payloadJsonObject.isNull("kkIr")) {
            String kkIrString = payloadJsonObject.optString("kkIr");
            KKIr kkIr = ParseTableData.parseKKIr(kkIrString);
            KKIrDao.getInstance().insertData(kkIr);
        }
        AlloneLearnedEvent alloneLearnedEvent = new AlloneLearnedEvent(Cmd.VIHOME_CMD_IR_REPORT, serial, ErrorCode.SUCCESS);
        EventBus.getDefault().post(alloneLearnedEvent);
    }

    private void ooReport(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String uid = payloadJsonObject.optString("uid");
        String deviceId = payloadJsonObject.optString("deviceId");
        int onoff = payloadJsonObject.optInt("online");
        // The online flag is written for every report. For hubs other than vicenter300, the event
        // is posted only when the device is known and its type uses the real online status.
        // vicenter300 reports are always posted.
        mDeviceStatusDao.updDeviceOnline(deviceId, onoff);
        if (!ProductManager.getInstance().isVicenter300(uid)) {
            Device device = mDeviceDao.getDevice(deviceId);
            if (device == null || device != null && !DeviceUtil.isUseRealOnlineStatusDevice(device.getDeviceType())) {
                //不使用真实在线状态的设备，收到后不处理
                return;
            }
        }
        OOReportEvent event = new OOReportEvent(uid, deviceId, onoff, serial, true);
        EventBus.getDefault().post(event);
    }

    private void startLearning(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String uid = payloadJsonObject.optString("uid");
        // STORAGE_FULL_ERROR is passed on as STORAGE_SPACE_IS_FULL; other statuses pass unchanged.
        // cmd 25 is fixed.
        if (result == ErrorCode.STORAGE_FULL_ERROR) result = ErrorCode.STORAGE_SPACE_IS_FULL;
        StartLearningEvent event = new StartLearningEvent(uid, 25, serial, result);
        EventBus.getDefault().post(event);
    }

    private void stopLearning(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String uid = payloadJsonObject.optString("uid");
        // cmd 26 is fixed. uid is an empty string when absent.
        StopLearningEvent event = new StopLearningEvent(uid, 26, serial, result);
        EventBus.getDefault().post(event);
    }

    /**
     * 通知app红外学习结果
     *
     * @param result            结果码
     * @param serial            消息序列号
     * @param payloadJsonObject Json入参
     */
    private void startLearningResult(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String uid = payloadJsonObject.optString("uid");
        DeviceIr deviceIr = null;
        // The learned key is parsed only on success. The event also carries the reply's uid.
        if (result == ErrorCode.SUCCESS) {
            deviceIr = ParseTableData.parseDeviceIr(uid, payloadJsonObject);
        }
        StartLearningResultEvent event = new StartLearningResultEvent(Cmd.VIHOME_CMD_LR, uid, serial, result, deviceIr);
        EventBus.getDefault().post(event);
    }

    private void addTimer(int result, int cmd, long serial, JSONObject payloadJsonObject) throws JSONException {
        Timing timing = null;
        // The timing is parsed only on success. cmd is kept, so security-scene replies stay
        // distinct. The modify, delete and activate handlers below carry no parsed data.
        if (result == ErrorCode.SUCCESS) {
            timing = ParseTableData.parseTiming(payloadJsonObject);
        }
        AddTimerEvent event = new AddTimerEvent(cmd, serial, result, timing);
        EventBus.getDefault().post(event);
    }

    private void modifyTimer(int result, int cmd, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        ModifyTimerEvent event = new ModifyTimerEvent(cmd, serial, result);
        EventBus.getDefault().post(event);
    }

    private void deleteTimer(int result, int cmd, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        DeleteTimerEvent event = new DeleteTimerEvent(cmd, serial, result);
        EventBus.getDefault().post(event);
    }

    private void activateTimer(int result, int cmd, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        ActivateTimerEvent event = new ActivateTimerEvent(cmd, serial, result);
        EventBus.getDefault().post(event);
    }

    private void addCountdown(int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        Countdown countdown = null;
        // Countdowns are parsed only on success and tied to the reply's uid. Delete carries no
        // data.
        if (result == ErrorCode.SUCCESS) {
            String uid = payloadJsonObject.optString("uid");
            countdown = ParseTableData.parseCountdown(uid, payloadJsonObject);
        }
        AddCountdownEvent event = new AddCountdownEvent(Cmd.VIHOME_CMD_ACD, serial, result, countdown);
        EventBus.getDefault().post(event);
    }

    private void modifyCountdown(int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        Countdown countdown = null;
        if (result == ErrorCode.SUCCESS) {
            String uid = payloadJsonObject.optString("uid");
            countdown = ParseTableData.parseCountdown(uid, payloadJsonObject);
        }
        ModifyCountdownEvent event = new ModifyCountdownEvent(Cmd.VIHOME_CMD_MCD, serial, result, countdown);
        EventBus.getDefault().post(event);
    }

    private void deleteCountdown(int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        DeleteCountdownEvent event = new DeleteCountdownEvent(Cmd.VIHOME_CMD_DCD, serial, result);
        EventBus.getDefault().post(event);
    }

    private void activateCountdown(int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        // Defaults to the current UTC seconds from DateUtil. getInt throws when updateTimeSec
        // isn't numeric, and the exception ends in process's catch with no event.
        int updateTimeSec = DateUtil.getUTCTime();
        if (payloadJsonObject.has("updateTimeSec")) {
            updateTimeSec = payloadJsonObject.getInt("updateTimeSec");
        }
        ActivateCountdownEvent event = new ActivateCountdownEvent(Cmd.VIHOME_CMD_ACCD, serial, result, updateTimeSec);
        EventBus.getDefault().post(event);
    }

    private void activateLinkage(int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        String uid = "";
        String linkageID = "";
        int updateTime = 0;
        // Fields default to empty strings or 0 when missing. getString and getInt throw for values
        // of the wrong type. The event is stamped with the service-active command even when the
        // legacy ACL command arrived.
        if (payloadJsonObject.has("uid")) {
            uid = payloadJsonObject.getString("uid");
        }
        if (payloadJsonObject.has("linkageId")) {
            linkageID = payloadJsonObject.getString("linkageId");
        }
        if (payloadJsonObject.has("updateTime")) {
            updateTime = payloadJsonObject.getInt("updateTime");
        }
        ActivateLinkageEvent event = new ActivateLinkageEvent(Cmd.VIHOME_CMD_LINKAGE_SERVICE_ACTIVE, serial, result, uid, linkageID, updateTime);
        EventBus.getDefault().post(event);
    }

    private void security(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        String familyId = payloadJsonObject.optString("familyId");
        List<String> offLineList = new ArrayList<>();
        int hubCount = 0;
        // Both hubCount and offLineList must be present. Otherwise the event carries 0 and an
        // empty list.
        if (!payloadJsonObject.isNull("hubCount") && !payloadJsonObject.isNull("offLineList")) {
            hubCount = payloadJsonObject.optInt("hubCount");
            JSONArray offLineArray = payloadJsonObject.optJSONArray("offLineList");
            Gson gson = new Gson();
            // Gson's default for a List type is an ArrayList, which the cast in the event
            // constructor call depends on.
            offLineList = gson.fromJson(offLineArray.toString(), new TypeToken<List<String>>() {
            }.getType());
        }
        NewSecurityEvent event = new NewSecurityEvent(Cmd.VIHOME_CMD_NEW_SECURITY, serial, familyId, result, hubCount, (ArrayList<String>) offLineList);
        EventBus.getDefault().post(event);
    }

    private void levelDelayTime(int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        String uid = payloadJsonObject.optString("uid");
        LevelDelayTimeEvent event = new LevelDelayTimeEvent(Cmd.VIHOME_CMD_LD, serial, uid, result);
        EventBus.getDefault().post(event);
    }

    private void offDelayTime(int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        String uid = payloadJsonObject.optString("uid");
        OffDelayTimeEvent event = new OffDelayTimeEvent(Cmd.VIHOME_CMD_OD, serial, uid, result);
        EventBus.getDefault().post(event);
    }

    private void thirdRegister(int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        Account account = null;
        ThirdAccount thirdAccount = null;
        // On success, both account objects are required. getJSONObject throws if either is
        // missing, and the exception ends in process without an event.
        if (result == ErrorCode.SUCCESS) {
            JSONObject accountJsonObject = payloadJsonObject.getJSONObject("account");
            account = ParseTableData.parseAccount(accountJsonObject);
            JSONObject tpAccountJsonObject = payloadJsonObject.getJSONObject("thirdAccount");
            thirdAccount = ParseTableData.parseThirdAccount(null, tpAccountJsonObject);
        }
        ThirdRegisterEvent event = new ThirdRegisterEvent(Cmd.VIHOME_CMD_THIRD_REG, serial, result, account, thirdAccount);
        EventBus.getDefault().post(event);
    }

    private void sensorStatusRecord(BaseEvent baseEvent, int result, JSONObject payloadJsonObject) throws JSONException {
        List<StatusRecord> statusRecordList = null;
        if (result == ErrorCode.SUCCESS) {
            // The record list is required on success. If it is missing, getJSONArray throws and no
            // event is posted.
            JSONArray jsonArray = payloadJsonObject.getJSONArray("statusRecordList");
            statusRecordList = ParseTableData.parseStatusRecord(jsonArray);
        }
        StatusRecordEvent event = new StatusRecordEvent(baseEvent, statusRecordList);
        EventBus.getDefault().post(event);
    }

    private void queryPower(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        String deviceId = null;
        if (!payloadJsonObject.isNull("deviceId")) {
            deviceId = payloadJsonObject.optString("deviceId");
        }
        DevicePower devicePower = null;
        // Values are kept as strings, empty when absent. The DevicePower object exists only on
        // success; uid and deviceId are passed in every case.
        if (result == ErrorCode.SUCCESS) {
            String power = payloadJsonObject.optString("power");
            String powerFactor = payloadJsonObject.optString("powerFactor");
            String current = payloadJsonObject.optString("current");
            String voltage = payloadJsonObject.optString("voltage");
            devicePower = new DevicePower();
            devicePower.setUid(uid);
            devicePower.setDeviceId(deviceId);
            devicePower.setPower(power);
            devicePower.setPowerFactor(powerFactor);
            devicePower.setCurrent(current);
            devicePower.setVoltage(voltage);
        }
        QueryPowerEvent event = new QueryPowerEvent(Cmd.VIHOME_CMD_QUERY_POWER, serial, uid, deviceId, result, devicePower);
        EventBus.getDefault().post(event);
    }

    private void thirdBind(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        ThirdAccount thirdAccount = null;
        // thirdAccount is required on success, as in thirdRegister. A failure posts a null
        // account.
        if (result == ErrorCode.SUCCESS) {
            JSONObject tpAccountJsonObject = payloadJsonObject.getJSONObject("thirdAccount");
            thirdAccount = ParseTableData.parseThirdAccount(null, tpAccountJsonObject);
        }
        ThirdBindEvent event = new ThirdBindEvent(Cmd.VIHOME_CMD_THIRD_BIND, serial, result, thirdAccount);
        EventBus.getDefault().post(event);
    }

    private void thirdVerify(int result, long serial, JSONObject payloadJsonObject, String ip)
            throws JSONException {
        String userId = null;
        String password = null;
        // On success with a user id, the reply's source IP is saved as that user's host and as the
        // current server host, before the event is posted.
        if (result == ErrorCode.SUCCESS) {
            userId = payloadJsonObject.optString("userId");
            password = payloadJsonObject.optString("password");
            //保存当前用户的服务器地址
            if (!TextUtils.isEmpty(userId)) {
                HostManager.saveHost(mContext, userId, ip);
                HostManager.saveCurrentServerHost(ip);
            }
        }
        ThirdVerifyEvent event = new ThirdVerifyEvent(Cmd.VIHOME_CMD_THIRD_VERIFY, serial, result, userId, password);
        EventBus.getDefault().post(event);
    }

    private void thirdUnbind(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        ThirdUnbindEvent event = new ThirdUnbindEvent(Cmd.VIHOME_CMD_ACCOUNT_UNBIND, serial, result);
        EventBus.getDefault().post(event);
    }

    private void setSecurityWarning(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String secWarningId = "";
        if (!payloadJsonObject.isNull("secWarnindId")) {
            secWarningId = payloadJsonObject.optString("secWarnindId");
        }
        // warningType is stored as the alarm switch and is 0 when absent.
        int alarmSwitch = 0;
        if (!payloadJsonObject.isNull("warningType")) {
            alarmSwitch = payloadJsonObject.optInt("warningType");
        }
        long updateTime = 0;
        // updateTime arrives as a date string, and DateUtil converts it to milliseconds.
        if (!payloadJsonObject.isNull("updateTime")) {
            String updateTimeStr = payloadJsonObject.optString("updateTime");
            updateTime = DateUtil.dateStrToMillisecond(updateTimeStr);
        }
        // Each member list defaults to empty, not null, when its key is missing.
        List<WarningMember> warningMemberAddList = new ArrayList<>();
        if (!payloadJsonObject.isNull("warningMemberAddList")) {
            JSONArray warningMemberAddJsonArray = payloadJsonObject.getJSONArray("warningMemberAddList");
            warningMemberAddList = ParseTableData.parseWarningMembers(warningMemberAddJsonArray);
        }
        List<WarningMember> warningMemberModifyList = new ArrayList<>();
        if (!payloadJsonObject.isNull("warningMemberModifyList")) {
            JSONArray warningMemberModifyJsonArray = payloadJsonObject.getJSONArray("warningMemberModifyList");
            warningMemberModifyList = ParseTableData.parseWarningMembers(warningMemberModifyJsonArray);
        }
        List<WarningMember> warningMemberDeleteList = new ArrayList<>();
        if (!payloadJsonObject.isNull("warningMemberDeleteList")) {
            JSONArray warningMemberDeleteJsonArray = payloadJsonObject.getJSONArray("warningMemberDeleteList");
            warningMemberDeleteList = ParseTableData.parseWarningMembers(warningMemberDeleteJsonArray);
        }

        SetSecurityWarningEvent event = new SetSecurityWarningEvent(Cmd.VIHOME_CMD_SET_SECURITY_WARNING, serial, result, secWarningId,
                alarmSwitch, updateTime, warningMemberAddList, warningMemberModifyList, warningMemberDeleteList);
        EventBus.getDefault().post(event);
    }

    private void getSecurityCallCount(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        SecLeftCallCount secLeftCallCount = null;
        if (result == ErrorCode.SUCCESS) {
            // Parsed only on success, with the context passed to the parser.
            secLeftCallCount = ParseTableData.parseSecLeftCallCount(mContext, payloadJsonObject);
        }
        GetSecurityCallCountEvent event = new GetSecurityCallCountEvent(Cmd.VIHOME_CMD_GET_SECURITY_CALL_COUNT, serial, result, secLeftCallCount);
        EventBus.getDefault().post(event);
    }

    private void upgradeReport(int result, JSONObject payloadJsonObject) throws JSONException {
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        // upgradeStatus becomes the step of a HubUpgradeEvent built with 138. That event is
        // wrapped in a MainEvent built with 4 and posted normally, not sticky, unlike the one in
        // process.
        int upgradeStep = payloadJsonObject.optInt("upgradeStatus");
        HubUpgradeEvent event = new HubUpgradeEvent(uid, 138, upgradeStep);
        MainEvent messageEvent = new MainEvent(4);
        messageEvent.setHubUpgradeEvent(event);
        EventBus.getDefault().post(messageEvent);
    }

    private void checkUpgradeStatus(int cmd, int result, long serial, JSONObject
            payloadJsonObject) throws JSONException {
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        // The event starts with upgrade status -1 and the received status. On success, the
        // single-hub command sets one upgradeStatus value, and the multi-hub command sets a list
        // of HubUpgradeState read by Gson.
        HubUpgradeEvent event = new HubUpgradeEvent(uid, serial, result, -1);
        event.setCmd(cmd);
        if (result == ErrorCode.SUCCESS) {
            if (cmd == Cmd.CHECK_HUB_UPGRADE) {
                int upgradeStatus = payloadJsonObject.optInt("upgradeStatus");
                event.setUpgradeStatus(upgradeStatus);
            } else {
                JSONArray jsonArray = payloadJsonObject.optJSONArray("upgradeStatuses");
                Gson gson = new Gson();
                List<HubUpgradeState> upgradeStates = gson.fromJson(jsonArray.toString(),
                        new TypeToken<List<HubUpgradeState>>() {
                        }.getType());
                if (Conf.MODE_DEVELOP) {
                }
                event.setHubUpgradeStates(upgradeStates);
            }
        }
        EventBus.getDefault().post(event);
    }

    private void queryControllerPower(int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        // Empty-list default, as in the inline controller case.
        List<ControllerPowerData> controllerPowerDatas = new ArrayList<>();
        if (!payloadJsonObject.isNull(DATA)) {
            controllerPowerDatas = ParseTableData.parsePowerData(payloadJsonObject.getJSONArray(DATA));
        }

        ControllerQueryPowerEvent event = new ControllerQueryPowerEvent(Cmd.VIHOME_CMD_QUERY_AVERAGE_POWER, serial, uid, result, controllerPowerDatas);
        EventBus.getDefault().post(event);
    }

    private void queryDistributionBoxData(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        DistributionBoxData distributionBoxData = null;
        if (result == ErrorCode.SUCCESS) {
            // The whole payload is handed to the parser as a string, and only on success.
            distributionBoxData = ParseTableData.parseDistributionBoxData(payloadJsonObject.toString());
        }
        DistributionBoxDataQueryEvent event = new DistributionBoxDataQueryEvent(Cmd.VIHOME_CMD_SEARCH_ATTRIBUTE, serial, uid, result, distributionBoxData);
        EventBus.getDefault().post(event);
    }

    private void deviceDeletedReport(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        String deviceId = null;
        // With a deviceId, only that device is deleted. The event is posted whichever branch ran,
        // even when both fields are absent and nothing is deleted.
        if (!payloadJsonObject.isNull("deviceId")) {
            deviceId = payloadJsonObject.optString("deviceId");
            DeviceUtil.delDevice(uid, deviceId);
        } else if (!TextUtils.isEmpty(uid)) {
            //没有deviceId时删除wifi设备或主机
            GatewayTool.deleteWifiDeviceOrHub(mContext, FamilyManager.getCurrentFamilyId(), uid);
        }
        EventBus.getDefault().post(new DeviceDeletedReportEvent(uid, deviceId, serial, result));
    }

    private void queryLastMessage(int result, long serial, JSONObject payloadJsonObject) {
        QueryLastMessageEvent event = new QueryLastMessageEvent(Cmd.VIHOME_CMD_QUERY_LAST_MESSAGE,
                serial, result);
        // The event is posted in every case. Messages are stored and attached only when parsing
        // succeeds and yields at least one.
        if (result == ErrorCode.SUCCESS) {
            try {
                JSONArray jsonArray = payloadJsonObject.getJSONArray(DATA);
                List<MessageLast> messageLasts = ParseTableData.parseMessagesLast(jsonArray);
                if (messageLasts != null && messageLasts.size() > 0) {
                    MessageLastDao messageLastDao = new MessageLastDao();
                    messageLastDao.updateListData(messageLasts);
                    event.setMessageList(messageLasts);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(event);
    }

    private void queryUserMessage(int result, long serial, JSONObject payloadJsonObject) {
        try {
            // Posts only on success, and only if parsing doesn't throw. tableName picks the
            // parser, and any other name posts an event with neither list.
            if (result == ErrorCode.SUCCESS) {
                QueryUserMessageEvent queryUserMessageEvent = new QueryUserMessageEvent(Cmd.VIHOME_CMD_QUERY_USER_MESSAGE, serial, result);
                String tableName = payloadJsonObject.optString("tableName");//messageSecurity或者messageCommon
                if (tableName.equals("messageSecurity")) {
                    List<MessageSecurity> messageSecurityList;
                    JSONArray jsonArray = payloadJsonObject.getJSONArray(DATA);
                    messageSecurityList = ParseTableData.parseUserMessage(jsonArray);
                    queryUserMessageEvent.setMessageSecurityList(messageSecurityList);
                } else if (tableName.equals("messageCommon")) {
                    List<MessageCommon> messageCommonList;
                    JSONArray jsonArray = payloadJsonObject.getJSONArray(DATA);
                    messageCommonList = ParseTableData.parseMessageCommons(jsonArray);
                    queryUserMessageEvent.setMessageCommonList(messageCommonList);
                }

                EventBus.getDefault().post(queryUserMessageEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    private void queryFamilyList(int result, long serial, JSONObject payloadJsonObject) {
        QueryFamilyEvent event = new QueryFamilyEvent(new BaseEvent(Cmd.VIHOME_CMD_QUERY_FAMILYS, serial, result));
        // On success, each family gets the reply's userId and a 1-based sequence in list order,
        // e.g. three families get 1, 2 and 3. Without a userId, neither is set. Only type 0
        // replies touch the DB: a non-empty list updates the user's families, and an empty one
        // deletes them all. The event is posted in every case.
        if (result == ErrorCode.SUCCESS) {
            try {
                JSONObject userIdJsonObject = new JSONObject(payloadJsonObject.toString());
                // type defaults to 0 when missing, which selects the DB-writing path.
                int type = userIdJsonObject.optInt("type");
                String userId = userIdJsonObject.optString("userId");
                event.setUserId(userId);
                event.setType(type);
                JSONArray jsonArray = payloadJsonObject.getJSONArray("familyList");
                List<Family> families = ParseTableData.parseFamilies(jsonArray);
                if (families != null && families.size() > 0) {
                    for (int i = 0; i < families.size(); i++) {
                        Family family = families.get(i);
                        if (family != null && !StringUtil.isEmpty(userId)) {
                            family.setUserid(userId);
                            family.setSequence(i + 1);
                        }
                    }
                    if (type == 0) {
                        FamilyDao.getInstance().updateListData(userId, families);
                    }
                    event.setFamilyList(families);
                } else {
                    //家庭列表为空，清空本地家庭数据
                    if (type == 0) {
                        FamilyDao.getInstance().deleteAllFamily(userId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(event);
    }

    private void queryAdminFamilyList(int result, long serial, JSONObject payloadJsonObject) {
        QueryAdminFamilyEvent event = new QueryAdminFamilyEvent(new BaseEvent(Cmd.VIHOME_CMD_QUERY_ADMIN_FAMILY, serial, result));
        // userId is read with getString and is required. If it is absent, the exception is logged
        // here and the event goes out with neither user nor list.
        if (result == ErrorCode.SUCCESS) {
            try {
                JSONObject userIdJsonObject = new JSONObject(payloadJsonObject.toString());
                String userId = userIdJsonObject.getString("userId");
                event.setUserId(userId);
                JSONArray jsonArray = payloadJsonObject.getJSONArray("familyList");
                List<Family> families = ParseTableData.parseFamilies(jsonArray);
                event.setFamilyList(families);
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(event);
    }

    private void queryFamilyInfo(int result, long serial, JSONObject payloadJsonObject) {
        QueryFamilyInfoEvent event = new QueryFamilyInfoEvent(new BaseEvent(Cmd.VIHOME_CMD_QUERY_FAMILY_BY_FAMILYID, serial, result));
        // The family object is mapped by Gson, and only when it is present on a successful reply.
        if (result == ErrorCode.SUCCESS && !payloadJsonObject.isNull("family")) {
            try {
                JSONObject jsonObject = payloadJsonObject.getJSONObject("family");
                if (result == ErrorCode.SUCCESS) {
                    Gson gson = new Gson();
                    Family family = gson.fromJson(jsonObject.toString(), Family.class);
                    event.setFamily(family);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(event);
    }

    //查询家庭成员列表
    private void queryFamilyMemberList(int result, long serial, JSONObject payloadJsonObject) {
        QueryFamilyUsersEvent event = new QueryFamilyUsersEvent(new BaseEvent(Cmd.VIHOME_CMD_QUERY_FAMILY_USERS, serial, result));

        // Members are stored before they are attached. A JSON error leaves the event empty, but it
        // is still posted.
        if (result == ErrorCode.SUCCESS) {
            try {
                JSONArray jsonArray = payloadJsonObject.getJSONArray("fuList");
                List<FamilyUsers> familyUsersList = ParseTableData.parseFamilyUsers(jsonArray);
                if (familyUsersList != null) {
                    FamilyUsersDao.getInstance().updateListData(familyUsersList);
                    event.setFamilyUsersList(familyUsersList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(event);
    }

    //查询房间权限列表
    private void queryFamilyAuthorityRoomList(int result, long serial, JSONObject payloadJsonObject) {
        QueryFamilyRoomAuthroityEvent event = new QueryFamilyRoomAuthroityEvent(new BaseEvent(Cmd.VIHOME_CMD_FAMILY_AUTHORITY_ROOM_QUERY, serial, result));

        // Room authorities are attached but not stored. The event is posted even if parsing fails.
        if (result == ErrorCode.SUCCESS) {
            try {
                JSONArray jsonArray = payloadJsonObject.getJSONArray(DATA);
                List<AuthorityRoom> mAuthorityRoom = ParseTableData.parseFamilyAuthroityRoomList(jsonArray);
                if (mAuthorityRoom != null) {
                    event.setAuthorityRooms(mAuthorityRoom);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(event);
    }

    //查询设备权限列表
    private void queryFamilyAuthorityDeviceList(int result, long serial, JSONObject payloadJsonObject) {
        QueryFamilyDeviceAuthroityEvent event = new QueryFamilyDeviceAuthroityEvent(new BaseEvent(Cmd.VIHOME_CMD_FAMILY_AUTHORITY_DEVICE_QUERY, serial, result));

        // Device authorities are handled the same way as room authorities: attached, not stored.
        if (result == ErrorCode.SUCCESS) {
            try {
                JSONArray jsonArray = payloadJsonObject.getJSONArray(DATA);
                List<AuthorityDevice> mAuthorityDevice = ParseTableData.parseFamilyAuthroityDeviceList(jsonArray);
                if (mAuthorityDevice != null) {
                    event.setAuthorityDevices(mAuthorityDevice);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(event);
    }

    private void modifyRoomAuthroity(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        // Defaults are an empty roomId and isAuthorized 1 when the keys are missing.
        String roomId = "";
        int isAuthorized = 1;
        if (payloadJsonObject.has("roomId")) {
            roomId = payloadJsonObject.optString("roomId");
        }
        if (payloadJsonObject.has("isAuthorized")) {
            isAuthorized = payloadJsonObject.getInt("isAuthorized");
        }
        ModifyAuthroityRoomEvent event = new ModifyAuthroityRoomEvent(Cmd.VIHOME_CMD_MODIFY_FAMILY_AUTHORITY_ROOM, serial, result, isAuthorized, roomId);
        EventBus.getDefault().post(event);
    }

    public void querySensorAverage(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        // Every hourly record gets the reply's family id, its device id (empty when absent), its
        // data type as a string and its uid. dataType is -1 when absent, so the records then carry
        // "-1".
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        int dataType = -1;
        List<SensorHourData> sensorHourDatas = null;
        String familyId = "";
        String deviceId = null;
        if (!payloadJsonObject.isNull("deviceId")) {
            deviceId = payloadJsonObject.optString("deviceId");
        }
        if (!payloadJsonObject.isNull(DATA)) {
            sensorHourDatas = ParseTableData.parseSensorData(payloadJsonObject.getJSONArray(DATA));
        }
        if (!payloadJsonObject.isNull("dataType")) {
            dataType = payloadJsonObject.optInt("dataType");
        }
        if (!payloadJsonObject.isNull("familyId")) {
            familyId = payloadJsonObject.optString("familyId");
        }
        if (sensorHourDatas != null) {
            for (SensorHourData sensorHourData : sensorHourDatas) {
                sensorHourData.setFamilyId(familyId);
                sensorHourData.setDeviceId(deviceId != null ? deviceId : "");
                sensorHourData.setDataType("" + dataType);
                sensorHourData.setUid(uid);
            }
        }

        SensorAverageEvent event = new SensorAverageEvent(Cmd.VIHOME_CMD_QUERY_SENSOR_AVERAGE, serial, result, sensorHourDatas);
        event.setDataType(dataType);
        EventBus.getDefault().post(event);
    }

    public void clearArm(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        // The alarm clear, level and mute replies carry only the envelope. uid is null when
        // absent.
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        ClearArmEvent event = new ClearArmEvent(Cmd.VIHOME_CMD_ALARM_CLEAR, serial, uid, result);
        EventBus.getDefault().post(event);
    }

    //设置警笛等级
    public void setArmLevel(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        AlarmLevelSetEvent event = new AlarmLevelSetEvent(Cmd.VIHOME_CMD_ALARMLEVEL_SELECT, serial, uid, result);
        EventBus.getDefault().post(event);
    }

    //设置告警静音状态
    public void setArmMuteStatus(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        AlarmMuteSetEvent event = new AlarmMuteSetEvent(Cmd.VIHOME_CMD_ALARMVOICE_QUIET, serial, uid, result);
        EventBus.getDefault().post(event);
    }

    //心跳包
    private void heartbeat(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        // The gateway is marked online only when the heartbeat names a uid. The event is posted
        // either way.
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
            GatewayOnlineCache.setOnline(mContext, uid);
        }
        HeartbeatEvent event = new HeartbeatEvent(Cmd.VIHOME_CMD_HB, serial, result, uid);
        EventBus.getDefault().post(event);
    }

    private void addScene(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        // The scene is parsed only when a uid is present and the status is success. cmd 19 is
        // fixed.
        String uid = null;
        Scene scene = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
            if (result == ErrorCode.SUCCESS) {
                scene = ParseTableData.parseScene(uid, payloadJsonObject);
            }
        }
        AddSceneEvent event = new AddSceneEvent(uid, scene, 19, serial, result);

        EventBus.getDefault().post(event);
    }

    private void addSceneServer(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        // The scene defaults to an empty Scene object, not null, and the uid passed is null. cmd
        // 191 is fixed.
        String uid = null;
        Scene scene = new Scene();
        if (!payloadJsonObject.isNull("scene")) {
            JSONObject jsonObject = payloadJsonObject.getJSONObject("scene");
            if (result == ErrorCode.SUCCESS) {
                scene = ParseTableData.parseSceneServer(jsonObject);
            }
        }
        AddSceneEvent event = new AddSceneEvent(uid, scene, 191, serial, result);
        EventBus.getDefault().post(event);
    }

    private void modifyScene(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        // Scene modify replies post cmd 20 here, and the service variant below posts 192.
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        ModifySceneEvent event = new ModifySceneEvent(uid, 20, serial, result);

        EventBus.getDefault().post(event);
    }

    private void modifySceneServer(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        ModifySceneEvent event = new ModifySceneEvent(uid, 192, serial, result);
        EventBus.getDefault().post(event);
    }

    private void deleteScene(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        String uid = null;
        String sceneNo = "";
        // With a uid, a FAIL status is reported as SUCCESS with sceneNo left empty. Only a real
        // success carries sceneNo. Example: uid present and status FAIL give result SUCCESS and
        // sceneNo "". cmd 21 is fixed.
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
            if (result == ErrorCode.SUCCESS) {//删除成功
                sceneNo = payloadJsonObject.optString("sceneNo");
            } else if (result == ErrorCode.FAIL) {
                result = ErrorCode.SUCCESS;
            }
        }
        DeleteSceneEvent event = new DeleteSceneEvent(uid, sceneNo, 21, serial, result);

        EventBus.getDefault().post(event);
    }

    private void deleteSceneServer(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        String uid = null;
        String sceneNo = "";
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        if (payloadJsonObject.has("sceneNo")) {
            sceneNo = payloadJsonObject.optString("sceneNo");
        }

        //失败时从failList中取出status为8或73的结果
        if (result != ErrorCode.SUCCESS) {
            // Example: entries with statuses 5 and 73 give 73. Entries with 5 and 9 keep the
            // received status. The scan stops at the first match.
            JSONArray failArray = payloadJsonObject.optJSONArray("failList");
            if (failArray != null) {
                int failLength = failArray.length();
                for (int i = 0; i < failLength; i++) {
                    JSONObject failJson = failArray.getJSONObject(i);
                    if (failJson != null) {
                        int status = failJson.optInt("status");
                        if (8 == status || 73 == status) {
                            result = status;
                            break;
                        }
                    }
                }
            }
        }

        DeleteSceneEvent event = new DeleteSceneEvent(uid, sceneNo, 193, serial, result);
        EventBus.getDefault().post(event);
    }

    private void addSceneBind(int cmd, int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        // The payload isn't read. The event goes out with an empty sceneNo and empty lists.
        String sceneNo = "";
        List<SceneBind> successBinds = new ArrayList<SceneBind>();
        List<BindFail> bindFails = new ArrayList<BindFail>();
        AddSceneBindEvent event = new AddSceneBindEvent(cmd, serial, result,
                sceneNo, successBinds, bindFails);
        EventBus.getDefault().post(event);
    }

    private void addSceneBindServer(int cmd, int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        // successBinds stays null without a successList. Each failed SceneBind becomes a BindFail
        // that carries its id, its status as the result and the bind itself.
        String sceneNo = payloadJsonObject.optString("sceneNo");

        List<SceneBind> successBinds = null;
        if (payloadJsonObject.has("successList")) {
            JSONArray successArray = payloadJsonObject.getJSONArray("successList");
            successBinds = ParseTableData.parseSceneBinds(successArray);
        }
        List<SceneBind> failArray;
        List<BindFail> bindFails = new ArrayList<>();
        if (payloadJsonObject.has("failList")) {
            JSONArray failsArray = payloadJsonObject.getJSONArray("failList");
            failArray = ParseTableData.parseSceneBinds(failsArray);
            for (SceneBind sceneBind : failArray) {
                BindFail bindFail = new BindFail();
                bindFail.setBindId(sceneBind.getSceneBindId());
                bindFail.setResult(sceneBind.getStatus());
                bindFail.setSceneBind(sceneBind);
                bindFails.add(bindFail);
            }
        }

        AddSceneBindEvent event = new AddSceneBindEvent(cmd, serial, result,
                sceneNo, successBinds, bindFails);
        EventBus.getDefault().post(event);
    }

    private void modifySceneBind(int cmd, int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        // The payload isn't read. The event goes out with an empty sceneNo and null lists.
        String sceneNo = "";
        List<SceneBind> successBinds = null;
        List<BindFail> bindFails = null;
        ModifySceneBindEvent event = new ModifySceneBindEvent(cmd, serial, result,
                sceneNo, successBinds, bindFails);
        EventBus.getDefault().post(event);
    }

    private void modifySceneBindServer(int cmd, int result, long serial,
                                       JSONObject payloadJsonObject) throws JSONException {
        // Failures here are parsed directly into BindFail objects; there is no conversion from
        // SceneBind.
        String sceneNo = payloadJsonObject.optString("sceneNo");
        List<SceneBind> successBinds = null;
        if (payloadJsonObject.has("successList")) {
            JSONArray successArray = payloadJsonObject.getJSONArray("successList");
            successBinds = ParseTableData.parseSceneBinds(successArray);
        }
        List<BindFail> bindFails = new ArrayList<>();
        if (payloadJsonObject.has("failList")) {
            JSONArray failsArray = payloadJsonObject.getJSONArray("failList");
            bindFails = ParseTableData.parseSceneBindFails(failsArray);
        }
        ModifySceneBindEvent event = new ModifySceneBindEvent(cmd, serial, result,
                sceneNo, successBinds, bindFails);
        EventBus.getDefault().post(event);
    }

    private void deleteSceneBind(int cmd, int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        // Like the other local bind stubs, the payload isn't read and the event carries null
        // lists.
        String sceneNo = "";
        List<String> successBindIds = null;
        List<BindFail> bindFails = null;
        DeleteSceneBindEvent event = new DeleteSceneBindEvent(cmd, serial, result,
                sceneNo, successBindIds, bindFails);
        EventBus.getDefault().post(event);
    }

    private void deleteSceneBindServer(int cmd, int result, long serial,
                                       JSONObject payloadJsonObject) throws JSONException {
        // Successful ids are deleted from the local SceneBindDao before the event is posted. The
        // parser is given an empty uid.
        String sceneNo = payloadJsonObject.optString("sceneNo");
        List<String> successBindIds = null;
        if (!payloadJsonObject.isNull("successList")) {
            JSONArray successArray = payloadJsonObject.getJSONArray("successList");
            successBindIds = ParseTableData.parseDeleteBinds("", successArray);
            SceneBindDao sceneBindDao = new SceneBindDao();
            sceneBindDao.delSceneBinds(successBindIds);
        }
        List<BindFail> bindFails = null;
        if (payloadJsonObject.has("failList")) {
            JSONArray failsArray = payloadJsonObject.getJSONArray("failList");
            bindFails = ParseTableData.parseSceneBindFails(failsArray);
        }
        DeleteSceneBindEvent event = new DeleteSceneBindEvent(cmd, serial, result,
                sceneNo, successBindIds, bindFails);
        EventBus.getDefault().post(event);
    }

    private void enableSceneService(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        // sceneNo is empty when absent. The event is posted whatever the status.
        String sceneNo = "";
        if (payloadJsonObject.has("sceneNo")) {
            sceneNo = payloadJsonObject.optString("sceneNo");
        }
        EnableSceneServiceEvent event = new EnableSceneServiceEvent(Cmd.VIHOME_CMD_SCENE_SERVICE_EXECUTE, serial, result, sceneNo);
        EventBus.getDefault().post(event);
    }

    //查询未绑定的设备
    private void queryUnbind(int cmd, int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        // Each entry yields only a uid and a model.
        ArrayList<DeviceQueryUnbind> deviceQueryUnbinds = parseJson2DeviceList(payloadJsonObject, "deviceList");

        DeviceQueryUnbindEvent event = new DeviceQueryUnbindEvent(deviceQueryUnbinds, cmd, serial, result);
        EventBus.getDefault().post(event);
    }

    //查询智能晾衣架状态
    private void queryClothShoreStatus(int cmd, int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        ArrayList<ClotheShorseAllStatus> clotheShorseAllStatuses = parseJson2statusList(payloadJsonObject);

        ClotheShorseAllStatusEvent event = new ClotheShorseAllStatusEvent(clotheShorseAllStatuses, cmd, serial, result);
        EventBus.getDefault().post(event);
    }

    /**
     * 解析成列表
     *
     * @param payloadJsonObject Json入参
     * @return 返回列表
     */
    private ArrayList<DeviceQueryUnbind> parseJson2DeviceList(JSONObject payloadJsonObject, String key) {
        // optString gives "" for an absent key, new JSONArray("") throws JSONException, and the
        // result is a logged error and an empty list. A non-object entry fails the cast, and the
        // outer catch silently returns the entries collected so far.
        ArrayList<DeviceQueryUnbind> deviceQueryUnbinds = new ArrayList<DeviceQueryUnbind>();
        try {
            try {
                String uids = payloadJsonObject.optString(key);
                JSONArray jsonArray = new JSONArray(uids);
                int count = jsonArray.length();
                MyLogger.commLog().d("count = " + count);
                for (int i = 0; i < count; i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                    DeviceQueryUnbind deviceQueryUnbind = new DeviceQueryUnbind();
                    deviceQueryUnbind.setUid(jsonObject.optString("uid"));
                    deviceQueryUnbind.setModel(jsonObject.optString("model"));
                    deviceQueryUnbinds.add(deviceQueryUnbind);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        } catch (Throwable e) {
        }
        return deviceQueryUnbinds;
    }

    /**
     * 解析状态列表
     *
     * @param payloadJsonObject Json入参
     * @return 返回列表
     */
    private ArrayList<ClotheShorseAllStatus> parseJson2statusList(JSONObject payloadJsonObject) {
        // Follows the same pattern. An absent or malformed statusList returns an empty list, and
        // anything else thrown is swallowed by the outer catch.
        ArrayList<ClotheShorseAllStatus> clotheShorseAllStatuses = new ArrayList<>();
        try {
            try {
                String statusList = payloadJsonObject.optString("statusList");
                JSONArray jsonArray = new JSONArray(statusList);
                clotheShorseAllStatuses = ParseTableData.parseClotheShorseAllStatuses(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        } catch (Throwable e) {
        }
        return clotheShorseAllStatuses;
    }

    //设备解绑
    private void deviceUnbind(int cmd, int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        MyLogger.commLog().d("deviceUnbind cmd:" + cmd);
        // No event without a uid.
        if (!payloadJsonObject.isNull("uid")) {
            String uid = payloadJsonObject.optString("uid");
            DeviceUnbindEvent event = new DeviceUnbindEvent(uid, cmd, serial, result);
            EventBus.getDefault().post(event);
        }
    }

    //设置常用模式
    private void setFrequentlyMode(int cmd, int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        MyLogger.commLog().d("setFrequentlyMode cmd:" + cmd);
        // No event without a uid. updateTime is converted from a date string to milliseconds.
        if (!payloadJsonObject.isNull("uid")) {
            String uid = payloadJsonObject.optString("uid");
            long updateTime = DateUtil.dateStrToMillisecond(payloadJsonObject.optString("updateTime"));
            SetFrequentlyModeEvent event = new SetFrequentlyModeEvent(uid, cmd, serial, result, updateTime);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 处理主机搜索事件
     *
     * @param payloadJsonObject Json入参
     */
    private void udpSearchGateway(int cmd, int result, long serial, JSONObject
            payloadJsonObject, String ip, int port) throws JSONException {
        // A reply with an empty uid is dropped. Otherwise the model is saved, the gateway row gets
        // the sender's IP when one is known, and the SSID the phone is on now is recorded for this
        // gateway. servicePort defaults to 0 and workType to an empty string.
        if (!payloadJsonObject.isNull("uid")) {
            String uid = payloadJsonObject.optString("uid");
            if (StringUtil.isEmpty(uid)) {
                MyLogger.commLog().w("udpSearchGateway()-Data is wrong.");
                return;
            }
            if (!payloadJsonObject.isNull("model")) {
                String model = payloadJsonObject.optString("model");
                ProductManager.getInstance().saveModel(uid, model);
            }
            if (!StringUtil.isEmpty(ip)) {
                GatewayDao.getInstance().updGatewayLocalIp(uid, ip);
            }
            WifiInfoCache.saveGatewayWifiSSID(mContext, uid, HNetUtil.getWifiSSID(mContext));
            int servicePort = payloadJsonObject.optInt("servicePort");
            String workType = payloadJsonObject.optString("workType");
            UdpSearchGatewayEvent udpSearchGatewayEvent = new UdpSearchGatewayEvent
                    (uid, servicePort, workType, cmd, serial, result);
            EventBus.getDefault().post(udpSearchGatewayEvent);
        }
    }

    /**
     * 通知app Scene-binding 的数据已被修改(包括增删改)
     */
    private void sceneBindReport(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        // No event without a uid. cmd is read from the payload, and both lists are parsed only on
        // success; otherwise they are null.
        if (!payloadJsonObject.isNull("uid")) {
            String uid = payloadJsonObject.optString("uid");
            int cmd = payloadJsonObject.optInt("cmd");
            List<SceneBind> successBinds = null;
            List<BindFail> bindFails = null;
            if (result == ErrorCode.SUCCESS) {
                if (!payloadJsonObject.isNull("successList")) {
                    JSONArray jsonArray = payloadJsonObject.getJSONArray("successList");
                    successBinds = ParseTableData.parseSceneBinds(jsonArray);
                }
                if (!payloadJsonObject.isNull("failList")) {
                    JSONArray jsonArray = payloadJsonObject.getJSONArray("failList");
                    bindFails = ParseTableData.parseBindFails(uid, jsonArray);
                }
                MyLogger.jLog().d("succsize=" + (successBinds != null ? successBinds.size() : 0) + "   failsize=" + (bindFails != null ? bindFails.size() : 0));
            }
            SceneBindReportEvent event = new SceneBindReportEvent(uid, cmd, serial,
                    result, successBinds, bindFails);
            EventBus.getDefault().post(event);
        }
    }

    private void addLinkage(int cmd, int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String uid = payloadJsonObject.optString("uid");
        String linkageId = "";
        AddLinkageEvent event = new AddLinkageEvent(cmd, serial, result, uid);
        Map<String, List<LinkageOutput>> linkageOutputMap = new HashMap<>();
        Map<String, List<LinkageCondition>> linkageConditionMap = new HashMap<>();
        // The lists are parsed for SUCCESS, partial success and FAIL alike. The parsed linkage's
        // id is passed to the condition parsers, while outputs get an empty id. The fail lists are
        // checked with has, not isNull.
        if (result == ErrorCode.SUCCESS || result == ErrorCode.BIND_PARTIAL_SUCCESS || result == ErrorCode.FAIL) {
            if (payloadJsonObject.has("linkage")) {
                Linkage setLinkage = ParseTableData.parseLinkage(uid, payloadJsonObject.optJSONObject("linkage"));
                event.setLinkage(setLinkage);
                if (setLinkage != null) {
                    linkageId = setLinkage.getLinkageId();
                }
            }
            if (!payloadJsonObject.isNull("linkageConditionList")) {
                JSONArray linkageConditionJSONArray = payloadJsonObject.getJSONArray("linkageConditionList");
                List<LinkageCondition> linkageConditionLists = ParseTableData.parseLinkageConditionList(uid, linkageId, linkageConditionJSONArray);
                if (linkageConditionLists != null) {
                    linkageConditionMap.put("linkageConditionAddList", linkageConditionLists);
                }
            }
            if (!payloadJsonObject.isNull("linkageOutputList")) {
                JSONArray linkageOutputJSONArray = payloadJsonObject.getJSONArray("linkageOutputList");
                List<LinkageOutput> linkageOutputLists = ParseTableData.parseLinkageOutputList(uid, "", linkageOutputJSONArray);
                if (linkageOutputLists != null) {
                    linkageOutputMap.put("linkageOutputAddList", linkageOutputLists);
                }
            }

            if (payloadJsonObject.has("linkageConditionListFail")) {
                JSONArray linkageConditionFailJSONArray = payloadJsonObject.getJSONArray("linkageConditionListFail");
                List<LinkageCondition> linkageConditionFailLists = ParseTableData.parseLinkageConditionList(uid, linkageId, linkageConditionFailJSONArray);
                if (linkageConditionFailLists != null) {
                    linkageConditionMap.put("linkageConditionAddListFail", linkageConditionFailLists);
                }
            }
            if (payloadJsonObject.has("linkageOutputListFail")) {
                JSONArray linkageOutputFailJSONArray = payloadJsonObject.getJSONArray("linkageOutputListFail");
                List<LinkageOutput> linkageOutputFailLists = ParseTableData.parseLinkageOutputList(uid, "", linkageOutputFailJSONArray);
                if (linkageOutputFailLists != null) {
                    linkageOutputMap.put("linkageOutputAddListFail", linkageOutputFailLists);
                }
            }
        }
        event.setLinkageConditionMap(linkageConditionMap);
        event.setLinkageOutputMap(linkageOutputMap);
        // addLinkageToDB writes before the post, so subscribers see the stored rows.
        addLinkageToDB(result, event);
        EventBus.getDefault().post(event);
    }

    private void addLinkageToDB(int result, AddLinkageEvent event) {
        // Only SUCCESS and partial success are stored, and both expect the event to carry a
        // linkage. The sequence is 0 when the family's stored maximum is 0 or below, and max + 1
        // otherwise. Example: a maximum of 4 gives 5; a maximum of 0 gives 0.
        if (result == ErrorCode.SUCCESS || result == ErrorCode.BIND_PARTIAL_SUCCESS) {
            Linkage linkage = event.getLinkage();
            List<LinkageCondition> linkageConditionLists = event.getLinkageConditionAddList();
            List<LinkageOutput> linkageOutputLists = event.getLinkageOutputAddList();

            LinkageDao linkageDao = new LinkageDao();
            int maxSequence = linkageDao.selMaxSequence(linkage.getFamilyId());
            int sequenece = (maxSequence <= 0) ? 0 : maxSequence + 1;
            linkage.setSequence(sequenece);

            ArrayList<Linkage> linkaages = new ArrayList<Linkage>();
            linkaages.add(linkage);
            linkageDao.updateListData(linkaages);
            LinkageConditionDao.getInstance().updateListData(linkageConditionLists);
            new LinkageOutputDao().updateListData(linkageOutputLists);
        }
    }

    private void setLinkage(int cmd, int result, long serial, JSONObject payloadJsonObject) throws JSONException {

        String uid = payloadJsonObject.optString("uid");
        long updateTime = 0;
        if (!payloadJsonObject.isNull("updateTime")) {
            updateTime = DateUtil.dateStrToMillisecond(payloadJsonObject.optString("updateTime"));
        }
        String linkageId = null;
        String linkageName = null;
        String conditionRelation = "";
        int type = 0;

        Map<String, List<LinkageOutput>> linkageOutputMap = new HashMap<>();
        Map<String, List<LinkageCondition>> linkageConditionMap = new HashMap<>();
        Map<String, List<LinkageFail>> deleteMap = new HashMap<>();

        // The event is created with a null id and name and type 0. The setters below overwrite
        // these with the parsed values.
        SetLinkageEvent event = new SetLinkageEvent(cmd, serial, result, uid, updateTime, linkageId, linkageName, type);

        if (result == ErrorCode.SUCCESS || result == ErrorCode.BIND_PARTIAL_SUCCESS || result == ErrorCode.FAIL) {
            linkageId = payloadJsonObject.optString("linkageId");
            linkageName = payloadJsonObject.optString("linkageName");
            conditionRelation = payloadJsonObject.optString("conditionRelation");

            if (payloadJsonObject.has("type")) {
                type = payloadJsonObject.optInt("type");
            }

            JSONArray setLinkageOutputArray = null;
            // Each name in Linkage's key lists is looked up in the payload. Every array found is
            // parsed and stored in the map under that same name.
            for (int i = 0; i < Linkage.SET_LINKAGE_OUTPUT_LIST.length; i++) {
                String linkageName1 = Linkage.SET_LINKAGE_OUTPUT_LIST[i];
                setLinkageOutputArray = payloadJsonObject.optJSONArray(linkageName1);
                if (setLinkageOutputArray != null) {
                    List<LinkageOutput> linkageOutputLists = ParseTableData.parseLinkageOutputList(uid, linkageId, setLinkageOutputArray);
                    if (linkageOutputLists != null) {
                        linkageOutputMap.put(linkageName1, linkageOutputLists);
                    }
                }
            }

            JSONArray setLinkageConditionArray = null;
            for (int i = 0; i < Linkage.SET_LINKAGE_CONDITION_LIST.length; i++) {
                String linkageName2 = Linkage.SET_LINKAGE_CONDITION_LIST[i];
                setLinkageConditionArray = payloadJsonObject.optJSONArray(linkageName2);
                if (setLinkageConditionArray != null) {
                    List<LinkageCondition> linkageConditionLists = ParseTableData.parseLinkageConditionList(uid, linkageId, setLinkageConditionArray);
                    if (linkageConditionLists != null) {
                        linkageConditionMap.put(linkageName2, linkageConditionLists);
                    }
                }
            }

            // Delete lists are parsed into LinkageFail entries, again keyed by their payload
            // names.
            for (int i = 0; i < Linkage.SET_LINKAGE_DELETE_LIST.length; i++) {
                String linkageName3 = Linkage.SET_LINKAGE_DELETE_LIST[i];
                JSONArray temps = payloadJsonObject.optJSONArray(linkageName3);
                if (temps != null) {
                    List<LinkageFail> linkageOutputFailLists = ParseTableData.parseLinkageOutputDeleteList(uid, temps);
                    if (linkageOutputFailLists != null) {
                        deleteMap.put(linkageName3, linkageOutputFailLists);
                    }
                }
            }
        }

        event.setType(type);
        event.setConditionRelation(conditionRelation);
        event.setLinkageId(linkageId);
        event.setLinkageName(linkageName);
        event.setUpdateTime(updateTime);

        event.setLinkageConditionMap(linkageConditionMap);
        event.setLinkageOutputMap(linkageOutputMap);
        event.setDeleteMap(deleteMap);

        // The DB writes run for every status. On statuses other than the three parsed above, all
        // maps are empty.
        LinkageConditionDao linkageConditionDao = LinkageConditionDao.getInstance();
        linkageConditionDao.updateListData(event.getLinkageConditionAddList());
        linkageConditionDao.updateListData(event.getLinkageConditionModifyList());

        if (!CollectionUtils.isEmpty(event.getLinkageConditionDeleteList())) {
            List<String> linkageConditionDeleteList = new ArrayList<>();
            // The id from each LinkageFail's getLinkageId is the key used to delete the condition.
            // Outputs below are deleted the same way.
            for (LinkageFail linkageFail : event.getLinkageConditionDeleteList()) {
                linkageConditionDeleteList.add(linkageFail.getLinkageId());
            }
            linkageConditionDao.delLinkageConditions(linkageConditionDeleteList);
        }

        LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
        linkageOutputDao.updateListData(event.getLinkageOutputAddList());
        linkageOutputDao.updateListData(event.getLinkageOutputModifyList());

        if (!CollectionUtils.isEmpty(event.getLinkageOutputDeleteList())) {
            List<String> linkageOutputDeleteList = new ArrayList<>();
            for (LinkageFail linkageFail : event.getLinkageOutputDeleteList()) {
                linkageOutputDeleteList.add(linkageFail.getLinkageId());
            }
            linkageOutputDao.delLinkageOutputs(linkageOutputDeleteList);
        }

        EventBus.getDefault().post(event);
    }

    private void deleteLinkage(int cmd, int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String uid = payloadJsonObject.optString("uid");
        // Both lists default to empty, not null, when the keys are missing.
        List<String> successList = new ArrayList<String>();
        List<DeleteLinkageFail> failList = new ArrayList<DeleteLinkageFail>();

        String linkageId = payloadJsonObject.optString("linkageId");

        if (payloadJsonObject.has("successList")) {
            JSONArray successListJSONArray = payloadJsonObject.getJSONArray("successList");
            successList = ParseTableData.parseLinkageDeleteSuccessList(successListJSONArray);
        }

        if (payloadJsonObject.has("failList")) {
            JSONArray failListJSONArray = payloadJsonObject.getJSONArray("failList");
            failList = ParseTableData.parseLinkageDeleteFailList(failListJSONArray);
        }

        DeleteLinkageEvent event = new DeleteLinkageEvent(uid, linkageId, cmd, serial, result, successList, failList);
        EventBus.getDefault().post(event);
    }

    /**
     * Remote-binding 信息被修改（包括增删改）时通知app
     */
    private void senRemoteBindEvent(RemoteBindEventAction action, int cmd, int result, long
            serial, JSONObject payloadJsonObject) {
        // No event without a uid. The action tag comes from the case in process.
        if (!payloadJsonObject.isNull("uid")) {
            String uid = payloadJsonObject.optString("uid");
            RemoteBindEvent event = new RemoteBindEvent(action, uid, cmd, serial, result);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 通知app Remote-binding 的数据已被修改(包括增删改)
     */
    private void remoteBindReport(int result, long serial, JSONObject payloadJsonObject) {
        // Dropped when uid is empty. The lists are parsed only on success and are null otherwise.
        String uid = payloadJsonObject.optString("uid");
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        int cmd = payloadJsonObject.optInt("cmd");
        List<RemoteBind> remoteBinds = null;
        List<BindFail> bindFails = null;
        if (result == ErrorCode.SUCCESS) {
            JSONArray succcessArray = payloadJsonObject.optJSONArray("successList");
            if (succcessArray != null) {
                remoteBinds = ParseTableData.parseRemoteBinds(succcessArray);
            }
            JSONArray failArray = payloadJsonObject.optJSONArray("failList");
            if (failArray != null) {
                bindFails = ParseTableData.parseBindFails(uid, failArray);
            }
        }
        RemoteBindReportEvent event = new RemoteBindReportEvent(uid, cmd, serial,
                result, remoteBinds, bindFails);
        EventBus.getDefault().post(event);
    }

    /**
     * 通知app Scene-binding 的数据已被删除
     */
    private void deleteSceneBindReport(int cmd, int result, long serial,
                                       JSONObject payloadJsonObject) throws JSONException {
        // No event without a uid. The success ids and failures are parsed only on success.
        if (!payloadJsonObject.isNull("uid")) {
            String uid = payloadJsonObject.optString("uid");
            List<String> successBindIds = null;
            List<BindFail> bindFails = null;
            if (result == ErrorCode.SUCCESS) {
                if (!payloadJsonObject.isNull("successList")) {
                    JSONArray jsonArray = payloadJsonObject.getJSONArray("successList");
                    successBindIds = ParseTableData.parseDeleteBinds(uid, jsonArray);
                }
                if (!payloadJsonObject.isNull("failList")) {
                    JSONArray jsonArray = payloadJsonObject.getJSONArray("failList");
                    bindFails = ParseTableData.parseBindFails(uid, jsonArray);
                }
            }
            MyLogger.jLog().d("succsize=" + (successBindIds != null ? successBindIds.size() : 0) + "   failsize=" + (bindFails != null ? bindFails.size() : 0));
            DeleteSceneBindReportEvent event = new DeleteSceneBindReportEvent(uid, cmd, serial,
                    result, successBindIds, bindFails);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 通知app Remote-binding 的数据已被删除
     */
    private void deleteRemoteBind(int cmd, int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        // Same rules as deleteSceneBindReport, but absent lists are detected with optJSONArray.
        if (!payloadJsonObject.isNull("uid")) {
            String uid = payloadJsonObject.optString("uid");
            List<String> successBindIds = null;
            List<BindFail> bindFails = null;
            if (result == ErrorCode.SUCCESS) {
                JSONArray successsArray = payloadJsonObject.optJSONArray("successList");
                if (successsArray != null) {
                    successBindIds = ParseTableData.parseDeleteBinds(uid, successsArray);
                }

                JSONArray failArray = payloadJsonObject.optJSONArray("failList");
                if (failArray != null) {
                    bindFails = ParseTableData.parseBindFails(uid, failArray);
                }
            }
            DeleteRemoteBindReportEvent event = new DeleteRemoteBindReportEvent(uid, cmd, serial,
                    result, successBindIds, bindFails);
            EventBus.getDefault().post(event);
        }
    }

    private void addIrKey(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        DeviceIr deviceIr = null;
        KKIr kkIr = null;
        String uid = payloadJsonObject.optString("uid");
        // On success, a kkIr field takes priority. Otherwise a DeviceIr is parsed from the payload
        // itself.
        if (result == ErrorCode.SUCCESS) {
            if (!payloadJsonObject.isNull("kkIr")) {
                kkIr = ParseTableData.parseKKIr(payloadJsonObject.optString("kkIr"));
            } else {
                deviceIr = ParseTableData.parseDeviceIr(uid, payloadJsonObject);
            }
        }

        AddIrKeyEvent event = new AddIrKeyEvent(Cmd.VIHOME_CMD_AIK, serial, result, deviceIr, kkIr);
        EventBus.getDefault().post(event);
    }

    private void modifyIrKey(int result, long serial) {
        // Only the envelope is needed, so the handler takes no payload.
        ModifyIrKeyEvent event = new ModifyIrKeyEvent(Cmd.VIHOME_CMD_MIK, serial, result);
        EventBus.getDefault().post(event);
    }

    private void deleteIrKey(int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        // The ids are null and type is 0 when the fields are absent.
        String uid = payloadJsonObject.optString("uid");
        String deviceIrId = null;
        String kkIrId = null;
        int type = 0;
        if (!payloadJsonObject.isNull("deviceIrId")) {
            deviceIrId = payloadJsonObject.optString("deviceIrId");
        }
        if (!payloadJsonObject.isNull("kkIrId")) {
            kkIrId = payloadJsonObject.optString("kkIrId");
        }
        if (!payloadJsonObject.isNull("type")) {
            type = payloadJsonObject.optInt("type");
        }
        DeleteIrKeyEvent event = new DeleteIrKeyEvent(Cmd.VIHOME_CMD_DIK, serial, result,
                deviceIrId, uid, kkIrId, type);
        EventBus.getDefault().post(event);
    }

    private void logout(int cmd, int result, long serial, JSONObject payloadJsonObject) throws
            JSONException {
        // uid is null when absent. The event is posted whatever the status.
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }

        LogoutEvent event = new LogoutEvent(uid, cmd, serial, result);
        EventBus.getDefault().post(event);
    }

    private void infoPush(Context context, JSONObject payloadJsonObject) {
        MyLogger.jLog().d("payloadJsonObject=" + payloadJsonObject);
        // The current family id is attached to the parsed push. A JSONException is logged, and no
        // event is posted.
        try {
            InfoPushMsg infoPushMsg = ParseTableData.parseInfoPush(context, payloadJsonObject);
            infoPushMsg.setCurFamilyId(FamilyManager.getCurrentFamilyId());
            InfoPushEvent infoPushEvent = new InfoPushEvent(infoPushMsg);
            EventBus.getDefault().post(infoPushEvent);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    private void tokenReport(int cmd, int result, long serial, JSONObject
            payloadJsonObject) throws JSONException {
        // The fixed TR constant is used as cmd, not the passed value.
        TokenReportEvent event = new TokenReportEvent(Cmd.VIHOME_CMD_TR, serial, result);
        EventBus.getDefault().post(event);
    }

    private void sensorMessagePush(int cmd, int result, long serial, JSONObject
            payloadJsonObject) throws JSONException {
        // type defaults to 0. The whole payload is parsed into a MessagePush.
        int type = payloadJsonObject.optInt("type");
        MessagePush messagePush = ParseTableData.parseMessagePush(payloadJsonObject);
        SetMessagePushEvent event = new SetMessagePushEvent(Cmd.VIHOME_CMD_SP, serial, result, type, messagePush);
        EventBus.getDefault().post(event);
    }

    private void inviteFamily(int cmd, int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        // Both fields default to empty strings.
        String inviteId = "";
        String invitedToken = "";
        if (!payloadJsonObject.isNull("inviteId")) {
            inviteId = payloadJsonObject.optString("inviteId");
        }
        if (!payloadJsonObject.isNull("invitedToken")) {
            invitedToken = payloadJsonObject.optString("invitedToken");
        }
        InviteFamilyMemberEvent event = new InviteFamilyMemberEvent(Cmd.VIHOME_CMD_IFM, serial, result, inviteId, invitedToken);
        EventBus.getDefault().post(event);
    }

    private void deleteFamily(int cmd, int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        // userToken defaults to an empty string.
        String userToken = "";
        if (!payloadJsonObject.isNull("userToken")) {
            userToken = payloadJsonObject.optString("userToken");
        }
        DeleteFamilyMemberEvent event = new DeleteFamilyMemberEvent(Cmd.VIHOME_CMD_DFM, serial, result, userToken);
        EventBus.getDefault().post(event);
    }

    private void familyResponse(int cmd, int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        FamilyMemberResponseEvent event = new FamilyMemberResponseEvent(Cmd.VIHOME_CMD_FMR, serial, result);
        EventBus.getDefault().post(event);
    }

    private void addCamera(int result, long serial, JSONObject
            payloadJsonObject) throws JSONException {

        // On success, the camera and the device are each parsed when present. Otherwise both stay
        // null.
        Device device = null;
        CameraInfo cameraInfo = null;

        String uid = payloadJsonObject.optString("uid");
        MyLogger.commLog().d("addCamera() -" + payloadJsonObject.toString());
        if (result == ErrorCode.SUCCESS) {
            if (!payloadJsonObject.isNull("camera")) {
                JSONObject cameraInfoJsonObject = payloadJsonObject.getJSONObject("camera");
                if (cameraInfoJsonObject != null)
                    cameraInfo = ParseTableData.parseCameraInfo(uid, cameraInfoJsonObject);
            }

            if (!payloadJsonObject.isNull("device")) {
                JSONObject deviceJsonObject = payloadJsonObject.getJSONObject("device");
                if (deviceJsonObject != null)
                    device = ParseTableData.parseDevice(uid, deviceJsonObject);
            }
        }
        AddCameraEvent event = new AddCameraEvent(Cmd.VIHOME_CMD_AC, serial, result, device, cameraInfo);
        EventBus.getDefault().post(event);
    }

    private void deviceBind(int cmd, int result, long serial, JSONObject
            payloadJsonObject) throws JSONException {
        // No event without a uid. On success the gateway, device and user bind are parsed
        // directly. The other parts are parsed only when present, and every part is null on
        // failure.
        if (!payloadJsonObject.isNull("uid")) {

            String uid = payloadJsonObject.optString("uid");

            String password = null;
            if (!payloadJsonObject.isNull("password")) {
                password = payloadJsonObject.optString("password");
            }
            String model = null;
            if (!payloadJsonObject.isNull("model")) {
                model = payloadJsonObject.optString("model");
            }
            Gateway gateway = null;
            Device device = null;
            DeviceStatus deviceStatus = null;
            UserGatewayBind userGatewayBind = null;
            CameraInfo cameraInfo = null;
            List<Timing> timingList = null;
            List<TimingGroup> timingGroupList = null;
            List<FrequentlyMode> frequentlyModeList = null;

            if (result == ErrorCode.SUCCESS) {
                gateway = ParseTableData.parseGateway(uid, payloadJsonObject.optJSONObject("gateway"));
                if (payloadJsonObject.has("deviceStatus")) {
                    deviceStatus = ParseTableData.parseDeviceStatus(uid, payloadJsonObject
                            .optJSONObject("deviceStatus"));
                }
                device = ParseTableData.parseDevice(uid,
                        payloadJsonObject.optJSONObject("device"));
                userGatewayBind = ParseTableData.parseUserGatewayBind(payloadJsonObject
                        .optJSONObject("userGatewayBind"));
                if (payloadJsonObject.has("camera")) {
                    cameraInfo = ParseTableData.parseCameraInfo(uid, payloadJsonObject
                            .getJSONObject("camera"));
                }
                if (!payloadJsonObject.isNull("timingList")) {
                    timingList = ParseTableData.parseTimings(uid, payloadJsonObject.getJSONArray
                            ("timingList"));
                }
                if (!payloadJsonObject.isNull("timingGroupList")) {
                    timingGroupList = ParseTableData.parseTimingGroupList(uid,
                            payloadJsonObject.getJSONArray("timingGroupList"));
                }
                if (!payloadJsonObject.isNull("frequentlyMode")) {
                    JSONArray jsonArray = payloadJsonObject.getJSONArray("frequentlyMode");
                    frequentlyModeList = ParseTableData.parseFrequentlyModes(jsonArray);
                }
            }

            DeviceBindEvent event = new DeviceBindEvent(uid, password, model, gateway, device,
                    deviceStatus, userGatewayBind, cameraInfo, cmd, serial, result,
                    timingList, timingGroupList, frequentlyModeList);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 新增或修改定时任务
     */
    private void addModifyTimingGroup(int cmd, int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        TimingGroup timingGroup = null;
        List<Timing> timings = null;

        // Both parts are parsed only on success and only when present.
        if (result == ErrorCode.SUCCESS) {
            if (!payloadJsonObject.isNull("timingGroup")) {
                timingGroup = ParseTableData.parseTimingGroup(payloadJsonObject.getJSONObject("timingGroup"));
            }
            if (!payloadJsonObject.isNull("timingList")) {
                timings = ParseTableData.parseTimings(payloadJsonObject.getJSONArray("timingList"));
            }
        }
        AddModifyTimingGroupEvent event = new AddModifyTimingGroupEvent(cmd, serial, result, timingGroup, timings);
        EventBus.getDefault().post(event);
    }

    /**
     * 删除或启用定时任务
     */
    private void deleteActivateTimingGroup(int cmd, int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String timingGroupId = null;
        // timingGroupId is read only on success.
        if (result == ErrorCode.SUCCESS && !payloadJsonObject.isNull("timingGroupId")) {
            timingGroupId = payloadJsonObject.optString("timingGroupId");
        }

        DeleteActivateTimingGroupEvent event = new DeleteActivateTimingGroupEvent(cmd, serial, result, timingGroupId);
        EventBus.getDefault().post(event);
    }

    private void collectChannel(int cmd, int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        ChannelCollection channelCollection = null;
        // On success, channelCollection is required; getJSONObject throws if it is missing.
        if (result == ErrorCode.SUCCESS) {
            JSONObject channelCollectionJsonObj = payloadJsonObject.getJSONObject("channelCollection");
            channelCollection = ParseTableData.parseChannelCollection(channelCollectionJsonObj);
        }
        CollectChannelEvent event = new CollectChannelEvent(cmd, serial, result, channelCollection);
        EventBus.getDefault().post(event);
    }

    private void cancelCollectChannel(int cmd, int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String channelCollectionId = null;
        // The id is read only on success.
        if (result == ErrorCode.SUCCESS) {
            channelCollectionId = payloadJsonObject.optString("channelCollectionId");
        }
        CancelCollectChannelEvent event = new CancelCollectChannelEvent(cmd, serial, result, channelCollectionId);
        EventBus.getDefault().post(event);
    }

    private void inviteUser(int cmd, int result, long serial) {
        InviteUserEvent event = new InviteUserEvent(cmd, serial, result);
        EventBus.getDefault().post(event);
    }

    /**
     * 大拿查询用户
     */
    private void velravikSearchUserName(int cmd, long serial, int result, JSONObject payloadJsonObject) throws JSONException {

        // The list stays null without userNameList. The cast throws if the value isn't an array.
        List<VelravikAccessTokenUserNameBean> list = null;
        if (!payloadJsonObject.isNull("userNameList")) {
            JSONArray jsonArray = (JSONArray) payloadJsonObject.get("userNameList");
            list = ParseTableData.parseVelravikAccessTokenList(jsonArray);
        }
        VelravikSearchUserNameEvent event = new VelravikSearchUserNameEvent(cmd, serial, result, list);
        EventBus.getDefault().post(event);
    }

    /**
     * 大拿查询分享用户
     */
    private void velravikQueryShareUsers(int cmd, long serial, int result, JSONObject payloadJsonObject) throws JSONException {

        // The uid and user list are set only when present. The bean is always non-null.
        DeviceShareBean deviceShareBean = new DeviceShareBean();
        if (!payloadJsonObject.isNull("uid")) {
            deviceShareBean.setUid(payloadJsonObject.optString("uid"));
        }

        if (!payloadJsonObject.isNull("userList")) {
            JSONArray jsonArray = (JSONArray) payloadJsonObject.get("userList");
            deviceShareBean.setShareAccoutBeenList(ParseTableData.parseVelravikAccoutBeanList(jsonArray));
        }
        VelravikQueryShareUsersEvent event = new VelravikQueryShareUsersEvent(cmd, serial, result, deviceShareBean);
        EventBus.getDefault().post(event);
    }

    /**
     * 大拿获取Token
     */
    private void velravikGetAccessToken(int cmd, long serial, int result, JSONObject payloadJsonObject) throws
            JSONException {
        // Each of the four string fields is copied only when present and not null. The others keep
        // the bean's defaults.
        VelravikGetTokenBean velravikGetTokenBean = new VelravikGetTokenBean();
        if (!payloadJsonObject.isNull("danaUserName")) {
            velravikGetTokenBean.setDanaUserName(payloadJsonObject.optString("danaUserName"));
        }
        if (!payloadJsonObject.isNull("danaUID")) {
            velravikGetTokenBean.setDanaUID(payloadJsonObject.optString("danaUID"));
        }
        if (!payloadJsonObject.isNull("accessToken")) {
            velravikGetTokenBean.setAccessToken(payloadJsonObject.optString("accessToken"));
        }
        if (!payloadJsonObject.isNull("tokenSecret")) {
            velravikGetTokenBean.setTokenSecret(payloadJsonObject.optString("tokenSecret"));
        }
        VelravikGetTokenEvent event = new VelravikGetTokenEvent(cmd, serial, result, velravikGetTokenBean);
        EventBus.getDefault().post(event);
    }

    private void danaleapplyServiceAndBind(int cmd, long serial, int result, JSONObject payloadJsonObject) throws JSONException {
        // response holds a JSON object encoded as a string, and it is parsed a second time.
        // Invalid JSON throws and ends in process's catch with no event.
        VelravikApplyServiceResponeBean velravikApplyServiceResponeBean = new VelravikApplyServiceResponeBean();
        if (!payloadJsonObject.isNull("response")) {
            String respone = payloadJsonObject.optString("response");
            JSONObject responeJsonObject = new JSONObject(respone);
            if (!responeJsonObject.isNull("code")) {
                velravikApplyServiceResponeBean.setCode(responeJsonObject.optInt("code"));
            }
            if (!responeJsonObject.isNull("request_id")) {
                velravikApplyServiceResponeBean.setRequest_id(responeJsonObject.optInt("request_id"));
            }
            if (!responeJsonObject.isNull("code_msg")) {
                velravikApplyServiceResponeBean.setCode_msg(responeJsonObject.optString("code_msg"));
            }
            if (!responeJsonObject.isNull("body")) {
                velravikApplyServiceResponeBean.setBody(responeJsonObject.optString("body"));
            }
        }
        VelravikApplyServiceEven event = new VelravikApplyServiceEven(cmd, serial, result, velravikApplyServiceResponeBean);
        EventBus.getDefault().post(event);
    }

    private void brightnessControl(int cmd, int result, String uid, long serial) {
        // uid comes from the envelope in process. No payload field is read.
        BrightnessControlEvent event = new BrightnessControlEvent(cmd, serial, uid, result);
        EventBus.getDefault().post(event);
    }

    /**
     * 处理DeviceSetting 指令返回请求数据
     */
    private void DeviceSettingRequest(int result, long serial, JSONObject payloadJsonObject)
            throws JSONException {
        // Gson maps the whole payload onto DeviceSetting, whatever the status.
        Gson gson = new Gson();
        DeviceSetting deviceSetting = gson.fromJson(payloadJsonObject.toString(), DeviceSetting.class);
        DeviceSettingEvent deviceSettingEvent = new DeviceSettingEvent(Cmd.VIHOME_CMD_SET_DEVICE_PARAM, serial, result, deviceSetting);
        EventBus.getDefault().post(deviceSettingEvent);
    }

    private void sensorDataReport(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        String uid = null;
        if (!payloadJsonObject.isNull("uid")) {
            uid = payloadJsonObject.optString("uid");
        }
        String deviceId = null;
        if (!payloadJsonObject.isNull("deviceId")) {
            deviceId = payloadJsonObject.optString("deviceId");
        }

        // Missing numeric fields read as 0. The single record is stored before the event is
        // posted.
        SensorData sensorData = new SensorData();
        int timestamp = payloadJsonObject.optInt("timestamp");
        int batteryValue = payloadJsonObject.optInt("batteryValue");
        int coConcentration = payloadJsonObject.optInt("coConcentration");
        int hchoConcentration = payloadJsonObject.optInt("hchoConcentration");
        int temperature = payloadJsonObject.optInt("temperature");
        int humidity = payloadJsonObject.optInt("humidity");
        int alarmStatus = payloadJsonObject.optInt("alarmStatus");

        sensorData.setUid(uid);
        sensorData.setDeviceId(deviceId);
        sensorData.setTimestamp(timestamp);
        sensorData.setBatteryValue(batteryValue);
        sensorData.setCoConcentration(coConcentration);
        sensorData.setHchoConcentration(hchoConcentration);
        sensorData.setTemperature(temperature);
        sensorData.setHumidity(humidity);
        sensorData.setAlarmStatus(alarmStatus);

        List<SensorData> sensorDatas = new ArrayList<>();
        sensorDatas.add(sensorData);

        //将传感器上传的数据保存数据库
        SensorDataDao sensorDataDao = new SensorDataDao();
        sensorDataDao.updateListData(sensorDatas);

        SensorDataReportEvent event = new SensorDataReportEvent(Cmd.VIHOME_SENSOR_DATA_REPORT, serial, sensorData, result);
        EventBus.getDefault().post(event);
    }

    private void sensorEventReport(int result, long serial, JSONObject payloadJsonObject) throws JSONException {
        // Gson maps the whole payload onto SensorEvent, and the event is updated in the DAO by uid
        // before the post.
        Gson gson = new Gson();
        SensorEvent sensorEvent = gson.fromJson(payloadJsonObject.toString(), SensorEvent.class);
        SensorEventDao sensorEventDao = new SensorEventDao();
        sensorEventDao.updateSensorEventByUid(sensorEvent);
        SensorReportEvent event = new SensorReportEvent(Cmd.VIHOME_SENSOR_EVENT_REPORT, serial, sensorEvent, result);
        EventBus.getDefault().post(event);
    }

    private void searchSpecialData(int result, long serial, JSONObject payloadJsonObject) {
        // Only a messageSecurity entry is parsed, and a later one replaces an earlier one. A
        // JSONException on one entry is printed, and the loop goes on. The event is posted every
        // time, with a null list when nothing matched.
        List<MessageSecurity> messageSecurityList = null;
        if (result == ErrorCode.SUCCESS && payloadJsonObject != null) {
            JSONArray tableNameArray = payloadJsonObject.optJSONArray("tableNameList");
            if (tableNameArray != null) {
                int length = tableNameArray.length();
                for (int i = 0; i < length; i++) {
                    try {
                        String tableName = (String) tableNameArray.get(i);
                        if (tableName.equals("messageSecurity")) {
                            JSONArray data = payloadJsonObject.optJSONArray(tableName);
                            messageSecurityList = ParseTableData.parseUserMessage(data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        QuerySearchSpecialDataEvent event = new QuerySearchSpecialDataEvent(Cmd.VIHOME_CMD_SEARCH_SPECIFIED_DATA, serial, result);
        event.setMessageSecurityList(messageSecurityList);
        EventBus.getDefault().post(event);
    }

    /**
     * Guarded, so calling it twice doesn't register this instance with the default bus a second
     * time.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Guarded in the same way; it only unregisters when this instance is registered.
     */
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
