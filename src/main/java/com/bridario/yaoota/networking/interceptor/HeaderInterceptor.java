/*
 * Adds three headers to each request passing through this OkHttp interceptor: the app token, and
 * the session's language and country code. It then stores the finished request in the
 * application's request cache under its full URL string and sends it on down the chain.
 */
package com.bridario.yaoota.networking.interceptor;

import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.Constants;
import com.bridario.yaoota.util.UserSession;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value already set under the same name instead of adding a second
        // one.
        final Request.Builder requestBuilder = chain.request().newBuilder()
                .header("App-Token", Constants.getAppToken())
                .header("Accept-Language", UserSession.getLanguage(YaootaApplication.getAppContext()))
                .header("Country-Code", UserSession.getCountryCode(YaootaApplication.getAppContext()));
        Request request = requestBuilder.build();
        YaootaApplication.getRequestCache().put(request.url().toString(), request);
        return chain.proceed(request);
    }
}
