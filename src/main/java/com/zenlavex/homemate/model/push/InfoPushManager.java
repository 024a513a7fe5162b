/*
 * Turns incoming push messages into in-app callbacks or system notifications, and later cancels
 * those notifications. nPushInfo is the entry point. It first asks LoadUtil to refresh message
 * data. Then, with the app in the foreground, it hands the message to the registered listeners, or
 * caches it when none are registered. In the background it cancels the earlier notification stored
 * under the same message key and posts a new one, whose click opens an activity chosen by family.
 * The posting methods configure one shared NotificationCompat.Builder under a lock.
 * showNotification takes ids from a static counter and records each id in the message and in a
 * per-key set, so the notification can be cancelled later.
 */
package com.zenlavex.homemate.model.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.message.MessageCache;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.SoundUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.vihomelib.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 消息推送管理类,有两种情况：
 * 消息推送：发一条消息到通知栏以及弹框
 * 消息撤销：移除通知栏以及弹框
 */
public class InfoPushManager implements Handler.Callback {

    /**
     * Besides tagging logs, this string instance is the monitor for the synchronized blocks in
     * pushNotification and push, so two posts never configure the shared builder at the same time.
     */
    private static final String TAG = InfoPushManager.class.getSimpleName();
    /**
     * Created lazily by init on the first getInstance call and kept for the life of the process.
     */
    private static InfoPushManager sInfoPushManager;

    /**
     * 是否关闭通知栏信息
     */
    public static boolean notShowNotification = false;

    /**
     * 配置后只能关闭该设备通知栏信息
     */
    public static final String notShowNotificationDeviceId = "";

    /**
     * The context from the first getInstance call; contexts passed to later calls are ignored.
     */
    private Context mContext;
    /**
     * One builder reused for every notification. Each post overwrites its title, ticker, text,
     * sound, time, priority and content intent. If initNotify fails, it stays null, and each later
     * post throws inside its try block and is only logged.
     */
    private NotificationCompat.Builder mBuilder;

    /**
     * Static counter that showNotification pre-increments, so the first id is 1. It is reset to 0
     * only when the singleton is first created.
     */
    private static int mNotifyId = 0;

    /**
     * Maps a key (userId followed by a device id, or by "_" and an infoType) to every notification
     * id posted under it. It is written in showNotification and read by
     * cancelNotificationByDeviceId.
     */
    private final Map<String, Set<Integer>> mIdMaps = new HashMap<String, Set<Integer>>();


    private DeviceDao deviceDao;


    /**
     * Builds the shared builder before anything can post, since every post writes into mBuilder.
     */
    private InfoPushManager(Context context) {
        mContext = context;
        initNotify();
        deviceDao = DeviceDao.getInstance();
    }

    /**
     * The unsynchronized null check skips the lock once the instance exists. init repeats the
     * check under the class lock, so concurrent first calls still create only one instance.
     */
    public static InfoPushManager getInstance(Context context) {
        if (sInfoPushManager == null) {
            InfoPushManager.init(context);
        }
        return sInfoPushManager;
    }


