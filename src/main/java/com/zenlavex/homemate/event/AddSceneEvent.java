/*
 * Holds the reply to adding a scene. Unlike most events here, the constructor takes uid and scene
 * first, before command, serial and result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Scene;

public class AddSceneEvent extends BaseEvent {

    private String uid;

    private Scene scene;

    public AddSceneEvent(String uid,Scene scene,int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
        this.scene = scene;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public Scene getScene() {
        return scene;
    }

    /**
     * Appends BaseEvent's text of the base fields after this class's own fields.
     */
    @Override
    public String toString() {
        return "AddSceneEvent{" +
                "uid='" + uid + '\'' +
                ", scene=" + scene +
                '}'+super.toString();
    }
}
