/*
 * Runs a scene either remotely, through EnableSceneService when the server heartbeat is usable, or
 * locally by sending a control-scene command to each reachable hub through its own ControlDevice.
 * When no hub qualifies, it falls back to the remote path. Local results are delivered after
 * delayTime through a Handler created in the constructor, so the constructing thread needs a
 * Looper. The first local success ends the run, while a failure is reported only once every hub
 * has failed. curControlId holds the scene in progress, and restarting that same scene tears down
 * the earlier run.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.SceneLinkageOperateTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SceneControl {

    /**
     * Default delay in milliseconds applied before each result reaches the ControlCallBack.
     */
    private static final long DELAY_TIME = 1500;

    private ControlCallBack controlCallBack;
    private List<String> failUids;
    /**
     * One ControlDevice per hub uid for the current local run; it is emptied whenever a run ends.
     */
    private Map<String, ControlDevice> controlDeviceMap = new HashMap<>();

    private EnableSceneService enableSceneService;
    private Context mContext;
    /**
     * Scene number of the run in progress. It is cleared when a run stops or when the remote
     * service answers.
     */
    private String curControlId;
    private Handler mHandler;
    private long delayTime = DELAY_TIME;
    private EventDataListener eventDataListener;

    public SceneControl(Context context) {
        mContext = context;
        mHandler = new Handler();
        failUids = new ArrayList<>();
        initEnableSceneService();

    }

    public void setSmartSceneControlCallBack(ControlCallBack controlCallBack) {
        this.controlCallBack = controlCallBack;
    }

    public void setCallbackDelayTime(long delayTime) {
        // Negative delays are clamped, so -100 becomes 0 and results are posted without delay.
        if (delayTime < 0) {
            delayTime = 0;
        }
        this.delayTime = delayTime;
    }

    public void setEventDataListener(EventDataListener eventDataListener) {
        this.eventDataListener = eventDataListener;
    }

    /**
     * Stops and discards the devices of any previous run before creating one device per uid. An
     * empty or null list leaves the current state untouched.
     */
    private void initControlScene(List<String> uids) {
        if (!CollectionUtils.isEmpty(uids)) {
            if (controlDeviceMap == null) {
                controlDeviceMap = new HashMap<>();
            }
            for (ControlDevice device : controlDeviceMap.values()) {
                device.stopControl();
            }
            controlDeviceMap.clear();

            if (failUids == null) {
                failUids = new ArrayList<>();
            }
            failUids.clear();

            for (String uid : uids) {
                ControlDevice controlDevice = new ControlDevice(mContext) {

                    @Override
                    public void onControlDeviceResult(final String uid, final String deviceId, final int result) {
                        MyLogger.commLog().d("onControlDeviceResult()-thread:" + Thread.currentThread() + "deviceId =" + deviceId);
                        // Captured so the delayed task can check whether this device still belongs
                        // to the active run.
                        final ControlDevice self = this;
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Stale results are ignored: once stopControlScene or a new run
                                // clears the map, this device is no longer a value in it.
                                if (!controlDeviceMap.containsValue(self)) {
                                    return;
                                }
                                if (result == ErrorCode.SUCCESS) {
                                    controlCallBack(true, deviceId, result);
                                    stopControlScene();
                                } else {
                                    failUids.add(uid);
                                    // Example with three hubs: two failures produce no callback,
                                    // and the third reports false with that device's id and
                                    // result. A success at any point reports true and ends the run
                                    // at once.
                                    if (failUids.size() >= controlDeviceMap.size()) {//全部返回失败结果
                                        controlCallBack(false, deviceId, result);
                                        stopControlScene();
                                    }
                                }
                            }
                        }, delayTime);
                    }

                };
                controlDeviceMap.put(uid, controlDevice);
            }
        }
    }

    private void controlCallBack(boolean isSuccess, String sceneNo, int result) {
        if (controlCallBack != null) {
            controlCallBack.controlBack(isSuccess, sceneNo, result);
        }
    }

    private void stopControlScene() {
        if (!CollectionUtils.isEmpty(controlDeviceMap)) {
            Iterator<Map.Entry<String, ControlDevice>> entries = controlDeviceMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, ControlDevice> entry = entries.next();
                ControlDevice controlDevice = entry.getValue();
                controlDevice.stopControl();
            }
            controlDeviceMap.clear();
        }
        if (failUids != null) {
            failUids.clear();
        }

        // Clearing curControlId lets the same scene start fresh later without triggering the
        // cancel branch in startControl.
        curControlId = "";
    }


    private void startControlScene(Scene scene) {
        if (!CollectionUtils.isEmpty(controlDeviceMap)) {
            Iterator<Map.Entry<String, ControlDevice>> entries = controlDeviceMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, ControlDevice> entry = entries.next();
                ControlDevice controlDevice = entry.getValue();
                if (eventDataListener != null) {
                    controlDevice.setEventDataListener(eventDataListener);
                }
                // Each hub gets the control-scene command with a local-only request config, keyed
                // by the map's uid.
                controlDevice.controlScene(entry.getKey(), scene.getSceneId(), scene.getSceneNo(), RequestConfig.getOnlyLocalConfig());
            }
        }
    }

    private void initEnableSceneService() {
        enableSceneService = new EnableSceneService(mContext) {

            @Override
            public void onEnableSceneServiceResult(long serial, final int result, final String sceneNo) {
                MyLogger.commLog().d("onControlDeviceResult()-thread:" + Thread.currentThread() + "sceneNo =" + sceneNo);
                // Cleared as soon as the service answers, not after the delay, so a restart of the
                // same scene during the delay skips the cancel step.
                curControlId = "";
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final boolean isSuccess = result == ErrorCode.SUCCESS ? true : false;
                        controlCallBack(isSuccess, sceneNo, result);
                    }
                }, delayTime);
            }
        };
    }

    private void startEnableService(final String userName, Scene scene) {
        if (eventDataListener != null) {
            enableSceneService.setEventDataListener(eventDataListener);
        }
        enableSceneService.startEnableSceneService(userName, scene.getSceneNo());
    }

    /**
     * Looks the scene up by number; a missing scene is rejected by the Scene overload.
     */
    public void startControl(final String userName, String sceneNo) {
        if (StringUtil.isEmpty(sceneNo)) {
            MyLogger.hlog().e("sceneNo must not be null");
            return;
        }
        SceneDao sceneDao = new SceneDao();
        Scene scene = sceneDao.selScene(sceneNo);
        startControl(userName, scene);
    }

    public void startControl(final String userName, Scene scene) {
        if (scene == null) {
            MyLogger.hlog().e("the scene must not be null");
            return;
        }
        MyLogger.wlog().d(scene);
        String sceneNo = scene.getSceneNo();
        // Starting the scene that is already running cancels both the remote request and any local
        // devices before starting again.
        if (sceneNo.equals(curControlId)) {//正在操作当前情景
            enableSceneService.cancel();
            stopControlScene();
        }
        curControlId = sceneNo;
        // A usable server heartbeat sends the scene straight to the remote service, and hubs are
        // not consulted.
        boolean isServerConnect = Reconnect.getInstance().canTestSearverHeartbeat();
        MyLogger.llog().i("startControl:" + curControlId + ", isServerConnect:" + isServerConnect);
        if (isServerConnect) {//服务器连接可用，直接走远程
            startEnableService(userName, scene);
        } else {
            List<String> onLineUids = new ArrayList<>();
            int onOffFlag = scene.getOnOffFlag();
            // An onOffFlag below 2 targets every hub of the current family. Other values target
            // only hubs from the scene's binds that are vicenter300 and support local scene
            // operation.
            if (onOffFlag < 2) {//启用或停用
                List<String> uids = FamilyManager.getCurrentFamilyHubUids();
                if (CollectionUtils.isEmpty(uids)) {
                } else {//管辖的当前家庭
                    for (String uid : uids) {
                        addOnLineUid(ViHomeApplication.getContext(), uid, onLineUids);
                    }
                }


            } else {// 执行情景-存在情景绑定：情景内设备所在的Hub
                SceneBindDao sceneBindDao = new SceneBindDao();
                List<SceneBind> sceneBinds = sceneBindDao.selSceneBindsByScene( sceneNo);
                if (CollectionUtils.isEmpty(sceneBinds)) {
                } else {
                    for (SceneBind sceneBind : sceneBinds) {
                        String uid = sceneBind.getUid();
                        boolean isVicenter = ProductManager.getInstance().isVicenter300(uid);
                        if (!TextUtils.isEmpty(uid) && isVicenter) {
                            boolean isSupportLocal = SceneLinkageOperateTool.isSupportLocalSceneOperate( ViHomeApplication.getContext(), uid);
                            if (isSupportLocal) {
                                addOnLineUid(ViHomeApplication.getContext(), uid, onLineUids);
                            }
                        }
                    }
                }
            }
            // Devices are created only for hubs that passed the heartbeat check; an empty list
            // falls back to the remote service.
            if (!CollectionUtils.isEmpty(onLineUids)) {
                initControlScene(onLineUids);
                startControlScene(scene);
            } else {//无可用Hub网关，走远程
                startEnableService(userName, scene);
            }
        }
        // Called after dispatching on every path that passed the null checks, even when the run
        // fell back to remote.
        if (controlCallBack != null) {
            controlCallBack.startControl(scene.getSceneNo());
        }
    }

    private void addOnLineUid(Context context, String uid, List<String> onLineUids) {
        boolean isHubConnected = Reconnect.getInstance().canTestHubHeartbeat(context, uid);
        if (isHubConnected) {
            MyLogger.kLog().i("App connected hub " + uid);
        } else {
            MyLogger.kLog().w("App disconnect hub " + uid);
        }
        // A hub is added only when its heartbeat is usable, and only once, since binds can name
        // the same uid repeatedly.
        if (isHubConnected && !onLineUids.contains(uid)) {
            onLineUids.add(uid);
        }
    }

    public void stopControl() {
        stopControlScene();
        if (enableSceneService != null) {
            enableSceneService.cancel();
        }
        if (mHandler != null) {
            // Removing all pending callbacks ensures that no delayed result reaches the callback
            // after stopControl.
            mHandler.removeCallbacksAndMessages(null);
        }
    }



    public interface ControlCallBack {
        //开始执行情景
        void startControl(String sceneNo);

        /**
         * 最终结果
         *
         * @param isSuccess 控制结果 true成功，false 存在失败的操作
         * @param sceneNo   控制情景No
         * @param result    0为成功，其他值为 失败
         */
        void controlBack(boolean isSuccess, String sceneNo, int result);
    }

}
