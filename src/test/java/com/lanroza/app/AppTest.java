package com.lanroza.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendStub;

/** Starts the backend stand-in once, points the app at it, and waits for the app's calls to be answered. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static BackendStub backend;

    @Before
    public void startApp() throws Exception {
        if (backend == null) {
            backend = new BackendStub(0, "stub_key_secret");
            System.setProperty("lanroza.api.base", backend.baseUrl());
        }
        FirebaseApp.initializeApp(context());
        CartManager.getInstance().clearCart();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences userPrefs() {
        return context().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
    }

    /** A device that already holds an FCM token: FirebaseMessaging answers it without Play services. */
    static void holdFcmToken(String token) {
        context().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + context().getString(R.string.gcm_defaultSenderId) + "|*",
                        "{\"token\":\"" + token + "\",\"appVersion\":\"0\",\"timestamp\":" + System.currentTimeMillis() + "}")
                .commit();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
