/*
 * Binds a phone number or email to the account by sending a user-bind command asynchronously and
 * reporting the outcome through onUserBindResult. startUserBind builds the command through
 * CmdManager and sends it with doRequestAsync. Replies and async exceptions both arrive as a
 * UserBindEvent on the main thread. There the serial and the command are checked before the
 * request is stopped, the subscriber is unregistered, and the result goes to the subclass and then
 * to eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.UserBindEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 绑定手机或邮箱
 */
public abstract class UserBind extends BaseRequest {
    private static final String TAG = UserBind.class.getSimpleName();
    /**
     * Always the application context; the constructor's context argument is not stored.
     */
    private Context mContext = ViHomeApplication.getAppContext();

    public UserBind(Context context) {
    }

    public void startUserBind(int registerType,String Phone,String Email) {
        Command command = CmdManager.userBindCmd(mContext,registerType,Phone,Email);
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }

    // 在执行CmdManager的对应方法时，会有回调回来，进而调用到EventBus，在执行到对应方法时，
    // 这里执行回调对应的方法，调此方法处理的结果，类似于Handler
    public final void onEventMainThread(UserBindEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_UB) {
            stopRequest(reSerial);
            unregisterEvent(this);
            onUserBindResult(reSerial, event.getResult());
            // eventDataListener comes from BaseRequest; when set, it receives the whole event
            // after the abstract callback has run.
            if (eventDataListener != null){
                        eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }


    @Override
    protected final void onAsyncException(String uid, long serial, int error) {
        // Posts the error as a UserBindEvent so that failures follow the same path as server
        // replies.
        EventBus.getDefault().post(new UserBindEvent(Cmd.VIHOME_CMD_UB, serial, error));
    }


    public abstract void onUserBindResult(long serial, int result);
}
