package com.zenlavex.homemate.model.voice;

import java.io.Serializable;
import java.util.List;

/**
 * The dialogue part of a voice control answer: its type and the objects (devices and actions) it names.
 */
public class VoiceDialoge implements Serializable {
    private int type;
    private List<ObjectMessage> objects;
    /**
     * 回答的文字（显示并朗读）
     */
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ObjectMessage> getObjects() {
        return objects;
    }

    public void setObjects(List<ObjectMessage> objects) {
        this.objects = objects;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "VoiceDialoge{" + "type=" + type + ", " + "objects=" + objects + ", text=" + text + "}";
    }
}
