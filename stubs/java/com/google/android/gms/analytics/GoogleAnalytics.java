// Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics, play-services-
// analytics 8.4.0, which cannot start here): hands out the Trackers that record the hits sent.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
