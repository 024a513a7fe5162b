/*
 * Finds cameras on the local network for a limited time and adds each new one to the current
 * account. startCameraSearch clears the per-session DID set, starts a countdown on a main-looper
 * Handler and begins the LAN search through CamObj, with this object registered as the
 * CallbackService search listener. A P2P camera from a search response is passed to
 * AddCameraControl if its DID has no device row in the current family and was not seen this
 * session. A successful add reaches OnNewCameraListener. When the countdown ends, stopSearch stops
 * the search, deinitialises the API and stops the service.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.camera.CallbackService;
import com.zenlavex.homemate.camera.CamObj;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.p2p.SEARCH_RESP;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CameraSearch implements CallbackService.ILANSearch {

    private static final String TAG = CameraSearch.class.getSimpleName();

    /**
     * True from the call to CamObj.startSearchInLAN until stopSearch stops it, so repeated
     * startSearch calls start the LAN search only once.
     */
    private boolean m_bSearchingLAN = false;

    /**
     * 已处理过的摄像头DID
     */
    private Set<String> mMac = new HashSet<>();
    private static final int WHAT_COUNTDOWN = 0;
    private static final int WHAT_COUNTDOWN_FINISH = 1;
    private static final int TIME_JOININ = 250;
    private Handler mHandler;
    /**
     * 添加摄像头时使用的uid
     */
    private volatile String mUid;
    private Context mContext;
    private OnNewCameraListener onNewCameraListener;
    private AddCameraControl addCameraControl;
    /**
     * When false, the first countdown tick keeps its value instead of decrementing, and the
     * handler then sets this to true, making the countdown one second longer.
     */
    private boolean isFirst;
    private volatile boolean isOpen = false;

    public CameraSearch(Context context) {
        mContext = context;
        intiHandler(context);
    }

    /**
     * Runs on every startSearch while the network is up, even during a running search, so API
     * init, service start and listener registration repeat and a new AddCameraControl replaces the
     * previous one.
     */
    private void initCamera() {
        CamObj.initAPI();
        ServiceHelper.startService(mContext, CallbackService.class);
        CallbackService.setLANSearchInterface(this);
        addCameraControl = new AddCameraControl(mContext);
    }

    /**
     * 在倒计时时间内开始搜索当前局域网内的摄像头
     *
     * @param uid
     * @param first 是否第一次搜索摄像头
     */
    public void startCameraSearch(String uid, boolean first) {
        MyLogger.commLog().d("startCameraSearch()");
        isOpen = true;
        isFirst = first;
        mUid = uid;
        mMac.clear();
        startCountdown();
        startSearch();
    }

    public void startSearch() {
        // An UnsatisfiedLinkError from the native camera library is caught and ignored, and no
        // search is left running.
        try {
            if (NetUtil.isNetworkEnable(mContext)) {
                initCamera();
                if (!m_bSearchingLAN) {
                    m_bSearchingLAN = true;
                    CamObj.startSearchInLAN();
                    MyLogger.commLog().d("startSearch()");
                }
            } else {
                // Without a network the countdown is cancelled, so no finish message arrives and
                // the handler never calls stopSearch.
                stopCountdown();
            }
        } catch (UnsatisfiedLinkError e) {

        }
    }

    /**
     * 开始计时
     */
    private void startCountdown() {
        stopCountdown();
        sendCountdownMessage();
    }

    /**
     * 停止搜索
     */
    public void stopSearch() {
        MyLogger.commLog().d("stopSearch()");
        isOpen = false;
        try {
            // Teardown of the API and service runs when a LAN search is in progress, or when a
            // network is present and a uid is set; otherwise only the countdown is cancelled.
            if (m_bSearchingLAN || (NetUtil.isNetworkEnable(mContext) && !StringUtil.isEmpty(mUid))) {
                if (m_bSearchingLAN) {
                    m_bSearchingLAN = false;
                    CamObj.stopSearchInLAN();
                    MyLogger.commLog().d("stopSearch()");
                }
                CamObj.deinitAPI();
                Intent intent = new Intent();
                intent.setClass(mContext, CallbackService.class);

                mContext.stopService(intent);
            }
            stopCountdown();
        } catch (UnsatisfiedLinkError e) {

        }
    }

    /**
     * 结束计时
     */
    private void stopCountdown() {
        if (mHandler != null) {
            // Passing null removes every pending message and also any Runnable posted by
            // onLANSearch that has not run yet, so responses still queued when the search stops
            // are not added.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 初始化handler，用来计时
     *
     * @param context Context
     */
    private void intiHandler(Context context) {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what == WHAT_COUNTDOWN) {
                    removeMessages(WHAT_COUNTDOWN);
                    int lastTime = msg.arg1;
                    // Example: with first true the ticks carry 250, 249, down to 1, and the tick
                    // holding 1 sends FINISH about 249 seconds after start. With first false the
                    // first tick keeps 250 and sets isFirst, so the count runs one second longer.
                    if (!isFirst && lastTime == TIME_JOININ) {
                        isFirst = true;
                    } else {
                        lastTime--;
                    }
                    if (lastTime <= 0) {
                        sendEmptyMessage(WHAT_COUNTDOWN_FINISH);
                    } else {
                        Message msg1 = mHandler.obtainMessage(WHAT_COUNTDOWN);
                        msg1.arg1 = lastTime;
                        sendMessageDelayed(msg1, 1000);
                    }
                } else if (what == WHAT_COUNTDOWN_FINISH) {
                    stopSearch();
                    stopCountdown();
                }
            }
        };
    }


    /**
     * 发送倒计时秒数的消息
     */
    private void sendCountdownMessage() {
        Message msg = mHandler.obtainMessage(WHAT_COUNTDOWN);
        msg.arg1 = TIME_JOININ;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onLANSearch(byte[] pData, int nDataSize) {
        // Parsing and logging run on the calling thread, while the duplicate check and the add are
        // posted to the main-looper handler.
        SEARCH_RESP objSearchResp = new SEARCH_RESP(pData);
        final String did = objSearchResp.getDID();
        boolean isP2p = ProductManager.getInstance().isP2pCamear(did);
        MyLogger.commLog().d("Searched: DID=" + did + ", ip="
                + objSearchResp.getIpAddr() + ",isP2p:" + isP2p);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //在主线程中判断并添加，避免并发问题
                if (isP2p && isNewCamera(did)) {
                    // mMac is cleared only in startCameraSearch, so a camera that answers several
                    // times in one session is sent for adding once.
                    if (!mMac.contains(did)) {
                        mMac.add(did);
                        addCameraControl.startAddCamera(mUid, UserCache.getCurrentUserName(mContext), 0, did);
                    }
                } else {
                    MyLogger.kLog().d();
                }
            }
        });
    }

    /**
     * 判断一个摄像头是否已经上传
     *
     * @param cameraUid 局域网内摄像头uid
     * @return true 新摄像头，未上传过
     */
    private boolean isNewCamera(String cameraUid) {
        // A camera counts as new when the DAO finds no device in the current family whose ext
        // address equals the DID.
        String curFamilyId = FamilyManager.getCurrentFamilyId();
        List<Device> devices = DeviceDao.getInstance().getDevicesByFamilyIdAndExtAddr(curFamilyId, cameraUid);
        return CollectionUtils.isEmpty(devices);
    }


    private void callBackCamera(Device device) {
        if (onNewCameraListener != null) {
            onNewCameraListener.onNewCamera(device);
        }
    }

    public interface OnNewCameraListener {
        void onNewCamera(Device device);
    }

    public void setOnNewDeviceListener(OnNewCameraListener onNewDeviceListener) {
        this.onNewCameraListener = onNewDeviceListener;
    }

    private class AddCameraControl extends AddCamera {
        public AddCameraControl(Context context) {
            super(context);
        }

        @Override
        public void onAddCameraResult(String uid, long serial, int result, Device addDevice) {
            // Only a successful add reaches the listener; other results are dropped.
            if (result == ErrorCode.SUCCESS) {
                callBackCamera(addDevice);
            }
        }
    }

}
