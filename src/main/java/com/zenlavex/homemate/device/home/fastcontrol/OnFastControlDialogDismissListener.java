package com.zenlavex.homemate.device.home.fastcontrol;

/**
 *
 * 快速控制关闭回调
 */
public interface OnFastControlDialogDismissListener {
    /**
     * 快速控制关闭Dialog回调
     */
    void onFastControlDialogDissmiss();
}
