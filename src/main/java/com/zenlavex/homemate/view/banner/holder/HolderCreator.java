/*
 * Factory whose one method returns a new holder of the chosen BannerViewHolder type.
 */
package com.zenlavex.homemate.view.banner.holder;

/**
 * A ViewHolder creator.
 */
public interface HolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
