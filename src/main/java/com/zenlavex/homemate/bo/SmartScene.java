/*
 * Holds a public Linkage and a public Scene side by side; either one may be null, and toString
 * prints both.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 智能场景列表的一项：一个联动
 */
public class SmartScene implements Serializable {

    public Linkage linkage;

    public Scene scene;

    @Override
    public String toString() {
        return "SmartScene{" + "linkage=" + linkage + ", scene=" + scene + "}";
    }
}
