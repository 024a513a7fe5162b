/*
 * Asks the hub side for firmware upgrade status, either for one hub by uid or for every hub in a
 * family, and reports the outcome through the onHubUpgradeStatus hook. Each check sends its
 * command asynchronously and records the command code, and the event handler then accepts only a
 * HubUpgradeEvent whose serial passes needProcess and whose cmd matches that code. Failures of the
 * async send are turned into a HubUpgradeEvent carrying the error code and posted on EventBus, so
 * errors and answers reach subclasses through the same handler.
 */
package com.zenlavex.homemate.model.gateway.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeState;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查主机固件升级
 * <p>
 * 发送CMD_CHECK_UPGRADE_STATUS命令
 * 接收HubUpgradeEvent事件
 * </p>
 */
public class CheckHubUpgrade extends BaseRequest {

    /**
     * Command code of the most recent check; it stays -1 until a check is sent, and a later check
     * overwrites it, so only replies of the latest kind are accepted.
     */
    private int checkUpgradeCmd = -1;

    public CheckHubUpgrade(Context context) {
        mContext = context;
    }

    /**
     * 主动检测某个主机的固件升级状态
     *
     * @param uid
     */
    public void checkUpgrade(String uid) {
        Command command = CmdManager.getCheckUpgradeStatus(mContext, uid);
        checkUpgradeCmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }

    /**
     * 查询家庭里面的主机列表是否需要固件升级
     *
     * @param familyId
     */
    public void checkFamilyHubUpgrade(String familyId) {
        MyLogger.kLog().d("familyId:" + familyId);
        Command command = CmdManager.getCheckUpgradeStatusesCmd(mContext, familyId);
        checkUpgradeCmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }


    /**
     * On success, a non-empty per-hub list from the event is passed on as is; otherwise a
     * one-element list is built from the event's uid and upgradeStatus, and an empty uid leaves
     * the list empty. Any non-success result reports an empty list with that result. Events for
     * which isUpdateData returns true stop here without a callback.
     */
    public final void onEventMainThread(HubUpgradeEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(event.getSerial()) && checkUpgradeCmd == event.getCmd()) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                MyLogger.kLog().d(event);
                List<HubUpgradeState> hubUpgradeStates = new ArrayList<>();
                if (event.getResult() == ErrorCode.SUCCESS) {
                    //主机固件升级状态是可使用的
                    if (event.getHubUpgradeStates() != null && !event.getHubUpgradeStates().isEmpty()) {
                        hubUpgradeStates = event.getHubUpgradeStates();
                    } else {
                        //只有一个主机检测固件升级时
                        String uid = event.getUid();
                        if (!TextUtils.isEmpty(uid)) {
                            HubUpgradeState hubUpgradeState = new HubUpgradeState();
                            hubUpgradeState.uid = uid;
                            hubUpgradeState.upgradeStatus = event.getUpgradeStatus();
                            hubUpgradeStates.add(hubUpgradeState);
                        }
                    }
                }
                onHubUpgradeStatus(hubUpgradeStates, event.getResult());
            }
        } else {
            // Events with another serial or command are only logged, which also covers replies to
            // a check that was replaced by a newer one.
            MyLogger.commLog().e(event + ",checkUpgradeCmd:" + checkUpgradeCmd);
        }
    }

    public void stopCheckUpgrade() {
        unregisterEvent(this);
        stopRequest();
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // The error code becomes the event's result, so the handler skips list building and
        // reports an empty list with this code.
        HubUpgradeEvent event = new HubUpgradeEvent(uid, serial, errorCode, -1);
        event.setCmd(checkUpgradeCmd);
        EventBus.getDefault().post(event);
    }

    /**
     * Base hook that only logs; subclasses override it to act on the statuses.
     */
    protected void onHubUpgradeStatus(List<HubUpgradeState> hubUpgradeStates, int result) {
        MyLogger.kLog().d("result:" + result + ",hubUpgradeStates:" + hubUpgradeStates);
    }
}
