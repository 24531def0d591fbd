// Stand-in for the Adxmi SDK's PointsManager (not served by any registry here):
// static notification and toast switches, only stored.
package net.adxmi.android.os;

public class PointsManager {
    private static boolean earnPointsNotification = true;
    private static boolean earnPointsToastTips = true;

    private PointsManager() {
    }

    public static synchronized void setEnableEarnPointsNotification(boolean enable) {
        earnPointsNotification = enable;
    }

    public static synchronized void setEnableEarnPointsToastTips(boolean enable) {
        earnPointsToastTips = enable;
    }
}
