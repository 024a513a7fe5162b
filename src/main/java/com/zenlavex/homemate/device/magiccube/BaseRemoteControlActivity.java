/*
 * Base activity for infrared remote screens. On create it reads launch flags and the cached IR
 * data, then registers for online/offline reports, which it removes on destroy. A key press either
 * sends its frequency and pulses through DeviceControlApi or, in action mode, copies them into an
 * Action that is handed to the attached fragment through OnRefreshListener. TV binding downloads
 * IR data through KookongSDK when none is cached, saves it, and creates a key on the server; on
 * success a PartViewEvent is posted, and onEventMainThread turns it into a fragment refresh. Both
 * setAction and onEventMainThread call onRefreshListener directly, so a fragment must be attached
 * first.
 */
package com.zenlavex.homemate.device.magiccube;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.IrDataList;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.IrApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.AlloneControlData;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.magiccube.listener.OnKeyClickListener;
import com.zenlavex.homemate.device.magiccube.listener.OnRefreshListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.event.PartViewEvent;
import com.zenlavex.homemate.model.OOReport;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.AlloneDataUtil;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.DialogUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.VibratorUtil;
import com.zenlavex.homemate.view.custom.IrKeyButton;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import de.greenrobot.event.EventBus;

public class BaseRemoteControlActivity extends BaseRemoteDataActivity implements OnKeyClickListener, BaseResultListener, OOReport.OnDeviceOOReportListener {
    /**
     * Loaded from AlloneCache for deviceId in onCreate and replaced when a PartViewEvent carries
     * IR data; setAction reads it to choose AC key names.
     */
    protected IrData mainIrData;
    /**
     * Taken from the launch intent and may be null until setAction creates one; the same object is
     * reused, so each key press overwrites its fields.
     */
    protected Action action;
    /**
     * Assigned in onAttachFragment and null until a fragment is attached.
     */
    protected OnRefreshListener onRefreshListener;
    /**
     * Shared between onTvClick, which fills it, and onTvClickControl, which reads it; it keeps its
     * last value when onTvClick finds no bound device.
     */
    protected AlloneControlData data;
    protected int deviceType;
    /**
     * All three flags default to false when the intent does not carry them.
     */
    protected boolean isHomeClick = false;
    protected boolean isVoiceClick = false;
    protected boolean isAction = false;

    private CustomizeDialog commonDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeOOReport in onDestroy, so reports stop at the same point in the
        // lifecycle.
        OOReport.getInstance(getApplicationContext()).registerOOReport(this);
        isHomeClick = getIntent().getBooleanExtra("is_home_click", false);
        isVoiceClick = getIntent().getBooleanExtra("is_voice_click", false);
        isAction = getIntent().getBooleanExtra("is_action", false);
        action = (Action) getIntent().getSerializableExtra("action");
        mainIrData = AlloneCache.getIrData(deviceId);
        // Cached once here; the value is used for Kookong type mapping and for the AC-only naming
        // rule in setAction.
        deviceType = device.getDeviceType();
        commonDialog = new CustomizeDialog(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        OOReport.getInstance(getApplicationContext()).removeOOReport(this);
        super.onDestroy();
    }

    @Override
    public void onTvBind(final Device mDevice) {
        // Learned devices skip the download step and create the key with fid 1 straight away.
        if (ProductManager.isAlloneLearnDevice(mDevice)) {//homemate学习的数据
            // Integer.parseInt throws NumberFormatException if the IR device ID is not numeric.
            createIrKey(mDevice.getDeviceId(), Integer.parseInt(mDevice.getIrDeviceId()), 1);
        } else {
            IrData irData = AlloneCache.getIrData(mDevice.getDeviceId());
            if (irData == null) {
                showDialog();
                // The Kookong type is mapped from this screen's deviceType, not from the type of
                // mDevice.
                KookongSDK.getIRDataById(mDevice.getIrDeviceId(), AlloneUtil.getKKDeviceType(deviceType), new IRequestResult<IrDataList>() {
                    @Override
                    public void onSuccess(String msg, IrDataList result) {
                        dismissDialog();
                        // Only the first IR set is used; get(0) on an empty list throws
                        // IndexOutOfBoundsException.
                        IrData irData = result.getIrDataList().get(0);
                        AlloneCache.saveIrData(irData, mDevice.getDeviceId());
                        createIrKey(irData, mDevice);
                    }

                    @Override
                    public void onFail(Integer errorCode, String errorMsg) {
                        // A failed download only closes the progress dialog, so no key is created
                        // and no message is shown.
                        dismissDialog();
                    }
                });
            } else {
                createIrKey(irData, mDevice);
            }
        }
    }

