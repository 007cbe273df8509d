/*
 * Static helpers that read a whole stream into a string, decide whether the SDK should run on this
 * device, and probe Google Play services. The Play services class is looked up by name first, so
 * the code that calls into it runs only when that library is on the classpath.
 * getPlayServicesVersion builds on the availability check before it reads the package version.
 */
package com.quatenia.tdsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SdkUtils {
    public static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        try(BufferedReader reader = br) {
            String line;
            // readLine strips line terminators and nothing is added back, so "a\nb" comes out as
            // "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }
    public static boolean isSupported() {
        // isDisabled always returns false here, so the result depends only on the API level.
        return isSdkVersionSupported() && !isDisabled();
    }

    public static boolean isDisabled() {
        return false;
    }

    public static boolean isSdkVersionSupported(){
        // Accepts API levels 15 (ICE_CREAM_SANDWICH_MR1) through 28 (P), both inclusive.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
    }

    public static boolean isPlayServicesAvailable(Context context) {
        if(!isClassPresent("com.google.android.gms.common.GoogleApiAvailability")) {
            return false;
        } else {
            int status = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            // SERVICE_VERSION_UPDATE_REQUIRED also counts as available, since the package is
            // installed even though it is outdated.
            return status == com.google.android.gms.common.ConnectionResult.SUCCESS ||
                    status == com.google.android.gms.common.ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        }
    }

    public static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns null when Play services is unavailable or its package is not found; otherwise
     * returns the package's versionCode.
     */
    public static Integer getPlayServicesVersion(Context context) {
        if (!isPlayServicesAvailable(context)) {
            return null;
        }

        Integer versionCode;
        try {
            PackageManager pm = context.getPackageManager();
            versionCode = pm.getPackageInfo("com.google.android.gms", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = null;
        }
        return versionCode;
    }
}
