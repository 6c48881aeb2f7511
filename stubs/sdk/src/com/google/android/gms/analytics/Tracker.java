// Stand-in for Google Analytics (play-services-analytics): Tracker.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * send adds the hit, with the tracking id ("&tid") and the current screen name ("&cd"), to
 * GoogleAnalytics.hits.
 */
public class Tracker {

    private final String trackingId;
    private final List<Map<String, String>> hits;
    private String screenName;

    Tracker(String trackingId, List<Map<String, String>> hits) {
        this.trackingId = trackingId;
        this.hits = hits;
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        hit.put("&cd", screenName);
        hits.add(hit);
    }
}
