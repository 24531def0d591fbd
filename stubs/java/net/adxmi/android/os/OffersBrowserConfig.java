// Stand-in for the Adxmi SDK's OffersBrowserConfig (not served by any registry here):
// static look settings for the offers wall, only stored.
package net.adxmi.android.os;

public class OffersBrowserConfig {
    private static String browserTitleText;
    private static int browserTitleBackgroundColor;
    private static boolean pointsLayoutVisible = true;

    private OffersBrowserConfig() {
    }

    public static synchronized void setBrowserTitleText(String text) {
        browserTitleText = text;
    }

    public static synchronized void setBrowserTitleBackgroundColor(int color) {
        browserTitleBackgroundColor = color;
    }

    public static synchronized void setPointsLayoutVisibility(boolean visible) {
        pointsLayoutVisible = visible;
    }
}
