/*
 * Plays a press animation on home-screen item views and tracks which devices are still inside
 * their animation window. startItemAnim records the device and starts two inflated property
 * animators on the view. Recording a device schedules a handler message, under a code tied to that
 * device, that fires 450 ms later, drops the device from the tracking map and notifies every
 * registered listener. Recording the same device again before then cancels and reschedules its
 * message, while removeAnimDevice cancels it with no listener callback.
 */
package com.zenlavex.homemate.device.home;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.util.MyLogger;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 主界面动画相关code
 * 1、添加Item准备做动画和取消Item动画、获取是否Item正在做动画
 */

public class MainAnim implements Handler.Callback {
    public static final String TAG_MAIN_ANIM = "MainAnim";

    /**
     * Scale and alpha ends for the press: the down phase shrinks the item from full size to half
     * and fades it to 0.8, and the up phase reverses both.
     */
    private static final float ANIM_DOWN_SCALE_TO_POSITION = 0.5f;
    private static final float ANIM_DOWN_SCALE_FROM_POSITION = 1.0f;
    private static final float ANIM_DOWN_ALPHA_END = 0.8f;
    private static final float ANIM_DOWN_ALPHA_START = 1.0f;
    private static final String ANIM_ALPHA = "alpha";
    private static final String ANIM_SCALE = "scale";

    /**
     * 200 ms for the down phase and 150 ms for the up phase.
     */
    private static final int TIME_DOWN_ANIMATION = 200;// 下落
    private static final int TIME_UP_ANIMATION = 150;

    // 动画播放
    private Handler mHandler;
    // 收藏动画
    private AnimatorSet mAnimatorSet;
    private AlphaAnimation mItemDownAlphaAnimation;
    private AlphaAnimation mItemUpAlphaAnimation;
    private Animation mItemDownScaleAnimation;
    private Animation mItemUpScaleAnimation;
    private AnimationSet mAnimationSet;
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static MainAnim sMainAnim;
    // 接受延时动画
    private Object lock = new Object();
    /**
     * Last message code handed out; each new device takes the next value.
     */
    private int mMsgWhat;
    // 记录客户对Item作动画
    private Set<OnItemAnimFinishListener> mOnItemAnimFinishListeners;
    /**
     * Maps a device id to its pending message code; a device counts as animating while its id is a
     * key here.
     */
    private Map<String, Integer> mMessageWhats;

    private MainAnim() {
        mAnimationSet = new AnimationSet(true);
        mOnItemAnimFinishListeners = Collections.newSetFromMap(
                new WeakHashMap<OnItemAnimFinishListener, Boolean>());
        mMessageWhats = new ConcurrentHashMap<>();

        initAnim();
        // The handler binds to the looper of the thread that first calls getInstance, so that call
        // must come from a looper thread.
        mHandler = new Handler(this);
    }

    public static MainAnim getInstance() {
        if (sMainAnim == null) {
            sMainAnim = new MainAnim();
        }
        return sMainAnim;
    }

    /**
     * 添加一个Item代完成，同时做动画
     *
     * @param v      收藏的View
     * @param device 设备对象
     */
    public void startItemAnim(View v, Device device) {
        addAnimDevice(device);
        startObjectAnim(v);
    }

    /**
     * 作View动画
     */
    private void doAnim(View v) {
        // Cancelling and clearing first makes a repeated tap restart the set from its beginning.
        mAnimationSet.cancel();
        v.clearAnimation();
        v.startAnimation(mAnimationSet);
    }

