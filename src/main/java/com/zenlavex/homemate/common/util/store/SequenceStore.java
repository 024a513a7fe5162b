/*
 * Returns the sequence of the security message the DAO gives as latest for a family, or the
 * caller's default when it finds none.
 */
package com.zenlavex.homemate.common.util.store;

import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.dao.MessageSecurityDao;

/**
 * 本地安防消息的最大序号（分页向服务器查询更早的消息时使用）
 */
public class SequenceStore {

    /**
     * @param defaultValue 本地没有该家庭的安防消息时返回的值
     */
    public static int getMaxSequence(String familyId, int defaultValue) {
        MessageSecurity latest = new MessageSecurityDao().selLatestMessage(familyId);
        return latest != null ? latest.getSequence() : defaultValue;
    }
}
