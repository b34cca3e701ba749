/*
 * Promo-code reply: status and message plus a whole-number discount.
 */
package com.lanroza.app;

public class PromoResponse extends RegisterResponse {
    private int discount;

    public int getDiscount() { return discount; }
}
