/*
 * Carries a VelravikGetTokenBean along with the cmd, serial and result passed to BaseEvent.
 */
package com.zenlavex.homemate.event.velravik;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;

/**
 * 描述:请求亲云token 回调
 */

public class VelravikGetTokenEvent extends BaseEvent{
    /**
     * Assigned once in the constructor with no setter, and the getter returns that same reference,
     * null included.
     */
    private VelravikGetTokenBean mVelravikGetTokenBean;

    public VelravikGetTokenEvent(int cmd, long serial, int result, VelravikGetTokenBean velravikGetTokenBean) {
        super(cmd, serial, result);
        mVelravikGetTokenBean = velravikGetTokenBean;
    }

    public VelravikGetTokenBean getVelravikGetTokenBean() {
        return mVelravikGetTokenBean;
    }
}
