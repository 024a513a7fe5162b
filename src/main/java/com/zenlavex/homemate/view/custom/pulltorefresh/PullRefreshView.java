/*
 * Extends ListView with its own head and foot and watches touches and scroll state. A downward
 * drag at the top of the list grows the head at a reduced rate; released past the head height it
 * starts a refresh, otherwise it closes. A tap on the foot, or coming to rest with the end
 * visible, calls OnClickFootViewListener only in the has-more state, switching the foot to loading
 * first. The caller therefore has to set a new foot state, and call onRefreshComplete after a
 * refresh, before the next request can pass.
 */
package com.zenlavex.homemate.view.custom.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * ListView with a pull-down head (pulled past its height and released, it calls the
 * OnRefreshListener) and a "load more" foot (a tap on it, or reaching it while more is left,
 * calls the OnClickFootViewListener). Scroll events still reach the caller's own listener.
 */
public class PullRefreshView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Finger travel is divided by this; e.g. a 90 px pull grows the head by 50 px.
     */
    private static final float OFFSET_RATIO = 1.8f;

    public static final int FOOT_HIDE = 0;
    public static final int FOOT_HAS_MORE = 1;
    public static final int FOOT_LOADING = 2;
    public static final int FOOT_NO_MORE = 3;

    private RefreshHeadView mHeadView;
    private TextView mFootView;
    /**
     * Full head height, 60 dp in pixels; pulling past it readies a refresh, and a running refresh
     * holds the head at it.
     */
    private int mHeadHeight;
    /**
     * -1 means no touch is being followed; onTouchEvent then takes the current point as its start.
     */
    private float mLastY = -1;
    private boolean mCanPullRefresh = true;
    private boolean mRefreshing = false;
    private int mFootState = FOOT_HIDE;
    /**
     * The caller's scroll listener; this view stays the ListView's real listener and forwards both
     * callbacks here.
     */
    private OnScrollListener mScrollListener;
    private OnRefreshListener mOnRefreshListener;
    private OnClickFootViewListener mOnClickFootViewListener;
    private OnUpDownListener mOnUpDownListener;

    public PullRefreshView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mHeadHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeadView = new RefreshHeadView(context);
        // Added as a non-selectable header whose height starts at 0, so it takes no space until
        // pulled.
        addHeaderView(mHeadView, null, false);
        mFootView = new TextView(context);
        mFootView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFootView.setPadding(0, padding, 0, padding);
        mFootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(mFootView, null, false);
        setFootState(FOOT_HIDE);
        // super is called because the override below only stores the caller's listener.
        super.setOnScrollListener(this);
    }

    public RefreshHeadView getHeadView() {
        return mHeadView;
    }

    public void setCanPullRefresh(boolean canPullRefresh) {
        mCanPullRefresh = canPullRefresh;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Shows the head spinning (true) or closes it (false) without calling the listener.
     */
    public void setHeadViewRefresh(boolean refresh) {
        mRefreshing = refresh;
        if (refresh) {
            mHeadView.setState(RefreshHeadView.STATE_REFRESHING);
            mHeadView.setVisibleHeight(mHeadHeight);
        } else {
            mHeadView.setState(RefreshHeadView.STATE_NORMAL);
            mHeadView.setVisibleHeight(0);
        }
    }

    /**
     * Opens the head and calls the OnRefreshListener, as a pull would.
     */
    public void startRefresh() {
        setHeadViewRefresh(true);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        // With a delay set on the head and a refresh showing, the spinner stays that many
        // milliseconds before the head closes; otherwise it closes at once.
        if (mHeadView.getRefresh_delay_time() > 0 && mRefreshing) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setHeadViewRefresh(false);
                }
            }, mHeadView.getRefresh_delay_time());
        } else {
            setHeadViewRefresh(false);
        }
    }

    public int getFootState() {
        return mFootState;
    }

    public void setFootState(int footState) {
        mFootState = footState;
        switch (footState) {
            case FOOT_HAS_MORE:
                mFootView.setVisibility(VISIBLE);
                mFootView.setText(R.string.pull_to_refresh_load_more);
                break;
            case FOOT_LOADING:
                mFootView.setVisibility(VISIBLE);
                mFootView.setText(R.string.pull_to_refresh_loading);
                break;
            case FOOT_NO_MORE:
                mFootView.setVisibility(VISIBLE);
                mFootView.setText(R.string.pull_to_refresh_no_more);
                break;
            default:
                mFootView.setVisibility(GONE);
                break;
        }
    }

    private void loadMore() {
        // Switching to FOOT_LOADING before the callback blocks repeated taps or idle scroll events
        // until the caller sets the foot state again.
        if (mFootState == FOOT_HAS_MORE && !mRefreshing) {
            setFootState(FOOT_LOADING);
            if (mOnClickFootViewListener != null) {
                mOnClickFootViewListener.onClickFootView();
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public void setOnClickFootViewListener(OnClickFootViewListener onClickFootViewListener) {
        mOnClickFootViewListener = onClickFootViewListener;
    }

    public void setOnUpDownListener(OnUpDownListener onUpDownListener) {
        mOnUpDownListener = onUpDownListener;
    }

    /**
     * Stores the listener instead of replacing this view's own, so foot loading and forwarding in
     * the scroll callbacks keep working.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down; measured in raw screen coordinates from the
                // previous event, not from ACTION_DOWN.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mOnUpDownListener != null && deltaY != 0) {
                    if (deltaY < 0) {
                        mOnUpDownListener.onScrollUp();
                    } else {
                        mOnUpDownListener.onScrollDown();
                    }
                }
                // Pulls only from the top row and never during a refresh; once the head is open,
                // upward moves shrink it again, clamped at 0 by setVisibleHeight.
                if (mCanPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (mHeadView.getVisibleHeight() > 0 || deltaY > 0)) {
                    int height = (int) (mHeadView.getVisibleHeight() + deltaY / OFFSET_RATIO);
                    mHeadView.setVisibleHeight(height);
                    // e.g. with a 120 px head, 130 px shows the release label and dropping back to
                    // 100 px returns to the pull label.
                    mHeadView.setState(height > mHeadHeight ? RefreshHeadView.STATE_READY : RefreshHeadView.STATE_NORMAL);
                    // Keeps the list on its first row while the head changes height.
                    setSelection(0);
                }
                break;
            default:
                // Every action other than down and move ends the pull: a head marked ready starts
                // a refresh, any other open head closes.
                mLastY = -1;
                if (!mRefreshing && mHeadView.getVisibleHeight() > 0) {
                    if (mCanPullRefresh && mHeadView.getState() == RefreshHeadView.STATE_READY) {
                        startRefresh();
                    } else {
                        setHeadViewRefresh(false);
                    }
                }
                break;
        }
        // The list still handles every event, so normal scrolling and clicks go on alongside the
        // pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes header and footer views, so this holds when the last footer is on
        // screen as scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnClickFootViewListener {
        void onClickFootView();
    }
}
