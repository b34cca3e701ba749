/*
 * Log-in request body; Gson writes the phone number and password as given by the caller.
 */
package com.lanroza.app;

public class LoginRequest {
    /**
     * Gson uses these field names as JSON keys.
     */
    private String phone_number;
    private String password;

    public LoginRequest(String phone_number, String password) {
        this.phone_number = phone_number;
        this.password = password;
    }
}
