package galratra.com.WatchnEarn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

/**
 * Checks and messages that every screen shares.
 */
public class Utils {

    public static boolean IsNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when any network the phone has up runs through a VPN.
     */
    public static boolean CheckVPN() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the message with an OK button that only closes it.
     */
    public static void ShowMessageBox(AlertDialog.Builder builder, String title, String message) {
        builder.setTitle(title).setMessage(message).setPositiveButton("OK", null).create().show();
    }

    /**
     * The notice after a server error that the screen has no message of its own for.
     */
    public static void msg(Activity activity) {
        ShowMessageBox(new AlertDialog.Builder(activity).setCancelable(false),
                activity.getResources().getString(R.string.Error),
                activity.getResources().getString(R.string.problem));
    }
}
