/*
 * Looks up cloud-storage state and subscription info for one camera, then reports the entry that
 * matches its device id through the GetDeviceCloudInfoCallBack given at construction.
 * initCloudService sets the session and server path on the VelravikCloud singleton.
 * getDeviceCloudState and getUserCloudInfoState each build a one-element id list and register an
 * anonymous callback on the supplied CloudStateBiz. They then start the batch request there.
 * Results arrive in the anonymous callbacks and are forwarded to the listener. With the no-arg
 * constructor the listener stays null, so both query methods do nothing.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.platform.entity.Session;

import java.util.ArrayList;
import java.util.List;

public class DeviceCloudServiceBiz {

    /**
     * Receives the final single-device result. When it is null, both query methods return without
     * setting anything on the CloudStateBiz.
     */
    private GetDeviceCloudInfoCallBack mGetDeviceCloudInfoCallBack;

    public DeviceCloudServiceBiz() {

    }

    public DeviceCloudServiceBiz(GetDeviceCloudInfoCallBack getDeviceCloudInfoCallBack) {
        this.mGetDeviceCloudInfoCallBack = getDeviceCloudInfoCallBack;
    }

    public void initCloudService(Session session) {
        // The argument only decides whether anything is set; the values come from the static
        // Session.getSession(), not from the passed object.
        if (session != null) {
            VelravikCloud.getVelravikCloud().setSession(Session.getSession());
            VelravikCloud.getVelravikCloud().setVelravikCloudUrl(Session.getSession().getServerPath());
        }
    }


    /**
     * 获取设备的云存储的状态信息
     *
     * @param velravikDeviceId
     * @param cloudStateBiz
     */
    public void getDeviceCloudState(final String velravikDeviceId, final CloudStateBiz cloudStateBiz) {
        if (mGetDeviceCloudInfoCallBack != null) {
            //获取云存服务的设备列表
            List<String> cloudDeviceIds = new ArrayList<>();
            cloudDeviceIds.add(velravikDeviceId);
            //设置设备到Biz中
            cloudStateBiz.setGetCloudInfoDevices(velravikDeviceId);
            //开始获取设备状态
            GetCloudStateCallback getCloudStateCallback = new GetCloudStateCallback() {

                @Override
                public void onSuccess(List<CloudStateInfo> cloudstateinfos) {
                    if (cloudstateinfos != null) {
                        CloudStateInfo tempCloudStateInfo;
                        for (CloudStateInfo cloudStateInfo : cloudstateinfos) {
                            tempCloudStateInfo = cloudStateInfo;
                            String deviceId = tempCloudStateInfo.getDeviceId();

                            // A batch may hold entries for several devices. Only the first entry
                            // whose id equals the requested id is delivered, and the return skips
                            // the failure report below.
                            if (deviceId.equals(velravikDeviceId)) {
                                mGetDeviceCloudInfoCallBack.getCloudInfoSuccess(tempCloudStateInfo);
                                return;
                            }
                        }
                    }
                    // Reached when the list is null, is empty, or has no entry for this device. It
                    // is reported with an empty message, unlike onFailed, which passes the
                    // service's own error text.
                    mGetDeviceCloudInfoCallBack.getDevicecloudInfoFail("");
                }

                @Override
                public void onFailed(String errMsg) {
                    mGetDeviceCloudInfoCallBack.getDevicecloudInfoFail(errMsg);
                }
            };

            cloudStateBiz.setGetCloudStateCallback(getCloudStateCallback);
            cloudStateBiz.getDeviceCloudStates(cloudDeviceIds, getCloudStateCallback);
        }
    }


    /**
     * 获取当前连接的设备的云存服务信息，包括是否已开通,,
     * 强烈建议使用initData界面获取数据的那种方法。。。。。。
     *
     * @param velravikDeviceId
     * @param cloudStateBiz
     */
    public void getUserCloudInfoState(final String velravikDeviceId, final CloudStateBiz cloudStateBiz) {
        if (mGetDeviceCloudInfoCallBack != null) {
            List<String> cloudDeviceIds = new ArrayList<>();
            cloudDeviceIds.add(velravikDeviceId);
            cloudStateBiz.setGetCloudInfoDevices(velravikDeviceId);
            GetCloudInfoCallback getCloudInfoCallback = new GetCloudInfoCallback() {
                @Override
                public void onSuccess(List<UserCloudInfo> cloudInfos) {

                    if (cloudInfos != null) {
                        UserCloudInfo userCloudInfoTemp;
                        for (UserCloudInfo userCloudInfo : cloudInfos) {
                            userCloudInfoTemp = userCloudInfo;
                            String deviceId = userCloudInfoTemp.getDeviceId();
                            // Same first-match rule as the state query, but success and failure go
                            // to the user-cloud-info pair of listener methods.
                            if (deviceId.equals(velravikDeviceId)) {
                                mGetDeviceCloudInfoCallBack.getUserCloudInfoSuccess(userCloudInfoTemp);
                                return;
                            }
                        }

                    }
                    mGetDeviceCloudInfoCallBack.getUserCloudInfoFail("");
                }

                @Override
                public void onFailed(String errMsg) {
                    mGetDeviceCloudInfoCallBack.getUserCloudInfoFail(errMsg);
                }
            };

            cloudStateBiz.setGetCloudInfoCallback(getCloudInfoCallback);
            cloudStateBiz.getDeviceCloudInfos(cloudDeviceIds, getCloudInfoCallback);
        }
    }


}
