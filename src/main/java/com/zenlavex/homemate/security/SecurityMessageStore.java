package com.zenlavex.homemate.security;

import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.dao.SecurityDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Security messages and settings of a family as the message centre and the widget read them.
 */
public class SecurityMessageStore {

    /**
     * @return whether the family has its security (arm/disarm) records
     */
    public static boolean hasSecurity(String familyId) {
        List<String> securityIds = SecurityDao.getInstance().selSecurityIdByFamilyId(familyId);
        return securityIds != null && !securityIds.isEmpty();
    }

    /**
     * Newest first: by time, then by sequence; null entries last.
     */
    public static void sortMessages(List<MessageSecurity> messages) {
        if (messages == null || messages.size() < 2) {
            return;
        }
        Collections.sort(messages, new Comparator<MessageSecurity>() {
            @Override
            public int compare(MessageSecurity lhs, MessageSecurity rhs) {
                if (lhs == null || rhs == null) {
                    return lhs == rhs ? 0 : (lhs == null ? 1 : -1);
                }
                if (lhs.getTime() != rhs.getTime()) {
                    return lhs.getTime() > rhs.getTime() ? -1 : 1;
                }
                return Integer.compare(rhs.getSequence(), lhs.getSequence());
            }
        });
    }
}
