// Stand-in for Google Analytics (play-services-analytics, com.google.android.gms.analytics): GoogleAnalytics.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends nothing: every hit a Tracker sends is kept in order in {@link #hits} of the one instance.
 */
public class GoogleAnalytics {

    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public final List<Map<String, String>> hits = new ArrayList<>();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    public Logger getLogger() {
        return new Logger() {
            @Override
            public void setLogLevel(int level) {
            }
        };
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId, hits);
    }
}
