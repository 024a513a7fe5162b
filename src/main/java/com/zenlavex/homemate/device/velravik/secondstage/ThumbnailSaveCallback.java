package com.zenlavex.homemate.device.velravik.secondstage;

/**
 * Told when the preview picture of an alarm record has been saved.
 */
public interface ThumbnailSaveCallback {
    /** @param id the id of the alarm message whose picture was saved */
    void onThumbnailSaved(String id);
}
