package com.zenlavex.homemate.device.velravik.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.video.sdk.device.constant.OperationState;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.device.velravik.StandinCameraSession;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.device.velravik.VelravikSettingActivity;
import com.zenlavex.homemate.device.velravik.server.CameraServerActivity;
import com.zenlavex.homemate.device.velravik.server.CloudDevice;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

import standin.homeserver.HomeState;
import standin.videoplatform.VideoPlatformServer;

/**
 * A family whose cameras are on the video platform (one online, one offline), signed in with the
 * family's token (the video platform and home server stand-ins on 127.0.0.1); opens a camera's
 * live video from the home list or directly and, from its bar, the camera's settings.
 */
public final class CameraFamily {
    public static final String CAMERA_UID = "cam-0001";
    public static final String OFFLINE_UID = "cam-0002";

    final VideoPlatformServer platform;
    final StandinSession session;
    final HomeState home;

    /** With, bound to the family too, further cameras added to the platform's account. */
    public CameraFamily(String... moreCameras) throws Exception {
        platform = VideoPlatformServer.startForPlatform();
        session = new StandinSession(RuntimeEnvironment.getApplication());
        home = session.server.getState();
        home.bindCamera(CAMERA_UID, platform.state().camera(CAMERA_UID).model);
        home.bindCamera(OFFLINE_UID, platform.state().camera(OFFLINE_UID).model);
        for (String uid : moreCameras) {
            home.bindCamera(uid, platform.state().addCamera(uid, uid, "SN-" + uid, true).model);
        }
        StandinCameraSession.grantFamilyToken(platform, home);
        session.signInAsFamily();
    }

    public void stop() {
        platform.stop();
        session.stop();
    }

    /** The family's camera as the home server lists it; null once it is gone. */
    Device camera() {
        for (JSONObject row : home.devices.values()) {
            if (CAMERA_UID.equals(row.optString("uid"))) {
                Device d = new Device();
                d.setDeviceId(row.optString("deviceId"));
                d.setUid(CAMERA_UID);
                d.setDeviceType(14);
                d.setDeviceName(row.optString("deviceName"));
                d.setRoomId(row.optString("roomId"));
                return d;
            }
        }
        return null;
    }

    /** The camera's live video, once it is connected to the camera. */
    VelravikDeviceVideoActivity openVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelravikDeviceVideoActivity.class);
        intent.putExtra("device", camera());
        VelravikDeviceVideoActivity video = Robolectric.buildActivity(VelravikDeviceVideoActivity.class, intent).setup().get();
        ViHomeProApp app = (ViHomeProApp) video.getApplication();
        StandinSession.waitFor(() -> app.getVelravikDevice() != null
                && app.getVelravikDevice().getConnection().getVideoOptState() == OperationState.STARTED);
        assertEquals(CAMERA_UID, app.getVelravikDevice().getDeviceId());
        return video;
    }

    /** Clicks the camera's item in the home screen's room list; the screen it opens, set up. */
    public static ActivityController<VelravikDeviceVideoActivity> openFromHomeList(Activity home, String uid) throws Exception {
        View[] item = new View[1];
        StandinSession.waitFor(() -> {
            View list = home.findViewById(R.id.deviceGridView);
            if (list != null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                item[0] = deviceItem(list, uid);
            }
            return item[0] != null;
        });
        assertNotNull("the camera is not on the home list", item[0]);
        item[0].performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(VelravikDeviceVideoActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(VelravikDeviceVideoActivity.class, open).setup();
    }

    /** The clickable view under view that stands for the device of the uid; null for none. */
    private static View deviceItem(View view, String uid) {
        if (view.isClickable() && view.getTag(R.id.device) instanceof Device && uid.equals(((Device) view.getTag(R.id.device)).getUid())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = deviceItem(((ViewGroup) view).getChildAt(i), uid);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The settings, opened from the live video's bar. */
    static VelravikSettingActivity openSettings(VelravikDeviceVideoActivity video) {
        video.onBarRightClick(null);
        Intent open = shadowOf(video).getNextStartedActivity();
        return Robolectric.buildActivity(VelravikSettingActivity.class, open).setup().get();
    }

    /** Waits until a view of a screen shows a string, and checks that it does; the view. */
    static TextView waitForText(Activity screen, int viewId, int stringId) throws Exception {
        TextView view = (TextView) screen.findViewById(viewId);
        String text = screen.getString(stringId);
        StandinSession.waitFor(() -> text.equals(view.getText().toString()));
        assertEquals(text, view.getText().toString());
        return view;
    }

    /** Clicks a row of the settings; the screen it opens (the settings activity hosting the fragment). */
    static VelravikSettingActivity openRow(VelravikSettingActivity settings, int rowId, Class<?> fragment) {
        settings.findViewById(rowId).performClick();
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(fragment.getSimpleName(), open.getStringExtra("fragment_name"));
        return Robolectric.buildActivity(VelravikSettingActivity.class, open).setup().get();
    }

    /** Clicks a choice on a row's screen, waits until it closed and gives its result to the settings. */
    static void choose(VelravikSettingActivity settings, VelravikSettingActivity row, int choiceId) throws Exception {
        row.findViewById(choiceId).performClick();
        StandinSession.waitFor(row::isFinishing);
        assertTrue(row.isFinishing());
        shadowOf(settings).receiveResult(row.getIntent(), shadowOf(row).getResultCode(), shadowOf(row).getResultIntent());
    }

    /** The services page's camera cloud video screen once it shows the cameras' services (count rows). */
    static ListView servicesPage(int count) throws Exception {
        CameraServerActivity page = Robolectric.buildActivity(CameraServerActivity.class).setup().get();
        ListView list = page.findViewById(R.id.lv_camera_list);
        StandinSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
                && ((CloudDevice) list.getAdapter().getItem(row(list, CAMERA_UID))).getmUserCloudInfo() != null);
        return list;
    }

    private static int row(ListView list, String uid) {
        int i = 0;
        while (!uid.equals(((CloudDevice) list.getAdapter().getItem(i)).getmDevice().getUid())) {
            i++;
        }
        return i;
    }

    /** The service button of the camera's row on the camera cloud video screen. */
    static TextView serviceButton(ListView list, String uid) {
        return (TextView) list.getAdapter().getView(row(list, uid), null, list).findViewById(R.id.tv_direct_cloud_server);
    }

    /** Makes a request of the camera through the connection; its result once it succeeded, else null. */
    static DeviceResult ask(Consumer<DeviceResultHandler> request) throws Exception {
        final DeviceResult[] answer = new DeviceResult[1];
        request.accept(new DeviceResultHandler() {
            public void onSuccess(DeviceResult result) { answer[0] = result; }
            public void onFailure(DeviceResult result, int code) { }
        });
        StandinSession.waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
