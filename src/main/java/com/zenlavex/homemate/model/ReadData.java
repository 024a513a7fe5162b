/*
 * Loads pages of table data for the current user and matches each reply back to the LoadTarget
 * that asked for it. read builds the query command and applies an optional RequestConfig. It then
 * records the data type and table name under a uid_serial key and the target under the serial, and
 * sends the command. Replies are handled on a background thread: the target found by serial goes
 * with the ReadDataResult to onReadResult, an empty hook for subclasses. When a send fails,
 * onAsyncException rebuilds a ReadDataResult from the recorded entries and posts it, so failures
 * reach the same handler. Map entries are not removed after a reply.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.ReadDataResult;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.QueryDataEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 查询当前用户的数据列表.
 */
public class ReadData extends BaseRequest {

    /**
     * Monitor for the map writes in read. Being a string literal, it is the same object for every
     * ReadData instance.
     */
    public final String READ_LOCK = "readLock";

    private Context mContext;
    /**
     * Keyed by getKey(uid, serial). Read by onAsyncException to fill in the failure result;
     * mTableNames works the same way.
     */
    private ConcurrentHashMap<String, String> mDataTypes = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, String> mTableNames = new ConcurrentHashMap<>();
    /**
     * Keyed by serial alone. A reply whose serial was never recorded here gives onReadResult a
     * null target.
     */
    private ConcurrentHashMap<Long, LoadTarget> mLoadTargets = new ConcurrentHashMap<>();

    public ReadData(Context context) {
        mContext = context;
    }

    /**
     * 按"uid_serial"记录数据类型和表名，按序列号记录加载目标
     *
     * @param loadTarget 要加载的表
     * @param pageIndex  第几页数据
     * @param updateTime 数据更新时间
     */
    public final Command read(LoadTarget loadTarget, int pageIndex, String dataType, long updateTime) {
        return read(loadTarget, pageIndex, dataType, updateTime, null);
    }

    /**
     * 按"uid_serial"记录数据类型和表名，按序列号记录加载目标
     *
     * @param loadTarget    要加载的表
     * @param pageIndex     第几页数据
     * @param updateTime    数据更新时间
     * @param requestConfig Request config
     */
    public final Command read(LoadTarget loadTarget, int pageIndex, String dataType, long updateTime, RequestConfig requestConfig) {
        // updateTime is treated as seconds; it is multiplied by 1000 only to format the date in
        // this log line.
        MyLogger.commLog().d("read()-" + loadTarget + "的第" + pageIndex + "页的数据,dataType:"
                + dataType + ",updateTime:" + updateTime + "[" +
                DateUtil.millisecondToDateString(updateTime * 1000L) + "],requestConfig:" + requestConfig);

        String userName = UserCache.getCurrentUserName(mContext);
        Command command = CmdManager.queryDataCmd(
                mContext, loadTarget, userName, updateTime, pageIndex, dataType, requestConfig);
        RequestConfig reqConfig = command.getRequestConfig();
        // A caller config without requestConf borrows CmdManager's before it replaces the
        // command's config. The caller's object is changed in place.
        if (requestConfig != null) {
            if (requestConfig.requestConf == null) {
                requestConfig.requestConf = reqConfig.requestConf;
            }
            reqConfig = requestConfig;
            command.setRequestConfig(reqConfig);
        }

        // The maps are filled before doRequestAsync, so a reply or failure that arrives right away
        // can find its entries.
        long serial = command.getSerial();
        String key = getKey(loadTarget.uid, serial);
        // The three puts run under one lock so they are written as a group; each map is already
        // concurrent on its own.
        synchronized (READ_LOCK) {
            mDataTypes.put(key, dataType);
            mTableNames.put(key, loadTarget.tableName);
            mLoadTargets.put(serial, loadTarget);
        }

        doRequestAsync(mContext, this, command);
        return command;
    }

    /**
     * 应用级别加载数据返回处理
     *
     * @param event QueryDataEvent
     */
    public final void onEventBackgroundThread(QueryDataEvent event) {
        long reSerial = event.getSerial();
        if ((!needProcess(reSerial))
                || event.getCmd() != Cmd.VIHOME_CMD_QD) {
            MyLogger.commLog().e("Serial not equal reSerial:" + reSerial + ",serial:" + mSerials + "," + this);
            return;
        }
        // Only this serial's send task is stopped and the object stays registered, so other pages
        // still in flight are handled.
        stopSendTask(reSerial);
        // The target is found by serial alone; the reply's uid plays no part in the lookup.
        LoadTarget loadTarget = mLoadTargets.get(reSerial);
        onReadResult(loadTarget, event.getReadDataResult());
    }

    /**
     * 根据序列号停止某个数据查询.
     *
     * @param serial 查询某个表的序列号
     */
    public void cancel(long serial) {
        // Stops one table's query; its recorded map entries stay.
        stopRequest(serial);
    }

    /**
     * 停止数据查询.
     */
    public void stopRead() {
        MyLogger.kLog().w("Stop to load data." + this);
        unregisterEvent(this);
        stopRequest();
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        MyLogger.commLog().w("uid:" + uid + ",serial:" + serial + ",errorCode:" + errorCode
                + ",mTableNames:" + mTableNames + ",mDataTypes:" + mDataTypes);
        // Uses the same key rule as read, so a failure finds the data type and table name recorded
        // when its command was sent.
        String key = getKey(uid, serial);
        String tableName = mTableNames.get(key);
        String dataType = mDataTypes.get(key);
        // The generic TIMEOUT becomes TIMEOUT_QD; other codes are kept.
        if (errorCode == ErrorCode.TIMEOUT) {
            errorCode = ErrorCode.TIMEOUT_QD;
        }
        ReadDataResult loadResult = new ReadDataResult();
        loadResult.dataType = dataType;
        loadResult.pageIndex = -1;
        loadResult.tPage = -1;
        loadResult.tableName = tableName;
        loadResult.latestTableUpdateTime = -1;
        loadResult.result = errorCode;
        loadResult.uid = uid;
        loadResult.serial = serial;
        loadResult.cmd = 4;
        // Posted to the bus so onEventBackgroundThread treats the failure like a reply, as long as
        // its serial is still pending.
        EventBus.getDefault().post(new QueryDataEvent(loadResult));
    }

    /**
     * 数据读取返回
     *
     * @param loadTarget
     * @param readDataResult
     */
    protected void onReadResult(LoadTarget loadTarget, ReadDataResult readDataResult) {
    }

    /**
     * An empty uid gives just the serial, e.g. 42 becomes "42". Otherwise uid "a1" with serial 42
     * gives "a1_42".
     */
    private String getKey(String uid, long serial) {
        String key;
        if (StringUtil.isEmpty(uid)) {
            key = serial + "";
        } else {
            key = uid + "_" + serial;
        }
        return key;
    }
}
