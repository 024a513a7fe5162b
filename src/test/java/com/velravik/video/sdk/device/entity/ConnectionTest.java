/*
 * Drives Connection objects for several camera ids through connecting, commands, a setting read
 * back, live video start and stop, and extend JSON requests. Each connection made through
 * connection() is kept so that tearDown destroys it after the test, whether the test passed or
 * failed. Asynchronous commands answer to a DeviceTestHandler, which the tests wait on with await,
 * while argument checks return false at once and reach no handler.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.constant.OperationState;
import com.velravik.video.sdk.device.constant.PTZ;
import com.velravik.video.sdk.device.constant.PowerFrequency;
import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;
import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;
import com.velravik.video.sdk.device.extend.DeviceExtendJsonResultHandler;
import com.velravik.video.sdk.device.result.GetPowerFrequencyResult;
import com.velravik.video.sdk.device.result.StartLiveVideoResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    /**
     * Every connection built in a test, so that tearDown can destroy it.
     */
    private final List<Connection> connections = new ArrayList<Connection>();

    private Connection connection(String deviceId) {
        Connection c = new Connection(deviceId);
        connections.add(c);
        return c;
    }

    @After
    public void tearDown() {
        for (Connection c : connections) {
            c.destroy();
        }
    }

    @Test
    public void connectsToACameraAndSendsCommands() throws Exception {
        Connection connection = connection("camera-1");
        DeviceTestHandler connect = new DeviceTestHandler();
        // connect returns true once the request is accepted; the answer comes later to the
        // handler, with request id 1 and the connect command.
        assertTrue(connection.connect(1, connect));
        connect.await();
        assertNull(connect.errorCode);
        assertEquals(DeviceCmd.connect, connect.result.getRequestCommand());
        assertEquals(1, connect.result.getRequestId());

        DeviceTestHandler ptz = new DeviceTestHandler();
        assertTrue(connection.ptzCtrl(2, 0, PTZ.MOVE_UP, ptz));
        ptz.await();
        assertNull(ptz.errorCode);
        assertEquals(DeviceCmd.ptzCtrl, ptz.result.getRequestCommand());

        // a setting the camera took is given back by the next get
        DeviceTestHandler set = new DeviceTestHandler();
        // The 60 Hz value set here is read back by getPowerFrequency on the same connection.
        assertTrue(connection.setPowerFrequency(3, 0, PowerFrequency._60HZ, set));
        assertNull(set.await().errorCode);
        DeviceTestHandler get = new DeviceTestHandler();
        assertTrue(connection.getPowerFrequency(4, 0, get));
        get.await();
        assertEquals(PowerFrequency._60HZ, ((GetPowerFrequencyResult) get.result).getPowerFrequency());
    }

    @Test
    public void commandsFailWithTheDeviceCodeBeforeConnecting() throws Exception {
        Connection connection = connection("camera-2");
        DeviceTestHandler handler = new DeviceTestHandler();
        // Before connect, the command is still accepted with true, but it answers with a non-zero
        // device error code and names the command it was for.
        assertTrue(connection.getSdcardStatus(1, 0, handler));
        handler.await();
        assertNotNull(handler.errorCode);
        assertTrue(handler.errorCode != 0);
        assertEquals(DeviceCmd.getSdcardStatus, handler.result.getRequestCommand());
    }

    @Test
    public void badArgumentsAreRefusedWithoutAnAnswer() {
        Connection connection = connection("camera-3");
        DeviceTestHandler handler = new DeviceTestHandler();
        // Refused: quality 0, channel -1 even with quality 50, and a null PTZ direction.
        assertFalse(connection.startLiveVideo(1, 0, 0, handler));
        assertFalse(connection.startLiveVideo(1, -1, 50, handler));
        assertFalse(connection.ptzCtrl(1, 0, null, handler));
        // Ports 65535 and 0 are refused and 65534 is accepted.
        assertFalse(connection.setLocalAccessAddress("127.0.0.1", 65535));
        assertFalse(connection.setLocalAccessAddress("127.0.0.1", 0));
        assertTrue(connection.setLocalAccessAddress("127.0.0.1", 65534));
        // None of the refused calls reached the handler.
        assertFalse(handler.answered);
    }

    @Test
    public void liveVideoStartsAndStops() throws Exception {
        Connection connection = connection("camera-4");
        DeviceTestHandler connect = new DeviceTestHandler();
        connection.connect(1, connect);
        connect.await();

        Connection.RawLiveVideoReceiver receiver = new Connection.RawLiveVideoReceiver() {
            @Override
            public void onReceive(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
            }
        };
        DeviceTestHandler start = new DeviceTestHandler();
        // The quality of 80 is echoed in the result's video info and by getVideoQuality; the video
        // state goes to STARTED, and back to IDLE after stopLiveVideo.
        assertTrue(connection.startLiveVideo(2, 0, 80, receiver, start));
        start.await();
        assertNull(start.errorCode);
        assertEquals(80, ((StartLiveVideoResult) start.result).getVideoInfo().quality);
        assertEquals(80, connection.getVideoQuality());
        assertEquals(OperationState.STARTED, connection.getVideoOptState());

        DeviceTestHandler stop = new DeviceTestHandler();
        assertTrue(connection.stopLiveVideo(3, 0, receiver, stop));
        stop.await();
        assertEquals(OperationState.IDLE, connection.getVideoOptState());
    }

    @Test
    public void extendRequestsGetTheirOwnAnswer() throws Exception {
        Connection connection = connection("camera-5");
        DeviceTestHandler connect = new DeviceTestHandler();
        connection.connect(1, connect);
        connect.await();

        final DeviceExtendJsonResult[] answer = new DeviceExtendJsonResult[1];
        // The request is sent with request id 77, and the answer is expected to carry it back.
        connection.getPresetPoints(77, 1, new DeviceExtendJsonResultHandler() {
            @Override
            public void onSuccess(DeviceExtendJsonResult result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(DeviceExtendJsonRequest request, int errorCode) {
            }
        });
        // Polls for up to 5 seconds, because the answer is written to answer[0] on another thread.
        long end = System.currentTimeMillis() + 5000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertNotNull(answer[0]);
        // The answer carries the request id and the command name GetPresetPoints.
        assertEquals(77, answer[0].getRequestId());
        assertEquals("GetPresetPoints", answer[0].getCmd());
    }
}
