/*
 * Adds a list of BleUserSync.BleUser entries to BaseBleResponse; the setter stores the given list
 * reference and the getter returns that same reference.
 */
package com.zenlavex.homemate.bo.lock.response;

import com.zenlavex.homemate.bo.lock.request.BleUserSync;

import java.util.List;

public class BleUserSyncResponse extends BaseBleResponse {

    List<BleUserSync.BleUser> users;

    public List<BleUserSync.BleUser> getUsers() {
        return users;
    }

    public void setUsers(List<BleUserSync.BleUser> users) {
        this.users = users;
    }
}
