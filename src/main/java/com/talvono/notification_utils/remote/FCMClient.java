package com.talvono.notification_utils.remote;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the FCM send API at the given base URL. The system property "fcm.url", when set,
 * takes its place, so that a run can point the app at a stand-in on this machine.
 */
public class FCMClient {

    /**
     * Builds a new Retrofit on every call. Retrofit rejects a base URL, given or from the
     * property, whose path does not end in a slash.
     */
    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("fcm.url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
