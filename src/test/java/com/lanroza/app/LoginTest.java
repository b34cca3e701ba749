package com.lanroza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void savedUserStartsOnTheDashboard() {
        userPrefs().edit().putInt("user_id", 3).commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredUserLogsIn() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 41);
        user.addProperty("full_name", "Asha Rao");
        user.addProperty("phone_number", "9800000041");
        user.addProperty("password", "secret41");
        backend.users.add(user);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etPhone)).setText("9800000041");
        ((EditText) activity.findViewById(R.id.etPassword)).setText("wrong");
        activity.findViewById(R.id.btnLogin).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid phone number or password", ShadowToast.getTextOfLatestToast());
        assertEquals(0, userPrefs().getInt("user_id", 0));

        ((EditText) activity.findViewById(R.id.etPassword)).setText("secret41");
        activity.findViewById(R.id.btnLogin).performClick();
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(41, userPrefs().getInt("user_id", 0));
        assertEquals("Asha Rao", userPrefs().getString("user_name", ""));
    }

    @Test
    public void emptyFieldGivesAToastAndNoCall() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etPhone)).setText("9800000041");
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter phone number and password", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tvRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
