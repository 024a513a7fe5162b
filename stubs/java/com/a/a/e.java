// Stand-in for the (obfuscated) Rebound spring animation library that com.galvotra.toggle uses
// (package com.a.a, not served by Maven Central): a damped spring (Spring) moving its current value to
// its end value.
package com.a.a;

import java.util.concurrent.CopyOnWriteArrayList;

public class e {
    private static final double REST_THRESHOLD = 0.005;
    private final j mSystem;
    private final CopyOnWriteArrayList<d> mListeners = new CopyOnWriteArrayList<>();
    private f mConfig = f.a(40, 7);
    private double mCurrent;
    private double mEnd;
    private double mVelocity;

    e(j system) {
        mSystem = system;
    }

    /** setSpringConfig */
    public e a(f config) {
        mConfig = config;
        return this;
    }

    /** addListener */
    public e a(d listener) {
        mListeners.add(listener);
        return this;
    }

    /** setCurrentValue: jumps there and rests. */
    public e a(double value) {
        mCurrent = value;
        mEnd = value;
        mVelocity = 0;
        mSystem.deactivate(this);
        notifyUpdate();
        return this;
    }

    /** setEndValue: the spring moves there. */
    public e b(double value) {
        if (mEnd == value && isAtRest()) {
            return this;
        }
        mEnd = value;
        mSystem.activate(this);
        return this;
    }

    /** getCurrentValue */
    public double e() {
        return mCurrent;
    }

    /** destroy */
    public void q() {
        mListeners.clear();
        mSystem.deactivate(this);
    }

    private boolean isAtRest() {
        return Math.abs(mVelocity) <= REST_THRESHOLD && Math.abs(mEnd - mCurrent) <= REST_THRESHOLD;
    }

    /** One frame; true when the spring came to rest. */
    boolean step(double dt) {
        final double h = 0.001;
        for (double t = 0; t < dt; t += h) {
            double accel = mConfig.tension * (mEnd - mCurrent) - mConfig.friction * mVelocity;
            mVelocity += accel * h;
            mCurrent += mVelocity * h;
        }
        boolean rest = isAtRest();
        if (rest) {
            mCurrent = mEnd;
            mVelocity = 0;
        }
        notifyUpdate();
        return rest;
    }

    private void notifyUpdate() {
        for (d listener : mListeners) {
            listener.a(this);
        }
    }
}
