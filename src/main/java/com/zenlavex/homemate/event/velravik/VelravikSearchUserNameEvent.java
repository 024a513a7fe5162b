/*
 * Carries a list of VelravikAccessTokenUserNameBean entries with the cmd, serial and result passed
 * to BaseEvent.
 */
package com.zenlavex.homemate.event.velravik;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.velravik.VelravikAccessTokenUserNameBean;

import java.util.List;

public class VelravikSearchUserNameEvent extends BaseEvent {

    private List<VelravikAccessTokenUserNameBean> userNameList;

    public VelravikSearchUserNameEvent(int cmd, long serial, int result,List<VelravikAccessTokenUserNameBean> userNameList) {
        super(cmd, serial, result);
        // Stores the caller's list reference without copying, so changes made to that list later
        // are visible through getUserNameList.
        this.userNameList = userNameList;
    }

    public List<VelravikAccessTokenUserNameBean> getUserNameList() {
        return userNameList;
    }

}
