package com.zenlavex.homemate.bo.lock.response;

import com.zenlavex.homemate.bo.BaseBo;
import java.io.Serializable;

/**
 * 门锁设置wifi的结果
 */
public class SetSsidReport extends BaseBo implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SetSsidReport{" + "status=" + status + "}" + super.toString();
    }
}
