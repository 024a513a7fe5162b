/*
 * Keeps one process-wide module object, created by the first init call, which starts the video SDK
 * and the database. After that it is a shared store: other code sets and reads the user cloud info
 * list, site URL info and free service info on it. init(config) routes through the deprecated
 * four-argument init, which does nothing once the instance exists, so the API type and core code
 * stay as first given. getInstance returns null until init has run.
 */
package com.velravik.cloud;

import android.content.Context;
import android.os.Handler;

import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.constant.SupportType;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.SiteUrlInfo;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.velravik.video.sdk.cloud.storage.entity.FreeServiceInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;

import java.util.ArrayList;
import java.util.List;

public class VelravikCloudModule {
	private List<UserCloudInfo> mUserCloudInfo;
	/**
	 * Written only inside the synchronized init; volatile lets readers on other threads see the
	 * finished object.
	 */
	private static volatile VelravikCloudModule mVelravikCloudInstance;
	/**
	 * Static and assigned by the constructor, so getContext works without going through
	 * getInstance.
	 */
	private static Context mContext;
	private SiteUrlInfo info;
	private static ApiType mApiType;
	private static String mCoreCode;
	private static Handler mMainThreadHandler;
	private List<FreeServiceInfo> mFreeServiceInfos;
	public static final String UPLOAD_ACTION = "com.velravik.cloud.activity.FileUploadDirChooseActivity.action";
	public static final String EXTRA_UPLOAD_FILE_LIST = "EXTRA_UPLOAD_FILE_LIST";
	/**
	 * Public and static; init(config) overwrites it on each call, even when the instance already
	 * exists.
	 */
	public static SupportType supportType = SupportType.ALL;
	public boolean isGet = false;

	private VelravikCloudModule(Context context) {
		mContext = context;
	}

	/**
	 * Never creates the instance, so it returns null before init.
	 */
	public static synchronized VelravikCloudModule getInstance() {
		return mVelravikCloudInstance;
	}
	
	public static Context getContext(){
	    return mContext;
	}

	@Deprecated
	public static synchronized void init(Context context, BaseActivity.OnBaseActivityCallback onBaseActivityCallback,
			ApiType apiType, String manufactureCode) {
		// Guard that makes later calls no-ops, even when they pass a different context, API type
		// or code.
		if (mVelravikCloudInstance == null) {
			mVelravikCloudInstance = new VelravikCloudModule(context);
			// A no-argument Handler binds to the Looper of the calling thread, so it posts to the
			// main thread only when init is called there.
			mMainThreadHandler = new Handler();
			initSDK(context, apiType, manufactureCode);
			initDB(context);
			mApiType = apiType;
			mCoreCode = manufactureCode;
			initImageLoader(context);
			BaseActivity.setActivityCallback(onBaseActivityCallback);
		}
	}
	
	public static synchronized void init(VelravikCloudConfig config){
	    // These two run before the guard in the four-argument init, so they apply again on repeat
	    // calls.
	    setFileMainDir(config.getMainDir());
	    supportType = config.getSupportType();
	    init(config.getContext(), config.getOnBaseActivityCallback(), config.getApiType(), config.getCoreCode());
	}

	private static void initDB(Context context) {
		DBService.init(context);
	}

	private static void initSDK(Context context, ApiType apiType, String manufactureCode) {
		LogUtil.d("app", "" + context.toString());
		Velravik.initialize(context, apiType, manufactureCode);
	}

	public static void setFileMainDir(String dir) {
		FileUtils.setMainDir(dir);
	}

	private static void initImageLoader(Context context) {
	}

	public void setUserCloudInfoList(List<UserCloudInfo> info) {
		mUserCloudInfo = info;
	}

	public List<UserCloudInfo> getUserCloudInfoList() {
		return mUserCloudInfo;
	}

	public void setSiteUrlInfo(SiteUrlInfo info) {
		this.info = info;
	}

	public SiteUrlInfo getSiteUrlInfo() {
		return info;
	}

	public Handler getMainThreadHandler() {
		return mMainThreadHandler;
	}

	public void setFreeServiceInfos(List<FreeServiceInfo> list) {
		this.mFreeServiceInfos = list;
	}

	public List<FreeServiceInfo> getFreeServiceInfos() {
		return mFreeServiceInfos;
	}

	public ApiType getApiType() {
		return mApiType;
	}

	public String getCoreCode() {
		return mCoreCode;
	}

	/**
	 * Scans the device list the cloud SDK returns for the first entry whose ID equals deviceId and
	 * gives back its alias. For example, with devices "A" and "B" and deviceId "B", it returns B's
	 * alias. It returns null when the list is null or nothing matches. deviceId must be non-null
	 * because equals is called on it.
	 */
	public String getDeviceName(String deviceId) {
		ArrayList<CloudDeviceInfo> list = VelravikCloud.getVelravikCloud().getDataFromCloud();
		if (list != null) {
			for (CloudDeviceInfo cloudDeviceInfo : list) {
				if (deviceId.equals(cloudDeviceInfo.getDeviceId())) {
					return cloudDeviceInfo.getAlias();
				}
			}
		}
		return null;
	}
}
