/*
 * Lists third-party platform entries in a RecyclerView. Each row inflates item_third_plat and is
 * filled by ThirdPlatAdapter.bind from its entry, and a click hands that entry to a
 * ThirdPlatItemListener. A null list shows no rows, and the list is kept as passed, not copied.
 */
package com.zenlavex.homemate.service.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.user.thirdplatform.adapter.ThirdPlatAdapter;
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatList;

import java.util.List;

/**
 * 服务页第三方平台项的横向列表：每项显示平台图标和名称，点击交给ThirdPlatItemListener
 */
public class ThirdPlatAdapter2 extends RecyclerView.Adapter<ThirdPlatAdapter2.ViewHolder> {
    private final LayoutInflater mInflater;
    private final List<ThirdPlatList> mThirdPlatList;
    private final ThirdPlatItemListener mListener;

    public interface ThirdPlatItemListener {
        void onItemClick(ThirdPlatList itemInfo);
    }

    public ThirdPlatAdapter2(Context context, List<ThirdPlatList> thirdPlatList, ThirdPlatItemListener listener) {
        mInflater = LayoutInflater.from(context);
        mThirdPlatList = thirdPlatList;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_third_plat, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ThirdPlatList thirdPlat = mThirdPlatList.get(position);
        // The row is filled by ThirdPlatAdapter's static bind, so this list and that adapter show
        // a platform the same way.
        ThirdPlatAdapter.bind(holder.itemView, thirdPlat);
        // The click listener is set again on each bind because holders are recycled. The entry it
        // captures is the one at this position when bound, so changes to the list reach clicks
        // only after the adapter is notified.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, clicks do nothing.
                if (mListener != null) {
                    mListener.onItemClick(thirdPlat);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mThirdPlatList == null ? 0 : mThirdPlatList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
