/*
 * Binds a list of HMItem rows to a RecyclerView: each row shows its title and, when selected, a
 * check icon, and stores its item in the view tag so the shared click listener can find which row
 * was tapped. The adapter never changes selection itself; callers update the items and then call
 * setData.
 */
package com.zenlavex.homemate.common.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表的适配器：每行显示标题和选中标记，点击交给传入的监听（列表项的tag_hmitem为对应的HMItem）
 */
public class HMItemAdapter extends RecyclerView.Adapter<HMItemAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    /**
     * Starts empty, so getItemCount is 0 when no list is passed.
     */
    private List<HMItem> mItems = new ArrayList<HMItem>();
    private final View.OnClickListener mOnClickListener;
    private boolean isSingleSelect;

    public HMItemAdapter(Context context, List<HMItem> items, View.OnClickListener onClickListener) {
        mInflater = LayoutInflater.from(context);
        if (items != null) {
            // The caller's list is kept, not copied, so later changes to it appear after a notify.
            mItems = items;
        }
        mOnClickListener = onClickListener;
    }

    public void setSingleSelect(boolean singleSelect) {
        isSingleSelect = singleSelect;
    }

    public void setData(List<HMItem> items) {
        // null becomes an empty list, so binding and counting never meet null.
        mItems = items != null ? items : new ArrayList<HMItem>();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_hm_select, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HMItem item = mItems.get(position);
        holder.titleTv.setText(item.getTitle());
        // Unselected rows get a transparent image so a recycled view does not keep an old check
        // mark.
        holder.selectIv.setImageResource(item.isSelected()
                ? R.drawable.icon_device_choiced_small
                : android.R.color.transparent);
        // Set on every bind because a view is reused for other positions.
        holder.itemView.setTag(R.id.tag_hmitem, item);
        holder.itemView.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final ImageView selectIv;

        ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_item_title);
            selectIv = (ImageView) itemView.findViewById(R.id.iv_item_select);
        }
    }
}