    private void initAnim() {
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // Shrinks from 1.0 to 0.5 on both axes around the view's centre, since both pivots are 0.5
        // relative to the view itself.
        mItemDownScaleAnimation = new ScaleAnimation(ANIM_DOWN_SCALE_FROM_POSITION,
                ANIM_DOWN_SCALE_TO_POSITION, ANIM_DOWN_SCALE_FROM_POSITION, ANIM_DOWN_SCALE_TO_POSITION,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mItemDownScaleAnimation.setDuration(TIME_DOWN_ANIMATION);
        mItemDownAlphaAnimation = new AlphaAnimation(ANIM_DOWN_ALPHA_START, ANIM_DOWN_ALPHA_END);
        mItemDownAlphaAnimation.setDuration(TIME_DOWN_ANIMATION);
        mItemDownAlphaAnimation.setInterpolator(linearInterpolator);

        mItemUpAlphaAnimation = new AlphaAnimation(ANIM_DOWN_ALPHA_END, ANIM_DOWN_ALPHA_START);
        mItemUpAlphaAnimation.setDuration(TIME_UP_ANIMATION);

        // The up animations start after a 200 ms offset, right where the down phase ends, so the
        // whole set lasts 350 ms.
        mItemUpAlphaAnimation.setStartOffset(TIME_DOWN_ANIMATION);
        mItemUpScaleAnimation = new ScaleAnimation(ANIM_DOWN_SCALE_TO_POSITION, ANIM_DOWN_SCALE_FROM_POSITION,
                ANIM_DOWN_SCALE_TO_POSITION, ANIM_DOWN_SCALE_FROM_POSITION,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mItemUpScaleAnimation.setDuration(TIME_UP_ANIMATION);
        mItemUpScaleAnimation.setStartOffset(TIME_DOWN_ANIMATION);
        mAnimationSet.addAnimation(mItemDownAlphaAnimation);
        mAnimationSet.addAnimation(mItemDownScaleAnimation);
        mAnimationSet.addAnimation(mItemUpScaleAnimation);
        mAnimationSet.addAnimation(mItemUpAlphaAnimation);
        mAnimationSet.setInterpolator(linearInterpolator);
    }

    /**
     * 开启一个属性动画
     */
    private void startObjectAnim(View v) {
        // The colour animator runs only when the view holds a llItemRootView; the scale animator
        // always runs on the view itself.
        LinearLayout llItemRootView = (LinearLayout) v.findViewById(R.id.llItemRootView);

        if (llItemRootView != null) {
            AnimatorSet colorAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(ViHomeApplication
                    .getContext(), R.animator.main_item_color_anim);

            colorAnimatorSet.setTarget(llItemRootView);
            colorAnimatorSet.start();
        }
        AnimatorSet sacleAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(ViHomeApplication
                .getContext(), R.animator.main_item_anim);
        sacleAnimatorSet.setTarget(v);
        sacleAnimatorSet.start();
    }

    /**
     * 添加正在做动画的Item
     *
     * @param device device
     */
    public void addAnimDevice(Device device) {
        if (device != null) {

            // A device already pending reuses its code, so removeMessages below cancels its
            // earlier message; a first device gets 1, a second gets 2, and a repeat of the first
            // gets 1 again.
            int what = getWhat(device.getDeviceId());

            mMessageWhats.put(device.getDeviceId(), what);

            mHandler.removeMessages(what);
            Message message = mHandler.obtainMessage(what);
            message.obj = device;
            // The device stays marked as animating until this message arrives 450 ms later.
            mHandler.sendMessageDelayed(message, 450);
        }
    }

    /**
     * 移除正在做动画的Item
     *
     * @param device device
     */
    public void removeAnimDevice(Device device) {
        if (device != null) {
            // Removing the id also cancels the pending message, so no listener hears about this
            // device.
            Integer what = mMessageWhats.remove(device.getDeviceId());
            if (what != null) {
                mHandler.removeMessages(what);
            }
        }
        MyLogger.kLog().d(mMessageWhats);
    }

    /**
     * 是否正在做动画
     *
     * @param device device
     * @return boolean
     */
    public boolean isDoingAnim(Device device) {
        return device != null && mMessageWhats.containsKey(device.getDeviceId());
    }

    /**
     * 获取Item动画
     *
     * @param deviceId 设备ID
     * @return 要抛出去的msg的what
     */
    private int getWhat(String deviceId) {
        // Holding the lock keeps the lookup and increment together between getWhat calls; the map
        // entry itself is written afterwards by addAnimDevice.
        synchronized (lock) {
            if (mMessageWhats.containsKey(deviceId)) {
                return mMessageWhats.get(deviceId);
            }
            mMsgWhat++;
        }
        return mMsgWhat;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The device was attached as msg.obj by addAnimDevice.
        Device device = (Device) msg.obj;
        // The device is cleared before listeners run, so isDoingAnim already returns false inside
        // their callbacks.
        if (isDoingAnim(device)) {
            removeAnimDevice(device);
        }
        // The set holds listeners weakly, so listeners that have been collected drop out of this
        // loop.
        for (OnItemAnimFinishListener onItemAnimFinishListener : mOnItemAnimFinishListeners) {
            if (onItemAnimFinishListener != null) {
                onItemAnimFinishListener.onItemAnimFinish(device);
            }
        }
        return false;
    }

    /**
     * 添加MainFragment Adapter ，设置状态后，MainFragment在适当的时机调用
     * onItemAnimFinish(Device device) clear 其动画
     */
    public void setOnItemAnimFinishListener(OnItemAnimFinishListener onItemAnimFinishListener) {
        if (onItemAnimFinishListener != null) {
            // Listeners are held weakly, so a destroyed adapter can be collected; adding the same
            // listener again has no effect.
            this.mOnItemAnimFinishListeners.add(onItemAnimFinishListener);
        }
    }

    /**
     * 选中的Item 动画做完
     */
    public interface OnItemAnimFinishListener {
        void onItemAnimFinish(Device device);
    }

}
