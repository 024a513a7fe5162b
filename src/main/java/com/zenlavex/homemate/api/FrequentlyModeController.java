package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.ControlCallback;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.model.SetFrequentlyMode;
import com.zenlavex.homemate.model.lock.AuthSetNameModel;

/**
 * Changes the frequently used modes of a device (SetFrequentlyMode) and the name of a lock user
 * (AuthSetNameModel); the answer event goes to the callback.
 */
public class FrequentlyModeController {

    /**
     * Sends the mode with its name, order and values.
     */
    public static void modifyFrequentlyMode(String userName, String uid, FrequentlyMode frequentlyMode,
                                            ControlCallback callback) {
        SetFrequentlyMode setFrequentlyMode = new SetFrequentlyMode();
        setFrequentlyMode.setEventDataListener(callback);
        setFrequentlyMode.setFrequentlyMode(userName, uid, frequentlyMode.getFrequentlyModeId(),
                frequentlyMode.getActionName(), frequentlyMode.getCommand(), frequentlyMode.getValue1(),
                frequentlyMode.getValue2(), frequentlyMode.getValue3(), frequentlyMode.getValue4());
    }

    /**
     * The same for a sensor's modes, whose value1 carries the mode kind (type).
     */
    public static void modifyFrequentlyMode(String userName, String uid, FrequentlyMode frequentlyMode, int type,
                                            ControlCallback callback) {
        SetFrequentlyMode setFrequentlyMode = new SetFrequentlyMode();
        setFrequentlyMode.setEventDataListener(callback);
        setFrequentlyMode.setFrequentlyMode(userName, uid, frequentlyMode.getFrequentlyModeId(),
                frequentlyMode.getActionName(), frequentlyMode.getCommand(), type,
                frequentlyMode.getValue2(), frequentlyMode.getValue3(), frequentlyMode.getValue4());
    }

    public static void setDoorUserName(String userName, String uid, String doorUserId, String name,
                                       ControlCallback callback) {
        AuthSetNameModel.getInstance().setEventDataListener(callback);
        AuthSetNameModel.getInstance().startSetName(userName, uid, doorUserId, name);
    }
}
