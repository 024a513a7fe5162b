/*
 * Result of a curtain motor initialisation command. It carries the request id, the
 * controlMotorInit tag and the command result code mapped to CmdResult; the one-argument
 * constructor leaves that CmdResult null.
 */
package com.velravik.video.sdk.platform.device.smartcurtain.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;

/**
 *	初始化电机 结果
 */

public class ControlMotorInitResult extends PlatformResult {
    private CmdResult mCmdResult;

    public ControlMotorInitResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.controlMotorInit;
    }

    public ControlMotorInitResult(int requestId, int cmdResult) {
        this(requestId);
        mCmdResult = CmdResult.getCmdResult(cmdResult);
    }

    public CmdResult getCmdResult() {
        return mCmdResult;
    }

}
