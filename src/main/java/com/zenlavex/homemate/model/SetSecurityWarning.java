/*
 * Sends a security warning setting, made of a warning type plus added, modified and removed
 * warning members, for one user and security entry, and mirrors it locally after a success reply.
 * The reply handler looks up the warning row by the id in the reply, creating it with the stored
 * userId and securityId if it is missing, and tags it with the current family. It then applies the
 * member lists that come back in the reply. onSetSecurityWarningResult is an empty hook that
 * subclasses can override; the listener is notified after it.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.dao.WarningMemberDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.SetSecurityWarningEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/************
 * 设置安防通知
 ***********/

public class SetSecurityWarning extends BaseRequest {
    private final static String TAG = SetSecurityWarning.class.getSimpleName();
    private Context mContext;

    /**
     * These ids are kept from startSetSecurityWarning and used only when the reply names a warning
     * that is not stored locally.
     */
    private String securityId;
    private String userId;

    public SetSecurityWarning(Context context) {
        this.mContext = context;
    }

    public void startSetSecurityWarning(String userId, String securityId,
                                        int warningType,
                                        List<WarningMember> warningMemberAddList,
                                        List<WarningMember> warningMemberModifyList,
                                        List<WarningMember> warningMemberDeleteList) {
        Command command = CmdManager.setSecurityWarning(mContext, userId, securityId,
                warningType, warningMemberAddList,
                warningMemberModifyList,
                warningMemberDeleteList);
        RequestConfig requestConfig = command.getRequestConfig();
        this.userId = userId;
        this.securityId = securityId;
        requestConfig.state = 2;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(SetSecurityWarningEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_SET_SECURITY_WARNING) {
            stopRequest(reSerial);
            unregisterEvent(this);
            int result = event.getResult();
            if (result == ErrorCode.SUCCESS) {
                SecurityWarningDao securityWarningDao = new SecurityWarningDao();
                //设置家庭成员安防告警人员和推送方式
                SecurityWarning securityWarning = securityWarningDao.selSecurityWarning(event.getSecWarningId());
                if (securityWarning != null) {
                    // An existing row gets only the new warning type; its user and security ids
                    // stay as stored.
                    securityWarning.setWarningType(event.getWarningType());
                } else {
                    securityWarning = new SecurityWarning();
                    securityWarning.setSecWarningId(event.getSecWarningId());
                    securityWarning.setUserId(userId);
                    securityWarning.setSecurityId(securityId);
                    securityWarning.setWarningType(event.getWarningType());
                }
                // The family id is always reset to the current family at reply time, for new and
                // existing rows alike.
                securityWarning.setFamilyId(FamilyManager.getCurrentFamilyId());
                List<SecurityWarning> securityWarnings = new ArrayList<>();
                securityWarnings.add(securityWarning);
                // Both new and existing rows are written through the same one-item list.
                securityWarningDao.updateListData(securityWarnings);

                WarningMemberDao warningMemberDao = new WarningMemberDao();
                // The member lists come from the reply, not from what was sent, and a null or
                // empty list is skipped.
                List<WarningMember> warningMemberAddList = event.getWarningMemberAddList();
                if (warningMemberAddList != null && !warningMemberAddList.isEmpty()) {
                    warningMemberDao.updateListData(warningMemberAddList);
                    MyLogger.wulog().i("安防电话测试点" + warningMemberAddList.toString());
                }

                List<WarningMember> warningMemberModifyList = event.getWarningMemberModifyList();
                if (warningMemberModifyList != null && !warningMemberModifyList.isEmpty()) {
                    warningMemberDao.updateListData(warningMemberModifyList);
                }

                List<WarningMember> warningMemberDeleteList = event.getWarningMemberDeleteList();
                // Deletions are applied last, after the adds and modifications.
                if (warningMemberDeleteList != null && !warningMemberDeleteList.isEmpty()) {
                    warningMemberDao.deleteWarningMembers(warningMemberDeleteList);
                }
            }
            // The hook runs for every handled result, including failures, where the warning id may
            // be null.
            onSetSecurityWarningResult(reSerial, result, event.getSecWarningId());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }


    public void onSetSecurityWarningResult(long serial, int result, String securityWarningId) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // The failure event carries the command, failing serial and result, and leaves its other
        // fields null or zero.
        EventBus.getDefault().post(new SetSecurityWarningEvent(Cmd.VIHOME_CMD_SET_SECURITY_WARNING, serial, result, null,
                0, 0L, null, null, null));
    }
}
