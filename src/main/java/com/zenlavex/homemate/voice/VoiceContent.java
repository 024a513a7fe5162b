/*
 * Holds one entry of a voice conversation, which is text the user sent, text received back, or a
 * received device entry that carries a VoiceDevicePresenter. voiceType tells these apart. The two
 * static factories build sent and received-text entries. A device entry has to be built through
 * the setters, because neither factory sets receivedDeviceType.
 */
package com.zenlavex.homemate.voice;

public class VoiceContent {


    /**
     * Values stored in voiceType. Only the received-device type is described as carrying a
     * presenter.
     */
    public static final int receivedTextType = 1;
    public static final int receivedDeviceType = 2;
    /**
     * 语音类型 1 代表 收到的语音文本信息  2 代表 收到的语音设备 0 代表发出的语音信息
     */
    public static final int sendType = 0;

    /**
     * 语音类型 1 代表 收到的语音文本信息  2 代表 收到的语音设备 0 代表发出的语音信息
     */
    private int voiceType = 0;

    /**
     * VoiceContent body text
     */
    private String voiceText;

    /**
     * 收到的语音设备对应的Presenter
     */
    private VoiceDevicePresenter voiceDevicePresenter;

    public VoiceContent() {
    }


    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    public VoiceDevicePresenter getVoiceDevicePresenter() {
        return voiceDevicePresenter;
    }

    public void setVoiceDevicePresenter(VoiceDevicePresenter voiceDevicePresenter) {
        this.voiceDevicePresenter = voiceDevicePresenter;
    }

    /**
     * Sets the text and type 0. The presenter is left null.
     */
    public static VoiceContent getSendVoiceContent(String text) {
        VoiceContent voiceContent = new VoiceContent();
        voiceContent.setVoiceText(text);
        voiceContent.setVoiceType(VoiceContent.sendType);
        return voiceContent;
    }

    /**
     * Sets the text and type 1. The presenter is left null.
     */
    public static VoiceContent getReceivedVoiceContent(String text) {
        VoiceContent voiceContent = new VoiceContent();
        voiceContent.setVoiceText(text);
        voiceContent.setVoiceType(VoiceContent.receivedTextType);
        return voiceContent;
    }

    @Override
    public String toString() {
        return "VoiceContent{" +
                "voiceType=" + voiceType +
                ", voiceText='" + voiceText + '\'' +
                ", voiceDevicePresenter=" + voiceDevicePresenter +
                '}';
    }
}
