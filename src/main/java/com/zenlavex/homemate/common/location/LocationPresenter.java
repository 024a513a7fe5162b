/*
 * Gets the device location and uploads it for the current user. location() records the user ID,
 * subscribes to EventBus and starts LocationService, whose results come back as
 * LocationResultEvent on the main thread. A successful fix is uploaded with user name, device ID,
 * coordinates and time-zone offsets. A successful upload sets a per-user flag in LocationCache,
 * and while that flag is unset, refused permission or other failures prompt the view only when the
 * cache's time-lag check passes. stopLocation() stops the service and unsubscribes.
 */
package com.zenlavex.homemate.common.location;

import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.model.UploadLocation;
import com.zenlavex.homemate.service.LocationService;
import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.sharedPreferences.LocationCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;

import de.greenrobot.event.EventBus;

public class LocationPresenter implements LocationContract.Presenter{
    public static boolean alreadShowLocationDialog = false;

    private BaseActivity mActivity;
    private Context mContext;
    private LocationContract.View mLocationView;
    private String mUserId;
    /**
     * Created lazily on the first successful fix and reused afterwards, so each presenter keeps
     * one upload callback.
     */
    private UploadLocation uploadLocation;

    public LocationPresenter(BaseActivity activity, LocationContract.View view) {
        mActivity = activity;
        mContext = ViHomeApplication.getContext();
        mLocationView = view;
    }

    @Override
    public void location() {
        MyLogger.kLog().d();
        // Kept for the reminder checks and the upload-success callback, so results stay tied to
        // the user who was current when locating started.
        mUserId = UserCache.getCurrentUserId(mContext);
        try {
            // EventBus rejects a second registration of the same subscriber, and the catch stops a
            // repeated call, such as one from onNewIntent, from skipping the service start below.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        //启动定位服务
        ServiceHelper.startService(mContext, LocationService.class);
    }

    @Override
    public void stopLocation() {
        MyLogger.kLog().d();
        if (mContext != null)
            mContext.stopService(new Intent(mContext, LocationService.class));
        try {
            // Also caught when the presenter was never registered, so stopLocation can be called
            // before location.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        String toMainSource = null;
        if ((intent != null) && (intent.hasExtra("toMainSource"))) {
            toMainSource = intent.getStringExtra("toMainSource");
        }
        // Calling equals on the constant means a missing extra, which leaves null, simply skips;
        // only arriving from the login screen restarts locating.
        if (LoginActivity.class.getSimpleName().equals(toMainSource)) {
            location();
        }
    }

    /**
     * 接收定位回调结果
     *
     * @param event
     */
    public final void onEventMainThread(LocationResultEvent event) {
        // EventBus calls this on the main thread because of its method name; events are ignored
        // once the activity is finishing or destroyed, so the view is not touched after teardown.
        MyLogger.kLog().d(event);
        if (mActivity == null || mActivity.isFinishingOrDestroyed()) {
            MyLogger.kLog().e(mActivity + " or activity isFinishingOrDestroyed");
            return;
        }
        String country = event.getCountry();
        String state = event.getState();
        String city = event.getCity();
        double latitude = event.getLatitude();
        double longitude = event.getLongitude();
        int result = event.getResult();
        if (result == ErrorCode.SUCCESS) {  //定位成功
            String latitudeStr = String.valueOf(latitude);
            String longitudeStr = String.valueOf(longitude);

            initUploadLoaction();
            //上传定位信息
            String userName = UserCache.getCurrentUserName(mContext);
            // Coordinates are sent as strings, for example a latitude of 22.5 becomes "22.5".
            uploadLocation.startUploadLoaction(userName, PhoneUtil.getDeviceID(mContext),
                    longitudeStr, latitudeStr, country, state, city, DateUtil.getTimeOffset(), DateUtil.getZoneOffset());
        } else if (result == ErrorCode.PERMISSION_POSITION_REFUSE) {
            //用户拒绝开启定位权限
            if (LocationCache.getTimeLag(mContext, mUserId) && !LocationCache.getUploadFlag(mContext, mUserId)) {
                //满足提醒间隔且未上传过，提醒用户
                mLocationView.onLocationPermissionForbid();
            }
        } else {
            //其他定位失败，提醒用户
            if (LocationCache.getTimeLag(mContext, mUserId) && !LocationCache.getUploadFlag(mContext, mUserId)) {
                //满足提醒间隔且未上传过，提醒用户
                mLocationView.onLocationFail(1);
            }
        }
    }

    private void initUploadLoaction() {
        if (uploadLocation == null) {
            uploadLocation = new UploadLocation() {
                @Override
                public void onUploadLoactionResult(int errorCode, String errorMessage) {
                    MyLogger.kLog().d("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
                    //上传服务器成功，不再询问用户
                    if (errorCode == ErrorCode.SUCCESS) {
                        // Once this flag is set for the user, both failure branches above stop
                        // prompting.
                        LocationCache.saveUploadFlag(mContext, true, mUserId);
                    }
                }
            };
        }
    }
}
