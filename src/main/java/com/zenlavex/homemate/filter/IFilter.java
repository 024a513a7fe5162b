package com.zenlavex.homemate.filter;

/**
 * 过滤规则
 *
 * @param <T> 被过滤的数据类型
 */
public interface IFilter<T> {

    /**
     * @return true：过滤掉item
     */
    boolean filter(T item);
}
