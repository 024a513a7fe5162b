/*
 * Callback that receives one local music query result when finished.
 */
package com.rich.czlylibary.sdk;

/**
 * 本地音乐查询回调。
 */
public interface LocalMusicCallback<T> {
    void onFinish(T result);
}
