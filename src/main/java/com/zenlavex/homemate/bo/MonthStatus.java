/*
 * Has no fields, so toString always returns the same text, MonthStatus{}.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 按月统计的状态，由gson解析
 */
public class MonthStatus implements Serializable {


    @Override
    public String toString() {
        return "MonthStatus{" + "" + "}";
    }
}
