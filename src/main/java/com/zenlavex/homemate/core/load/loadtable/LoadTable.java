/*
 * Reads server tables page by page through one shared ReadData reader, tracking each table by its
 * update-time key. load creates a LoadTableStatistics entry for the key, gives it two fresh
 * message codes (one for missing-page rechecks, one for a 60-second timeout) and requests page 0.
 * Each reader result goes to processReadData, which merges page rows into mTableDatas and either
 * schedules a delayed recheck or, once the table is finished, saves the latest update time and
 * posts result and data messages. The main-thread Handler delivers those messages to
 * OnLoadTableListener and ICallbackTableData receivers, while recheck and timeout messages run on
 * the thread pool under LOCK. callback then cancels the key, so later results and messages for it
 * are ignored.
 */
package com.zenlavex.homemate.core.load.loadtable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.ReadDataResult;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.ReadData;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 读表。读表结果通过{@link com.zenlavex.homemate.core.load.loadtable.LoadTable.OnLoadTableListener}回调
 */
public class LoadTable {

    /**
     * Every synchronized block in this class uses this one object, from singleton creation to the
     * check-then-act steps on the state maps and listener set.
     */
    private static final String LOCK = "loadTableLock";

    /**
     * Bundle key under which every handler message carries its LoadTarget; handleMsg reads it back
     * to find the table the message belongs to.
     */
    private static final String KEY_INTENT_TARGET = "LoadTarget";

    /**
     * 加载结果
     */
    private static final int WHAT_CALLBACK = 1;

    /**
     * 加载数据
     */
    private static final int WHAT_CALLBACK_DATA = 2;


    private Context mContext;

    private ReadData mReadData;

    /**
     * Listeners told when a table ends with any result; addOnLoadTableListener keeps nulls and
     * duplicates out.
     */
    private ConcurrentHashSet<OnLoadTableListener> mLoadTableListeners;
    /**
     * Receivers of a finished table's merged rows, delivered on the main thread by handleMsg.
     */
    private ConcurrentHashSet<ICallbackTableData> mICallbackTableData = new
            ConcurrentHashSet<ICallbackTableData>();

    /**
     * Rows gathered so far for each key across pages; a new load for the key clears it, and
     * completion removes it and hands it to the data callbacks.
     */
    private ConcurrentHashMap<String, List<?>> mTableDatas = new ConcurrentHashMap<String, List<?>>();


    /**
     * One entry per key whose load is in progress. Having an entry is what marks a key as loading;
     * results and messages for keys without one are only logged.
     */
    private ConcurrentHashMap<String, LoadTableStatistics> mLoadTableStates;

    /**
     * Latest LoadParam per key, whose requestConfig is reused for re-reads. Later load calls
     * overwrite it, and cancel does not remove it.
     */
    private ConcurrentHashMap<String, LoadParam> mLoadParams = new ConcurrentHashMap<String, LoadParam>();

    private Handler mHandler;
    /**
     * Counter for per-load message codes. It starts at 10, so the generated codes (11 and up)
     * never clash with WHAT_CALLBACK (1) or WHAT_CALLBACK_DATA (2).
     */
    private volatile int maxWhat;

    private static LoadTable sLoadTable;

    /**
     * Lazy singleton with a double check. Only the context from the first call is kept; contexts
     * passed later are ignored.
     */
    public static LoadTable getInstance(Context context) {
        if (sLoadTable == null) {
            synchronized (LOCK) {
                if (sLoadTable == null) {
                    sLoadTable = new LoadTable(context);
                }
            }
        }
        return sLoadTable;
    }