    /**
     * Synchronized on the class. The second null check stops a thread that waited on the lock from
     * replacing an instance another thread just made.
     */
    private static synchronized void init(Context context) {
        if (sInfoPushManager == null) {
            sInfoPushManager = new InfoPushManager(context);
            mNotifyId = 0;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }


    /**
     * 处理infoPushMsg
     *
     * @param infoPushMsg
     */
    public void nPushInfo(InfoPushMsg infoPushMsg) {
        // Both queries run before any routing, so the data refresh happens whether the message
        // ends up as a callback, a cached message, a notification or nothing.
        queryUserMessage(infoPushMsg);
        queryLatestMessages(infoPushMsg);
        if (AppTool.isAppOnForeground(mContext)) {
            if (infoPushMsg.isShowDialogOnApp()) {
                // Each non-null listener is called on the thread that called nPushInfo; no
                // notification is posted in the foreground.
                if (CollectionUtils.isNotEmpty(mOnPushMessageListeners)) {
                    Iterator<OnPushMessageListener> iterator = mOnPushMessageListeners.iterator();
                    while (iterator.hasNext()){
                        OnPushMessageListener listener = iterator.next();
                        if (listener != null) {
                            listener.onPushMessage(infoPushMsg);
                        }
                    }
                } else {
                    // With no listener registered, the message is kept in MessageCache instead of
                    // being dropped.
                    MyLogger.kLog().w("mOnPushMessageListeners is empty");
                    MessageCache.getInstance().saveMessage(infoPushMsg);
                }
            } else {
                // In the foreground with showDialogOnApp off, nothing beyond the two queries
                // happens for this message.
                MyLogger.wlog().w("App is onForeGround and infoPushMsg showDialogOnApp is false");
            }
        } else {
            String msgKey = infoPushMsg.getMsgKey();
            if (!TextUtils.isEmpty(msgKey)) { //这个措施用于，当消息进来时，通知栏之前收到的消息应该被取消掉
                // mInfoPushMsgs holds the last message per key. Its notifyId stays -1 until
                // showNotification actually posts it, so a message that was never shown triggers
                // no cancel.
                InfoPushMsg lastMsg = mInfoPushMsgs.get(msgKey);
                if (lastMsg != null && lastMsg.getNotifyId() != -1) {
                    cancelNotify(lastMsg.getNotifyId()); //之前收到的没有被查看的消息需要从通知栏取消
                }
            } else {
                MyLogger.kLog().d("msgKey is empty");
            }
            // When isNotification is false, nothing is posted and the message is not stored in
            // mInfoPushMsgs.
            if (infoPushMsg.isNotification()) {
                // The message's family is compared with the app's current family. A match uses
                // msgActivityUrl, otherwise notificationActivityUrl. A blank URL posts nothing,
                // but the message is still stored below.
                if (infoPushMsg.isSameFamily(FamilyManager.getCurrentFamilyId(), infoPushMsg.getFamilyId())) {
                    if (!TextUtils.isEmpty(infoPushMsg.getMsgActivityUrl())) {
                        pushNotification(infoPushMsg, infoPushMsg.getMsgActivityUrl());
                    }
                } else {  //非本家庭，通知栏或者锁屏
                    if (!TextUtils.isEmpty(infoPushMsg.getNotificationActivityUrl())) {
                        pushNotification(infoPushMsg, infoPushMsg.getNotificationActivityUrl());
                    }
                }
                //infoPushMsg可能是InfoPushMsg，也可能是其子类
                mInfoPushMsgs.put(infoPushMsg.getMsgKey(), infoPushMsg);
                // Kept in MessageCache so a dialog can be shown once the user enters the app.
                if (infoPushMsg.isShowDialogAfterEnterApp()) {
                    //保存消息，待用户进入应用后再弹框
                    MessageCache.getInstance().saveMessage(infoPushMsg);
                }

            }
        }
    }

    /**
     * 查询用户消息
     *
     * @param infoPushMsg
     */
    private void queryUserMessage(InfoPushMsg infoPushMsg) {
        // Null-safe; only info types that InfoPushUtil accepts trigger a query, which passes the
        // message type and family id.
        if (infoPushMsg != null) {
            int infoPushType = infoPushMsg.getInfoType();
            int messageType = infoPushMsg.getMessageType();
            String familyId = infoPushMsg.getFamilyId();
            if (InfoPushUtil.isNeedQueryUserMessageType(infoPushType)) {
                LoadUtil.queryUserMessage(messageType, familyId);
            }
        }
    }

    /**
     * 查询家庭的最后一条信息
     *
     * @param infoPushMsg
     */
    private void queryLatestMessages(InfoPushMsg infoPushMsg) {
        // Null-safe; only info types that InfoPushUtil accepts trigger a refresh of the family's
        // latest messages.
        if (infoPushMsg != null) {
            int infoPushType = infoPushMsg.getInfoType();
            String familyId = infoPushMsg.getFamilyId();
            if (InfoPushUtil.isNeedQueryLastMessageType(infoPushType)) {
                LoadUtil.queryLatestMessages(familyId);
            }
        }
    }


    /**
     * 发送通知栏消息,点击后跳转到className对应的界面.
     *
     * @param infoPushMsg
     * @param className   点击通知后跳转的activity类名.
     */
    private void pushNotification(InfoPushMsg infoPushMsg, String className) {
        // A fresh Intent on each call, so extras from an earlier post never carry over.
        Intent notifyIntent = new Intent();
        pushNotification(infoPushMsg, className, notifyIntent);
    }

    /**
     * 发送通知栏消息,点击后跳转到className对应的界面.
     *
     * @param infoPushMsg
     * @param className   点击通知后跳转的activity类名.
     * @param notifyIntent
     */
    private void pushNotification(InfoPushMsg infoPushMsg, String className, Intent notifyIntent) {
        // A null message or an empty class name posts nothing.
        if (infoPushMsg != null && !TextUtils.isEmpty(className)) {
            synchronized (TAG) {
                String content = infoPushMsg.getText();
                String userId = infoPushMsg.getUserId();
                String text = infoPushMsg.getText();
                // Empty text posts nothing; the same text is used as both ticker and body.
                if (!StringUtil.isEmpty(text)) {
                    PendingIntent notifyPendingIntent;
                    try {
                        // ComponentName takes the package from mContext, so className must be the
                        // fully qualified name of an activity in this app.
                        ComponentName cn = new ComponentName(mContext, className);
                        notifyIntent.setComponent(cn);
                        notifyIntent.putExtra("infoPushMsg", infoPushMsg);
                        notifyIntent.putExtra("isFromNotification", true);
                        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        //判断是否信息推送到MainActivity,若是,则切换到指定的Tab.
                        if (infoPushMsg != null && "com.zenlavex.homemate.common.main.MainActivity".equals(infoPushMsg.getMsgActivityUrl())
                                && !TextUtils.isEmpty(infoPushMsg.getSwitchTabFragmentUrl())) {
                            // This extra is added only when msgActivityUrl is MainActivity's name
                            // and a tab is set, whatever className is. For example,
                            // InfoPushSecurityTiming sets both, so its click opens the main screen
                            // on the security tab.
                            notifyIntent.putExtra("selectMainTab", infoPushMsg.getSwitchTabFragmentUrl());
                        }
                        // Each post gets a new request code. PendingIntents that differ only in
                        // extras count as equal, so reusing a code with FLAG_UPDATE_CURRENT would
                        // overwrite the extras of notifications already shown.
                        notifyPendingIntent = PendingIntent.getActivity(mContext, getNotificationRequestCode(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(notifyPendingIntent);
                        // Groups ids by user and info type; for example, userId "u1" with infoType
                        // 40 gives the key "u1_40".
                        String key = getKey(userId, infoPushMsg.getInfoType());
                        // SoundUtil plays any sound itself; its result decides whether the
                        // notification also uses the system default sound.
                        boolean isUseDefaultConfig = SoundUtil.playSound(mContext, infoPushMsg);
                        showNotification(infoPushMsg, userId, content, content, System.currentTimeMillis(), key, isUseDefaultConfig);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Starts at 0 and is never reset. It is incremented only inside the TAG lock, so no two posts
     * get the same code.
     */
    private  int notificationRequestCode = 0;

    /**
     * 每次调用返回递增的请求码.
     * @return
     */
    private int getNotificationRequestCode() {
        // Post-increment: the first call returns 0, the next 1, and so on.
        return notificationRequestCode++;
    }

    /**
     * 发送带设备信息的通知栏消息.
     *
     * @param infoPushMsg
     * @param className
     * @param device      设备
     * @param key         通知id分组的key
     */
    private void push(InfoPushMsg infoPushMsg, String className, Device device, String key) {
        // Like pushNotification, but it adds a device extra, uses a key the caller supplies, and
        // opens the target in a new task or brings an existing instance to the front.
        MyLogger.kLog().i("infoPushMsg:" + infoPushMsg + ",className:" + className + ",device:" + device + "," +
                "key:" + key);
        if (!TextUtils.isEmpty(className) && infoPushMsg != null) {
            synchronized (TAG) {
                String content = infoPushMsg.getText();
                String userId = infoPushMsg.getUserId();
                String text = infoPushMsg.getText();
                if (!StringUtil.isEmpty(text)) {
                    PendingIntent notifyPendingIntent;
                    try {
                        ComponentName cn = new ComponentName(mContext, className);
                        Intent notifyIntent = new Intent();
                        notifyIntent.setComponent(cn);
                        notifyIntent.putExtra("infoPushMsg", infoPushMsg);
                        notifyIntent.putExtra("device", device);
                        notifyIntent.putExtra("isFromNotification", true);
                        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // Request code 0 is used for every post here. With FLAG_UPDATE_CURRENT,
                        // each call updates the extras of one shared PendingIntent that earlier
                        // notifications from this method also use.
                        notifyPendingIntent = PendingIntent.getActivity(mContext, 0, notifyIntent, PendingIntent
                                .FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(notifyPendingIntent);
                        boolean isUseDefaultConfig = SoundUtil.playSound(mContext, infoPushMsg);
                        showNotification(infoPushMsg, userId, content, content, System.currentTimeMillis(), key, isUseDefaultConfig);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Synchronized on this object, a separate lock from TAG. Posting is skipped when
     * notShowNotification is set, or when key equals the key built from userId and
     * notShowNotificationDeviceId.
     */
    private synchronized void showNotification(InfoPushMsg infoPushMsg, String userId, String ticker, String content, long time,
                                               String key, boolean isUseDefaultConfig) {
        if (mContext != null && !notShowNotification && !getKey(userId, notShowNotificationDeviceId).equals(key)) {
            try {
                // The title is always the app name; only ticker and text vary per message.
                mBuilder.setContentTitle(mContext.getResources().getString(R.string.app_name));
                mBuilder.setTicker(ticker);
                mBuilder.setContentText(content);
                // Sound is set or cleared explicitly every time, because the shared builder would
                // otherwise keep the previous message's setting.
                if (isUseDefaultConfig) {
                    mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                } else {
                    mBuilder.setSound(null);
                }
                mBuilder.setWhen(time);
                Notification notification;
                // From Jelly Bean on, maximum priority places the notification at the top of the
                // drawer; older versions get default priority.
                if (PhoneUtil.getAndroidSdk(mContext) >= Build.VERSION_CODES.JELLY_BEAN) {
                    /**设置在notification drawer里面置顶**/
                    mBuilder.setPriority(Notification.PRIORITY_MAX);
                    notification = mBuilder.build();
                } else {
                    mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
                    notification = mBuilder.build();
                }
                //点击通知后自动清除
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context
                        .NOTIFICATION_SERVICE);
                // Pre-increment gives ids 1, 2, 3 and so on. They are unique while the process
                // lives, so a new notification never replaces an old one.
                int notifyId = ++mNotifyId;
                notificationManager.notify(notifyId, notification);
                // Stored on the message so nPushInfo can cancel this notification when a newer
                // message with the same key arrives.
                if (infoPushMsg != null) {
                    infoPushMsg.setNotifyId(notifyId);
                } else {
                    MyLogger.kLog().w("infoPushMsg is null.");
                }
                MyLogger.kLog().i("Notify msg " + infoPushMsg);
                Set<Integer> idSets;
                // Ids accumulate per key and stay in the set after being cancelled; cancelling an
                // id that is no longer shown has no effect.
                if (mIdMaps.containsKey(key)) {
                    idSets = mIdMaps.get(key);
                    idSets.add(notifyId);
                } else {
                    idSets = new HashSet<Integer>();
                    idSets.add(notifyId);
                }
                mIdMaps.put(key, idSets);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Non-ongoing, so the user can swipe the notification away. Decoding or building failures are
     * logged and leave mBuilder unset.
     */
    private void initNotify() {
        try {
            Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.app_logo);
            mBuilder = new NotificationCompat.Builder(mContext);
            mBuilder.setOngoing(false).setLargeIcon(bmp).setSmallIcon(R.drawable
                    .notification_logo);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消某条通知
     *
     * @param id 通知id
     */
    public void cancelNotify(int id) {
        // Cancelling an id that is not showing does nothing; the id is not removed from mIdMaps or
        // from stored messages.
        MyLogger.kLog().d("Cancel notify which id is " + id);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context
                .NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * 取消通知
     */
    public void cancelAllNotification() {
        // Removes every notification of this app from the bar but leaves mIdMaps and mInfoPushMsgs
        // as they are.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context
                .NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }


    /**
     * Builds the key as userId + deviceId, so it matches only sets stored under that exact string.
     * For example, "u1" and "d9" give "u1d9". Keys from pushNotification end in "_" plus an
     * infoType.
     */
    public void cancelNotificationByDeviceId(String userId, String deviceId) {
        String key = getKey(userId, deviceId);
        if (mIdMaps.get(key) != null) {
            Set<Integer> idSets = mIdMaps.get(key);
            for (Integer id : idSets) {
                cancelNotify(id);
            }
        }
    }


    // 应用在前台时的消息监听
    private Set<OnPushMessageListener> mOnPushMessageListeners = new ConcurrentHashSet<OnPushMessageListener>();


    /**
     * Clears every listener; after this, foreground messages that want a dialog go to
     * MessageCache.
     */
    public void unregisters() {
        clearListener(mOnPushMessageListeners);
    }

    private void clearListener(Set<?> listeners) {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * The "_" separator keeps type-based keys in a different form from plain device keys; for
     * example, "u1" and 41 give "u1_41".
     */
    private String getKey(String userId, int infoType) {
        return getKey(userId, "_" + infoType);
    }

    /**
     * Plain concatenation with no separator; a null userId becomes the text "null" at the front.
     */
    private String getKey(String userId, String deviceId) {
        return userId + deviceId;
    }

    /**
     * Null is ignored; adding the same listener twice keeps one entry, because the listeners are
     * held in a set.
     */
    public void registerOnPushCommonListener(OnPushMessageListener listener) {
        if (listener != null) {
            mOnPushMessageListeners.add(listener);
        }
    }

    /**
     * Null is ignored; removing a listener that was never registered does nothing.
     */
    public void unregisterOnPushCommonListener(OnPushMessageListener listener) {
        if (listener != null) {
            mOnPushMessageListeners.remove(listener);
        }
    }

    // 普通类型的一些消息推送
    public interface OnPushMessageListener {
        /**
         * Called from nPushInfo only while the app is in the foreground and the message has
         * showDialogOnApp set.
         */
        void onPushMessage(InfoPushMsg infoPushMsg);
    }

    /**
     * Last message per msgKey, written only on the background notification path; nPushInfo reads
     * its notifyId to cancel the older notification.
     */
    private ConcurrentHashMap<String, InfoPushMsg> mInfoPushMsgs = new ConcurrentHashMap<String, InfoPushMsg>();

}
