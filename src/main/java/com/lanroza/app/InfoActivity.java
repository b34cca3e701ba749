package com.lanroza.app;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        String type = getIntent().getStringExtra("type");
        String title, content;
        switch (type == null ? "" : type) {
            case "contact":
                title = "Contact Us";
                content = "Questions about an order? Call or message us on the number printed on your bill.";
                break;
            case "terms":
                title = "Terms & Conditions";
                content = "Orders are confirmed once paid. Prices and availability may change without notice.";
                break;
            case "privacy":
                title = "Privacy Policy";
                content = "We keep your name, phone number and delivery address only to deliver your orders.";
                break;
            case "shipping":
                title = "Shipping Policy";
                content = "We deliver to the address given at checkout, usually within an hour.";
                break;
            case "refund":
                title = "Refund Policy";
                content = "A cancelled or undelivered paid order is refunded to the original payment method.";
                break;
            default:
                title = "About Us";
                content = "Fresh food, cooked to order and delivered to your door.";
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        ((TextView) findViewById(R.id.tvInfoContent)).setText(content);
    }
}
