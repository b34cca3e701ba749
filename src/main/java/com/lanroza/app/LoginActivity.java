/*
 * Logs a user in by phone number and password; on success it saves the returned id and name, plus
 * the typed phone, in "UserPrefs" and opens the dashboard. A stored non-zero user id skips the
 * form entirely, so 0 is the logged-out value.
 */
package com.lanroza.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    EditText etPhone, etPassword;
    Button btnLogin;
    TextView tvRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Already logged in: straight to the dashboard
        if (getSharedPreferences("UserPrefs", MODE_PRIVATE).getInt("user_id", 0) != 0) {
            startActivity(new Intent(this, DashboardActivity.class));
            // Finishing keeps Back on the dashboard from returning here; the return skips
            // inflating a form no one will see.
            finish();
            return;
        }
        setContentView(R.layout.activity_login);

        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvRegister = findViewById(R.id.tvRegister);

        btnLogin.setOnClickListener(v -> loginUser());
        tvRegister.setOnClickListener(v -> startActivity(new Intent(this, RegisterActivity.class)));
    }

    private void loginUser() {
        // Both values are trimmed, so spaces typed around a password are never sent.
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (phone.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Enter phone number and password", Toast.LENGTH_SHORT).show();
            return;
        }

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.loginUser(new LoginRequest(phone, password)).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse res = response.body();
                // Success needs a 2xx code, a parsed body and status "success"; a 2xx reply with
                // any other status goes to the error branch.
                if (response.isSuccessful() && res != null && "success".equals(res.getStatus())) {
                    getSharedPreferences("UserPrefs", MODE_PRIVATE).edit()
                            .putInt("user_id", res.getUserId())
                            .putString("user_name", res.getFullName())
                            .putString("phone_number", phone)
                            .apply();
                    startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
                    // Finishing here too, so Back from the dashboard does not return to the form.
                    finish();
                } else {
                    // Retrofit gives no body for a non-2xx reply, so then the fixed text shows
                    // instead of the server's message.
                    Toast.makeText(LoginActivity.this, res != null ? res.getMessage() : "Login failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
