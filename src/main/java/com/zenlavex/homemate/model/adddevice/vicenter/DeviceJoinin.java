/*
 * Gathers newly joined sub-devices and cameras for a family and relays them to a single
 * OnDeviceJoininListener. NewDevice delivers joins to this object's onNewDevice and onNewCamera.
 * DeviceSearch reports when the search window opens, closes or fails, and CameraSearch reports
 * cameras found on a hub. QueryHubOnlineStatus picks the hub for the camera search, so camera
 * results in joinin depend on that query completing. init builds each helper once and later calls
 * reuse it, while cancel and stopJoinin shut all of them down.
 */
package com.zenlavex.homemate.model.adddevice.vicenter;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnNewDeviceListener;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.CameraSearch;
import com.zenlavex.homemate.model.DeviceSearch;
import com.zenlavex.homemate.model.NewDevice;
import com.zenlavex.homemate.model.gateway.QueryHubOnlineStatus;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.Map;

public class DeviceJoinin implements OnNewDeviceListener {
    private CameraSearch mCameraSearch;
    private DeviceSearch mDeviceSearch;
    private NewDevice mNewDevice;
    private Context mContext;
    private OnDeviceJoininListener mOnDeviceJoininListener;
    private QueryHubOnlineStatus mQueryHubOnlineStatus;
    private volatile boolean isReturnDeviceSearchResult = false;
    private String mUid;

    public DeviceJoinin(Context context) {
        mContext = context;
        // NewDevice is created and registered here, so join results reach onNewDevice and
        // onNewCamera even before joinIn runs.
        mNewDevice = new NewDevice();
        mNewDevice.setOnNewDeviceListener(this);
        MyLogger.commLog().d("DeviceJoinin()-setOnNewDeviceListener");
    }

    /**
     * 开始搜索并接收新加入的子设备和摄像头
     */
    public void joinIn(String familyId){
        // Starts the sub-device search window for familyId and accepts joins, but does not query
        // hub status, which is what starts the camera search in joinin.
        isReturnDeviceSearchResult = false;
        init(familyId);
        mDeviceSearch.startDeviceSearch(familyId, true);
        // Set only after init, because init is what creates mCameraSearch on first use.
        mCameraSearch.setOnNewDeviceListener(new CameraSearch.OnNewCameraListener() {
            @Override
            public void onNewCamera(Device device) {
                MyLogger.commLog().d("onNewCamera()-device:" + device);
                callBack(device);
            }
        });
        mNewDevice.acceptNewDevice(mContext);
    }

     public void joinin(String familyId, boolean isSearchDevice) {
        isReturnDeviceSearchResult = false;
        init(familyId);
        mCameraSearch.setOnNewDeviceListener(new CameraSearch.OnNewCameraListener() {
            @Override
            public void onNewCamera(Device device) {
                MyLogger.commLog().d("onNewCamera()-device:" + device);
                callBack(device);
            }
        });

        mNewDevice.acceptNewDevice(mContext);
        // Set directly because this path starts no DeviceSearch whose onOpened would set it.
        isReturnDeviceSearchResult = true;
        // The hub status result drives the camera search: onQueryHubOnlineStatusResult starts it
        // on the first online hub it finds.
        mQueryHubOnlineStatus.queryHubOnlineStatue(familyId);
    }

    /**
     * Re-registers this with NewDevice on every call, then creates each helper only when absent.
     * Example: joinIn("f1") then joinIn("f2") keeps the DeviceSearch constructed with "f1", though
     * startDeviceSearch then receives "f2".
     */
    private void init(String familyId) {
        mNewDevice.setOnNewDeviceListener(this);
        if (mDeviceSearch == null) {
            initNewDevice(familyId);
        }
        if (mCameraSearch == null) {
            initNewCamera();
        }
        if (mQueryHubOnlineStatus == null) {
            initmQueryHubOnlineStatus();
        }
    }


    /**
     * Stops each of the four helpers, skipping any that init has not created yet, so it can run
     * before the first joinIn or joinin.
     */
    public void cancel() {
        if (mDeviceSearch != null) {
            mDeviceSearch.stopSearch();
        }
        if (mNewDevice != null) {
            mNewDevice.stopAcceptNewDevice();
        }
        if (mCameraSearch != null) {
            mCameraSearch.stopSearch();
        }
        if (mQueryHubOnlineStatus != null) {
            mQueryHubOnlineStatus.stopProcessResult();
        }
    }


