/*
 * Builds the settings screen for a remote-control device passed in the fragment arguments under
 * "device". onCreate reads that device and its type, onCreateView binds five item rows, and
 * onViewCreated calls initData. initData does all further setup, but only when ProductManager
 * accepts the device as an Allone or RF hub sub device. The reminder switch shares the messagePush
 * field with setMessagePushOnOff, which must run first to load or create the record that the
 * switch then flips. Changing a remote either opens RemoteLearnActivity or fetches remote ids and
 * IR data from KookongSDK through getIrData and hands them to RemoteControlActivity; a stored
 * power key can be deleted through IrApi.
 */
package com.zenlavex.homemate.device.magiccube;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.dialog.listener.OnBtnClickL;
import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.IrDataList;
import com.seldeno.app.data.RemoteList;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.IrApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.AlloneSaveData;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.magiccube.irlearn.RemoteLearnActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.PartViewEvent;
import com.zenlavex.homemate.model.SetMessagePush;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.util.AlloneDataUtil;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.SwitchButton;
import com.zenlavex.homemate.view.custom.dialog.ButtonTextStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器设置
 */
public class RemoteSettingFragment extends BaseFragment {
    /**
     * Device read from the arguments in onCreate; every later handler reads its uid, id, model or
     * company from this copy.
     */
    private Device device;
    //定时提醒
    private CustomItemView remindView;
    //更换遥控器
    private CustomItemView changeRemote;
    /**
     * Made visible only when KKIrDao finds a power record for the device, and hidden again after a
     * successful delete.
     */
    private CustomItemView unbindTvPower;
    /**
     * Shows the name of the device returned by getBelongDevice; in the non-learn branch a long
     * press also toasts the IR device id.
     */
    private CustomItemView belongDeviceView;
    /**
     * Shows the floor and room name of the device for the current family.
     */
    private CustomItemView mDeviceRoomBelong;
    /**
     * Reminder record shared by setMessagePushOnOff and the switch listener; it stays null until
     * setMessagePushOnOff has run.
     */
    private MessagePush messagePush;
    /**
     * Copied once in onCreate and left at the int default 0 when no device argument is present; it
     * chooses the STB or non-STB paths below.
     */
    private int deviceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the arguments bundle must exist and carry a serialized Device under
        // "device".
        device = (Device) getArguments().getSerializable("device");
        if (device != null) {
            deviceType = device.getDeviceType();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_remote_setting, container, false);
        remindView = (CustomItemView) view.findViewById(R.id.remindView);
        changeRemote = (CustomItemView) view.findViewById(R.id.changeRemote);
        unbindTvPower = (CustomItemView) view.findViewById(R.id.unbindTvPower);
        belongDeviceView = (CustomItemView) view.findViewById(R.id.belongDeviceView);
        mDeviceRoomBelong = (CustomItemView) view.findViewById(R.id.civ_device_room_belong);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView so the item rows it writes into are already bound.
        initData();
    }

    private void initData() {
        // If the device is not accepted here, the rows keep their layout defaults and get no
        // listeners.
        if (ProductManager.isAlloneOrRfHubSunDevice(device)) {
            mDeviceRoomBelong.setRightNoArrowText(FloorAndRoomUtil.getFloorNameAndRoomName(device.getRoomId(), FamilyManager.getCurrentFamilyId()));

            // setMessagePushOnOff runs before the listener is set, so messagePush is non-null
            // whenever the switch is toggled.
            if (AlloneUtil.hasTiming(deviceType)) {
                remindView.setVisibility(View.VISIBLE);
                setMessagePushOnOff();
                remindView.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {
                    @Override
                    public void onSwitchButtonOnOff(SwitchButton switchBtn, View view, boolean on) {
                        // The new switch state is not read; the stored flag is flipped instead, so
                        // isPush 1 becomes 0 and any other value becomes 1.
                        showDialog();
                        SetMessagePush setMessagePush = new SetMessagePush() {
                            @Override
                            public void onSetMessagePushResult(int result, MessagePush messagePush) {
                                // On any result the progress dialog closes; success asks for a
                                // server reload, failure shows the error code as a toast.
                                RemoteSettingFragment.this.dismissDialog();
                                if (result == ErrorCode.SUCCESS) {
                                    LoadUtil.noticeLoadServerData();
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
                        // The local record has already been flipped before this request, whatever
                        // its result turns out to be.
                        setMessagePush.setMessagePush(messagePush);
                    }
                });
            }
            // Looks up the owning device by model and uid; the middle argument is 30 for Allone
            // sun devices and 67 otherwise.
            Device belongDevice = DeviceDao.getInstance().getBelongDevice(device.getModel(), (ProductManager.isAlloneSunDevice(device) ? 30 : 67), device.getUid());
            if (belongDevice != null) {
                belongDeviceView.setRightNoArrowText(belongDevice.getDeviceName());
            }

            // Learned remotes can only be changed by learning again; other remotes change by
            // picking a new code set from the Seldeno library.
            if (ProductManager.isAlloneLearnDevice(device) && !ProductManager.isRFSonDevice(device)) {
                changeRemote.setLeftText(getString(R.string.remote_control_modify));
                changeRemote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), RemoteLearnActivity.class);
                        // The two true flags open the learn screen directly in change-remote mode.
                        intent.putExtra("device", device);
                        intent.putExtra("is_start_learn", true);
                        intent.putExtra("is_change_remote", true);
                        startActivity(intent);
                    }
                });
            } else {
                // A non-null result means a power key is stored for this device, which enables the
                // unbind row.
                final KKIr kkIr = KKIrDao.getInstance().checkPower(device.getDeviceId());
                if (kkIr != null) {
                    unbindTvPower.setVisibility(View.VISIBLE);
                    unbindTvPower.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final CustomizeDialog customizeDialog = new CustomizeDialog(getActivity());
                            // Only the confirm button gets a listener; the other slot is passed as
                            // null.
                            customizeDialog.showTwoBtnCustomDialog(getString(R.string.allone_learn_tip3),
                                    ButtonTextStyle.CONFIRM_BTN, new OnBtnClickL[]{null, new OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            customizeDialog.dismiss();
                                            showDialog();
                                            // Deletes the stored key by its KKIr id; on success a
                                            // PartViewEvent is posted on EventBus so other views
                                            // can refresh, and the row is hidden.
                                            IrApi.deleteIrKey(userName, RemoteSettingFragment.this.device.getUid(),
                                                    null, kkIr.getKkIrId(), 0, new BaseResultListener() {
                                                        @Override
                                                        public void onResultReturn(BaseEvent baseEvent) {
                                                            dismissDialog();
                                                            if (baseEvent.getResult() == ErrorCode.SUCCESS) {
                                                                EventBus.getDefault().post(new PartViewEvent());
                                                                unbindTvPower.setVisibility(View.GONE);
                                                                ToastUtil.showToast(R.string.auth_unbind_success);
                                                            } else {
                                                                ToastUtil.toastError(baseEvent.getResult());
                                                            }
                                                        }
                                                    }
                                            );
                                        }
                                    }});
                        }
                    });
                }
                changeRemote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks within 1500 ms of the previous one are ignored, so only one
                        // lookup starts at a time.
                        if (!ClickUtil.isFastDoubleClick(1500)) {
                            // The progress dialog stays open until getIrData finishes or one of
                            // the onFail callbacks closes it.
                            showDialog();
                            final AlloneSaveData saveData = new AlloneSaveData();
                            // The company string of the device is parsed into brand, service
                            // provider, area and country fields for the lookups.
                            saveData.setData(device.getCompany());
                            // STB remotes are searched by brand, service provider and area; other
                            // types by brand and country code. Both pass the returned rids to
                            // getIrData.
                            if (deviceType == DeviceType.STB) {
                                KookongSDK.getAllRemoteIds(AlloneUtil.getKKDeviceType(deviceType), saveData.getBrandId(), saveData.getSpId(),
                                        saveData.getAreaId(), new IRequestResult<RemoteList>() {
                                            @Override
                                            public void onSuccess(String s, RemoteList remoteList) {
                                                getIrData(remoteList.rids, saveData);
                                            }

                                            @Override
                                            public void onFail(Integer integer, String s) {
                                                dismissDialog();
                                                ToastUtil.showToast(R.string.allone_error_data_tip);
                                            }
                                        });
                            } else {
                                KookongSDK.getAllRemoteIds(AlloneUtil.getKKDeviceType(deviceType), saveData.getBrandId(), saveData.getCountryCode(),
                                        new IRequestResult<RemoteList>() {
                                            @Override
                                            public void onSuccess(String s, RemoteList remoteList) {
                                                getIrData(remoteList.rids, saveData);
                                            }

                                            @Override
                                            public void onFail(Integer integer, String s) {
                                                dismissDialog();
                                                ToastUtil.showToast(R.string.allone_error_data_tip);
                                            }
                                        });
                            }
                        }
                    }
                });

                belongDeviceView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Re-reads the device by id so the toast shows the IR device id currently
                        // stored rather than the one in the arguments; returning false leaves the
                        // event unconsumed.
                        Device myDevice = DeviceDao.getInstance().getDevice(RemoteSettingFragment.this.device.getDeviceId());
                        if (myDevice != null) {
                            ToastUtil.showToast(String.format(getString(R.string.magiccube_remote_id), myDevice.getIrDeviceId()));
                        }
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the reminder record and switch state each time the fragment is refreshed.
        super.onRefresh();
        setMessagePushOnOff();
    }

    /**
     * Loads the reminder record for this user, family and device. When none exists, it builds a
     * new one with isPush 0, start and end time "00:00:00", and the uid and task id taken from the
     * device.
     */
    private void setMessagePushOnOff() {
        MessagePushDao messagePushDao = new MessagePushDao();
        messagePush = messagePushDao.getMessagePushByDeviceId(userId, familyId, device.getDeviceId());
        if (messagePush == null) {
            messagePush = new MessagePush();
            messagePush.setUid(device.getUid());
            messagePush.setTaskId(device.getDeviceId());
            messagePush.setIsPush(0);
            messagePush.setStartTime("00:00:00");
            messagePush.setEndTime("00:00:00");
        }
        // STB records get type 10 and others type 1; for non-STB types a family-level record of
        // type 0 with isPush 1 forces this record to isPush 1.
        if (deviceType == DeviceType.STB) {
            messagePush.setType(10);
        } else {
            messagePush.setType(1);
            MessagePush messagePushAll = messagePushDao.getParentsMessagePushByType(userId, familyId, 0);
            if (messagePushAll != null && messagePushAll.getIsPush() == 1) {
                messagePush.setIsPush(1);
            }
        }
        // The switch is checked when isPush is 0, so a record with isPush 1 shows unchecked.
        remindView.setRightCheck(messagePush.getIsPush() == 0);
    }

    /**
     * Fetches IR data for the remote ids found by the change-remote lookup and opens
     * RemoteControlActivity to pick a replacement.
     */
    private void getIrData(final List<Integer> rids, final AlloneSaveData saveData) {
        // A null or empty id list only closes the progress dialog, with no message and no
        // navigation.
        if (rids != null && rids.size() > 0) {
            // The request is built from the rid list and 0, together with the Kookong type for
            // this device type.
            KookongSDK.getIRDataById(AlloneDataUtil.getLoadIrData(rids, 0), AlloneUtil.getKKDeviceType(deviceType), new IRequestResult<IrDataList>() {
                @Override
                public void onSuccess(String s, IrDataList irDataList) {
                    dismissDialog();
                    List<IrData> irDatas = irDataList.getIrDataList();
                    // The activity receives the device, the fetched IR data, the full id list, the
                    // parsed company data and the change-remote flag.
                    Intent intent = new Intent(getActivity(), RemoteControlActivity.class);
                    intent.putExtra("device", device);
                    intent.putExtra("all_one_data", (Serializable) irDatas);
                    intent.putIntegerArrayListExtra("all_one_remote_ids", (ArrayList<Integer>) rids);
                    intent.putExtra("all_one_save_data", saveData);
                    intent.putExtra("is_change_remote", true);
                    startActivity(intent);
                }

                @Override
                public void onFail(Integer integer, String s) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.allone_error_data_tip);
                }
            });
        } else {
            dismissDialog();
        }
    }
}
