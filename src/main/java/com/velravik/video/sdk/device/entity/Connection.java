/*
 * Wraps one DanaDevSession in an asynchronous, handler-based API for a networked video device:
 * connection, live media, talkback, PTZ, settings, recordings, NVR channels, sensors and JSON
 * extension requests. Most request methods reject bad arguments by returning false. Otherwise they
 * queue a task whose background step makes the blocking session call and whose post-execute step
 * maps 0 to onSuccess and any other code to onFailure. Raw live video uses one native receiver
 * that fans frames out to a weakly held receiver list, guarded by mVideoOperationLock and list
 * synchronization, with a frame cache for late joiners. Extension requests register their handler
 * with DeviceExtendDispatcher before sending bytes.
 */
package com.velravik.video.sdk.device.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.jni.DanaRecordWriter;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.async.SimpleTask;
import com.velravik.video.sdk.device.constant.DanaNvrChannelStatus;
import com.velravik.video.sdk.device.constant.DanaNvrChannelType;
import com.velravik.video.sdk.device.constant.DhcpType;
import com.velravik.video.sdk.device.constant.Focus;
import com.velravik.video.sdk.device.constant.LiveConnectType;
import com.velravik.video.sdk.device.constant.MotionDetectPlanStatus;
import com.velravik.video.sdk.device.constant.MotionDetectSwitch;
import com.velravik.video.sdk.device.constant.OperationState;
import com.velravik.video.sdk.device.constant.Orientation;
import com.velravik.video.sdk.device.constant.OsdDateFormat;
import com.velravik.video.sdk.device.constant.OsdDateTimeAttr;
import com.velravik.video.sdk.device.constant.OsdTimeFormat;
import com.velravik.video.sdk.device.constant.PTZ;
import com.velravik.video.sdk.device.constant.PowerFrequency;
import com.velravik.video.sdk.device.constant.RecordAction;
import com.velravik.video.sdk.device.constant.RecordListGetType;
import com.velravik.video.sdk.device.constant.RecordPlanState;
import com.velravik.video.sdk.device.constant.RecordRate;
import com.velravik.video.sdk.device.constant.RecordType;
import com.velravik.video.sdk.device.constant.SdStatusType;
import com.velravik.video.sdk.device.constant.WifiEnctype;
import com.velravik.video.sdk.device.constant.Zoom;
import com.velravik.video.sdk.device.extend.DeviceExtendByteResultHandler;
import com.velravik.video.sdk.device.extend.DeviceExtendDispatcher;
import com.velravik.video.sdk.device.extend.DeviceExtendJsonResultHandler;
import com.velravik.video.sdk.device.extend.dv.DvControlRecordRequest;
import com.velravik.video.sdk.device.extend.dv.DvGetBatteryStatusRequest;
import com.velravik.video.sdk.device.extend.dv.DvGetRecordStatusRequest;
import com.velravik.video.sdk.device.extend.dv.DvGetSdStatusRequest;
import com.velravik.video.sdk.device.extend.dv.DvGetSignalStatusRequest;
import com.velravik.video.sdk.device.extend.dv.DvSnapshotRequest;
import com.velravik.video.sdk.device.extend.floorlamp.FloorLampControlLinkSwitchRequest;
import com.velravik.video.sdk.device.extend.floorlamp.FloorLampObtainLinkSwitchStateRequest;
import com.velravik.video.sdk.device.extend.floorlamp.LinkSwitchState;
import com.velravik.video.sdk.device.extend.garagedoor.GarageDoorControlRequest;
import com.velravik.video.sdk.device.extend.garagedoor.GetGarageDoorStateRequest;
import com.velravik.video.sdk.device.extend.psp.GetPresetPointImageRequest;
import com.velravik.video.sdk.device.extend.psp.GetPresetPointsRequest;
import com.velravik.video.sdk.device.extend.psp.GoPresetPointRequest;
import com.velravik.video.sdk.device.extend.psp.PresetPoint;
import com.velravik.video.sdk.device.extend.psp.SetDefensePresetPointRequest;
import com.velravik.video.sdk.device.extend.psp.SetPresetPointsRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvDeleteSDRecordRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetConfigRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetDevSpecificationRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetSDRecordListRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvGetSDStorageInfoRequest;
import com.velravik.video.sdk.device.extend.sportdv.SportDvSetConfigRequest;
import com.velravik.video.sdk.device.extend.sportdv.constant.DefogLevel;
import com.velravik.video.sdk.device.extend.sportdv.constant.FileType;
import com.velravik.video.sdk.device.extend.sportdv.constant.ImpactLevel;
import com.velravik.video.sdk.device.extend.sportdv.constant.MicrophoneState;
import com.velravik.video.sdk.device.extend.sportdv.constant.QueryType;
import com.velravik.video.sdk.device.extend.sportdv.constant.RecordQuality;
import com.velravik.video.sdk.device.extend.sportdv.constant.ShotImageResolution;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.AddDanaNvrChannelsResult;
import com.velravik.video.sdk.device.result.ApModeSetNetworkBroadcastResult;
import com.velravik.video.sdk.device.result.ApModeSetNetworkResult;
import com.velravik.video.sdk.device.result.ConnectResult;
import com.velravik.video.sdk.device.result.DeleteDanaNvrChannelsResult;
import com.velravik.video.sdk.device.result.DestroyResult;
import com.velravik.video.sdk.device.result.FactoryResetResult;
import com.velravik.video.sdk.device.result.FocusCtrlResult;
import com.velravik.video.sdk.device.result.FormatSdcardResult;
import com.velravik.video.sdk.device.result.GetAlarmInfoResult;
import com.velravik.video.sdk.device.result.GetBcInfoResult;
import com.velravik.video.sdk.device.result.GetChannelNameResult;
import com.velravik.video.sdk.device.result.GetColorInfoResult;
import com.velravik.video.sdk.device.result.GetDanaNvrChannelInfoResult;
import com.velravik.video.sdk.device.result.GetDanaNvrChannelsResult;
import com.velravik.video.sdk.device.result.GetDeviceDetailsResult;
import com.velravik.video.sdk.device.result.GetIrregularLayoutInfoResult;
import com.velravik.video.sdk.device.result.GetNetInfoResult;
import com.velravik.video.sdk.device.result.GetOrientaionResult;
import com.velravik.video.sdk.device.result.GetOsdInfoResult;
import com.velravik.video.sdk.device.result.GetPowerFrequencyResult;
import com.velravik.video.sdk.device.result.GetRecordListResult;
import com.velravik.video.sdk.device.result.GetRecordPlanResult;
import com.velravik.video.sdk.device.result.GetSdcardStatusResult;
import com.velravik.video.sdk.device.result.GetTimeInfoResult;
import com.velravik.video.sdk.device.result.GetWifiInfoResult;
import com.velravik.video.sdk.device.result.GetWifiListResult;
import com.velravik.video.sdk.device.result.LiveConnectResult;
import com.velravik.video.sdk.device.result.NotifyRomUpdateResult;
import com.velravik.video.sdk.device.result.PtzCtrlResult;
import com.velravik.video.sdk.device.result.RebootResult;
import com.velravik.video.sdk.device.result.RecordActionResult;
import com.velravik.video.sdk.device.result.RecordPlayByRtspResult;
import com.velravik.video.sdk.device.result.RecordPlayByVideoRawResult;
import com.velravik.video.sdk.device.result.RecordSetRateResult;
import com.velravik.video.sdk.device.result.RecordStopResult;
import com.velravik.video.sdk.device.result.RequestVideoQualityResult;
import com.velravik.video.sdk.device.result.RingGetMotionDetectResult;
import com.velravik.video.sdk.device.result.RingGetMotionDetectTimePlanResult;
import com.velravik.video.sdk.device.result.RingSetMotionDetectResult;
import com.velravik.video.sdk.device.result.RingSetMotionDetectTimePlanResult;
import com.velravik.video.sdk.device.result.SearchLanDeviceResult;
import com.velravik.video.sdk.device.result.SearchSpecialLanDeviceResult;
import com.velravik.video.sdk.device.result.SendDataResult;
import com.velravik.video.sdk.device.result.SetAlarmInfoResult;
import com.velravik.video.sdk.device.result.SetBcInfoResult;
import com.velravik.video.sdk.device.result.SetChannelAdvResult;
import com.velravik.video.sdk.device.result.SetChannelNameResult;
import com.velravik.video.sdk.device.result.SetChannelResult;
import com.velravik.video.sdk.device.result.SetColorInfoResult;
import com.velravik.video.sdk.device.result.SetDanaNvrChannelInfoResult;
import com.velravik.video.sdk.device.result.SetNetInfoResult;
import com.velravik.video.sdk.device.result.SetOrientationResult;
import com.velravik.video.sdk.device.result.SetOsdInfoResult;
import com.velravik.video.sdk.device.result.SetPowerFrequencyResult;
import com.velravik.video.sdk.device.result.SetRecordPlanResult;
import com.velravik.video.sdk.device.result.SetTimeInfoResult;
import com.velravik.video.sdk.device.result.SetUserPassResult;
import com.velravik.video.sdk.device.result.SetVideoQualityResult;
import com.velravik.video.sdk.device.result.SetWifiInfoResult;
import com.velravik.video.sdk.device.result.SmartHomeDelPairResult;
import com.velravik.video.sdk.device.result.SmartHomeMakePairResult;
import com.velravik.video.sdk.device.result.SmartHomeSetEventResult;
import com.velravik.video.sdk.device.result.SmartHomeSetSensorNameResult;
import com.velravik.video.sdk.device.result.StartLiveAudioResult;
import com.velravik.video.sdk.device.result.StartLiveVideoResult;
import com.velravik.video.sdk.device.result.StartTalkBackResult;
import com.velravik.video.sdk.device.result.StopLiveAudioResult;
import com.velravik.video.sdk.device.result.StopLiveVideoResult;
import com.velravik.video.sdk.device.result.StopTalkBackResult;
import com.velravik.video.sdk.device.result.ZoomCtrlResult;
import com.velravik.video.sdk.platform.constant.DeviceType;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

public class Connection implements Serializable {

    private static final long serialVersionUID = 671517431276778034L;

    /**
     * Native session that every request goes through. Child NVR channel connections get a session
     * built on the parent's session (see the two-argument constructor).
     */
    private DanaDevSession session;
    // 用来接收裸视频数据报的接收器调度者,及接收器调度者状态的操作锁
    private List<WeakReference<RawLiveVideoReceiver>> mVideoReceiverDispatcher = new LinkedList<WeakReference<RawLiveVideoReceiver>>();
    private ReentrantLock mVideoOperationLock = new ReentrantLock();
    // 视频质量值
    private int videoQuality = 50;
    // 视频帧缓存器
    private VideoFrameCache cache = new VideoFrameCache();

    /**
     * Single native raw-video callback shared by every raw startLiveVideo call. It is created the
     * first time one runs and then reused, so it always reads the current
     * mVideoReceiverDispatcher.
     */
    private DanaDevSession.VideoRawReceiver rawVideoReceiver;
    /**
     * Holds the wrapper made by the most recent raw startLiveAudio call; each call replaces it.
     */
    private DanaDevSession.AudioRawReceiver rawAudioReceiver;
    /**
     * Holds the wrapper made by the most recent startLiveAudio call that takes a
     * LiveAudioReceiver; each call replaces it.
     */
    private DanaDevSession.AudioReceiver audioReceiver;
    /**
     * Writer for SD playback recording. It is set by startRecordForSDPlay and is still held after
     * stopRecordForSDPlay destroys it.
     */
    private DanaRecordWriter recordWriter;
    /**
     * App-level error callback. While it is null, session errors only clear the video receivers.
     */
    private OnConnectionErrorListener errorListener;
    /**
     * Registered on the session only after connect or liveConnect returns 0. On a session error it
     * first empties the video receiver list, so no further frames reach app receivers, then
     * notifies errorListener if one is set.
     */
    private DanaDevSession.SessionErrorListener listener = new DanaDevSession.SessionErrorListener() {
        @Override
        public void onSessionError() {
            clearRawLiveVideoReceiver();
            // errorListener is read when the error happens, so a listener set after connect still
            // receives it.
            if (errorListener != null) {
                errorListener.onConnectionError();
            }
        }
    };

    /**
     * Records the quality level last accepted by the device. It is called only from success paths
     * that also have a non-null handler.
     */
    private void setVideoQuality(int level) {
        videoQuality = level;
    }

    /**
     * Returns the cached level: 50 until a raw startLiveVideo or setVideoQuality succeeds with a
     * non-null handler, then the level that call asked for. The value is never read back from the
     * device.
     */
    public int getVideoQuality() {
        return videoQuality;
    }

    /**
     * Creates a top-level session for the device id. Nothing is contacted until connect or
     * liveConnect runs.
     */
    public Connection(String deviceId) {
        session = new DanaDevSession(deviceId);
    }

    /**
     * Builds a channel-level connection whose session is derived from the parent's session;
     * getDanaNvrChannels uses this for each NVR channel. The parent must be non-null, because its
     * session field is read directly.
     */
    public Connection(int channel, Connection parentConnection) {
        session = new DanaDevSession(channel, parentConnection.session);
    }

    /**
     * Exposes the underlying native session for callers that need calls this class does not wrap.
     */
    public DanaDevSession getDanaDevSession() {
        return session;
    }

    /**
     * Replaces any previous listener; passing null stops notifications. It only fires for errors
     * raised after connect has attached the internal session listener.
     */
    public void setOnConnectionErrorListener(OnConnectionErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Searches the LAN for devices of one type. A null type fails synchronously: the handler, if
     * any, gets a failure with code -1, and the method returns false without starting a task.
     */
    public static boolean searchLanDevice(final int requestId,
                                          final DeviceType deviceType, final DeviceResultHandler handler) {

        // Checked before any task is created, so a null type never reaches the native search.
        if (deviceType == null) {
            if (handler != null) {
                handler.onFailure(new SearchLanDeviceResult(requestId), -1);
            }
            return false;
        }

        SimpleTask<List<DanaDevSession.LocalDeviceInfo>> task = new SimpleTask<List<DanaDevSession.LocalDeviceInfo>>() {

            @Override
            protected List<DanaDevSession.LocalDeviceInfo> doInBackground() {
                // Blocking native search by the type's numeric code. The returned list is mapped
                // to LanDevice objects only after the search finishes.
                return DanaDevSession.searchLanDevice(deviceType.getNum());
            }

            @Override
            protected void onPostExecute(List<DanaDevSession.LocalDeviceInfo> result) {
                if (handler != null) {
                    // Per-device passwords are read from the private LocalToken preferences, keyed
                    // by device id.
                    SharedPreferences sp = Velravik.getContext().getSharedPreferences("LocalToken", Context.MODE_PRIVATE);

                    List<LanDevice> list = new ArrayList<LanDevice>();
                    // Each native entry becomes a new LanDevice, with its device type code mapped
                    // through DeviceType.getDeviceType.
                    for (DanaDevSession.LocalDeviceInfo info : result) {
                        LanDevice device = new LanDevice();
                        device.setDeviceId(info.deviceId);
                        device.setChannelNum(info.channelNum);
                        device.setDeviceType(DeviceType
                                .getDeviceType(info.deviceType));
                        device.setIp(info.ip);
                        device.setNetmask(info.netmask);
                        device.setP2pPort(info.p2pPort);
                        device.setSn(info.sn);
                        device.setApiVersion(info.versionApi);
                        // The user name is fixed to admin. The password is the one stored under
                        // this device id, or admin when none is stored, so a device with no stored
                        // entry gets admin/admin.
                        device.setAccessAuth("admin", sp.getString(info.deviceId, "admin"));
                        list.add(device);
                    }
                    // Success is reported even for an empty list, so callers must treat zero
                    // devices as a normal outcome.
                    handler.onSuccess(new SearchLanDeviceResult(requestId, list));
                }
            }
        };
        task.execute();
        return true;
    }

    /**
     * Looks up one device of the given type by id. A null type or an empty id fails with code -1
     * and returns false before any task starts.
     */
    public static boolean searchSpecialLanDevice(final int requestId,
                                                 final DeviceType deviceType, final String deviceId,
                                                 final DeviceResultHandler handler) {
        // TextUtils.isEmpty rejects both a null id and a zero-length id.
        if (deviceType == null || TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onFailure(new SearchSpecialLanDeviceResult(requestId),
                        -1);
            }
            return false;
        }

        SimpleTask<DanaDevSession.LocalDeviceInfo> task = new SimpleTask<DanaDevSession.LocalDeviceInfo>() {

            @Override
            protected DanaDevSession.LocalDeviceInfo doInBackground() {
                return DanaDevSession.searchSpecialLanDevice(
                        deviceType.getNum(), deviceId);
            }

            @Override
            protected void onPostExecute(DanaDevSession.LocalDeviceInfo result) {
                if (handler != null) {
                    LanDevice device = null;
                    // A null native result means the device was not found. In that case device
                    // stays null rather than becoming an empty object.
                    if (result != null) {
                        device = new LanDevice();
                        device.setDeviceId(result.deviceId);
                        device.setChannelNum(result.channelNum);
                        device.setDeviceType(DeviceType
                                .getDeviceType(result.deviceType));
                        device.setIp(result.ip);
                        device.setNetmask(result.netmask);
                        device.setP2pPort(result.p2pPort);
                        device.setSn(result.sn);
                        device.setApiVersion(result.versionApi);
                    }
                    // A device that is not found still gives onSuccess, carrying a null LanDevice;
                    // only argument errors produce onFailure. Unlike searchLanDevice, no access
                    // credentials are filled in here.
                    handler.onSuccess(new SearchSpecialLanDeviceResult(
                            requestId, device));
                }
            }
        };
        task.execute();
        return true;
    }

