/*
 * Fills a title and a text view from a fixed table of pages, picking the row whose type equals the
 * intent's "type" extra.
 */
package com.lanroza.app;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class InfoActivity extends AppCompatActivity {

    // type, title, text; the last one stands for an unknown type
    private static final String[][] PAGES = {
            {"contact", "Contact Us", "Call or message us about any order."},
            {"terms", "Terms & Conditions", "Orders are confirmed once paid."},
            {"privacy", "Privacy Policy", "Your details are used only to deliver your orders."},
            {"shipping", "Shipping Policy", "We deliver to the address given at checkout."},
            {"refund", "Refund Policy", "Undelivered paid orders are refunded in full."},
            {"about", "About Us", "Fresh food, cooked to order."}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // This default also covers a null extra, since equals with null is false for every type in
        // the table.
        String[] page = PAGES[PAGES.length - 1];
        // The loop does not stop at a match, so with duplicate types the last matching row would
        // win.
        for (String[] p : PAGES) if (p[0].equals(getIntent().getStringExtra("type"))) page = p;
        ((TextView) findViewById(R.id.tvTitle)).setText(page[1]);
        ((TextView) findViewById(R.id.tvInfoContent)).setText(page[2]);
    }
}
