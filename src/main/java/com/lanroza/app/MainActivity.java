package com.lanroza.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

    static class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
        private final List<MenuItem> items;

        MenuAdapter(List<MenuItem> items) { this.items = items; }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MenuItem item = items.get(position);
            holder.tvItemName.setText(item.getName());
            holder.tvPrice.setText("₹" + (int) item.getPrice());
            holder.tvCategory.setText(item.getCategory());
            Glide.with(holder.imgFood).load(item.getImageUrl()).into(holder.imgFood);
            showQuantity(holder, item);
            holder.btnAdd.setOnClickListener(v -> changeQuantity(holder, item, 1));
            holder.btnPlus.setOnClickListener(v -> changeQuantity(holder, item, 1));
            holder.btnMinus.setOnClickListener(v -> changeQuantity(holder, item, -1));
        }

        @Override
        public int getItemCount() { return items.size(); }

        private void changeQuantity(ViewHolder holder, MenuItem item, int change) {
            CartManager cart = CartManager.getInstance();
            cart.setQuantity(item, cart.getQuantity(item) + change);
            showQuantity(holder, item);
        }

        // At 0 the add button shows again in place of the quantity selector
        private void showQuantity(ViewHolder holder, MenuItem item) {
            int quantity = CartManager.getInstance().getQuantity(item);
            holder.tvQuantity.setText(String.valueOf(quantity));
            holder.btnAdd.setVisibility(quantity > 0 ? View.GONE : View.VISIBLE);
            holder.layoutQuantity.setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgFood;
            TextView tvItemName, tvPrice, tvCategory, tvQuantity;
            Button btnAdd, btnMinus, btnPlus;
            View layoutQuantity;

            ViewHolder(View view) {
                super(view);
                imgFood = view.findViewById(R.id.imgFood);
                tvItemName = view.findViewById(R.id.tvItemName);
                tvPrice = view.findViewById(R.id.tvPrice);
                tvCategory = view.findViewById(R.id.tvCategory);
                tvQuantity = view.findViewById(R.id.tvQuantity);
                btnAdd = view.findViewById(R.id.btnAdd);
                btnMinus = view.findViewById(R.id.btnMinus);
                btnPlus = view.findViewById(R.id.btnPlus);
                layoutQuantity = view.findViewById(R.id.layoutQuantity);
            }
        }
    }
}
