/*
 * Counts show requests on one ProgressBar so it stays visible until every VISIBLE call has been
 * matched by a hide call.
 */
package com.zenlavex.homemate.device.home;

import android.view.View;
import android.widget.ProgressBar;

import com.zenlavex.homemate.util.MyLogger;

/**
 * 首页的ProgressBar管理类
 */
public class HomeControlProgressBar {
    /**
     * Number of show requests not yet matched by a hide; it never drops below zero.
     */
    int progressCount;
    ProgressBar progressBar;

    public HomeControlProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * 显示或隐藏ProgressBar，按显示次数计数，计数归零时才隐藏
     */
    public void setProgressBarVisibility(int visibility) {
        setProgressBarVisibility(visibility, false);
    }

    /**
     * Any value other than VISIBLE counts as a hide and uses INVISIBLE. Example: two VISIBLE calls
     * give a count of 2; the first hide leaves 1 and the bar stays, and the second hide reaches 0
     * and hides it. With resetCount true, the first hide sets the count to 0 and hides the bar at
     * once. A null bar leaves the count unchanged.
     */
    public void setProgressBarVisibility(int visibility, boolean resetCount) {
        if (progressBar != null) {
            if (visibility == View.VISIBLE) {
                progressCount++;
                progressBar.setVisibility(visibility);
            } else {
                if (progressCount > 0) {
                    progressCount--;
                    if (progressCount == 0) {
                        progressBar.setVisibility(View.INVISIBLE);
                    } else if (resetCount) {
                        progressCount = 0;
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
            MyLogger.kLog().d("progressCount:" + progressCount);
        }
    }
}
