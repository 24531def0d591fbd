package galratra.com.WatchnEarn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Hears the phone's call state and tells misscall_verfication when a call rings in (with the
 * caller's number) and when it ends.
 */
public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Intent msg;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            msg = new Intent("CallReceiver.MSG_CALL_START");
            msg.putExtra("incoming", true);
            msg.putExtra("number", intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            msg = new Intent("CallReceiver.MSG_CALL_END");
        } else {
            return;
        }
        msg.setPackage(context.getPackageName());
        context.sendBroadcast(msg);
    }
}
