/*
 * Reads and writes the current user's common scenes for a room through RoomCommonSceneDao, and
 * runs a scene when its view is clicked. initRoomScene records the room and pushes its scenes,
 * wrapped as SceneItemInfo, to the RoomSceneView. updateRoomCommonSceneSequence works on that
 * recorded room, so it has to follow an initRoomScene call. The one-argument constructor leaves
 * the view and scene control null, so with it initRoomScene only records the room and clicks do
 * nothing.
 */
package com.zenlavex.homemate.device.home;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.RoomCommonSceneDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.scenelinkage.SceneItemInfo;
import com.zenlavex.homemate.sharedPreferences.SceneCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.smartscene.manager.SmartSceneControl;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间常用情景：读写当前用户在一个房间的常用情景，点击执行情景。
 * Common scenes are kept per user and room in the roomCommonScene table.
 */
public class RoomScenePresenter implements View.OnClickListener {

    private final Context mContext;
    private RoomSceneView mRoomSceneView;
    private SmartSceneControl mSmartSceneControl;
    private FragmentManager mFragmentManager;
    private final RoomCommonSceneDao mRoomCommonSceneDao = new RoomCommonSceneDao();
    /**
     * Room of the last initRoomScene; sequence updates apply to it.
     */
    private String mRoomId;

    public RoomScenePresenter(Context context) {
        // Only the application context is kept, so the presenter does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    public RoomScenePresenter(Context context, RoomSceneView roomSceneView, SmartSceneControl smartSceneControl,
                              FragmentManager fragmentManager) {
        this(context);
        mRoomSceneView = roomSceneView;
        mSmartSceneControl = smartSceneControl;
        mFragmentManager = fragmentManager;
    }

    /**
     * 家庭有设备时才有默认情景（全开、全关）
     */
    public static boolean checkContainDefaultScenes(DeviceDao deviceDao, String familyId) {
        // A null DAO counts as no devices, and so as no default scenes.
        return deviceDao != null && !deviceDao.isFamilyEmptyDevice(familyId);
    }

    private String getUserId() {
        return UserCache.getCurrentUserId(mContext);
    }

    /**
     * 当前家庭的所有情景，可选为常用情景
     */
    public List<Scene> getCurrentAllScene() {
        String familyId = FamilyManager.getCurrentFamilyId();
        // Default scenes are included only when the current family has devices; the
        // SceneCache.defaultSceneAlreadSort() value is passed on unchanged.
        return new SceneDao().getScenesFragmentList(familyId,
                checkContainDefaultScenes(DeviceDao.getInstance(), familyId), SceneCache.defaultSceneAlreadSort());
    }

    public List<Scene> getRoomCommonScene(String roomId) {
        // Rows are keyed by the current user and the room.
        return mRoomCommonSceneDao.selRoomCommonScene(getUserId(), roomId);
    }

    public void saveRoomCommonScene(List<Scene> sceneList, String roomId) {
        mRoomCommonSceneDao.updateRoomCommonScene(sceneList, getUserId(), roomId);
    }

    public void deleteRoomCommonScene(List<Scene> sceneList, String roomId) {
        mRoomCommonSceneDao.deleteRoomCommonScene(sceneList, roomId);
    }

    /**
     * 去掉房间常用情景里已被删除的情景
     */
    public void checkRoomCommonScene(String roomId) {
        SceneDao sceneDao = new SceneDao();
        // Each common scene is looked up by scene number; when the scene is missing or has delFlag
        // 1, its common-scene row is removed by that number.
        for (Scene scene : getRoomCommonScene(roomId)) {
            Scene stored = sceneDao.selScene(scene.getSceneNo());
            if (stored == null || stored.getDelFlag() == 1) {
                mRoomCommonSceneDao.deleteRoomCommonScene(scene.getSceneNo());
            }
        }
    }

    /**
     * 读出房间的常用情景并交给界面显示
     */
    public void initRoomScene(String roomId) {
        // Recorded first, even when there is no view, so later sequence updates know the room.
        mRoomId = roomId;
        List<SceneItemInfo> sceneItemInfos = new ArrayList<>();
        for (Scene scene : getRoomCommonScene(roomId)) {
            SceneItemInfo sceneItemInfo = new SceneItemInfo();
            sceneItemInfo.scene = scene;
            sceneItemInfos.add(sceneItemInfo);
        }
        if (mRoomSceneView != null) {
            mRoomSceneView.initRoomSceneView(sceneItemInfos);
        }
    }

    public void updateRoomCommonSceneSequence(List<Scene> scenes, String userId) {
        // Before any initRoomScene there is no room, so the update is logged and skipped.
        if (mRoomId == null) {
            MyLogger.kLog().w("No room scene was loaded.");
            return;
        }
        // Here the user id comes from the caller, not from the current user as in the other
        // methods.
        mRoomCommonSceneDao.updRoomCommonSceneSequence(scenes, userId, mRoomId);
    }

    public SmartSceneControl getSmartSceneControl() {
        return mSmartSceneControl;
    }

    /**
     * 点击常用情景：执行情景
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.scene);
        // The scene travels in the view's tag under R.id.scene; any other tag, or no scene
        // control, makes the click do nothing.
        if (tag instanceof SceneItemInfo && mSmartSceneControl != null) {
            Scene scene = ((SceneItemInfo) tag).scene;
            if (scene != null) {
                mSmartSceneControl.startControl(UserCache.getCurrentUserName(mContext), scene);
            }
        }
    }
}
