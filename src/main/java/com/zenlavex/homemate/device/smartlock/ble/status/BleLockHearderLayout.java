/*
 * Shows a Bluetooth lock's status header, with rows for online state, door, lock, reverse lock,
 * battery and a safe/danger badge, and routes the user to gateway setup when the header shows its
 * no-hub panel. init(BaseFragmentActivity, Device) stores the activity and device and hands this
 * view to a presenter created once, which drives it through the contract methods onRefreshStatus
 * and onShowNoHubView. Status also arrives from property reports, which are received only while
 * the view is attached to a window, and from refreshData when the device status or message push
 * tables change. init(BaseFragmentActivity, Device) must run before the view is attached and
 * before any click, because registration, navigation and status lookups all read mBaseActivity and
 * mDevice.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.base.BaseFragmentActivity;
import com.zenlavex.homemate.ble.utils.BleLockUtils;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.AppProductTypeDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.device.manage.add.DeviceAddTwoPageActivity;
import com.zenlavex.homemate.device.smartlock.GestureActivity;
import com.zenlavex.homemate.device.smartlock.ble.AddAlarmGateWayActivity;
import com.zenlavex.homemate.device.smartlock.ble.BleDeviceConfig2Activity;
import com.zenlavex.homemate.device.smartlock.ble.CommonBleConnectActivity;
import com.zenlavex.homemate.device.smartlock.ble.temporarypassword.BleTemporaryPasswordFragment;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.gateway.QueryHubOnlineStatus;
import com.zenlavex.homemate.sharedPreferences.SmartLockCache;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.List;
import java.util.Map;

public class BleLockHearderLayout extends LinearLayout implements BleLockStatusContract.IBleLockHeaderStatusView, View.OnClickListener, OnNewPropertyReportListener {
    /**
     * This status panel and the no-hub panel below are always toggled together by setHubView, so
     * exactly one of them is visible after either has been set.
     */
    LinearLayout mStatusLayou;
    LinearLayout mNoHubLayout;
    private NavigationBar navigationBar;
    private TextView tv_online_status;
    private TextView tv_status_door;
    private TextView tv_status_lock;
    private TextView tv_status_reserver_lock;
    private TextView tv_status_power;
    private TextView tv_lock_safe_status;
    private ImageView iv_lock_safe_status;
    private Button btn_temporary_password;
    private TextView tv_add_hub;
    /**
     * Stays null until init(BaseFragmentActivity, Device) runs; property report registration in
     * onAttachedToWindow and every click path dereference it.
     */
    private BaseFragmentActivity mBaseActivity;
    private Device mDevice;
    /**
     * Assigned only when the device uid is non-empty, so an empty uid keeps whatever value was
     * stored before (null on first init).
     */
    private String mRealDeviceUid;
    /**
     * Created lazily on the first queryHubOnLineStatus call and reused for later queries, so its
     * result callback is built only once.
     */
    private QueryHubOnlineStatus queryHubOnlineStatus;
    private BleLockHeaderStatusPresenter mBleLockHeaderStatusPresenter;
    public static final int HUB_CHANGE_DEVICE_DELETED = 1;
    public static final int HUB_CHANGE_HUB_DELETED = 2;
    public static final int HUB_CHANGE_HUB_ADDED = 3;

    /**
     * The constructor inflates and binds every child view at once, so the fields are non-null
     * before init(BaseFragmentActivity, Device) supplies the device.
     */
    public BleLockHearderLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // the findViewById calls below search this view itself.
        LayoutInflater.from(context).inflate(R.layout.header_ble_lock_record, this, true);
        mStatusLayou = (LinearLayout) findViewById(R.id.ll_status);
        mNoHubLayout = (LinearLayout) findViewById(R.id.ll_no_hub);
        iv_lock_safe_status = (ImageView) findViewById(R.id.iv_lock_safe_status);
        btn_temporary_password = (Button) findViewById(R.id.btn_temporary_password);
        btn_temporary_password.setOnClickListener(this);
        tv_online_status = (TextView) findViewById(R.id.tv_online_status);
        tv_status_door = (TextView) findViewById(R.id.tv_status_door);
        tv_status_lock = (TextView) findViewById(R.id.tv_status_lock);
        tv_status_reserver_lock = (TextView) findViewById(R.id.tv_status_reserver_lock);
        tv_status_power = (TextView) findViewById(R.id.tv_status_power);
        tv_lock_safe_status = (TextView) findViewById(R.id.tv_lock_safe_status);
        tv_add_hub = (TextView) findViewById(R.id.tv_add_hub);
        // Both the temporary password button and the no-hub panel use this view as their listener,
        // and onClick tells them apart by view id.
        mNoHubLayout.setOnClickListener(this);
    }


    @Override
    public void init(BaseFragmentActivity baseActivity, Device device) {
        mBaseActivity = baseActivity;
        mDevice = device;
        MyLogger.kLog().d("device:" + device);
        if (!TextUtils.isEmpty(device.getUid())) {
            mRealDeviceUid = device.getUid();
        }
        if (mBleLockHeaderStatusPresenter == null) {
            mBleLockHeaderStatusPresenter = new BleLockHeaderStatusPresenter(baseActivity, this);
        }
        mBleLockHeaderStatusPresenter.init(mDevice);
    }


    public void setNavigationBar(NavigationBar navigationBar) {
        this.navigationBar = navigationBar;
    }

    @Override
    public void onNewPropertyReport(Device device, DeviceStatus status, PayloadData payloadData) {
        MyLogger.kLog().d(device + "\n" + payloadData);
        // Reports for other devices are ignored by comparing device ids. Reports that arrive
        // before init are also dropped, because mDevice is still null.
        if (mDevice != null && StringUtil.isEqual(mDevice.getDeviceId(), device.getDeviceId())) {
            onRefreshStatus(status);
        }
    }


    @Override
    public void onRefreshStatus(DeviceStatus deviceStatus) {
        MyLogger.kLog().i(deviceStatus);
        // Any status refresh first switches to the status panel, so a refresh after
        // onShowNoHubView hides the no-hub panel again.
        setHubView(true);
        // value2 holds both the lock state and the reverse-lock state; BleLockUtils extracts each
        // one separately from the same value.
        final int lockStatus = BleLockUtils.getLockStatus(deviceStatus.getValue2());// 锁状态
        final int reverseLockStatus = BleLockUtils.getReverseLockStatus(deviceStatus.getValue2());//反锁状态
        if (BleLockUtils.isInDanger(deviceStatus)) {
            setStatusText(tv_lock_safe_status, R.string.lock_state_danger);
        } else {
            setStatusText(tv_lock_safe_status, R.string.sensor_normal);
        }
        if (BleLockUtils.isInDanger(deviceStatus)) {
            iv_lock_safe_status.setImageResource(R.drawable.lock_state_danger);
        } else {
            iv_lock_safe_status.setImageResource(R.drawable.lock_state_safe);
        }
        // The online flag only changes colours and icons. The status texts are the same whether
        // the lock is online or offline.
        final boolean isOnline = deviceStatus.isOnline();
        setOnlineView(isOnline);
        setDoorStatusView(isOnline, deviceStatus.getValue1());
        setLockStatusView(isOnline, lockStatus);
        setReverseLockView(isOnline, reverseLockStatus);
        setBatteryView(isOnline, BleLockUtils.getBatteryFlag(deviceStatus));
    }

    /**
     * 设置是否有Hub关联的界面
     *
     * @param hasHub
     */
    private void setHubView(boolean hasHub) {
        // hasHub true shows the status rows and hides the no-hub panel; false does the reverse.
        mStatusLayou.setVisibility(hasHub ? View.VISIBLE : View.GONE);
        mNoHubLayout.setVisibility(!hasHub ? View.VISIBLE : View.GONE);
    }


    /**
     * 设置是否在线的界面
     *
     * @param isOnline
     */

    private void setOnlineView(boolean isOnline) {
        // Online uses gray text with the online icon; offline uses red text with the offline icon.
        if (isOnline) {
            setTextColor(tv_online_status, R.color.gray);
            setStatusText(tv_online_status, R.string.ble_status_online);
            setTopDrawable(tv_online_status, R.drawable.ble_lock_online);
        } else {
            setTextColor(tv_online_status, R.color.red);
            setStatusText(tv_online_status, R.string.ble_status_offline);
            setTopDrawable(tv_online_status, R.drawable.ble_lock_offline);
        }

    }

    /**
     * 设置门的状态的界面
     *
     * @param isOnline
     * @param value1
     */
    private void setDoorStatusView(boolean isOnline, int value1) {
        // Looks up the push setting of type 23 for the current family and this device. A non-zero
        // isPush hides the door row entirely; a missing record counts as isPush 0, so the row is
        // shown.
        MessagePush messagePush = getMessagePush(FamilyManager.getCurrentFamilyId(), mDevice.getDeviceId(), 23);
        if (messagePush != null && messagePush.getIsPush() != 0) {
            tv_status_door.setVisibility(GONE);
        } else {
            tv_status_door.setVisibility(VISIBLE);
            // Only value1 == 0 reads as opened. Any other value, for example 1, shows closed.
            if (value1 == 0) {
                setStatusText(tv_status_door, R.string.ble_door_opened);
            } else {
                setStatusText(tv_status_door, R.string.closed);
            }
            // The door row uses red only when it is online and open. Offline rows always use the
            // offline gray, with offline variants of the open and closed icons.
            if (isOnline) {
                if (value1 == 0) {
                    setTextColor(tv_status_door, R.color.red);
                    setTopDrawable(tv_status_door, R.drawable.ble_lock_door_open);
                } else {
                    setTextColor(tv_status_door, R.color.gray);
                    setTopDrawable(tv_status_door, R.drawable.ble_lock_door_close);
                }
            } else {
                setTextColor(tv_status_door, R.color.gray_ble_lock_offline);
                if (value1 == 0) {
                    setTopDrawable(tv_status_door, R.drawable.ble_lock_door_open_offline);
                } else {
                    setTopDrawable(tv_status_door, R.drawable.ble_lock_door_close_offline);
                }
            }
        }
    }


    /**
     * 设置锁的状态
     *
     * @param isOnline
     * @param lockStatus
     */
    private void setLockStatusView(boolean isOnline, int lockStatus) {
        // Only lockStatus == 1 counts as locked, and any other value shows the not-locked text.
        // When the lock is offline, the colour and icons switch to the offline variants.
        if (lockStatus == 1) {
            setStatusText(tv_status_lock, R.string.ble_status_locked);
        } else {
            setStatusText(tv_status_lock, R.string.ble_status_not_locked);
        }
        if (isOnline) {
            setTextColor(tv_status_lock, R.color.gray);
            if (lockStatus == 1) {
                setTopDrawable(tv_status_lock, R.drawable.ble_lock_locked);
            } else {
                setTopDrawable(tv_status_lock, R.drawable.ble_lock_unlock);
            }
        } else {
            setTextColor(tv_status_lock, R.color.gray_ble_lock_offline);
            if (lockStatus == 1) {
                setTopDrawable(tv_status_lock, R.drawable.ble_lock_locked_offline);
            } else {
                setTopDrawable(tv_status_lock, R.drawable.ble_lock_unlock_offline);
            }
        }

    }

    /**
     * Never returns null. When the DAO has no record, it builds an in-memory default with isPush 0
     * from mDevice's uid and deviceId instead of the taskId argument. This default is not stored
     * here.
     */
    private MessagePush getMessagePush(String familyId, String taskId, int type) {
        MessagePushDao messagePushDao = new MessagePushDao();
        MessagePush messagePush = messagePushDao.getMessagePushByType(familyId, taskId, type);
        if (messagePush == null) {
            messagePush = new MessagePush();
            messagePush.setUid(mDevice.getUid());
            messagePush.setTaskId(mDevice.getDeviceId());
            messagePush.setIsPush(0);
            messagePush.setType(type);
        }
        return messagePush;
    }

    /**
     * 设置反锁的视图
     *
     * @param isOnline
     * @param reverseLockStatus
     */
    private void setReverseLockView(boolean isOnline, int reverseLockStatus) {
        // The text is chosen by reverseLockStatus == 1, while the icons below are chosen by
        // reverseLockStatus == 0.
        if (reverseLockStatus == 1) {
            setStatusText(tv_status_reserver_lock, R.string.ble_status_inner_locked);
        } else {
            setStatusText(tv_status_reserver_lock, R.string.ble_status_inner_not_locked);
        }

        if (isOnline) {
            setTextColor(tv_status_reserver_lock, R.color.gray);
            if (reverseLockStatus == 0) {
                setTopDrawable(tv_status_reserver_lock, R.drawable.ble_lock_no_reverse);
            } else {
                setTopDrawable(tv_status_reserver_lock, R.drawable.ble_lock_reverse);
            }
        } else {
            setTextColor(tv_status_reserver_lock, R.color.gray_ble_lock_offline);
            if (reverseLockStatus == 0) {
                setTopDrawable(tv_status_reserver_lock, R.drawable.ble_lock_no_reverse_offline);
            } else {
                setTopDrawable(tv_status_reserver_lock, R.drawable.ble_lock_reverse_offline);
            }
        }
    }


    /**
     * 设置电量的界面
     *
     * @param isOnline
     * @param batteryFlag 0为低电，1和2为正常
     */
    private void setBatteryView(boolean isOnline, int batteryFlag) {
        // Flag 0 shows the low-power text, and flags 1 and 2 both show normal. Any other flag
        // leaves the text from the previous refresh unchanged.
        switch (batteryFlag) {
            case 0:
                setStatusText(tv_status_power, getTextByResId(R.string.ble_status_power_low));
                break;
            case 1:
            case 2:
                setStatusText(tv_status_power, getTextByResId(R.string.sensor_normal));
                break;
        }
        // Online, a low battery shows red text with the low icon, and 1 or 2 show gray with the
        // high icon. An unknown flag only sets gray and keeps the previous icon.
        if (isOnline) {
            switch (batteryFlag) {
                case 0:
                    setTextColor(tv_status_power, R.color.red);
                    setTopDrawable(tv_status_power, R.drawable.ble_lock_battery_low);
                    break;
                case 1:
                case 2:
                    setTextColor(tv_status_power, R.color.gray);
                    setTopDrawable(tv_status_power, R.drawable.ble_lock_battery_hight);
                    break;
                default:
                    setTextColor(tv_status_power, R.color.gray);
            }

        } else {
            // Offline always uses the offline gray. An unknown flag keeps whatever icon was set
            // before.
            setTextColor(tv_status_power, R.color.gray_ble_lock_offline);
            switch (batteryFlag) {
                case 0:
                    setTopDrawable(tv_status_power, R.drawable.ble_lock_battery_low_offline);
                    break;
                case 1:
                case 2:
                    setTopDrawable(tv_status_power, R.drawable.ble_lock_battery_hight_offline);
                    break;
            }
        }
    }

    /**
     * This overload takes a string resource id and resolves it through getTextByResId. The String
     * overload below sets text that is already resolved.
     */
    private void setStatusText(TextView text, int status) {
        text.setText(getTextByResId(status));
    }

    private String getTextByResId(int status) {
        return getResources().getText(status).toString();
    }

    private void setStatusText(TextView text, String status) {
        text.setText(status);
    }

    private void setTopDrawable(TextView textView, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // The drawable goes in the top slot at its intrinsic size, and the left, right and bottom
        // slots are cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    private void setTextColor(TextView textView, int resId) {
        // Colours are read from this view's context resources by colour resource id.
        textView.setTextColor(getContext().getResources().getColor(resId));
    }


    /**
     * Reacts only when the changed tables include deviceStatus or messagePush. messagePush matters
     * because the door row's visibility depends on the push setting. The status is re-read for
     * mDevice, and a null result leaves the view unchanged.
     */
    public void refreshData(ViewEvent viewEvent) {
        List<String> tableNameList = viewEvent.tableNames;
        if (tableNameList.contains("deviceStatus") || tableNameList.contains("messagePush")) {
            DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDevice);
            if (deviceStatus != null) {
                onRefreshStatus(deviceStatus);
            }
        }
    }

    @Override
    public void onShowNoHubView() {
        // Called through the presenter contract; it hides the status rows and shows the no-hub
        // panel.
        setHubView(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_temporary_password:
                // If a gesture is set and has not timed out, the temporary password fragment opens
                // directly with the device as its argument. Otherwise the gesture check runs
                // first.
                if (SmartLockCache.hasGesture() && !SmartLockCache.isTimeOut()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", mDevice);
                    BleTemporaryPasswordFragment temporaryPasswordFragment = new BleTemporaryPasswordFragment();
                    temporaryPasswordFragment.setArguments(bundle);
                    mBaseActivity.startFragment(temporaryPasswordFragment);
                    break;
                } else {
                    // 需先验证手势密码
                    Intent intent = new Intent();
                    intent.putExtra("device", mDevice);
                    intent.setClass(mBaseActivity, GestureActivity.class);
                    intent.putExtra("toMainSource", getClass().getName());
                    // The gesture screen is started from the activity's current fragment with
                    // request code 1, so that fragment receives the result. This class's name is
                    // passed as toMainSource.
                    mBaseActivity.getCurrentFragment().startActivityForResult(intent, 1);
                    break;
                }
            case R.id.ll_no_hub:
                // For preset devices (isPreset == 1), both branches break here, so handleNoHub
                // runs only for devices that are not preset.
                if (mDevice.getIsPreset() == 1) {
                    // If the UART link to the device's Bluetooth address is already connected, the
                    // alarm gateway screen opens directly. Otherwise CommonBleConnectActivity
                    // opens, with that screen's class name as the target to open after connecting.
                    if (UARTManager.getInstance().isConnected(mDevice.getBlueExtAddr())) {
                        ActivityJumpUtil.jumpAct(mBaseActivity,
                                AddAlarmGateWayActivity.class, mDevice);
                        break;
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("device", mDevice);
                        intent.putExtra("activity_from", mBaseActivity.getClass().getName());
                        intent.putExtra("type_to_when_connect", AddAlarmGateWayActivity.class.getName());
                        ActivityJumpUtil.jumpAct(mBaseActivity, CommonBleConnectActivity.class, intent);
                        break;
                    }
                }
                handleNoHub();
                break;
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //注册property report监听
        PropertyReport.getInstance(mBaseActivity).registerNewPropertyReport(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is released before unregistering, which ends both presenter work and
        // property report delivery once the view leaves the window.
        if (mBleLockHeaderStatusPresenter != null) {
            mBleLockHeaderStatusPresenter.release();
        }
        //注销property report监听
        PropertyReport.getInstance(mBaseActivity).unregisterNewPropertyReport(this);
    }

    /**
     * 判断网关是否在线，如果不在线则提示网关离线，如果在线且为t1，跳转到T1配置界面
     */
    private void queryHubOnLineStatus() {
        if (queryHubOnlineStatus == null) {
            queryHubOnlineStatus = new QueryHubOnlineStatus() {
                @Override
                protected void onQueryHubOnlineStatusResult(int resultCode, Map<String, Integer> hubOnlineStatues) {
                    super.onQueryHubOnlineStatusResult(resultCode, hubOnlineStatues);
                    MyLogger.kLog().w("result:" + resultCode + ",hubOnlineStatuses:" + hubOnlineStatues);
                    if (navigationBar != null) {
                        navigationBar.cancelLoadProgressBar(true);
                    }
                    // On result code 0, the first entry with status 1 whose uid ProductManager
                    // reports as T1-capable triggers navigation and returns. If no entry
                    // qualifies, including when the map is empty, the gateway-offline toast is
                    // shown.
                    if (resultCode == 0) {
                        boolean isHubOnline = false;
                        if (CollectionUtils.isNotEmpty(hubOnlineStatues)) {
                            for (Map.Entry<String, Integer> entry : hubOnlineStatues.entrySet()) {
                                String uid = entry.getKey();
                                int onlineStatus = entry.getValue();
                                if (onlineStatus == 1 && ProductManager.isHubSupprotT1(uid)) {
                                    isHubOnline = true;
                                    // The same connected-or-connect-first pattern as the preset
                                    // path in onClick applies, but the target is
                                    // BleDeviceConfig2Activity.
                                    if (UARTManager.getInstance().isConnected(
                                            mDevice.getBlueExtAddr())) {
                                        ActivityJumpUtil.jumpAct(mBaseActivity,
                                                BleDeviceConfig2Activity.class, mDevice);
                                        return;
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("device", mDevice);
                                        intent.putExtra("activity_from", mBaseActivity.getClass().getName());
                                        intent.putExtra("type_to_when_connect", BleDeviceConfig2Activity.class.getName());
                                        ActivityJumpUtil.jumpAct(mBaseActivity, CommonBleConnectActivity.class, intent);
                                        return;
                                    }
                                }
                            }
                        }
                        if (!isHubOnline) {
                            ToastUtil.showToast(R.string.gateway_offline);
                        }
                    } else {
                        // Any non-zero result code is shown as an error toast, and no navigation
                        // happens.
                        ToastUtil.toastError(resultCode);
                    }
                }
            };
        }
        // The reused query instance has stopProcessResult called before each new request, then the
        // progress bar is shown and a query starts for the current family.
        queryHubOnlineStatus.stopProcessResult();
        if (navigationBar != null) {
            navigationBar.showLoadProgressBar();
        }
        queryHubOnlineStatus.queryHubOnlineStatue(FamilyManager.getCurrentFamilyId());
    }

    /**
     * 处理没有网关的逻辑
     */
    private void handleNoHub() {

        // When a T1-capable hub exists, the hub online query decides what happens next. Otherwise
        // the device-add page opens with the product type found by the icon name add_host.png and
        // the value 1.
        if (DeviceUtil.hasHubSupportT1()) {
            queryHubOnLineStatus();
        } else {
            AppProductTypeDao appProductTypeDao = new AppProductTypeDao();
            // This lookup may return null, and a null product type is then put into the intent
            // without any check.
            AppProductType appProductType = appProductTypeDao.getProductTypesWithIconUrl(mBaseActivity.getApplicationContext(), "add_host.png", 1);
            Intent gateway = new Intent(mBaseActivity, DeviceAddTwoPageActivity.class);
            gateway.putExtra("productType", appProductType);
            mBaseActivity.startActivity(gateway);
        }
    }


}
