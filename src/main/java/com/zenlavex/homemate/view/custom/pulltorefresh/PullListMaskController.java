/*
 * Turns one ListViewState into calls on the list and on the mask. On the list it closes the head,
 * starts a refresh or sets the foot. On the mask it shows empty, shows error or hides it.
 * Emptiness is judged from the list's row count minus its header and footer views; most states
 * show the mask only for an empty list, while EMPTY_BLANK shows it in every case. A null mask view
 * is allowed; then only the list is updated.
 */
package com.zenlavex.homemate.view.custom.pulltorefresh;

import android.view.View;
import android.widget.ListAdapter;

/**
 * Keeps a PullRefreshView and its ErrorMaskView in step with the loading state of the list:
 * the head and foot of the list, and the mask when the list is empty.
 */
public class PullListMaskController {
    private final PullRefreshView mListView;
    private final ErrorMaskView mMaskView;

    public PullListMaskController(PullRefreshView listView, ErrorMaskView maskView) {
        mListView = listView;
        mMaskView = maskView;
    }

    public void setOnRefreshListener(PullRefreshView.OnRefreshListener onRefreshListener) {
        mListView.setOnRefreshListener(onRefreshListener);
    }

    public void setOnLoadMoreListener(PullRefreshView.OnClickFootViewListener onClickFootViewListener) {
        mListView.setOnClickFootViewListener(onClickFootViewListener);
    }

    public void showViewStatus(ListViewState state) {
        switch (state) {
            case EMPTY_BLANK:
                mListView.onRefreshComplete();
                mListView.setFootState(PullRefreshView.FOOT_HIDE);
                showMask(false, false);
                break;
            case LIST_REFRESHING_AND_REFRESH:
                // Hides the mask and opens the head; startRefresh calls the OnRefreshListener at
                // once.
                hideMask();
                mListView.startRefresh();
                break;
            case LIST_REFRESH_COMPLETE:
                mListView.onRefreshComplete();
                updateMask();
                break;
            case LIST_REFRESH_FAIL:
                mListView.onRefreshComplete();
                // A failed refresh on a list that already has rows leaves rows, foot and mask as
                // they were; only an empty list gets the error text.
                if (isListEmpty()) {
                    mListView.setFootState(PullRefreshView.FOOT_HIDE);
                    showMask(false, true);
                }
                break;
            case LIST_NORMAL_HAS_MORE:
            case PULL_DOWN_LIST_HAS_MORE:
            case LIST_REFRESH_MORE_COMPLETE:
                mListView.onRefreshComplete();
                mListView.setFootState(PullRefreshView.FOOT_HAS_MORE);
                updateMask();
                break;
            case LIST_NO_MORE:
            case LIST_REFRESH_NO_MORE:
                mListView.onRefreshComplete();
                // An empty list hides the foot so the mask's "no data" text stands alone instead
                // of a "no more" foot under it.
                mListView.setFootState(isListEmpty() ? PullRefreshView.FOOT_HIDE : PullRefreshView.FOOT_NO_MORE);
                updateMask();
                break;
            default:
                break;
        }
    }

    /**
     * As showViewStatus(state), with the mask (when shown) telling the given text.
     */
    public void showViewStatus(ListViewState state, String tip) {
        showViewStatus(state);
        // The tip replaces the text only when the state left the mask visible, e.g.
        // LIST_REFRESH_FAIL on an empty list; otherwise it is dropped.
        if (mMaskView != null && tip != null && mMaskView.getVisibility() == View.VISIBLE) {
            mMaskView.setTipText(tip);
        }
    }

    private boolean isListEmpty() {
        ListAdapter adapter = mListView.getAdapter();
        // getCount includes header and footer views; e.g. with only the head and foot
        // PullRefreshView adds itself and no items, 2 - 1 - 1 = 0 counts as empty. A null adapter
        // also counts as empty.
        return adapter == null || mListView.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount() <= 0;
    }

    private void updateMask() {
        if (isListEmpty()) {
            showMask(false, false);
        } else {
            hideMask();
        }
    }

    private void showMask(boolean loading, boolean error) {
        if (mMaskView == null) {
            return;
        }
        if (loading) {
            mMaskView.setLoadingStatus();
        } else if (error) {
            mMaskView.setErrorStatus();
        } else {
            mMaskView.setEmptyStatus();
        }
    }

    private void hideMask() {
        if (mMaskView != null) {
            mMaskView.setVisibleGone();
        }
        // Also sets the list visible, whatever visibility it had before.
        mListView.setVisibility(View.VISIBLE);
    }

    public enum ListViewState {
        /**
         * Nothing to show: the mask says so.
         */
        EMPTY_BLANK,
        /**
         * Data shown and more left: the foot offers "load more".
         */
        LIST_NORMAL_HAS_MORE,
        /**
         * Data shown, nothing more left.
         */
        LIST_NO_MORE,
        /**
         * Opens the head and starts a refresh.
         */
        LIST_REFRESHING_AND_REFRESH,
        LIST_REFRESH_COMPLETE,
        LIST_REFRESH_FAIL,
        LIST_REFRESH_MORE_COMPLETE,
        LIST_REFRESH_NO_MORE,
        PULL_DOWN_LIST_HAS_MORE
    }
}
