/*
 * Sets up process-wide state when the app starts and exposes it through static members: the
 * session store, a lazily built Gson, a 10 MiB HTTP cache, a request map and an analytics tracker.
 * appContext, prefs, httpCache and tracker stay null until onCreate assigns them, so their getters
 * and the tracking methods depend on it. The saved language is applied to the application's
 * resources at start and on configuration changes, and to each activity as it is created. If the
 * version name has changed, the cache directory is wiped before the HTTP cache is set up.
 */
package com.bridario.yaoota;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.appevents.AppEventsLogger;
import com.bridario.yaoota.networking.ApiClient;
import com.bridario.yaoota.util.LocaleHelper;
import com.bridario.yaoota.util.UserSession;
import com.bridario.yaoota.networking.Constants;
import com.bridario.yaoota.networking.models.User;
import com.getsentry.raven.android.Raven;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cache;
import okhttp3.Request;

import kit.core.KitHost;

public class YaootaApplication extends Application {

    /**
     * Null until getRequestCache first runs, so read it only through that method.
     */
    private static Map<String, Request> requestCache;

    /**
     * Created on the first getGson call and independent of onCreate, so it can be used even before
     * onCreate runs.
     */
    private static Gson gson;

    private static Context appContext;

    private static UserSession prefs;

    private static String searchQuery;

    private static Cache httpCache;

    private static Tracker tracker;

    private static GoogleAnalytics analytics;

    /**
     * Needs the tracker from onCreate and throws NullPointerException if called earlier. The
     * screen name set here stays on the tracker for later hits.
     */
    public static void trackScreen(String label) {
        tracker.setScreenName(label);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static Cache getHttpCache() {
        return httpCache;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static UserSession getPrefs() {
        return prefs;
    }

    /**
     * Shared process-wide and written from the HTTP client's threads, so it is a concurrent map.
     */
    public static synchronized Map<String, Request> getRequestCache() {
        if (requestCache == null) {
            requestCache = new ConcurrentHashMap<>();
        }
        return requestCache;
    }

    /**
     * Builds a new ApiClient on every call, so a changed backend setting applies to the next call.
     */
    public static ApiClient getApi() {
        return createApi();
    }

    public static String getSearchQuery() {
        return searchQuery;
    }

    /**
     * Reads the user from the session store on each call, so prefs must already be set by
     * onCreate.
     */
    public static User getSessionUser() {
        return prefs.getUser(getAppContext());
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Runs as each activity is created, so the activity's own resources also get the
                // saved language.
                LocaleHelper.applyLocale(activity, UserSession.getLanguage(appContext));
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static ApiClient createApi() {
        // When the session's backend flag is set, the session supplies the base URL; otherwise the
        // fixed default URL is used.
        if (UserSession.isBackendVersion(appContext)) {
            return new ApiClient(UserSession.getStagingBaseUrl(appContext));
        } else {
            return new ApiClient("https://app.example/api/v1/");
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved language after the system changes configuration, which may replace
        // the locale set earlier.
        updateLocale(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        appContext = getApplicationContext();
        prefs = new UserSession(appContext);
        AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));
        updateLocale(this);
        registerLifecycleCallbacks();
        // Runs before the HTTP cache is created below, so the wipe cannot remove files of a cache
        // already in use.
        checkAppVersion();

        // get 10 MiB of cache
        Constants.setContext(appContext);
        // The long literals keep the size, 10 × 1024 × 1024 = 10,485,760 bytes, in long
        // arithmetic. The files go in the "http" folder under the cache directory.
        httpCache = new Cache(new File(getApplicationContext().getCacheDir(), "http"), 10L * 1024L * 1024L);

        //Trigger initialising Google Analytics
        analytics = GoogleAnalytics.getInstance(this);

        // The true/false pair wraps the call below, so analytics is in dry-run mode only while it
        // runs.
        analytics.setDryRun(true);


        KitHost.with(this, new Crashlytics(), new CrashlyticsCore());

        analytics.setDryRun(false);

        //Initialise Sentry
        Raven.init(this);

        // Get the tracker instance.
        String trackingId = getApplicationContext().getResources().getString(R.string.google_analytics_tracking_id);

        // trackScreen and trackEvent send through this tracker, so they must not be called before
        // this line runs.
        tracker = analytics.newTracker(trackingId);
        tracker.enableExceptionReporting(true);
        tracker.enableAutoActivityTracking(true);

        createApi();
    }

    public static void trackEvent(String category, String action, String label) {
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    /**
     * Compares the stored version name with the installed one. On first run (null) or on a change,
     * for example stored "1.2" and installed "1.3", it wipes the cache directory and saves the new
     * name. If the package is not found, it only prints the stack trace.
     */
    private static void checkAppVersion() {
        try {
            String currentAppVersion = prefs.getAppVersionCode(appContext);
            PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            String version = pInfo.versionName;
            if (currentAppVersion == null || !currentAppVersion.equals(version)) {
                // The deletion result is ignored, so the new version is saved even if some files
                // remain.
                deleteRecursive(appContext.getCacheDir());
                prefs.saveAppVersionCode(appContext, version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * non-empty directory. It stops at the first failure and returns false, leaving the rest in
     * place. Null, or a path that is neither a file nor a directory, also gives false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                boolean success = deleteRecursive(new File(fileOrDirectory, child));
                if (!success) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }

    /**
     * Builds a fresh Configuration holding only the saved locale and applies it to the context's
     * resources. From API 17 the layout direction follows the locale, so a right-to-left language
     * gets a right-to-left direction.
     */
    public static void updateLocale(Context context) {
        Configuration configuration = new Configuration();
        Locale locale = new Locale(UserSession.getLanguage(context));
        configuration.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        context.getResources().flushLayoutCache();
        Log.d("Language updated", UserSession.getLanguage(context));
    }

    public static void setSearchQuery(String searchQuery) {
        YaootaApplication.searchQuery = searchQuery;
    }
}
