package com.zenlavex.homemate.view.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * <p>
 * Creates views and binds data to them.
 * </p>
 * <p>
 * This interface's methods are similar to the ViewHolder inside {@link android.support.v7.widget.RecyclerView.Adapter}.
 * Unlike {@link android.support.v7.widget.RecyclerView}, each item view here is created directly by the implementation.
 * </p>
 */
public interface BannerViewHolder<T> {
    /**
     * This must return the root of our view.
     *
     * @param context The context.
     * @return the root of our view.
     */
    View createView(Context context);

    /**
     * Bind data to the view.
     *
     * @param context  the context.
     * @param position the position of the data in the data set.
     * @param data     the data.
     */
    void onBind(Context context, int position, T data);
}
