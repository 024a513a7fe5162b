/*
 * Shows the details of one bound cloud service. It reads a CloudBindInfo passed in the launching
 * Intent and fills in the title, a device thumbnail, the service name, the duration and the expiry
 * date, with the layout chosen by service type. onCreate runs initView, initListener and initData
 * in that order, because the data setters write into the view fields that initView finds. A
 * separate price lookup asks the cloud SDK for the service price and writes a loading, result or
 * failure text into the same price field.
 */
package com.velravik.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.UserServicePriceInfo;
import com.velravik.video.sdk.cloud.storage.result.GetUserServicesPriceInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

public class DevBindSerDetailActivity extends BaseActivity implements View.OnClickListener, VelravikCloudTitleBar.OnTitleViewClickListener {
    private ImageView mIvPic;
    private TextView mTvDeviceId;
    private TextView mTvSpace;
    private TextView mTvTimeLen;
    private TextView mTvTimeRest; // 剩余时间
    private Button mBtnUpgrade;
    private TextView mTvPrice;
    private LinearLayout mLlDetailPic;
    private RelativeLayout mRlSpace;

    private CloudBindInfo mBindInfo;
    private VelravikCloudTitleBar mTitleBar;
    private VelravikCloud mVelravikCloud;
    private TextView mTvDate;

    /**
     * Puts the bind info under the key that initData reads back with getSerializableExtra, so
     * starting the screen any other way must use the same key.
     */
    public static void startActivity(Activity activity, CloudBindInfo bindInfo) {
        Intent intent = new Intent(activity, DevBindSerDetailActivity.class);
        intent.putExtra(Constants.EXTRA_CLOUD_BIND_INFO, bindInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_cloud_dev_bind_ser_detail_activity);
        // Must stay before initData, since setTitleText and setServcieDate dereference these view
        // fields and would throw if they were still null.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        mVelravikCloud = VelravikCloud.getVelravikCloud();
        Intent intent = getIntent();
        // If the Intent carries no such extra, mBindInfo is null and the first service-type check
        // in setTitleText throws a NullPointerException.
        mBindInfo = (CloudBindInfo) intent.getSerializableExtra(Constants.EXTRA_CLOUD_BIND_INFO);

        setTitleText();
        setServcieDate();
    }

    private void setTitleText() {
        // DOORBELL and IPCAM load the locally cached thumbnail for the device id, with a
        // type-specific drawable shown while loading and on error. PUSH only sets the title and
        // leaves mIvPic as the layout defines it. Any other type changes nothing.
        if (mBindInfo.serviceType == ServiceType.DOORBELL) {
            mTitleBar.setTitle(R.string.velravik_cloud_doorbell_detail);
            String thumbPath = FileUtils.getDeviceThumbPath(mBindInfo.deviceId);
            Glide.with(this).load("file://" + thumbPath)
                    .error(R.drawable.velravik_cloud_bell_hui).placeholder(R.drawable.velravik_cloud_bell_hui)
                    .centerCrop().into(mIvPic);
        } else if (mBindInfo.serviceType == ServiceType.IPCAM) {
            mTitleBar.setTitle(R.string.velravik_cloud_ipcam_detail);
            String thumbPath = FileUtils.getDeviceThumbPath(mBindInfo.deviceId);
            Glide.with(this).load("file://" + thumbPath)
                    .error(R.drawable.velravik_cloud_ip_hui).placeholder(R.drawable.velravik_cloud_ip_hui)
                    .centerCrop().into(mIvPic);
        } else if (mBindInfo.serviceType == ServiceType.PUSH) {
            mTitleBar.setTitle(R.string.velravik_cloud_push_detail);
        }
    }

    private void setServcieDate() {
        // Device services show the picture block and the device id, while PUSH hides the picture
        // block. Both branches put the expiry date into mTvPrice, so that field shows a date here,
        // not a price. Other types leave every field as the layout sets it.
        if (mBindInfo.serviceType == ServiceType.DOORBELL || mBindInfo.serviceType == ServiceType.IPCAM) {
            mLlDetailPic.setVisibility(View.VISIBLE);
            mRlSpace.setVisibility(View.VISIBLE);
            mTvDeviceId.setText("ID: " + mBindInfo.deviceId);

            String serviceName = HandlerUtils.getServiceNameByTag(DevBindSerDetailActivity.this, mBindInfo.serviceType, mBindInfo.serviceName);
            // Device services use the storage-space label around the service name, whereas PUSH at
            // the matching step uses the plain service-name label.
            mTvSpace.setText(String.format(getString(R.string.velravik_cloud_service_space), serviceName));
            // Appending "" turns the numeric time length into a string for the format's
            // placeholder.
            mTvTimeLen.setText(String.format(getString(R.string.velravik_cloud_servie_time_len), mBindInfo.timeLen + ""));
            mTvPrice.setText(String.format(getString(R.string.velravik_cloud_expire_time), DateTimeUtils.getDateTime(mBindInfo.expireTime, "yyyy-MM-dd")));
        } else if (mBindInfo.serviceType == ServiceType.PUSH) {
            mLlDetailPic.setVisibility(View.GONE);
            mRlSpace.setVisibility(View.VISIBLE);

            String serviceName = HandlerUtils.getServiceNameByTag(DevBindSerDetailActivity.this, mBindInfo.serviceType, mBindInfo.serviceName);
            mTvSpace.setText(String.format(getString(R.string.velravik_cloud_service_name), serviceName));
            mTvTimeLen.setText(String.format(getString(R.string.velravik_cloud_servie_time_len), mBindInfo.timeLen + ""));
            mTvPrice.setText(String.format(getString(R.string.velravik_cloud_expire_time), DateTimeUtils.getDateTime(mBindInfo.expireTime, "yyyy-MM-dd")));
        }
    }

