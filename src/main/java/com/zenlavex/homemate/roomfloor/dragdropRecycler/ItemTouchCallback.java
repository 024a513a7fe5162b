/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper: items move only up or down
 * after a long press, and swiping is off. Moves are not applied here; onMove passes the dragged
 * and target holders to an ItemTouchListener and returns false. Selection and release each post a
 * delayed message to a main-looper handler, which highlights or restores the view stored in
 * itemView. Each post first clears pending messages, so only the latest of the two runs.
 */
package com.zenlavex.homemate.roomfloor.dragdropRecycler;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;

/**
 * 描述：列表项拖动的Callback
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

	/**
	 * May be null; onMove and onSelectedChanged check it before forwarding.
	 */
	private ItemTouchListener mItemTouchListener;
	private static final int START_CHANGE_ALPHA = 101;
	private static final int RESUME_CHANGE_ALPHA = 102;
	/**
	 * Delay in milliseconds before the highlight or restore message is handled.
	 */
	private static final int DELAY = 100;
	/**
	 * Last view given by onSelectedChanged or clearView; the handler styles whichever view is
	 * stored when the message runs.
	 */
	private View itemView;

	/**
	 * Bound to the main looper, so the view changes run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyLogger.hlog().d("item alpha change>>>>>>>>>>>>>>>" + msg.what);
            switch (msg.what) {
                case START_CHANGE_ALPHA:
                    if(itemView != null){
                        itemView.setBackgroundColor(Color.LTGRAY);
                        itemView.setAlpha(0.8f);
                    }
                    break;
                case RESUME_CHANGE_ALPHA:
                    if(itemView != null){
                        itemView.setBackgroundColor(Color.TRANSPARENT);
                        itemView.setAlpha(1f);
                    }
                    break;
                default:
                    break;
            }
		}
	};

	/**
	 * 是否可以拖动
	 * @return
	 */
	@Override
	public boolean isLongPressDragEnabled() {
		PhoneUtil.vibrator();
		return true;
	}

	/**
	 * 是否可以滑动（这里不需要）
	 * @return
	 */
	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	public void setItemTouchListener(ItemTouchListener listener) {
		this.mItemTouchListener = listener;
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// The viewHolder may be null in the idle state, so a view is stored and a highlight is
		// scheduled only for active drag or swipe states.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE){
			itemView = viewHolder.itemView;
			// Dropping pending messages keeps a restore queued by an earlier clearView from
			// running after this highlight.
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(START_CHANGE_ALPHA, DELAY);
		}
		super.onSelectedChanged(viewHolder, actionState);
		if(mItemTouchListener != null){
			// Forwarded for every state, idle included.
			mItemTouchListener.onTouchStateChanged(actionState);
		}
	}

	/**
	 * 拖动结束时恢复item的背景和透明度
	 *
	 * @param recyclerView
	 * @param viewHolder
	 */
	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		// Takes the released item's view, so the restore applies to it even if itemView held
		// another view.
		itemView = viewHolder.itemView;
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessageDelayed(RESUME_CHANGE_ALPHA, DELAY);
	}

	/**
	 * 设置拖动与滑动的标记
	 *
	 * @param recyclerView
	 * @param viewHolder
	 * @return
	 */
	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		//上下拖动
		int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		int swipeFlags = 0;
		// With swipe flags 0, only vertical dragging is allowed.
		return makeMovementFlags(dragFlags, swipeFlags);
	}

	/**
	 * 当用户左右滑动时被调用
	 */
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		if (mItemTouchListener != null) {
			mItemTouchListener.onItemMove(viewHolder,target);
		}
		// With false, ItemTouchHelper does not call onMoved, so the listener must move the data
		// and notify the adapter itself.
		return false;//位置交换交由监听者处理
	}

	/**
	 * Cancels only a pending highlight; a queued restore still runs.
	 */
	public void stopChangeAlpha(){
		handler.removeMessages(START_CHANGE_ALPHA);
	}

	public interface ItemTouchListener {

		/**
		 * 拖动事件监听
		 * @param old
		 * @param target
		 */
		void onItemMove(RecyclerView.ViewHolder old,RecyclerView.ViewHolder target);

		/**
		 * 触摸状态改变事件
		 * @param actionState
		 */
		void onTouchStateChanged(int actionState);
	}
}
