/*
 * Declares no fields, so toString always yields ControllerPowerData{}.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 控制器的电量数据，由gson解析
 */
public class ControllerPowerData implements Serializable {


    @Override
    public String toString() {
        return "ControllerPowerData{" + "" + "}";
    }
}
