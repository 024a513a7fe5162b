/*
 * Starts an over-the-air firmware update by sending the version, two CRC values, the file type and
 * the maximum packet size. From the reply it reports the status, a packet position and a version
 * string to an optional listener. The file type is kept so callers can read it back through
 * getOtaType.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.bo.lock.response.BleOTAStartResponse;

public class BleOTAStartRequest extends BleBaseRequest<BleOTAStartResponse> {
    private OnOTAStartListener onOTAStartListener;
    private int otaType;

    public void request(String version, long olCrc, long obCrc, int fileType, int maxPkgSize) {
        // Stored before sending, so getOtaType reflects the latest request even before its reply
        // arrives.
        otaType = fileType;
        BleCommandObj commandObj = BleCmdUtil.getOTAStartCmd(version, olCrc, obCrc, fileType, maxPkgSize);
        doRequestAsync(this, commandObj);
    }

    public void setOnOTAStartListener(final OnOTAStartListener onOTAStartListener) {
        this.onOTAStartListener = onOTAStartListener;
    }

    public int getOtaType() {
        return otaType;
    }

    @Override
    protected void onMainThreadResult(int status, BleOTAStartResponse response) {
        // Defaults passed on when no response object came back: position 0 and an empty version.
        int pktPos = 0;
        String version = "";
        if (response != null) {
            pktPos = response.getLastReceSize();
            version = response.getVersion();
        }
        if (onOTAStartListener != null) {
            onOTAStartListener.onOTAStart(status, pktPos, version);
        }
    }

    public interface OnOTAStartListener {
        void onOTAStart(int status, int pktPos, String version);
    }
}
