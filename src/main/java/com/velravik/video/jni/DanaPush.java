/*
 * Static bridge to a native push-messaging client. start() blocks until the device session reports
 * started, sets the heartbeat interval and starts the native client once; it keeps the listener
 * only when the client is running. cmdSubscribePush waits until checkStatus reports the connection
 * up, then sends subscriptions in background batches of at most five through subMsg. The native
 * side calls nativeReceiveMsg, which forwards successful messages to the listener under
 * receiverLock; on a login-limit code it clears autoStart and stops the client. isStart and
 * autoStart are static state shared by all of these paths.
 */
package com.velravik.video.jni;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.utils.DanaLog;
import com.velravik.video.sdk.utils.TelephonyUtil;

import java.util.ArrayList;
import java.util.List;

public class DanaPush {

    private static final String TAG = DanaPush.class.getSimpleName();

    /**
     * Set only when start() finds the client running, and cleared by stop(); it receives each
     * successful message delivered through nativeReceiveMsg.
     */
    private static OnReceiveDanaPushMessageListener listener = null;
    /**
     * True from a native start that returns PUSH_CODE_SUCCESS until the next stop(). It prevents a
     * second native start and gates checkStatus.
     */
    private static boolean isStart = false;
    /**
     * Cleared when the native side reports PUSH_LOGIN_LIMIT and set again by setAppInfo; callers
     * read it through canAutoStart().
     */
    private static boolean autoStart = true;
    private static final int PUSH_CODE_SUCCESS = 0;
    private static final int PUSH_AUTH_ERR = 1;
    private static final int PUSH_MEM_ERR = 2;
    private static final int PUSH_RECONN_NOTICE = 3;
    private static final int PUSH_LOGIN_LIMIT = 1252;
    /**
     * Serializes native message callbacks, so listener delivery and the login-limit stop never
     * interleave with each other.
     */
    private static Object receiverLock = new Object();

    private static native int nativeStart();

    private static native int nativeSetHbInterval(long interval);

    private static native void nativeStop();

    private static native int nativeLogout();

    private static native int nativeSubMsg(int num, List<SubInfo> subInfo);

    private static native List<SubInfo> nativeGetSubList();

    private static native int nativeSetAppInfo(final int appType, final int apiType, final String appID);

    /*查询状态*/
    private static native int nativeCheckStatus();


    /**
     * The native return code is ignored, so a rejected interval is only visible in the log.
     */
    public static synchronized void setHbInterval(long interval) {
        DanaLog.d("push setHbInterval:" + interval);
        nativeSetHbInterval(interval);
    }

    /**
     * 启动发布接收协议协议
     * 此接口是耗时接口，不能放在主线程执行
     *
     * @return true 启动成功，false启动失败
     */
    public static boolean start(OnReceiveDanaPushMessageListener listener, long interval) {
        // Polls every 100 ms with no timeout until the policy server constant differs from this
        // literal and the device session is started; this wait is why the call must stay off the
        // main thread.
        while (("policy.vendor.example".equals(DanaDevSession.VIDEO_POLICY_SERVER))
                || (DanaDevSession.getInitState() != DanaDevSession.State.started))
            SystemClock.sleep(100);

        setHbInterval(interval);
        // Only one native start is attempted while running, so a later call only replaces the
        // listener. A failed start leaves isStart false, and the next call tries again.
        if (!isStart) {
            int ret = nativeStart();
            DanaLog.d("push start:" + ret);
            isStart = ret == PUSH_CODE_SUCCESS ? true : false;
        }
        if (isStart) {
            DanaPush.listener = listener;
        }
        return isStart;
    }

    public synchronized static boolean isStart() {
        return isStart;
    }

    public synchronized static boolean canAutoStart() {
        return autoStart;
    }

    /**
     * Returns true only when started and the native status query yields 0; when not started, the
     * native layer is not queried at all.
     */
    public synchronized static boolean checkStatus() {
        boolean ret = false;
        if (isStart) {
            int flag = nativeCheckStatus();
            DanaLog.d(TAG, "push checkStatus:" + flag);
            if (flag == 0) {

                ret = true;
            }
        }
        return ret;

    }

    /**
     * Uses the app_did stored in the "Velravik" preferences and falls back to the telephony device
     * id when it is missing or empty. It then registers the app type, API type and that id
     * natively. autoStart is re-enabled before the native call, whatever that call returns.
     */
    public synchronized static boolean setAppInfo(int appType) {
        Context context = Velravik.getContext();
        String appDid = null;
        if (context != null) {
            SharedPreferences preference = context.getSharedPreferences("Velravik", Context.MODE_PRIVATE);
            appDid = preference.getString("app_did", null);
        }
        if (TextUtils.isEmpty(appDid)) {
            appDid = TelephonyUtil.getDeviceId(context);
        }
        autoStart = true;
        int ret = nativeSetAppInfo(appType, Velravik.getApiType().getNum(), appDid);
        DanaLog.d(TAG, "set App info:" + "ret = " + ret + "; app type = " + appType + "; api type = " + Velravik.getApiType().getNum() + "; appDid = " + appDid);
        if (ret != PUSH_CODE_SUCCESS) {
            return false;
        }
        return true;
    }

    /**
     * Clears the listener before stopping, so no further message reaches it. nativeStop is skipped
     * when the client was never started, but isStart ends false either way.
     */
    public synchronized static void stop() {
        listener = null;
        if (isStart) {
            nativeStop();
            DanaLog.d("push stop");
        }
        isStart = false;
    }

