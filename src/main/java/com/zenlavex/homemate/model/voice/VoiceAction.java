package com.zenlavex.homemate.model.voice;

import java.io.Serializable;

/**
 * The action of a voice control: its command (e.g. on, off).
 */
public class VoiceAction implements Serializable {
    private String command;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    @Override
    public String toString() {
        return "VoiceAction{" + "command=" + command + "}";
    }
}
