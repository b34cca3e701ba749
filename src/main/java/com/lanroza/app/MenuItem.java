/*
 * One menu entry parsed from the backend; CartManager tells entries apart by item id and totals
 * them by price.
 */
package com.lanroza.app;

public class MenuItem {
    /**
     * Gson fills these by field name.
     */
    private int item_id;
    private String name;
    private double price;
    private String category;
    private String image_url;

    public int getItemId() { return item_id; }
    public String getName() { return name; }
    public double getPrice() { return price; }
    public String getCategory() { return category; }
    public String getImageUrl() { return image_url; }
}
