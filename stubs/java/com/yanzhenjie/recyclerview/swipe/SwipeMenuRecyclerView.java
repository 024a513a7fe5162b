// Stand-in for the SwipeRecyclerView library (com.yanzhenjie.recyclerview.swipe; the one served
// version, 1.1.4, lacks members the app calls): a RecyclerView whose rows get swipe menus from a SwipeMenuCreator,
// with item and menu click listeners and long-press drag (ItemTouchHelper). The app's adapter is
// wrapped: each row's item view is put into a SwipeMenuLayout, which becomes the holder's itemView
// and is kept in the row's tag R.id.recycler_swipe_menu_layout_id, as the library does.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A RecyclerView that hands the app's adapter to the list through a wrapper, so each row gets item
 * clicks and, when the SwipeMenuCreator gives it left or right menu items, is moved into a
 * SwipeMenuLayout holding those menus. Creator and listeners are read when a row's holder is
 * created or clicked, so setting them before setAdapter reaches every row. Long-press drag comes
 * from an ItemTouchHelper made on first enable, which passes moves to the OnItemMoveListener.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    static final int LAYOUT_TAG_ID = com.zenlavex.homemate.R.id.recycler_swipe_menu_layout_id;

    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;
    private SwipeItemClickListener mSwipeItemClickListener;
    private OnItemMoveListener mOnItemMoveListener;
    private OnItemStateChangedListener mOnItemStateChangedListener;
    private boolean mSwipeEnable = true;
    private boolean mLongPressDragEnabled;
    private ItemTouchHelper mItemTouchHelper;
    private Adapter mOriginAdapter;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        mSwipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        mSwipeMenuItemClickListener = listener;
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        mSwipeItemClickListener = listener;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        mOnItemMoveListener = listener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        mOnItemStateChangedListener = listener;
    }

    /** Turns the swipe menus of all rows on or off. */
    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) child).setSwipeEnable(swipeEnable);
            }
        }
    }

    public void setLongPressDragEnabled(boolean enabled) {
        mLongPressDragEnabled = enabled;
        if (enabled && mItemTouchHelper == null) {
            mItemTouchHelper = new ItemTouchHelper(new DragCallback());
            mItemTouchHelper.attachToRecyclerView(this);
        }
    }

    public int getHeaderItemCount() {
        // Always 0 in this stub, which has no header views; the library counts the header views
        // added to it.
        return 0;
    }

    public void smoothCloseMenu() {
        smoothCloseMenu(SwipeMenuLayout.DEFAULT_SCROLLER_DURATION);
    }

    public void smoothCloseMenu(int duration) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).isMenuOpen()) {
                ((SwipeMenuLayout) child).smoothCloseMenu(duration);
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mOriginAdapter = adapter;
        super.setAdapter(adapter == null ? null : new Wrapper(adapter));
    }

    @Override
    public Adapter getAdapter() {
        return mOriginAdapter;
    }

    private class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            LayoutManager lm = recyclerView.getLayoutManager();
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            if (lm instanceof android.support.v7.widget.GridLayoutManager) {
                dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return mLongPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swiping a whole row away is always off in this stub, whereas the library can turn it
            // on with setItemViewSwipeEnabled.
            return false;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder source, @NonNull ViewHolder target) {
            return mOnItemMoveListener != null && mOnItemMoveListener.onItemMove(source, target);
        }

        @Override
        public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
            if (mOnItemMoveListener != null) {
                mOnItemMoveListener.onItemDismiss(viewHolder);
            }
        }

        @Override
        public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (mOnItemStateChangedListener != null) {
                mOnItemStateChangedListener.onSelectedChanged(viewHolder, actionState);
            }
        }
    }

    /** Wraps the app's adapter: rows get a SwipeMenuLayout and the click listeners. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private class Wrapper extends Adapter<ViewHolder> {
        private final Adapter mAdapter;

        Wrapper(Adapter adapter) {
            mAdapter = adapter;
            setHasStableIds(adapter.hasStableIds());
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + i, toPosition + i);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final ViewHolder holder = mAdapter.onCreateViewHolder(parent, viewType);
            final View itemView = holder.itemView;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (mSwipeItemClickListener != null && position != NO_POSITION) {
                        mSwipeItemClickListener.onItemClick(v, position);
                    }
                }
            });
            if (mSwipeMenuCreator == null) {
                return holder;
            }
            SwipeMenu leftMenu = new SwipeMenu();
            SwipeMenu rightMenu = new SwipeMenu();
            mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
            if (!leftMenu.hasMenuItems() && !rightMenu.hasMenuItems()) {
                return holder;
            }
            final SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext());
            ViewGroup.LayoutParams itemParams = itemView.getLayoutParams();
            layout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : itemParams.height));
            layout.getContentView().addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : itemParams.height));
            addMenu(layout, layout.getLeftMenuView(), leftMenu, SwipeMenuBridge.DIRECTION_LEFT, holder);
            addMenu(layout, layout.getRightMenuView(), rightMenu, SwipeMenuBridge.DIRECTION_RIGHT, holder);
            layout.setSwipeEnable(mSwipeEnable);
            layout.setTag(LAYOUT_TAG_ID, layout);
            itemView.setTag(LAYOUT_TAG_ID, layout);
            setItemView(holder, layout);
            return holder;
        }

        private void addMenu(final SwipeMenuLayout layout, ViewGroup menuView, SwipeMenu menu, final int direction, final ViewHolder holder) {
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final SwipeMenuItem item = items.get(i);
                final int position = item.id != -1 ? item.id : i;
                View view = SwipeMenuLayout.menuItemView(getContext(), item);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSwipeMenuItemClickListener != null) {
                            mSwipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(layout, direction, position, holder.getAdapterPosition()));
                        }
                    }
                });
                menuView.addView(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            mAdapter.onBindViewHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            View view = holder.itemView;
            if (view instanceof SwipeMenuLayout && ((SwipeMenuLayout) view).isMenuOpen()) {
                ((SwipeMenuLayout) view).smoothCloseMenu(0);
            }
            mAdapter.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            mAdapter.onViewRecycled(holder);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            mAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    /** The library swaps the holder's (final) itemView for the menu row the same way. */
    private static void setItemView(ViewHolder holder, View view) {
        try {
            Field field = ViewHolder.class.getDeclaredField("itemView");
            field.setAccessible(true);
            field.set(holder, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot wrap the item view", e);
        }
    }
}
