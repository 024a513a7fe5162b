/*
 * Requests creation of a named family for a user. On success it stores the family the server
 * returns in the local family table and posts a home view refresh. addFamily starts an async
 * command. onEventMainThread accepts only a reply whose serial this request owns and whose command
 * is add-family. It then stops the request, unregisters, and hands the event to onAddFamilyResult
 * and the eventDataListener.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.AddFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import de.greenrobot.event.EventBus;

public abstract class AddFamily extends BaseRequest {

    public void addFamily(String userId, String familyName) {
        Command command = CmdManager.addFamily(userId, familyName);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(AddFamilyEvent event) {
        // A null event leaves the serial at 0, and that value is still passed to needProcess
        // before the null check below returns.
        long reSerial = 0;
        if (event != null) {
            reSerial = event.getSerial();
        }
        if (needProcess(reSerial)) {
            if (event != null) {
                if (event.getCmd() != Cmd.VIHOME_CMD_ADD_FAMILY) {
                    return;
                }
            } else {
                return;
            }
            stopRequest(reSerial);
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }

            if (event != null && event.isSuccess()) {
                Family family = event.getFamily();
                if (family != null) {
                    // Before it is inserted, the returned family is tagged with the current user
                    // id read from UserCache.
                    family.setUserid(UserCache.getCurrentUserId(mContext));
                    FamilyDao.getInstance().insertData(family);
                }
                // The refresh is posted on every success, even when the reply carried no family to
                // insert.
                EventBus.getDefault().post(new HomeViewRefreshEvent(2));
            }
            onAddFamilyResult(event);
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
        // The failure event is built with a null family, so even if it reached the success branch
        // nothing would be inserted.
        EventBus.getDefault().post(new AddFamilyEvent(new BaseEvent(Cmd.VIHOME_CMD_ADD_FAMILY, serial, uid, errorCode), null));
    }

    public abstract void onAddFamilyResult(BaseEvent event);
}
