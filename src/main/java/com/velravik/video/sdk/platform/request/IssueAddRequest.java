/*
 * Builds an "IssueAdd" request from nineteen arguments. The request id goes to the base
 * constructor, and the rest fill a flat body plus two nested objects: app_info for brand, model
 * and version strings, and app_netinfo for network settings. No argument is checked or defaulted.
 */
package com.velravik.video.sdk.platform.request;

import java.util.List;

public class IssueAddRequest extends BaseVideoRequest {

    /**
     * Every argument is positional and most are Strings, so swapping two of them still compiles;
     * callers must keep this exact order.
     */
    public IssueAddRequest(int requestId, int servicetype_id,
                           String name, String mail_addr, String phone,
                           String content, List<String> device_ids, int app_type,
                           String app_imei, String brand, String model,
                           String os_version, String app_version,
                           String ip, String netmask, String gateway,
                           String dns, String type, String otherInfo) {
        super("IssueAdd", requestId);
        this.body.servicetype_id = servicetype_id;
        this.body.name = name;
        this.body.mail_addr = mail_addr;
        this.body.phone = phone;
        this.body.content = content;
        // The caller's device list is kept by reference and may be null.
        this.body.device_ids = device_ids;
        this.body.app_type = app_type;
        this.body.app_imei = app_imei;
        // app_info and app_netinfo are created by Body's field initializers, so these nested
        // assignments never meet a null object.
        this.body.app_info.brand = brand;
        this.body.app_info.model = model;
        this.body.app_info.os_version = os_version;
        this.body.app_info.app_version = app_version;
        this.body.app_netinfo.ip = ip;
        this.body.app_netinfo.netmask = netmask;
        this.body.app_netinfo.gateway = gateway;
        this.body.app_netinfo.dns = dns;
        this.body.app_netinfo.type = type;
        this.body.other_info = otherInfo;
    }
    private class Body {
        public int servicetype_id;
        public String name;
        public String mail_addr;
        public String phone;
        public String content;
        public List<String> device_ids;
        public int app_type;
        public String app_imei;
        /**
         * Both nested objects exist as soon as a Body is built, even if no value is ever assigned
         * to their fields.
         */
        public AppInfo app_info = new AppInfo();
        public NetInfo app_netinfo = new NetInfo();
        public String other_info;
    }
    private class AppInfo {
        public String brand;
        public String model;
        public String os_version;
        public String app_version;
    }
    private class NetInfo {
        public String ip;
        public String netmask;
        public String gateway;
        public String dns;
        public String type;
    }
    public Body body = new Body();
}
