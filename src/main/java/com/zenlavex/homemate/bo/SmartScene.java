package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 智能场景
 */
public class SmartScene implements Serializable {


    @Override
    public String toString() {
        return "SmartScene{" + "" + "}";
    }
}
