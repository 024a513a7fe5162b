package com.zenlavex.homemate.ble.exception;

/**
 * 蓝牙没有连接
 */
public class BleNotConnectedException extends RuntimeException {
}