    /**
     * 停止添加设备和摄像头
     */
    public void stopJoinin(boolean cancel) {
        // Same shutdown as cancel, but mNewDevice needs no null check since the constructor always
        // creates it.
        mNewDevice.stopAcceptNewDevice();
        if (mDeviceSearch != null) {
            mDeviceSearch.stopSearch();
        }
        if (mCameraSearch != null) {
            mCameraSearch.stopSearch();
        }
        if (mQueryHubOnlineStatus != null) {
            mQueryHubOnlineStatus.stopProcessResult();
        }
    }


    @Override
    public void onNewDevice(Device device) {
        callBack(device);
    }

    @Override
    public void onNewCamera(CameraInfo cameraInfo) {
        callBack(cameraInfo);
    }

    private void initNewDevice(String familyId) {
        mDeviceSearch = new DeviceSearch(mContext, familyId) {
            @Override
            public void onOpened() {
                super.onOpened();
                isReturnDeviceSearchResult = true;
                if (mOnDeviceJoininListener != null) {
                    mOnDeviceJoininListener.onOpened();
                }
            }

            @Override
            public void onClosed() {
                super.onClosed();
                isReturnDeviceSearchResult = false;
                // When the window closes, new joins stop being accepted before the listener hears
                // onClosed.
                mNewDevice.stopAcceptNewDevice();
                if (mOnDeviceJoininListener != null) {
                    mOnDeviceJoininListener.onClosed();
                }
                isReturnDeviceSearchResult = true;
            }

            @Override
            public void onError(int error) {
                super.onError(error);
                isReturnDeviceSearchResult = false;
                callBackError(error);
            }
        };
    }

    private void initmQueryHubOnlineStatus() {
        mQueryHubOnlineStatus = new QueryHubOnlineStatus() {
            @Override
            protected void onQueryHubOnlineStatusResult(int result, Map<String, Integer> hubOnlineStatuses) {
                super.onQueryHubOnlineStatusResult(result, hubOnlineStatuses);
                // Only a successful query with a non-empty map is scanned; any other result falls
                // through to the warning log below.
                if (result == ErrorCode.SUCCESS && CollectionUtils.isNotEmpty(hubOnlineStatuses)) {
                    // 在第一个在线的主机上搜索摄像头
                    for (Map.Entry<String, Integer> entry : hubOnlineStatuses.entrySet()) {
                        String uid = entry.getKey();
                        int online = entry.getValue();
                        // Status 1 counts as online; the first such entry in the map's iteration
                        // order is stored in mUid and searched, and the method returns. Example:
                        // if iteration yields hubA=0 then hubB=1, hubB is chosen.
                        if (online == 1) {
                            mUid = uid;
                            mCameraSearch.startCameraSearch(mUid, true);
                            return;
                        }
                    }
                }
                // Reached on failure, on an empty map, or when no hub reports 1.
                MyLogger.kLog().w("result:" + result + ",hubOnlineStatuses:" + hubOnlineStatuses);

            }
        };
    }

    private void initNewCamera() {
        mCameraSearch = new CameraSearch(mContext);

    }

    /**
     * Both callBack overloads and callBackError drop the event when no listener is set.
     */
    private void callBack(Device device) {
        if (isListenerNotNull()) {
            mOnDeviceJoininListener.onNewDevice(device);
        }
    }

    private void callBackError(int error) {
        if (isListenerNotNull()) {
            mOnDeviceJoininListener.onError(error);
        }
    }

    private void callBack(CameraInfo cameraInfo) {
        if (isListenerNotNull()) {
            mOnDeviceJoininListener.onNewCamera(cameraInfo);
        }
    }

    private boolean isListenerNotNull() {
        return mOnDeviceJoininListener != null;
    }


    public void setOnDeviceJoininListener(OnDeviceJoininListener onDeviceJoininListener) {
        mOnDeviceJoininListener = onDeviceJoininListener;
    }

    /**
     * Clears the listener whatever instance is passed in.
     */
    public void removeListener(OnDeviceJoininListener onDeviceJoininListener) {
        mOnDeviceJoininListener = null;
    }


    /**
     * Callbacks for the search window state, errors, and discovered devices and cameras.
     */
    public interface OnDeviceJoininListener {
        void onClosed();

        void onOpened();

        void onFinish();

        void onError(int error);

        void onTimeRemaining(int countDown);

        void onNewDevice(Device device);

        void onNewCamera(CameraInfo cameraInfo);


    }


}
