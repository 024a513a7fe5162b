/*
 * Binds a gateway to the current family and reports the result on the main thread. addHub checks
 * the network, records the hub as DOING in AddHubStatistic and starts GatewayBinding. The binding
 * result is adjusted in onBindResult, posted to a main-looper Handler and given to
 * OnAddHubListener, after which the hub is dropped from the statistic. A gateway already bound to
 * the current family is turned into success for ordinary hubs, with a server data reload when no
 * local gateway or binding record exists. Alarm hosts are handled differently, using the tryNumber
 * counter.
 */
package com.zenlavex.homemate.model.gateway;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.constant.HomeMateActionState;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

/**
 * 添加网关：将网关绑定到当前家庭，并在主线程回调添加结果
 */
public class AddHub {

    /**
     * 添加网关成功回调
     */
    private static final int WHAT_SUCCESS = 1;
    /**
     * 添加网关失败回调
     */
    private static final int WHAT_FAIL = 2;

    private Context context;
    private GatewayBinding gatewayBinding;
    private OnAddHubListener onAddHubListener;
    private Handler handler;
    private AddHubStatistic addHubStatistic = new AddHubStatistic();
    /**
     * tryNumber is decremented once for each alarm-host addHub call. For example, starting at 3,
     * the third alarm-host call brings it to 0, and only then does onBindResult run the
     * local-record check for an alarm host.
     */
    private int tryNumber = 3;
    private boolean isAddAlarmHost;

    /**
     * The binding and handler are created up front, so addHub and cancelAddHubs can use them
     * immediately.
     */
    public AddHub(Context context) {
        this.context = context;
        initGatewayBind();
        initHandler();
        isAddAlarmHost = false;
        MyLogger.kLog().w("isAddAlarmHost =  " + isAddAlarmHost + " tryNumber = " + tryNumber);
    }

    public void addHub(HubBaseBean hubBaseBean, boolean isAddAlarmHost) {
        if (hubBaseBean == null) {
            // addHub throws here instead of reporting a failure, because the failure message needs
            // the hub's uid.
            throw new NullPointerException("hubBaseBean is null");
        }
        this.isAddAlarmHost = isAddAlarmHost;
        // The decrement happens before the network check, so an attempt made while offline still
        // counts.
        if (isAddAlarmHost) tryNumber--;

        if (NetUtil.isNetworkEnable(context)) {//网络可用
            addHubStatistic.setHubState(hubBaseBean.getUid(), HomeMateActionState.DOING);
            addHubStatistic.startAddHub(hubBaseBean);
            gatewayBinding.bind(hubBaseBean.getUid(), FamilyManager.getCurrentFamilyId());
        } else {//网络不可用回调失败
            // Without a network the bind is not started and the hub is not recorded. The fixed
            // code 319 still goes through the handler, so the listener gets onAddHubFail on the
            // main thread.
            sendCallbackMessage(hubBaseBean.getUid(), 319);
        }

    }

    public void cancelAddHub(String uid) {
        // Only the local bookkeeping for this uid is removed; gatewayBinding is not touched.
        addHubStatistic.removeHub(uid);
    }

    public void cancelAddHubs() {
        // Removing pending handler messages stops any result queued before cancellation from
        // reaching the listener.
        gatewayBinding.cancel();
        addHubStatistic.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void initGatewayBind() {
        gatewayBinding = new GatewayBinding(context) {
            @Override
            public void onBindResult(String uid, long serial, int result) {

                if (result == ErrorCode.HUB_BOUND_BY_CURRENT_FAMILY) {
                    MyLogger.kLog().w("isAddAlarmHost =  " + isAddAlarmHost + " tryNumber = " + tryNumber);
                    // This condition is true for ordinary hubs, and for alarm hosts only once
                    // tryNumber has reached 0. In every other case the already-bound code passes
                    // through unchanged as a failure.
                    if (!isAddAlarmHost || isAddAlarmHost && tryNumber == 0) {
                        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(FamilyManager.getCurrentFamilyId())) {
                            Gateway gateway = GatewayDao.getInstance().selGatewayByUid(uid);
                            UserGatewayBind ugb = UserGatewayBindDao.getInstance().selUserGatewayBind(FamilyManager.getCurrentFamilyId(), uid);
                            // A missing local gateway or family binding means the local data lags
                            // behind the server, so a reload of server data is requested.
                            if (gateway == null || ugb == null) {//无绑定关系
                                MyLogger.kLog().w("Could not load " + uid + " hub data ," +
                                        "start to load server data now.");
                                //联网加载网关和设备等数据信息
                                LoadUtil.noticeLoadServerData();
                            }
                        }
                        // Only ordinary hubs are converted to success. An alarm host at tryNumber
                        // 0 keeps HUB_BOUND_BY_CURRENT_FAMILY and is reported through
                        // onAddHubFail.
                        if (!isAddAlarmHost) result = ErrorCode.SUCCESS;
                    }
                }

                sendCallbackMessage(uid, result);
            }
        };
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_SUCCESS:
                    case WHAT_FAIL:
                        String uid = (String) msg.obj;
                        callback(uid, msg.arg1);
                        // The hub's statistic entries are removed only after the listener has been
                        // told, for both success and failure.
                        cancelAddHub(uid);
                        break;
                }
            }
        };
    }

    private void sendCallbackMessage(String uid, int result) {
        // The message type follows the result code, but the handler treats both types alike. arg1
        // carries the actual code, and callback decides on that.
        Message msg = handler.obtainMessage(result == ErrorCode.SUCCESS ? WHAT_SUCCESS : WHAT_FAIL);
        msg.obj = uid;
        msg.arg1 = result;
        handler.sendMessage(msg);
    }

    private void callback(String uid, int result) {
        if (onAddHubListener != null) {
            if (result == ErrorCode.SUCCESS) {
                onAddHubListener.onAddHubSuccess(uid);
            } else {
                onAddHubListener.onAddHubFail(uid, result);
            }
        }
    }

    public void setOnAddHubListener(OnAddHubListener onAddHubListener) {
        this.onAddHubListener = onAddHubListener;
    }
}
