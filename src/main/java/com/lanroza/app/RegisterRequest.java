/*
 * Bundles a new user's name, phone number, password and push token for sending as a registration
 * request.
 */
package com.lanroza.app;

import com.google.gson.annotations.SerializedName;

/**
 * New user registration request
 */
public class RegisterRequest {
    /**
     * Without an annotation, Gson uses these snake_case field names as the JSON keys.
     */
    private String full_name;
    private String phone_number;
    private String password;
    
    // FCM token
    @SerializedName("fcm_token")
    private String fcmToken;

    public RegisterRequest(String full_name, String phone_number, String password, String fcmToken) {
        this.full_name = full_name;
        this.phone_number = phone_number;
        this.password = password;
        this.fcmToken = fcmToken;
    }
}
