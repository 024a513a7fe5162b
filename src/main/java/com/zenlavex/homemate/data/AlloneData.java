/*
 * A mutable holder that pairs a list of IrData.IrKey values with an Integer-keyed map of them, and
 * a list of KKIr entries with their own map, plus one flag. Setters store the references they are
 * given and getters return them, so callers must fill the lists and maps and keep each pair in
 * step.
 */
package com.zenlavex.homemate.data;

import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.bo.KKIr;

import java.util.HashMap;
import java.util.List;

public class AlloneData {
    private List<IrData.IrKey> irKeys;
    /**
     * Nothing in this class builds this map from irKeys; the two are set separately.
     */
    private HashMap<Integer, IrData.IrKey> keyHashMap;

    private List<KKIr> irLearnKeys;
    /**
     * Filled independently of irLearnKeys through its own setter.
     */
    private HashMap<Integer, KKIr> keyLearnHashMap;
    /**
     * Stays false until setHasNumber is called.
     */
    private boolean hasNumber = false;

    public List<IrData.IrKey> getIrKeys() {
        return irKeys;
    }

    public void setIrKeys(List<IrData.IrKey> irKeys) {
        this.irKeys = irKeys;
    }

    public HashMap<Integer, IrData.IrKey> getKeyHashMap() {
        return keyHashMap;
    }

    public void setKeyHashMap(HashMap<Integer, IrData.IrKey> keyHashMap) {
        this.keyHashMap = keyHashMap;
    }

    public List<KKIr> getIrLearnKeys() {
        return irLearnKeys;
    }

    public void setIrLearnKeys(List<KKIr> irLearnKeys) {
        this.irLearnKeys = irLearnKeys;
    }

    public HashMap<Integer, KKIr> getKeyLearnHashMap() {
        return keyLearnHashMap;
    }

    public void setKeyLearnHashMap(HashMap<Integer, KKIr> keyLearnHashMap) {
        this.keyLearnHashMap = keyLearnHashMap;
    }

    public boolean isHasNumber() {
        return hasNumber;
    }

    public void setHasNumber(boolean hasNumber) {
        this.hasNumber = hasNumber;
    }
}
