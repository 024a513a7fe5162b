/*
 * Loads the user's personal cloud storage details when the screen opens and keeps the first entry
 * returned. The title bar's left button closes the screen. The right button passes the stored
 * entry, wrapped in a CloudBindInfo, to OrderDetailWebViewActivity to update the service. Until a
 * successful reply has stored an entry, the right button does nothing. Each result callback acts
 * only on the getUserCloudInfo command.
 */
package com.velravik.cloud.activity;

import android.os.Bundle;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.List;

public class SpaceManageActivity extends BaseActivity implements PlatformResultHandler, VelravikCloudTitleBar.OnTitleViewClickListener{

    private VelravikCloudTitleBar mTitleBar;

    private VelravikCloud mVelravikCloud;
    /**
     * Set only by a successful reply with at least one entry; it stays null otherwise.
     */
    private UserCloudInfo mUserCloudInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_cloud_space_service_manage_activity);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mTitleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_titlebar);
    }

    private void initListener() {
        mTitleBar.setOnTitleViewClickListener(this);
    }

    private void initData() {
        mVelravikCloud = VelravikCloud.getVelravikCloud();
        requestGetUserCloudInfo();


    }

    /**
     * When checkNetState returns false, nothing is requested and no dialog is shown.
     */
    private void requestGetUserCloudInfo() {
        if (checkNetState()) {
            showProgDialog(getString(R.string.velravik_cloud_waiting));
            mVelravikCloud.getUserCloudInfo(0, ServiceType.PERSONAL_CLOUD_STORAGE, null, null, this);
        }
    }

    @Override
    public void onCommandExecFailure(PlatformResult result, int errorCode) {
        // Looks up the message for the returned code, with "unknown error" as the fallback. The
        // toast shows for any command, but the dialog is dismissed only for getUserCloudInfo.
        ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(this).get(errorCode, "unknown error"));
        if (PlatformCmd.getUserCloudInfo == result.getRequestCommand()) {
            dismissProgDialog();
        }
    }

    @Override
    public void onOtherFailure(PlatformResult result, HttpException ex) {
        // Transport failures have no platform code, so the message stored under 404 is shown.
        ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(this).get(404));
        if (PlatformCmd.getUserCloudInfo == result.getRequestCommand()) {
            dismissProgDialog();
        }
    }

    @Override
    public void onSuccess(PlatformResult result) {
        if (PlatformCmd.getUserCloudInfo == result.getRequestCommand()) {
            dismissProgDialog();
            GetUserCloudInfoResult infoResult = (GetUserCloudInfoResult) result;
            List<UserCloudInfo> cloudInfoList = infoResult.getUserCloudInfoList();
            // With an empty list, mUserCloudInfo keeps its previous value, which is null on a
            // first load.
            if(cloudInfoList.size() > 0) {
                mUserCloudInfo = cloudInfoList.get(0);
            }

        }
    }

    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView titleBarView) {
        if (VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW.equals(titleBarView)) {
            finish();
        }else if (VelravikCloudTitleBar.TitleBarView.RIGHT_TEXT_VIEW.equals(titleBarView)){
            // Ignored until the info request has stored an entry.
            if (mUserCloudInfo != null) {
                CloudBindInfo bindInfo = new CloudBindInfo(null, mUserCloudInfo);
                OrderDetailWebViewActivity.startActivityForUpdateService(this, bindInfo,null, null);
            }
        }
    }
}
