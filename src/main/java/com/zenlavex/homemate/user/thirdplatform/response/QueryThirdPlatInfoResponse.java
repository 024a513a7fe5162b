/*
 * Reply event for a third-platform info query. ThirdPlatBaseEvent keeps the command, serial and
 * result. This class adds a status value and a ThirdPlatInfo object, which stay 0 and null until
 * their setters are called after construction.
 */
package com.zenlavex.homemate.user.thirdplatform.response;

import com.zenlavex.homemate.event.ThirdPlatBaseEvent;
import com.zenlavex.homemate.user.thirdplatform.bean.ThirdPlatInfo;

import java.io.Serializable;

/**
 * @Description: 第三方平台信息
 */
public class QueryThirdPlatInfoResponse extends ThirdPlatBaseEvent implements Serializable {

    private int status;


    private ThirdPlatInfo oauth2Client;


    public QueryThirdPlatInfoResponse(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ThirdPlatInfo getOauth2Client() {
        return oauth2Client;
    }

    public void setOauth2Client(ThirdPlatInfo oauth2Client) {
        this.oauth2Client = oauth2Client;
    }
}
