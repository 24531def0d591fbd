// Stand-in for the Adxmi SDK's AdManager (not served by any registry here):
// one shared instance holding the debug-log flag.
package net.adxmi.android;

import android.content.Context;

public class AdManager {
    private static AdManager instance;
    private boolean debugLog;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void setEnableDebugLog(boolean enable) {
        this.debugLog = enable;
    }
}
