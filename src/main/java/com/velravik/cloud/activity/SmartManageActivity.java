/*
 * Shows the devices of one service type (doorbell or IP camera) chosen on the previous screen,
 * together with the value-added cloud service bound to each, and lets the user bind or unbind
 * them. On creation it reads the StatisticalCloudInfo extra and filters the SDK's cached device
 * list to that type. It then requests user cloud info for those device ids and channels, and the
 * result callbacks merge devices with service info through HandlerUtils into the CloudBindInfo
 * rows shown by BindServcieAdapter. Switching a row on opens BindDetialActivity if spare services
 * remain; switching it off goes through a popup, a confirmation dialog and an unbind request.
 * mTotalNum and mUsedNum hold the counts shown on screen and are adjusted locally after each bind
 * or unbind.
 */
package com.velravik.cloud.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.adapter.BindServcieAdapter;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.dialog.VelravikAlertDialog;
import com.velravik.cloud.dialog.VelravikAlertPopupWindow;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ActionState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.List;

/**
 * 此Activity的功能是: 绑定服务到设备
 */

public class SmartManageActivity extends BaseActivity implements PlatformResultHandler, BindServcieAdapter.OnBindChangedListener, VelravikCloudTitleBar.OnTitleViewClickListener, AdapterView.OnItemClickListener {


    /**
     * Views looked up in initView; they must exist before initListener and initData run.
     */
    private VelravikCloudTitleBar mTitleBar;
    private TextView mTvDevices;
    private TextView mTvNum;
    private TextView mTvBind;
    private ListView mLvDevices;

    /**
     * Created lazily on the first unbind attempt and reused afterwards, so its listeners are
     * attached only once.
     */
    private VelravikAlertPopupWindow mPopupWindow;
    /**
     * Created the first time setCloudInfo2Lv runs and only fed new data after that; it stays null
     * if no matching device exists or the network check fails.
     */
    private BindServcieAdapter mAdapter;
    /**
     * Last service list returned by a successful getUserCloudInfo request.
     */
    private List<UserCloudInfo> mCloudInfos; // 增值服务信息

    /**
     * Read once from the SDK cache in initData and reused after a successful bind to rebuild the
     * list.
     */
    private List<CloudDeviceInfo> mCloudDevInfo;// 设备数据
    /**
     * Rebuilt on every setCloudInfo2Lv call; onItemClick indexes into it by list position, so it
     * must match what the adapter shows.
     */
    private List<CloudBindInfo> mCloudBindInfoList;//用于显示的数据 = //设备数据+增值服务数据

    /**
     * Required extra; its service type decides the title, which device filter applies and which
     * bind list is built.
     */
    private StatisticalCloudInfo mCloudInfo; // 从上个Activity传递过来的数据

    /**
     * Only the list matching the service type is filled; the other one stays null.
     */
    private List<CloudDeviceInfo> mDoorBellDevices;
    private List<CloudDeviceInfo> mIpCamDevices;
    /**
     * Row picked for unbinding in onBindChanged, read again by the unbind request and its success
     * callback.
     */
    CloudBindInfo mSelectedInfo;

    /**
     * Total and used service counts; their difference decides whether another bind is allowed.
     */
    private int mTotalNum;
    private int mUsedNum;

    private VelravikCloud mVelravikCloud;//核心类

    /**
     * Packs the statistics into the intent under Constants.EXTRA_STATISTICAL_CLOUD_INFO, the same
     * key initData reads back.
     */
    public static void startActivity(Activity activity, StatisticalCloudInfo cloudInfo) {
        Intent intent = new Intent(activity, SmartManageActivity.class);
        intent.putExtra(Constants.EXTRA_STATISTICAL_CLOUD_INFO, cloudInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_cloud_smart_manage_activity);
        // Views are looked up first because the listener and data steps below use them.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mTitleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_titlebar);
        mTvDevices = (TextView) findViewById(R.id.velravik_cloud_devices_tv);
        mTvNum = (TextView) findViewById(R.id.velravik_cloud_service_num_tv);
        mTvBind = (TextView) findViewById(R.id.velravik_cloud_service_bind_tv);
        mLvDevices = (ListView) findViewById(R.id.velravik_cloud_devices_lv);
    }

