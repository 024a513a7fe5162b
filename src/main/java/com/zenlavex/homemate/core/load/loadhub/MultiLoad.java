/*
 * Loads table data from hubs, each identified by a uid, and runs at most four loads at a time
 * while further uids wait in a queue. A load first asks QueryStatistics which tables changed since
 * the last saved update time. It then reads those tables page by page through ReadData, recording
 * finished pages in a LoadStatistics kept for each uid. A main-looper Handler carries result
 * callbacks, per-table data-loss checks that re-request missing pages, and a 90-second timeout for
 * each load. Once a final result reaches the listeners, the load is cancelled, which frees its
 * slot and starts the next queued uid.
 */
package com.zenlavex.homemate.core.load.loadhub;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadState;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.ReadDataResult;
import com.zenlavex.homemate.core.load.TableLoadStatistics;
import com.zenlavex.homemate.core.load.loadtable.LoadDataHelper;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.QueryStatistics;
import com.zenlavex.homemate.model.ReadData;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.DeviceCache;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

@SuppressWarnings("ConstantConditions")
public class MultiLoad implements ILoad {

    /**
     * Guards the waiting queue, changes to the listener set, the what counter and listener
     * dispatch. It is also the monitor for read results whose uid is empty.
     */
    private static final Object LOCK = new Object();
    /**
     * key:设备uid,value:加载信息
     */
    private ConcurrentHashMap<String, LoadStatistics> mLoadStatistics;
    /**
     * 等待处理的集中器uid
     */
    private static volatile LinkedList<String> mWaittingUids = new LinkedList<>();


    /**
     * Each getInstance call overwrites this static value. The first call sets it before the holder
     * builds the instance, so the constructor's QueryStatistics and ReadData receive that context.
     */
    private static Context sContext;
    /**
     * 加载结果监听器
     */
    private ConcurrentHashSet<OnMultiLoadListener> mOnMultiLoadListeners;


    /**
     * Created in initLoadStatistics. Its onStatisticsResult is where a load moves from querying to
     * reading tables.
     */
    private QueryStatistics mQueryStatistics;

    /**
     * Created in initQueryData. Its onReadResult passes each returned page to processData.
     */
    private ReadData mReadData;
    /**
     * Built lazily by initHandler on the first doLoad. Every timer and callback method posts to
     * it, so they depend on a doLoad having run first.
     */
    private Handler mHandler;
    /**
     * Keyed by the raw uid, not the loading key. It supplies the request config for queries and
     * reads and the single-table filter in getLoadTableStatistics, and it decides whether a
     * dequeued uid restarts through load(LoadParam).
     */
    private ConcurrentHashMap<String, LoadParam> mLoadParams;

    /**
     * The maps and listener set are created before the two init methods, because the anonymous
     * callbacks built there read them.
     */
    private MultiLoad() {
        mLoadStatistics = new ConcurrentHashMap<>();
        mOnMultiLoadListeners = new ConcurrentHashSet<>();
        mLoadParams = new ConcurrentHashMap<>();
        initLoadStatistics();
        initQueryData();
    }

    /**
     * sContext has to be assigned before MultiLoadHolder is touched, since the holder's class
     * initialisation, and with it the constructor, runs on the first access to sMultiLoad. Later
     * calls only replace the context used for the network check and the caches.
     */
    public static MultiLoad getInstance(Context context) {
        sContext = context;
        return MultiLoadHolder.sMultiLoad;
    }

    /**
     * Either a null param or a null target uid throws NullPointerException before anything is
     * stored.
     */
    public void load(LoadParam loadParam) {
        MyLogger.kLog().d("param:" + loadParam);
        if (loadParam != null) {
            String uid = loadParam.loadTarget.uid;
            if (uid == null) {
                throw new NullPointerException("uid is null.");
            } else {
                // The param is stored before the load starts, so doLoad, readTable and a later
                // dequeue through loadNextDevice all see its request config.
                mLoadParams.put(uid, loadParam);
                // A lastUpdateTime of -1 means use the cached time instead; for example, -1 is
                // replaced by the UpdateTimeCache value saved for this uid.
                long updateTime = loadParam.lastUpdateTime;
                //未使用loadParam的lastTime
                if (updateTime == -1) {
                    updateTime = UpdateTimeCache.getUpdateTime(sContext, uid);
                }
                doLoad(uid, updateTime);
            }
        } else {
            throw new NullPointerException("LoadParam is null.");
        }
    }

    @Override
    public void load(String uid) {
        MyLogger.kLog().d("uid:" + uid);
        // A plain uid load must not reuse a request config or table filter left by an earlier
        // load(LoadParam) call, so the param is removed before the load starts, unless that
        // param load is still running or waiting.
        boolean waiting;
        // mWaittingUids is a plain LinkedList, so every read and removal goes through LOCK.
        synchronized (LOCK) {
            waiting = mWaittingUids.contains(uid);
        }
        if (!isLoading(uid) && !waiting) {
            mLoadParams.remove(uid);
        }
        // A plain uid load always starts from the last saved update time for that uid.
        long latestUpdateTime = UpdateTimeCache.getUpdateTime(sContext, uid);
        doLoad(uid, latestUpdateTime);
    }

