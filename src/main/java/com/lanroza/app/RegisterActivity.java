/*
 * Signs a new user up: after checking the fields and the terms box it fetches this device's
 * Firebase messaging token, then sends name, phone, password and token to the backend. A "success"
 * status closes the screen, going back to whichever one opened it; nothing is stored here, so the
 * user logs in next.
 */
package com.lanroza.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    EditText etFullName, etPhone, etPassword;
    CheckBox cbTerms;
    TextView tvTermsLink, tvLoginRedirect;
    Button btnRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        etFullName = findViewById(R.id.etFullName);
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        cbTerms = findViewById(R.id.cbTerms);
        tvTermsLink = findViewById(R.id.tvTermsLink);
        tvLoginRedirect = findViewById(R.id.tvLoginRedirect);
        btnRegister = findViewById(R.id.btnRegister);

        btnRegister.setOnClickListener(v -> registerUser());
        tvTermsLink.setOnClickListener(v -> startActivity(new Intent(this, InfoActivity.class).putExtra("type", "terms")));
        tvLoginRedirect.setOnClickListener(v -> finish());
    }

    private void registerUser() {
        String name = etFullName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (name.isEmpty() || phone.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Fill in all fields", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked after the empty fields, so a form with both problems reports only those.
        if (!cbTerms.isChecked()) {
            Toast.makeText(this, "Accept the Terms & Conditions", Toast.LENGTH_SHORT).show();
            return;
        }

        // The backend call waits for the token task; if that task fails, registration still goes
        // ahead with a null token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            String token = task.isSuccessful() ? task.getResult() : null;
            // Retrofit posts the reply to the main looper, so the toast and finish below run on
            // the UI thread.
            ApiClient.getClient().create(ApiInterface.class).registerUser(new RegisterRequest(name, phone, password, token))
                    .enqueue(new Callback<RegisterResponse>() {
                        @Override
                        public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                            RegisterResponse res = response.body();
                            // The server's message shows on success and refusal alike; with no
                            // body, as on a non-2xx reply, no toast appears.
                            if (res != null) Toast.makeText(RegisterActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                            // Only a success status closes the screen, so a refused phone leaves
                            // the form filled for another try.
                            if (response.isSuccessful() && res != null && "success".equals(res.getStatus())) finish();
                        }

                        @Override
                        public void onFailure(Call<RegisterResponse> call, Throwable t) {
                            Toast.makeText(RegisterActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                        }
                    });
        });
    }
}
