package com.velravik.sdk.platform.entity.device;

public class Device {
}
