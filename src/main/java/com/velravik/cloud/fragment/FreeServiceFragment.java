/*
 * Loads the free-service package list and fills up to four description rows from the first
 * package's services. The list comes from the copy cached in VelravikCloudModule, or is fetched
 * through VelravikCloud when the cache is empty. initData runs from onActivityCreated, so the
 * views bound in onCreateView exist before any row or button is touched. The claim button asks the
 * server to grant the first package. A success, or error code 2020, marks the package claimed in
 * both mIsGet and the module's isGet flag, and a success then casts ct to FreeServiceActivity to
 * move on.
 */
package com.velravik.cloud.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.FreeServiceActivity;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.velravik.video.sdk.cloud.storage.entity.FreeService;
import com.velravik.video.sdk.cloud.storage.entity.FreeServiceInfo;
import com.velravik.video.sdk.cloud.storage.result.GetFreeServiceResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.List;

/**
 * Shows the free-service package offered by the cloud module and lets the user claim it once; the
 * claimed state is kept both here and in the VelravikCloudModule singleton so other screens see it.
 */
public class FreeServiceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Row for the push-message service; it has no text of its own and is only shown or hidden.
     */
    private RelativeLayout mRlNews;
    private RelativeLayout mRlIpcam;
    /**
     * Row for the bell service, filled by showBellFreeView.
     */
    private RelativeLayout mRlDell;
    private RelativeLayout mRlZone;
    private TextView mTvIpcamDes;
    private TextView mTvBellDes;
    private TextView mTvZoneDes;
    private ImageButton mIbtnGet;
    private VelravikCloud mVelravikCloud;
    /**
     * Package list as returned by the server or cached in the module; only element 0 is ever shown
     * or claimed.
     */
    private List<FreeServiceInfo> mFreeServiceInfos;
    /**
     * First package of mFreeServiceInfos; it stays null until a non-empty list arrives, and while
     * it is null requestSetFreeService sends nothing.
     */
    private FreeServiceInfo mServiceInfo;
    private List<FreeService> mFreeServices;

    /**
     * True once the package is known to be claimed; it is copied from and written back to
     * VelravikCloudModule.isGet so the two agree.
     */
    private boolean mIsGet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.velravik_cloud_free_service_fragment, null);
        // Only views are bound here; data loading waits for onActivityCreated.
        initView(view);
        initListener();
        return view;
    }

    private void initListener() {
        mIbtnGet.setOnClickListener(this);
    }

    private void initView(View view) {
        mRlNews = (RelativeLayout) view.findViewById(R.id.velravik_cloud_news_rl);
        mRlIpcam = (RelativeLayout) view.findViewById(R.id.velravik_cloud_ipcam_rl);
        mRlDell = (RelativeLayout) view.findViewById(R.id.velravik_cloud_bell_rl);
        mRlZone = (RelativeLayout) view.findViewById(R.id.velravik_cloud_zone_rl);

        mTvIpcamDes = (TextView) view.findViewById(R.id.velravik_cloud_ipcam_des_tv);
        mTvBellDes = (TextView) view.findViewById(R.id.velravik_cloud_bell_des_tv);
        mTvZoneDes = (TextView) view.findViewById(R.id.velravik_cloud_zone_des_tv);

        mIbtnGet = (ImageButton) view.findViewById(R.id.velravik_cloud_free_service_get_btn);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * With a cached list of at least one package the rows are filled at once; otherwise they stay
     * as laid out until the fetch answers.
     */
    private void initData() {
        mVelravikCloud = VelravikCloud.getVelravikCloud();
        // Claim state is read from the module first, so a claim recorded by an earlier screen
        // shows without a request.
        mIsGet = VelravikCloudModule.getInstance().isGet;

        mFreeServiceInfos = VelravikCloudModule.getInstance().getFreeServiceInfos();
        if (mFreeServiceInfos == null || mFreeServiceInfos.size() == 0) {
            requestGetFreeService();
        } else {
            mServiceInfo = mFreeServiceInfos.get(0);
            mFreeServices = mServiceInfo.getFreeServices();
            sortFreeServices();
            setGetStateView();
        }
    }

    private void requestGetFreeService() {
        // Without network nothing is requested and no progress dialog is shown.
        if (checkNetState()) {
            showProgDialog(getString(R.string.velravik_cloud_waiting));
            mVelravikCloud.getFreeService(0, new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult result) {

                    dismissProgDialog();
                    GetFreeServiceResult infoResult = (GetFreeServiceResult) result;
                    mFreeServiceInfos = infoResult.getFreeServiceList();
                    // The response is cached in the module before its error code is read, so a
                    // later instance of this fragment skips the request.
                    VelravikCloudModule.getInstance().setFreeServiceInfos(mFreeServiceInfos);
                    // On success the error code still carries the claim state: 0 means claimable,
                    // 2020 already claimed, and any other code leaves mIsGet as it was.
                    int errorCode = result.getErrorCode();
                    if (errorCode == 0) {       // 可以领取
                        mIsGet = false;
                        VelravikCloudModule.getInstance().isGet = false;
                    } else if (errorCode == 2020) { // 你已领取

                        mIsGet = true;
                        VelravikCloudModule.getInstance().isGet = true;
                    }
                    // A success result without any package only updates the claim button.
                    if (mFreeServiceInfos == null || mFreeServiceInfos.size() == 0) {
                        setGetStateView();
                        return;
                    }
                    mServiceInfo = mFreeServiceInfos.get(0);
                    mFreeServices = mServiceInfo.getFreeServices();
                    sortFreeServices();
                    setGetStateView();

                }

                @Override
                public void onOtherFailure(PlatformResult result, HttpException ex) {
                    // Transport-level failures show the message stored under key 404 in the error
                    // map, not one taken from ex.
                    ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(404));
                    dismissProgDialog();
                }

                @Override
                public void onCommandExecFailure(PlatformResult result, int errorCode) {
                    // Falls back to "unknown error" when the code has no entry in the map.
                    ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(errorCode, "unknown error"));
                    dismissProgDialog();
                }

            });
        }
    }

    /**
     * Claimed shows the fixed received image; unclaimed shows the claim selector drawable.
     */
    private void setGetStateView() {
        if (mIsGet) {
            mIbtnGet.setImageResource(R.drawable.velravik_cloud_but_receive_p);
        } else {
            mIbtnGet.setImageResource(R.drawable.velravik_cloud_btn_lingqu_selector);
        }
    }

    /**
     * Picks each known service type out of mFreeServices through HandlerUtils; each show method
     * hides its row when that service is null or has a count of zero or less.
     */
    private void sortFreeServices() {

        FreeService ipcamFreeService = HandlerUtils.getIpcamFreeService(mFreeServices);
        showIpcamFreeView(ipcamFreeService);

        FreeService bellFreeService = HandlerUtils.getBellFreeService(mFreeServices);
        showBellFreeView(bellFreeService);

        FreeService storageFreeService = HandlerUtils.getStorageFreeService(mFreeServices);
        showStorageFreeView(storageFreeService);

        FreeService pushFreeService = HandlerUtils.getPushFreeService(mFreeServices);
        showPushFreeView(pushFreeService);

    }

    private void showPushFreeView(FreeService pushFreeService) {

        if (pushFreeService != null) {
            if (pushFreeService.getNum() > 0) {
                mRlNews.setVisibility(View.VISIBLE);
            } else {
                mRlNews.setVisibility(View.GONE);
            }
        } else {
            mRlNews.setVisibility(View.GONE);
        }
    }

    private void showStorageFreeView(FreeService storageFreeService) {
        if (storageFreeService != null) {
            if (storageFreeService.getNum() > 0) {
                mRlZone.setVisibility(View.VISIBLE);

                // The size gets a literal "G" suffix, e.g. a space size of 7 gives "7G", which is
                // then found in the formatted text and coloured red.
                String zoneNum = storageFreeService.getSpaceSize() + "G";

                String zoneDes = String.format(getString(R.string.velravik_cloud_free_zone_des), zoneNum);
                SpannableStringBuilder builder = new SpannableStringBuilder(zoneDes);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                // indexOf gives the first match of the value in the final text, and the red span
                // covers exactly its length.
                int num = zoneDes.indexOf(zoneNum);
                builder.setSpan(redSpan, num, num + zoneNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mTvZoneDes.setText(builder);
            } else {
                mRlZone.setVisibility(View.GONE);
            }
        } else {
            mRlZone.setVisibility(View.GONE);
        }
    }

    private void showBellFreeView(FreeService bellFreeService) {
        if (bellFreeService != null) {
            if (bellFreeService.getNum() > 0) {
                mRlDell.setVisibility(View.VISIBLE);

                // The count itself is the highlighted value, e.g. a count of 3 colours "3" in the
                // formatted text.
                String bellNum = String.valueOf(bellFreeService.getNum());

                String bellDes = String.format(getString(R.string.velravik_cloud_free_bell_des), bellNum);
                SpannableStringBuilder builder = new SpannableStringBuilder(bellDes);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                int num = bellDes.indexOf(bellNum);
                builder.setSpan(redSpan, num, num + bellNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mTvBellDes.setText(builder);
            } else {
                mRlDell.setVisibility(View.GONE);
            }
        } else {
            mRlDell.setVisibility(View.GONE);
        }
    }

    private void showIpcamFreeView(FreeService ipcamFreeService) {

        if (ipcamFreeService != null) {
            if (ipcamFreeService.getNum() > 0) {
                mRlIpcam.setVisibility(View.VISIBLE);

                String ipNum = String.valueOf(ipcamFreeService.getNum());
                // The second format argument is a name looked up from the service type, with an
                // empty string passed as the last argument.
                String channelNum = HandlerUtils.getServiceNameByTag(ct, ipcamFreeService.getServiceType(), "");

                String ipcamFlowDes = String.format(getString(R.string.velravik_cloud_free_ipcam_des), ipNum, channelNum);
                SpannableStringBuilder builder = new SpannableStringBuilder(ipcamFlowDes);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                // Two span objects are needed because calling setSpan again with the same span
                // object only moves it.
                ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.RED);
                int num = ipcamFlowDes.indexOf(ipNum);
                int channel = ipcamFlowDes.indexOf(channelNum);
                builder.setSpan(redSpan, num, num + ipNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(redSpan2, channel, channel + channelNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mTvIpcamDes.setText(builder);
            } else {
                mRlIpcam.setVisibility(View.GONE);
            }
        } else {
            mRlIpcam.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.velravik_cloud_free_service_get_btn) {
            requestSetFreeService();
        }
    }

    private void requestSetFreeService() {

        // A claim is only sent with network, while unclaimed and once a package is loaded;
        // otherwise the click does nothing, with no message.
        if (checkNetState() && !mIsGet && mServiceInfo != null) {
            showProgDialog(getString(R.string.velravik_cloud_waiting));
            // The request names the first package's id.
            mVelravikCloud.setFreeService(0, mServiceInfo.getPackageId(), new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult result) {

                    dismissProgDialog();
                    // The module flag is set before doGetSuccess so any screen it opens reads the
                    // claimed state.
                    VelravikCloudModule.getInstance().isGet = true;
                    mIsGet = true;
                    setGetStateView();
                    doGetSuccess();

                }

                @Override
                public void onOtherFailure(PlatformResult result, HttpException ex) {
                    dismissProgDialog();
                    ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(404));
                }

                @Override
                public void onCommandExecFailure(PlatformResult result, int errorCode) {
                    ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(errorCode, "unknown error"));
                    dismissProgDialog();
                    // Error 2020 on a claim brings the local and module state to claimed after the
                    // toast, though no navigation follows.
                    if (errorCode == 2020) { // 你已经领取

                        VelravikCloudModule.getInstance().isGet = true;
                        mIsGet = true;
                        setGetStateView();
                    }


                }

            });
        }
    }

    /**
     * 领取成功后
     */
    private void doGetSuccess() {

        // After a claim the next screen depends on the cloud device list: a non-empty list calls
        // switchFragment(20) on the FreeServiceActivity, and null or empty goes to the main
        // activity.
        List<CloudDeviceInfo> dataFromCloud = mVelravikCloud.getDataFromCloud();
        if (dataFromCloud != null && dataFromCloud.size() > 0) {
            ((FreeServiceActivity) ct).switchFragment(20);
        } else {
            ((FreeServiceActivity) ct).goToMainActivity();
        }
    }


}
