/*
 * Result for getRecordPlan, carrying the request id and, optionally, the list of recording plans
 * returned.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.RecordPlan;

import java.util.List;

public class GetRecordPlanResult extends DeviceResult {

    private List<RecordPlan> plans;
    
    public GetRecordPlanResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getRecordPlan;
    }
    
    /**
     * Chains to the id-only constructor for the command tag, then keeps the plan list reference.
     */
    public GetRecordPlanResult( int requestId, List<RecordPlan> plans) {
        this( requestId);
        this.plans = plans;
    }
    
    /**
     * Returns null, not an empty list, for results built without plans.
     */
    public List<RecordPlan> getRecordPlan() {
        return plans;
    }
}
