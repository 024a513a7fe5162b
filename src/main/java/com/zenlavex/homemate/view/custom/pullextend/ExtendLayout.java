package com.zenlavex.homemate.view.custom.pullextend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the layout that a PullExtendLayout pulls out above its content: it holds the view that
 * createLoadingView makes, keeps the pull state, and on each change of state calls the matching
 * hook (onReset, onPullToRefresh, onReleaseToRefresh, onRefreshing, onArrivedListHeight, onFling).
 * A StateLayout set from outside hears of the states too (the subclass tells it).
 */
public abstract class ExtendLayout extends FrameLayout implements IExtendLayout {
    /**
     * The list inside the pulled-out part, which scrolls once it is fully shown.
     */
    protected View childScrollView;
    protected StateLayout stateLayout;
    private View mContainer;
    private State mCurState = State.NONE;
    private State mPreState = State.NONE;

    public ExtendLayout(Context context) {
        this(context, null);
    }

    public ExtendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContainer = createLoadingView(context, attrs);
        if (mContainer == null) {
            throw new NullPointerException("Loading view can not be null.");
        }
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bindView(mContainer);
    }

    public void setStateLayout(StateLayout stateLayout) {
        this.stateLayout = stateLayout;
    }

    /**
     * Told the height the pulled-out list may take (the height of the PullExtendLayout).
     */
    public void restListSize(int listSize) {
    }

    @Override
    public void setState(State state, Direction direction) {
        if (mCurState != state) {
            mPreState = mCurState;
            mCurState = state;
            onStateChanged(state, mPreState, direction);
        }
    }

    @Override
    public State getState() {
        return mCurState;
    }

    public State getPreState() {
        return mPreState;
    }

    protected void onStateChanged(State curState, State oldState, Direction direction) {
        switch (curState) {
            case RESET:
                onReset();
                break;
            case startShowList:
                onPullToRefresh();
                break;
            case willShowList:
                onReleaseToRefresh();
                break;
            case beyondListHeight:
                onRefreshing();
                break;
            case arrivedListHeight:
                onArrivedListHeight();
                break;
            case startFling:
                onFling(direction);
                break;
            default:
                break;
        }
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    protected abstract void bindView(View container);

    /**
     * Height of the part below the list that stays visible.
     */
    public abstract int getBottomSize();

    /**
     * Height of the list when fully pulled out.
     */
    public abstract int getListSize();

    protected void onReset() {
    }

    protected void onPullToRefresh() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void onRefreshing() {
    }

    protected void onArrivedListHeight() {
    }

    protected void onFling(Direction direction) {
    }

    /**
     * Hears the pull states of the layout (e.g. the home page fades its title with them).
     */
    public interface StateLayout {
        void onStateChange(State state, float pullPercent);

        void onFling(Direction direction);
    }
}
