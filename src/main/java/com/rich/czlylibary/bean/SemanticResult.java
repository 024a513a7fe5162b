/*
 * Holds three strings, intent, slot and value, as plain settable fields; unlike most result types
 * here it does not extend Result, so it carries no result code or message.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * What the server understood of a spoken search text.
 */
public class SemanticResult implements Serializable {
    private String intent;
    private String slot;
    private String value;

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
