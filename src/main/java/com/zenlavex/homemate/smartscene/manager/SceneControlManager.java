package com.zenlavex.homemate.smartscene.manager;

import android.content.Context;

import com.zenlavex.homemate.bo.Scene;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs scenes for places without a scene screen (the scene widget): SmartSceneControl sends the
 * command (to the cloud, or to the hubs when only they are reachable) and the listener hears when
 * it starts and how it ended, with the onOffFlag of the scene as its type.
 */
public class SceneControlManager implements SmartSceneControl.ControlCallBack {
    private final SmartSceneControl smartSceneControl;
    private final Map<String, Integer> sceneTypes = new HashMap<>();
    private SceneControlListener listener;

    public SceneControlManager(Context context) {
        smartSceneControl = new SmartSceneControl(context);
        smartSceneControl.setSmartSceneControlCallBack(this);
    }

    public void setListener(SceneControlListener listener) {
        this.listener = listener;
    }

    public void control(String userName, Scene scene) {
        if (scene == null) {
            return;
        }
        sceneTypes.put(scene.getSceneNo(), scene.getOnOffFlag());
        smartSceneControl.startControl(userName, scene);
    }

    public void stop() {
        smartSceneControl.stopControl();
        sceneTypes.clear();
    }

    @Override
    public void startControl(String sceneNo) {
        if (listener != null) {
            listener.onControlMessage(sceneNo);
        }
    }

    @Override
    public void controlBack(boolean isControlSuccess, String sceneNo, int result) {
        Integer sceneType = sceneTypes.remove(sceneNo);
        if (listener != null) {
            listener.onControlResult(isControlSuccess, sceneNo, sceneType == null ? 0 : sceneType);
        }
    }

    public interface SceneControlListener {
        void onControlMessage(String s);

        void onControlResult(boolean isSuccess, String sceneNo, int sceneType);
    }
}
