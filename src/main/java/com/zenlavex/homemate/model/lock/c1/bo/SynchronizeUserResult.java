/*
 * Holds one reply of a lock user sync: two paging counters, a utc value and the list of user
 * entries, with a toString that prints those four fields.
 */
package com.zenlavex.homemate.model.lock.c1.bo;

import com.zenlavex.homemate.ap.BaseApResult;

import java.io.Serializable;
import java.util.List;

/**
 * Description 智能门锁同步全部用户结果bo
 */

public class SynchronizeUserResult extends BaseApResult implements Serializable {
    private int pageCount;
    private int pagePos;
    private int utc;
    private List<UserInfo> userInfo;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public int getUtc() {
        return utc;
    }

    public void setUtc(int utc) {
        this.utc = utc;
    }

    public List<UserInfo> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<UserInfo> userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // Anything inherited from BaseApResult is left out of this text, and a null userInfo
        // prints as null.
        return "SynchronizeUserResult{" +
                "pageCount=" + pageCount +
                ", pagePos=" + pagePos +
                ", utc=" + utc +
                ", userInfo=" + userInfo +
                '}';
    }
}
