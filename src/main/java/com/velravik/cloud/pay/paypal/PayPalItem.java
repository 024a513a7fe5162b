package com.velravik.cloud.pay.paypal;

/**
 * One item of a PayPal order as the server describes it (JSON).
 */
public class PayPalItem {
    private String name;
    private String price;
    private String currency;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
