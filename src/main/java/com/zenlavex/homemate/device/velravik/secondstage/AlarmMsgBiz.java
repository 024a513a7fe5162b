/*
 * Loads one device's alarm push messages and groups them by day string in an insertion-ordered
 * map. Each day's list is also written to an ACache entry keyed by family id, device id and day.
 * getAlarmMsgList fetches a page of up to 100 messages ending at a given time and hands it to
 * parsePushMsg; when the network is down it rebuilds the map from up to six cached days instead.
 * refreshAlarmMsgList fetches the newest page and merges it in front of the loaded map, and
 * reports failure unless a first load has already filled the map. Login errors start a token fetch
 * through VelravikLoginBiz, whose success callback replays the saved request; results and failures
 * go to the GetAlarmMsgCallBack given to the constructor.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDevMsgListResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.camera.velravik.VelravikLoginBiz;
import com.zenlavex.homemate.camera.velravik.LoginVelravikCallBack;
import com.zenlavex.homemate.device.velravik.FormatPushMsg;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController.ListViewState;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IAlarmMsgBiz for loading and LoginVelravikCallBack so a re-login can resume a failed
 * request; one instance keeps one device's list state between calls.
 */
@SuppressLint("SimpleDateFormat")
public class AlarmMsgBiz implements IAlarmMsgBiz, LoginVelravikCallBack {

    /**
     * Maps a day string to that day's messages. Iteration order is the order days were inserted:
     * parsePushMsg treats the last key as the day just completed, and putDayAt changes the order
     * to put new days first.
     */
    private LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap = new LinkedHashMap<String, List<FormatPushMsg>>();
    private GetAlarmMsgCallBack mCallBack;
    private String mDeviceId;
    /**
     * Set from each message parsePushMsg processes, so it holds the last one handled, including
     * when parsing stops early on an old message.
     */
    private PushMsg lastEndPushMsg;
    /**
     * Set true once a page shorter than pageSize arrives; nothing in this class sets it back to
     * false, so later loads on the same instance keep reporting it as true.
     */
    private boolean isLoadFinish = false;
    /**
     * Page size for both requests; a page with exactly this many messages is taken to mean more
     * may follow.
     */
    private static final int pageSize = 100;
    private String familyId;
    private Context mContext;
    private VelravikLoginBiz mVelravikLoginBiz;
    /**
     * mEndTime, mLoadType and requestId are saved by getAlarmMsgList so loginVelravikSuccess can
     * repeat the same request after a re-login.
     */
    private long mEndTime;
    private String mLoadType;
    private int requestId;
    private ACache mACache;
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Number of days, counting today, read back from cache when offline, and the day offset used
     * for the sevenAgoDate cutoff.
     */
    private static final int CLOUD_SERVICE_LEN = 6;
    /**
     * The constructor moves this calendar back six days; getSevenDayAlarmCache replaces it with
     * the current time before stepping back one day at a time.
     */
    private Calendar calendar;
    private String todayStr;
    /**
     * Midnight at the start of the day CLOUD_SERVICE_LEN days before construction; a message
     * created before it ends parsing.
     */
    private Date sevenAgoDate;

    public AlarmMsgBiz(Context context, GetAlarmMsgCallBack getAlarmMsgCallBack, String familyId, String deviceId) {
        this.familyId = familyId;
        this.mDeviceId = deviceId;
        this.mCallBack = getAlarmMsgCallBack;
        mSimpleDateFormat = new SimpleDateFormat("yyy-MM-dd");
        Date date = new Date();
        todayStr = mSimpleDateFormat.format(date);
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Example: built on the 10th, the calendar moves to the 4th, and the parse below yields
        // the 4th at 00:00:00 in the default time zone.
        calendar.add(Calendar.DATE, -CLOUD_SERVICE_LEN);
        String sevenDayStr = mSimpleDateFormat.format(calendar.getTime());
        try {
            // Reparsing the day string with a zero time drops the clock time that the calendar
            // value still carries.
            sevenAgoDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sevenDayStr + " 00:00:00");
            // mContext and mACache are assigned inside the try, so they stay null if the parse
            // throws.
            mContext = context;
            mACache = ACache.get(context);
        } catch (ParseException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

    }

