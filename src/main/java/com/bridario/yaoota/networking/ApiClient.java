/*
 * Builds one Retrofit instance in the constructor and hands out typed service proxies from it, so
 * every service from one ApiClient shares the same client, converters and base URL.
 */
package com.bridario.yaoota.networking;

import android.os.Handler;
import android.os.Looper;

import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.interceptor.HeaderInterceptor;
import com.bridario.yaoota.networking.services.ProductsService;
import com.bridario.yaoota.networking.services.UserService;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services for one base URL; every request goes through HeaderInterceptor and the
 * app's HTTP cache, and callbacks run on the main thread.
 */
public class ApiClient {

    private final Retrofit retrofit;

    public ApiClient(String baseUrl) {
        // Added with addInterceptor, so HeaderInterceptor sees each call once, including answers
        // served from the cache.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .cache(YaootaApplication.getHttpCache())
                .build();
        final Handler mainThread = new Handler(Looper.getMainLooper());
        // Bodies are parsed with the app's shared Gson, and services may return RxJava 2 types as
        // well as plain Calls.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(mainThread::post)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(YaootaApplication.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Each call makes a new proxy from the shared Retrofit instance.
     */
    public ProductsService getService() {
        return retrofit.create(ProductsService.class);
    }

    public UserService getUserService() {
        return retrofit.create(UserService.class);
    }
}
