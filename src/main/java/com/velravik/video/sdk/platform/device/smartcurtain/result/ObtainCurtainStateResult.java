/*
 * Result of a curtain state query. It tags the request with obtainCurtainState and decodes the
 * reported integers into CurtainTrack objects, using the same three-values-per-track layout as
 * ControlCurtainStateResult, and it has no command result code.
 */
package com.velravik.video.sdk.platform.device.smartcurtain.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.smartcurtain.CurtainTrack;

import java.util.ArrayList;
import java.util.List;

/**
 *	获取窗帘状态 结果
 */

public class ObtainCurtainStateResult extends PlatformResult {
    private List<CurtainTrack> mCurtainTrackList;

    /**
     * Constructor for the failure path, which leaves the track list null.
     */
    public ObtainCurtainStateResult(int requestId) {
        this.reqCmd = PlatformCmd.obtainCurtainState;
        this.requestId = requestId;
    }

    public ObtainCurtainStateResult(int requestId, List<Integer> currentIntList) {
        this(requestId);
        mCurtainTrackList = separateTrackFromIntList(currentIntList);
    }

    private List<CurtainTrack> separateTrackFromIntList(List<Integer> intList) {
        List<CurtainTrack> list = null;
        // Null data gives a null list, not an empty one.
        if (intList == null) {
            return null;
        }
        list = new ArrayList<CurtainTrack>();
        // Track i takes indices 3i, 3i+1 and 3i+2. For example, [1, 2, 0, 2, 3, 55] gives track 1
        // CLOSE at 0 and track 2 STOP at 55; values left over beyond a multiple of three are
        // dropped.
        int trackSize = intList.size() / 3;
        for (int i = 0; i < trackSize; i++) {
            CurtainTrack track = new CurtainTrack();
            track.setTrackNo(intList.get(i * 3));
            track.setTrackState(CurtainTrack.TrackState.getTrackState(intList.get(i * 3 + 1)));
            track.setTrackStateValue(intList.get(i * 3 + 2));
            list.add(track);
        }
        return list;
    }

    /**
     * 获取窗帘的状态列表
     *
     * @return 窗帘的状态列表
     */
    public List<CurtainTrack> getCurrentCurtainTrackList() {
        return mCurtainTrackList;
    }

}
