package com.zenlavex.homemate.core.checker;

/**
 * {@link com.zenlavex.homemate.core.device.DeviceCapabilityChecker} under the name some screens
 * import.
 */
public class DeviceCapabilityChecker extends com.zenlavex.homemate.core.device.DeviceCapabilityChecker {
}
