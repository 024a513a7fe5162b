/*
 * Sends a scene-delete command and, when the matching reply arrives, removes the scene and its
 * dependent rows from the local store before handing the outcome to the subclass. delete records
 * the scene id under a familyId_serial key and sends the command asynchronously. onEventMainThread
 * filters replies by serial and command, and recovers the scene id from that map when the reply
 * lacks one. It then calls onDeleteSceneResult. onAsyncException posts a DeleteSceneEvent for the
 * same serial, so a failed send can take the same handler path as a reply.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.RoomCommonSceneDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteSceneEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 删除场景
 */
public abstract class DeleteScene extends BaseRequest {

    private static final String TAG = DeleteScene.class.getSimpleName();
    private Context mContext;

    /**
     * Maps familyId_serial to the scene id sent with that serial, so a reply or failure that
     * carries no scene number can still be tied to its scene. A concurrent map lets delete write
     * while the handlers read without extra locking.
     */
    private ConcurrentHashMap<String,String> mSceneIds = new ConcurrentHashMap<>();

    public DeleteScene(Context context) {
        mContext = context;
    }

    public void delete(String familyId,String userName, String sceneId,int lastUpdateTime) {
        Command cmd = CmdManager.deleteSceneCmd(mContext,userName, sceneId, lastUpdateTime);
        // The entry is stored before sending, so it already exists when the reply or failure event
        // comes back.
        mSceneIds.put(getKey(familyId,cmd.getSerial()),sceneId);
        doRequestAsync(mContext, this, cmd);
    }

    public final void onEventMainThread(DeleteSceneEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_SCENE_SERVICE_DELETE) {
            unregisterEvent(this);
            // When isUpdateData holds for this serial and result, the reply is dropped: the
            // request is not stopped, the store is not touched and no callback runs. The event
            // registration has already been removed above.
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                String sceneId = event.getSceneNo();
                MyLogger.wlog().i("delete scene success sceneNo = " + sceneId);
                int result = event.getResult();

                if(StringUtil.isEmpty(sceneId)){
                    // The lookup uses the event uid, so it finds the entry only when that uid
                    // equals the familyId given to delete. For example, delete("f1", ...) sending
                    // serial 7 stores key f1_7, and only a reply with uid f1 and serial 7 reads it
                    // back.
                    sceneId = mSceneIds.get(getKey(event.getUid(),reSerial));
                }

                // 执行成功或场景不存在(26)都视为删除成功
                if (result == ErrorCode.SUCCESS
                        || result == ErrorCode.DATA_NOT_EXIST) {
                    final SceneDao sceneDao = new SceneDao();
                    boolean isDeletedFromView = false;
                    //删除房间视图中的场景
                    RoomCommonSceneDao roomCommonSceneDao = new RoomCommonSceneDao();
                    // Tested before the scene rows are deleted. The flag decides whether the room
                    // view refresh is posted below.
                    if (roomCommonSceneDao.hasRoomScene(sceneId)) {
                        isDeletedFromView = true;
                    }
                    sceneDao.delScene(sceneId);
                    SceneBindDao sceneBindDao = new SceneBindDao();
                    LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
                    // Linkage outputs refer to the scene through their deviceId column, so those
                    // rows are removed along with the scene.
                    linkageOutputDao.deleteDataByColumn("deviceId", sceneId);
                    List<SceneBind> sceneBindList = sceneBindDao.selSceneBindsByScene(sceneId);
                    for (SceneBind sceneBind : sceneBindList) {
                        sceneBindDao.delSceneBind(sceneBind.getSceneBindId());
                    }
                    // Normalised so that the callback sees SUCCESS when the scene was already
                    // gone.
                    result = ErrorCode.SUCCESS;

                    // 如果房间页面的场景item有被删除,需要通知房间页面刷新数据
                    if (isDeletedFromView) {
                        ViewEvent.postViewEvent("scene");
                    }
                }
                MyLogger.hlog().e("delete scene result is:" + result);
                // Runs for every processed reply, success or failure. sceneId can still be null if
                // neither the reply nor the map supplied it.
                onDeleteSceneResult(event.getUid(), sceneId, result);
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
    protected final void onAsyncException(String uid, long serial, int errorType) {
        // Reads the scene id that delete stored for this uid and serial, so the failure event
        // names the same scene as the original request.
        String sceneId = mSceneIds.get(getKey(uid,serial));
        EventBus.getDefault().post(new DeleteSceneEvent(uid,sceneId,
                193, serial,
                errorType));
    }

    private String getKey(String familyId,long serial){
        return familyId+"_"+serial;
    }

    /**
     * 删除场景响应后的回调。具体子类实现。
     *
     * @param uid     唯一标示家庭，通用为familyId
     * @param sceneId
     * @param result  返回0，代表成功
     */
    public abstract void onDeleteSceneResult(String uid, String sceneId, int result);
}
