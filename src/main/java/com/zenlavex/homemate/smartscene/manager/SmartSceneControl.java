/*
 * Runs a smart scene either through the cloud scene service or, when the server heartbeat is down,
 * directly on each reachable hub, and reports an outcome to a ControlCallBack. startControl picks
 * the route. The local route builds one ControlDevice per online hub uid in controlDeviceMap and
 * sends the scene to all of them. The first success, or failures from as many hubs as are in the
 * map, ends the attempt. Every result is posted on mHandler after delayTime, and stopControl
 * cancels both routes and drops any pending posts.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.EnableSceneService;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.SceneLinkageOperateTool;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 控制智能情景
 */
public class SmartSceneControl {

    private EnableSceneService enableSceneService;
    /**
     * Maps each hub uid to the ControlDevice sending the scene to it. A delayed result is only
     * acted on while its device is still a value here, so clearing the map makes late results
     * harmless.
     */
    private Map<String, ControlDevice> controlDeviceMap = new HashMap<>();
    /**
     * Holds the uids whose devices reported failure in the current local attempt; the attempt
     * fails once this list is at least as long as controlDeviceMap.
     */
    private List<String> failUids = new ArrayList<>();
    private ControlCallBack controlCallBack;
    private Context mContext;
    /**
     * Holds the sceneNo of the attempt in progress, and a repeated startControl with the same
     * sceneNo cancels the running attempt first. It is set to empty when the attempt stops or the
     * cloud service answers.
     */
    private String curControlId;
    private static final long DELAY_TIME = 1500;
    /**
     * Sets the wait before a result reaches the callback; it starts at DELAY_TIME, 1500 ms.
     */
    private long delayTime = DELAY_TIME;
    private boolean isShowFailToast = true;
    private Handler mHandler;
    private EventDataListener eventDataListener;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be built on a
     * Looper thread, and all results are delivered on that thread.
     */
    public SmartSceneControl(Context context) {
        mContext = context;
        mHandler = new Handler();
        initEnableSceneService();
    }

    /**
     * 情景操作回调
     *
     * @param controlCallBack
     */
    public void setSmartSceneControlCallBack(ControlCallBack controlCallBack) {
        this.controlCallBack = controlCallBack;
    }

    /**
     * 设置回调延迟时间
     *
     * @param delayTime
     */
    public void setCallbackDelayTime(long delayTime) {
        // Negative delays are clamped, so -200 becomes 0 and results are posted without waiting.
        if (delayTime < 0) {
            delayTime = 0;
        }
        this.delayTime = delayTime;
    }

    /**
     * 设置控制失败后是否显示提示
     *
     * @param showToast
     */
    public void setShowFailToast(boolean showToast) {
        this.isShowFailToast = showToast;
    }

    public void setEventDataListener(EventDataListener eventDataListener) {
        this.eventDataListener = eventDataListener;
    }

