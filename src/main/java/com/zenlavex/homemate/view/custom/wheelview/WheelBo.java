package com.zenlavex.homemate.view.custom.wheelview;

import java.io.Serializable;

/**
 * One entry of a wheel: the id handed back to the caller and the name shown.
 */
public class WheelBo implements Serializable {
    private String id;
    private String name;

    public WheelBo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "WheelBo{id='" + id + "', name='" + name + "'}";
    }
}
