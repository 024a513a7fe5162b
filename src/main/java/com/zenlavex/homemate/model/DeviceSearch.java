/*
 * Starts and stops a device search by sending open or close commands, and maps each matching reply
 * to onOpened, onClosed or onError. isOpen records whether the latest call asked to open or close,
 * and the reply handler reads it when the reply arrives to choose the callback. familyId is kept
 * between calls so that stopSearch can close the search it opened. Both fields are volatile so
 * that writes from the caller are visible to the main-thread handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeviceSearchEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 设备搜索
 */
public class DeviceSearch extends BaseRequest {

    private static final String TAG = DeviceSearch.class.getSimpleName();
    private Context mContext;
    private volatile String familyId;
    private volatile boolean isOpen = false;

    public DeviceSearch(Context context, String familyId) {
        mContext = context;
        this.familyId = familyId;
    }

    /**
     * 发送开始搜索设备命令
     *
     * @param familyId
     * @param isFirst
     */
    public void startDeviceSearch(String familyId, boolean isFirst) {
        // Goes through request, which sets the remote-only RequestConfig on the command.
        isOpen = true;
        this.familyId = familyId;
        request("open");
    }

    /**
     * 调用此接口发送开始搜索或停止搜索的命令
     *
     * @param userName 用户名
     * @param familyId 家庭id
     * @param type     true--表示开始搜索，false--表示停止搜索
     */
    public void deviceSearchInterface(String userName, String familyId, boolean type, boolean isFirst) {
        // This path builds the command directly and sets no RequestConfig, unlike request.
        if (type) {
            isOpen = true;
            this.familyId = familyId;
            if (NetUtil.isNetworkEnable(mContext)) {
                Command command = CmdManager.deviceSearchCmd(mContext, familyId, userName, "open");
                doRequestAsync(mContext, this, command);
            } else {
                // With no network nothing is sent, and onError is called right away on the calling
                // thread with NET_DISCONNECT.
                onError(ErrorCode.NET_DISCONNECT);
            }
        } else {
            stopSearch();
        }

    }

    /**
     * 发送开始或者结束命令
     */
    private void request(String action) {

        if (NetUtil.isNetworkEnable(mContext)) {
            MyLogger.commLog().i("request()-registerEvent DeviceSearchEvent");

            // 获取当前用户名
            String userName = UserCache.getCurrentUserName(mContext);
            Command command = CmdManager.deviceSearchCmd(mContext,
                    familyId, userName, action);
            command.setRequestConfig(RequestConfig.getOnlyRemoteConfig());
            doRequestAsync(mContext, this, command);
        } else {
            onError(ErrorCode.NET_DISCONNECT);
        }
    }

    /**
     * 结束搜索
     */
    public void stopSearch() {
        isOpen = false;
        // A close is sent only when a family is known. Otherwise the request and the registration
        // are simply dropped and onClosed is never called.
        if (!StringUtil.isEmpty(familyId)) {

            request("close");
        } else {
            unregisterEvent(this);
            stopRequest();
        }
    }

    /**
     * Always sends close for the given family, even if it is empty.
     */
    public void stopSearchByApi(String familyId) {
        this.familyId = familyId;
        isOpen = false;
        request("close");
    }

    public final void onEventMainThread(DeviceSearchEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_DC) {
            unregisterEvent(this);
            MyLogger.commLog().w("onEventMainThread()-unregisterEvent DeviceSearchEvent");
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                int result = event.getResult();
                MyLogger.commLog().d("onEventMainThread( " + result + ")-isOpen:" + isOpen);
                if (result == ErrorCode.SUCCESS) {
                    // Chosen from isOpen at reply time. If stopSearch runs before an open reply is
                    // handled and that reply is still processed, the reply leads to onClosed.
                    if (isOpen) {
                        onOpened();
                    } else {
                        onClosed();
                    }
                } else {
                    onError(result);
                }
                if(eventDataListener != null){
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not " +
                    "equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorType) {
        MyLogger.commLog().e("onAsyncException()-uid:" + uid + ",serial:"
                + serial + ",errorCode:" + errorType);
        // Uses VIHOME_CMD_DC so the failure event passes the command check in onEventMainThread
        // and is routed by its result like a real reply.
        EventBus.getDefault().post(new DeviceSearchEvent(Cmd.VIHOME_CMD_DC, serial,
                uid, errorType));

    }

    /**
     * 搜索开启响应后的回调
     */
    public void onOpened() {

    }

    /**
     * 搜索关闭响应后的回调
     */
    public void onClosed() {

    }

    /**
     * 搜索出错时的回调
     *
     * @param errorCode 错误代码。
     */
    public void onError(int errorCode) {

    }

}
