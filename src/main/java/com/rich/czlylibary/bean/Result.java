package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * Base of every answer of the music server: resCode "000000" means success, resMsg says why not.
 */
public class Result implements Serializable {
    protected String resCode;
    protected String resMsg;

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }
}
