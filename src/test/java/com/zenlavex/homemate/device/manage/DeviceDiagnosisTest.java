/*
 * Checks DiagnosisHelper.diagnose and the diagnosis screens against rows written straight into the
 * local database. bind() inserts a UserGatewayBind for FAMILY, addDevice() inserts a Device with a
 * DeviceStatus carrying its online flag, and GatewayOnlineCache marks hubs online or offline.
 * diagnose() runs the helper, feeds its list through DiagnosisAdapter and returns the adapter's
 * items, checking that the listener's abnormal count equals their number. The box test builds a
 * Diagnosis by hand and opens DeviceDiagnosisInfoActivity with it. Each test starts with FAMILY as
 * the current family and ends by releasing the database.
 */
package com.zenlavex.homemate.device.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.view.custom.NavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The device diagnosis of the diagnosis screen: the hubs and Wi-Fi devices bound to the current
 * family are checked, and an offline hub, the offline devices behind an online hub and an offline
 * Wi-Fi device are listed (the screen's adapter counts them); a family without devices is reported
 * empty. A distribution box's diagnosis shows its box's name and links to the box's settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class DeviceDiagnosisTest {
    private static final String FAMILY = "family1";
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The binds all carry FAMILY, so they are the ones the helper finds for the current
        // family.
        FamilyManager.saveCurrentFamilyId(FAMILY);
    }

    @After
    public void tearDown() {
        BaseDao.releaseDB();
    }

    @Test
    public void offlineDevicesAreListedByHub() {
        // Worked case: hubOnline is online with lamp1 offline (0) and lamp2 online (1). hubOffline
        // is offline, and plug's only device is offline. Three items are expected: ZIGBEE_OFFLINE
        // for hubOnline listing lamp1 alone, HUB_OFFLINE for hubOffline with no separate item for
        // lamp3, and WIFI_CONNECT_FAIL for plugDevice.
        bind("hubOnline");
        // The hub's own VICENTER row is online, so it stays out of the one-entry offline list.
        addDevice("hubDevice1", "hubOnline", DeviceType.VICENTER, 1);
        addDevice("lamp1", "hubOnline", DeviceType.LAMP, 0);
        addDevice("lamp2", "hubOnline", DeviceType.LAMP, 1);
        GatewayOnlineCache.setOnline(context, "hubOnline");
        bind("hubOffline");
        addDevice("hubDevice2", "hubOffline", DeviceType.VICENTER, 0);
        addDevice("lamp3", "hubOffline", DeviceType.LAMP, 0);
        GatewayOnlineCache.setOffline(context, "hubOffline");
        bind("plug");
        // plug gets no GatewayOnlineCache entry; its S20 device's online flag of 0 is what yields
        // the Wi-Fi failure.
        addDevice("plugDevice", "plug", DeviceType.S20, 0);

        List<Diagnosis> diagnoses = diagnose();

        assertEquals(3, diagnoses.size());
        Diagnosis zigbee = find(diagnoses, Diagnosis.ZIGBEE_OFFLINE);
        assertEquals(Diagnosis.DIAGNOSIS_FOR_HUB, zigbee.getDisgnosisType());
        assertEquals("hubOnline", zigbee.getUserGatewayBind().getUid());
        // For a ZIGBEE_OFFLINE item, getObject() holds the list of offline devices behind that
        // hub.
        List<?> offline = (List<?>) zigbee.getObject();
        assertEquals(1, offline.size());
        assertEquals("lamp1", ((Device) offline.get(0)).getDeviceId());
        Diagnosis hub = find(diagnoses, Diagnosis.HUB_OFFLINE);
        assertEquals("hubOffline", hub.getUserGatewayBind().getUid());
        Diagnosis wifi = find(diagnoses, Diagnosis.WIFI_CONNECT_FAIL);
        assertEquals(Diagnosis.DIAGNOSIS_FOR_DEVICE, wifi.getDisgnosisType());
        assertEquals("plugDevice", wifi.getDevice().getDeviceId());
    }

    @Test
    public void familyWithoutDevicesIsReportedEmpty() {
        // A bind with no devices gives isEmptyDevice TRUE and an empty diagnosisDevice list rather
        // than any diagnosis.
        bind("emptyHub");

        HashMap<String, Object> result = DiagnosisHelper.diagnose();

        assertEquals(Boolean.TRUE, result.get("isEmptyDevice"));
        assertTrue(((List<?>) result.get("diagnosisDevice")).isEmpty());
    }

    @Test
    public void distributionBoxDiagnosisShowsItsBox() {
        // No bind is inserted here; the device row is only read back through DeviceDao to serve as
        // the Diagnosis's mix pad.
        addDevice("box1", "hubOnline", DeviceType.DISTRIBUTION_BOX_V2, 1);
        Diagnosis diagnosis = new Diagnosis();
        diagnosis.setDisgnosisType(Diagnosis.DIAGNOSIS_FOR_MIXPAD);
        diagnosis.setDiagnosis(Diagnosis.ORDER_CURRENT);
        diagnosis.setMixPad(DeviceDao.getInstance().getDevice("box1"));
        // the bundle that the diagnosis screen hands on for a distribution box's row
        Bundle bundle = new Bundle();
        bundle.putInt(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS, diagnosis.getDiagnosis());
        bundle.putInt(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS_TYPE, diagnosis.getDisgnosisType());
        bundle.putSerializable(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS_BEAN, diagnosis);
        Intent intent = new Intent(context, DeviceDiagnosisInfoActivity.class);
        intent.putExtra(DeviceDiagnosisInfoActivity.KEY_DIAGNOSIS_BUNDLE, bundle);
        // The screen reads everything from the bundle under KEY_DIAGNOSIS_BUNDLE; setup() takes it
        // through resume so its views are filled before the checks.
        DeviceDiagnosisInfoActivity screen = Robolectric.buildActivity(DeviceDiagnosisInfoActivity.class, intent).setup().get();

        // The title is the device name, which addDevice sets to the id, here "box1".
        assertEquals("box1", ((NavigationBar) screen.findViewById(R.id.navigationBar)).getTitleTextView().getText().toString());
        // the over-current advice's link opens the box's settings
        TextView step2 = (TextView) ((ViewGroup) screen.findViewById(R.id.llContainer)).getChildAt(2);
        ((Spanned) step2.getText()).getSpans(0, step2.length(), ClickableSpan.class)[0].onClick(step2);
        // The span's click is expected to start the settings screen with the box's Device under
        // the "device" extra.
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals("box1", ((Device) settings.getSerializableExtra("device")).getDeviceId());
    }

    /**
     * Runs the diagnosis as the diagnosis screen does and hands the result to the screen's adapter,
     * which reports the number of abnormal items to the screen.
     */
    @SuppressWarnings("unchecked")
    private List<Diagnosis> diagnose() {
        HashMap<String, Object> result = DiagnosisHelper.diagnose();
        assertEquals(Boolean.FALSE, result.get("isEmptyDevice"));
        // A one-element array lets the anonymous listener write back; -1 never equals a list size,
        // so the check below fails if the listener never fires.
        final int[] abnormal = {-1};
        DiagnosisAdapter adapter = new DiagnosisAdapter(context, new DiagnosisStatusListener() {
            @Override
            public void onDiagnosisResult(int abnormalNumber) {
                abnormal[0] = abnormalNumber;
            }
        });
        // The count is compared right after this call with no wait, so setData must report to the
        // listener synchronously.
        adapter.setData((List<Object>) result.get("diagnosisDevice"));
        List<Diagnosis> diagnoses = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            diagnoses.add((Diagnosis) adapter.getItem(i));
        }
        // The reported abnormal count must equal the number of items the adapter holds.
        assertEquals(diagnoses.size(), abnormal[0]);
        return diagnoses;
    }

    /**
     * Returns the first item with the given diagnosis code; a missing kind throws with the whole
     * list in the message instead of returning null.
     */
    private static Diagnosis find(List<Diagnosis> diagnoses, int diagnosis) {
        for (Diagnosis item : diagnoses) {
            if (item.getDiagnosis() == diagnosis) {
                return item;
            }
        }
        throw new AssertionError("no diagnosis " + diagnosis + " in " + diagnoses);
    }

    /**
     * Writes a bind row for FAMILY with bindId derived from uid, e.g. "bind_hubOnline", and a
     * fixed user.
     */
    private static void bind(String uid) {
        UserGatewayBind bind = new UserGatewayBind();
        bind.setBindId("bind_" + uid);
        bind.setUid(uid);
        bind.setFamilyId(FAMILY);
        bind.setUserId("user1");
        UserGatewayBindDao.getInstance().insertData(bind);
    }

    /**
     * Each device goes in room1 and is named by its id. Its status row, e.g. "status_lamp1",
     * carries the online flag (0 or 1 as the tests pass it) that the diagnosis reads.
     */
    private static void addDevice(String deviceId, String uid, int deviceType, int online) {
        Device device = new Device();
        device.setDeviceId(deviceId);
        device.setUid(uid);
        device.setDeviceType(deviceType);
        device.setDeviceName(deviceId);
        device.setRoomId("room1");
        DeviceDao.getInstance().insertData(device);
        DeviceStatus status = new DeviceStatus();
        status.setStatusId("status_" + deviceId);
        status.setDeviceId(deviceId);
        status.setUid(uid);
        status.setOnline(online);
        DeviceStatusDao.getInstance().insertData(status);
    }
}
