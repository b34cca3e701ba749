/*
 * Lazily builds one shared Retrofit client that parses JSON with Gson and posts every callback to
 * the main looper, so callbacks may touch views.
 */
package com.lanroza.app;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit;

    /** The system property "lanroza.api.base" points the app at another backend, such as the stand-in. */
    public static Retrofit getClient() {
        // The property is read only when the client is first built, so setting it later has no
        // effect on the client already made.
        if (retrofit == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("lanroza.api.base", "https://api.example/eat/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
