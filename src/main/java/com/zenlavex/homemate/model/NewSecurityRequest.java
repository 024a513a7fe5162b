/*
 * Sends a request to arm or release a family's security mode and, on the matching reply, rewrites
 * the local security rows and reports the outcome. startSecurityRequest keeps the security id, arm
 * flag, family id and online-check flag for the reply handler. A send failure is posted as the
 * same event type, so one handler finishes both paths. On success the handler loads the mode by
 * its id and rewrites the isArm and isOccurred values of both mode rows. On failure it forwards
 * the hub count and offline list from the reply to onSecurityRequestResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.NewSecurityEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 操作安防主动请求.
 */
public abstract class NewSecurityRequest extends BaseRequest {
    private static final String TAG = NewSecurityRequest.class.getSimpleName();
    private Context mContext;
    /**
     * Requested arm flag: 0 arms the selected mode and releases the other one, while any other
     * value releases both modes.
     */
    private int isArm;
    private String securityId;
    private String familyId;
    private int checkOnline;

    public NewSecurityRequest(Context context) {
        mContext = context;
    }

    public void startSecurityRequest(String familyId, String userName, String securityId, int isArm, int alarmDelay, int checkOnline) {
        this.securityId = securityId;
        this.isArm = isArm;
        this.familyId = familyId;
        this.checkOnline=checkOnline;
        Command cmd = CmdManager.newSecurityCmd(mContext, userName, familyId, securityId, isArm, alarmDelay,checkOnline);
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 停止接受设置安防监听
     */
    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 返回设置安防模式事件
     *
     * @param newSecurityEvent 设置安防模式事件
     */
    public final void onEventMainThread(NewSecurityEvent newSecurityEvent) {
        //"cmd": "newSecurity",  安防主动请求指令
        long reSerial = newSecurityEvent.getSerial();
        if (needProcess(reSerial)) {
            if (newSecurityEvent.getCmd() == Cmd.VIHOME_CMD_NEW_SECURITY) {
                // Leaving the bus here means only the first matching reply is handled.
                unregisterEvent(this);
                // When isUpdateData returns true, the request is not stopped and no callback runs.
                if (!isUpdateData(reSerial, newSecurityEvent.getResult())) {
                    stopRequest(reSerial);
                    Security security = null;
                    int hubCount = 0;
                    ArrayList<String> offList = null;
                    if (newSecurityEvent.getResult() == ErrorCode.SUCCESS) {
                        SecurityDao securityDao = SecurityDao.getInstance();
                        // The row is looked up with the family id from the reply and the security
                        // id saved at send time; if none is found, nothing is written and the
                        // callback gets a null security.
                        security = securityDao.selSecurityBySecurityId(newSecurityEvent.getFamilyId(), securityId);
                        if (security != null) {
                            if (isArm == 0) {
                                // The other mode is found by flipping secType: 0 looks up 1, and
                                // any other type looks up 0.
                                Security securityTemp = securityDao.selSecurity(newSecurityEvent.getFamilyId(), security.getSecType() == 0 ? 1 : 0);
                                if (securityTemp != null) {
                                    securityTemp.setIsOccurred(0);
                                    //另一种模式解除
                                    securityTemp.setIsArm(1);
                                    securityDao.updSecurity(securityTemp);
                                }
                                security.setIsOccurred(0);
                                // Worked case: for a selected mode with secType 0 the row gets
                                // isArm 0, and with secType 1 it gets isArm 2; the other mode gets
                                // isArm 1, and both get isOccurred 0.
                                security.setIsArm(security.getSecType() == 0 ? 0 : 2);
                                securityDao.updSecurity(security);
                            } else {
                                // Both mode rows are loaded fresh and changed here, so the
                                // security passed to the callback is the row as it was first read.
                                Security securityTemp1 = securityDao.selSecurity(newSecurityEvent.getFamilyId(), 1);
                                Security securityTemp2 = securityDao.selSecurity(newSecurityEvent.getFamilyId(), 0);
                                if (securityTemp1 != null) {
                                    securityTemp1.setIsOccurred(0);
                                    //两种模式解除
                                    securityTemp1.setIsArm(1);
                                    securityDao.updSecurity(securityTemp1);
                                }
                                if (securityTemp2 != null) {
                                    securityTemp2.setIsOccurred(0);
                                    //两种模式解除
                                    securityTemp2.setIsArm(1);
                                    securityDao.updSecurity(securityTemp2);
                                }
                            }
                        }
                    } else {
                        // The hub count and offline list are read only on failure; on success they
                        // stay 0 and null.
                        hubCount = newSecurityEvent.getHubCount();
                        offList = newSecurityEvent.getOffList();
                    }
                    onSecurityRequestResult(newSecurityEvent.getFamilyId(), newSecurityEvent.getResult(), security, hubCount, offList);
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(newSecurityEvent);
                    }
                }
            } else {
                MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // Builds the event from the stored family id and the failure result, so a send failure
        // reaches onEventMainThread, passes its cmd check and takes the failure branch.
        EventBus.getDefault().post(new NewSecurityEvent(Cmd.VIHOME_CMD_NEW_SECURITY, serial, familyId, result, 0, null));
    }

    /**
     * 设置安防异步回调
     *
     * @param result   结果码
     * @param security 安防
     * @param hubCount 主机数量
     * @param offList  离线列表
     */
    public abstract void onSecurityRequestResult(String familyId, int result, Security security, int hubCount, ArrayList<String> offList);
}
