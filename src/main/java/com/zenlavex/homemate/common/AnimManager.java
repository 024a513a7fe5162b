/*
 * Loads four switch-button animation sets from resources on first request and caches them in a map
 * keyed by int constants. Later calls to the same getter return the same AnimationSet instance
 * until releaseAllAnims empties the cache, after which the next call loads a fresh one. Access
 * goes through a single instance created on the first getInstance call.
 */
package com.zenlavex.homemate.common;

import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.zenlavex.homemate.R;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 动画管理类
 */
public class AnimManager {

    /**
     * Cache keys; each of the four getters reads and writes only its own key.
     */
    private static final int SWITCH_BUTTON_OFF_DISMISS_ANIM = 0;

    private static final int SWITCH_BUTTON_OFF_SHOW_ANIM = 1;

    private static final int SWITCH_BUTTON_ON_DISMISS_ANIM = 2;

    private static final int SWITCH_BUTTON_ON_SHOW_ANIM = 3;

    /**
     * Holds at most one AnimationSet per key, from first load until releaseAllAnims.
     */
    private ConcurrentHashMap<Integer, AnimationSet> mSwitchButtonAnims;

    private static AnimManager sAnimManager;


    private AnimManager() {
        mSwitchButtonAnims = new ConcurrentHashMap<>();
    }


    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static AnimManager getInstance() {
        if (sAnimManager == null) {
            sAnimManager = new AnimManager();
        }
        return sAnimManager;
    }


    public AnimationSet getSwitchButtonOffDismissAnim() {
        AnimationSet animationSet;
        // On a cache hit the stored set is returned without reloading, so every caller shares one
        // AnimationSet object.
        if (mSwitchButtonAnims.containsKey(SWITCH_BUTTON_OFF_DISMISS_ANIM)) {
            animationSet = mSwitchButtonAnims.get(SWITCH_BUTTON_OFF_DISMISS_ANIM);
        } else {
            // Loads with the application context from ViHomeProApp; the cast needs the animation
            // resource to have a set as its root, or a ClassCastException results.
            animationSet = (AnimationSet)AnimationUtils.loadAnimation(ViHomeProApp.getContext(), R.anim.switch_button_off_dismiss);
            mSwitchButtonAnims.put(SWITCH_BUTTON_OFF_DISMISS_ANIM, animationSet);
        }

        return animationSet;
    }

    public AnimationSet getSwitchButtonOffShowAnim() {
        AnimationSet animationSet;
        if (mSwitchButtonAnims.containsKey(SWITCH_BUTTON_OFF_SHOW_ANIM)) {
            animationSet = mSwitchButtonAnims.get(SWITCH_BUTTON_OFF_SHOW_ANIM);
        } else {
            animationSet = (AnimationSet)AnimationUtils.loadAnimation(ViHomeProApp.getContext(), R.anim.switch_button_off_show);
            mSwitchButtonAnims.put(SWITCH_BUTTON_OFF_SHOW_ANIM, animationSet);
        }

        return animationSet;
    }

    public AnimationSet getSwitchButtonOnDismissAnim() {
        AnimationSet animationSet;
        if (mSwitchButtonAnims.containsKey(SWITCH_BUTTON_ON_DISMISS_ANIM)) {
            animationSet = mSwitchButtonAnims.get(SWITCH_BUTTON_ON_DISMISS_ANIM);
        } else {
            animationSet = (AnimationSet)AnimationUtils.loadAnimation(ViHomeProApp.getContext(), R.anim.switch_button_on_dismiss);
            mSwitchButtonAnims.put(SWITCH_BUTTON_ON_DISMISS_ANIM, animationSet);
        }

        return animationSet;
    }

    public AnimationSet getSwitchButtonOnShowAnim() {
        AnimationSet animationSet;
        if (mSwitchButtonAnims.containsKey(SWITCH_BUTTON_ON_SHOW_ANIM)) {
            animationSet = mSwitchButtonAnims.get(SWITCH_BUTTON_ON_SHOW_ANIM);
        } else {
            animationSet = (AnimationSet)AnimationUtils.loadAnimation(ViHomeProApp.getContext(), R.anim.switch_button_on_show);
            mSwitchButtonAnims.put(SWITCH_BUTTON_ON_SHOW_ANIM, animationSet);
        }

        return animationSet;
    }

    /**
     * Only the cached sets are dropped; the singleton stays, and each getter reloads its set on
     * the next call.
     */
    public void releaseAllAnims() {
        mSwitchButtonAnims.clear();
    }
}
