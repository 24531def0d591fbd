// Stand-in for the Adxmi SDK's OffersManager (not served by any registry here):
// one shared instance; showOffersWall only logs. No network.
package net.adxmi.android.os;

import android.content.Context;
import android.util.Log;

public class OffersManager {
    private static OffersManager instance;
    private static boolean usingServerCallBack;
    private String customUserId;

    private OffersManager() {
    }

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager();
        }
        return instance;
    }

    public static synchronized void setUsingServerCallBack(boolean using) {
        usingServerCallBack = using;
    }

    public void setCustomUserId(String userId) {
        this.customUserId = userId;
    }

    public void showOffersWall() {
        Log.i("OffersManager", "showOffersWall " + customUserId
                + " serverCallBack=" + usingServerCallBack);
    }

    public void onAppExit() {
    }
}
