/*
 * Keeps one process-wide cart as a list of entries; setQuantity keeps one entry per menu item id,
 * adding, updating or removing it, and getCartTotal sums the entries.
 */
package com.lanroza.app;

import java.util.ArrayList;
import java.util.List;

public class CartManager {
    private static CartManager instance;
    private final List<CartItem> cartItems = new ArrayList<>();

    public static synchronized CartManager getInstance() {
        if (instance == null) instance = new CartManager();
        return instance;
    }

    /**
     * Returns the live list itself, so changes made through it change the cart.
     */
    public List<CartItem> getCartItems() { return cartItems; }

    public double getCartTotal() {
        double total = 0;
        // Sums price times quantity: two at 220 plus one at 180 give 620.
        for (CartItem item : cartItems) total += item.getMenuItem().getPrice() * item.getQuantity();
        return total;
    }

    public void clearCart() { cartItems.clear(); }

    public int getQuantity(MenuItem menuItem) {
        CartItem item = find(menuItem);
        return item == null ? 0 : item.getQuantity();
    }

    // Adds the item, changes its quantity, or takes it out at 0.
    public void setQuantity(MenuItem menuItem, int quantity) {
        CartItem item = find(menuItem);
        if (quantity <= 0) {
            if (item != null) cartItems.remove(item);
        } else if (item == null) {
            cartItems.add(new CartItem(menuItem, quantity));
        } else {
            item.setQuantity(quantity);
        }
    }

    private CartItem find(MenuItem menuItem) {
        // Matches on item id, not on the object, so a MenuItem parsed afresh still finds its
        // entry.
        for (CartItem item : cartItems) if (item.getMenuItem().getItemId() == menuItem.getItemId()) return item;
        return null;
    }
}
