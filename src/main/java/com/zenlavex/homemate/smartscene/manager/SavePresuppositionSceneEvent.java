package com.zenlavex.homemate.smartscene.manager;

/**
 * Posted when a preset scene was saved (status 0) or could not be (the error); the preset screen
 * then closes.
 */
public class SavePresuppositionSceneEvent {
    private final int status;

    public SavePresuppositionSceneEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
