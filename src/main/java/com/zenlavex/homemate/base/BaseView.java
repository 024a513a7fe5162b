package com.zenlavex.homemate.base;

/**
 * 基类View接口
 */
public interface BaseView<T> {

}
