/*
 * Builds one Retrofit client over OkHttp with Gson conversion, kept in a static field, and creates
 * API proxies from it.
 */
package com.meltavia.dlstore.network;

import androidx.annotation.Keep;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Keep
public final class NetworkService {
    public static final String baseUrl = "https://google.com/";
    private static Retrofit retrofit;
    public static volatile NetworkService mInstance;

    public NetworkService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The first call constructs the instance only to assign retrofit; each call returns a new
     * ApiService proxy.
     */
    public static ApiService getService() {
        if (mInstance == null) {
            mInstance = new NetworkService();
        }
        return retrofit.create(ApiService.class);
    }
    /**
     * Relies on retrofit already set by the constructor.
     */
    public static <T> T getService(Class<T> myClass) {
        return retrofit.create(myClass);
    }
}
