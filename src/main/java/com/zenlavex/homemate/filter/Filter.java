/*
 * Holds an ordered list of rules and removes, in place, every item that any rule rejects.
 */
package com.zenlavex.homemate.filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 过滤器：依次用加入的规则检查列表里的每一项，任一规则要过滤的项从列表中移除。
 *
 * @param <T> 被过滤的数据类型
 */
public class Filter<T> {

    private final List<IFilter<T>> filters = new ArrayList<>();

    /**
     * @return 本过滤器，可以连续调用
     */
    public Filter<T> addFilter(IFilter<T> filter) {
        // Null rules are dropped, so filter never meets a null entry.
        if (filter != null) {
            filters.add(filter);
        }
        return this;
    }

    /**
     * 在原列表上移除被过滤的项；null列表不处理
     */
    public void filter(List<T> items) {
        if (items == null) {
            return;
        }
        Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            // Rules run in the order added; the first one to reject an item removes it and break
            // skips the rest. Example: rules A then B, item rejected by A, so B is never called
            // for it.
            for (IFilter<T> filter : filters) {
                if (filter.filter(item)) {
                    // Removal goes through the iterator, so the list must support remove or this
                    // throws.
                    iterator.remove();
                    break;
                }
            }
        }
    }
}
