package com.jay.sdk.hm.net.service;

import com.jay.sdk.hm.constant.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the account server's services on Config.baseUrl, with Gson bodies and RxJava 1
 * observables.
 */
public class ServiceManager {
    /**
     * Made on the first call to getInstance and shared from then on.
     */
    private static ServiceManager instance;

    public static ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /**
     * createService builds a new Retrofit on every call and reads Config.baseUrl at that moment. A
     * changed URL therefore reaches only services made afterwards, while earlier ones keep the old
     * URL.
     */
    public <T> T createService(Class<T> service) {
        // Retrofit rejects a base URL that is null or whose path does not end in "/".
        // Config.baseUrl must be set that way before the first call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
