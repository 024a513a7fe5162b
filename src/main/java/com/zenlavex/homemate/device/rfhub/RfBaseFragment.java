/*
 * Wires every collected key view to one shared click listener once the view exists. Subclasses add
 * their keys to mainIrKeyButtons and then call super.onViewCreated. setOnClickListener must be
 * called before that point, or the keys get a null listener.
 */
package com.zenlavex.homemate.device.rfhub;

import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * RF遥控页面的基类：子类把按键放进mainIrKeyButtons，按键的tag是发送的控制值，
 * 点击交给所在的控制页面（{@link RfControlActivity#onClick}）发送。
 */
public class RfBaseFragment extends BaseFragment {

    /**
     * 页面上的按键
     */
    protected List<View> mainIrKeyButtons = new ArrayList<>();

    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null entries, from ids not found in the layout, are skipped.
        for (View keyButton : mainIrKeyButtons) {
            if (keyButton != null) {
                keyButton.setOnClickListener(onClickListener);
            }
        }
    }
}
