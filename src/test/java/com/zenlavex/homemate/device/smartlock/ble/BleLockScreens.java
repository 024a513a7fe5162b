package com.zenlavex.homemate.device.smartlock.ble;

import static com.zenlavex.homemate.user.StandinSession.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.device.smartlock.LockMemberListActivity;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.inputpassword.GridPasswordView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;

import standin.blelock.BleLock;
import standin.homeserver.HomeState;

/**
 * The BLE lock's member jobs against the stand-in lock over BLE (standin.blelock.BleLock, reached
 * through Robolectric's Bluetooth by BleLockLink) and the stand-in home server. The lock (a front
 * door, device type 107) has one member, user 1 "Dad", on the lock and on the server; the screens
 * connect to the lock themselves (scan, handshake, time, device info) when a job needs it. One
 * job a class: each class runs in its own JVM with one sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public abstract class BleLockScreens {
    static final String LOCK_ID = "standinblelock000000000000000002";
    static final String LOCK_MAC = "C8:FD:19:00:00:02";

    protected StandinSession session;
    protected HomeState state;
    protected BleLock lock;
    protected Device device;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        session = new StandinSession(app);
        state = session.server.getState();
        state.addDeviceInRoom("Hall", LOCK_ID, "Front door", 107, "standinblelockmodel", 0, 0, 0, 0);
        state.devices.get(LOCK_ID).put("blueExtAddr", LOCK_MAC);
        // the lock has one member already, user 1, known to the server
        lock = new BleLock(LOCK_MAC, 10, 3);
        lock.users.put(1, new LinkedHashMap<>());
        state.addDoorUserBind(new JSONObject().put("extAddr", state.devices.get(LOCK_ID).getString("extAddr"))
                .put("authorizedId", 1).put("userId", "").put("name", "Dad"));
        beforeSignIn();
        session.signInAsFamily();
        device = DeviceDao.getInstance().getDevice(LOCK_ID);
        assertNotNull(device);
        // the lock's users come with the tables the app loads after signing in
        StandinSession.waitFor(() -> DoorUserBindDao.getInstance().getDoorUsers(device.getExtAddr()).size() == state.doorUserBinds.size());
        assertEquals(state.doorUserBinds.size(), DoorUserBindDao.getInstance().getDoorUsers(device.getExtAddr()).size());
        BleLockLink.attach(app, lock);
    }

    /** What a job needs on the lock and the server before the app signs in and loads them. */
    protected void beforeSignIn() throws Exception {
    }

    @After
    public void tearDown() {
        UARTManager.getInstance().disconnect();
        session.stop();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the screen to open the next one and gives its intent. */
    static Intent next(Activity from, Class<?> expected) throws InterruptedException {
        StandinSession.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** From the member list's add button, through the connect screen, the add-member screen. */
    BleAddMemberActivity openAddMember() throws InterruptedException {
        LockMemberListActivity members = open(LockMemberListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockMemberListActivity.class).putExtra("device", device));
        ((NavigationBar) members.findViewById(R.id.navigationBar)).getRightImageView().performClick();
        CommonBleConnectActivity connect = open(CommonBleConnectActivity.class, next(members, CommonBleConnectActivity.class));
        return open(BleAddMemberActivity.class, next(connect, BleAddMemberActivity.class));
    }

    /** The add button of the family's first member (the signed-in user) on the add-member screen. */
    static void addFirstFamilyMember(BleAddMemberActivity add) throws InterruptedException {
        ListView list = add.findViewById(R.id.listView);
        StandinSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && list.getAdapter().getItem(0) != null);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.img_add_family_user).performClick();
    }

    /** From Dad's first fingerprint slot, through the connect and tips screens, the add-finger screen. */
    AddFingerActivity openAddFinger() throws InterruptedException {
        BleLockMemberSetActivity dad = openDad();
        tap(dad.findViewById(R.id.recycler_finger), 0);
        CommonBleConnectActivity connect = open(CommonBleConnectActivity.class, next(dad, CommonBleConnectActivity.class));
        AddFingerTipsActivity tips = open(AddFingerTipsActivity.class, next(connect, AddFingerTipsActivity.class));
        tips.findViewById(R.id.nextButton).performClick();
        return open(AddFingerActivity.class, next(tips, AddFingerActivity.class));
    }

    /** Waits for a dialog and gives its text. */
    static String shownDialogText() throws InterruptedException {
        StandinSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // the dialog puts its texts on its views once its window is laid out
        shadowOf(Looper.getMainLooper()).idle();
        return dialogText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** From the member list, the screen of the lock's user 1 ("Dad"). */
    BleLockMemberSetActivity openDad() throws InterruptedException {
        LockMemberListActivity members = open(LockMemberListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockMemberListActivity.class).putExtra("device", device));
        ListView list = members.findViewById(R.id.listView);
        int dad = 0;
        while (((DoorUserBind) list.getAdapter().getItem(dad)).getAuthorizedId() != 1) {
            dad++;
        }
        list.performItemClick(list.getAdapter().getView(dad, null, list), dad, dad);
        return open(BleLockMemberSetActivity.class, next(members, BleLockMemberSetActivity.class));
    }

    /** A tap on one slot of the member screen's fingerprint or password grid. */
    static void tap(RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        if (grid.getChildCount() == 0) {
            // the grid has no rows laid out in its window yet: lay them out in the grid's width
            grid.measure(View.MeasureSpec.makeMeasureSpec(Math.max(grid.getWidth(), 320), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        }
        View slot = grid.getLayoutManager().findViewByPosition(position);
        assertNotNull(slot);
        float x = slot.getLeft() + slot.getWidth() / 2f;
        float y = slot.getTop() + slot.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static final int[] FINGER_PROGRESS = {R.drawable.pic_t1_fingerprint_0, R.drawable.pic_t1_fingerprint_1,
            R.drawable.pic_t1_fingerprint_2, R.drawable.pic_t1_fingerprint_3, R.drawable.pic_t1_fingerprint_4};

    static int drawableOf(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Types a password on the add-password screen, as the keyboard does. */
    static void type(AddPasswordActivity screen, String password) {
        GridPasswordView grid = screen.findViewById(R.id.et_password);
        ((EditText) grid.getChildAt(0)).setText(password);
    }

    AddPasswordActivity openAddPassword() throws InterruptedException {
        BleLockMemberSetActivity dad = openDad();
        tap(dad.findViewById(R.id.recycler_password), 0);
        CommonBleConnectActivity connect = open(CommonBleConnectActivity.class, next(dad, CommonBleConnectActivity.class));
        return open(AddPasswordActivity.class, next(connect, AddPasswordActivity.class));
    }

    /** Clicks the button of this label on the dialog shown. */
    static void clickDialogButton(String label) throws InterruptedException {
        shownDialogText();
        View button = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
    }

    static String dialogText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(dialogText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
