/*
 * Base control screen for infrared devices that keeps a list of IrButton views. It refreshes each
 * of them when a view event reports the deviceIr table loaded, and again on every onResume.
 */
package com.zenlavex.homemate.device.infrared;

import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.view.custom.IrButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有ir 遥控设备的通用 control类
 */
public class BaseIrControlActivity extends BaseControlActivity {

    /**
     * Protected and only read here; refreshIr walks it and does nothing while the list is empty.
     */
    protected List<IrButton> irNoButtons = new ArrayList<>();

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        if (isLoadedTables(event, "deviceIr")) {
            refreshIr();
        }
    }

    /**
     * 刷新ir
     */
    private void refreshIr() {
        if(irNoButtons!=null && !irNoButtons.isEmpty()) {
            for (IrButton irButton : irNoButtons) {
                irButton.refresh();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshIr();
    }
}
