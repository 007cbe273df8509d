package com.bridario.yaoota.networking;

import android.content.Context;

import com.bridario.yaoota.util.UserSession;

/**
 * The backend's default addresses and the app's client token. A token saved for a staging
 * backend replaces the default one.
 */
public class Constants {

    public static final String clientSecret = "yaoota-android-client";

    public static final String apiBaseUrl = "https://app.example/api/v1/";

    public static final String fallbackBaseUrl = "https://app.example/";

    private static Context context;

    public static void setContext(Context context) {
        Constants.context = context;
    }

    /**
     * setContext must run before this; until then the lookup gets a null context.
     */
    public static String getAppToken() {
        return UserSession.getStagingAppToken(context);
    }
}
