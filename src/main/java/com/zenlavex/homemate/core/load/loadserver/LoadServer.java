/*
 * Drives one paged load of wifi device data from the server for the current user and family,
 * recording received pages in a LoadServerStatistics and reporting the outcome once to listeners.
 * loadServer starts a query and arms a 100-second timeout message on a main-looper Handler. Each
 * page result arrives through onResultReturn, is recorded, and either ends the load or schedules a
 * lost-data check. Check and timeout messages run on a thread pool under LOCK: they re-request
 * missing pages or end the load. Every ending goes through a WHAT_CALLBACK message on the main
 * thread, which posts a ViewEvent, notifies listeners and may start a follow-up load.
 */
package com.zenlavex.homemate.core.load.loadserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.TimeoutManager;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryWifiDeviceDataEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.QueryWifiDeviceData;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

public class LoadServer implements EventDataListener {

    /**
     * The reload code is stored as msgWhat and triggers the lost-data check. The timeout code is
     * stored as msgTimeoutWhat, and while that message is pending a load counts as active.
     */
    private static final int WHAT_CALLBACK = 1;
    private static final int WHAT_RELOAD = 2;
    private static final int WHAT_LOAD_TIMEOUT = 3;


    private static final String LOCK = "loadServerDataLock";

    private Context mContext;
    private static LoadServer sLoadServer;
    private QueryWifiDeviceData mQueryWifiDeviceData;
    private Handler mHandler;

    private LoadServerStatistics mLoadServerStatistics;
    private ConcurrentHashSet<OnLoadServerListener> mLoadServerListeners = new ConcurrentHashSet<OnLoadServerListener>();

    private String mUserId;

    private volatile int maxWhat;
    /**
     * Set when a load request arrives while another load is running; once the current load calls
     * back, it causes one reload.
     */
    private volatile boolean isDataUpdatedWhenLoadingData;
    /**
     * Holds the lastUpdateTime the current load started from, and the follow-up reload in
     * handleMsg reuses it.
     */
    private volatile long mLastUpdateTime;

