/*
 * Shows and wires the lock settings screen for the Device passed in the fragment arguments.
 * onCreate reads the device, onCreateView binds the item views, and onViewCreated runs initData,
 * which picks visible items by the lock's product family and attaches click and switch handlers.
 * Two push settings, loaded through getMessagePush into the messagePush and magneticPush fields,
 * are toggled by switches that flip the cached isPush value and send it with SetMessagePush. On
 * success the cached object is replaced by the result. onResume refreshes the member count on the
 * member item each time the fragment comes back to the front.
 */
package com.zenlavex.homemate.device.smartlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import com.zenlavex.homemate.device.smartlock.ble.set.FirmwareUpgradeBrige;
import com.zenlavex.homemate.model.SetMessagePush;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.io.Serializable;
import java.util.List;

public class LockSettingFragment extends BaseFragment {
    /**
     * Set in onCreate from the "device" argument and read by every later method, so the fragment
     * must be created with that argument.
     */
    private  Device device;
    private CustomItemView unlockView,memberView,lockedView, civ_magnetic_setting, civ_ota_update;
    /**
     * Created only for BLE locks; it is given the host activity, the device and the OTA item.
     */
    private FirmwareUpgradeBrige firmwareUpgradeBrige;
    private TextView tv_magnetic_tips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null and hold a Device under "device".
        device = (Device) getArguments().getSerializable("device");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_setting, container, false);
        unlockView = (CustomItemView) view.findViewById(R.id.unlockView);
        memberView = (CustomItemView) view.findViewById(R.id.memberView);
        lockedView = (CustomItemView) view.findViewById(R.id.lockedView);
        civ_magnetic_setting = (CustomItemView) view.findViewById(R.id.civ_magnetic_setting);
        civ_ota_update = (CustomItemView) view.findViewById(R.id.civ_ota_update);
        tv_magnetic_tips = (TextView) view.findViewById(R.id.tv_magnetic_tips);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        memberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Non-BLE locks pass their door user list from the local table as an extra; BLE
                // locks pass only the device.
                if (!ProductManager.isBLELock(device)) {
                    intent.putExtra("doorUserData", (Serializable) DoorUserDao.getInstance().getDoorUserList(device.getDeviceId()));
                }
                intent.putExtra("device", device);
                ActivityJumpUtil.jumpAct(getActivity(), LockMemberListActivity.class, intent);
            }
        });
        // Also created lazily in getMessagePush, so either path leaves a DAO ready.
        if (messagePushDao == null) {
            messagePushDao = new MessagePushDao();
        }
        // BL and EFUD locks use the unlock push switch backed by a per-user setting of type 7.
        if (ProductManager.isBLLock(device) || ProductManager.isEFUDLock(device)) {
            // EFUD locks hide both the unlock push and the lock timing items; 9113 locks keep them
            // and only drop the divider under the member item; other locks in this branch show
            // both.
            if (ProductManager.is9113Lock(device) || ProductManager.isEFUDLock(device)) {
                if (ProductManager.isEFUDLock(device)) {
                    unlockView.setVisibility(View.GONE);
                    lockedView.setVisibility(View.GONE);
                } else {
                    memberView.setBottomLine(false);
                }
            } else {
                lockedView.setVisibility(View.VISIBLE);
                unlockView.setVisibility(View.VISIBLE);
            }
            //志信指纹锁去掉设备锁定选项
            if (Constant.SOURCE.equals("OEM_FCSmartHome") && ProductManager.isZhiXinLock(device)){
                lockedView.setVisibility(View.GONE);
            }
            // Looked up by user and family; a missing row yields a default with isPush 0.
            messagePush = getMessagePush(userId, familyId, device.getDeviceId(), 7);
            //消息推送
            unlockView.setRightCheck(messagePush.getIsPush() == 0);

            // isPush 0 is shown as switch on and 1 as off. The cached object is flipped before the
            // request, so it already holds the new value while the request runs.
            unlockView.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {
                @Override
                public void onSwitchButtonOnOff(SwitchButton rightCheck, View v, boolean onOff) {
                    SetMessagePush setMessagePush = new SetMessagePush() {
                        @Override
                        public void onSetMessagePushResult(int result, MessagePush messagePushResult) {
                            if (result != ErrorCode.SUCCESS) {
                                ToastUtil.toastError(result);
                            } else {
                                messagePush = messagePushResult;
                                // A null result on success falls back to a default with isPush 0,
                                // shown as switch on.
                                if (messagePush == null) {
                                    messagePush = new MessagePush();
                                    messagePush.setUid(device.getUid());
                                    messagePush.setIsPush(0);
                                }
                                unlockView.setRightCheck(messagePush.getIsPush() == 0);
                            }
                            // Runs after both success and failure.
                            stopProcessResult();
                        }
                    };
                    if (messagePush.getIsPush() == 1) {
                        messagePush.setIsPush(0);
                    } else {
                        messagePush.setIsPush(1);
                    }
                    setMessagePush.setMessagePush(messagePush);
                }
            });
        } else if (ProductManager.isBLELock(device)) {
            // The host activity must be a BaseDeviceSettingActivity, or this cast throws a
            // ClassCastException.
            firmwareUpgradeBrige = new FirmwareUpgradeBrige((BaseDeviceSettingActivity) getActivity(), device, civ_ota_update);
            // When isEmberHub is true for the device's uid, the lock timing item and the type 23
            // push switch appear. That setting is looked up without a user id, so the family-level
            // query is used.
            if (ProductManager.isEmberHub(getActivity(),device.getUid())){
                lockedView.setVisibility(View.VISIBLE);
                lockedView.setBottomLine(false);
                civ_magnetic_setting.setVisibility(View.VISIBLE);
                tv_magnetic_tips.setVisibility(View.VISIBLE);
                magneticPush = getMessagePush("",familyId,device.getDeviceId(),23);
                civ_magnetic_setting.setRightCheck(magneticPush.getIsPush()==0);
                civ_magnetic_setting.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {
                    @Override
                    public void onSwitchButtonOnOff(SwitchButton rightCheck, View v, boolean onOff) {
                        SetMessagePush setMessagePush = new SetMessagePush() {
                            @Override
                            public void onSetMessagePushResult(int result, MessagePush messagePushResult) {
                                if (result != ErrorCode.SUCCESS) {
                                    ToastUtil.toastError(result);
                                } else {
                                    // The fallback carries the same uid, task id and type that
                                    // getMessagePush gives its own default.
                                    if (messagePushResult == null) {
                                        messagePushResult = new MessagePush();
                                        messagePushResult.setUid(device.getUid());
                                        messagePushResult.setTaskId(device.getDeviceId());
                                        messagePushResult.setType(23);
                                        messagePushResult.setIsPush(0);
                                    }
                                    magneticPush = messagePushResult;
                                    civ_magnetic_setting.setRightCheck(messagePushResult.getIsPush() == 0 );
                                }
                                stopProcessResult();
                            }
                        };
                        if (magneticPush.getIsPush() == 1) {
                            magneticPush.setIsPush(0);
                        } else {
                            magneticPush.setIsPush(1);
                        }
                        setMessagePush.setMessagePush(magneticPush);
                    }
                });
            }else {
                lockedView.setVisibility(View.GONE);
                memberView.setBottomLine(false);
                civ_magnetic_setting.setVisibility(View.GONE);
                tv_magnetic_tips.setVisibility(View.GONE);
                // With the magnetic item and its tips hidden, the OTA item gets a top margin of
                // margin_x4. The cast requires the OTA item's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) civ_ota_update.getLayoutParams();
                params.setMargins(0, (int) getResources().getDimension(R.dimen.margin_x4), 0, 0);
                civ_ota_update.setLayoutParams(params);
            }
            civ_ota_update.setVisibility(View.VISIBLE);
            // BLE locks never show the unlock push switch, and their member item uses the BLE
            // member list title.
            unlockView.setVisibility(View.GONE);//隐藏听锁
            memberView.setLeftText(getString(R.string.title_ble_member_list));
        } else {
            // Other locks keep the layout's default visibility and only drop the member item's
            // divider.
            memberView.setBottomLine(false);
        }
        // Attached for every lock type, including branches that hide the item.
        lockedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DeviceTimingListActivity.class);
                intent.putExtra("device", device);
                startActivity(intent);
            }
        });

    }
    /**
     * Current unlock push setting for BL and EFUD locks; replaced by the result after a successful
     * toggle.
     */
    MessagePush messagePush;
    /**
     * Current type 23 push setting, used only in the BLE branch when isEmberHub is true.
     */
    MessagePush magneticPush;
    MessagePushDao messagePushDao;

    /**
     * Never returns null. A missing row becomes a default with this device's uid, its device id as
     * task id, isPush 0 and the requested type. An empty userId selects the query without a user.
     */
    private MessagePush getMessagePush(String userId, String familyId, String deviceId, int locationMode) {
        if (messagePushDao == null) {
            messagePushDao = new MessagePushDao();
        }
        MessagePush messagePush=null;
        if (StringUtil.isEmpty(userId)){
             messagePush = messagePushDao.getMessagePushByType(familyId, deviceId,locationMode);
        }else{
            messagePush = messagePushDao.getMessagePushByType(userId, familyId, deviceId, locationMode);
        }
        if (messagePush == null) {
            messagePush = new MessagePush();
            messagePush.setUid(device.getUid());
            messagePush.setTaskId(device.getDeviceId());
            messagePush.setIsPush(0);
            messagePush.setType(locationMode);
        }
        return messagePush;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read from the local tables on every resume, so the count is fresh each time the
        // fragment returns to the front.
        if (ProductManager.isBLELock(device)){
            // BLE locks count bindings by the device's extended address; a null or empty list
            // shows the no_voice string instead of a number.
            List<DoorUserBind> doorUserBinds = DoorUserBindDao.getInstance().getDoorUsers(device.getExtAddr());
            if (CollectionUtils.isEmpty(doorUserBinds)) {
                memberView.setRightText(getString(R.string.no_voice));
            } else {
                memberView.setRightText(doorUserBinds.size() + getString(R.string.common_unit));
            }
        }else{
            // Other locks count door users by device id; the number is followed by the common_unit
            // string, so three users show "3" plus that unit.
            List<DoorUserData> doorUserDatas = DoorUserDao.getInstance().getDoorUserList(device.getDeviceId());
            memberView.setRightText(doorUserDatas.size() + getString(R.string.common_unit));
        }
    }
}
