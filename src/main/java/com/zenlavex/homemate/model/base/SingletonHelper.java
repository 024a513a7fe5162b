/*
 * Keeps a set of string markers so one shared owner can tell whether an action is already running
 * and refuse a repeat. Every method is synchronized, so the check and the add happen as one step.
 */
package com.zenlavex.homemate.model.base;

import android.text.TextUtils;

import com.zenlavex.homemate.util.CollectionUtils;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 单例辅助类需要被单例类持有；通过添加对象的标识：action来做业务处理；防重复，防越权等.
 */

public class SingletonHelper {

    private ConcurrentHashSet<String> actions = new ConcurrentHashSet<>();

    /**
     * 添加一个标记：action
     *
     * @param action 对象的唯一标记
     * @return 添加标记成功，则返回true；否则返回false
     */
    public synchronized boolean addAction(String action) {
        // Returns true only for a non-empty marker that was not already present; null, empty and
        // duplicate markers are refused.
        if (!TextUtils.isEmpty(action) && !hasAction(action)) {
            actions.add(action);
            return true;
        }
        return false;
    }

    /**
     * 是否包含标记：action
     *
     * @param action 标记
     */
    public synchronized boolean hasAction(String action) {
        return actions != null && actions.contains(action);
    }

    /**
     * 是否标记：action，已被移除
     *
     * @param action 标记
     */
    public synchronized boolean isActionRemoved(String action) {
        // Also true for a marker that was never added.
        return !hasAction(action);
    }

    /**
     * 移除标识：action
     *
     * @param action 标记
     */
    public synchronized void removeAction(String action) {
        // Null or empty markers and an empty set are ignored.
        if (CollectionUtils.isNotEmpty(actions) && !TextUtils.isEmpty(action)) {
            actions.remove(action);
        }
    }

    /**
     * 移除所有标识
     */
    public synchronized void removeAllActions() {
        actions.clear();
    }

}
