/*
 * Keeps received push messages in one process-wide map keyed by message id. Saving a message first
 * removes cached messages that share its non-empty message key, so a later message with the same
 * key replaces earlier ones. Callers read the live map or clear it.
 */
package com.zenlavex.homemate.message;

import android.text.TextUtils;

import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/******************
 * 说明：缓存所有推送消息
 *
 *******************/
public class MessageCache {

    private static MessageCache ourInstance = new MessageCache();

    /**
     * Keyed by message id; ConcurrentHashMap rejects a null id with a NullPointerException in put.
     */
    private volatile ConcurrentHashMap<String, InfoPushMsg> mInfoPushMsgs = new ConcurrentHashMap<>();


    private MessageCache() {
    }

    public static MessageCache getInstance() {
        return ourInstance;
    }


    /**
     * 保存所有信息到{@link #mInfoPushMsgs}
     *
     * @param infoPushMsg
     */
    public void saveMessage(InfoPushMsg infoPushMsg) {
        if (infoPushMsg != null) {
            String msgKey = infoPushMsg.getMsgKey();
            // A null or empty key skips the duplicate sweep, so such a message is only replaced by
            // one with the same message id.
            if (!TextUtils.isEmpty(msgKey)) {
                List<String> deleteKeyList = new ArrayList<>();
                for (Map.Entry<String, InfoPushMsg> stringInfoPushMsgEntry : mInfoPushMsgs.entrySet()) {
                    InfoPushMsg msg = stringInfoPushMsgEntry.getValue();
                    if (msgKey.equals(msg.getMsgKey())) {
                        deleteKeyList.add(msg.getMessageId());
                        MyLogger.kLog().d("Cache have same msg." + msg);
                    }
                }
                for (String deleteKey : deleteKeyList) {
                    mInfoPushMsgs.remove(deleteKey);
                }
            }
            MyLogger.kLog().d("Cache msg " + infoPushMsg);
            mInfoPushMsgs.put(infoPushMsg.getMessageId(), infoPushMsg);
        }
    }


    /**
     * 获取所有{@link #mInfoPushMsgs}
     *
     * @return
     */
    public ConcurrentHashMap<String, InfoPushMsg> getAllMessages() {
        // Returns the live map, not a copy, so changes made by callers affect the cache.
        return mInfoPushMsgs;
    }

    /**
     * 清除所有{@link #mInfoPushMsgs}
     */
    public void clearAllMessages() {
        MyLogger.kLog().d();
        mInfoPushMsgs.clear();
    }

}
