/*
 * Drives a ZigBee lock from the home screen through its record list, settings, member list and
 * member rename, then sends it two unlock pushes. setUp seeds the session's HomeState with the
 * lock, two timed records and two unnamed door users before signing in, and the single test reads
 * those rows back on each screen. Every screen is built by the test from the intent that the
 * previous screen started, because Robolectric only records started intents. The LockSoundCount
 * shadow keeps a static tally of lock sound loads, which the last assertion reads.
 */
package com.zenlavex.homemate.device.smartlock.zigbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.core.ParseTableData;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.smartlock.LockMemberListActivity;
import com.zenlavex.homemate.device.smartlock.LockMemberSetActivity;
import com.zenlavex.homemate.device.smartlock.LockRecordActivity;
import com.zenlavex.homemate.model.push.InfoPush;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.ActivityTool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.homeserver.HomeState;

/**
 * A ZigBee lock (device type 21) against the stand-in home server: the home screen's jump opens
 * its records screen, which shows the lock's records from the server (cmd 130), newest first; its
 * settings lead to the lock's members (the doorUser table; unnamed ones listed as "User" and their
 * id), and an administrator renames one there (cmd 107).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class, qualifiers = "w360dp-h640dp-xxhdpi", shadows = ZigBeeLockJobsTest.LockSoundCount.class)
public class ZigBeeLockJobsTest {
    /** Counts the loads of the lock sound over every SoundPool. */
    @Implements(SoundPool.class)
    public static class LockSoundCount extends ShadowSoundPool {
        /**
         * Shared by every shadowed SoundPool in the process and never reset in this class, so it
         * adds up the loads made during the test.
         */
        static int loads;

        @Implementation
        @Override
        protected int load(Context context, int resId, int priority) {
            // Only loads of R.raw.lock are counted; any other sound passes through without
            // changing the tally.
            loads += resId == R.raw.lock ? 1 : 0;
            // Still delegates to ShadowSoundPool, so callers get a sound id back as usual.
            return super.load(context, resId, priority);
        }
    }

    /**
     * The same id seeds the server's device, record and member rows and is used for the DeviceDao
     * lookup after sign-in, so they must stay equal.
     */
    private static final String LOCK_ID = "standinzigbeelock000000000000001";
    /** a model that ProductManager.isHTLLock knows */
    private static final String LOCK_MODEL = "9fbf0f1fc370403aae30886c2fcc6cf1";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        session = new StandinSession(context);
        HomeState state = session.server.getState();
        // Type 21 with this model is the device the test expects jumpControl to send to
        // LockRecordActivity.
        state.addDeviceInRoom("Hall", LOCK_ID, "Front door", 21, LOCK_MODEL, 0, 0, 0, 0);
        // Whole seconds, the unit used for both time and createTime on the records below.
        long now = System.currentTimeMillis() / 1000;
        for (int sequence = 1; sequence <= 2; sequence++) {
            JSONObject r = new JSONObject();
            r.put("messageId", "standinlockrecord" + sequence);
            r.put("sequence", sequence);
            r.put("deviceId", LOCK_ID);
            r.put("uid", state.gatewayUid);
            r.put("familyId", state.familyId);
            r.put("userId", state.userId);
            r.put("text", "opened " + sequence);
            // Sequence 1 gets now - 120 and sequence 2 gets now - 60, so sequence 2 is the newer
            // record and the expected list order is [2, 1].
            r.put("time", now - 60 * (3 - sequence));
            r.put("createTime", String.valueOf(now - 60 * (3 - sequence)));
            state.statusRecords.put(r);
        }
        // Both members are left with an empty name, which is what makes the member list label them
        // "User" plus their authorizedId (User1, User2).
        for (int authorizedId = 1; authorizedId <= 2; authorizedId++) {
            JSONObject u = new JSONObject();
            u.put("doorUserId", "standindooruser" + authorizedId);
            u.put("uid", state.gatewayUid);
            u.put("deviceId", LOCK_ID);
            u.put("authorizedId", authorizedId);
            u.put("type", authorizedId);
            u.put("name", "");
            u.put("delFlag", 0);
            u.put("updateTime", String.valueOf(now));
            // Keyed by doorUserId so that the rename can later be read back from the server under
            // "standindooruser1".
            state.doorUsers.put(u.getString("doorUserId"), u);
        }
        // A result of 0 means sign-in succeeded; all seeding happens before it, and the test
        // expects the lock to be in DeviceDao right after.
        assertEquals(0, session.signIn(state.userName, state.password));
    }

    @After
    public void tearDown() {
        // Stops the session that setUp started, once after each test.
        session.stop();
    }

    /**
     * Depth-first, parent before children, and returns the first match or null. A null text
     * matches any view of the type; a non-null text casts to TextView, so type must then be
     * TextView or a subclass.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void recordsThenMembersAndRename() throws Exception {
        HomeState state = session.server.getState();
        Device lock = DeviceDao.getInstance().getDevice(LOCK_ID);
        assertNotNull(lock);
        // A bare Activity acts as the launcher; jumpControl's intent is only recorded, and the
        // next line reads it back.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTool.jumpControl(home, lock);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(LockRecordActivity.class.getName(), opened.getComponent().getClassName());

        // records, newest first
        ActivityController<LockRecordActivity> records = Robolectric.buildActivity(LockRecordActivity.class, opened).setup();
        final ListView list = records.get().findViewById(R.id.listView);
        final List<Integer> sequences = new ArrayList<>();
        // Records arrive asynchronously, so each poll rebuilds the list from scratch and skips
        // adapter items that are not StatusRecords until exactly two are present.
        StandinSession.waitFor(() -> {
            sequences.clear();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof StatusRecord) {
                    sequences.add(((StatusRecord) list.getAdapter().getItem(i)).getSequence());
                }
            }
            return sequences.size() == 2;
        });
        // Newest first, following the timestamps given in setUp.
        assertEquals(Arrays.asList(2, 1), sequences);

        // settings -> members
        records.get().onBarRightClick(records.get().findViewById(R.id.navigationBar));
        Intent settingIntent = shadowOf(records.get()).getNextStartedActivity();
        assertEquals(BaseDeviceSettingActivity.class.getName(), settingIntent.getComponent().getClassName());
        ActivityController<BaseDeviceSettingActivity> setting = Robolectric.buildActivity(BaseDeviceSettingActivity.class, settingIntent).setup();
        setting.get().findViewById(R.id.memberView).performClick();
        Intent membersIntent = shadowOf(setting.get()).getNextStartedActivity();
        assertEquals(LockMemberListActivity.class.getName(), membersIntent.getComponent().getClassName());
        ActivityController<LockMemberListActivity> members = Robolectric.buildActivity(LockMemberListActivity.class, membersIntent).setup();
        ListView memberList = members.get().findViewById(R.id.listView);
        // Both members are already listed when setup returns, before any looper idle.
        assertEquals(2, memberList.getAdapter().getCount());
        // unnamed members read as on their own screen: "User" and the id
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Checked only after the main looper has gone idle, so that row text posted during setup
        // has been drawn.
        assertEquals("User1|;User2|;", StandinSession.shownRows(memberList));

        // the first member, renamed
        memberList.performItemClick(memberList.getChildAt(0), 0, 0);
        // Row 0 is User1, whose doorUserId is standindooruser1, the one checked after the rename.
        Intent memberIntent = shadowOf(members.get()).getNextStartedActivity();
        assertEquals(LockMemberSetActivity.class.getName(), memberIntent.getComponent().getClassName());
        ActivityController<LockMemberSetActivity> member = Robolectric.buildActivity(LockMemberSetActivity.class, memberIntent).setup();
        member.get().findViewById(R.id.nameView).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The rename dialog is looked up by the tag it was added under and must already be shown,
        // which the looper idle above ensures.
        Dialog dialog = ((DialogFragment) member.get().getFragmentManager().findFragmentByTag("")).getDialog();
        View dialogRoot = dialog.getWindow().getDecorView();
        // The first EditText in the dialog takes the new name.
        find(dialogRoot, EditText.class, null).setText("Grandma");
        // Any TextView whose text equals the confirm string matches, a Button included, and the
        // first one found is clicked.
        find(dialogRoot, TextView.class, member.get().getString(R.string.confirm)).performClick();
        final NavigationBar title = member.get().findViewById(R.id.nbTitle);
        // The title changes only once the rename has gone through, so the server-side assertion
        // below waits on this.
        StandinSession.waitFor(() -> "Grandma".equals(title.getTitleTextView().getText().toString()));

        assertEquals("Grandma", state.doorUsers.get("standindooruser1").getString("name"));
        assertEquals("Grandma", title.getTitleTextView().getText().toString());
        // Tears down the screens in the reverse order they were opened.
        member.pause().stop().destroy();
        members.pause().stop().destroy();
        setting.pause().stop().destroy();
        records.pause().stop().destroy();

        // two unlock pushes (property reports whose payload is type 12) sound through one lock
        // sound, loaded once
        Context context = RuntimeEnvironment.getApplication();
        // Each push gets its own serial and messageId; both carry the same lock id and type.
        for (int serial = 1; serial <= 2; serial++) {
            // The payload goes inside data as JSON text, and data itself is also sent as text.
            JSONObject data = new JSONObject().put("deviceId", LOCK_ID).put("deviceType", 21)
                    .put("payload", new JSONObject().put("type", 12).toString());
            InfoPush.getInstance(context).processInfoPushMsg(ParseTableData.parseInfoPush(context, new JSONObject().put("cmd", 82)
                    .put("serial", serial).put("messageId", "standinunlock" + serial).put("infoType", 1).put("data", data.toString())));
        }
        // Two unlock pushes yet a single load of R.raw.lock: the sound is loaded once and reused
        // for the second push.
        assertEquals(1, LockSoundCount.loads);
    }
}
