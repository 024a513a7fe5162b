/*
 * Lists the family's members so one can be added as a user of the Bluetooth lock in the `device`
 * extra, or opens a screen to add a temporary user. Each resume shows the locally stored members
 * at once, then asks the server for the family list; a successful answer replaces the stored rows
 * and redraws the list. Tapping a member's add button, if the network checks pass, posts a delayed
 * message. The handler then sends the add request over an open Bluetooth connection, or starts a
 * scan that sends it once connected. The `isRequest` flag is set while a scan or request runs,
 * which blocks further taps until it is cleared.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.smartlock.util.BleConnector;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyUsersEvent;
import com.zenlavex.homemate.model.ble.BleAddUserRequestX;
import com.zenlavex.homemate.model.ble.FailType;
import com.zenlavex.homemate.model.family.QueryFamilyUsers;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.Iterator;
import java.util.List;

/**
 * description: 蓝牙门锁添加成员
 */
public class BleAddMemberActivity extends BaseBleConnectActivity {

    /**
     * Delay in milliseconds before the add request starts. Because `onClick` removes any pending
     * message first, taps within 500 ms collapse into one request.
     */
    private static final int REQUEST_DELAY = 500;

    QueryFamilyUsers queryFamilyUsers;

    BleExistUserAdapter bleExistUserAdapter;

    /**
     * Held in a field so the request object, and the listener set on it, stays referenced while
     * the lock answers.
     */
    BleAddUserRequestX bleAddUserRequestX;

    /**
     * The member picked by the last accepted tap. The handler reads it later, so a later tap that
     * passes the checks replaces it before the delay ends.
     */
    FamilyUsers familyUsers;
    List<FamilyUsers> familyUserses;

    private static final int REQUEST = 1;
    @BindView(R.id.listView)
    ListView listView;


    @BindView(R.id.ll_add_temp_user)
    LinearLayout ll_add_temp_user;
    @BindView(R.id.tv_add_temp_user)
    TextView tv_add_temp_user;

    /**
     * Value of the `type_to` extra, 0 when absent. It is passed on unchanged to both follow-up
     * screens.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_add_member);
        ButterKnife.bind(this);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        ll_add_temp_user.setOnClickListener(this);

        String topicColor = AppSettingUtil.getTopicColor();
        if (!StringUtil.isEmpty(topicColor)) {
            Drawable drawable = DrawableColorUtil.getInstance().getFilterView(getApplicationContext(), Color.parseColor(topicColor), R.drawable.icon_add_ble_user);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_add_temp_user.setCompoundDrawables(drawable, null, null, null);
        }
        type = getIntent().getIntExtra("type_to", 0);
    }

    /**
     * Created lazily by `queryFamilyMembers` and reused for later queries.
     */
    public void initQueryFamilyMembers() {
        queryFamilyUsers = new QueryFamilyUsers() {

            @Override
            public void onQueryFamilysResult(BaseEvent baseEvent) {
                if (baseEvent != null && baseEvent.isSuccess()) {
                    // A successful event is assumed to be a `QueryFamilyUsersEvent`; any other
                    // subclass would throw here.
                    QueryFamilyUsersEvent queryFamilyUsersEvent = (QueryFamilyUsersEvent) baseEvent;
                    List<FamilyUsers> queryUserList = queryFamilyUsersEvent.getFamilyUsersList();

                    // 先删除所有的familyUser
                    FamilyUsersDao.getInstance().deleteFamilyUser(familyId);
                    // 再保存用户信息
                    FamilyUsersDao.getInstance().updateListData(queryUserList);
                    // Redraws from the rows just saved, so members missing from the server answer
                    // disappear from the list. A failed or null result leaves the list as it is.
                    refresh();
                }
            }
        };
    }

