/*
 * Common serializable parent for the replies a device hotspot sends to commands.
 */
package com.zenlavex.homemate.ap;

import java.io.Serializable;

/**
 * 设备热点命令回复的基类（由Gson解析）
 */
public class BaseApResult implements Serializable {
    private static final long serialVersionUID = 1L;
}
