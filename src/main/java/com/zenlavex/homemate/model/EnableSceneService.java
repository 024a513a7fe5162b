/*
 * Asks the server to enable a scene's service and reports the outcome to a subclass through
 * onEnableSceneServiceResult. startEnableSceneService builds the command, records its serial
 * against the scene number in sceneMap, then sends it. onEventMainThread drops that record for
 * each event it receives. It then acts only on events that pass needProcess, carry the
 * scene-service-execute cmd and are not flagged by isUpdateData. sceneMap lets onAsyncException
 * rebuild an event with the correct scene number, posted with the same cmd the handler accepts.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.EnableSceneServiceEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 场景开启后，服务状态通知事件
 *
 */
public abstract class EnableSceneService extends BaseRequest {

    private Context mContext;
    /**
     * Keys are serials written as decimal strings, so serial 17 is stored under "17". The map is
     * created lazily by initSceneMap.
     */
    private Map<String, String> sceneMap;

    public EnableSceneService(Context context) {
        mContext = context;
    }

    private void initSceneMap() {
        if (sceneMap == null) {
            sceneMap = new HashMap<String, String>();
        }
    }

    private void addSceneNo(long serial, String sceneNo) {
        MyLogger.hlog().i("addSceneNo:" + serial + "," + sceneNo);
        initSceneMap();
        // The first scene number recorded for a serial is kept. An empty scene number is never
        // stored, so a failure for that serial only logs and posts no event.
        if (!sceneMap.containsKey(serial + "") && !StringUtil.isEmpty(sceneNo)) {
            sceneMap.put(serial + "", sceneNo);
        }
    }

    private void removeSceneNo(long serial) {
        MyLogger.hlog().i("removeSceneNo:" + serial);
        initSceneMap();
        sceneMap.remove(serial + "");
    }

    public void startEnableSceneService(String userName, String sceneNo) {
        Command command = CmdManager.enableSceneService(mContext, userName, sceneNo);
        addSceneNo(command.getSerial(), sceneNo);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(EnableSceneServiceEvent event) {
        MyLogger.wlog().i("cmd=" + event.getCmd() + " EnableSceneServiceEvent Result status = " + event.getResult());
        long reSerial = event.getSerial();
        // Removed before the serial check, so an event this object ignores still clears its
        // record.
        removeSceneNo(reSerial);
        //Sometimes,we receive the older event which the serial not equal.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_SCENE_SERVICE_EXECUTE) {
            // An event flagged by isUpdateData leaves the request running and reaches neither the
            // subclass nor the listener.
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                onEnableSceneServiceResult(reSerial, event.getResult(), event.getSceneNo());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.wlog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public abstract void onEnableSceneServiceResult(long serial, int result, String sceneNo);

    /**
     * Unregisters and stops without clearing sceneMap.
     */
    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        if (sceneMap != null && sceneMap.containsKey(serial + "")) {
            EventBus.getDefault().post(new EnableSceneServiceEvent(Cmd.VIHOME_CMD_SCENE_SERVICE_EXECUTE, serial, errorCode, sceneMap.get(serial + "")));
        } else {
            MyLogger.hlog().e("the serial " + serial + " do not record a sceneNo, and  can not post EnableSceneServiceEvent");
        }
    }

}
