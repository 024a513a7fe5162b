package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 币种
 */
public enum Currency {
    RMB("RMB"),
    USD("USD");

    private final String name;

    private Currency(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the currency of the given name, or null when none has it.
     */
    public static Currency getCurrency(String name) {
        for (Currency c : values()) {
            if (c.name.equalsIgnoreCase(name)) {
                return c;
            }
        }
        return null;
    }
}
