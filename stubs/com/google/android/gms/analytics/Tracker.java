/*
 * Stand-in for Google Analytics' Tracker: it takes the calls the app makes and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    /**
     * This drops every hit; the real tracker queues it for dispatch.
     */
    public void send(Map<String, String> hit) {
    }
}
