/*
 * Stand-in for Google Analytics' client (play-services-analytics is not served here): it hands
 * out trackers that send nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setDryRun(boolean dryRun) {
    }

    /**
     * The trackingId is ignored here, unlike in the real client.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
