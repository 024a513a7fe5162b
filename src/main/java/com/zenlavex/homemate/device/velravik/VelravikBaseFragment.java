package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.entity.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.camera.velravik.LoginVelravikCallBack;
import com.zenlavex.homemate.camera.velravik.VelravikLoginBiz;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.device.velravik.secondstage.DeviceCloudServiceBiz;

/**
 * 监控设置页面的fragment 基类: the camera (the "device" argument, and the video platform's
 * device with its connection), and the host activity's waiting dialog.
 */
public class VelravikBaseFragment extends Fragment implements View.OnClickListener {

    protected Activity mActivity;
    protected Context mContext;
    protected Context mAppContext;
    /** 当前设备 */
    protected com.zenlavex.homemate.bo.Device homeMateDevice;
    protected Device velravikDevice;
    protected Connection velravikConnection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = mActivity;
        mAppContext = mActivity.getApplicationContext();
        if (getArguments() != null) {
            homeMateDevice = (com.zenlavex.homemate.bo.Device) getArguments().getSerializable("device");
        }
        if (mActivity.getApplication() instanceof ViHomeProApp) {
            velravikDevice = ((ViHomeProApp) mActivity.getApplication()).getVelravikDevice();
        }
        if (velravikDevice != null) {
            velravikConnection = velravikDevice.getConnection();
        }
    }

    /** Shows the host activity's waiting dialog. */
    protected void fragmentShowDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog();
        }
    }

    /** Closes the host activity's waiting dialog. */
    protected void fragmentDismissonDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissDialog();
        }
    }

    /** Shows the host activity's waiting dialog. */
    protected void showLoadingDialog() {
        fragmentShowDialog();
    }

    /** Closes the host activity's waiting dialog. */
    protected void hideLoadingDialog() {
        fragmentDismissonDialog();
    }

    /** Subclasses handle their own views' clicks. */
    @Override
    public void onClick(View v) {
    }

    /**
     * 登录大拿服务器的结果，同VelravikNeedLoginBaseActivity.LoginStateCallBack
     */
    public interface LoginStateCallBack extends VelravikNeedLoginBaseActivity.LoginStateCallBack {
    }

    /**
     * Stays at zero here; subclasses use it to count attempts.
     */
    protected int loginCount = 0;
    protected LoginStateCallBack mLoginStateCallBack;
    private VelravikLoginBiz mVelravikLoginBiz;

    /**
     * Login starts by fetching a token for the current family, then logs in with it; the outcome
     * goes to mLoginStateCallBack. As in VelravikNeedLoginBaseActivity, a successful login opens
     * the cloud service on the new session first.
     */
    protected void getUerInfo() {
        getVelravikLoginBiz().setLoginCount(0);
        getVelravikLoginBiz().getVelravikAccessToken();
    }

    /**
     * Whether the exception says the platform session is not logged in.
     */
    protected boolean isLoginException(HttpException httpException) {
        return getVelravikLoginBiz().isLoginException(httpException);
    }

    private VelravikLoginBiz getVelravikLoginBiz() {
        if (mVelravikLoginBiz == null) {
            mVelravikLoginBiz = new VelravikLoginBiz(new LoginVelravikCallBack() {
                @Override
                public void getTokenFail() {
                    if (mLoginStateCallBack != null) {
                        mLoginStateCallBack.getTokenFail();
                    }
                }

                @Override
                public void loginCountOut() {
                    if (mLoginStateCallBack != null) {
                        mLoginStateCallBack.loginVelravikFail();
                    }
                }

                @Override
                public void loginVelravikSuccess() {
                    new DeviceCloudServiceBiz().initCloudService(Velravik.getSession());
                    if (mLoginStateCallBack != null) {
                        mLoginStateCallBack.loginVelravikSuccess();
                    }
                }

                @Override
                public void loginVelravikFail() {
                    if (mLoginStateCallBack != null) {
                        mLoginStateCallBack.loginVelravikFail();
                    }
                }
            }, mAppContext);
        }
        return mVelravikLoginBiz;
    }
}
