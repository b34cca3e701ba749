/*
 * Payment-order reply: the provider's order id and its amount.
 */
package com.lanroza.app;

public class RazorpayOrderResponse {
    private String order_id;
    private int amount; // in paise

    public String getOrderId() { return order_id; }
    public int getAmount() { return amount; }
}
