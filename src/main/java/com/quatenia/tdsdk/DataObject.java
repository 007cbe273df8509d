/*
 * A snapshot of device and app state. Collect overwrites every field on each call, reading the
 * context's package data, Build constants, the default locale and the Play services version from
 * SdkUtils.
 */
package com.quatenia.tdsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * One sample of the device and app state.
 */
public class DataObject {
    public long collectedAt;
    public String packageName;
    public String appVersion;
    public int sdkVersion;
    public String osVersion;
    public String manufacturer;
    public String model;
    public String locale;
    /**
     * Boxed, unlike sdkVersion, so this field can hold null.
     */
    public Integer playServicesVersion;

    public void Collect(Context context, Config config) {
        collectedAt = System.currentTimeMillis();
        packageName = context.getPackageName();
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package leaves appVersion null instead of ending the collection.
            appVersion = null;
        }
        sdkVersion = Build.VERSION.SDK_INT;
        osVersion = Build.VERSION.RELEASE;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        // Locale.toString gives the language_COUNTRY form, for example "en_US".
        locale = Locale.getDefault().toString();
        playServicesVersion = SdkUtils.getPlayServicesVersion(context);
    }
}
