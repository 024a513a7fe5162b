/*
 * Carries a VelravikApplyServiceResponeBean together with the cmd, serial and result handed to
 * BaseEvent.
 */
package com.zenlavex.homemate.event.velravik;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.velravik.VelravikApplyServiceResponeBean;

/**
 * 描述:申请视频服务回调
 */
public class VelravikApplyServiceEven extends BaseEvent {
    /**
     * Set only in the constructor and never replaced, since there is no setter; the getter returns
     * the same reference that was passed in.
     */
    private VelravikApplyServiceResponeBean mVelravikApplyServiceResponeBean;

    public VelravikApplyServiceEven(int cmd, long serial, int result, VelravikApplyServiceResponeBean velravikApplyServiceResponeBean) {
        super(cmd, serial, result);
        mVelravikApplyServiceResponeBean = velravikApplyServiceResponeBean;
    }

    public VelravikApplyServiceResponeBean getVelravikApplyServiceResponeBean() {
        return mVelravikApplyServiceResponeBean;
    }

}
