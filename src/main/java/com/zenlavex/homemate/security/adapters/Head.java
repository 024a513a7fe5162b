/*
 * Plain holder of a security state value and a start time, each read and written through its own
 * getter and setter.
 */
package com.zenlavex.homemate.security.adapters;

/**
 * 布防撤防标题
 */

public class Head {
    private int mCurrentSecurity;

    public int getmCurrentSecurity() {
        return mCurrentSecurity;
    }

    public void setmCurrentSecurity(int currentSecurity) {
        this.mCurrentSecurity = currentSecurity;
    }

    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long time) {
        // A future time is replaced by the current clock, so a stored start time never lies ahead
        // of the moment it was set.
        if (time > System.currentTimeMillis()){
            startTime = System.currentTimeMillis();
        } else {
            startTime = time;
        }
    }
}
