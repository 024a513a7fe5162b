/*
 * Shows the user's cloud-capable devices and lets a tap give a free cloud service to a device that
 * has none. After the activity is created, initData loads the devices and sends up to four
 * getUserCloudInfo requests. The ALL_* requests fill per-type pools of free services and the
 * counter text. The MATCH_* requests, sent with the doorbell and camera device ids and channels,
 * yield rows that mergeData joins into the ListView. The shared callbacks onSuccess,
 * onCommandExecFailure and onOtherFailure tell the answers apart by request id, and a tap takes
 * the first service from the matching pool, marks the row and sends the bind, while a failed bind
 * hands the service back.
 */
package com.velravik.cloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.FreeServiceActivity;
import com.velravik.cloud.adapter.FastBindAdapter;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ActionState;
import com.velravik.video.sdk.cloud.storage.constant.CloudProductType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FastBindFragment extends BaseFragment implements View.OnClickListener,PlatformResultHandler,AdapterView.OnItemClickListener {

    private TextView mTvSerCount;
    private TextView mTvSerDes;
    private ListView mLvDevices;
    private Button mBtnBind;
    private FastBindAdapter mAdapter;
    private VelravikCloud mVelravikCloud;
    /**
     * Every device returned by getDataFromCloud; doGetUserCloudInfo splits it by type.
     */
    private List<CloudDeviceInfo> mCloudDevInfos;

    /**
     * Device subsets sent in the MATCH_* requests; the callbacks pass them, with the returned
     * list, to getCloudBindInfoList.
     */
    private List<CloudDeviceInfo> mIpCamDevices;
    private List<CloudDeviceInfo> mDoorBellDevices;

    /**
     * Set once a side is settled, either by any answer to its MATCH_* request or by an empty
     * device subset; mergeData only includes a side whose flag is set.
     */
    private boolean isIpcamGetSuccess = false;
    private boolean isDoorBellGetSuccess = false;

    /**
     * Rows built per type from the MATCH_* answers; null until that answer arrives.
     */
    private List<CloudBindInfo> mIpcamCloudBindInfoList;
    private List<CloudBindInfo> mBellCloudBindInfoList;
    /**
     * The list the adapter shows; onItemClick indexes it by position, so mergeData replaces it
     * together with the adapter data.
     */
    private List<CloudBindInfo> mCloudBindInfo;
    /**
     * Free services per type, filled by the ALL_* answers. getFreeService removes from the front
     * and giveBackService appends at the back; their summed sizes are the count shown.
     */
    private LinkedList<UserCloudInfo> mBellCloudInfo;
    private LinkedList<UserCloudInfo> mIpcamCloudInfo;
    // request ids for getUserCloudInfo
    private final int ALL_DOORBELL_INFO = 10;
    private final int ALL_IPCAM_INFO = 20;

    /**
     * Ids for the per-device requests; they differ from the ALL_* ids and from the id 0 used by
     * the bind request, so the callbacks can route each answer.
     */
    private final int MATCH_DOORBELL_INFO = 30;
    private final int MATCH_IPCAM_INFO = 40;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.velravik_cloud_fast_bind_fragment, null);

        initView(view);
        initListener();
        return view;
    }

    private void initView(View view){

        mTvSerDes = (TextView) view.findViewById(R.id.velravik_cloud_bind_detail_des);
        mTvSerCount = (TextView) view.findViewById(R.id.velravik_cloud_bind_service_count_tv);
        mLvDevices = (ListView) view.findViewById(R.id.velravik_cloud_device_info_lv);

        mBtnBind = (Button) view.findViewById(R.id.velravik_cloud_bind_detail_bind);
    }

    private void initListener(){
        mBtnBind.setOnClickListener(this);
        mLvDevices.setOnItemClickListener(this);
    }

    /**
     * mVelravikCloud must be assigned before any request, because requestGetUserCloudInfo calls it.
     * The ALL_* requests fill the service pools and the counter text. The MATCH_* requests, sent
     * by doGetUserCloudInfo, fill the device list.
     */
    private void initData(){

        mVelravikCloud = VelravikCloud.getVelravikCloud();
        mCloudDevInfos = mVelravikCloud.getDataFromCloud();

        // Null ids and channels set these pool requests apart from the per-device MATCH_* requests
        // sent below.
        requestGetUserCloudInfo(ALL_DOORBELL_INFO,ServiceType.DOORBELL,null,null);
        requestGetUserCloudInfo( ALL_IPCAM_INFO,ServiceType.IPCAM,null,null);

        doGetUserCloudInfo(mCloudDevInfos);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the views that the callbacks write into already exist.
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.velravik_cloud_bind_detail_bind:
                ((FreeServiceActivity)ct).goToMainActivity();
                break;
        }
    }

    /**
     * Splits the devices by supported type and starts one MATCH_* request per non-empty subset; an
     * empty subset settles its side at once.
     */
    private void doGetUserCloudInfo(List<CloudDeviceInfo> cloudDevInfos) {

        mDoorBellDevices = HandlerUtils.getSuportCloudDoorBellDevices(cloudDevInfos);
        mIpCamDevices = HandlerUtils.getSuportCloudIpCamDevices(cloudDevInfos);

        doDoorBellGetUserCloudInfo(mDoorBellDevices);
        doIpCamGetUserCloudInfo(mIpCamDevices);

    }

    private void doIpCamGetUserCloudInfo(List<CloudDeviceInfo> mIpCamDevices) {

        // With no devices of this type no request is sent, and setting the flag and merging right
        // away lets the list show without waiting for an answer that will never come. If both
        // subsets are empty, mergeData runs twice and shows an empty list.
        if(mIpCamDevices != null && mIpCamDevices.size() > 0){
            List<String> deviceIds = HandlerUtils.getDeviceIds(mIpCamDevices);
            List<Integer> channels = HandlerUtils.getDeviceChannels(mIpCamDevices);
            requestGetUserCloudInfo(MATCH_IPCAM_INFO,ServiceType.IPCAM,deviceIds,channels);
        }else{
            isIpcamGetSuccess = true;
            mergeData();
        }
    }

    private void doDoorBellGetUserCloudInfo(List<CloudDeviceInfo> mDoorBellDevices) {

        if(mDoorBellDevices != null && mDoorBellDevices.size() > 0){
            List<String> deviceIds = HandlerUtils.getDeviceIds(mDoorBellDevices);
            List<Integer> channels = HandlerUtils.getDeviceChannels(mDoorBellDevices);
            requestGetUserCloudInfo(MATCH_DOORBELL_INFO,ServiceType.DOORBELL,deviceIds,channels);
        }else{
            isDoorBellGetSuccess = true;
            mergeData();
        }
    }

    /**
     * Rebuilds the row list from scratch on each call, doorbell rows first. The two MATCH_*
     * answers arrive separately, so the first call shows one type: for example, 2 doorbell rows
     * then 3 camera rows give a 2-row list, then a 5-row list with camera rows at positions 2 to
     * 4.
     */
    private void mergeData(){
        mCloudBindInfo = new ArrayList<>();
        if(isDoorBellGetSuccess){
            if(mBellCloudBindInfoList != null){
                mCloudBindInfo.addAll(mBellCloudBindInfoList);
            }
        }
        if(isIpcamGetSuccess){
            if(mIpcamCloudBindInfoList != null){
                mCloudBindInfo.addAll(mIpcamCloudBindInfoList);
            }
        }
        setData2Lv(mCloudBindInfo);
    }

    private void setData2Lv(List<CloudBindInfo> cloudBindInfos) {

        // The first call creates the adapter; later calls swap the data so the list keeps its
        // adapter.
        if(mAdapter == null){
            mAdapter = new FastBindAdapter(ct, cloudBindInfos);
            mLvDevices.setAdapter(mAdapter);
        }else{
            mAdapter.setData(cloudBindInfos);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void requestGetUserCloudInfo(int requestId,ServiceType type,List<String> deviceIds,List<Integer> channels){
        // Without network nothing is sent and no callback follows, so for a MATCH_* id that side's
        // flag stays false and its rows never appear.
        if(checkNetState()){
            // Shown once per request; any getUserCloudInfo answer dismisses it, whichever request
            // it belongs to.
            showProgDialog(getString(R.string.velravik_cloud_waiting));
            mVelravikCloud.getUserCloudInfo(requestId,type,deviceIds,channels,this);
        }
    }

    @Override
    public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
        // Also reached from the bind handler; codes without an entry in the map show the fallback
        // text.
        ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(errorCode,"unknown error"));
        if(PlatformCmd.getUserCloudInfo == platformResult.getRequestCommand()) {
            dismissProgDialog();

            int requestId = platformResult.getRequestId();
            // The failure callbacks compare the request id with the MATCH_* ids, as onSuccess
            // does for its per-device answers.
            if(MATCH_DOORBELL_INFO == requestId){
                isDoorBellGetSuccess = true;
                // Even on failure the result is read as a GetUserCloudInfoResult and its list is
                // turned into rows, so the side still counts as settled and its rows join the
                // list.
                GetUserCloudInfoResult infoResult = (GetUserCloudInfoResult) platformResult;
                List<UserCloudInfo> mCloudInfos = infoResult.getUserCloudInfoList();
                mBellCloudBindInfoList = HandlerUtils.getCloudBindInfoList(mDoorBellDevices,mCloudInfos,ServiceType.DOORBELL);

                mergeData();

            }else if(MATCH_IPCAM_INFO == requestId){
                isIpcamGetSuccess = true;
                GetUserCloudInfoResult infoResult = (GetUserCloudInfoResult) platformResult;
                List<UserCloudInfo> mCloudInfos = infoResult.getUserCloudInfoList();
                mIpcamCloudBindInfoList = HandlerUtils.getCloudBindInfoList(mIpCamDevices,mCloudInfos,ServiceType.IPCAM);

                mergeData();
            }

        }
    }

    @Override
    public void onOtherFailure(PlatformResult platformResult, HttpException e) {
        // Transport failures always show the message stored under 404, whatever the exception.
        ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(404));
        if(PlatformCmd.getUserCloudInfo == platformResult.getRequestCommand()) {
            int requestId = platformResult.getRequestId();
            dismissProgDialog();
            // An ALL_* failure matches no branch: its pool stays null, so getFreeService returns
            // null for that type and the count leaves it out.
            if(MATCH_DOORBELL_INFO == requestId){
                isDoorBellGetSuccess = true;
                GetUserCloudInfoResult infoResult = (GetUserCloudInfoResult) platformResult;
                List<UserCloudInfo> mCloudInfos = infoResult.getUserCloudInfoList();
                mBellCloudBindInfoList = HandlerUtils.getCloudBindInfoList(mDoorBellDevices,mCloudInfos,ServiceType.DOORBELL);

                mergeData();

            }else if(MATCH_IPCAM_INFO == requestId){
                isIpcamGetSuccess = true;
                GetUserCloudInfoResult infoResult = (GetUserCloudInfoResult) platformResult;
                List<UserCloudInfo> mCloudInfos = infoResult.getUserCloudInfoList();
                mIpcamCloudBindInfoList = HandlerUtils.getCloudBindInfoList(mIpCamDevices,mCloudInfos,ServiceType.IPCAM);

                mergeData();
            }
        }
    }

    private void showTextDes() {
        int i = 0 ;
        // Counts the free services left; for example, 2 camera and 1 doorbell services in the
        // pools show 3, and a pool whose answer has not come counts as 0.
        i = (mIpcamCloudInfo == null ? 0:mIpcamCloudInfo.size()) + (mBellCloudInfo == null ? 0:mBellCloudInfo.size());
        mTvSerCount.setText(String.format(getString(R.string.velravik_cloud_free_bind_des), String.valueOf(i)));
        mTvSerDes.setText(String.format(getString(R.string.velravik_cloud_free_bind_big_des), String.valueOf(i)));
    }

    @Override
    public void onSuccess(PlatformResult platformResult) {
        if(PlatformCmd.getUserCloudInfo == platformResult.getRequestCommand()) {
            dismissProgDialog();

            int requestId = platformResult.getRequestId();
            if(MATCH_DOORBELL_INFO == requestId){
                isDoorBellGetSuccess = true;
                GetUserCloudInfoResult infoResult = (GetUserCloudInfoResult) platformResult;
                List<UserCloudInfo> mCloudInfos = infoResult.getUserCloudInfoList();
                mBellCloudBindInfoList = HandlerUtils.getCloudBindInfoList(mDoorBellDevices,mCloudInfos,ServiceType.DOORBELL);

                mergeData();

            }else if(MATCH_IPCAM_INFO == requestId){
                isIpcamGetSuccess = true;
                GetUserCloudInfoResult infoResult = (GetUserCloudInfoResult) platformResult;
                List<UserCloudInfo> mCloudInfos = infoResult.getUserCloudInfoList();
                mIpcamCloudBindInfoList = HandlerUtils.getCloudBindInfoList(mIpCamDevices,mCloudInfos,ServiceType.IPCAM);

                mergeData();
            }else if(ALL_DOORBELL_INFO == requestId){
                GetUserCloudInfoResult infoResult = (GetUserCloudInfoResult) platformResult;
                List<UserCloudInfo> mCloudInfos = infoResult.getUserCloudInfoList();
                // Builds this type's pool, which taps then draw from, out of the returned list.
                mBellCloudInfo = HandlerUtils.getUserCloudInfo(ServiceType.DOORBELL,mCloudInfos);
                showTextDes();
            }else if(ALL_IPCAM_INFO == requestId){
                GetUserCloudInfoResult infoResult = (GetUserCloudInfoResult) platformResult;
                List<UserCloudInfo> mCloudInfos = infoResult.getUserCloudInfoList();
                mIpcamCloudInfo = HandlerUtils.getUserCloudInfo(ServiceType.IPCAM,mCloudInfos);
                showTextDes();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position indexes mCloudBindInfo, the same list that setData2Lv gives the adapter, so the
        // tapped row and the entry agree.
        CloudBindInfo bindInfo = mCloudBindInfo.get(position);
        // Rows that already have a service ignore taps; the row is marked before the bind is sent,
        // so a second tap does not take a second service while the bind is pending.
        if(!bindInfo.isHasService){
            requestBindServiceToDevice(bindInfo);
        }
    }

    private void requestBindServiceToDevice(CloudBindInfo bindInfo) {

        // Takes the service out of its pool before the network check, so each path below either
        // keeps it bound or gives it back.
        UserCloudInfo cloudInfo = getFreeService(bindInfo);

        if(cloudInfo == null){
            ToastUtil.showToast(R.string.velravik_cloud_no_service_to_divice);
        }else{
            if(checkNetState()){
                // The row is marked as bound before the server answers; a failed bind is reported
                // and gives the row and the service back.
                bindInfo.isHasService = true;
                mAdapter.notifyDataSetChanged();
                // Request id 0 matches none of the ids the shared callbacks route, so delegating
                // failures to them does not touch rows or pools. The empty onSuccess leaves the
                // row marked and the service out of the pool.
                mVelravikCloud.bindServiceToDevice(0,bindInfo.deviceId,ActionState.BIND,bindInfo.channel,cloudInfo.getId(),new PlatformResultHandler() {
                    @Override
                    public void onSuccess(PlatformResult platformResult) {
                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
                        FastBindFragment.this.onCommandExecFailure(platformResult, errorCode);
                        giveBackService(bindInfo, cloudInfo);
                    }

                    @Override
                    public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                        FastBindFragment.this.onOtherFailure(platformResult, e);
                        giveBackService(bindInfo, cloudInfo);
                    }
                });
                // Runs right after sending, so the count already shows one service fewer.
                showTextDes();
            }else{
                // no network: give the service back
                giveBackService(bindInfo, cloudInfo);
            }

        }
    }

    /**
     * The bind failed or was not sent: the row shows no service and the service goes back to
     * its pool.
     */
    private void giveBackService(CloudBindInfo bindInfo, UserCloudInfo cloudInfo) {
        bindInfo.isHasService = false;
        mAdapter.notifyDataSetChanged();
        // A product type other than CAMERA or DOORBELL goes back to no pool, and getFreeService
        // never hands a service out for such a type.
        if(bindInfo.cloudProductType == CloudProductType.CAMERA){
            // add appends, so a returned service is the last one handed out again.
            mIpcamCloudInfo.add(cloudInfo);
        }else if(bindInfo.cloudProductType == CloudProductType.DOORBELL){
            mBellCloudInfo.add(cloudInfo);
        }
        showTextDes();
    }

    /**
     * Returns null, which the caller reports as no free service, when the type is neither CAMERA
     * nor DOORBELL or when its pool is null or empty.
     */
    private UserCloudInfo getFreeService(CloudBindInfo bindInfo) {

        if(bindInfo.cloudProductType == CloudProductType.CAMERA){
            if(mIpcamCloudInfo != null && mIpcamCloudInfo.size() > 0){
                // removeFirst hands services out in pool order.
                return mIpcamCloudInfo.removeFirst();
            }
        }else if(bindInfo.cloudProductType == CloudProductType.DOORBELL){
            if(mBellCloudInfo != null &&  mBellCloudInfo.size()>0){
                return mBellCloudInfo.removeFirst();
            }
        }

        return null;
    }
}
