/*
 * Shows a lock's temporary unlock passwords in two sections, custom and period, read from the
 * local authorization store, and lets the user open an entry's details or start adding a new one.
 * createContentView inflates the layout once, resolves the device from the arguments and registers
 * for device payloads. refreshPasswordList rebuilds both lists and their counts, and it runs on
 * resume, when a view event names the authorizedUnlock or doorUserBind tables, and when a
 * countdown finishes. The add menu refuses a type that already holds MAX_PASSWORD_COUNT entries.
 * When an auth screen reports DATA_NOT_EXIST, the host activity is finished with that result.
 */
package com.zenlavex.homemate.device.smartlock.ble.temporarypassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenlavex.homemate.api.listener.DevicePayloadListener;
import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.core.load.manager.LoadListenerManager;
import com.zenlavex.homemate.dao.AuthUnlockManager;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.smartlock.auth.AuthInfoFragment;
import com.zenlavex.homemate.device.smartlock.auth.AuthLockFragment;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.DeviceStatusManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ListViewUtils;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.MyCountdownTextView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.popup.SelectMenu;
import com.zenlavex.homemate.view.popup.SelectMenuPopup;
import com.smarthome.mumbiplug.R;

import java.util.List;

/**
 * mDevice and mContext are inherited from NewBaseFragment. initDevice may replace mDevice with the
 * manager's current copy.
 */
public class H1TemporaryPasswordFragment extends NewBaseFragment implements DevicePayloadListener, MyCountdownTextView.OnCountdownFinishedListener {

    @BindView(R.id.bar_top)
    NavigationBar barTop;


    /**
     * unbinder holds the binding from the latest createContentView call.
     */
    Unbinder unbinder;

    @BindView(R.id.lv_custom_password)
    ListView lvCustomPassword;

    @BindView(R.id.ll_lock_custom_password)
    LinearLayout llLockCustomPassword;

    @BindView(R.id.lv_period_password)
    ListView lvPeriodPassword;

    @BindView(R.id.ll_lock_period_password)
    LinearLayout llLockPeriodPassword;

    @BindView(R.id.iv_empty_view_img)
    ImageView ivEmptyViewImg;
    @BindView(R.id.tv_empty_view_tip)
    TextView tvEmptyViewTip;

    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    @BindView(R.id.sv_temporarypassword)
    ScrollView svTemporarypassword;


    /**
     * rootView is cached, so inflation and initDevice happen once per fragment instance even if
     * the view is requested again.
     */
    private LinearLayout rootView;
    private TemporaryPasswordAdapter customPasswordAdapter;
    private TemporaryPasswordAdapter periodPasswordAdapter;
    /**
     * This request code is given to AuthLockFragment through setTargetFragment and matched in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_AUTH = 1;
    public static final int POPUP_WIDTH = 120;
    /**
     * The two counts are written only by refreshPasswordList and read by the add menu to enforce
     * the limit. They are 0 until the first refresh.
     */
    private int customPasswordCount;
    private int periodPasswordCount;

    public static final int MAX_PASSWORD_COUNT = 5;//C1 H1密码最大生效个数

