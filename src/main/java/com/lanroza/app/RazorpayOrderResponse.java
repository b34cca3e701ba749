package com.lanroza.app;

import com.google.gson.annotations.SerializedName;

public class RazorpayOrderResponse {
    @SerializedName("order_id")
    private String orderId;

    // in paise
    @SerializedName("amount")
    private int amount;

    public String getOrderId() { return orderId; }
    public int getAmount() { return amount; }
}
