/*
 * Result for getIrregularLayoutInfo, holding the request id and the layout information passed at
 * construction.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.IrregularLayoutInfo;

public class GetIrregularLayoutInfoResult extends DeviceResult {

    private IrregularLayoutInfo layoutInfo;
    
    /**
     * The only constructor, so layout info, which may be null, is always supplied together with
     * the request id.
     */
    public GetIrregularLayoutInfoResult( int requestId, IrregularLayoutInfo info) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getIrregularLayoutInfo;
        layoutInfo = info;
    }

    public IrregularLayoutInfo getIrregularLayoutInfo() {
        return layoutInfo;
    }
}
