/*
 * A serializable weather holder with no fields; toString prints only the class name.
 */
package com.zenlavex.homemate.data;

import java.io.Serializable;

/**
 * 天气信息
 */
public class WeatherInfo implements Serializable {


    @Override
    public String toString() {
        return "WeatherInfo{" + "" + "}";
    }
}
