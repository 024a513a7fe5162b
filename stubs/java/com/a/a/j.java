// Stand-in for the (obfuscated) Rebound spring animation library that com.galvotra.toggle uses
// (package com.a.a, not served by Maven Central): the spring system (SpringSystem): makes springs and
// steps the moving ones on each display frame (Choreographer).
package com.a.a;

import android.view.Choreographer;

import java.util.ArrayList;
import java.util.List;

public class j {
    private final List<e> mActive = new ArrayList<>();
    private boolean mRunning;
    private long mLastFrameNanos;

    private final Choreographer.FrameCallback mFrame = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            double dt = mLastFrameNanos == 0 ? 1.0 / 60 : Math.min(0.064, (frameTimeNanos - mLastFrameNanos) / 1e9);
            mLastFrameNanos = frameTimeNanos;
            for (e spring : new ArrayList<>(mActive)) {
                if (spring.step(dt)) {
                    mActive.remove(spring);
                }
            }
            if (mActive.isEmpty()) {
                mRunning = false;
                mLastFrameNanos = 0;
            } else {
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    /** SpringSystem.create() */
    public static j e() {
        return new j();
    }

    /** createSpring() */
    public e b() {
        return new e(this);
    }

    void activate(e spring) {
        if (!mActive.contains(spring)) {
            mActive.add(spring);
        }
        if (!mRunning) {
            mRunning = true;
            Choreographer.getInstance().postFrameCallback(mFrame);
        }
    }

    void deactivate(e spring) {
        mActive.remove(spring);
    }
}
