package com.velravik.cloud.photoselector.polites;

/**
 * One step-wise animation of a GestureImageView.
 */
public interface Animation {

    /**
     * Advances the animation by elapsed milliseconds.
     *
     * @return true while the animation wants further updates.
     */
    boolean update(GestureImageView view, long elapsed);
}
