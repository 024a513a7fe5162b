/*
 * Creates a scene and stores it locally with the next sequence number. Either addScene overload
 * builds the create command and sends it asynchronously; the Scene overload first requires a uid
 * and then passes user name, family id, name and picture. On success the handler reads the highest
 * sequence for the family from SceneDao, gives the new scene that value plus one and inserts it.
 * Send failures become an AddSceneEvent with the cmdUid and no scene.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddSceneEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * @Description:添加情景.
 */
public abstract class AddScene extends BaseRequest {

    private Context mContext;
    private static final String TAG = AddScene.class.getSimpleName();

    public AddScene(Context context) {
        this.mContext = context;
    }

    /**
     * 添加情景
     *
     * @param userName  用户账号
     * @param familyId  家庭Id
     * @param sceneName 情景名称
     * @param scenePic  情景图标
     */
    public void addScene(String userName, String familyId, String sceneName, int scenePic) {
        Command addSceneCommand = CmdManager.addSceneCmd(mContext, userName, familyId, sceneName, scenePic);
        doRequestAsync(mContext, this, addSceneCommand);
    }

    public void addScene(Scene scene) {
        String uid = scene.getUid();
        // The uid is only checked here; it is not passed to the four-argument overload that builds
        // the command.
        if (StringUtil.isEmpty(uid)) {
            throw new NullPointerException("Scene not set uid,please set it and try again.");
        }
        addScene(scene.getUserName(), scene.getFamilyId(), scene.getSceneName(), scene.getPic());
    }


    public final void onEventMainThread(AddSceneEvent event) {
        final long reSerial = event.getSerial();
        // Handles only VIHOME_CMD_SCENE_SERVICE_CREATE replies for a serial accepted by
        // needProcess.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_SCENE_SERVICE_CREATE) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                final Scene scene = event.getScene();
                if (event.getResult() == ErrorCode.SUCCESS) {
                    SceneDao sd = new SceneDao();
                    // Places the new scene after the family's existing scenes: with a highest
                    // sequence of 4 it gets 5.
                    int maxSeq = sd.selMaxSequence(scene.getFamilyId());
                    scene.setSceneSequence(maxSeq + 1);
                    MyLogger.hlog().d("设置该情景sequence值为：" + scene.getSceneNo() + "-->" + scene.getSceneSequence());
                    sd.insertData(scene);
                }
                // The uid passed to the callback is the one carried by the event.
                onAddSceneResult(event.getUid(), scene, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String cmdUid, long reSerial, int exception) {
        // The exception code is posted unchanged, together with the cmdUid and a null scene.
        EventBus.getDefault().post(new AddSceneEvent(cmdUid, null, 191, reSerial, exception));
    }

    /**
     * 添加情景回调
     *
     * @param cmdUid
     * @param scene
     * @param result
     */
    public abstract void onAddSceneResult(String cmdUid, Scene scene, int result);
}