    private void initListener() {
        mTitleBar.setOnTitleViewClickListener(this);
        mLvDevices.setOnItemClickListener(this);
    }

    /**
     * Sets title and counters from the extra, shows zero devices until filtering, then hands the
     * SDK's cached devices to handlerDeviceList, which may start the network request.
     */
    private void initData() {
        Intent intent = getIntent();
        mCloudInfo = (StatisticalCloudInfo) intent.getSerializableExtra(Constants.EXTRA_STATISTICAL_CLOUD_INFO);
        setTitleText(mCloudInfo);
        setServiceNumText(mCloudInfo.getNum(), mCloudInfo.getUsedNum());
        setDevcieNumText(0);

        mVelravikCloud = VelravikCloud.getVelravikCloud();

        mCloudDevInfo = mVelravikCloud.getDataFromCloud();//获得SDK中缓存的数据

        handlerDeviceList(mCloudDevInfo);//解析设备信息
    }

    /**
     * Shows the device count in parentheses after the label, e.g. "( 3 )".
     */
    private void setDevcieNumText(int num) {
        mTvDevices.setText(getString(R.string.velravik_cloud_devices) + "( " + num + " )");
    }

    /**
     * Stores the counts before formatting them; for total 5 and used 2 the two strings receive "5"
     * and "2".
     */
    private void setServiceNumText(int total, int usedNum) {
        mTotalNum = total;
        mUsedNum = usedNum;
        mTvNum.setText(String.format(getString(R.string.velravik_cloud_service_num), mTotalNum + ""));
        mTvBind.setText(String.format(getString(R.string.velravik_cloud_service_bind), mUsedNum + ""));
    }

    /**
     * Service types other than IPCAM and DOORBELL leave the title unchanged.
     */
    private void setTitleText(StatisticalCloudInfo mCloudInfo) {
        if (mCloudInfo.getServiceType() == ServiceType.IPCAM) {
            mTitleBar.setTitle(R.string.velravik_cloud_ipcam_device);
        } else if (mCloudInfo.getServiceType() == ServiceType.DOORBELL) {
            mTitleBar.setTitle(R.string.velravik_cloud_doorbell_device);
        }
    }

