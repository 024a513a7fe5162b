/*
 * Answer to a distribution-box data query. The uid goes to BaseEvent with command, serial and
 * result, and the data object is stored as given; the setter can replace it.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DistributionBoxData;

public class DistributionBoxDataQueryEvent extends BaseEvent {

    private DistributionBoxData distributionBoxData;

    public DistributionBoxDataQueryEvent(int cmd, long serial, String uid, int result, DistributionBoxData distributionBoxData) {
        super(cmd, serial, uid, result);
        this.distributionBoxData = distributionBoxData;
    }

    public DistributionBoxData getDistributionBoxData() {
        return distributionBoxData;
    }

    public void setDistributionBoxData(DistributionBoxData distributionBoxData) {
        this.distributionBoxData = distributionBoxData;
    }
}
