/*
 * Holds the payment parameters the server returns for a new order, all as strings, including the
 * amount and the notification address.
 */
package com.velravik.video.sdk.cloud.storage.response;

/**
 * 新订单的支付信息; the fields follow the server's names.
 */
public class UserOrderCloudAddResponse {
    public String partner;
    public String notify_url;
    public String order_id;
    public String subject;
    public String seller_id;
    public String total_fee;
    public String details;
    public String it_b_pay;
    public String show_url;
    public String exter_token;
}
