/*
 * View that receives a list of battery statuses to display.
 */
package com.velravik.lowpower;

import com.velravik.base.IBaseView;

import java.util.List;

public interface IBatteryView extends IBaseView{
    void showBatteryStatus(List<BatteryStatus> list);
}
