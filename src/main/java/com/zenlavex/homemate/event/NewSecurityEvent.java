/*
 * Result of adding security control for a family. Besides the base result it carries the family
 * id, a hub count and the uids of hubs that are not under the same access point.
 */
package com.zenlavex.homemate.event;

import java.util.ArrayList;

/**
 * 安防普通返回事件
 * 新增主机的数量
 * Add security control common return
 *
 */
public class NewSecurityEvent extends BaseEvent {

    private String familyId;
    private ArrayList<String> offList;// 不在同一ap下的主机UID
    /**
     * 主机数量
     */
    private int hubCount;

    /**
     * Arguments arrive in a different order from the fields: permissionCount becomes hubCount and
     * notInSameAP becomes offList, with the list kept by reference.
     */
    public NewSecurityEvent(int cmd, long serial, String familyId, int result, int permissionCount, ArrayList<String> notInSameAP) {
        super(cmd, serial, result);
        this.familyId = familyId;
        this.offList = notInSameAP;
        this.hubCount = permissionCount;
    }

    public int getHubCount() {
        return hubCount;
    }

    public String getFamilyId() {
        return familyId;
    }

    public ArrayList<String> getOffList() {
        return offList;
    }

}
