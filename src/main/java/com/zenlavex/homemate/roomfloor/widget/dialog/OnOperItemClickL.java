package com.zenlavex.homemate.roomfloor.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * 通用列表监听器
 */
public interface OnOperItemClickL {

    /**
     * 视图点击监听事件
     */
    void onOperItemClick(AdapterView<?> parent, View view, int position,
                         long id);
}
