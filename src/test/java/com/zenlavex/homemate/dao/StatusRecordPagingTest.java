/*
 * Stores a lock's records in separate ranges through StatusRecordDao and checks, after each batch,
 * the sequences that decide what is fetched next. store creates consecutive sequences one hour
 * apart and gives every fifth the alarm value4. The paging test then reads the records back as
 * ordered groups to check order, completeness and the alarm filter, and a second test formats a
 * member's push window.
 */
package com.zenlavex.homemate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.util.LockUtil;
import com.zenlavex.homemate.util.MessagePushUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The ZigBee lock's record screen pages through the stored records: the newest first, then the
 * older ones below the highest gap, until none is missing; alarm records are told apart; a lock
 * member's push time is shown as a range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class StatusRecordPagingTest {
    private static final String LOCK = "lock1";

    @After
    public void closeDatabase() {
        BaseDao.releaseDB();
    }

    /**
     * All records share device, family and user, so they fall into one lock's history, and
     * messageId follows the sequence so each id is distinct.
     */
    private static StatusRecord record(int sequence, int time, int value4) {
        StatusRecord record = new StatusRecord();
        record.setMessageId("m" + sequence);
        record.setDeviceId(LOCK);
        record.setFamilyId("family1");
        record.setUserId("user1");
        record.setSequence(sequence);
        record.setTime(time);
        record.setValue4(value4);
        return record;
    }

    private static void store(int from, int to) {
        List<StatusRecord> records = new ArrayList<>();
        for (int sequence = from; sequence <= to; sequence++) {
            // one record an hour; every fifth is a forced-open alarm (value4 10)
            records.add(record(sequence, 1700000000 + sequence * 3600, sequence % 5 == 0 ? 10 : 2));
        }
        StatusRecordDao.getInstance().updateStatusRecord(records);
    }

    @Test
    public void olderRecordsAreLoadedBelowTheHighestGapUntilNoneIsMissing() {
        StatusRecordDao dao = StatusRecordDao.getInstance();
        Device lock = new Device();
        lock.setDeviceId(LOCK);
        // With nothing stored, there is no latest record and the server sequence is 0.
        assertNull(dao.getLatestRecord("user1", lock));
        assertEquals(0, dao.getServerSequence("user1", LOCK, 0));

        // the newest page, 81..100, and an older page 41..50 with a gap between
        store(81, 100);
        store(41, 50);
        assertEquals(100, dao.getLatestRecord("user1", lock).getSequence());
        // With 81..100 and 41..50 stored, the server sequence is 81, the bottom of the top
        // contiguous block, and the local sequence is 50, the top of the block below the gap
        // 51..80.
        assertEquals(81, dao.getServerSequence("user1", LOCK, 0));
        assertEquals(50, dao.getLocalSequence("user1", LOCK));
        // the lowest (type 1) and the highest (type 2) stored sequence
        assertEquals(41, dao.getSequenceByType(1, LOCK));
        assertEquals(100, dao.getSequenceByType(2, LOCK));

        // Filling 51..80 closes the gap: the server sequence falls to 41 and the local sequence to
        // 0, since no block lies below a gap any more.
        store(51, 80);
        assertEquals(41, dao.getServerSequence("user1", LOCK, 0));
        assertEquals(0, dao.getLocalSequence("user1", LOCK));

        store(1, 40);
        // Once 1..40 are stored the contiguous block reaches sequence 1, and the server sequence
        // becomes 0 as well.
        assertEquals(0, dao.getServerSequence("user1", LOCK, 0));
        assertFalse(dao.getServerSequence("user1", LOCK, 0) > dao.getLocalSequence("user1", LOCK));

        // With 0 as the third argument all 100 records come back, and the loop checks that
        // sequences fall strictly, both within a group and from one group to the next.
        LinkedHashMap<String, List<StatusRecord>> groups = dao.getRecordGroups("user1", LOCK, 0);
        int count = 0;
        int previous = Integer.MAX_VALUE;
        for (List<StatusRecord> day : groups.values()) {
            for (StatusRecord record : day) {
                assertTrue(record.getSequence() < previous);
                previous = record.getSequence();
                count++;
            }
        }
        assertEquals(100, count);
        int alarms = 0;
        // Passing 10 returns only alarm records: 20 of the 100, namely sequences 5, 10, ..., 100.
        for (List<StatusRecord> day : dao.getRecordGroups("user1", LOCK, 10).values()) {
            for (StatusRecord record : day) {
                assertTrue(LockUtil.isAlarmRecord(record.getValue2(), record.getValue4()));
                alarms++;
            }
        }
        assertEquals(20, alarms);
        assertFalse(LockUtil.isAlarmRecord(3, 2));
    }

    @Test
    public void memberPushTimeIsShownAsARange() {
        MessagePush push = new MessagePush();
        push.setStartTime("08:30:00");
        push.setEndTime("20:05:00");
        String interval = MessagePushUtil.getTimeInterval(RuntimeEnvironment.getApplication(), push);
        // The expected text depends on the device clock format, 24-hour or 12-hour with AM/PM, and
        // the seconds are dropped in both; the message argument shows the actual value on failure.
        assertTrue(interval, interval.equals("08:30-20:05") || interval.equals("8:30 AM-8:05 PM"));
    }
}