    /**
     * Does nothing for an empty list, leaving any earlier devices in place.
     */
    private void initControlScene(List<String> onLineUids) {
        if (CollectionUtils.isEmpty(onLineUids)) {
            return;
        }
        if (controlDeviceMap == null) {
            controlDeviceMap = new HashMap<>();
        }
        // Old devices are stopped before the map is cleared so none keeps running the previous
        // scene.
        for (ControlDevice oldControlDevice : controlDeviceMap.values()) {
            oldControlDevice.stopControl();
        }
        controlDeviceMap.clear();
        if (failUids == null) {
            failUids = new ArrayList<>();
        }
        failUids.clear();
        for (String uid : onLineUids) {
            final ControlDevice controlDevice = new ControlDevice(mContext) {

                @Override
                public void onControlDeviceResult(String serial, final String sceneNo, final int result) {
                    MyLogger.commLog().d("onControlDeviceResult()-:" + result + "deviceId =" + sceneNo);
                    // serial is the uid recorded in failUids if this device fails.
                    final String uid = serial;
                    final ControlDevice self = this;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Drops results from devices that were stopped or replaced by a newer
                            // attempt during the delay.
                            if (!controlDeviceMap.containsValue(self)) {
                                return;
                            }
                            // The first success wins. It is reported, and stopControlScene empties
                            // the map, so results from the other hubs are then ignored by the
                            // check above.
                            if (result == ErrorCode.SUCCESS) {
                                controlCallBack(true, sceneNo, result);
                                stopControlScene();
                            } else {
                                failUids.add(uid);
                                // Failure is reported only when the failure count reaches the
                                // device count. With three hubs, the first two failures wait, and
                                // the third reports using its own result code.
                                if (failUids.size() >= controlDeviceMap.size()) {
                                    if (isShowFailToast) {
                                        ToastUtil.toastError(result);
                                    }

                                    controlCallBack(false, sceneNo, result);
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

    /**
     * With no callback set, results are silently dropped.
     */
    private void controlCallBack(boolean isControlSuccess, String sceneNo, int result) {
        if (controlCallBack != null) {
            controlCallBack.controlBack(isControlSuccess, sceneNo, result);
        }
    }

    /**
     * Ends the local attempt by stopping and forgetting all devices and clearing failures. It also
     * resets curControlId, so the same scene can start later without being treated as a restart.
     */
    private void stopControlScene() {
        if (!CollectionUtils.isEmpty(controlDeviceMap)) {
            for (Map.Entry<String, ControlDevice> entry : controlDeviceMap.entrySet()) {
                ControlDevice controlDevice = entry.getValue();
                controlDevice.stopControl();
            }
            controlDeviceMap.clear();
        }
        if (failUids != null) {
            failUids.clear();
        }
        curControlId = "";
    }

    private void startControlScene(Scene scene) {
        if (!CollectionUtils.isEmpty(controlDeviceMap)) {
            for (Map.Entry<String, ControlDevice> entry : controlDeviceMap.entrySet()) {
                ControlDevice controlDevice = entry.getValue();
                if (eventDataListener != null) {
                    controlDevice.setEventDataListener(eventDataListener);
                }
                // Each device gets its map key as the target uid and the config from
                // getOnlyLocalConfig.
                controlDevice.controlScene(entry.getKey(), scene.getSceneId(), scene.getSceneNo(), RequestConfig.getOnlyLocalConfig());
            }
        }
    }

    private void initEnableSceneService() {
        enableSceneService = new EnableSceneService(mContext) {
            @Override
            public void onEnableSceneServiceResult(long serial, final int result, final String sceneNo) {
                MyLogger.commLog().d("onControlDeviceResult()-:" + result + "sceneNo =" + sceneNo);
                // Cleared at once so a repeat start of this scene is not treated as a restart,
                // while the callback itself still waits for delayTime.
                curControlId = "";
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isControlSuccess = result == ErrorCode.SUCCESS;
                        if (!isControlSuccess && isShowFailToast) {
                            ToastUtil.toastError(result);
                        }
                        controlCallBack(isControlSuccess, sceneNo, result);
                    }
                }, delayTime);
            }
        };
    }

    /**
     * The listener is only passed on when set; a null listener leaves whatever the service held
     * before.
     */
    private void startEnableService(String userName, Scene scene) {
        if (eventDataListener != null) {
            enableSceneService.setEventDataListener(eventDataListener);
        }
        enableSceneService.startEnableSceneService(userName, scene.getSceneNo());
    }

    public void startControl(String userName, Scene scene) {
        MyLogger.wlog().d(scene);
        String sceneNo = scene.getSceneNo();
        // Starting the scene that is already running cancels both the cloud request and the local
        // devices before trying again.
        if (sceneNo.equals(curControlId)) {
            enableSceneService.cancel();
            stopControlScene();
        }
        curControlId = sceneNo;
        // A live server heartbeat sends the scene through the cloud service; otherwise hubs are
        // tried locally.
        boolean isServerConnect = Reconnect.getInstance().canTestSearverHeartbeat();
        MyLogger.llog().i("startControl:" + curControlId + ", isServerConnect:" + isServerConnect);
        if (isServerConnect) {
            //app连接服务器，调用云端enableSceneService
            startEnableService(userName, scene);
        } else {
            List<String> onLineUids = new ArrayList<>();
            // Flags below 2 use every connected hub of the current family. Other values use only
            // hubs bound to this scene that pass the isVicenter300 and local-operation checks and
            // are connected.
            if (scene.getOnOffFlag() < 2) {
                //当前家庭的所有hub
                List<String> allHubUids = FamilyManager.getCurrentFamilyHubUids();
                if (!CollectionUtils.isEmpty(allHubUids)) {
                    for (String uid : allHubUids) {
                        addOnLineUid(ViHomeProApp.getContext(), uid, onLineUids);
                    }
                }
            } else {
                //只包含支持本地情景操作的Vicenter 300
                SceneBindDao sceneBindDao = new SceneBindDao();
                List<SceneBind> sceneBinds = sceneBindDao.selSceneBindsByScene(sceneNo);
                if (!CollectionUtils.isEmpty(sceneBinds)) {
                    for (SceneBind sceneBind : sceneBinds) {
                        String vicenter300Uid = sceneBind.getUid();
                        boolean isVicenter300 = ProductManager.getInstance().isVicenter300(vicenter300Uid);
                        if (!TextUtils.isEmpty(vicenter300Uid) && isVicenter300) {
                            boolean isSupportLocalSceneOperate = SceneLinkageOperateTool.isSupportLocalSceneOperate(ViHomeProApp.getContext(), vicenter300Uid);
                            if (isSupportLocalSceneOperate) {
                                addOnLineUid(ViHomeProApp.getContext(), vicenter300Uid, onLineUids);
                            }
                        }
                    }
                }
            }
            // If no hub is reachable, the cloud service is still tried as a fallback.
            if (!CollectionUtils.isEmpty(onLineUids)) {
                initControlScene(onLineUids);
                startControlScene(scene);
            } else {
                startEnableService(userName, scene);
            }
        }
        // Fires after the request has been sent on whichever route was chosen.
        if (controlCallBack != null) {
            controlCallBack.startControl(scene.getSceneNo());
        }
    }

    /**
     * hub已连接时将uid添加到在线列表
     *
     * @param context
     * @param uid
     * @param onLineUids
     */
    private void addOnLineUid(Context context, String uid, List<String> onLineUids) {
        // The heartbeat state is logged for every hub, connected or not.
        boolean isHubConnected = Reconnect.getInstance().canTestHubHeartbeat(context, uid);
        if (isHubConnected) {
            MyLogger.kLog().i("App connected hub " + uid);
        } else {
            MyLogger.kLog().w("App disconnect hub " + uid);
        }
        // Only connected hubs are kept, and a uid seen twice is added once.
        if (isHubConnected && !onLineUids.contains(uid)) {
            onLineUids.add(uid);
        }
    }

    /**
     * 停止控制
     */
    public void stopControl() {
        // Stops the local devices, cancels the cloud request and removes every pending post on
        // mHandler, so no result from the stopped attempt reaches the callback.
        stopControlScene();
        if (enableSceneService != null) {
            enableSceneService.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * startControl fires once per start, and controlBack fires with the final outcome, where
     * result is compared against ErrorCode.SUCCESS.
     */
    public interface ControlCallBack {
        /**
         * 开始控制情景
         */
        void startControl(String sceneNo);

        /***
         * 情景控制结果回调
         * @param isControlSuccess
         * @param sceneNo
         * @param result
         */
        void controlBack(boolean isControlSuccess, String sceneNo, int result);
    }
}
