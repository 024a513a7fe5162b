package com.velravik.sdk.platform.entity.v5;

public class BatteryInfo {
}
