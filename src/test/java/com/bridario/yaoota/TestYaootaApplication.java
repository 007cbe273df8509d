package com.bridario.yaoota;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * The app as Robolectric hosts it. Android starts the manifest's content providers (Facebook's
 * FacebookInitProvider among them) before Application.onCreate; Robolectric does not, so this host
 * does it here, then runs the app's own onCreate.
 */
public class TestYaootaApplication extends YaootaApplication {

    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // Each provider needs a public no-argument constructor; attachInfo also runs its
            // onCreate.
            for (ProviderInfo info : providers) {
                ((ContentProvider) Class.forName(info.name).newInstance()).attachInfo(this, info);
            }
        } catch (Exception e) {
            // Failing here stops start-up rather than running the app without its providers.
            throw new IllegalStateException("could not start the manifest's providers", e);
        }
        // Runs after the providers, in the same order as Android.
        super.onCreate();
    }
}
