/*
 * Base for the Robolectric tests: before each test it resets Firebase and empties the cart, and it
 * offers helpers to start screens, fill and read views, click, and report which activity a click
 * started. HTTP replies come from other threads and are posted to the main looper, which await
 * runs in small steps.
 */
package com.lanroza.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/** Starts the backend stand-in once, points the app at it, and waits for the app's calls to be answered. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one stub serves every test in the JVM; the property is set once because ApiClient
     * reads it only when first building its client.
     */
    static BackendStub backend;

    @Before
    public void startApp() throws Exception {
        if (backend == null) {
            backend = new BackendStub(0, "stub_key_secret");
            System.setProperty("lanroza.api.base", backend.baseUrl());
        }
        // Each test is a new app process: Firebase's statics of the last one go, its token store with them
        FirebaseApp.clearInstancesForTest();
        Field tokenStore = FirebaseMessaging.class.getDeclaredField("store");
        tokenStore.setAccessible(true);
        tokenStore.set(null, null);
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // The cart is a process-wide singleton that outlives each test, so it is emptied here.
        CartManager.getInstance().clearCart();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A device that already holds an FCM token: FirebaseMessaging answers it without Play services. */
    static void holdFcmToken(String token) {
        // commit writes at once, so the entry exists before any screen asks for a token.
        prefs("com.google.android.gms.appid").edit().putString("|T|123456789012|*",
                "{\"token\":\"" + token + "\",\"appVersion\":\"0\",\"timestamp\":" + System.currentTimeMillis() + "}").commit();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Runs the main looper until done or about 10 s have passed. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round advances looper time 20 ms and sleeps 20 ms of real time so background
        // threads can post their replies; a timeout does not fail, so callers assert afterwards.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void awaitToast(String text) throws InterruptedException {
        // After a timeout this assert fails showing the latest toast, which makes the cause
        // readable.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return next(activity);
    }

    /** The screen that the activity started last, with its "type" extra. */
    static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives a different
        // result or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName() + " " + next.getStringExtra("type");
    }
}
