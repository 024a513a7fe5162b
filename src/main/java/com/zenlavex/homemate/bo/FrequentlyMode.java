/*
 * Extends Action with the id of a frequently used mode, an int modeId and an int pic, all set and
 * read through plain accessors.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 常用模式：设备的一组常用动作
 */
public class FrequentlyMode extends Action implements Serializable {

    private static final long serialVersionUID = 1L;
    private String frequentlyModeId;
    /**
     * modeId is an int kept apart from the String frequentlyModeId; the class does not relate the
     * two.
     */
    private int modeId;

    public String getFrequentlyModeId() {
        return frequentlyModeId;
    }

    public void setFrequentlyModeId(String frequentlyModeId) {
        this.frequentlyModeId = frequentlyModeId;
    }

    public int getModeId() {
        return modeId;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    @Override
    public String toString() {
        return "FrequentlyMode{" + "frequentlyModeId=" + frequentlyModeId + ", " + "modeId=" + modeId + "}" + super.toString();
    }

    /**
     * pic is declared after toString and is not part of its output.
     */
    private int pic;

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }
}
