/*
 * Sends login, load and message requests to the app's background components. Login goes to
 * ViCenterService as a started service. Auto-login, cancel-login, table loads, server loads and
 * message queries go out as broadcasts with fixed action strings through BroadcastUtil. Most
 * methods take the context from ViHomeApplication.getAppContext() and drop the request with an
 * error log when it is null. noticeLoadTable and getServerLoadParam use the application context
 * without that check. The payload travels in extras such as "loadParam" and "familyId", so
 * receivers must read the same keys.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.service.ViCenterService;

/**
 * 加载工具类。
 */
public class LoadUtil {

    /**
     * 清除所有加载数据的监听事件。
     *
     * @param context 上下文。
     */
    public static void clearAllLoadDataListener(Context context) {
        // Both loader singletons are cleared in turn; clearing one leaves listeners on the other
        // untouched, so both calls are needed.
        LoadTable.getInstance(context).clearListeners();
        LoadServer.getInstance(context).clearListeners();
    }

    /**
     * 通知登录。
     *
     * @param context      上下文。
     * @param loginParam   登录参数。
     * @param intentSource 登录资源。
     */
    public static void noticeLogin(Context context, LoginParam loginParam, String intentSource) {
        MyLogger.commLog().d("loginParam:" + loginParam + ",intentSource:" + intentSource);
        // A null context skips the login silently after the debug log.
        if (context != null) {
            Intent intent = new Intent(context, ViCenterService.class);
            intent.putExtra("login", true);
            intent.putExtra("loginConfig", loginParam);
            // The source extra is added only when it is non-empty, so receivers must handle its
            // absence; its key is used exactly as spelled here and readers must match it.
            if (!TextUtils.isEmpty(intentSource)) {
                intent.putExtra("intentSourcce", intentSource);
            }
            // Login reaches the service as an explicit intent carrying login=true and the
            // LoginParam under loginConfig, not as a broadcast like the other notices here.
            ServiceHelper.startService(context, intent);
        }
    }

    /**
     * 通知自动登录。
     *
     * @param context 上下文。
     */
    public static void noticeAutoLogin(Context context) {
        MyLogger.commLog().d("noticeAutoLogin()");
        if (context != null) {
            // Auto-login carries no extras; the action string alone signals it.
            Intent intent = new Intent("Login365");
            BroadcastUtil.sendBroadcast(context, intent);
        }
    }

    /**
     * 通知取消登录。
     *
     * @param context 上下文。
     */
    public static void noticeCancelLogin(Context context) {
        MyLogger.commLog().w("noticeCancelLogin()");
        if (context != null) {
            // Cancel shares the viCenter_action broadcast with the message queries and is told
            // apart by the cancelLogin365 boolean extra.
            Intent intent = new Intent("viCenter_action");
            intent.putExtra("cancelLogin365", true);
            BroadcastUtil.sendBroadcast(context, intent);
        }
    }

    /**
     * 通知加载表格数据。
     *
     * @param loadParam 加载参数。
     */
    public static void noticeLoadTable(LoadParam loadParam) {
        MyLogger.commLog().d("Notice load " + loadParam + " data.");
        // Unlike the server-load notices, this does not check the context for null before
        // broadcasting.
        Context context = ViHomeApplication.getAppContext();
        Intent intent = new Intent("tableName");
        intent.putExtra("loadParam", loadParam);
        BroadcastUtil.sendBroadcast(context, intent);
    }


    /**
     * 通知加载服务器数据。
     *
     * @param loadParam 加载参数。
     */
    public static void noticeLoadServerData(LoadParam loadParam) {
        // Broadcasts a caller-built LoadParam under LOAD_DATA; a null application context only
        // logs an error.
        Context context = ViHomeApplication.getAppContext();
        if (context != null) {
            Intent intent = new Intent("LOAD_DATA");
            intent.putExtra("loadParam", loadParam);
            BroadcastUtil.sendBroadcast(context, intent);
        } else {
            MyLogger.commLog().e(
                    "noticeLoadServerData()-context: is null or NetWork error");
        }

    }

    /**
     * 通知加载服务器数据。
     */
    public static void noticeLoadServerData() {
        // Same as the overload above, except that the parameters come from
        // LoadParam.getLoadServerParam for the current context.
        Context context = ViHomeApplication.getAppContext();
        if (context != null) {
            Intent intent = new Intent("LOAD_DATA");
            intent.putExtra("loadParam", LoadParam.getLoadServerParam(context));
            BroadcastUtil.sendBroadcast(context, intent);
        } else {
            MyLogger.commLog().e("context: is null");
        }

    }


    /**
     * 获取服务器加载参数。
     *
     * @param tableName 表名。
     * @param familyId  家庭ID。
     * @return 加载参数。
     */
    public static LoadParam getServerLoadParam(String familyId, String tableName) {
        // Reads the static ViHomeApplication.context field rather than getAppContext(); note the
        // argument order is familyId then tableName.
        return LoadParam.getLoadFamilySingleTableParam(ViHomeApplication.context, familyId, tableName);
    }

    /**
     * 加载某表格。
     *
     * @param tableName 表名。
     */
    public static void loadTable(String familyId, String tableName) {
        // Builds a single-table family load param and broadcasts it under the tableName action
        // through noticeLoadTable.
        noticeLoadTable(getServerLoadParam(familyId, tableName));
    }


    /**
     * 查询家庭的最新消息
     */
    public static void queryLatestMessages(String familyId) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null) {
            // The queryLatestMessage flag separates this request from the user-message query on
            // the shared viCenter_action broadcast; both carry familyId.
            Intent intent = new Intent("viCenter_action");
            intent.putExtra("queryLatestMessage", true);
            intent.putExtra("familyId", familyId);
            BroadcastUtil.sendBroadcast(context, intent);
        } else {
            MyLogger.commLog().e(
                    "queryLatestMessages()-context: is null or NetWork error");
        }
    }


    public static void queryUserMessage(int messageType, String familyId) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null) {
            // The message type travels as an int under queryUserMessageType, and its presence
            // marks this kind of query for receivers of viCenter_action.
            Intent intent = new Intent("viCenter_action");
            intent.putExtra("queryUserMessageType", messageType);
            intent.putExtra("familyId", familyId);
            BroadcastUtil.sendBroadcast(context, intent);
        } else {
            MyLogger.commLog().e(
                    "queryLatestMessages()-context: is null or NetWork error");
        }
    }
}
