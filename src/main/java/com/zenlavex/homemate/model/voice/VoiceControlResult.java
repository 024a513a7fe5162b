/*
 * Mutable result of a voice command, made of a status code, an askType and an optional
 * VoiceDialoge. VoiceControl fills it from the reply payload, or sets only status when the reply
 * has no payload.
 */
package com.zenlavex.homemate.model.voice;

public class VoiceControlResult {

    private int status;
    private int askType;
    /**
     * Null unless the reply payload supplied one.
     */
    private VoiceDialoge dialoge;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAskType() {
        return askType;
    }

    public void setAskType(int askType) {
        this.askType = askType;
    }

    public VoiceDialoge getDialoge() {
        return dialoge;
    }

    public void setDialoge(VoiceDialoge dialoge) {
        this.dialoge = dialoge;
    }

    @Override
    public String toString() {
        return "VoiceControlResult{" +
                "status=" + status +
                ", askType=" + askType +
                ", dialoge=" + dialoge +
                '}';
    }
}
