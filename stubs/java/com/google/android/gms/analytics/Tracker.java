// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics): instead of sending hits
// to the analytics service, it keeps each hit, with the tracker's own parameters (tracking id
// "&tid", screen name "&cd") merged in, in a list that getSentHits() returns.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private boolean exceptionReporting;

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    /** The real tracker then also reports uncaught exceptions; this one only keeps the choice. */
    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        sentHits.add(sent);
    }

    /** The hits sent so far, oldest first (read by tests). */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