    private LoadServer(Context context) {
        this.mContext = context;
        mQueryWifiDeviceData = new QueryWifiDeviceData(mContext);
        mQueryWifiDeviceData.setEventDataListener(this);
        // Binding to the main looper makes WHAT_CALLBACK handling and listener callbacks run on
        // the UI thread.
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
     * Double-checked creation: the first caller's context is kept, and contexts passed later are
     * ignored.
     */
    public static LoadServer getInstance(Context context) {
        if (sLoadServer == null) {
            synchronized (LOCK) {
                if (sLoadServer == null) {
                    sLoadServer = new LoadServer(context);
                }
            }
        }
        return sLoadServer;
    }


    public final void loadServer() {
        LoadParam loadParam = LoadParam.getLoadServerParam(mContext, UserCache.getCurrentUserId(mContext),
                FamilyManager.getCurrentFamilyId());
        loadServer(loadParam);
    }

    public final void loadServer(LoadParam loadParam) {
        // A request made during an active load is not queued. It only sets the flag, and handleMsg
        // reloads after the running load calls back.
        if (mLoadServerStatistics != null && mHandler.hasMessages(WHAT_LOAD_TIMEOUT)) {
            MyLogger.commLog().e("已经有操作在读表，等待此读表结束\n" + loadParam + "\nmLoadServerStatistics:" + mLoadServerStatistics);
            isDataUpdatedWhenLoadingData = true;
            return;
        }
        final String userId = UserCache.getCurrentUserId(mContext);
        // A null param falls back to the default server param.
        if (loadParam == null) {
            loadParam = LoadParam.getLoadServerParam(mContext);
        }
        MyLogger.commLog().d("start to load "+loadParam);
        this.mUserId = userId;
        this.isDataUpdatedWhenLoadingData = false;
        // Fresh statistics replace those of any earlier load, starting from the param's
        // lastUpdateTime.
        mLoadServerStatistics = new LoadServerStatistics(loadParam.lastUpdateTime);
        mLoadServerStatistics.msgWhat = WHAT_RELOAD;
        mLoadServerStatistics.msgTimeoutWhat = WHAT_LOAD_TIMEOUT;
        mLoadServerStatistics.startLoadTime = System.currentTimeMillis();
        mLoadServerStatistics.familyId = loadParam.loadTarget.familyId;

        mLastUpdateTime = loadParam.lastUpdateTime;
        // The timeout is armed before the query is sent, so isLoading already returns true when
        // results start arriving; results seen while isLoading is false are dropped.
        cancelCheckTimeout(WHAT_LOAD_TIMEOUT);
        sendCheckTimeoutMsg(WHAT_LOAD_TIMEOUT);
        // Page index 0 requests from the first page.
        mQueryWifiDeviceData.queryData(mUserId, loadParam.loadTarget.familyId,loadParam.lastUpdateTime, 0, "all");
    }

    @Override
    public void onResultReturn(BaseEvent event) {
        // Results arriving after a cancel, a timeout or completion are discarded, because each of
        // those removes the pending timeout message that isLoading checks.
        if (event instanceof QueryWifiDeviceDataEvent) {
            if (isLoading()) {
                QueryWifiDeviceDataEvent queryWifiDeviceDataEvent = (QueryWifiDeviceDataEvent) event;
                processReadData(queryWifiDeviceDataEvent);
            } else {
                MyLogger.commLog().e("已不再进行读表操作");
            }
        }
    }


    public final void addOnLoadServerListener(OnLoadServerListener listener) {
        synchronized (LOCK) {
            if (listener != null) {
                mLoadServerListeners.add(listener);
            }
        }
    }

    public void removeListener(OnLoadServerListener listener) {
        if (listener != null) {
            synchronized (LOCK) {
                mLoadServerListeners.remove(listener);
            }
        }
    }


    /**
     * 取消读表
     */
    public void cancelQueryData() {
        // The statistics are cleared under LOCK, so check tasks that are already queued find them
        // null and do nothing.
        MyLogger.commLog().d("Cancel load " + mLoadServerStatistics);
        try {
            synchronized (LOCK) {
                stopQuery();
                if (mLoadServerStatistics != null) {
                    mLoadServerStatistics = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * removeCallbacksAndMessages(null) also removes the timeout message, which makes isLoading
     * false. For that reason it is always called before sendCallbackMsg; calling it afterwards
     * would drop the pending callback.
     */
    private void stopQuery() {
        if (mHandler != null) {
            //清除所有的消息
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mQueryWifiDeviceData != null) {
            mQueryWifiDeviceData.stopQueryData();
        }
    }

    public void clearListeners() {
        MyLogger.kLog().e("Clear all load listeners " + mLoadServerListeners);
        if (mLoadServerListeners != null) {
            mLoadServerListeners.clear();
        }
    }

    /**
     * Runs on whichever thread delivers the event, not under LOCK.
     */
    private void processReadData(QueryWifiDeviceDataEvent event) {
        MyLogger.commLog().d("event:" + event);
        if (mLoadServerStatistics != null) {
            int result = event.getResult();
            int tPage = event.gettPage();
            int pageIndex = event.getPageIndex();

            final int mWhat = mLoadServerStatistics.msgWhat;
            // Every result postpones the pending check, so a check fires only after results stop
            // arriving for its delay.
            cancelCheckDataLose(mWhat);//停止延时检测数据完成

            if (result == ErrorCode.SUCCESS) {
                mLoadServerStatistics.setLatestUpdateTime(event.getLastUpdateTime());
                mLoadServerStatistics.addTables(event.getTableNames());

                // A tPage of zero or less means there is no data. The load ends with the success
                // result and no update time is saved.
                if (tPage <= 0) {//没有数据
                    MyLogger.commLog().e("tPage:" + tPage);
                    stopQuery();
                    sendCallbackMsg(result);
                    return;
                }
                // A duplicate page is ignored but still re-arms the check, so a load whose last
                // packets were lost still gets checked.
                if (mLoadServerStatistics.isReadPage(pageIndex)) {
                    MyLogger.commLog().w("pageIndex:" + pageIndex + " has been processed,don't process again.");
                    //防止丢包，每次检测是否数据读表完毕。
                    sendCheckDataLoseMsg(mWhat, 1);
                    return;
                }

                mLoadServerStatistics.addFinishPage(pageIndex);
                // totalPage is overwritten by every successful page, so the latest reported count
                // is the one used.
                mLoadServerStatistics.totalPage = tPage;
                if (mLoadServerStatistics.isTableFinish()) {
                    stopQuery();
                    MyLogger.commLog().i("Wifi devices have been load finish.");
                    // The update time is saved only after every page has been read and the time is
                    // positive, so a partial load never moves the stored starting point.
                    if (mLoadServerStatistics.latestUpdateTime > 0) {
                        UpdateTimeCache.saveUpdateTime(mContext, LoadTarget.getServerTarget(mLoadServerStatistics.familyId).getUpdateTimeKey(), mLoadServerStatistics.latestUpdateTime);
                    }
                    sendCallbackMsg(result);
                } else {
                    //防止丢包，每次检测是否数据读表完毕。
                    sendCheckDataLoseMsg(mWhat, 1);
                }
            } else if (result == ErrorCode.TIMEOUT_QD || result == ErrorCode.TIMEOUT) {
                //防止丢包，每次检测是否数据读表完毕。
                sendCheckDataLoseMsg(mWhat, mLoadServerStatistics.totalPage <= 0 ? 0 : 1);
            } else {
                // Any other result code ends the load and is passed to listeners unchanged.
                stopQuery();
                sendCallbackMsg(result);
            }
        } else {
            MyLogger.commLog().w("mLoadServerStatistics is null");
        }
    }

    private void handleMsg(final Message msg) {
        final int what = msg.what;
        //最后一个消息
        if (what == WHAT_CALLBACK) {
            // arg1 carries the result passed to sendCallbackMsg.
            int result = msg.arg1;
            MyLogger.commLog().d("Ready to callback.result:" + result);
            // Clears the timeout and any leftover check message, so isLoading is false before
            // listeners run.
            stopQuery();
            callback(result);
            // The reload starts from the update time the finished load began with, not from the
            // newest time it received. Because stopQuery removed the timeout, the busy guard in
            // loadServer lets it through, and loadServer clears the flag.
            if (isDataUpdatedWhenLoadingData && mLastUpdateTime > 0) {
                MyLogger.kLog().w("Data updated when loading data,reload data base on updateTime:" + mLastUpdateTime);
                LoadParam loadParam = LoadParam.getLoadServerParam(mContext,UserCache.getCurrentUserId(mContext),FamilyManager.getCurrentFamilyId());
                loadParam.lastUpdateTime=mLastUpdateTime;
                loadServer(loadParam);
            }
            return;
        }
        //子线程操作
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    MyLogger.commLog().w("what:" + what + ",mLoadServerStatistics:" + mLoadServerStatistics);
                    if (mLoadServerStatistics != null) {
                        if (mLoadServerStatistics.msgWhat == what) {
                            checkLoseDataSync();
                        } else if (mLoadServerStatistics.msgTimeoutWhat == what) {
                            MyLogger.commLog().e("Timeout to load wifi device data");
                            stopQuery();
                            // Ends the load through the normal callback path with the fixed result
                            // 322.
                            sendCallbackMsg(322);
                        } else {
                            MyLogger.commLog().w("Unknown message action " + what);
                        }
                    } else {
                        MyLogger.commLog().e("mLoadServerStatistics is null");
                    }
                }
            }
        });
    }

    /**
     * A load is active exactly while its timeout message is pending. Once that message fires, or
     * stopQuery or cancelQueryData removes it, this returns false.
     */
    public boolean isLoading() {
        if (mHandler != null && mLoadServerStatistics != null) {
            return mHandler.hasMessages(mLoadServerStatistics.msgTimeoutWhat);
        }
        return false;
    }

    /**
     * 漏包检测，并读表
     */
    private void checkLoseDataSync() {
        if (mLoadServerStatistics == null) {
            MyLogger.commLog().e("mLoadServerStatistics is null");
            return;
        }
        if (mLoadServerStatistics.isTableFinish()) {//读表完成
            if (mQueryWifiDeviceData != null) {
                mQueryWifiDeviceData.stopQueryData();
            }
            stopQuery();
            sendCallbackMsg(0);
        } else {
            // Counts one more check attempt in the statistics.
            mLoadServerStatistics.addCheckDataLoseCount();
            List<Integer> noReadpages = mLoadServerStatistics.getNoReadPages();
            int noReadPageCount = noReadpages.size();
            MyLogger.commLog().w("There are(" + noReadPageCount + ") " + noReadpages + " datas still no read,start to try read again.");
            //继续读取没读取到的数据
            //从上次结束的updateTime继续读表
            long updateTime = mLoadServerStatistics.updateTime;
            // If no page has arrived yet, the whole query restarts from page 0 with the same
            // update time. Otherwise only the missing pages are requested.
            if (mLoadServerStatistics.isReadNonePage()) {//读表失败
                mQueryWifiDeviceData.queryData(mUserId, mLoadServerStatistics.familyId,updateTime, 0, "all");
            } else {
                doReadLosePage(noReadpages);
            }
        }
    }

    private void doReadLosePage(List<Integer> noReadPages) {
        List<Integer> needReadPages;
        int noReadPageCount = noReadPages.size();
        // At most five pages are requested per check. With 12 missing pages, the first five in
        // list order are requested now, and a later check, scheduled when results arrive, requests
        // the rest.
        if (noReadPageCount > 5) {
            needReadPages = noReadPages.subList(0, 5);
        } else {
            needReadPages = noReadPages;
        }
        MyLogger.commLog().d("needReadPages:" + needReadPages);
        if (mLoadServerStatistics != null) {
            for (int pageIndex : needReadPages) {
                mQueryWifiDeviceData.queryData(mUserId, mLoadServerStatistics.familyId,mLoadServerStatistics.updateTime, pageIndex, "all");
                try {
                    // Waits 50 ms between page requests, so they are not all sent at once.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        } else {
            MyLogger.commLog().e("mLoadServerStatistics is null");
        }
    }

    private void sendCheckTimeoutMsg(int what) {
        Message msg = getMsg(what);
        if (msg != null) {
            mHandler.removeMessages(what);
            // 100 * 1000 ms is a 100-second limit for the whole load.
            mHandler.sendMessageDelayed(msg, 100 * 1000);
        }
    }

    private void cancelCheckTimeout(int what) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    private void sendCheckDataLoseMsg(int what, int type) {
        MyLogger.commLog().w("Start to check data is lose.what:" + what + ",type:" + type);
        Message msg = getMsg(what);
        if (msg != null) {
            mHandler.removeMessages(what);
            if (type == 0) {
                // The first check waits a TimeoutManager-derived delay from a 6000 base, and later
                // checks use a 4000 base.
                long timeoutForFirst = TimeoutManager.getTimeout(mContext, 6000);
                mHandler.sendMessageDelayed(msg, timeoutForFirst);
            } else {
                long timeoutForFollow = TimeoutManager.getTimeout(mContext, 4000);
                mHandler.sendMessageDelayed(msg, timeoutForFollow);
            }
        }
    }

    /**
     * Returns null when there is no handler, and callers then skip sending.
     */
    private Message getMsg(int what) {
        Message message = null;
        if (mHandler == null) {
            MyLogger.commLog().e("Handler is " + mHandler);
        } else {
            message = mHandler.obtainMessage(what);
        }
        return message;
    }

    private void cancelCheckDataLose(int what) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }


    private int getWhat() {
        synchronized (LOCK) {
            maxWhat++;
            return maxWhat;
        }
    }

    private void sendCallbackMsg(int result) {
        if (mHandler != null) {
            // Sent with no delay, so the ending is handled on the main thread as soon as it
            // reaches the queue.
            Message message = mHandler.obtainMessage(WHAT_CALLBACK);
            message.arg1 = result;
            mHandler.sendMessage(message);
        } else {
            MyLogger.commLog().e("Handler is " + mHandler);
        }
    }

    /**
     * The ViewEvent is posted only when tables were collected. Listeners are still notified with
     * null table names when the statistics were cleared, for example after cancelQueryData.
     */
    private void callback(int result) {
        List<String> tableNames = null;
        if (mLoadServerStatistics != null) {
            long costTime = System.currentTimeMillis() - mLoadServerStatistics.startLoadTime;
            tableNames = mLoadServerStatistics.getTableNames();
            MyLogger.commLog().i("Load wifi datas cost " + costTime + " ms.tableNames:" + tableNames);
            if (CollectionUtils.isNotEmpty(tableNames)) {
                EventBus.getDefault().post(new ViewEvent(FamilyManager.getCurrentFamilyId(), 3, tableNames, result));
            }
        } else {
            MyLogger.commLog().e("mLoadServerStatistics is null");
        }

        // Iterating under LOCK keeps add and remove calls from interleaving with this notification
        // pass.
        synchronized (LOCK) {
            MyLogger.kLog().d(mLoadServerListeners);
            if (CollectionUtils.isNotEmpty(mLoadServerListeners)) {
                for (OnLoadServerListener listener : mLoadServerListeners) {
                    if (listener != null) {
                        listener.onLoadServerFinish(tableNames, result);
                    }
                }
            }
        }
    }


    private String getKey(String uid, String tableName) {
        return uid + "_" + tableName;
    }

}
