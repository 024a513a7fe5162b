/*
 * Builds a user sync request for a lock as a list of BleUser entries, each pairing a lock member
 * number with its identify string.
 */
package com.zenlavex.homemate.bo.lock.request;

import com.zenlavex.homemate.ble.core.BaseBleCmd;

import java.io.Serializable;
import java.util.List;

/**
 * 蓝牙门锁用户同步请求：门锁上的每个用户及其验证信息(指纹、密码等)，以json发给门锁
 */
public class BleUserSync extends BaseBleCmd implements Serializable {

    /**
     * users is null until setUsers is called, and toString then prints users=null; the list is
     * stored by reference, so later changes to it show through.
     */
    private List<BleUser> users;

    public List<BleUser> getUsers() {
        return users;
    }

    public void setUsers(List<BleUser> users) {
        this.users = users;
    }

    /**
     * 门锁上的一个用户：userId是门锁成员编号(authorizedId)，identifies是逗号分隔的验证信息
     */
    public static class BleUser implements Serializable {

        private int userId;
        /**
         * identifies is kept as one string, so splitting on commas is left to the reader.
         */
        private String identifies;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getIdentifies() {
            return identifies;
        }

        public void setIdentifies(String identifies) {
            this.identifies = identifies;
        }

        @Override
        public String toString() {
            return "BleUser{" +
                    "userId=" + userId +
                    ", identifies='" + identifies + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BleUserSync{" +
                "users=" + users +
                '}';
    }
}
