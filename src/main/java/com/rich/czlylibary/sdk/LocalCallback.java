/*
 * Callback that receives a local music list, or an error message.
 */
package com.rich.czlylibary.sdk;

import java.util.List;

/**
 * 本地音乐列表回调。
 */
public interface LocalCallback<T> {
    void finish(List<T> list);

    void error(String msg);
}