    @Override
    protected View createContentView() {
        // Only the first call inflates and initializes. Later calls reuse the cached root.
        if (rootView == null) {
            rootView = (LinearLayout) LayoutInflater.from(getBaseActivity()).inflate(R.layout.activity_h1_temporarypassword, null);
            ButterKnife.bind(this, rootView);
            initDevice();
        }

        // This binds again on every call, so the fields point at the cached root's views.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Requires arguments holding a serialized Device under "device". The returned Bundle is
     * dereferenced directly.
     */
    private void initDevice() {
        Bundle bundle = getArguments();
        mDevice = (Device) bundle.getSerializable("device");
        if (mDevice != null) {
            String deviceId = mDevice.getDeviceId();
            // The copy from DeviceManager replaces the passed one when it exists. Otherwise the
            // deserialized device is kept.
            Device device = DeviceManager.getInstance().getDevice(deviceId);
            if (device != null) {
                mDevice = device;
            }
        }

        if (mDevice == null) {
            AppLogger.getDefault().error("device is null.");
            // Without a device the screen leaves at once and never registers or loads.
            getBaseActivity().goBack();
        } else {
            // Registers this fragment for device payloads. onDestroy removes the registration.
            DeviceStatusManager.getInstance(mContext).addListener(this);
            refreshPasswordList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rerunning the refresh on every resume shows changes made while other screens were on
        // top.
        refreshPasswordList();
    }

    @Override
    public void onBarRightClick(View view) {
        // If the capability check fails, tapping the bar's right button does nothing.
        if (DeviceCapabilityChecker.canAddAuthPassword(mDevice)) {
            showAuthMenu(view);
        }
    }

    /**
     * Position 0 in the menu adds a custom password, and any other position adds a period
     * password.
     */
    public void showAuthMenu(View view) {
        SelectMenuPopup selectTypePopup = new SelectMenuPopup(getBaseActivity(), POPUP_WIDTH);
        SelectMenu autoAddMenu = new SelectMenu(getString(R.string.lock_custom_password));
        selectTypePopup.addAction(autoAddMenu);
        SelectMenu manuallyAddMenu = new SelectMenu(getString(R.string.lock_period_password));
        selectTypePopup.addAction(manuallyAddMenu);
        selectTypePopup.setItemOnClickListener(new SelectMenuPopup.PopupWindowOnItemClickListener() {
            @Override
            public void onItemClick(SelectMenu action, int position) {
                AuthLockFragment authLockFragment = new AuthLockFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("device", mDevice);
                switch (position) {
                    case 0:
                        // The check uses >=, so with 5 custom passwords a tap shows the limit
                        // toast and returns without opening the auth screen.
                        if (customPasswordCount >= MAX_PASSWORD_COUNT) {
                            ToastUtil.show(R.string.lock_auth_custom_password_max_error);
                            return;
                        }
                        // "auth_password_type" carries 0 for custom and 1 for period to
                        // AuthLockFragment.
                        bundle.putSerializable("auth_password_type", 0);
                        break;
                    default:
                        if (periodPasswordCount >= MAX_PASSWORD_COUNT) {
                            ToastUtil.show(R.string.lock_auth_period_password_max_error);
                            return;
                        }
                        bundle.putSerializable("auth_password_type", 1);
                        break;
                }
                // Setting the target makes AuthLockFragment's result reach onActivityResult with
                // REQUEST_CODE_AUTH.
                authLockFragment.setTargetFragment(H1TemporaryPasswordFragment.this, REQUEST_CODE_AUTH);
                authLockFragment.setArguments(bundle);
                showFragment(authLockFragment);
            }
        });
        selectTypePopup.show(view);
    }

    @Override
    public void onViewEvent(ViewEvent event) {
        super.onViewEvent(event);
        // Only events touching the authorization or user-binding tables trigger a refresh, and
        // other table changes are ignored.
        List<String> tableNames = event.tableNames;
        if (CollectionUtils.isNotEmpty(tableNames)
                && (tableNames.contains("authorizedUnlock") || tableNames.contains("doorUserBind"))) {
            refreshPasswordList();
        }
    }

    /**
     * Reloads both password lists from AuthUnlockManager and updates the section visibility, the
     * adapters and the counts. It does nothing when mDevice is null or absent from DeviceManager.
     */
    private void refreshPasswordList() {
        AppLogger.getDefault().debug("");
        if (mDevice != null) {
            String deviceId = mDevice.getDeviceId();
            Device device = DeviceManager.getInstance().getDevice(deviceId);
            if (device != null) {
                List<AuthUnlockData> customAuthUnlockDatas = AuthUnlockManager.getInstance().getCustomAuthUnlockDatas(null, mDevice.getDeviceId());
                List<AuthUnlockData> periodAuthUnlockDatas = AuthUnlockManager.getInstance().getPeriodAuthUnlockDatas(null, mDevice.getDeviceId());
                // The counter only numbers the period entries in the detail log.
                int i = 0;
                for (AuthUnlockData periodAuthUnlockData : periodAuthUnlockDatas) {
                    AppLogger.getDetail().log((Object) ("periodAuthUnlockDatas:" + i + periodAuthUnlockData));
                    i++;
                }
                // size() is called directly, so both manager lists must be non-null. An empty list
                // gives a count of 0.
                customPasswordCount = customAuthUnlockDatas.size();
                periodPasswordCount = periodAuthUnlockDatas.size();

                if (CollectionUtils.isNotEmpty(customAuthUnlockDatas)) {
                    llLockCustomPassword.setVisibility(View.VISIBLE);
                    svTemporarypassword.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    // The adapter and its click listener are created once. Later refreshes only
                    // swap the data, so the listener keeps reading the same adapter.
                    if (customPasswordAdapter == null) {
                        customPasswordAdapter = new TemporaryPasswordAdapter(getBaseActivity(), mDevice, customAuthUnlockDatas);
                        lvCustomPassword.setAdapter(customPasswordAdapter);
                        lvCustomPassword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The clicked row's entry and its user binding come from the
                                // adapter and are passed to the details screen.
                                AuthUnlockData unlockData = customPasswordAdapter.getAuthUnlockData(position);
                                DoorUserBind doorUserBind = customPasswordAdapter.getDoorUserBind(unlockData);
                                showAuthInfo(unlockData, doorUserBind);
                            }
                        });
                    } else {
                        customPasswordAdapter.setData(customAuthUnlockDatas);
                    }

                    // Recomputes the list height from its rows after each data change so every
                    // entry fits.
                    ListViewUtils.setListViewHeightBasedOnChildren(getActivity(), lvCustomPassword);
                } else {
                    llLockCustomPassword.setVisibility(View.GONE);
                }

                if (CollectionUtils.isNotEmpty(periodAuthUnlockDatas)) {
                    llLockPeriodPassword.setVisibility(View.VISIBLE);
                    svTemporarypassword.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    if (periodPasswordAdapter == null) {
                        periodPasswordAdapter = new TemporaryPasswordAdapter(getBaseActivity(), mDevice, periodAuthUnlockDatas);
                        lvPeriodPassword.setAdapter(periodPasswordAdapter);
                        lvPeriodPassword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                AuthUnlockData unlockData = periodPasswordAdapter.getAuthUnlockData(position);
                                DoorUserBind doorUserBind = periodPasswordAdapter.getDoorUserBind(unlockData);
                                showAuthInfo(unlockData, doorUserBind);
                            }
                        });
                    } else {
                        periodPasswordAdapter.setData(periodAuthUnlockDatas);
                    }

