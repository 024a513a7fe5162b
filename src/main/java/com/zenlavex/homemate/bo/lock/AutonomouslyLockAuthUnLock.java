/*
 * Holds number and day as strings for a lock's self-authorized unlock, with accessors and a
 * toString printing both.
 */
package com.zenlavex.homemate.bo.lock;

import java.io.Serializable;

/**
 * 门锁自主授权开锁
 */
public class AutonomouslyLockAuthUnLock implements Serializable {

    /**
     * Both values stay strings, so no numeric check is made here.
     */
    private String number;
    private String day;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    @Override
    public String toString() {
        return "AutonomouslyLockAuthUnLock{" + "number=" + number + ", " + "day=" + day + "}";
    }
}