    /**
     * Rejects more than five entries without calling native code. Five or fewer go out in one
     * native call, which counts as success only when it returns 0.
     */
    static boolean subMsg(List<SubInfo> list) {
        if (list.size() <= 5) {
            return nativeSubMsg(list.size(), list) == 0 ? true : false;
        } else {
            return false;
        }
    }

    /**
     * Returns at once; all the work runs on background tasks, and the caller gets no result.
     */
    public static void cmdSubscribePush(final List<SubInfo> inList) {
        DanaDevSession.setDebugInfo("cmdSubPush:" + inList.size() + " num==============");

        new AsyncTask<List<SubInfo>, Void, Void>() {
            @Override
            protected Void doInBackground(List<SubInfo>... params) {

                // Polls every 200 ms with no timeout until the native status check reports the
                // connection up.
                while (checkStatus() == false) {
                    SystemClock.sleep(200);
                }

                List<SubInfo> list = params[0];
                int mList_size = list.size();
                int start = 0;// 截取列表起始点
                // Example: with 12 entries the loop sends [0,5) and [5,10) and leaves mList_size
                // at 2, then the tail sends [10,12). With exactly five entries the loop is skipped
                // and the tail carries all five; an empty list still sends one empty batch.
                while (mList_size > 5) {
                    List<SubInfo> subList = new ArrayList<SubInfo>();
                    // Copies the slice into a new list, so each batch task owns its data instead
                    // of a view over the caller's list.
                    subList.addAll(list.subList(start, start + 5));
                    new AsyncTask<List<SubInfo>, Void, Void>() {
                        @Override
                        protected Void doInBackground(List<SubInfo>... params) {
                            List<SubInfo> list = params[0];
                            subMsg(list);
                            return null;
                        }
                    }.execute(subList);
                    mList_size -= 5;
                    start += 5;
                }
                List<SubInfo> subList = new ArrayList<SubInfo>();
                subList.addAll(list.subList(start, list.size()));
                new AsyncTask<List<SubInfo>, Void, Void>() {
                    @Override
                    protected Void doInBackground(List<SubInfo>... params) {
                        List<SubInfo> list = params[0];
                        subMsg(list);
                        return null;
                    }
                }.execute(subList);

                return null;
            }

        }.execute(inList);
    }

    /**
     * Logs each pid from one native fetch, then returns the result of a second nativeGetSubList
     * call.
     */
    public static List<SubInfo> getSubInfoList() {

        List<SubInfo> list = nativeGetSubList();
        if (list != null) {
            for (SubInfo info : list) {
                DanaLog.d("push", "info pid = " + info.pid);
            }
        }

        return nativeGetSubList();
    }

    // ///////消息接收的回调 ////////
    public interface OnReceiveDanaPushMessageListener {
        void onReceiveDanaPushMessage(PushMsgInfo msg);
    }

    /**
     * Called from native code. For code 0 the message is logged and passed to the listener, even
     * when data is null; for msgType 2 or 3 the log reads otherMsgBody, and otherwise it reads
     * danaMsgBody. PUSH_LOGIN_LIMIT disables auto start and stops the client, and any other code
     * is ignored.
     */
    private static void nativeReceiveMsg(int code, PushMsgInfo data) {
        synchronized (receiverLock) {
            if (code == PUSH_CODE_SUCCESS) {
                if (data != null) {
                    if (data.msgType == 2 || data.msgType == 3) {
                        DanaLog.d(TAG, "push ReceiveMsg---deviceid:" + data.pid);
                        DanaLog.d(TAG, "push ReceiveMsg---pushId:" + data.otherMsgBody.bytes);
                    } else {
                        DanaLog.d(TAG, "push ReceiveMsg---deviceid:" + data.pid);
                        DanaLog.d(TAG, "push ReceiveMsg---pushId:" + data.danaMsgBody.pushId);
                    }
                }
                if (listener != null) {
                    listener.onReceiveDanaPushMessage(data);
                }
            } else if (code == PUSH_LOGIN_LIMIT) {
                autoStart = false;
                stop();
            }
        }
    }

    /**
     * One subscription entry, handed to nativeSubMsg in batches of up to five; subAction takes
     * ACTION_SUB or ACTION_CANCEL_SUB.
     */
    public static class SubInfo {

        public static final String TOPIC_ALERT = "alert";
        public static final int ACTION_SUB = 1;
        public static final int ACTION_CANCEL_SUB = 2;

        public String pid;
        public String cid;
        public int msgType;
        public int subAction;
        public String topic;
        public boolean hasPid;
        public boolean hasCid;
        public boolean hasMsgType;
        public boolean cleanSession;
    }

    /**
     * 推送消息体的结构
     */
    public static class PushMsgInfo {

        public String msgId;
        public String topic;
        public int msgType;
        public long createTime;
        public String cid;
        public String pid;
        public int authType;
        public DanaMsgBody danaMsgBody;
        public OtherMsgBody otherMsgBody;

    }

    public static class DanaMsgBody {
        // MsgHeader

        public String pushId;
        public int type;
        public String deviceId;
        public String alarmRawDeviceId;
        // MsgBody
        public long occurrenceTime;
        public String title;
        public String body;
        public String attType;
        public int attFlag;
        public String attPath;
        // AlertFile
        public String savePath;
        public int saveSite;
        public long startTime;
        public long timeLen;
        public int alarmLevel;
        public int recordFlag;
        public int channel;
    }

    /**
     * Raw payload, which the receive log reads when msgType is 2 or 3.
     */
    public static class OtherMsgBody {
        public int size;
        public byte[] bytes;
    }

}
