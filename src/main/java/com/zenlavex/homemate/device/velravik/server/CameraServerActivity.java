/*
 * Lists the current family's cameras of this brand with their cloud-storage status, filled in by
 * three chained stages that CloudStatePresenter reports through ICloudStateView. initData loads
 * the matching devices, initializes the SDK, shows a dialog, calls getUerInfo and hands the
 * devices to a new presenter. A successful login calls showDevices. Its updateDevices result
 * requests cloud state, the updateDeviceCloudState result requests cloud info, and updateCloudInfo
 * dismisses the dialog. Each stage replaces the list contents. A token or login failure lists the
 * cameras without cloud data. With no cameras, the empty layout replaces the list.
 */
package com.zenlavex.homemate.device.velravik.server;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.CameraInitSDK;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.velravik.VelravikNeedLoginBaseActivity;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示云存服务界面----单纯显示界面，不需要连接摄像头
 */
public class CameraServerActivity extends VelravikNeedLoginBaseActivity implements ICloudStateView {

    private RelativeLayout mEmptyLayout;
    private ListView mCameraListView;
    private CameraCloudAdapter mCameraCloudAdapter;
    private List<Device> mCameraDeviceList = new ArrayList<>();//单纯存放发现的大拿设备
    private List<CloudDevice> mCloudDeviceList = new ArrayList<>();//存放将要显示到界面的CloudDevice
    /**
     * Created only when at least one camera was found; the login-success and view callbacks call
     * it.
     */
    private CloudStatePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_server);

        initView();

        initData();

        // mLoginStateCallBack is assigned here, after initData has already called getUerInfo.
        initListener();

    }

    private void initView() {
        mCameraListView = (ListView) findViewById(R.id.lv_camera_list);
        mEmptyLayout = (RelativeLayout) findViewById(R.id.rl_empty_layout);
    }

    private void initData() {
        //获取家庭中的大拿设备
        mCameraDeviceList = getVelravikDeviceList();

        if (CollectionUtils.isNotEmpty(mCameraDeviceList)) {

            CameraInitSDK.getInstance().initVelravikSDK(mAppContext);

            showDialog();
            getUerInfo();

            //获取云存信息得放在获取到设备列表之后
            mPresenter = new CloudStatePresenter(this);
            mPresenter.setDevices(mCameraDeviceList);
        } else {
            // No matching cameras: the empty layout is shown in place of the list, and no
            // presenter is created.
            mCameraListView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {

        mLoginStateCallBack = new LoginStateCallBack() {
            @Override
            public void getTokenFail() {
                // Each callback returns early once the activity is finishing or destroyed, so late
                // results touch no views.
                if (isFinishingOrDestroyed()) {
                    return;
                }

                // Shows the cameras with null state and info, which the adapter renders with the
                // open-now button.
                initFail();

                dismissDialog();
            }

            @Override
            public void loginVelravikSuccess() {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                //显示大拿设备
                mPresenter.showDevices();
            }

            @Override
            public void loginVelravikFail() {
                if (isFinishingOrDestroyed()) {
                    return;
                }

                initFail();

                dismissDialog();
            }


        };
    }


    /**
     * 获取家庭中的大拿设备
     */
    private List<Device> getVelravikDeviceList() {
        List<Device> mCameraDeviceList = new ArrayList<>();
        // 14: camera device type
        List<Device> deviceList = DeviceDao.getInstance().getDevicesByDeviceType(familyId, 14);
        if (CollectionUtils.isNotEmpty(deviceList)) {

            for (Device device : deviceList) {

                // Keeps only non-null devices whose model ProductManager accepts as this brand's
                // camera.
                if (device != null && ProductManager.isVelravikCamera(device.getModel())) {
                    mCameraDeviceList.add(device);
                }
            }
        }
        return mCameraDeviceList;
    }


    @Override
    public void updateDevices(List<CloudDevice> cameraDevices) {
        //显示大拿设备到List
        if (!isFinishingOrDestroyed()) {
            updateListView(cameraDevices);
            //获取云存服务状态
            mPresenter.showDeviceCloudState();
        }
    }

    @Override
    public void updateDeviceCloudState(List<CloudDevice> cloudDevices) {
        if (!isFinishingOrDestroyed()) {
            updateListView(cloudDevices);
            //获取云存服务信息
            mPresenter.showDeviceCloudInfoState();
        }
    }


    @Override
    public void updateCloudInfo(List<CloudDevice> cloudDevices) {

        if (!isFinishingOrDestroyed()) {
            dismissDialog();
            updateListView(cloudDevices);
        }
    }

    @Override
    public void loadCloudFail(String error) {
        // Only the dialog is closed; the list keeps what the last completed stage showed.
        if (!isFinishingOrDestroyed()) {
            dismissDialog();
        }
    }

    /**
     * Copies into the activity-owned list, which the adapter holds by reference, so the adapter
     * sees the new contents. The first call creates the adapter and attaches it to the ListView.
     */
    private void updateListView(List<CloudDevice> cloudDeviceList) {
        mCloudDeviceList.clear();
        mCloudDeviceList.addAll(cloudDeviceList);
        if (mCameraCloudAdapter == null) {
            mCameraCloudAdapter = new CameraCloudAdapter(this, this, mCloudDeviceList);
            mCameraListView.setAdapter(mCameraCloudAdapter);
        } else {
            mCameraCloudAdapter.setmCloudDeviceList(mCloudDeviceList);
            mCameraCloudAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds entries that carry only the Device, leaving state and info null.
     */
    private void initFail() {
        List<CloudDevice> cloudDevices = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(mCameraDeviceList)) {
            for (Device device : mCameraDeviceList) {
                CloudDevice cloudDevice = new CloudDevice();
                cloudDevice.setmDevice(device);
                cloudDevices.add(cloudDevice);
            }
        }

        updateListView(cloudDevices);
    }

}
