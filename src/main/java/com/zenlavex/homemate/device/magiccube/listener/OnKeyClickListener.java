package com.zenlavex.homemate.device.magiccube.listener;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.view.custom.IrKeyButton;

/**
 * 遥控器按键点击
 */
public interface OnKeyClickListener {

    /**
     * 普通按键
     */
    void onKeyClick(IrKeyButton irKeyButton);

    /**
     * 机顶盒页面上控制所绑定电视的按键
     */
    void onTvClick(KKIr kkIr, IrKeyButton irKeyButton);

    /**
     * 绑定电视
     */
    void onTvBind(Device device);
}