    public void setLocalDeviceType(DeviceType deviceType) {
        // Passes the type's numeric code to the session. deviceType must be non-null, because
        // getNum is called on it.
        session.setDeviceType(deviceType.getNum());
    }

    public boolean setLocalAccessAddress(String ipAddr, int port) {
        boolean ret = false;
        // Accepts only a non-empty address and a port from 1 to 65534; 65535 itself fails the
        // check. For example, port 8000 is stored and returns true, while port 0 or an empty
        // address leaves the session unchanged and returns false.
        if (!TextUtils.isEmpty(ipAddr) && port > 0 && port < 65535) {
            session.setLocalIpAndPort(ipAddr, port);
            ret = true;
        }
        return ret;
    }

    /**
     * Stores the local-network credentials on the session; nothing is checked here.
     */
    public void setLocalAccessAuth(String user, String pwd) {
        session.setLocalAuth(user, pwd);
    }

    /**
     * Stores the online credentials on the session; nothing is checked here.
     */
    public void setOnlineAccessAuth(String user, String pwd) {
        session.setOnlineAuth(user, pwd);
    }

    /**
     * Always returns true; the connection outcome comes only through the handler. On result 0 the
     * internal session error listener is attached before the handler is told, so an error right
     * after success is still forwarded.
     */
    public boolean connect(int requestId, final DeviceResultHandler handler) {

        final int reqId = requestId;
        SimpleTask<Integer> task = new SimpleTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                // Blocking native connect. Its int return is the code the handler receives on
                // failure.
                return session.connect();
            }

