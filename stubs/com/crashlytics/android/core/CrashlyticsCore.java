/*
 * Stand-in for the CrashlyticsCore kit (its library is not served here): a kit.core Kit that
 * reports nothing.
 */
package com.crashlytics.android.core;

import kit.core.Kit;

public class CrashlyticsCore extends Kit<Void> {

    @Override
    protected Void doInBackground() {
        return null;
    }

    @Override
    public String getVersion() {
        // This is fixed text; the real kit reports its release version.
        return "stand-in";
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android.crashlytics-core";
    }
}
