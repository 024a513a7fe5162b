/*
 * Holds one vehicle's plate string, with a getter, a setter and a toString that prints it.
 */
package com.zenlavex.homemate.bo.ep;

import java.io.Serializable;

/**
 * 车辆
 */
public class Car implements Serializable {

    private String plate;

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    @Override
    public String toString() {
        return "Car{" + "plate=" + plate + "}";
    }
}
