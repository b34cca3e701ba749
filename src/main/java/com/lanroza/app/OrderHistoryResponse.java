/*
 * Order-history reply: RegisterResponse's status and message plus a list of orders, each with id,
 * creation time, item summary, status and total, which Gson fills from the matching JSON keys.
 */
package com.lanroza.app;

import java.util.List;

public class OrderHistoryResponse extends RegisterResponse {
    private List<Order> orders;

    public List<Order> getOrders() { return orders; }

    public static class Order {
        private int order_id;
        private String created_at;
        private String items;
        private String status;
        private double total_amount;

        public int getOrderId() { return order_id; }
        public String getCreatedAt() { return created_at; }
        public String getItems() { return items; }
        public String getStatus() { return status; }
        public double getTotalAmount() { return total_amount; }
    }
}
