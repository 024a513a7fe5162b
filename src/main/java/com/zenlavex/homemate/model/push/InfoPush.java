/*
 * Handles push messages from a server or gateway. Each InfoPushEvent arrives on the main thread
 * and goes through the same steps: it is deduplicated by message id, acknowledged to the server,
 * and converted into a message class chosen by its info type. That message then updates local
 * timing, countdown, device-status or push-setting rows and is handed to the registered listener.
 * One shared instance comes from getInstance, and registerInfoPush must be called before any
 * events arrive. Handling is serialised on the instance. In this code the id set is only added to,
 * so an id that has been seen once is ignored for as long as the instance lives.
 */
package com.zenlavex.homemate.model.push;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.OnInfoPushListener;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.InfoPushCountdownInfo;
import com.zenlavex.homemate.bo.InfoPushDeviceOnlineInfo;
import com.zenlavex.homemate.bo.InfoPushPropertyReportInfo;
import com.zenlavex.homemate.bo.InfoPushSensorSetInfo;
import com.zenlavex.homemate.bo.InfoPushTimerInfo;
import com.zenlavex.homemate.bo.InfoPushTimerSetInfo;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.event.InfoPushEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.Iterator;
import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 消息推送管理
 * <P>
 * 1.负责处理服务器和网关推送过来的消息，处理后回调给上层界面。
 * <p>
 * 2.同时上报给服务器消息接收情况
 * @see #returnResult(int, String, long, int)
 * <P>
 * Package：com.zenlavex.homemate.model.push
 */
public class InfoPush extends BaseAppToGatewayOrServer {

    /**
     * 推送消息监听
     */
    private OnInfoPushListener mOnInfoPushListener;

    /**
     * 推送的消息Id，用于过滤重复消息
     */
    private ConcurrentHashSet<String> mMessageIds = new ConcurrentHashSet<>();

    private MessageDao mMessageDao;
    private DeviceStatusDao mDeviceStatusDao;
    private TimingDao mTimingDao;
    private CountdownDao mCountdownDao;

    /**
     * Not final: the setting branches below put fresh MessagePushDao objects here, and later calls
     * reuse them.
     */
    private MessagePushDao messagePushDao;

    /**
     * The single shared instance. It is created lazily by initInfoPush and is never reset in this
     * code.
     */
    private static InfoPush infoPush;

