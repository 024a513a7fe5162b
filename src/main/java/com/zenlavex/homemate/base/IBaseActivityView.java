package com.zenlavex.homemate.base;

/**
 * 普通View层统一接口
 */

public interface IBaseActivityView {

    /**
     * 触发toast事件方法
     *
     * @param toast 需要显示的toast
     */
    void onToast(String toast);

    /**
     * 统一的view层显示layoutView方法
     *
     * @param show layoutView显示或隐藏，true:显示，false:隐藏
     */
    void setProgressView(boolean show);

}
