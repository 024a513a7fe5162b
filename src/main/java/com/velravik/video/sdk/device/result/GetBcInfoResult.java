/*
 * Wraps raw BcInfo entries from the native session for the getBcInfo command and converts them
 * into BoundaryInfo objects when asked.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.BoundaryInfo;

import java.util.ArrayList;
import java.util.List;

public class GetBcInfoResult extends DeviceResult {

    private List<DanaDevSession.BcInfo> bcInfoList;
    
    /**
     * The only constructor, so a list, possibly null, must be supplied up front; the reference is
     * kept as given.
     */
    public GetBcInfoResult( int requestId, List<DanaDevSession.BcInfo> bcInfo) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getBcInfo;
        bcInfoList = bcInfo;
    }
    
    /**
     * Builds a new list on each call, with one BoundaryInfo per entry in order; a null source list
     * yields an empty list, never null.
     */
    public List<BoundaryInfo> getBoundaryInfo() {
        List<BoundaryInfo>  infoList = new ArrayList<BoundaryInfo>();
        
        if( null != bcInfoList) {
            BoundaryInfo info = null;
            for( DanaDevSession.BcInfo bcInfo : bcInfoList) {
                info = new BoundaryInfo( bcInfo);
                infoList.add( info);
            }
        }

        return infoList;
    }
}
