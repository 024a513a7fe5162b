/*
 * Serializable holder that pairs a firmware part type with its version string; it has no logic,
 * and toString prints both fields for logs.
 */
package com.zenlavex.homemate.model.firmwareupgrade;

import java.io.Serializable;

/**
 * The version of one firmware part (type) of a device.
 */
public class FirmwareVersionInfo implements Serializable {
    /**
     * Neither field is checked, and both stay null until set.
     */
    private String type;
    private String version;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "FirmwareVersionInfo{" + "type=" + type + ", " + "version=" + version + "}";
    }
}
