/*
 * Decides whether the user's location is known and whether the background service managed to
 * upload it, and shows a dialog when it did not. A LocationResultEvent from the service goes to
 * startLocalServiceResult, which uploads the coordinates and, on server success, stores a per-user
 * upload flag in LocationCache; checkLocalUploadState later reads that flag. The static
 * LocationPresenter.alreadShowLocationDialog flag is shared state that limits the failure dialog
 * to the first failed check when PhoneUtil.isCN() is true.
 */
package com.zenlavex.homemate.util;

import android.content.Context;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.location.LocationPresenter;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.model.UploadLocation;
import com.zenlavex.homemate.model.location.LocationServiceUtil;
import com.zenlavex.homemate.service.LocationService;
import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.sharedPreferences.LocationCache;
import com.zenlavex.homemate.view.custom.dialog.ButtonTextStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

public class JudgeLocationUtil {
    /**
     * true,定位成功
     * false，定位失败
     */
    public static boolean isLocation(String userId) {
        // Counts as located only if the stored account for this user has a non-empty city; an
        // empty id or a missing account gives false.
        if (StringUtil.isEmpty(userId)) {
            return false;
        }
        Account account = AccountDao.getInstance().selAccountByUserId(userId);

        if (account != null && !StringUtil.isEmpty(account.getCity())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断service上传地理位置结果是否成功
     *
     * @return true:上传成功  false:上传失败
     */
    public static boolean checkServiceUploadFlag(String userId) {
        Context mContext = ViHomeProApp.getContext();
        // Reads the flag that startLocalServiceResult writes after a successful upload.
        boolean uploadFlag = LocationCache.getUploadFlag(mContext, userId);
        MyLogger.llog().i("JudgeLocationUtil checkServiceUploadFlag()  uploadFlag=" + uploadFlag);
        return uploadFlag;
    }

    /**
     * 检查本地地理位置上传状态
     *
     * @param mContext           上下文对象
     * @param localStateCallBack 回传回调，true，本地服务开启成功。false,本地服务开启失败弹框显示
     */
    public static void checkLocalUploadState(Context mContext, String userId, LocalStateCallBack localStateCallBack) {
        //service是否上传成功本地地图，true，成功，false，失败
        boolean uploadFlag = JudgeLocationUtil.checkServiceUploadFlag(userId);
        // Each call ends in exactly one outcome, the callback or a dialog: when isCN() is false
        // the dialog appears on every failed check, when true only the first failed check shows it
        // and later ones call localStateOk.
        if(uploadFlag){
            localStateCallBack.localStateOk();
        }else{
            if (PhoneUtil.isCN()) {
                //国内是否已经弹过定位失败的弹框，true，之前已经弹过，false没有弹过
                if (!LocationPresenter.alreadShowLocationDialog) {
                    //获取地理位置错误，则弹出定位开启错误弹框，检查手机定位功能
                    JudgeLocationUtil.showLocalFailureDialog(mContext);
                } else {
                    localStateCallBack.localStateOk();
                }
            } else {
                //海外
                showLocalFailureDialog(mContext);
            }
            // Set after any failed check, including the non-isCN branch, so a later isCN failure
            // skips the dialog.
            LocationPresenter.alreadShowLocationDialog = true;
        }
    }

    /**
     * 启动手机需要权限开启的提示弹框
     */
    private static void showLocalFailureDialog(Context mContext) {
        // Location services switched off lead to the settings prompt; switched on but still
        // failing lead to the single-button notice.
        if (!LocationServiceUtil.isOpenLocService(mContext)) {//定位开关没打开，弹出提示，跳转设置授权
            showNoLocationPermissionPopup(mContext);
        } else {
            showLocationFailPopup(mContext);
        }
    }

    /**
     * 开启本地服务
     */
    public static void startLocalService() {
        Context mContext = ViHomeProApp.getContext();
        // Uses the application context, so it can be called without an Activity.
        ServiceHelper.startService(mContext, LocationService.class);

    }


    /**
     * 获取地理位置信息错误提示弹框
     */
    private static void showLocationFailPopup(Context context) {
        CustomizeDialog customizeDialog = new CustomizeDialog(context);
        customizeDialog.showSingleKnowBtnDialog(
                context.getResources().getString(R.string.location_fail_tips));
    }

    /**
     * 没有地理位置权限提示弹框
     */
    private static void showNoLocationPermissionPopup(Context context) {
        CustomizeDialog customizeDialog = new CustomizeDialog(context);
        customizeDialog.setDialogTitleText(context.getResources().getString(R.string.location_permission_no_get_tips));
        // Index 1 of the listener array handles the go-to-settings button; index 0 is null, so the
        // other button has no extra action.
        customizeDialog.showTwoBtnCustomDialog(
                context.getResources().getString(R.string.location_no_permission_tips),
                ButtonTextStyle.GO_SET_BTN,
                new OnBtnClickL[]{
                        null,
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                customizeDialog.dismiss();
                                LocationServiceUtil.gotoLocServiceSettings(context);
                            }
                        }
                });


    }

    //Service获取地理位置上传到服务器
    public static void startLocalServiceResult(LocationResultEvent event, String userName, String userId) {
        Context context = ViHomeProApp.getContext();
        String country = event.getCountry();
        String state = event.getState();
        String city = event.getCity();
        double latitude = event.getLatitude();
        double longitude = event.getLongitude();
        int result = event.getResult();

        // Only a successful fix is uploaded; any other result leaves the stored flag untouched, so
        // a failed fix cannot clear an earlier success.
        if (result == ErrorCode.SUCCESS) {
            final String latitudeString = String.valueOf(latitude);
            final String longitudeString = String.valueOf(longitude);
            // Arguments are user name, device id, then longitude before latitude as String.valueOf
            // decimal strings, then country, state, city and the two time-zone offsets.
            new UploadLocation() {
                @Override
                public void onUploadLoactionResult(int errorCode, String errorMessage) {
                    MyLogger.commLog().d("onUploadLoactionResult()-errorCode:" + errorCode + ",errorMessage:" + errorMessage);
                    // Only a server success writes true; a failed upload never writes false, so
                    // the flag keeps its earlier value.
                    if (errorCode == ErrorCode.SUCCESS) {
                        //上传成功
                        LocationCache.saveUploadFlag(context, true, userId);
                    }
                };
            }.startUploadLoaction(userName, PhoneUtil.getDeviceID(context),  longitudeString, latitudeString, country, state, city, DateUtil.getTimeOffset(), DateUtil.getZoneOffset());

        }
    }


    /**
     * Invoked by checkLocalUploadState when the location is treated as usable and no dialog is
     * shown.
     */
    public interface LocalStateCallBack {
        void localStateOk();

    }
}
