// Stand-in for the Heyzap SDK's IncentivizedAd (not served by any registry here):
// fetch loads one ad; display logs and consumes it. No network.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class IncentivizedAd {
    private static boolean loaded;

    private IncentivizedAd() {
    }

    public static synchronized void fetch() {
        loaded = true;
    }

    public static synchronized boolean isAvailable() {
        return loaded;
    }

    public static synchronized void display(String userId, Activity activity) {
        if (!loaded) {
            return;
        }
        Log.i("IncentivizedAd", "display " + userId);
        loaded = false;
    }
}
