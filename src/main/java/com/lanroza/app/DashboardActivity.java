/*
 * Home screen after login: it greets the stored user by time of day and links to the cart, order,
 * profile, menu and info screens. It also shows server banners in an auto-flipping carousel that
 * pull-to-refresh reloads. At startup it asks for notification permission on newer Android and
 * sends the device's messaging token for the stored user id. Logout clears the stored user data
 * and restarts at the login screen.
 */
package com.lanroza.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends AppCompatActivity {

    private ViewFlipper viewFlipper;
    private MaterialButton btnOpenMenu, btnOrderNow;
    private SwipeRefreshLayout swipeRefresh;
    private static final int NOTIFICATION_PERMISSION_CODE = 1002;

    private TextView tvUserName, tvGreeting;
    private CardView llCart, llOrders, llProfile, llContact;
    private LinearLayout llTerms, llPrivacy, llShipping, llRefund, llAbout, llLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // 1. Setup Notifications & Sync Token on Startup
        askNotificationPermission();
        // Runs before the views are set up; it only touches preferences and the network, so it
        // doesn't depend on them.
        syncFcmToken();

        // 2. Initialize Views
        viewFlipper = findViewById(R.id.viewFlipper);
        btnOpenMenu = findViewById(R.id.btnOpenMenu);
        btnOrderNow = findViewById(R.id.btnOrderNow);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        tvUserName = findViewById(R.id.tvUserName);
        tvGreeting = findViewById(R.id.tvGreeting);

        llCart = findViewById(R.id.llCart);
        llOrders = findViewById(R.id.llOrders);
        llProfile = findViewById(R.id.llProfile);

        llContact = findViewById(R.id.llContact);
        llTerms = findViewById(R.id.llTerms);
        llPrivacy = findViewById(R.id.llPrivacy);
        llShipping = findViewById(R.id.llShipping);
        llRefund = findViewById(R.id.llRefund);
        llAbout = findViewById(R.id.llAbout);
        llLogout = findViewById(R.id.llLogout);

        // 3. Load User Name & Set Dynamic Greeting
        loadUserData();

        // 4. Set Up Navigation Listeners
        llCart.setOnClickListener(v -> startActivity(new Intent(this, CartActivity.class)));
        llOrders.setOnClickListener(v -> startActivity(new Intent(this, MyOrdersActivity.class)));
        llProfile.setOnClickListener(v -> startActivity(new Intent(this, ProfileActivity.class)));

        // Intent for Info Pages
        View.OnClickListener infoListener = v -> {
            // Maps the tapped view's id to the type extra InfoActivity receives; an unmatched id
            // sends an empty string.
            String type = "";
            int id = v.getId();
            if (id == R.id.llContact) type = "contact";
            else if (id == R.id.llTerms) type = "terms";
            else if (id == R.id.llPrivacy) type = "privacy";
            else if (id == R.id.llShipping) type = "shipping";
            else if (id == R.id.llRefund) type = "refund";
            else if (id == R.id.llAbout) type = "about";

            Intent intent = new Intent(this, InfoActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        };

        llContact.setOnClickListener(infoListener);
        llTerms.setOnClickListener(infoListener);
        llPrivacy.setOnClickListener(infoListener);
        llShipping.setOnClickListener(infoListener);
        llRefund.setOnClickListener(infoListener);
        llAbout.setOnClickListener(infoListener);

        llLogout.setOnClickListener(v -> performLogout());

        btnOpenMenu.setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));
        btnOrderNow.setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));
        swipeRefresh.setOnRefreshListener(this::fetchBannersFromServer);

        fetchBannersFromServer();
    }

    // --- Helper: Extract Name & Generate Dynamic Greeting ---
    private void loadUserData() {
        SharedPreferences prefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);

        String name = prefs.getString("user_name", "");
        if (name.isEmpty()) {
            // Falls back to full_name only when user_name is empty, and to "Valued Customer" when
            // neither is stored.
            name = prefs.getString("full_name", "Valued Customer");
        }

        if (name != null && !name.isEmpty()) {
            // Capitalises just the first character and leaves the rest as stored, so "ravi"
            // becomes "Ravi".
            name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        }

        tvUserName.setText(name + "!");

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String timeGreeting;

        // Uses the device's local hour: 0 to 11 gives morning, 12 to 15 afternoon and 16 to 23
        // evening, so 15 is still afternoon and 16 is evening.
        if (hour < 12) {
            timeGreeting = "Good Morning";
        } else if (hour < 16) {
            timeGreeting = "Good Afternoon";
        } else {
            timeGreeting = "Good Evening";
        }

        tvGreeting.setText("Welcome Back & " + timeGreeting + ",");
    }

    private void performLogout() {
        SharedPreferences prefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
        // Clears every key in UserPrefs, including user_id, so token sync and orders no longer
        // find a user until the next login.
        prefs.edit().clear().apply();
        Intent intent = new Intent(this, LoginActivity.class);
        // The new task replaces the whole back stack, so back cannot return to the dashboard after
        // logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    // --- FCM TOKEN SYNC: Runs automatically to link user to device ---
    private void syncFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                String token = task.getResult();
                int userId = getSharedPreferences("UserPrefs", MODE_PRIVATE).getInt("user_id", 0);
                // A user id of 0 means none is stored, so no token is sent.
                if (userId != 0) {
                    updateTokenOnServer(userId, token);
                }
            }
        });
    }

    private void updateTokenOnServer(int userId, String token) {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.updateFcmToken(userId, token).enqueue(new Callback<SimpleResponse>() {
            // Both outcomes are ignored; a failed sync is retried only the next time this screen
            // is created.
            @Override public void onResponse(Call<SimpleResponse> c, Response<SimpleResponse> r) {}
            @Override public void onFailure(Call<SimpleResponse> c, Throwable t) {}
        });
    }

    private void askNotificationPermission() {
        // Runtime notification permission exists only from Android 13, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_CODE);
            }
        }
    }

    private void fetchBannersFromServer() {
        // The spinner is turned on here for both first load and pull-to-refresh, and both
        // callbacks turn it off.
        swipeRefresh.setRefreshing(true);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getBanners().enqueue(new Callback<BannerResponse>() {
            @Override
            public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {
                swipeRefresh.setRefreshing(false);
                // The isDestroyed check keeps a late reply from building views for a screen that
                // is already gone.
                if (!isDestroyed() && response.isSuccessful() && response.body() != null && "success".equals(response.body().getStatus())) {
                    setupViewFlipper(response.body().getBanners());
                }
            }
            @Override
            public void onFailure(Call<BannerResponse> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    private void setupViewFlipper(List<BannerResponse.BannerItem> banners) {
        String baseUrl = "https://api.example/eat/admin/";
        // Clears the old images first so a refresh replaces the carousel instead of appending
        // duplicates.
        viewFlipper.removeAllViews();
        // A null or empty list leaves the carousel empty and not flipping.
        if (banners != null && !banners.isEmpty()) {
            for (BannerResponse.BannerItem item : banners) {
                ImageView imageView = new ImageView(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The item's image path is appended to the base URL as is, and Glide loads it into
                // a full-size, centre-cropped image.
                Glide.with(this).load(baseUrl + item.getImageUrl()).into(imageView);
                viewFlipper.addView(imageView);
            }
            // Starts automatic cycling through the images just added.
            viewFlipper.startFlipping();
        }
    }
}
