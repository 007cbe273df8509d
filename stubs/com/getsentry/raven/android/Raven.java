/*
 * Stand-in for Sentry's Raven for Android (not served here): init does nothing and no events are
 * sent.
 */
package com.getsentry.raven.android;

import android.content.Context;

public class Raven {

    /**
     * This does nothing here; the real init sets up event sending.
     */
    public static void init(Context context) {
    }
}
