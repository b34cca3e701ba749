/*
 * One order line: item id, quantity and price, written by Gson under these field names.
 */
package com.lanroza.app;

public class OrderItem {
    private int item_id;
    private int quantity;
    private double price;

    public OrderItem(int item_id, int quantity, double price) {
        this.item_id = item_id;
        this.quantity = quantity;
        this.price = price;
    }
}