    public void queryFamilyMembers(final String familyId) {
        if (queryFamilyUsers == null) {
            initQueryFamilyMembers();
        }
        queryFamilyUsers.queryFamilyUsers(userId, familyId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (device == null) {
            finish();
        } else {
            navigationBar.setCenterTitleText(getString(R.string.title_add_lock_member));
            refresh();
            queryFamilyMembers(familyId);
        }
    }

    /**
     * Reads the family members from local storage, moves the current user to the top and shows the
     * list. The first call creates the adapter and registers this activity as its click listener,
     * which is how member taps reach `onClick`; later calls reset the same adapter.
     */
    private void refresh() {
        familyUserses = FamilyUsersDao.getInstance().getFamiliyMembers(familyId);

        filterFamilyUser(familyUserses);

        if (bleExistUserAdapter == null) {
            bleExistUserAdapter = new BleExistUserAdapter(familyUserses);
            bleExistUserAdapter.setOnClickListener(this);
            listView.setAdapter(bleExistUserAdapter);
        } else {
            bleExistUserAdapter.reset(familyUserses);
        }
    }


    /**
     * 筛选
     *
     * @param familyUserses
     */
    private void filterFamilyUser(List<FamilyUsers> familyUserses) {
        if (CollectionUtils.isEmpty(familyUserses)) {
            return;
        }
        FamilyUsers familyUsers = null;
        String curUserId = UserCache.getCurrentUserId(getApplicationContext());
        for (Iterator<FamilyUsers> iterator = familyUserses.iterator(); iterator.hasNext(); ) {
            FamilyUsers familyUser = iterator.next();
            String userId = familyUser.getUserId();
            //将当前user放置在第一位
            if (!StringUtil.isEmpty(userId) && userId.equals(curUserId)) {
                MyLogger.hlog().i("当前用户:" + familyUser);
                familyUsers = familyUser;
                iterator.remove();
                break;
            }
        }

        // If the current user was not found, familyUsers is still null here and the list keeps
        // its order.
        if (familyUsers != null) {
            familyUserses.add(0, familyUsers);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // The checks run in order: a request already running, then no network, then the server
            // heartbeat test. Only when all three pass is the member read from the view's
            // `ble_add_exist_user` tag and the request scheduled.
            case R.id.img_add_family_user:
                if (isRequest) {
                    MyLogger.hlog().d("正在发送请求");
                } else if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    ToastUtil.showToast(mContext.getString(R.string.net_not_connect));
                } else if (!Reconnect.getInstance().canTestSearverHeartbeat()) {
                    ToastUtil.showToast(mContext.getString(R.string.network_canot_work));
                } else {
                    familyUsers = (FamilyUsers) v.getTag(R.id.ble_add_exist_user);
                    handler.removeMessages(REQUEST);
                    handler.sendEmptyMessageDelayed(REQUEST, REQUEST_DELAY);
                }
                break;
            case R.id.ll_add_temp_user:
                Intent intent = new Intent();
                intent.putExtra("device", device);
                intent.putExtra("type_to", type);
                ActivityJumpUtil.jumpAct(this, BleLockMemberNameActivity.class, intent);
                break;
        }
    }

    private boolean isRequest = false;

    /**
     * Bound to the main looper, so the request and its progress dialog start on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST:
                    // If the lock is already connected, the request goes out at once. Otherwise
                    // the request is handed to `startScan` as the connect task, and
                    // `onBleScanStart` shows progress and sets `isRequest`.
                    if (UARTManager.getInstance().isConnected(device.getBlueExtAddr())) {
                        showProgress();
                        addBleUser(familyUsers);
                    } else {
                        startScan(device.getBlueExtAddr(), new BleConnector.IConnectTask() {
                            @Override
                            public void execute() {
                                // Reads the `familyUsers` field when the task runs, not when the
                                // scan starts.
                                addBleUser(familyUsers);
                            }
                        });
                    }
                    break;
            }
        }
    };

    @Override
    protected void onBleScanStart() {
        super.onBleScanStart();
        showProgress();
        isRequest = true;
    }

    @Override
    protected void onBleConnectFail() {
        super.onBleConnectFail();
        // Clearing the flag lets the user tap a member again after a failed connection.
        isRequest = false;
    }

    /**
     * Sends one add-user request for the given member and handles the reply. On success, it opens
     * the member settings screen with the lock-assigned `authorizedId` and closes this one. On
     * failure, it shows the error, and for `DATA_NOT_EXIST` it also deletes the device locally and
     * closes every activity except `MainActivity`.
     */
    private void addBleUser(FamilyUsers familyUsers) {
        bleAddUserRequestX = new BleAddUserRequestX();
        bleAddUserRequestX.setOnBleAddUserListener(new BleAddUserRequestX.OnBleAddUserListener() {
            @Override
            public void onSuccess(int authorized) {
                isRequest = false;
                cancelProgress();
                Intent intent = new Intent();
                intent.putExtra("authorizedId", authorized);
                intent.putExtra("device", device);
                intent.putExtra("type_to", type);
                ActivityJumpUtil.jumpAct(BleAddMemberActivity.this, BleLockMemberSetActivity.class, intent);
                finish();
            }

            @Override
            public void onFail(FailType failType, int result) {
                MyLogger.hlog().d("bleAddUserRequestX error result:" + result);
                cancelProgress();
                isRequest = false;
                ToastUtil.toastError(failType, result);
                // Any code other than `DATA_NOT_EXIST` only shows the toast and leaves the screen
                // open for another try.
                switch (result) {
                    case ErrorCode.DATA_NOT_EXIST:
                        if (device != null) {
                            DeviceDao.getInstance().delDeviceByDeviceId(device.getDeviceId());
                        }
                        ActivityManager.getInstance().finishActivitysWithout(MainActivity.class.getName());
                        finish();
                        break;
                }
            }
        });
        // Set just before sending, so taps during the request are ignored until `onSuccess` or
        // `onFail` clears it.
        isRequest = true;
        // The lock name comes from `BleDoorNameHelper`, with an empty third argument and the
        // member's user id.
        bleAddUserRequestX.request(BleDoorNameHelper.getUserName(familyUsers), device.getExtAddr(), "", familyUsers.getUserId());
    }

}
