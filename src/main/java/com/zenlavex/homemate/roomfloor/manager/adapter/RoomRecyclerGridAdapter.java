/*
 * Renders one floor's room tiles in a grid and reports taps, deletes and drag reorders to an
 * OnGridItemListener. The tip list is held by reference: onMove reorders it in place, onSwiped
 * removes from it, and onResetListData replaces it. A tile whose id is "is_add_room" gets its own
 * text color and background, and the last index is kept out of drag moves.
 */
package com.zenlavex.homemate.roomfloor.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.roomfloor.dragdropRecycler.MyItemTouchCallback;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.roomfloor.widget.dragdropgridview.RoomItemTip;
import com.zenlavex.homemate.util.AppSettingUtil;

import java.util.Collections;
import java.util.List;

/**
 * 房间网格适配器
 */
public class RoomRecyclerGridAdapter extends RecyclerView.Adapter<RoomRecyclerGridAdapter.MyViewHolder>
        implements MyItemTouchCallback.ItemTouchAdapter {
    /**
     * Taken from the parent in onCreateViewHolder and read in onBindViewHolder for colors and
     * drawables, relying on RecyclerView creating a holder before binding it.
     */
    private Context context;
    //所选家庭Id
    private String selectFamilyId;

    /**
     * Held by reference and never copied, so reordering and removal act on the list the caller
     * passed in.
     */
    private List<RoomItemTip> results;

    private OnGridItemListener onGridItemListener;

    /**
     * Callbacks receive the tip itself plus the adapter position at click time, or the whole
     * reordered list after a move.
     */
    public interface OnGridItemListener {
        void onDeleteClick(RoomItemTip entity, int position);

        void onTileSelected(RoomItemTip entity, int position);

        /**
         * 拖动后的数据
         *
         * @param results
         */
        void onMoveResult(List<RoomItemTip> results);
    }

    public RoomRecyclerGridAdapter(String familyId, List<RoomItemTip> results, OnGridItemListener gridItemListener) {
        this.selectFamilyId = familyId;
        this.results = results;
        this.onGridItemListener = gridItemListener;
    }

    /**
     * 重置数据
     *
     * @param results
     */
    public void onResetListData(List<RoomItemTip> results) {
        this.results = results;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_tag, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final RoomItemTip roomItemTip = results.get(position);
        if (roomItemTip != null) {

            // The delete icon shows unless the tip asks for it to be hidden.
            if (!roomItemTip.isShouldHideDeleteIcon()) {
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.delete.setVisibility(View.GONE);
            }
            String roomItemName = FloorAndRoomUtil.defaultRoomNameCheck(selectFamilyId, roomItemTip.getId(), roomItemTip.getRoomItemName());
            holder.title.setText(roomItemName);
            // The add-room tile uses AppSettingUtil's font color when it is non-empty, parsed with
            // Color.parseColor, and green otherwise. Other tiles set the dark text color and plain
            // background, which also resets a reused view.
            if ("is_add_room".equals(roomItemTip.getId())) {
                String fontColor = AppSettingUtil.getFontColor();
                if (!TextUtils.isEmpty(fontColor)) {
                    holder.title.setTextColor(Color.parseColor(fontColor));
                } else {
                    holder.title.setTextColor(context.getResources().getColor(R.color.green));
                }
                holder.title.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_item_tag_add));
            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.font_common_black_4a4a4a));
                holder.title.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_item_tag));
            }
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onGridItemListener != null) {
                        // The current adapter position is used, as the bind-time index can be
                        // stale after a drag until the item is rebound.
                        onGridItemListener.onDeleteClick(roomItemTip, holder.getAdapterPosition());
                    }
                }
            });
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onGridItemListener != null) {
                        onGridItemListener.onTileSelected(roomItemTip, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Any move from or to the last index is refused: with 5 tips, a drag to or from index 4
     * changes nothing and fires no callback. Otherwise adjacent swaps shift the dragged tip, and
     * the reordered list is reported.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        //不能拖动+号
        if (fromPosition == results.size() - 1 || toPosition == results.size() - 1) {
            return;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(results, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(results, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        if (onGridItemListener != null) {
            onGridItemListener.onMoveResult(results);
        }

    }

    /**
     * Removes the tip from the shared list before notifying, so the item count and the list stay
     * in step.
     */
    @Override
    public void onSwiped(int position) {
        //移出该项同时通知适配器
        results.remove(position);
        notifyItemRemoved(position);

    }

    /**
     * Holds the tile's title text, which is also its tap target, and its delete icon.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tag_tv);
            delete = (ImageView) itemView.findViewById(R.id.delete_iv);

        }
    }
}
