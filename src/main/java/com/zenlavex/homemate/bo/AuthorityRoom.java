package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 类说明：房间授权
 */
public class AuthorityRoom implements Serializable {


    /**
     * 楼层id
     */
    public String floorId;

    /**
     * 房间id
     */
    public String roomId;

    /**
     * 楼层名称
     */
    public String floorName;

    /**
     * 房间名称
     */
    public String roomName;

    /**
     * 代表授权状态,如：
     * 0	关闭,1	开启
     */
    public int isAuthorized;
}
