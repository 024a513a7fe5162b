/*
 * Adds an in-progress callback to the NoHttp download listener.
 */
package com.zenlavex.homemate.update;

import com.yanzhenjie.nohttp.download.DownloadListener;

public interface ZenlavexDownloadListener extends DownloadListener {
    void onDownloading();
}
