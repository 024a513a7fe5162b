package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 类说明：设备授权
 */
public class AuthorityDevice implements Serializable {

    //楼层id
    public String floorId;
    //房间id
    public String roomId;
    //设备id
    public String deviceId;
    //楼层名称
    public String floorName;
    //房间名称
    public String roomName;
    //设备名称
    public String deviceName;
    /*
    * 代表授权状态,如：
    0	关闭
	1	开启
    * */
    public int isAuthorized;
}
