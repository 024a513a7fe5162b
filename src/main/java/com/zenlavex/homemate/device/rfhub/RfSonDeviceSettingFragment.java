/*
 * Builds the common settings for a child device under a base board: the board it belongs to, its
 * type for curtain-like devices, and a message reminder switch. The reminder record is read from
 * MessagePushDao, or created with isPush 0 and start and end times of 00:00:00 when none exists.
 * It is then marked as a child record and overridden by the parent-level record before it is
 * shown. Toggling the switch flips isPush and sends the whole record through SetMessagePush; on
 * success the returned record replaces the local one. The type row is refreshed on each resume so
 * changes made in SelectDeviceTypeActivity show up.
 */
package com.zenlavex.homemate.device.rfhub;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.bind.SelectDeviceTypeActivity;
import com.zenlavex.homemate.model.SetMessagePush;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.SwitchButton;

/**
 * 底板子设备的通用设置
 */
public class RfSonDeviceSettingFragment extends BaseFragment {
    private CustomItemView belongDeviceView;
    private CustomItemView deviceTypeView;
    private CustomItemView remindView;
    private MessagePush messagePush;
    /**
     * Read from the fragment arguments in onCreate, so the arguments must hold a Device under
     * "device". initDeviceTypeView may later replace it with a fresh copy from DeviceDao.
     */
    private Device device;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getArguments().getSerializable("device");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rf_son_setting, container, false);
        remindView = view.findViewById(R.id.remindView);
        belongDeviceView = view.findViewById(R.id.belongDeviceView);
        deviceTypeView = view.findViewById(R.id.deviceTypeView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        Device belongDevice = DeviceDao.getInstance().getBelongDevice(device.getModel(), 67, device.getUid());
        // If no owning device is found, the row keeps its layout text.
        if (belongDevice != null) {
            belongDeviceView.setRightNoArrowText(belongDevice.getDeviceName());
        }
        initDeviceTypeView();
        //消息提醒
        MessagePushDao messagePushDao = new MessagePushDao();
        messagePush = messagePushDao.getMessagePushByDeviceId(userId, familyId, device.getDeviceId());
        // A missing record is only built locally here. It is first sent when the user flips the
        // switch.
        if (messagePush == null) {
            messagePush = new MessagePush();
            messagePush.setUid(device.getUid());
            messagePush.setTaskId(device.getDeviceId());
            messagePush.setIsPush(0);
            messagePush.setStartTime("00:00:00");
            messagePush.setEndTime("00:00:00");
        }
        //type 0-->底板  1--->子设备
        messagePush.setType(1);
        // Applied after the record is loaded, so a parent record with isPush 1 forces this one to
        // 1 before display. For example, a stored isPush of 0 with a parent of 1 leaves the switch
        // unchecked, since checked means isPush == 0.
        setMessagePushOnOff();
        remindView.setRightCheck(messagePush.getIsPush() == 0);
        remindView.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {

            @Override
            public void onSwitchButtonOnOff(SwitchButton parent, View v, boolean isOn) {
                // The isOn argument is not used. Instead the record's current isPush is flipped (1
                // becomes 0, anything else becomes 1) and the whole record is sent.
                showDialog();
                SetMessagePush setMessagePush = new SetMessagePush() {
                    @Override
                    public void onSetMessagePushResult(int result, MessagePush messagePush) {
                        dismissDialog();
                        if (result == ErrorCode.SUCCESS) {
                            if (messagePush != null) {
                                RfSonDeviceSettingFragment.this.messagePush = messagePush;
                                setMessagePushOnOff();
                                remindView.setRightCheck(RfSonDeviceSettingFragment.this.messagePush.getIsPush() == 0);
                            }
                        } else {
                            ToastUtil.toastError(result);
                        }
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
    }

    /**
     * 设置消息联动开关
     */
    private void setMessagePushOnOff() {
        // Only a parent record of type 0 with isPush 1 changes anything, and then only toward 1. A
        // parent with isPush 0, or no parent record, leaves the child value as it is.
        MessagePushDao messagePushDao = new MessagePushDao();
        MessagePush parentMessagePush = messagePushDao.getParentsMessagePushByType(userId, familyId, 0);
        if (parentMessagePush != null && parentMessagePush.getIsPush() == 1) {
            messagePush.setIsPush(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initDeviceTypeView already ran from onViewCreated. Running it again here picks up
        // changes made while another screen was on top.
        initDeviceTypeView();
    }

    /**
     * 初始化窗帘类子设备的类型显示
     */
    private void initDeviceTypeView() {
        // The branch depends on the build's SOURCE constant. That build names all four
        // curtain-like types with its own strings and gives the row no click action. Other builds
        // show only two types and let the row open the type picker.
        if (Constant.SOURCE.equals("OEM_Vti")) {
            int deviceType = device.getDeviceType();
            String str = "";
            if (deviceType == DeviceType.CURTAIN_PERCENT || deviceType == DeviceType.ROLLER_SHUTTERS || deviceType == DeviceType.SLIDING_PANEL || deviceType == DeviceType.VERTICAL_WINDOW_SHADES) {
                if (deviceType == DeviceType.CURTAIN_PERCENT) {
                    str = getActivity().getResources().getString(R.string.oem_vti_rf_curtain);
                } else if (deviceType == DeviceType.ROLLER_SHUTTERS) {
                    str = getActivity().getResources().getString(R.string.oem_vti_rf_roller);
                } else if (deviceType == DeviceType.SLIDING_PANEL) {
                    str = getActivity().getResources().getString(R.string.oem_vti_rf_sliding);
                } else if (deviceType == DeviceType.VERTICAL_WINDOW_SHADES) {
                    str = getActivity().getResources().getString(R.string.oem_vti_rf_vertical_blinds);
                }
                deviceTypeView.setVisibility(View.VISIBLE);
                deviceTypeView.setRightNoArrowText(str);
            } else {
                deviceTypeView.setVisibility(View.GONE);
            }
        } else {
            //只有窗帘类子设备才显示类型
            if (device.getDeviceType() != DeviceType.CURTAIN_PERCENT && device.getDeviceType() != DeviceType.ROLLER_SHUTTERS) {
                deviceTypeView.setVisibility(View.GONE);
            } else {
                deviceTypeView.setVisibility(View.VISIBLE);
                // Reloads the device from DeviceDao on each call, so after the type picker changes
                // it, the returning screen shows the new type. The click listener reads the device
                // field at click time, so it passes this refreshed copy.
                Device deviceByDeviceId = DeviceDao.getInstance().getDevice(device.getDeviceId());
                if (deviceByDeviceId != null) {
                    device = deviceByDeviceId;
                    deviceTypeView.setRightText(getString(DeviceTool.getDeviceTypeNameResId(deviceByDeviceId.getDeviceType())));
                }
                deviceTypeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), SelectDeviceTypeActivity.class);
                        intent.putExtra("device", device);
                        startActivity(intent);
                    }
                });
            }
        }

    }
}
