/*
 * Base for classes that send commands to a gateway or the server and receive replies as EventBus
 * events. doRequestAsync checks the network and sends each command on a new thread through
 * MinaSocket, choosing server or gateway settings by whether the command has a uid. Incoming
 * events arrive on EventBus's background thread and reach onBackgroundThreadReport only if their
 * command was registered through registerEvent(request, cmd).
 */
package com.zenlavex.homemate.model.base;

import android.content.Context;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * @Description: 返回注册事件的基类，该基类可以用来注册事件，也可以用来发送请求
 *
 * 事件注册分两种：
 * <p/>
 * 1.通过registerEvent(this)注册事件，通过unregisterEvent(this)注销。
 * <p/>
 * 2.接受指定命令的事件{@link #registerEvent(BaseAppToGatewayOrServer, int)}
 * 2.1 指定接收的命令是通过registerEvent(this, cmd)
 * 2.2 只有已注册命令的事件才会回调{@link #onBackgroundThreadReport(BaseEvent)}
 */
public class BaseAppToGatewayOrServer {
    protected Context mContext;
    protected EventDataListener eventDataListener;
    /**
     * A concurrent set because commands are added and cleared from the caller's thread while
     * events are checked on EventBus's background thread.
     */
    private ConcurrentHashSet<Integer> mAcceptCmds = new ConcurrentHashSet<Integer>();

    protected void returnResult(String targetId, int target,long reSerial, int result) {

    }

    /**
     * 在新线程中发送命令，网络不可用时不发送。
     *
     * @param command Command to gateway or server.
     */
    protected synchronized void doRequestAsync(final Command command) {
        // With a null context the network check is skipped and the send goes ahead; with the
        // network down, even a null command returns here without throwing.
        if (mContext != null && !NetUtil.isNetworkEnable(mContext)) {
            MyLogger.commLog().e("doRequestAsync()-Network disconnect.");
            return;
        }
        if (command == null) {
            MyLogger.commLog().e("doRequestAsync()-Can't obtain command.");
            throw new NullPointerException("Command is empty.");
        }
        new Thread() {
            public void run() {
                String uid = command.getUid();
                byte[] message = command.getMessage();
                // An empty uid routes to the server with state 2, which RequestConfig documents as
                // remote only; otherwise state is 0 and target keeps its default of 0,
                // RequestTarget.GATEWAY.
                boolean isToServer = StringUtil.isEmpty(uid);
                RequestConfig config = new RequestConfig();
                config.type = 1;

                if (isToServer) {
                    config.target = RequestTarget.SERVER;
                    config.state = 2;
                } else {
                    config.state = 0;
                }
                MinaSocket.send("server", message, config);
            }
        }.start();
    }

    /**
     * 只处理已注册命令的事件
     */
    public final void onEventBackgroundThread(final BaseEvent baseEvent) {
        // registerEvent(request) alone adds no command, so no event passes this filter until a
        // command is registered.
        if (baseEvent != null) {
            if (mAcceptCmds.contains(baseEvent.getCmd())) {
                onBackgroundThreadReport(baseEvent);
            }
        }
    }

    /**
     * 后台线程处理业务逻辑，不要直接操作UI
     *
     * @param baseEvent
     */
    protected void onBackgroundThreadReport(BaseEvent baseEvent) {

    }

    /**
     * 注册收到回调
     */
    protected void registerEvent(BaseAppToGatewayOrServer request) {
        // Checking isRegistered first avoids the exception EventBus throws when an object is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(request)) {
            EventBus.getDefault().register(request);
        }
    }

    /**
     * 注册收到回调
     *
     * @param acceptCmds 注册接受回调命令
     * @param request    可以注册多个接受回调命令
     */
    protected void registerEvent(BaseAppToGatewayOrServer request, int acceptCmds) {
        if (!EventBus.getDefault().isRegistered(request)) {
            try {
                EventBus.getDefault().register(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The command goes into this instance's set, not request's, and is added even when
        // registration threw.
        mAcceptCmds.add(acceptCmds);
    }

    protected void unregisterEvent(BaseAppToGatewayOrServer request) {
        if (EventBus.getDefault().isRegistered(request)) {
            try {
                EventBus.getDefault().unregister(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unregistering clears every accepted command, not just one.
        mAcceptCmds.clear();
    }

    public void setEventDataListener(EventDataListener eventDataListener) {
        this.eventDataListener = eventDataListener;
    }


}