    @Override
    public void getAlarmMsgList(int requestId, String endDeviceId, long endTime, final String loadType) {
        MyLogger.kLog().i("--AlarmMsgBiz getAlarmMsgList--");
        // The arguments are kept in fields so a re-login can replay this call and parsePushMsg can
        // read the load type.
        this.requestId = requestId;
        mEndTime = endTime;
        mLoadType = loadType;
        if (!NetUtil.isNetworkEnable(mContext)) {
            // Offline, only the cache is read; endTime plays no part in choosing which days are
            // shown.
            getSevenDayAlarmCache();
        } else {
            MyLogger.kLog().i("--AlarmMsgBiz Velravik getDevMsgList--");
            Session.getSession().getDevMsgList(requestId, endDeviceId, PushMsgType.ALL, 0, endTime, pageSize, new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult result) {
                    List<PushMsg> pushMsgList = ((GetDevMsgListResult) result).getPushMsgList();
                    parsePushMsg(pushMsgList);
                }

                @Override
                public void onOtherFailure(PlatformResult result, HttpException e) {
                    // Only a client-side LoginStatusError is retried; every other HTTP failure
                    // reports fail with an empty message.
                    HttpException.ExceptionType err = e.getType();
                    if (err == HttpException.ExceptionType.client) {
                        HttpClientException httpClientException = (HttpClientException) e;
                        HttpClientException.ClientException clientError = httpClientException.getExceptionType();
                        // An expired login triggers a token fetch; loginVelravikSuccess then replays
                        // the saved request.
                        if (clientError == HttpClientException.ClientException.LoginStatusError) {
                            if (mVelravikLoginBiz == null) {
                                mVelravikLoginBiz = new VelravikLoginBiz(AlarmMsgBiz.this, mContext);
                            }
                            mVelravikLoginBiz.getVelravikAccessToken();
                        } else {
                            mCallBack.fail("");
                        }
                    } else {
                        mCallBack.fail("");
                    }
                }

                @Override
                public void onCommandExecFailure(PlatformResult result, int errorCode) {
                    // Error code 1005 takes the same token-fetch path as LoginStatusError; any
                    // other code reports failure with an empty message.
                    if (errorCode == 1005) {
                        if (mVelravikLoginBiz == null) {
                            mVelravikLoginBiz = new VelravikLoginBiz(AlarmMsgBiz.this, mContext);
                        }
                        mVelravikLoginBiz.getVelravikAccessToken();
                    } else {
                        mCallBack.fail("");
                    }
                }
            });
        }
    }

    /**
     * 获取本地最近几天缓存的消息记录并显示出来
     */
    private void getSevenDayAlarmCache() {
        // Starts from the current time, not the constructor's shifted calendar, and clears the
        // map, so the offline view is rebuilt from scratch on each call.
        calendar = Calendar.getInstance();
        pushMsgMap.clear();
        for (int i = 0; i < CLOUD_SERVICE_LEN; i++) {
            // Pass 0 is today; each later pass steps back one day, so the loop covers today and
            // the five days before it.
            if (i > 0) {
                calendar.add(Calendar.DATE, -1);
            }
            String createDate = mSimpleDateFormat.format(calendar.getTime());
            List<FormatPushMsg> pushMsgList = getCacheAlarmMsgByCreateDate(createDate);
            // Days with no cached list, or an empty one, are skipped without a callback.
            if (null != pushMsgList && pushMsgList.size() > 0) {
                pushMsgMap.put(createDate, pushMsgList);
                // The callback fires once per non-empty day with the map built so far. Only the
                // sixth day (i = 5) is reported as LIST_NO_MORE with finished true. Example: cache
                // for today and two days ago gives two LIST_NORMAL_HAS_MORE callbacks, the second
                // holding both days.
                if (i < CLOUD_SERVICE_LEN - 1) {
                    mCallBack.success(pushMsgMap, mLoadType, ListViewState.LIST_NORMAL_HAS_MORE, false);
                } else {
                    mCallBack.success(pushMsgMap, mLoadType, ListViewState.LIST_NO_MORE, true);
                }
            }
        }
        // If no day was cached at all, the only callback is a failure carrying the data error
        // string.
        if (pushMsgMap.isEmpty()) {
            mCallBack.fail(mContext.getString(R.string.allone_error_data_tip));
        }
    }


    /**
     * Folds one page into pushMsgMap day by day and caches each day as it completes. It then
     * reports the page with a list state chosen by the page size and mLoadType.
     */
    private void parsePushMsg(List<PushMsg> msgList) {
        int dataSize = msgList == null ? 0 : msgList.size();
        // A short page, including an empty or null one, marks loading as finished.
        if (dataSize < pageSize) {
            isLoadFinish = true;
        }
        for (int i = 0; i < dataSize; i++) {
            FormatPushMsg pushMsg = new FormatPushMsg();
            pushMsg.setPushMsg(msgList.get(i));
            pushMsg.setCreateDate(mSimpleDateFormat.format(msgList.get(i).getCreateTime()));
            // On the same day, the message is appended unless an equal FormatPushMsg is already in
            // the list, so a repeated page does not duplicate entries.
            if (pushMsgMap.containsKey(pushMsg.getCreateDate())) {
                if (!pushMsgMap.get(pushMsg.getCreateDate()).contains(pushMsg)) {
                    pushMsgMap.get(pushMsg.getCreateDate()).add(pushMsg);
                }
            } else {
                // A new day means the last key in the map, the previous day in iteration order, is
                // complete and may be cached.
                if (pushMsgMap.keySet().size() > 0) {
                    String date = pushMsgMap.keySet().toArray()[pushMsgMap.keySet().size() - 1].toString();
                    // Once a message predates sevenAgoDate, the last day is cached and the map is
                    // reported as an initial, finished, no-more list. The rest of the page is then
                    // dropped without adding this message.
                    if (pushMsg.getPushMsg().getCreateTime() < sevenAgoDate.getTime()) {
                        pushMsgMap.remove(pushMsg.getCreateDate());
                        mACache.remove(familyId + "-" + mDeviceId + "-" + date);
                        mACache.put(familyId + "-" + mDeviceId + "-" + date, (Serializable) pushMsgMap.get(date));
                        mCallBack.success(pushMsgMap, LOAD_TYPE_INIT, ListViewState.LIST_NO_MORE, true);
                        return;
                    }
                    // Today's list can still grow, so its cache entry is always overwritten; an
                    // older day is written only when it has no cache entry yet.
                    if (todayStr.equals(date)) {
                        mACache.remove(familyId + "-" + mDeviceId + "-" + date);
                        mACache.put(familyId + "-" + mDeviceId + "-" + date, (Serializable) pushMsgMap.get(date));
                    } else {
                        if (!todayStr.equals(date) && null == mACache.getAsObject(familyId + "-" + mDeviceId + "-" + date)) {
                            mACache.put(familyId + "-" + mDeviceId + "-" + date, (Serializable) pushMsgMap.get(date));
                        }
                    }

                }
                // Each new day starts its own list and goes to the end of the map.
                List<FormatPushMsg> items = new ArrayList<>();
                items.add(pushMsg);
                pushMsgMap.put(pushMsg.getCreateDate(), items);
            }
            // Ends as the last message of the page when the loop runs to completion.
            lastEndPushMsg = pushMsg.getPushMsg();
        }
        // When the final page has arrived, the last day in the map is cached as well, since no
        // later day change will trigger that; with a single key, that key is also the last.
        if (isLoadFinish && pushMsgMap.keySet().size() == 1) {
            String date = pushMsgMap.keySet().toArray()[0].toString();
            mACache.put(familyId + "-" + mDeviceId + "-" + date, (Serializable) pushMsgMap.get(date));
        } else if (isLoadFinish && pushMsgMap.keySet().size() > 1) {
            String date = pushMsgMap.keySet().toArray()[pushMsgMap.keySet().size() - 1].toString();
            mACache.put(familyId + "-" + mDeviceId + "-" + date, (Serializable) pushMsgMap.get(date));
        }
        // INIT with 100 or more messages gives LIST_NORMAL_HAS_MORE, 1 to 99 gives LIST_NO_MORE,
        // and an empty or null page gives EMPTY_BLANK. Example: 40 messages yields LIST_NO_MORE
        // with finished true.
        if (mLoadType.equals(LOAD_TYPE_INIT)) {
            if (msgList != null && msgList.size() >= pageSize) {//true ,有更多
                mCallBack.success(pushMsgMap, mLoadType,
                        ListViewState.LIST_NORMAL_HAS_MORE, isLoadFinish);
            } else if (msgList != null && msgList.size() > 0 && msgList.size() < pageSize) {
                mCallBack.success(pushMsgMap, mLoadType,
                        ListViewState.LIST_NO_MORE, isLoadFinish);
            } else {
                mCallBack.success(pushMsgMap, mLoadType,
                        ListViewState.EMPTY_BLANK, isLoadFinish);
            }

        } else if (mLoadType.equals(LOAD_TYPE_MORE)) {
            if (msgList != null && msgList.size() >= pageSize) {//true ,有更多
                mCallBack.success(pushMsgMap, mLoadType,
                        ListViewState.LIST_NORMAL_HAS_MORE, isLoadFinish);
            } else if (msgList != null && msgList.size() >= 0 && msgList.size() < pageSize) {//false ,没有更多
                mCallBack.success(pushMsgMap, mLoadType,
                        ListViewState.LIST_NO_MORE, isLoadFinish);
            } else {
                mCallBack.success(pushMsgMap, mLoadType,
                        ListViewState.LIST_NO_MORE, isLoadFinish);
            }
        }
    }

    /**
     * Returns null when the day has no cache entry; the cast assumes the entry was stored by this
     * class as a list of FormatPushMsg.
     */
    private List<FormatPushMsg> getCacheAlarmMsgByCreateDate(String createDate) {
        return (List<FormatPushMsg>) mACache.getAsObject(familyId + "-" + mDeviceId + "-" + createDate);
    }

    /**
     * Rebuilds pushMsgMap with date inserted before the entry now at position, or appended when
     * position is at or past the end. Example: keys [d3, d2] with putDayAt(0, d4, ...) become [d4,
     * d3, d2], and a following putDayAt(1, d5, ...) gives [d4, d5, d3, d2].
     */
    private void putDayAt(int position, String date, List<FormatPushMsg> items) {
        // A copy is taken because the map is cleared and refilled in the new order.
        LinkedHashMap<String, List<FormatPushMsg>> old = new LinkedHashMap<String, List<FormatPushMsg>>(pushMsgMap);
        pushMsgMap.clear();
        int index = 0;
        for (Map.Entry<String, List<FormatPushMsg>> entry : old.entrySet()) {
            if (index++ == position) {
                pushMsgMap.put(date, items);
            }
            pushMsgMap.put(entry.getKey(), entry.getValue());
        }
        if (!pushMsgMap.containsKey(date)) {
            pushMsgMap.put(date, items);
        }
    }

    /**
     * getTokenFail, loginVelravikFail and loginCountOut all end the request with an empty failure
     * message.
     */
    @Override
    public void getTokenFail() {
        mCallBack.fail("");
    }

    @Override
    public void loginVelravikSuccess() {
        getAlarmMsgList(requestId, mDeviceId, mEndTime, mLoadType);
    }

    @Override
    public void loginVelravikFail() {
        mCallBack.fail("");
    }

    @Override
    public void loginCountOut() {
        mCallBack.fail("");
    }

    /**
     * Last message handled by parsePushMsg, or null before any page has been parsed.
     */
    public PushMsg getLastEndPushMsg() {
        return lastEndPushMsg;
    }

    /**
     * Reads a day's list straight from cache, not from pushMsgMap; returns null if that day was
     * never cached.
     */
    public List<FormatPushMsg> getPushMsgListByDate(String date) {
        return (List<FormatPushMsg>) mACache.getAsObject(familyId + "-" + mDeviceId + "-" + date);
    }

    public void refreshAlarmMsgList(int requestId, String endDeviceId) {
        // Offline, only a toast is shown and no callback is made.
        if (!NetUtil.isNetworkEnable(mContext)) {
            ToastUtil.showToast(R.string.network_canot_work);
        } else {
            // Fetches the newest page, ending at the current time, to merge in front of what is
            // already loaded.
            final long endTime = System.currentTimeMillis();
            Session.getSession().getDevMsgList(requestId, endDeviceId, PushMsgType.ALL, 0, endTime, pageSize, new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult result) {
                    List<PushMsg> pushMsgList = ((GetDevMsgListResult) result).getPushMsgList();
                    // Merging needs an existing map; with none, or with an empty response, the
                    // callback gets a failure.
                    if (null != pushMsgMap && pushMsgMap.size() > 0) {
                        if (null != pushMsgList && pushMsgList.size() > 0) {
                            String dayDate = null;
                            int dayStart = 0;
                            int newDayCount = 0;
                            for (int i = 0, size = pushMsgList.size(); i < size; i++) {
                                PushMsg msg = pushMsgList.get(i);
                                FormatPushMsg formatMsg = new FormatPushMsg();
                                formatMsg.setPushMsg(msg);
                                formatMsg.setCreateDate(mSimpleDateFormat.format(msg.getCreateTime()));
                                // dayStart is the index in the response where the current day's
                                // run began, so i - dayStart is the message's offset within its
                                // day.
                                if (!formatMsg.getCreateDate().equals(dayDate)) {
                                    dayDate = formatMsg.getCreateDate();
                                    dayStart = i;
                                }
                                if (pushMsgMap.containsKey(formatMsg.getCreateDate())) {
                                    // A message that is already loaded means the rest of the
                                    // response is known, so that day is recached, the map reported
                                    // and the merge stopped. Example: today's list [c, d] and
                                    // response [a, b, c] insert a at 0 and b at 1, giving [a, b,
                                    // c, d], and then c stops the merge.
                                    if (pushMsgMap.get(formatMsg.getCreateDate()).contains(formatMsg)) {
                                        String cacheKey = familyId + "-" + mDeviceId + "-" + formatMsg.getCreateDate();
                                        mACache.remove(cacheKey);
                                        mACache.put(cacheKey, (Serializable) pushMsgMap.get(formatMsg.getCreateDate()));
                                        mCallBack.success(pushMsgMap, LOAD_TYPE_INIT, ListViewState.LIST_NO_MORE, true);
                                        return;
                                    } else {
                                        // Inserting at the message's position within its day keeps
                                        // newest-first order within the day.
                                        pushMsgMap.get(formatMsg.getCreateDate()).add(i - dayStart, formatMsg);
                                    }
                                } else {
                                    List<FormatPushMsg> items = new ArrayList<>();
                                    items.add(formatMsg);
                                    // Days not yet loaded go to the front in response order, since
                                    // newDayCount counts the new days placed so far.
                                    putDayAt(newDayCount++, formatMsg.getCreateDate(), items);
                                }
                            }
                            // Recaches days from the front of the map through dayDate, the last
                            // day seen in the response; older days keep their cached entries.
                            for (String date : pushMsgMap.keySet()) {
                                String cacheKey = familyId + "-" + mDeviceId + "-" + date;
                                mACache.remove(cacheKey);
                                mACache.put(cacheKey, (Serializable) pushMsgMap.get(date));
                                if (date.equals(dayDate)) {
                                    break;
                                }
                            }
                            // A completed refresh always reports an initial, finished list with no
                            // more pages.
                            mCallBack.success(pushMsgMap, LOAD_TYPE_INIT, ListViewState.LIST_NO_MORE, true);
                        } else {
                            mCallBack.fail("");
                        }
                    } else {
                        mCallBack.fail("");
                    }
                }

                // Refresh does not retry on login errors; any failure is reported with an empty
                // message.
                @Override
                public void onCommandExecFailure(PlatformResult result, int errorCode) {
                    mCallBack.fail("");
                }

                @Override
                public void onOtherFailure(PlatformResult result, HttpException e) {
                    mCallBack.fail("");
                }
            });
        }
    }

    /* 上拉读取更多  */
    public static final String LOAD_TYPE_MORE = "load_type_more";
    /* 初始化 */
    public static final String LOAD_TYPE_INIT = "load_type_init";

    public static final String PUSHMSG_KEY = "pushmsg_key";
    public static final String FORMAT_PUSHMSG_LIST_KEY = "FORMAT_PUSHMSG_LIST_KEY";
    public static final String CLOUD_VIDEO_DATE_KEY = "cloud_video_date_key";
}
