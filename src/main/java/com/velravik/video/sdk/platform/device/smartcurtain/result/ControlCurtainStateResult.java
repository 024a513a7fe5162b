/*
 * Result of a curtain control command. It records the request id and the controlCurtainState
 * command tag, maps the numeric command result to CmdResult, and decodes the echoed integer list
 * into CurtainTrack objects, three integers per track.
 */
package com.velravik.video.sdk.platform.device.smartcurtain.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.smartcurtain.CurtainTrack;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;

import java.util.ArrayList;
import java.util.List;

/**
 *	控制窗帘开关 结果
 */

public class ControlCurtainStateResult extends PlatformResult {
    private CmdResult mCmdResult;
    private List<CurtainTrack> mCurtainTrackList;	//执行后的窗帘轨道状态

    /**
     * Used on its own for failures and parameter errors, which leaves the command result and the
     * track list null.
     */
    public ControlCurtainStateResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.controlCurtainState;
    }

    public ControlCurtainStateResult(int requestId, int cmdResult, List<Integer> currentIntList) {
        this(requestId);
        mCmdResult = CmdResult.getCmdResult(cmdResult);
        mCurtainTrackList = separateTrackFromIntList(currentIntList);
    }

    /**
     * 分离轨道信息
     * @param intList 需要分离的轨道信息intList
     * @return 分离出的轨道信息列表
     */
    private List<CurtainTrack> separateTrackFromIntList(List<Integer> intList) {
        List<CurtainTrack> list = null;
        // A null input gives a null list, so getCurrentCurtainTrackList can return null.
        if (intList == null) {
            return null;
        }
        list = new ArrayList<CurtainTrack>();
        // Integer division drops any trailing partial group. For example, 7 values give 2 tracks
        // from indices 0 to 5, and the value at index 6 is ignored. An empty list gives an empty
        // list, not null.
        int trackSize = intList.size() / 3;
        for (int i = 0; i < trackSize; i++) {
            CurtainTrack track = new CurtainTrack();
            track.setTrackNo(intList.get(i * 3));
            // An unknown state code leaves this track's state null.
            track.setTrackState(CurtainTrack.TrackState.getTrackState(intList.get(i * 3 + 1)));
            track.setTrackStateValue(intList.get(i * 3 + 2));
            list.add(track);
        }
        return list;
    }

    public CmdResult getCmdResult() {
        return mCmdResult;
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