    /**
     * Shows the mapped error text for any failed command, but only a failed getUserCloudInfo hides
     * the progress dialog and builds the list with null service info so the devices still appear.
     */
    @Override
    public void onCommandExecFailure(PlatformResult result, int errorCode) {
        ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(this).get(errorCode, "unknown error"));
        if (PlatformCmd.getUserCloudInfo == result.getRequestCommand()) {
            dismissProgDialog();
            setCloudInfo2Lv(null);
        }
    }

    @Override
    public void onOtherFailure(PlatformResult result, HttpException e) {
        // Transport failures are reported with the text mapped to code 404, whatever the actual
        // cause.
        ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(this).get(404));
        if (PlatformCmd.getUserCloudInfo == result.getRequestCommand()) {
            dismissProgDialog();
            setCloudInfo2Lv(null);
        }
    }

    /**
     * Only the getUserCloudInfo reply is handled here; the unbind request uses its own handler.
     */
    @Override
    public void onSuccess(PlatformResult result) {
        if (PlatformCmd.getUserCloudInfo == result.getRequestCommand()) {
            dismissProgDialog();
            GetUserCloudInfoResult infoResult = (GetUserCloudInfoResult) result;
            mCloudInfos = infoResult.getUserCloudInfoList();
            setCloudInfo2Lv(mCloudInfos);
        }
    }

    /**
     * The parameter shadows the field of the same name; if the type is neither DOORBELL nor IPCAM
     * the previous list is kept.
     */
    private void setCloudInfo2Lv(List<UserCloudInfo> mCloudInfos) {

        if (mCloudInfo.getServiceType() == ServiceType.DOORBELL) {
            mCloudBindInfoList = HandlerUtils.getCloudBindInfoList(mDoorBellDevices, mCloudInfos, ServiceType.DOORBELL);
        } else if (mCloudInfo.getServiceType() == ServiceType.IPCAM) {
            mCloudBindInfoList = HandlerUtils.getCloudBindInfoList(mIpCamDevices, mCloudInfos, ServiceType.IPCAM);
        }

        // The first call creates and attaches the adapter; later calls swap its data and redraw.
        if (mAdapter == null) {
            mAdapter = new BindServcieAdapter(this, mCloudBindInfoList);
            mAdapter.setOnBindChangedListener(this);
            mLvDevices.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mCloudBindInfoList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Filters cached devices to the current type and shows their count; with none it hides the
     * progress dialog, shows a toast and sends no request, so no list is built.
     */
    private void handlerDeviceList(List<CloudDeviceInfo> cloudDevInfo) {
        if (mCloudInfo.getServiceType() == ServiceType.DOORBELL) {
            mDoorBellDevices = HandlerUtils.getDoorBellDevices(cloudDevInfo);
            setDevcieNumText(mDoorBellDevices.size());
            if (mDoorBellDevices.size() == 0) {
                dismissProgDialog();
                ToastUtil.showToast(R.string.velravik_cloud_none_device);
                return;
            }
            List<String> deviceIds = HandlerUtils.getDeviceIds(mDoorBellDevices);
            List<Integer> channels = HandlerUtils.getDeviceChannels(mDoorBellDevices);
            requestGetUserCloudInfo(ServiceType.DOORBELL, deviceIds, channels);
        } else if (mCloudInfo.getServiceType() == ServiceType.IPCAM) {
            mIpCamDevices = HandlerUtils.getIpCamDevices(cloudDevInfo);
            setDevcieNumText(mIpCamDevices.size());
            if (mIpCamDevices.size() == 0) {
                dismissProgDialog();
                ToastUtil.showToast(R.string.velravik_cloud_none_device);
                return;
            }
            List<String> deviceIds = HandlerUtils.getDeviceIds(mIpCamDevices);
            List<Integer> channels = HandlerUtils.getDeviceChannels(mIpCamDevices);
            requestGetUserCloudInfo(ServiceType.IPCAM, deviceIds, channels);
        }
    }

    /**
     * If the network check fails nothing is requested and the list stays as it was.
     */
    private void requestGetUserCloudInfo(ServiceType serviceType, List<String> deviceIds, List<Integer> channels) {
        if (checkNetState()) {
            showProgDialog(getString(R.string.velravik_cloud_waiting));
            mVelravikCloud.getUserCloudInfo(1,
                    serviceType, deviceIds, channels, this);
        }
    }


    /**
     * A switch turned on starts the bind flow; turned off, the row is remembered for the later
     * unbind request and the user is asked to confirm.
     */
    @Override
    public void onBindChanged(CloudBindInfo info, boolean isChecked) {
        if (isChecked) {
            goToBindActivity(info);
        } else {
            mSelectedInfo = info;
            doUnbindVelravikService();
        }
    }

    /**
     * With total 3 and used 3 the difference is 0, so a toast is shown and the list redrawn from
     * its unchanged data instead of opening the bind screen.
     */
    private void goToBindActivity(CloudBindInfo info) {
        int dif = mTotalNum - mUsedNum;
        if (dif <= 0) {
            ToastUtil.showToast(R.string.velravik_cloud_none_service_bind);
            mAdapter.notifyDataSetChanged();
        } else {
            BindDetialActivity.startActivity(this, info);
        }
    }

    /**
     * The popup offers unbind or cancel; unbind leads to the confirmation dialog, cancel only
     * redraws the list.
     */
    private void doUnbindVelravikService() {
        if (mPopupWindow == null) {
            mPopupWindow = new VelravikAlertPopupWindow(this);
            mPopupWindow
                    .setAnimationStyle(R.style.velravik_cloud_popup_alert_anim);
            mPopupWindow
                    .setOnHanderListener(new VelravikAlertPopupWindow.OnHanderListener() {
                        @Override
                        public void onUnBind(PopupWindow popupWindow) {
                            popupWindow.dismiss();
                            showConfrimDailog();
                        }

                        @Override
                        public void onCancel(PopupWindow popupWindow) {
                            popupWindow.dismiss();
                            mAdapter.notifyDataSetChanged();
                        }
                    });

            // Both handlers dismiss the popup, so this runs on every close and restores full
            // window brightness.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    lightOnOrOff(true);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        // Shown against the bottom anchor view, then the window behind is dimmed.
        mPopupWindow.showAsDropDown(findViewById(R.id.velravik_cloud_bottom_anchor), 0, 0);
        lightOnOrOff(false);
    }

    /**
     * Alpha 0.4 dims the whole activity window while the popup is open; 1 restores it.
     */
    private void lightOnOrOff(boolean light) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = light ? 1f : 0.4f;
        getWindow().setAttributes(params);
    }

    /**
     * Confirm sends the unbind request; the cancel button and a back-press cancel both redraw the
     * list instead.
     */
    protected void showConfrimDailog() {
        VelravikAlertDialog dialog = new VelravikAlertDialog(this, R.style.velravik_cloud_dialog);
        dialog.setMsg(getString(R.string.velravik_cloud_unbind_msg));
        dialog.setPositionMsg(getString(R.string.velravik_cloud_confirm_unbind));
        dialog.setCancelMsg(getString(R.string.velravik_cloud_cancel_unbind));
        dialog.setOnHandListener(new VelravikAlertDialog.OnHandListener() {

            @Override
            public void onConfirm(VelravikAlertDialog dialog) {
                dialog.dismiss();
                requestBindServiceToDevice();
            }

            @Override
            public void onCancel(VelravikAlertDialog dialog) {
                dialog.dismiss();
                mAdapter.notifyDataSetChanged();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                mAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }


    /**
     * Without network or a selected row it only redraws the list. Otherwise it asks the SDK to
     * unbind the selected row's service id on its device and channel.
     */
    protected void requestBindServiceToDevice() {
        if (!checkNetState() || mSelectedInfo == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        showProgDialog(getString(R.string.velravik_cloud_waiting));
        mVelravikCloud.bindServiceToDevice(2, mSelectedInfo.deviceId,
                ActionState.UNBIND, mSelectedInfo.channel, mSelectedInfo.id,
                new PlatformResultHandler() {

                    @Override
                    public void onSuccess(PlatformResult result) {
                        // On success the row and counters are updated locally rather than
                        // reloading from the server.
                        dismissProgDialog();
                        handlerUnBindView(mSelectedInfo);
                    }

                    @Override
                    public void onOtherFailure(PlatformResult result, HttpException ex) {
                        dismissProgDialog();
                        ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(
                                SmartManageActivity.this).get(404));
                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult result,
                                                     int errorCode) {
                        // Failures only show a toast and hide the progress dialog; the row data is
                        // left untouched.
                        ToastUtil.showToast(ParseErrorCodeUtil
                                .getErrorCodeMap(SmartManageActivity.this).get(
                                        errorCode, "unknown error"));
                        dismissProgDialog();
                    }
                });
    }

    /**
     * Removes the service from the row, clears its flags and lowers the used count by one, e.g. 2
     * becomes 1.
     */
    private void handlerUnBindView(CloudBindInfo info) {
        info.removeCloudInfo();
        info.isCloudOpen = false;
        info.isHasService = false;
        mAdapter.notifyDataSetChanged();
        setServiceNumText(mTotalNum, mUsedNum - 1);
    }

    /**
     * Raises the used count by one after a bind screen reports success.
     */
    private void handlerBindView() {
        mAdapter.notifyDataSetChanged();
        setServiceNumText(mTotalNum, mUsedNum + 1);
    }

    /**
     * A RESULT_OK from the bind request bumps the counter and re-runs the device handling, which
     * sends a new service query to refresh the rows; any other result just redraws the list, if it
     * exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.REQUEST_CODE_BIND) {
                handlerBindView();
                handlerDeviceList(mCloudDevInfo);//绑定后数据改变,重新获取设备数据
            }
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * The left image closes the screen; the right one opens the order page for adding service of
     * this type.
     */
    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView view) {
        if (VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW.equals(view)) {
            finish();
        } else if (VelravikCloudTitleBar.TitleBarView.RIGHT_IMAGE_VIEW.equals(view)) {
            OrderDetailWebViewActivity.startActivityForAddService(this, mCloudInfo.getServiceType(), null, null);
        }
    }

    /**
     * Only rows that already have a service open the detail screen; other taps do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CloudBindInfo bindInfo = mCloudBindInfoList.get(position);
        if (bindInfo.isHasService) {
            DevBindSerDetailActivity.startActivity(this, bindInfo);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's memory cache when the screen is destroyed.
        Glide.get(this).clearMemory();
    }
}
