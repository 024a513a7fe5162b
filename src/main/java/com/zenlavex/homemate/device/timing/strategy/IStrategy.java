package com.zenlavex.homemate.device.timing.strategy;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Timing;

/**
 * 控件，数据变化策略
 */

public interface IStrategy {

    /**
     * 设置附加布局{@link #addActionView(ViewGroup)}
     *
     * @param extraLayout
     */
    void setExtraLayout(LinearLayout extraLayout);

    /**
     * 设置动作布局{@link #addActionView(ViewGroup)}
     *
     * @param actionLayout
     */
    void setActionLayout(LinearLayout actionLayout);

    /**
     * 添加动作显示
     *
     * @param viewGroup
     */
    void addActionView(ViewGroup viewGroup);

    /**
     * 设置动作设置监听
     *
     * @param actionListener
     */
    void setActionListener(IOnSetActionListener actionListener);

    /**
     * 设置旧定时
     *
     * @param oldTimig
     */
    void setOldTimig(Timing oldTimig);

    /**
     * 设置动作
     *
     * @param action
     */
    void setAction(Action action);

    /**
     * 设置设备
     *
     * @param device
     */
    void setDevice(Device device);

    /**
     * 设置定时类型
     *
     * @param timingType
     */
    void setTimingType(int timingType);
}
