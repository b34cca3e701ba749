/*
 * Runs checkout for the shared cart: it shows the cart total, lets one promo code lower it, tries
 * to get the device location, and then takes payment through three server round trips. The order
 * button validates mobile and address and asks the server for a Razorpay order. It then opens
 * Razorpay checkout with that order, sends the returned payment data back for verification, and
 * posts the order with the cart items only after verification reports "success". The button stays
 * disabled from the first request until a failure resets it or the final success clears the cart
 * and opens the orders screen.
 */
package com.lanroza.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartActivity extends AppCompatActivity implements PaymentResultWithDataListener {

    private static final String TAG = "CartActivity";
    private static final String RAZORPAY_KEY_ID = "rzp_test_XXXXXXXXXXXXXX";
    /**
     * Request codes that route results back: the permission answer arrives in
     * onRequestPermissionsResult, the location-settings dialog answer in onActivityResult.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1001;
    private static final int REQUEST_CHECK_SETTINGS = 1002;

    TextView tvCartTotal, tvDetectLocation, tvDiscountAmount;
    EditText etAddress, etMobileNumber, etPromoCode;
    Button btnPlaceOrder, btnApplyPromo;

    /**
     * originalTotal keeps the cart total as loaded; totalAmount is what is charged and sent with
     * the order, lowered at most once by a promo.
     */
    double originalTotal = 0;
    double totalAmount = 0;
    /**
     * Whole-rupee discount from the server, shown in the UI only when above zero.
     */
    int appliedDiscount = 0;
    /**
     * Stay empty until a location fix arrives; if none does, the order is sent with empty
     * coordinates.
     */
    String orderLat = "", orderLng = "";

    // Variables to hold validated data
    String finalAddress = "";
    /**
     * Set together with finalAddress in validateAndPay and read again after payment verification,
     * so the order carries what was validated, not whatever the fields hold later.
     */
    String finalMobile = "";

    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Cancelled in onDestroy so a pending location request stops.
     */
    private CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();

    /**
     * Non-empty only after the server accepted a code; placeOrderToServer adds it to the request
     * only then.
     */
    String appliedPromoCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        // Preloads Razorpay checkout resources so that opening it on the first order is quicker.
        Checkout.preload(getApplicationContext());
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        tvCartTotal = findViewById(R.id.tvCartTotal);
        etAddress = findViewById(R.id.etAddress);
        etMobileNumber = findViewById(R.id.etMobileNumber);
        tvDetectLocation = findViewById(R.id.tvDetectLocation);
        etPromoCode = findViewById(R.id.etPromoCode);
        btnApplyPromo = findViewById(R.id.btnApplyPromo);
        tvDiscountAmount = findViewById(R.id.tvDiscountAmount);
        btnPlaceOrder = findViewById(R.id.btnPlaceOrder);

        // Read once here, so the total does not follow cart changes made while this screen stays
        // open.
        originalTotal = CartManager.getInstance().getCartTotal();
        totalAmount = originalTotal;
        updateTotalUI();

        btnApplyPromo.setOnClickListener(v -> {
            String promo = etPromoCode.getText().toString().trim();
            // Blank input is ignored without any message.
            if (!promo.isEmpty()) applyPromoCode(promo);
        });

        btnPlaceOrder.setOnClickListener(v -> {
            validateAndPay();
        });

        tvDetectLocation.setOnClickListener(v -> checkLocationPermissionAndSettings());
        // Location is tried as soon as the screen opens, and again each time the detect label is
        // tapped.
        checkLocationPermissionAndSettings();
    }

    // --- VALIDATE BEFORE PAY ---
    private void validateAndPay() {
        // Checks run in the order mobile, address, amount, and the first one that fails shows a
        // toast and stops. The mobile check only needs at least 10 characters after trimming. An
        // amount below 1 occurs when a promo has brought the total to 0.
        finalAddress = etAddress.getText().toString().trim();
        finalMobile = etMobileNumber.getText().toString().trim();

        if (finalMobile.length() < 10) {
            Toast.makeText(this, "Enter valid 10-digit mobile number", Toast.LENGTH_SHORT).show();
            return;
        }
        if (finalAddress.isEmpty()) {
            Toast.makeText(this, "Enter delivery address", Toast.LENGTH_SHORT).show();
            return;
        }
        if (totalAmount < 1) {
            Toast.makeText(this, "Amount must be at least ₹1", Toast.LENGTH_SHORT).show();
            return;
        }

        // Step 1: Get Order ID from the server
        fetchOrderIdAndStartPayment();
    }

    private void fetchOrderIdAndStartPayment() {
        // Disabled so repeated taps cannot create several Razorpay orders; only resetOrderButton
        // enables it again, since success leaves the screen.
        btnPlaceOrder.setEnabled(false);
        btnPlaceOrder.setText("PREPARING...");

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        // Rupees to paise; the cast truncates rather than rounds, so 99.5 becomes 9950.
        int amountInPaise = (int) (totalAmount * 100);
        // The current time in milliseconds makes the receipt differ on every attempt.
        String receiptId = "rcpt_" + System.currentTimeMillis();

        api.createRazorpayOrder(amountInPaise, receiptId).enqueue(new Callback<RazorpayOrderResponse>() {
            @Override
            public void onResponse(Call<RazorpayOrderResponse> call, Response<RazorpayOrderResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    RazorpayOrderResponse orderRes = response.body();
                    if (orderRes.getOrderId() != null) {
                        // Checkout is opened with the amount the server returned for its order,
                        // not with the local total.
                        startPayment(orderRes.getOrderId(), orderRes.getAmount());
                    } else {
                        resetOrderButton("Error: Server ID null");
                    }
                } else {
                    // GET THE RAW ERROR FROM PHP
                    try {
                        // A response body can be read only once and reading it can throw, which
                        // the catch below handles.
                        String errorBody = response.errorBody() != null ? response.errorBody().string() : "Unknown";
                        Log.e(TAG, "Server Error 400: " + errorBody);
                        resetOrderButton("Server Error 400 - Check Logcat");
                    } catch (IOException e) {
                        resetOrderButton("Server Error 400");
                    }
                }
            }

            @Override
            public void onFailure(Call<RazorpayOrderResponse> call, Throwable t) {
                resetOrderButton("Network Failed: " + t.getMessage());
            }
        });
    }

    private void startPayment(String orderId, int amount) {
        final Checkout checkout = new Checkout();
        checkout.setKeyID(RAZORPAY_KEY_ID);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "DG EATS");
            options.put("description", "Food Order Payment");
            // Ties the checkout to the server-created order, so the payment data returned
            // afterwards includes that order id and a signature over it.
            options.put("order_id", orderId);
            options.put("amount", amount);
            options.put("currency", "INR");

            JSONObject preFill = new JSONObject();
            // Prefills the contact field with the mobile number validated earlier.
            preFill.put("contact", finalMobile);
            options.put("prefill", preFill);

            // The outcome arrives later in onPaymentSuccess or onPaymentError on this activity.
            checkout.open(this, options);
        } catch (Exception e) {
            resetOrderButton("Payment Startup Error: " + e.getMessage());
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        // Only PaymentData is used, because it carries the order id, payment id and signature that
        // the server needs to check the payment.
        verifyPaymentOnBackend(paymentData);
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        // Failure or cancellation re-enables the button; a retry asks the server for a fresh
        // Razorpay order.
        resetOrderButton("Payment Cancelled/Failed");
        Log.e(TAG, "Razorpay Error " + code + ": " + response);
    }

    private void verifyPaymentOnBackend(PaymentData data) {
        btnPlaceOrder.setText("VERIFYING...");
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        api.verifyRazorpayPayment(data.getOrderId(), data.getPaymentId(), data.getSignature()).enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                // Only a body with status "success" goes on to placing the order, and the verified
                // payment id goes along as the payment reference.
                if (response.isSuccessful() && response.body() != null && "success".equals(response.body().getStatus())) {
                    // PASS VALIDATED DATA TO FINAL STEP
                    placeOrderToServer(finalAddress, finalMobile, orderLat, orderLng, "PAID", data.getPaymentId());
                } else {
                    resetOrderButton("Verification Failed 400");
                }
            }
            @Override public void onFailure(Call<OrderResponse> call, Throwable t) {
                resetOrderButton("Verification Network Error");
            }
        });
    }

    /**
     * Shared exit for every failure path; a null message re-enables the button without a toast.
     */
    private void resetOrderButton(String msg) {
        btnPlaceOrder.setEnabled(true);
        btnPlaceOrder.setText("CONFIRM ORDER & PAY NOW");
        if (msg != null) Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void applyPromoCode(String promoCode) {
        // A missing user id falls back to 0 and is still sent.
        int userId = getSharedPreferences("UserPrefs", MODE_PRIVATE).getInt("user_id", 0);
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Re-enabled in both callbacks, but left disabled along with the input once a code
        // applies, so only one code can take effect; a non-success reply re-enables it with no
        // message.
        btnApplyPromo.setEnabled(false);

        api.applyPromo(promoCode, totalAmount, userId).enqueue(new Callback<PromoResponse>() {
            @Override
            public void onResponse(Call<PromoResponse> call, Response<PromoResponse> response) {
                btnApplyPromo.setEnabled(true);
                if (response.isSuccessful() && response.body() != null && "success".equals(response.body().getStatus())) {
                    appliedDiscount = response.body().getDiscount();
                    appliedPromoCode = promoCode;
                    // Subtracts from the current total and clamps at zero: 300 with 50 off gives
                    // 250, while 300 with 400 off gives 0, which validateAndPay then refuses.
                    totalAmount = Math.max(0, totalAmount - appliedDiscount);
                    updateTotalUI();
                    btnApplyPromo.setText("APPLIED");
                    btnApplyPromo.setEnabled(false);
                    etPromoCode.setEnabled(false);
                }
            }
            @Override public void onFailure(Call<PromoResponse> call, Throwable t) {
                btnApplyPromo.setEnabled(true);
            }
        });
    }

    private void updateTotalUI() {
        // The cast drops paise for display only: 249.5 shows as 249, while 24950 paise is still
        // charged.
        tvCartTotal.setText("Total Amount: ₹" + (int) totalAmount);
        // The discount label keeps its layout visibility until a discount above zero arrives.
        if (appliedDiscount > 0) {
            tvDiscountAmount.setVisibility(View.VISIBLE);
            tvDiscountAmount.setText("Discount Applied: - ₹" + appliedDiscount);
        }
    }

    private void placeOrderToServer(String address, String mobile, String lat, String lng, String paymentMethod, String paymentId) {
        int userId = getSharedPreferences("UserPrefs", MODE_PRIVATE).getInt("user_id", 0);
        List<CartItem> cart = CartManager.getInstance().getCartItems();
        List<OrderItem> items = new ArrayList<>();
        for (CartItem item : cart) {
            // Each line carries the menu item id, the quantity and the menu item's unit price.
            items.add(new OrderItem(item.getMenuItem().getItemId(), item.getQuantity(), item.getMenuItem().getPrice()));
        }

        // totalAmount here is the discounted total, and paymentId is the verified Razorpay payment
        // id.
        OrderRequest request = new OrderRequest(userId, totalAmount, address, mobile, lat, lng, "Razorpay", paymentId, items);
        if(!appliedPromoCode.isEmpty()) request.setPromoCode(appliedPromoCode);

        btnPlaceOrder.setText("PLACING ORDER...");

        // The messaging token is fetched first so the order can carry it, but the order is posted
        // whether or not the token arrives.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                    if(task.isSuccessful()) request.setFcm_token(task.getResult());

                    ApiClient.getClient().create(ApiInterface.class).placeOrder(request).enqueue(new Callback<OrderResponse>() {
                        @Override
                        public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                            if (response.isSuccessful() && response.body() != null && "success".equals(response.body().getStatus())) {
                                // The cart is cleared only after the server confirms; finish
                                // removes this screen so going back cannot return to a paid cart.
                                CartManager.getInstance().clearCart();
                                startActivity(new Intent(CartActivity.this, MyOrdersActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            } else {
                                resetOrderButton("Order Failed");
                            }
                        }
                        @Override public void onFailure(Call<OrderResponse> call, Throwable t) {
                            resetOrderButton("Network error");
                        }
                    });
                });
    }

    private void checkLocationPermissionAndSettings() {
        // Without permission, the answer comes back through onRequestPermissionsResult; with it,
        // the flow goes straight to the settings check.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            enableGPSAndGetLocation();
        }
    }

    private void enableGPSAndGetLocation() {
        // The high-accuracy request with a 5000 ms interval is only used to check device settings;
        // the fix itself comes from a single getCurrentLocation call.
        LocationRequest req = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000).build();
        LocationSettingsRequest settingsReq = new LocationSettingsRequest.Builder().addLocationRequest(req).build();
        LocationServices.getSettingsClient(this).checkLocationSettings(settingsReq)
                .addOnSuccessListener(this, response -> getCurrentLocation())
                .addOnFailureListener(this, e -> {
                    // When the user can fix the settings, a system dialog opens and its answer
                    // reaches onActivityResult; other failures are dropped, leaving the
                    // coordinates empty.
                    if (e instanceof ResolvableApiException) {
                        try { ((ResolvableApiException) e).startResolutionForResult(this, REQUEST_CHECK_SETTINGS); } catch (Exception ignored) {}
                    }
                });
    }

    private void getCurrentLocation() {
        // Checked again because this also runs from onActivityResult, and the location call
        // requires the permission to be granted.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.getToken())
                    .addOnSuccessListener(this, loc -> {
                        // A null fix leaves any earlier coordinates unchanged.
                        if (loc != null) {
                            orderLat = String.valueOf(loc.getLatitude());
                            orderLng = String.valueOf(loc.getLongitude());
                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant continues; a denial leaves the coordinates empty and shows nothing.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) enableGPSAndGetLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) getCurrentLocation();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        // Returns true for every item, so each selection counts as handled, though only Up closes
        // the screen.
        return true;
    }
    /**
     * Cancelling stops a pending location request from delivering to a destroyed activity.
     */
    @Override protected void onDestroy() { super.onDestroy(); cancellationTokenSource.cancel(); }
}
