/*
 * Serializable data holder for one entry of the third-party platform list, ordered by its flag so
 * that entries with lower flag values sort first. Apart from compareTo, it has only getters and
 * setters.
 */
package com.zenlavex.homemate.user.thirdplatform.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class ThirdPlatList implements Serializable, Comparable<ThirdPlatList> {
    /**
     * Flag value 0; because compareTo sorts ascending by flag, entries with this value come before
     * FLAG_UN_BIND (1) entries.
     */
    public static final int FLAG_BIND = 0;
    /**
     * 标记为未绑定
     **/
    public static final int FLAG_UN_BIND = 1;
    /**
     * 技能名字 Google Asistant
     */
    private String skillName;

    /**
     * 第三方应用ID
     */
    private String clientId;

    /**
     * 跳转地址
     */
    private String loginArgUrl;

    /**
     * log url
     */
    private String logoUrl;

    /**
     * flag
     **/
    private int flag;

    /**
     * A plain count stored alongside the entry; it plays no part in compareTo.
     */
    private int totalSize;

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLoginArgUrl() {
        return loginArgUrl;
    }

    public void setLoginArgUrl(String loginArgUrl) {
        this.loginArgUrl = loginArgUrl;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int compareTo(@NonNull ThirdPlatList thirdPlatList) {
        // Returns 0 for equal flags, so equal entries compare as equal in both
        // directions. This keeps the Comparable contract, so sorting code that checks
        // consistency does not throw.
        int compare = 1;
        // The local variable shadows the field, so this holds the other entry's flag while
        // getFlag() reads this entry's own.
        int flag = thirdPlatList.getFlag();
        // Example: this flag 0 and other flag 1 give -1, so this entry sorts first; this flag 1
        // and other flag 0 leave compare at 1.
        if (flag > getFlag()) {
            compare = -1;
        } else if (flag == getFlag()) {
            compare = 0;
        }
        return compare;
    }
}
