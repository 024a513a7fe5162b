/*
 * Runs the DAOs against the SQLite database the app opens under Robolectric, writing rows and
 * reading them back through the same DAO or a related one. BaseDao keeps the opened database in
 * static state, and the @After step releases it so the next test opens it again. The cases cover a
 * timing round trip, an old-version file met on open, deletes that reach linked rows, a message's
 * delete flag following a newer update, and sensor hour rows replaced while another thread holds
 * DBHelper.LOCK.
 */
package com.zenlavex.homemate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.data.DBHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The local store: a table row saved by its DAO into the database that DBHelper creates is read
 * back, and deleting a family or a device removes the rows that hang on it (the triggers of
 * DBHelper and DbTrigger); a store left by an app older than version 35 is made again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class LocalStoreTest {

    @After
    public void closeDatabase() {
        // releaseDB is static, so without this the handle opened by one test would carry over into
        // the next.
        BaseDao.releaseDB();
    }

    @Test
    public void timingIsSavedReadBackAndDeleted() {
        Timing timing = new Timing();
        timing.setTimingId("t1");
        timing.setUid("hub1");
        timing.setDeviceId("dev1");
        timing.setCommand("on");
        timing.setValue1(1);
        timing.setHour(7);
        timing.setMinute(30);
        // The week value is a bit mask, 0x80 | 0x01 = 0x81 (129), and the read-back expects it
        // unchanged.
        timing.setWeek(0x80 | 0x01);
        timing.setIsPause(1);
        TimingDao timingDao = new TimingDao();
        timingDao.insertData(timing);

        Timing read = timingDao.selTiming("hub1", "t1");
        assertNotNull(read);
        assertEquals("dev1", read.getDeviceId());
        assertEquals("on", read.getCommand());
        assertEquals(7, read.getHour());
        assertEquals(30, read.getMinute());
        assertEquals(0x81, read.getWeek());
        // Selects by hub uid and device id; one timing was stored for dev1, so the list holds
        // exactly one.
        assertEquals(1, timingDao.selTimingsBySingleDevice("hub1", "dev1").size());

        // delTiming takes only the timing id, and the lookup by hub and id afterwards returns
        // null, showing the row is gone.
        timingDao.delTiming("t1");
        assertNull(timingDao.selTiming("hub1", "t1"));
    }

    @Test
    public void aStoreFromBeforeVersion35IsRebuiltAndUsable() {
        // the store an app of version 34 left, with the timing table of its time
        File path = new File(BaseDao.initDB(RuntimeEnvironment.getApplication()).getPath());
        // initDB is called only to learn the file path; releasing and deleting the file means the
        // hand-made file below is the one the DAO opens next.
        BaseDao.releaseDB();
        SQLiteDatabase.deleteDatabase(path);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // This table has no command column, so the later insert and the read-back of "off" only
        // succeed if opening the store replaced it with the current schema.
        old.execSQL("create table timing (timingId text PRIMARY KEY, uid text, deviceId text)");
        // setVersion stores 34 as the file's SQLite user_version, the schema number read when the
        // database is opened.
        old.setVersion(34);
        old.close();

        Timing timing = new Timing();
        timing.setTimingId("t2");
        timing.setUid("hub1");
        timing.setDeviceId("dev1");
        timing.setCommand("off");
        TimingDao timingDao = new TimingDao();
        // No initDB is called after the release, so this insert is what opens the version-34 file.
        timingDao.insertData(timing);

        Timing read = timingDao.selTiming("hub1", "t2");
        assertNotNull(read);
        assertEquals("off", read.getCommand());
    }

    @Test
    public void deletingAFamilyRemovesTheUsersMembership() {
        Family family = new Family();
        family.setFamilyId("f1");
        family.setFamilyName("Home");
        family.setUserid("u1");
        FamilyDao.getInstance().insertData(family);
        FamilyUsers member = new FamilyUsers();
        member.setFamilyUserId("fu1");
        member.setFamilyId("f1");
        member.setUserId("u1");
        FamilyUsersDao.getInstance().insertData(member);
        assertNotNull(FamilyDao.getInstance().getFamily("f1"));
        assertNotNull(FamilyUsersDao.getInstance().getFamilyUsersByUserIdAndFamilyId("f1", "u1"));

        // Only the family is deleted by user and family id; the null membership lookup afterwards
        // shows the linked FamilyUsers row went with it.
        FamilyDao.getInstance().deleteFamily("u1", "f1");

        assertNull(FamilyDao.getInstance().getFamily("f1"));
        assertNull(FamilyUsersDao.getInstance().getFamilyUsersByUserIdAndFamilyId("f1", "u1"));
    }

    @Test
    public void deletingADeviceRemovesItsLearnedIrCodes() {
        Device device = new Device();
        device.setUid("hub1");
        device.setDeviceId("tv1");
        device.setDeviceType(6);
        DeviceDao.getInstance().insertData(device);
        DeviceIr ir = new DeviceIr();
        ir.setDeviceIrId("ir1");
        ir.setUid("hub1");
        ir.setDeviceId("tv1");
        DeviceIrDao.getInstance().insertData(ir);
        assertNotNull(DeviceDao.getInstance().getDevice("tv1"));
        assertEquals(1, DeviceIrDao.getInstance().selDeviceIrs("tv1").size());

        // The device is deleted by id alone; the empty IR list afterwards shows that the codes
        // stored under the same deviceId were removed as well.
        DeviceDao.getInstance().delDeviceByDeviceId("tv1");

        assertNull(DeviceDao.getInstance().getDevice("tv1"));
        assertTrue(DeviceIrDao.getInstance().selDeviceIrs("tv1").isEmpty());
    }

    @Test
    public void aStoredMessageThatTheServerDeletesIsDeletedHere() {
        BaseDao.initDB(RuntimeEnvironment.getApplication());
        Message message = new Message();
        message.setMessageId("m1");
        message.setUserId("u1");
        message.setUpdateTime(5L);
        MessageDao dao = new MessageDao();
        // The first update stores m1 without a delete flag, so the flag reads back as 0.
        dao.updateMessage(Collections.singletonList(message));
        assertEquals(0, dao.selMessageByMessageId("m1").getDelFlag());
        message.setDelFlag(1);
        // The second update carries delFlag 1 and a later updateTime (9 instead of 5);
        // updateMessage returns 9, that update's time, and the stored row then has the flag set.
        message.setUpdateTime(9L);
        assertEquals(9, dao.updateMessage(Collections.singletonList(message)));
        assertEquals(1, dao.selMessageByMessageId("m1").getDelFlag());
    }

    /**
     * Builds one hour row per time string for a single sensor on hub1, family f1 and device box1,
     * so calls differ only in how many rows they give.
     */
    private static List<SensorHourData> hours(String... times) {
        List<SensorHourData> hours = new ArrayList<>();
        for (String time : times) {
            SensorHourData hour = new SensorHourData();
            hour.setUid("hub1");
            hour.setFamilyId("f1");
            hour.setDeviceId("box1");
            // The type is stored as the string "8", while the query at the end passes the int 8
            // and still matches these rows.
            hour.setDataType("8");
            hour.setTime(time);
            hours.add(hour);
        }
        return hours;
    }

    @Test
    public void sensorAveragesStayWhileTheirUpdateWaitsForTheStore() throws Exception {
        BaseDao.initDB(RuntimeEnvironment.getApplication());
        SensorAverageDataDao dao = new SensorAverageDataDao();
        // Two hours are stored first, so a count of 2 identifies the old rows and a count of 1 the
        // replacement.
        dao.updSensorData("f1", "hub1", "8", "box1", hours("10:00", "11:00"));
        // The later update stores one hour, and the final count of 1 rather than 3 shows that it
        // replaces the device's earlier rows.
        Thread update = new Thread(() -> dao.updSensorData("f1", "hub1", "8", "box1", hours("12:00")));
        // Holding DBHelper.LOCK here makes the update on the other thread block on the same
        // monitor, so the store can be read between the two writes.
        synchronized (DBHelper.LOCK) {
            // a second update of the device waits while another thread holds the store
            update.start();
            // Waits until the update thread is actually BLOCKED; reading before then would not
            // show that the old rows stay while the update waits.
            while (update.getState() != Thread.State.BLOCKED) {
                Thread.sleep(10);
            }
            // This read runs on the thread that holds LOCK; Java monitors are reentrant, so it
            // proceeds even if the read locks LOCK too, and it still sees the 2 original rows.
            assertEquals(2, dao.selSensorDataByDeviceIdAndFamilyId("f1", "box1", 8).size());
        }
        // join waits until the released update has finished before the final count.
        update.join();
        assertEquals(1, dao.selSensorDataByDeviceIdAndFamilyId("f1", "box1", 8).size());
    }
}
