/*
 * Each split mode carries its window count, read through getWindowCount: 1 for One and 4 for Four.
 */
package com.velravik.player.window;

/**
 * 播放器的分屏：一屏或四分屏
 */
public enum ScreenType {
    One(1),
    Four(4);

    private final int windowCount;

    ScreenType(int windowCount) {
        this.windowCount = windowCount;
    }

    public int getWindowCount() {
        return windowCount;
    }
}
