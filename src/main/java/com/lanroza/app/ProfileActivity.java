/*
 * Shows the name and phone number that log-in stored in "UserPrefs"; each is read once in
 * onCreate, so later changes appear only when the screen starts again, and a missing key shows as
 * empty text.
 */
package com.lanroza.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // The app keeps no e-mail: the phone number saved at log-in stands there
        SharedPreferences prefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
        ((TextView) findViewById(R.id.tvProfileName)).setText(prefs.getString("user_name", ""));
        ((TextView) findViewById(R.id.tvProfileEmail)).setText(prefs.getString("phone_number", ""));
    }
}
