/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Play services
 * analytics), which no registry here serves. Only the members the dashboard calls.
 * Nothing is sent anywhere: each Tracker keeps the hits it is sent and logs them.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Tracker> trackers = new ArrayList<Tracker>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    /** Stand-in only: the trackers made so far, so that their hits can be read back. */
    public synchronized List<Tracker> getTrackers() {
        return new ArrayList<Tracker>(trackers);
    }
}
