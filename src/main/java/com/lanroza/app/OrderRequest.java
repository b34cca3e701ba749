/*
 * Body of the place-order call: user, total, delivery address, mobile, coordinates, payment method
 * and id, and the ordered lines.
 */
package com.lanroza.app;

import java.util.List;

public class OrderRequest {
    /**
     * Gson uses these field names as JSON keys, so renaming one changes the request body.
     */
    private int user_id;
    private double total_amount;
    private String address;
    private String mobile;
    private String lat;
    private String lng;
    private String payment_method;
    private String payment_id;
    private List<OrderItem> items;
    /**
     * Promo code and token are left out of the constructor; unless their setters run they stay
     * null, and Gson by default leaves null fields out of the JSON.
     */
    private String promo_code;
    private String fcm_token;

    public OrderRequest(int user_id, double total_amount, String address, String mobile, String lat, String lng,
                        String payment_method, String payment_id, List<OrderItem> items) {
        this.user_id = user_id;
        this.total_amount = total_amount;
        this.address = address;
        this.mobile = mobile;
        this.lat = lat;
        this.lng = lng;
        this.payment_method = payment_method;
        this.payment_id = payment_id;
        this.items = items;
    }

    public void setPromoCode(String promo_code) { this.promo_code = promo_code; }
    public void setFcm_token(String fcm_token) { this.fcm_token = fcm_token; }
}
