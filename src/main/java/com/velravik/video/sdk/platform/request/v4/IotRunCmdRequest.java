/*
 * Builds the IotRunCmd request that runs one command on a device or sub-device, carrying typed
 * argument lists; byte arguments are turned into Base64 text.
 */
package com.velravik.video.sdk.platform.request.v4;

import android.util.Base64;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class IotRunCmdRequest extends V4BaseRequest {

    private Body body = new Body();

    public IotRunCmdRequest(int requestId, String deviceId, String cmdId, String subDeviceId,
                            List<Integer> argInt32s, List<Double> argDoubles,
                            List<String> argStrings, List<byte[]> argBytes) {

        super("IotRunCmd", requestId);

        body.device_id = deviceId;
        body.cmd_id = cmdId;
        body.sub_dev_id = subDeviceId;

        body.arg_int32 = argInt32s;
        body.arg_double = argDoubles;
        body.arg_string = argStrings;

        // arg_byte is always a list, empty when argBytes is null or empty, while the other
        // argument lists are stored as given and may stay null.
        List<String> arg_byte = new ArrayList<>();
        if (argBytes != null && !argBytes.isEmpty()) {
            for (byte[] bytes : argBytes) {
                // Base64.DEFAULT wraps long output and ends each string with a newline, so bytes 1
                // and 2 encode as "AQI=" followed by that newline.
                arg_byte.add(Base64.encodeToString(bytes, Base64.DEFAULT));
            }
        }
        body.arg_byte = arg_byte;
    }

    public class Body {
        String device_id;
        String cmd_id;
        String sub_dev_id;
        List<Integer> arg_int32;
        List<Double> arg_double;
        List<String> arg_string;
        List<String> arg_byte;
    }
}
