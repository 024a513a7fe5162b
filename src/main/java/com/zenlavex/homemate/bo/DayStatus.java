/*
 * Declares no fields, so toString always returns DayStatus{}.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 按天统计的状态，由gson解析
 */
public class DayStatus implements Serializable {


    @Override
    public String toString() {
        return "DayStatus{" + "" + "}";
    }
}
