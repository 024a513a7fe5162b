/*
 * Sends a restore-deleted-family command through the BaseRequest machinery and returns the
 * matching RecoveryFamilyEvent to a subclass on the main thread. recoveryFamily builds the command
 * and starts the async request. The server reply, or an event posted from onAsyncException on
 * failure, reaches onEventMainThread. That handler filters by serial and command, ends the
 * request, and then calls onRecoveryFamilyResult and any eventDataListener.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.RecoveryFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public abstract class AbstractRecoveryFamily extends BaseRequest {

    /**
     * 发送恢复家庭请求
     *
     * @param userId 用户id
     * @param familyId 需要恢复的家庭id
     */
    public void recoveryFamily(String userId, String familyId) {
        Command command = CmdManager.recoveryFamily(userId, familyId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(RecoveryFamilyEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial)) {
            // An event with this serial but a different command is ignored before stopRequest, so
            // the request stays pending.
            if (event.getCmd() != Cmd.VIHOME_CMD_RESTORE_FAMILY_DELETED) {
                return;
            }
            stopRequest(reSerial);
            unregisterEvent(this);
            // When isUpdateData returns true for this serial and result, handling ends here, after
            // the request is already stopped and unregistered, so no callback runs.
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            onRecoveryFamilyResult(event);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    /**
     * 在Activity或Fragment的onDestroy()方法中释放资源
     */
    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // A failure is wrapped in an ordinary event carrying the serial and error code, so callers
        // receive it through the same result path.
        EventBus.getDefault().post(new RecoveryFamilyEvent(new BaseEvent(Cmd.VIHOME_CMD_RESTORE_FAMILY_DELETED, serial, errorCode)));
    }

    /**
     * 处理 恢复家庭 的回调结果
     *
     * @param event RecoveryFamilyEvent 实体, 通过 getter 方法获取所需数据
     */
    public abstract void onRecoveryFamilyResult(BaseEvent event);
}
