/*
 * Searches the local network for devices, then asks the platform session which of the found ids
 * are not yet added, and reports those ids to the OnXiaoOuSearchCallBack. The LAN search result
 * feeds checkDeviceAddState, whose success filters the add states down to NO_ADDED ids. On
 * platform error 1005 or a client LoginStatusError, it asks VelravikLoginBiz for a new access
 * token. The login callbacks on this class then either re-run the add-state query with the ids
 * saved in mSearchDeviceIds or end the search with searchFail. A null or empty LAN list ends in
 * searchSuccess with an empty list.
 */
package com.zenlavex.homemate.camera.velravik;

import android.content.Context;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.SearchLanDeviceResult;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.platform.entity.DeviceAddState;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceAddStateResult;

import java.util.ArrayList;
import java.util.List;

public class XiaoOuSearchBiz implements LoginVelravikCallBack {

    private OnXiaoOuSearchCallBack mOnXiaoOuSearchCallBack;

    private VelravikLoginBiz mVelravikLoginBiz;
    /**
     * Ids from the last LAN search, kept so loginVelravikSuccess can repeat the add-state query
     * after a token refresh; null until checkDeviceAddState first runs.
     */
    private List<String> mSearchDeviceIds;

    public XiaoOuSearchBiz(Context context,OnXiaoOuSearchCallBack onXiaoOuSearchCallBack) {
        // The login helper reports back through this object's LoginVelravikCallBack methods, which
        // is how a token refresh leads back into checkDeviceAddState.
        mVelravikLoginBiz = new VelravikLoginBiz(this,context);
        mOnXiaoOuSearchCallBack = onXiaoOuSearchCallBack;
    }

    public void searchXiaoOuDevice() {
        Connection.searchLanDevice(0, DeviceType.ALL, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                // A result for any other command is ignored, and then neither searchSuccess nor
                // searchFail is called.
                if (deviceResult.getRequestCommand() == DeviceCmd.searchLanDevice) {
                    SearchLanDeviceResult searchLanDeviceResult = (SearchLanDeviceResult) deviceResult;
                    // With no devices found the platform query is skipped and the caller gets
                    // success with an empty list rather than a failure.
                    if(searchLanDeviceResult.getLanDeviceList()!=null&&searchLanDeviceResult.getLanDeviceList().size()>0){
                        List<String> allDeviceIds = new ArrayList<>();
                        for (int i = 0; i < searchLanDeviceResult.getLanDeviceList().size(); i++) {
                            allDeviceIds.add(searchLanDeviceResult.getLanDeviceList().get(i).getDeviceId());
                        }
                        checkDeviceAddState(allDeviceIds);
                    }else {
                        mOnXiaoOuSearchCallBack.searchSuccess(new ArrayList<String>());
                    }
                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int errorCode) {
                mOnXiaoOuSearchCallBack.searchFail();
            }
        });
    }

    private void checkDeviceAddState(List<String> allDeviceIds) {
        // Saved before the request so that a retry after re-login uses the same ids.
        mSearchDeviceIds = allDeviceIds;
        // Requests page 1 with a page size equal to the id count, so all ids are checked in one
        // call; for example 3 ids gives page 1 of size 3.
        Velravik.getSession().getDeviceAddState(0, allDeviceIds, 1, allDeviceIds.size(), new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                GetDeviceAddStateResult addStateResult = (GetDeviceAddStateResult) platformResult;
                List<DeviceAddState> deviceAddStateList = addStateResult.getDeviceState();
                List<String> canAddDeviceIds = new ArrayList<>();
                for (int i = 0; i < deviceAddStateList.size(); i++) {
                    // Only devices whose add type is NO_ADDED are reported; any other add type is
                    // dropped, so success may carry an empty list.
                    if (AddType.NO_ADDED == deviceAddStateList.get(i).getAddType()) {
                        canAddDeviceIds.add(deviceAddStateList.get(i).getDeviceId());
                    }
                }
                mOnXiaoOuSearchCallBack.searchSuccess(canAddDeviceIds);
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int errCode) {
                // Error 1005 leads to fetching a new access token; loginVelravikSuccess then repeats
                // this query with mSearchDeviceIds.
                if( errCode== 1005){
                    mVelravikLoginBiz.getVelravikAccessToken();
                }else {
                    mOnXiaoOuSearchCallBack.searchFail();
                }
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                // Only a client-side exception of type LoginStatusError leads to a token refresh;
                // every other exception type ends the search with searchFail.
                HttpException.ExceptionType exceptionType = e.getType();
                if (exceptionType == HttpException.ExceptionType.client) {
                    HttpClientException httpClientException = (HttpClientException) e;
                    HttpClientException.ClientException clientException = httpClientException.getExceptionType();
                    if (clientException == HttpClientException.ClientException.LoginStatusError) {
                        mVelravikLoginBiz.getVelravikAccessToken();
                    }else {
                        mOnXiaoOuSearchCallBack.searchFail();
                    }
                }else {
                    mOnXiaoOuSearchCallBack.searchFail();
                }
            }
        });
    }

    @Override
    public void getTokenFail() {
        // Failing to get a token ends the search; no retry happens here.
        mOnXiaoOuSearchCallBack.searchFail();
    }

    @Override
    public void loginVelravikSuccess() {
        // Repeats the query with the ids from the last search. The retry limit rests with
        // VelravikLoginBiz, which reports loginCountOut.
        checkDeviceAddState(mSearchDeviceIds);
    }

    @Override
    public void loginVelravikFail() {
        mOnXiaoOuSearchCallBack.searchFail();
    }

    @Override
    public void loginCountOut() {
        // Reported by VelravikLoginBiz when its retry limit is reached, which stops the refresh
        // and query cycle with a failure.
        mOnXiaoOuSearchCallBack.searchFail();
    }
}
