/*
 * Has no fields, so toString always returns the same text, RealTimeStatus{}.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 实时状态，由gson解析
 */
public class RealTimeStatus implements Serializable {


    @Override
    public String toString() {
        return "RealTimeStatus{" + "" + "}";
    }
}
