package galratra.com.WatchnEarn;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.parse.ParseConfig;

import java.util.Map;

/**
 * Sets up Parse from the settings in res/values/settings.xml, holds the app's one analytics
 * Tracker and the coin rates the server serves.
 */
public class MyApplication extends Application {
    /**
     * Read in the field initialisers of reward1, recharge2, jackpot and getentry, so it is made
     * here, before any screen.
     */
    static Helper helper;
    /**
     * The application context, for Utils.CheckVPN which takes no context.
     */
    static Context context;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        helper = new Helper();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
    }

    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
        }
        return mTracker;
    }

    /**
     * Coin rates from the server's Parse Config, as googlesignin last fetched it.
     */
    static class Helper {
        public String getAzp() {
            return ParseConfig.getCurrentConfig().getString("azp");
        }

        /**
         * Coins per US dollar.
         */
        public double getUsd() {
            return ParseConfig.getCurrentConfig().getDouble("usd");
        }

        /**
         * Coins per unit of the stored country's currency; a country the server has no rate for
         * is priced in US dollars.
         */
        public double getlocal() {
            Map<String, Object> local = ParseConfig.getCurrentConfig().getMap("local");
            String country = context.getSharedPreferences("MySave", Context.MODE_PRIVATE).getString("country", "other");
            Object rate = local == null ? null : local.get(country);
            return rate instanceof Number ? ((Number) rate).doubleValue() : getUsd();
        }
    }
}