                    ListViewUtils.setListViewHeightBasedOnChildren(getActivity(), lvPeriodPassword);
                } else {
                    llLockPeriodPassword.setVisibility(View.GONE);
                }

                // Each non-empty branch above shows the scroll view. This final check is the only
                // place that hides it and shows the empty view.
                if (CollectionUtils.isEmpty(customAuthUnlockDatas) && CollectionUtils.isEmpty(periodAuthUnlockDatas)) {
                    llLockCustomPassword.setVisibility(View.GONE);
                    llLockPeriodPassword.setVisibility(View.GONE);
                    svTemporarypassword.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // When the device is missing from the manager, the views keep their previous
                // state.
                AppLogger.getDefault().debug("device is null.");
            }
        } else {
            AppLogger.getDefault().debug("mDevice is null.");
        }
    }

    /**
     * The details screen receives the entry, the device and the user binding under
     * "authUnlockData", "device" and "ble_door_user".
     */
    private void showAuthInfo(AuthUnlockData authUnlockData, DoorUserBind doorUserBind) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("authUnlockData", authUnlockData);
        bundle.putSerializable("device", mDevice);
        bundle.putSerializable("ble_door_user", doorUserBind);
        AuthInfoFragment fragment = new AuthInfoFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);

    }

    @Override
    public void onCountdownFinished() {
        refreshPasswordList();
    }

    /**
     * Reacts only to payloads for this lock that carry payloadData. deviceId is dereferenced and
     * must be non-null, and it is compared case-insensitively.
     */
    @Override
    public void onDevicePayload(String gatewayId, String deviceId, int command, int value1, int value2, int value3,
                  int value4, int value5, int value6, int value7, PayloadData payloadData) {
        // H1门锁的密码返回
        if (mDevice != null && payloadData != null
                && deviceId.equalsIgnoreCase(mDevice.getDeviceId())) {
            // A matching payload requests a data load instead of refreshing the lists directly.
            LoadListenerManager.getInstance(mContext).requestLoad();
        }

    }

    /**
     * Only REQUEST_CODE_AUTH is handled. A missing "delete_result" extra reads as 0, and any
     * result other than DATA_NOT_EXIST is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_AUTH:
                if (data != null) {
                    int result = data.getIntExtra("delete_result", 0);
                    AppLogger.getDetail().log((Object) ("result:" + result));
                    if (result == ErrorCode.DATA_NOT_EXIST) {
                        // The result code is passed to the host activity before it finishes.
                        getBaseActivity().setResult(result);
                        getBaseActivity().finish();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the listener registration made in initDevice.
        DeviceStatusManager.getInstance(mContext).removeListener(this);
    }

    /**
     * Only delegates to the superclass, and the unbinder is not used here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
