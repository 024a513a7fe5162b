/*
 * Holds the reply to a controller power query, with the uid and a list of ControllerPowerData
 * entries. The list is stored by reference as passed. The constructor parameter is named
 * differently from the field powerDatas, which the getter and setter use.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.ControllerPowerData;

import java.util.List;

public class ControllerQueryPowerEvent extends BaseEvent {

    private List<ControllerPowerData> powerDatas;

    public ControllerQueryPowerEvent(int cmd, long serial, String uid, int result,
                                     List<ControllerPowerData> controllerPowerDatas) {
        super(cmd, serial, uid, result);
        this.powerDatas = controllerPowerDatas;
    }

    public List<ControllerPowerData> getPowerDatas() {
        return powerDatas;
    }

    public void setPowerDatas(List<ControllerPowerData> powerDatas) {
        this.powerDatas = powerDatas;
    }

}
