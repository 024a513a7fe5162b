/*
 * Carries a list of ClotheShorseAllStatus objects together with the cmd, serial and result, which
 * are passed unchanged to BaseEvent.
 */
package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.ArrayList;

public class ClotheShorseAllStatusEvent extends BaseEvent {
    private ArrayList<ClotheShorseAllStatus> clotheShorseAllStatuses;

    public ClotheShorseAllStatusEvent(ArrayList<ClotheShorseAllStatus> clotheShorseAllStatuses ,int cmd, long serial, int result) {
        super(cmd, serial, result);
        // Stores the caller's list reference itself rather than a copy, so later changes to that
        // list show through the getter.
        this.clotheShorseAllStatuses = clotheShorseAllStatuses;
    }

    public ArrayList<ClotheShorseAllStatus> getClotheShorseAllStatusList() {
        return clotheShorseAllStatuses;
    }

}
