/*
 * Reply event for a third-platform scene list. ThirdPlatBaseEvent keeps the command, serial and
 * result. The status and the scenes list are set after construction, and they read 0 and null
 * until then.
 */
package com.zenlavex.homemate.user.thirdplatform.response;

import com.zenlavex.homemate.event.ThirdPlatBaseEvent;
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatScenes;

import java.io.Serializable;
import java.util.List;

public class ThirdPlatScenesListResponse extends ThirdPlatBaseEvent implements Serializable {
    public ThirdPlatScenesListResponse(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

    private int status;

    private List<ThirdPlatScenes> scenes;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ThirdPlatScenes> getScenes() {
        return scenes;
    }

    public void setScenes(List<ThirdPlatScenes> scenes) {
        this.scenes = scenes;
    }
}
