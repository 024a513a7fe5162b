/*
 * Builds and sends the data-statistics query for a user and passes the per-table statistics from
 * the reply to onStatisticsResult. onStatisticsResult is an empty hook for subclasses. The
 * one-argument statistics takes the update time cached for the uid, and the three-argument form
 * can swap in a caller's RequestConfig. Replies arrive on the main thread and are accepted only
 * for a pending serial with command VIHOME_CMD_QS. A failed send posts a QueryStatisticsEvent with
 * the error code, so it takes the same route as a reply. cancal unregisters and stops every
 * pending request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.core.load.TableLoadStatistics;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.QueryStatisticsEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 查询数据统计信息.
 */
public class QueryStatistics extends BaseRequest {
    private static final String TAG = QueryStatistics.class.getSimpleName();
    /**
     * Hides the inherited mContext. Every call in this class passes this field explicitly, and
     * only this field is set by the constructor.
     */
    private Context mContext;

    public QueryStatistics(Context context) {
        mContext = context;
    }


    /**
     * 使用缓存的更新时间查询统计信息
     * @param uid
     * @return
     */
    public Command statistics(String uid) {
        // The update time comes from UpdateTimeCache for this uid rather than from the caller.
        long updateTime = UpdateTimeCache.getUpdateTime(mContext,uid);
        return statistics(uid,updateTime);
    }

    public Command statistics(String uid, long updateTime) {
        String userName = UserCache.getCurrentUserName(mContext);
        MyLogger.commLog().d("statistics()-userName:" + userName + ",uid:" + uid + ",updateTime:" + updateTime);
        // No RequestConfig is given, so the command keeps whatever config CmdManager assigns.
        Command command = CmdManager.
                queryStatisticsCmd(mContext, uid, userName, updateTime, null);
        doRequestAsync(mContext, this, command);
        return command;
    }

    /**
     *
     *  查询统计信息
     * @param uid
     * @param updateTime
     * @param requestConfig 不为空时替换命令的请求配置
     * @return
     */
    public Command statistics(String uid, long updateTime, RequestConfig requestConfig) {
        String userName = UserCache.getCurrentUserName(mContext);
        MyLogger.commLog().d("statistics()-userName:" + userName + ",uid:" + uid + ",updateTime:" +
                updateTime + ",requestConfig:" + requestConfig);
        Command command = CmdManager.
                queryStatisticsCmd(mContext, uid, userName, updateTime, requestConfig);
        RequestConfig reqConfig = command.getRequestConfig();
        // A caller config without requestConf first borrows the one CmdManager built, so replacing
        // the command's config keeps that setting. The caller's own object is modified by this
        // step.
        if (requestConfig != null) {
            if (requestConfig.requestConf == null) {
                requestConfig.requestConf = reqConfig.requestConf;
            }
            reqConfig = requestConfig;
            command.setRequestConfig(reqConfig);
        }
        doRequestAsync(mContext, this, command);
        return command;
    }

    public final void onEventMainThread(QueryStatisticsEvent event) {
        long reSerial = event.getSerial();
        if (!needProcess(reSerial) || event.getCmd() != Cmd.VIHOME_CMD_QS) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal reSerial:"
                    + reSerial + ",serial:" + mSerials);
            return;
        }
        // Only this serial is stopped and the subscription stays, so other statistics queries from
        // this object can still be matched.
        stopRequest(reSerial);
        MyLogger.commLog().i("onEventMainThread(" + event.getUid() + ")-statistics:"
                + event.getTableLoadStatisticses());
        onStatisticsResult(event.getUid(), event.getUserName(), event.getTableLoadStatisticses(), event.getResult());
    }

    /**
     * 取消统计查询.
     */
    public void cancal() {
        MyLogger.kLog().e("Stop to query data statistics.");
        unregisterEvent(this);
        stopRequest();
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        String userName = UserCache.getCurrentUserName(mContext);
        // The failure is posted as an event so onEventMainThread handles it like a reply, as long
        // as its serial is still pending.
        EventBus.getDefault().post(
                new QueryStatisticsEvent(uid, userName, 3, serial, errorCode, null));
    }

    /**
     * Empty hook that receives the uid, user name, table statistics map and result code.
     * Subclasses override it to act on the reply.
     */
    protected void onStatisticsResult(String uid, String userName,
                                      ConcurrentHashMap<String, TableLoadStatistics> categoryStatistics, int result) {

    }
}
