/*
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Play services analytics),
 * which no registry here serves. Only the members the dashboard calls. Nothing is sent
 * anywhere: each hit is kept (with the tracker's own fields) and logged.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<String, String>();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    private boolean exceptionReporting;

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public synchronized void set(String key, String value) {
        fields.put(key, value);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        hits.add(hit);
        Log.i("GAStandIn", "hit kept, not sent: " + hit);
    }

    /** Stand-in only: the hits sent so far. */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<Map<String, String>>(hits);
    }
}
