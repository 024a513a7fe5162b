/*
 * Reports a payment outcome to the server: the order id, the trade status as a number, and the
 * seller, buyer, time, notification type and amounts, all as strings.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.cloud.storage.constant.TradeStatus;

/**
 * 向服务器核对支付结果 (action "UserOrderCloudCheck"); the body follows the server's field names.
 */
public class UserOrderCloudCheckRequest extends BaseVideoRequest {

    public Body body = new Body();

    /**
     * Each argument is stored in the body in declaration order. tradeStatus must be non-null,
     * since getNum is called on it, and the fee values stay as the caller's strings with no
     * parsing.
     */
    public UserOrderCloudCheckRequest(int requestId, String orderId, TradeStatus tradeStatus, String sellerId, String sellerEmail, String buyerId, String buyerEmail, String tradeTime, String notifyType, String totalFee, String paymentFee) {
        super("UserOrderCloudCheck", requestId);
        body.order_id = orderId;
        body.trade_status = tradeStatus.getNum();
        body.seller_id = sellerId;
        body.seller_email = sellerEmail;
        body.buyer_id = buyerId;
        body.buyer_email = buyerEmail;
        body.trade_time = tradeTime;
        body.notify_type = notifyType;
        body.total_fee = totalFee;
        body.payment_fee = paymentFee;
    }

    public static class Body {
        public String order_id;
        /**
         * Numeric code taken from tradeStatus.getNum().
         */
        public int trade_status;
        public String seller_id;
        public String seller_email;
        public String buyer_id;
        public String buyer_email;
        public String trade_time;
        public String notify_type;
        public String total_fee;
        public String payment_fee;
    }
}
