// Stand-in for the Firebase Crash Reporting SDK's FirebaseCrash (not served by any registry here):
// report only writes the throwable to the error log. No network.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report: " + throwable, throwable);
    }
}