    /**
     * A null context is accepted only when mContext already holds a value; otherwise construction
     * throws. A non-null context replaces the current one.
     */
    private InfoPush(Context context) {
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null." +
                    "Please call resetContext(Context context) first.");
        }
        if (context != null) {
            mContext = context;
        }
        mMessageDao = new MessageDao();
        messagePushDao = new MessagePushDao();
        mDeviceStatusDao = DeviceStatusDao.getInstance();
        mTimingDao = new TimingDao();
        mCountdownDao = new CountdownDao();
    }

    public static InfoPush getInstance(Context context) {
        return getObj(context);
    }

    /**
     * The unsynchronised null check skips locking once the instance exists. The synchronized
     * re-check in initInfoPush makes sure only the first caller builds it, and later callers'
     * contexts are ignored.
     */
    private static InfoPush getObj(Context context) {
        if (infoPush == null) {
            initInfoPush(context);
        }
        return infoPush;
    }

    private synchronized static void initInfoPush(Context context) {
        if (infoPush == null) {
            infoPush = new InfoPush(context);
        }
    }

    /**
     * @param onInfoPushListener 设备通知消息监听
     */
    public void registerInfoPush(OnInfoPushListener onInfoPushListener) {
        MyLogger.commLog().d("registerInfoPush()-listener:" + onInfoPushListener);
        // Subscribes this instance so that onEventMainThread receives push events. A later call
        // replaces the listener instead of adding a second one.
        registerEvent(this);
        mOnInfoPushListener = onInfoPushListener;
    }

    public final void onEventMainThread(InfoPushEvent event) {
        // Locking on the instance keeps the duplicate check and database writes for one message
        // from interleaving with those of another.
        synchronized (InfoPush.this){
            InfoPushMsg infoPushMsg = event.getInfoPushMsg();
            MyLogger.commLog().d("infoPushMsg = " + infoPushMsg);
            // A null result means the message was a duplicate or produced no callback, so the
            // listener is skipped.
            infoPushMsg = processInfoPushMsg(infoPushMsg);//根据infoType处理不同类型的推送消息
            if (infoPushMsg != null && mOnInfoPushListener != null) {//回调到上层页面
                mOnInfoPushListener.onInfoPush(infoPushMsg);
            }
        }
    }

    /**
     * 根据infoType处理不同类型的推送消息
     *
     * @param infoPushMsg 推送消息
     * @return 处理后的消息，无需回调时为null
     */
    public InfoPushMsg processInfoPushMsg(InfoPushMsg infoPushMsg) {
        // A message with an empty id skips both the duplicate check and the acknowledgement, so it
        // is processed every time it arrives.
        String msgId = infoPushMsg.getMessageId();
        if (!StringUtil.isEmpty(msgId)) {
            // Each id is recorded on first receipt, so a repeated delivery is skipped here.
            if (mMessageIds.contains(msgId)) {//消息已经处理过
                MyLogger.kLog().w("This message already handled.infoPushMsg:" + infoPushMsg);
                return null;
            }
            // The id is recorded before the acknowledgement below is sent with cmd 82 and result
            // 0. A repeat delivery that arrives later is then dropped before any further work.
            mMessageIds.add(msgId);
            //App收到服务器或网关推送的消息后，立马异步通知服务器收到该推送消息。
            returnResult(82, infoPushMsg.getMessageId(), (int) infoPushMsg.getSerial(), 0);
        }

        // The user and family ids are used only by the push-setting branches for info types 4 and
        // 8.
        String userId = UserCache.getCurrentUserId(mContext);
        String familyId = infoPushMsg.getFamilyId();
        // Falls back to the currently selected family when the message names none.
        if (TextUtils.isEmpty(familyId)) {
            familyId = FamilyCache.getCurrentFamilyId();
        }
        // The check runs even for an empty id. For types 0, 1, 3, 10, 11, 12, 13 and 39, a stored
        // message with this id means the original message is returned unconverted and no rows
        // change. Types 4, 5, 8, 42, 43 and 44 are always processed.
        boolean messageExist = mMessageDao.isMessageExist(msgId);

        if (infoPushMsg.getInfoType() == 0) {//定时事件
            if (!messageExist) {
                //message表中不存在该message_id才处理
                InfoPushTimerInfo pushTimerInfo = new InfoPushTimerInfo();
                pushTimerInfo.setPushMsg(infoPushMsg);
                pushTimerInfo.processData();
                infoPushMsg = pushTimerInfo;

                String order = pushTimerInfo.getOrder();
                // An empty order ends processing with null, so no callback is made and the timing
                // row is left unchanged.
                if (StringUtil.isEmpty(order)) {//order为空
                    return null;
                }
                //更新Timing的暂停状态
                String timingId = pushTimerInfo.getTimingId();
                Timing timing = mTimingDao.selTiming(timingId);
                // Only a timing whose week is 0 has its pause flag cleared here; timings with any
                // other week keep their flag.
                if (timing != null && timing.getWeek() == 0) {
                    timing.setIsPause(0);//使已在执行结束的单次定时恢复暂停
                    mTimingDao.updTiming(timing);
                }
            }
        } else if ((infoPushMsg.getInfoType() == 39)) {//Oorvibo-508防消
            if (!messageExist) {
                //message表中不存在该message_id，才推送
                InfoPushDoorLockAlarm pushAlarm = new InfoPushDoorLockAlarm();
                pushAlarm.setPushMsg(infoPushMsg);
                pushAlarm.processData();
                infoPushMsg = pushAlarm;
            }
        } else if ((infoPushMsg.getInfoType() == 12)
                || (infoPushMsg.getInfoType() == 13)) {//Oorvibo-508防夹/Zenlavex-508门窗告警/Zenlavex-508挟持
            if (!messageExist) {
                //message表中不存在该message_id，才推送
                InfoPushDoorLockNormal pushDoorLockNormal = new InfoPushDoorLockNormal();
                pushDoorLockNormal.setPushMsg(infoPushMsg);
                pushDoorLockNormal.processData();
                infoPushMsg = pushDoorLockNormal;
            }
        } else if ((infoPushMsg.getInfoType() == 1)) {
            if (!messageExist) {
                //message表中不存在该message_id，才推送
                InfoPushPropertyReportInfo pushPropertyReportInfo = new InfoPushPropertyReportInfo();
                pushPropertyReportInfo.setPushMsg(infoPushMsg);
                pushPropertyReportInfo.processData();
                infoPushMsg = pushPropertyReportInfo;
            }
        } else if (infoPushMsg.getInfoType() == 3) {//定时开关
            if (!messageExist) {
                //message表中不存在该message_id才处理
                InfoPushTimerInfo pushTimerInfo = new InfoPushTimerInfo();
                pushTimerInfo.setPushMsg(infoPushMsg);
                pushTimerInfo.processData();
                infoPushMsg = pushTimerInfo;

                //更新Timing的暂停状态
                String timingId = pushTimerInfo.getTimingId();
                int status = pushTimerInfo.getStatus();
                Timing timing = mTimingDao.selTiming(timingId);
                if (timing != null) {
                    timing.setIsPause(status);
                    new TimingDao().updTiming(timing);
                }
            }
        } else if (infoPushMsg.getInfoType() == 4) {//定时推送设置
            // Timer push settings are applied whether or not the message id is already stored.
            InfoPushTimerSetInfo pushTimerSetInfo = new InfoPushTimerSetInfo();
            pushTimerSetInfo.setPushMsg(infoPushMsg);
            pushTimerSetInfo.processData();
            infoPushMsg = pushTimerSetInfo;

            //更新数据库
            String deviceId = pushTimerSetInfo.getDeviceId();
            int status = pushTimerSetInfo.getStatus();
            MessagePush messagePush;
            // An empty device id means the setting covers all timers and uses the type-0 parent
            // row. Otherwise the row for that device is used with type 1. When no row is found, a
            // new one is created.
            if (StringUtil.isEmpty(deviceId)) {//全局的设置
                messagePush = messagePushDao.getParentsMessagePushByType(userId, familyId, 0);
                if (messagePush == null) {
                    messagePush = new MessagePush();
                }
                messagePush.setType(0);
            } else {
                messagePush = messagePushDao.getMessagePushByDeviceId(userId, familyId, deviceId);
                if (messagePush == null) {
                    messagePush = new MessagePush();
                }
                messagePush.setType(1);
            }
            // The task id takes the incoming device id as is, so the global row gets the empty id.
            messagePush.setUserId(userId);
            messagePush.setTaskId(deviceId);
            messagePush.setIsPush(status);
            messagePush.setDelFlag(0);
            messagePushDao.insertData(messagePush);

            //假如是全局的设置，同步更新该用户单个定时推送的设置
            if (StringUtil.isEmpty(deviceId)) {
                // A global change is copied to every type-1 row of this user and family, and all
                // of them are written back in one call. For example, global status 0 turns push
                // off for each single timer.
                messagePushDao = new MessagePushDao();
                List<MessagePush> messagePushList = messagePushDao.getUserMessagePushesByType(userId, familyId, 1);
                Iterator<MessagePush> iterator = messagePushList.iterator();
                while (iterator.hasNext()) {
                    MessagePush temp = iterator.next();
                    temp.setIsPush(status);
                }
                messagePushDao.updateListData(messagePushList);
            }

            //假如是单个定时的设置且关闭推送，同步关闭全局设置
            else if (status == 0) {
                // Turning off one timer's push also turns off the global type-0 row when it
                // exists. Turning one on leaves the global row as it is.
                messagePushDao = new MessagePushDao();
                MessagePush parentsMessagePushByTimer = messagePushDao.getParentsMessagePushByType(userId, familyId, 0);
                if (parentsMessagePushByTimer != null) {
                    parentsMessagePushByTimer.setIsPush(status);
                    messagePushDao.insertData(parentsMessagePushByTimer);
                }
            }
        } else if (infoPushMsg.getInfoType() == 8) {
            // Sensor push settings are applied for every delivery, like type 4.
            InfoPushSensorSetInfo pushSensorSetInfo = new InfoPushSensorSetInfo();
            pushSensorSetInfo.setPushMsg(infoPushMsg);
            pushSensorSetInfo.processData();
            infoPushMsg = pushSensorSetInfo;

            String deviceId = pushSensorSetInfo.getDeviceId();
            int status = pushSensorSetInfo.getStatus();
            String startTime = pushSensorSetInfo.getStartTime();
            String endTime = pushSensorSetInfo.getEndTime();
            int week = pushSensorSetInfo.getWeek();
            // Example: a push with week 0 is stored with week 255; any other week is stored as
            // sent.
            if (week == 0)
                week = 255;
            // Unlike type 4, a new row is always built here and no existing row is looked up
            // first.
            MessagePush messagePush = new MessagePush();
            messagePush.setUserId(userId);

            // Type 2 marks the setting for all sensors and type 3 marks the setting for one
            // device.
            if (StringUtil.isEmpty(deviceId)) {//全局的设置
                messagePush.setType(2);
            } else {
                messagePush.setType(3);
            }
            messagePush.setTaskId(deviceId);
            messagePush.setIsPush(status);
            messagePush.setStartTime(startTime);
            messagePush.setEndTime(endTime);
            messagePush.setWeek(week);
            messagePush.setDelFlag(0);
            messagePushDao.insertData(messagePush);

            if (StringUtil.isEmpty(deviceId)) {//全局的设置
                // A global sensor setting is copied to every type-3 row of this user and family.
                messagePushDao = new MessagePushDao();
                List<MessagePush> messagePushList = messagePushDao.getUserMessagePushesByType(userId, familyId, 3);
                Iterator<MessagePush> iterator = messagePushList.iterator();
                while (iterator.hasNext()) {
                    MessagePush temp = iterator.next();
                    temp.setIsPush(status);
                }
                messagePushDao.updateListData(messagePushList);
            }
            //假如是单个传感器的设置且关闭推送，同步关闭全局设置
            else if (status == 0) {
                // Closing one sensor's push also closes the global type-2 row when it exists.
                messagePushDao = new MessagePushDao();
                MessagePush parentsMessagePushByType = messagePushDao.getParentsMessagePushByType(userId,
                        familyId,
                        2);
                if (parentsMessagePushByType != null) {
                    parentsMessagePushByType.setIsPush(status);
                    messagePushDao.insertData(parentsMessagePushByType);
                }
            }
        } else if (infoPushMsg.getInfoType() == 5) {//设备在线/不在线状态通知
            InfoPushDeviceOnlineInfo deviceOnline = new InfoPushDeviceOnlineInfo();
            deviceOnline.setPushMsg(infoPushMsg);
            deviceOnline.processData();
            infoPushMsg = deviceOnline;

            //更新DeviceStatus的在线状态
            String deviceId = deviceOnline.getDeviceId();
            int online = deviceOnline.getOnline();
            // The online flag is written only when the message names a device; the converted
            // message is returned either way.
            if (!StringUtil.isEmpty(deviceId)) {
                mDeviceStatusDao.updDeviceOnlineByDeviceId(deviceId, online);
            }
        } else if (infoPushMsg.getInfoType() == 11) {//更新Countdown信息
            if (!messageExist) {
                String time = infoPushMsg.getText();
                // An empty text skips both the conversion and the countdown update, so the
                // original message is returned.
                if (!StringUtil.isEmpty(time)) {
                    InfoPushCountdownInfo pushCountdownInfo = new InfoPushCountdownInfo();
                    pushCountdownInfo.setPushMsg(infoPushMsg);
                    pushCountdownInfo.processData();
                    infoPushMsg = pushCountdownInfo;

                    //更新Countdown表的暂停状态
                    String countdownId = pushCountdownInfo.getCountdownId();
                    Countdown countdown = mCountdownDao.selCountdown(countdownId);
                    if (countdown != null) {
                        // The pause flag is cleared to 0 here, whatever status the message
                        // carries.
                        countdown.setIsPause(0);
                        mCountdownDao.updCountdown(countdown);
                    }
                }
            }
        } else if (infoPushMsg.getInfoType() == 10) {//更新Countdown信息
            if (!messageExist) {
                InfoPushCountdownInfo pushCountdownInfo = new InfoPushCountdownInfo();
                pushCountdownInfo.setPushMsg(infoPushMsg);
                pushCountdownInfo.processData();
                infoPushMsg = pushCountdownInfo;

                //更新Countdown表的暂停状态、开始时间和时长
                String countdownId = pushCountdownInfo.getCountdownId();
                Countdown countdown = mCountdownDao.selCountdown(countdownId);
                if (countdown != null) {
                    int status = pushCountdownInfo.getStatus();
                    int startTime = pushCountdownInfo.getStartTime();
                    // Integer minutes between start and end: a start of 1000 and a time of 1630
                    // give 630 / 60 = 10, and the remainder is dropped.
                    int time = (pushCountdownInfo.getTime() - pushCountdownInfo.getStartTime()) / 60;

                    countdown.setIsPause(status);
                    countdown.setStartTime(startTime);
                    countdown.setTime(time);
                    mCountdownDao.updCountdown(countdown);
                }
            }
        } else if (infoPushMsg.getInfoType() == 44) {//解析饮水提醒数据类型
            // Drink reminders are converted on every delivery, with no check against stored
            // messages.
            InfoPushDrinkWaterRemind drinkWaterRemind = new InfoPushDrinkWaterRemind();
            drinkWaterRemind.setPushMsg(infoPushMsg);
            drinkWaterRemind.processData();
            infoPushMsg = drinkWaterRemind;
        } else if ((infoPushMsg.getInfoType() == 42)
                || (infoPushMsg.getInfoType() == 43)) {//净水器水质改变/改变过滤芯通知
            InfoPushWaterPurification waterPurification = new InfoPushWaterPurification();
            waterPurification.setPushMsg(infoPushMsg);
            waterPurification.processData();
            infoPushMsg = waterPurification;
        } else {
            // Every other info type goes to ProcessPushMsg.processMsg, and its result is what gets
            // returned.
            infoPushMsg = ProcessPushMsg.processMsg(infoPushMsg);
        }
        return infoPushMsg;
    }

    /**
     * 将消息接收结果响应到服务器。
     * @param result
     * @param messageId
     */
    protected void returnResult(final int cmd, String messageId, long serial, int result) {
        // The acknowledgement is sent asynchronously. Its request config type is set to 1 before
        // sending, and no reply is handled here.
        Command command = CmdManager.returnInfoPushResultToServer(mContext, cmd, messageId, serial, result);
        command.getRequestConfig().type = 1;
        doRequestAsync(command);
    }
}
