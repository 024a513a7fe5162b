package com.zenlavex.homemate.device.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.Finger;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.ParseTableData;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.ac.StandinDevicePage;
import com.zenlavex.homemate.device.control.Curtain2SelectActionActivity;
import com.zenlavex.homemate.device.control.CurtainCommonActivity;
import com.zenlavex.homemate.device.home.fastcontrol.ClotheShorseFastControlFragment;
import com.zenlavex.homemate.device.light.SingleLightActivity;
import com.zenlavex.homemate.device.rfhub.SelectActionActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.model.push.InfoPush;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.view.popup.SelectMenu;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.homeserver.HomeState;

/**
 * A lamp's timings and countdowns against the stand-in home server: the menu of the lamp screen's
 * bar item opens its settings and its timing list; "add" on the timing list opens the timing
 * editor, saving it stores the timing on the server and the list shows the server's answer with
 * its action's name, in use (On); saved again from its editor it stays in use; its switch stops it
 * and starts it again, and "delete" in its editor removes it; a countdown set on the countdown
 * screen is listed in use, its switch stops and starts it, a countdown push (another phone's
 * change) sets its stored minutes, and a long press cancels it; a
 * curtain's timing reads the action picked on its action screen (open or close) in the editor and
 * the list, and a percent screen's (type 109) timing picks close on that screen too; an RF clothes
 * horse's countdown, set from its quick panel, carries the action picked on its action screen and
 * its row names it; a security timing's at-home and away actions, picked on its action row,
 * name the family's at-home and away security.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class DeviceTimingJobsTest {
    private static final String LIGHT_ID = "standindevice00000000000000light";
    private static final String CURTAIN_ID = "standindevice0000000000000curtain";
    private static final String SCREEN_ID = "standindevice000000000screen0109";
    private static final String RF_RACK_ID = "standindevice00000000rfrack00052";
    private static final String DOOR_ID = "standindevice000000000000door001";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.control(CURTAIN_ID, 0, 0, 0, 0); // the curtain stands closed, so a new timing of its own would open it
        state.addDevice(SCREEN_ID, "Cinema screen", 109);
        state.addDevice(RF_RACK_ID, "Balcony rack", 52);
        state.devices.get(RF_RACK_ID).put("model", "32bede904a0f4b7a90f3d034e26fefb3").put("appDeviceId", 65533);
        state.addDevice(DOOR_ID, "Front door", 46); // a sensor, so the family can arm its security
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void addPauseDeleteTimingAndSetCancelCountdown() throws Exception {
        final HomeState state = session.server.getState();
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(LIGHT_ID) != null);
        Device light = DeviceDao.getInstance().getDevice(LIGHT_ID);
        assertNotNull(light);
        // the lamp's control screen, as the home list opens it, shows the bar's "more" item: its menu
        // opens the settings and the timing list
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<SingleLightActivity> lamp = StandinDevicePage.openControlScreen(home.get(), light, SingleLightActivity.class);
        assertEquals(View.VISIBLE, lamp.get().findViewById(R.id.right_iv).getVisibility());
        assertEquals(BaseDeviceSettingActivity.class.getName(), chooseOnBarMenu(lamp.get(), R.string.setting).getComponent().getClassName());
        Intent intent = chooseOnBarMenu(lamp.get(), R.string.timing);
        assertEquals(DeviceTimingListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DeviceTimingListActivity> list = Robolectric.buildActivity(DeviceTimingListActivity.class, intent).setup();
        final ListView timingList = (ListView) list.get().findViewById(R.id.timingListView);
        assertEquals(0, timingList.getAdapter().getCount());

        // add: the editor opens for the lamp and saves its default action at the picked time
        list.get().findViewById(R.id.addTiming).performClick();
        Intent toCreate = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(BaseTimingCreateActivity.class.getName(), toCreate.getComponent().getClassName());
        final ActivityController<BaseTimingCreateActivity> create = Robolectric.buildActivity(BaseTimingCreateActivity.class, toCreate).setup();
        create.get().onTimeChanged(null, 7, 30);
        create.get().onBarRightClick(null);
        StandinSession.waitFor(() -> create.get().isFinishing());
        assertEquals(1, state.timings.size());
        JSONObject stored = state.timings.values().iterator().next();
        assertEquals(LIGHT_ID, stored.getString("deviceId"));
        assertEquals(state.gatewayUid, stored.getString("uid"));
        assertEquals(7, stored.getInt("hour"));
        assertEquals(30, stored.getInt("minute"));
        create.pause().stop().destroy();

        list.pause().resume();
        assertEquals(1, timingList.getAdapter().getCount());
        final Timing listed = (Timing) timingList.getAdapter().getItem(0);
        assertEquals(stored.getString("timingId"), listed.getTimingId());
        assertEquals(stored.getString("order"), listed.getCommand());
        String action = list.get().getString(R.string.action_level, listed.getValue2() * 100 / 255 + "%");
        assertEquals(action, ((TextView) timingList.getAdapter().getView(0, null, timingList)
                .findViewById(R.id.timingAction)).getText().toString());

        // a new timing is in use (isPause 1) and reads On; opened from its row and saved at 8:45 it stays so
        assertEquals(1, stored.getInt("isPause"));
        StandinSession.waitFor(() -> StandinSession.shownRows(timingList).endsWith("|On|;"));
        assertTrue(StandinSession.shownRows(timingList).endsWith("|On|;"));
        shadowOf(list.get()).clearNextStartedActivities();
        Finger.tap(timingList.getChildAt(0));
        final BaseTimingCreateActivity modify = Robolectric.buildActivity(BaseTimingCreateActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        modify.onTimeChanged(null, 8, 45);
        Thread.sleep(600); // a user's pause: the bar drops a tap within 500 ms of its last
        modify.onBarRightClick(null);
        StandinSession.waitFor(() -> modify.isFinishing());
        assertEquals(45, stored.getInt("minute"));
        assertEquals(1, stored.getInt("isPause"));
        list.pause().resume();
        StandinSession.waitFor(() -> StandinSession.shownRows(timingList).equals("8:45 AM|Once|" + action + "|On|;"));
        assertEquals("8:45 AM|Once|" + action + "|On|;", StandinSession.shownRows(timingList));
        switchOffAndOn(timingList, stored);

        // the row opens the timing in the editor, where "delete" removes it from server and list
        timingList.performItemClick(null, 0, 0);
        Intent toEdit = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(BaseTimingCreateActivity.MODIFY_TIMER, toEdit.getIntExtra("edit_type", -1));
        final ActivityController<BaseTimingCreateActivity> edit = Robolectric.buildActivity(BaseTimingCreateActivity.class, toEdit).setup();
        edit.get().findViewById(R.id.tvDelete).performClick();
        StandinSession.waitFor(() -> edit.get().isFinishing());
        assertEquals(0, state.timings.size());
        edit.pause().stop().destroy();
        list.pause().resume();
        assertEquals(0, timingList.getAdapter().getCount());
        list.pause().stop().destroy();

        // countdown: set 30 minutes, then cancel it with a long press
        Intent countdownIntent = new Intent(RuntimeEnvironment.getApplication(), TimingCountdownActivity.class);
        countdownIntent.putExtra("device", light);
        ActivityController<TimingCountdownActivity> countdownScreen = Robolectric.buildActivity(TimingCountdownActivity.class, countdownIntent).setup();
        final ListView countdownList = (ListView) countdownScreen.get().findViewById(R.id.countdownListView);
        countdownScreen.get().findViewById(R.id.addCountdown).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandinSession.waitFor(() -> countdownList.getAdapter().getCount() == 1);
        assertEquals(1, state.countdowns.size());
        JSONObject countdown = state.countdowns.values().iterator().next();
        assertEquals(30, countdown.getInt("time"));
        assertEquals(countdown.getString("countdownId"), ((Countdown) countdownList.getAdapter().getItem(0)).getCountdownId());
        switchOffAndOn(countdownList, countdown);

        // another phone of the family sets it to 45 minutes: the server's countdown push
        // (infoType 10) carries its start and its minutes, and the stored countdown takes them
        JSONObject pushed = new JSONObject().put("countdownId", countdown.getString("countdownId")).put("deviceId", LIGHT_ID)
                .put("startTime", countdown.getLong("startTime")).put("time", 45).put("isPause", 1).put("status", 1);
        JSONObject push = new JSONObject().put("cmd", 82).put("serial", 1).put("messageId", "standinmessagecountdown")
                .put("infoType", 10).put("data", pushed.toString());
        InfoPush.getInstance(RuntimeEnvironment.getApplication())
                .processInfoPushMsg(ParseTableData.parseInfoPush(RuntimeEnvironment.getApplication(), push));
        assertEquals(45, new CountdownDao().selCountdown(countdown.getString("countdownId")).getTime());

        countdownList.getOnItemLongClickListener().onItemLongClick(countdownList, null, 0, 0);
        StandinSession.waitFor(() -> countdownList.getAdapter().getCount() == 0);
        assertEquals(0, state.countdowns.size());
        assertEquals(0, countdownList.getAdapter().getCount());
        countdownScreen.pause().stop().destroy();

        // a curtain's timing set to open reads open in the editor; set to close, close there and in the list
        ActivityController<CurtainCommonActivity> curtain = StandinDevicePage.openControlScreen(home.get(), DeviceDao.getInstance().getDevice(CURTAIN_ID), CurtainCommonActivity.class);
        list = Robolectric.buildActivity(DeviceTimingListActivity.class, chooseOnBarMenu(curtain.get(), R.string.timing)).setup();
        Finger.tap(list.get().findViewById(R.id.addTiming));
        final BaseTimingCreateActivity curtainCreate = Robolectric.buildActivity(BaseTimingCreateActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        for (int name : new int[]{R.string.action_open, R.string.action_close}) {
            Thread.sleep(600); // a user's pause: the action screen drops a tap within 500 ms of its last
            Finger.tap(curtainCreate.findViewById(R.id.llActionSwitch));
            ShadowActivity.IntentForResult toAction = shadowOf(curtainCreate).getNextStartedActivityForResult();
            Activity actionScreen = Robolectric.buildActivity(Curtain2SelectActionActivity.class, toAction.intent).setup().get();
            Finger.tap(StandinSession.findText(actionScreen.getWindow().getDecorView(), curtainCreate.getString(name)));
            shadowOf(curtainCreate).receiveResult(toAction.intent, shadowOf(actionScreen).getResultCode(), shadowOf(actionScreen).getResultIntent());
            assertEquals(curtainCreate.getString(name) + "|", StandinSession.shownTexts(curtainCreate.findViewById(R.id.rlActionViewGroup)));
        }
        ListView curtainTimings = saveToList(curtainCreate, list);
        assertEquals(curtainCreate.getString(R.string.action_close), ((TextView) curtainTimings.getChildAt(0).findViewById(R.id.timingAction)).getText().toString());
        // reopened from the list, the editor shows the timing's own close
        shadowOf(list.get()).clearNextStartedActivities();
        Finger.tap(curtainTimings.getChildAt(0));
        BaseTimingCreateActivity curtainEdit = Robolectric.buildActivity(BaseTimingCreateActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        assertEquals(curtainCreate.getString(R.string.action_close) + "|", StandinSession.shownTexts(curtainEdit.findViewById(R.id.rlActionViewGroup)));
        assertNotNull(StandinSession.findText(curtainEdit.getWindow().getDecorView(), "Edit timing"));
        list.pause().stop().destroy();
        curtain.pause().stop().destroy();

        // a percent screen's (type 109) timing picks close on the curtain action screen
        Intent toScreenTimings = new Intent(home.get(), DeviceTimingListActivity.class).putExtra("device", DeviceDao.getInstance().getDevice(SCREEN_ID));
        list = Robolectric.buildActivity(DeviceTimingListActivity.class, toScreenTimings).setup();
        shadowOf(list.get()).clearNextStartedActivities();
        Finger.tap(list.get().findViewById(R.id.addTiming));
        final BaseTimingCreateActivity screenCreate = Robolectric.buildActivity(BaseTimingCreateActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        shadowOf(screenCreate).clearNextStartedActivities();
        Finger.tap(screenCreate.findViewById(R.id.llActionSwitch));
        ShadowActivity.IntentForResult toScreenAction = shadowOf(screenCreate).getNextStartedActivityForResult();
        assertEquals(Curtain2SelectActionActivity.class.getName(), toScreenAction.intent.getComponent().getClassName());
        Activity screenAction = Robolectric.buildActivity(Curtain2SelectActionActivity.class, toScreenAction.intent).setup().get();
        Thread.sleep(600);
        Finger.tap(StandinSession.findText(screenAction.getWindow().getDecorView(), screenCreate.getString(R.string.action_close)));
        shadowOf(screenCreate).receiveResult(toScreenAction.intent, shadowOf(screenAction).getResultCode(), shadowOf(screenAction).getResultIntent());
        ListView screenTimings = saveToList(screenCreate, list);
        assertEquals(screenCreate.getString(R.string.action_close), ((TextView) screenTimings.getChildAt(0).findViewById(R.id.timingAction)).getText().toString());
        list.pause().stop().destroy();

        // an RF clothes horse, which has no default action: its quick panel's timer opens the
        // countdown screen, and the countdown takes the action picked on its action screen
        final ClotheShorseFastControlFragment panel = new ClotheShorseFastControlFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("device", DeviceDao.getInstance().getDevice(RF_RACK_ID));
        panel.setArguments(arguments);
        panel.show(home.get().getFragmentManager(), "");
        StandinSession.waitFor(() -> panel.getDialog() != null);
        shadowOf(home.get()).clearNextStartedActivities();
        Finger.tap(panel.getDialog().findViewById(R.id.iv_bottom_timer));
        countdownScreen = Robolectric.buildActivity(TimingCountdownActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        Finger.tap(countdownScreen.get().findViewById(R.id.addCountdown));
        shadowOf(countdownScreen.get()).clearNextStartedActivities();
        Finger.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult toRackAction = shadowOf(countdownScreen.get()).getNextStartedActivityForResult();
        Activity rackAction = Robolectric.buildActivity(SelectActionActivity.class, toRackAction.intent).setup().get();
        String off = rackAction.getString(R.string.action_off);
        Thread.sleep(600);
        Finger.tap(StandinSession.findText(rackAction.getWindow().getDecorView(), off));
        shadowOf(countdownScreen.get()).receiveResult(toRackAction.intent, shadowOf(rackAction).getResultCode(), shadowOf(rackAction).getResultIntent());
        final ListView rackCountdowns = (ListView) countdownScreen.get().findViewById(R.id.countdownListView);
        StandinSession.waitFor(() -> rackCountdowns.getChildCount() == 1);
        assertEquals("off", state.countdowns.values().iterator().next().getString("order"));
        assertEquals(off, ((TextView) rackCountdowns.getChildAt(0).findViewById(R.id.timingAction)).getText().toString());
        countdownScreen.pause().stop().destroy();

        // a security timing (type 4): its action row's picker sets the at-home or away security
        Action securityAction = new Action();
        Intent toSecurityTiming = new Intent(home.get(), BaseTimingCreateActivity.class)
                .putExtra("timing_type", 4).putExtra("action", securityAction);
        ActivityController<BaseTimingCreateActivity> securityCreate = Robolectric.buildActivity(BaseTimingCreateActivity.class, toSecurityTiming).setup();
        int[] rows = {R.id.inhome_tv, R.id.out_tv};
        String[] securityIds = {"standinsecurity000000000000home1", "standinsecurity000000000000away1"};
        for (int i = 0; i < rows.length; i++) {
            Finger.tap(securityCreate.get().findViewById(R.id.llActionSwitch));
            StandinSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            Finger.tap(picker.findViewById(rows[i]));
            assertEquals(securityIds[i], securityAction.getDeviceId());
        }
        securityCreate.pause().stop().destroy();
        lamp.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /**
     * Taps the switch of a list's only row twice: its timing or countdown stops (isPause 0, Off),
     * then is in use again (1, On), on the server and in the row.
     */
    private static void switchOffAndOn(ListView list, JSONObject row) throws Exception {
        for (String shown : new String[]{"Off", "On"}) {
            Finger.tap(list.getChildAt(0).findViewById(R.id.timingSwitch));
            StandinSession.waitFor(() -> StandinSession.shownRows(list).endsWith("|" + shown + "|;"));
            assertTrue(StandinSession.shownRows(list).endsWith("|" + shown + "|;"));
            assertEquals(shown.equals("On") ? 1 : 0, row.getInt("isPause"));
        }
    }

    /**
     * Taps the control screen's bar item (the icon's container takes the tap), checks that its menu
     * shows the settings and timing rows only, and taps the menu's item; gives the screen it opens.
     */
    private static Intent chooseOnBarMenu(Activity screen, int item) {
        Finger.tap(screen.findViewById(R.id.right_lly));
        View shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(screen.getString(R.string.setting) + "|" + screen.getString(R.string.timing) + "|", StandinSession.shownTexts(shown));
        ListView menu = shown.findViewById(R.id.title_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (screen.getString(item).equals(((SelectMenu) menu.getAdapter().getItem(i)).getTitle())) {
                menu.performItemClick(null, i, i);
            }
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Saves the editor's timing and gives the timing list once it shows it as its one row. */
    private static ListView saveToList(BaseTimingCreateActivity create, ActivityController<DeviceTimingListActivity> list) throws Exception {
        create.onBarRightClick(null);
        StandinSession.waitFor(create::isFinishing);
        list.pause().resume();
        ListView timings = (ListView) list.get().findViewById(R.id.timingListView);
        StandinSession.waitFor(() -> timings.getChildCount() == 1);
        return timings;
    }
}
