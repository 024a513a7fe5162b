package com.zenlavex.homemate.device.home;

import com.zenlavex.homemate.scenelinkage.SceneItemInfo;

import java.util.List;

/**
 * 房间常用情景的界面
 */
public interface RoomSceneView {

    /**
     * 显示房间的常用情景；为空时清空
     */
    void initRoomSceneView(List<SceneItemInfo> sceneList);
}
