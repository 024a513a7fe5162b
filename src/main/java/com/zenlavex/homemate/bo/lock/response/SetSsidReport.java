/*
 * Property report for the lock's Wi-Fi setting result; it adds no fields, and its toString prints
 * status, then appends the parent's string.
 */
package com.zenlavex.homemate.bo.lock.response;

import com.zenlavex.homemate.bo.BaseBo;
import java.io.Serializable;

/**
 * 门锁设置wifi的结果
 */
public class SetSsidReport extends PropertyReport implements Serializable {


    @Override
    public String toString() {
        return "SetSsidReport{" + "status=" + getStatus() + "}" + super.toString();
    }
}