    @Deprecated
    private void setPriceData(UserServicePriceInfo userServicePriceInfo, boolean showing) {
        if (userServicePriceInfo != null) {
            mTvPrice.setText(String.format(getString(R.string.velravik_cloud_service_price),
                    userServicePriceInfo.getTotalFee() + userServicePriceInfo.getCurrency().getName()));
        } else if (showing) {
            mTvPrice.setText(String.format(getString(R.string.velravik_cloud_service_price),
                    getString(R.string.velravik_cloud_get_service_price_ing)));
        } else {
            mTvPrice.setText(String.format(getString(R.string.velravik_cloud_service_price),
                    getString(R.string.velravik_cloud_get_service_price_failed)));
        }
    }

    private void initListener() {
        mBtnUpgrade.setOnClickListener(this);
        mTitleBar.setOnTitleViewClickListener(this);
    }

    private void initView() {
        mTitleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_titlebar);
        mIvPic = (ImageView) findViewById(R.id.velravik_cloud_type_pic);
        mTvDeviceId = (TextView) findViewById(R.id.velravik_cloud_devcie_id);
        // 升级
        mBtnUpgrade = (Button) findViewById(R.id.velravik_cloud_service_btn_upgrade);
        mTvSpace = (TextView) findViewById(R.id.velravik_cloud_service_detail_space);
        mTvTimeLen = (TextView) findViewById(R.id.velravik_cloud_service_detail_timelen);
        mTvTimeRest = (TextView) findViewById(R.id.velravik_cloud_service_detail_time_rest);
        mTvPrice = (TextView) findViewById(R.id.velravik_cloud_service_detail_price);
        mLlDetailPic = (LinearLayout) findViewById(R.id.velravik_cloud_servie_detail_pic_ll);
        mRlSpace = (RelativeLayout) findViewById(R.id.velravik_cloud_service_detail_space_rl);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, and initListener registers this activity as the click
        // listener only on mBtnUpgrade.
        if (v == mBtnUpgrade) {

        }
    }

    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView view) {
        // Only the left image of the title bar closes the screen; clicks on other title-bar views
        // are ignored.
        if (VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW.equals(view)) {
            finish();
        }
    }

    @Deprecated
    private void requestGetUserServicesPriceInfo() {
        // When checkNetState reports false, the failure text is shown at once and no request is
        // sent.
        if (checkNetState()) {
            // Shows the loading text before the asynchronous request, so the field is not blank
            // while waiting.
            setPriceData(null, true);
            int contract = 0;
            int serviceId = mBindInfo.serviceId;
            int timeLen = mBindInfo.timeLen;
            // The cast narrows spaceSize to int before it is sent; contract 0 and count 1 are
            // always fixed values.
            int spaceSize = (int) mBindInfo.spaceSize;
            com.velravik.video.sdk.cloud.storage.constant.Country country = mBindInfo.country;
            int count = 1;

            // Each of the three outcomes dismisses the progress dialog and rewrites the price
            // field, so the loading text never stays once a callback arrives.
            mVelravikCloud.getUserServicesPriceInfo(contract, serviceId, timeLen, spaceSize, country, count, new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult result) {
                    dismissProgDialog();
                    // The cast assumes the SDK delivers a GetUserServicesPriceInfoResult for this
                    // request. A null price info inside it still ends in the failure text, because
                    // showing is false.
                    GetUserServicesPriceInfoResult priceInfoResult = (GetUserServicesPriceInfoResult) result;
                    UserServicePriceInfo userServicePriceInfo = priceInfoResult.getUserServicePriceInfo();
                    setPriceData(userServicePriceInfo, false);
                }

                @Override
                public void onOtherFailure(PlatformResult result, HttpException exception) {
                    dismissProgDialog();
                    setPriceData(null, false);
                }

                @Override
                public void onCommandExecFailure(PlatformResult result, int errorCode) {
                    // Looks up the error code in the parsed map, and any code missing from it is
                    // shown as "unknown error" before the failure text is set.
                    ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(DevBindSerDetailActivity.this).get(errorCode, "unknown error"));
                    dismissProgDialog();
                    setPriceData(null, false);
                }
            });
        } else {
            setPriceData(null, false);
        }
    }

}
