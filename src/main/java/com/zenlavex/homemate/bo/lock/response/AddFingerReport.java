/*
 * Reports fingerprint enrollment progress with cur_valid_nbr as an int and cur_sum_nbr as a
 * string, plus the status inherited from PropertyReport.
 */
package com.zenlavex.homemate.bo.lock.response;

import java.io.Serializable;

/**
 * 添加指纹的进度上报
 */
public class AddFingerReport extends PropertyReport implements Serializable {

    private int cur_valid_nbr;
    private String cur_sum_nbr;

    public int getCur_valid_nbr() {
        return cur_valid_nbr;
    }

    public void setCur_valid_nbr(int cur_valid_nbr) {
        this.cur_valid_nbr = cur_valid_nbr;
    }

    public String getCur_sum_nbr() {
        return cur_sum_nbr;
    }

    public void setCur_sum_nbr(String cur_sum_nbr) {
        this.cur_sum_nbr = cur_sum_nbr;
    }

    @Override
    public String toString() {
        // getStatus() comes from PropertyReport, but nothing else from the parent is printed.
        return "AddFingerReport{" + "status=" + getStatus() + ", " + "cur_valid_nbr=" + cur_valid_nbr + ", " + "cur_sum_nbr=" + cur_sum_nbr + "}";
    }
}