    /**
     * 加载设备数据
     *
     * @param uid
     * @param lastUpdateTime 上一次同步数据成功的时间戳
     */
    private void doLoad(String uid, long lastUpdateTime) {
        MyLogger.kLog().d("uid:" + uid + ",lastUpdateTime:" + lastUpdateTime);
        // The handler has to exist before the network-failure callback below or the timeout can be
        // posted.
        initHandler();
        // Four outcomes follow: no network gives a RESULT_NETWORK_UNABLE callback, a uid already
        // loading is ignored, a full set of loads queues the uid, and otherwise the query starts.
        boolean networkEnable = NetUtil.isNetworkEnable(sContext);
        if (!networkEnable) {
            noticeCallback(uid, null, RESULT_NETWORK_UNABLE, true, CallBackType.ALL);
        } else if (isLoading(uid)) {
                // A repeat request for a uid that is already loading is dropped, not queued. The
                // check uses the loading key, so "server" and "" count as the same load.
                MyLogger.kLog().e(uid + " is loading...");
        } else if (mLoadStatistics.size() > 3) {
            //正在读取的设备超过3个，把uid缓存起来，延时加载
            mWaittingUids.add(uid);
            // With four entries in mLoadStatistics, size 4 > 3, so a fifth uid goes to the tail of
            // the queue and starts when cancelLoad calls loadNextDevice. The list accepts
            // duplicates, so a uid requested twice while the set is full is queued twice.
            MyLogger.kLog().e("There are " + mWaittingUids + " devices waitting to load.");
        } else {
            // Negative times are clamped; for example, -5 becomes 0 before it is stored and sent
            // with the query.
            if (lastUpdateTime < 0) {
                lastUpdateTime = 0;
            }
            // The entry is put into the map before the query is sent. When onStatisticsResult
            // arrives, isLoading is therefore true, instead of the result being logged as
            // cancelled.
            LoadStatistics loadStatistics = new LoadStatistics();
            loadStatistics.appLatestUpdateTime = lastUpdateTime;
            loadStatistics.timeoutWhat = getWhat();
            loadStatistics.startLoadTime = System.currentTimeMillis();
            mLoadStatistics.put(getLoadingKey(uid), loadStatistics);
            // A request config from the stored param selects the config-aware overload of the
            // query.
            RequestConfig requestConfig = getRequestConfig(uid);
            if (requestConfig != null) {
                mQueryStatistics.statistics(uid, lastUpdateTime, requestConfig);
            } else {
                mQueryStatistics.statistics(uid, lastUpdateTime);
            }
            // The 90-second timeout is armed after the query is sent. Its message carries the
            // loading key.
            checkLoadTimeout(getLoadingKey(uid), loadStatistics.timeoutWhat);
        }
    }

    /**
     * Returns null when the uid has no stored param or the param carries no request config.
     */
    private RequestConfig getRequestConfig(String uid) {
        RequestConfig requestConfig = null;
        if (mLoadParams.containsKey(uid)) {
            LoadParam loadParam = mLoadParams.get(uid);
            if (loadParam != null && loadParam.requestConfig != null) {
                requestConfig = loadParam.requestConfig;
            }
        }
        return requestConfig;
    }

    /**
     * 加载待处理设备信息，mWaittingUids为空，表示没有等待中的设备
     *
     * @return 下一个加载的uid
     */
    private String loadNextDevice() {
        // Returns the dequeued uid, or null when the queue is empty, so cancelLoad can tell
        // whether another load was started.
        String uid = null;
        // LOCK is held across the dequeue and the restart. load(String) takes LOCK again, which
        // works because Java monitors are reentrant.
        synchronized (LOCK) {
            if (!mWaittingUids.isEmpty()) {
                uid = mWaittingUids.removeFirst();
                if (uid == null) {
                    MyLogger.kLog().i("All devices are load finish.");
                } else {
                    MyLogger.kLog().d("Start to load next uid:" + uid + ",mWaittingUids:" + mWaittingUids);
                    // A queued uid restarts with its stored param, keeping that param's config and
                    // table filter; without one it restarts as a plain uid load.
                    LoadParam loadParam = mLoadParams.get(uid);
                    if (loadParam != null) {
                        load(loadParam);
                    } else {
                        load(uid);
                    }
                }
            } else {
                MyLogger.kLog().i("None devices waitting to load.");
            }
        }
        return uid;
    }

