// Stand-in for the Google Analytics SDK's Tracker (not served by any registry here):
// remembers the screen name and logs each hit instead of sending it. No network.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i("Tracker", "send " + trackingId + " screen=" + screenName + " hit=" + params);
    }
}
