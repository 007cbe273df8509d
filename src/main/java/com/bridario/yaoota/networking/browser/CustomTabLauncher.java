package com.bridario.yaoota.networking.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a merchant's link. The custom tabs library is not available, so the link goes to the
 * browser through a plain ACTION_VIEW intent.
 */
public class CustomTabLauncher {

    public static void openCustomTab(Activity activity, Uri uri) {
        // startActivity throws ActivityNotFoundException when no installed app can handle the uri.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
