/*
 * Contract for an extendable panel: it reports its reserved size, holds a state and pull
 * direction, and receives pull offsets and progress through onPull.
 */
package com.zenlavex.homemate.view.custom.pullextend;

public interface IExtendLayout {
    /**
     * 要留多少空间给refresh view，不包含refresh view本身的内容区域
     */
    int getContentSize();

    public enum Direction {
        NONE, UP, DOWN;
    }

    public enum State {
        NONE, RESET, beyondListHeight, startShowList, willShowList,
        willDismissList, dismissingList, startDismissList, startFling, arrivedListHeight
    }

    void setState(IExtendLayout.State state, IExtendLayout.Direction direction);

    IExtendLayout.State getState();

    void onPull(int offset, float pullPercent, boolean fromTouch);
}
