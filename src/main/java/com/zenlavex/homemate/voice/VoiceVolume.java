package com.zenlavex.homemate.voice;

/**
 * One bar of the voice volume wave: its place, how much it is damped and the current level.
 */
public class VoiceVolume {
    /**
     * 0 the bar grows up and down from the middle.
     */
    private int upDownType;
    private int attenuationAmplitude;
    private int positionNumber;
    private int volumeGrade;

    public int getUpDownType() {
        return upDownType;
    }

    public void setUpDownType(int upDownType) {
        this.upDownType = upDownType;
    }

    public int getAttenuationAmplitude() {
        return attenuationAmplitude;
    }

    public void setAttenuationAmplitude(int attenuationAmplitude) {
        this.attenuationAmplitude = attenuationAmplitude;
    }

    public int getPositionNumber() {
        return positionNumber;
    }

    public void setPositionNumber(int positionNumber) {
        this.positionNumber = positionNumber;
    }

    public int getVolumeGrade() {
        return volumeGrade;
    }

    public void setVolumeGrade(int volumeGrade) {
        this.volumeGrade = volumeGrade;
    }
}
