/*
 * Attaches cached distribution-box data to an existing event. The constructor builds the BaseEvent
 * part from the given event, then stores the data list by reference. The setter may replace that
 * list afterwards.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DistributionBoxCacheData;

import java.util.List;

/**
 * 配电箱的缓存数据信息
 */
public class DistributionBoxCacheDataEvent extends BaseEvent {

    private List<DistributionBoxCacheData> distributionBoxCacheData;

    public DistributionBoxCacheDataEvent(BaseEvent baseEvent, List<DistributionBoxCacheData> distributionBoxCacheData) {
        super(baseEvent);
        this.distributionBoxCacheData = distributionBoxCacheData;
    }

    public void setDistributionBoxCacheData(List<DistributionBoxCacheData> distributionBoxCacheData) {
        this.distributionBoxCacheData = distributionBoxCacheData;
    }

    public List<DistributionBoxCacheData> getDistributionBoxCacheData() {
        return distributionBoxCacheData;
    }
}
