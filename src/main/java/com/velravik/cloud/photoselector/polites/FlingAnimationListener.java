package com.velravik.cloud.photoselector.polites;

public interface FlingAnimationListener {

    /** The image moves by x, y pixels in this step. */
    void onMove(float x, float y);

    /** The fling has slowed down below its threshold and ends. */
    void onComplete();
}
