/*
 * Renames a family and, on success, writes the new name into the local family table. modifyFamily
 * stores the id and name in fields before it sends the command, because the reply handler writes
 * those stored values rather than values from the reply. On success it also posts a
 * HomeViewRefreshEvent(2) before calling the subclass and the listener. onAsyncException posts a
 * ModifyFamilyEvent with a null family so that failures reach the same handler.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.ModifyFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 修改某个family
 */
public abstract class ModifyFamily extends BaseRequest {
    /**
     * Set by modifyFamily and read in onEventMainThread; a second call before the reply overwrites
     * both fields, so the database gets the name from the latest call.
     */
    private String familyId;
    private String familyName;

    /**
     * 执行修改家庭
     *
     * @param userId     用户ID
     * @param familyId   familyId
     * @param familyName 家庭名称
     */
    public void modifyFamily(String userId, String familyId, String familyName) {
        this.familyId = familyId;
        this.familyName = familyName;
        Command command = CmdManager.modifyFamily(userId, familyId, familyName);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ModifyFamilyEvent modifyFamilyEvent) {
        // A null event yields serial 0, and the null test that follows keeps the handler from
        // dereferencing it.
        long serial = modifyFamilyEvent != null ? modifyFamilyEvent.getSerial() : 0;
        if (needProcess(serial) && modifyFamilyEvent != null && modifyFamilyEvent.getCmd() == Cmd.VIHOME_CMD_MODIFY_FAMILY) {
            stopRequest(serial);
            // Unlike the authority requests, this class unregisters as soon as a matching reply is
            // taken, before the result is looked at.
            unregisterEvent(this);
            if (!isUpdateData(serial, modifyFamilyEvent.getResult())) {
                if (modifyFamilyEvent != null && modifyFamilyEvent.isSuccess()) {
                    Family family = modifyFamilyEvent.getFamily();
                    if (family != null) {
                        // The name written is the stored request name, not one read from the
                        // returned family; the returned family only has to be non-null.
                        FamilyDao.getInstance().updateFamilyName(familyName, familyId);
                    }
                    // The refresh event is posted on any success, even when the family is null and
                    // no database write took place.
                    EventBus.getDefault().post(new HomeViewRefreshEvent(2));
                }
                // Runs on failure as well as on success, after any database write, so the subclass
                // sees the updated name.
                onModifyFamilyResult(modifyFamilyEvent);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(modifyFamilyEvent);
                }
            }
        }
    }

    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * 异步执行异常的情况
     *
     * @param serial    流水号
     * @param errorCode 错误码
     */
    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        BaseEvent baseEvent = new BaseEvent(Cmd.VIHOME_CMD_MODIFY_FAMILY, serial, uid, errorCode);
        // The failure event carries a null family, so no database write can follow from it.
        ModifyFamilyEvent event = new ModifyFamilyEvent(baseEvent, null);
        EventBus.getDefault().post(event);
    }

    /**
     * 修改家庭信息结果。{@link ModifyFamilyEvent}
     * 如果修改家庭名称成功，则更新数据库中的家庭名称。
     *
     * @param event {@link ModifyFamilyEvent#getFamily()}为修改信息结果
     */
    public abstract void onModifyFamilyResult(BaseEvent event);
}
