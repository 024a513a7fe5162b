/*
 * Serializable holder for up to two wake-up words, a sensitivity string for each, and one flag per
 * word saying whether its sensitivity was set. Being Serializable, it can be passed whole in an
 * Intent extra or a Bundle. The flags are independent of the sensitivity strings: setting a
 * sensitivity leaves its flag unchanged, so callers must keep the two in step themselves. toString
 * lists every field for logging.
 */
package com.zenlavex.homemate.device.mixpad;

import java.io.Serializable;

/**
 * 唤醒词
 */
public class WakeUpWordData implements Serializable {

    /**
     * Both start false, so a new object reports neither sensitivity as set until a setter or the
     * full constructor says otherwise.
     */
    private boolean isFirstSensitivitySet = false; // 是否设置了第一个唤醒词的灵敏度
    private boolean isSecondSensitivitySet = false; // 是否设置了第二个唤醒词的灵敏度

    private String firstWakeupWord;
    private String secondWakeupWord;
    /**
     * Kept as strings; nothing here checks their format or range.
     */
    private String firstSensitivity;
    private String secondSensitivity;

    /**
     * Leaves all four strings null and both flags false.
     */
    public WakeUpWordData() {
    }

    public WakeUpWordData(boolean isFirstSensitivitySet, boolean isSecondSensitivitySet, String firstWakeupWord, String secondWakeupWord, String firstSensitivity, String secondSensitivity) {
        this.isFirstSensitivitySet = isFirstSensitivitySet;
        this.isSecondSensitivitySet = isSecondSensitivitySet;
        this.firstWakeupWord = firstWakeupWord;
        this.secondWakeupWord = secondWakeupWord;
        this.firstSensitivity = firstSensitivity;
        this.secondSensitivity = secondSensitivity;
    }

    public boolean isFirstSensitivitySet() {
        return isFirstSensitivitySet;
    }

    public void setFirstSensitivitySet(boolean firstSensitivitySet) {
        isFirstSensitivitySet = firstSensitivitySet;
    }

    public boolean isSecondSensitivitySet() {
        return isSecondSensitivitySet;
    }

    public void setSecondSensitivitySet(boolean secondSensitivitySet) {
        isSecondSensitivitySet = secondSensitivitySet;
    }

    public String getFirstWakeupWord() {
        return firstWakeupWord;
    }

    public void setFirstWakeupWord(String firstWakeupWord) {
        this.firstWakeupWord = firstWakeupWord;
    }

    public String getSecondWakeupWord() {
        return secondWakeupWord;
    }

    public void setSecondWakeupWord(String secondWakeupWord) {
        this.secondWakeupWord = secondWakeupWord;
    }

    public String getFirstSensitivity() {
        return firstSensitivity;
    }

    public void setFirstSensitivity(String firstSensitivity) {
        this.firstSensitivity = firstSensitivity;
    }

    public String getSecondSensitivity() {
        return secondSensitivity;
    }

    public void setSecondSensitivity(String secondSensitivity) {
        this.secondSensitivity = secondSensitivity;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null one prints as 'null'.
        final StringBuilder sb = new StringBuilder("WakeUpWordData{");
        sb.append("isFirstSensitivitySet=").append(isFirstSensitivitySet);
        sb.append(", isSecondSensitivitySet=").append(isSecondSensitivitySet);
        sb.append(", firstWakeupWord='").append(firstWakeupWord).append('\'');
        sb.append(", secondWakeupWord='").append(secondWakeupWord).append('\'');
        sb.append(", firstSensitivity='").append(firstSensitivity).append('\'');
        sb.append(", secondSensitivity='").append(secondSensitivity).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
