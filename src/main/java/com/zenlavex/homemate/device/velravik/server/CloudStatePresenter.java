/*
 * Builds a list of cloud-status wrappers for a set of devices and pushes it to a view in stages.
 * setDevices wraps each device and records its uid. showDevices sends the bare list. The two show
 * methods query DevicesCloudStateBiz, copy each answer onto the wrapper with a matching uid, and
 * hand the same list back to the view. setDevices must run before the others, because they read
 * the lists it creates.
 */
package com.zenlavex.homemate.device.velravik.server;

import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.velravik.secondstage.GetCloudInfoCallback;
import com.zenlavex.homemate.device.velravik.secondstage.GetCloudStateCallback;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudStatePresenter {
    /**
     * Wrappers in input order. Both callbacks fill them in place, so the view receives this same
     * list instance each time.
     */
    private List<CloudDevice> mDevices;
    /**
     * Uids parallel to mDevices, sent as the query id list.
     */
    private List<String> mDeviceIds;
    private DevicesCloudStateBiz mDevicesCloudStateBiz;
    private ICloudStateView mCloudStateView;


    public CloudStatePresenter(ICloudStateView view) {
        this.mCloudStateView = view;
        mDevicesCloudStateBiz = new DevicesCloudStateBiz();
    }

    public void setDevices(List<Device> devices) {
        // The lists are replaced rather than cleared, so a list already given to the view is not
        // changed by a later call.
        mDevices = new ArrayList<>();
        mDeviceIds = new ArrayList<>();
        // A null or empty input leaves two empty lists.
        if (CollectionUtils.isNotEmpty(devices)) {
            for (Device dev : devices) {
                CloudDevice cloudDevice = new CloudDevice();
                cloudDevice.setmDevice(dev);
                mDevices.add(cloudDevice);
                mDeviceIds.add(dev.getUid());
            }
        }
    }

    public void showDevices() {
        if (mCloudStateView != null) {
            mCloudStateView.updateDevices(mDevices);
        }
    }

    public void showDeviceCloudState() {
        mDevicesCloudStateBiz.getDeviceCloudStates(mDeviceIds, new GetCloudStateCallback() {
            @Override
            public void onSuccess(List<CloudStateInfo> cloudstateinfos) {
                if (CollectionUtils.isNotEmpty(cloudstateinfos)) {
                    for (CloudStateInfo info : cloudstateinfos) {
                        String infoId = info.getDeviceId();
                        // Linear search per answer: only the first wrapper with an equal uid is
                        // updated, answers with no matching uid are dropped, and devices with no
                        // answer keep their earlier value.
                        for (CloudDevice dev : mDevices) {
                            if (dev.getmDevice().getUid().equals(infoId)) {
                                dev.setmCloudState(info.getCloudState());
                                break;
                            }
                        }
                    }
                }
                // Runs even when the answer list is empty, so the view refreshes after every
                // successful query.
                mCloudStateView.updateDeviceCloudState(mDevices);
            }

            @Override
            public void onFailed(String errorMsg) {
                mCloudStateView.loadCloudFail(errorMsg);
            }
        });

    }

    public void showDeviceCloudInfoState() {
        mDevicesCloudStateBiz.getDeviceCloudInfos(mDeviceIds, new GetCloudInfoCallback() {
            @Override
            public void onSuccess(List<UserCloudInfo> cloudInfos) {
                if (CollectionUtils.isNotEmpty(cloudInfos)) {
                    for (UserCloudInfo info : cloudInfos) {
                        String infoId = info.getDeviceId();
                        for (CloudDevice dev : mDevices) {
                            if (dev.getmDevice().getUid().equals(infoId)) {
                                dev.setmUserCloudInfo(info);
                                break;
                            }
                        }
                    }
                }
                mCloudStateView.updateCloudInfo(mDevices);
            }

            @Override
            public void onFailed(String errorMsg) {
                mCloudStateView.loadCloudFail(errorMsg);
            }
        });
    }

}
