/*
 * Switches an IR remote page's navigation bar to edit style: a save text replaces the right-hand
 * icon, and isShowPopu is cleared so that the right button no longer opens the settings/timing
 * popup.
 */
package com.zenlavex.homemate.device.control;

import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.infrared.BaseIrControlActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 编辑红外遥控器按键的页面基类：导航栏右边是"保存"，点它调用onBarRightClick。
 */
public class BaseIrActivity extends BaseIrControlActivity {

    /**
     * 导航栏显示为编辑样式：右边文字"保存"，不弹出设置菜单
     */
    protected void setIrEditBar() {
        isShowPopu = false;
        View view = findViewById(R.id.navigationBar);
        if (!(view instanceof NavigationBar)) {
            // Layouts without navigationBar are tried under nbTitle. If neither view is a
            // NavigationBar, only the flag changes.
            view = findViewById(R.id.nbTitle);
        }
        if (view instanceof NavigationBar) {
            NavigationBar navigationBar = (NavigationBar) view;
            navigationBar.setRightText(getString(R.string.device_name_save));
            navigationBar.setRightTextVisibility(View.VISIBLE);
            navigationBar.setRightImageViewVisibility(View.GONE);
        }
    }
}
