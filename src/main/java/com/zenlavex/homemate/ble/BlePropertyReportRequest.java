/*
 * Sends the acknowledgement for a device-pushed report, echoing the report's command and serial,
 * and defines no listener of its own.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

/**
 * 接收到主动上报的请求指令
 *
 */
public class BlePropertyReportRequest extends BleBaseRequest<BaseBleResponse> {

    public void request(int cmd, long serial) {
        BleCommandObj commandObj = BleCmdUtil.getPropertyReportCmd(cmd, serial);
        doRequestAsync(this, commandObj);
    }

}
