// Stand-in for the ironSource SDK's IronSource (not served by any registry here):
// init loads one rewarded video and the offerwall; showing a video consumes it and the next one
// loads on onResume(Activity). Shows only log. No network.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {
    private static String userId;
    private static boolean initialized;
    private static boolean rewardedVideoLoaded;
    private static boolean offerwallLoaded;
    private static OfferwallListener offerwallListener;

    private IronSource() {
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized void init(Activity activity, String appKey) {
        initialized = true;
        // Both are ready as soon as init returns, and showRewardedVideo only logs and clears the
        // flag, calling no listener; the real IronSource loads ads over the network after init and
        // shows the video.
        rewardedVideoLoaded = true;
        offerwallLoaded = true;
    }

    public static synchronized void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static synchronized boolean isOfferwallAvailable() {
        return offerwallLoaded;
    }

    public static void showOfferwall() {
        OfferwallListener listener;
        synchronized (IronSource.class) {
            if (!offerwallLoaded) {
                return;
            }
            Log.i("IronSource", "showOfferwall " + userId);
            listener = offerwallListener;
        }
        if (listener != null) {
            listener.onOfferwallOpened();
        }
    }

    public static synchronized boolean isRewardedVideoAvailable() {
        return rewardedVideoLoaded;
    }

    public static synchronized void showRewardedVideo() {
        if (!rewardedVideoLoaded) {
            return;
        }
        Log.i("IronSource", "showRewardedVideo " + userId);
        rewardedVideoLoaded = false;
    }

    public static synchronized void onPause(Activity activity) {
    }

    public static synchronized void onResume(Activity activity) {
        if (initialized) {
            rewardedVideoLoaded = true;
        }
    }
}
