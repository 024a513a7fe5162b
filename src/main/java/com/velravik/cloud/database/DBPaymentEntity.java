/*
 * Holds one payment notice built in a single constructor call; every field but status is read-only
 * afterwards, so status is the only part that changes while the notice waits for confirmation.
 */
package com.velravik.cloud.database;

/**
 * A payment notice kept until the server has confirmed it (status 0: not confirmed yet).
 */
public class DBPaymentEntity {
    private String order_id;
    private String seller_id;
    private String seller_email;
    private String buyer_id;
    private String buyer_email;
    private String notify_time;
    private String notify_type;
    /**
     * Amounts are kept as the strings given, so nothing is parsed or rounded here; code that
     * compares or adds fees has to parse them itself.
     */
    private String total_fee;
    private String payment_fee;
    private int status;

    public DBPaymentEntity(String order_id, String seller_id, String seller_email, String buyer_id, String buyer_email,
                           String notify_time, String notify_type, String total_fee, String payment_fee, int status) {
        this.order_id = order_id;
        this.seller_id = seller_id;
        this.seller_email = seller_email;
        this.buyer_id = buyer_id;
        this.buyer_email = buyer_email;
        this.notify_time = notify_time;
        this.notify_type = notify_type;
        this.total_fee = total_fee;
        this.payment_fee = payment_fee;
        this.status = status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getSeller_email() {
        return seller_email;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public String getBuyer_email() {
        return buyer_email;
    }

    public String getNotify_time() {
        return notify_time;
    }

    public String getNotify_type() {
        return notify_type;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getPayment_fee() {
        return payment_fee;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only setter: confirming the notice changes status in place and leaves the rest of the
     * notice as it was received.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
