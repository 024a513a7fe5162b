/*
 * Wraps a SmartScene together with the display state of its list row: the progress indicator state
 * (one of the STATE_ values), the switch state, the scaling flag shown during a drag, and its
 * timings. getEnableTimings filters timingList and returns a new list.
 */
package com.zenlavex.homemate.scenelinkage;

import com.zenlavex.homemate.bo.SmartScene;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: SceneItemInfo
 * <p>
 * 包含Scene信息，Scene的可显示状态，进度状态（用于控制进度条）
 */
public class SceneItemInfo extends SmartScene {

    /**
     * 正常显示
     */
    public static final int STATE_HIDDEN = -1;
    /**
     * 显示进度条
     */
    public boolean showProgress = false;
    /**
     * 进度条加载中
     */
    public static final int STATE_LOADING = 0;
    /**
     * 显示成功
     */
    public static final int STATE_SUCCESS = 1;
    /**
     * 显示失败
     */
    public static final int STATE_FAIL = 2;
    /**
     * 情景进度动画加载进度状态
     */
    public int progressState = STATE_HIDDEN;
    /**
     * 智能情景开关状态，默认不选中状态
     */
    public boolean switchOn = false;
    /**
     * 拖动时，用来显示放大状态
     */
    public boolean isScaling = false;
    /**
     * 定时简要信息在当天的第一条
     */
    public Timing todayRecentTiming;
    /**
     * 所有定时列表
     */
    public List<Timing> timingList;

    /**
     * 获取定时启用列表
     *
     * @return
     */
    public List<Timing> getEnableTimings() {
        // Always returns a new list, never null. A null or empty timingList gives an empty list,
        // and null entries are skipped.
        List<Timing> enableTimings = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(timingList)) {
            for (Timing timing : timingList) {
                // Keeps only timings whose getIsPause() returns exactly 1; every other value is
                // left out.
                if (timing != null && timing.getIsPause() == 1) {
                    enableTimings.add(timing);
                }
            }
        }
        return enableTimings;
    }


}
