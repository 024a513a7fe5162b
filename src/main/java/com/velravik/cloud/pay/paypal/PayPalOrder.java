package com.velravik.cloud.pay.paypal;

import java.util.List;

/**
 * A PayPal order as the server describes it (JSON): its items, the invoice number and the custom
 * field that carries the order id back.
 */
public class PayPalOrder {
    private List<PayPalItem> item;
    private String invoice_number;
    private String custom;

    public List<PayPalItem> getItem() {
        return item;
    }

    public String getInvoiceNumber() {
        return invoice_number;
    }

    public String getCustom() {
        return custom;
    }
}
