/*
 * Drives the account screens under Robolectric against the shared backend stub: each test starts
 * an activity, types and clicks, then checks toasts, preferences, the stub's user list or the next
 * started activity. Server replies come asynchronously, so any step that depends on one waits with
 * await or awaitToast.
 */
package com.lanroza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start, log-in, register, dashboard, banners, token sync, profile and info pages. */
public class AccountTest extends AppTest {

    /**
     * Registers through the API with a blocking execute, skipping the screen; the stub's user
     * count after it is used as the new user's id, which the log-in test checks against the id the
     * server returns.
     */
    private static int registerUser(String phone) throws Exception {
        ApiClient.getClient().create(ApiInterface.class).registerUser(new RegisterRequest("asha rao", phone, "secret", null)).execute();
        return backend.users.size();
    }

    /**
     * Fills and submits the form without waiting, so callers await whatever outcome they expect.
     */
    private RegisterActivity register(String phone, boolean terms) {
        RegisterActivity activity = start(RegisterActivity.class);
        type(activity, R.id.etFullName, "Ravi Kumar");
        type(activity, R.id.etPhone, phone);
        type(activity, R.id.etPassword, "pass123");
        ((CheckBox) activity.findViewById(R.id.cbTerms)).setChecked(terms);
        activity.findViewById(R.id.btnRegister).performClick();
        return activity;
    }

    @Test
    public void savedUserStartsOnTheDashboard() {
        prefs("UserPrefs").edit().putInt("user_id", 3).commit();
        // create() alone is enough, since the redirect and finish happen inside onCreate.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(".DashboardActivity null", next(activity));
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPasswordThenSavesTheUser() throws Exception {
        int userId = registerUser("9800000041");
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.etPhone, "9800000041");
        // With the password empty nothing starts and the toast appears at once, so no wait is
        // needed.
        assertEquals(null, click(activity, R.id.btnLogin));
        assertEquals("Enter phone number and password", getTextOfLatestToast());
        type(activity, R.id.etPassword, "wrong");
        activity.findViewById(R.id.btnLogin).performClick();
        // A wrong password does reach the server, so its refusal message must be awaited.
        awaitToast("Invalid phone number or password");

        type(activity, R.id.etPassword, "secret");
        activity.findViewById(R.id.btnLogin).performClick();
        // Finishing marks the success branch, so the preferences are checked only after it.
        await(activity::isFinishing);
        assertEquals(userId, prefs("UserPrefs").getInt("user_id", 0));
        assertEquals("asha rao", prefs("UserPrefs").getString("user_name", ""));
        assertEquals(".DashboardActivity null", next(activity));
        assertEquals(".RegisterActivity null", click(activity, R.id.tvRegister));
    }

    @Test
    public void registerSendsTheFcmTokenAndReturnsToLogIn() throws Exception {
        holdFcmToken("token-ravi");
        RegisterActivity activity = register("9811111111", true);
        await(activity::isFinishing);
        JsonObject user = backend.users.get(backend.users.size() - 1).getAsJsonObject();
        assertEquals("9811111111", user.get("phone_number").getAsString());
        assertEquals("token-ravi", user.get("fcm_token").getAsString());
        assertEquals(".InfoActivity terms", click(activity, R.id.tvTermsLink));
    }

    @Test
    public void registerRefusesUntickedTermsAndATakenPhone() throws Exception {
        // Unticked terms are refused before any call, so the toast can be read straight away.
        register("9822222222", false);
        assertEquals("Accept the Terms & Conditions", getTextOfLatestToast());
        registerUser("9822222222");
        RegisterActivity again = register("9822222222", true);
        awaitToast("Phone number already registered");
        assertFalse(again.isFinishing());
    }

    @Test
    public void dashboardGreetsOpensEachPageAndLogsOut() throws Exception {
        prefs("UserPrefs").edit().putInt("user_id", 7).putString("user_name", "priya").commit();
        DashboardActivity activity = start(DashboardActivity.class);
        // The stored lower-case name must come back capitalised with an exclamation mark; of the
        // greeting only its fixed start is checked.
        assertEquals("Priya!", text(activity, R.id.tvUserName));
        assertTrue(text(activity, R.id.tvGreeting).startsWith("Welcome Back & Good"));
        assertEquals(".CartActivity null", click(activity, R.id.llCart));
        assertEquals(".MyOrdersActivity null", click(activity, R.id.llOrders));
        assertEquals(".MainActivity null", click(activity, R.id.btnOpenMenu));
        assertEquals(".InfoActivity shipping", click(activity, R.id.llShipping));
        assertEquals(".LoginActivity null", click(activity, R.id.llLogout));
        // Logging out must reset the stored id to 0, the value LoginActivity takes as logged out.
        assertEquals(0, prefs("UserPrefs").getInt("user_id", 0));
        synchronized (backend) { // the banners come after the screen is gone
            Robolectric.buildActivity(DashboardActivity.class).setup().destroy();
        }
        // ApiClient's call factory is an OkHttpClient, whose dispatcher counts calls still in
        // flight.
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        // Waiting until none are running and the looper is idle lets the late banner reply run in
        // this test instead of spilling into the next.
        await(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void dashboardShowsTheBannersAndSyncsTheFcmToken() throws Exception {
        int userId = registerUser("9877777777");
        prefs("UserPrefs").edit().putInt("user_id", userId).commit();
        holdFcmToken("token-77");
        ViewFlipper flipper = start(DashboardActivity.class).findViewById(R.id.viewFlipper);
        // Ids count from 1 and the list from 0, so user n sits at index n - 1.
        JsonObject user = backend.users.get(userId - 1).getAsJsonObject();
        // The banners and the token sync both arrive asynchronously, so one wait covers both.
        await(() -> flipper.getChildCount() == 2 && user.has("fcm_token"));
        assertEquals(2, flipper.getChildCount());
        assertEquals("token-77", user.get("fcm_token").getAsString());
    }

    @Test
    public void profileAndInfoPagesShowTheirText() {
        prefs("UserPrefs").edit().putString("user_name", "Asha Rao").putString("phone_number", "9800000041").commit();
        ProfileActivity profile = start(ProfileActivity.class);
        assertEquals("Asha Rao 9800000041", text(profile, R.id.tvProfileName) + " " + text(profile, R.id.tvProfileEmail));
        Intent refund = new Intent(profile, InfoActivity.class).putExtra("type", "refund");
        // The intent with type "refund" is passed to setup, so the title comes from that row of
        // the table.
        assertEquals("Refund Policy", text(Robolectric.buildActivity(InfoActivity.class, refund).setup().get(), R.id.tvTitle));
    }
}
