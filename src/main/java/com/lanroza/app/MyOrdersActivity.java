/*
 * Lists the user's past orders: it sends the user id saved at log-in to the backend and shows one
 * row per returned order. Nothing is cached, so each opening fetches again, and an error reply or
 * a network failure only shows a toast, leaving the list empty.
 */
package com.lanroza.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrdersActivity extends AppCompatActivity {

    RecyclerView recyclerViewOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);

        recyclerViewOrders = findViewById(R.id.recyclerViewOrders);
        recyclerViewOrders.setLayoutManager(new LinearLayoutManager(this));

        // Without a stored id the default 0 is sent as it is.
        int userId = getSharedPreferences("UserPrefs", MODE_PRIVATE).getInt("user_id", 0);
        ApiClient.getClient().create(ApiInterface.class).getOrderHistory(userId).enqueue(new Callback<OrderHistoryResponse>() {
            @Override
            public void onResponse(Call<OrderHistoryResponse> call, Response<OrderHistoryResponse> response) {
                OrderHistoryResponse res = response.body();
                // The same three checks as log-in: 2xx code, parsed body and status "success".
                if (response.isSuccessful() && res != null && "success".equals(res.getStatus())) {
                    // Rows keep the order the server sends; nothing is sorted here.
                    recyclerViewOrders.setAdapter(new OrderAdapter(res.getOrders()));
                } else {
                    // A non-2xx reply has no body, so the fixed text shows in place of a server
                    // message.
                    Toast.makeText(MyOrdersActivity.this, res != null ? res.getMessage() : "Could not load orders", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OrderHistoryResponse> call, Throwable t) {
                Toast.makeText(MyOrdersActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    static class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<OrderHistoryResponse.Order> orders;

        OrderAdapter(List<OrderHistoryResponse.Order> orders) { this.orders = orders; }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // No views are cached in the holder; each bind looks them up again.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_history, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            OrderHistoryResponse.Order order = orders.get(position);
            // Texts are copied as the server formats them, except the total, which is cast to int:
            // 440.0 shows as ₹440 and 99.9 as ₹99.
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.tvOrderId)).setText("Order #" + order.getOrderId());
            ((TextView) row.findViewById(R.id.tvOrderDate)).setText(order.getCreatedAt());
            ((TextView) row.findViewById(R.id.tvOrderItems)).setText(order.getItems());
            ((TextView) row.findViewById(R.id.tvOrderStatus)).setText(order.getStatus());
            ((TextView) row.findViewById(R.id.tvOrderTotal)).setText("₹" + (int) order.getTotalAmount());
        }

        @Override
        public int getItemCount() { return orders.size(); }
    }
}