    private LoadTable(Context context) {
        mContext = context;
        // Routes every reader result, on whatever thread the reader uses, into processReadData.
        mReadData = new ReadData(context) {
            @Override
            protected void onReadResult(LoadTarget loadTarget, ReadDataResult readDataResult) {
                processReadData(loadTarget, readDataResult);
            }
        };
        synchronized (LOCK) {
            mLoadTableListeners = new ConcurrentHashSet<OnLoadTableListener>();
        }
        mLoadTableStates = new ConcurrentHashMap<String, LoadTableStatistics>();
        // Bound to the main looper, so finish and data callbacks always run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }
        };
        maxWhat = 10;
    }

    /**
     * @param loadParam 读表参数
     */
    public final void load(LoadParam loadParam) {
        // Step order: resolve the start time, record the param, then start the load only if the
        // key is not already loading.
        if (loadParam == null) {
            throw new NullPointerException("读表参数没有设置");
        }
        LoadTarget loadTarget = loadParam.loadTarget;
        String key = loadTarget.getUpdateTimeKey();
        long latestUpdateTime = loadParam.lastUpdateTime;
        // -1 means the caller set no time, so the time cached for this table is used. The cache
        // itself returns -1 only when the key is empty or the context is null.
        if (latestUpdateTime == -1) {//没有设置，从缓存加载
            latestUpdateTime = LoadTableCache.getTableLatestUpdateTime(mContext, key);
        }
        // Zero or a negative value means a full read from time 0; only then is the param
        // rewritten. For example, -1 from the cache becomes 0 and is stored back into the param.
        if (latestUpdateTime <= 0) {
            latestUpdateTime = 0;
            loadParam.lastUpdateTime = latestUpdateTime;
        }
        // Stored even when a load for this key is already running, so that load's re-reads use
        // this newer requestConfig.
        mLoadParams.put(key, loadParam);
        MyLogger.commLog().d("loadParam:" + loadParam);
        synchronized (LOCK) {
            // At most one load per key at a time; a repeated call only logs a warning.
            if (!mLoadTableStates.containsKey(key)) {
                LoadTableStatistics loadTableStatistics = new LoadTableStatistics
                        (loadTarget, latestUpdateTime);
                loadTableStatistics.startLoadTime = System.currentTimeMillis();
                // Drops rows left from an earlier load of the same key so pages are not merged
                // twice.
                mTableDatas.remove(key);
                // The recheck code and the timeout code are distinct, so handleMsg can tell them
                // apart by comparing against this entry.
                int what = getWhat();
                loadTableStatistics.msgWhat = what;
                int timeoutWhat = getWhat();
                loadTableStatistics.msgTimeoutWhat = timeoutWhat;
                mLoadTableStates.put(key, loadTableStatistics);
                cancelCheckTimeout(timeoutWhat);
                sendCheckTimeoutMsg(loadTarget, timeoutWhat);
                // Starts from page 0 with "all"; the total page count becomes known only from the
                // first successful result.
                mReadData.read(loadTarget, 0, "all", latestUpdateTime, loadParam.requestConfig);
            } else {
                MyLogger.commLog().w("Loading " + key);
            }
        }
    }

    /**
     * 加载单张表。
     *
     * @param familyId
     * @param uid
     * @param tableName 查询的表名
     */
    public final void load(String familyId, String uid, String tableName) {
        // In this single-table path the cached time is always written into the param. Only a
        // negative cache value is clamped to 0, so load(LoadParam) never does its own cache lookup
        // for this param.
        LoadParam loadParam = LoadParam.getLoadHubSingleTableParam(mContext, familyId, uid,
                tableName);
        LoadTarget loadTarget = loadParam.loadTarget;
        String key = getKey(loadTarget);
        long latestUpdateTime = LoadTableCache.getTableLatestUpdateTime(mContext, key);
        if (latestUpdateTime < 0) {
            latestUpdateTime = 0;
        }
        loadParam.lastUpdateTime = latestUpdateTime;
        load(loadParam);
    }

    /**
     * Passing a null target gives key "", so this also removes any state under "". If no load is
     * running at that moment, it also stops the reader.
     */
    public void removeListener(OnLoadTableListener onLoadTableListener) {
        cancel(null, onLoadTableListener);
    }

    /**
     * 取消读表
     *
     * @see #cancel(LoadTarget, OnLoadTableListener)
     */
    private void cancel(LoadTarget loadTarget) {
        cancel(loadTarget, null);
    }

    /**
     * 取消读表
     *
     * @param loadTarget
     * @param loadTableListener 加载表回调
     */
    public void cancel(LoadTarget loadTarget, OnLoadTableListener loadTableListener) {
        MyLogger.kLog().d("Cancel load data.loadTarget:" + loadTarget + ",listener:" +
                loadTableListener);
        // A null target maps to the empty key.
        String key = getKey(loadTarget);
        try {
            LoadTableStatistics loadTableStatistics = mLoadTableStates.remove(key);
            MyLogger.commLog().d("Cancel load " + loadTableStatistics);
            if (loadTableStatistics != null) {
                // Both pending messages for this load are removed so neither a recheck nor a
                // timeout fires after cancelling.
                cancelCheckTimeout(loadTableStatistics.msgTimeoutWhat);
                cancelCheckDataLose(loadTableStatistics.msgWhat);
            }
            // The reader is shared by all tables, so it is stopped only when no other key is still
            // loading.
            if (mLoadTableStates.isEmpty()) {
                if (mReadData != null) {
                    mReadData.stopRead();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        if (loadTableListener != null) {
            try {
                synchronized (LOCK) {
                    mLoadTableListeners.remove(loadTableListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 取消读表
     */
    public void cancelLoadTable() {
        // Removes every queued message, including finish and data callbacks not yet delivered, so
        // those results are dropped. Data callbacks and stored params stay registered.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mReadData != null) {
            mReadData.stopRead();
        }

        synchronized (LOCK) {
            mLoadTableStates.clear();
            mLoadTableListeners.clear();
        }
    }

    /**
     * 清空所有监听器
     *
     * @see #cancelLoadTable()
     */
    public void clearListeners() {
        // Runs without LOCK and leaves data callbacks and loading state as they are.
        MyLogger.kLog().e("Clear all load listeners " + mLoadTableListeners);
        mLoadTableListeners.clear();
    }

    /**
     * 处理读取到的表数据
     *
     * @param loadTarget     加载哪张表
     * @param readDataResult 表数据结果集
     */
    private void processReadData(final LoadTarget loadTarget, ReadDataResult readDataResult) {
        // A null result is read as result 0, tPage 0 and pageIndex 0.
        if (readDataResult != null) {
            MyLogger.kLog().d("loadTarget:" + loadTarget + ",readDataResult:" + readDataResult +
                    ",datas:" + readDataResult.datas);
        }
        String key = getKey(loadTarget);
        int result = readDataResult != null ? readDataResult.result : 0;
        int tPage = readDataResult != null ? readDataResult.tPage : 0;
        int pageIndex = readDataResult != null ? readDataResult.pageIndex : 0;

        synchronized (LOCK) {
            // Results for keys that were cancelled or already finished are ignored.
            if (mLoadTableStates.containsKey(key)) {
                LoadTableStatistics loadTableStatistics = mLoadTableStates.get(key);
                if (loadTableStatistics == null) {
                    MyLogger.commLog().e("Couldn't found loadTableStatistics by " + key);
                    return;
                }
                int what = loadTableStatistics.msgWhat;
                // Any result for this key first cancels the pending recheck; each branch below
                // then schedules a new one or ends the load.
                cancelCheckDataLose(what);
                switch (result) {
                    case ErrorCode.SUCCESS:
                        // A response with no page count is treated as complete at once. It only
                        // records whether rows came back; those rows are not merged, passed to
                        // data callbacks or used to save an update time.
                        if (tPage <= 0) {
                            if (readDataResult != null && CollectionUtils.isNotEmpty(readDataResult
                                    .datas)) {
                                loadTableStatistics.setReadData(true);
                            }
                            MyLogger.kLog().w("tPage less than 0");
                            sendCallbackMsg(loadTarget, result);
                            return;
                        }
                        // A page already received is not merged again; the recheck is simply
                        // rescheduled.
                        if (loadTableStatistics.isReadPage(pageIndex)) {
                            MyLogger.commLog().w("loadTarget:" + loadTarget + ",pageIndex:" +
                                    pageIndex + " has been processed," +
                                    "don't process again.");
                            sendCheckDataLoseMsg(loadTarget, what, 1);
                            return;
                        }
                        loadTableStatistics.setReadData(true);
                        loadTableStatistics.addFinishPage(pageIndex);
                        if (tPage > 0) {
                            loadTableStatistics.totalPage = tPage;
                        }
                        // Pages are appended in arrival order. For example, 3 stored rows plus a
                        // page of 2 give a new list of 5; with nothing stored yet, the page's own
                        // list is kept.
                        List<?> datas = readDataResult.datas;
                        List<?> oldDatas = mTableDatas.get(key);
                        if (oldDatas != null && datas != null) {
                            List<Object> merged = new ArrayList<Object>(oldDatas);
                            merged.addAll(datas);
                            datas = merged;
                        }
                        mTableDatas.put(key, datas);
                        // The server time in milliseconds is kept as seconds, e.g. 1500000 becomes
                        // 1500.
                        long latestTime = readDataResult.latestTableUpdateTime / 1000;//保存秒
                        loadTableStatistics.setLatestUpdateTime(latestTime);
                        // On completion the result message is queued before the data message on
                        // the same handler, so finish listeners run before data callbacks.
                        if (loadTableStatistics.isTableFinish()) {
                            MyLogger.commLog().i(loadTarget + " has been load finish.");
                            LoadTableCache.saveTableLatestUpdateTime(mContext, loadTarget.getUpdateTimeKey(),
                                    loadTableStatistics.latestUpdateTime);
                            //保存读取最后更新时间
                            sendCallbackMsg(loadTarget, result);
                            List<?> removeData = mTableDatas.remove(key);
                            if (CollectionUtils.isNotEmpty(removeData)) {
                                sendCallbackDataMsg(loadTarget, removeData);
                            } else {
                                MyLogger.kLog().d(key + "'s data is empty.");
                            }
                            return;
                        }
                        // Pages are still missing; the recheck fires after the page-count-based
                        // delay unless another page arrives first.
                        sendCheckDataLoseMsg(loadTarget, what, 1);
                        break;
                    // With no page count known yet, the longer 12-second delay (type 0) is used;
                    // otherwise the page-count-based delay is used.
                    case ErrorCode.TIMEOUT_QD://空表
                    case ErrorCode.TIMEOUT://读表超时，再读一次
                        sendCheckDataLoseMsg(loadTarget, what, (loadTableStatistics.totalPage <= 0
                                ? 0 : 1));
                        break;
                    // Any other result code ends the load at once and reaches listeners as the
                    // result.
                    default:
                        sendCallbackMsg(loadTarget, result);
                }
            } else {
                MyLogger.commLog().w(mLoadTableStates + " not containt " + key);
            }
        }
    }

    /**
     * Codes 1 and 2 are handled on the main thread. Any other code is a per-load recheck or
     * timeout, handled on the thread pool.
     */
    private void handleMsg(Message msg) {
        final int what = msg.what;
        final LoadTarget loadTarget = (LoadTarget) msg.getData().getSerializable(KEY_INTENT_TARGET);
        if (what == WHAT_CALLBACK) {//加载数据完毕，主线程返回结果
            final int result = msg.arg1;
            MyLogger.commLog().d("Ready to callback.result:" + result);
            callback(loadTarget, result);
        } else if (what == WHAT_CALLBACK_DATA) {
            MyLogger.commLog().d("Ready to callback data.mICallbackTableData:" + mICallbackTableData);
            if (CollectionUtils.isNotEmpty(mICallbackTableData)) {
                List<?> datas = (List<?>) msg.obj;
                for (ICallbackTableData iCallbackTableData : mICallbackTableData) {
                    if (iCallbackTableData != null) {
                        iCallbackTableData.onLoadTableData(loadTarget, datas);
                    }
                }
            } else {
                MyLogger.kLog().w("mICallbackTableData is empty");
            }
        } else {//子线程处理消息
            // Moves rechecks off the main thread, since they issue reads and sleep between pages
            // in doReadLosePage.
            ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK) {
                        String key = getKey(loadTarget);
                        MyLogger.commLog().w("what:" + what + ",key:" + key +
                                ",mLoadTableStates:" + mLoadTableStates);
                        if (mLoadTableStates.containsKey(key)) {
                            LoadTableStatistics loadTableStatistics = mLoadTableStates.get(key);
                            if (loadTableStatistics != null) {
                                // Comparing against the current entry's codes makes codes left
                                // from an earlier, cancelled load of the same key fall through to
                                // the warning branch.
                                if (loadTableStatistics.msgWhat == what) {
                                    checkLoseDataSync(loadTarget);
                                } else if (loadTableStatistics.msgTimeoutWhat == what) {
                                    MyLogger.commLog().e("Timeout to load " + loadTarget);
                                    // A timeout ends the load with result 322 and no further
                                    // retries.
                                    sendCallbackMsg(loadTarget, 322);
                                } else {
                                    MyLogger.commLog().w("Other message action " + what + " from " +
                                            "" + key);
                                }
                            } else {
                                MyLogger.commLog().e("Don't load " + key + " data" + "." +
                                        "loadTableStatistics: " +
                                        "null");
                            }
                        } else {
                            MyLogger.commLog().w("Don't load " + key + " data " + "because it has been canceled.");
                        }
                    }
                }
            });
        }
    }

    /**
     * 检查表是否读完，没读完则补读未读到的页。在持有锁的子线程中调用。
     *
     * @see #doReadLosePage(LoadTarget, List, long)
     */
    private void checkLoseDataSync(LoadTarget loadTarget) {
        // Runs while the caller holds LOCK. It does not schedule the next check itself: that
        // happens when re-read pages arrive in processReadData, and the 60-second timeout from
        // load ends the load if none do.
        if (loadTarget == null) {
            MyLogger.commLog().e("loadTarget is empty");
            return;
        }
        String key = getKey(loadTarget);
        LoadTableStatistics tableStatistics = mLoadTableStates.get(key);
        if (tableStatistics == null) {
            MyLogger.kLog().e("Could not found " + key + "'s statistics " + mLoadTableStates);
            return;
        }
        // Finished by now, for example because the last page arrived just before the check fired,
        // so it is reported with result 0.
        if (tableStatistics.isTableFinish()) {
            sendCallbackMsg(loadTarget, 0);
            return;
        }
        // Once the retry limit in the statistics is reached, the load ends with result 322.
        if (tableStatistics.isMaxCheckDataLose()) {
            MyLogger.commLog().e("Read loadTarget:" + loadTarget + " timeout.");
            sendCallbackMsg(loadTarget, 322);
            return;
        }
        tableStatistics.addCheckDataLoseCount();
        List<Integer> noReadpages = tableStatistics.getNoReadPages();
        int noReadPageCount = noReadpages.size();
        MyLogger.commLog().w("There are(" + noReadPageCount + ") " + noReadpages +
                " datas still no read," +
                "start to " +
                "try read these data.loadTarget:" + loadTarget);
        long updateTime = tableStatistics.updateTime;
        // If no page was received, everything is requested again from page 0; otherwise only the
        // missing pages are requested.
        if (tableStatistics.isReadNonePage()) {//都没有读到
            LoadParam loadParam = mLoadParams.get(key);
            if (loadParam != null) {
                mReadData.read(loadTarget, 0, "all", updateTime, loadParam.requestConfig);
            } else {
                MyLogger.kLog().w("获取不到读表参数 by " + loadTarget + ",allLoadParams:" + mLoadParams);
                // The overload without requestConfig is used when no param was stored for the key.
                mReadData.read(loadTarget, 0, "all", updateTime);//使用默认值补漏
            }
        } else {//补漏中间不连续部分
            doReadLosePage(loadTarget, noReadpages, updateTime);
        }
    }

    /**
     * 读取丢失的表数据
     *
     * @param loadTarget 加载哪张表
     * @param noReadpages
     * @param updateTime
     */
    private void doReadLosePage(LoadTarget loadTarget, List<Integer> noReadpages, long
            updateTime) {
        List<Integer> needReadPages;
        // At most five pages are requested per round. For example, missing pages [3..9] request 3
        // to 7, and 8 and 9 wait for a later check; subList is a view on the given list.
        if (noReadpages.size() > 5) {
            needReadPages = noReadpages.subList(0, 5);
        } else {
            needReadPages = noReadpages;
        }
        String key = getKey(loadTarget);
        MyLogger.commLog().d("needReadPages:" + needReadPages);
        LoadParam loadParam = mLoadParams.get(key);
        for (int pageIndex : needReadPages) {
            // Checked before every page because cancel removes the entry without taking LOCK, and
            // can do so while this loop sleeps.
            if (mLoadTableStates.containsKey(key)) {
                if (loadParam != null) {
                    mReadData.read(loadTarget, pageIndex, "all",
                            updateTime, loadParam.requestConfig);
                } else {
                    MyLogger.kLog().w("获取不到读表参数 by " + loadTarget + ",allLoadParams:" + mLoadParams);
                    mReadData.read(loadTarget, pageIndex, "all",
                            updateTime);//使用默认值补漏
                }
                try {
                    // Spaces requests 50 ms apart. The caller still holds LOCK here, so five pages
                    // keep it for about 250 ms.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            } else {
                MyLogger.commLog().e("Ready to load " + key + " data " + needReadPages + "" +
                        ".But user has " +
                        "been cancelLogin.");
                break;
            }
        }
    }

    /**
     * 一分钟超时
     */
    private void sendCheckTimeoutMsg(LoadTarget loadTarget, int what) {
        // Replaces any pending message with the same code and fires after 60 seconds.
        Message msg = getMsg(loadTarget, what);
        if (msg != null) {
            mHandler.removeMessages(what);
            mHandler.sendMessageDelayed(msg, 60 * 1000);
        }
    }

    private void cancelCheckTimeout(int what) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    /**
     * Type 0 waits 12 seconds. Otherwise the wait is 6 seconds plus totalPage % 10 seconds: 23
     * pages wait 9 s, 10 pages wait 6 s, and with no statistics tPage 1 gives 7 s.
     */
    private void sendCheckDataLoseMsg(LoadTarget loadTarget, int what, int type) {
        String key = getKey(loadTarget);
        MyLogger.commLog().d("Start to check " + key + " data.what:" + what + ",type:" + type);
        Message msg = getMsg(loadTarget, what);
        if (msg != null) {
            // Removing the pending check first means each new page pushes the recheck further
            // back.
            mHandler.removeMessages(what);
            if (type == 0) {
                mHandler.sendMessageDelayed(msg, 12 * 1000);//12秒检查补漏
            } else {
                int tPage = 1;
                LoadTableStatistics loadTableStatistics = mLoadTableStates.get(key);
                if (loadTableStatistics != null) {
                    tPage = loadTableStatistics.totalPage;
                }
                mHandler.sendMessageDelayed(msg, 6 * 1000 + (tPage % 10) * 1000);
            }
        }
    }

    /**
     * Returns null only when there is no handler. The target travels in the Bundle so the handler
     * can find the key again.
     */
    private Message getMsg(LoadTarget loadTarget, int what) {
        Message msg = null;
        if (mHandler == null) {
            MyLogger.commLog().e("Handler is " + mHandler);
        } else {
            msg = mHandler.obtainMessage(what);
            Bundle data = msg.getData();
            data.putSerializable(KEY_INTENT_TARGET, loadTarget);
            msg.setData(data);
        }

        return msg;
    }

    private void cancelCheckDataLose(int what) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }


    /**
     * Gives rising codes, two per load: the first load gets 11 and 12, the next 13 and 14.
     */
    private int getWhat() {
        int what;
        synchronized (LOCK) {
            maxWhat++;
            what = maxWhat;
        }
        return what;
    }


    /**
     * The result code travels in arg1; handleMsg passes it to callback.
     */
    private void sendCallbackMsg(LoadTarget loadTarget, int result) {
        if (mHandler != null) {
            Message loadResultMsg = mHandler.obtainMessage(WHAT_CALLBACK);
            loadResultMsg.arg1 = result;
            Bundle data = loadResultMsg.getData();
            data.putSerializable(KEY_INTENT_TARGET, loadTarget);
            loadResultMsg.setData(data);
            mHandler.sendMessage(loadResultMsg);
        } else {
            MyLogger.commLog().e("Handler is " + mHandler);
        }
    }

    /**
     * The rows travel in obj as the same list object, not through the Bundle.
     */
    private void sendCallbackDataMsg(LoadTarget loadTarget, List<?> datas) {
        if (mHandler != null) {
            Message loadDataResultMsg = mHandler.obtainMessage(WHAT_CALLBACK_DATA);
            loadDataResultMsg.obj = datas;
            Bundle data = loadDataResultMsg.getData();
            data.putSerializable(KEY_INTENT_TARGET, loadTarget);
            loadDataResultMsg.setData(data);
            mHandler.sendMessage(loadDataResultMsg);
        } else {
            MyLogger.commLog().e("Handler is " + mHandler);
        }
    }

    /**
     * Notifies listeners, then cancels the key. This is the single end point for success, error,
     * timeout and retry-limit outcomes.
     */
    private void callback(LoadTarget loadTarget, int result) {
        String key = getKey(loadTarget);
        // Stays true when no statistics exist, for example after the key was already cancelled, so
        // listeners then get readData true.
        boolean readData = true;
        try {
            synchronized (LOCK) {
                LoadTableStatistics loadTableStatistics = mLoadTableStates.get(key);
                if (loadTableStatistics != null) {
                    readData = loadTableStatistics.isReadData();
                    long costTime = System.currentTimeMillis() - loadTableStatistics.startLoadTime;
                    MyLogger.commLog().i("Load " + loadTarget + " cost " + costTime + " ms.");
                } else {
                    MyLogger.kLog().e("Could not found " + key + "'s loadTableStatistics from " +
                            "" + mLoadTableStates);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        // The ViewEvent is posted only on success with rows actually read. An empty successful
        // read reaches only the listeners.
        if (result == ErrorCode.SUCCESS && readData) {
            //读表成功，通知界面
            EventBus.getDefault().post(new ViewEvent(loadTarget.uid,
                    10, loadTarget.tableName, result));
        }

        // Listeners are called while LOCK is held on the main thread.
        synchronized (LOCK) {
            if (mLoadTableListeners != null && !mLoadTableListeners.isEmpty()) {
                for (OnLoadTableListener listener : mLoadTableListeners) {
                    listener.onLoadTableFinish(loadTarget, readData, result);
                }
            }
            MyLogger.commLog().i("loadTarget:" + loadTarget + ",result:" + result +
                    ",mLoadTableListeners:" + mLoadTableListeners);
        }
        // Removes the key's state and pending messages, so late pages, rechecks and the timeout
        // for this load are ignored.
        cancel(loadTarget);
    }

    /**
     * Nulls and listeners already added are ignored.
     */
    public final void addOnLoadTableListener(OnLoadTableListener onLoadTableListener) {
        synchronized (LOCK) {
            if (onLoadTableListener == null || mLoadTableListeners.contains(onLoadTableListener)) {
                return;
            }
            mLoadTableListeners.add(onLoadTableListener);
        }
    }

    /**
     * The set ignores duplicates; null is skipped.
     */
    public void addLoadTableDataCallback(ICallbackTableData iCallbackTableData) {
        if (iCallbackTableData != null) {
            mICallbackTableData.add(iCallbackTableData);
        }
    }

    public void removeLoadTableDataCallback(ICallbackTableData iCallbackTableData) {
        if (iCallbackTableData != null) {
            mICallbackTableData.remove(iCallbackTableData);
        }
    }

    /**
     * Every map and cache lookup goes through this key; a null target gives "".
     */
    private String getKey(LoadTarget loadTarget) {
        String key = "";
        if (loadTarget != null) {
            key = loadTarget.getUpdateTimeKey();
        }
        return key;
    }

    /**
     * Called on the main thread once per finished load with its result code; readData tells
     * whether any rows were received.
     */
    public interface OnLoadTableListener {
        /**
         * 表加载结束
         *
         * @param loadTarget {@link LoadTarget}
         * @param result     加载结果
         */
        void onLoadTableFinish(LoadTarget loadTarget, boolean readData, int result);
    }

    /**
     * Called on the main thread with a finished table's merged rows, only when those rows are
     * non-empty.
     */
    public interface ICallbackTableData {
        /**
         * 读表数据
         *
         * @param loadTarget {@link LoadTarget}
         * @param datas      加载结果Datas
         */
        void onLoadTableData(LoadTarget loadTarget, List<?> datas);
    }
}
