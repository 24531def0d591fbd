// Stand-in for the SuperRewards (Playerize) SDK's SuperRewards (not served by any registry here):
// showOffers only logs. No network.
package com.playerize.superrewards;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;

public class SuperRewards {
    private final String packageName;

    public SuperRewards(Resources resources, String packageName) {
        this.packageName = packageName;
    }

    public void showOffers(Activity activity, String appHash, String userId) {
        Log.i("SuperRewards", "showOffers " + userId);
    }
}
