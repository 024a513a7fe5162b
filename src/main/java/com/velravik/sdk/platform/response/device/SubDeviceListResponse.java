/*
 * A public-field holder for a reply body listing sub-devices; count sits beside the list, and
 * nothing here compares it with the list's size.
 */
package com.velravik.sdk.platform.response.device;

import java.util.List;

/**
 * 平台应答的中继下子设备列表（body）
 */
public class SubDeviceListResponse {
    public int count;
    public List<SubDeviceInfo> sub_device_list;

    /** 一台子设备；class_code与device_feature为逗号分隔的编号 */
    public static class SubDeviceInfo {
        /**
         * Fields match those of UserDeviceListResponse.DeviceInfo, except that this entry has no
         * get_type.
         */
        public String device_id;
        public String like_name;
        public String sn;
        public int channel_num;
        public String location;
        public String ipaddr;
        public String owner_name;
        public String owner_like_name;
        public int online;
        public int is_like;
        public int share_type;
        public String class_code;
        public int[] sup_netset;
        public String device_feature;
        public String hub_id;
    }
}
