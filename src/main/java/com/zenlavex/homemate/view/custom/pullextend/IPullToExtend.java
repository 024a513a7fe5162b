/*
 * Lets a pull-to-extend container toggle header and footer pulling and expose both extend layouts.
 */
package com.zenlavex.homemate.view.custom.pullextend;

public interface IPullToExtend {
    boolean isPullRefreshEnabled();

    void setPullRefreshEnabled(boolean enabled);

    boolean isPullLoadEnabled();

    void setPullLoadEnabled(boolean enabled);

    ExtendLayout getHeaderExtendLayout();

    ExtendLayout getFooterExtendLayout();


}
