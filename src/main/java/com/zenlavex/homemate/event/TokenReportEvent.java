/*
 * Reports the outcome of a token upload using only the base cmd, serial and result.
 */
package com.zenlavex.homemate.event;

/**
 * @ClassName: TokenReportEvent
 * @Description: token上报事件
 */
public class TokenReportEvent extends BaseEvent {


    public TokenReportEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
