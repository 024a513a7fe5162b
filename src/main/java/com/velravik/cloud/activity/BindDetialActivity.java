/*
 * Lets the user bind one of their cloud services to the device described by the CloudBindInfo
 * passed in the intent. On create it asks the cloud SDK for the user's services of that service
 * type and lists them, with the first one taken as the default choice. Pressing the bind button
 * sends a bind request for the chosen service, the device ID and its channels. Both requests
 * answer through the PlatformResultHandler callbacks, which tell them apart by request command. A
 * successful bind closes the screen with RESULT_OK for the caller that used REQUEST_CODE_BIND.
 */
package com.velravik.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.adapter.BindDetailAdapter;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ActionState;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.List;

public class BindDetialActivity extends BaseActivity implements VelravikCloudTitleBar.OnTitleViewClickListener,
		AdapterView.OnItemClickListener, View.OnClickListener, PlatformResultHandler {
	private VelravikCloudTitleBar mTitleBar;
	private TextView mTvDes;
	private ListView mServicesLv;
	private Button mBtnBind;
	private VelravikCloud mVelravikCloud;
	private CloudBindInfo mCloudBindInfo;
	private List<UserCloudInfo> mUserCloudInfos;
	private BindDetailAdapter mAdapter;
	/**
	 * Set by the bind callbacks; the title bar's left button reads it to choose the result code.
	 */
	private boolean isBindSuccess = false;
	/**
	 * The service to bind. It stays null until a non-empty list arrives; while it is null,
	 * pressing bind shows a toast instead of sending a request.
	 */
	private UserCloudInfo mCloudInfo;

	/**
	 * Started for a result so the caller's onActivityResult receives REQUEST_CODE_BIND with the
	 * outcome.
	 */
	public static void startActivity(Activity activity, CloudBindInfo cloudBindInfo) {
		Intent intent = new Intent(activity, BindDetialActivity.class);
		intent.putExtra(Constants.EXTRA_CLOUD_BIND_INFO, cloudBindInfo);
		activity.startActivityForResult(intent, Constants.REQUEST_CODE_BIND);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.velravik_cloud_bind_detail_activity);
		// Views must be found before listeners are attached and before initData writes the title
		// and description into them.
		initView();
		initListener();
		initData();
	}

	private void initData() {
		mVelravikCloud = VelravikCloud.getVelravikCloud();
		Intent intent = getIntent();
		// The extra must be present, since alias is read from it at once.
		mCloudBindInfo = (CloudBindInfo) intent.getSerializableExtra(Constants.EXTRA_CLOUD_BIND_INFO);
		mTitleBar.setTitle(mCloudBindInfo.alias);
		mTvDes.setText(String.format(getString(R.string.velravik_cloud_bind_service_des), mCloudBindInfo.alias));
		requesetGetUserCloudInfo();
	}

	private void requesetGetUserCloudInfo() {
		if (checkNetState()) {
			showProgDialog(getString(R.string.velravik_cloud_waiting));
			// The reply arrives in onSuccess as a GetUserCloudInfoResult, or in a failure
			// callback; either path dismisses the progress dialog shown above.
			mVelravikCloud.getUserCloudInfo(1, mCloudBindInfo.serviceType, null, null, this);
		}
	}

	private void setUserCloudInfo2Lv(List<UserCloudInfo> infos) {
		this.mUserCloudInfos = infos;
		// A null or empty list leaves the adapter unset and mCloudInfo null, so nothing can be
		// bound.
		if (mUserCloudInfos != null && mUserCloudInfos.size() > 0) {
			// Defaults the choice to the first service so bind works without a tap on the list.
			mCloudInfo = infos.get(0);
			mAdapter = new BindDetailAdapter(this, mUserCloudInfos);
			mServicesLv.setAdapter(mAdapter);
		}
	}

	private void initListener() {
		mTitleBar.setOnTitleViewClickListener(this);
		mServicesLv.setOnItemClickListener(this);
		mBtnBind.setOnClickListener(this);
	}

	private void initView() {
		mTitleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_titlebar);
		mTvDes = (TextView) findViewById(R.id.velravik_cloud_bind_detail_des);
		mServicesLv = (ListView) findViewById(R.id.velravik_cloud_service_info_lv);
		mBtnBind = (Button) findViewById(R.id.velravik_cloud_bind_detail_bind);
	}

	@Override
	public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView which) {
		// Only the left image view reacts. It returns RESULT_OK if a bind succeeded and
		// RESULT_CANCELED otherwise.
		if (VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW.equals(which)) {
			if (isBindSuccess) {
				setResult(RESULT_OK);
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same list that was given to the adapter.
		mCloudInfo = mUserCloudInfos.get(position);
		mAdapter.setSelected(position);
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnBind) {
			requestBindServiceToDevice();
		}
	}

	private void requestBindServiceToDevice() {
		if (this.checkNetState()) {
			if (mCloudInfo != null) {
				showProgDialog(getString(R.string.velravik_cloud_waiting));
				// Sends the device ID, the channels HandlerUtils derives from the bind info, and
				// the chosen service's ID, with ActionState.BIND.
				mVelravikCloud.bindServiceToDevice(0, mCloudBindInfo.deviceId,
						ActionState.BIND, HandlerUtils.getDeviceChannels(mCloudBindInfo), mCloudInfo.getId(), this);
			} else {
				ToastUtil.showToast(R.string.velravik_cloud_un_select_bind_service);
			}
		}
	}

	@Override
	public void onCommandExecFailure(PlatformResult result, int errorCode) {
		if (PlatformCmd.bindServiceToDevice == result.getRequestCommand()) {
			isBindSuccess = false;
			dismissProgDialog();

		} else if (PlatformCmd.getUserCloudInfo == result.getRequestCommand()) {
			dismissProgDialog();
		}
		// The platform error code is looked up in the message map; a code missing from the map
		// shows "unknown error".
		SparseArray<String> errorCodeMap = ParseErrorCodeUtil.getErrorCodeMap(BindDetialActivity.this);
		String errorStr = errorCodeMap.get(errorCode, "unknown error");
		ToastUtil.showToast(errorStr);
	}

	@Override
	public void onOtherFailure(PlatformResult result, HttpException ex) {
		if (PlatformCmd.bindServiceToDevice == result.getRequestCommand()) {
			isBindSuccess = false;
			dismissProgDialog();

		} else if (PlatformCmd.getUserCloudInfo == result.getRequestCommand()) {
			dismissProgDialog();
		}
		SparseArray<String> errorCodeMap = ParseErrorCodeUtil.getErrorCodeMap(BindDetialActivity.this);
		// Every non-platform failure shows the message stored under 404, whatever the exception
		// was.
		String errorStr = errorCodeMap.get(404);
		ToastUtil.showToast(errorStr);
	}

	@Override
	public void onSuccess(PlatformResult result) {
		// A successful bind closes the screen at once with RESULT_OK, without waiting for the
		// title bar button.
		if (PlatformCmd.bindServiceToDevice == result.getRequestCommand()) {
			isBindSuccess = true;
			dismissProgDialog();
			setResult(RESULT_OK);
			finish();
		} else if (PlatformCmd.getUserCloudInfo == result.getRequestCommand()) {
			dismissProgDialog();
			// The cast holds because this branch handles only getUserCloudInfo replies.
			GetUserCloudInfoResult infoResult = (GetUserCloudInfoResult) result;
			List<UserCloudInfo> infos = infoResult.getUserCloudInfoList();
			setUserCloudInfo2Lv(infos);
		}
	}
	
	@Override
	public void onBackPressed(){
	    super.onBackPressed();
	    setResult(RESULT_CANCELED);
	    finish();
	}

}
