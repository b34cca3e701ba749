package com.lanroza.app;

import com.google.gson.annotations.SerializedName;

public class MenuItem {
    @SerializedName("item_id")
    private int itemId;

    @SerializedName("name")
    private String name;

    @SerializedName("price")
    private double price;

    @SerializedName("category")
    private String category;

    @SerializedName("image_url")
    private String imageUrl;

    public int getItemId() { return itemId; }
    public String getName() { return name; }
    public double getPrice() { return price; }
    public String getCategory() { return category; }
    public String getImageUrl() { return imageUrl; }
}