    /**
     * 初始化加载统计
     */
    private void initLoadStatistics() {
        // When query results arrive, this callback either ends the load, if nothing needs
        // updating, or starts reading the first tables.
        mQueryStatistics = new QueryStatistics(sContext) {
            @Override
            protected void onStatisticsResult(String uid, String userName, ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatisticses, int result) {
                MyLogger.kLog().d("uid:" + uid + ",result:" + result + ",tableLoadStatisticses:" + tableLoadStatisticses);
                // A result that arrives after cancelLoad has removed the entry is only logged.
                boolean loading = isLoading(uid);
                if (loading) {
                    if (result == ErrorCode.SUCCESS) {
                        // Success is handled on ZenlavexThreadPool instead of the callback's
                        // thread.
                        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                            @Override
                            public void run() {
                                String key = getLoadingKey(uid);
                                // The entry is looked up again inside the task because cancelLoad
                                // may have removed it after the isLoading check.
                                LoadStatistics loadStatistics = mLoadStatistics.get(key);
                                if (loadStatistics != null) {
                                    // Narrows the statistics to the param's single table when one
                                    // is set.
                                    ConcurrentHashMap<String, TableLoadStatistics> tableStatisticses = getLoadTableStatistics(uid, tableLoadStatisticses);
                                    MyLogger.kLog().d("uid:" + uid + ",tableStatisticses:" + tableStatisticses);
                                    loadStatistics.setLoadStatistics(tableStatisticses);
                                    //所有表都已经同步完毕，直接回调成功
                                    if (loadStatistics.isLoadFinish()) {
                                        // When nothing needs reading, the timeout is cancelled and
                                        // a success callback is sent with noneUpdate false.
                                        MyLogger.kLog().i(key + " don't have any data to update.");
                                        cancelCheckLoadTimeout(loadStatistics.timeoutWhat);
                                        noticeCallback(uid, null, result, false, CallBackType.ALL);
                                    } else {
                                        // Each first table is marked LOADING and given its own
                                        // what code before readTable asks for all of its pages
                                        // (page 0). No data-loss check is armed here: the first
                                        // one is posted when a page or a data-loss result arrives,
                                        // and the load timeout still bounds a table that never
                                        // answers.
                                        List<String> tableNames = loadStatistics.getFirstLoadTables();
                                        MyLogger.kLog().d("Start to load " + uid + "'s " + tableNames);
                                        for (String tableName : tableNames) {
                                            TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(tableName);
                                            tableLoadStatistics.loadState = LoadState.LOADING;
                                            tableLoadStatistics.checkLoseWhat = getWhat();
                                            readTable(key, tableName, 0, loadStatistics);
                                        }
                                    }
                                } else {
                                    MyLogger.kLog().e("Could not found " + key + "'s loadStatistics。All loadStatisticsed " + mLoadStatistics);
                                }
                            }
                        });
                    } else {
                        //Callback failure
                        noticeCallback(uid, null, result, false, CallBackType.ALL);
                    }
                } else {
                    MyLogger.kLog().e(uid + " has been canceled load.");
                }
            }
        };
    }

    /**
     * 获取指定表的数据的统计情况
     *
     * @param uid
     * @param tableLoadStatisticses 包含所有表的数据统计结果
     * @return
     */
    private ConcurrentHashMap<String, TableLoadStatistics> getLoadTableStatistics(String uid, ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatisticses) {
        // For example, a param table "device" applied to statistics {device, room} gives {device}.
        // If the named table is absent, the result is an empty map. Without a param, or with an
        // empty table name, the input map is returned unchanged.
        LoadParam loadParam = mLoadParams.get(uid);
        if (loadParam != null && loadParam.loadTarget != null) {
            String tableName = loadParam.loadTarget.tableName;
            if (!TextUtils.isEmpty(tableName)) {
                ConcurrentHashMap<String, TableLoadStatistics> tableStatisticses = new ConcurrentHashMap<>();
                for (Map.Entry<String, TableLoadStatistics> entry : tableLoadStatisticses.entrySet()) {
                    if (tableName.equals(entry.getKey())) {
                        tableStatisticses.put(tableName, entry.getValue());
                        break;
                    }
                }
                return tableStatisticses;
            }
        }
        return tableLoadStatisticses;
    }

    private void initQueryData() {
        // Read results are handled here: successful pages go to processData, a data-loss result
        // schedules a delayed re-read check, and any other code ends the load with a failure
        // callback.
        mReadData = new ReadData(sContext) {

            @Override
            protected void onReadResult(LoadTarget loadTarget, ReadDataResult readDataResult) {
                MyLogger.kLog().d("loadTarget:" + loadTarget + ",readDataResult:" + readDataResult);
                String uid = loadTarget.uid;
                String tableName = loadTarget.tableName;
                // Results for the same uid String object run one at a time. A null or empty uid
                // uses LOCK instead, so it never synchronizes on null.
                Object lock = uid;
                if (TextUtils.isEmpty(uid)) {
                    lock = LOCK;
                }
                int result = readDataResult.result;
                synchronized (lock) {
                    // The loading check uses the raw uid; uid is then replaced by its loading key,
                    // so "server" finds the entry stored under "".
                    boolean isLoading = isLoading(uid);
                    if (isLoading) {
                        uid = getLoadingKey(uid);
                        LoadStatistics loadStatistics = mLoadStatistics.get(uid);
                        //判断loadStatistics避免空指针错误
                        if (loadStatistics == null) {
                            MyLogger.kLog().e("Could not get " + uid + "'s loadStatistics." + mLoadStatistics);
                        } else {
                            TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(tableName);
                            if (tableLoadStatistics == null) {
                                MyLogger.kLog().e("Could not get " + uid + "'s tableLoadStatistics.loadStatistics:" + loadStatistics);
                            } else {
                                // On a data-loss result, loseCount is 0 when every page was lost
                                // and 1 otherwise. LoadDataHelper uses it to choose the delay
                                // before the re-read check.
                                if (result == RESULT_SUCCEED) {
                                    processData(readDataResult, loadStatistics, tableLoadStatistics);
                                } else if (result == RESULT_DATA_LOSE) {
                                    //集中器数据丢包了
                                    noticeCheckDataLose(uid, tableName, tableLoadStatistics, tableLoadStatistics.isAllPagesLosed() ? 0 : 1);
                                } else {
                                    noticeCallback(uid, null, result, false, CallBackType.ALL);
                                }
                            }
                        }
                    } else {
                        MyLogger.kLog().e(uid + " has been canceled load.");
                    }
                }
            }
        };
    }


    /**
     * 处理集中器返回的数据
     *
     * @param loadStatistics
     */
    private void processData(ReadDataResult readDataResult, LoadStatistics loadStatistics, TableLoadStatistics tableLoadStatistics) {
        // The pending data-loss check is cancelled for each new page and re-armed while the table
        // is unfinished. It therefore fires only after pages stop arriving.
        int pageIndex = readDataResult.pageIndex;
        String uid = readDataResult.uid;
        String tableName = readDataResult.tableName;
        //取消丢包检测
        int checkDataLoseWhat = tableLoadStatistics.checkLoseWhat;
        cancelCheckDataLose(checkDataLoseWhat);
        if (!tableLoadStatistics.isPageProcessed(pageIndex)) {
            boolean success = true;
            // Only pages up to totalPage are recorded. For example, with totalPage 3, page 4
            // counts toward neither progress nor the update time.
            if (pageIndex <= tableLoadStatistics.totalPage) {
                //在写入数据到数据库之前保存是否完成的标记
                tableLoadStatistics.saveLoadFinishPage(pageIndex);
                // deviceStatus pages are recorded as finished but never move the latest update
                // time.
                if ("deviceStatus".equals(tableName)) {
                    //设备状态表不记录最后更新时间
                    success = false;
                }
            } else {
                success = false;
            }
            // The table's latest update time is passed to LoadStatistics, and saveLatestUpdateTime
            // later reads the combined value back.
            if (success) {
                long latestTableUpdateTime = readDataResult.latestTableUpdateTime;
                loadStatistics.setLatestUpdateTime(latestTableUpdateTime);
            }
            // When a table finishes, the load ends with success if every table is done; otherwise
            // the next idle table is started.
            if (tableLoadStatistics.isTableLoadFinish()) {
                MyLogger.kLog().i(uid + "'s " + tableName + " has been load finish.");
                boolean loadFinish = loadStatistics.isLoadFinish();
                if (loadFinish) {
                    MyLogger.kLog().i(uid + " has been load finish.");
                    cancelCheckLoadTimeout(loadStatistics.timeoutWhat);
                    //保存最后更新时间
                    saveLatestUpdateTime(loadStatistics, uid);
                    // Called with the current user and family before the success callback, so
                    // listeners run after it.
                    FamilyManager.compatLocalHub(UserCache.getCurrentUserId(sContext), FamilyManager.getCurrentFamilyId(), uid);
                    noticeCallback(uid, tableName, RESULT_SUCCEED, false, CallBackType.ALL);
                } else {
                    // A null table name means every remaining table is already finished or still
                    // loading. Nothing new is started, and the load waits for the tables in
                    // flight.
                    String nextTableName = loadStatistics.getNeedLoadIdelTable();
                    MyLogger.kLog().d("Ready to load next table:" + nextTableName + ",uid:" + uid);
                    if (nextTableName == null) {
                        MyLogger.kLog().w(uid + "的所有表已经读完数据或者正在读取数据，没有未开始读的表。\nloadStatistics:" + loadStatistics);
                    } else {
                        TableLoadStatistics nextTableLoadStatistics = loadStatistics.getTableLoadStatistics(nextTableName);
                        nextTableLoadStatistics.loadState = LoadState.LOADING;
                        int checkLoseWhat = getWhat();
                        nextTableLoadStatistics.checkLoseWhat = checkLoseWhat;
                        readTable(uid, nextTableName, 0, loadStatistics);
                    }
                }
            } else {
                // The table still has missing pages, so the data-loss check is re-armed with
                // loseCount 1.
                MyLogger.kLog().d(uid + "'s " + tableName + " not load finish");
                //设置丢包检测
                noticeCheckDataLose(uid, tableName, tableLoadStatistics, 1);
            }
        } else {
            MyLogger.kLog().e(uid + "的" + tableName + "表的第" + pageIndex + "页数据已经读取过");
        }
    }


    /**
     * Each table has its own what code, so this removes only that table's pending check.
     */
    private void cancelCheckDataLose(int checkDataLoseWhat) {
        mHandler.removeMessages(checkDataLoseWhat);
    }

    /**
     * 发送消息通知检测丢包，一段延时时间后检测
     *
     * @param uid
     * @param tableName           表名
     * @param tableLoadStatistics 一个表的加载统计
     * @param loseCount           丢包类型，用于计算检测延时
     */
    private void noticeCheckDataLose(String uid, String tableName, TableLoadStatistics tableLoadStatistics, int loseCount) {
        // The table's existing what code is reused and any pending message is removed first, so at
        // most one check is queued per table.
        int checkLoseWhat = tableLoadStatistics.checkLoseWhat;
        cancelCheckDataLose(checkLoseWhat);
        Message checkLoseMsg = mHandler.obtainMessage(checkLoseWhat);
        // arg1 1 tells onHandleMessage this is a data-loss check, not a timeout (322).
        checkLoseMsg.arg1 = 1;
        Bundle bundle = checkLoseMsg.getData();
        bundle.putString("uid", uid);
        bundle.putString("tableName", tableName);
        int pageIndex = tableLoadStatistics.totalPage;

        // The delay depends on the uid, the loss type and the table's total page count.
        long checkLoseDataTime = LoadDataHelper.getCheckLoseDataTime(sContext, uid, loseCount, pageIndex);
        mHandler.sendMessageDelayed(checkLoseMsg, checkLoseDataTime);
    }

    /**
     * 保存最后更新时间
     *
     * @param loadStatistics
     * @param uid
     */
    private void saveLatestUpdateTime(LoadStatistics loadStatistics, String uid) {
        // Reads the latest time collected across the tables and saves it only when it is positive;
        // a value of 0 leaves the cached time unchanged.
        long latestUpdateTime = loadStatistics.getLatestUpdateTime();
        long appLatestUpdateTime = loadStatistics.appLatestUpdateTime;
        MyLogger.kLog().d("appLatestUpdateTime:" + appLatestUpdateTime + "[" + DateUtil.millisecondToDateString(appLatestUpdateTime * 1000) + "]," +
                "latestUpdateTime:" + latestUpdateTime + "[" + DateUtil.millisecondToDateString(latestUpdateTime) + "]");
        // A time older than the one the load started from is only logged, and it is still saved
        // below when positive.
        if (latestUpdateTime < loadStatistics.appLatestUpdateTime) {
            MyLogger.kLog().e(uid + " latestUpdateTime error.");
        }
        if (latestUpdateTime > 0) {
            String id = uid;
            // A null, empty or "server" uid saves the time under the current user id instead.
            if (StringUtil.isEmpty(uid) || "".equals(id) || "server".equals(id)) {
                id = UserCache.getCurrentUserId(sContext);
            }
            UpdateTimeCache.saveUpdateTime(sContext, id, latestUpdateTime);//保存加载成功后的数据最后更新时间
        }
    }

    private void readTable(String uid, String tableName, int pageIndex, LoadStatistics loadStatistics) {
        // pageIndex 0 asks for all of a table's pages. A positive index asks for a single page, as
        // checkDataLose does when it re-reads.
        if (pageIndex == 0) {
            MyLogger.kLog().d("开始读取[" + uid + "]的[" + tableName + "]表的所有页.loadStatistics:" + loadStatistics);
            // For deviceStatus, the gateway time is recorded at the start of a whole-table read.
            if ("deviceStatus".equals(tableName)) {
                DeviceCache.saveDeviceStatusGatewayTime(uid);
            }
        } else {
            MyLogger.kLog().d("开始读取[" + uid + "]的[" + tableName + "]表的第[" + pageIndex + "]页.loadStatistics:" + loadStatistics);
        }
        if (loadStatistics != null) {
            RequestConfig requestConfig = getRequestConfig(uid);
            // Each read targets one table of this hub in the current family.
            LoadTarget loadTarget = LoadTarget.getHubSingleTableTarget(FamilyManager.getCurrentFamilyId(), uid, tableName);
            Command command;
            if (requestConfig != null) {
                command = mReadData.read(loadTarget, pageIndex, "all", loadStatistics.appLatestUpdateTime, requestConfig);
            } else {
                command = mReadData.read(loadTarget, pageIndex, "all", loadStatistics.appLatestUpdateTime);
            }
            // The command serial is kept so that cancelLoad can cancel requests still outstanding.
            // A null command leaves nothing to cancel.
            if (command != null) {
                loadStatistics.saveRequestSerial(command.getSerial());
            }
        } else {
            MyLogger.kLog().e("Could not found " + uid + "'s loadStatistics.mLoadStatistics：" + mLoadStatistics);
        }
    }


    /**
     * @param uid
     * @return 返回loadingDevice
     */
    private String getLoadingKey(String uid) {
        // "server" maps to "", so both share one statistics entry. Every other uid, including
        // null, is returned unchanged.
        if ("server".equals(uid)) {
            uid = "";
        }
        return uid;
    }


    /**
     * 判断设备是否正在加载信息
     *
     * @param uid
     * @return true-正在加载信息<br/>false-信息已经加载完成
     */
    @Override
    public boolean isLoading(String uid) {
        // A null uid throws NullPointerException here, because ConcurrentHashMap does not accept
        // null keys.
        String key = getLoadingKey(uid);
        return mLoadStatistics.containsKey(key);
    }


    @Override
    public void cancelLoad(String uid) {
        MyLogger.kLog().w("uid:" + uid);
        // The entry is removed under the given string as-is. The queue is advanced below even when
        // no entry existed, so a failure for a uid that never started, such as no network, still
        // lets the next uid load.
        LoadStatistics loadStatistics = mLoadStatistics.remove(uid);
        if (loadStatistics != null) {
            // Pending timers are cleared first so they cannot fire for a load that is gone.
            cancelCheckLoadTimeout(loadStatistics.timeoutWhat);
            List<String> tables = loadStatistics.getNeedLoadTables();
            // Every needed table's data-loss check is removed. A table whose statistics are
            // already missing is skipped.
            if (tables != null && !tables.isEmpty()) {
                for (String table : tables) {
                    //可能唯一一个表X也刚刚收到，然后此时调用cancel了，所以table读取完毕了，导致下面的loadStatics为null，出现空指针
                    TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(table);
                    if (tableLoadStatistics != null) {
                        cancelCheckDataLose(tableLoadStatistics.checkLoseWhat);
                    }
                }
            }
            // Dropping the param keeps a later plain load of this uid from reusing its config or
            // table filter.
            if (!TextUtils.isEmpty(uid) && mLoadParams.containsKey(uid)) {
                mLoadParams.remove(uid);
            }
            // Every read request this load sent, recorded by readTable, is cancelled by its
            // serial.
            if (mReadData != null) {
                List<Long> requestSerials = loadStatistics.getRequestSerials();
                MyLogger.kLog().d("Cancel read data request by " + requestSerials);
                if (requestSerials != null && !requestSerials.isEmpty()) {
                    for (Long serial : requestSerials) {
                        mReadData.cancel(serial);
                    }
                }
            }
            loadStatistics.clearAllRequestSerials();
        }


        //加载下一个设备
        String nextUid = loadNextDevice();
        //如果即将加载的设备id为空，并且当前没有正在加载的设备，则停止统计查询和读表
        if (TextUtils.isEmpty(nextUid) && (mLoadStatistics == null || mLoadStatistics.isEmpty())) {
            // Reached only when no queued uid was started and no load remains, so the query and
            // the reads are stopped.
            MyLogger.kLog().d("当前没有设备在读表或者等待读表");
            mQueryStatistics.cancal();
            mReadData.stopRead();
        }
    }


    @Override
    public void cancel() {
        MyLogger.kLog().e("Cancel load ");
        // The queue is cleared first, so the loadNextDevice call inside each cancelLoad below
        // starts nothing.
        synchronized (LOCK) {
            mWaittingUids.clear();
        }
        // ConcurrentHashMap iteration allows cancelLoad to remove entries during the loop.
        for (Map.Entry<String, LoadStatistics> entry : mLoadStatistics.entrySet()) {
            cancelLoad(entry.getKey());
        }
        if (mReadData != null) {
            mReadData.stopRead();
        }
        mLoadParams.clear();
    }


    public void clearListeners() {
        // After this, callback logs an empty listener set and skips dispatch, so it posts no
        // EventBus event either.
        MyLogger.kLog().e("Clear all load listeners " + mOnMultiLoadListeners);
        mOnMultiLoadListeners.clear();
    }


    /**
     * 设备是否被取消加载。
     *
     * @param uid
     * @return
     */
    private final boolean isCanceled(String uid) {
        // True when uid is null or has no entry; the key is checked as given, without the "server"
        // mapping.
        return uid == null || !mLoadStatistics.containsKey(uid);
    }

    /**
     * 判断一个表的信息是否加载完毕
     *
     * @param uid
     * @param tableName 表名
     * @return 是否加载完毕
     */
    @Override
    public final boolean isTableLoadFinish(String uid, String tableName) {
        // A missing entry counts as finished, so a cancelled, completed or never-started uid
        // returns true.
        LoadStatistics loadStatistics = getLoadStatisticsExist(uid);
        return loadStatistics != null ? loadStatistics.isTableLoadFinish(tableName) : true;
    }


    @Override
    public boolean isLoadFinish(String uid) {
        // As above, a uid with no entry reports true.
        LoadStatistics loadStatistics = getLoadStatisticsExist(uid);
        return loadStatistics != null ? loadStatistics.isLoadFinish() : true;
    }

    /**
     * 检测是否所有集中器已经加载完毕
     *
     * @return true ,所有集中器已经加载完毕
     */
    public boolean isAllHubLoadFinish() {
        MyLogger.kLog().d("mLoadStatistics:" + mLoadStatistics);
        MyLogger.kLog().d("mWaittingUids:" + mWaittingUids);
        // True only when no load is running and none is queued.
        return mLoadStatistics.isEmpty() && mWaittingUids.isEmpty();
    }

    /**
     * 获取该uid正在加载的统计信息
     *
     * @param uid
     * @return
     */
    private final LoadStatistics getLoadStatisticsExist(String uid) {
        // Returns null when the uid has no entry, checked under the key as given.
        return !mLoadStatistics.containsKey(uid) ? null : mLoadStatistics.get(uid);
    }


    /**
     * 取消检测超时的发送消息
     */
    private void cancelCheckLoadTimeout(int what) {
        // Removes the pending timeout message for this load's what code.
        mHandler.removeMessages(what);
    }

    private void checkLoadTimeout(String uid, int what) {
        // Any pending message with the same what is removed first, so arming again replaces the
        // old timeout.
        cancelCheckLoadTimeout(what);
        Message message = mHandler.obtainMessage(what);
        // arg1 322 routes the message to onLoadTimeout, and obj carries the loading key.
        message.arg1 = RESULT_LOAD_TIMEOUT;
        message.obj = uid;
        mHandler.sendMessageDelayed(message, LOAD_TIMEOUT);
    }

    /**
     * 加载超时
     *
     * @param uid
     */
    @Override
    public void onLoadTimeout(String uid) {
        MyLogger.kLog().e("uid:" + uid + ".mLoadStatistics:" + mLoadStatistics);
        // A timeout is reported with noneUpdate true. onHandleMessage then cancels the load and
        // starts the next queued uid.
        noticeCallback(uid, null, RESULT_LOAD_TIMEOUT, true, CallBackType.ALL);
    }

    @Override
    public void setOnMultiLoadListener(OnMultiLoadListener onMultiLoadListener) {
        MyLogger.kLog().d("Set listener " + onMultiLoadListener);

        // Null listeners are ignored, and the set holds each listener once.
        if (onMultiLoadListener != null) {
            synchronized (LOCK) {
                mOnMultiLoadListeners.add(onMultiLoadListener);
            }
        }
    }

    public void removeOnMultiLoadListener(OnMultiLoadListener onMultiLoadListener) {
        MyLogger.kLog().w("Remove listener " + onMultiLoadListener);
        if (onMultiLoadListener != null) {
            synchronized (LOCK) {
                mOnMultiLoadListeners.remove(onMultiLoadListener);
            }
        }
    }

    /**
     * Every noticeCallback call in this class passes ALL, and callback only notifies listeners for
     * ALL.
     */
    enum CallBackType {
        ALL,
        IMPORTANT_TABLES,
        TABLE
    }

    /**
     * @param uid
     * @param tableName
     * @param result
     * @param noneUpdate   数据没有更新.不需要读表
     * @param callBackType
     */
    private void noticeCallback(String uid, String tableName, int result, boolean noneUpdate, CallBackType callBackType) {
        // Results are posted to the main-looper handler, so listeners run on the main thread
        // whether the result came from the thread pool or from a read callback.
        Message message = mHandler.obtainMessage(MSG_CALLBACK);
        Bundle bundle = message.getData();
        bundle.putString("uid", uid);
        bundle.putString("tableName", tableName);
        bundle.putInt("result", result);
        bundle.putBoolean("noneUpdate", noneUpdate);
        bundle.putSerializable("callBackType", callBackType);
        mHandler.sendMessage(message);
    }

    /**
     * 回调,在主线程的Handler中调用。
     *
     * @param uid
     * @param tableName
     * @param result
     * @param noneUpdate   数据没有更新.不需要读表
     * @param callBackType
     */
    private void callback(String uid, String tableName, int result, boolean noneUpdate, CallBackType callBackType) {
        // Dispatch runs under LOCK, so it cannot overlap with listener add or remove.
        synchronized (LOCK) {
            MyLogger.kLog().d("uid:" + uid + ",tableName:" + tableName + ",noneUpdate:" + noneUpdate + ",callBackType:" + callBackType + "。" + mOnMultiLoadListeners);
            if (CollectionUtils.isNotEmpty(mOnMultiLoadListeners)) {
                // Listeners are told only while the uid still has statistics, or of the
                // no-network failure, whose uid never started; a callback that arrives after
                // cancelLoad reaches no listener.
                if (!mLoadStatistics.containsKey(uid) && result != RESULT_NETWORK_UNABLE) {
                    MyLogger.kLog().e("mLoadStatistics is empty");
                } else {
                    LoadStatistics loadStatistics = mLoadStatistics.get(uid);
                    // The table list is null when the uid has no entry, as happens with the
                    // no-network failure.
                    List<String> allTableNames = loadStatistics != null ? loadStatistics.getNeedLoadTables() : null;
                    for (OnMultiLoadListener onMultiLoadListener : mOnMultiLoadListeners) {
                        if (onMultiLoadListener != null) {
                            if (callBackType == CallBackType.ALL) {
                                onMultiLoadListener.onMultiLoadFinish(uid, result, allTableNames);
                            }
                        }
                    }

                    // The event is posted only with a non-empty table list, so a no-network
                    // failure posts none.
                    if (callBackType == CallBackType.ALL && CollectionUtils.isNotEmpty(allTableNames)) {
                        EventBus.getDefault().post(new ViewEvent(uid, 10, allTableNames, result));
                    }
                }
            } else {
                MyLogger.kLog().e("mOnMultiLoadListeners is empty");
            }
        }
    }

    //消息类型
    private static final int MSG_CALLBACK = 1;
    /**
     * 加载超时
     */
    private static final int RESULT_LOAD_TIMEOUT = 322;
    /**
     * These result codes are compared with ReadDataResult.result and passed to listeners as the
     * result.
     */
    private static final int RESULT_SUCCEED = 0;
    private static final int RESULT_DATA_LOSE = 264;
    private static final int RESULT_NETWORK_UNABLE = 319;
    /**
     * 加载超时时间，单位：毫秒
     */
    private static final long LOAD_TIMEOUT = 90000L;

    private void initHandler() {
        // Created once and bound to the main looper, so every message is handled on the main
        // thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onHandleMessage(msg);
                }
            };
        }
    }

    private void onHandleMessage(Message msg) {
        // MSG_CALLBACK is 1, while getWhat hands out 11 and up. Below 10 means a callback;
        // anything above is a data-loss check or a timeout.
        int what = msg.what;
        //小于10为消息类型，否则为mWhat（丢包检测或加载超时）
        if (what < 10) {
            switch (what) {
                case MSG_CALLBACK:
                    Bundle bundle = msg.getData();
                    String uid = bundle.getString("uid");
                    String tableName = bundle.getString("tableName");
                    int result = bundle.getInt("result");
                    // A missing flag defaults to true.
                    boolean noneUpdate = bundle.getBoolean("noneUpdate", true);
                    CallBackType callBackType = (CallBackType) bundle.getSerializable("callBackType");
                    // Listeners run before cancelLoad, while the statistics still exist.
                    // cancelLoad then frees the slot and starts the next queued uid.
                    callback(uid, tableName, result, noneUpdate, callBackType);
                    if (callBackType == CallBackType.ALL) {
                        // Logs the elapsed time since doLoad created the entry.
                        LoadStatistics loadStatistics = mLoadStatistics.get(uid);
                        if (loadStatistics != null) {
                            long costTime = System.currentTimeMillis() - loadStatistics.startLoadTime;
                            MyLogger.kLog().i("Load " + uid + " cost " + costTime + "ms");
                        }
                        //同步完毕后取消加载
                        cancelLoad(uid);
                    }
                    break;
            }
        } else {
            //检测丢包
            if (msg.arg1 == 1) {
                // A data-loss check maps the uid to its loading key and re-reads only while that
                // load is still active.
                Bundle bundle = msg.getData();
                String uid = bundle.getString("uid");
                String tableName = bundle.getString("tableName");
                uid = getLoadingKey(uid);
                if (isLoading(uid)) {
                    checkDataLose(uid, tableName);
                } else {
                    MyLogger.kLog().e(uid + " has been canceled load." + mLoadStatistics);
                }
            } else if (msg.arg1 == 322) {
                // A timeout message carries the loading key in obj.
                String uid = (String) msg.obj;
                onLoadTimeout(uid);
            }
        }
    }

    private void checkDataLose(String uid, String tableName) {
        // The caller has just checked isLoading for this key, so the entry is expected to exist.
        LoadStatistics loadStatistics = mLoadStatistics.get(uid);
        TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(tableName);
        MyLogger.kLog().w("uid:" + uid + ",tableName:" + tableName + " data has been lose," + tableLoadStatistics);
        if (tableLoadStatistics == null) {
            MyLogger.kLog().w("Could not found " + uid + " -> " + tableName + " 's loadStatistics:" + loadStatistics);
        } else if (!tableLoadStatistics.isTableLoadFinish()) {
            ArrayList<Integer> loadedPages = tableLoadStatistics.getLoadedPages();
            MyLogger.kLog().i("uid:" + uid + ",tableName:" + tableName + " has been loaded pages " + loadedPages + ",totalPage:" + tableLoadStatistics.totalPage);
            // If no page has arrived, the whole table is requested again (page 0).
            if (loadedPages.isEmpty()) {
                readTable(uid, tableName, 0, loadStatistics);
            } else {
                // Missing pages are re-requested in ascending order. loadPageCount reaches 2 on
                // the second re-read, so each check requests up to two pages; for example,
                // totalPage 5 with pages [1, 3] loaded requests 2 and 4 and returns. The next
                // check is posted when a page or a data-loss result arrives.
                int totalPage = tableLoadStatistics.totalPage;
                int loadPageCount = 0;
                for (int i = 1; i <= totalPage; i++) {
                    if (!loadedPages.contains(i)) {
                        readTable(uid, tableName, i, loadStatistics);
                        //补读的页数超过1页后停止
                        if (++loadPageCount > 1) {
                            MyLogger.kLog().w("uid:" + uid + ",tableName:" + tableName + " 一次最多能读取1页数据。tableLoadStatistics:" + tableLoadStatistics);
                            return;
                        }
                    }
                }
            }
        } else {
            MyLogger.kLog().e("uid:" + uid + ",tableName:" + tableName + " has been load finish.Do not need to load again.loadStatistics:" + loadStatistics);
        }
    }

    /**
     * Starts at 10, so the first getWhat returns 11 and every timer code stays above the callback
     * range.
     */
    private int mWhat = 10;

    private int getWhat() {
        // Each call hands out a new code, so each load's timeout and each table's data-loss check
        // can be removed on its own.
        synchronized (LOCK) {
            mWhat++;
        }
        return mWhat;
    }

    /**
     * The JVM initialises this holder class once, on the first getInstance, which builds the
     * single instance at that point.
     */
    private static class MultiLoadHolder {
        static MultiLoad sMultiLoad = new MultiLoad();
    }

}
