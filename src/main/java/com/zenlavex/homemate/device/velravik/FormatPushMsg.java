/*
 * Wraps a push message together with a creation-date string, as a serializable value. Equality and
 * hashing depend only on the wrapped message's push id, so two wrappers with the same id count as
 * the same entry in sets and maps.
 */
package com.zenlavex.homemate.device.velravik;

import com.velravik.video.comm.entity.PushMsg;

import java.io.Serializable;

/**
 * DESC 格式化推送信息
 */
public class FormatPushMsg implements Serializable {
    private String createDate;//创建日期
    private PushMsg pushMsg;

    public PushMsg getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(PushMsg pushMsg) {
        this.pushMsg = pushMsg;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // Both wrappers must hold a push message with a non-null push id, because both are
        // dereferenced here without checks.
        if (obj != null && obj instanceof FormatPushMsg) {
            FormatPushMsg formatMsg = (FormatPushMsg) obj;
            //当pushId相同时，认为是同一个对象
            result = formatMsg.getPushMsg().getPushId().equals(pushMsg.getPushId());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // With no push message set, the identity hash from Object is used instead.
        if (pushMsg != null)
            return pushMsg.getPushId().hashCode();
        else
            return super.hashCode();
    }
}
