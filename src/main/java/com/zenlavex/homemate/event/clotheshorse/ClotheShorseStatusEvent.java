/*
 * Carries a list of ClotheShorseStatus objects with the cmd, serial and result passed to
 * BaseEvent; the list can only be read back once set.
 */
package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.ArrayList;

public class ClotheShorseStatusEvent extends BaseEvent {
    private ArrayList<ClotheShorseStatus> clotheShorseStatuses;

    public ClotheShorseStatusEvent(ArrayList<ClotheShorseStatus> clotheShorseStatuses ,int cmd, long serial, int result) {
        super(cmd, serial, result);
        // Keeps the caller's list reference as is, so a null or later-modified list is exactly
        // what the getter returns.
        this.clotheShorseStatuses = clotheShorseStatuses;
    }

    public ArrayList<ClotheShorseStatus> getClotheShorseStatusList() {
        return clotheShorseStatuses;
    }

}
