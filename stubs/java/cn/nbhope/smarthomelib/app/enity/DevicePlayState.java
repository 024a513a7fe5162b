// Stand-in for the HOPE music cloud library (cn.nbhope.smarthomelib, not served by Maven Central): the play state a HOPE music device reports.
package cn.nbhope.smarthomelib.app.enity;

import java.io.Serializable;

public class DevicePlayState implements Serializable {
    private long DeviceId;
    private int Index;
    private int CurrentVol;
    private String Source;
    private String Mode;
    private String Effect;
    private int Progress;
    private String State;
    private String Title;
    private String Artist;
    private int Duration;

    public long getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(long deviceId) {
        DeviceId = deviceId;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public int getCurrentVol() {
        return CurrentVol;
    }

    public void setCurrentVol(int currentVol) {
        CurrentVol = currentVol;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public String getEffect() {
        return Effect;
    }

    public void setEffect(String effect) {
        Effect = effect;
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getArtist() {
        return Artist;
    }

    public void setArtist(String artist) {
        Artist = artist;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }
}