    private void createIrKey(String bindDeviceId, int rid, int fid) {
        showDialog();
        // This activity's deviceId is the parent of the new key, and bindDeviceId, rid and fid
        // describe the bound device; on success the PartViewEvent triggers onEventMainThread to
        // refresh the buttons.
        IrApi.createIrKey(userName, uid, deviceId, null, 1, bindDeviceId, rid, fid, new BaseResultListener.DataListListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object[] datas) {
                dismissDialog();
                if (baseEvent.getResult() == ErrorCode.SUCCESS) {
                    EventBus.getDefault().post(new PartViewEvent());
                } else {
                    ToastUtil.toastError(baseEvent.getResult());
                }
            }
        });
    }

    private void createIrKey(IrData irData, Device mDevice) {
        // Looks up fid 1 in the downloaded set; if that key is missing, a toast is shown and no
        // server call is made.
        IrData.IrKey irKey = AlloneDataUtil.getTvPower(irData, 1);
        if (irKey != null) {
            createIrKey(mDevice.getDeviceId(), Integer.parseInt(mDevice.getIrDeviceId()), irKey.fid);
        } else {
            ToastUtil.showToast(R.string.allone_error_tip1);
        }
    }

    @Override
    public void onTvClick(final KKIr kkIr, final IrKeyButton irKeyButton) {
        // A null kkIr means this button has no learned or bound key.
        if (kkIr == null) {
            ToastUtil.showToast(R.string.allone_ation_no_learn_tip);
        } else {
            final Device bindDevice = DeviceDao.getInstance().getDevice(kkIr.getBindDeviceId());
            if (bindDevice != null) {
                if (ProductManager.isAlloneLearnDevice(bindDevice)) {
                    // For learned devices the pulses come straight from kkIr, with no IR set
                    // lookup.
                    data = new AlloneControlData(kkIr.getFreq(), kkIr.getPluse());
                } else {
                    IrData irData = AlloneCache.getIrData(bindDevice.getDeviceId());
                    if (irData == null) {
                        showDialog();
                        KookongSDK.getIRDataById(bindDevice.getIrDeviceId(), AlloneUtil.getKKDeviceType(deviceType), new IRequestResult<IrDataList>() {
                            @Override
                            public void onSuccess(String msg, IrDataList result) {
                                dismissDialog();
                                IrData irData = result.getIrDataList().get(0);
                                AlloneCache.saveIrData(irData, bindDevice.getDeviceId());
                                // Reset before the lookup, so a missing fid leaves data null
                                // rather than resending the previous key's pulses.
                                data = null;
                                IrData.IrKey irKey = AlloneDataUtil.getTvPower(irData, kkIr.getFid());
                                if (irKey != null) {
                                    data = new AlloneControlData(irData.fre, irKey.pulse);
                                }
                                // The async path sends control after the download; the
                                // synchronous path falls through to the call below.
                                onTvClickControl(irKeyButton);
                            }

                            @Override
                            public void onFail(Integer errorCode, String errorMsg) {
                                dismissDialog();
                                ToastUtil.showToast(R.string.allone_error_data_tip);
                            }
                        });
                        // Returning here stops control from being sent before the download
                        // finishes; the success callback calls onTvClickControl itself.
                        return;
                    } else {
                        data = null;
                        IrData.IrKey irKey = AlloneDataUtil.getTvPower(irData, kkIr.getFid());
                        if (irKey != null) {
                            data = new AlloneControlData(irData.fre, irKey.pulse);
                        }
                    }
                }
            }
            // Also runs when the bound device is missing,
            // using whatever data already holds; with no data it only shows a toast if the button
            // is unlearned.
            onTvClickControl(irKeyButton);
        }
    }

    @Override
    public void onKeyClick(IrKeyButton irKeyButton) {
        // Unmatched buttons are never sent; they only show the not-learned toast.
        if (irKeyButton.isMatched()) {
            AlloneControlData controlData = irKeyButton.getControlData();
            if (isHomeClick) {
                // Opened from home, the command goes to this screen's deviceId; otherwise the
                // literal string "1" is passed in its place.
                DeviceControlApi.allOneControl(device.getUid(), deviceId, controlData.getFreq(), controlData.getPluseNum(), controlData.getPluseData(), false, this);
            } else {
                DeviceControlApi.allOneControl(device.getUid(), "1", controlData.getFreq(), controlData.getPluseNum(), controlData.getPluseData(), false, this);
            }
        } else {
            ToastUtil.showToast(R.string.allone_ation_no_learn_tip);
        }
    }

    private void onTvClickControl(IrKeyButton irKeyButton) {
        // Sends only when data exists and its pulse data is not empty.
        if (data != null && !data.isPluseEmpty()) {
            // In action mode the pulses are stored on the button and turned into an Action instead
            // of being sent.
            if (isAction) {
                irKeyButton.setControlData(data);
                setAction(irKeyButton);
            } else {
                DeviceControlApi.allOneControl(device.getUid(), deviceId, data.getFreq(), data.getPluseNum(), data.getPluseData(), false, this);
            }
        } else {
            if (!irKeyButton.isMatched()) {
                ToastUtil.showToast(R.string.allone_ation_no_learn_tip);
            }
        }
    }

    /**
     * 设置动作
     *
     * @param irKeyButton
     */
    public void setAction(IrKeyButton irKeyButton) {
        // The vibration runs before the isMatched check, so even an unmatched press gives
        // feedback.
        VibratorUtil.setVirbrator(mContext);
        if (irKeyButton.isMatched()) {
            if (action == null) {
                action = new Action();
            }
            int fid = irKeyButton.getFid();
            AlloneControlData controlData = irKeyButton.getControlData();
            String name = irKeyButton.getText().toString();
            // An empty button label falls back to the name derived from fid.
            if (TextUtils.isEmpty(name)) {
                name = AlloneUtil.getNameByFid(fid);
            }
            action.setValue2(fid);
            // For AC sets whose mainIrData type is not 1, the fid-derived name always replaces the
            // button label.
            if (deviceType == DeviceType.AC && mainIrData != null && mainIrData.type != 1) {
                name = AlloneUtil.getNameByFid(action.getValue2());
            }
            action.setName(name);
            action.setActionName(name);
            // value1 holds the parsed IR device ID, and parseInt throws if it is not numeric.
            action.setValue1(Integer.parseInt(device.getIrDeviceId()));
            action.setFreq(controlData.getFreq());
            action.setPluseNum(controlData.getPluseNum());
            action.setPluseData(controlData.getPluseData());
            action.setCommand("ir control");
            // This requires onRefreshListener to be set; without an attached fragment the call
            // throws NullPointerException.
            onRefreshListener.onRefresh(action);
        } else {
            // Unmatched AC keys fail silently, while other device types show the not-learned
            // toast.
            if (deviceType != DeviceType.AC) {
                ToastUtil.showToast(R.string.allone_ation_no_learn_tip);
            }
        }

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        try {
            // Each attached fragment replaces the listener, and one that does not implement
            // OnRefreshListener throws before super.onAttachFragment runs.
            onRefreshListener = (OnRefreshListener) fragment;
        } catch (final Exception e) {
            throw new ClassCastException(toString()
                    + " must implement onRefreshListener");
        }
        super.onAttachFragment(fragment);
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Results that arrive after the activity is finishing or destroyed are ignored, dialog
        // included.
        if (!isFinishingOrDestroyed()) {
            dismissDialog();
            // The two error codes are checked only when dealControlResult returns true for this
            // event.
            if (baseEvent != null && AlloneUtil.dealControlResult(baseEvent)) {
                // 设备已被删除或不属于当前用户时回到主界面
                if (baseEvent.getResult() == ErrorCode.DEVICE_NOT_BIND_USERID || baseEvent.getResult() == ErrorCode.DATA_NOT_EXIST) {
                    MyLogger.kLog().e(device + " is deleted,go to mainactivity");
                    Intent intent = new Intent(this, MainActivity.class);
                    // Starts MainActivity without finishing this activity.
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 更新遥控器按钮
     *
     * @param event
     */
    public void onEventMainThread(PartViewEvent event) {
        MyLogger.jLog().d("main event=" + "");
        if (!isFinishingOrDestroyed()) {
            // An event without IR data keeps the current mainIrData but still refreshes the
            // fragment with it.
            if (event.getIrData() != null) {
                mainIrData = event.getIrData();
            }
            onRefreshListener.onRefresh(mainIrData);
        }
    }

    @Override
    public void onDeviceOOReport(OOReportEvent event) {
        MyLogger.commLog().d("event:" + event);
        // The offline dialog appears only when all of these hold: the screen was opened from home,
        // the report came from the hub or server, the uid matches (ignoring case), and ooStatus is
        // 0.
        if (isHomeClick && event.isHubOrServerReport() && event.getUid().equalsIgnoreCase(uid) && event.getOoStatus() == 0) {
            DialogUtil.showMagiccubeOffline(commonDialog);
        }
    }

    /**
     * true when the screen was opened to pick a key as a scene action
     */
    public boolean isActionMode() {
        return isAction;
    }

    /**
     * Returns the action being built; it may be null before the first setAction call.
     */
    public Action getAction() {
        return action;
    }

    /**
     * Returns the IR data currently shown, which may be null if nothing was cached for deviceId.
     */
    public IrData getMainIrData() {
        return mainIrData;
    }
}
