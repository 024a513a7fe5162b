/*
 * Edits a scene's name and picture on the server and mirrors the change in the local scene table.
 * modifyScene keeps the scene number, name and picture in fields. When the matching
 * ModifySceneEvent reports success, onEventMainThread writes those fields with SceneDao. If the
 * scene is also a room common scene, a "scene" view event asks the UI to refresh. Subclasses
 * implement onModifySceneResult, which receives the uid from the reply event.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.RoomCommonSceneDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ModifySceneEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * @Description 修改场景
 */
public abstract class ModifyScene extends BaseRequest {

    private static final String TAG = ModifyScene.class.getSimpleName();
    /**
     * Written by modifyScene and read by the reply handler; the local write on success uses these
     * values, not values from the event.
     */
    private volatile String mSceneNo;
    private volatile String mSceneName;
    private volatile int mPic;
    private Context mContext;

    public ModifyScene(Context context) {
        mContext = context;
    }


    /**
     * 修改场景
     *
     * @param userName  用户id
     * @param sceneNo   场景id
     * @param sceneName 场景名称
     */
    public void modifyScene(String userName, String sceneNo, String sceneName,
                            int pic, int lastUpdateTime) {
        mSceneNo = sceneNo;
        mSceneName = sceneName;
        mPic = pic;
        // lastUpdateTime is sent with the command but not stored locally.
        Command command = CmdManager.modifySceneCmd(mContext, userName, sceneNo, sceneName, pic, lastUpdateTime);
        doRequestAsync(mContext, this, command);
    }

    public void modifyScene(Scene scene) {
        String uid = scene.getUid();
        // The uid is only checked, not passed on; an empty one throws NullPointerException before
        // anything is sent.
        if (StringUtil.isEmpty(uid)) {
            throw new NullPointerException("Scene not set uid,please set it and try again.");
        }
        // The long update time is cast to int to match the command parameter.
        modifyScene(scene.getUserName(), scene.getSceneNo(), scene.getSceneName(), scene.getPic(), (int) scene.getUpdateTime());
    }

    public final void onEventMainThread(ModifySceneEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_SCENE_SERVICE_MODIFY) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    // Name and picture are saved whether or not a room uses the scene; only the
                    // refresh depends on hasRoomScene.
                    new SceneDao().updScene(mSceneNo, mSceneName, mPic);
                    RoomCommonSceneDao roomCommonSceneDao = new RoomCommonSceneDao();
                    boolean hasRoomScene = roomCommonSceneDao.hasRoomScene(mSceneNo);
                    if (hasRoomScene) {//场景属于房间常用场景时刷新界面
                        ViewEvent.postViewEvent("scene");
                    }
                }
                // The uid comes from the event; for a failure, it is the one passed to
                // onAsyncException.
                onModifySceneResult(event.getUid(), event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Posts a ModifySceneEvent with the error code so the handler above reports the failure.
        EventBus.getDefault().post(new ModifySceneEvent(uid, 192, serial,
                errorCode));
    }

    public abstract void onModifySceneResult(String uid, int result);
}
