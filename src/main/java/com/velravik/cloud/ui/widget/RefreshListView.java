/*
 * Extends ListView with a header that starts hidden and holds a pull-to-refresh indicator and a
 * search box, plus a footer used for loading more items. onTouchEvent moves the header by changing
 * its top padding. switchState and refreshHeaderView step it through pull, release and refreshing
 * states. Once a refresh or load has started, the caller must call completeRefresh to hide the
 * header or footer and reset that state. The view also listens to its own scrolling so it can
 * start a load when the list stops at its bottom, and it forwards every scroll event to an
 * optional outside listener.
 */
package com.velravik.cloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.cloud.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private View headerView;
	private ImageView iv_arrow;
	private ProgressBar pb_rotate;
	private TextView tv_state;
	private TextView tv_time;
	private RotateAnimation upAnimation;
	private RotateAnimation downAnimation;
	private OnRefreshListener refreshListener;
	/**
	 * The y position of the last ACTION_DOWN, used as the starting point for each drag distance.
	 */
	private int downY;
	/**
	 * Measured once in initHeaderView; a top padding of minus this value pushes the whole header
	 * above the list.
	 */
	private int headerViewHeight;
	/**
	 * currentState takes one of these three values, and refreshHeaderView redraws the header to
	 * match it.
	 */
	private final int PULL_REFRESH = 0;
	private final int RELEASE_REFRESH = 1;
	private final int REFRESHING = 2;
	private int currentState = PULL_REFRESH;

	private View footerView;
	private int footerViewHeight;
	private OnLoadMoreListener loadMoreListener;
	/**
	 * Blocks further load-more triggers until completeRefresh clears it.
	 */
	private boolean isLoadingMore = false;
	/**
	 * True while the header rests with only the search box showing, which sets the starting
	 * padding for the next drag.
	 */
	private boolean isSearchShown = false;
	private boolean showLoadMore = false;
	/**
	 * When false, onTouchEvent hands every event straight to ListView.
	 */
	private boolean isIncloudPush = true;

	private OnClickSearchListener searchListener;
	private int searchBoxHeight;
	private EditText et_search;
	private RelativeLayout rl_search;
	
	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RefreshListView(Context context) {
		super(context);
		init();
	}

	/**
	 * initHeaderView must run before the listener below is set, because that method is what
	 * assigns et_search.
	 */
	private void init() {

		setOnScrollListener(this);
		initHeaderView();
		initRotateAnimation();
		initFooterView();
		
		et_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (searchListener != null) {
					searchListener.onClickSearch();
				}
			}
		});
		

	}

	/**
	 * 初始化头布局
	 */
	private void initHeaderView() {
		// 设置头布局
		headerView = View.inflate(getContext(),
				R.layout.velravik_cloud_layout_header, null);
		// 获取到view上面的控件
		iv_arrow = (ImageView) headerView.findViewById(R.id.iv_arrow);
		pb_rotate = (ProgressBar) headerView.findViewById(R.id.pb_rotate);
		tv_state = (TextView) headerView.findViewById(R.id.tv_state);
		tv_time = (TextView) headerView.findViewById(R.id.tv_time);
		tv_time.setText(getContext().getString(R.string.velravik_cloud_latest_refresh,
						getCurrentTime()));
		rl_search = (RelativeLayout) headerView.findViewById(R.id.rl_search);
		et_search = (EditText) headerView.findViewById(R.id.velravik_cloud_clear_et);
		
		// 手动测量headerview的大小，这个view没有上级控件
		int width = MeasureSpec.UNSPECIFIED;
		int height = MeasureSpec.UNSPECIFIED;
		
		headerView.measure(width, height);
		headerViewHeight = headerView.getMeasuredHeight();
		
		// Valid here only because the header's measure pass above also measured rl_search.
		searchBoxHeight = rl_search.getMeasuredHeight();
		
		headerView.setPadding(0, -headerViewHeight, 0, 0);

		addHeaderView(headerView);
	}
	
	
	/**
	 * Only resets the padding; currentState and isSearchShown are left unchanged.
	 */
	public void hideHeader(){
		if (headerView != null) {
			headerView.setPadding(0, -headerViewHeight, 0, 0);
		}
	}

	/**
	 * fillAfter keeps the arrow at its final angle; the down animation turns from -180 to -360,
	 * which brings the arrow back to its starting direction.
	 */
	private void initRotateAnimation() {
		// 箭头向上的动画
		upAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		upAnimation.setDuration(300);
		upAnimation.setFillAfter(true);
		// 箭头向下的动画
		downAnimation = new RotateAnimation(-180, -360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		downAnimation.setDuration(300);
		downAnimation.setFillAfter(true);
	}

	/**
	 * 初始化脚布局
	 */
	private void initFooterView() {
		// 设置脚布局
		footerView = View.inflate(getContext(),
				R.layout.velravik_cloud_layout_footer, null);
		// measure(0, 0) is the same as an unspecified spec of size 0, giving the footer's natural
		// height.
		footerView.measure(0, 0);
		footerViewHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerViewHeight, 0, 0);
		addFooterView(footerView);
	}

	/**
	 * 设置是否启用下拉刷新
	 * @param isIncloudPush
	 */
	public void setIncludePushRefresh(boolean isIncloudPush) {
		this.isIncloudPush = isIncloudPush;
	}

	/**
	 * Returning true consumes the event, so ListView does not scroll or register a click while the
	 * header is being dragged or snapped.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (!isIncloudPush) {
			return super.onTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
			
			case MotionEvent.ACTION_DOWN:
				downY = (int) ev.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				// Drags made during a refresh go to ListView unchanged.
				if (currentState == REFRESHING) {
					break;
				}
				int moveY = (int) ev.getY();
				int diffError = moveY - downY;
				int paddingTop = 0;
				
				// The header moves one third of the finger's travel; a 300 px pull moves it 100
				// px.
				diffError = diffError / 3;
				
				if (isSearchShown) {
					// Starts from the padding where the search box shows; with a header 200 tall
					// and a search box 60 tall, a 90 px pull gives -200 + 60 + 30 = -110.
					paddingTop = -headerViewHeight + searchBoxHeight + diffError;
					if (paddingTop > -headerViewHeight && getFirstVisiblePosition() == 0) {
						headerView.setPadding(0, paddingTop, 0, 0);
						switchState(paddingTop);
						return true;
					} else if(paddingTop <= -headerViewHeight){
						Log.i("RefreshListView", "paddingTop开始小于-headerViewHeight");
						headerView.setPadding(0, paddingTop, 0, 0);
						setSelectionAfterHeaderView();
						Log.i("RefreshListView", "getFirstVisiblePosition():"+getFirstVisiblePosition());
						return true;
					}
				} else {
					paddingTop = -headerViewHeight + diffError;
					// The header is only pulled down when the list is already showing its first
					// row.
					if (paddingTop > -headerViewHeight
							&& getFirstVisiblePosition() == 0) {
						headerView.setPadding(0, paddingTop, 0, 0);
						switchState(paddingTop);
						return true;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// A release before the refresh threshold snaps the header to fully hidden or to
				// the search-box-only position; with a header 200 tall and a search box 60 tall, a
				// padding of -180 hides it and -150 shows the search box.
				if (currentState == PULL_REFRESH) {
					int diff = headerView.getPaddingTop();
					if (diff <= -headerViewHeight) {
						headerView.setPadding(0, -headerViewHeight, 0, 0);
						Log.i("RefreshListView", "松手时currentPaddingTop==-headerViewHeight");
						if (isSearchShown) {
							isSearchShown = false;
							return true;
						} else {
							isSearchShown = false;
						}
					} else if (diff < -headerViewHeight + searchBoxHeight/2) {
						headerView.setPadding(0, -headerViewHeight, 0, 0);
						isSearchShown = false;
					} else {
						headerView.setPadding(0, -headerViewHeight + searchBoxHeight, 0, 0);
						isSearchShown = true;
					}
						// Consumes the release when the header sat somewhere between hidden and
						// the search-box position, so that a drag does not also count as a tap.
						if (diff != -headerViewHeight + searchBoxHeight
								&& diff > -headerViewHeight) {
							return true;
						}
					
				} else if (currentState == RELEASE_REFRESH) {
					// Padding 0 shows the whole header while the refresh runs.
					headerView.setPadding(0, 0, 0, 0);
					currentState = REFRESHING;
					refreshHeaderView();
					if (refreshListener != null) {
						refreshListener.onPullRefresh();
					}
					return true;
				}
				break;
			}
			return super.onTouchEvent(ev);
		}
	};

	/**
	 * 根据paddingTop的值切换当前状态
	 * 
	 * @param paddingTop
	 */
	private void switchState(int paddingTop) {
		// Changes state only when padding 0 is crossed, so each arrow animation starts once per
		// crossing and not on every move event.
		if (paddingTop >= 0 && currentState == PULL_REFRESH) {
			currentState = RELEASE_REFRESH;
			refreshHeaderView();
		} else if (paddingTop < 0 && currentState == RELEASE_REFRESH) {
			currentState = PULL_REFRESH;
			refreshHeaderView();
		}
	}

	/**
	 * 根据当前的状态更新界面
	 */
	private void refreshHeaderView() {

		switch (currentState) {
		case PULL_REFRESH:
			tv_state.setText(R.string.velravik_cloud_pull_to_refresh);
			iv_arrow.startAnimation(downAnimation);
			break;

		case RELEASE_REFRESH:
			tv_state.setText(R.string.velravik_cloud_release_to_refresh);
			iv_arrow.startAnimation(upAnimation);
			break;

		// During a refresh the arrow is swapped for the progress bar.
		case REFRESHING:
			iv_arrow.clearAnimation();
			iv_arrow.setVisibility(View.INVISIBLE);
			pb_rotate.setVisibility(View.VISIBLE);
			tv_state.setText(R.string.velravik_cloud_refreshing);
			break;

		default:
			break;
		}
	}

	/**
	 * Clears both a running load and a running refresh. setSelection(1) moves to the first row
	 * after the header before the header is hidden, and the time label is then updated.
	 */
	public void completeRefresh() {
		isSearchShown = false;
		if (isLoadingMore) {
			footerView.setPadding(0, -footerViewHeight, 0, 0);
			isLoadingMore = false;
		}
		if (currentState == REFRESHING) {
			setSelection(1);
			headerView.setPadding(0, -headerViewHeight, 0, 0);
			currentState = PULL_REFRESH;
			pb_rotate.setVisibility(View.INVISIBLE);
			iv_arrow.setVisibility(View.VISIBLE);
			tv_state.setText(R.string.velravik_cloud_pull_to_refresh);
			tv_time.setText(getContext().getString(R.string.velravik_cloud_latest_refresh,
							getCurrentTime()));
		} 
	}

	/**
	 * 设置是否包含加载更多
	 * @param include
	 */
	public void setIncludeLoadMore(boolean include) {
		this.showLoadMore = include;
	}

	/**
	 * 获取当前时间字符串
	 */
	private String getCurrentTime() {
		// Two-digit year and 24-hour clock, using the device's default time zone; a new formatter
		// is built on each call.
		SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public interface OnRefreshListener {
		public void onPullRefresh();
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public interface OnLoadMoreListener {
		public void onLoadingMore();
	}
	
	public void setOnClickSearchListener(OnClickSearchListener listener) {
		this.searchListener = listener;
	}

	public interface OnClickSearchListener {
		public void onClickSearch();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (showLoadMore) {
			// Triggers when scrolling stops and the last visible position is the final one, which
			// counts the footer. It then shows the footer and scrolls to it.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& getLastVisiblePosition() == getCount() - 1
					&& !isLoadingMore) {
				isLoadingMore = true;
				footerView.setPadding(0, 0, 0, 0);
				setSelection(getCount());
				if (loadMoreListener != null) {
					loadMoreListener.onLoadingMore();
				}
			}
		}
		// The outside listener gets the event after the load-more check above has run.
		if (listener != null) {
			listener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (listener != null) {
			listener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	/**
	 * Package-private; it is set through setOnAdapterScrollStateChangedListener.
	 */
	OnAdapterScrollStateChangedListener listener;

	public interface OnAdapterScrollStateChangedListener {
		void onScrollStateChanged(AbsListView view, int scrollState);

		void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);
	}

	public void setOnAdapterScrollStateChangedListener(
			OnAdapterScrollStateChangedListener listener) {
		this.listener = listener;
	}

}
