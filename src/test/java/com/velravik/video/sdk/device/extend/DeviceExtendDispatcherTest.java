/*
 * Tests how DeviceExtendDispatcher routes extend-method bytes. JSON whose request_id matches a
 * registered explicit request goes to that request's handler: onSuccess gets a result parsed into
 * the request's own result type, and onFailure gets a nonzero code. Bytes that are not JSON, or
 * that match no pending request, go to the indistinct byte handlers. An explicit handler is
 * removed after its first answer.
 */
package com.velravik.video.sdk.device.extend;

import com.velravik.video.sdk.device.extend.dv.DvGetBatteryStatusRequest;
import com.velravik.video.sdk.device.extend.dv.DvGetBatteryStatusResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DeviceExtendDispatcherTest {

    private static class JsonHandler implements DeviceExtendJsonResultHandler {
        DeviceExtendJsonResult result;
        Integer errorCode;

        public void onSuccess(DeviceExtendJsonResult result) {
            this.result = result;
        }

        public void onFailure(DeviceExtendJsonRequest request, int errorCode) {
            this.errorCode = errorCode;
        }
    }

    @Test
    public void anAnswerGoesOnceToItsRequestAsThatRequestsResult() {
        DeviceExtendDispatcher dispatcher = new DeviceExtendDispatcher();
        JsonHandler handler = new JsonHandler();
        // Request id 41 is what ties the answer's request_id to this handler.
        dispatcher.addExplicitDeviceExtendResultHandler(handler, new DvGetBatteryStatusRequest(41, "dev", 1));
        byte[] answer = ("{\"request_id\":41,\"cmd\":\"GetBatteryStatus\",\"code\":0,"
                + "\"body\":{\"battery_type\":1,\"capacity_percent\":80,\"use_time\":3600}}").getBytes();
        dispatcher.onExtendMethod(1, answer);

        // The result type comes from the registered request: a DvGetBatteryStatusRequest yields a
        // DvGetBatteryStatusResult, with capacity_percent 80 and use_time 3600 read back through
        // its getters.
        assertTrue(handler.result instanceof DvGetBatteryStatusResult);
        assertEquals(80, ((DvGetBatteryStatusResult) handler.result).getCapacityPercent());
        assertEquals(3600, ((DvGetBatteryStatusResult) handler.result).getCanUseSecTime());

        // The field is cleared and the same bytes are replayed. The result stays null, which shows
        // the handler was dropped after its first answer.
        handler.result = null;
        dispatcher.onExtendMethod(1, answer);
        assertNull(handler.result);
    }

    @Test
    public void aFailureCodeAndUnmatchedDataTakeTheirOwnWay() {
        DeviceExtendDispatcher dispatcher = new DeviceExtendDispatcher();
        JsonHandler handler = new JsonHandler();
        dispatcher.addExplicitDeviceExtendResultHandler(handler, new DvGetBatteryStatusRequest(42, "dev", 1));
        final List<byte[]> raw = new ArrayList<byte[]>();
        dispatcher.addIndistinctDeviceExtendResultHandler(new DeviceExtendByteResultHandler() {
            public void onResult(byte[] datas) {
                raw.add(datas);
            }
        });

        // Code 5 reaches onFailure with that code and no result. The byte handler sees nothing,
        // because the explicit request claimed the answer.
        dispatcher.onExtendMethod(1, "{\"request_id\":42,\"cmd\":\"GetBatteryStatus\",\"code\":5}".getBytes());
        assertEquals(Integer.valueOf(5), handler.errorCode);
        assertNull(handler.result);
        assertTrue(raw.isEmpty());

        // Non-JSON bytes, and then request_id 99 with no pending request, both skip the explicit
        // handler and reach the byte handler, which gives two entries.
        dispatcher.onExtendMethod(1, new byte[]{1, 2, 3});
        dispatcher.onExtendMethod(1, "{\"request_id\":99,\"code\":0}".getBytes());
        assertEquals(2, raw.size());
    }
}
