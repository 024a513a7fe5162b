/*
 * Sends a bind command for one gateway uid and family, then handles the matching
 * GatewayBindingEvent on the main thread. On success it runs GatewayTool.clearGateway for the
 * family, then stores the returned gateway, user-gateway binding, device and linkage outputs. In
 * every handled case it ends by calling the subclass's onBindResult. bind must be called first so
 * that mFamilyId and mUid are set before the reply arrives. Send failures are turned into a
 * GatewayBindingEvent posted on the default EventBus, so they reach the same handler as real
 * replies.
 */
package com.zenlavex.homemate.model.gateway;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.GatewayBindingEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * @Description : 绑定网关
 */

public abstract class GatewayBinding extends BaseRequest {
    private Context mContext;
    private String mFamilyId;
    private String mUid;

    public GatewayBinding(Context context){
        mContext=context;
    }

    /**
     * 绑定网关
     *
     * @param uid 网关uid
     */
    public void bind(String uid, String familyId) {
        // Kept so the handler can use them later, because the reply event may lack a family id or
        // uid.
        mFamilyId = familyId;
        mUid = uid;
        Command command = CmdManager.gatewayBindingCmd(mContext, uid,familyId);
        doRequestAsync(mContext, this, command);
    }


    /**
     * needProcess checks that the serial belongs to this request, and only VIHOME_CMD_BIND_HOST
     * replies are handled, so events for other requests or commands are logged and ignored.
     */
    public final void onEventMainThread(GatewayBindingEvent event) {
        long reSerial = event.getSerial();

        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_BIND_HOST) {// 这是这个序列号的返回信息
            // Stops tracking the serial before handling the reply, so a duplicate event for the
            // same serial fails needProcess.
            stopRequest(reSerial);
            if (event.getResult() == ErrorCode.SUCCESS) {
                if (!TextUtils.isEmpty(mFamilyId)) {
                    // Runs before the inserts below; if mFamilyId is empty it is skipped and only
                    // a warning is logged.
                    GatewayTool.clearGateway(mContext, mFamilyId, event.getUid());
                } else {
                    MyLogger.kLog().w("Could not found familyId");
                }

                if(event.getGateway()!=null){
                    //保存网关信息
                    GatewayDao.getInstance().insertData(event.getGateway());
                }

                if(event.getUserGatewayBind()!=null){
                    //保存绑定关系
                    UserGatewayBindDao.getInstance().insertData(event.getUserGatewayBind());
                }

                if (event.getDevice() != null) {
                    //保存网关返回的设备
                    DeviceDao.getInstance().insertData(event.getDevice());
                }

                // A null or empty linkage list leaves the stored linkages untouched.
                if(event.getLinkageOutputs() != null && event.getLinkageOutputs().size() > 0) {
                    /**
                     * 更新联动
                     */
                    LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
                    linkageOutputDao.updateListData(event.getLinkageOutputs());
                }
            }else if (TextUtils.isEmpty(event.getUid())) {
                event.setUid(mUid);
            }

            onBindResult(event.getUid(), reSerial, event.getResult());
        } else {
            MyLogger.commLog().e("Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public void cancel() {
        stopProcessResult();
    }

    /**
     * 绑定网关返回，在主线程中回调
     *
     * @param result=0 指令发送成功; result!=0; 指令发送失败;
     */
    public abstract void onBindResult(String uid, long serial, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // The event carries only the error code and uid, with null gateway, binding, device and
        // linkage fields. Unless errorCode equals ErrorCode.SUCCESS, the handler skips the save
        // branch and reports errorCode through onBindResult.
        GatewayBindingEvent event = new GatewayBindingEvent(Cmd.VIHOME_CMD_BIND_HOST, serial, errorCode, uid, null, null, null, null);
        EventBus.getDefault().post(event);
    }

}
