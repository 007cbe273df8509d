/*
 * Stand-in for the Crashlytics kit (its library is not served here): a kit.core Kit that depends
 * on CrashlyticsCore and reports nothing.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import kit.core.Kit;
import kit.core.support.dependency.KitDependencies;

@KitDependencies({CrashlyticsCore.class})
public class Crashlytics extends Kit<Void> {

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
        return "com.crashlytics.sdk.android:crashlytics";
    }
}
