/*
 * Shows ready-made service views in a RecyclerView, each inside a FrameLayout holder, and binding
 * moves the view for a position into that holder's frame. The adapter keeps the caller's list, not
 * a copy, so reordering or removing entries there and then notifying the adapter changes the rows.
 */
package com.zenlavex.homemate.service.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务页列表：每一行显示一个服务的View（列表可以拖动排序和删除）
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {
    private final Context mContext;
    private final List<View> mServiceViews;

    public ServiceAdapter(Context context, List<View> serviceViews) {
        mContext = context;
        mServiceViews = serviceViews != null ? serviceViews : new ArrayList<View>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(mContext);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(container);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        View serviceView = mServiceViews.get(position);
        // A View can have only one parent, so a service view still attached elsewhere, such as to
        // another holder after recycling or a move, is detached first; adding it while it is
        // attached would throw.
        ViewParent parent = serviceView.getParent();
        if (parent != holder.container) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(serviceView);
            }
            // The frame may still hold the view of the position it showed before, so it is emptied
            // before the new view goes in.
            holder.container.removeAllViews();
            holder.container.addView(serviceView);
        }
    }

    @Override
    public int getItemCount() {
        return mServiceViews.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final FrameLayout container;

        ViewHolder(FrameLayout itemView) {
            super(itemView);
            container = itemView;
        }
    }
}
