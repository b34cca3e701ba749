/*
 * Shows the menu fetched from the backend as a list whose rows add items to, and take them from,
 * the shared CartManager. The list stays empty until a "success" reply arrives. Each row reads its
 * count from the cart on every bind, so counts stay right when rows are recycled or the screen is
 * reopened.
 */
package com.lanroza.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    RecyclerView recyclerViewMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        recyclerViewMenu = findViewById(R.id.recyclerViewMenu);
        recyclerViewMenu.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btnGoToCart).setOnClickListener(v -> startActivity(new Intent(this, CartActivity.class)));

        ApiClient.getClient().create(ApiInterface.class).getMenuItems().enqueue(new Callback<MenuResponse>() {
            @Override
            public void onResponse(Call<MenuResponse> call, Response<MenuResponse> response) {
                // A reply with another status sets no adapter and shows no message, leaving the
                // list empty.
                if (response.isSuccessful() && response.body() != null && "success".equals(response.body().getStatus())) {
                    recyclerViewMenu.setAdapter(new MenuAdapter(response.body().getMenu()));
                }
            }

            @Override
            public void onFailure(Call<MenuResponse> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Could not load the menu", Toast.LENGTH_SHORT).show();
            }
        });
    }

    static class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<MenuItem> items;

        MenuAdapter(List<MenuItem> items) { this.items = items; }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous ViewHolder is enough because views are looked up again on every bind
            // rather than cached.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MenuItem item = items.get(position);
            View row = holder.itemView;
            // Below, the price is cast to int, which truncates: 180.5 shows as ₹180.
            ImageView imgFood = row.findViewById(R.id.imgFood);
            ((TextView) row.findViewById(R.id.tvItemName)).setText(item.getName());
            ((TextView) row.findViewById(R.id.tvPrice)).setText("₹" + (int) item.getPrice());
            ((TextView) row.findViewById(R.id.tvCategory)).setText(item.getCategory());
            // Loading into the same ImageView replaces any earlier request for it, so a recycled
            // row does not show the previous picture.
            Glide.with(imgFood).load(item.getImageUrl()).into(imgFood);
            showQuantity(row, item);
            // Listeners are replaced on every bind so a recycled row acts on its current item;
            // btnAdd and btnPlus both add one.
            row.findViewById(R.id.btnAdd).setOnClickListener(v -> changeQuantity(row, item, 1));
            row.findViewById(R.id.btnPlus).setOnClickListener(v -> changeQuantity(row, item, 1));
            row.findViewById(R.id.btnMinus).setOnClickListener(v -> changeQuantity(row, item, -1));
        }

        @Override
        public int getItemCount() { return items.size(); }

        private void changeQuantity(View row, MenuItem item, int change) {
            CartManager cart = CartManager.getInstance();
            // From 1, a minus click writes 0, which setQuantity takes as removal, so no entry with
            // quantity 0 is kept.
            cart.setQuantity(item, cart.getQuantity(item) + change);
            // Only this row is redrawn; no adapter notification is needed since nothing else
            // changed.
            showQuantity(row, item);
        }

        // At 0 the add button shows again in place of the quantity selector
        private void showQuantity(View row, MenuItem item) {
            // The count comes from the cart, never from the row.
            int quantity = CartManager.getInstance().getQuantity(item);
            ((TextView) row.findViewById(R.id.tvQuantity)).setText(String.valueOf(quantity));
            row.findViewById(R.id.btnAdd).setVisibility(quantity > 0 ? View.GONE : View.VISIBLE);
            row.findViewById(R.id.layoutQuantity).setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
