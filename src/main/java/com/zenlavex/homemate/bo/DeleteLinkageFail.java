/*
 * Carries one int status for a failed linkage deletion, on top of whatever BaseBo holds.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 删除联动失败的一项
 */
public class DeleteLinkageFail extends BaseBo implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints status, then the superclass's toString.
        return "DeleteLinkageFail{" + "status=" + status + "}" + super.toString();
    }
}
