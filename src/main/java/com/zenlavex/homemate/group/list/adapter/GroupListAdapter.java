/*
 * RecyclerView adapter for a flat list mixing section headers and device groups. Rows are built in
 * code as a vertical LinearLayout holding a title and a gray subtitle, and onBindViewHolder
 * reshapes the same row by item class. Headers hide the subtitle and drop any tag or click, while
 * groups show name and floor-room text, store their DeviceGroup as the tag and forward taps to the
 * listener.
 */
package com.zenlavex.homemate.group.list.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.group.list.item.GroupHeaderItem;
import com.zenlavex.homemate.group.list.item.GroupItem;
import com.zenlavex.homemate.group.list.model.GroupListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Headers and groups of the group list. A group row shows the name and the floor and room, holds
 * its DeviceGroup as tag, and a tap on it tells the OnItemClickListener.
 */
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ItemHolder> {
    private List<GroupListItem> items;
    private OnItemClickListener onItemClickListener;

    public GroupListAdapter(List<GroupListItem> items) {
        // A null list becomes an empty one, so getItemCount and getItemViewType never meet null.
        this.items = items == null ? new ArrayList<GroupListItem>() : items;
    }

    public void setData(List<GroupListItem> items) {
        this.items = items == null ? new ArrayList<GroupListItem>() : items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is each item's own type code; only TYPE_HEADER is treated specially, when
        // the row padding is set.
        return items.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // 16dp turned into pixels with the screen density; at density 3 this is 48px, so a header
        // gets 24px top padding, other rows 48px, and every row 24px at the bottom.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, viewType == GroupListItem.TYPE_HEADER ? padding / 2 : padding, padding, padding / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        row.addView(title);
        TextView subTitle = new TextView(parent.getContext());
        subTitle.setTextColor(Color.GRAY);
        row.addView(subTitle);
        return new ItemHolder(row, title, subTitle);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        GroupListItem item = items.get(position);
        if (item instanceof GroupHeaderItem) {
            holder.title.setText(((GroupHeaderItem) item).getTitle());
            // Colour and visibility are set in both branches because a holder can be reused for
            // the other kind of item.
            holder.title.setTextColor(Color.GRAY);
            holder.subTitle.setVisibility(View.GONE);
            // Clearing the tag and click keeps a header recycled from a group row from acting like
            // that group.
            holder.itemView.setTag(null);
            holder.itemView.setOnClickListener(null);
        } else if (item instanceof GroupItem) {
            GroupItem groupItem = (GroupItem) item;
            holder.title.setText(groupItem.getName());
            holder.title.setTextColor(Color.BLACK);
            holder.subTitle.setText(groupItem.getFloorRoomName());
            holder.subTitle.setVisibility(View.VISIBLE);
            holder.itemView.setTag(groupItem.getGroup());
            // A new listener is made on each bind; it reads getAdapterPosition at tap time, so the
            // reported position follows later inserts or removals, and it can be NO_POSITION (-1)
            // if the row was just removed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so one set after binding still
                    // receives clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Keeps direct references to the two TextViews so binding needs no findViewById.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subTitle;

        ItemHolder(View itemView, TextView title, TextView subTitle) {
            super(itemView);
            this.title = title;
            this.subTitle = subTitle;
        }
    }

    /**
     * Gets the tapped row view and its adapter position; the DeviceGroup can be read back from the
     * view's tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
