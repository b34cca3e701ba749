/*
 * Retrofit service for the app's PHP backend, where each method returns a Call that callers
 * enqueue. Login, registration and orders send JSON bodies; Razorpay, promo-apply, token and
 * banner-delete calls send form fields. Payment runs in this order: createRazorpayOrder with an
 * amount in paise, then verifyRazorpayPayment with what the checkout returns, and then placeOrder.
 */
package com.lanroza.app;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    // --- AUTHENTICATION ---
    @POST("register.php")
    Call<RegisterResponse> registerUser(@Body RegisterRequest registerRequest);

    // Email & Password Login (Uses JSON Body Request)
    @POST("login.php")
    Call<LoginResponse> loginUser(@Body LoginRequest loginRequest);

    // Google Login (JSON body in, JsonObject response out)
    @Headers("Content-Type: application/json")
    @POST("google_login.php")
    Call<JsonObject> googleLogin(@Body JsonObject loginData);


    // --- MENU & DASHBOARD ---
    @GET("get_menu.php")
    Call<MenuResponse> getMenuItems();

    @GET("get_banners.php")
    Call<BannerResponse> getBanners();


    // --- ORDERS ---

    // Sends the order as a JSON Body object
    @POST("place_order.php")
    Call<OrderResponse> placeOrder(@Body OrderRequest orderRequest);

    // Get Order History
    @GET("get_orders.php")
    Call<OrderHistoryResponse> getOrderHistory(@Query("user_id") int userId);


    // --- RAZORPAY PAYMENTS ---
    @FormUrlEncoded
    @POST("create_razorpay_order.php")
    Call<RazorpayOrderResponse> createRazorpayOrder(
            @Field("amount") int amount,
            @Field("receipt") String receipt
    );

    /**
     * Takes the three values Razorpay checkout returns after payment; CartActivity places the
     * order only when the reply's status is "success".
     */
    @FormUrlEncoded
    @POST("verify_payment.php")
    Call<OrderResponse> verifyRazorpayPayment(
            @Field("razorpay_order_id") String razorpayOrderId,
            @Field("razorpay_payment_id") String razorpayPaymentId,
            @Field("razorpay_signature") String razorpaySignature
    );


    // --- PROMO CODES ---
    @GET("check_promo.php")
    Call<PromoResponse> checkPromo(
            @Query("promo_code") String promoCode,
            @Query("user_id") int userId
    );

    /**
     * Posts the code with the current cart total as a decimal; CartActivity reads status and
     * discount from the reply and subtracts the discount itself.
     */
    @FormUrlEncoded
    @POST("apply_promo.php")
    Call<PromoResponse> applyPromo(
            @Field("promo_code") String promoCode,
            @Field("cart_total") double cartTotal,
            @Field("user_id") int userId
    );

    /**
     * Links a device's messaging token to a user id; DashboardActivity calls it at startup only
     * when a non-zero user id is stored.
     */
    @FormUrlEncoded
    @POST("update_fcm_token.php")
    Call<SimpleResponse> updateFcmToken(@Field("user_id") int userId, @Field("fcm_token") String token);

    @FormUrlEncoded
    @POST("delete_banner.php")
    Call<SimpleResponse> deleteBanner(@Field("banner_id") String bannerId);
}
