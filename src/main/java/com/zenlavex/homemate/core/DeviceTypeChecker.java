package com.zenlavex.homemate.core;

/**
 * Holds the device checks under the name some screens import
 * ({@code DeviceTypeChecker.DeviceCapabilityChecker}).
 */
public class DeviceTypeChecker {

    /**
     * {@link com.zenlavex.homemate.core.device.DeviceCapabilityChecker} as a nested name.
     */
    public static class DeviceCapabilityChecker extends com.zenlavex.homemate.core.device.DeviceCapabilityChecker {
    }
}
