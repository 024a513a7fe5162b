/*
 * Pairs an order number kept as text with an int status. The status reads 0 when never set, and
 * toString prints both.
 */
package com.zenlavex.homemate.model.music.bo;

import java.io.Serializable;

/**
 * An order of a music pack: its number and its status.
 */
public class TraceOrder implements Serializable {
    /**
     * Kept as a string, so the number is stored exactly as given.
     */
    private String traceNo;
    private int status;

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "TraceOrder{" + "traceNo=" + traceNo + ", " + "status=" + status + "}";
    }
}
