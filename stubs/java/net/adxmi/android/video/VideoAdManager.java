// Stand-in for the Adxmi SDK's VideoAdManager (not served by any registry here): one shared
// instance; a request always succeeds and showVideo logs then reports completion. No network.
package net.adxmi.android.video;

import android.content.Context;
import android.util.Log;

public class VideoAdManager {
    private static VideoAdManager instance;
    private static boolean usingServerCallBack;
    private String customUserId;

    private VideoAdManager() {
    }

    public static synchronized VideoAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoAdManager();
        }
        return instance;
    }

    public static synchronized void setUsingServerCallBack(boolean using) {
        usingServerCallBack = using;
    }

    public void setCustomUserId(String userId) {
        this.customUserId = userId;
    }

    public void requestVideoAd(VideoAdRequestListener listener) {
        if (listener != null) {
            listener.onRequestSucceed();
        }
    }

    public void showVideo(Context context, VideoAdListener listener) {
        Log.i("VideoAdManager", "showVideo " + customUserId
                + " serverCallBack=" + usingServerCallBack);
        if (listener != null) {
            listener.onVideoPlayComplete();
        }
    }

    public void onDestroy() {
    }
}
