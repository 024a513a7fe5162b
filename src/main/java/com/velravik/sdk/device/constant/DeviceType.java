/*
 * Plain enum with no fields or methods; each constant names one device kind or variant.
 */
package com.velravik.sdk.device.constant;

/**
 * 第二版SDK按产品类型与功能细分的设备类型，决定以何种画面播放
 */
public enum DeviceType {
	IPC,
	IPC_HUB,
	FISH_EYE_IPC,
	NVR,
	NVR_NO_MIX_MULTI_CHANNEL,
	NVR_NO_MIX_NO_MULTI_CHANNEL,
	NVR_SPLIT,
	DVR,
	DVR_NO_MIX_MULTI_CHANNEL,
	DVR_NO_MIX_NO_MULTI_CHANNEL,
	DVR_SPLIT,
	RING,
	GARAGE_DOOR_OPENER_WITH_CAMERA,
	DV
}