            @Override
            protected void onPostExecute(Integer result) {
                // A failed connect attaches no listener.
                if (result == 0) {
                    session.setSessionErrorListener(listener);
                }
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new ConnectResult(reqId));
                    } else {
                        handler.onFailure(new ConnectResult(reqId), result);
                    }
                }
            }
        };
        task.execute();
        return true;
    }

    /**
     * Works like connect, but first switches the session to live-connect mode and collects the
     * live connection's type and play URL.
     */
    public boolean liveConnect(int requestId, final DeviceResultHandler handler) {

        final int reqId = requestId;
        SimpleTask<Integer> task = new SimpleTask<Integer>() {

            // Filled by the native liveConnect call in the background step and read in
            // post-execute. Because it is a task field, it belongs to this one request.
            DanaDevSession.MsLiveConnectResult connResult = new DanaDevSession.MsLiveConnectResult();

            @Override
            protected Integer doInBackground() {
                // The mode is set before every attempt, even one that fails, and is not reset
                // afterwards.
                session.setLiveConnectMode(true);
                // connResult is read only when this returns 0.
                return session.liveConnect(connResult);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (result == 0) {
                    session.setSessionErrorListener(listener);
                }
                if (handler != null) {
                    if (result == 0) {
                        // The raw type code is converted with LiveConnectType.getLiveConnectType;
                        // the play URL is passed on as received.
                        handler.onSuccess(new LiveConnectResult(reqId, LiveConnectType.getLiveConnectType(connResult.type), connResult.playUrl));
                    } else {
                        handler.onFailure(new LiveConnectResult(reqId), result);
                    }
                }
            }
        };
        task.execute();
        return true;
    }

    /**
     * Asynchronous teardown that always returns true. The handler always gets onSuccess, because
     * the session call returns nothing to check.
     */
    public boolean destroy(int requestId, final DeviceResultHandler handler) {

        final int reqId = requestId;
        SimpleTask<Object> task = new SimpleTask<Object>() {

            @Override
            protected Object doInBackground() {
                // Receivers are cleared first, in the background step, so the list is empty before
                // the native session is destroyed.
                clearRawLiveVideoReceiver();
                session.destroySession();
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (handler != null) {
                    handler.onSuccess(new DestroyResult(reqId));
                }

            }
        };
        task.execute();
        return true;
    }

    /**
     * Synchronous variant of destroy with the same order: receivers first, then the session. It
     * blocks the caller for as long as destroySession takes.
     */
    public void destroy() {
        clearRawLiveVideoReceiver();
        session.destroySession();
    }

    /**
     * Static teardown of every session known to the native layer, not just this one. The receiver
     * lists of individual Connection objects are not cleared here.
     */
    public static void destroyAll() {
        DanaDevSession.destoryAllConnect();
    }

    /**
     * Maps the session's numeric connect state to an OperationState.
     */
    public OperationState getConnectionOptState() {

        return OperationState
                .getOperationState(session.getConnectState());
    }

    /**
     * Returns the count kept by the native layer across all sessions.
     */
    public static int getConnectedCount() {
        return DanaDevSession.getConnectCount();
    }

    /**
     * Returns a fresh ConnectionInfo on every call. If the native query returns non-zero, the
     * object is returned with its default field values rather than null.
     */
    public ConnectionInfo getConnectionInfo() {
        ConnectionInfo connInfo = new ConnectionInfo();
        DanaDevSession.ConnectInfo info = new DanaDevSession.ConnectInfo();
        // A non-zero result leaves connInfo untouched, so callers cannot tell a failed query from
        // default values.
        int ret = session.getConnectInfo(info);
        if (ret == 0) {
            connInfo.setConnected(info.state);
            connInfo.setAvgFlowSize(info.avgFlowSize);
            connInfo.setStartTime(info.startTime);
            connInfo.setTotalSize(info.totalSize);
            connInfo.setTtl(info.ttl);
            connInfo.setType(info.type);
        }
        return connInfo;
    }

    /**
     * Returns the session's current media locator string without checking it.
     */
    public String getRtspUrl() {
        return session.getMrl();
    }

    /**
     * RTSP variant of live video: the session handles the stream and no frames flow through this
     * class. Channel must be 0 or more and quality 1 to 100; otherwise false is returned and
     * nothing runs. The cached videoQuality is not updated on this path.
     */
    public boolean startLiveVideo(int requestId, int channel, int quality,
                                  final DeviceResultHandler handler) {

        final int reqId = requestId;
        final int chn = channel;
        final int videoQuality = quality;

        // Rejected arguments return false without calling the handler.
        if (chn < 0 || videoQuality < 1 || videoQuality > 100) {
            return false;
        }

        // Passed to the session with the quality filled in. On success the same object, as left by
        // the native call, is handed to the handler.
        final DanaDevSession.VideoInfo videoInfo = new DanaDevSession.VideoInfo();

        AsyncTask<Integer, Void, ExpandResult> task = new AsyncTask<Integer, Void, ExpandResult>() {

            @Override
            protected ExpandResult doInBackground(Integer... params) {
                int channel = params[0];
                int videoQuality = params[1];
                videoInfo.quality = videoQuality;
                // Returns an ExpandResult rather than an int, so a failure can also carry the
                // operating user id.
                return session.startLiveVideoByRtsp(channel, videoInfo);
            }

            @Override
            protected void onPostExecute(ExpandResult result) {
                if (handler != null) {
                    // With a null handler the outcome is not reported anywhere, but the start
                    // still happens.
                    if (result.getResult() == 0) {
                        handler.onSuccess(new StartLiveVideoResult(reqId, videoInfo));
                    } else {
                        // A failure result carries the operating user id from ExpandResult
                        // together with the error code.
                        handler.onFailure(new StartLiveVideoResult(reqId, result.getOperatingUserId()), result.getResult());
                    }
                }
            }
        };
        // The values are autoboxed to Integer parameters and read back as params[0] and params[1].
        task.execute(chn, videoQuality);
        return true;
    }

    /**
     * Raw variant: frames reach the app's receiver through the shared fan-out. The same receiver
     * object is added only once, so a second start with it just reissues the native start. A null
     * receiver is rejected, as are an out-of-range channel or quality.
     */
    public boolean startLiveVideo(int requestId, int channel, final int quality,
                                  final RawLiveVideoReceiver receiver, final DeviceResultHandler handler) {

        final int reqId = requestId;
        final int chn = channel;
        // 视频质量
        final int videoQuality = quality;
        // 参数合法判断
        if (chn < 0 || videoQuality < 1 || videoQuality > 100
                || receiver == null) {
            return false;
        }

        final DanaDevSession.VideoInfo videoInfo = new DanaDevSession.VideoInfo();

        AsyncTask<Object, Void, ExpandResult> task = new AsyncTask<Object, Void, ExpandResult>() {

            @Override
            protected ExpandResult doInBackground(Object... params) {
                // Parameters travel through execute as Objects and are unboxed here in the order
                // chn, then quality.
                int channel = (Integer) params[0];
                int videoQuality = (Integer) params[1];
                ExpandResult result = null;
                try {
                    // 互斥锁加锁
                    mVideoOperationLock.lock();
                    // 清除所有已被GC掉接收器的垃圾弱引用
                    clearTrashRawLiveVideoRecevier();
                    // Added before the native start so the receiver is already in the list when
                    // the first frame arrives. It is removed again below if the start fails.
                    addRawLiveVideoReceiver(receiver);
                    // 原始媒体数据流的回调接口对象为空时创建
                    if (rawVideoReceiver == null) {
                        // Created once per Connection and reused. Later starts, on any channel,
                        // pass this same callback to the native layer.
                        rawVideoReceiver = new DanaDevSession.VideoRawReceiver() {

                            @Override
                            public void onReceive(int channel, int format,
                                                  long timeStamp, boolean isKeyFrame, byte[] data) {
                                // 如果监听者对象队列为空,则不将视频数据回调出去
                                if (mVideoReceiverDispatcher != null) {
                                    // Frames can arrive while other methods add or remove
                                    // receivers; all of them lock this same list monitor.
                                    synchronized (mVideoReceiverDispatcher) {
                                        // Frames are cached only while at least one receiver is
                                        // registered. That is why addRawLiveVideoReceiver does not
                                        // sync the cache for the first receiver.
                                        if (mVideoReceiverDispatcher.size() > 0) {
                                            // All channels share one cache under an empty key, so
                                            // frames from different channels land in the same
                                            // cache.
                                            cache.addFrame("", channel, format,
                                                    timeStamp, isKeyFrame, data);
                                        }
                                        Iterator<WeakReference<RawLiveVideoReceiver>> it = mVideoReceiverDispatcher
                                                .iterator();
                                        while (it.hasNext()) {
                                            WeakReference<RawLiveVideoReceiver> ref = it
                                                    .next();
                                            // Receivers are held weakly, and collected ones are
                                            // dropped here as frames arrive, so a receiver that is
                                            // never stopped does not keep its owner alive.
                                            if (ref == null
                                                    || ref.get() == null) {
                                                it.remove();
                                            } else {
                                                // Called while holding the list's monitor. A slow
                                                // receiver therefore delays every other receiver and
                                                // blocks add and remove until it returns.
                                                ref.get()
                                                        .onReceive(
                                                                channel,
                                                                format,
                                                                timeStamp,
                                                                isKeyFrame,
                                                                data);
                                            }
                                        }
                                    }
                                }

                            }

                        };
                    }
                    // Quality is written into videoInfo just before the native call, using the
                    // value validated on the caller's side.
                    videoInfo.quality = videoQuality;
                    // The same rawVideoReceiver is passed for every start, so frames from every
                    // started channel go through one fan-out.
                    result = session.startLiveVideoByRaw(channel, videoInfo,
                            rawVideoReceiver);

                    // On a non-zero result the receiver just added is removed again, leaving the
                    // list as it was for the other receivers.
                    if (result.getResult() != 0) {
                        removeRawLiveVideoReceiver(receiver);
                    }

                } catch (Exception e) {
                } finally {
                    // Any exception in the locked block is caught, and the unlock runs in finally,
                    // so later starts and stops are not left blocked.
                    mVideoOperationLock.unlock();
                }

                return result;
            }

            @Override
            protected void onPostExecute(ExpandResult result) {
                if (handler != null) {
                    if (result.getResult() == 0) {
                        // The cached quality is updated only on success and only when a handler is
                        // given, because this line sits inside the handler check.
                        setVideoQuality(videoQuality);
                        handler.onSuccess(new StartLiveVideoResult(reqId, videoInfo));
                    } else {
                        handler.onFailure(new StartLiveVideoResult(reqId, result.getOperatingUserId()), result.getResult());
                    }
                }

            }
        };
        task.execute(chn, videoQuality);
        return true;
    }

    /**
     * Stops delivery to one raw receiver and stops the native stream only when no receivers
     * remain. The handler always gets onSuccess, whatever the native stop returns. Example: with
     * receivers A and B registered, stopping A leaves B receiving; stopping B then empties the
     * list, clears the cache and calls stopLiveVideo.
     */
    public boolean stopLiveVideo(int requestId, int channel, final RawLiveVideoReceiver receiver,
                                 final DeviceResultHandler handler) {

        final int chn = channel;
        // Only a negative channel is rejected. A null receiver matches nothing, so only collected
        // entries are pruned.
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                RawLiveVideoReceiver receiver = (RawLiveVideoReceiver) params[1];
                int result = 0;
                try {
                    // 互斥锁加锁
                    mVideoOperationLock.lock();
                    // 清除所有已被GC掉接收器的垃圾弱引用
                    clearTrashRawLiveVideoRecevier();
                    // Collected references are also pruned, so a receiver that has already been
                    // collected counts as gone when deciding whether to stop.
                    removeRawLiveVideoReceiver(receiver);
                    // 当还有接收器时,只将此接收器从接收器队列中移除,不彻底停止
                    if (getRawLiveVideoReceiverSize() == 0) {
                        // The cache is cleared only when the stream actually stops, so the next
                        // first receiver starts with an empty cache.
                        cache.clear();
                        // The list is not split by channel. While receivers remain registered for
                        // any channel, the native stop for this channel is skipped.
                        result = session.stopLiveVideo(channel);
                    }
                } catch (Exception e) {
                } finally {
                    mVideoOperationLock.unlock();
                }

                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    // The native stop result of this task is not passed to the handler.
                    handler.onSuccess(new StopLiveVideoResult(reqId));
                }
            }
        };
        // The receiver travels as a task parameter and is read back as params[1].
        task.execute(chn, receiver);
        return true;
    }

    /**
     * Maps the session's numeric video state to an OperationState.
     */
    public OperationState getVideoOptState() {

        return OperationState
                .getOperationState(session.getVideoState());

    }

    /**
     * Sends a layout of 1 to 4 channel indexes; null, empty or longer arrays return false. The
     * indexes go to the session as given, with 0 as the first argument.
     */
    public boolean setChannel(int requestId, final int[] index, final DeviceResultHandler handler) {
        if (index == null || index.length < 1 || index.length > 4) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Object> task = new AsyncTask<Object, Void, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                int[] channel = (int[]) params[0];
                return session.setChannel(0, channel);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (handler != null) {
                    // The Object result is cast to Integer, and 0 means success.
                    if ((Integer) result == 0) {
                        handler.onSuccess(new SetChannelResult(reqId));
                    } else {
                        handler.onFailure(new SetChannelResult(reqId), (Integer) result);
                    }
                }

            }
        };
        // Passed as a single Object so that params[0] is the whole array.
        task.execute((Object) index);
        return true;
    }

    /**
     * Two-dimensional form of setChannel. Only null is rejected; the shape of the array is left to
     * the session.
     */
    public boolean setChannelAdv(int requestId, final int[][] index, final DeviceResultHandler handler) {
        if (index == null) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Object> task = new AsyncTask<Object, Void, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                int[][] channel = (int[][]) params[0];
                // 0 is passed as the first session argument, as in setChannel.
                return session.setChannelAdv(0, channel);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (handler != null) {
                    if ((Integer) result == 0) {
                        handler.onSuccess(new SetChannelAdvResult(reqId));
                    } else {
                        handler.onFailure(new SetChannelAdvResult(reqId), (Integer) result);
                    }
                }

            }
        };
        // The cast matters here: an int[][] is itself an Object[], so without it each row would
        // become a separate parameter and params[0] would be only the first row.
        task.execute((Object) index);
        return true;
    }

    /**
     * Decoded-audio variant. The receiver is held only through a weak reference, so if the caller
     * drops its last reference, incoming audio is discarded silently while the native stream keeps
     * running.
     */
    public boolean startLiveAudio(int requestId, int channel, final DanaDevSession.AudioInfo info,
                                  LiveAudioReceiver receiver, final DeviceResultHandler handler) {

        final int reqId = requestId;

        final int chn = channel;
        // A null receiver is rejected before the weak reference is built.
        if (chn < 0 || receiver == null) {
            return false;
        }

        // Created on the caller's side; the anonymous wrapper below captures only this weak
        // reference.
        final WeakReference<LiveAudioReceiver> weakRefAudioReceiver = new WeakReference<LiveAudioReceiver>(
                receiver);
        SimpleTask<ExpandResult> task = new SimpleTask<ExpandResult>() {

            @Override
            protected ExpandResult doInBackground() {
                // A new wrapper is built on every call and stored in audioReceiver, replacing any
                // earlier one. The native layer receives this call's wrapper.
                audioReceiver = new DanaDevSession.AudioReceiver() {

                    @Override
                    public void onReceiveAudio(byte[] data) {
                        // 调用包装好的监听器包含的接收器的数据接收回调方法
                        if (weakRefAudioReceiver != null
                                && weakRefAudioReceiver.get() != null) {
                            weakRefAudioReceiver.get().onReceiveAudio(data);
                        }
                    }
                };

                // The AudioInfo passed by the caller goes to the session unchanged.
                return session.startLiveAudio(chn, info, audioReceiver);
            }

            @Override
            protected void onPostExecute(ExpandResult result) {
                if (handler != null) {
                    if (result.getResult() == 0) {
                        handler.onSuccess(new StartLiveAudioResult(reqId));
                    } else {
                        handler.onFailure(new StartLiveAudioResult(reqId, result.getOperatingUserId()), result.getResult());
                    }
                }

            }
        };
        task.execute();
        return true;
    }

    /**
     * Raw-audio variant. Unlike the other startLiveAudio, the wrapper captures the receiver
     * strongly, so the receiver stays reachable for as long as the native side holds the wrapper.
     */
    public boolean startLiveAudio(int requestId, int channel,
                                  final RawLiveAudioReceiver receiver, final DeviceResultHandler handler) {

        final int reqId = requestId;

        final int chn = channel;
        if (chn < 0 || receiver == null) {
            return false;
        }

        SimpleTask<ExpandResult> task = new SimpleTask<ExpandResult>() {

            @Override
            protected ExpandResult doInBackground() {
                // Each call replaces rawAudioReceiver with a new wrapper bound to this call's
                // receiver.
                rawAudioReceiver = new DanaDevSession.AudioRawReceiver() {

                    @Override
                    public void onReceive(int channel, int format, long timeStamp, byte[] data) {
                        // 调用包装好的监听器包含的接收器的数据接收回调方法
                        receiver.onReceive(channel, format, timeStamp, data);
                    }
                };

                return session.startLiveAudio(chn, rawAudioReceiver);
            }

            @Override
            protected void onPostExecute(ExpandResult result) {
                if (handler != null) {
                    if (result.getResult() == 0) {
                        handler.onSuccess(new StartLiveAudioResult(reqId));
                    } else {
                        handler.onFailure(new StartLiveAudioResult(reqId, result.getOperatingUserId()), result.getResult());
                    }
                }

            }
        };
        task.execute();
        return true;
    }

    /**
     * Queues the native stop and, separately, posts onSuccess to the main looper. The success does
     * not wait for or reflect the native result, so it can arrive before the stop has run.
     */
    public boolean stopLiveAudio(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }

        final int reqId = requestId;
        SimpleTask<Integer> task = new SimpleTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                return session.stopLiveAudio(chn);
            }

            // Nothing is reported from here; the stop's return code is dropped.
            @Override
            protected void onPostExecute(Integer result) {
            }

        };

        task.execute();
        if (handler != null) {

            // Posted through a main-looper Handler, so the callback runs on the main thread
            // wherever stopLiveAudio was called from.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    handler.onSuccess(new StopLiveAudioResult(reqId));
                }
            });
        }
        return true;
    }

    /**
     * Maps the session's numeric audio state to an OperationState.
     */
    public OperationState getAudioOptState() {
        return OperationState
                .getOperationState(session.getAudioState());

    }

    /**
     * Sends one PTZ command by its numeric code. The handler is held weakly, so if nothing else
     * references it the result is dropped silently; a null handler behaves the same way.
     */
    public boolean ptzCtrl(int requestId, int channel, final PTZ ptz, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0 || ptz == null) {
            return false;
        }
        final int reqId = requestId;

        final WeakReference<DeviceResultHandler> weakRefHandler = new WeakReference<DeviceResultHandler>(
                handler);

        SimpleTask<Integer> task = new SimpleTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                // The channel and the PTZ code go straight to the session; the enum was
                // null-checked above.
                return session.ptzCtrl(chn, ptz.getNum());
            }

            @Override
            protected void onPostExecute(Integer result) {
                // The referent is read again into a local, because it can be cleared between two
                // get calls; only the local is used.
                if (weakRefHandler != null && weakRefHandler.get() != null) {
                    DeviceResultHandler devHandler = weakRefHandler.get();
                    if (devHandler != null) {
                        if (result == 0) {
                            devHandler.onSuccess(new PtzCtrlResult(reqId));
                        } else {
                            devHandler.onFailure(new PtzCtrlResult(reqId), result);
                        }
                    }
                }
            }
        };
        task.execute();
        return true;
    }

    /**
     * Sends a zoom command through ptzCtrlWithParam using the Zoom value and two caller-supplied
     * parameters passed through unchanged. The handler is held weakly, as in ptzCtrl.
     */
    public boolean zoomCtrl(int requestId, int channel, final Zoom zoom,
                            final int param1, final int param2, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0 || zoom == null) {
            return false;
        }
        final int reqId = requestId;

        final WeakReference<DeviceResultHandler> weakRefHandler = new WeakReference<DeviceResultHandler>(
                handler);

        SimpleTask<Integer> task = new SimpleTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                return session.ptzCtrlWithParam(chn, zoom.getValue(),
                        param1, param2);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (weakRefHandler != null && weakRefHandler.get() != null) {
                    DeviceResultHandler devHandler = weakRefHandler.get();
                    if (devHandler != null) {
                        if (result == 0) {
                            devHandler.onSuccess(new ZoomCtrlResult(reqId));
                        } else {
                            devHandler.onFailure(new ZoomCtrlResult(reqId), result);
                        }
                    }
                }
            }
        };
        task.execute();
        return true;
    }

    /**
     * Focus counterpart of zoomCtrl: the same native call with the Focus value, the same
     * validation and the same weak handler.
     */
    public boolean focusCtrl(int requestId, int channel, final Focus focus, final int param1,
                             final int param2, final DeviceResultHandler handler) {

        final int chn = channel;
        if (chn < 0 || focus == null) {
            return false;
        }
        final int reqId = requestId;

        final WeakReference<DeviceResultHandler> weakRefHandler = new WeakReference<DeviceResultHandler>(
                handler);

        SimpleTask<Integer> task = new SimpleTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                return session.ptzCtrlWithParam(chn, focus.getValue(),
                        param1, param2);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (weakRefHandler != null && weakRefHandler.get() != null) {
                    DeviceResultHandler devHandler = weakRefHandler.get();
                    if (devHandler != null) {
                        if (result == 0) {
                            devHandler.onSuccess(new FocusCtrlResult(reqId));
                        } else {
                            devHandler.onFailure(new FocusCtrlResult(reqId), result);
                        }
                    }
                }
            }
        };
        task.execute();
        return true;
    }

    /**
     * Opens talkback on a channel with the given codec settings, which go to the session
     * unchanged; only the channel is checked. Audio is then pushed with sendTalkBackData.
     */
    public boolean startTalkBack(int requestId, int channel, final int audioCodec, final int sampleRate,
                                 final int sampleBit, final int track, final DanaDevSession.TalkBackInfo info,
                                 final DeviceResultHandler handler) {

        final int reqId = requestId;
        final int chn = channel;
        if (chn < 0) {
            return false;
        }

        SimpleTask<ExpandResult> task = new SimpleTask<ExpandResult>() {

            @Override
            protected ExpandResult doInBackground() {
                // Codec, sample rate, sample bit and track values are not validated, and the info
                // object is passed as given.
                return session.startTalkBack(chn, audioCodec, sampleRate, sampleBit, track, info);
            }

            @Override
            protected void onPostExecute(ExpandResult result) {
                if (handler != null) {
                    if (result.getResult() == 0) {
                        handler.onSuccess(new StartTalkBackResult(reqId));
                    } else {
                        handler.onFailure(new StartTalkBackResult(reqId, result.getOperatingUserId()), result.getResult());
                    }
                }
            }
        };
        task.execute();
        return true;
    }

    /**
     * Synchronous: sends one chunk on the caller's thread. A negative channel or null or empty
     * data is rejected without calling the session; otherwise the session's own result is
     * returned.
     */
    public boolean sendTalkBackData(int channel, byte[] data) {
        final int chn = channel;

        if (chn < 0 || data == null || data.length == 0) {
            return false;
        }

        // Uses the original channel argument, which holds the same value as chn.
        return session.sendTalkBackData(channel, data);
    }

    /**
     * Same pattern as stopLiveAudio: the native stop is queued, and onSuccess is posted to the
     * main looper without waiting for its result.
     */
    public boolean stopTalkBack(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }

        final int reqId = requestId;
        SimpleTask<Integer> task = new SimpleTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                return session.stopTalkBack(chn);
            }

            @Override
            protected void onPostExecute(Integer result) {
            }
        };
        task.execute();

        if (handler != null) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    handler.onSuccess(new StopTalkBackResult(reqId));
                }
            });
        }

        return true;
    }

    /**
     * Reads the device's current quality for a channel; the channel is not range-checked. The
     * cached videoQuality field is not touched.
     */
    public boolean requestVideoQuality(int requestId, final int channle, final DeviceResultHandler handler) {

        final int reqId = requestId;
        final DanaDevSession.VideoQualityInfo info = new DanaDevSession.VideoQualityInfo();
        SimpleTask<Integer> task = new SimpleTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                // The VideoQualityInfo created on the caller's side is filled here and read in
                // post-execute.
                return session.getVideoQualit(channle, info);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        RequestVideoQualityResult qualityResult = new RequestVideoQualityResult(reqId, channle, info.videoQuality);
                        handler.onSuccess(qualityResult);
                    } else {
                        // A failed read reports quality 0, with the channel echoed back.
                        handler.onFailure(new RequestVideoQualityResult(reqId, channle, 0), result);
                    }
                }
            }
        };
        task.execute();
        return true;
    }

    /**
     * Maps the session's numeric talk state to an OperationState.
     */
    public OperationState getTalkOptState() {
        return OperationState
                .getOperationState(session.getTalkState());

    }

    /**
     * Local recording of the live stream is done by the session itself; this returns its success
     * flag.
     */
    public boolean startRecordForLiveVideo(String path) {
        return session.startRecord(path);
    }

    public void stopRecordForLiveVideo() {
        session.stopRecord();
    }

    /**
     * Each call creates a new DanaRecordWriter and stores it in recordWriter, which
     * stopRecordForSDPlay and isSDRecording then act on.
     */
    public boolean startRecordForSDPlay(String filePath) {
        recordWriter = new DanaRecordWriter();
        // The init result is returned directly. When it is false, the writer is still stored in
        // recordWriter.
        return recordWriter.init(filePath);
    }

    /**
     * Destroys the current writer but keeps the reference, so isSDRecording afterwards reports
     * that writer's own isInit state. Does nothing if no SD recording was ever started.
     */
    public void stopRecordForSDPlay() {
        if (recordWriter != null) {
            recordWriter.destroy();
        }
    }

    /**
     * False when no writer has ever been created.
     */
    public boolean isSDRecording() {
        return recordWriter != null ? recordWriter.isInit() : false;
    }

    /**
     * Fetches the device's base info for a channel and, on success, copies it field by field into
     * a DeviceDetails.
     */
    public boolean getDeviceDetail(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            // A task field, so the background and post-execute steps of one request share the same
            // output object.
            private DanaDevSession.DeviceBaseInfo baseInfo = new DanaDevSession.DeviceBaseInfo();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getDeviceBaseinfo(channel, baseInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        // DeviceDetails is built only on success; failure results carry no
                        // details.
                        DeviceDetails details = new DeviceDetails();
                        details.setApiVersion(baseInfo.apiVersion);
                        details.setChannelNum(baseInfo.channelNum);
                        details.setDeviceId(baseInfo.deviceId);
                        details.setDeviceType(baseInfo.deviceType);
                        details.setName(baseInfo.name);
                        details.setRomVersion(baseInfo.romVersion);
                        details.setSdcardFree(baseInfo.sdcardFree);
                        details.setSdcardSize(baseInfo.sdcardSize);
                        details.setSn(baseInfo.sn);
                        handler.onSuccess(new GetDeviceDetailsResult(reqId, details));
                    } else {
                        handler.onFailure(new GetDeviceDetailsResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Asks the device to change quality (1 to 100) on a channel. On success with a handler, the
     * cached level returned by getVideoQuality becomes the requested value.
     */
    public boolean setVideoQuality(int requestId, int channel, int videoQuality, final DeviceResultHandler handler) {

        final int chn = channel;
        // 视频质量
        final int quality = videoQuality;
        // 参数合法判断
        if (chn < 0 || quality < 1 || quality > 100) {
            return false;
        }
        final int reqId = requestId;

        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                int videoQuality = params[1];
                return session.setVideoQuality(channel, videoQuality);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        setVideoQuality(quality);
                        handler.onSuccess(new SetVideoQualityResult(reqId));
                    } else {
                        handler.onFailure(new SetVideoQualityResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, quality);
        return true;
    }

    /**
     * Reads the device's current Wi-Fi settings and maps the encryption code to a WifiEnctype.
     */
    public boolean getWifiInfo(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {
            // Task field filled by the background step and read in post-execute.
            DanaDevSession.WifiInfo wifiInfo = new DanaDevSession.WifiInfo();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getWifiInfo(channel, wifiInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        WifiInfo info = new WifiInfo();
                        info.setSsid(wifiInfo.ssid);
                        info.setAuthKey(wifiInfo.authKey);
                        // The native encryption code is mapped with WifiEnctype.getEnctype.
                        info.setEncType(WifiEnctype.getEnctype(wifiInfo.encType));
                        info.setSignalIntensity(wifiInfo.signalIntensity);
                        handler.onSuccess(new GetWifiInfoResult(reqId, info));
                    } else {
                        handler.onFailure(new GetWifiInfoResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Copies the WifiInfo into the native structure in the background step. Only the channel and a
     * null WifiInfo are checked before the task is queued.
     */
    public boolean setWifiInfo(int requestId, int channel, final WifiInfo wifiInfo, final DeviceResultHandler handler) {

        final int chn = channel;
        if (chn < 0 || wifiInfo == null) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                WifiInfo wifiInfo = (WifiInfo) params[1];
                DanaDevSession.WifiInfo wifi = new DanaDevSession.WifiInfo();
                wifi.ssid = wifiInfo.getSsid();
                wifi.authKey = wifiInfo.getAuthKey();
                // getEncType must be non-null, because its numeric code is read.
                wifi.encType = wifiInfo.getEncType().getNum();
                wifi.signalIntensity = wifiInfo.getSignalIntensity();
                return session.setWifiInfo(channel, wifi);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new SetWifiInfoResult(reqId));
                    } else {
                        handler.onFailure(new SetWifiInfoResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, wifiInfo);
        return true;
    }

    /**
     * Lists the Wi-Fi networks the device reports, converting each entry as getWifiInfo does. An
     * empty list on success is passed on as an empty result.
     */
    public boolean getWifiList(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            // Task field the session fills; it starts empty for each request.
            List<DanaDevSession.WifiInfo> wifiList = new ArrayList<DanaDevSession.WifiInfo>();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getWifiList(channel, wifiList);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        List<WifiInfo> list = new ArrayList<WifiInfo>();
                        for (DanaDevSession.WifiInfo wifiInfo : wifiList) {
                            WifiInfo wifi = new WifiInfo();
                            wifi.setSsid(wifiInfo.ssid);
                            wifi.setAuthKey(wifiInfo.authKey);
                            wifi.setEncType(WifiEnctype.getEnctype(wifiInfo.encType));
                            wifi.setSignalIntensity(wifiInfo.signalIntensity);
                            list.add(wifi);
                        }
                        handler.onSuccess(new GetWifiListResult(reqId, list));
                    } else {
                        handler.onFailure(new GetWifiListResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Sets Wi-Fi and IP settings together through the open session. The port is not copied on this
     * path.
     */
    public boolean apModeSetNetwork(int requestId, int channel, final WifiInfo wifiInfo, final NetInfo netInfo,
                                    final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0 || wifiInfo == null || netInfo == null) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                WifiInfo wifiInfo = (WifiInfo) params[1];
                NetInfo netInfo = (NetInfo) params[2];
                DanaDevSession.WifiInfo wifi = new DanaDevSession.WifiInfo();
                wifi.ssid = wifiInfo.getSsid();
                wifi.authKey = wifiInfo.getAuthKey();
                wifi.encType = wifiInfo.getEncType().getNum();
                wifi.signalIntensity = wifiInfo.getSignalIntensity();
                DanaDevSession.NetInfo net = new DanaDevSession.NetInfo();
                // IP and DNS modes are sent as numeric codes, so both getters must return
                // non-null.
                net.ipType = netInfo.getIpType().getNum();
                net.ip = netInfo.getIp();
                net.netmask = netInfo.getNetmask();
                net.gateway = netInfo.getGateway();
                net.dnsType = netInfo.getDnsType().getNum();
                net.dns1 = netInfo.getDns1();
                net.dns2 = netInfo.getDns2();
                // The argument order here is network settings then Wi-Fi, the reverse of
                // localSetWifiAp below.
                return session.setWifiAp(channel, net, wifi);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new ApModeSetNetworkResult(reqId));
                    } else {
                        handler.onFailure(new ApModeSetNetworkResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, wifiInfo, netInfo);
        return true;
    }

    /**
     * Static, so no Connection is needed. It sends the same Wi-Fi and network settings through
     * DanaDevSession.localSetWifiAp instead of an open session.
     */
    public static boolean apModeSetNetworkBroadcast(int requestId, int channel,
                                                    final WifiInfo wifiInfo, final NetInfo netInfo, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0 || wifiInfo == null || netInfo == null) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                WifiInfo wifiInfo = (WifiInfo) params[1];
                NetInfo netInfo = (NetInfo) params[2];
                DanaDevSession.WifiInfo wifi = new DanaDevSession.WifiInfo();
                wifi.ssid = wifiInfo.getSsid();
                wifi.authKey = wifiInfo.getAuthKey();
                wifi.encType = wifiInfo.getEncType().getNum();
                wifi.signalIntensity = wifiInfo.getSignalIntensity();
                DanaDevSession.NetInfo net = new DanaDevSession.NetInfo();
                net.ipType = netInfo.getIpType().getNum();
                net.ip = netInfo.getIp();
                net.netmask = netInfo.getNetmask();
                net.gateway = netInfo.getGateway();
                net.dnsType = netInfo.getDnsType().getNum();
                net.dns1 = netInfo.getDns1();
                net.dns2 = netInfo.getDns2();
                // In this native call, Wi-Fi settings come before network settings.
                return DanaDevSession.localSetWifiAp(channel, wifi, net);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new ApModeSetNetworkBroadcastResult(reqId));
                    } else {
                        handler.onFailure(new ApModeSetNetworkBroadcastResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, wifiInfo, netInfo);
        return true;
    }

    /**
     * Reads the six alarm detection settings for a channel and copies them into an AlarmInfo.
     */
    public boolean getAlarmInfo(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            DanaDevSession.AlarmInfo alarmInfo = new DanaDevSession.AlarmInfo();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getAlarmInfo(channel, alarmInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        AlarmInfo info = new AlarmInfo();
                        info.setMotionDetect(alarmInfo.motionDetect);
                        info.setSoundDetect(alarmInfo.soundDetect);
                        info.setIoDetect(alarmInfo.ioDetect);
                        info.setCoverDetect(alarmInfo.coverDetect);
                        info.setSmogDetect(alarmInfo.smogDetect);
                        info.setOtherDetect(alarmInfo.otherDetect);
                        handler.onSuccess(new GetAlarmInfoResult(reqId, info));
                    } else {
                        handler.onFailure(new GetAlarmInfoResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Writes the alarm settings. Only the channel is validated before the task is queued; the six
     * detection fields are copied into the native structure in the background step.
     */
    public boolean setAlarmInfo(int requestId, int channel, final AlarmInfo alarmInfo, final DeviceResultHandler handler) {

        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                AlarmInfo alarmInfo = (AlarmInfo) params[1];
                DanaDevSession.AlarmInfo info = new DanaDevSession.AlarmInfo();
                info.motionDetect = alarmInfo.getMotionDetect();
                info.soundDetect = alarmInfo.getSoundDetect();
                info.ioDetect = alarmInfo.getIoDetect();
                info.coverDetect = alarmInfo.getCoverDetect();
                info.smogDetect = alarmInfo.getSmogDetect();
                info.otherDetect = alarmInfo.getOtherDetect();
                return session.setAlarmInfo(channel, info);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new SetAlarmInfoResult(reqId));
                    } else {
                        handler.onFailure(new SetAlarmInfoResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, alarmInfo);
        return true;
    }

    /**
     * Reads brightness, contrast, hue and saturation into a ColorInfo.
     */
    public boolean getColorInfo(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            DanaDevSession.ColorInfo colorInfo = new DanaDevSession.ColorInfo();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getColorInfo(channel, colorInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        ColorInfo info = new ColorInfo();
                        info.setBrightness(colorInfo.brightness);
                        info.setContrast(colorInfo.contrast);
                        info.setHue(colorInfo.hue);
                        info.setSaturation(colorInfo.saturation);
                        handler.onSuccess(new GetColorInfoResult(reqId, info));
                    } else {
                        handler.onFailure(new GetColorInfoResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Writes the four color values together with a videoRate that goes to the session unchanged;
     * only the channel is validated.
     */
    public boolean setColorInfo(int requestId, int channel, final int videoRate,
                                final ColorInfo colorInfo, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                int videoRate = (Integer) params[1];
                ColorInfo colorInfo = (ColorInfo) params[2];
                DanaDevSession.ColorInfo info = new DanaDevSession.ColorInfo();
                info.brightness = colorInfo.getBrightness();
                info.contrast = colorInfo.getContrast();
                info.hue = colorInfo.getHue();
                info.saturation = colorInfo.getSaturation();
                // videoRate is sent alongside the color values as given.
                return session.setColorInfo(channel, videoRate, info);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new SetColorInfoResult(reqId));
                    } else {
                        handler.onFailure(new SetColorInfoResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, videoRate, colorInfo);
        return true;
    }

    /**
     * Reads the image orientation code and converts it with Orientation.getOrientation.
     */
    public boolean getOrientation(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            DanaDevSession.Orientation orientaion = new DanaDevSession.Orientation();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getOrientation(channel, orientaion);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        // The native field is named orientaion; its code is mapped through
                        // Orientation.getOrientation.
                        handler.onSuccess(new GetOrientaionResult(reqId, Orientation.getOrientation(orientaion.orientaion)));
                    } else {
                        handler.onFailure(new GetOrientaionResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Writes an orientation by its numeric code. A null orientation is rejected before the task
     * starts.
     */
    public boolean setOrientation(int requestId, int channel, final Orientation orientaion,
                                  final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0 || orientaion == null) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                Orientation orientaion = (Orientation) params[1];
                DanaDevSession.Orientation ori = new DanaDevSession.Orientation();
                ori.orientaion = orientaion.getNum();
                return session.setOrientation(channel, ori);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new SetOrientationResult(reqId));
                    } else {
                        handler.onFailure(new SetOrientationResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, orientaion);
        return true;
    }

    /**
     * Reads IP, DNS and port settings; the IP and DNS mode codes are both converted with DhcpType.
     */
    public boolean getNetInfo(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            DanaDevSession.NetInfo netInfo = new DanaDevSession.NetInfo();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getNetInfo(channel, netInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        NetInfo info = new NetInfo();
                        // ipType and dnsType share the DhcpType mapping.
                        info.setIpType(DhcpType.getDhcpType(netInfo.ipType));
                        info.setIp(netInfo.ip);
                        info.setNetmask(netInfo.netmask);
                        info.setGateway(netInfo.gateway);
                        info.setDnsType(DhcpType.getDhcpType(netInfo.dnsType));
                        info.setDns1(netInfo.dns1);
                        info.setDns2(netInfo.dns2);
                        info.setPort(netInfo.port);
                        handler.onSuccess(new GetNetInfoResult(reqId, info));
                    } else {
                        handler.onFailure(new GetNetInfoResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Writes network settings. Unlike apModeSetNetwork, the port is part of the structure sent.
     */
    public boolean setNetInfo(int requestId, int channel, final NetInfo netInfo, final DeviceResultHandler handler) {

        final int chn = channel;
        if (chn < 0 || netInfo == null) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                NetInfo netInfo = (NetInfo) params[1];
                DanaDevSession.NetInfo info = new DanaDevSession.NetInfo();
                // ipType and dnsType must be non-null, because their codes are read.
                info.ipType = netInfo.getIpType().getNum();
                info.ip = netInfo.getIp();
                info.netmask = netInfo.getNetmask();
                info.gateway = netInfo.getGateway();
                info.dnsType = netInfo.getDnsType().getNum();
                info.dns1 = netInfo.getDns1();
                info.dns2 = netInfo.getDns2();
                // The port is sent only on this path.
                info.port = netInfo.getPort();
                return session.setNetInfo(channel, info);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new SetNetInfoResult(reqId));
                    } else {
                        handler.onFailure(new SetNetInfoResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, netInfo);
        return true;
    }

    /**
     * Reads the power-line frequency code and converts it to PowerFrequency.
     */
    public boolean getPowerFrequency(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            DanaDevSession.PowerFrequency frequency = new DanaDevSession.PowerFrequency();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getPowerFrequency(channel, frequency);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new GetPowerFrequencyResult(reqId, PowerFrequency.getPowerFrequency(frequency.frequency)));
                    } else {
                        handler.onFailure(new GetPowerFrequencyResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Writes a power-line frequency by its numeric code; null is rejected up front.
     */
    public boolean setPowerFrequency(int requestId, int channel,
                                     final PowerFrequency frequency, final DeviceResultHandler handler) {

        final int chn = channel;
        if (chn < 0 || frequency == null) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                PowerFrequency frequency = (PowerFrequency) params[1];
                DanaDevSession.PowerFrequency fre = new DanaDevSession.PowerFrequency();
                fre.frequency = frequency.getNum();
                return session.setPowerFrequency(channel, fre);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new SetPowerFrequencyResult(reqId));
                    } else {
                        handler.onFailure(new SetPowerFrequencyResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, frequency);
        return true;
    }

    /**
     * Fire-and-forget send of raw extension bytes with no handler. Replies, if any, come through
     * the listener set with setExtendMethodListener.
     */
    public boolean sendExtendMethods(int requestiId, int channel,
                                     final byte[] methodBytes) {
        final int chn = channel;
        // Example: a 896-byte array is sent, while an 897-byte one returns false.
        if (chn < 0 || methodBytes.length > 896) {
            return false;
        }
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                byte[] bytes = (byte[]) params[1];
                // The return code goes nowhere, because this task does not override post-execute.
                return session.sendExtendMethods(channel, bytes);
            }
        };
        task.execute(chn, methodBytes);
        return true;
    }

    /**
     * Replaces the session's extension listener with the one given.
     */
    public void setExtendMethodListener(
            DanaDevSession.ExtendMethodListener listener) {
        session.setExtendMethodListener(listener);
    }

    /**
     * Reads the device time, time zone and two NTP servers into a TimeInfo; the zone is kept as
     * the string the device sent.
     */
    public boolean getTimeInfo(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {
            DanaDevSession.TimeInfo timeInfo = new DanaDevSession.TimeInfo();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getTimeInfo(channel, timeInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        TimeInfo info = new TimeInfo();
                        info.setNowTime(timeInfo.nowTime);
                        info.setTimeZone(timeInfo.timeZone);
                        info.setNtpServer1(timeInfo.ntpServer1);
                        info.setNtpServer2(timeInfo.ntpServer2);
                        handler.onSuccess(new GetTimeInfoResult(reqId, info));
                    } else {
                        handler.onFailure(new GetTimeInfoResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Writes time settings, turning the zone into a short display name before sending.
     */
    public boolean setTimeInfo(int requestId, int channel,
                               final TimeInfo timeInfo, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0 || timeInfo == null) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                TimeInfo timeInfo = (TimeInfo) params[1];
                DanaDevSession.TimeInfo info = new DanaDevSession.TimeInfo();
                info.nowTime = timeInfo.getNowTime();
                TimeZone timeZone = timeInfo.getTimeZone();
                // A missing time zone falls back to the phone's default zone.
                if (timeZone == null) {
                    timeZone = TimeZone.getDefault();
                }
                // getDisplayName(false, SHORT) gives the standard-time short name, so the string
                // sent does not change with daylight saving.
                String timeZoneStr = timeZone.getDisplayName(false, TimeZone.SHORT);

                info.timeZone = timeZoneStr;
                info.ntpServer1 = timeInfo.getNtpServer1();
                info.ntpServer2 = timeInfo.getNtpServer2();
                return session.setTimeInfo(channel, info);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new SetTimeInfoResult(reqId));
                    } else {
                        handler.onFailure(new SetTimeInfoResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, timeInfo);
        return true;
    }

    /**
     * Sends the factory reset command for a channel and reports its result code.
     */
    public boolean factoryReset(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.factoryReset(channel);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new FactoryResetResult(reqId));
                    } else {
                        handler.onFailure(new FactoryResetResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Sends the reboot command for a channel and reports its result code.
     */
    public boolean reboot(int requestId, final int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.reboot(channel);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new RebootResult(reqId));
                    } else {
                        handler.onFailure(new RebootResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Sends the SD card format command. The format progress fields can then be read through
     * getSdcardStatus.
     */
    public boolean formatSdcard(int requestId, int channel, final DeviceResultHandler handler) {

        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.formatSdcard(channel);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new FormatSdcardResult(reqId));
                    } else {
                        handler.onFailure(new FormatSdcardResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Reads SD card status: the format progress and the size and free values, each with a has-flag
     * that says whether it was reported.
     */
    public boolean getSdcardStatus(int requestId, int channel, final DeviceResultHandler handler) {

        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        // Created on the caller's side and captured by the task, so the background fill and the
        // post-execute read use the same object.
        final DanaDevSession.SdcardStatus status = new DanaDevSession.SdcardStatus();
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getSdcardStatus(channel, status);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {

                        SdStatus info = new SdStatus();
                        info.setType(SdStatusType
                                .getSdStatusType(status.status));
                        info.setFormatProgress(status.formatProgress);
                        info.setIsFormatProgress(status.hasFormatProgress);
                        info.setHasSdSize(status.hasSdSize);
                        info.setSdSize(status.sdSize);
                        info.setHasSdFree(status.hasSdFree);
                        info.setSdFreeSize(status.sdFree);
                        handler.onSuccess(new GetSdcardStatusResult(reqId, info));
                    } else {
                        handler.onFailure(new GetSdcardStatusResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Writes one record plan and keeps the RecordPlan's tmp fields as a snapshot of the last
     * confirmed values. Success copies the current values into tmp; failure restores the current
     * values from tmp.
     */
    public boolean setRecordPlan(int requestId, int channel, final RecordPlan planInfo, final DeviceResultHandler handler) {

        final int chn = channel;
        if (chn < 0 || planInfo == null) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            // Set in the background step and read in post-execute. It shadows the method parameter
            // but refers to the same object.
            private RecordPlan planInfo = null;

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                planInfo = (RecordPlan) params[1];
                DanaDevSession.RecordPlan plan = new DanaDevSession.RecordPlan();
                // Fields are copied into a native RecordPlan; planInfo itself is not changed by
                // the send.
                plan.id = planInfo.getId();
                plan.startTime = planInfo.getStartTime();
                plan.endTime = planInfo.getEndTime();
                plan.week = planInfo.getWeek();
                // status must be non-null, because its numeric code is read here.
                plan.status = planInfo.getStatus().getNum();
                return session.setRecordPlan(channel, plan);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        // Commit: if startTime was changed to 09:00 and the device accepts it,
                        // tmpStartTime also becomes 09:00. The week array is copied, so later
                        // edits to week do not change the snapshot.
                        planInfo.tmpStartTime = planInfo.startTime;
                        planInfo.tmpEndTime = planInfo.endTime;
                        planInfo.tmpWeek = Arrays.copyOf(planInfo.week,planInfo.week.length);
                        planInfo.tmpStatus = planInfo.status;
                        handler.onSuccess(new SetRecordPlanResult(reqId));
                    } else {
                        // Rollback: if tmpStartTime was 08:00 and the device rejected 09:00,
                        // startTime goes back to 08:00. Commit and rollback both happen only when
                        // a handler is supplied.
                        planInfo.startTime = planInfo.tmpStartTime;
                        planInfo.endTime = planInfo.tmpEndTime;
                        planInfo.week = Arrays.copyOf(planInfo.tmpWeek,planInfo.tmpWeek.length);
                        planInfo.status = planInfo.tmpStatus;
                        handler.onFailure(new SetRecordPlanResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, planInfo);
        return true;
    }

    /**
     * Reads all record plans for a channel and seeds each plan's tmp snapshot with the device
     * values, which setRecordPlan later commits or restores.
     */
    public boolean getRecordPlan(int requestId, int channel, final DeviceResultHandler handler) {

        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            List<DanaDevSession.RecordPlan> plans = new ArrayList<DanaDevSession.RecordPlan>();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getRecordPlan(channel, plans);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        List<RecordPlan> list = new ArrayList<RecordPlan>();
                        RecordPlan rp;
                        for (DanaDevSession.RecordPlan plan : plans) {
                            rp = new RecordPlan();
                            rp.setId(plan.id);
                            rp.setStartTime(plan.startTime);
                            // Each tmp value starts equal to the device value, so if the first
                            // setRecordPlan fails, the device's settings are restored.
                            rp.tmpStartTime = plan.startTime;
                            rp.setEndTime(plan.endTime);
                            rp.tmpEndTime = plan.endTime;
                            rp.setWeek(plan.week);
                            // tmpWeek gets its own copy of the native array, so later edits to the
                            // plan's week do not reach the snapshot.
                            rp.tmpWeek = Arrays.copyOf(plan.week,plan.week.length);
                            rp.setStatus(RecordPlanState
                                    .getRecordPlanState(plan.status));
                            // tmpStatus reuses the enum just mapped instead of mapping the code a
                            // second time.
                            rp.tmpStatus = rp.getStatus();
                            list.add(rp);
                        }
                        handler.onSuccess(new GetRecordPlanResult(reqId, list));
                    } else {
                        handler.onFailure(new GetRecordPlanResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Fetches up to count record entries relative to timeStamp, using the retrieval mode given by
     * getType. count must be 1 to 33 and timeStamp must not be negative; a count of 34, for
     * example, returns false at once.
     */
    public boolean getRecordList(int requestId, int channel, final long timeStamp, final RecordListGetType getType,
                                 final int count, final DeviceResultHandler handler) {

        final int chn = channel;
        if (chn < 0 || timeStamp < 0 || getType == null || count < 1
                || count > 33) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            List<DanaDevSession.RecordInfo> infos = new ArrayList<DanaDevSession.RecordInfo>();

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                DanaDevSession.GetRecordListRequest request = new DanaDevSession.GetRecordListRequest();
                // Unboxed from the Long that timeStamp was autoboxed into.
                request.timeStamp = (Long) params[1];
                // The session receives the enum's numeric code.
                request.getType = ((RecordListGetType) params[2]).getNum();
                request.num = (Integer) params[3];
                return session.getRecordList(channel, request, infos);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        List<RecordInfo> list = new ArrayList<RecordInfo>();
                        RecordInfo recordInfo;
                        // Each native entry becomes a RecordInfo, with its type code mapped
                        // through RecordType.
                        for (DanaDevSession.RecordInfo info : infos) {
                            recordInfo = new RecordInfo();
                            recordInfo.setStartTime(info.startTime);
                            recordInfo.setRecordType(RecordType
                                    .getRecordType(info.recordType));
                            recordInfo.setLength(info.length);
                            list.add(recordInfo);
                        }
                        handler.onSuccess(new GetRecordListResult(reqId, list));
                    } else {
                        handler.onFailure(new GetRecordListResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, timeStamp, getType, count);
        return true;
    }

    /**
     * Plays recorded footage from timeStamp over the RTSP path and forwards audio to
     * audioReceiver, which the wrapper holds strongly.
     */
    public boolean recordPlayByRtsp(int requestId, int channel, final long timeStamp,
                                    final LiveAudioReceiver audioReceiver,
                                    final DeviceResultHandler handler) {

        final int chn = channel;
        if (chn < 0 || timeStamp < 0 || audioReceiver == null) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                long timeStamp = (Long) params[1];
                // The wrapper below holds this receiver strongly for as long as the native side
                // keeps the wrapper.
                final LiveAudioReceiver audioReceiver = (LiveAudioReceiver) params[2];
                DanaDevSession.AudioReceiver receiver = new DanaDevSession.AudioReceiver() {

                    @Override
                    public void onReceiveAudio(byte[] data) {
                        audioReceiver.onReceiveAudio(data);
                    }
                };
                return session.recordPlayByRtsp(channel, timeStamp, receiver);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new RecordPlayByRtspResult(reqId));
                    } else {
                        handler.onFailure(new RecordPlayByRtspResult(reqId), result);
                    }
                }

            }
        };
        task.execute(chn, timeStamp, audioReceiver);
        return true;
    }

    /**
     * Plays recorded footage as raw frames and audio. Both receivers and the result handler are
     * held weakly, so any that the caller drops stop getting data or the result, with no error.
     */
    public boolean recordPlayByVideoRaw(int requestId, int channel,
                                        final long timeStamp,
                                        final RawLiveVideoReceiver videoReceiver,
                                        final LiveAudioReceiver audioReceiver,
                                        final DeviceResultHandler handler) {

        final int chn = channel;
        if (chn < 0 || timeStamp < 0 || videoReceiver == null
                || audioReceiver == null) {
            return false;
        }
        final int reqId = requestId;
        final WeakReference<RawLiveVideoReceiver> weakRefVideoReceiver = new WeakReference<RawLiveVideoReceiver>(
                videoReceiver);
        final WeakReference<LiveAudioReceiver> weakRefAudioReceiver = new WeakReference<LiveAudioReceiver>(
                audioReceiver);
        final WeakReference<DeviceResultHandler> weakRefHandler = new WeakReference<DeviceResultHandler>(
                handler);
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                long timeStamp = (Long) params[1];
                // Unchecked casts back from the Object parameters, which are the weak references
                // built above.
                final WeakReference<RawLiveVideoReceiver> weakVideoReceiver = (WeakReference<RawLiveVideoReceiver>) params[2];
                final WeakReference<LiveAudioReceiver> weakAudioReceiver = (WeakReference<LiveAudioReceiver>) params[3];
                DanaDevSession.VideoRawReceiver receiverV = new DanaDevSession.VideoRawReceiver() {

                    @Override
                    public void onReceive(int channel, int format,
                                          long timeStamp, boolean isKeyFrame, byte[] data) {
                        // Frames for a receiver that has been collected are dropped here silently.
                        if (weakVideoReceiver != null
                                && weakVideoReceiver.get() != null) {
                            weakVideoReceiver.get().onReceive(channel, format,
                                    timeStamp, isKeyFrame, data);
                        }

                    }
                };
                DanaDevSession.AudioReceiver receiverA = new DanaDevSession.AudioReceiver() {

                    @Override
                    public void onReceiveAudio(byte[] data) {
                        if (weakAudioReceiver != null
                                && weakAudioReceiver.get() != null) {
                            weakAudioReceiver.get().onReceiveAudio(data);
                        }
                    }
                };

                // The video and audio wrappers are separate objects, so one receiver can be
                // collected while the other keeps receiving.
                return session.recordPlayByVideoRaw(channel, timeStamp,
                        receiverV, receiverA);

            }

            @Override
            protected void onPostExecute(Integer result) {
                // If the handler has been collected, the result is discarded.
                if (weakRefHandler != null && weakRefHandler.get() != null) {
                    DeviceResultHandler devHandler = weakRefHandler.get();
                    if (devHandler != null) {
                        if (result == 0) {
                            devHandler.onSuccess(new RecordPlayByVideoRawResult(reqId));
                        } else {
                            devHandler.onFailure(new RecordPlayByVideoRawResult(reqId), result);
                        }
                    }
                }

            }
        };
        // The weak references, not the receivers themselves, are passed as task parameters.
        task.execute(chn, timeStamp, weakRefVideoReceiver, weakRefAudioReceiver);
        return true;
    }

    /**
     * Stops record playback on a channel. The handler is held weakly, as in ptzCtrl.
     */
    public boolean recordStop(int requestId, int channel, final DeviceResultHandler handler) {

        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;

        final WeakReference<DeviceResultHandler> weakRefHandler = new WeakReference<DeviceResultHandler>(
                handler);
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.recordStop(channel);

            }

            @Override
            protected void onPostExecute(Integer result) {
                if (weakRefHandler != null && weakRefHandler.get() != null) {
                    DeviceResultHandler devHandler = weakRefHandler.get();
                    if (devHandler != null) {
                        if (result == 0) {
                            devHandler.onSuccess(new RecordStopResult(reqId));
                        } else {
                            devHandler.onFailure(new RecordStopResult(reqId), result);
                        }
                    }
                }

            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Sends a playback action by its numeric code; null is rejected up front.
     */
    public boolean recordAction(int requestId, int channel, final RecordAction action,
                                final DeviceResultHandler handler) {

        final int chn = channel;
        if (chn < 0 || action == null) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                RecordAction action = (RecordAction) params[1];
                return session.recordAction(channel, action.getNum());
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new RecordActionResult(reqId));
                    } else {
                        handler.onFailure(new RecordActionResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, action);
        return true;
    }

    /**
     * Sets the playback rate by its numeric code; null is rejected up front.
     */
    public boolean recordSetRate(int requestId, int channel, final RecordRate rate,
                                 final DeviceResultHandler handler) {

        final int chn = channel;
        if (chn < 0 || rate == null) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                RecordRate rate = (RecordRate) params[1];
                return session.recordSetRate(channel, rate.getNum());
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new RecordSetRateResult(reqId));
                    } else {
                        handler.onFailure(new RecordSetRateResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, rate);
        return true;
    }

    /**
     * Sends the session's ROM update notification for a channel and reports the result code.
     */
    public boolean notifyRomUpdate(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.notifyRomUpdate(channel);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new NotifyRomUpdateResult(reqId));
                    } else {
                        handler.onFailure(new NotifyRomUpdateResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Sends the session's notice-change notification. Success and failure are reported with
     * NotifyRomUpdateResult, the same result type that notifyRomUpdate uses.
     */
    public boolean notifyNoticeChange(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.notifyNoticeChange(channel);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new NotifyRomUpdateResult(reqId));
                    } else {
                        handler.onFailure(new NotifyRomUpdateResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Sends one data packet. There is no argument validation and no early false, so every call
     * queues a task.
     */
    public boolean sendData(final int requestId, int channel, int dataCode, int keyFrame, int timeStamp,
                            byte[] data, int dataSize, final DeviceResultHandler handler) {

        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                Integer channel = (Integer) params[0];
                Integer dataCode = (Integer) params[1];
                Integer keyFrame = (Integer) params[2];
                Integer timeStamp = (Integer) params[3];
                Integer totalSeq = (Integer) params[4];
                Integer seq = (Integer) params[5];
                byte[] data = (byte[]) params[6];
                Integer dataSize = (Integer) params[7];
                // The native call receives 1 as its third argument, with totalSeq and seq taken
                // from the parameters.
                return session.sendData(channel, dataCode, 1, keyFrame,
                        timeStamp, totalSeq, seq, data, dataSize);

            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new SendDataResult(requestId));
                    } else {
                        handler.onFailure(new SendDataResult(requestId), result);
                    }
                }
            }
        };
        // The two zeros fill the totalSeq and seq slots read in the background step.
        task.execute(channel, dataCode, keyFrame, timeStamp, 0, 0, data,
                dataSize);
        return true;
    }

    /**
     * Reads the on-screen display settings; the date format, time format and date-time attribute
     * codes are converted to their enums.
     */
    public boolean getOsdInfo(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }
        final int reqId = requestId;
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            DanaDevSession.OsdInfo osdInfo = new DanaDevSession.OsdInfo();

            @Override
            protected Integer doInBackground(Integer... params) {
                int channel = params[0];
                return session.getOsdInfo(channel, osdInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        OsdInfo info = new OsdInfo();
                        info.setShowChannelName(osdInfo.isShowChannelName);
                        info.setChannelNameX(osdInfo.channelNameX);
                        info.setChannelNameY(osdInfo.channelNameY);
                        info.setShowDateTime(osdInfo.isShowDateTime);
                        info.setDateTimeX(osdInfo.dateTimeX);
                        info.setDateTimeY(osdInfo.dateTimeY);
                        info.setDateFormat(OsdDateFormat
                                .getOsdDateFormat(osdInfo.dateFormat));
                        info.setTimeFormat(OsdTimeFormat
                                .getOsdTimeFormat(osdInfo.timeFormat));
                        info.setDateTimeAttr(OsdDateTimeAttr
                                .getOsdDateTimeAttr(osdInfo.dateTimeAttr));
                        info.setShowWeek(osdInfo.isShowWeek);
                        info.setShowCustomText1(osdInfo.isShowCustomText1);
                        info.setCustomText1(osdInfo.customText1);
                        info.setCustomText1X(osdInfo.customText1X);
                        info.setCustomText1Y(osdInfo.customText1Y);
                        info.setShowCustomText2(osdInfo.isShowCustomText2);
                        info.setCustomText2(osdInfo.customText2);
                        info.setCustomText2X(osdInfo.customText2X);
                        info.setCustomText2Y(osdInfo.customText2Y);
                        handler.onSuccess(new GetOsdInfoResult(reqId, info));
                    } else {
                        handler.onFailure(new GetOsdInfoResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Writes OSD settings field by field into the native structure.
     */
    public boolean setOsdInfo(int requestId, int channel, final OsdInfo osdInfo,
                              final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0 || osdInfo == null) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                OsdInfo osdInfo = (OsdInfo) params[1];
                DanaDevSession.OsdInfo info = new DanaDevSession.OsdInfo();
                info.isShowChannelName = osdInfo.isShowChannelName();
                info.channelNameX = osdInfo.getChannelNameX();
                info.channelNameY = osdInfo.getChannelNameY();
                info.isShowDateTime = osdInfo.isShowDateTime();
                info.dateTimeX = osdInfo.getDateTimeX();
                info.dateTimeY = osdInfo.getDateTimeY();
                // Each of the three enums must be non-null, because its code is read.
                info.dateFormat = osdInfo.getDateFormat().getNum();
                info.timeFormat = osdInfo.getTimeFormat().getNum();
                info.isShowWeek = osdInfo.isShowWeek();
                info.dateTimeAttr = osdInfo.getDateTimeAttr().getNum();
                info.isShowCustomText1 = osdInfo.isShowCustomText1();
                info.customText1 = osdInfo.getCustomText1();
                info.customText1X = osdInfo.getCustomText1X();
                info.customText1Y = osdInfo.getCustomText1Y();
                info.isShowCustomText2 = osdInfo.isShowCustomText2();
                info.customText2 = osdInfo.getCustomText2();
                info.customText2X = osdInfo.getCustomText2X();
                info.customText2Y = osdInfo.getCustomText2Y();
                return session.setOsdInfo(channel, info);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new SetOsdInfoResult(reqId));
                    } else {
                        handler.onFailure(new SetOsdInfoResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, osdInfo);
        return true;
    }

    /**
     * Reads a channel name. The session returns a string or null, and null is reported as failure
     * with code -1, since there is no numeric code.
     */
    public boolean getOsdChannelName(int requestId, int channel, final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<Object, Void, String> task = new AsyncTask<Object, Void, String>() {

            @Override
            protected String doInBackground(Object... params) {
                int channel = (Integer) params[0];
                return session.getChannelName(channel);
            }

            @Override
            protected void onPostExecute(String result) {
                if (handler != null) {

                    // A null from the session is the only failure signal on this path.
                    if (result != null) {
                        handler.onSuccess(new GetChannelNameResult(reqId, result));
                    } else {
                        handler.onFailure(new GetChannelNameResult(reqId), -1);
                    }

                }
            }
        };
        task.execute(chn);
        return true;
    }

    /**
     * Writes a channel name. Null is rejected, but an empty string is sent as given.
     */
    public boolean setOsdChannelName(int requestId, int channel, final String channelName,
                                     final DeviceResultHandler handler) {
        final int chn = channel;
        if (chn < 0 || channelName == null) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                String channelName = (String) params[1];
                return session.setChannelName(channel, channelName);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new SetChannelNameResult(reqId));
                    } else {
                        handler.onFailure(new SetChannelNameResult(reqId), result);
                    }
                }
            }
        };
        task.execute(chn, channelName);
        return true;
    }

    /**
     * Lists the NVR channel numbers of a type and wraps each in a DanaNvrChannel with its own
     * child Connection built on this connection's session.
     */
    public boolean getDanaNvrChannels(int requestId,
                                      final DanaNvrChannelType channelType, final DeviceResultHandler handler) {

        if (channelType == null) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<DanaNvrChannelType, Void, Integer> task = new AsyncTask<DanaNvrChannelType, Void, Integer>() {

            // Task field that the session fills with channel numbers.
            List<Integer> channels = new ArrayList<Integer>();

            @Override
            protected Integer doInBackground(DanaNvrChannelType... params) {
                DanaNvrChannelType channelType = params[0];
                // The channel type's numeric code selects which channels the session lists.
                return session.danaNvrGetChannels(channelType.getNum(),
                        channels);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        List<DanaNvrChannel> chns = new ArrayList<DanaNvrChannel>();
                        for (Integer channel : channels) {
                            DanaNvrChannel chn = new DanaNvrChannel();
                            // Each child is created here but not connected by this method.
                            Connection connection = new Connection(channel,Connection.this);
                            chn.setChannel(channel);
                            chn.setConnection(connection);
                            chns.add(chn);
                        }
                        handler.onSuccess(new GetDanaNvrChannelsResult(reqId, chns));
                    } else {
                        handler.onFailure(new GetDanaNvrChannelsResult(reqId), result);
                    }
                }
            }
        };
        task.execute(channelType);
        return true;
    }

    /**
     * Reads one NVR channel's info, stores it on the passed channel object and seeds tmpAlias and
     * tmpRecordSwitch for setDanaNvrChannelInfo.
     */
    public boolean getDanaNvrChannelInfo(int requestId,
                                         final DanaNvrChannel channel, final DeviceResultHandler handler) {
        if (channel == null) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<DanaNvrChannel, Void, Integer> task = new AsyncTask<DanaNvrChannel, Void, Integer>() {

            DanaNvrChannel channel;
            // Native output structure filled by the background step.
            DanaDevSession.DanaNvrChannelInfo info = new DanaDevSession.DanaNvrChannelInfo();

            @Override
            protected Integer doInBackground(DanaNvrChannel... params) {
                // The channel from params is kept in a task field so post-execute can update it.
                channel = params[0];
                return session.danaNvrGetChannelInfo(channel.getChannel(),
                        info);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        DanaNvrChannelInfo channelInfo = new DanaNvrChannelInfo();
                        channelInfo.setChannel(channel.getChannel());
                        channelInfo.setDeviceId(info.deviceId);
                        channelInfo.setAlias(info.alias);
                        // tmpAlias and tmpRecordSwitch record the device's values so
                        // setDanaNvrChannelInfo can roll back to them.
                        channelInfo.tmpAlias = info.alias;
                        channelInfo.setDeviceType(DanaNvrChannelType
                                .getDanaNvrChannelType(info.type));
                        channelInfo.setStatus(DanaNvrChannelStatus
                                .getDanaNvrChannelStatus(info.status));
                        channelInfo.setRecordSwitch(info.recordSwitch);
                        channelInfo.tmpRecordSwitch = info.recordSwitch;
                        // The channel object passed in is updated in place, so the caller's
                        // reference sees the new info too.
                        channel.setChannelInfo(channelInfo);
                        handler.onSuccess(new GetDanaNvrChannelInfoResult(reqId,
                                channelInfo));
                    } else {
                        handler.onFailure(new GetDanaNvrChannelInfoResult(reqId), result);
                    }
                }
            }
        };
        task.execute(channel);
        return true;
    }

    /**
     * Writes NVR channel info. Depending on the result, the alias and record switch are committed
     * to, or restored from, their tmp copies, as in setRecordPlan.
     */
    public boolean setDanaNvrChannelInfo(int requestId,
                                         final DanaNvrChannelInfo channeInfo, final DeviceResultHandler handler) {
        if (channeInfo == null) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            // Kept as a task field so post-execute can commit or roll back the same object.
            DanaNvrChannelInfo channeInfo;

            @Override
            protected Integer doInBackground(Object... params) {
                channeInfo = (DanaNvrChannelInfo) params[0];
                DanaDevSession.DanaNvrChannelInfo info = new DanaDevSession.DanaNvrChannelInfo();
                // getChannelType and getStatus must be non-null, because their codes are read.
                info.type = channeInfo.getChannelType().getNum();
                info.deviceId = channeInfo.getDeviceId();
                // An alias equal to the last confirmed one is sent as an empty string. For
                // example, with tmpAlias Door, alias Door sends an empty string and alias Gate
                // sends Gate. alias must be non-null, because equals is called on it.
                if (channeInfo.alias.equals(channeInfo.tmpAlias)) {
                    info.alias = "";
                } else {
                    info.alias = channeInfo.getAlias();
                }
                info.status = channeInfo.getStatus().getNum();
                info.recordSwitch = channeInfo.getRecordSwitch();
                return session.danaNvrSetChannelInfo(channeInfo.getChannel(),
                        info);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        // Commit and rollback run only when a handler is given.
                        channeInfo.tmpAlias = channeInfo.alias;
                        channeInfo.tmpRecordSwitch = channeInfo.recordSwitch;
                        handler.onSuccess(new SetDanaNvrChannelInfoResult(reqId));
                    } else {
                        channeInfo.alias = channeInfo.tmpAlias;
                        channeInfo.recordSwitch = channeInfo.tmpRecordSwitch;
                        handler.onFailure(new SetDanaNvrChannelInfoResult(reqId), result);
                    }
                }
            }
        };
        task.execute(channeInfo);
        return true;
    }

    /**
     * Adds NVR channels. The success result holds those input channels whose numbers appear in the
     * session's result list, in that list's order. Example: input 1, 2, 3 with result [3, 1] gives
     * [channel 3, channel 1]; numbers not in the input are skipped.
     */
    public boolean addDanaNvrChannels(int requestId,
                                      final List<DanaNvrChannel> channels, final DeviceResultHandler handler) {
        if (channels == null) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<List<DanaNvrChannel>, Void, Integer> task = new AsyncTask<List<DanaNvrChannel>, Void, Integer>() {

            // Kept so post-execute can map the returned numbers back to the caller's channel
            // objects.
            List<DanaNvrChannel> channels = null;
            // Filled by the session with the channel numbers it reports.
            List<Integer> result = new ArrayList<Integer>();

            @Override
            protected Integer doInBackground(List<DanaNvrChannel>... params) {
                channels = params[0];
                // Only the numbers of the input channels are sent to the session.
                List<Integer> chns = new ArrayList<Integer>();
                for (DanaNvrChannel channel : channels) {
                    chns.add(channel.getChannel());
                }
                return session.danaNvrAddChannels(chns, result);
            }

            @Override
            protected void onPostExecute(Integer ret) {
                if (handler != null) {
                    if (ret == 0) {
                        List<DanaNvrChannel> chns = new ArrayList<DanaNvrChannel>();
                        // The outer loop follows the session's result order; the inner loop finds
                        // the first input channel with that number.
                        for (Integer chn : result) {
                            // If the input holds duplicates of a number, only the first is
                            // returned, because of the break.
                            for (DanaNvrChannel channel : channels) {
                                if (chn == (channel.getChannel())) {
                                    chns.add(channel);
                                    break;
                                }
                            }
                        }
                        handler.onSuccess(new AddDanaNvrChannelsResult(reqId, chns));
                    } else {
                        handler.onFailure(new AddDanaNvrChannelsResult(reqId), ret);
                    }
                }
            }
        };
        task.execute(channels);
        return true;
    }

    /**
     * Deletes NVR channels. The success list is built from the session's result exactly as in
     * addDanaNvrChannels.
     */
    public boolean deleteDanaNvrChannels(final int requestId,
                                         final List<DanaNvrChannel> channels, final DeviceResultHandler handler) {
        if (channels == null) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<List<DanaNvrChannel>, Void, Integer> task = new AsyncTask<List<DanaNvrChannel>, Void, Integer>() {

            List<DanaNvrChannel> channels = null;
            List<Integer> result = new ArrayList<Integer>();

            @Override
            protected Integer doInBackground(List<DanaNvrChannel>... params) {
                channels = params[0];
                List<Integer> chns = new ArrayList<Integer>();
                for (DanaNvrChannel channel : channels) {
                    chns.add(channel.getChannel());
                }
                return session.danaNvrDelChannels(chns, result);
            }

            @Override
            protected void onPostExecute(Integer ret) {
                if (handler != null) {
                    if (ret == 0) {
                        List<DanaNvrChannel> chns = new ArrayList<DanaNvrChannel>();
                        for (Integer chn : result) {
                            for (DanaNvrChannel channel : channels) {
                                if (chn == (channel.getChannel())) {
                                    chns.add(channel);
                                    break;
                                }
                            }
                        }
                        handler.onSuccess(new DeleteDanaNvrChannelsResult(reqId, chns));
                    } else {
                        handler.onFailure(new DeleteDanaNvrChannelsResult(reqId), ret);
                    }
                }
            }
        };
        task.execute(channels);
        return true;
    }

    /**
     * Pairs a sensor, retrying about once a second until the session returns 0 or 6803. After
     * attempt k the wait is k*1000 ms, and the loop stops once that exceeds 6000, so there are at
     * most seven attempts and about seven seconds of sleep. The last code is reported, and 6803,
     * being non-zero, goes to onFailure.
     */
    public boolean smartHomeMakePair(int requestId, String sensorId, final DeviceResultHandler handler) {
        if (TextUtils.isEmpty(sensorId)) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<String, Void, Integer> task = new AsyncTask<String, Void, Integer>() {

            String sensId = null;
            List<Integer> result = new ArrayList<Integer>();

            @Override
            protected Integer doInBackground(String... params) {
                sensId = params[0];
                // Starts at -1, although the loop always calls the session at least once.
                int ret = -1;
                boolean isContinue = true;
                long waitTime = 0;
                while (isContinue) {
                    ret = session.smartHomeMakePair(sensId);
                    // 6803 ends the retry loop just as 0 does.
                    if (ret == 0 || ret==6803) {
                        break;
                    }
                    // SystemClock.sleep does not throw on interrupt, so the retry window cannot be
                    // cut short by interrupting this thread.
                    SystemClock.sleep(1000);
                    waitTime += 1000;
                    if (waitTime > 6000) {
                        isContinue = false;
                    }
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Integer ret) {
                if (handler != null) {
                    if (ret == 0) {
                        handler.onSuccess(new SmartHomeMakePairResult(reqId));
                    } else {
                        handler.onFailure(new SmartHomeMakePairResult(reqId), ret);
                    }
                }
            }
        };
        task.execute(sensorId);
        return true;
    }

    /**
     * Removes a sensor pairing with the same retry loop as smartHomeMakePair: up to seven
     * attempts, about a second apart. The method returns false after queuing the task, so only the
     * handler reports the outcome.
     */
    public boolean smartHomeDelPair(int requestId, String sensorId, final DeviceResultHandler handler) {
        if (TextUtils.isEmpty(sensorId)) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<String, Void, Integer> task = new AsyncTask<String, Void, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                String sensorId = params[0];
                boolean isContinue = true;
                long waitTime = 0;
                int ret = -1;
                while (isContinue) {
                    ret = session.smartHomeDelMakePair(sensorId);
                    if (ret == 0 || ret==6803) {
                        break;
                    }
                    SystemClock.sleep(1000);
                    waitTime += 1000;
                    if (waitTime > 6000) {
                        isContinue = false;
                    }
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new SmartHomeDelPairResult(reqId));
                    } else {
                        handler.onFailure(new SmartHomeDelPairResult(reqId), result);
                    }
                    // The base post-execute runs after the handler, and only when a handler is
                    // set.
                    super.onPostExecute(result);
                }
            }
        };
        task.execute(sensorId);

        return false;
    }

    /**
     * Renames a sensor. An empty id or a null name returns false; an empty name is sent as given.
     */
    public boolean smartHomeSetSensorName(int requestId, String sensorId, String sensorName,
                                          final DeviceResultHandler handler) {
        if (TextUtils.isEmpty(sensorId) || sensorName == null) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<String, Void, Integer> task = new AsyncTask<String, Void, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                String sensorId = params[0];
                String sensorName = params[1];
                return session.smartHomeSetSensorName(sensorId, sensorName);
            }

            @Override
            protected void onPostExecute(Integer ret) {
                if (handler != null) {
                    if (ret == 0) {
                        handler.onSuccess(new SmartHomeSetSensorNameResult(reqId));
                    } else {
                        handler.onFailure(new SmartHomeSetSensorNameResult(reqId), ret);
                    }
                }
            }
        };
        task.execute(sensorId, sensorName);
        return true;
    }

    /**
     * Sets an event id for a sensor; the id is passed through unchanged.
     */
    public boolean smartHomeSetEvent(int requestId, String sensorId, int eventId,
                                     final DeviceResultHandler handler) {
        if (TextUtils.isEmpty(sensorId)) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                String sensorId = (String) params[0];
                Integer eventId = (Integer) params[1];
                return session.smartHomeSetEvent(sensorId, eventId);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new SmartHomeSetEventResult(reqId));
                    } else {
                        handler.onFailure(new SmartHomeSetEventResult(reqId), result);
                    }
                }
            }
        };
        task.execute(sensorId, eventId);
        return true;
    }

    /**
     * Writes motion detection settings. regionCount and the array length must not exceed 36. The
     * channel is passed without a range check, and regionArray must be non-null, because its
     * length is read.
     */
    public boolean ringSetMotionDetect(int requestId, int channel, final MotionDetectSwitch detectSwitch,
                                       final int regionCount, final int[] regionArray, final int detectLength,
                                       final int stayTime, final DeviceResultHandler handler) {

        if (detectSwitch == null || regionCount > 36 || regionArray.length > 36) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {

                // Parameters are read in the order they are given to execute below.
                int channel = (Integer) params[0];
                int flag = (Integer) params[1];
                int regionCount = (Integer) params[2];
                int[] regionArray = (int[]) params[3];
                int detectLength = (Integer) params[4];
                int stayTime = (Integer) params[5];
                return session.ringSetMotionDetect(channel, flag, regionCount, regionArray, detectLength, stayTime);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new RingSetMotionDetectResult(reqId));
                    } else {
                        handler.onFailure(new RingSetMotionDetectResult(reqId), result);
                    }
                }
            }

        };
        // The switch is sent as its numeric state, which is read before the task is queued.
        task.execute(channel, detectSwitch.getState(), regionCount, regionArray, detectLength, stayTime);

        return true;
    }

    /**
     * Reads motion detection settings. The has-flags tell whether the detect length and stay time
     * were reported.
     */
    public boolean ringGetMotionDetect(int requestId, int channel, final DeviceResultHandler handler) {
        if (channel < 0) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            // Created in the background step, so it is non-null by the time post-execute runs.
            DanaDevSession.MotionDetectInfo detectInfo;

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                detectInfo = new DanaDevSession.MotionDetectInfo();
                return session.ringGetMotionDetect(channel, detectInfo);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        MotionDetectInfo info = new MotionDetectInfo();
                        // The native setFlag code is mapped to MotionDetectSwitch.
                        info.setMotionDetectSwitch(MotionDetectSwitch.getMotionDetectSwitch(detectInfo.setFlag));
                        info.setRegionCount(detectInfo.regionCount);
                        info.setRegionArray(detectInfo.regionArray);
                        info.setHasDetectLength(detectInfo.hasDetectLength);
                        info.setDetectLength(detectInfo.detectLength);
                        info.setHasStayTime(detectInfo.hasStayTime);
                        info.setStayTime(detectInfo.stayTime);
                        handler.onSuccess(new RingGetMotionDetectResult(reqId, info));
                    } else {
                        handler.onFailure(new RingGetMotionDetectResult(reqId), result);
                    }
                    super.onPostExecute(result);
                }
            }

        };
        task.execute(channel);
        return true;
    }

    /**
     * Converts each plan to the native form, in array order, and writes the whole set; an empty
     * array is sent as an empty set.
     */
    public boolean ringSetMotionDetectTimePlan(int requestId, int channel, final MotionDetectPlan[] motionDetectPlans,
                                               final DeviceResultHandler handler) {
        if (channel < 0 || motionDetectPlans == null) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                MotionDetectPlan[] motionDetectPlans = (MotionDetectPlan[]) params[1];

                // Built as a list, then copied into an array of exactly that size for the native
                // call.
                ArrayList<DanaDevSession.MotionDetectPlan> plans = new ArrayList<DanaDevSession.MotionDetectPlan>();

                for (MotionDetectPlan plan : motionDetectPlans) {
                    DanaDevSession.MotionDetectPlan detectPlan = new DanaDevSession.MotionDetectPlan();
                    detectPlan.no = plan.getNo();
                    detectPlan.weekCount = plan.getWeekCount();
                    detectPlan.weekArray = plan.getWeekArray();
                    detectPlan.startTime = plan.getStartTime();
                    detectPlan.endTime = plan.getEndTime();
                    // Each plan's status enum must be non-null, because its status code is read.
                    detectPlan.status = plan.getMotionDetectPlanStatus().getStatus();
                    plans.add(detectPlan);
                }

                DanaDevSession.MotionDetectPlan[] finalPlans = plans
                        .toArray(new DanaDevSession.MotionDetectPlan[plans.size()]);

                return session.ringSetMotionDetectTimePlan(channel, finalPlans);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new RingSetMotionDetectTimePlanResult(reqId));
                    } else {
                        handler.onFailure(new RingSetMotionDetectTimePlanResult(reqId), result);
                    }
                    super.onPostExecute(result);
                }
            }
        };
        task.execute(channel, motionDetectPlans);
        return true;
    }

    /**
     * Reads the time plans but hands back only the first. If the device returns none, the result
     * is still onSuccess, with a MotionDetectPlan left at its defaults.
     */
    public boolean ringGetMotionDetectTimePlan(int requestId, int channel, final DeviceResultHandler handler) {
        if (channel < 0) {
            return false;
        }

        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            ArrayList<DanaDevSession.MotionDetectPlan> detectPlans;

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                detectPlans = new ArrayList<DanaDevSession.MotionDetectPlan>();
                return session.ringGetMotionDetectTimePlan(channel, detectPlans);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        MotionDetectPlan plan = new MotionDetectPlan();
                        // Entries after the first are ignored.
                        if (detectPlans != null && detectPlans.size() > 0) {
                            plan.setNo(detectPlans.get(0).no);
                            plan.setWeekCount(detectPlans.get(0).weekCount);
                            plan.setWeekArray(detectPlans.get(0).weekArray);
                            plan.setStartTime(detectPlans.get(0).startTime);
                            plan.setEndTime(detectPlans.get(0).endTime);
                            plan.setMotionDetectPlanStatus(MotionDetectPlanStatus.getMotionDetectPlanStatus(detectPlans.get(0).status));
                        }
                        handler.onSuccess(new RingGetMotionDetectTimePlanResult(reqId, plan));
                    } else {
                        handler.onFailure(new RingGetMotionDetectTimePlanResult(reqId), result);
                    }
                }
            }
        };
        task.execute(channel);
        return true;

    }

    /**
     * Extension request: the handler is registered with DeviceExtendDispatcher against the request
     * before the bytes are sent, so a fast reply can still be matched. The send's return code is
     * dropped; results come only through the dispatcher.
     */
    public boolean garageDoorControl(int requestId, final String deviceId, final int channel,
                                     final DeviceExtendJsonResultHandler handler) {
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                // Values travel as Objects and are cast back in the order they were passed to
                // execute.
                int requestId = (Integer) params[0];
                int channel = (Integer) params[1];
                String deviceId = (String) params[2];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[3];

                GarageDoorControlRequest req = new GarageDoorControlRequest(requestId, deviceId);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                // The request is serialized to a string and sent as its bytes in the platform
                // default charset.
                return session.sendExtendMethods(channel, req.parseToString().getBytes());
            }

        };
        // The handler is passed through execute and registered in the background step.
        task.execute(requestId, channel, deviceId, handler);
        return true;
    }

    /**
     * Same flow as garageDoorControl, but with a state query request.
     */
    public boolean getGarageDoorState(int requestId, final String deviceId, final int channel,
                                      final DeviceExtendJsonResultHandler handler) {
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                int channel = (Integer) params[1];
                String deviceId = (String) params[2];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[3];

                GetGarageDoorStateRequest req = new GetGarageDoorStateRequest(requestId, deviceId);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(channel, req.parseToString().getBytes());
            }

        };
        task.execute(requestId, channel, deviceId, handler);
        return true;
    }

    // SportDV 相关接口 start

    public boolean sportDVGetSDStorageInfo(int requestId, final int channel,
                                           final DeviceExtendJsonResultHandler handler) {
        // Sends the storage info request over the given channel. Like the other SportDV, DV and
        // floor lamp methods, it returns false after queuing, and the outcome arrives only through
        // the dispatcher.
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                int channel = (Integer) params[1];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[2];

                SportDvGetSDStorageInfoRequest req = new SportDvGetSDStorageInfoRequest(requestId);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(channel, req.parseToString().getBytes());
            }

        };
        task.execute(requestId, channel, handler);
        return false;
    }

    /**
     * Requests a page of SD files. fileType and queryType are converted to their values before the
     * task is queued, so both must be non-null.
     */
    public boolean sportDVGetSDRecordList(int requestId, final int channel, final FileType fileType,
                                          final String queryFromFileName, final QueryType queryType, final int pageSize,
                                          final DeviceExtendJsonResultHandler handler) {
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                int channel = (Integer) params[1];
                int fileType = (Integer) params[2];
                String queryFromName = (String) params[3];
                int queryType = (Integer) params[4];
                int pageSize = (Integer) params[5];
                // A null starting file name is sent as an empty string.
                if (queryFromName == null) {
                    queryFromName = "";
                }
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[6];

                SportDvGetSDRecordListRequest req = new SportDvGetSDRecordListRequest(requestId, fileType,
                        queryFromName, queryType, pageSize);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(channel, req.parseToString().getBytes());
            }

        };
        task.execute(requestId, channel, fileType.getTypeValue(), queryFromFileName, queryType.getTypeValue(),
                pageSize, handler);
        return false;
    }

    /**
     * Requests deletion of the named SD files; the list is passed to the request as is.
     */
    public boolean sportDVDeleteSDRecord(int requestId, final int channel, final List<String> deleteRecordNameList,
                                         final DeviceExtendJsonResultHandler handler) {
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                int channel = (Integer) params[1];
                List<String> deleteList = (List<String>) params[2];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[3];

                SportDvDeleteSDRecordRequest req = new SportDvDeleteSDRecordRequest(requestId, deleteList);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(channel, req.parseToString().getBytes());
            }

        };
        task.execute(requestId, channel, deleteRecordNameList, handler);
        return false;
    }

    /**
     * Reads the SportDV configuration. This and the following extension requests send over channel
     * 1.
     */
    public boolean sportDVGetConfig(final int requestId, final DeviceExtendJsonResultHandler handler) {
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[1];

                SportDvGetConfigRequest req = new SportDvGetConfigRequest(requestId);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                // Channel 1 is used for the send.
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }

        };
        task.execute(requestId, handler);
        return false;
    }

    /**
     * Writes the SportDV configuration in one request built from all eight values.
     */
    public boolean sportDVSetConfig(int requestId, final ImpactLevel impactLevel, final DefogLevel defogLevel,
                                    final MicrophoneState micState, final int volume, final ShotImageResolution res,
                                    final RecordQuality qua, final boolean loopRecord, final DeviceExtendJsonResultHandler handler) {
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                ImpactLevel impactLevel = (ImpactLevel) params[1];
                DefogLevel defogLevel = (DefogLevel) params[2];
                MicrophoneState micState = (MicrophoneState) params[3];
                int volume = (Integer) params[4];
                ShotImageResolution res = (ShotImageResolution) params[5];
                RecordQuality qua = (RecordQuality) params[6];
                boolean loopRecord = (Boolean) params[7];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[8];

                SportDvSetConfigRequest req = new SportDvSetConfigRequest(requestId, impactLevel, defogLevel, micState,
                        volume, res, qua, loopRecord);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }

        };
        task.execute(requestId, impactLevel, defogLevel, micState, volume, res, qua, loopRecord, handler);
        return false;

    }

    /**
     * Reads the device specification through channel 1.
     */
    public boolean sportDVGetDevSpecification(final int requestId, final DeviceExtendJsonResultHandler handler) {
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[1];

                SportDvGetDevSpecificationRequest req = new SportDvGetDevSpecificationRequest(requestId);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }

        };
        task.execute(requestId, handler);
        return false;
    }

    // SportDV 相关接口 end

    public boolean dvGetBatteryStatus(final int requestId, final String deviceId, final int channelNo,
                                      final DeviceExtendJsonResultHandler handler) {
        // The channel number goes into the request body, while the bytes are sent over channel 1.
        // The other DV and floor lamp methods work the same way.
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                String deviceId = (String) params[1];
                int channelNo = (Integer) params[2];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[3];

                DvGetBatteryStatusRequest req = new DvGetBatteryStatusRequest(requestId, deviceId, channelNo);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }

        };
        task.execute(requestId, deviceId, channelNo, handler);
        return false;
    }

    /**
     * Signal status query, with the same flow as dvGetBatteryStatus.
     */
    public boolean dvGetSignalStatus(final int requestId, final String deviceId, final int channelNo,
                                     final DeviceExtendJsonResultHandler handler) {
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                String deviceId = (String) params[1];
                int channelNo = (Integer) params[2];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[3];

                DvGetSignalStatusRequest req = new DvGetSignalStatusRequest(requestId, deviceId, channelNo);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }

        };
        task.execute(requestId, deviceId, channelNo, handler);
        return false;
    }

    /**
     * SD status query, with the same flow as dvGetBatteryStatus.
     */
    public boolean dvGetSdStatus(final int requestId, final String deviceId, final int channelNo,
                                 final DeviceExtendJsonResultHandler handler) {
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                String deviceId = (String) params[1];
                int channelNo = (Integer) params[2];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[3];

                DvGetSdStatusRequest req = new DvGetSdStatusRequest(requestId, deviceId, channelNo);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }

        };
        task.execute(requestId, deviceId, channelNo, handler);
        return false;
    }

    /**
     * Recording status query, with the same flow as dvGetBatteryStatus.
     */
    public boolean dvGetRecordStatus(final int requestId, final String deviceId, final int channelNo,
                                     final DeviceExtendJsonResultHandler handler) {
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                String deviceId = (String) params[1];
                int channelNo = (Integer) params[2];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[3];

                DvGetRecordStatusRequest req = new DvGetRecordStatusRequest(requestId, deviceId, channelNo);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }

        };
        task.execute(requestId, deviceId, channelNo, handler);
        return false;
    }

    /**
     * Snapshot request, with the same flow as dvGetBatteryStatus.
     */
    public boolean dvSnapshot(final int requestId, final String deviceId, final int channelNo,
                              final DeviceExtendJsonResultHandler handler) {
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                String deviceId = (String) params[1];
                int channelNo = (Integer) params[2];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[3];

                DvSnapshotRequest req = new DvSnapshotRequest(requestId, deviceId, channelNo);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }

        };
        task.execute(requestId, deviceId, channelNo, handler);
        return false;
    }

    /**
     * Record control uses the dv package's RecordAction, not the playback RecordAction that
     * recordAction takes.
     */
    public boolean dvControlRecord(final int requestId, final String deviceId, final int channelNo,
                                   final com.velravik.video.sdk.device.extend.dv.RecordAction recordAction,
                                   final DeviceExtendJsonResultHandler handler) {
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                String deviceId = (String) params[1];
                int channelNo = (Integer) params[2];
                com.velravik.video.sdk.device.extend.dv.RecordAction action = (com.velravik.video.sdk.device.extend.dv.RecordAction) params[3];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[4];

                DvControlRecordRequest req = new DvControlRecordRequest(requestId, deviceId, channelNo, action);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }

        };
        task.execute(requestId, deviceId, channelNo, recordAction, handler);
        return false;
    }

    /**
     * Sets a floor lamp link switch state, with the same flow as the DV requests.
     */
    public boolean floorLampControlLinkSwitch(final int requestId, final String deviceId, final int channelNo,
                                              final LinkSwitchState state, final DeviceExtendJsonResultHandler handler) {
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                String deviceId = (String) params[1];
                int channelNo = (Integer) params[2];
                LinkSwitchState state = (LinkSwitchState) params[3];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[4];

                FloorLampControlLinkSwitchRequest req = new FloorLampControlLinkSwitchRequest(requestId, deviceId,
                        channelNo, state);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }

        };
        task.execute(requestId, deviceId, channelNo, state, handler);
        return false;
    }

    /**
     * Reads a floor lamp link switch state, with the same flow as the DV requests.
     */
    public boolean floorLampObtainLinkSwitchState(final int requestId, final String deviceId, final int channelNo,
                                                  final DeviceExtendJsonResultHandler handler) {
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                String deviceId = (String) params[1];
                int channelNo = (Integer) params[2];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[3];

                FloorLampObtainLinkSwitchStateRequest req = new FloorLampObtainLinkSwitchStateRequest(requestId,
                        deviceId, channelNo);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }

        };
        task.execute(requestId, deviceId, channelNo, handler);
        return false;
    }

    /**
     * Sends raw bytes (non-null, at most 896) and registers the handler with the dispatcher
     * without a request to match it against.
     */
    public boolean transferByteDatas(int channel, final byte[] datas,
                                     final DeviceExtendByteResultHandler handler) {

        if (datas == null || datas.length > 896) {
            return false;
        }
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                byte[] datas = (byte[]) params[1];
                DeviceExtendByteResultHandler handler = (DeviceExtendByteResultHandler) params[2];
                // Registration happens inside the task, just before the send.
                DeviceExtendDispatcher.getInstance().addIndistinctDeviceExtendResultHandler(handler);
                return session.sendExtendMethods(channel, datas);
            }
        };
        task.execute(channel, datas, handler);
        return true;
    }

    /**
     * Serializes each BoundaryInfo with toBytes and numbers them by list position from 0, so a
     * three-item list is sent with ids 0, 1 and 2.
     */
    public boolean setBoundaryInfos(int requestId, int channel, final List<BoundaryInfo> boundInfoList,
                                    final DeviceResultHandler handler) {
        if (boundInfoList == null) {
            return false;
        }

        final int requestID = requestId;

        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int channel = (Integer) params[0];
                List<BoundaryInfo> infoList = (List<BoundaryInfo>) params[1];
                List<DanaDevSession.BcInfo> bcInfoList = new ArrayList<DanaDevSession.BcInfo>();
                // i doubles as the id, so the ids follow list order.
                for (int i = 0; i < infoList.size(); i++) {
                    DanaDevSession.BcInfo info = new DanaDevSession.BcInfo();
                    info.id = i;
                    info.data = infoList.get(i).toBytes();
                    bcInfoList.add(info);
                }
                return session.setBcInfo(channel, bcInfoList);
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new SetBcInfoResult(requestID));
                    } else {
                        handler.onFailure(new SetBcInfoResult(requestID), result);
                    }
                }
            }
        };
        task.execute(channel, boundInfoList);
        return true;
    }

    /**
     * Reads boundary info. The session returns a list or null, and null becomes onFailure with
     * code -1. The list is passed on as a raw List.
     */
    public boolean getBcInfo(int requestId, int channel, final DeviceResultHandler handler) {
        final int requestID = requestId;

        AsyncTask<Object, Void, Object> task = new AsyncTask<Object, Void, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                int channel = (Integer) params[0];
                return session.getBcInfo(channel);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (handler != null) {
                    if (result == null) {
                        handler.onFailure(new GetBcInfoResult(requestID, null), -1);
                    } else {
                        handler.onSuccess(new GetBcInfoResult(requestID,
                                (List) result));
                    }
                }
            }
        };
        task.execute(channel);
        return true;
    }

    /**
     * Reads the irregular layout. A null from the session becomes onFailure with code -1.
     */
    public boolean getIrregularLayoutInfo(int requestId, int channel, final DeviceResultHandler handler) {
        final int requestID = requestId;

        AsyncTask<Object, Void, Object> task = new AsyncTask<Object, Void, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                int channel = (Integer) params[0];
                return session.getIrregularLayoutInfo(channel);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (handler != null) {
                    if (result == null) {
                        handler.onFailure(new GetIrregularLayoutInfoResult(requestID, null), -1);
                    } else {
                        IrregularLayoutInfo info = new IrregularLayoutInfo();
                        // The row count comes from matrixX and the column count from matrixY.
                        info.setRowNum(((DanaDevSession.IrregularLayoutInfo) result).matrixX);
                        info.setColumnNum(((DanaDevSession.IrregularLayoutInfo) result).matrixY);
                        // Any non-zero value counts as supported.
                        info.setSupportChannelChange(((DanaDevSession.IrregularLayoutInfo) result).chanPosChange == 0 ? false
                                : true);
                        info.setSupportLayoutChange(((DanaDevSession.IrregularLayoutInfo) result).layoutChange == 0 ? false
                                : true);
                        // Layout channel data is passed through unchanged.
                        info.setLayoutInofs(((DanaDevSession.IrregularLayoutInfo) result).layoutChannels);
                        handler.onSuccess(new GetIrregularLayoutInfoResult(
                                requestID, info));
                    }
                }
            }
        };
        task.execute(channel);
        return true;
    }


    /**
     * Extension request for a channel's preset points. It is sent over channel 1 with the channel
     * in the request, and returns true once queued.
     */
    public boolean getPresetPoints(int requestId, final int channel,
                                   DeviceExtendJsonResultHandler handler) {

        final int requestID = requestId;

        AsyncTask<Object, Void, Object> task = new AsyncTask<Object, Void, Object>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                int channelNo = (Integer) params[1];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[2];

                GetPresetPointsRequest req = new GetPresetPointsRequest(requestId, channelNo);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                // Sent over channel 1; the channel argument travels inside the request.
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }
        };
        task.execute(requestID, channel, handler);
        return true;

    }

    /**
     * Writes the preset point list for a channel through the dispatcher flow.
     */
    public boolean setPresetPoints(int requestId, final int channel, final List<PresetPoint> pointsList,
                                   DeviceExtendJsonResultHandler handler) {

        final int requestId1 = requestId;

        AsyncTask<Object, Void, Object> task = new AsyncTask<Object, Void, Object>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                int channelNo = (Integer) params[1];
                List<PresetPoint> points = (List<PresetPoint>) params[2];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[3];

                SetPresetPointsRequest req = new SetPresetPointsRequest(requestId, channelNo, points);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }
        };
        task.execute(requestId1, channel, pointsList, handler);
        return true;
    }

    /**
     * Sends a GoPresetPointRequest for a channel and preset point id.
     */
    public boolean goPresetPoint(int requestId, final int channel, final int presetPointId,
                                 DeviceExtendJsonResultHandler handler) {

        final int requestId1 = requestId;

        AsyncTask<Object, Void, Object> task = new AsyncTask<Object, Void, Object>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                int channelNo = (Integer) params[1];
                int pspId = (Integer) params[2];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[3];

                GoPresetPointRequest req = new GoPresetPointRequest(requestId, channelNo, pspId);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }
        };
        task.execute(requestId1, channel, presetPointId, handler);
        return true;

    }

    /**
     * Sends a SetDefensePresetPointRequest for a channel and preset point id.
     */
    public boolean setDefensePresetPoint(int requestId, final int channel, final int presetPointId,
                                         DeviceExtendJsonResultHandler handler) {

        final int requestId1 = requestId;

        AsyncTask<Object, Void, Object> task = new AsyncTask<Object, Void, Object>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                int channelNo = (Integer) params[1];
                int pspId = (Integer) params[2];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[3];

                SetDefensePresetPointRequest req = new SetDefensePresetPointRequest(requestId, channelNo, pspId);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }
        };
        task.execute(requestId1, channel, presetPointId, handler);
        return true;
    }

    /**
     * Requests a preset point's image; the reply arrives through the dispatcher.
     */
    public boolean getPresetPointImage(int requestId, final int channel, final int presetPointId,
                                       DeviceExtendJsonResultHandler handler) {

        final int requestId1 = requestId;

        AsyncTask<Object, Void, Object> task = new AsyncTask<Object, Void, Object>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int requestId = (Integer) params[0];
                int channelNo = (Integer) params[1];
                int pspId = (Integer) params[2];
                DeviceExtendJsonResultHandler handler = (DeviceExtendJsonResultHandler) params[3];

                GetPresetPointImageRequest req = new GetPresetPointImageRequest(requestId, channelNo, pspId);
                DeviceExtendDispatcher.getInstance().addExplicitDeviceExtendResultHandler(handler, req);
                return session.sendExtendMethods(1, req.parseToString().getBytes());
            }
        };
        task.execute(requestId1, channel, presetPointId, handler);
        return true;
    }

    /**
     * Returns the session's connection type code as an int, without mapping it.
     */
    public int getConnectType() {
        return session.getConnectType();
    }

    /**
     * Sets a user name and password on a channel without checking either value.
     */
    public boolean setUserPass(int requestId, int channel, final String userId, final String userPass,
                               final DeviceResultHandler handler) {
        final int reqId = requestId;
        AsyncTask<Object, Void, Integer> task = new AsyncTask<Object, Void, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                // Index 0 holds the request id and index 4 the handler, so the session arguments
                // start at index 1.
                int channel = (Integer) params[1];
                final String userId = (String) params[2];
                final String userPass = (String) params[3];
                return session.setUserPass(channel, userId, userPass);
            }

            @Override
            protected void onPostExecute(Integer result) {

                if (handler != null) {
                    if (result == 0) {
                        handler.onSuccess(new SetUserPassResult(reqId));
                    } else {
                        handler.onFailure(new SetUserPassResult(reqId), result);
                    }
                }
            }
        };
        task.execute(requestId, channel, userId, userPass, handler);
        return true;
    }

    /**
     * 设置用来调度裸视频数据包的接收器
     **/
    private void addRawLiveVideoReceiver(RawLiveVideoReceiver receiver) {
        // Synchronizes on the same list that the frame callback locks, so a receiver is never
        // added in the middle of a delivery.
        synchronized (mVideoReceiverDispatcher) {
            if (mVideoReceiverDispatcher != null) {
                boolean hasInDispatcher = false;
                for (Iterator<WeakReference<RawLiveVideoReceiver>> it = mVideoReceiverDispatcher
                        .iterator(); it.hasNext(); ) {
                    WeakReference<RawLiveVideoReceiver> rec = it.next();
                    // Comparison is by identity: the same object is never added twice, but two
                    // distinct equal receivers are both added.
                    if (rec != null && rec.get() != null
                            && rec.get() == receiver) {
                        hasInDispatcher = true;
                        break;
                    }
                }
                if (!hasInDispatcher) {
                    // The cache holds frames only while other receivers are already active. In
                    // that case the newcomer is queued with the cache, and the cached frames are
                    // synced to it before it joins the live list.
                    if (mVideoReceiverDispatcher.size() > 0) {
                        cache.addWaitToSyncReceiver(receiver);
                        cache.syncDataToReceiver();
                    }
                    // Stored weakly, so the caller must keep its own reference; otherwise the
                    // receiver is dropped on a later frame or cleanup.
                    mVideoReceiverDispatcher.add(new WeakReference(receiver));
                }
            }
        }
    }

    /**
     * 从调度队列中移除掉相应的接收器对象,同时清除已经被GC掉的对象
     **/
    private void removeRawLiveVideoReceiver(RawLiveVideoReceiver receiver) {
        // Removes the given receiver by identity and prunes any collected references in the same
        // pass.
        synchronized (mVideoReceiverDispatcher) {
            if (mVideoReceiverDispatcher != null) {
                for (Iterator<WeakReference<RawLiveVideoReceiver>> it = mVideoReceiverDispatcher
                        .iterator(); it.hasNext(); ) {
                    WeakReference<RawLiveVideoReceiver> rec = it.next();
                    // Collected or null references are removed, whichever receiver is being looked
                    // for.
                    if (rec == null || rec.get() == null) {
                        it.remove();
                    } else {
                        // Identity match; every reference to this object is removed, not just the
                        // first.
                        if (rec.get() == receiver) {
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * 获得当前调度队列的队列长度
     **/
    private int getRawLiveVideoReceiverSize() {
        // Counts all entries, including collected ones not yet pruned, which is why callers prune
        // first.
        synchronized (mVideoReceiverDispatcher) {
            return (mVideoReceiverDispatcher != null ? mVideoReceiverDispatcher
                    .size() : 0);

        }
    }

    /**
     * 清除所有图像接收器
     **/
    private void clearRawLiveVideoReceiver() {
        // Drops every receiver at once. It is used by destroy and on session errors, and it
        // neither stops the native stream nor clears the cache.
        synchronized (mVideoReceiverDispatcher) {
            if (mVideoReceiverDispatcher != null) {
                mVideoReceiverDispatcher.clear();
            }
        }
    }

    /**
     * 清除调度队列中所有已经被GC掉的对象作清除操作
     **/
    private void clearTrashRawLiveVideoRecevier() {
        // Removes only references whose receivers have been collected; live receivers keep their
        // order.
        synchronized (mVideoReceiverDispatcher) {
            if (mVideoReceiverDispatcher != null) {
                for (Iterator<WeakReference<RawLiveVideoReceiver>> it = mVideoReceiverDispatcher
                        .iterator(); it.hasNext(); ) {
                    WeakReference<RawLiveVideoReceiver> rec = it.next();
                    if (rec == null || rec.get() == null) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * On finalization, detaches the internal error listener from the session and drops
     * errorListener, so the session no longer calls back into this object.
     */
    @Override
    protected void finalize() throws Throwable {
        if (session != null) {
            session.setSessionErrorListener(null);
        }
        errorListener = null;
        // The base finalize still runs after this cleanup.
        super.finalize();
    }

    /**
     * Serializable so it can be held by this Serializable class. It is invoked from the session
     * error callback after the receivers have been cleared.
     */
    public interface OnConnectionErrorListener extends Serializable {
        void onConnectionError();
    }

    /**
     * Decoded audio callback used by startLiveAudio and by record playback.
     */
    public interface LiveAudioReceiver extends DanaDevSession.AudioReceiver {
        @Override
        void onReceiveAudio(byte[] data);
    }

    /**
     * Raw frame callback. In live fan-out, implementations are held weakly and called while the
     * receiver list is locked, so the caller must keep a strong reference elsewhere and each call
     * should return quickly.
     */
    public interface RawLiveVideoReceiver extends DanaDevSession.VideoRawReceiver {
        @Override
        void onReceive(int channel, int format, long timeStamp,
                       boolean isKeyFrame, byte[] data);
    }

    /**
     * Raw audio callback, held strongly by the wrapper that startLiveAudio builds.
     */
    public interface RawLiveAudioReceiver extends DanaDevSession.AudioRawReceiver {
        @Override
        void onReceive(int channel, int format, long timeStamp, byte[] data);
    }

}
